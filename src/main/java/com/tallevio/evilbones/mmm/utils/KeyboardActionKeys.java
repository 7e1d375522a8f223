/*
 * Reads X as jump and C as attack. Outside the ship a press is consumed by clearing the key flag,
 * so it counts once; inside the ship the flag is returned untouched.
 */
package com.tallevio.evilbones.mmm.utils;

import org.flixel.FlxG;

public class KeyboardActionKeys {

	public static boolean inShip = false;
	
	public static boolean keyIsJumping() {
		boolean pressed =  false;
		if(FlxG.keys.X && !inShip){
			FlxG.keys.X = false;
			pressed =  true;
		} else {
			pressed =  FlxG.keys.X;
		}
		return pressed;
	}
	
	public static boolean keyIsAttacking() {
		boolean pressed =  false;
		if(FlxG.keys.C && !inShip){
			FlxG.keys.C = false;
			pressed =  true;
		} else {
			pressed =  FlxG.keys.C;
		}
		return pressed;
	}
	
	public static void setInGameShip(boolean b) {
		inShip = b;
	}
}
