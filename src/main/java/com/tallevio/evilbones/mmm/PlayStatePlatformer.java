/*
 * Runs one platformer level: create builds the object groups, virtual pad, camera drone, sprite
 * factory and level, then wires the collision and timer callbacks. Each update restarts stalled
 * music, then takes one of two paths. While the hero lives and the game is not paused, it
 * refreshes HUD counters, unpowers cells, opens laser doors and runs overlap and collision checks.
 * Once the hero dies, it plays a one-time death sequence, then either switches to game over or
 * revives the hero. The flags checkLaserDoor, diedMsgFuse and diedMsgOver carry these steps across
 * frames, and draw paints the virtual pad over the state.
 */
package com.tallevio.evilbones.mmm;

import aurelienribon.tweenengine.Tween;

import com.tallevio.evilbones.gamepad.RmbsVirtualGamePad;
import com.tallevio.evilbones.mmm.ataques.Proyectil;
import com.tallevio.evilbones.mmm.objects.BossTrigger;
import com.tallevio.evilbones.mmm.objects.Enemy;
import com.tallevio.evilbones.mmm.objects.GameObjects;
import com.tallevio.evilbones.mmm.objects.GunPowerUp;
import com.tallevio.evilbones.mmm.objects.Hero;
import com.tallevio.evilbones.mmm.objects.InGameTextBox;
import com.tallevio.evilbones.mmm.objects.LaserDoor;
import com.tallevio.evilbones.mmm.objects.LevelChanger;
import com.tallevio.evilbones.mmm.objects.PowerCell;
import com.tallevio.evilbones.mmm.objects.RmbsSpriteFactory;
import com.tallevio.evilbones.mmm.objects.TouchActionSprite;
import com.tallevio.evilbones.mmm.objects.WalkingEnemy;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MusicPauseSingleton;
import com.tallevio.evilbones.mmm.utils.RmbsCameraDrone;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import java.util.Iterator;
import java.util.Map;

import org.flixel.FlxEmitter;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxSave;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxText;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxCollision;
import org.flixel.event.IFlxTimer;
import org.flixel.plugin.tweens.TweenPlugin;
import org.flixel.plugin.tweens.TweenSprite;
import org.flixel.ui.FlxTextExt;

public class PlayStatePlatformer extends RmbsPlayState{
	
	/**
	 * Static, so both sounds are loaded once when the class loads and are shared by every instance
	 * of the state.
	 */
	private static final FlxSound sfxLazerDown = new FlxSound().loadEmbedded("sounds/explotion.ogg",false,false,FlxSound.SFX);
	private static final FlxSound dieMusic = new FlxSound().loadEmbedded("sounds/diemusicshort.ogg",false,false,FlxSound.MUSIC);

	private static final float DIED_MSG_TIME = 3f;
	
	private FlxSprite heroDie;
	private FlxSprite blackSprite; //HUD
	/**
	 * diedMsgFuse is true until the first dead frame runs the death setup, which clears it; it is
	 * set back when the message ends, so the setup runs once per death. diedMsgOver is raised by
	 * diedMsgOverCallback.
	 */
	private boolean diedMsgOver,diedMsgFuse;
	private IFlxTimer diedMsgOverCallback;
	
	private RmbsSpriteFactory spriteFactory;
	
	private IFlxCollision proyectilKillCallback,enemyBulletsCallback,heroBulletsCallback,touchActionCallback;
	
	/**
	 * Last lives value shown, so the label text is only rewritten when the hero's count changes.
	 */
	private int heroLivesCounter;
	
	/**
	 * Hero position saved when the camera drone leaves for a door; the drone flies back here and
	 * the hero is put back here.
	 */
	private float heroXdron,heroYdron;
	
	/**
	 * Set when a cell goes unpowered, and again after a door is opened, so doors left unchecked
	 * that frame are checked on the next one.
	 */
	private boolean checkLaserDoor = false;
	
	/**
	 * Static and reset to false in create; the first BossTrigger overlap sets it, and later
	 * BossTrigger overlaps are then ignored.
	 */
	public static boolean bossTriggered;
	
	private MusicPauseSingleton mps;
	
	private LevelChanger lvlChanger;
	public int lvl;
	
	/**
	 * Saved at death so that only what was visible before is shown again on revive.
	 */
	private boolean wasShowingGunIcon;
	private boolean wasShowingHudWithoutShadow;
	
	public FlxSprite hudWithShadow = new FlxSprite(0, 0, "atlas/fudge.atlas:fullHud");
	public FlxSprite hudWithOutShadow = new FlxSprite(0, 0, "atlas/fudge.atlas:lightHud");
	
