/*
 * Holds one named animation's frame indices, frames-per-second rate and loop flag, all public
 * fields filled by the constructor.
 */
package com.tallevio.evilbones.mmm.viviente;

@Deprecated
public class AnimationData
{
   public String name;
   public int[] frames;
   public int fps;
   public boolean mustLoop;
   
   public AnimationData(String nombre, int[] fotograms, int cuadrosPorSegundo, boolean loop)
   {
      name = nombre;
      frames = fotograms;
      mustLoop = loop;
      fps = cuadrosPorSegundo;
   }
}
