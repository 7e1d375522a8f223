/*
 * Builds and recycles the level's sprites. Each create method first tries to revive a dead member
 * of its own pool. When the pool has none, getFirstDead yields null, reanimate throws
 * NullPointerException, and the catch builds a new object and adds it to the pool. Revived or new
 * objects are then registered in the shared collision groups given to the constructor (hurtable,
 * touch-action, solid, moving, boss) and in the per-level collections the caller passes in. The
 * factory also prepares one enlarged hero death animation sprite centred on screen.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.ataques.ArmaDeFuego;
import com.tallevio.evilbones.mmm.ataques.Atacador;
import com.tallevio.evilbones.mmm.ataques.AtaqueBase;
import com.tallevio.evilbones.mmm.ataques.BetrugerFireball;
import com.tallevio.evilbones.mmm.ataques.Proyectil;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.viviente.AnimationData;
import com.tallevio.evilbones.mmm.viviente.controlador.BetrugerAI;
import com.tallevio.evilbones.mmm.viviente.controlador.IASimpleEnemy;

import java.util.HashMap;
import java.util.Map;

import org.flixel.FlxEmitter;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxSprite;
import org.flixel.FlxState;

/**
 * Creates sprites of a certain kind.
 *
 */
public class RmbsSpriteFactory {
	
	/**
	 * Not set by the constructor; new cyborg and Betruger enemies receive whatever value it holds
	 * when they are built.
	 */
	public Hero hero;
	
	private FlxGroup enemyBulletsGrp, heriblesGrp, touchActionGrp, solidBlocksGrp, movilesGrp, bossGrp;
	
	public FlxState game;
	
	/**
	 * One reuse pool per kind of object. The exception is betrugerBulletsGrp, which is the bullet
	 * group of the Betruger's fireball attack and is nested into enemyBulletsGrp.
	 */
	private FlxGroup enemyEyeBallPool, enemyShootingStillPool, batteryPool, slaveChainBLocksPool, masterChainBLocksPool,
	buttonPool, explodingBlockPool, laserPool, powerCellPool, betrugerPool, betrugerBulletsGrp, lifeBarFramePool,
	lifeBarPool;
	private FlxSprite heroDieing;

	/**
	 * Constructs a new rmbsSpriteFactory.
	 * @param enemyBulletsGrp
	 * @param heriblesGrp
	 * @param touchActionGrp
	 */
	public RmbsSpriteFactory(FlxGroup enemyBulletsGrp, FlxGroup heriblesGrp, FlxGroup touchActionGrp, FlxGroup solidBlocksGrp, FlxGroup movilesGrp, FlxGroup bossGrp, FlxState game) {
		this.enemyBulletsGrp = enemyBulletsGrp;
		this.heriblesGrp = heriblesGrp;
		this.touchActionGrp = touchActionGrp;
		this.solidBlocksGrp = solidBlocksGrp;
		this.movilesGrp = movilesGrp;
		this.bossGrp = bossGrp;
		this.game = game;
		
		enemyEyeBallPool = new FlxGroup();
		enemyShootingStillPool = new FlxGroup();
		batteryPool = new FlxGroup();
		slaveChainBLocksPool = new FlxGroup();
		masterChainBLocksPool = new FlxGroup();
		buttonPool = new FlxGroup();
		explodingBlockPool = new FlxGroup();
		laserPool = new FlxGroup();
		powerCellPool = new FlxGroup();
		betrugerPool = new FlxGroup();
		betrugerBulletsGrp = new FlxGroup();
		lifeBarFramePool = new FlxGroup();
		lifeBarPool = new FlxGroup();
		
		heroDieing = new FlxSprite();
		// The sprite uses 8x8 frames from the hero atlas; the die animation runs through frames 9
		// to 14 at 7 fps without looping.
		heroDieing.loadGraphic("atlas/fudge.atlas:hero8x8", true, false, 8, 8);
		heroDieing.addAnimation("die", new int[] {9, 10, 10, 11, 12, 12, 13, 14, 13, 13, 14, 13, 14, 14, 14, 13, 13, 14, 13, 14}, 7, false);	
		// The sprite is scaled 4x, so centring subtracts half the scaled size. An 8x8 frame
		// becomes 32 pixels wide and is placed at FlxG.width/2 - 16.
		heroDieing.scale.x = heroDieing.scale.y = 4;
		heroDieing.x = FlxG.width/2 - heroDieing.width * heroDieing.scale.x / 2;
		heroDieing.y = FlxG.height/2 - heroDieing.height * heroDieing.scale.y / 2;
	}
	
	public FlxSprite getHeroDie() {
		return heroDieing;
	}
	
