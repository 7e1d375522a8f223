/*
 * When touched, adds one to the hero's ship piece count, kills the touched object, plays the
 * shared power-up sound when it exists and shows the ship piece message as a toast.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.TheGame;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;

import org.flixel.FlxObject;
import org.flixel.FlxSprite;

public class ShipPiece extends FlxSprite implements TouchActionSprite {
	private static final MessagesProvider mp = MessagesProvider.getInstance();

	public ShipPiece(float X, float Y, String textura) {
		super(X,Y);
		loadGraphic(textura);
	}

	@Override
	public void execAction(FlxObject h, FlxObject sP) {
		((Hero)h).shipPieces++;
		sP.kill();
		try {
			SimplePowerUp.sfxUsePowerUp.play(true);
		} catch (NullPointerException e) {}
		TheGame.mainActivity.toastMsg(mp.shipPiece);
	}

}
