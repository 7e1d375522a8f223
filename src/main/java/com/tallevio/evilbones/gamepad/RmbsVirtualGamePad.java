package com.tallevio.evilbones.gamepad;

import com.tallevio.evilbones.mmm.utils.Constants;

import org.flixel.FlxButton;
import org.flixel.FlxGroup;
import org.flixel.FlxPoint;
import org.flixel.FlxSprite;
import org.flixel.event.IFlxButton;

/**
 * A simple buttons gamepad system for touch-based games
 * 
 */
public class RmbsVirtualGamePad extends FlxGroup{
	
	private String ImgButtonA="atlas/fudge.atlas:a_button";
	private String ImgButtonB="atlas/fudge.atlas:b_button";
	private String ImgButtonLeft="atlas/fudge.atlas:arrow_left";
	private String ImgButtonRight="atlas/fudge.atlas:arrow_right";
	private String ImgButtonUp="atlas/fudge.atlas:arrow_up";
	private String ImgButtonDown="atlas/fudge.atlas:arrow_down";

	/**
	 * Directional buttons to control movement
	 */
	public FlxGroup dPad = new FlxGroup();

	/**
	 * Right-side of the screen, action buttons
	 */
	public FlxGroup actions = new FlxGroup();

	/**
	 * Directional button
	 */
	public FlxButton buttonLeft;

	/**
	 * Directional button
	 */
	public FlxButton buttonRight;

	/**
	 * Action button
	 */
	public FlxButton buttonB;

	/**
	 * Action button
	 */
	public FlxButton buttonA;
	

	/**
	 * Single ship button
	 */
	public FlxButton buttonBShip;
	
	/**
	 * Single ship button
	 */
	public FlxButton buttonAShip;

	/**
	 * Single pause button
	 */
	public FlxButton buttonPause;
	
	
	
	/**
	 * Constructor of the virtual game pad. Type SPACE uses vertical arrows,
	 * IN_GAME_SHIP shows the ship buttons.
	 */
	public RmbsVirtualGamePad(int type) {
		//Separacion vertical-horizontal		
		int arrowHeight=20;
		// Frame sizes cut from the atlas: arrows 21x20, A/B 22x21. They choose which frames load,
		// not the touch area.
		int arrowWidth=21;
		int btnHeight=21;
		int btnWidth=22;
		int margenX=25;
		//dPad		
		int bbLeftWidth=50-10;
		// Touch widths are 40 and 25+60 = 85; with the right arrow at x 40 the zones cover 0-40
		// and 40-125 without a gap.
		int bbRighWidth=margenX+60;
		//buttons		
		int a_middleOffset=(int)(bbLeftWidth*1.3)-10;
		int a_widthBb=a_middleOffset;
		int a_heightBb=240;
		
		
		String upleftImage=ImgButtonLeft;
		String downrightImage=ImgButtonRight;
		
		//Vertical
		if(type==Constants.SPACE){
			upleftImage=ImgButtonUp;
			downrightImage=ImgButtonDown;
		}
		
		// Left button			
		buttonLeft = createButton(0, 0, arrowWidth, arrowHeight,upleftImage, bbLeftWidth, a_heightBb);
		// add() returns the button, so each one is in this group and also in dPad or actions. dPad
		// and actions are not added to this group; they are used for positioning and destroy.
		dPad.add(add(buttonLeft));				
		// Right button
		buttonRight = createButton(bbLeftWidth, 0, arrowWidth, arrowHeight,downrightImage, bbRighWidth, a_heightBb);
		dPad.add(add(buttonRight));		

		// Button B
		buttonB = createButton(125, 0, btnWidth, btnHeight,ImgButtonB , a_widthBb, a_heightBb);		
		actions.add(add(buttonB));
		
		// Button A
		buttonA = createButton(a_middleOffset + 125, 0, btnWidth, btnHeight,ImgButtonA , a_widthBb, a_heightBb);		
		actions.add(add(buttonA));
		
		// Ship button B
		buttonBShip = createButton(125, 0, arrowWidth, arrowHeight,ImgButtonDown , a_widthBb, a_heightBb);		
		actions.add(add(buttonBShip));
		// Ship button A
		buttonAShip = createButton(a_middleOffset + 125, 0, arrowWidth, arrowHeight,ImgButtonUp , a_widthBb, a_heightBb);		
		actions.add(add(buttonAShip));
		
		int buttonPauseWidth=120;
		int buttonPauseHeight=20;
		
		// Pause button
		buttonPause = createButton(0, -6, 0,0 ,null , buttonPauseWidth, buttonPauseHeight, new IFlxButton() {	
			
			@Override
			public void callback() {
				System.out.println("paused");
			}
		});		
		actions.add(add(buttonPause));
		
		int arrPadding=5;
		//desplazo 
		float y=-80;
		// Offset is subtracted when drawing, so (-5, -75) draws the arrows 5 right and 75 below
		// their touch box; actions get (-5, -89). Each point is shared, so changing it moves every
		// button using it.
		FlxPoint offsetDpad=new FlxPoint(-arrPadding, arrPadding+y);
		buttonLeft.offset=offsetDpad;
		buttonRight.offset=offsetDpad;
		float yA =-99;
		FlxPoint offsetAction=new FlxPoint(-arrPadding, 10+yA);
		buttonB.offset=offsetAction;
		buttonA.offset=offsetAction;
		buttonBShip.offset=offsetAction;
		buttonAShip.offset=offsetAction;
		
		
		//defecto desactivados
		buttonBShip.exists=false;
		buttonAShip.exists=false;
		
		//set default buttons type
		setButtonType(type);
	}


