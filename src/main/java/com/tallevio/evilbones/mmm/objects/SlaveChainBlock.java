/*
 * Fixed sprite built from one image. immovable keeps collisions from displacing it.
 */
package com.tallevio.evilbones.mmm.objects;

import org.flixel.FlxEmitter;
import org.flixel.FlxSprite;

@SuppressWarnings("unused")
public class SlaveChainBlock extends FlxSprite{
	public SlaveChainBlock(String PNGName, float X, float Y, FlxEmitter trailDust) {
		super(X,Y);
		this.loadGraphic(PNGName);
		this.immovable=true;
	}
}
