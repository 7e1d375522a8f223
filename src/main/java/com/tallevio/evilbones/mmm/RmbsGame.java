/*
 * A FlxGame whose only addition is one constructor flag: every other argument goes to FlxGame
 * unchanged, and then the inherited showSplashScreen is overwritten with the caller's choice.
 */
package com.tallevio.evilbones.mmm;

import org.flixel.FlxGame;
import org.flixel.FlxState;

/**
 * FlxGame that chooses at construction whether the engine's splash screen is shown first.
 */
public class RmbsGame extends FlxGame {

	public RmbsGame(boolean showSplash, int gameSizeX, int gameSizeY, Class<? extends FlxState> initialState, float zoom, int gameFramerate, int flashFramerate, boolean useSystemCursor, int scaleMode) {
		super(gameSizeX, gameSizeY, initialState, zoom, gameFramerate, flashFramerate, useSystemCursor, scaleMode);
		showSplashScreen = showSplash;
	}

}
