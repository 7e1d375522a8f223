/*
 * Models the player's ship, which moves only vertically inside a band and fires either a single or
 * a double shot, each with its own cooldown. Each hit taken while not flickering costs one weapon
 * charge and refreshes the play state's life meter. Once charges reach zero, update() shows a
 * weapons-offline message. A further hit makes them negative, which ends the section and hides the
 * controls.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.PlayStateFlyingShip;
import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.ataques.ArmaDeFuego;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.viviente.AnimationData;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import org.flixel.FlxEmitter;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxPoint;
import org.flixel.FlxSound;

public class FlyingShip extends VivienteConcreto {

	private boolean justShoot = false;
	private boolean justShootDoble = false;
	/**
	 * Weapon charges; firing works only while this is above zero.
	 */
	public int armed = 3;
	private float secsCounter = 0;
	private float secsCounterDoble = 0;
	private boolean showMessage = true;
	private boolean showMessage2 = true;
	public boolean dontShowMessages = false;
	private MessagesProvider mp = MessagesProvider.getInstance();
	private int topLimit = 2;
	/**
	 * Example: a screen 240 pixels high gives a lower bound of y 140.
	 */
	private int bottomLimit = FlxG.height / 2 + 20;
	private RmbsPlayState state;

	public FlyingShip(float x, float y, int runSpeed, int jumpPower,
			float dragX, float accelerationY, float maxHealth,
			Atacador atacador, FlxGroup proyectiles, String sprite,
			int spriteHeight, int spriteWidth, Array<AnimationData> animations,
			boolean hurtWhileFlickering, FlxSound sfxDie,
			FlxEmitter gibs, RmbsPlayState state) 
	{
		super(x, y, runSpeed, jumpPower, dragX, accelerationY, maxHealth,
				atacador, proyectiles, sprite, spriteHeight, spriteWidth,
				animations, hurtWhileFlickering, sfxDie, gibs);

		// Vertical drag reuses the horizontal drag argument, and update() also uses drag.y as the
		// steering force.
		this.drag.y = dragX;

		this.state = state;

	}

	/**
	 * Caps vertical speed at 40 and the steering force at 20.
	 */
	public void updateControlSensitivity() {
		this.jumpPower = 40;
		this.maxVelocity.y = jumpPower;
		this.drag.y = 20;
	}
	

	@Override
	public void hurt(float damage) {
		// The damage amount is ignored, and hits during the one-second flicker cost nothing; state
		// must be a PlayStateFlyingShip.
		if (!getFlickering()) {
			flicker(1);
			armed--;
			((PlayStateFlyingShip)state).updateLifeMeter();

		}
	}

	public void atacarDoble() {

		// The two shots start 5 pixels above and below the midpoint; atacador must be an
		// ArmaDeFuego.
		int offset = 5;
		float ay = getMidpoint().y - offset;
		float by = getMidpoint().y + offset;

		((ArmaDeFuego) atacador).atacarDoble(getFacing(), new FlxPoint(
				getMidpoint().x, ay), new FlxPoint(getMidpoint().x, by));
	}

	@Override
	public void update() {
	  if (alive) {
		  if (!FlxG.paused) {
   		    // Cleared each frame so steering input doesn't build up across frames.
   		    this.acceleration.y = 0;
		    if (alive) {
				try {
					if (this.y >= this.topLimit && this.y <= this.bottomLimit) {
						// Left input steers up (negative y), and right input steers down.
						if (movedor.moverIzquierda() ) {
							acceleration.y -= drag.y;
							velocity.y -= drag.y / 2;
						} else if (movedor.moverDerecha() ) {
							acceleration.y += drag.y;
							velocity.y += drag.y / 2;
						}
					} else {
						this.acceleration.y = 0f;
						this.velocity.y = 0f;
						// Outside the band the ship stops and snaps to a limit: y 1 becomes 2, and
						// anything past the bottom becomes the lower bound.
						this.y = (this.y <= this.topLimit) ? this.topLimit : this.bottomLimit;
					}
	
					if (this.armed > 0) {
						if (this.justShoot) {
							this.secsCounter += FlxG.elapsed;
						}
						
						if (this.justShootDoble) {
							this.secsCounterDoble += FlxG.elapsed;
						}
						
						if (this.secsCounter >= shootSecondsLimit) {
							this.justShoot = false;
							this.secsCounter = 0;
						}
	
						// The double-shot cooldown is 2.5 times shootSecondsLimit; for example,
						// 0.4 seconds gives 1.0.
						if (this.secsCounterDoble >= (shootSecondsLimit*2 + (shootSecondsLimit/2))) {
							this.justShootDoble = false;
							this.secsCounterDoble = 0;
						}
	
						// While either cooldown is running, both kinds of shot are blocked.
						if (movedor.atacar() && !justShoot && !justShootDoble) {
							atacar();
							justShoot = true;
						}
						
						if (movedor.saltar() && !justShoot && !justShootDoble) {
							atacarDoble();
							justShootDoble = true;
						}
						
					} else if (!this.dontShowMessages && this.showMessage){
						this.showMessage = false;
						state.topMessage.scale.y = 1f;
						state.topMessage.scale.x = 1f;
						state.writeTopMessage(mp.weaponsOffline, 0, false, 20);
					} else if (!this.dontShowMessages && this.armed < 0 && this.showMessage2) {
						this.showMessage2 = false;
						((PlayStateFlyingShip)state).endSection = true;
						state.topMessage.setText(state.topMessage.getText() + "\n" + mp.controllsOffline);
						state.virtualPad.gamePadVisibility(false);
						state.lifeMeter.visible = false;
					}
					
				} catch (NullPointerException e) {
				}
	  
		  	} // if alive
		  } else {
			  // This branch runs while the game is paused: the ship shows its idle animation and
			  // has no vertical motion.
			  play("idle");
			  this.acceleration.x = 0;
			  this.acceleration.y = 0;
			  this.velocity.y= 0;
		  }
	  } // if alive
	}
	
	
	
}
