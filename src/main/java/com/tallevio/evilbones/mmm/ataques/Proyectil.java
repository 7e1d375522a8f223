/*
 * Bullet sprite recycled through an FlxGroup. disparado or disparadoBetruger resets it at a point
 * and gives it velocity. update removes it once it finishes dying, or once a normal bullet leaves
 * the screen. kill stops it and makes it non-solid. Normal bullets fly straight along one axis at
 * the field speed, while Betruger bullets aim at a target point at a fixed 100.
 */
package com.tallevio.evilbones.mmm.ataques;

import org.flixel.FlxPoint;
import org.flixel.FlxSprite;

public class Proyectil extends FlxSprite implements Cloneable {
	
	private float speed;
	private float damage;
	private String img = "atlas/fudge.atlas:bullet";
	private boolean betrugerBullet = false;
	private boolean animated = false;
	private boolean deathAnimation = true;
	
	
	public Proyectil(){
		super();
		loadGraphic(img, false );
		this.width = 2;
		this.height = 2;
		this.offset.x = 0;
		this.offset.y = 0;
		this.speed = 150;
	}
	
	public Proyectil( String sprite, boolean animated ){
		super();
		// This variant uses 14x15 frames and a 5x5 hitbox offset by 5 on each axis. The animated
		// flag only gates the fire animation in update.
		loadGraphic(sprite, true, true, 14, 15);
		this.animated = animated;
		
		this.width = 5;
		this.height = 5;
		this.offset.x = 5;
		this.offset.y = 5;
		this.speed = 160;
	}	
	
	public void disparado(float daño, FlxPoint midPoint, int direction){
		// Centres the hitbox on midPoint. With width 2 and midPoint (10,20), the sprite is placed
		// at (9,19).
		super.reset(midPoint.x - this.width/2, midPoint.y - this.height/2);
		this.setSolid(true);
		if( this.damage != daño ) this.damage = daño;
		
		// Direcciones: LEFT izquierda, RIGHT derecha, UP arriba, DOWN abajo
		switch( direction ){
			case LEFT:
				setFacing(LEFT);
				velocity.x = -speed;
				break;
			case RIGHT:
				setFacing(RIGHT);
				velocity.x = speed;
				break;
			// Vertical shots leave facing unchanged.
			case UP:
				velocity.y = -speed;
				break;
			case DOWN:
				velocity.y = speed;
				break;
		}
	}
	
	public void disparadoBetruger(float dmg, FlxPoint midPoint, FlxPoint direction){
		final int speed = 100;		// Esta no es la variable speed normal
		betrugerBullet = true;
		float fromX = midPoint.x - this.width/2;
		float fromY = midPoint.y - this.height/2;
		float toX = direction.x;
		float toY = direction.y;
		super.reset(midPoint.x - this.width/2, midPoint.y - this.height/2);
		this.setSolid(true);
		if( this.damage != dmg ) this.damage = dmg;
		// Velocity is split in proportion to the offset on each axis, so the total is about 100.
		// From (0,0) to (30,40), dist is 50, speedX is 60 and speedY is 80, with the signs chosen
		// below.
		float dist = (float) Math.sqrt( Math.pow( toX - fromX, 2 ) + Math.pow( toY - fromY, 2));
		float distX = Math.abs(toX - fromX);
		float distY = Math.abs(toY - fromY);
		distX = distX != 0 ? distX : (float) 0.001;
		distY = distY != 0 ? distY : (float) 0.001;
		
		float speedX = (distX/dist) * speed;
		float speedY = (distY/dist) * speed;
		
		if( fromX > toX ) {
			setFacing(LEFT);
			velocity.x = -speedX;
		} else {
			setFacing(RIGHT);
			velocity.x = speedX;
		}
		if( fromY > toY ) {
			velocity.y = -speedY;
		} else {
			velocity.y = speedY;
		}
	}
	
	@Override
	public void update(){
		if( betrugerBullet && animated && this.onScreen() ) {
			try {
				play("fire");
			} catch (NullPointerException e) { }
		}
		// After death, once the animation has finished, clearing exists frees the sprite for the
		// next getFirstAvailable.
		if( !this.alive && this.finished ) this.exists = false;
		// Only normal bullets are killed off-screen; Betruger bullets keep flying.
		if( !this.onScreen() && !betrugerBullet ) kill();
	}
	
	public void kill(){
		// The guard makes every kill after the first do nothing until the bullet is reset.
		if( alive ){
			super.kill();
			
			this.alive = false;
			this.setSolid(false);
			velocity.x = 0;
			velocity.y = 0;
		}
	}
	public float getSpeed() {
		return speed;
	}
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	public float getDamage() {
		return damage;
	}
	public void setDamage(float damage) {
		this.damage = damage;
	}
	
	
}
