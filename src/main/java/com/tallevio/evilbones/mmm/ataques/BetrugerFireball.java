/*
 * Aimed attack toward a point. atacar with two points plays a sound, takes the first free
 * Proyectil from the shared group and launches it through disparadoBetruger at the target with the
 * current damage. The directional atacar from Atacador does nothing here.
 */
package com.tallevio.evilbones.mmm.ataques;

import org.flixel.FlxGroup;
import org.flixel.FlxPoint;
import org.flixel.FlxSound;

public class BetrugerFireball implements Atacador {
	
	private FlxGroup proyectiles;
	public float damage;
	private static final FlxSound sfxPtew = new FlxSound().loadEmbedded("sounds/bptew.ogg", false, false, FlxSound.SFX); 
	
	
	public BetrugerFireball(FlxGroup proyectiles, float daño){
		this.proyectiles = proyectiles;
		this.damage = daño;
	}
	
	public void atacar(FlxPoint midPoint, FlxPoint target){
		try {
			sfxPtew.play(true);
			// No on-screen limit applies. If the group has no free member, the shot is dropped
			// through the caught exception, after the sound has already played.
			Proyectil bullet = (Proyectil) proyectiles.getFirstAvailable();
			bullet.disparadoBetruger(damage, midPoint, target);
		} catch (NullPointerException e) { }
	}
	
	@Override
	public float getDamage() {
		return this.damage;
	}

	@Override
	public void setDamage(float dmg) {
		this.damage = dmg;
	}

	@Override
	public void atacar(int direction, FlxPoint midPoint) { }
}
