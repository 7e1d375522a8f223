/*
 * Stationary living object that links a list of batteries to the name of the laser it powers. It
 * swaps between the green graphic (encender) and a given texture with a power-down sound (apagar).
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.viviente.AnimationData;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import org.flixel.FlxEmitter;
import org.flixel.FlxGroup;
import org.flixel.FlxSound;

public class PowerCell extends VivienteConcreto {
	private static final FlxSound sfxPowerDownCell = new FlxSound().loadEmbedded("sounds/powerdown.ogg", false, false, FlxSound.SFX);
	public String powerslaser;
	public Array<VivienteConcreto> baterias = new Array<VivienteConcreto>();
	
	public PowerCell(float x, float y, int runSpeed, int jumpPower, float dragX,
			float accelerationY, Atacador atacador, FlxGroup proyectiles, String sprite,
			int spriteHeight, int spriteWidth, Array<AnimationData> animations,
			FlxEmitter gibs) {
		super(x, y, runSpeed, jumpPower, dragX, accelerationY, 100, atacador, proyectiles, sprite,
				spriteHeight, spriteWidth, animations, true, null, gibs);
	}
	
	/**
	 * @return if at least one battery is on.
	 */
	public boolean isPowered() {
		// Counts dead batteries and compares the count with the total. With 3 batteries of which 2
		// are dead, 2 != 3 gives true. With no batteries, 0 == 0 gives false. When exactly one
		// battery is linked, each call also clears that battery's death sound.
		int counter = 0, cant = baterias.size;
		
		for (VivienteConcreto bateria : baterias) {
			if (!bateria.alive) {
				counter++;
			}
		}
		
		if (baterias.size == 1) {
			baterias.get(0).sfxDie = null;
		}
		
		return counter != cant;
	}
	
	public void encender() {
		loadGraphic("atlas/fudge.atlas:greenCell");
	}
	
	public void apagar(String texture) {
		try {
			sfxPowerDownCell.play(true);
		} catch (NullPointerException e) {}
		loadGraphic(texture);
	}
}
