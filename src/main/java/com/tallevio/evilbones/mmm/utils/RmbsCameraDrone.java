/*
 * Moves an invisible 8x8 sprite in a straight line toward a target at a fixed step per update,
 * then notifies a callback once. move() places and revives it and splits the speed into x and y
 * steps. update steps it until it is closer than speed on both axes. The following update calls
 * dronArrived and clears alive, so the call is not repeated until the next move.
 */
package com.tallevio.evilbones.mmm.utils;

import org.flixel.FlxSprite;

public class RmbsCameraDrone extends FlxSprite{
	private float speedX, speedY, toY, toX, speed;
	public boolean move;
	private RmbsCameraDronCallback callback;
	
	public RmbsCameraDrone(float dronSpeed) {
		super();
		this.width = 8;
		this.height = 8;
		this.speed = dronSpeed;
		this.move = false;
		this.visible = false;
		this.kill();
	}
	
	public void move(float fromX, float fromY, float toX, float toY, RmbsCameraDronCallback callback) {
		this.alive = true;
		this.callback = callback;
		this.x = fromX;
		this.y = fromY;
		this.toY = toY;
		this.toX = toX;
		
		move = true;
		this.revive();
		
		// distacia en X
		float distX = Math.abs(toX - fromX);
		// distacia en Y
		float distY = Math.abs(toY - fromY);
		
		// From (0,0) to (30,40) with speed 10, dist is 50, so speedX is 6 and speedY is 8, a step
		// of 10 per update.
		distX = (distX == 0) ? (float) 0.001 : distX;
		distY = (distY == 0) ? (float) 0.001 : distY;
		// Distancia entre los 2 puntos, never 0 after the two lines above
		float dist = (float) Math.sqrt(Math.pow(distX, 2) + Math.pow(distY, 2));
		
		// velocidad a la que tiene que moverse
		speedX = (distX / dist) * speed;
		speedY = (distY / dist) * speed;
	}
	
	@Override
	public void update() {
		if(move){
			super.update();
			
			// Cuando el dron llega al destino
			if((Math.round(x) < (Math.round(toX) + speed)) && (Math.round(x) > (Math.round(toX) - speed))
			 &&(Math.round(y) < (Math.round(toY) + speed)) && (Math.round(y) > (Math.round(toY) - speed))){
				move = false;
			}
			
			if(Math.round(x) > Math.round(toX)){
				x -= speedX;
			}else{
				x += speedX;
			}
			
			if(Math.round(y) > Math.round(toY)){
				y -= speedY;
			}else{
				y += speedY;
			}
		}else{
			if(this.alive){
				try{
					callback.dronArrived();
				}catch(NullPointerException e){
					
				}
				this.alive = false; 
			}
		}
	}


	public interface RmbsCameraDronCallback{
		public abstract void dronArrived();
	}

}
