/*
 * A timed space section: the player's ship flies among asteroids for 30 seconds, then an ending
 * animation pulls the ship into a sprite and switches to the next scene. create builds the groups,
 * hero, HUD, asteroids, scrolling star strip and collision callbacks. The asteroids stay paused
 * until the opening message's timer callback releases them. update counts time, scrolls the stars
 * and runs the overlap and collide checks. The endSection and finishTimeout flags make sure the
 * ending starts exactly once, either after the timeout or three seconds after endSection is set
 * from outside.
 */
package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.gamepad.RmbsVirtualGamePad;
import com.tallevio.evilbones.mmm.ataques.ArmaDeFuego;
import com.tallevio.evilbones.mmm.ataques.Proyectil;
import com.tallevio.evilbones.mmm.objects.Asteroid;
import com.tallevio.evilbones.mmm.objects.FlyingShip;
import com.tallevio.evilbones.mmm.objects.TouchActionSprite;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.utils.MusicPauseSingleton;
import com.tallevio.evilbones.mmm.viviente.controlador.RmbsTouchInput;

import org.flixel.FlxEmitter;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxCamera;
import org.flixel.event.IFlxCollision;
import org.flixel.event.IFlxTimer;
import org.flixel.plugin.tweens.TweenPlugin;
import org.flixel.plugin.tweens.TweenSprite;

public class PlayStateFlyingShip extends RmbsPlayState{
	/**
	 * Chooses the music, the sprite the ship flies into, the fade colour and which state follows
	 * the ending.
	 */
	public boolean isIntro = true;
	private float elapsedTime = 0f;
	private FlxSprite lifeMeter, lifeMeterFrame, spriteBlanco, crashEntity;
	private FlxGroup heriblesGrp;
	/**
	 * Seconds, compared against elapsedTime, which sums FlxG.elapsed each frame.
	 */
	private static final int TIMEOUT = 30;
	private boolean finishTimeout = false;
	private IFlxCollision touchActionCallback, heroBulletsCallback, proyectilKillCallback;
	private MessagesProvider mp = MessagesProvider.getInstance();
	/**
	 * Once true, touched objects are still killed but their action is no longer executed, so the
	 * ship cannot be hurt while it is tweened into the crash entity.
	 */
	private boolean endingAnimation = false;
	private FlxSound sfxAlert;
	private MusicPauseSingleton mps;
	public boolean endSection = false;
	private Array<FlxSprite> starsBackground;
	
	public PlayStateFlyingShip(boolean isIntro){
		this.isIntro = isIntro;
	}
	
