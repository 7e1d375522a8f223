/*
 * Runs a boss fight in three stages: an intro cutscene, a timed attack loop and a staged death.
 * BossTrigger calls setActive, which pans an invisible camera target from the hero to the boss and
 * back, then sets doYourThing. The next update sets the static startAttacking, shows the life bar
 * and brings a block group into the level. While both fighters live, update steps betrugerAI
 * through a timed state script, turns and accelerates the boss toward the hero, and fires on a
 * cooldown. hurt reports health to the life bar; once kill clears alive, the next update swaps the
 * block groups, and revive undoes the fight state.
 */
package com.tallevio.evilbones.mmm.objects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.PlayStatePlatformer;
import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.TheGame;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.ataques.BetrugerFireball;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.viviente.AnimationData;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;
import com.tallevio.evilbones.mmm.viviente.controlador.BetrugerAI;

import org.flixel.FlxBasic;
import org.flixel.FlxEmitter;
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

public class Betruger extends VivienteConcreto implements TouchActionSprite{
	/**
	 * Static, so every instance shares it; the constructor and revive set it false, so a new or
	 * revived boss waits for doYourThing again.
	 */
	public static boolean startAttacking = false;
	/**
	 * While justShoot is set no new shot is fired; update adds FlxG.elapsed to secsCounter until
	 * it reaches shootSecondsLimit.
	 */
	private boolean justShoot;
	private float secsCounter;
	/**
	 * One timer serves both the attack script in update and the explosion chain in kill; each step
	 * starts it again from its own callback.
	 */
	private FlxTimer aTimer = new FlxTimer();
	/**
	 * Set only at the end of the setActive cutscene, from that method's argument.
	 */
	private boolean doYourThing = false;
	private boolean taunt = false;
	/**
	 * True while no attack script is running; update clears it to start the chain, and the chain's
	 * last callback sets it back.
	 */
	private boolean startRepeatScript = true;
	/**
	 * Holds the HUD members while hudGrp is cleared and added back during the death branch.
	 */
	private FlxGroup tmpGrp = new FlxGroup();
	private FlxSound sfxDie 		= new FlxSound().loadEmbedded("sounds/betrugerDie.ogg", false, false, FlxSound.SFX);
	private FlxSound sfxHurt1 		= new FlxSound().loadEmbedded("sounds/betrugerHurt.ogg", false, false, FlxSound.SFX);
	private FlxSound sfxHurt2 		= new FlxSound().loadEmbedded("sounds/betrugerHurt2.ogg", false, false, FlxSound.SFX);
	private FlxSound sfxJump		= new FlxSound().loadEmbedded("sounds/betrugerJump.ogg", false, false, FlxSound.SFX);
	private FlxSound sfxJump2		= new FlxSound().loadEmbedded("sounds/betrugerJump2.ogg", false, false, FlxSound.SFX);
	private FlxSound sfxJump3		= new FlxSound().loadEmbedded("sounds/betrugerJump3.ogg", false, false, FlxSound.SFX);
	private FlxSound sfxShoot 		= new FlxSound().loadEmbedded("sounds/betrugerShoot.ogg", false, false, FlxSound.SFX);
	private FlxSound sfxShoot2 		= new FlxSound().loadEmbedded("sounds/betrugerShoot2.ogg", false, false, FlxSound.SFX);
	private Hero hero;
	private FlxState game;
	private BetrugerAI betrugerAI;
	/**
	 * The jump strength to restore after a pause, since update sets jumpPower to zero while
	 * paused.
	 */
	private int jumpPowerBkp;
	/**
	 * True until the fight lights come on, and again after the death swap; update needs it false
	 * together with !alive to run the death branch, so that branch runs once.
	 */
	private boolean toggleShadow;
	private FlxSound sfxMultiExplo;

