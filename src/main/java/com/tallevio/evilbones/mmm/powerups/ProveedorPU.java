package com.tallevio.evilbones.mmm.powerups;

import java.util.List;

/**
 * Clase  Proveedora de todos los power ups y de sus componentes (para armar power ups)
 * 
 *
 */
public class ProveedorPU {
	
	/**
	 * Nos dice que PU pueden armarse con los Componentes indicados
	 */
	public List<PowerUp> puArmablesCon(List<ComponentePU> componentes){
		return null;
	}
	
	public PowerUp getPUHyperPunch(){
		return null;
	}
	

}