	@Override
	public void create(){
		FlxG.debug = false;
		FlxG.addPlugin(new TweenPlugin());
		FlxG.mobile = true;
		
		//Initialize virtual gamepad
		virtualPad = new RmbsVirtualGamePad(Constants.SPACE);
		virtualPad.setAlpha(0.8f);
		virtualPad.setDPadPositionY(20);
		virtualPad.setActionPositionY(6);

		
		// The intro starts no music here; update later starts happy.ogg only if FlxG.music already
		// exists and is inactive.
		if(!isIntro){
			FlxG.playMusic("sounds/reventadoSpace.ogg");
			FlxG.music.fadeIn(0.5f);
		}
		
		sfxAlert = new FlxSound();
		// Loaded as looping and only played in the endSection branch of update; it is destroyed
		// just before the state switch.
		sfxAlert.loadEmbedded("sounds/alert.ogg",true);
		
		bulletsGrp = new FlxGroup();
		heroBulletsGrp = new FlxGroup();
		enemyBulletsGrp = new FlxGroup();
		allBulletsGrp = new FlxGroup();
		solidBlocksGrp = new FlxGroup();
		heriblesGrp = new FlxGroup();
		movilesColisionantesGrp = new FlxGroup();
		touchActionGrp = new FlxGroup();
		hudGrp = new FlxGroup();
		timer = new FlxTimer();

		mps = MusicPauseSingleton.getInstance();
		
		// Shared debris emitter of 50 particles, handed to the hero and added to the
		// moving-collision group.
		gibs = new FlxEmitter();
		gibs.setXSpeed(-150, 150);
		gibs.setYSpeed(-200, 0);
		gibs.setRotation(-720,-720);
		gibs.gravity = 350;
		gibs.bounce = 0.5f;
		gibs.makeParticles("atlas/fudge.atlas:gib", 50, 10, true, 1);
		movilesColisionantesGrp.add(gibs);
			
		initTopMessage();
		
		//Hero
		int HEROJUMPPOWER = 10;
		int GRAVITY = 0;
		int HEROSPEED = 200;
		
		//Initialize bullets object pool
		int CANTPROYECTILES = 4;
		// Pool of four projectiles created with exists false, so they are neither updated nor
		// drawn until reused.
		for(int i= 0 ; i< CANTPROYECTILES ; i++){
			heroBulletsGrp.add(new Proyectil()).exists = false;
		}
		
		float heroPosX = 30;
		// Places the hero 25 px above the vertical centre, 30 px from the left edge.
		float heroPosY = FlxG.height / 2 - 25;
		hero = new FlyingShip(heroPosX, heroPosY, 300, HEROJUMPPOWER, HEROSPEED, GRAVITY, Constants.MAX_HEALTH, 
				new ArmaDeFuego(heroBulletsGrp, 50f), heroBulletsGrp, "atlas/fudge.atlas:spaceFlyingShip", 14, 14, null, false, null, gibs, this);
		
		//Set up the hero's movement controller
		hero.acceleration.y = 0;
		hero.setMovedor(new RmbsTouchInput(virtualPad));
		((FlyingShip) hero).updateControlSensitivity();
		
		spriteBlanco = new FlxSprite();
		spriteBlanco.makeGraphic(FlxG.width,FlxG.height, FlxG.WHITE);
		
		
		// The 37 px meter starts 18 px left of centre, so it sits almost centred; its frame is
		// drawn 9 px further left.
		float lifeMeterPosx = FlxG.width / 2 - 18f;
		float lifeMeterPosy = FlxG.height - 11;
		lifeMeter = new FlxSprite(lifeMeterPosx, lifeMeterPosy);
		lifeMeter.loadGraphic("atlas/fudge.atlas:shipLifeMeter_37x11", true, false, 37, 11);
		lifeMeter.setFrame(0);
		
		lifeMeterFrame = new FlxSprite(FlxG.width / 2 - 18f - 9, FlxG.height - 11, "atlas/fudge.atlas:spaceShipLifeBarFrame");
		hudGrp.add(lifeMeterFrame);
		hudGrp.add(lifeMeter);
		
		//aumentar el tamaño del writeTopMessage
		this.topMessage.scale.x=1.5f;
		this.topMessage.scale.y=1.5f;
		
		//Ocultar el top message cuando termine
		writeTopMessage(mp.dodgeAsteroids, 2, true, -20*2, new IFlxTimer(){
			public void callback(FlxTimer timer) {
				topMessageFlag = true;
				hudGrp.remove(topMessage);
				
				//Pasar a velocidad de 1
				heriblesGrp.setAll("pauseAsteroid", false);
				
				//Achicar el mensaje para previsualizarlo
				topMessage.scale.x=0.6f;
				topMessage.scale.y=0.6f;
				topMessage.y = 50 * 0.4f;
				
			}
		});
		
		//Land enemies init
		heriblesGrp = new FlxGroup();
		
		//Asteroid: xPos, yPos, width, height, imageName, pointsToEarn, victim(Hero Object)  
		heriblesGrp.add(new Asteroid(FlxG.width + 100 + FlxG.random() * 5, FlxG.random() * 50, 10, 9, "atlas/fudge.atlas:asteroid_small", 10, (FlyingShip)hero ));
		heriblesGrp.add(new Asteroid(FlxG.width + 100 - FlxG.random() * 5, FlxG.random() * 50, 10, 9, "atlas/fudge.atlas:asteroid_small", 10, (FlyingShip)hero ));

		heriblesGrp.add(new Asteroid(FlxG.width + 100 + FlxG.random() * 5, FlxG.random() * 50, 15, 13, "atlas/fudge.atlas:asteroid_big", 10, (FlyingShip)hero ));
		heriblesGrp.add(new Asteroid(FlxG.width + 100 - FlxG.random() * 5, FlxG.random() * 50, 15, 13, "atlas/fudge.atlas:asteroid_big", 10, (FlyingShip)hero ));
		heriblesGrp.add(new Asteroid(FlxG.width + FlxG.random() * 5, FlxG.random() * 50, 15, 13, "atlas/fudge.atlas:asteroid_big", 10, (FlyingShip)hero ));
		
		heriblesGrp.add(new Asteroid(FlxG.width + FlxG.random() * 2, FlxG.random() * 50, 10, 9, "atlas/fudge.atlas:asteroid_small", 10, (FlyingShip)hero ));
		
		heriblesGrp.add(new Asteroid(FlxG.width + 0, FlxG.random() * 50, 15, 13, "atlas/fudge.atlas:asteroid_big", 10, (FlyingShip)hero ));
		heriblesGrp.add(new Asteroid(FlxG.width + 2, FlxG.random() * 50, 10, 9, "atlas/fudge.atlas:asteroid_small", 10, (FlyingShip)hero ));
		
		// Nesting the asteroids in touchActionGrp makes the hero overlap check in update run
		// touchActionCallback on them.
		touchActionGrp.add(heriblesGrp);

		//Pausar los enemigos hasta que termine el mensaje inicial
		heriblesGrp.setAll("pauseAsteroid", true);

		//Background
		String background = "atlas/fudge.atlas:Stars_67x120";
		// Four copies of one tile laid end to end, each starting where the previous one ends;
		// update recycles them to form an endless strip.
		starsBackground = new Array<FlxSprite>();
		starsBackground.add(new FlxSprite(0, 0, background));
		starsBackground.add(new FlxSprite(starsBackground.get(0).x + starsBackground.get(0).width, 0, background));
		starsBackground.add(new FlxSprite(starsBackground.get(1).x + starsBackground.get(0).width, 0, background));
		starsBackground.add(new FlxSprite(starsBackground.get(2).x + starsBackground.get(0).width, 0, background));		
		
		// All tiles move left at 70 px/s, so they never drift apart.
		int bgSpeed = 70;
		starsBackground.get(0).velocity.x = -bgSpeed;
		starsBackground.get(1).velocity.x = -bgSpeed;
		starsBackground.get(2).velocity.x = -bgSpeed;
		starsBackground.get(3).velocity.x = -bgSpeed;
		
		//Cracking earth entity
		if(isIntro){
			crashEntity = new FlxSprite(FlxG.width, FlxG.height / 2 - 48);
			crashEntity.loadGraphic("atlas/fudge.atlas:portal_18x96",true, false, 18, 96);
			crashEntity.addAnimation("idle", new int[]{0, 1, 2, 3 ,4 ,5 ,6 ,7 ,6 ,5 ,4 ,3 ,2 ,1 ,0 }, 10, true);
			crashEntity.play("idle");
			crashEntity.kill();
		}else{
			crashEntity = new FlxSprite(FlxG.width, FlxG.height / 2 - 19);
			crashEntity.loadGraphic("atlas/fudge.atlas:earth39x39",false, false, 39, 39);
			crashEntity.kill();
		}
		
		// Order of adding sets draw order: stars at the back, then particles, asteroids, bullets,
		// crash entity, hero and the HUD on top.
		add(starsBackground.get(0));
		add(starsBackground.get(1));
		add(starsBackground.get(2));
		add(starsBackground.get(3));
		add(gibs);
		add(heriblesGrp);
		add(heroBulletsGrp);
		add(crashEntity);
		add(hero);
		add(hudGrp);
		
		
		allBulletsGrp.add(bulletsGrp);
		allBulletsGrp.add(heroBulletsGrp);
		allBulletsGrp.add(enemyBulletsGrp);

		
		//Color de fondo
		FlxG.setBgColor(0xFF000D1D);

		//Callback para la bala y el ladrillo
		proyectilKillCallback = new IFlxCollision(){
			public void callback(FlxObject proyectil, FlxObject bloque) {
				proyectil.kill();	
			}
		};
	
		//Callback para las balas del heroe y los enemigos
		heroBulletsCallback = new IFlxCollision(){
			public void callback(FlxObject proyectil, FlxObject herible) {
				if(!herible.equals(hero)){
					//Morir -> *aplicar danios al enemigo
					//Si es un asteroide, cambiarlo de direccion
					herible.hurt(((Proyectil)proyectil).getDamage());
					try{
						((Asteroid)herible).ciclar();	
					}catch(java.lang.ClassCastException exception){}
					proyectil.kill();
				}
			}
		};
		
		//interaccion con el mapeado
		touchActionCallback = new IFlxCollision(){
			// The touched object is always killed, even during the ending, and then recycled
			// through ciclar if it is an asteroid.
			public void callback(FlxObject hero, FlxObject touchAction) {
				if(!endingAnimation){
					((TouchActionSprite)touchAction).execAction(hero, touchAction);	
				}
				touchAction.kill();
				
				if(Constants.VIBRATE){
					try{
						FlxG.vibrate(70);
					}catch(Exception e){}	
				}
				
				//Si es un asteroide, cambiarlo de direccion
				try{
					((Asteroid)touchAction).ciclar();	
				}catch(java.lang.ClassCastException exception){}
				
			}
		};
	}		
	
