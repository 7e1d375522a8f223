package com.tallevio.evilbones.mmm.viviente;

/**
 * Declares the actions a creature answers to: attacking, moving left or right, jumping, and four
 * PU-named operations.
 */
public interface Viviente
{

   public void atacar();

   public void moverDerecha();

   public void moverIzquierda();

   public void atacarPU();

   public void moverPU();

   public void ciclarPUA();

   public void ciclarPUM();

   public void saltar();
   
}
