/*
 * Common contract for attacks: fire from a point, and read or change the damage.
 */
package com.tallevio.evilbones.mmm.ataques;

import org.flixel.FlxPoint;

public interface Atacador {
	public void atacar(int direction, FlxPoint midPoint);
	public float getDamage();
	public void setDamage(float dmg);
}