	/**
	 * Chains tweens: the crash entity slides to the screen centre in 2 s. The ship then moves to
	 * its midpoint, spins and shrinks to zero in 1 s. Next the screen fades, and a timer switches
	 * state. It is reached at most once, from one of two branches in update.
	 */
	private void endingSectionAnimation(){
		
		endingAnimation = true;
		
		crashEntity.revive();
		
		float animationDur = 1f;
		
		Tween.to(crashEntity, TweenSprite.X, 2.0f)
		.target(FlxG.width / 2 - crashEntity.width / 2)
		.setCallback(new TweenCallback(){
		    public void onEvent (int type, BaseTween<?> source){
		    	//Bajar el volumen de la alarma y apagar la musica
		    	sfxAlert.setVolume(0.5f);
				// The 2.2 s music fade outlasts the 1 s ship tween, so the music is still fading
				// when the screen fade starts.
				FlxG.music.fadeOut(animationDur + 1.2f);
				
				//Llevar la nave hacia la entidad y desvanecerla
				Tween.to(hero, TweenSprite.XY, animationDur).target(crashEntity.getMidpoint().x,crashEntity.getMidpoint().y).start(TweenPlugin.manager);
				// Rotates to 420 degrees, a full turn plus 60.
				Tween.to(hero, TweenSprite.ANGLE, animationDur).target(420).start(TweenPlugin.manager);
				Tween.to(hero, TweenSprite.SCALE_XY, animationDur)
					.target(0.0f)
					.setCallback(new TweenCallback(){
					    public void onEvent (int type, BaseTween<?> source){
					    	
					    	//Fundido y pasar a la siguiente escena
					    	
					    	int fadeColor = FlxG.WHITE;
							if(!isIntro){
								fadeColor = FlxG.BLACK;	
							}
					    	
					    	FlxG.music.stop();
					    	// Pausing mps blocks update's music-restart check, which requires
					    	// !mps.isPaused(), so the stopped music stays silent during the fade.
					    	mps.pause();
					    	FlxG.fade(fadeColor, 1,new IFlxCamera(){
								public void callback() {
									
									// Non-intro switches almost at once; the intro waits 2 s to
									// show the fainted message in black on the white sprite.
									float sceneDelay = 0.00001f;

									//Si es la intro agregarle el sprite blanco
									if(isIntro){
										hudGrp.add(spriteBlanco);
										topMessage.setColor(FlxG.BLACK);
										topMessage.scale.x = 1.5f;
										topMessage.scale.y = 1.5f;
										writeTopMessage(mp.youFainted, 2, false, -FlxG.height/2 + topMessage.height/2);
										FlxG.camera.stopFX();
										sceneDelay = 2.0f;
									}
																		
									timer.start(sceneDelay, 1, new IFlxTimer(){

										public void callback(FlxTimer timer) {
											sfxAlert.destroy();
									    	if(isIntro){
									    		FlxG.switchState(new CutSceneState2());
									    	}else{
									    		FlxG.switchState(new FinalCutSceneState());
									    	}
											
										}
										
									});
								}
							});
					    }
					}).start(TweenPlugin.manager);
		    }
		})
		.start(TweenPlugin.manager);
	
		
	}
	
