/*
 * Shows the story text over a dimmed background, then moves on to CutSceneState1. The screen
 * flashes in for 1 second, and a 1-second timer adds the text and starts it writing, so it appears
 * as the flash ends. update() passes taps to the text and adds the skip label once the text
 * reports completion.
 */
package com.tallevio.evilbones.mmm;

import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.utils.RmbsText;

import org.flixel.FlxG;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxText;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class IntroCinematicState extends FlxState {

	private FlxSprite frame;
	
	private MessagesProvider mp;
	private FlxText skip;
	private RmbsText rmbsStoryText;
	
	private FlxTimer t;

	public IntroCinematicState() {
		t = new FlxTimer();	
	}
	
	public void create() {
		
		//get a useful instance of messages provider to access constants
		mp = MessagesProvider.getInstance();
		
		frame = new FlxSprite(0,0,"atlas/fudge.atlas:Wasted Earth");
		frame.setAlpha(0.3f);

		rmbsStoryText = new RmbsText(1, -1.5f,FlxG.width-3, 0.03f);
		rmbsStoryText.setText(mp.storyParagraph);
		rmbsStoryText.setAlignment("left");
		rmbsStoryText.setSound("sounds/beep.ogg");
		rmbsStoryText.setFormat("fonts/alterebro-pixel-font.ttf", 14);
		
		rmbsStoryText.setCallback(new RmbsText.RmbsTextCallback() {
			
			@Override
			public void callback() {
				// The music fades over 0.4 s, but the state switches after 0.3 s, before the fade
				// finishes.
				FlxG.music.fadeOut(0.4f);
				t.start(0.3f,1,new IFlxTimer() {
					
					@Override
					public void callback(FlxTimer timer) {
						FlxG.switchState(new CutSceneState1());	
					}
				});
			}
		});
		

		skip = new FlxText(FlxG.width-27, FlxG.height-10, 30);
		skip.setAlignment("left");
		skip.setFormat("fonts/alterebro-pixel-font.ttf", 14);
		skip.scale.y = skip.scale.x = 0.8f;
		skip.setText(mp.skipTxt);
		
		add(frame);
		
		FlxG.camera.flash(FlxG.BLACK, 1);
		
		FlxTimer timer = new FlxTimer();

		timer.start(1f, 1, new IFlxTimer() {

			@Override
			public void callback(FlxTimer timer) {		

				add(rmbsStoryText);
				rmbsStoryText.startWriting();
			}
		});
	}

	
	public void update() {
		super.update();
		
		if(FlxG.music != null && !FlxG.music.active) {
			try {
				// Restarts the menu track if it has stopped; exceptions are ignored.
				FlxG.playMusic("sounds/menu.ogg");
			}catch(Exception e) {

			}
		}
		if(FlxG.mouse.justPressed()) {
			rmbsStoryText.screenPressed();
		}
		if(rmbsStoryText.completed()) {
			add(skip);
		}
	}
}
