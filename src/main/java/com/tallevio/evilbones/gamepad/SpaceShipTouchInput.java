/*
 * Tracks whether the pad's A button is held: the constructor replaces A's down and up handlers,
 * overwriting any that super(pad) set, with ones that set and clear doubleAttack, which
 * atacarDoble reports.
 */
package com.tallevio.evilbones.gamepad;

import com.tallevio.evilbones.mmm.viviente.controlador.RmbsTouchInput;

import org.flixel.event.IFlxButton;

public class SpaceShipTouchInput extends RmbsTouchInput{


	private boolean doubleAttack=false;
	
	public SpaceShipTouchInput(RmbsVirtualGamePad pad) {
		super(pad);
		
		pad.buttonA.onDown = new IFlxButton() {			
				@Override
				public void callback() {
					doubleAttack=true;					
				}
			};			
			pad.buttonA.onUp = new IFlxButton() {			
				@Override
				public void callback() {
					doubleAttack=false;
				}
			};
		}	
	
	public boolean atacarDoble() {
		boolean res=false;
		if(doubleAttack){
			
			// When shipControls is false the flag is cleared on read, so one press yields a single
			// true; otherwise it stays true until A is released.
			if(!shipControls){ 
				doubleAttack=false;	
			}
			res=true;
		}
		return res;

	}
}
