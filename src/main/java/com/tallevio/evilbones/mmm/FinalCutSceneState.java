/*
 * Plays the closing cinematic as two timed chains. create() tweens the ship to its landing point.
 * The callback on its angle tween then restarts one FlxTimer t from inside each step, to stage the
 * explosions, the hero's arrival, his walk and the opening of textBox. update() watches
 * FlxG.paused through dialogFuse. The first unpaused frame after a pause starts the second chain,
 * which slides the two figures in, plays their sounds and fades to GameOverState. Both chains
 * share t, so each step schedules the next only when it fires.
 */
package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.objects.InGameTextBox;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;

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

/**
 * Final cutscene. The ship lands, a string of explosions plays and the hero appears, walks and
 * opens a dialog. After that dialog, two figures close in and the screen fades to
 * GameOverState(WIN_GAME_OVER).
 */
public class FinalCutSceneState extends FlxState {

	private MessagesProvider mp =  MessagesProvider.getInstance();

	private InGameTextBox textBox;
	private Array<String> textArr;
	private FlxGroup hudGrp;
	
	private FlxSound sfxEx;
	private FlxSound sfxHeroAppear;
	private FlxSound sfxFinalBe1;
	private FlxSound sfxFinalBe2;
	
	private FlxSprite hero;
	private FlxSprite bkg;
	private FlxSprite ship;
	private FlxSprite x1;
	private FlxSprite x2;
	private FlxSprite x3;
	private FlxGroup xGrp;
	
	private FlxSprite finalBetruger;
	private FlxSprite fb2;

	private FlxTimer t;

	/**
	 * Set while the game is paused and cleared on the first unpaused frame after it, so the ending
	 * chain in update() starts once per pause rather than every frame.
	 */
	private boolean dialogFuse = false;