	public Betruger(RmbsSpriteFactory sf, float x, float y, int runSpeed,
			int jumpPower, float dragX, float accelerationY, float maxHealth,
			Atacador atacador, FlxGroup proyectiles,
			String sprite, int spriteHeight, int spriteWidth,
			Array<AnimationData> animations, boolean hurtWhileFlickering,
			FlxSound sfxDie, FlxEmitter gibs, Hero h, FlxState g, BetrugerAI mover) {
		
		super(x, y, runSpeed, jumpPower, dragX, accelerationY, maxHealth, atacador, proyectiles, sprite,
				spriteHeight, spriteWidth, animations, hurtWhileFlickering, sfxDie, gibs,
				"atlas/fudge.atlas:betrugerFireball");
		
		hero= h;
		game= g;
		betrugerAI= mover;
		
		// Hitbox of 24 by 40, drawn 10 and 2 pixels in from the frame's corner.
		width= 24;
		height= 40;
		offset.x= 10;
		offset.y= 2;
		
		jumpPowerBkp= jumpPower;
		startAttacking = false;
		toggleShadow= true;
		
		addAnimation("idle", new int[] {  6, 5 }, 7, true);
		addAnimation("shoot", new int[] {  4,3,6}, 10, false);
		addAnimation("walk", new int[] {  6, 5}, 7, true);
		addAnimation("jump", new int[] {  2,1,0}, 10, true);
		sfxMultiExplo = new FlxSound();
		sfxMultiExplo.loadEmbedded("sounds/n_explo1.ogg");
	}
	
