package com.tallevio.evilbones.mmm.powerups;

import java.util.List;

/**
 * Un power up es un elemento que podemos agrgarle al personaje principal.
 * Deben ser consumidos cuando un PersonajePrincipal agarra o interactua
 * con cierta defincion de efectos que le van a aprtir
 * 
 *
 */
public abstract class PowerUp {
	
	/**
	 * The ComponentePU parts that make up this power up.
	 */
	protected List<ComponentePU> componentes;

}
