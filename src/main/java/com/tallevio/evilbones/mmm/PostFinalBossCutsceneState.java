/*
 * Plays a scripted cutscene: the hero appears and walks left, hammering shakes the camera, the
 * ship slides in, three explosions go off, the ship lifts away and the screen fades into
 * FinalCutSceneState. create only builds the actors and hides them. The first update starts one
 * chain of FlxTimer callbacks, and each callback restarts the shared timer t with the next delay.
 * That means only one step is pending at a time and the steps run strictly in order. Position and
 * scale tweens run through TweenPlugin.manager, and the five sounds belong to this state until the
 * fade callback destroys them.
 */
package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.Tween;

import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxPoint;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxCamera;
import org.flixel.event.IFlxTimer;
import org.flixel.plugin.tweens.TweenPlugin;
import org.flixel.plugin.tweens.TweenSprite;

public class PostFinalBossCutsceneState extends FlxState {
    
    private FlxSprite bkg;
    private FlxSprite ship;
    private FlxSprite hero;
    private FlxTimer t;
    private FlxSprite x1;
    private FlxSprite x2;
    private FlxSprite x3;
    private FlxGroup xGrp;
    /**
     * Stays true only until the first update, so the walk, the entry sound, the tweens and the
     * timer chain start once; without clearing it, every frame would restart them.
     */
    private boolean heroAppearFuse = true;
    private FlxSound sfxHeroEntering;
    private FlxSound sfxHammering;
    private FlxSound sfxEx1;
    private FlxSound sfxEx2;
    private FlxSound sfxTakeOff;
    
    public void create() {
        // The background is later tweened from x -550 to x -110, which pans the view while the
        // ship slides in.
        bkg = new FlxSprite(-550,-455,"atlas/fudge.atlas:cutsceneBG");
        // The ship starts at x -300, rotated -90 degrees; later it moves to x 99 and then rises
        // from y FlxG.height-43 to y -50.
        ship = new FlxSprite(-300, FlxG.height-30-13, "atlas/fudge.atlas:spaceFlyingShip");
        ship.angle = -90;
        hero = new FlxSprite(151+0, 106+0);
        // Loaded with reverse frames enabled, so facing LEFT shows the strip flipped; the walk
        // loops frames 1 to 6 at 13 fps.
        hero.loadGraphic("atlas/fudge.atlas:hero8x8", true, true, 8, 8);
        hero.addAnimation("walk", new int[] {1,2,3,4,5,6}, 13, true);
        hero.setFacing(FlxObject.LEFT);
        // A scale of 0,0 keeps the hero invisible until the first update tweens it to full size.
        hero.scale = new FlxPoint(0,0);
        t = new FlxTimer();
        xGrp = new FlxGroup();
        // The three explosions share one non-looping 4-frame animation at 10 fps; xGrp lets one
        // add draw all of them, and each stays hidden until its step in the chain.
        x1 = new FlxSprite(105, FlxG.height-30);
        x2 = new FlxSprite(90, FlxG.height-35);
        x3 = new FlxSprite(110, FlxG.height-42);
        x1.loadGraphic("atlas/fudge.atlas:explosion32x32",true, false, 32, 32);
        x1.addAnimation("exp", new int[] {0,1,2,3}, 10, false);
        x2.loadGraphic("atlas/fudge.atlas:explosion32x32",true, false, 32, 32);
        x2.addAnimation("exp", new int[] {0,1,2,3}, 10, false);
        x3.loadGraphic("atlas/fudge.atlas:explosion32x32",true, false, 32, 32);
        x3.addAnimation("exp", new int[] {0,1,2,3}, 10, false);
        x1.visible = false;
        x2.visible = false;
        x3.visible = false;
        xGrp.add(x1);
        xGrp.add(x2);
        xGrp.add(x3);
        // Each sound is loaded once and replayed with play(true), which restarts the clip even if
        // it is still playing, as the repeated hammer hits need.
        sfxEx1 = new FlxSound();
        sfxEx2 = new FlxSound();
        sfxTakeOff = new FlxSound();
        sfxHammering = new FlxSound();
        sfxHeroEntering = new FlxSound();
        sfxHeroEntering.loadEmbedded("sounds/teleporter2.ogg");
        sfxHammering.loadEmbedded("sounds/hammerHit_bass.ogg");
        sfxEx1.loadEmbedded("sounds/n_explo1.ogg");
        sfxEx2.loadEmbedded("sounds/n_explo2.ogg");
        sfxTakeOff.loadEmbedded("sounds/n_shipTakeOff.ogg");
        add(bkg);
        add(ship);
        add(hero);
        add(xGrp);
        FlxG.addPlugin(new TweenPlugin());
        // A one-second flash from black makes the scene open out of black.
        FlxG.camera.flash(FlxG.BLACK, 1);
    }
    
    private void startExplosion(FlxSprite x) {
        x.visible = true;
        x.play("exp",true);
        FlxG.camera.shake(0.01f, 0.2f);
        FlxG.camera.flash(FlxG.BLUE, 0.03f);
    }

