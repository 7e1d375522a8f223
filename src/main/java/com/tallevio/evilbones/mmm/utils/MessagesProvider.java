/*
 * Lazily creates one shared provider whose public string fields hold all text shown to the player
 * in the current language. The private constructor binds the saved-preferences file, reads the
 * stored language, uses English when none is stored and then calls translate. This fills the
 * fields before getInstance first returns. translate sets every string field except lang in both
 * of its branches, so a caller that changes lang and calls translate again replaces all the text.
 */
package com.tallevio.evilbones.mmm.utils;

import org.flixel.FlxSave;

public class MessagesProvider {
	/**
	 * Stays null until the first getInstance call, which creates the only instance through the
	 * private constructor.
	 */
	private static MessagesProvider firstInstance = null;

	public String storyParagraph, skipTxt, whatHappened, youFainted,
			weaponsOffline, controllsOffline, dodgeAsteroids, theEnd,
			gameOver, startGame, continueGame, help, thisCantBe,
			cientistDialog, pressB, findShipPieces;

	public String menu, resumeGame, restartLevel, credits, creditsPerSe, rate,
			achievements, thanksForPlaying;

	public String health, bulletsOnScreen, weaponUpgrade, speedUpgrade,
			shipPiece, oneUp;
	
	/**
	 * Field initializers run before the constructor body, so this save object already exists when
	 * the constructor binds it.
	 */
	private FlxSave lvlSaved = new FlxSave();
	
	/**
	 * Expected to hold one of the display-name constants LANG_EN or LANG_ES, as read from the save
	 * file; translate compares it against LANG_ES.
	 */
	public String lang;

	public static MessagesProvider getInstance() {
		if (firstInstance == null) {
			firstInstance = new MessagesProvider();
		}
		return firstInstance;
	}

	public String getMsg(String msgId) {
		return "";
	}
	
