/*
 * Invisible area that starts the Betruger fight: the first touch calls setActive(true) on the
 * boss, which must be a Betruger for the cast to work, and the cleared fuse makes later touches do
 * nothing.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import org.flixel.FlxObject;
import org.flixel.FlxSprite;

public class BossTrigger  extends FlxSprite implements TouchActionSprite{
	
	private VivienteConcreto boss;
	private boolean fuse;

	public BossTrigger(float x, float y, int width, int height, VivienteConcreto boss) {
		super(x, y);
		this.width = width;
		this.height = height;
		this.boss = boss;
		fuse = true;
		visible = false;
	}

	@Override
	public void execAction(FlxObject hero, FlxObject bossTrigger) {
		if(fuse){
			fuse = false;
			((Betruger)boss).setActive(true);
		}
	}
	
}
