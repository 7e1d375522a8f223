/*
 * Plays a scripted cutscene and then hands control to the platformer state. create builds the
 * background, ship, explosion and eyeball sprites, loads the sounds and pauses the music. update
 * scrolls the background up until it passes a limit, then, once only, launches the ship and a
 * chain of one-shot callbacks on the shared timer t. Each callback does one step and restarts t
 * for the next, so the steps run strictly in order: explosions, music resuming, a pan left,
 * eyeballs walking in, hammering, three eyeballs walking back, a fade and the state switch.
 * startExplosion, startEnemy and enemyReturns hold the effects these steps repeat.
 */
package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.Tween;

import com.tallevio.evilbones.mmm.utils.MusicPauseSingleton;

import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxPoint;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;
import org.flixel.plugin.tweens.TweenPlugin;
import org.flixel.plugin.tweens.TweenSprite;

public class CutSceneState2 extends FlxState
{
	FlxSprite bkg;
	/**
	 * Starts just off the top-right corner at (FlxG.width-40, -40) and is tweened down to where x1
	 * sits.
	 */
	FlxSprite ship;
	
	/**
	 * The one timer every cutscene step runs on; a step only schedules the next when it fires, so
	 * the steps never overlap.
	 */
	FlxTimer t;
	/**
	 * The three explosion sprites are clustered around the ship's landing point; x1 sits exactly
	 * at the ship's tween target (105, FlxG.height-30).
	 */
	FlxSprite x1;
	FlxSprite x2;
	FlxSprite x3;
	FlxGroup xGrp;
	
	/**
	 * All three sounds are destroyed in the last step, just before the state switch.
	 */
	FlxSound sfxEnemyEntering;
	FlxSound sfxHammering;
	FlxSound sfxMultiExplo;
	
	/**
	 * Filled by createEyeBalls, so it must be constructed before those calls.
	 */
	FlxGroup eGrp;
	FlxSprite e1;
	FlxSprite e2;
	FlxSprite e3;
	FlxSprite e4;
	
	/**
	 * Paused in create together with FlxG.music and resumed on the last explosion.
	 */
	private MusicPauseSingleton mps;
	
	@Override
	public void create()
	{
		// Both groups must exist before createEyeBalls runs, because it adds each new sprite to
		// eGrp.
		eGrp = new FlxGroup();
		xGrp = new FlxGroup();
		
		bkg = new FlxSprite(-110, 0, "atlas/fudge.atlas:cutsceneBG");
		ship = new FlxSprite(FlxG.width-40, -40, "atlas/fudge.atlas:spaceFlyingShip");

		t = new FlxTimer();
		
		x1 = new FlxSprite(105, FlxG.height - 30);
		x2 = new FlxSprite(90, FlxG.height - 35);
		x3 = new FlxSprite(110, FlxG.height - 42);
		
		// Each sheet is cut into 32x32 frames; "exp" plays four frames at 10 fps without looping,
		// so one explosion lasts 0.4 s.
		x1.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
		x1.addAnimation("exp", new int[]{0, 1, 2, 3}, 10, false);
		
		x2.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
		x2.addAnimation("exp", new int[]{0, 1, 2, 3}, 10, false);
		
		x3.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
		x3.addAnimation("exp", new int[]{0, 1, 2, 3}, 10, false);
		
		sfxMultiExplo = new FlxSound();
		sfxMultiExplo.loadEmbedded("sounds/n_explo1.ogg");
		
		// Kept hidden until startExplosion first shows them.
		x1.visible = false;
		x2.visible = false;
		x3.visible = false;
		
		xGrp.add(x1);
		xGrp.add(x2);
		xGrp.add(x3);
		
		sfxEnemyEntering = new FlxSound();
		sfxHammering = new FlxSound();
		sfxEnemyEntering.loadEmbedded("sounds/teleporter2.ogg");
		sfxHammering.loadEmbedded("sounds/hammerHit_bass.ogg");
		
		// createEyeBalls does not read its argument; each field gets its sprite only through the
		// returned value.
		e1 = createEyeBalls(e1);
		e2 = createEyeBalls(e2);
		e3 = createEyeBalls(e3);
		e4 = createEyeBalls(e4);
		
		// The add order sets the draw order: background, then ship, then explosions over the ship,
		// then eyeballs on top.
		add(bkg);
		
		add(ship);
		add(xGrp);
		add(eGrp);
		
		mps = MusicPauseSingleton.getInstance();
		FlxG.music.pause();
		mps.pause();
		
		// Every tween here is started on TweenPlugin.manager.
		FlxG.addPlugin(new TweenPlugin());
	}



