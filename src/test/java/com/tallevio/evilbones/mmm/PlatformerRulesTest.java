/*
 * Checks the rules that the platform levels apply around the hero: teleporters, ship docks,
 * dialogs, checkpoints, death and game over, level doors with their saved progress, and a gun of
 * unknown power found while loading a level. Each test builds a GameHarness, continues on a level
 * through LevelRouteTest, and then either places the hero directly or walks it with the pad points
 * below. walkRightUntil holds the right arrow and steps frame by frame until a condition holds,
 * failing if it does not. The menu, game-over and map screens are reached through the same
 * harness, whose recorded service calls stand for ads and unlocks.
 */
package com.tallevio.evilbones.mmm;

import static com.tallevio.evilbones.mmm.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import com.tallevio.evilbones.mmm.ataques.ArmaDeFuego;
import com.tallevio.evilbones.mmm.objects.CheckPoint;
import com.tallevio.evilbones.mmm.objects.Hero;
import com.tallevio.evilbones.mmm.objects.InGameTextBox;
import com.tallevio.evilbones.mmm.objects.LevelChanger;
import com.tallevio.evilbones.mmm.objects.LevelDoor;
import com.tallevio.evilbones.mmm.objects.MasterChainBlock;
import com.tallevio.evilbones.mmm.objects.ShipDock;
import com.tallevio.evilbones.mmm.objects.ShipPiece;
import com.tallevio.evilbones.mmm.objects.SimpleHazard;
import com.tallevio.evilbones.mmm.objects.SimplePowerUp;
import com.tallevio.evilbones.mmm.objects.SlaveChainBlock;
import com.tallevio.evilbones.mmm.objects.Teleporter;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.utils.RmbsText;

import org.flixel.FlxBasic;
import org.flixel.FlxG;
import org.flixel.FlxSave;
import org.flixel.FlxText;
import org.flixel.FlxTimer;
import org.junit.Test;

/** Jobs 7 to 13 of the platformer: teleporter, ship docks, dialogs, checkpoint, doors, death, cheat check. */
public class PlatformerRulesTest {

	// Points on the on-screen pad (RmbsVirtualGamePad): right arrow, B, A.
	static final float RIGHT = 80, B = 145, A = 185, PAD_Y = 80;

	/** Holds the right arrow until the condition holds, failing after the given game seconds. */
	static void walkRightUntil(GameHarness h, java.util.function.BooleanSupplier done, float seconds) {
		h.press(RIGHT, PAD_Y);
		// The frame budget is round(seconds / GameHarness.FRAME) steps, and it stops early as soon
		// as the condition holds.
		for (int i = Math.round(seconds / GameHarness.FRAME); i > 0 && !done.getAsBoolean(); i--) h.step();
		h.release();
		// Running out of frames without meeting the condition fails the test here.
		assertTrue("reached while walking", done.getAsBoolean());
	}

	static void place(Hero hero, float x, float y) {
		hero.x = x;
		hero.y = y;
		// Velocity is cleared so that a previous walk or fall does not move the hero after the
		// jump to (x, y).
		hero.velocity.x = hero.velocity.y = 0;
	}

