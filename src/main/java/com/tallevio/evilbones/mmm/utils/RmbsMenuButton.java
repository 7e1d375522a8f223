/*
 * Replaces FlxButton's per-frame state update so a press lasts only while a pointer is held.
 * PRESSED is turned back to NORMAL at the start of every update and set again only if a pointer
 * over the button is still down. With the mouse visible, every active pointer on every camera is
 * tested. onDown runs on the frame a press begins, onOver when a NORMAL button becomes HIGHLIGHT,
 * and onOut when no pointer overlaps.
 */
package com.tallevio.evilbones.mmm.utils;

import org.flixel.FlxButton;
import org.flixel.FlxCamera;
import org.flixel.FlxG;

public class RmbsMenuButton extends FlxButton{
	public RmbsMenuButton(int X, int Y, String graphic){
		super(X, Y, graphic);
	}
	
	@Override
	protected void updateButton()
	{
		if(status == FlxButton.PRESSED)
		{
			status = FlxButton.NORMAL;
			
		}
		if(FlxG.mouse.getVisible())
		{
			if(cameras == null)
			{
				cameras = FlxG.cameras;
			}
			int cameraCount = cameras.size;
			FlxCamera camera;
			int i = 0;
			// the pointer index starts again for each camera
			int j = 0;
			int l = FlxG.mouse.activePointers + 1;
			boolean offAll = true;
			while(i < cameraCount)
			{
				camera = cameras.get(i++);
				j = 0;
				while(j < l)
				{
					FlxG.mouse.getWorldPosition(j, camera, _point);
					if(overlapsPoint(_point,true, camera)){
						offAll = false;
						if(FlxG.mouse.pressed(j)){
							status = FlxButton.PRESSED;
							if(FlxG.mouse.justPressed(j)){
								if(onDown != null){
									onDown.callback();
								}
								if(soundDown != null){
									soundDown.play(true);
								}
							}
						}
						if(status == FlxButton.NORMAL){
							status = FlxButton.HIGHLIGHT;
							if(onOver != null){
								onOver.callback();
							}
							if(soundOver != null){
								soundOver.play(true);
							}
						}
					}
					j++;
				}
			}
			
			if(offAll)
			{
				// Because PRESSED was already reset at the top, onOut fires here only when leaving
				// HIGHLIGHT.
				if(status != FlxButton.NORMAL)
				{
					if(onOut != null)
					{
						onOut.callback();
					}
					if(soundOut != null)
					{
						soundOut.play(true);
					}
				}
				status = FlxButton.NORMAL;
			}
		}
		
		if(label != null)
		{
			label.x = x;
			label.y = y;
		}
		if(labelOffset != null)
		{
			label.x += labelOffset.x;
			label.y += labelOffset.y;
		}
	}
}
