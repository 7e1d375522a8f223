package com.tallevio.evilbones.mmm.powerups;

import com.tallevio.evilbones.mmm.viviente.controlador.RombsIControlador;

/**
 * Un power up es un elemento que podemos agrgarle al personaje principal.
 * Deben ser consumidos cuando un PersonajePrincipal agarra o interactua
 * con cierta defincion de efectos que le van a aprtir
 * 
 *
 */
public class PUM extends PowerUp implements RombsIControlador{

	public boolean moverIzquierda() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public boolean saltar() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public boolean moverDerecha() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public boolean atacar() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