	final FlxSave prefs = new FlxSave();
	
	@Override
	public void create() {
		FlxG.debug = false;
		FlxG.addPlugin(new TweenPlugin());
		hudWithOutShadow.visible = false;
		prefs.bind("mmm.pref");
		
		FlxG.mobile = true;
		
		virtualPad = new RmbsVirtualGamePad(Constants.PLATFORMER);
		virtualPad.setAlpha(0.80f);
		virtualPad.setDPadPositionY(20f);
		virtualPad.setActionPositionY(6f);
		dron = new RmbsCameraDrone(Constants.DRON_SPEED);
		
		bulletsGrp = new FlxGroup();
		bossGrp = new FlxGroup();
		heroBulletsGrp = new FlxGroup();
		enemyBulletsGrp = new FlxGroup();
		allBulletsGrp = new FlxGroup();
		solidBlocksGrp = new FlxGroup();
		heriblesGrp = new FlxGroup();
		movilesColisionantesGrp = new FlxGroup();
		touchActionGrp = new FlxGroup();
		hudGrp = new FlxGroup();
		dissappearFirstGrp = new FlxGroup();
		appearFirstGrp = new FlxGroup();
		
		mps = MusicPauseSingleton.getInstance();
				
		topMessage = new FlxText(0, 20, FlxG.width);
		topMessage.setFormat("fonts/04B_03__.TTF", 16);
		topMessage.setAlignment("center");
		topMessage.scale.x = topMessage.scale.y = 0.6f;
		timer = new FlxTimer();
		diedMsgOver = false;
		diedMsgFuse = true;
		bossTriggered = false;
		
		FlxG.flash(FlxG.BLACK,0.2f);
		//---------
		
		spriteFactory = new RmbsSpriteFactory(	enemyBulletsGrp,	heriblesGrp,
												touchActionGrp,		solidBlocksGrp,
												movilesColisionantesGrp,
												bossGrp,
												this);
		
		// lvl is passed here, so it must be set before create runs.
		GameObjects go = new GameObjects(this, objectsHashMap, virtualPad, spriteFactory);
		lvlChanger = new LevelChanger(true, this, go, lvl, hudWithShadow, hudWithOutShadow);
		
		// heroDie is only added to the state when the hero dies.
		heroDie = spriteFactory.getHeroDie();
		
		// Full-screen black sprite kept at alpha 0 in the HUD and faded in on death.
		blackSprite = new FlxSprite(0, 0);
		blackSprite.makeGraphic(FlxG.width, FlxG.height);
		blackSprite.fill(FlxG.BLACK);
		blackSprite.setAlpha(0);
		hudGrp.add(blackSprite);
		
		gibs = new FlxEmitter();
		gibs.setXSpeed(-150,150);
		gibs.setYSpeed(-200,0);
		gibs.setRotation(-720,-720);
		gibs.gravity = 350;
		gibs.bounce = 0.5f;
		gibs.makeParticles("atlas/fudge.atlas:gib",50,10,true,0);
		
		dialogMsg = new FlxTextExt(0, 0);
		dialogMsg.kill();
		
		heroSpaceShip = new FlxSprite();
		
		textDialogs = new InGameTextBox(null, 0f, 0f, 0f, 0, 0, gameObjs, hudGrp, touchActionGrp);
		
		// Must run before the hero reads below, which take the hero from the loaded level.
		lvlChanger.firstLevel();
		
		// Holding the three bullet groups lets one collide call against solid blocks handle every
		// bullet.
		allBulletsGrp.add(bulletsGrp);
		allBulletsGrp.add(heroBulletsGrp);
		allBulletsGrp.add(enemyBulletsGrp);
		
		FlxG.setBgColor(0xff000D1D);
		
		// Cached so update only touches the life meter and lives label when these values change.
		heroHealth = hero.health;
		heroLivesCounter = ((Hero)hero).vidas;
	
		// A projectile hitting a solid block is killed; the block is left as is.
		proyectilKillCallback = new IFlxCollision() {
			@Override
			public void callback(FlxObject proyectil, FlxObject bloque) {
				proyectil.kill();
			}
		};
		// Members of enemyBulletsGrp are cast to Proyectil; the hit target loses that projectile's
		// damage and the projectile is killed.
		enemyBulletsCallback = new IFlxCollision() {
			@Override
			public void callback(FlxObject proyectil, FlxObject herible) {
				herible.hurt(((Proyectil)proyectil).getDamage()); //TODO diferenciar tipo de proyectil o agresor
				proyectil.kill();
			}
		};
		heroBulletsCallback = new IFlxCollision() {
			@Override
			public void callback(FlxObject proyectil, FlxObject herible) {
				// When the target is the hero, nothing happens and the projectile keeps flying.
				if(!herible.equals(hero)){ // evita que el heroe se dañe con sus propios proyectiles
					herible.hurt(((Proyectil)proyectil).getDamage()); //TODO diferenciar tipo de proyectil o agresor
					proyectil.kill();
				}
			}
		};
		touchActionCallback = new IFlxCollision() {
			@Override
			public void callback(FlxObject hero, FlxObject touchAction) {
				// Any other touch action runs every time it overlaps; a BossTrigger runs only
				// while bossTriggered is false, and sets it first.
				if(!(touchAction instanceof BossTrigger && bossTriggered == true)){
					if(touchAction instanceof BossTrigger) bossTriggered = true;
					((TouchActionSprite)touchAction).execAction(hero,touchAction);
					if(touchAction instanceof GunPowerUp){
						// After a GunPowerUp acts, the gun meter is redrawn from the hero's
						// attacker damage.
						updateGunPowerMeter(gunPowerMeter,((VivienteConcreto)hero).getAtacador().getDamage());
					}
				}
			}
		};
		diedMsgOverCallback = new IFlxTimer() {
			@Override
			public void callback(FlxTimer Timer) {
				diedMsgOver = true;
			}
		};
	}	
	
