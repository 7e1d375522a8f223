/*
 * Fires pooled Proyectil sprites from a shared FlxGroup. Each shot takes the first free member of
 * the group, launches it from a point in one of four directions with the current damage, and plays
 * one shared shot sound. A damage change applies from the next shot on.
 */
package com.tallevio.evilbones.mmm.ataques;

import com.tallevio.evilbones.mmm.utils.Constants;

import org.flixel.FlxGroup;
import org.flixel.FlxPoint;
import org.flixel.FlxSound;

public class ArmaDeFuego implements Atacador {
	
	private FlxGroup proyectiles;
	public int maxBulletsOnScreen = Constants.A_MAX_BULLETS;
	public float damage;
	private static final FlxSound sfxPtew = new FlxSound().loadEmbedded("sounds/ptew1.ogg", false, false, FlxSound.SFX); 
	
	public ArmaDeFuego(FlxGroup proyectiles, float dmg){
		this.proyectiles = proyectiles;
		this.damage = dmg;
	}

	public void atacar(int direction, FlxPoint midPoint){
		try {
			Proyectil bullet = (Proyectil) proyectiles.getFirstAvailable();
			// The cap counts living group members. Once that many bullets are alive, the shot is
			// refused. If no free member exists while under the cap, the caught exception ends the
			// shot without sound.
			if( proyectiles.countLiving() < maxBulletsOnScreen ){
				bullet.disparado(damage, midPoint, direction);
				sfxPtew.play(true);
			}
		} catch (NullPointerException e) { }
	}
	
	public void atacarDoble(int direction, FlxPoint midPointA, FlxPoint midPointB){
		try {
			// The sound plays before either bullet is taken, and the on-screen cap is not checked
			// here. Resetting the first bullet in disparado makes it exist again, so the second
			// lookup returns a different member.
			sfxPtew.play(true);
			Proyectil bulletA = (Proyectil) proyectiles.getFirstAvailable();
			bulletA.disparado(damage, midPointA, direction);
			Proyectil bulletA1 = (Proyectil) proyectiles.getFirstAvailable();
			bulletA1.disparado(damage, midPointB, direction);
		} catch (NullPointerException e) { }
	}

	@Override
	public float getDamage() {
		return damage;
	}

	@Override
	public void setDamage(float dmg) {
		this.damage = dmg;
	}
}