	/**
	 * Creates a new enemy. If a similar enemy is dead, it reanimates it.
	 * @param type
	 * @param x
	 * @param y
	 * @return the new enemy.
	 */
	public FlxSprite createEnemy(String type, float x, float y, FlxEmitter gibs) {
		FlxSprite enemy = null;
		if (type.equals("eyeball")) {
			try {
				// A revived enemy gets its health reset here; a new enemy gets the same value
				// through its constructor.
				enemy = reanimate((FlxSprite) enemyEyeBallPool.getFirstDead(), x, y);
				enemy.health = Constants.EYE_BALL_HEALTH;
			} catch (NullPointerException e) {
				Atacador attack = new AtaqueBase(20f);
				String sprite = "atlas/fudge.atlas:eyeball11x15";
				Array<AnimationData> eyeBallAnimation = new Array<AnimationData>();
				eyeBallAnimation.add(new AnimationData("idle", new int[]{0}, 0, false));
				eyeBallAnimation.add(new AnimationData("walk", new int[]{0, 1, 2}, 10, true));
				eyeBallAnimation.add(new AnimationData("die", new int[]{2, 3}, 10, true));
				
				enemy = new WalkingEnemy(this, x, y, 30, 0, 30f, 30f, Constants.EYE_BALL_HEALTH, attack, null, sprite, 15, 11, eyeBallAnimation, true, null, gibs);
				((Enemy) enemy).setMovedor(new IASimpleEnemy());
				
				enemyEyeBallPool.add(enemy);
			}
		} else if (type.equals("cyborg")) {
			try {
				enemy = reanimate((FlxSprite) enemyShootingStillPool.getFirstDead(), x, y);
				enemy.health = Constants.CYBORG_HEALTH;
			} catch (NullPointerException e) {
				Atacador attack = new ArmaDeFuego(enemyBulletsGrp, 30f);
				String sprite = "atlas/fudge.atlas:cyborg12x16";				
				
				new Proyectil(); 
				// Adds three inactive projectiles to the shared enemy bullet group for each newly
				// built cyborg.
				for (int i = 0; i < 3; i++) {
					enemyBulletsGrp.add(new Proyectil()).exists = false;
				}
				
				// Cyborgs fire at most once per second, and their controller has movement disabled
				// so they stay in place.
				enemy = new ShootingStillEnemy(this, x, y, 30, 0, 30f, 30f, Constants.CYBORG_HEALTH, attack, enemyBulletsGrp, sprite, 15, 11, null, true, null, gibs, hero);
				((Enemy) enemy).setMovedor(new IASimpleEnemy());
				((Enemy) enemy).shootSecondsLimit = 1f;
				((IASimpleEnemy)((Enemy) enemy).getMovedor()).allowMovement = false;
				
				enemyShootingStillPool.add(enemy);
			}
		} else if (type.equals("betruger")) {
			String sprite = "atlas/fudge.atlas:betruger48x49";
			// Both Betruger paths return early. A revived boss goes through addEnemyToGrps, which
			// includes movilesGrp. A new boss joins the touch-action, hurtable and boss groups but
			// not movilesGrp. A revived boss does not get its health reset here.
			try {
				enemy = reanimate((FlxSprite) betrugerPool.getFirstDead(), x, y);
				addEnemyToGrps(enemy);
				return enemy;
			} catch (NullPointerException e) {
				Atacador attack = new BetrugerFireball(betrugerBulletsGrp, 30f);
				BetrugerAI betrugerAI = new BetrugerAI();
				Betruger betruger = new Betruger(this, x, y, 30, 230, 60f, 700f, Constants.BETRUGER_HEALTH, attack, betrugerBulletsGrp, sprite, 49, 48, null, true, null, gibs, hero, game, betrugerAI);
				enemy = betruger;
				
				betruger.setMovedor(betrugerAI);
				betruger.shootSecondsLimit = 3f;
				((BetrugerAI)betruger.getMovedor()).allowMovement = true;
				
				// Fireballs become part of enemyBulletsGrp, so anything that works over that group
				// also reaches the boss's bullets.
				enemyBulletsGrp.add(betrugerBulletsGrp);
				
				betrugerPool.add(enemy);
				
				touchActionGrp.add(enemy);
				heriblesGrp.add(enemy);
				bossGrp.add(enemy);
				return enemy;
			}
		}
		// Eyeballs and cyborgs, whether revived or new, join the moving, touch-action and hurtable
		// groups here.
		addEnemyToGrps(enemy);
		
		return enemy;
	}
	
	public void addEnemyToGrps(FlxSprite enemy) {
		movilesGrp.add(enemy);
		touchActionGrp.add(enemy);
		heriblesGrp.add(enemy);
	}
	
