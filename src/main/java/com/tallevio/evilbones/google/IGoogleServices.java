/*
 * Declares the platform hooks the game calls for sign-in, scores, achievements, toasts, rating and
 * ads.
 */
package com.tallevio.evilbones.google;

public interface IGoogleServices {
	boolean isSignedIn();
	void loadAchievements();
	void submitScore(long score);
	void showScores();
	void signIn();
	void signOut();
	void unlockAchievement(String achievementId);	
	void toastMsg(String text);
	void rateGame();
	void showAd();
	
}
