/*
 * Holds two counters, a score and a death count, each read and overwritten through plain
 * accessors; both start at zero.
 */
package com.tallevio.evilbones.mmm.viviente;

public class Puntaje
  {
   private int puntaje;
   private int muertes;

   public int getPuntaje()
   {
      return puntaje;
   }

   public int getMuertes()
   {
      return muertes;
   }

   public void setPuntaje(int puntaje)
   {
      this.puntaje = puntaje;
   }

   public void setMuertes(int muertes)
   {
      this.muertes = muertes;
   }
   
}
