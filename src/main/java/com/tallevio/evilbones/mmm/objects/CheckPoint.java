/*
 * An invisible trigger area of a given size: when the hero touches it, execAction copies the
 * checkpoint's x and y into the hero's respawn coordinates, replacing any earlier ones.
 */
package com.tallevio.evilbones.mmm.objects;

import org.flixel.FlxObject;
import org.flixel.FlxSprite;

/**
 * Invisible area that makes itself the hero's respawn point on touch.
 */
public class CheckPoint extends FlxSprite implements TouchActionSprite{

	public CheckPoint(float x, float y, int width, int height) {
		super(x, y);
		this.width = width;
		this.height = height;
		visible = false;
	}

	@Override
	public void execAction(FlxObject hero, FlxObject checkPoint) {
		((Hero)hero).respawnX = checkPoint.x;
		((Hero)hero).respawnY = checkPoint.y;
	}
	
}
