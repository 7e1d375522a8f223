package com.tallevio.evilbones.mmm.viviente.controlador;

/**
 * Es la interfaz técnica entre el input y el viviente. Un viviente concreto
 * no tiene por que relacionarse con el input de manera uniforme. ademas
 * prevee la substitución o desactivación del input
 * 
 * 
 */
public interface RombsIControlador {

    /**
     * ¿Debo mover a la izquierda?
     * 
     * @return true if player can move Left and move
     */
    public boolean moverIzquierda();

    /**
     * @return true if player can move Rigth and move
     */
    public boolean moverDerecha();

    /**
     * @return true if player can jump and jump
     */
    public boolean saltar();

    /**
     * @return true if player can attack and attack
     */
    public boolean atacar();
}
