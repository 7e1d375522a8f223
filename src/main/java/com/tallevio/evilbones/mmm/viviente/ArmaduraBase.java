/*
 * Implements Armadura with a serAtacado that throws UnsupportedOperationException for every damage
 * value.
 */
package com.tallevio.evilbones.mmm.viviente;

/**
 * Armadura base, todavía sin implementar.
 */
public class ArmaduraBase implements Armadura
{

   @Override
   public void serAtacado(float daño)
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }
   
}