	/**
	 * Builds one eyeball with an 11x15 frame sheet and a looping three-frame walk, placed hidden
	 * at the bottom right (FlxG.width-50, FlxG.height-26) and added to eGrp so it is drawn and
	 * updated.
	 */
	private FlxSprite createEyeBalls(FlxSprite e)
	{
		FlxSprite eyeBall = new FlxSprite();
		eyeBall.loadGraphic("atlas/fudge.atlas:eyeball11x15", true, true, 11, 15);
		eyeBall.setFacing(FlxObject.LEFT);
		eyeBall.addAnimation("walk", new int[]{0, 1, 2}, 10, true);
		eyeBall.x = FlxG.width - 50;
		eyeBall.y = FlxG.height - 26;
		eyeBall.play("walk");
		eyeBall.visible = false;
		
		eGrp.add(eyeBall);
		return eyeBall;
	}

	/**
	 * One-shot guard so the timer chain is started only on the first frame after the scroll ends.
	 */
	boolean bringShip = true;
	@Override
	public void update()
	{
		// The background moves up bkgVel (10) pixels per frame while y is above -455; from 0 it
		// reaches -450 after 45 frames and -460 after 46, and only then does the else branch run.
		if(bkg.y > -455)
		{
			bkg.y -= bkgVel;
		}
		else if(bringShip)
		{
			// Cleared before starting the chain so later frames do not start it again.
			bringShip = false;
			
			// The same 0.5 s is used for the ship tweens and for the first timer, so the first
			// explosion fires as the ship lands.
			float vel = 0.5f;
			Tween.to(ship, TweenSprite.XY, vel).target(105, FlxG.height-30).start(TweenPlugin.manager);
			// 810 degrees is two full turns plus a quarter turn.
			Tween.to(ship, TweenSprite.ANGLE, vel).target(810).start(TweenPlugin.manager);
			
			// The rest of the cutscene is a chain of one-shot timers, each starting the next step
			t.start(vel, 1, new IFlxTimer()
			{
				@Override
				public void callback(FlxTimer Timer)
				{
					// Ten explosions follow 0.2 s apart, cycling x1, x2, x3; each sprite is
					// restarted every 0.6 s, longer than its 0.4 s animation.
					startExplosion(x1);
					
					t.start(0.2f, 1, new IFlxTimer()
					{
						@Override
						public void callback(FlxTimer Timer)
						{
							startExplosion(x2);
							
							t.start(0.2f, 1, new IFlxTimer()
							{
								@Override
								public void callback(FlxTimer Timer)
								{
									startExplosion(x3);
									
									t.start(0.2f, 1, new IFlxTimer()
									{
										@Override
										public void callback(FlxTimer Timer)
										{
											startExplosion(x1);
											
											t.start(0.2f, 1, new IFlxTimer()
											{
												@Override
												public void callback(FlxTimer Timer)
												{
													startExplosion(x2);
													
													t.start(0.2f, 1, new IFlxTimer()
													{
														@Override
														public void callback(FlxTimer Timer)
														{
															startExplosion(x3);
															
															t.start(0.2f, 1, new IFlxTimer()
															{
																@Override
																public void callback(FlxTimer Timer)
																{
																	startExplosion(x1);
																	
																	t.start(0.2f, 1, new IFlxTimer()
																	{
																		@Override
																		public void callback(FlxTimer Timer)
																		{
																			startExplosion(x2);
																			
																			t.start(0.2f, 1, new IFlxTimer()
																			{
																				@Override
																				public void callback(FlxTimer Timer)
																				{
																					startExplosion(x3);
																					
																					t.start(0.2f, 1, new IFlxTimer()
																					{
																						@Override
																						public void callback(FlxTimer Timer)
																						{
																							startExplosion(x1);
																							
																							// The music comes back on the tenth explosion, the
																							// last one in the series.
																							FlxG.playMusic("sounds/ambientTranqui.ogg");
																							mps.play();
																							
																							t.start(0.2f, 1, new IFlxTimer()
																							{
																								@Override
																								public void callback(FlxTimer Timer)
																								{
																									// Background, ship and explosions all slide to x
																									// -550 over 1 s; the eyeballs are not tweened here
																									// because they are still hidden.
																									Tween.to(bkg, TweenSprite.X, 1).target(-550).start(TweenPlugin.manager);
																									Tween.to(ship, TweenSprite.X, 1).target(-550).start(TweenPlugin.manager);
																									
																									Tween.to(x1, TweenSprite.X, 1).target(-550).start(TweenPlugin.manager);
																									Tween.to(x2, TweenSprite.X, 1).target(-550).start(TweenPlugin.manager);
																									Tween.to(x3, TweenSprite.X, 1).target(-550).start(TweenPlugin.manager);
																									
																									t.start(1, 1, new IFlxTimer()
																									{
																										@Override
																										public void callback(FlxTimer Timer)
																										{
																											// The four eyeballs enter at gaps of 1, 1, 0.9 and
																											// 0.8 s, each walking left for 5 s.
																											startEnemy(e1);
																											
																											
																											t.start(1, 1, new IFlxTimer()
																											{
																												@Override
																												public void callback(FlxTimer Timer)
																												{
																													startEnemy(e2);
																													
																													t.start(0.9f, 1, new IFlxTimer()
																													{
																														@Override
																														public void callback(FlxTimer Timer)
																														{
																															startEnemy(e3);
																															
																															t.start(0.8f, 1, new IFlxTimer()
																															{
																																@Override
																																public void callback(FlxTimer Timer)
																																{
																																	startEnemy(e4);
																																	
																																	t.start(2.2f, 1, new IFlxTimer()
																																	{
																																		@Override
																																		public void callback(FlxTimer Timer)
																																		{
																																			// Five hammer hits follow at gaps of 0.3, 0.2, 0.3
																																			// and 1 s, with shake durations growing from 0.2 s
																																			// to 0.7 s.
																																			FlxG.camera.shake(0.01f, 0.2f);
																																			sfxHammering.play(true);
																																			
																																			t.start(.3f, 1, new IFlxTimer()
																																			{
																																				@Override
																																				public void callback(FlxTimer Timer)
																																				{
																																					FlxG.camera.shake(0.01f, 0.2f);
																																					sfxHammering.play(true);
																																					
																																					t.start(.2f, 1, new IFlxTimer()
																																					{
																																						@Override
																																						public void callback(FlxTimer Timer)
																																						{
																																							FlxG.camera.shake(0.01f, 0.2f);
																																							sfxHammering.play(true);
																																							
																																							t.start(.3f, 1, new IFlxTimer()
																																							{
																																								@Override
																																								public void callback(FlxTimer Timer)
																																								{
																																									FlxG.camera.shake(0.01f, 0.5f);
																																									sfxHammering.play(true);
																																									
																																									t.start(1f, 1, new IFlxTimer()
																																									{
																																										@Override
																																										public void callback(FlxTimer Timer)
																																										{
																																											FlxG.camera.shake(0.01f, 0.7f);
																																											sfxHammering.play(true);
																																											
																																											t.start(.4f, 1, new IFlxTimer()
																																											{
																																												@Override
																																												public void callback(FlxTimer Timer)
																																												{
																																													// Only e1, e2 and e4 are sent back; e3 stays where
																																													// its walk left it.
																																													enemyReturns(e1);
																																													
																																													t.start(.3f, 1, new IFlxTimer()
																																													{
																																														@Override
																																														public void callback(FlxTimer Timer)
																																														{
																																															enemyReturns(e2);
																																															
																																															t.start(.7f, 1, new IFlxTimer()
																																															{
																																																@Override
																																																public void callback(FlxTimer Timer)
																																																{
																																																	
																																																	enemyReturns(e4);
																																																	
																																																	// After a 5 s hold the screen fades to black over
																																																	// 0.3 s, and the next timer waits the same 0.3 s so
																																																	// the switch happens on a black screen.
																																																	t.start(5f, 1, new IFlxTimer()
																																																	{
																																																		@Override
																																																		public void callback(FlxTimer Timer)
																																																		{
																																																			FlxG.fade(FlxG.BLACK, 0.3f);
																																																			
																																																			t.start(0.3f, 1, new IFlxTimer()
																																																			{
																																																				@Override
																																																				public void callback(FlxTimer Timer)
																																																				{
																																																					sfxMultiExplo.destroy();
																																																					sfxEnemyEntering.destroy();
																																																					sfxHammering.destroy();
																																																					
																																																					FlxG.switchState(new PlayStatePlatformer());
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
							});
						}
					});
				}
			});
		}
		// Runs every frame so the added sprites and groups keep updating and animating during the
		// cutscene.
		super.update();
	}

	/**
	 * Shows an explosion sprite and restarts its animation even if it is already playing, with a
	 * camera shake, a short blue flash and a restarted explosion sound.
	 */
	private void startExplosion(FlxSprite x)
	{
		x.visible = true;
		x.play("exp", true);
		FlxG.camera.shake(0.01f, 0.2f);
		FlxG.camera.flash(FlxG.BLUE, 0.03f);
		
		sfxMultiExplo.play(true);
	}

	/**
	 * Per-frame scroll step for the background in update.
	 */
	int bkgVel = 10;
	/**
	 * Shows an eyeball from zero scale, grows it to full size in 0.5 s and walks it from
	 * FlxG.width-50 to x -60 over 5 s.
	 */
	private void startEnemy(FlxSprite e)
	{
		e.visible = true;
		// A new point, so the sprite's scale starts at zero before the scale tween runs.
		e.scale = new FlxPoint(0, 0);
		sfxEnemyEntering.play(true);
	
		Tween.to(e, TweenSprite.SCALE_XY, .5f).target(1, 1).start(TweenPlugin.manager);
		Tween.to(e, TweenSprite.X, 5).target(-60).start(TweenPlugin.manager);
	}

	/**
	 * Swaps the eyeball to a taller 11x22 sheet chosen by comparing it against e1, e2 and e4, then
	 * walks it back right and shrinks it out of view near the end of the walk.
	 */
	private void enemyReturns(final FlxSprite e)
	{
		if(e.equals(e1))
		{
			e.loadGraphic("atlas/fudge.atlas:eyeball11x22_a1", true, true, 11, 22);
		}
		
		if(e.equals(e2))
		{
			e.loadGraphic("atlas/fudge.atlas:eyeball11x22_a2", true, true, 11, 22);
		}
		
		if(e.equals(e4))
		{
			e.loadGraphic("atlas/fudge.atlas:eyeball11x22_a3", true, true, 11, 22);
		}

		// The new frames are 7 pixels taller (22 vs 15), so moving up 7 keeps the bottom edge
		// where it was: from FlxG.height-26 the sprite now spans FlxG.height-33 to FlxG.height-11.
		e.y -= 7;
		e.setFacing(FlxObject.RIGHT);
		
		float vel = 5;
		// startEnemy only tweened x and scale, so y is still the value set just above.
		Tween.to(e, TweenSprite.X, vel).target(FlxG.width - 50).start(TweenPlugin.manager);
		
		// A fresh timer, so this delay does not restart t and cut off the main chain; it fires 4.1
		// s into the 5 s walk, and the 0.5 s shrink ends at 4.6 s.
		new FlxTimer().start(vel - 0.9f, 1, new IFlxTimer()
		{
			@Override
			public void callback(FlxTimer Timer)
			{
				sfxEnemyEntering.play(true);

				Tween.to(e, TweenSprite.SCALE_XY, .5f).target(0, 0).start(TweenPlugin.manager);
				// Target is FlxG.height-19, which moves the sprite down 14 pixels while it
				// shrinks.
				Tween.to(e, TweenSprite.Y, .5f).target(FlxG.height - 26 + 7).start(TweenPlugin.manager);
			}
		});
	}
}