	@Test
	public void teleporterFliesTheViewToItsSpawnAndTheHeroReappearsThere() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 2);
		h.seconds(4.5f);
		Hero hero = (Hero) play.hero;
		Teleporter tp = LevelRouteTest.find(play, Teleporter.class, 0);
		place(hero, tp.x - 8, 88);
		// Starting 8 px left of the teleporter, walking into it pauses the game within a second.
		walkRightUntil(h, () -> FlxG.paused, 1);
		// During the flight the hero is hidden, the A button is removed and the camera follows the
		// drone.
		assertFalse(hero.exists);
		assertFalse(play.virtualPad.buttonA.exists);
		assertSame(play.dron, FlxG.camera.target);
		float from = play.dron.x;
		h.step();
		assertTrue("the drone carries the view toward the spawn", play.dron.x > from && FlxG.camera.target == play.dron);
		for (int i = 0; i < 120 && FlxG.paused; i++) h.step();
		assertFalse(FlxG.paused);
		// Once unpaused, the hero already stands at destinationX, but it only becomes visible, at
		// destinationY, 0.3 s later.
		assertEquals(tp.destinationX, hero.x, 0.01f);
		assertSame(hero, FlxG.camera.target);
		assertTrue(play.virtualPad.buttonA.exists);
		h.seconds(0.3f);
		assertTrue("the hero reappears", hero.exists);
		assertEquals(tp.destinationY, hero.y, 0.01f);
	}

	@Test
	public void shipDockTakesTheHeroInTheShipBreaksTheChainAndAnEmptyDockLetsHimOut() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 3);
		h.seconds(4.5f);
		Hero hero = (Hero) play.hero;
		ShipDock full = LevelRouteTest.find(play, ShipDock.class, 0), empty = LevelRouteTest.find(play, ShipDock.class, 1);
		MasterChainBlock master = LevelRouteTest.find(play, MasterChainBlock.class, 0);
		// On foot the master block takes no harm.
		place(hero, master.x - 2, 88);
		h.seconds(0.2f);
		// Just touching the master block on foot leaves it at 40.
		assertEquals(40f, master.health, 0);
		// A jump under the docked ship takes the hero into it.
		place(hero, full.x + 4, 88);
		h.step();
		h.tap(A, PAD_Y);
		// Up to 30 frames are allowed for the jump to carry the hero into the docked ship.
		for (int i = 0; i < 30 && !hero.onShip; i++) h.step();
		assertTrue(hero.onShip);
		// On the ship, the pad swaps the normal A button for the ship one.
		assertTrue(play.virtualPad.buttonAShip.visible && play.virtualPad.buttonAShip.exists);
		assertFalse(play.virtualPad.buttonA.visible);
		float y = hero.y;
		h.press(A, PAD_Y);
		h.seconds(0.5f);
		h.release();
		// In the ship, holding A climbs and holding B descends, each by more than 10 px.
		assertTrue("A rises", hero.y < y - 10);
		y = hero.y;
		h.press(B, PAD_Y);
		h.seconds(1);
		h.release();
		assertTrue("B sinks", hero.y > y + 10);
		walkRightUntil(h, () -> !master.alive, 4);
		// At the moment the master dies, the first slave block is still alive; all of them die
		// within the next 0.5 s.
		assertTrue("the chain breaks after the master", master.slaveBlocks.peek().alive);
		h.seconds(0.5f);
		for (SlaveChainBlock s : master.slaveBlocks) assertFalse(s.alive);
		walkRightUntil(h, () -> !hero.onShip, 4);
		// Flying into the empty dock sets the hero down at the dock's x and brings back the normal
		// A button.
		assertEquals(empty.x, hero.x, 0.01f);
		assertTrue(empty.visible);
		assertTrue(play.virtualPad.buttonA.visible);
	}

	@Test
	public void dialogTypesItsLinesInTheChosenLanguageAndTapsAdvanceThem() {
		MessagesProvider mp = MessagesProvider.getInstance();
		// MessagesProvider is one shared instance, so the finally block puts the language back to
		// English for the tests that follow.
		try {
			GameHarness h = new GameHarness();
			LevelRouteTest.writeSave(1);
			h.waitFor(MenuState.class, 10);
			h.step();
			// This menu tap has to switch the language to Spanish, which the Spanish lines checked
			// below depend on.
			h.tap(70, 65);
			PlayStatePlatformer play = LevelRouteTest.continueOn(h, 1);
			walkRightUntil(h, () -> FlxG.paused, 2);
			RmbsText text = null;
			for (FlxBasic b : play.hudGrp.members)
				if (b instanceof RmbsText && b.exists) text = (RmbsText) b;
			h.seconds(0.15f);
			String typed = text.getText();
			// After 0.15 s the line is only partly typed: longer than 3 characters, a prefix of
			// the full line, but not all of it.
			assertTrue(typed, typed.length() > 3 && "¿Donde estoy?".startsWith(typed) && !typed.equals("¿Donde estoy?"));
			h.tap(100, 60);
			assertEquals("a tap completes the line", "¿Donde estoy?", text.getText());
			h.tap(100, 60);
			h.seconds(1);
			assertEquals("a tap advances", "¿Mi nave y mi arma?", text.getText());
			assertTrue(FlxG.paused);
			assertFalse(play.virtualPad.buttonA.exists);
			h.tap(100, 60);
			h.seconds(0.1f);
			// A tap on the last line ends the dialog, unpauses the game, restores the pad and
			// marks the text box as read.
			assertFalse("the game resumes after the last line", FlxG.paused);
			assertTrue(play.virtualPad.buttonA.exists);
			assertFalse(text.exists);
			assertTrue(LevelRouteTest.find(play, InGameTextBox.class, 1).fueLeido);
		} finally {
			mp.lang = Constants.LANG_EN;
			mp.translate();
		}
	}

	@Test
	public void twoDialogsTouchedInOneFrameBothTypeTheirLine() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 1);
		InGameTextBox first = LevelRouteTest.find(play, InGameTextBox.class, 1), second = LevelRouteTest.find(play, InGameTextBox.class, 2);
		// Both text boxes are triggered in the same frame; each must still finish typing its own
		// line.
		first.execAction(play.hero, first);
		second.execAction(play.hero, second);
		h.seconds(3);
		assertTrue(((RmbsText) field(first, InGameTextBox.class, "dialogMsg")).completed());
		assertTrue(((RmbsText) field(second, InGameTextBox.class, "dialogMsg")).completed());
	}

	@Test
	public void aTouchedCheckpointIsWhereTheHeroComesBack() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 1);
		Hero hero = (Hero) play.hero;
		CheckPoint cp = LevelRouteTest.find(play, CheckPoint.class, 0);
		place(hero, cp.x - 8, 88);
		// The checkpoint counts as touched once it has become the hero's respawn x.
		walkRightUntil(h, () -> hero.respawnX == cp.x, 1);
		h.seconds(1);
		// Hurting the hero by all of its health kills it; after 3.3 s it is back alive at the
		// checkpoint.
		hero.hurt(hero.health);
		h.seconds(3.3f);
		assertTrue(hero.alive);
		assertEquals(cp.x, hero.x, 0.01f);
	}

	@Test
	public void deathHidesTheHudAndRevivesAtTheRespawnPointWithALifeLessAndAnAd() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 1);
		Hero hero = (Hero) play.hero;
		SimpleHazard lava = LevelRouteTest.find(play, SimpleHazard.class, 0);
		place(hero, lava.x + 10, 88);
		// 600 frames are an upper bound for the lava to use up 100 health.
		for (int i = 0; i < 600 && hero.alive; i++) h.step();
		assertFalse(hero.alive);
		h.step();
		assertTrue(play.members.contains((FlxBasic) field(play, PlayStatePlatformer.class, "heroDie"), true));
		assertFalse(FlxG.music.active);
		// On death, the heroDie sprite is added, the music stops, the HUD is hidden and the A
		// button is removed.
		assertFalse(play.lifeMeter.visible || play.livesCounter.visible || play.shipPiecesCounter.visible || play.hudWithShadow.visible);
		assertFalse(play.virtualPad.buttonA.exists);
		h.seconds(2.8f);
		assertFalse(hero.alive);
		// At 2.8 s the hero is still dead and no ad has been shown; by 3.3 s it is alive at x = 16
		// with one life fewer and an ad has been called.
		assertFalse(h.services.calls.contains("showAd"));
		h.seconds(0.5f);
		assertTrue(hero.alive);
		assertEquals(16, hero.x, 0.01f);
		assertEquals(2, hero.vidas);
		assertEquals("2", play.livesCounter.getText());
		assertTrue(play.lifeMeter.visible && play.livesCounter.visible && play.hudWithShadow.visible);
		assertTrue(play.virtualPad.buttonA.exists);
		assertTrue(h.services.calls.contains("showAd"));
	}

	@Test
	public void livesRunningOutEndInGameOverAndATapLeadsToTheMenu() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 1);
		Hero hero = (Hero) play.hero;
		for (int lives = 2; lives > 0; lives--) {
			hero.hurt(hero.health);
			// Each of the first two deaths revives the hero in the same state; the extra 1.1 s
			// passes before the next death.
			h.seconds(3.3f);
			assertEquals(lives, hero.vidas);
			assertTrue(h.state() == play && hero.alive);
			h.seconds(1.1f);
		}
		hero.hurt(hero.health);
		// The third death leaves no lives, and the game-over state follows within 3.3 s.
		GameOverState over = h.waitFor(GameOverState.class, 3.3f);
		h.step();
		// The title and the label are read at members 1 and 2 of the game-over state.
		FlxText title = (FlxText) over.members.get(1);
		RmbsText label = (RmbsText) over.members.get(2);
		assertEquals("GAME OVER", title.getText());
		assertEquals("center", title.getAlignment());
		h.seconds(2.8f);
		// The label stays empty for about 2.8 s and reads Menu by 3.8 s.
		assertEquals("", label.getText());
		h.seconds(1);
		assertEquals("Menu", label.getText());
		h.services.calls.clear();
		h.tap(100, 60);
		h.waitFor(MenuState.class, 0.2f);
		// A tap on game over leads to the menu within 0.2 s and shows an ad.
		assertTrue(h.services.calls.contains("showAd"));
	}

	@Test
	public void doorWantsEveryShipPieceThenShowsTheMapAndLeadsOn() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 1);
		Hero hero = (Hero) play.hero;
		LevelDoor door = LevelRouteTest.find(play, LevelDoor.class, 0);
		for (int pieces = 0; pieces < 3; pieces++) {
			// Each pass tries the door with one more piece collected, from 0 up to 2; none of them
			// is enough.
			if (pieces > 0) {
				ShipPiece piece = LevelRouteTest.find(play, ShipPiece.class, pieces - 1);
				place(hero, piece.x, piece.y);
				h.step();
			}
			place(hero, door.x - 6, 88);
			walkRightUntil(h, () -> hero.x > door.x + 2, 1);
			// The door keeps the hero in level 1 and shows findShipPieces until all 3 pieces are
			// taken.
			assertEquals("LVL1_1", play.objectsHashMap.get("dialog").get(0).getString("name"));
			assertTrue(play.hudGrp.members.contains(play.topMessage, true));
			assertEquals(MessagesProvider.getInstance().findShipPieces, play.topMessage.getText());
		}
		LevelRouteTest.takePiecesAndEnterDoor(h, play);
		assertEquals("LVL2_1", play.objectsHashMap.get("dialog").get(0).getString("name"));
		assertTrue(h.services.calls.contains("unlock prelude_completed"));
		// Going through the door unlocks the achievement and shows the overview map with the game
		// paused.
		assertTrue(play.overviewMap.visible && FlxG.paused);
		h.seconds(3.9f);
		assertTrue(play.overviewMap.visible && FlxG.paused);
		assertFalse(h.services.calls.contains("showAd"));
		h.seconds(0.3f);
		// The map stays up for between 3.9 s and 4.2 s, and the ad comes only once it closes.
		assertFalse(play.overviewMap.visible || FlxG.paused);
		assertTrue(h.services.calls.contains("showAd"));
		assertEquals(1, (int) GameHarness.save().data.get("a", Integer.class));
		// Level 3's secret door leads into the mine.
		LevelRouteTest.takePiecesAndEnterDoor(h, play);
		h.seconds(4.5f);
		LevelRouteTest.takePiecesAndEnterDoor(h, play);
		assertEquals("LVL4_1", play.objectsHashMap.get("dialog").get(0).getString("name"));
		assertTrue(h.services.calls.contains("unlock alien_miner"));
	}

	@Test
	public void progressSavedByADoorIsReadBackByContinue() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 2);
		h.seconds(4.5f);
		Hero hero = (Hero) play.hero;
		for (int i = 0; i < 3; i++) {
			SimplePowerUp p = LevelRouteTest.find(play, SimplePowerUp.class, i);
			place(hero, p.x, p.y);
			h.step();
		}
		hero.vidas = 2;
		LevelRouteTest.takePiecesAndEnterDoor(h, play);
		h.seconds(4.5f);
		FlxSave save = GameHarness.save();
		// These saved values are the ones the reloaded game must restore below.
		assertEquals(2, (int) save.data.get("a", Integer.class));
		assertEquals(2, (int) save.data.get("b", Integer.class));
		assertEquals(26, (int) save.data.get("c", Integer.class));
		assertEquals(0.25f, save.data.get("d", Float.class), 0);
		assertEquals(2, (int) save.data.get("e", Integer.class));

		// The second harness is built with false, and its continue at (70, 45) must read back what
		// the first harness saved.
		h = new GameHarness(false);
		h.waitFor(MenuState.class, 10);
		h.step();
		h.tap(70, 45);
		play = h.waitFor(PlayStatePlatformer.class, 1);
		h.seconds(4.5f);
		hero = (Hero) play.hero;
		// Continuing resumes level 3 with the hero's lives, damage, shot gap, bullets on screen
		// and meters as they were saved.
		assertEquals("LVL3_1", play.objectsHashMap.get("dialog").get(0).getString("name"));
		assertEquals(2, hero.vidas);
		assertEquals("2", play.livesCounter.getText());
		assertEquals(26f, hero.getAtacador().getDamage(), 0);
		assertEquals(0.25f, hero.shootSecondsLimit, 0);
		assertEquals(5, ((ArmaDeFuego) hero.getAtacador()).maxBulletsOnScreen);
		assertEquals(2, play.gunPowerMeter.getFrame());
		assertEquals(2, play.gunAmmoMeter.getFrame());
	}

	@Test
	public void aGunOfAnUnknownPowerPausesTheGameAndSetsTheExitTimer() throws Exception {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 1);
		try {
			// The level loader of the program, on a test map holding a gun of power 13.
			LevelChanger changer = (LevelChanger) field(play, PlayStatePlatformer.class, "lvlChanger");
			// loadNextLevel is private, so it is reached through reflection with its exact
			// parameter types.
			Method load = LevelChanger.class.getDeclaredMethod("loadNextLevel", String.class, int.class, int.class, int.class, String.class, int.class);
			load.setAccessible(true);
			assertFalse(FlxG.paused);
			load.invoke(changer, "map/test_bad_gun.json", 4, 32, 16, "map/tiles_rombo_dark_stars.png", 2);
			// Loading a gun of power 13 pauses the game, shows the message and starts a 3 s timer.
			assertTrue(FlxG.paused);
			assertEquals("WINNERS DON'T USE DRUGS", play.topMessage.getText());
			assertTrue(play.hudGrp.members.contains(play.topMessage, true));
			assertFalse(play.timer.finished);
			assertEquals(3f, play.timer.time, 0);
			// The timer's callback is the one the cheat check hands in, which ends the program.
			Object exit = field(play.timer, FlxTimer.class, "_callback");
			assertEquals("com.tallevio.evilbones.mmm.objects.GameObjects", exit.getClass().getEnclosingClass().getName());
			h.seconds(1);
			// A second later the game is still paused and the timer has not finished.
			assertTrue(FlxG.paused && !play.timer.finished);
		} finally {
			// Stopping the timer keeps its callback from ever running after the test ends.
			play.timer.stop();
		}
	}

}