    public void update() {
        // Restarts the track whenever a music object exists but is not active; load errors are
        // swallowed so the cutscene goes on silently, and with no music object nothing starts.
        if (FlxG.music != null && !FlxG.music.active)
            try { FlxG.playMusic("sounds/Tallevio-eldritchAbominationCantus.ogg"); } catch(Exception e) {}
        if (heroAppearFuse) {
            heroAppearFuse = false;
            hero.play("walk");
            sfxHeroEntering.play(true);
            // The hero grows to full scale in 0.5 s while it walks from x 151 to x -24 over 3 s,
            // about 58 px per second.
            Tween.to(hero, TweenSprite.SCALE_XY, 0.5f).target(1,1).start(TweenPlugin.manager);
            Tween.to(hero, TweenSprite.X, 3f).target(-24).start(TweenPlugin.manager);
            // Timeline from the first update: hammer hits at 4.2, 4.5, 4.7, 5.0 and 6.0 s, the pan
            // at 6.2 s, explosions at 7.4, 7.6 and 7.9 s, and the fade at 8.8 s, with the switch
            // about 9.3 s; each delay counts from the previous callback.
            t.start(4.2f,1,new IFlxTimer() {
                public void callback(FlxTimer timercb) {
                    FlxG.camera.shake(0.01f, 0.2f);
                    sfxHammering.play(true);
                    t.start(0.3f, 1, new IFlxTimer() {
                        public void callback(FlxTimer timercb) {
                            FlxG.camera.shake(0.01f, 0.2f);
                            sfxHammering.play(true);
                            t.start(0.2f, 1, new IFlxTimer() {
                                public void callback(FlxTimer timercb) {
                                    FlxG.camera.shake(0.01f, 0.2f);
                                    sfxHammering.play(true);
                                    t.start(0.3f, 1, new IFlxTimer() {
                                        public void callback(FlxTimer timercb) {
                                            // The last two hits keep the 0.01 intensity but
                                            // lengthen the shake to 0.5 s here and 0.7 s in the
                                            // next step.
                                            FlxG.camera.shake(0.01f, 0.5f);
                                            sfxHammering.play(true);
                                            t.start(1f, 1, new IFlxTimer() {
                                                public void callback(FlxTimer timercb) {
                                                    FlxG.camera.shake(0.01f, 0.7f);
                                                    sfxHammering.play(true);
                                                    t.start(0.2f, 1, new IFlxTimer() {
                                                        public void callback(FlxTimer timercb) {
                                                            // The background and the ship move together over 1
                                                            // s, and the next step waits 1.2 s, so both tweens
                                                            // have ended before the first explosion.
                                                            Tween.to(bkg, TweenSprite.X, 1).target(-110).start(TweenPlugin.manager);
                                                            Tween.to(ship, TweenSprite.X, 1).target(99).start(TweenPlugin.manager);
                                                            t.start(1.2f, 1, new IFlxTimer() {
                                                                public void callback(FlxTimer timercb) {
                                                                    // The first explosion carries the longest shake, one
                                                                    // second, which overlaps the next two explosions.
                                                                    x1.visible = true;
                                                                    x1.play("exp",true);
                                                                    sfxEx1.play(true);
                                                                    FlxG.camera.shake(0.01f, 1f);
                                                                    t.start(0.2f, 1, new IFlxTimer() {
                                                                        public void callback(FlxTimer timercb) {
                                                                            x2.visible = true;
                                                                            x2.play("exp",true);
                                                                            sfxEx2.play(true);
                                                                            t.start(0.3f, 1, new IFlxTimer() {
                                                                                public void callback(FlxTimer timercb) {
                                                                                    x3.visible = true;
                                                                                    x3.play("exp",true);
                                                                                    // The third explosion reuses the first explosion
                                                                                    // sound along with the take-off sound, while the
                                                                                    // ship leaves the view upward in 0.5 s.
                                                                                    sfxEx1.play(true);
                                                                                    sfxTakeOff.play(true);
                                                                                    Tween.to(ship, TweenSprite.Y, 0.5f).target(-50).start(TweenPlugin.manager);
                                                                                    t.start(0.9f, 1, new IFlxTimer() {
                                                                                        public void callback(FlxTimer timercb) {
                                                                                            // The sounds are freed and the state switched only
                                                                                            // in the fade callback, so the switch happens on a
                                                                                            // fully black screen.
                                                                                            FlxG.camera.fade(FlxG.BLACK, 0.5f, new IFlxCamera(){
                                                                                                public void callback() {
                                                                                                    // By this point every sound has had its last play in
                                                                                                    // the chain, so each is destroyed before the state
                                                                                                    // is replaced.
                                                                                                    sfxEx1.destroy();
                                                                                                    sfxEx2.destroy();
                                                                                                    sfxTakeOff.destroy();
                                                                                                    sfxHammering.destroy();
                                                                                                    sfxHeroEntering.destroy();
                                                                                                    FlxG.switchState(new FinalCutSceneState());
                                                                                                }
                                                                                            });
                                                                                        }
                                                                                    });
                                                                                }
                                                                            });
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
        }
        super.update();
    }
    
}
