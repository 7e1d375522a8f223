/*
 * Floor button that, on first touch, plays an explosion sound, switches to the pressed graphic and
 * kills the ExplodingBlocks of the group named by affectsExplodingBlocksGrp, one at a time.
 * removeBlock and the shared FlxTimer form a chain. Each step kills one block, stores the next
 * index and schedules itself again after DELAY, until the index runs past the array.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

import org.flixel.FlxObject;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class InGameButton extends FlxSprite implements TouchActionSprite {
	private static final float DELAY = 0.01f;
	private static final FlxSound sfxExplotion = new FlxSound().loadEmbedded("sounds/explotion.ogg", false, false, FlxSound.SFX);
	public String affectsExplodingBlocksGrp;
	private Array<ExplodingBlock> blocksArr;
	/**
	 * One-element array, so the anonymous timer callback can read the index that removeBlock
	 * writes.
	 */
	private final int[] index = new int[1];
	private IFlxTimer removeBlockCallback;
	public boolean isPressed = false;
	public HashMap<String, Array<ExplodingBlock>> blocks;
	private final FlxTimer t;
	
	public InGameButton(float X, float Y, String sprite, int spriteHeight, int spriteWidth, HashMap<String, Array<ExplodingBlock>> blocks) {
		super();
		loadGraphic(sprite);
		removeBlockCallback = new IFlxTimer() {
			public void callback(FlxTimer timer) {
				removeBlock(index[0]);
			}
		};
		this.blocks = blocks;
		
		int offsetY = 4;
		int offsetX = 1;
		
		x = offsetX + X;
		y = offsetY + Y;
		offset.y = offsetY;
		offset.x = offsetX;
		width = 6f;
		height = 4f;
		
		t = new FlxTimer();
	}
	
	/**
	 * A null entry is skipped and the chain goes on. An index past the end stops it without
	 * rescheduling. For example, with three blocks, calls with 0, 1 and 2 kill them, and the call
	 * with 3 returns.
	 */
	private void removeBlock(int i) {
		try {
			blocksArr.get(i).kill();
		} catch (NullPointerException e) {
			/*pasar al siguiente si el bloque no existe*/
		} catch (IndexOutOfBoundsException e) {
			/*acabado, salir*/
			return;
		}
		index[0] = i + 1;
		t.start(DELAY, 1, removeBlockCallback);
	}
	
	public void pressButton() {
		// isPressed makes the press happen only once. alive is cleared afterwards.
		if (!isPressed) {
			blocksArr = blocks.get(affectsExplodingBlocksGrp);

			//animacion pulsado boton
			try {sfxExplotion.play(true);} catch (NullPointerException e) {}

			loadGraphic("atlas/fudge.atlas:buttonPressed");
			removeBlock(0);
			
			isPressed = true;
			alive = false;			
		}
	}
	
	public void execAction(FlxObject viviente, FlxObject powerup) {
		pressButton();
	}
}
