/*
 * Shows the studio logo with its jingle for 3 seconds, then switches to MenuState.
 */
package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.Tween;

import org.flixel.FlxG;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;
import org.flixel.plugin.tweens.TweenPlugin;
import org.flixel.plugin.tweens.TweenSprite;

public class LoadingScreenState extends FlxState {

	public void create() {		

		FlxSound introMusic = new FlxSound();
		FlxSprite rombosaur = new FlxSprite(0, 0,"atlas/fudge.atlas:rombosaurStudios");
		FlxTimer t = new FlxTimer();
		FlxTimer t2 = new FlxTimer();
		introMusic.loadEmbedded("sounds/rstheme4.ogg",false,true);
		introMusic.play(true);
		float timeToSwitch = 3f;
		rombosaur.setAlpha(0);
		// The 15-second alpha tween outlasts the 3-second stay, so the switch happens while the
		// logo is still fading in.
		Tween.to(rombosaur, TweenSprite.ALPHA, timeToSwitch+12).target(100f).start(TweenPlugin.manager);
		// The shake comes at 1.5 s, halfway through the stay.
		t2.start(0.5f+1f, 1, new IFlxTimer() {
			
			@Override
			public void callback(FlxTimer timer) {
				FlxG.camera.shake(0.009f, 1f);				
			}
		});
		t.start(timeToSwitch, 1, new IFlxTimer() {
				
			@Override
			public void callback(FlxTimer timer) {
				FlxG.switchState(new MenuState());
			}
		});

		add(rombosaur);
	}
}
