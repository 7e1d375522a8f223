/*
 * Steers an enemy toward the hero from their x positions, rechecked on every call; it jumps when
 * near and never attacks.
 */
package com.tallevio.evilbones.mmm.viviente.controlador;

import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;

/**
 * IA para enemigos que buscan matarte.
 *
 */
@Deprecated
public class IAKill implements RombsIControlador
{

    VivienteConcreto hero;
    VivienteConcreto me;

    public IAKill(VivienteConcreto hero, VivienteConcreto me)
    {
        this.hero = hero;
        this.me = me;
    }

    @Override
    public boolean moverIzquierda()
    {
        return ((hero.x + 5 < me.x));
    }

    @Override
    public boolean saltar()
    {

        // Near means under 50 to the left or under 60 to the right, so hero 100 and me 140 jumps;
        // equal x never does.
        if (((hero.x < me.x) && (me.x - hero.x < 50)) || ((hero.x > me.x) && (hero.x - me.x < 60)))
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean moverDerecha()
    {

        return (hero.x > me.x);
    }

    @Override
    public boolean atacar()
    {
        return false;
    }
}
