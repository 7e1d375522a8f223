/*
 * Moves the game between levels: it picks each level's map and music, saves the hero's progress,
 * shows a paused overview map, then rebuilds tilemaps, objects, hero and camera. Doors call
 * changeLevel or goToSecret. The int changeLevel chooses the files and calls loadNextLevel, which
 * shows the overview, advances lvlCounter and ends in loadLevel. firstLevel must run first, since
 * it creates the HUD and overview sprites that later steps show and hide. The save bound to
 * "mmm.pref" carries lives and gun levels into a continued game.
 */
package com.tallevio.evilbones.mmm.objects;

import com.badlogic.gdx.utils.Array;
import com.tallevio.evilbones.mmm.PlayStatePlatformer;
import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.TheGame;
import com.tallevio.evilbones.mmm.ataques.ArmaDeFuego;
import com.tallevio.evilbones.mmm.utils.BossLifeBar;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.RmbsTiledJsonParser;

import java.util.HashMap;

import org.flixel.FlxCamera;
import org.flixel.FlxG;
import org.flixel.FlxObject;
import org.flixel.FlxPoint;
import org.flixel.FlxSave;
import org.flixel.FlxSprite;
import org.flixel.FlxText;
import org.flixel.FlxTilemap;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class LevelChanger {

	/**
	 * Route position: changeLevel(true) adds one and loads that level, and loadNextLevel reads it
	 * on entry to place the overview marker. Each case of the int changeLevel overwrites it after
	 * loading.
	 */
	public int lvlCounter;
	public RmbsPlayState gameState;
	/**
	 * Static, so every LevelChanger shares the loader given to the latest constructor.
	 */
	private static GameObjects gameObjs;
	public boolean forward;
	public FlxSprite hudWithShadow;
	public FlxSprite hudWithOutShadow;
	/**
	 * The same three tilemaps are reloaded for every level rather than replaced.
	 */
	private FlxTilemap deepMap, bkgMap, solidMap;
	/**
	 * Set when the mine is entered and never cleared here, so level 6's overview then shows the
	 * third cross.
	 */
	private boolean enteredSecretLevel = false;
	/**
	 * Passed to loadBatteries; only level 1 sets it.
	 */
	private boolean batteryHasLifeBar = false;
	private FlxTimer timer = new FlxTimer();
	public static FlxSave lvlSaved;
	/**
	 * The music timer's callback reads element 0 when it fires, so it plays whatever was stored
	 * last.
	 */
	public static final String[] musicPath = new String[1];
	/**
	 * LevelDoor opens only when the hero holds exactly this many pieces.
	 */
	public int shipPiecesInLevel;

	public LevelChanger(boolean fwd, RmbsPlayState gameState, GameObjects gameObjs, int lvlC, FlxSprite shadow, FlxSprite normal) {
		this.forward = fwd;
		this.gameState = gameState;
		lvlCounter = lvlC;
		this.gameState = gameState;
		LevelChanger.gameObjs = gameObjs;
		hudWithShadow = shadow;
		hudWithOutShadow = normal;
		lvlSaved = new FlxSave();
		lvlSaved.bind("mmm.pref");
		deepMap = new FlxTilemap();
		bkgMap = new FlxTilemap();
		solidMap = new FlxTilemap();
	}

	/**
	 * Levels 1, 2, 3 and 6 load here; 4 is the mine, reached only through goToSecret. Any other
	 * value returns before loading or saving, so the current level stays in place.
	 */
	public void changeLevel(int whatLvl) {
		// Reset on every call, so only level 1 gives batteries a life bar, and levels without
		// their own track get the ambient one.
		batteryHasLifeBar = false;
		musicPath[0] = "sounds/ambientTranqui.ogg";
		switch (whatLvl) {
		case 1:
			batteryHasLifeBar = true;
			// loadNextLevel runs before the assignment below, so it sees the caller's lvlCounter.
			// Coming from firstLevel that is 1, which skips the overview map.
			loadNextLevel("map/LVL1.json", Constants.TILED_MAP_WIDTH, Constants.LVL_100_100_X, Constants.LVL_100_100_Y, "map/tiles_rombo_dark_stars.png", 2);
			lvlCounter = 1;
			lvlSaved.data.put("agm", true);
			lvlSaved.data.put("aegm", true);
			lvlSaved.flush();
			break;
		case 2:
			loadNextLevel("map/LVL2.json", 82, 656, 808, "map/tiles_rombo_dark_stars.png", 2);
			musicPath[0] = "sounds/HeavyEm.ogg";
			lvlCounter = 2;
			TheGame.mainActivity.unlockAchievement("prelude_completed");
			break;
		case 3:
			// Entering with lvlCounter 3, the overview puts the hero at 82,78 and loadNextLevel
			// then raises the counter to 6. The assignment below replaces that with 5.
			loadNextLevel("map/LVL3.json", 82, 656, 808, "map/tiles_rombo_dark_stars.png", 2);
			musicPath[0] = "sounds/world2.ogg";
			// The level's next door skips the mine and leads to 6; the save still says level 3.
			lvlCounter = 5;
			break;
		case 6:
			loadNextLevel("map/FINAL_E01.json", 82, 656, 808, "map/tiles_rombo_dark_stars.png", 2);
			musicPath[0] = "sounds/Tallevio-eldritchAbominationCantus.ogg";
			lvlCounter = 6;
			lvlSaved.data.put("ahxc", true);
			// Runs after the map's objects are loaded, so for the final level the disappear-first
			// blocks are out of both the state and solidBlocksGrp.
			gameState.remove(gameState.dissappearFirstGrp);
			gameState.solidBlocksGrp.remove(gameState.dissappearFirstGrp);
			break;
		default:
			// A negative value rewinds the counter to 0, so the next changeLevel(true) loads level
			// 1.
			if(whatLvl < 0){
				lvlCounter = 0;
			}
			// no more levels
			return;
		}
		// "a" holds the level loaded less 1; "b" holds lives, "d" shootSecondsLimit, "c" damage and
		// "e" an encoded bullet count. loadLevel reads these back when continuing.
		lvlSaved.data.put("a", whatLvl-1);
		lvlSaved.data.put("b", ((Hero) gameState.hero).vidas);
		lvlSaved.data.put("d", ((Hero) gameState.hero).shootSecondsLimit);
		try{
			// A missing attacker ends in the catch and saves damage 0. On continue, loadLevel then
			// skips restoring the gun.
			lvlSaved.data.put("c",((Hero) gameState.hero).getAtacador().getDamage());
		} catch (NullPointerException e){
			lvlSaved.data.put("c", 0);
		}
		try{
			int balas = ((ArmaDeFuego)((Hero) gameState.hero).getAtacador()).maxBulletsOnScreen;
			int value = 0;
			// Example: a gun allowing B_MAX_BULLETS is saved as 2. A count matching none of the
			// three is saved as 0, which loadLevel reads back as A_MAX_BULLETS.
			if(balas == Constants.C_MAX_BULLETS) value = 3;
			else if(balas == Constants.B_MAX_BULLETS) value = 2;
			else if(balas == Constants.A_MAX_BULLETS) value = 1;
			lvlSaved.data.put("e",value);
		} catch (NullPointerException e){
			lvlSaved.data.put("e", 0);
		}
		lvlSaved.flush();
		((Hero) gameState.hero).shipPieces = 0;
		gameState.heroShipPieces = 0;
		try {
			// The catch covers FlxG.music not being set yet.
			FlxG.music.fadeOut(0.4f);
		} catch (NullPointerException e) {
		}
		// Fires once after 0.3 s, inside the 0.4 s fade-out.
		timer.start(0.3f,1,new IFlxTimer() {
			
			@Override
			public void callback(FlxTimer Timer) {
				FlxG.playMusic(musicPath[0]);
			}
		});
	}

	/**
	 * With lvlCounter 2 this loads level 3; with 5 (after level 3 or the mine) it loads level 6.
	 */
	public void changeLevel(boolean fwd) {
		lvlCounter++;
		changeLevel(lvlCounter);
	}
	
	/**
	 * Only "secret1" loads anything: the mine, with lvlCounter 4. The overview then marks 99,65,
	 * and loadNextLevel leaves the counter at 5, so the mine's door leads to 6. Nothing is written
	 * to the save. Any string resets the piece counts.
	 */
	public void goToSecret(String whut) {
		if(whut.equals("secret1")){
			lvlCounter = 4;
			enteredSecretLevel = true;
			musicPath[0] = "sounds/world2.ogg";
			FlxG.music.fadeOut(0.4f);
			timer.start(0.3f,1,new IFlxTimer() {
				
				@Override
				public void callback(FlxTimer Timer) {
					FlxG.playMusic(musicPath[0]);
				}
			});
			loadNextLevel("map/LVL3_MINE.json", 82, 656, 808, "map/tiles_rombo_dark_stars.png", 2);
			TheGame.mainActivity.unlockAchievement("alien_miner");
		}
		((Hero) gameState.hero).shipPieces = 0;
		gameState.heroShipPieces = 0;
	}

	public void changeLevel(FlxObject door) {
		changeLevel(true);
	}

	/**
	 * Clears the state and shows the paused overview map unless the game is just starting. It then
	 * advances lvlCounter, empties the per-level lists and hands over to loadLevel.
	 */
	private void loadNextLevel(String jsonMapPath, int tilesW, int w, int h, String mapTiles, int whutHeroIs) {
		gameState.clear();
		shipPiecesInLevel = 0;
		if(lvlCounter != 1 ) {
			gameState.overviewMap.visible = true;
			// The game stays paused until the 4 s timer below clears FlxG.paused.
			FlxG.paused = true;
			try{
				gameObjs.virtualPad.gamePadVisibility(false);
			} catch (NullPointerException e){}
			// Checked from most to least specific: above 5 after the mine gives 135,69 with three
			// crosses; 4 gives 99,65; above 3 gives 135,88; and 3 gives 82,78. At 2 nothing
			// matches, so the marker stays where firstLevel put it.
			if(lvlCounter > 5 && enteredSecretLevel){
				gameState.overviewMapHero.x = 135;
				gameState.overviewMapHero.y = 69;
				gameState.overviewMapCross1.visible = true;
				gameState.overviewMapCross2.visible = true;
				gameState.overviewMapCross3.visible = true;
			} else if(lvlCounter == 4){
				gameState.overviewMapHero.x = 99;
				gameState.overviewMapHero.y = 65;
				gameState.overviewMapCross1.visible = true;
				gameState.overviewMapCross2.visible = true;
			} else if(lvlCounter > 3){
				gameState.overviewMapHero.x = 135;
				gameState.overviewMapHero.y = 88;
				gameState.overviewMapCross1.visible = true;
				gameState.overviewMapCross2.visible = true;
			} else if(lvlCounter > 2){
				gameState.overviewMapHero.x = 82;
				gameState.overviewMapHero.y = 78;
				gameState.overviewMapCross1.visible = true;
			}
			gameState.overviewMapHero.visible = true;
			// After 4 seconds this unpauses the game and clears the hero's paralise flag, which
			// LevelDoor sets before changing level. A start on a running timer would register it
			// twice and halve the 4 seconds, so a pending top-message timer is stopped first.
			gameState.timer.stop();
			gameState.timer.start(4.0f, 1, new IFlxTimer() {
				
				@Override
				public void callback(FlxTimer Timer) {
					TheGame.mainActivity.showAd();
					try{
						gameObjs.virtualPad.gamePadVisibility(true);
					} catch (NullPointerException e){}
					gameState.overviewMap.visible = false;
					gameState.overviewMapCross1.visible = false;
					gameState.overviewMapCross2.visible = false;
					gameState.overviewMapCross3.visible = false;
					gameState.overviewMapHero.visible = false;
					FlxG.paused = false;
					((Hero) gameState.hero).paralise = false;
				}
			});
		}
		// Counter 3 becomes 6 here; case 3 of changeLevel then sets it to 5.
		if (lvlCounter == 3) {
			lvlCounter++;
			lvlCounter++;
		}
		// For the mine this turns 4 into 5; the int changeLevel cases overwrite the result with
		// their own value.
		lvlCounter++;
		gameObjs.killAllObjects();
		try{
			// loadLevel creates these lists, so before the first load they may not exist yet; the
			// catches cover that.
			gameState.bateriasInGame.clear();
		} catch (NullPointerException em){}
		try{
			gameState.celdasInGame.clear();
		} catch (NullPointerException em){}
		try{
			gameState.laserDoorsInGame.clear();
		} catch (NullPointerException em){}
		loadLevel(jsonMapPath, tilesW, w, h, mapTiles, whutHeroIs);
	}

	/**
	 * Builds the HUD once, with meters, gun icon, counters, boss bar and overview sprites all
	 * hidden or at start frames. It then calls changeLevel(true), which loads level 1 when
	 * lvlCounter starts at 0.
	 */
	public void firstLevel() {
		gameState.lifeMeter = new FlxSprite();
		gameState.lifeMeter.loadGraphic("atlas/fudge.atlas:meter", true, false, 2, 11);
		gameState.lifeMeter.x = 4f;
		gameState.lifeMeter.y = 3;
		gameState.gunPowerMeter = new FlxSprite();
		gameState.gunPowerMeter.loadGraphic("atlas/fudge.atlas:meter", true, false, 2, 11);
		gameState.gunPowerMeter.x = 184f;
		gameState.gunPowerMeter.y = 3;
		gameState.gunPowerMeter.setFrame(4);
		gameState.gunSpeedMeter = new FlxSprite();
		gameState.gunSpeedMeter.loadGraphic("atlas/fudge.atlas:meter", true, false, 2, 11);
		gameState.gunSpeedMeter.x = 189f;
		gameState.gunSpeedMeter.y = 3;
		gameState.gunSpeedMeter.setFrame(4);
		gameState.gunAmmoMeter = new FlxSprite();
		gameState.gunAmmoMeter.loadGraphic("atlas/fudge.atlas:meter", true, false, 2, 11);
		gameState.gunAmmoMeter.x = 194f;
		gameState.gunAmmoMeter.y = 3;
		gameState.gunAmmoMeter.setFrame(4);
		gameState.gunSprite = new FlxSprite();
		gameState.gunSprite.loadGraphic("atlas/fudge.atlas:hudGuns10x11",true,false,10,11);
		gameState.gunSprite.visible = false;
		gameState.gunSprite.x = 171f;
		gameState.gunSprite.y = 3;
		gameState.bossLifeBar = new BossLifeBar(Constants.BETRUGER_HEALTH, "Betruger", gameState.hudGrp);
		gameState.overviewMap = new FlxSprite(0,0,"atlas/fudge.atlas:overviewMap");
		gameState.overviewMap.visible = false;
		gameState.overviewMapCross1 = new FlxSprite(33,51,"atlas/fudge.atlas:overviewMap_cross");
		gameState.overviewMapCross1.visible = false;
		gameState.overviewMapCross2 = new FlxSprite(78,83,"atlas/fudge.atlas:overviewMap_cross");
		gameState.overviewMapCross2.visible = false;
		gameState.overviewMapCross3 = new FlxSprite(89,44,"atlas/fudge.atlas:overviewMap_cross");
		gameState.overviewMapCross3.visible = false;
		// The marker stays here for level 2, where no branch in loadNextLevel moves it.
		gameState.overviewMapHero = new FlxSprite(27,59);
		gameState.overviewMapHero.loadGraphic("atlas/fudge.atlas:hero8x8",false,true,8,8);
		gameState.overviewMapHero.visible = false;
		gameState.overviewMapHero.setFrame(1);
		gameState.hudGrp.add(hudWithShadow);
		gameState.hudGrp.add(hudWithOutShadow);
		gameState.livesCounter = new FlxText(22, 2, 5, String.valueOf(Constants.VIDAS));
		gameState.livesCounter.setAlignment("center");
		gameState.livesCounter.scale.x = gameState.livesCounter.scale.y = 0.9f;
		gameState.hudGrp.add(gameState.livesCounter);
		gameState.shipPiecesCounter = new FlxText(52, 2, 16);
		gameState.shipPiecesCounter.setAlignment("center");
		gameState.shipPiecesCounter.scale.x = gameState.shipPiecesCounter.scale.y = 0.9f;
		gameState.hudGrp.add(gameState.shipPiecesCounter);
		gameState.hudGrp.add(gameState.lifeMeter);
		gameState.hudGrp.add(gameState.gunPowerMeter);
		gameState.hudGrp.add(gameState.gunSpeedMeter);
		gameState.hudGrp.add(gameState.gunAmmoMeter);
		gameState.hudGrp.add(gameState.gunSprite);
		gameState.hudGrp.add(gameState.overviewMap);
		gameState.hudGrp.add(gameState.overviewMapCross1);
		gameState.hudGrp.add(gameState.overviewMapCross2);
		gameState.hudGrp.add(gameState.overviewMapCross3);
		gameState.hudGrp.add(gameState.overviewMapHero);
		// Scroll factor 0 keeps the HUD fixed while the camera follows the hero.
		gameState.hudGrp.setAll("scrollFactor", new FlxPoint(0, 0));
		Array<FlxCamera> cameras = new Array<FlxCamera>();
		cameras.addAll(new FlxCamera[] { FlxG.camera });
		gameState.hudGrp.setAll("cameras", cameras);
		try{
			// The group is added back at the end of loadLevel, after the level's layers, so the
			// HUD draws on top.
			gameState.remove(gameState.hudGrp);
		} catch (Exception e){}
		changeLevel(true);
	}

	/**
	 * Parses the map's tile layers and objects, reloads the tilemaps, builds every object group,
	 * and spawns the hero. It restores saved gear when continuar is set, then aims the camera.
	 * Deep, Background and Collides are added in that order, with gibs and the HUD last, so each
	 * draws over the earlier ones.
	 */
	private void loadLevel(String jsonMapPath, int tilesW, int w, int h, String mapTiles, int whutHeroIs) {
		HashMap<String, String> tilesLayer = new HashMap<String, String>();
		gameState.objectsHashMap = new HashMap<>();
		RmbsTiledJsonParser.parseMap(jsonMapPath, tilesW, tilesLayer, gameState.objectsHashMap);
		gameState.remove(bkgMap,true);
		gameState.remove(deepMap,true);
		gameState.remove(solidMap,true);
		try {
			// Deep is optional: a map without it ends in the catch. Background and Collides have
			// no catch.
			deepMap.loadMap(tilesLayer.get("Deep"), mapTiles, Constants.TILE_WIDTH, Constants.TILE_HEIGHT, FlxTilemap.OFF, 1);
			gameState.add(deepMap);
		} catch (NullPointerException e) {
		}
		bkgMap.loadMap(tilesLayer.get("Background"), mapTiles, Constants.TILE_WIDTH, Constants.TILE_HEIGHT, FlxTilemap.OFF, 1);
		gameState.add(bkgMap);
		solidMap.loadMap(tilesLayer.get("Collides"), mapTiles, Constants.TILE_WIDTH, Constants.TILE_HEIGHT, FlxTilemap.OFF, 1);
		solidMap.ignoreDrawDebug = true;
		bkgMap.ignoreDrawDebug = true;
		deepMap.ignoreDrawDebug = true;
		gameState.add(solidMap);
		// The collision tilemap joins the block objects loaded below in solidBlocksGrp.
		gameState.solidBlocksGrp.add(solidMap);
		// try-catch blocks in case the level doesn't have whatever obj
		try {
			gameObjs.setObjectsHashMap(gameState.objectsHashMap);
		} catch (NullPointerException e) {}
		gameState.textDialogs.gameObjs = gameObjs;
		// Fresh collections for each level, filled by the loaders below.
		gameState.bateriasInGame = new Array<>();
		gameState.explodingBlocksInGame = new HashMap<>();
		gameState.celdasInGame = new Array<>();
		gameState.laserDoorsInGame = new HashMap<>();
		try {
			gameObjs.loadButtons(gameState.explodingBlocksInGame);
		} catch (NullPointerException e) {}
		try {
			gameObjs.loadCells(gameState.solidBlocksGrp, gameState.celdasInGame, gameState.gibs);
		} catch (NullPointerException e) {}
		try {
			gameObjs.loadBatteries(gameState.heriblesGrp,gameState.bateriasInGame, gameState.touchActionGrp, gameState.gibs, batteryHasLifeBar);
		} catch (NullPointerException e) {}
		try {
			gameObjs.loadExplodingBlocks(gameState.solidBlocksGrp, gameState.explodingBlocksInGame, gameState.gibs);
		} catch (NullPointerException e) {}
		try {
			// Must follow loadCells and loadBatteries, since it links entries of both lists.
			gameObjs.linkBatteryCells(gameState.celdasInGame, gameState.bateriasInGame);
		} catch (NullPointerException e) {}
		try {
			gameObjs.loadHeroSpaceShip(gameState.heroSpaceShip);
		} catch (NullPointerException e) {}
		try {
			gameObjs.loadShootableBlocks(gameState.solidBlocksGrp,gameState.heriblesGrp, gameState.explodingBlocksInGame, gameState.touchActionGrp, gameState.gibs);
		} catch (NullPointerException e) {}
		try {
			gameObjs.loadNextLevelDoor(gameState.touchActionGrp,this);
		} catch (NullPointerException e) {}
		try {
			gameObjs.loadLava(gameState.touchActionGrp, gameState.solidBlocksGrp);
		} catch (NullPointerException e) {}
		try{
			gameObjs.loadlasers(gameState.touchActionGrp, gameState.solidBlocksGrp, gameState.laserDoorsInGame);
		} catch (NullPointerException e) {}
		try {
			gameObjs.loadDialogs(gameState.touchActionGrp, gameState.hudGrp);
		} catch (NullPointerException e) {}
		try {
			gameObjs.loadSimplePowerUps(gameState.touchActionGrp, gameState);
		} catch (NullPointerException e) {}
		try {
			gameObjs.loadCheckPoints(gameState.touchActionGrp);
		} catch (NullPointerException e) {}
		try {
			// For a level with 3 pieces the counter shows "0/3". If the loader throws, the count
			// is 0 and the text is blank, so the door needs no pieces.
			shipPiecesInLevel = gameObjs.loadShipPieces(gameState.touchActionGrp);
			gameState.shipPiecesCounter.setText("0/"+String.valueOf(shipPiecesInLevel));
		} catch (NullPointerException e) {
			shipPiecesInLevel = 0;
			gameState.shipPiecesCounter.setText("");
		}
		try {
			gameObjs.loadTeleporters(gameState.touchActionGrp, gameState);
		} catch (NullPointerException e) {}
		try {
			gameObjs.loadChainBlocks(gameState.solidBlocksGrp, gameState.touchActionGrp, gameState.gibs);
		} catch (NullPointerException e) {}
		try {
			gameObjs.onActionBlock(gameState.solidBlocksGrp, gameState.appearFirstGrp, gameState.dissappearFirstGrp);
		} catch (NullPointerException e) {}
		// Unguarded: every map needs a heroSpawn object, and the first is used. The hero must
		// exist before loadShipDocks, which takes it.
		gameState.hero = gameObjs.loadHero(gameState.heroBulletsGrp,gameState.movilesColisionantesGrp,gameState.objectsHashMap.get("heroSpawn").get(0), whutHeroIs, gameState.gibs);
		gameState.heriblesGrp.add(gameState.hero);
		gameState.add(gameState.allBulletsGrp);
		if(gameState.continuar){
			// Cleared at once, so later level changes keep the hero's current gear.
			gameState.continuar = false;
			((Hero) gameState.hero).quitShip(gameState.hero.x,gameState.hero.y);
			// Falls back to Constants.VIDAS if the saved value cannot be read.
			try{
				((Hero) gameState.hero).vidas = lvlSaved.data.get("b", Integer.class);
			} catch (Exception e){
				((Hero) gameState.hero).vidas = Constants.VIDAS;
			}
			// restore saved gun levels
			int level = Constants.A_GUN_POWER, bulletsCode = 3;
			float rate = Constants.A_MAX_SPEED;
			try{
				level = lvlSaved.data.get("c", Integer.class);
			} catch(Exception e){}
			try{
				bulletsCode = lvlSaved.data.get("e", Integer.class);
			} catch(Exception e){}
			try{
				rate = lvlSaved.data.get("d", Float.class);
			} catch(Exception e){}
			gameState.livesCounter.setText(String.valueOf(((Hero) gameState.hero).vidas));
			int frame = 0, maxBullets = 0;
			// Example: saved damage C_GUN_POWER gives frame 2. Bullet code 2 gives B_MAX_BULLETS,
			// and any code but 3 or 2 gives A_MAX_BULLETS.
			if(level == Constants.D_GUN_POWER) frame = 3;
			else if(level == Constants.C_GUN_POWER) frame = 2;
			else if(level == Constants.B_GUN_POWER) frame = 1;
			if(bulletsCode == 3) maxBullets = Constants.C_MAX_BULLETS;
			else if(bulletsCode == 2) maxBullets = Constants.B_MAX_BULLETS;
			else maxBullets = Constants.A_MAX_BULLETS;
			// A saved damage of 0 skips all three power-ups.
			if(lvlSaved.data.get("c", Integer.class) != 0){
				GunPowerUp gpu = new GunPowerUp(level,frame,gameState);
				gpu.onDemandExecAction((Hero) gameState.hero,gpu);
				((PlayStatePlatformer)gameState).updateGunPowerMeter(gameState.gunPowerMeter, ((Hero) gameState.hero).getAtacador().getDamage());
				GunSpeedPowerUp gsp = new GunSpeedPowerUp(rate,gameState);
				gsp.onDemandExecAction((Hero) gameState.hero,gsp);
				gameState.pickedUpBulletSpeed(rate);
				GunBulletsPowerUp gbp = new GunBulletsPowerUp(bulletsCode,gameState);
				gbp.onDemandExecAction((Hero) gameState.hero,gbp);
				gameState.pickedUpBullet(maxBullets);
			}
		}
		try {
			gameObjs.loadEnemies(gameState.gibs);
		} catch (NullPointerException e) {
		} try{
			gameObjs.loadBossTrigger(gameState.touchActionGrp);
		} catch(NullPointerException e){}
		try{
			gameObjs.loadShipDocks(gameState.touchActionGrp, ((Hero) gameState.hero));
		} catch(NullPointerException e){}
		gameState.add(gameState.gibs);
		gameState.add(gameState.hudGrp);
		// 120 pixels of margin on each side: a 656x808 level gets bounds from -120,-120 with size
		// 896x1048.
		float changui = 120;
		FlxG.camera.setBounds(-changui, -changui, w + changui * 2, h + changui * 2, true);
		FlxG.camera.follow(gameState.hero, FlxCamera.STYLE_LOCKON);
	}

}
