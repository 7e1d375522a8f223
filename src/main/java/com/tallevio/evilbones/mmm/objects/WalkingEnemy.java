/*
 * Patrolling enemy whose movement is gated by a global stop flag and by being alive and on screen,
 * and which reverses when stuck. While stopped or inactive, the controller disallows movement and
 * velocity and acceleration are zeroed. Otherwise each frame compares the rounded x with the
 * previous frame's.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.viviente.AnimationData;
import com.tallevio.evilbones.mmm.viviente.controlador.IASimpleEnemy;

import org.flixel.FlxEmitter;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxSound;

@SuppressWarnings("unused")
public class WalkingEnemy extends Enemy{
	private static final FlxSound sfxDie=new FlxSound().loadEmbedded("sounds/eyeBallDie1.ogg");
	/**
	 * Static, so setting it freezes every WalkingEnemy at once.
	 */
	public static boolean stopped=false;
	/**
	 * Holds x from the previous active frame. It is not updated while the enemy is stopped or off
	 * screen, so the first comparison after resuming uses a stale value.
	 */
	private float movingX;
	private int acum=0;
	
	public WalkingEnemy(RmbsSpriteFactory sf, float X, float Y,int runSpeed, int jumpPower, float dragX,float accelerationY, float maxHealth, Atacador weapon, FlxGroup bullets,String PNGName, int spriteHeight, int spriteWidth, Array<AnimationData> animations, boolean flickerOnHurt, FlxSound sound, FlxEmitter trailDust){
		super(sf, X, Y, runSpeed, jumpPower, dragX, accelerationY, maxHealth, weapon, bullets, PNGName, spriteHeight, spriteWidth, animations, flickerOnHurt, sound, trailDust);
	}
	
	public void update(){
		super.update();
		if (!WalkingEnemy.stopped){
			((IASimpleEnemy)this.getMovedor()).allowMovement=true;

			if (!this.alive || !this.onScreen()){
				((IASimpleEnemy)this.getMovedor()).allowMovement=false;
				this.acceleration.x=0;
				this.acceleration.y=0;
				this.velocity.y=0;
				this.velocity.x=0;
			}else{
				if (!((IASimpleEnemy)this.getMovedor()).allowMovement)
					((IASimpleEnemy)this.getMovedor()).allowMovement=true;

				// turn around after being stuck in place for a while
				if (Math.round(this.movingX)==Math.round(this.x))
					acum++;
				else
					acum=0;
				
				// For example, x=50.3 then 49.8 both round to 50 and count as stuck. After 20 such
				// consecutive frames, irDerecha flips and the count restarts.
				if (acum>=20){
					acum=0;
					((IASimpleEnemy)this.getMovedor()).irDerecha=!((IASimpleEnemy)this.getMovedor()).irDerecha;
				}
				this.movingX = this.x;
			}
		}else{
			((IASimpleEnemy)this.getMovedor()).allowMovement=false;
			this.acceleration.x=0;
			this.acceleration.y=0;
			this.velocity.y=0;
			this.velocity.x=0;			
		}				
	}

	public void kill(){
		// The shared death sound is played before the base kill.
		sfxDie.play(true);
		super.kill();
	}

	public void execAction(FlxObject hero, FlxObject me) {
		super.execAction(hero, me);
	}
}
