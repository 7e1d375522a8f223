/*
 * Player character that switches between platformer mode and ship mode, each with its own hitbox,
 * animations, controls and looping sound. update branches on onShip. In ship mode it rebuilds
 * acceleration from the movedor inputs with no gravity. Otherwise it handles step sounds and floor
 * checks and delegates to the inherited update. enterShip and quitShip swap modes, and revive
 * restores whichever mode onShip names at the respawn point. hurt and kill clear flags in
 * LevelChanger.lvlSaved, and kill also pauses music and counts down lives.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.gamepad.RmbsVirtualGamePad;
import com.tallevio.evilbones.mmm.PlayStatePlatformer;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MusicPauseSingleton;
import com.tallevio.evilbones.mmm.viviente.AnimationData;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;
import com.tallevio.evilbones.mmm.viviente.controlador.RmbsTouchInput;

import org.flixel.FlxEmitter;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxSound;
import org.flixel.system.FlxAnim;

public class Hero extends VivienteConcreto {
	/**
	 * Static looping step sound shared by every Hero. update, kill and enterShip stop it.
	 */
	public static final FlxSound stepSfx = FlxG.loadSound("sounds/step.ogg", 1f, true);
	private static final FlxSound engineSfx = FlxG.loadSound("sounds/idleEngine.ogg", 0.3f, true, false, false);
	
	/**
	 * True while the engine loop has not yet been started for the current ship session. update
	 * flips it so that engineSfx starts once on entering the ship and stops once on leaving it.
	 */
	public boolean onShipFuse = true;
	public boolean paralise = false;
	private long[] vibPattern = {0, 60, 40, 61, 35, 65};
	/**
	 * Each flag makes its saved-data write happen at most once per Hero instance.
	 */
	private boolean godModeSpoiled = false, extGodModeSpoiled = false;
	public boolean stop = false;
	/**
	 * Platformer run speed, kept so that quitShip can undo enterShip setting maxVelocity.x to
	 * jumpPower.
	 */
	private int maxVelX;
	public int shipPieces;
	public boolean onShip;
	public int vidas;
	private RmbsVirtualGamePad gamepad;
	private Array<FlxSound> hurtSounds, jumpSounds;
	private MusicPauseSingleton mps;
	
	public Hero(float x, float y, int runSpeed, int jumpPower,
			float dragX, float accelerationY, float maxHealth,
			Atacador atacador, FlxGroup proyectiles, String sprite,
			int heightInTiles, int widthInTiles,
			Array<AnimationData> animations,
			boolean hurtWhileFlickering,
			FlxSound sfxDie,
			FlxEmitter gibs,
			RmbsVirtualGamePad gamepad) {
		super(x, y, runSpeed, jumpPower, dragX, accelerationY, maxHealth, atacador,
				proyectiles, sprite, heightInTiles, widthInTiles, animations, hurtWhileFlickering, sfxDie, gibs);
		
		setHeroBoundingBox();
		maxVelX = runSpeed;
		shipPieces = 0;
		onShip = false;
		vidas = Constants.VIDAS;
		this.gamepad = gamepad;
		isHero = true;

		//sonidos de dolor y de salto
		hurtSounds = new Array<FlxSound>();
		jumpSounds = new Array<FlxSound>();
		hurtSounds.add(new FlxSound().loadEmbedded("sounds/playerHurt1.ogg", false, false, FlxSound.SFX));
		hurtSounds.add(new FlxSound().loadEmbedded("sounds/playerHurt2.ogg", false, false, FlxSound.SFX));
		hurtSounds.add(new FlxSound().loadEmbedded("sounds/playerHurt3.ogg", false, false, FlxSound.SFX));
		jumpSounds.add(new FlxSound().loadEmbedded("sounds/jump6.ogg", false, false, FlxSound.SFX));
		jumpSounds.add(new FlxSound().loadEmbedded("sounds/jump7.ogg", false, false, FlxSound.SFX));
		jumpSounds.add(new FlxSound().loadEmbedded("sounds/jump8.ogg", false, false, FlxSound.SFX));
		
		mps = MusicPauseSingleton.getInstance();
	}
	
	/**
	 * Sets a narrow 3x8 hitbox offset 2.7 pixels into the sprite. y also moves down by 1 on every
	 * call, from the constructor, revive and quitShip.
	 */
	private void setHeroBoundingBox() {
		y += 1;
		width = 3;
		height = 8;
		offset.x = 2.7f;
		offset.y = 0;
	}
	
	private void setShipBoundingBox() {
		width = 15;
		height = 9;
		offset.x = 1;
		offset.y = 1;
	}
	
	/**
	 * The jump sound plays only if the hero still touches the floor after the inherited jump.
	 * random() * 3 picks index 0, 1 or 2 of the three sounds, and any exception is swallowed.
	 */
	public void saltar() {
		play("jump");
		super.saltar();
		try {
			if (isTouching(FlxObject.FLOOR)) {
				jumpSounds.get((int) (FlxG.random() * 3)).play(true);
			}
		} catch (Exception e) {}
	}
	
	public void update() {
		/*CAMBIAR CONTROLES CUANDO APARECE LA NAVE*/
		if (onShip) {
			if (onShipFuse) {
				onShipFuse = false;
				try {engineSfx.play();}
				catch (NullPointerException e) {}
			}
			
			// Ship mode has no gravity. Acceleration restarts from zero each frame, and drag.x
			// serves as both thrust and vertical drag, so releasing the controls slows the ship on
			// both axes.
			acceleration.x = 0;
			acceleration.y = 0;
			
			drag.y = drag.x;
	     	if(alive && !paralise)
	     	{
	     		try {
		     		if(movedor.moverIzquierda()) {
		     			setFacing(LEFT);
		     			acceleration.x -= drag.x;
		     			try {if (finished)
		     				play("walk");}
		     			catch (NullPointerException e) {}
		     		}
		     		else if(movedor.moverDerecha()) {
		     			setFacing(RIGHT);
		     			acceleration.x += drag.x;
		     			try {if (finished)
		     				play("walk");}
		     			catch (NullPointerException e) {}
		     		}
		     		else {
		     			try {if (finished)
		     				play("idle");}
		     			catch (NullPointerException e) {}
		     		}
		     		
		     		// Jump moves the ship up and attack moves it down, each by the same drag
		     		// value. Pressing both at once adds up to zero vertical acceleration.
		     		if (movedor.saltar()) {
			     		if (finished)	
			 				play("up");
		     			acceleration.y -= drag.x;
		     		}
	     			
		     		if (movedor.atacar()) {
			     		if (finished)	
			 				play("down");
		     			acceleration.y += drag.y;
		     		}
	     		} catch (NullPointerException e) {}
	     	}
		}
		else {
			if (!onShipFuse) {
				onShipFuse = true;
				engineSfx.stop();
			}
		
			try {
				if (isTouching(FlxObject.FLOOR) && (movedor.moverIzquierda() || movedor.moverDerecha())) {
					stepSfx.play();}
				else
					stepSfx.stop();
			}
			catch (NullPointerException e) {}


			// The hero counts as on the floor only when touching is exactly FLOOR, or FLOOR plus
			// one side wall. Clearing justJumped there runs before the inherited update.
			boolean onFloor;
			if (touching == FlxObject.FLOOR ||
				touching == (FlxObject.FLOOR | FlxObject.RIGHT) ||
				touching == (FlxObject.FLOOR | FlxObject.LEFT)) {
				onFloor = true;
			}
				else {
				onFloor = false;
			}
			if (onFloor) {
				justJumped = false;
			}
		
			// stop skips the inherited movement update, while the animation choice below still
			// runs.
			if (!stop)
				super.update();
		
			// Rechecked after the inherited update has moved the hero. While airborne, the jump
			// animation plays after a jump and the fall animation plays otherwise.
			if (touching == FlxObject.FLOOR ||
					touching == (FlxObject.FLOOR | FlxObject.RIGHT) ||
					touching == (FlxObject.FLOOR | FlxObject.LEFT)) {
				onFloor = true;
			}
			else {
				onFloor = false;
			}
		
			if (justJumped && (!onFloor)) {
				play("jump");
			}
			else if (!onFloor) {
				play("fall");
			}	
		}
			
		if (!exists)
				stepSfx.stop();
    }
	
	/**
	 * The first hit writes aegm false to the saved data and flushes it. While the hero is
	 * flickering, the flash, vibration and random hurt sound are skipped, but the damage still
	 * reaches the inherited hurt.
	 */
	public void hurt(float Damage) {
		if (!godModeSpoiled) {
			godModeSpoiled = true;
			LevelChanger.lvlSaved.data.put("aegm", false);
			LevelChanger.lvlSaved.flush();
		}
		
		if (!getFlickering()) {
			FlxG.camera.flash(FlxG.RED, 0.06f);
			
			try {
				if (Constants.VIBRATE)
					FlxG.vibrate(30);
				hurtSounds.get((int) (FlxG.random() * 3)).play(true);
			} catch (Exception e) {}
		}
		super.hurt(Damage);
	}
	
	/**
	 * Death freezes WalkingEnemy and pauses both music sources. It records agm false once, records
	 * ahxc false if Betruger has started attacking, and resets the boss trigger. vidas drops after
	 * the inherited kill and has no lower bound here.
	 */
	public void kill() {
		WalkingEnemy.stopped = true;
		stepSfx.stop();
		FlxG.music.pause();
		mps.pause();
		if (!extGodModeSpoiled) {
			extGodModeSpoiled = true;
			LevelChanger.lvlSaved.data.put("agm", false);
			LevelChanger.lvlSaved.flush();
		}
		if (Betruger.startAttacking) {
			LevelChanger.lvlSaved.data.put("ahxc", false);
			LevelChanger.lvlSaved.flush();
		}
		PlayStatePlatformer.bossTriggered = false;
		try {if (Constants.VIBRATE) {FlxG.vibrate(vibPattern, -1);}}
		catch (Exception e) {}
		super.kill();
		vidas--;
	}
	
	/**
	 * Restores full health at respawnX and respawnY and reloads the sprites. A hero who died in
	 * ship mode gets the ship graphic, animations and hitbox back through enterShip; otherwise the
	 * platformer hitbox is set.
	 */
	@Override
	public void revive() {
		WalkingEnemy.stopped = false;
		FlxG.music.play();
		mps.play();
		setSprites();
		health = maxHealth;
		x = respawnX;
		y = respawnY;
		
		if (onShip) {
			enterShip(x, y);
		}
		else {
			setHeroBoundingBox();
		}

		setOriginToCorner();
		
		super.revive();
	}
	
	/**
	 * Replaces the animation list with four two-frame ship animations at 30 fps and caps
	 * horizontal speed at jumpPower. It loads 16x12 ship frames with a 15x9 hitbox and turns on
	 * shipControls when the controller is an RmbsTouchInput. A missing gamepad or a failed cast is
	 * ignored.
	 */
	public void enterShip(float x, float y) {
		// tipo de boton de la nave
		try {gamepad.setButtonType(Constants.IN_GAME_SHIP);} catch (NullPointerException e) {}
		stepSfx.stop();
		onShip = true;
		int fps = 30;
		_animations.clear();
		_animations.add(new FlxAnim("idle", new int[] { 1 , 2 } , fps , true  ));
		_animations.add(new FlxAnim("walk", new int[] { 3 , 4 } , fps , true  ));
		_animations.add(new FlxAnim("up"  , new int[] { 5 , 6 } , fps , true ));
		_animations.add(new FlxAnim("down", new int[] { 7 , 8 } , fps , false ));
		maxVelocity.x = jumpPower;
		loadGraphic("atlas/fudge.atlas:lvlShipMap", true, true, 16, 12);
		this.x = x;
		this.y = y;
		setShipBoundingBox();
		try {((RmbsTouchInput) this.movedor).shipControls = true;}
		catch (Exception e) {}
	}
	
	/**
	 * Reverses enterShip and makes the exit point the new respawn point. acceleration.y comes back
	 * from accelYbkp because ship mode zeroes it every frame.
	 */
	public void quitShip(float x, float y) {
		// tipo de boton de disparo
		try {gamepad.setButtonType(Constants.PLATFORMER);} catch (NullPointerException e) {}
		onShip = false;
		_animations.clear();
		setSprites();
		acceleration.y = accelYbkp;
		this.x = x;
		this.y = y;
		respawnX = x;
		respawnY = y;
		maxVelocity.x = maxVelX;
		setHeroBoundingBox();
		try {((RmbsTouchInput) this.movedor).shipControls = false;}
		catch (Exception e) {}
		
	}
}