	public void create() {
		
		xGrp = new FlxGroup(); 

		FlxG.addPlugin(new TweenPlugin());

		t = new FlxTimer();
		bkg = new FlxSprite(0, 0, "atlas/fudge.atlas:cutsceneFinal");
		// The ship starts above the top edge (y = -169) and moves in 1 second to (104, 71), the
		// same point where the hero is placed.
		ship = new FlxSprite(-100, 0 - 169, "atlas/fudge.atlas:spaceFlyingShip");

		//heroAnimation 
		hero = new FlxSprite(8 * 13,71);
		hero.loadGraphic("atlas/fudge.atlas:hero8x8",true,true,8,8);
		hero.setFacing(FlxObject.LEFT);
		// Zero scale hides the hero until the appearance tween grows him to full size.
		hero.scale = new FlxPoint(0, 0);
		hero.addAnimation("walk", new int[]{1,2,3,4},10,true);
		hero.addAnimation("idle", new int[]{0},0,false);

		//Text box 
		hudGrp = new FlxGroup();

		textArr = new Array<String>();
		textArr.add(mp.whatHappened);
		textArr.add(mp.thisCantBe);
		
		textBox = new InGameTextBox(textArr, 4, -100, -100, 1, 1, null, hudGrp, null);

		finalBetruger = new FlxSprite(FlxG.width+10, 60);
		finalBetruger.loadGraphic("atlas/fudge.atlas:FinalBetruger41x46", true,true, 41, 46);
		finalBetruger.addAnimation("idle", new int[] {0,1}, 6, true);
		finalBetruger.play("idle");
		finalBetruger.setFacing(FlxObject.LEFT);
		

		fb2 = new FlxSprite(-50, 60);
		fb2.loadGraphic("atlas/fudge.atlas:FinalBetruger41x46", true,true, 41, 46);
		fb2.addAnimation("idle", new int[] {0,1}, 6, true);
		fb2.play("idle");
		fb2.setFacing(FlxObject.RIGHT);

		sfxEx = new FlxSound();
		sfxHeroAppear = new FlxSound();
		sfxFinalBe1 = new FlxSound();
		sfxFinalBe2 = new FlxSound();
		
		sfxEx.loadEmbedded("sounds/n_explo1.ogg");
		sfxHeroAppear.loadEmbedded("sounds/teleporter2.ogg");
		sfxFinalBe1.loadEmbedded("sounds/eniuos2.ogg");
		sfxFinalBe2.loadEmbedded("sounds/eniuos3_hi.ogg");
		
		Tween.to(ship, TweenSprite.XY, 1f).target(13*8, 71).start(TweenPlugin.manager);
		// x1, x2 and x3 are only assigned further down in create(); this callback can use them
		// because it fires on completion a second later, after create() has returned.
		Tween.to(ship, TweenSprite.ANGLE, 1f).target(3967f).setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				x1.visible=true;
				x1.play("exp",true);
				FlxG.camera.shake(0.01f,1f);
				sfxEx.play(true);
				// Counting from the landing at 1.0 s, explosions come at 1.0, 1.2, 1.3, 1.4, 1.6,
				// 1.7 and 1.8 s, and the hero appears at 2.2 s.
				t.start(0.2f,1,new IFlxTimer() {
					
					@Override
					public void callback(FlxTimer timer) {
						x2.visible=true;
						x2.play("exp",true);
						sfxEx.play(true);
						t.start(0.1f,1,new IFlxTimer() {
							
							@Override
							public void callback(FlxTimer timer) {
								x3.visible=true;
								x3.play("exp",true);
								sfxEx.play(true);
								t.start(0.1f,1,new IFlxTimer() {
									
									@Override
									public void callback(FlxTimer timer) {
										// Forcing a restart replays an explosion that is already
										// visible; the "exp" animation does not loop, so each
										// burst runs its four frames once.
										x1.play("exp",true);
										sfxEx.play(true);
										t.start(0.2f,1,new IFlxTimer() {
											
											@Override
											public void callback(FlxTimer timer) {
												x2.visible=true;
												x2.play("exp",true);
												sfxEx.play(true);
												t.start(0.1f,1,new IFlxTimer() {
													
													@Override
													public void callback(FlxTimer timer) {
														x3.visible=true;
														x3.play("exp",true);
														sfxEx.play(true);
														t.start(0.1f,1,new IFlxTimer() {
															
															@Override
															public void callback(FlxTimer timer) {
																x1.play("exp",true);
																sfxEx.play(true);
																t.start(0.4f,1,new IFlxTimer() {
																	
																	@Override
																	public void callback(FlxTimer timer) {
																		sfxHeroAppear.play(true);
																		Tween.to(hero, TweenSprite.SCALE_XY, 0.7f).target(1f, 1f).start(TweenPlugin.manager);
																		Tween.to(hero, TweenSprite.ANGLE, 0.7f).target(1080f).start(TweenPlugin.manager);
																		// Over 0.7 s the hero spins three full turns
																		// (1080°), grows from 0 to full scale and arcs
																		// through (130, 65) to land at (136, 93).
																		Tween.to(hero, TweenSprite.XY, 0.7f).waypoint(16.25f * 8, 65).target(17 * 8, 93).start(TweenPlugin.manager);
																		
																		// The 0.9 s delay leaves 0.2 s after the 0.7 s
																		// appearance tweens end, so walking starts at about
																		// 3.1 s.
																		t.start(0.9f,1, new IFlxTimer() {
																			
																			@Override
																			public void callback(FlxTimer timer) {
																				hero.play("walk",true);
																				// He walks left to x = 44 over 1.8 s (ending near
																				// 4.9 s), idles 0.4 s, turns right and walks to x =
																				// 86 over 1.2 s (ending near 6.5 s).
																				Tween.to(hero, TweenSprite.X, 1.8f).target(5.5f * 8).setCallback(new TweenCallback() {
																					
																					@Override
																					public void onEvent(int type, BaseTween<?> source) {
																						hero.play("idle");
																						t.start(0.4f,1,new IFlxTimer() {
																							
																							@Override
																							public void callback(FlxTimer timer) {
																								hero.setFacing(FlxObject.RIGHT);
																								hero.play("walk");
																								Tween.to(hero, TweenSprite.X, 1.2f).target(10.75f * 8).setCallback(new TweenCallback() {
																									
																									@Override
																									public void onEvent(int type, BaseTween<?> source) {
																										hero.play("idle");
																										t.start(0.2f,1,new IFlxTimer() {
																											
																											@Override
																											public void callback(FlxTimer timer) {
																												// About 0.2 s after the hero stops (near 6.7 s), the
																												// box is placed at the top and shows textArr's two
																												// messages.
																												textBox.setDialogTop();
																												textBox.execAction(null, null);
																											}
																										});
																									}
																								}).start(TweenPlugin.manager);;
																							}
																						});
																					}
																				}).start(TweenPlugin.manager);																			
																			}
																		});;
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
		}).start(TweenPlugin.manager);

		// The explosion sprites sit 10 px apart leftward from x = 105 and stay hidden until the
		// chain reveals them.
		x1 = new FlxSprite(105, 78);
		x2 = new FlxSprite(95, 77);
		x3 = new FlxSprite(85, 75);
		x1.loadGraphic("atlas/fudge.atlas:explosion32x32",true,false,32,32);
		x1.addAnimation("exp", new int[] {0,1,2,3},10,false);
		x2.loadGraphic("atlas/fudge.atlas:explosion32x32",true,false,32,32);
		x2.addAnimation("exp", new int[] {0,1,2,3},10,false);
		x3.loadGraphic("atlas/fudge.atlas:explosion32x32",true,false,32,32);
		x3.addAnimation("exp", new int[] {0,1,2,3},10,false);

		x1.visible=false;
		x2.visible=false;
		x3.visible=false;
		
		xGrp.add(x1);
		xGrp.add(x2);
		xGrp.add(x3);
		
		// Add order sets draw order: the background goes first and hudGrp last, so the dialog
		// draws over everything.
		add(bkg);
		add(ship);
		add(hero);
		add(xGrp);
		add(finalBetruger);
		add(fb2);
		add(hudGrp);
	}
	
	public void update() {
		super.update();
		// If music exists but has stopped, this restarts the track; any exception is ignored so
		// the scene keeps running.
		if(FlxG.music != null && !FlxG.music.active) {
			try {
				FlxG.playMusic("sounds/Tallevio-eldritchAbominationCantus.ogg");
			}catch(Exception e) {

			}
		}

		if(FlxG.paused) {
			dialogFuse = true;
		} else {
			if (dialogFuse) {
				dialogFuse = false;
				// Timeline from this frame: the figures start sliding at 0.01 s, the right one
				// from off screen to x = 130 in 3 s and the left one from x = -50 to 20 in 4 s.
				// Sounds play at 0.71 s and 1.71 s, the fade begins at 4.41 s, and the state
				// switches when the 1 s fade ends, near 5.41 s.
				t.start(0.01f, 1, new IFlxTimer() {
					
					@Override
					public void callback(FlxTimer timer) {
						Tween.to(finalBetruger, TweenSprite.X, 3).target(130).start(TweenPlugin.manager);
						Tween.to(fb2, TweenSprite.X, 4).target(20).start(TweenPlugin.manager);
						t.start(0.7f, 1, new IFlxTimer() {
							
							@Override
							public void callback(FlxTimer timer) {
								sfxFinalBe1.play(true);
								t.start(1, 1, new IFlxTimer() {

									@Override
									public void callback(FlxTimer timer) {
										sfxFinalBe2.play(true);
										t.start(2.7f, 1, new IFlxTimer() {
											
											@Override
											public void callback(FlxTimer timer) {
												FlxG.fade(FlxG.BLACK, 1, new IFlxCamera() {
													
													@Override
													public void callback() {
														// WIN_GAME_OVER makes GameOverState treat the run as won.
														FlxG.switchState(new GameOverState(Constants.WIN_GAME_OVER));														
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
		}
	}

}
