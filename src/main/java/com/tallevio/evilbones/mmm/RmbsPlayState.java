/*
 * Abstract base for play states, holding the shared groups, lookup tables, HUD sprites and hero
 * values that other objects reach through public fields. It adds two HUD services: a single
 * top-line message slot and the gun meters that pickups update. The message text is created lazily
 * and kept in hudGrp with a zero scroll factor so it stays fixed on screen. topMessageFlag guards
 * the slot so only one message shows at a time. When ammo or speed reaches its top value while the
 * other two meters already show frame 0, the pickup unlocks the bfg achievement through
 * TheGame.mainActivity.
 */
package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.tallevio.evilbones.gamepad.RmbsVirtualGamePad;
import com.tallevio.evilbones.mmm.objects.Battery;
import com.tallevio.evilbones.mmm.objects.ExplodingBlock;
import com.tallevio.evilbones.mmm.objects.GameObjects;
import com.tallevio.evilbones.mmm.objects.InGameTextBox;
import com.tallevio.evilbones.mmm.objects.LaserDoor;
import com.tallevio.evilbones.mmm.objects.PowerCell;
import com.tallevio.evilbones.mmm.utils.BossLifeBar;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.RmbsCameraDrone;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import java.util.HashMap;
import java.util.Map;

import org.flixel.FlxEmitter;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxPoint;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxText;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;
import org.flixel.plugin.tweens.TweenPlugin;
import org.flixel.plugin.tweens.TweenSprite;
import org.flixel.ui.FlxTextExt;

public abstract class RmbsPlayState extends FlxState {

    public boolean continuar = false;
    
    public FlxGroup allBulletsGrp;
    public FlxGroup appearFirstGrp;
    public Array<Battery> bateriasInGame;
    public Array<PowerCell> celdasInGame;
    public FlxGroup bossGrp;
    public FlxGroup bulletsGrp;
    public FlxGroup enemyBulletsGrp;
    public FlxGroup heroBulletsGrp;
    public FlxGroup heriblesGrp;
    public FlxGroup dissappearFirstGrp;
    public FlxGroup touchActionGrp;
    public GameObjects gameObjs;
    public HashMap<String, Array<ExplodingBlock>> explodingBlocksInGame;
    public InGameTextBox textDialogs;
    public FlxTextExt dialogMsg;
    public Map<String, LaserDoor> laserDoorsInGame;
    public Array<VivienteConcreto> buttonsInGame;
    public FlxGroup hudGrp;
    public FlxEmitter gibs;
    public float heroHealth;
    public float heroX;
    public float heroY;
    public FlxSprite heroSpaceShip;
    public int heroShipPieces;
    public FlxSprite lifeMeter;
    public FlxSprite gunSprite;
    public FlxText topMessage;
    public FlxText livesCounter;
    public FlxText shipPiecesCounter;
    /**
     * True while the message slot is free; writeTopMessage ignores calls while it is false, and
     * hideTopMessage, cleanTopMessage or the default expiry timer set it back.
     */
    public boolean topMessageFlag = true;
    public BossLifeBar bossLifeBar;
    public FlxGroup movilesColisionantesGrp;
    public FlxGroup solidBlocksGrp;
    public HashMap<String, Array<JsonValue>> objectsHashMap;
    public FlxTimer timer;
    public RmbsVirtualGamePad virtualPad;
    public VivienteConcreto hero;
    public FlxSprite gunAmmoMeter;
    public FlxSprite gunSpeedMeter;
    public FlxSprite gunPowerMeter;
    public FlxSprite overviewMap;
    public FlxSprite overviewMapHero;
    public FlxSprite overviewMapCross1;
    public FlxSprite overviewMapCross2;
    public FlxSprite overviewMapCross3;
    public RmbsCameraDrone dron;
    
    /**
     * Public and non-final, so each state can set its own track path.
     */
    public String music = "sounds/soundtrack.ogg";

    /**
     * Creates the text only on first use, centred at y 20 and scaled to 0.4; every call adds it to
     * hudGrp again and zeroes the scroll factor of all HUD members. hudGrp must already be set.
     */
    public void initTopMessage() {
        if (topMessage == null) {
            topMessage = new FlxText(0, 20, FlxG.width);
            topMessage.setAlignment("center");
            topMessage.scale.x = topMessage.scale.y = 0.4f; 
        }
        hudGrp.add(topMessage);
        hudGrp.setAll("scrollFactor", new FlxPoint(0,0));
    }
    
