/*
 * Gun pickup that gives a VivienteConcreto a firearm, or upgrades the one it has, and reports the
 * gun frame to the play state. execAction runs on contact and only once, guarded by the inherited
 * used flag. onDemandExecAction applies the gun directly, without that guard or any message. The
 * second constructor builds an off-level instance for that path and stores the damage in the
 * inherited value.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.TheGame;
import com.tallevio.evilbones.mmm.ataques.ArmaDeFuego;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import org.flixel.FlxObject;

public class GunPowerUp extends SimplePowerUp {
	private static final MessagesProvider mp = MessagesProvider.getInstance();
	private RmbsPlayState state;
	private int gunFrame;

	public GunPowerUp(float X, float Y, String sprite,
			int height, int width, String type, float value, String msg, RmbsPlayState state, int frame) {
		super(X, Y, sprite, height, width, type, value, msg);
		this.state = state;
		this.gunFrame = frame;
	}

	/**
	 * Create a power up for guns placed outside the level
	 * @param damage the gun damage
	 * @param state the playstate
	 */
	public GunPowerUp(float damage, int frame, RmbsPlayState state) {
		// The pickup is placed at (-10, -10), outside the level. The 1f passed as value is
		// overwritten with damage just below.
		super(-10, -10, "atlas/fudge.atlas:hudGuns10x11", 11, 11, "l", 1f, "");
		this.gunFrame = frame;
		this.state = state;
		this.value = damage;
	}

	/**
	 * Always replaces the attacker with a new ArmaDeFuego that uses value as its damage, whatever
	 * gun the holder had before.
	 */
	public void onDemandExecAction(FlxObject viviente, FlxObject powerup) {
		VivienteConcreto vivienteAtacador = (VivienteConcreto) viviente;
		vivienteAtacador.setAtacador(new ArmaDeFuego(vivienteAtacador.proyectiles, value));
		state.pickedUpGun(gunFrame);
	}
	
	@Override
	public void execAction(FlxObject viviente, FlxObject powerup) {
		if (!used) {	
			VivienteConcreto touchedPowerUp = (VivienteConcreto) viviente;
			// If the toucher already has an attacker, only its damage is raised. When getAtacador
			// is null, setDamage throws, and the catch treats that as the first gun: it shows the
			// pressB hint for 5, creates the gun, and fills bullets and bullet speed to their
			// Constants maxima.
			try {
				touchedPowerUp.getAtacador().setDamage(value);
			}
			catch (NullPointerException e) {
				/*si hero.atacador no existe*/
				state.writeTopMessage(mp.pressB, 5, false);
				touchedPowerUp.setAtacador(new ArmaDeFuego(touchedPowerUp.proyectiles, value));
				state.pickedUpBullet(Constants.A_MAX_BULLETS);
				state.pickedUpBulletSpeed(Constants.A_MAX_SPEED);
			}
			
			state.pickedUpGun(gunFrame);
			powerup.flicker(1f);
			// Marks the pickup used, so later contacts do nothing.
			usarPowerup();
			
			//mensaje en la barra de estado android
			TheGame.mainActivity.toastMsg(mp.weaponUpgrade);
		}
	}
}
