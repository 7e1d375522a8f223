/*
 * Paces an enemy back and forth by a counter that only saltar advances, so saltar must be polled
 * each frame; it always jumps and never attacks.
 */
package com.tallevio.evilbones.mmm.viviente.controlador;

import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

import org.flixel.FlxG;

/**
 * IA para enemigos que son "translota con patas"
 * 
 *
 */
@Deprecated
public class IAMosh implements RombsIControlador
{

    VivienteConcreto hero;
    VivienteConcreto me;
    int contadorColisiones;

    public IAMosh()
    {
        this.contadorColisiones = 0;
    }

    public IAMosh(VivienteConcreto hero, VivienteConcreto me)
    {
        this.hero = hero;
        this.me = me;
    }

    @Override
    public boolean moverIzquierda()
    {
        return (this.contadorColisiones <= 0);
    }

    @Override
    public boolean saltar()
    {
        // Past 40 plus a random part up to 10 the counter drops to -40, then becomes -39 below;
        // moverIzquierda holds for -39 through 0, 40 calls, and moverDerecha above 0.
        if (this.contadorColisiones > 40 + (10 * FlxG.random()))
        {
            this.contadorColisiones = -40;
        }
        this.contadorColisiones++;
        return true;
    }

    @Override
    public boolean moverDerecha()
    {

        return (this.contadorColisiones > 0);
    }

    public int getContadorColisiones()
    {
        return contadorColisiones;
    }

    public void setContadorColisiones(int contadorColisiones)
    {
        this.contadorColisiones = contadorColisiones;
    }

    @Override
    public boolean atacar()
    {
        return false;
    }
}
