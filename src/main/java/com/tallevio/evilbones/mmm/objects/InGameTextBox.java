/*
 * Trigger area that, on first touch, pauses the game and shows its text lines one by one in a
 * dialog on the HUD. The constructor creates the RmbsText and its UpdateMessage backdrop, adds
 * both to the HUD group fixed to the screen, and kills them until they are needed. showTextDialog
 * revives them, hides the virtual pad and calls muestraLinea. That method chains through the lines
 * through a callback RmbsText calls to show the next one. After the last line it unpauses the
 * game, hides the dialog and shows the pad again.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.utils.RmbsText;

import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxPoint;
import org.flixel.FlxSprite;

public class InGameTextBox extends FlxSprite implements TouchActionSprite {
	private RmbsText dialogMsg;
	private UpdateMessage dialogSprite;
	/**
	 * Screen position of the dialog text. setDialogTop moves the text near the top.
	 */
	private float dialogMsgX = 32f, dialogMsgY = 98f;
	public FlxGroup hudGrp;
	public GameObjects gameObjs;
	public boolean fueLeido;
	public Array<String> txtLines;
	public float timeout;
	
	public InGameTextBox(Array<String> txtLines, float timeout, float X, float Y, int height, int width, GameObjects gameObjects, FlxGroup hudGrp, FlxGroup touchActionGrp) {		
		super(X, Y);
		
		this.height = height;
		this.width = width;
		gameObjs = gameObjects;
		fueLeido = false;
		this.txtLines = txtLines;
		this.timeout = timeout;
		
		//cargar cartel
		dialogMsg = new RmbsText(0,0,FlxG.width);
		dialogMsg.setSound("sounds/beep.ogg");
		dialogMsg.setFormat("fonts/alterebro-pixel-font.ttf", 17);
		try {touchActionGrp.add(this);} catch (Exception e) {}
		float dialogX = 0f;
		float dialogY = 88f;
		dialogSprite = new UpdateMessage(dialogX,
				dialogY,
				"atlas/fudge.atlas:heroTalkingSmall",
				dialogMsg);
		hudGrp.add(dialogSprite);
		hudGrp.add(dialogMsg);
		// The zero scroll factor applies to every member of hudGrp, not just the two added here.
		hudGrp.setAll("scrollFactor", new FlxPoint(0,0));
		
		dialogMsg.kill();
		dialogSprite.kill();
	}
	
	/**
	 * Must run before showTextDialog, which reads dialogMsgY when it places the text.
	 */
	public void setDialogTop() {
		dialogSprite.x = 0;
		dialogSprite.y = 0;

		dialogMsgY = 10f;
	}
	
	public void revive() {
		fueLeido = false;
		super.revive();
	}
	
	/**
	 * fueLeido follows the alive state: kill sets it and revive clears it.
	 */
	public void kill() {
		fueLeido = true;
		super.kill();
	}
	
	/**
	 * Recursion ends when i reaches msgLines.size, so an empty array closes the dialog at once.
	 * Each callback clears the screenPressed and dismissDialog flags of the text before moving on
	 * to line i + 1.
	 */
	private void muestraLinea(final int i, final Array<String> msgLines) {
		if (msgLines.size >= (i + 1)) {
			dialogMsg.setCallback(new RmbsText.RmbsTextCallback() {
				public void callback() {
					dialogMsg.screenPressed = dialogMsg.dismissDialog = false;
					muestraLinea(i + 1, msgLines);
				}
			});
			dialogMsg.startWriting(msgLines.get(i));
		} else {
			FlxG.paused = false;
			dialogMsg.kill();
			dialogSprite.kill();
			this.kill();
			try {gameObjs.virtualPad.gamePadVisibility(true);} catch (NullPointerException e) {}
		}
	}
	
	public void showTextDialog(Array<String> msgLines) {
		FlxG.paused = true;
		dialogMsg.x = dialogMsgX;
		dialogMsg.y = dialogMsgY;
		dialogMsg.revive();
		dialogSprite.revive();
		try {gameObjs.virtualPad.gamePadVisibility(false);} catch (NullPointerException e) {}

		muestraLinea(0, msgLines);
	}
	
	/**
	 * The box kills itself right after starting the dialog, so it fires once. The dialog keeps
	 * running because it lives in the HUD group.
	 */
	public void execAction(FlxObject viviente, FlxObject enemigo) {
		if (!fueLeido) {
			showTextDialog(txtLines);
			fueLeido = true;
			this.kill();			
		}
	}
}
