/*
 * Holds one shared music-paused flag behind a lazily created instance: pause sets it, play clears
 * it and isPaused reads it.
 */
package com.tallevio.evilbones.mmm.utils;

public class MusicPauseSingleton {
	public static MusicPauseSingleton instance;
	private static boolean musicPaused;

	public static MusicPauseSingleton getInstance() {
		if (instance == null) {
			instance = new MusicPauseSingleton();
		}
		return instance;
	}

	private MusicPauseSingleton() {
		super();
		musicPaused = false;
	}

	public void pause() {
		musicPaused = true;
	}
	
	public void play() {
		musicPaused = false;
	}
	
	public boolean isPaused() {
		return musicPaused;
	}
}
