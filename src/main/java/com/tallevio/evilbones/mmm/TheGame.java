/*
 * Sets up the base game and the tween plugin when constructed, and holds the static services
 * handle that states use for achievements and ads.
 */
package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.Tween;

import com.tallevio.evilbones.google.DesktopGoogleServices;
import com.tallevio.evilbones.google.IGoogleServices;
import com.tallevio.evilbones.mmm.utils.Constants;

import org.flixel.FlxCamera;
import org.flixel.FlxG;
import org.flixel.plugin.tweens.TweenPlugin;

public class TheGame extends RmbsGame {
    
    /**
     * Static, so RmbsPlayState and WinGameState reach it without an instance; it must be set
     * before they call unlockAchievement or showAd.
     */
    public static IGoogleServices mainActivity;
            
    public void setMainActivity(IGoogleServices mainActivity) {
        TheGame.mainActivity = mainActivity;
    }
    
    /**
     * Installs a DesktopGoogleServices; both setters write the same static field, so the last call
     * wins.
     */
    public static void setMainActivity() {
        mainActivity = new DesktopGoogleServices();
    }

    public TheGame() {
        super(
                true,
                200, 
                120,
                LoadingScreenState.class, 
                1, 
                Constants.GAME_FRAME_RATE, 
                Constants.FLASH_FRAME_RATE, 
                true, 
                FlxCamera.FILL);
        // Limits each tween to one waypoint.
        Tween.setWaypointsLimit(1);
        FlxG.addPlugin(new TweenPlugin());
    }
    
}
