package com.tallevio.evilbones.mmm.powerups;

/**
 * Estas son las partes que pueden componer al PU
 *
 */
public class ComponentePU {
	/**
	 * Attribute name, paired with valor.
	 */
	public String atributo;
	public float valor;
}
