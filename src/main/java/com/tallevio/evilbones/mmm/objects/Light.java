/*
 * Each draw stamps this sprite, set to the erase blend and centred on 100,60, onto the darkness
 * sprite, then draws itself.
 */
package com.tallevio.evilbones.mmm.objects;

import org.flixel.FlxSprite;

public class Light extends FlxSprite {

	private FlxSprite oscuridad;
	
	public Light(FlxSprite oscuridad){
		super();
		loadGraphic("light/50_light.png");
		this.oscuridad = oscuridad;
		this.x = 100 - this.width/2;
		this.y = 60 - this.height/2;
		blend = "erase";
	}
	
	@Override
	public void draw() {
		oscuridad.stamp(this, (int)x, (int)y);
		super.draw();
	}

}