	@Override
	public void update() {
		// Set by setActive. This runs once on the next update: the jump animation plays and the
		// boss is turned to face LEFT.
		if (taunt) {
			taunt = false;
			play("jump");
			setFacing(LEFT);
		}

		// While paused the boss is frozen with no gravity and no jump. When play resumes, a
		// gravity that differs from accelYbkp means a pause just ended, so gravity and jumpPower
		// are restored.
		if (!FlxG.paused) {
			acceleration.x = 0;
			if (acceleration.y != accelYbkp){
				acceleration.y = accelYbkp;
				jumpPower = jumpPowerBkp;
			}
		}else{
			acceleration.x = 0;
			acceleration.y = 0;
			velocity.y= 0;
			jumpPower = 0;
		}
		
		    // Runs once per fight, after the cutscene; startAttacking stops it from repeating
		    // until revive clears it.
		    if(doYourThing &&!startAttacking){
		    	startAttacking = true;
		    	RmbsPlayState state = (RmbsPlayState)game;
				state.bossLifeBar.setBossName("BETRUGER");
				state.bossLifeBar.show();
				// hudGrp is removed and added again after appearFirstGrp so the HUD is still drawn
				// on top of the new blocks.
				state.remove(state.hudGrp);
				state.add(state.appearFirstGrp);
				state.add(state.hudGrp);
				state.solidBlocksGrp.add(state.appearFirstGrp);
			}
		    
		    if (!FlxG.paused && startAttacking && alive && hero.alive){
		    
			    if (toggleShadow){
			    	turnOnLights();
					toggleShadow = false;
				}
				
			//Movimiento
			
			if (hero.x - this.x > 0){
				betrugerAI.irDerecha = true;
			}else{
				betrugerAI.irDerecha = false;
			}
			
			// Jump when the hero is close. With width 24 and x = 100 the centre term is 88, so any
			// hero.x strictly between 66 and 110 (within 22) sets state 2.
			if(Math.abs(hero.x-(this.x-this.width/2))<(this.width/2)+10){
				betrugerAI.switchState(2);
			}
			
			// Each state restarts its looping animation only after the current one has finished,
			// so a shoot animation plays through; state 3 also waits for justShoot.
			switch(betrugerAI.currentState()){
				case 0:
					if (this.finished){
						play("walk",true);
					}
					break;
				case 1:
					if (this.finished){
						play("walk",true);
					}
					break;
				case 2:
					if (this.finished){
						play("jump",true);
					}
					break;
				case 3:
					if (this.finished && justShoot){
						play("walk");
					}
					break;
			}
				
			//SHOOT Countdown
			if (justShoot)
				secsCounter += FlxG.elapsed;
			
			// Once the summed elapsed time reaches shootSecondsLimit, the cooldown ends and the
			// counter starts again from zero.
			if (secsCounter >= shootSecondsLimit){
				justShoot = false;
				secsCounter = 0;
			}
			
				
				// Reads movedor, which the factory sets to this same betrugerAI.
				if (movedor.atacar() && !justShoot){
					atacar();
					justShoot = true;
					play("shoot",true);
				}
				
				if (movedor.saltar()){
					saltar();
				}
				
				if (movedor.moverDerecha()){
					// Faces RIGHT when moving right and LEFT when moving left. execAction uses the
					// same pair.
					this.setFacing(RIGHT);
					acceleration.x += drag.x;
				}else if (movedor.moverIzquierda()){
					this.setFacing(LEFT);
					acceleration.x -= drag.x;
				}
				
				// Attack script: states 1, 3, 1, 3 and 2 for 1.5, 2.5, 0.75, 0.375 and 0.5
				// seconds, 5.625 seconds in all. The flag is set again only in the last callback,
				// so a new cycle starts on the first update after it. The proximity check above
				// can still force state 2 in between.
				if(startRepeatScript){
					startRepeatScript = !startRepeatScript;
					betrugerAI.switchState(1);
					aTimer.start(1.5f, 1, new IFlxTimer() {
						
						@Override
						public void callback(FlxTimer Timer) {	
							betrugerAI.switchState(3);
							aTimer.start(2.5f, 1, new IFlxTimer() {
								
								@Override
								public void callback(FlxTimer Timer) {
									betrugerAI.switchState(1);
									aTimer.start(0.75f, 1, new IFlxTimer() {
										
										@Override
										public void callback(FlxTimer Timer) {
											betrugerAI.switchState(3);
											aTimer.start(0.375f, 1, new IFlxTimer() {
												
												@Override
												public void callback(FlxTimer Timer) {
													betrugerAI.switchState(2);
													aTimer.start(0.5f, 1, new IFlxTimer() {
														
														@Override
														public void callback(FlxTimer Timer) {
															startRepeatScript = !startRepeatScript;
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
    
		
			}else if(!alive && !toggleShadow){
				// Death branch. The HUD members are parked in tmpGrp so hudGrp can be emptied and
				// added back last, above dissappearFirstGrp.
				for(FlxBasic elemen: ((RmbsPlayState)game).hudGrp.members){
					tmpGrp.members.add(elemen);
				}
				
				((RmbsPlayState)game).hudGrp.clear();
				((RmbsPlayState)game).remove(((RmbsPlayState)game).hudGrp);
				((RmbsPlayState)game).remove( ((RmbsPlayState)game).appearFirstGrp);
				((RmbsPlayState)game).solidBlocksGrp.remove(((RmbsPlayState)game).appearFirstGrp);
				((RmbsPlayState)game).add(((RmbsPlayState)game).dissappearFirstGrp);
				((RmbsPlayState)game).solidBlocksGrp.add(((RmbsPlayState)game).dissappearFirstGrp);
				// Setting toggleShadow back to true keeps this branch from running on later
				// updates.
				toggleShadow = !toggleShadow;
				toggleShadow();
				
				for(FlxBasic elemen: tmpGrp.members){
					((RmbsPlayState)game).hudGrp.add(elemen);
				}
				((RmbsPlayState)game).add(((RmbsPlayState)game).hudGrp);
				
				// alive is already false here, so kill only repeats its achievement checks.
				this.kill();
				return;
			}
	}
	
	@Override
	public void kill(){
		try{
			// Achievement flags are read from saved level data, and any exception from the reads
			// or unlocks is ignored so the death still plays. extreme_godmode is checked only when
			// agm is set.
			if(LevelChanger.lvlSaved.data.get("ahxc", boolean.class).booleanValue()){
					TheGame.mainActivity.unlockAchievement("hardcore");
			}
			if(LevelChanger.lvlSaved.data.get("agm", boolean.class).booleanValue()){
					TheGame.mainActivity.unlockAchievement("godmode");
				if(LevelChanger.lvlSaved.data.get("aegm", boolean.class).booleanValue()){
							TheGame.mainActivity.unlockAchievement("extreme_godmode");
				}
			}
		}catch(Exception e){}
		
		// This guard makes the death effects run once, even though update calls kill again.
		if (alive){
			try{
				sfxDie.play(true);
			}catch(NullPointerException e){
			}
			setFrame(7);
			alive = false;
			FlxG.camera.flash(FlxG.RED);
			FlxG.camera.shake(0.01f, 1.5f);
			
			// Nine explosion sounds from one timer, each callback starting the next, at about 0,
			// 0.4, 0.8, 1.0, 1.4, 1.8, 2.0, 2.2 and 2.4 seconds.
			aTimer.start(0.001f, 1, new IFlxTimer() {
				
				@Override
				public void callback(FlxTimer Timer) {
					sfxMultiExplo.play(true);
					aTimer.start(0.4f, 1, new IFlxTimer() {
						
						@Override
						public void callback(FlxTimer Timer) {
							sfxMultiExplo.play(true);
							aTimer.start(0.4f, 1, new IFlxTimer() {
								
								@Override
								public void callback(FlxTimer Timer) {
									sfxMultiExplo.play(true);
									aTimer.start(0.2f, 1, new IFlxTimer() {
										
										@Override
										public void callback(FlxTimer Timer) {
											sfxMultiExplo.play(true);
											aTimer.start(0.4f, 1, new IFlxTimer() {
												
												@Override
												public void callback(FlxTimer Timer) {
													sfxMultiExplo.play(true);
													aTimer.start(0.4f, 1, new IFlxTimer() {
														
														@Override
														public void callback(FlxTimer Timer) {
															sfxMultiExplo.play(true);
															aTimer.start(0.2f, 1, new IFlxTimer() {
																
																@Override
																public void callback(FlxTimer Timer) {
																	sfxMultiExplo.play(true);
																	aTimer.start(0.2f, 1, new IFlxTimer() {
																		
																		@Override
																		public void callback(FlxTimer Timer) {
																			sfxMultiExplo.play(true);
																			aTimer.start(0.2f, 1, new IFlxTimer() {
																				
																				@Override
																				public void callback(FlxTimer Timer) {
																					sfxMultiExplo.play(true);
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
			
			// Removing and re-adding the boss and the hero moves them to the end of the state's
			// members, so they are drawn over the rest.
			game.remove(this);
			game.remove(hero);
			game.add(this);
			game.add(hero);
		}
	}
	
/**
 * Plays the intro cutscene; doYourThing is set to active only at its very end, after the camera is
 * back on the hero.
 */
public void setActive(final boolean active){
		
		RmbsPlayState state = (RmbsPlayState)game;
		final VivienteConcreto hero = state.hero;

		// Invisible sprite for the camera to follow; it starts at the hero so the pan begins
		// there.
		final FlxSprite dron = new FlxSprite(hero.x, hero.y);
		dron.height = hero.height;
		dron.width = hero.width;
		dron.visible = false;
		FlxG.camera.follow(dron);
		turnOnLights();
		taunt = true;
		
		((RmbsPlayState)game).virtualPad.gamePadVisibility(false);
		// The hero stays frozen and the pad hidden for the whole cutscene; both are restored in
		// the last tween callback.
		hero.acceleration.x = hero.acceleration.y = hero.velocity.x = hero.velocity.y = 0;
		hero.play("idle");
		((Hero) hero).stop = true;
		hero.x += 8;

		// sound effects
		sfxMultiExplo.play(true);
		aTimer.start(0.001f, 1, new IFlxTimer() {
			
			@Override
			public void callback(FlxTimer Timer) {
				sfxMultiExplo.play(true);
				aTimer.start(0.4f, 1, new IFlxTimer() {
					
					@Override
					public void callback(FlxTimer Timer) {
						sfxMultiExplo.play(true);
					}
				});
			}
		});

		// Sequence: a 1-second shake, a 1.5-second tween of dron to the boss, a shoot sound, a
		// 0.8-second wait, then a 1.3-second tween back.
		FlxG.camera.shake(0.003f, 1, new IFlxCamera() {
			@Override
			public void callback() {
				final float vel = 1.5f;
				// x and y here are the boss's own position, read when the shake ends.
				Tween.to(dron, TweenSprite.XY, vel).target(x,y).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						try{
							sfxShoot2.play(true);
						}catch(NullPointerException e){
						}
						new FlxTimer().start(0.8f, 1, new IFlxTimer() {

							@Override
							public void callback(FlxTimer Timer) {
								// Targets hero.x and hero.y as they are when this tween is built.
								Tween.to(dron, TweenSprite.XY, 1.3f).target(hero.x,hero.y).setCallback(new TweenCallback() {
									@Override
									public void onEvent(int type, BaseTween<?> source) {
										((RmbsPlayState)game).virtualPad.gamePadVisibility(true);
										((Hero) hero).stop = false;
										FlxG.camera.follow(hero);
										doYourThing= active;
									}
								}).start(TweenPlugin.manager); // tween back to the hero
							}
						});
					}
				}).start(TweenPlugin.manager);// end of tween	
			}
		});
	}
	
	@Override
	public void revive(){
		// Clears the fight flags so update waits for a new setActive before attacking.
		startAttacking = false;
		doYourThing = false;
		PlayStatePlatformer.bossTriggered = false;
		// Health is reset to a fixed BETRUGER_HEALTH, not to maxHealth.
		this.health = Constants.BETRUGER_HEALTH;
		((RmbsPlayState)game).bossLifeBar.resetLifeBar();
		((RmbsPlayState)game).bossLifeBar.hide();
		((RmbsPlayState)game).solidBlocksGrp.remove(((RmbsPlayState)game).appearFirstGrp);
		// Flips the HUD layers back; toggleShadow is set true so the first attacking update of the
		// next fight calls turnOnLights again.
		toggleShadow();
		toggleShadow = true;
		super.revive();
	}
	
	@Override
	public void hurt(float Damage){
		if (alive){
			super.hurt(Damage);
			((RmbsPlayState)game).bossLifeBar.updateLifeBar(this.health);
			try{
				// FlxG.random() is below 1, so the cast gives 0 or 1 with equal odds.
				if((int) (FlxG.random()*2) == 1)
					sfxHurt1.play(true);
				else
					sfxHurt2.play(true);
			}catch(NullPointerException e){
			}
		}
	}
	
	@Override
	public void atacar(){
		try{
		if (!FlxG.paused){
			((BetrugerFireball)this.atacador).atacar(this.getMidpoint(), new FlxPoint(hero.x, hero.y));
			play("shoot", true);
			int s =(int) (FlxG.random()*2);
			if (s == 0)
				sfxShoot.play(true);
			else
				sfxShoot2.play(true);
		}
			
		}catch(NullPointerException e){
		}
	}
	
	@Override
	public void saltar(){
		// jump sound only when not already moving vertically
		if ((int)velocity.y == 0){
			try{
				// Picks one of three jump sounds; super.saltar runs after this whether or not a
				// sound played.
				int s =(int) (FlxG.random()*3);
		
				switch (s) {
				case 0:
					sfxJump3.play(true);
					break;
				case 1:
					sfxJump.play(true);
					break;
				case 2:
					sfxJump2.play(true);
					break;	
				}
			}catch(Exception e){
			}
		}
		super.saltar();
	}
	
	/**
	 * Flips both HUD layers, so two calls restore them; turnOnLights instead forces the unshadowed
	 * layer on.
	 */
	private void toggleShadow(){
		((PlayStatePlatformer)game).hudWithShadow.visible = !((PlayStatePlatformer)game).hudWithShadow.visible;
		((PlayStatePlatformer)game).hudWithOutShadow.visible = !((PlayStatePlatformer)game).hudWithOutShadow.visible;
	}
	
	private void turnOnLights(){
		((PlayStatePlatformer)game).hudWithShadow.visible = false;
		((PlayStatePlatformer)game).hudWithOutShadow.visible = true;
	}
	

	@Override
	public void execAction(FlxObject hero, FlxObject me) {
		if(alive){
			// Off the ship, any contact hurts the hero with the boss's attack damage.
			if (!((Hero) hero).onShip) {
				hero.hurt(((VivienteConcreto) me).getAtacador().getDamage());
			} else {

				float hMidpoint = hero.getMidpoint().x;
				float eMidpoint = me.getMidpoint().x;

				// && binds tighter than ||. The hero hits the boss when on its right facing LEFT,
				// or on its left facing RIGHT. Any other ship contact hurts the hero.
				if ((hMidpoint > eMidpoint)
						&& (((FlxSprite) hero).getFacing() == LEFT)
						|| (hMidpoint < eMidpoint)
						&& (((FlxSprite) hero).getFacing() == RIGHT)) {
					try {
						me.hurt(((VivienteConcreto) hero).getAtacador().getDamage());
					} catch (NullPointerException e) {
						// A hero with no atacador still deals 10 damage.
						me.hurt(10F);
					}
				} else {
					try {
						hero.hurt(((VivienteConcreto) me).getAtacador().getDamage());
					} catch (NullPointerException e) {
					}
				}
			}
		}		
	}

}
