/*
 * Holds a damage value behind the Atacador contract, while atacar does nothing, so calling it
 * fires no projectile and plays no sound.
 */
package com.tallevio.evilbones.mmm.ataques;

import org.flixel.FlxPoint;

public class AtaqueBase implements Atacador {
	
	private float damage;
	
	public AtaqueBase(float dmg){
		this.damage = dmg;
	}

	@Override
	public float getDamage() {
		return this.damage;
	}

	@Override
	public void atacar(int direction, FlxPoint midPoint) {}
	
	public void setDamage(float dmg){
		this.damage = dmg;
	}
}
