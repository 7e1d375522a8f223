/*
 * Dock that switches the hero between boarding and leaving the ship. When it is touched while
 * unlocked, it calls enterShip if a ship is docked and quitShip otherwise, flips hasShip (the
 * sprite is visible only while hasShip is true) and locks itself. A one-second timer keeps
 * re-arming while the hero stays within 16 pixels horizontally, so standing on the dock does not
 * toggle it again.
 */
package com.tallevio.evilbones.mmm.objects;

import org.flixel.FlxObject;
import org.flixel.FlxSprite;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class ShipDock extends FlxSprite implements TouchActionSprite {
	private boolean hasShip;
	public boolean used;
	private FlxTimer timer;
	
	public ShipDock(float X, float Y, int width, int height, String hasShip) {
		super(X,Y);
		// Only the exact string shipDocked starts the dock with a ship.
		this.hasShip = hasShip.equals("shipDocked");
		loadGraphic("atlas/fudge.atlas:lvlShipMap", false, true, 16, 12);
		offset.y = 2;
		offset.x = 1;
		this.width = 11;
		this.height = 8;
		used = false;
		
		if (!this.hasShip) {
			visible = false;
		} else {
			visible = true;
		}
		
		timer = new FlxTimer();
	}
	
	public void toggleHasShip() {
		hasShip = !hasShip;
		if (!hasShip) {
			visible = false;
		} else {
			visible = true;
		}
	}

	/** Keeps the dock unusable until the hero has moved away from it. */
	private void activateDock(final FlxObject hero, final ShipDock dock) {
		timer.start(1f, 1, new IFlxTimer() {
			@Override
			public void callback(FlxTimer timer) {
				// Example: with the dock at x 100, a hero at x 110 keeps it locked for another
				// second. Once the hero's x is 116 or more, or 84 or less, used is cleared.
				if (hero.x < (dock.x + 16) && hero.x > (dock.x - 16)) {
					activateDock(hero, dock);
				} else {
					used = false;
				}
			}
		});
	}

	@Override
	public void execAction(final FlxObject hero, final FlxObject shipDock) {
		if (!used) {
			used = true;
			if (hasShip) {
				((Hero) hero).enterShip(shipDock.x, shipDock.y);
			} else {
				((Hero) hero).quitShip(shipDock.x, shipDock.y);
			}
			toggleHasShip();
			
			activateDock(hero, this);
		}
	}
}