	/**
	 * Undoes addEnemyToGrps; the enemy stays in its pool and can still be revived later.
	 */
	public void removeEnemyFromGrps(FlxSprite enemy) {
		touchActionGrp.remove(enemy);
		heriblesGrp.remove(enemy);
		movilesGrp.remove(enemy);
	}
	
	/**
	 * Creates a master chain block. If a similar block is dead, it reanimates it.
	 * @param sprite
	 * @param x
	 * @param y
	 * @param slaveBlocks
	 * @return
	 */
	public FlxSprite createMasterChainBlocks(String sprite, float x, float y, Array<SlaveChainBlock> slaveBlocks, FlxEmitter gibs) {
		MasterChainBlock masterBlock;
		try {
			// A revived block gets the new graphic, 40 health and the new slave list. On both
			// paths the block joins only the hurtable group.
			masterBlock = (MasterChainBlock) reanimate((FlxSprite) masterChainBLocksPool.getFirstDead(), x, y);
			masterBlock.loadGraphic(sprite);
			masterBlock.health = 40f;
			masterBlock.slaveBlocks = slaveBlocks;
		} catch (NullPointerException e) {
			masterBlock = new MasterChainBlock(sprite, x, y, slaveBlocks, gibs);
			masterChainBLocksPool.add(masterBlock);
		}
		
		heriblesGrp.add(masterBlock);
		
		return masterBlock;
	}
	
	public FlxSprite createSlaveChainBlocks(String sprite, float x, float y, FlxEmitter gibs) {
		SlaveChainBlock slaveBlock;
		try {			
			// A revived slave block takes the new graphic; revived and new blocks both join the
			// hurtable group.
			slaveBlock = (SlaveChainBlock) reanimate((FlxSprite) slaveChainBLocksPool.getFirstDead(), x, y);
			slaveBlock.loadGraphic(sprite);
		} catch (NullPointerException e) {
			slaveBlock = new SlaveChainBlock(sprite, x, y, gibs);
			slaveChainBLocksPool.add(slaveBlock);
		}
		
		heriblesGrp.add(slaveBlock);

		return slaveBlock;
	}
	
	/**
	 * The direction picks the atlas region; any value other than bottom, top or left gives the
	 * right-facing one. hasLifeBar is only used when a new Battery is built, and a revived battery
	 * is not given it.
	 */
	public FlxSprite createBattery(String direction, float x, float y, Array<Battery> bateriasInGame, FlxEmitter gibs, boolean hasLifeBar) {
		String sprite;
	
		if (direction.equals("bottom")) {
			sprite = "batteryBottomCenter";
		} else if (direction.equals("top")) {
			sprite = "batteryTopCenter";
		} else if (direction.equals("left")) {
			sprite = "batteryLeftCenter";
		} else {
			sprite = "batteryRightCenter";
		}
		
		sprite = "atlas/fudge.atlas:"+sprite;
		
		FlxSprite battery;
		try {			
			battery = reanimate((FlxSprite) batteryPool.getFirstDead(), x, y);
			battery.loadGraphic(sprite);
			// A revived battery has its health set back to the 30 that new batteries start with.
			battery.health = 30f;
		} catch (NullPointerException e) {
			float batteryHealth = 30f;

			battery = new Battery(this, x, y, 0, 0, 0f, 0f, batteryHealth, null, null, sprite, 8, 8, null, true, null, gibs, hasLifeBar);
			
			// Only new batteries are added to the hurtable and touch-action groups here; revived
			// ones are not added again.
			heriblesGrp.add(battery);
			touchActionGrp.add(battery);
			
			batteryPool.add(battery);
		}
		
		// On every call, revived or new, the battery is registered in the caller's list.
		bateriasInGame.add((Battery) battery);
		
		return battery;
	}
	
	public FlxSprite createPowerCell(String powersLaser, float x, float y, Array<PowerCell> celdasInGame, FlxEmitter gibs) {
		FlxSprite cell;
		try {
			// A revived cell drops its old battery links and returns to the green graphic. Only
			// new cells are added to the solid group.
			cell = reanimate((FlxSprite) powerCellPool.getFirstDead(), x, y);
			((PowerCell) cell).baterias.clear();
			((PowerCell) cell).encender();
		} catch (NullPointerException e) {
			cell  = new PowerCell(x, y, 0, 0, 0f, 0f, null, null, "atlas/fudge.atlas:greenCell",8, 8, null, gibs);
			cell.immovable = true;
			
			solidBlocksGrp.add(cell);
			
			powerCellPool.add(cell);
		}
		// Every cell joins the caller's list and takes the laser name it powers, on both paths.
		celdasInGame.add((PowerCell) cell);
		
		((PowerCell) cell).powerslaser = powersLaser;
		
		return cell;
	}
	
