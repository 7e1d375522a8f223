package com.tallevio.evilbones.mmm.viviente.controlador;

import com.tallevio.evilbones.gamepad.RmbsVirtualGamePad;

import org.flixel.FlxButton;
import org.flixel.FlxG;
import org.flixel.event.IFlxButton;

/**
 * Controlador para los eventos del pad virtual táctil
 * 
 *
 */
public class RmbsTouchInput implements RombsIControlador
{
    private int vibTime = 13;
    private RmbsVirtualGamePad virtualPad;
    private boolean mustJump;
    private boolean mustAttack;
    public boolean shipControls;

    public RmbsTouchInput(RmbsVirtualGamePad vpad)
    {
        virtualPad = vpad;
        mustJump = false;
        mustAttack = false;
        shipControls = false;
        // *****Esto es para que se pueda operar mejor la nave. ******************
        // ----- eventos de soltar y apretar en vez de esperar.
        // ponele que se llama cuando se apreta el botón.
        IFlxButton buttonADown = new IFlxButton()
        {
            @Override
            public void callback()
            {
                // Writes to the console on every press.
                System.out.println("apretó a");
                // The callbacks only latch a flag; saltar() decides how long it stays set.
                mustJump = true;
            }
        };
        // cuando se suelta el boton
        IFlxButton buttonAUp = new IFlxButton()
        {
            @Override
            public void callback()
            {
                mustJump = false;
            }
        };
        // cuando se apreta el boton fire
        IFlxButton buttonBDown = new IFlxButton()
        {
            @Override
            public void callback()
            {
                mustAttack = true;
            }
        };
        // cuando se suelta el boton fire
        IFlxButton buttonBUp = new IFlxButton()
        {
            @Override
            public void callback()
            {
                mustAttack = false;
            }
        };
        // enchufo los eventos al pad, tanto a los botones normales como a los de la nave.

        virtualPad.buttonA.onDown = virtualPad.buttonAShip.onDown = buttonADown;
        virtualPad.buttonA.onUp = virtualPad.buttonAShip.onUp = buttonAUp;
        virtualPad.buttonB.onDown = virtualPad.buttonBShip.onDown = buttonBDown;
        virtualPad.buttonB.onUp = virtualPad.buttonBShip.onUp = buttonBUp;
    }

    @Override
    public boolean moverIzquierda()
    {
        // PRESSED means held for this check. Pause blocks walking, but not jump or attack.
        return !FlxG.paused && virtualPad.buttonLeft.status == FlxButton.PRESSED;
    }

    @Override
    public boolean moverDerecha()
    {
        return !FlxG.paused && virtualPad.buttonRight.status == FlxButton.PRESSED;
    }

    @Override
    public boolean saltar()
    {

        boolean jump = false;
        if (mustJump)
        {
            // In normal mode the first read clears the flag, so one press gives one jump. In ship
            // mode it stays true until the button is released.
            if (!shipControls)
            {
                mustJump = false;
            }
            jump = true;
        }
        return jump;
    }

    @Override
    public boolean atacar()
    {
        boolean attack = false;
        if (mustAttack)
        {
            // Same rule as jumping: one attack per press, except in ship mode, where holding keeps
            // firing.
            if (!shipControls)
            {
                mustAttack = false;
            }
            attack = true;
        }
        return attack;
    }
}
