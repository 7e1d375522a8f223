/*
 * Enemy variant whose contact action applies only while the hero is on the ship, and whose death
 * plays a boom sound before the Enemy death handling. Both constructors pass every argument
 * straight to Enemy; the second also passes the hasLifeBar flag.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.viviente.AnimationData;

import org.flixel.FlxEmitter;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxSound;

public class Battery extends Enemy {
	
	/**
	 * Shared by all batteries and loaded once, when the class is initialised.
	 */
	private static final FlxSound sfxBatteryKill = new FlxSound().loadEmbedded("sounds/boom.ogg", false, false, FlxSound.SFX);

	public Battery(RmbsSpriteFactory sf, float x, float y, int runSpeed, int jumpPower, float dragX, float accelerationY,
			float maxHealth, Atacador atacador, FlxGroup proyectiles, String sprite,
			int spriteHeight, int spriteWidth, Array<AnimationData> animations, boolean hurtWhileFlickering, FlxSound sfxDie,
			FlxEmitter gibs) {
		super(sf, x, y, runSpeed, jumpPower, dragX, accelerationY, maxHealth, atacador, proyectiles, sprite, spriteHeight,
				spriteWidth, animations, hurtWhileFlickering, sfxDie, gibs);
	}

	/**
	 * Same as the first constructor, but also passes hasLifeBar to Enemy.
	 */
	public Battery(RmbsSpriteFactory sf, float x, float y, int runSpeed, int jumpPower, float dragX, float accelerationY,
			float maxHealth, Atacador atacador, FlxGroup proyectiles, String sprite,
			int spriteHeight, int spriteWidth, Array<AnimationData> animations, boolean hurtWhileFlickering, FlxSound sfxDie,
			FlxEmitter gibs, boolean hasLifeBar) {
		super(sf, x, y, runSpeed, jumpPower, dragX, accelerationY, maxHealth, atacador, proyectiles, sprite, spriteHeight,
				spriteWidth, animations, hurtWhileFlickering, sfxDie, gibs, hasLifeBar);
	}
	
	public void execAction(FlxObject hero, FlxObject me){
		// The hero object must be a Hero, since it is cast without a check. When onShip is false,
		// contact has no effect.
		if( ((Hero) hero).onShip ) super.execAction(hero, me);
	}
	
	@Override
	public void kill(){
		// A sound failure caught as a null pointer is ignored, so super.kill still runs.
		try {
			sfxBatteryKill.play(true);
		} catch (NullPointerException e) { }
		super.kill();
	}

}