	public void update(){
		super.update();
			
		//Keep the music playing
		if(FlxG.music != null && !FlxG.music.active && !mps.isPaused()){
			try{
				if(!isIntro){
					FlxG.playMusic("sounds/reventadoSpace.ogg");	
				}else{
					FlxG.playMusic("sounds/happy.ogg");
				}
			}catch(Exception e){
				//nothing		
			}
		}

		// Timeout path: sets endSection first so this branch and the countdown never run again,
		// then hides the pad and starts the ending directly.
		if(!endSection && finishTimeout){
			endSection = true;
			
			//Ocultar el pad
			virtualPad.gamePadVisibility(false);
			
			//vibrarCelu
			if(Constants.VIBRATE){
				try{
					FlxG.vibrate(new long[]{ 0, 60, 40, 61, 35, 65 }, -1);	
				}catch(Exception e){
					//nothing
				}
			}
			
			endingSectionAnimation();
			
			((FlyingShip)hero).dontShowMessages = true;
			TheGame.mainActivity.unlockAchievement("a_pilot");
		}

		// Stops counting once either flag is set, so finishTimeout turns true at the first frame
		// where elapsedTime reaches 30.
		if(!endSection && !finishTimeout){
			//Contar hasta 30 seg, y cuando llegue ir al endsection
			elapsedTime+=FlxG.elapsed;
			if(elapsedTime >= TIMEOUT){
				finishTimeout = true;
			}
		}
		
		// Only reached when endSection was set true from outside while the countdown runs; the
		// countdown is closed here so this branch runs once, and the ending starts 3 seconds later.
		if(endSection && !finishTimeout){
			finishTimeout = true;
		
			heriblesGrp.setAll("endSection", true);
			sfxAlert.play(true);
			sfxAlert.setVolume(0.8f);
			
			this.timer.start(3, 1, new IFlxTimer(){
				public void callback(FlxTimer timer) {
					hideTopMessage();
					endingSectionAnimation();
				}
				
			});
		}

		if (!FlxG.paused){
			
			//Update gamePad
			virtualPad.update();
			
			//Handle background infinite loop
			for(FlxSprite star : starsBackground){
				if((star.x + star.width) < 0){
					
					int cantFrames = 3;
					int i = starsBackground.indexOf(star, false) + cantFrames ;
					if(i > cantFrames) i = i - (cantFrames+1);
					
					star.x = starsBackground.get(i).x + star.width;
					
					break;
				}
			}

			//Heroe y objetos tocables
			FlxG.overlap(hero, touchActionGrp, touchActionCallback);

			//Balas y enemigos
			FlxG.overlap(heroBulletsGrp, heriblesGrp, heroBulletsCallback);
			
			//Balas enemigos y balas heroe con el mapa
			FlxG.collide(allBulletsGrp, solidBlocksGrp, proyectilKillCallback);
		}	
		
	}

	/**
	 * Frame is 3 minus armed, so armed 3 shows frame 0 and armed 1 shows frame 2. At 0 the meter
	 * flickers, and below 0 it is removed from the HUD.
	 */
	public void updateLifeMeter(){
		//set Frame
		lifeMeter.setFrame(3 - ((FlyingShip)hero).armed);
		
		//Hacer parpadear la barrita si esta con el capuchon de la nave
		if(((FlyingShip)hero).armed == 0){
			lifeMeter.flicker(600);
		}else{
			if(((FlyingShip)hero).armed < 0){
				hudGrp.remove(lifeMeter);
			}
		}
	}
	
	/**
	 * The pad is drawn after the state so it always appears above the game sprites.
	 */
	public void draw(){
		super.draw();
		virtualPad.draw();
	}
	

}
