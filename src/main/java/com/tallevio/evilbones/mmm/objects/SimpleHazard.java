/*
 * A rectangle, drawn from an image or invisible when no image is given, that damages the hero on
 * contact.
 */
package com.tallevio.evilbones.mmm.objects;

import org.flixel.FlxObject;
import org.flixel.FlxSprite;

public class SimpleHazard extends FlxSprite implements TouchActionSprite{
	public float dmg;

	public SimpleHazard(float X, float Y, int Width, int Height, String PNGFileName, float dmg) {
		super(X, Y);
		this.width=Width;
		this.height=Height;
		if (PNGFileName!=null)
			this.loadGraphic(PNGFileName);
		else
			this.visible=false;
		this.dmg=dmg;
	}

	@Override
	public void execAction(FlxObject hero, FlxObject hazard) {
		// With buffer 0, the hero's x centre must lie strictly inside the hazard. For a hazard at
		// x=100 with width 32, a centre of 110 hurts, while 100 or 132 does not.
		float buffer=0;
		// only hurts when the hero's center is over the hazard
		if ((hero.x+hero.width/2>hazard.x + buffer) && (hero.x+hero.width/2 < hazard.x+hazard.width-buffer))
			hero.hurt(dmg);
	}
}
