package com.tallevio.evilbones.mmm.viviente;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.ataques.Proyectil;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.viviente.controlador.RombsIControlador;

import org.flixel.FlxEmitter;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxSound;
import org.flixel.FlxSprite;

/**
 * Creature whose movement, jumping and attacks are read each frame from the movedor controller.
 * Attacks are delegated to atacador.
 */
public class VivienteConcreto extends FlxSprite implements Viviente
{
  //públicos básicos
  public FlxGroup proyectiles; //ya no se crea en el agente así que si es necesario hay que instanciarlo por fuera cada tipo de arma
  public boolean isHero = false;
  public float respawnY;
  public float respawnX;
  public boolean justJumped = false;
  //stats variables
  private Puntaje puntaje = new Puntaje();
  public FlxSound sfxDie;
  public int jumpPower;
  public float maxHealth;
  public float shootSecondsLimit;
  //privados
  protected RombsIControlador movedor;
  protected Atacador atacador;
  private boolean justShoot;
  private float secsCounter;
  private boolean hurtWhileFlickering;
  private FlxEmitter tripas;
  private String sprite;
  private Array<AnimationData> animations;
  private int sWidth, sHeight;
  private int jumpPowerBkp;
  public float accelYbkp;

  /**
   * Constructor del Ser
   * @param X
   * @param Y
   * @param runSpeed
   * @param jumpPower
   * @param jumpHeight
   * @param Health
   * @param ataque arma inicial del ser
   * @param proyectiles disparados por el ser, instanciados desde afuera...
   * @param sprite plantilla según el tipo de ser
   * @param sHeight alto del sprite
   * @param sWidth ancho del sprite
   * @param animations descripción de las animaciones del ser
   * @param hurtWhileFlickering indica si puede recibir daño al "flicker" o parpadear (ej: ser con trampolines
   * @param sfxDie sonido al morir
   * @param gibs partículas al morir
   */
  public VivienteConcreto(float X, float Y, int runSpeed, int jumpPower,
          float jumpHeight,
          float accel,
          float Health, Atacador ataque, FlxGroup proyectiles, String sprite,
          int sHeight, int sWidth, Array<AnimationData> animations,
          boolean hurtWhileFlickering,
          FlxSound sfxDie,
          FlxEmitter gibs)
  {
    super(X, Y);
    // setSprites needs sprite, sizes and animations already stored by _buenConstructor, so this
    // order is required.
    _buenConstructor(X, Y, runSpeed, jumpPower, jumpHeight, accel, Health, ataque, proyectiles, sprite, sHeight, sWidth, animations, hurtWhileFlickering, sfxDie, gibs);
    setSprites();
  }
  
  /**
   * Nuevo constructor de ser vivo
   * @param X
   * @param Y
   * @param runSpeed
   * @param jumpPower
   * @param jumpHeight
   * @param Health
   * @param proyectiles disparados por el ser, instanciados desde afuera...
   * @param sprite plantilla según el tipo de ser
   * @param sHeight alto del sprite
   * @param sWidth ancho del sprite
   * @param animations descripción de las animaciones del ser
   * @param hurtWhileFlickering indica si puede recibir daño al "flicker" o parpadear (ej: ser con trampolines
   * @param sfxDie sonido al morir
   * @param gibs partículas al morir
   * @param spriteProyectil ruta a la plantilla para el sprite de los proyectidos
   */
  public VivienteConcreto(float X, float Y, int runSpeed, int jumpPower,
          float jumpHeight,
          float accel,
          float Health, Atacador ataque, FlxGroup proyectiles, String sprite,
          int sHeight, int sWidth, Array<AnimationData> animations,
          boolean hurtWhileFlickering,
          FlxSound sfxDie,
          FlxEmitter gibs,
          String spriteProyectil)
  {
    super(X, Y);
    _buenConstructor(X, Y, runSpeed, jumpPower, jumpHeight, accel, Health, ataque, proyectiles, sprite, sHeight, sWidth, animations, hurtWhileFlickering, sfxDie, gibs);
    // Five hidden projectiles are pooled in the externally created group, which must not be null.
    // Frames 0 to 2 play on firing, and frame 3 plays on hit.
    Proyectil proj;
    proj = new Proyectil(spriteProyectil, true);
    proj.addAnimation("fire", new int[]{0, 1, 2}, 5, false);
    proj.addAnimation("hit", new int[]{3}, 5, false);
    proj.exists = false;
    proyectiles.add(proj);
    proj = new Proyectil(spriteProyectil, true);
    proj.addAnimation("fire", new int[]{0, 1, 2}, 5, false);
    proj.addAnimation("hit", new int[]{3}, 5, false);
    proj.exists = false;
    proyectiles.add(proj);
    proj = new Proyectil(spriteProyectil, true);
    proj.addAnimation("fire", new int[]{0, 1, 2}, 5, false);
    proj.addAnimation("hit", new int[]{3}, 5, false);
    proj.exists = false;
    proyectiles.add(proj);
    proj = new Proyectil(spriteProyectil, true);
    proj.addAnimation("fire", new int[]{0, 1, 2}, 5, false);
    proj.addAnimation("hit", new int[]{3}, 5, false);
    proj.exists = false;
    proyectiles.add(proj);
    proj = new Proyectil(spriteProyectil, true);
    proj.addAnimation("fire", new int[]{0, 1, 2}, 5, false);
    proj.addAnimation("hit", new int[]{3}, 5, false);
    proj.exists = false;
    proyectiles.add(proj);
    setSprites();
  }
  
