/*
 * Plays an opening cutscene built from chained timers and tweens. The hero grows in and walks
 * left, cientist walks right, and globo shows with typed dialog text. When the text's callback
 * fires, cientist walks back, the hero spins onto the ship and shrinks away, then camera shake,
 * staggered explosions and the ship's takeoff follow before a fade switches to
 * PlayStateFlyingShip. Each stage starts the next from its own callback, so the order is fixed by
 * nesting rather than by update, which only keeps the music going and passes taps to the text.
 */
package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.utils.RmbsText;

import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxPoint;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxText;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxCamera;
import org.flixel.event.IFlxTimer;
import org.flixel.plugin.tweens.TweenPlugin;
import org.flixel.plugin.tweens.TweenSprite;

public class CutSceneState1 extends FlxState {	
	
	FlxSprite bkg;
	FlxSprite cientist;
	FlxSprite hero;
	FlxSprite globo;
	RmbsText text;
	MessagesProvider mp;
	/**
	 * t and t2 drive two parallel chains: t runs the hero and the explosion sequence, t2 runs
	 * cientist and the final fade.
	 */
	FlxTimer t;
	FlxTimer t2;
	FlxText skip;
	FlxSound sfxEx1;
	FlxSound sfxEx2;
	FlxSound sfxTakeOff;
	FlxSound sfxLongBurp;
	FlxSprite ship;
	FlxSprite x1;
	FlxSprite x2;
	FlxSprite x3;
	FlxGroup xGrp;
	
	public void create()
	{
		FlxG.playMusic("sounds/happy.ogg");	
		mp=MessagesProvider.getInstance();
		
		xGrp= new FlxGroup();
		
		t= new FlxTimer();
		t2= new FlxTimer();
		
		globo= new FlxSprite(4,4,"atlas/fudge.atlas:globo");
		globo.visible=false;
		text = new RmbsText(5, 3,FlxG.width, 0.03f);
		text.setText(mp.cientistDialog);
		text.visible=false;
		text.setAlignment("left");
		text.setFormat("fonts/alterebro-pixel-font.ttf",16f);
		
		
		 sfxEx1= new FlxSound();
		 sfxEx2= new FlxSound();
		 sfxTakeOff= new FlxSound();
		 sfxLongBurp= new FlxSound();
		 
		 sfxEx1.loadEmbedded("sounds/n_explo1.ogg");
		 sfxEx2.loadEmbedded("sounds/n_explo2.ogg");
		 sfxTakeOff.loadEmbedded("sounds/n_shipTakeOff.ogg");
		 sfxLongBurp.loadEmbedded("sounds/n_longBurp.ogg");
		
		// Registered before cientist, skip and the explosion sprites are assigned; the callback
		// only reads them when invoked, so they must be created before the dialog can finish.
		text.setCallback(new RmbsText.RmbsTextCallback() {
			
			@Override
			public void callback() {
				text.visible=false;	
				globo.visible=false;
				skip.visible=false;
				cientist.play("walk");
				cientist.setFacing(FlxObject.LEFT);
				// Sends cientist back to x 22, its starting x, and restores frame 7, the frame it
				// was created with.
				Tween.to(cientist, TweenSprite.X, 1).target(22).setCallback(new TweenCallback() {
					
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						cientist.setFrame(7);
						
					}
				}).start(TweenPlugin.manager);	
				
				t.start(0.3f, 1, new IFlxTimer() {
					
					@Override
					public void callback(FlxTimer Timer) {
						float vel=1;
						// Both tweens last vel = 1 second, so the 360-degree spin ends just as the
						// hero reaches (104, 69), the ship's position, where the shrink starts.
						Tween.to(hero, TweenSprite.ANGLE, vel).target(360).start(TweenPlugin.manager);	
						Tween.to(hero, TweenSprite.XY, vel).target(104, 69).setCallback(new TweenCallback() {
							
							@Override
							public void onEvent(int type, BaseTween<?> source) {
								Tween.to(hero, TweenSprite.SCALE_XY, 0.3f).target(0,0).setCallback(new TweenCallback() {								
									
									@Override
									public void onEvent(int type, BaseTween<?> source) {
										// The explosion stage begins 1.5 s after the hero has
										// scaled to zero.
										t.start(1.5f, 1, new IFlxTimer() {											
											@Override
											public void callback(FlxTimer Timer) {	
												//EXPLO!
												FlxG.camera.shake(0.01f, 1.5f,new IFlxCamera() {
													
													@Override
													public void callback() {
														FlxG.camera.shake(0.003f, 1);
												
														
													}
												});
												
												sfxLongBurp.play(true);
												// Counted from the shake's start: x1 at 1.0 s, x2 at
												// 1.2 s, then x3 and the takeoff at 1.7 s, when the
												// ship tweens to y -50, above the top edge.
												t.start(1f, 1, new IFlxTimer() {													
													@Override
													public void callback(FlxTimer Timer) {
														x1.visible=true;	
														x1.play("exp",true);
														sfxEx1.play(true);
														t.start(0.2f, 1, new IFlxTimer() {															
															@Override
															public void callback(FlxTimer Timer) {
																x2.visible=true;
																x2.play("exp",true);
																sfxEx2.play(true);
																t.start(0.5f, 1, new IFlxTimer() {																	
																	@Override
																	public void callback(FlxTimer Timer) {
																		x3.visible=true;
																		x3.play("exp",true);
																		sfxEx1.play(true);
																		sfxTakeOff.play(true);
																		Tween.to(ship, TweenSprite.Y, 0.5f).target(-50).start(TweenPlugin.manager);
																		
																	}
																});
																
															}
														});														
														
													}
												});
												// Runs beside the t chain: the fade starts at 2.3 s,
												// 0.6 s after x3, and its 0.5 s runs to 2.8 s before
												// the sounds are destroyed and the state switches.
												t2.start(2.3f, 1, new IFlxTimer() {													
													@Override
													public void callback(FlxTimer Timer) {		
														FlxG.camera.fade(FlxG.BLACK, 0.5f,new IFlxCamera() {
															
															@Override
															public void callback() {
																sfxEx1.destroy();
																sfxEx2.destroy();
																sfxTakeOff.destroy();
																sfxLongBurp.destroy();
																FlxG.switchState(new PlayStateFlyingShip(true));
																
															}
														});	
														
														
														
													}
												});
												
											}
										});
									}
								}).start(TweenPlugin.manager);	
							}
						}).start(TweenPlugin.manager);	
						

					} 
				});
				
			}
		});
		
		
		bkg=new FlxSprite(0, 0,"atlas/fudge.atlas:cutscene1Oscurecida");	
		
