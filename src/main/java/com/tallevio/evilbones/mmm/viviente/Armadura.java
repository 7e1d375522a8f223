package com.tallevio.evilbones.mmm.viviente;

/**
 * Protege a una criatura de los ataques de otras criaturas.
 */
public interface Armadura {

   /**
    * Receives the damage of an incoming attack made by another creature.
    */
   void serAtacado(float daño);
  
}
