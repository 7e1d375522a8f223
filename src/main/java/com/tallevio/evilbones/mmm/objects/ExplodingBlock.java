/*
 * Defines a block sprite with a starting health and an optional graphic, hidden when no graphic is
 * given. Touching or damaging it has no effect.
 */
package com.tallevio.evilbones.mmm.objects;

import org.flixel.FlxObject;
import org.flixel.FlxSprite;

public class ExplodingBlock extends FlxSprite implements TouchActionSprite {

	public float dmg;

	
	public ExplodingBlock(float x, float y, float health, String sprite, RmbsSpriteFactory sf) {
		super(x, y);
		this.health = health;
		
		if (sprite != null) {
			this.loadGraphic(sprite);
		} else {
			this.visible = false;
		}
		
	}

	@Override
	public void execAction(FlxObject hero, FlxObject me) {
		
	}

	/**
	 * Empty, so damage never lowers health or kills the block.
	 */
	@Override
	public void hurt(float Damage) {
	}

}