	/**
	 * Precondition: lang must be non-null, since lang.equals would throw a NullPointerException.
	 * The constructor guarantees this, but lang is public and can be reassigned.
	 */
	public void translate() {
		// The match is exact and case-sensitive, so only a value equal to LANG_ES gives Spanish;
		// anything else, including an unknown value, falls through to English.
		if (lang.equals(Constants.LANG_ES)) {

			storyParagraph = "El sol está a punto de convertirse en lo que\n"
					+ "conocemos como el 'rojo gigante'.\n"
					+ "Para sobrevivir, la humanadad debe migrar a\n"
					+ "otro sistema solar dándole comienzo a la\n"
					+ "misión migración masiva.\n"
					+ "Mientras el equipo de investigación está\n"
					+ "trabajando en portales a otras galaxias (con\n"
					+ "pobres resultados), el equipo explorador está\n"
					+ "en camino hacia los planetas más cercanos\n"
					+ "fuera de nuestro sistema solar para\n"
					+ "determinar su habitabilidad.\n";
			skipTxt = "saltear";
			cientistDialog = "¡Joey! Llegaste justo a tiempo.\n"
					+ "Entra en la nave y comienza tu misión.\n"
					+ "Dirígete directo a Kepler 452-b.";
			whatHappened = "¿Qué pasó?";
			thisCantBe = "¡NO PUEDE SER!";
			// theEnd and gameOver are the same text in both branches.
			theEnd = "THE END";
			gameOver = "GAME OVER";
			startGame = "Juego Nuevo";
			continueGame = "Continuar";
			dodgeAsteroids = "¡Esquiva asteroides!";
			youFainted = "Te desmayaste.";
			weaponsOffline = "¡Armas fuera!";
			controllsOffline = "¡Controles fuera!";
			pressB = "Toca 'B' para disparar";
			findShipPieces = "ENCUENTRA LAS PIEZAS DE LA NAVE";
			
			// These level lines contain '*' between their parts, where storyParagraph uses \n;
			// keep the same marker when editing either language.
			LVL1_1 = "¿Donde estoy?*¿Mi nave y mi arma?";
			LVL1_2 = "¡Mi nave, está destruida!*¡Me robaron todo!*Tengo que salir de acá...";
			LVL1_3 = "Capaz llevaron las piezas por acá.";
			LVL1_4 = "Esta debe ser una fuente de energía,* la destruiré.";
			
			LVL2_1 = "¡Una pieza de mi nave!"; 
			LVL2_2 = "¿Más armas humanas?"; 
			LVL2_3 = "¡Nooooooo! ¡Roger!*Fuimos juntos a la escuela...*de astronautas.*Debe haber pasado por...*el mismo portal que yo.";
			LVL2_4 = "Este parece un laberinto.";
			
			LVL3_1 = "Arr, está poniéndose caluroso.";
			LVL3_2 = "Una nave perforadora.*Esos taladros son como armas."; 	
			LVL3_3 = "¿Cuantos humanos muertos...*más encontraré aquí?";
			
			LVL4_1 = "No quiero irme sin...*esos upgrades.";
			LVL4_2 = "Ahora sí que hace calor.";

			LVLF_1 = "Hay algo raro en este lugar...";
			LVLF_2 = "¡La última pieza!";

			// MENU
			help = "Ayuda";
			credits = "Créditos";
			achievements = "Logros";
			menu = "Menú";
			rate = "Calificar";
			resumeGame = "Continuar";
			restartLevel = "Reiniciar";
			thanksForPlaying = "¡Gracias por jugar!";
			creditsPerSe = "Juego por Example Studios.\n"
					+ "Música por Alex Sample.\n"
					+ "Fuente Alterebro Pixel por Sam Placeholder.\n"
					+ "Arte por Casey Doe, Jordan Roe, Taylor Poe e Morgan Loe.";

			// UI
			health = "de salud";
			bulletsOnScreen = "balas en pantalla";
			weaponUpgrade = "Mejora de arma";
			speedUpgrade = "+velocidad de disparo";
			shipPiece = "+1 pieza de nave";
			oneUp = "+1 vida";
		} else { 

			storyParagraph = "The sun is about to become what we know\n"
					+ "as the 'red giant'.\n"
					+ "To survive, humanity must migrate to another\n"
					+ "solar system beginning the mission massive\n"
					+ "migration.\n"
					+ "While the experimentation team is working on\n"
					+ "making portals to other galaxies (with poor\n"
					+ "results), the exploration team is sent to \n"
					+ "the nearest planets outside our solar system\n"
					+ "to determine their habitability.\n";
			skipTxt = "skip";
			cientistDialog = "Joey! You arrived just in time.\n"
					+ "Get to the ship and start your mission.\n"
					+ "Head directly to Kepler 452-b.";
			whatHappened = "What happened?";
			thisCantBe = "IT CAN'T BE!";
			theEnd = "THE END";
			gameOver = "GAME OVER";
			startGame = "New Game";
			continueGame = "Continue";
			dodgeAsteroids = "Dodge asteroids!";
			youFainted = "You fainted.";
			weaponsOffline = "Weapons offline!";
			controllsOffline = "Controls offline!";
			pressB = "PRESS 'B' TO SHOOT";
			findShipPieces = "FIND ALL SHIP PIECES FIRST!";
			
			LVL1_1 = "Where am I?*Where's my ship? My gun?";
			LVL1_2 = "My ship! It's wrecked!*They stole half of it!*I need to get out of here...";
			LVL1_3 = "Maybe they took the parts here";
			LVL1_4 = "This must be an energy source,* I'll destroy it.";
			
			LVL2_1 = "There's a ship piece!"; 
			LVL2_2 = "More human weapons here?"; 
			LVL2_3 = "Nooooooo! Roger!*We went together to...*astronauts school.*He must have gone through...* that portal too.";
			LVL2_4 = "This place is like a maze.";
			
			LVL3_1 = "Aghh, it's getting warmer.";
			LVL3_2 = "A drilling ship.*Those drills are like weapons."; 	
			LVL3_3 = "How many dead humans...*I'll find in here?";
			
			LVL4_1 = "I don't want to leave...*without those upgrades.";
			LVL4_2 = "Now it's really hot in here.";

			LVLF_1 = "Something feels weird here...";
			LVLF_2 = "The final missing part!";

			// MENU
			help = "Help";
			credits = "Credits";
			achievements = "Achievements";
			menu = "Menu";
			rate = "Rate";
			resumeGame = "Resume";
			restartLevel = "Restart";
			thanksForPlaying = "Thanks for playing!";
			creditsPerSe = "A game by Example Studios.\n"
					+ "Music by Alex Sample.\n" 
					+ "Alterebro Pixel font by Sam Placeholder.\n"
					+ "Art by Casey Doe, Jordan Roe, Taylor Poe and Morgan Loe.";

			// UI
			health = "health";
			bulletsOnScreen = "on screen bullets";
			weaponUpgrade = "Weapon upgrade";
			speedUpgrade = "+shooting speed";
			shipPiece = "+1 ship piece";
			oneUp = "+1 life";
		}
	}
	

	/**
	 * bind must come before the data read. translate must come last so that lang is settled before
	 * any text field is filled.
	 */
	private MessagesProvider() {
		lvlSaved.bind(Constants.SAVED_FILE);
		lang = lvlSaved.data.get(Constants.SAVED_LANG, String.class);
		if(lang == null){
			lang = Constants.LANG_EN;
		}
		translate();
	}

	// TOP STORY
	public String LVL1_1;
	public String LVL1_2;
	public String LVL1_3;
	public String LVL1_4;

	public String LVL2_1;
	public String LVL2_2;
	public String LVL2_3;
	public String LVL2_4;
	
	public String LVL3_1;
	public String LVL3_2;
	public String LVL3_3;

	public String LVL4_1;
	public String LVL4_2;
	
	public String LVLF_1;
	public String LVLF_2;
}
