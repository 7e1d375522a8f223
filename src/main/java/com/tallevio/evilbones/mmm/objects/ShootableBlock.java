/*
 * Exploding block that flickers and loses health on each hit and dies at zero or below. It dies at
 * once when touched by a hero who is on the ship. A null texture leaves it invisible.
 */
package com.tallevio.evilbones.mmm.objects;

import org.flixel.FlxObject;

public class ShootableBlock extends ExplodingBlock implements TouchActionSprite {
	
	public ShootableBlock(float X, float Y, float HP, String textura, RmbsSpriteFactory rmbsSf) {
		super(X, Y, HP, textura, rmbsSf);
		health = HP;
		if (textura != null) {
			loadGraphic(textura);
		} else {
			visible = false;
		}
	}
	
	@Override
	public void hurt(float damage) {
		flicker();
		health = health - damage;
		if (health <= 0) {
			kill();
		}
	}

	@Override
	public void execAction(FlxObject hero, FlxObject block) {
		if (((Hero)hero).onShip) {
			block.kill();
		}
	}

}