	@Override
	public void update(){
		// Restarts the first track when music exists but has stopped, unless MusicPauseSingleton
		// says it is paused; exceptions from playMusic are ignored.
		if((FlxG.music != null)&&(!FlxG.music.active)&&(!mps.isPaused())){
			try {
				FlxG.playMusic(LevelChanger.musicPath[0]);
			} catch (Exception e) {
				//Sometimes this exception appears
			}
		}
		
		virtualPad.update();
		
		super.update();
		
		if(hero.alive){
			if(!FlxG.paused){
				/*LO QUE SIGUE SE EJECUTA SÓLO DEL JUEGO NO MUERTO Y NO PAUSADO*/
				
				//Si la salud actual del personaje ha cambiado -> actualizar la barra de "lifeMeter"
				if (heroHealth != hero.health){
					// Health is turned into a share of maxHealth. Example: maxHealth 100 and
					// health 60 give 60, which is at least 50 but under 75, so frame 2.
					updateMeter(lifeMeter,hero.maxHealth*hero.health/100,hero.maxHealth); //TODO, parte del medidor podría ser un método en heri
					heroHealth=hero.health;
				}
				
				if (heroLivesCounter != ((Hero)hero).vidas) {
					heroLivesCounter=((Hero)hero).vidas;
					livesCounter.setText(String.valueOf(((Hero)hero).vidas));
				}
				
				if (heroShipPieces != ((Hero)hero).shipPieces){
					heroShipPieces= ((Hero)hero).shipPieces;
					// Keeps the total after the slash in the current text, so "2/5" becomes "3/5"
					// when pieces reach 3; the text must already contain a slash.
					shipPiecesCounter.setText(String.valueOf(((Hero)hero).shipPieces)+"/"+shipPiecesCounter.getText().split("/")[1]);
				}
				
				// Each cell that lost power is switched to the red image and dropped from
				// celdasInGame, and the door check is flagged.
				for(PowerCell cell:celdasInGame){
					if(!cell.isPowered()){
						cell.apagar("objects/objects.pack:redCell");
						celdasInGame.removeValue(cell, true); //todo: seguramente remover de la lista mientras iteras por ella sea mala idea (y con removevalue estas comprobando todos los elementos de la lista cada vez),solución??
						checkLaserDoor = true;
					}
				}
				
				if (checkLaserDoor){
					checkLaserDoor = false;
					// A door opens when no cell left in celdasInGame has a powerslaser equal to
					// the door's key.
					for(Iterator<Map.Entry<String, LaserDoor>> it = laserDoorsInGame.entrySet().iterator(); it.hasNext(); ) {
					    Map.Entry<String, LaserDoor> pair = it.next();
					    
					    String currentlaserDoor = pair.getKey();
					    
						boolean hayCeldasPowereando = false;
						for (PowerCell cell:celdasInGame){
							if (cell.powerslaser.equals(currentlaserDoor)){
								hayCeldasPowereando = true;
								break;
							}
						}
							
						//Hay que comprobar que no la estoy apagando ya
						if ((!hayCeldasPowereando)&&(!FlxG.paused)) {
							// An off-screen door gets a short scene: the hero is frozen, the game
							// paused, the pad hidden, and the camera follows the drone to the
							// door. Because FlxG.paused is now true, other doors fail the test
							// above this frame. Because update skips this block while paused, this
							// door is not triggered again before the drone returns.
							if(!laserDoorsInGame.get(currentlaserDoor).laserFragments.get(0).onScreen()){
								((Hero)hero).paralise=true; //inmoviliza al heroe mientras la camara enfoca la puerta
								// Integer half of the fragment count, e.g. 5 fragments give index
								// 2, so the drone aims at the door's middle.
								int middleFragment = laserDoorsInGame.get(currentlaserDoor).laserFragments.size/2;
								heroXdron = hero.x;
								heroYdron = hero.y;
								FlxG.paused = true;
								virtualPad.gamePadVisibility(false);
								// Removing and re-adding moves the drone to the end of the state's
								// members.
								remove(dron);
								add(dron);
								
								FlxG.camera.follow(dron);
								
								dron.move(heroXdron,heroYdron,laserDoorsInGame.get(currentlaserDoor).laserFragments.get(middleFragment).x, laserDoorsInGame.get(currentlaserDoor).laserFragments.get(0).y,
								new RmbsCameraDrone.RmbsCameraDronCallback() {
											@Override
											public void dronArrived() {
												// 0.5 s after arrival the door is killed and the
												// sound plays; 0.7 s later the drone flies back. On
												// its return the camera follows the hero again, the
												// door entry is removed, the game is unpaused, the
												// hero is restored, and checkLaserDoor is set so the
												// remaining doors are checked.
												timer.start(0.5f, 1,
													new IFlxTimer() {
														@Override
														public void callback(FlxTimer Timer) {
														    laserDoorsInGame.get(currentlaserDoor).kill();
														    
														    // A NullPointerException from playing the sound is
														    // ignored, so the door scene still goes on.
														    try{sfxLazerDown.play(true);}
														    catch (NullPointerException e){}
														    
														    timer.start(0.7f, 1,
													    		new IFlxTimer() {
																	@Override
																	public void callback(FlxTimer Timer) {
																		dron.move(	dron.x,dron.y,heroXdron,heroYdron,
																					new RmbsCameraDrone.RmbsCameraDronCallback() {
																						@Override
																						public void dronArrived() {
																						  	FlxG.camera.follow(hero);
																							laserDoorsInGame.remove(currentlaserDoor);
																						  	FlxG.paused = false;
																						  	checkLaserDoor = true;
																						  	hero.x=heroXdron;
																						  	hero.y=heroYdron;
																						  	((Hero)hero).paralise = false;
																						  	virtualPad.gamePadVisibility(true);
																						}
																					}
																		);
																	}
														    	}
														    );
														}
													}
												);
												
											}
										}
								);
							}else{
								// A door already on screen is opened at once, with no camera
								// scene.
								laserDoorsInGame.get(currentlaserDoor).kill();
								laserDoorsInGame.remove(currentlaserDoor);
								// Removing the entry makes the next it.next() throw
								// ConcurrentModificationException, so the rest of the doors are
								// checked on the next frame.
								checkLaserDoor = true;
								break; //si el bucle sigue no funciona el iterator (concurrent modification)
							}
						}
					}
				}
				
				//Comprueba SOLAPAMIENTOS (por ranking de ejecución)
				FlxG.overlap(hero, touchActionGrp, touchActionCallback);
				FlxG.overlap(heroBulletsGrp, heriblesGrp, heroBulletsCallback);
				FlxG.overlap(enemyBulletsGrp, hero, enemyBulletsCallback);
				
				//Comprueba COLISIONES (por ranking de ejecución)
				FlxG.collide(allBulletsGrp, solidBlocksGrp, proyectilKillCallback);
				FlxG.collide(movilesColisionantesGrp, solidBlocksGrp);
			}
		}else{/*LO QUE SIGUE SE EJECUTA SÓLO SI EL JUEGO ESTÁ MUERTO*/

			// First dead frame: music is paused, enemies frozen, and the death countdown started.
			if(diedMsgFuse){
				FlxG.music.pause();
				mps.pause();
				try{dieMusic.play(true);}
				catch (NullPointerException e){}
				Enemy.freezed=true;
				// The shared timer is stopped first, so whatever it was running is replaced by the
				// countdown.
				timer.stop();
				timer.start(DIED_MSG_TIME, 1, diedMsgOverCallback);
				diedMsgFuse = false;
				heroDie.setAlpha(0);
				heroDie.play("die");
				// Centres heroDie on screen; scroll factor 0 keeps it fixed against camera
				// movement.
				heroDie.x = FlxG.width / 2 - heroDie.width / 2;
				heroDie.y = FlxG.height / 2 - heroDie.height / 2;
				heroDie.scrollFactor.x = 0;
				heroDie.scrollFactor.y = 0;
				this.add(heroDie);
				
				//Escondo los elementos del HUD y de los botones
				lifeMeter.visible = false;
				gunPowerMeter.visible = false;
				gunSpeedMeter.visible = false;
				gunAmmoMeter.visible = false;
				wasShowingGunIcon = gunSprite.visible;
				gunSprite.visible = false;
				livesCounter.visible = false;
				shipPiecesCounter.visible = false;
				
				// Records which HUD variant was visible so the revive branch restores the same
				// one.
				if(hudWithOutShadow.visible){
					wasShowingHudWithoutShadow = true;
					hudWithOutShadow.visible = false;
				}else{
					wasShowingHudWithoutShadow = false;
					hudWithShadow.visible = false;
				}
				
				virtualPad.gamePadVisibility(false);
				bossLifeBar.hide();
				
				//Fundido del fondo negro y del heroDie
				blackSprite.visible = true;
				float dur = 0.5f;//segundos
				// Both sprites fade from alpha 0 to 1 over 0.5 s through the tween manager.
				Tween.to(heroDie, TweenSprite.ALPHA, dur).target(1).start(TweenPlugin.manager);
				Tween.to(blackSprite, TweenSprite.ALPHA, dur).target(1).start(TweenPlugin.manager);
			}
			// Runs once DIED_MSG_TIME has passed and the callback raised diedMsgOver; resetting
			// diedMsgFuse arms the setup for the next death.
			if(diedMsgOver){
				diedMsgOver = false;
				diedMsgFuse = true;

				if(((Hero)hero).vidas <= 0){
					FlxG.switchState(new GameOverState(Constants.LOSE_GAME_OVER));
				}else{
					TheGame.mainActivity.showAd();
					//Restore Counters
					lifeMeter.visible = true;
					gunPowerMeter.visible = true;
					gunSpeedMeter.visible = true;
					gunAmmoMeter.visible = true;
					livesCounter.visible = true;
					shipPiecesCounter.visible = true;
					
					if(wasShowingGunIcon) gunSprite.visible = true;
					
					//Restore for Last Boss
					if(wasShowingHudWithoutShadow){
						hudWithOutShadow.visible = true;
						bossLifeBar.show();
					}else{
						hudWithShadow.visible = true;
					}
					
					virtualPad.gamePadVisibility(true);
					// Alphas go back to 0 so the black screen and death sprite disappear after
					// revive.
					blackSprite.setAlpha(0);
					heroDie.setAlpha(0);
					hero.revive();
				}
				// Reached in both branches, so enemies are unfrozen even when switching to game
				// over.
				Enemy.freezed=false;
				WalkingEnemy.stopped=false;
			}
		}
		
		// Outside both branches, so the boss keeps colliding with blocks while the hero is dead or
		// the game paused.
		FlxG.collide(bossGrp, solidBlocksGrp);
	}
	
	
	/**
	 * Picks one of five frames by quarters of max: frame 0 when full, down to frame 4 below a
	 * quarter. Example: max 100 and percent 30 give frame 3.
	 */
	private void updateMeter(FlxSprite meter,float percent,float max){
		if		(percent >= max)		meter.setFrame(0);
		else if	(percent >= 3*max/4)	meter.setFrame(1);
		else if	(percent >= 2*max/4)	meter.setFrame(2);
		else if	(percent >= 1*max/4)	meter.setFrame(3);
		else							meter.setFrame(4);
	}
	
	/**
	 * Thresholds are tested in the order D, C, B, A; the first one met picks frames 0 to 3, and
	 * frame 4 is used if none is met.
	 */
	public void updateGunPowerMeter(FlxSprite meter,float points){		
		if		(points >= Constants.D_GUN_POWER)	meter.setFrame(0);
		else if	(points >= Constants.C_GUN_POWER)	meter.setFrame(1);
		else if	(points >= Constants.B_GUN_POWER)	meter.setFrame(2);
		else if	(points >= Constants.A_GUN_POWER)	meter.setFrame(3);
		else					meter.setFrame(4);
	}
	
	@Override
	public void draw(){
		// The virtual pad is drawn after the state, so it appears over everything else.
		super.draw();
		
		virtualPad.draw();
	}
}