	/**
	 * IN_GAME_SHIP shows the ship pair, any other value shows B and A. Only visible changes, so ship
	 * buttons also need exists set to true.
	 */
	public void setButtonType(int type) {
		if(type==Constants.IN_GAME_SHIP){
			buttonBShip.visible=true;
			buttonAShip.visible=true;
			buttonB.visible=false;
			buttonA.visible=false;
		}
		else{
			buttonBShip.visible=false;
			buttonAShip.visible=false;
			buttonB.visible=true;
			buttonA.visible=true;
		}
	}


	public void gamePadVisibility(boolean show) {
		if (show){
			try {				
				// A NullPointerException from setAll is swallowed.
				setAll("exists", true);
			} catch (NullPointerException n) {
			}
		}		
		else{
			try {				
				setAll("exists", false);
			} catch (NullPointerException n) {
			}
		}
	}


	/**
	 * Clean up memory.
	 */
	@Override
	public void destroy() {
		super.destroy();
		if (dPad != null) {
			dPad.destroy();
		}

		if (actions != null) {
			actions.destroy();
		}

		actions = null;
		dPad = null;

		// Los buttons en el grupo
		buttonB = null;
		buttonA = null;
		buttonRight = null;
		buttonLeft = null;
	}

	/**
	 * Create a button for placement on the gamepad.
	 *
	 * @param X
	 *            The x-position of the button on the screen.
	 * @param Y
	 *            The y-position of the button.
	 * @param Image
	 *            The image used for this button, or null for an invisible button.
	 * @return A button object that you can use to track click state.
	 */
	public FlxButton createButton(float X, float Y, int spriteWidth,int spriteHeight, String Image, int boundingWidth,
			int boundingHeight, IFlxButton OnClick) {
		FlxButton button = new FlxButton(X, Y);
		
			if(Image!=null){
				// loadGraphic sizes the hitbox to the frame; width and height are set afterwards
				// so the touch area is the bounding size.
				button.loadGraphic(Image,true,false,spriteWidth,spriteHeight);
				button.setSolid(false);
			}
			else{
				//Invisible by default
				button.visible=false;
			}
			button.immovable = true;
			button.ignoreDrawDebug = false;
			button.scrollFactor.x = button.scrollFactor.y = 0;
			button.width = boundingWidth;
			button.height = boundingHeight;			
			// Without a callback onDown is left as is, so a listener can be attached later.
			if (OnClick != null) {
				button.onDown = OnClick;
			}

		return button;
	}

