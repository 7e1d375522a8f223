/*
 * Stationary enemy that turns toward the hero and raises its controller's attack flag when the
 * hero is close. After the base update, a living, on-screen instance checks the hero's offset. If
 * the hero is inside the band, the enemy faces the hero and sets atacar on its IASimpleEnemy
 * controller; if not, it clears the flag. Killing it plays a death sound shared by every instance,
 * then runs the base kill.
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
public class ShootingStillEnemy extends Enemy{
	private static final FlxSound sfxDie=new FlxSound().loadEmbedded("sounds/enemyKill2.ogg");
	private int range=64;
	private Hero hero;
	
	public ShootingStillEnemy(RmbsSpriteFactory sf, float X, float Y,int runSpeed, int jumpPower, float dragX,float accelerationY, float maxHealth, Atacador weapon, FlxGroup bullets,String PNGName, int spriteHeight, int spriteWidth, Array<AnimationData> animations, boolean flickerOnHurt, FlxSound sound, FlxEmitter trailDust,Hero hero){
		super(sf, X, Y, runSpeed, jumpPower, dragX, accelerationY, maxHealth, weapon, bullets, PNGName, spriteHeight, spriteWidth, animations, flickerOnHurt, sound, trailDust);
		this.hero=hero;
	}
	
	/**
	 * The cast assumes the controller is an IASimpleEnemy. While the enemy is dead or off screen,
	 * atacar keeps its last value.
	 */
	public void update(){
		super.update();

		if (this.alive && this.onScreen()){
			// range/2 is integer 32, so this triggers only when |dx| < 64 and -8 < dy < 32. For
			// example, dx=40 and dy=10 triggers, while dy=-20 clears the flag.
			if (Math.abs(hero.x - this.x)<range && hero.y - this.y<range/2 && hero.y - this.y>-8){
				// turn toward the hero
				if (hero.x - this.x>0)
					this.setFacing(RIGHT);
				else
					this.setFacing(LEFT);
				((IASimpleEnemy)this.getMovedor()).atacar=true;
			}else{
				((IASimpleEnemy)this.getMovedor()).atacar=false;
			}			
		}
	}

	public void kill(){
		sfxDie.play(true);
		super.kill();
	}

	public void execAction(FlxObject hero, FlxObject me) {
		super.execAction(hero, me);
	}
}
