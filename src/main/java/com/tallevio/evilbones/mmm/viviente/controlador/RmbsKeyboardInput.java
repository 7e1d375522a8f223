/*
 * Reports player intent from the keyboard, read fresh on each call with no state kept: arrow keys
 * for walking, KeyboardActionKeys for jump and attack.
 */
package com.tallevio.evilbones.mmm.viviente.controlador;

import com.tallevio.evilbones.mmm.utils.KeyboardActionKeys;

import org.flixel.FlxG;

/**
 * Controlador para los eventos del teclado
 * 
 *
 */
public class RmbsKeyboardInput implements RombsIControlador
{

    @Override
    public boolean moverIzquierda()
    {
        // Both arrows held yield true from both methods.
        return FlxG.keys.LEFT;
    }

    @Override
    public boolean moverDerecha()
    {
        return FlxG.keys.RIGHT;
    }

    @Override
    public boolean saltar()
    {
        return KeyboardActionKeys.keyIsJumping();
    }

    @Override
    public boolean atacar()
    {
        return KeyboardActionKeys.keyIsAttacking();
    }
}
