/*
 * Walks an enemy in one direction chosen by outside code through the public flags, never jumping;
 * attacking is just the atacar flag.
 */
package com.tallevio.evilbones.mmm.viviente.controlador;

/**
 * IA para un tipo que no hace mucho la tira por ahí.
 * 
 * 
 */
public class IASimpleEnemy implements RombsIControlador
{

    public boolean allowMovement;
    public boolean irDerecha;
    public boolean atacar;

    public IASimpleEnemy()
    {
        allowMovement = true;
        irDerecha = false;
        atacar = false;
    }

    @Override
    public boolean moverIzquierda()
    {
        // With allowMovement false neither direction is reported, so the enemy stands still
        // without losing irDerecha.
        return (allowMovement ? !irDerecha : false);
    }

    @Override
    public boolean moverDerecha()
    {
        return (allowMovement ? irDerecha : false);
    }

    @Override
    public boolean saltar()
    {
        return false;
    }

    @Override
    public boolean atacar()
    {
        return atacar;
    }
}
