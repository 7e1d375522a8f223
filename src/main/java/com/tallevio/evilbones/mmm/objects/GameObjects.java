/*
 * Builds a level's objects from map entries grouped by type key and places them into the play
 * state and the groups the caller passes in. Each entry carries x and y, and often a name, width,
 * height or properties. Each load method reads one fixed key, converts positions with getSpriteX
 * and getSpriteY, and builds objects directly or through the sprite factory. It records what it
 * creates in objAgregado, so killAllObjects can switch all of them off together. Order matters:
 * loadBossTrigger uses the boss stored by loadEnemies, and linkBatteryCells expects the arrays
 * filled by loadCells and loadBatteries. The hero is built on the first loadHero call and only
 * repositioned on later ones.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.tallevio.evilbones.gamepad.RmbsVirtualGamePad;
import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.ataques.Proyectil;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.viviente.AnimationData;
import com.tallevio.evilbones.mmm.viviente.VivienteConcreto;
import com.tallevio.evilbones.mmm.viviente.controlador.RmbsKeyboardInput;
import com.tallevio.evilbones.mmm.viviente.controlador.RmbsTouchInput;
import com.tallevio.evilbones.mmm.viviente.controlador.RombsIControlador;

import java.util.HashMap;
import java.util.Map;

import org.flixel.FlxEmitter;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxObject;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class GameObjects {

	/**
	 * Set by loadEnemies when a betruger is created and handed to every BossTrigger by
	 * loadBossTrigger; it stays null until such an enemy has been loaded.
	 */
	private VivienteConcreto boss;

	private Hero hero;
	private String sprite;
	private MessagesProvider mp = MessagesProvider.getInstance();
	private FlxState playState;

	/**
	 * Maps a type key such as "enemy" or "lvlDoor" to its entries. Every load method runs a
	 * for-each over one key, so that key must be present, even with an empty array. HashMap.get
	 * returns null for a missing key, and the loop would then throw.
	 */
	private HashMap<String, Array<JsonValue>> objectsHashMap;

	public RmbsVirtualGamePad virtualPad;
	private RmbsSpriteFactory spriteFactory;
	/**
	 * Input source handed to the hero; chosen once in the constructor and reused when the hero is
	 * created.
	 */
	private RombsIControlador movedor;
	/**
	 * Every object the load methods create is appended here, so killAllObjects can reach them all
	 * in one pass.
	 */
	private Array<FlxObject> objAgregado;

	public GameObjects(FlxState game, HashMap<String, Array<JsonValue>> obj, RmbsVirtualGamePad virtualPad, RmbsSpriteFactory spriteFactory) {
		this.playState = game;
		this.objectsHashMap = obj;
		this.virtualPad = virtualPad;
		this.spriteFactory = spriteFactory;
		// Configura algunas propiedades iniciales
		if(virtualPad!=null) {
			movedor = new RmbsTouchInput(virtualPad);
		} else {
			movedor = new RmbsKeyboardInput();
		}
		objAgregado = new Array<FlxObject>();
	}


	//limpiar a todos los enemigos de la pantalla si se muere el personaje
	public void killAllObjects() {
		// Setting alive and exists to false stops flixel from updating and drawing each object,
		// without removing it from any group it was added to.
		for(FlxObject obj : objAgregado) {
			obj.alive = false;
			obj.exists = false;
		}
	}
	
	/**
	 * @return the objects
	 */
	public HashMap<String, Array<JsonValue>> getObjectsHashMap() {
		return objectsHashMap;
	}

	/**
	 * @param objectsHashMap the objects to set
	 */
	public void setObjectsHashMap(HashMap<String, Array<JsonValue>> objectsHashMap) {
		this.objectsHashMap = objectsHashMap;
	}

	/**
	 * Instancia el humanoide del juego.
	 */
	private Hero createHero(float x, float y, RombsIControlador movedor, Atacador atacador, FlxGroup heroBullets, FlxEmitter gibs) {
		// Fixed hero tuning: an 8x8 sprite, run speed 55, jump power 170 and gravity 500; maximum
		// velocity 440 is passed below.
		String sprite = "atlas/fudge.atlas:hero8x8";
		int runspeed = 55;
		int jumpPower = 170;
		int spriteWidth = 8;
		int spriteHeight = 8;
		int accelerationY = 500;

		// Se definen las animaciones del personaje
		Array<AnimationData> animaciones = new Array<AnimationData>();
		// Frame 0 is idle, frames 1 to 6 loop as the walk at rate 13, and frames 7 and 8 are
		// single jump and fall frames.
		animaciones.add(new AnimationData("idle",	new int[] {0},							0,		false));
		animaciones.add(new AnimationData("walk", 	new int[] {1,2,3,4,5,6},				13,		true));
		animaciones.add(new AnimationData("jump",	new int[] {7},							0,		false));
		animaciones.add(new AnimationData("fall",	new int[] {8},							0,		false));

		new Proyectil();
		// Fills heroBullets with C_MAX_BULLETS projectiles, each set to exists false so none is
		// active when the hero appears.
		for (int i = 0; i < Constants.C_MAX_BULLETS; i++) {
			Proyectil bala = (Proyectil)heroBullets.add(new Proyectil());
			bala.exists = false;
		}

		Hero hero = new Hero(
				x,	//x
				y,	//y
				runspeed,			//run speed
				jumpPower,		//jump power
				440,			//Max velocity
				accelerationY,	//gravity
				Constants.MAX_HEALTH,			//health
				atacador,
				heroBullets,
				sprite,
				spriteHeight,
				spriteWidth,
				animaciones,
				false,
				null,
				gibs,virtualPad);
		hero.setMovedor(movedor);
		// The factory keeps a reference to the hero, updated each time one is created.
		spriteFactory.hero = hero;
		return hero;
	}




	/**
	 * Crea el espcio en el mapa del juego donde aparecera el personaje.
	 */
	public Hero loadHero(FlxGroup bulletsGrp, FlxGroup movilesGrp, JsonValue hSpawn, int doorType, FlxEmitter gibs) {
		
		// The hero is taken out of both containers before being added again below, so repeated
		// loadHero calls for new spawn points re-add the same hero.
		movilesGrp.remove(hero);
		playState.remove(hero);
		
		// On the first call hero is still null, so this field write throws NullPointerException
		// and the catch builds the hero at the spawn point. Later calls only move it and reset its
		// respawn point.
		try{
			hero.x = hero.respawnX = getSpriteX(hSpawn);
			hero.y = hero.respawnY = getSpriteY(hSpawn);
		} catch(NullPointerException ex) {
			hero = createHero(getSpriteX(hSpawn), getSpriteY(hSpawn), movedor, null, bulletsGrp, gibs);
			hero.shootSecondsLimit = Constants.A_MAX_SPEED;
		}
		
		movilesGrp.add(hero);
		playState.add(hero);
		
		return hero;
	}
	
	public void loadCells(FlxGroup solidBlocksGrp, Array<PowerCell> celdasInGame, FlxEmitter gibs) {

		//agregamos las celdas de poder al juego
		for(JsonValue obj : objectsHashMap.get("poweredCell")) {
			// Each poweredCell entry becomes a cell through the factory, which also receives
			// celdasInGame and gibs; the cell is added to the play state but not to solidBlocksGrp
			// here.
			PowerCell pc =(PowerCell) spriteFactory.createPowerCell(obj.getString("name"), getSpriteX(obj), getSpriteY(obj), celdasInGame, gibs);
			playState.add(pc);
			objAgregado.add(pc);
		}
	}

	public void loadBatteries(FlxGroup atacablesGrp, Array<Battery> bateriasInGame, FlxGroup touchActionGrp, FlxEmitter gibs, boolean hasLifeBar) {
		//agregamos las baterias al juego
		for(JsonValue obj : objectsHashMap.get("battery")) {
			Battery bat =(Battery) spriteFactory.createBattery(obj.getString("name"), getSpriteX(obj), getSpriteY(obj), bateriasInGame, gibs, hasLifeBar);
			playState.add(bat);
			objAgregado.add(bat);
		}

	}

	/**
	 * Este metodo asocia las baterias a las celdas.
	 * Busca las baterias que estan a una distancia justa de las celdas (en las coordenadas X,Y de las celdas, una resta de una celda)
	 * @param celdasInGame
	 * @param bateriasInGame
	 */
	public void linkBatteryCells(Array<PowerCell> celdasInGame, Array<Battery> bateriasInGame) {
		//buscamos todas las baterias y las asociamos a las celdas.
		for(PowerCell cell : celdasInGame) {
			// A battery is linked only when it sits exactly 8 pixels away on one axis and at the
			// same coordinate on the other, compared with exact float equality. For a cell at
			// (16,32), batteries at (24,32) or (16,24) link, but one at (24,40) does not.
			float x = cell.x;
			float y = cell.y;
			for(VivienteConcreto bateria : bateriasInGame) {
				if( (bateria.x == x && (bateria.y == (y+8) || bateria.y == (y-8)) ) ||
					(bateria.y == y && (bateria.x == (x+8) || bateria.x == (x-8))) ){
					cell.baterias.add(bateria);
					objAgregado.add(bateria);
				}
			}
		}
	}

	/**
	 * Crea los bloques del mapa que se activan cuando se activan los botones.
	 * appearFirstGrp y dissappearFirst son dos grupos que alternan su opacidad
	 * @param solidBlocksGrp
	 * @param appearFirstGrp
	 * @param dissappearFirst
	 */
	public void onActionBlock(FlxGroup solidBlocksGrp, FlxGroup appearFirstGrp, FlxGroup dissappearFirst) {
		

		for(JsonValue obj : objectsHashMap.get("onActionBlock")) {
			// Sprites named A go to appearFirstGrp and B to dissappearFirst. A sprite with any
			// other name ends up in neither group, and none is added to the play state here.
			FlxSprite s = new FlxSprite( getSpriteX(obj), getSpriteY(obj), "atlas/fudge.atlas:bloqueAzul");
			s.immovable = true;

			if( obj.getString("name").equals("A") ) {
				appearFirstGrp.add(s);
				
			} else if( obj.getString("name").equals("B") ) {
				dissappearFirst.add(s);
			}

		}

	}
	
	/**
	 * Crea los bloques que explotan cuando se activa un boton. Une los bloques con sus botones.
	 * @param explodingBlocks
	 */
	public void loadExplodingBlocks(FlxGroup solidBlocksGrp, HashMap<String, Array<ExplodingBlock>> explodingBlocks, FlxEmitter gibs) {

		//cargamos los bloques explosivos
		for(JsonValue obj : objectsHashMap.get("explodeBlock")) {
			String blockGrpName = obj.getString("name");
			sprite = "explodingBlock";

			// Each exploding block starts with 100 health and takes its sprite from the objects
			// pack.
			ExplodingBlock ente = new ExplodingBlock(getSpriteX(obj), getSpriteY(obj), 100, "objects/objects.pack:"+sprite, spriteFactory);			//health

			// For the first block of a group name, HashMap.get returns null, so add throws and the
			// catch creates that group's array before adding. For example, three blocks named "g1"
			// end up in one array under "g1".
			try{
				explodingBlocks.get(blockGrpName).add(ente);
			} catch(NullPointerException ex) {
				explodingBlocks.put(blockGrpName, new Array<ExplodingBlock>());
				explodingBlocks.get(blockGrpName).add(ente);
			}
			ente.immovable = true;
			solidBlocksGrp.add(ente);
			playState.add(ente);
			objAgregado.add(ente);
		}
		
	}


	/**
	 * Carga todos los bloques que pueden ser destrios por balas (sin explotar)
	 */
	public void loadShootableBlocks(FlxGroup solidBlocksGrp, FlxGroup heriblesGrp, HashMap<String, Array<ExplodingBlock>> explodingBlocks, FlxGroup touchActionGrp, FlxEmitter gibs) {
		
		//cargamos todos los bloques disparables
		for(JsonValue obj : objectsHashMap.get("shootableBlock")) {

			String sprite;
			// orangeStone gets the orange block. Any other name defaults to the blue block unless
			// properties.sprite is orangeWallBlock. getString throws IllegalArgumentException when
			// sprite is absent, and the empty catch keeps the blue default.
			if( obj.getString("name").equals("orangeStone") ) {
				sprite = "atlas/fudge.atlas:orangeBlock";
			} else {
				sprite = "atlas/fudge.atlas:bloqueAzul";
				try{
					if( obj.get("properties").getString("sprite").equals("orangeWallBlock") ) {
						sprite = "atlas/fudge.atlas:orangeWallBlock";
					} else {
						sprite = "atlas/fudge.atlas:bloqueAzul";
					}
				} catch(IllegalArgumentException ex){}
			}

			ExplodingBlock ente = (ExplodingBlock) spriteFactory.createDmgBlocks(obj.getString("name"),sprite, getSpriteX(obj), getSpriteY(obj), explodingBlocks, heriblesGrp);

			playState.add(ente);
			objAgregado.add(ente);
		}
	}


	public void loadHeroSpaceShip(FlxSprite heroSpaceShip) {
		//agregamos la nave
		JsonValue obj = objectsHashMap.get("heroSpaceShip").first();
		heroSpaceShip.x = getSpriteX(obj);
		heroSpaceShip.y = getSpriteY(obj);
		heroSpaceShip.height = 16;
		heroSpaceShip.width = 16;
	}


	/**
	 * Carga los bloques destructibles alcanzable por medio de una cadena (activados por un boton)
	 */
	public void loadChainBlocks(FlxGroup solidBlocksGrp, FlxGroup touchActionGroup, FlxEmitter gibs) {

		// Slaves are created first because every master below is built with the complete
		// slaveBlocks list.
		Array<SlaveChainBlock> slaveBlocks = new Array<SlaveChainBlock>();

		//neceisto primero cargar los slaves
		for(JsonValue obj : objectsHashMap.get("slaveBlock")) {

			// The shared sprite field is set from properties.sprite: slaveOrange selects the
			// orange wall block and slaveBlue the blue wall block.
			if( obj.get("properties").getString("sprite").equals("slaveOrange")) {
				sprite = "atlas/fudge.atlas:orangeWallBlock";
			} else if( obj.get("properties").getString("sprite").equals("slaveBlue")) {
				sprite = "atlas/fudge.atlas:blueWallBlock";
			}

			SlaveChainBlock slave = (SlaveChainBlock) spriteFactory.createSlaveChainBlocks(sprite, getSpriteX(obj), getSpriteY(obj), gibs);
			slaveBlocks.add(slave);
			playState.add(slave);
			solidBlocksGrp.add(slave);
			objAgregado.add(slave);

		}

		//luego hay que crear los master block
		for(JsonValue obj : objectsHashMap.get("masterBlock")) {

			if( obj.get("properties").getString("sprite").equals("master1")) {
				sprite = "atlas/fudge.atlas:master1";
			} else if( obj.get("properties").getString("sprite").equals("master2")) {
				sprite = "atlas/fudge.atlas:master2";
			}
			MasterChainBlock master = (MasterChainBlock) spriteFactory.createMasterChainBlocks(sprite, getSpriteX(obj), getSpriteY(obj), slaveBlocks, gibs);
			playState.add(master);
			objAgregado.add(master);
			// Unlike slaves, masters are also added to touchActionGroup.
			touchActionGroup.add(master);
			solidBlocksGrp.add(master);
		}

	}


	public void loadEnemies(FlxEmitter gibs) {

		VivienteConcreto enemy = null;

		for(JsonValue obj : objectsHashMap.get("enemy")) {
			String enemyType = obj.getString("name");
			// Map names and factory names differ in case: eyeBall in the map is requested from the
			// factory as eyeball.
			if( enemyType.equals("eyeBall") ) {
				enemy = (VivienteConcreto) spriteFactory.createEnemy("eyeball", getSpriteX(obj), getSpriteY(obj), gibs);
			} else if( enemyType.equals("cyborg") ) {
				enemy = (VivienteConcreto) spriteFactory.createEnemy("cyborg", getSpriteX(obj), getSpriteY(obj), gibs);
			} else if( enemyType.equals("betruger") ) {
				enemy = (VivienteConcreto) spriteFactory.createEnemy("betruger", getSpriteX(obj), getSpriteY(obj), gibs);
				// Only the betruger is stored as the boss used later by loadBossTrigger.
				boss = enemy;
			}

			if(enemy!=null) {
				playState.add(enemy);
				objAgregado.add(enemy);
			}

		}

	}

	public void loadBossTrigger(FlxGroup touchActionGroup) {

		BossTrigger bt;

		for(JsonValue obj : objectsHashMap.get("bossTrigger")) {
			// Each trigger covers the entry's width and height and receives the boss stored by
			// loadEnemies, null if none has been loaded.
			bt = new BossTrigger(getSpriteX(obj), getSpriteY(obj), obj.getInt("width"), obj.getInt("height"), boss);
			objAgregado.add(bt);
			touchActionGroup.add(bt);
		}

	}

	/**
	 * Carga los botones que hacen que exploten los bloques.
	 */
	public void loadButtons(HashMap<String, Array<ExplodingBlock>> explodingBlocks) {
		
		//cargamos todos los botones
		for(JsonValue obj : objectsHashMap.get("button")) {
			// Each button is built from its properties.explodeBlockGrp name plus the
			// explodingBlocks map that loadExplodingBlocks fills.
			InGameButton ente = (InGameButton) spriteFactory.createButtons(obj.get("properties").getString("explodeBlockGrp"), getSpriteX(obj), getSpriteY(obj), explodingBlocks);
			playState.add(ente);
			objAgregado.add(ente);
		}

	}

	/**
	 * The playState parameter hides the field of the same name inside this method, so each
	 * Teleporter receives the parameter.
	 */
	public void loadTeleporters(FlxGroup touchActionGrp, RmbsPlayState playState) {

		for(JsonValue obj : objectsHashMap.get("teleporter")) {

			// -1 means no teleporterSpawn with the same name has been found. The inner loop stops
			// at the first match and takes its position as the destination.
			int sx =-1;
			int sy =-1;
			String teleportId = obj.getString("name");

			for(JsonValue spawn : objectsHashMap.get("teleporterSpawn")) {
				if( spawn.getString("name").equals(teleportId) ) {
					sx = getSpriteX(spawn);
					sy = getSpriteY(spawn);
					break;
				}
			}

			Teleporter ente = null;
			if( sx!=-1 ) {
				ente = new Teleporter(getSpriteX(obj), getSpriteY(obj), obj.getInt("height"), obj.getInt("width"), sx, sy, playState);
			}
			// When no spawn matched, ente is null; any exception raised while adding it is
			// discarded by the empty catch.
			try {
				touchActionGrp.add(ente);
				objAgregado.add(ente);
			} catch(Exception ex) {}
		}

	}

	/**
	 * Crea Powerups de velocidad de bala, municiones, y armas.
	 * @param touchActionGrp
	 * @param state
	 */
	public void loadSimplePowerUps(FlxGroup touchActionGrp, RmbsPlayState state) {

		// Cleared when a gun power matches none of the four known values, which stops all further
		// loading.
		boolean noCheatsFound = true;
		SimplePowerUp powerupObj = null;
		// carga todos los  powerups, velocidad de bala, número de balasYY armas
		for(JsonValue obj : objectsHashMap.get("simplePowerUp")) {
			String heroMsg  = "";

			if( obj.getString("name").equals("oneup") ) {
 
				sprite = "atlas/fudge.atlas:1up";
				OneUp ou = new OneUp(getSpriteX(obj), getSpriteY(obj), sprite, 8, 8, "oneup", 0, "");
				powerupObj 	= ou;

			} else if( obj.getString("name").equals("health") ) {

				sprite = "atlas/fudge.atlas:healthSmall";
				// The 5x5 health pickup is shifted 1.5 on x to centre it in the 8-pixel cell,
				// since (8-5)/2 is 1.5. It is shifted 3 on y so its bottom meets the cell's
				// bottom, since 3+5 is 8.
				HealthCollectable hc = new HealthCollectable(getSpriteX(obj) + 1.5f, getSpriteY(obj) + 3, sprite, 5, 5, "health", 0, "");
				powerupObj 	= hc;

			} else if( obj.getString("name").equals("bulletSpeed") ) {
	
				sprite = "atlas/fudge.atlas:" +"speed"+"PU";
				float power = obj.get("properties").getFloat("power");
				GunSpeedPowerUp gsp = new GunSpeedPowerUp(getSpriteX(obj), getSpriteY(obj), sprite, 8, 8, "speed", power, "", state);
				powerupObj 	= gsp;
				
			} else if( obj.getString("name").equals("bCount") ) {
	
				sprite = "atlas/fudge.atlas:" +"bullets"+"PU";
				int power = obj.get("properties").getInt("power");
				GunBulletsPowerUp gbp = new GunBulletsPowerUp(getSpriteX(obj), getSpriteY(obj), sprite, 8, 8, "bullets", power, "", state);
				powerupObj 	= gbp;
				
			} else if( obj.getString("name").equals("gun") ) {
		
				sprite = "atlas/fudge.atlas:guns8x8";
	
				float power = obj.get("properties").getFloat("power");
				
				int frame = 0;
				
				// The guns8x8 frame follows the gun power: A, B, C and D give frames 0 to 3,
				// compared with exact float equality.
				if( power==Constants.A_GUN_POWER ) {
					frame = 0;
				} else if( power==Constants.B_GUN_POWER ) {
					frame = 1;
				} else if( power==Constants.C_GUN_POWER ) {
					frame = 2;
				} else if( power==Constants.D_GUN_POWER ) {
					frame = 3;
				} else {
					// An unknown power pauses the game and shows a message whose timer callback
					// ends the process with System.exit(0). The method then returns, so no later
					// simplePowerUp entries are created.
					noCheatsFound = false;
					FlxG.paused = true;
					state.writeTopMessage("WINNERS DON'T USE DRUGS", 3, false, 2, new IFlxTimer() {
						@Override
						public void callback(FlxTimer Timer) {
							System.exit(0);
						}
					});
				}
				
				if(!noCheatsFound) {
					return;
				}
				
				GunPowerUp gpu = new GunPowerUp(getSpriteX(obj), getSpriteY(obj), sprite, 8, 8, "gun", power, heroMsg, state, frame);
				gpu.setFrame(frame);
				powerupObj 	= gpu;
				
			}

			if( powerupObj!=null ) {
				touchActionGrp.add(powerupObj);
				playState.add(powerupObj);
				objAgregado.add(powerupObj);
			}

		}




	}



	public void loadDialogs(FlxGroup touchActionGrp, FlxGroup hudGrp) {

		for(JsonValue obj : objectsHashMap.get("dialog")) {

			String msgId = obj.getString("name");
			String message = "";
			// Dialog ids select the matching MessagesProvider field. An unknown id leaves message
			// empty, which split turns into a single empty line.
			if( msgId.equals("LVL1_1") ) {
				message = mp.LVL1_1;
			} else if( msgId.equals("LVL1_2") ) {
				message = mp.LVL1_2;
			} else if( msgId.equals("LVL1_3") ) {
				message = mp.LVL1_3;
			} else if( msgId.equals("LVL1_4") ) {
				message = mp.LVL1_4;
			} else if( msgId.equals("LVL2_1") ) {
				message = mp.LVL2_1;
			} else if( msgId.equals("LVL2_2") ) {
				message = mp.LVL2_2;
			} else if( msgId.equals("LVL2_3") ) {
				message = mp.LVL2_3;
			} else if( msgId.equals("LVL2_4") ) {
				message = mp.LVL2_4;
			} else if( msgId.equals("LVL3_1") ) {
				message = mp.LVL3_1;
			} else if( msgId.equals("LVL3_2") ) {
				message = mp.LVL3_2;
			} else if( msgId.equals("LVL3_3") ) {
				message = mp.LVL3_3;
			} else if( msgId.equals("LVL4_1") ) {
				message = mp.LVL4_1;
			} else if( msgId.equals("LVL4_2") ) {
				message = mp.LVL4_2;
			} else if( msgId.equals("LVLF_1") ) {
				message = mp.LVLF_1;
			} else if( msgId.equals("LVLF_2") ) {
				message = mp.LVLF_2;
			}

			//We put the message in lines that are separated by "*"
			Array<String> txtLines =  new Array<String>();
			// For example, "Hi*there" becomes the two lines "Hi" and "there".
			txtLines.addAll(message.split("\\*"));
			// The text box is recorded only in objAgregado here; it receives this instance and
			// both groups instead of being added to playState.
			objAgregado.add(new InGameTextBox(txtLines, 4, getSpriteX(obj), getSpriteY(obj), obj.getInt("height"), obj.getInt("width"), this, hudGrp, touchActionGrp));
		}

	}

	/**
	 * Le pasamos la lista donde agregaremos las puertas y el actor que las usara para configurarlas.
	 * @param nextLvlGrp
	 * @param lvlChanger
	 */
	public void loadNextLevelDoor(FlxGroup nextLvlGrp, LevelChanger lvlChanger) {

		int direction;
		for(JsonValue obj : objectsHashMap.get("lvlDoor")) {

			String name = obj.getString("name"); 

			// Door kinds by name; any other name gets PREV_LEVEL_DOOR (0).
			if( name.equals("next") ) {
				direction = Constants.NEXT_LEVEL_DOOR;
			} else if( name.equals("secret1") ) {
				direction = Constants.SECRET_LEVEL_DOOR;
			} else if( name.equals("end") ) {
				direction = Constants.END_LEVEL_DOOR;
			} else {
				direction = Constants.PREV_LEVEL_DOOR;
			}

			// The cast requires the state given to the constructor to be an RmbsPlayState,
			// otherwise ClassCastException is thrown; height is passed before width.
			FlxSprite puerta = new LevelDoor(getSpriteX(obj), getSpriteY(obj), obj.getInt("height"), obj.getInt("width"), lvlChanger, direction, name, (RmbsPlayState)playState);
			nextLvlGrp.add(puerta);
			objAgregado.add(puerta);

		}

	}


	public void loadlasers(FlxGroup touchActionGrp, FlxGroup solidBlocksGrp, Map<String, LaserDoor> laserDoorsInGame) {

		for(JsonValue obj : objectsHashMap.get("laser")) {

			// Each fragment is created from its own name, the door name in properties.lazerName
			// and the shared laserDoorsInGame map.
			Laser laser = (Laser) spriteFactory.createLaserFragment(obj.getString("name"), obj.get("properties").getString("lazerName"), getSpriteX(obj), getSpriteY(obj), laserDoorsInGame);
			playState.add(laser);
			objAgregado.add(laser);

		}

		// Door rectangles are built only after every laser entry has been processed, once per
		// entry in the map.
		for(Map.Entry<String, LaserDoor> ldoor : laserDoorsInGame.entrySet()) {
			ldoor.getValue().createRectangle(playState);
		}


	}


	public void loadLava(FlxGroup touchActionGrp, FlxGroup solidBlocksGrp) {
		
		for(JsonValue obj : objectsHashMap.get("lava")) {
			// Lava is placed in both the touch and the solid groups and deals LAVA_DAMAGE;
			// immovable keeps collisions from pushing it.
			SimpleHazard lava = new SimpleHazard(getSpriteX(obj), getSpriteY(obj), obj.getInt("width"), obj.getInt("height"), null, Constants.LAVA_DAMAGE);
			lava.immovable = true;
			touchActionGrp.add(lava);
			solidBlocksGrp.add(lava);
			playState.add(lava);
			objAgregado.add(lava);
		}
		
	}



	public void loadCheckPoints(FlxGroup touchActionGrp) {

		for(JsonValue obj : objectsHashMap.get("checkpoint")) {
			CheckPoint cp = new CheckPoint(getSpriteX(obj), getSpriteY(obj), obj.getInt("width"), obj.getInt("height"));
			cp.immovable = true;
			touchActionGrp.add(cp);
			playState.add(cp);
			objAgregado.add(cp);
		}

	}


	/**
	 * Returns how many ship pieces were placed; for example, three entries return 3 and an empty
	 * array returns 0.
	 */
	public int loadShipPieces(FlxGroup touchActionGrp) {
		int shipPieces = 0;
		for(JsonValue obj : objectsHashMap.get("shipPiece")) {
			ShipPiece sp = new ShipPiece(getSpriteX(obj), getSpriteY(obj), "atlas/fudge.atlas:wrench");
			sp.immovable = true;
			touchActionGrp.add(sp);
			playState.add(sp);
			objAgregado.add(sp);
			shipPieces++;
		}
		
		return shipPieces;

	}

	public void loadShipDocks(FlxGroup touchActionGrp, Hero hero) {

		for(JsonValue obj : objectsHashMap.get("shipDock")) {

			ShipDock dock = new ShipDock(getSpriteX(obj), getSpriteY(obj), obj.getInt("width"), obj.getInt("height"), obj.getString("name"));
			// An IllegalArgumentException from any add is discarded, and the remaining adds for
			// that dock are skipped.
			try{
				touchActionGrp.add(dock);
				playState.add(dock);
				objAgregado.add(dock);
			} catch(IllegalArgumentException e) {}
		}


	}



	/**
	 * Obtiene la posicion X de un objeto especificamente.
	 */
	private int getSpriteX(JsonValue obj) {

		// The cast truncates toward zero, so an x of 12.7 gives 12.
		return (int)obj.getFloat("x");
	}

	/**
	 * Obtiene la posicion Y de un objeto especificamente, desplazada 8 pixeles hacia arriba.
	 */
	private int getSpriteY(JsonValue obj) {

		// The cast applies before the subtraction, so a y of 64.9 gives 64 - 8 = 56.
		return (int)obj.getFloat("y")-8;
	}


}
