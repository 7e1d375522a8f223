/*
 * Power-up that sets how many bullets the holder's firearm may have on screen and reports that
 * limit to the play state. The limit depends on its value.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.TheGame;
import com.tallevio.evilbones.mmm.ataques.ArmaDeFuego;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import org.flixel.FlxObject;

public class GunBulletsPowerUp extends SimplePowerUp {
	private static final MessagesProvider mp = MessagesProvider.getInstance();
	private RmbsPlayState state;
	
	public GunBulletsPowerUp(float x, float y, String sprite, int height,
			int width, String type, float value, String msg, RmbsPlayState state) {
		super(x, y, sprite, height, width, type, value, msg);
		this.state = state;
	}

	/**
	 * HUD variant placed off-screen at (-10,-10); value is overwritten after super, replacing the
	 * 1 passed up.
	 */
	public GunBulletsPowerUp(float value, RmbsPlayState state) {
		super(-10, -10, "atlas/fudge.atlas:hudGuns10x11", 11, 11, "l", 1, "");
		this.state = state;
		this.value = value;
	}


	public void onDemandExecAction(FlxObject viviente, FlxObject powerup) {
		int v;
		// Value is truncated before matching: 3 gives C_MAX_BULLETS, 2 or 2.9 gives B_MAX_BULLETS,
		// and anything else gives A_MAX_BULLETS. Unlike execAction, this ignores used and lets a
		// failed cast propagate.
		if( (int)value==3 ) {
			v = Constants.C_MAX_BULLETS;
		} else if( (int)value==2 ) {
			v = Constants.B_MAX_BULLETS;
		} else {
			v = Constants.A_MAX_BULLETS;
		}
		((ArmaDeFuego)((VivienteConcreto)viviente).getAtacador()).maxBulletsOnScreen = v;
		state.pickedUpBullet(v);
	}

	
	@Override
	public void execAction(FlxObject viviente, FlxObject powerup) {

		// Applies only while used is false; usarPowerup and the toast follow the update.
		if(!used) {
			int v;

			if( (int)value==3 ) {
				v = Constants.C_MAX_BULLETS;
			} else if( (int)value==2 ) {
				v = Constants.B_MAX_BULLETS;
			} else {
				v = Constants.A_MAX_BULLETS;
			}

			// If viviente is not a VivienteConcreto with an ArmaDeFuego attacker, the exception is
			// swallowed but the state is still told the new limit.
			try{
				((ArmaDeFuego)((VivienteConcreto)viviente).getAtacador()).maxBulletsOnScreen = v;
			}catch(Exception e) {}

			state.pickedUpBullet(v);
			usarPowerup();
			TheGame.mainActivity.toastMsg("+" + mp.bulletsOnScreen);
		}

	}
}
