/*
 * Groups Laser fragments into one door and covers their bounding box with a flickering red sprite.
 * createRectangle needs at least one fragment, because it reads get(0). It must run before
 * softKill or kill, which use the sprite. doorIsClosed returns false as soon as any fragment is
 * not alive.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;

import org.flixel.FlxG;
import org.flixel.FlxSprite;
import org.flixel.FlxState;

public class LaserDoor {
	private FlxSprite flickerSprite;
	public Array<Laser> laserFragments = new Array<Laser>();
	
	public void createRectangle(FlxState game) {
		boolean isVertical = laserFragments.get(0).isVertical;
		float maxX, minX, maxY, minY;
		maxX = minX = laserFragments.get(0).x;
		maxY = minY = laserFragments.get(0).y;
		
		for (Laser l : laserFragments) {
			if (l.x < minX) {
				minX = l.x;
			}
			else if (l.x > maxX) {
				maxX = l.x;
			}
			
			if (l.y < minY) {
				minY = l.y;
			}
			else if (l.y > maxY) {
				maxY = l.y;
			}
			// Removing and re-adding each laser moves it to the end of the state, so it draws
			// above earlier members.
			game.remove(l);
			game.add(l);
		}
		
		//add 1 block size
		maxX += 8;
		maxY += 8;

		flickerSprite = new FlxSprite(minX, minY);
		int w = (int) (maxX - minX);
		int h = (int) (maxY - minY);
		if (h <= 0) {
			h = 8;
		}
		if (w <= 0) {
			w = 8;
		}
		// Trims 4 pixels across the beam to match the 4-pixel laser hitboxes.
		if (isVertical) {
			w -= 4;
		}
		else {
			h -= 4;
		}
		flickerSprite.makeGraphic(w, h, FlxG.RED);
		flickerSprite.setAlpha(0.9f);
		flickerSprite.flicker(-1);
		game.add(flickerSprite);
	}
	
	public boolean doorIsClosed() {
		for (Laser l : laserFragments) {
			if (!l.alive) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Only marks the fragments dead, so they stay visible while doorIsClosed turns false. kill, by
	 * contrast, runs each Laser's death effects.
	 */
	public void softKill() {
		for (Laser l : laserFragments) {
			l.alive = false;
		}
		flickerSprite.kill();
	}
	
	public void kill() {
		for (Laser l : laserFragments) {
			l.kill();
		}
		
		flickerSprite.kill();
	}
}
