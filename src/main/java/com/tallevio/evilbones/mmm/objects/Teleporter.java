/*
 * Touch-triggered teleporter that carries the hero by camera drone. On contact it pauses the game,
 * hides the pad and the hero, and moves the drone from its own position to the destination. The
 * drone's callback restores the camera, pause state, pad and hero position, then makes the hero
 * exist again 0.2 s later. The used flag blocks re-entry until the callback runs.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.RmbsCameraDrone;

import org.flixel.FlxG;
import org.flixel.FlxObject;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class Teleporter extends FlxSprite implements TouchActionSprite{
	private static final FlxSound teleSfx=FlxG.loadSound("sounds/teleporter2.ogg", 2, false);
	private static final FlxSound teleArriveSfx=FlxG.loadSound("sounds/teleporterArrive.ogg", 2, false);
	private FlxTimer t=new FlxTimer();
	public float destinationX,destinationY;
	private RmbsPlayState playState;
	private boolean used;
	/**
	 * The height is taken before the width, the reverse of SimpleHazard's order.
	 */
	public Teleporter(float X, float Y, int Height, int Width,int destinationX,int destinationY,  RmbsPlayState playState){
		super(X, Y);
		this.height=Height;
		this.width=Width;
		this.playState=playState;
		this.destinationX=destinationX;
		this.destinationY=destinationY;
		used=false;
		t=new FlxTimer();
		
	}
	@Override
	public void execAction(final FlxObject hero, final FlxObject door) {
		if (!used){
			try{
				// Set first, so repeated touches while the drone travels do nothing. Any null
				// pointer in the block is swallowed.
				used=true;
				try{
					teleSfx.play(true);
				}catch(NullPointerException e){
					
				}
				FlxG.paused=true;
				playState.virtualPad.gamePadVisibility(false);
				playState.remove(playState.dron);
				playState.add(playState.dron); //lo mete de nuevo para que este arriba de todos
				FlxG.camera.follow(playState.dron);
				hero.exists=false;
				// Parks the hidden hero far off the map during the flight.
				hero.x=-1000000;
				hero.y=-1000000;
				Hero.stepSfx.stop();
				if (Constants.VIBRATE)
					try {  
						FlxG.vibrate(11);
					}catch (Exception e){
						
					}
				
				playState.dron.move(this.x, this.y, this.destinationX, this.destinationY,new RmbsCameraDrone.RmbsCameraDronCallback() {
					
					@Override
					public void dronArrived() {
						// This is the only place used is reset, so the teleporter works again only
						// after the drone reports arrival.
						used=false;
						FlxG.camera.follow(hero);
						FlxG.paused=false;
						hero.x=destinationX;
						hero.y=destinationY;
						playState.virtualPad.gamePadVisibility(true);
						// The hero is already placed at the destination but stays non-existent for
						// one 0.2 s tick.
						t.start(0.2f, 1, new IFlxTimer() {
							@Override
							public void callback(FlxTimer Timer) {
								hero.exists=true;
							}
						});
						try{
							teleArriveSfx.play(true);
							if (Constants.VIBRATE)
								FlxG.vibrate(11);
							
						}catch(NullPointerException e){
							
						}
						
					}
				});
				
			}catch(NullPointerException e){
				
			}
		}
		
		
	}

}