		ship=new FlxSprite(104, 69,"atlas/fudge.atlas:spaceFlyingShip");
		ship.angle=-90;
		
		
		hero = new FlxSprite(179, 93);
		hero.loadGraphic("atlas/fudge.atlas:hero8x8", true, true, 8, 8);
		hero.setFacing(FlxObject.LEFT);
		// Scale 0 grows to 1 over 1 s, matching startRunning, so the hero is full size when it
		// starts walking.
		hero.scale=new FlxPoint(0, 0);
		hero.addAnimation("walk", new int[]{1,2,3,4}, 10,true);
		
		Tween.to(hero, TweenSprite.SCALE_XY, 1).target(1,1).start(TweenPlugin.manager);			
		
		float startRunning=1;
		// Hero walks from x 179 to 89 in 1.8 s, from 1.0 s to 2.8 s, and text writing starts 1 s
		// later at 3.8 s.
		t.start(startRunning, 1, new IFlxTimer() {			
			@Override
			public void callback(FlxTimer Timer) {
				hero.play("walk");	
				float vel=1.8f;
				Tween.to(hero, TweenSprite.X, vel).target(89).setCallback(new TweenCallback() {
					
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						hero.setFrame(0);
						t.start(1, 1, new IFlxTimer() {							
							@Override
							public void callback(FlxTimer Timer) {
								text.visible=true;
								globo.visible=true;
								text.startWriting();	
								
								
							}
						});
				}
			}).start(TweenPlugin.manager);	
			}
		});

		cientist = new FlxSprite(22, 93);
		cientist.loadGraphic("atlas/fudge.atlas:cientist5x8", true, true, 5, 8);
		cientist.setFrame(7);
		cientist.addAnimation("walk", new int[]{1,2,3,4}, 10,true);
		
		
		// Starts 0.5 s after the hero: cientist walks from x 22 to 79 between 1.5 s and 2.5 s, and
		// at 3.5 s shows text and globo, though only the hero's chain calls startWriting, at 3.8
		// s.
		t2.start(startRunning+0.5f, 1, new IFlxTimer() {			
			@Override
			public void callback(FlxTimer Timer) {
				cientist.play("walk");	
				float vel=1;
				Tween.to(cientist, TweenSprite.X, vel).target(79).setCallback(new TweenCallback() {
					
					@Override
					public void onEvent(int type, BaseTween<?> source) {				
						cientist.setFrame(0);	

						t2.start(1, 1, new IFlxTimer() {							
							@Override
							public void callback(FlxTimer Timer) {
								text.visible=true;
								globo.visible=true;
								
								t2.start(2, 1, new IFlxTimer() {		
									@Override
									public void callback(FlxTimer Timer) {										
										
									}
								});
								
							}
						});								
													
				} 
				
			}).start(TweenPlugin.manager);	
	}
});
		
		// Placed 27 px from the right edge and 10 px from the bottom; update reveals it once the
		// text has completed.
		skip=new FlxText(FlxG.width-27, FlxG.height-10, 30);
		skip.setAlignment("left");
		skip.setFormat("fonts/alterebro-pixel-font.ttf",14f);		
		skip.scale.x =skip.scale.y=0.8f;
		skip.setText(mp.skipTxt);	
		skip.visible=false;	
		
		//EXPLO
		x1= new FlxSprite(105, 78);
		x2= new FlxSprite(95, 77);
		x3= new FlxSprite(85, 75);
		
		x1.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
		x1.addAnimation("exp", new int[]{0,1,2,3}, 10,false);		
		x2.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
		x2.addAnimation("exp", new int[]{0,1,2,3}, 10,false);
		x3.loadGraphic("atlas/fudge.atlas:explosion32x32", true, false, 32, 32);
		x3.addAnimation("exp", new int[]{0,1,2,3}, 10,false);
		
		x1.visible=false;
		x2.visible=false;
		x3.visible=false;
		
		xGrp.add(x1);
		xGrp.add(x2);
		xGrp.add(x3);
		
		// Add order is draw order: background first, globo and text above the sprites and
		// explosions, skip on top.
		add(bkg);		
		add(ship);
		add(hero);		
		add(cientist);
		add(xGrp);
		add(globo);	
		add(text);
		add(skip);
	}

	public void update()
	{
		super.update();
		//Avoid sound to stop
		if(FlxG.music!=null&&!FlxG.music.active){
			try {
				FlxG.playMusic("sounds/happy.ogg");	
			} catch (Exception e) {
				
			}
		}
		
		// Taps reach the text only while globo shows, from 3.5 s until the text callback hides it.
		if (globo.visible && FlxG.mouse.justPressed()) {
			text.screenPressed();
		}	
		
		
		// Once the callback hides globo this stays false, so skip, hidden there too, is not shown
		// again.
		if (text.completed()&&globo.visible) {

			skip.visible=true;		
		}

	}
	
}
