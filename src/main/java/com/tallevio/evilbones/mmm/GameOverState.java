/*
 * Shows the closing screen in one of two variants, chosen by the constructor flag won. The win
 * variant keeps the end message and a credits prompt; the other swaps in game-over and menu text.
 * The prompt starts writing after 3 seconds, and update() forwards taps to it. Its callback leads
 * to WinGameState, or to MenuState after an ad.
 */
package com.tallevio.evilbones.mmm;

import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.utils.RmbsText;

import org.flixel.FlxG;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxText;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class GameOverState extends FlxState {

	private FlxText text;
	private RmbsText skip;
	private FlxTimer t;
	private FlxSprite bkg;
	private MessagesProvider mp =  MessagesProvider.getInstance();
	private boolean won = false;

	/**
	 * Only WIN_GAME_OVER means won. Any other value gives the game-over variant.
	 */
	public GameOverState(int state) {
		t = new FlxTimer();
		if (state == Constants.WIN_GAME_OVER)
			won = true;
	}

	public void create() {

		bkg = new FlxSprite(0, 0);
		bkg.makeGraphic(FlxG.width, FlxG.height, FlxG.BLACK);
		// mp.theEnd is the default message; the game-over branch below overwrites it.
		text = new FlxText(0, FlxG.height/2-10,  FlxG.width, mp.theEnd);
		text.setFormat("fonts/04B_03__.TTF", 16);
		text.setAlignment("center");
		text.scale.y = text.scale.x = 1;
		text.setColor(FlxG.WHITE);
		
		skip = new RmbsText(FlxG.width - 36, FlxG.height-13, FlxG.width, 0.03f);
		if(!won) {
			FlxG.playMusic("sounds/MemorialGameOver.ogg");
			skip.setText(mp.menu);
			text.setText(mp.gameOver);
		} else {
			FlxG.playMusic("sounds/mystic_comp.ogg");
			skip.setText(mp.credits);
		}
		skip.visible = true;
		skip.setAlignment("left");
		skip.setFormat("fonts/alterebro-pixel-font.ttf", 16);
		skip.scale.y = skip.scale.x = 0.9f;
		skip.setColor(FlxG.WHITE);
		skip.setCallback(new RmbsText.RmbsTextCallback() {

			@Override
			public void callback() {
				if(won)
					FlxG.switchState(new WinGameState());
				else {
					TheGame.mainActivity.showAd();
					FlxG.switchState(new MenuState());
				}
			}
		});
		t.start(3f, 1, new IFlxTimer() {

			@Override
			public void callback(FlxTimer timer) {
				skip.startWriting();
			}
		});
		
		// This runs on every create() of a won screen.
		if(won)
			TheGame.mainActivity.unlockAchievement("i_salute_you");


		add(bkg);
		add(text);
		add(skip);
	}

	public void update() {
		super.update();
		// Restarts whichever track matches won when the music has stopped; exceptions are ignored.
		if(FlxG.music != null && !FlxG.music.active) {
			try {
				if(!won)
					FlxG.playMusic("sounds/MemorialGameOver.ogg");
				else
					FlxG.playMusic("sounds/mystic_comp.ogg");
			}catch(Exception e) {

			}
		}

		if(FlxG.mouse.justPressed()) {
			skip.screenPressed();
		}
	}
}