  private void _buenConstructor(float X, float Y, int runSpeed, int jumpPower,
          float jumpHeight,
          float accel,
          float Health, Atacador ataque, FlxGroup proyectiles, String sprite,
          int sHeight, int sWidth, Array<AnimationData> animations,
          boolean hurtWhileFlickering,
          FlxSound sfxDie,
          FlxEmitter gibs)
        {
    justShoot = false;

    respawnX = X;
    respawnY = Y;

    this.maxHealth = Health;
    health = Health;

    this.proyectiles = proyectiles;
    atacador = ataque;
    // Minimum time between shots: a third of a second, about 20 frames at 60 fps.
    shootSecondsLimit = 1f / 3;
    secsCounter = 0.0f;

    this.hurtWhileFlickering = hurtWhileFlickering;
    this.sfxDie = sfxDie;
    this.sprite = sprite;
    this.animations = animations;
    this.sWidth = sWidth;
    this.sHeight = sHeight;

    try
    {
      tripas = gibs;
    }
    catch (Exception e)
    {
    }

    //field exclusivo de los seres vivos
    drag.x = jumpHeight;
    acceleration.y = accel;
    // These backups let update restore gravity and jump power after setSprites or a pause zeroes
    // them.
    accelYbkp = accel;
    jumpPowerBkp = jumpPower;
    this.jumpPower = jumpPower;
    maxVelocity.x = runSpeed;
    // Vertical speed is capped at the jump speed, for rising and falling alike.
    maxVelocity.y = jumpPower;
    // Starting as finished lets update play "walk" on the first frame.
    finished = true;
  }

  public void setSprites()
  {
    loadGraphic(sprite, true, true, sWidth, sHeight);

    // With null animations the loop throws, and a single-frame "idle" is used instead.
    // play("idle") below needs that name to exist.
    try
    {
      for (AnimationData animData : animations)
      {
        addAnimation(animData.name, animData.frames, animData.fps, animData.mustLoop);
      }
    }
    catch (NullPointerException enElJuego)
    {
      addAnimation("idle", new int[]
                {
                  0
                });
    }

    play("idle");
    velocity.x = 0;
    acceleration.x = 0;
    velocity.y = 0;
    // Gravity is cleared here and comes back on the first unpaused update from accelYbkp.
    acceleration.y = 0;
    setOriginToCorner();
  }

  /**
   * Unlike the other overload, this one does not play "idle" or reset motion.
   */
  public void setSprites(String sprite, Array<AnimationData> anim, int sWidth, int sHeight)
  {

    try
    {
      for (AnimationData animData : anim)
      {
        addAnimation(animData.name, animData.frames, animData.fps, animData.mustLoop);
      }
    }
    catch (NullPointerException enElJuego)
    {
      addAnimation("idle", new int[]
                {
                  0
                });
    }
    loadGraphic(sprite, true, true, sWidth, sHeight);
  }

  //sobreescribo el metodo destroy
  @Override
  public void destroy()
  {
    movedor = null;
    super.destroy();
  }