    public void hideTopMessage() {
        topMessageFlag = true;
        hudGrp.remove(topMessage);
    }
    
    public void writeTopMessage(String msg, float time, boolean blink) {
        writeTopMessage(msg, time, blink, 0, null);
    }
    
    public void writeTopMessage(String msg, float time, boolean blink, float marginTop) {
        writeTopMessage(msg, time, blink, marginTop, null);
    }
    
    /**
     * Shows msg only if the slot is free. A time of 0 keeps the message until hideTopMessage or
     * cleanTopMessage runs, and with blink it flickers with duration -1, which flixel treats as
     * forever. A non-zero time uses the shared timer, which must be set. A supplied timerCb
     * replaces the default expiry, so it has to free the slot itself, or later messages are
     * ignored.
     */
    public void writeTopMessage(String msg, float time, boolean blink, float marginTop, IFlxTimer timerCb) {
        initTopMessage();
        if (topMessageFlag) {
            topMessageFlag = false;
            // marginTop raises the text by that many pixels from its current y; for example, 10 on
            // the first call moves it from y 20 to y 10.
            topMessage.y -= marginTop;
            topMessage.setText(msg);
            if (blink)
                topMessage.flicker(time == 0f ? -1 : time);
            else
                topMessage.flicker((float) 1e-19);
            hudGrp.add(topMessage);
            hudGrp.setAll("scrollFactor", new FlxPoint(0,0));
            if (time != 0)
                timer.start(
                        time, 
                        1, 
                        (timerCb != null) ? timerCb : new IFlxTimer() {
                            public void callback(FlxTimer timerCb) {
                                topMessageFlag = true;
                                hudGrp.remove(topMessage);
                            }
                        });
        }
    }
    
    public void cleanTopMessage() {
        topMessageFlag = true;
        hudGrp.remove(topMessage);
    }
    
    /**
     * Shows the given gun frame, fades the sprite's alpha to 0 over 3 s, and flickers it for 0.5 s
     * when the fade completes.
     */
    public void pickedUpGun(int gunSpriteFrame) {
        gunSprite.setAlpha(100);
        gunSprite.visible = true;
        gunSprite.setFrame(gunSpriteFrame);
        Tween.to(gunSprite, TweenSprite.ALPHA, 3).target(0).setCallback(
            new TweenCallback() {
                public void onEvent(int type, BaseTween<?> source) {
                    gunSprite.flicker(0.5f);
                }
            }
        ).start(TweenPlugin.manager);
    }
    
    /**
     * Maps the ammo count to a meter frame: C_MAX_BULLETS gives 0, B_MAX_BULLETS gives 2, and any
     * other count gives 3. Only the C_MAX_BULLETS case checks the other two meters for the
     * achievement.
     */
    public void pickedUpBullet(int cantBullets) {
        if (cantBullets == Constants.C_MAX_BULLETS) {
            gunAmmoMeter.setFrame(0);
            if (gunSpeedMeter.getFrame() == 0 && gunPowerMeter.getFrame() == 0)
                TheGame.mainActivity.unlockAchievement("bfg");
        }
        else if (cantBullets == Constants.B_MAX_BULLETS) {
            gunAmmoMeter.setFrame(2);
        }
        else {
            gunAmmoMeter.setFrame(3);
        }
    }
    
    /**
     * Exact float comparison: only C_MAX_SPEED and B_MAX_SPEED get frames 0 or 2. Any
     * other value, even a nearly equal one, shows frame 3.
     */
    public void pickedUpBulletSpeed(float bulletsSpeed) {
        if (bulletsSpeed == Constants.C_MAX_SPEED) {
            gunSpeedMeter.setFrame(0);
            // Unlocks bfg only when speed reaches frame 0 while the ammo and power meters already
            // show frame 0.
            if (gunAmmoMeter.getFrame() == 0 && gunPowerMeter.getFrame() == 0)
                TheGame.mainActivity.unlockAchievement("bfg");
        }
        else if (bulletsSpeed == Constants.B_MAX_SPEED) {
            gunSpeedMeter.setFrame(2);
        }
        else {
            gunSpeedMeter.setFrame(3);
        }        
    }
    
}
