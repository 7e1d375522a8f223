package com.tallevio.evilbones.mmm.viviente.controlador;

/**
 * Drives an enemy through four fixed states, each of which answers the controller queries in its
 * own way.
 */
public class BetrugerAI implements RombsIControlador
{

    public interface BetrugerState extends RombsIControlador
    {
        /**
         * Returns the state's index in states, so currentState() and switchState() use the same
         * numbers.
         */
        public int whoami();
    }

    /**
     * estado inicial. Se mantiene quieto.
     *
     */
    public class IdleB implements BetrugerState
    {

        public IdleB(BetrugerAI padre)
        {
            // Every state constructor writes allowMovement; the controller's constructor sets it
            // again after building them, and switching state never writes it.
            padre.allowMovement = false;
        }

        @Override
        public int whoami()
        {
            return 0;
        }

        @Override
        public boolean moverIzquierda()
        {
            return false;
        }

        @Override
        public boolean saltar()
        {
            return false;
        }

        @Override
        public boolean moverDerecha()
        {
            return false;
        }

        @Override
        public boolean atacar()
        {
            return false;
        }
    }

    /**
     * este estado es el basico para el bicho. Se mueve en la direccion que indica irDerecha, sin saltar ni atacar.
     *
     */
    public class RunB implements BetrugerState
    {
        private BetrugerAI ai;

        public RunB(BetrugerAI b)
        {
            ai = b;
            b.allowMovement = true;
        }

        @Override
        public int whoami()
        {
            return 1;
        }

        @Override
        public boolean moverIzquierda()
        {
            // Exactly one of left or right is true, chosen by irDerecha, so the enemy never stands
            // still here.
            return !ai.irDerecha;
        }

        @Override
        public boolean saltar()
        {
            return false;
        }

        @Override
        public boolean moverDerecha()
        {
            return ai.irDerecha;
        }

        @Override
        public boolean atacar()
        {
            return false;
        }
    }

    /**
     * estado salto. salta y sigue en su direccion sin atacar.
     *
     */
    public class JumpB implements BetrugerState
    {
        private BetrugerAI ai;

        public JumpB(BetrugerAI b)
        {
            ai = b;
            b.allowMovement = true;
        }

        @Override
        public int whoami()
        {
            return 2;
        }

        @Override
        public boolean moverIzquierda()
        {
            return !ai.irDerecha;
        }

        @Override
        public boolean saltar()
        {
            return true;
        }

        @Override
        public boolean moverDerecha()
        {
            return ai.irDerecha;
        }

        @Override
        public boolean atacar()
        {
            return false;
        }
    }

    /**
     * es quieto y ataqueo.
     *
     */
    public class FireB implements BetrugerState
    {
        public FireB(BetrugerAI padre)
        {
            padre.allowMovement = false;
        }

        @Override
        public int whoami()
        {
            return 3;
        }

        @Override
        public boolean moverIzquierda()
        {
            return false;
        }

        @Override
        public boolean saltar()
        {
            return false;
        }

        @Override
        public boolean moverDerecha()
        {
            return false;
        }

        @Override
        public boolean atacar()
        {
            return true;
        }
    }

    public boolean allowMovement;
    public boolean irDerecha;

    private BetrugerState[] states;
    private BetrugerState currState;

    public BetrugerAI()
    {
        irDerecha = false;
        // The array positions must match each state's whoami() value.
        states = new BetrugerState[4];
        states[0] = new IdleB(this);
        states[1] = new RunB(this);
        states[2] = new JumpB(this);
        states[3] = new FireB(this);
        // Set after the states, whose constructors also write it, so a new controller moves.
        allowMovement = true;
        currState = states[0];
    }

    public void switchState(int state)
    {
        // Indexes outside 0..3 are ignored and the current state is kept.
        if (state < states.length && state >= 0)
        {
            currState = states[state];
        }
    }

    public int currentState()
    {
        return currState.whoami();
    }

    /**
     * este sera siempre el punto de entrada de desiciones de movimiento. Según el estado en que este tomará una determinación
     */
    @Override
    public boolean moverIzquierda()
    {
        // Only horizontal movement checks allowMovement; saltar and atacar go straight to the
        // state.
        return (allowMovement ? currState.moverIzquierda() : false);
    }

    @Override
    public boolean moverDerecha()
    {
        return (allowMovement ? currState.moverDerecha() : false);
    }

    @Override
    public boolean saltar()
    {
        return currState.saltar();
    }

    @Override
    public boolean atacar()
    {
        return currState.atacar();
    }
}
