/*
 * Entry point for the desktop build: it sets up the game's main activity, then opens an LWJGL3
 * window titled and sized from Constants and runs the game's stage as the application listener.
 */
package com.tallevio.evilbones.mmm;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.tallevio.evilbones.mmm.utils.Constants;

/**
 * Starts the game in a desktop window.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		TheGame.setMainActivity();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(Constants.GAME_TITLE);
		config.setWindowedMode(Constants.GAME_WIDTH, Constants.GAME_HEIGHT);
		new Lwjgl3Application((ApplicationListener) new TheGame().stage, config);
	}

}
