/*
 * Hazard that accelerates leftward, steers toward the hero's height and spins. Once it passes the
 * left edge, it respawns just off the right edge after a random delay, unless endSection is set. A
 * FlxTimer running reviveCallback handles the respawn. silentKill decides whether kill plays one
 * of two explosion sounds: damage or hitting the hero clears it, and a respawn sets it again.
 */
package com.tallevio.evilbones.mmm.objects;

import org.flixel.FlxG;
import org.flixel.FlxObject;
import org.flixel.FlxSound;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class Asteroid extends SimpleHazard {
	private static final FlxSound sfxExp1 = new FlxSound();
	private static final FlxSound sfxExp2 = new FlxSound();
	
	private FlyingShip hero;
	private float originX;
	private float originY;
	private int speed;
	private FlxTimer timer;
	private IFlxTimer reviveCallback;
	private boolean silentKill = true;
	public boolean endSection = false;
	public boolean pauseAsteroid = false;

	public Asteroid( float x, float y, int width, int height, String sprite, float dmg, FlyingShip hero ) {
		super( x, y, width, height, sprite, dmg );
		this.hero = hero;
		
		this.originX = x;
		this.originY = y;
		
		Asteroid.sfxExp1.loadEmbedded("sounds/n_explo1.ogg");
		Asteroid.sfxExp2.loadEmbedded("sounds/n_explo2.ogg");
		
		// Speed is a random 0 to 119, raised to at least 60 and then negated, so it ends up
		// between -119 and -60. A roll of 36 becomes -60.
		this.speed = (int) (FlxG.random() * 120);
		this.speed = this.speed >= 60 ? this.speed : 60;
		this.speed *= -1;
		timer = new FlxTimer();
		this.angle = 0;
		
		reviveCallback = new IFlxTimer() {
			@Override
			public void callback(FlxTimer Timer) {
				revive();
				// Respawn places it 60 pixels past the right edge, at a height between 0 and 30.
				reset(FlxG.width + 60, FlxG.random() * 30);
				silentKill = true;
			}
		};
	}
	
	/**
	 * Restarts the respawn timer and moves back to the starting point. It does nothing once
	 * endSection is set.
	 */
	public void ciclar(){
		if( !endSection ){
			timer.start(FlxG.random() * 2, 1, reviveCallback);
			this.x = originX;
			this.y = originY;
		}
	}
	
	@Override
	public void kill(){
		if( !silentKill ) {
			try {
				double rand = Math.floor(FlxG.random()*2 + 1);
				if( rand == 1 ) 
					sfxExp1.play(true);
				else 
					sfxExp2.play(true);
			} catch (NullPointerException e) { }
		}
		super.kill();
	}
	
	@Override
	public void hurt(float Damage){
		silentKill = false;
		super.hurt(Damage);
	}
	
	@Override
	public void update() {
		
		if( !pauseAsteroid ) {
			// Acceleration is rebuilt every frame. On about half the frames, a vertical pull of
			// half the speed is added. Since speed is negative, subtracting it pulls downward when
			// the hero is lower: with speed -60, the pull is +30.
			this.acceleration.x = 0;
			this.acceleration.y = 0;
			this.acceleration.x += this.speed;
			if( Math.floor(FlxG.random()*2 + 1) == 1 ) {
				if( hero.y > y ) this.acceleration.y -= this.speed / 2;
				else if( hero.y < y ) this.acceleration.y += this.speed / 2;
			}
			
			// This uses integer division, so with speed -60 the angle changes by about -2 whenever
			// it is applied. While paused, acceleration, rotation and the edge check are all left
			// untouched.
			if( Math.floor(FlxG.random()*2 + 1) == 1) this.angle += 0.001f + this.speed / 30;
			
			// Crossing the left edge kills silently unless silentKill was cleared, then schedules
			// a respawn within 0 to 2 seconds.
			if( alive && x < 0 ) {
				kill();
				if( !endSection ) {
					timer.start(FlxG.random() * 2, 1, reviveCallback);
				}
			}
		}
	}
	
	@Override
	public void execAction(FlxObject hero, FlxObject hazard){
		silentKill = false;
		// The hero takes a fixed 10, independent of the damage given to the constructor.
		hero.hurt(10);
	}
}
