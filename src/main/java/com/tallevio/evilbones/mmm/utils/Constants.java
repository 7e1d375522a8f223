/*
 * Holds the program's shared settings as static fields: build switches, screen and tile sizes,
 * asset paths, map layer names, weapon, enemy and damage values, and the keys of the
 * saved-preferences file. Every field except VIBRATE is final, so VIBRATE is the only one that can
 * change at run time.
 */
package com.tallevio.evilbones.mmm.utils;

public class Constants {
	/**
	 * These are compile-time constants, which javac copies into every class that reads them, so
	 * changing one needs those classes recompiled, and code guarded by a false flag can be left
	 * out of the build.
	 */
	public static final boolean GOOGLE_PLAY = true;
	public static final boolean SHOW_ADS = true;
	public static final boolean PROD_ADS = true;
	public static boolean VIBRATE = true;

	public static final String GAME_TITLE = "Mission Massive Migration";
	/**
	 * SPACE, PLATFORMER and IN_GAME_SHIP take the distinct values 1, 2 and 3.
	 */
	public static final int SPACE = 1;

	public static final int PLATFORMER = 2;
	public static final int IN_GAME_SHIP = 3;

	public static final int WIN_GAME_OVER = 1;
	public static final int LOSE_GAME_OVER = 0;

	/**
	 * Action states are numbered IDLE 0, RUN 1, JUMP 2, FIRE 3, declared here out of numeric
	 * order.
	 */
	public static final int IDLE = 0;
	public static final int JUMP = 2;
	public static final int FIRE = 3;
	public static final int RUN = 1;

	public static final int NEXT_LEVEL_DOOR = 1;
	public static final int PREV_LEVEL_DOOR = 0;
	public static final int SECRET_LEVEL_DOOR = 2;
	public static final int END_LEVEL_DOOR = 3;

	public static final int GAME_WIDTH = 800;
	public static final int GAME_HEIGHT = 480;

	public static final boolean DIALOGS = true;
	public static final boolean SYSTEM_CURSOR = true;
	public static final boolean TOUCH = true;
	public static final boolean DEBUG = false;
	public static final boolean RELEASE = true;
	public static final boolean TESTING = false;
	public static final boolean TESTING_MENU = false;
	public static final boolean DEBUG_TILED_MAP = false;
	public static final boolean SHOW_SPALSH = true;

	/**
	 * Half the 800x480 window gives 400x240, and the centre values are half of that again, 200 and
	 * 120.
	 */
	public static final int GAME_SIZE_X = GAME_WIDTH / 2;
	public static final int GAME_SIZE_Y = GAME_HEIGHT / 2;
	public static final int GAME_CENTER_X = GAME_SIZE_X / 2;
	public static final int GAME_CENTER_Y = GAME_SIZE_Y / 2;

	public static final int GAME_FRAME_RATE = 60;
	public static final int FLASH_FRAME_RATE = 60;
	public static final float ZOOM = (float) .5;

	/**
	 * MessagesProvider.translate compares the stored language to LANG_ES with equals, so only this
	 * exact string selects Spanish and any other value gives English.
	 */
	public static final String LANG_EN = "English";
	public static final String LANG_ES = "Español";

	// ------------------------
	// --- MAPAS
	// ------------------------
	public static final String MAP_TILES = "map/tiles_rombo_dark_stars.png";

	public static final int TILE_WIDTH = 8;
	public static final int TILE_HEIGHT = 8;
	public static final int TILED_MAP_WIDTH = 100;

	// ------------------------
	// --- SONIDOS
	// ------------------------
	public static final String LETTER_SOUND = "sounds/beep.ogg";

	// ------------------------
	// --- MAP & LAYERS NAME
	// ------------------------
	// layers names
	public static final String OBJECTS_LAYER = "Objects";
	public static final String BACKGROUND_LAYER = "Background";
	public static final String SOLID_LAYER = "Collides";

	public static final float MAX_HEALTH = 100;

	// ------------------
	// --- ACHI
	// ------------------
	public static final String ACHI_GOD_MODE = "agm";
	public static final String ACHI_EXT_GOD_MODE = "aegm";
	public static final String ACHI_HXC = "ahxc";
	
	// ------------------
	// --- WEAPONS POWER
	// ------------------
	public static final int C_GUN_POWER = 32;
	public static final int A_GUN_POWER = 12;
	public static final int B_GUN_POWER = 26;
	public static final int D_GUN_POWER = 45;

	/**
	 * Equal to D_GUN_POWER, the largest of the four powers 12, 26, 32 and 45.
	 */
	public static final int MAX_GUN_POWER = 45;

	// ------------------
	// --- WEAPONS SPEED
	// ------------------
	public static final float C_MAX_SPEED = (float) .05;
	public static final float A_MAX_SPEED = (float) .4;
	public static final float B_MAX_SPEED = (float) .25;
	
	// ------------------
	// --- MAX BULLETS
	// ------------------
	public static final int A_MAX_BULLETS = 3;
	public static final int B_MAX_BULLETS = 5;
	public static final int C_MAX_BULLETS = 7;
	
	// ------------------
	// --- Levels
	// ------------------
	public static final int LVL_1_SIZE_X = 1200;
	public static final int LVL_1_SIZE_Y = 1200;
	
	public static final int LVL_100_100_X = 800;
	public static final int LVL_100_100_Y = 800;
	
	public static final int TRAINING_LVL1_X = 400;
	public static final int TRAINING_LVL1_Y = 240;
	
	// ------------------
	// --- Enemies
	// ------------------
	public static final float EYE_BALL_HEALTH = 25;	
	public static final float BETRUGER_HEALTH = 950;	
	public static final float CYBORG_HEALTH = 85;	

	public static final String EYEBALL_ID = "eyeball";	
	public static final String BETRUGER_ID = "betruger";	
	public static final String CYBORG_ID = "cyborg";	
	
	public static final float LAVA_DAMAGE = 25;
	public static final float LASER_DAMAGE = 10;
	
	// ----------------------
	// --- Save file CONSTANTS
	// ----------------------
	public static final String SAVED_FILE = "mmm.pref";
	
	/**
	 * The save keys are one-letter strings in a single preferences file, so each must stay unique
	 * or two values would share one slot.
	 */
	public static final String SAVED_LEVEL = "a";
	public static final String SAVED_LIVES = "b";
	public static final String SAVED_GUN_POWER = "c";
	public static final String SAVED_GUN_SPEED = "d";
	public static final String SAVED_GUN_BULLETS = "e";
	/**
	 * MessagesProvider reads this key from SAVED_FILE at start-up and falls back to LANG_EN when
	 * it holds nothing.
	 */
	public static final String SAVED_LANG = "f";
	

	public static final int VIDAS = 3;

	// ----------------
	// --- GAME PC
	// ----------------
	public static final float DRON_SPEED = 10;
}
