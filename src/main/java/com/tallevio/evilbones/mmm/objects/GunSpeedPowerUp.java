/*
 * Pickup that sets the shot interval of a VivienteConcreto to its value and passes the same number
 * to the play state as bullet speed. execAction does this once, guarded by used, and shows a
 * toast. onDemandExecAction does the same with no guard or message, for instances built by the
 * off-level constructor.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.TheGame;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import org.flixel.FlxObject;

public class GunSpeedPowerUp extends SimplePowerUp {
	private static final MessagesProvider mp = MessagesProvider.getInstance();
	private RmbsPlayState state;

	public GunSpeedPowerUp(float X, float Y, String sprite,
			int height, int width, String type, float value, String msg, RmbsPlayState state) {
		super(X, Y, sprite, height, width, type, value, msg);
		this.state = state;
	}
	
	/**
	 * Create a power up for gun speed placed outside the level
	 * @param speed the gun speed
	 * @param state the playstate
	 */
	public GunSpeedPowerUp(float speed, RmbsPlayState state) {
		// The pickup spawns at (-10, -10), outside the level. Its value is replaced by speed
		// afterwards.
		super(-10, -10, "atlas/fudge.atlas:hudGuns10x11", 11, 11, "l", 1f, "");
		this.state = state;
		this.value = speed;
	}
	
	public void onDemandExecAction(FlxObject viviente, FlxObject powerup) {
		VivienteConcreto vivienteAtacador = (VivienteConcreto) viviente;
		vivienteAtacador.shootSecondsLimit = value;
		state.pickedUpBulletSpeed(value);
	}
	
	@Override
	public void execAction(FlxObject viviente, FlxObject powerup) {

		if (!used) {	
			VivienteConcreto touchedPowerUp = (VivienteConcreto) viviente;
			// value is stored as shootSecondsLimit, so here it acts as a seconds limit between
			// shots, not a projectile velocity.
			touchedPowerUp.shootSecondsLimit = value;
			state.pickedUpBulletSpeed(value);
			usarPowerup();
			
			//mensaje en la barra de estado android
			TheGame.mainActivity.toastMsg(mp.speedUpgrade);
		}
	}
}
