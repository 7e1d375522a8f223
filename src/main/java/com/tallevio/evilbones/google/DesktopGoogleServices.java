/*
 * Lets the desktop build run code that calls the platform game services when those services are
 * absent. isSignedIn always answers false. Every other call only writes its name to the libGDX log
 * under one tag, along with any score, id or text it was given. Nothing is stored, so repeating a
 * call only adds log lines.
 */
package com.tallevio.evilbones.google;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the Google Play services on the desktop: never signed in, and each call is only
 * written to the log.
 */
public class DesktopGoogleServices implements IGoogleServices {

	private static final String TAG = "DesktopGoogleServices";

	@Override
	public boolean isSignedIn() {
		return false;
	}

	@Override
	public void loadAchievements() {
		Gdx.app.log(TAG, "loadAchievements");
	}

	@Override
	public void submitScore(long score) {
		Gdx.app.log(TAG, "submitScore " + score);
	}

	@Override
	public void showScores() {
		Gdx.app.log(TAG, "showScores");
	}

	@Override
	public void signIn() {
		Gdx.app.log(TAG, "signIn");
	}

	@Override
	public void signOut() {
		Gdx.app.log(TAG, "signOut");
	}

	@Override
	public void unlockAchievement(String achievementId) {
		Gdx.app.log(TAG, "unlockAchievement " + achievementId);
	}

	@Override
	public void toastMsg(String text) {
		Gdx.app.log(TAG, "toastMsg " + text);
	}

	@Override
	public void rateGame() {
		Gdx.app.log(TAG, "rateGame");
	}

	@Override
	public void showAd() {
		Gdx.app.log(TAG, "showAd");
	}

}
