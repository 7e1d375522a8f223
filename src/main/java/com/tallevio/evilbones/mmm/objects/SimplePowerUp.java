/*
 * Abstract pickup sprite. usarPowerup marks it used once and plays a shared sound, and update
 * kills it on the first frame it is used and not flickering.
 */
package com.tallevio.evilbones.mmm.objects;

import org.flixel.FlxSound;
import org.flixel.FlxSprite;

public abstract class SimplePowerUp extends FlxSprite implements TouchActionSprite{
	public String type;
	public boolean used;
	public float value;
	public String msg;
	public static final FlxSound sfxUsePowerUp=new FlxSound().loadEmbedded("sounds/powerup.ogg", false,false,FlxSound.SFX);
	
	public SimplePowerUp(float X, float Y, String PNGName, int PNGCellHeight, int PNGCellWidth,  String type, float value, String msg) {
		super(X, Y);
		// Loaded as animated frames, with the cell width passed before the height.
		this.loadGraphic(PNGName,true,false,PNGCellWidth,PNGCellHeight);
		this.type=type;
		this.used=false;
		this.value=value;
		this.msg=msg;
	}
	
	public void usarPowerup(){
		if (!used){
			// A missing sound is swallowed so that used still gets set.
			try{
				sfxUsePowerUp.play(true);
			}catch(NullPointerException e){
				
			}
			used=true;
		}
	}
	
	public void update(){
		super.update();
		if (used && !this.getFlickering())
			this.kill();
	}

}
