/*
 * Contract for sprites that react when the hero touches them.
 */
package com.tallevio.evilbones.mmm.objects;

import org.flixel.FlxObject;

public interface TouchActionSprite {
	public abstract void execAction(FlxObject hero,FlxObject target);
}
