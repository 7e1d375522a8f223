/*
 * Base for enemies. It wraps a living character with an optional ten-by-two health bar, a green
 * fill over a red frame, added to the game of the shared sprite factory. The bar stays hidden
 * until the first hit. After that, hurt() resizes it by remaining health and update() moves it
 * with the enemy. reset() restores it full and hidden, kill() kills it along with the enemy, and
 * execAction() settles contact with the hero depending on whether the hero is on the ship.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.viviente.AnimationData;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import org.flixel.FlxEmitter;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;

public abstract class Enemy extends VivienteConcreto implements TouchActionSprite {

	/**
	 * Static, so each new enemy overwrites it with its own factory; init() and postInit() add the
	 * bar sprites to this factory's game.
	 */
	public static RmbsSpriteFactory spriteFactory;

	/**
	 * Shared by all enemies: while true, update() does nothing, so no enemy moves and no bar
	 * follows.
	 */
	public static boolean freezed = false;
	/**
	 * Set only by init(); it gates the bar work in reset() and hurt().
	 */
	private boolean hasLifeBar = false;
	
	private FlxSprite lifeBar = new FlxSprite();
	private FlxSprite lifeBarFrame = new FlxSprite();
	private int lifeBarW = 10;
	private int lifeBarH = 2;

	public Enemy(RmbsSpriteFactory sf, float x, float y, int runSpeed,
			int jumpPower, float dragX, float accelerationY, float maxHealth,
			Atacador atacador, FlxGroup proyectiles, String sprite,
			int spriteHeight, int spriteWidth,
			Array<AnimationData> animations, boolean hurtWhileFlickering,
			FlxSound sfxDie, FlxEmitter gibs
			) 
	{
		super(x, y, runSpeed, jumpPower, dragX, accelerationY, maxHealth,
				atacador, proyectiles, sprite, spriteHeight, spriteWidth,
				animations, hurtWhileFlickering, sfxDie, gibs);

		spriteFactory = sf;
		init();
		
	}

	public Enemy(RmbsSpriteFactory sf, float x, float y, int runSpeed,
			int jumpPower, float dragX, float accelerationY, float maxHealth,
			Atacador atacador, FlxGroup proyectiles, String sprite,
			int spriteHeight, int spriteWidth,
			Array<AnimationData> animations, boolean hurtWhileFlickering,
			FlxSound sfxDie, FlxEmitter gibs, String proyectilSprite
			) 
	{
		super(x, y, runSpeed, jumpPower, dragX, accelerationY, maxHealth,
				atacador, proyectiles, sprite, spriteHeight, spriteWidth,
				animations, hurtWhileFlickering, sfxDie, gibs, proyectilSprite);

		spriteFactory = sf;
		
		init();
		
	}
	
	public Enemy(RmbsSpriteFactory sf, float x, float y, int runSpeed,
			int jumpPower, float dragX, float accelerationY, float maxHealth,
			Atacador atacador, FlxGroup proyectiles, String sprite,
			int spriteHeight, int spriteWidth,
			Array<AnimationData> animations, boolean hurtWhileFlickering,
			FlxSound sfxDie, FlxEmitter gibs, boolean lifeBar
			) 
	{
		super(x, y, runSpeed, jumpPower, dragX, accelerationY, maxHealth,
				atacador, proyectiles, sprite, spriteHeight, spriteWidth,
				animations, hurtWhileFlickering, sfxDie, gibs);
		
		// Without lifeBar, init() is not called, so hasLifeBar stays false and reset() and hurt()
		// never touch the bar.
		spriteFactory = sf;
		if (lifeBar) init();
		
	}
	
	

	/**
	 * spriteFactory must already be assigned, because both bar sprites are added to its game; they
	 * start hidden just up and left of the enemy.
	 */
	private void init() {
		this.hasLifeBar = true;

		lifeBarFrame.makeGraphic(lifeBarW, lifeBarH, 0xff9e1010);
		lifeBarFrame.visible = false;
		lifeBar.visible = false; 
		lifeBar.makeGraphic(lifeBarW, lifeBarH, 0xff20a220);

		lifeBarFrame.reset(this.x - 1, this.y - 3);
		lifeBar.reset(this.x - 1, this.y - 3);
		spriteFactory.game.add(lifeBarFrame);
		spriteFactory.game.add(lifeBar);
	}

	/**
	 * Restores the bar to full width and unit scale, hidden at the new position, and adds both
	 * sprites to the game again.
	 */
	private void postInit() {
		lifeBar.reset(this.x-1, this.y-3);
		lifeBarFrame.reset(this.x-1, this.y-3);
		lifeBar.visible = false;
		lifeBarFrame.visible = false;
		lifeBar.width = lifeBarW;
		lifeBar.scale.x = 1f;
		lifeBar.origin.x = 0;
		spriteFactory.game.add(lifeBarFrame);
		spriteFactory.game.add(lifeBar);
	}
	
	// ------------------------------------------------------------------------ RESET
	@Override
	public void reset(float X, float Y) {
		super.reset(X, Y);
		if (this.hasLifeBar) {
			this.postInit();
		}
	}
	
	// ------------------------------------------------------------------------HURT
	@Override
	public void hurt(float Damage) {
		   super.hurt(Damage);
		   // Skipped once health is zero or below, so a fatal hit leaves the bar as it was.
		   if (this.hasLifeBar && this.health > 0) {
			   this.lifeBar.x = this.x;
			   this.lifeBarFrame.x = this.x;
   
			   lifeBar.visible = true;
			   lifeBarFrame.visible = true;
			   // Example: health 30 of maxHealth 60 gives 50 percent; scale 0.5 with origin.x 0
			   // shrinks the 10-pixel bar toward its left edge to 5 pixels. Health above the
			   // maximum is clamped to 100 percent.
			   float percent = (this.health * 100)/this.maxHealth;
			   if (percent > 100) { percent = 100; }
			   float lifeMeterWidth = (this.width/100)*percent;
			   lifeBar.width = (lifeMeterWidth);
			   lifeBar.scale.x = .01f * percent;
			   lifeBar.origin.x = 0;
		   }
	}
	
	@Override
	public void kill() {
		super.kill();
		this.lifeBar.kill();
		this.lifeBarFrame.kill();
	}

	// ------------------------------------------------------------------------
	@Override
	public void update() {
		if (!Enemy.freezed) {
			super.update();
		   // The bar follows only a damaged enemy that is moving sideways; any
		   // NullPointerException from the movement checks is ignored.
		   if (this.health < this.maxHealth) {
			   try {
		         if (getMovedor().moverDerecha() || getMovedor().moverIzquierda()) {
		            this.lifeBar.x = this.x;
		            this.lifeBarFrame.x = this.x;
		         }
			   } catch (NullPointerException e) {
				   
			   }
		   }
		}
	}

	// ------------------------------------------------------------------------
	@Override
	public void execAction(FlxObject hero, FlxObject me) {
		
		// On foot the hero takes the enemy's attack damage; on the ship, facing decides who is
		// hurt.
		if (!((Hero)hero).onShip) {
			hero.hurt(((VivienteConcreto)me).getAtacador().getDamage());
		} else {
			// El heroe controla la nave
			float hMidpoint = hero.getMidpoint().x;
			float eMidpoint = me.getMidpoint().x;

			// Si el heroe dispara al enemigo
			if( (hMidpoint > eMidpoint && ((FlxSprite)hero).getFacing() == LEFT)
					||
				(hMidpoint < eMidpoint && ((FlxSprite)hero).getFacing() == RIGHT))
			{
				try {
					me.hurt(((VivienteConcreto) hero).getAtacador().getDamage());
				} catch (NullPointerException e) {
					// Fallback damage of 10 when the hero's attack damage can't be read.
					me.hurt(10f);
				}
			} else { // Si el enemigo lo hace al heroe
				try {
					hero.hurt(((VivienteConcreto) me).getAtacador().getDamage());
				} catch (NullPointerException e) {}
			}
		}
	}

}
