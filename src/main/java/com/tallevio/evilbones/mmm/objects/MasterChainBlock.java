/*
 * Block sprite that, when it dies, kills its slave blocks one after another on a short timer and
 * plays a power-down sound. Damage reaches it through execAction only while the hero is on the
 * ship. The slave list is public so that the factory can replace it when the block is reused from
 * its pool.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;

import org.flixel.FlxEmitter;
import org.flixel.FlxObject;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class MasterChainBlock extends FlxSprite implements TouchActionSprite {
	public Array<SlaveChainBlock> slaveBlocks;
	private final FlxTimer timer;
	private static final FlxSound sfxPowerDownCell = new FlxSound().loadEmbedded("sounds/powerdown.ogg", false, false, FlxSound.SFX);
	private static final float DELAY = 0.01f;
	/**
	 * Next slave index to kill, written by removeBlock and read by the timer callback, which gets
	 * no argument of its own.
	 */
	private final int[] index = new int[1];
	
	public MasterChainBlock(String sprite, float X, float Y, Array<SlaveChainBlock> slaveBlocks, FlxEmitter gibs) {
		super(X,Y);
		this.slaveBlocks = slaveBlocks;
		
		health = 40f;
		height = 8f;
		width = 8f;
		immovable = true;
		
		loadGraphic(sprite); 
		
		timer = new FlxTimer();
	}
	
	@Override
	public void hurt(float damage) {
		super.hurt(damage);
		flicker();
	}
	
	/** Kills the slave blocks one after another, stopping past the last one. */
	private void removeBlock(int i) {
		// Kills slave i now, then schedules i+1 after DELAY on the same timer. A null entry throws
		// NullPointerException and is skipped, but the chain still advances. An index past the end
		// makes libGDX Array.get throw IndexOutOfBoundsException, which ends the chain. Example
		// with three slaves: slave 0 dies at once, slave 1 after 0.01s and slave 2 after 0.02s,
		// and then index 3 stops the chain.
		try {
			slaveBlocks.get(i).kill();
		} catch (NullPointerException e) {
		} catch (IndexOutOfBoundsException e) {
			return;
		}
		index[0] = i+1;
		timer.start(DELAY, 1, removeBlockCallback);
	}
	
	@Override
	public void kill() {
		// Starts the slave chain before the block itself dies; a missing sound object is ignored.
		removeBlock(0);
		try {
			sfxPowerDownCell.play(true);
		} catch (NullPointerException e) {}
		super.kill();
	}
	
	private IFlxTimer removeBlockCallback = new IFlxTimer() {
		
		@Override
		public void callback(FlxTimer timer) {
			removeBlock(index[0]);
		}
	};
	
	@Override
	public void execAction(FlxObject hero, FlxObject block) {
		// A hero whose attacker is null reaches the catch and deals a fixed 30 instead of the
		// weapon's damage.
		if (((Hero) hero).onShip) {
			try {
				hurt(((Hero) hero).getAtacador().getDamage());
			} catch (NullPointerException e) {
				hurt(30f);
			}
		}
	}
}