  /**
   * Death happens in two steps. kill only clears alive, and this removes the sprite once the
   * current animation has finished.
   */
  @Override
  public void update()
  {
    //terminó la animación y estoy muerto?
    if (finished && !alive)
    {
      //dejo de renderizarme
      super.kill();
    }
    else if (alive && onScreen())
    {
      if (!FlxG.paused)
      {
        //resetar siempre la aceleración para q se vea bonito
        acceleration.x = 0;

        // Restores gravity and jump power after a pause or setSprites has zeroed them.
        if (acceleration.y != accelYbkp || jumpPower != jumpPowerBkp)
        {
          acceleration.y = accelYbkp;
          jumpPower = jumpPowerBkp;
        }

        if (alive)
        {
          // A null movedor throws at the first query and is swallowed, so a creature without a
          // controller stays still.
          try
          {
            // Left wins when both directions report true.
            if (movedor.moverIzquierda())
            {
              setFacing(LEFT);
              acceleration.x -= drag.x;
              try
              {
                // "walk" starts only after the current animation ends. "idle" below interrupts
                // immediately.
                if (finished)
                {
                  play("walk");
                }
              }
              catch (NullPointerException e)
              {
              }
            }
            else if (movedor.moverDerecha())
            {
              setFacing(RIGHT);
              acceleration.x += drag.x;
              try
              {
                if (finished)
                {
                  play("walk");
                }
              }
              catch (NullPointerException e)
              {
              }
            }
            else
            {
              try
              {
                play("idle");
              }
              catch (NullPointerException e)
              {
              }
            }

            if (movedor.saltar())
            {
              saltar();
            }

            if (atacador != null)
            {
              //verificar que pueda disparar
              if (justShoot)
              {
                secsCounter += FlxG.elapsed;
              }

              if (secsCounter >= shootSecondsLimit)
              {
                justShoot = false;
                secsCounter = 0;
              }
            }

            if (movedor.atacar() && !justShoot)
            {
              atacar();
              justShoot = true;
              if (isHero && Constants.VIBRATE)
              {
                try
                {
                  FlxG.vibrate(11);
                }
                catch (Exception dosTuber)
                {
                }
              }
            }
          }
          catch (NullPointerException alosCharlys)
          {
          }

        }
      }
      else
      {
        // While paused the creature cannot fall or jump, because jumpPower is 0.
        play("idle");
        acceleration.x = 0f;
        acceleration.y = 0f;
        velocity.y = 0f;
        jumpPower = 0;
      }
    }
  }

  /**
   * Recibir daño
   */
  @Override
  public void hurt(float Damage)
  {
    if (!FlxG.paused)
    {
      // A flickering creature ignores damage unless hurtWhileFlickering. Flicker starts before the
      // damage, which opens that window.
      if (hurtWhileFlickering || !getFlickering())
      {
        flicker();
        super.hurt(Damage);
      }
    }
  }

  /**
   * Muere: suelta las tripas y reproduce el sonido de muerte
   */
  @Override
  public void kill()
  {
    // The alive guard keeps gibs and the death sound from repeating on a second kill.
    if (alive)
    {
      try
      {
        tripas.at(this);
        // Bursts 15 particles that live 3 seconds.
        tripas.start(true, 3.0f, 0, 15);
      }
      catch (NullPointerException h)
      {
      }
      try
      {
        sfxDie.play(true);
      }
      catch (NullPointerException m)
      {
      }

      alive = false;
    }
  }

  /**
   * Salta si no se está moviendo verticalmente
   */
  @Override
  public void saltar()
  {
    // The cast truncates, so vertical speeds between -1 and 1 count as standing. For example, 0.7
    // becomes 0 and allows a jump.
    if ((int) velocity.y == 0)
    {
      justJumped = true;
      // Negative y moves upward.
      velocity.y = -jumpPower;
    }
  }

  /**
   * Ataca con el atacador equipado
   */
  @Override
  public void atacar()
  {
    if (!FlxG.paused)
    {
      try
      {
        // With no atacador the call throws and is ignored, so nothing fires.
        atacador.atacar(getFacing(), getMidpoint());
      }
      catch(NullPointerException repiensalo)
      {

      }
    }
  }

  /**
   * incrementa el puntaje
   */
  public void aumentarPuntaje() {
          puntaje.setPuntaje(puntaje.getPuntaje() + 1);
  }

  /**
   * devuelve el puntaje
   * @return
   */
  public int getPuntaje() {
          return puntaje.getPuntaje();
  }

  /**
   * incrementa las muertes
   */
  public void aumentarMuertes() {
          puntaje.setMuertes(puntaje.getMuertes() + 1);
  }
  
  /**
   * devuelve las muertes
   * @return
   */
  public int getMuertes() {
          return puntaje.getMuertes();
  }

  @Override
  public void moverDerecha()
  {
    movedor.moverDerecha();
  }

  @Override
  public void moverIzquierda()
  {
    movedor.moverIzquierda();
  }

  @Override
  public void atacarPU()
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void moverPU()
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void ciclarPUA()
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void ciclarPUM()
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public RombsIControlador getMovedor()
  {
    return movedor;
  }

  public void setMovedor(RombsIControlador movedor)
  {
    this.movedor = movedor;
  }

  public Atacador getAtacador()
  {
    return atacador;
  }

  public void setAtacador(Atacador ataque)
  {
    atacador = ataque;
  }
}
