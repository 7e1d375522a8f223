/*
 * Health pickup for the Hero that adds a block of 10 health, capped at Constants.MAX_HEALTH. It is
 * used up only when the hero is below that maximum.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.TheGame;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;

import org.flixel.FlxObject;

public class HealthCollectable extends SimplePowerUp {
	private static final int HEALTH_BLOCK = 10;
	private static final MessagesProvider mp = MessagesProvider.getInstance();
	
	public HealthCollectable(float X, float Y, String sprite,
			int height, int width, String type, float value, String msg) {
		super(X, Y, sprite, height, width, type, value, msg);
	}

	
	public void execAction(FlxObject hero, FlxObject powerup) {
		// The toucher must be a Hero, or the cast throws. A hero at full health leaves the pickup
		// unused for later. For example, with a cap of 100, health 95 becomes 105 and is clamped
		// to 100.
		if (!used && ((Hero) hero).health < Constants.MAX_HEALTH) {
			float health = ((Hero) hero).health + HEALTH_BLOCK;
			if (health > Constants.MAX_HEALTH)
				health = Constants.MAX_HEALTH;
			((Hero) hero).health = health;
			usarPowerup();
			TheGame.mainActivity.toastMsg("+" + HEALTH_BLOCK + " " + mp.health);
		}
	}

}
