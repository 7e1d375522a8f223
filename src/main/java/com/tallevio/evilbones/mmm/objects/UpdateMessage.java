/*
 * Picture sprite that forwards each new screen or mouse press to its RmbsText via screenPressed,
 * before its own base update.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.utils.RmbsText;

import org.flixel.FlxG;
import org.flixel.FlxSprite;

public class UpdateMessage extends FlxSprite{
	RmbsText inGameText;
	
	public UpdateMessage(float X, float Y, String picture, RmbsText inGameText) {
		super(X, Y, picture);
		this.inGameText=inGameText;
	}
	
	public void update(){
		if(FlxG.mouse.justPressed()){
			inGameText.screenPressed();
		}
		super.update();
	}
}