	/**
	 * Shortcut function for making a new button that follows the gamepad.
	 *
	 * @param X
	 *            The x-position on the screen of the button.
	 * @param Y
	 *            The y-position of the button.
	 * @param Image
	 *            The graphic that you want to display for the button.
	 * @return A button with no listener at it does nothing by default.
	 */
	public FlxButton createButton(float X, float Y, int spriteWidth,int spriteHeight, String Image, int boundingWidth,
			int boundingHeight) {
		return createButton(X, Y, spriteWidth, spriteHeight,Image, boundingWidth, boundingHeight,
				null);
	}

	/**
	 * Set the transparency of the virtual gamepad. 1.0 means fully opaque, 0.0
	 * means invisible.
	 *
	 * @param Alpha
	 *            The level of transparency of the gamepad.
	 */
	public void setAlpha(float Alpha) {
		// Every member is a button made here, so the cast holds.
		for (int i = 0; i < members.size; i++) {
				((FlxSprite) members.get(i)).setAlpha(Alpha);
		}
	}

	/**
	 * Use this method to set all of the buttons in the game pad's x and y
	 * position. This is helpful when adapting the game pad code to all sizes of
	 * touch pads by having a central area where you adjust accordingly.
	 *
	 * @param X
	 *            The x-position you way to place the gamepad elements on.
	 * @param Y
	 *            The y-position of the gamepad.
	 */
	public void setDPadPosition(float X, float Y) {
		// Adds to the current position, so repeated calls accumulate.
		for (int i = 0; i < dPad.members.size; i++) {
			((FlxSprite) dPad.members.get(i)).x += X;
			((FlxSprite) dPad.members.get(i)).y += Y;
		}
	}

	/**
	 * Use this method to set all of the buttons in the game pad's x position.
	 * This is helpful when adapting the game pad code to all sizes of touch
	 * pads by having a central area where you adjust accordingly.
	 *
	 * @param X
	 *            The x-position you way to place the dPad elements on.
	 */
	public void setDPadPositionX(float X) {
		for (int i = 0; i < dPad.members.size; i++) {
			((FlxSprite) dPad.members.get(i)).x += X;
		}
	}

	/**
	 * Use this method to set all of the buttons in the game pad's y position.
	 * This is helpful when adapting the game pad code to all sizes of touch
	 * pads by having a central area where you adjust accordingly.
	 *
	 * @param Y
	 *            The y-position you want to place the dPad elements on.
	 */
	public void setDPadPositionY(float Y) {
		for (int i = 0; i < dPad.members.size; i++) {
			((FlxSprite) dPad.members.get(i)).y += Y;
		}
	}

	/**
	 * Use this method to set all of the buttons in the game pad's x and y
	 * position. This is helpful when adapting the game pad code to all sizes of
	 * touch pads by having a central area where you adjust accordingly.
	 *
	 * @param X
	 *            The x-position you way to place the gamepad elements on.
	 * @param Y
	 *            The y-position of the gamepad.
	 */
	public void setActionPosition(float X, float Y) {
		// Also relative; the pause button is in actions and moves with them.
		for (int i = 0; i < actions.members.size; i++) {
			((FlxSprite) actions.members.get(i)).x += X;
			((FlxSprite) actions.members.get(i)).y += Y;
		}
	}

	/**
	 * Use this method to set all of the buttons in the game pad's x position.
	 * This is helpful when adapting the game pad code to all sizes of touch
	 * pads by having a central area where you adjust accordingly.
	 *
	 * @param X
	 *            The x-position you way to place the dPad elements on.
	 */
	public void setActionPositionX(float X) {
		for (int i = 0; i < actions.members.size; i++) {
			((FlxSprite) actions.members.get(i)).x += X;
		}
	}

	/**
	 * Use this method to set all of the buttons in the game pad's y position.
	 * This is helpful when adapting the game pad code to all sizes of touch
	 * pads by having a central area where you adjust accordingly.
	 *
	 * @param Y
	 *            The y-position you want to place the dPad elements on.
	 */
	public void setActionPositionY(float Y) {
		for (int i = 0; i < actions.members.size; i++) {
			((FlxSprite) actions.members.get(i)).y += Y;
		}
	}

}