	public FlxSprite createLaserFragment(String orientation, String laserName, float x, float y, Map<String, LaserDoor> laserDoorsInGame) {
		FlxSprite laserFragment;
		try {
			// A revived fragment gets the sprite for the new orientation. Only new fragments join
			// the touch-action and solid groups.
			laserFragment = reanimate((FlxSprite) laserPool.getFirstDead(), x, y);
			((Laser) laserFragment).setSprite(orientation);
		} catch (NullPointerException e) {
			laserFragment = new Laser(x, y, orientation);
			laserFragment.immovable = true;
			
			touchActionGrp.add(laserFragment);
			solidBlocksGrp.add(laserFragment);
			
			laserPool.add(laserFragment);
		}
		
		// Fragments with the same laserName are gathered into one LaserDoor. When the name is not
		// yet in the map, get returns null, the call throws NullPointerException, and the catch
		// creates the door and then adds the fragment.
		try {
			laserDoorsInGame.get(laserName).laserFragments.add((Laser) laserFragment);
		} catch (NullPointerException e) {
			// There was no laser with the provided laser name.
			laserDoorsInGame.put(laserName, new LaserDoor());
			laserDoorsInGame.get(laserName).laserFragments.add((Laser) laserFragment);
		}
		
		return laserFragment;
	}
	
	public FlxSprite createButtons(String blocksGrp, float x, float y, HashMap<String, Array<ExplodingBlock>> explodingBlocks) {
		FlxSprite btn;
		try {
			// A revived button is set back to unpressed and pointed at the new block group and
			// map. A new button receives the map through its constructor and joins the
			// touch-action group.
			btn = reanimate((FlxSprite) buttonPool.getFirstDead(), x, y);
			btn.loadGraphic("atlas/fudge.atlas:buttonUnpressed");
			((InGameButton) btn).isPressed = false;
			((InGameButton) btn).affectsExplodingBlocksGrp = blocksGrp;
			((InGameButton) btn).blocks = explodingBlocks;
		} catch (NullPointerException e) {
			btn = new InGameButton(x, y, "atlas/fudge.atlas:buttonUnpressed", 8, 8, explodingBlocks);
			
			buttonPool.add(btn);
			
			try {
				((InGameButton) btn).affectsExplodingBlocksGrp = blocksGrp;
				touchActionGrp.add(btn);
			} catch (IllegalArgumentException e1) {
			}
		}
		
		return btn;
	}
	
	public FlxSprite createDmgBlocks(String groupName, String sprite, float x, float y, HashMap<String, Array<ExplodingBlock>> explodingBlocks, FlxGroup heriblesGrp) {
		FlxSprite dmgBlock;
		try {
			// A revived block gets 100 health and the new graphic, which matches the HP a new
			// ShootableBlock is built with.
			dmgBlock = reanimate((FlxSprite) explodingBlockPool.getFirstDead(), x, y);
			dmgBlock.health = 100f;
			dmgBlock.loadGraphic(sprite);
		} catch (NullPointerException e) {
			dmgBlock = new ShootableBlock(x, y, 100f, sprite, this);
			
			dmgBlock.immovable = true;
			
			explodingBlockPool.add(dmgBlock);
		}
		// Creates the named group's list when its first block arrives; later blocks with the same
		// name append to it.
		if (explodingBlocks.get(groupName) == null) {
			explodingBlocks.put(groupName, new Array<ExplodingBlock>());
		}
		explodingBlocks.get(groupName).add((ExplodingBlock) dmgBlock);
		// The block joins the solid, hurtable and touch-action groups on both paths.
		addDmgBlkToGroups(dmgBlock);
		
		return dmgBlock;
	}

	public void addDmgBlkToGroups(FlxSprite block) {
		solidBlocksGrp.add(block);
		heriblesGrp.add(block);
		touchActionGrp.add(block);
	}
	
	public void removeDmgBlkFromGroups(FlxSprite block) {
		solidBlocksGrp.remove(block);
		heriblesGrp.remove(block);
		touchActionGrp.remove(block);
	}
	
	/**
	 * reset brings the sprite back to life at x, y. The fixed offsets are applied only to reused
	 * objects; freshly built ones keep the offsets their constructors give them.
	 */
	private FlxSprite reanimate(FlxSprite reanimate, float x, float y) {
		reanimate.reset(x, y);
		reanimate.offset.x = -0.4712f;
		reanimate.offset.y = -0.7f;
		return reanimate;
	}
	
	public void killAllObjects() {
	}
}
