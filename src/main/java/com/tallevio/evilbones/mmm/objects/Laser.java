/*
 * Laser beam segment that hurts whatever touches it by Constants.LASER_DAMAGE. When killed, it
 * plays a four-frame death animation with a camera shake and flash. The spriteType string picks
 * both the atlas region and the orientation, and the orientation narrows the hitbox to 4 pixels
 * across the beam.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.utils.Constants;

import org.flixel.FlxG;
import org.flixel.FlxObject;
import org.flixel.FlxSprite;

public class Laser extends FlxSprite implements TouchActionSprite {
	public boolean isVertical;

	public Laser(float X, float Y, String spriteType) {
		super(X, Y);
		setSprite(spriteType);
		// setSprite sets isVertical from exact names, and the constructor sets it again from
		// whether the name contains "horizontal". For the six known names, both agree.
		isVertical = true;
		if (spriteType.contains("horizontal")) {
			isVertical = false;
		}
	}
	
	public void setSprite(String spriteType) {
		loadGraphic("atlas/fudge.atlas:" + getSpritePosition(spriteType));
		// Vertical types get a hitbox 4 wide, offset and shifted by 2. Every other name is treated
		// as horizontal, with a hitbox 4 high.
		if (spriteType.equals("verticalTop") ||
			spriteType.equals("verticalBottom") ||
			spriteType.equals("vertical")) {
			width = 4;
			offset.x = 2;
			x += 2;
			isVertical = true;
		}
		else {
			height = 4;
			offset.y = 2;
			y += 2;
			isVertical = false;
		}
	}
	
	/**
	 * Any name that is not matched falls back to the plain horizontal region.
	 */
	private String getSpritePosition(String name) {
		ignoreDrawDebug = false;
		return (name.equals("verticalTop"))?
			"beamVerticalBaseOnTop-1" :
			(name.equals("verticalBottom"))?
					"beamVerticalBaseOnBottom-1" :
			name.equals("horizontalLeft")?
				"beamHorizontalBaseOnLeft-1" :
			(name.equals("horizontalRight")?
				"beamHorizontalBaseOnRight-1" :
			(name.equals("vertical"))?
				"beamVertical-1" :
			"beamHorizontal-1");
	}
	
	@Override
	public void execAction(FlxObject viviente, FlxObject powerup) {
		try {
			viviente.hurt(Constants.LASER_DAMAGE);
		} catch (ClassCastException e) {
		}
	}
	
	@Override
	public void kill() {
		// The die animation is added on every kill and plays before the inherited kill runs.
		this.addAnimation("die", new int[] { 0 , 1 , 2, 3 }, 10, false);
		this.play("die");
		FlxG.camera.shake(0.005f, 0.35f);
		FlxG.camera.flash(0xffa2ebe5, 0.35f);
		super.kill();
	}
}
