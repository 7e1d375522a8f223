/*
 * Drives the game from the menu as a player's taps would. It runs through the typed intro story,
 * the scientist cut scene, the asteroid flight and the second cut scene into level 1. It also
 * checks Continue, the language switch and the achievement and rate buttons. The constants are
 * game-screen points, and atMenu, toCutScene1 and toFlight are chained shortcuts that later tests
 * start from. Private fields are read by reflection through GameHarness.field.
 */
package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import com.tallevio.evilbones.mmm.ataques.ArmaDeFuego;
import com.tallevio.evilbones.mmm.objects.Asteroid;
import com.tallevio.evilbones.mmm.objects.FlyingShip;
import com.tallevio.evilbones.mmm.objects.Hero;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;

import org.flixel.FlxBasic;
import org.flixel.FlxButton;
import org.flixel.FlxGroup;
import org.flixel.FlxSave;
import org.flixel.FlxSprite;
import org.flixel.FlxText;
import org.junit.Test;

/** The menu's buttons and the opening story, from the menu to level 1, driven as a player taps. */
public class MenuAndStoryTest {

	/**
	 * Centres of the menu buttons: all share x 100, and each other constant is a button's y.
	 */
	static final float BTN_X = 100, NEW_GAME = 27, CONTINUE = 46, LANGUAGE = 66, ACHIEVEMENTS = 86, RATE = 106;
	/**
	 * Points of the on-screen pad during the flight, all on one row at y 80.
	 */
	static final float UP_X = 20, DOWN_X = 80, B_X = 140, A_X = 185, PAD_Y = 80;

	static GameHarness atMenu(boolean clearSave) {
		GameHarness h = new GameHarness(clearSave);
		h.waitFor(MenuState.class, 10);
		// One more frame before any tap lands on the menu.
		h.step();
		return h;
	}

	/** A press held for a few frames, as a finger does. */
	static void hold(GameHarness h, float x, float y) {
		h.press(x, y);
		// press and release each add a step, so the hold spans 6 + 2 = 8 frames, with round(0.1 /
		// 0.016) = 6.
		h.seconds(0.1f);
		h.release();
	}

	static Object field(Object owner, String name) {
		return GameHarness.field(owner, owner.getClass(), name);
	}

	static String label(MenuState menu, String button) throws Exception {
		return ((FlxButton) field(menu, button)).label.getText();
	}

	static String story(IntroCinematicState intro) throws Exception {
		return ((FlxText) field(intro, "rmbsStoryText")).getText();
	}

	static CutSceneState1 toCutScene1(GameHarness h) {
		h.tap(BTN_X, NEW_GAME);
		h.waitFor(IntroCinematicState.class, 1);
		// After 1.5 s the story is still typing, so the first tap completes it and the second
		// moves on.
		h.seconds(1.5f);
		h.tap(100, 60);
		h.tap(100, 60);
		CutSceneState1 cs = h.waitFor(CutSceneState1.class, 1);
		// Waits up to 8 s for the speech bubble that the next taps act on.
		for (int i = 0; i < 8 * 60 && !cs.globo.visible; i++) h.step();
		return cs;
	}

	static PlayStateFlyingShip toFlight(GameHarness h) {
		toCutScene1(h);
		// The first tap completes the scientist's line, and the second dismisses the bubble.
		h.tap(100, 60);
		h.tap(100, 60);
		return h.waitFor(PlayStateFlyingShip.class, 8);
	}

	static Asteroid firstAsteroid(PlayStateFlyingShip flight) {
		// The asteroids sit in a group that is the first touch-action member.
		return (Asteroid) ((FlxGroup) flight.touchActionGrp.members.get(0)).members.get(0);
	}

	@Test
	public void newGameTypesTheStoryAndTapsCompleteItThenMoveOn() throws Exception {
		GameHarness h = atMenu(true);
		MessagesProvider mp = MessagesProvider.getInstance();
		h.tap(BTN_X, NEW_GAME);
		IntroCinematicState intro = h.waitFor(IntroCinematicState.class, 1);
		FlxBasic skip = (FlxBasic) field(intro, "skip");
		h.seconds(1.5f);
		String typed = story(intro);
		// Half typed: more than 5 characters, a prefix of the paragraph but not all of it, and the
		// skip hint not yet added.
		assertTrue(typed, typed.length() > 5 && mp.storyParagraph.startsWith(typed) && typed.length() < mp.storyParagraph.length());
		assertFalse(intro.members.contains(skip, true));
		// a tap before the end shows the rest at once, and the hint
		h.tap(100, 60);
		h.seconds(0.1f);
		assertEquals(mp.storyParagraph, story(intro));
		assertTrue(intro.members.contains(skip, true));
		assertTrue(h.state() == intro);
		h.tap(100, 60);
		h.waitFor(CutSceneState1.class, 1);

		// a story that ends on its own needs one tap
		h = atMenu(true);
		h.tap(BTN_X, NEW_GAME);
		intro = h.waitFor(IntroCinematicState.class, 1);
		// 14 s lets the typing finish by itself.
		h.seconds(14);
		assertEquals(mp.storyParagraph, story(intro));
		assertTrue(h.state() == intro);
		h.tap(100, 60);
		h.waitFor(CutSceneState1.class, 1);
	}

	@Test
	public void scientistTalksThenTheHeroBoardsAndTheIntroFlightStarts() {
		GameHarness h = atMenu(true);
		MessagesProvider mp = MessagesProvider.getInstance();
		CutSceneState1 cs = toCutScene1(h);
		assertEquals(89, cs.hero.x, 0.5f);
		h.seconds(0.6f);
		assertTrue(cs.text.getText().length() < mp.cientistDialog.length());
		h.tap(100, 60);
		h.seconds(0.1f);
		assertEquals(mp.cientistDialog, cs.text.getText());
		assertTrue(cs.skip.visible);
		h.tap(100, 60);
		h.seconds(0.1f);
		assertFalse(cs.globo.visible);
		h.seconds(4.3f);
		// A scale of 0 after 4.3 s shows the hero has shrunk away while boarding.
		assertEquals(0, cs.hero.scale.x, 0.01f);
		assertTrue(cs.x1.visible);
		assertTrue(h.waitFor(PlayStateFlyingShip.class, 3).isIntro);
	}

	@Test
	public void introFlightSteersShootsAndEndsAtThePortalAfterThirtySeconds() throws Exception {
		GameHarness h = atMenu(true);
		MessagesProvider mp = MessagesProvider.getInstance();
		PlayStateFlyingShip flight = toFlight(h);
		FlyingShip ship = (FlyingShip) flight.hero;
		ship.flicker(40);
		h.seconds(1);
		assertEquals(mp.dodgeAsteroids, flight.topMessage.getText());
		// The first asteroid waits while the message shows and is released by 2.5 s.
		assertTrue(firstAsteroid(flight).pauseAsteroid);
		h.seconds(1.5f);
		assertFalse(firstAsteroid(flight).pauseAsteroid);
		float y = ship.y;
		h.press(UP_X, PAD_Y);
		h.seconds(0.5f);
		h.release();
		assertTrue(ship.y < y - 5);
		y = ship.y;
		h.press(DOWN_X, PAD_Y);
		h.seconds(0.5f);
		h.release();
		assertTrue(ship.y > y + 5);
		hold(h, B_X, PAD_Y);
		assertEquals(1, flight.heroBulletsGrp.countLiving());
		h.seconds(1.5f);
		// After 1.5 s the first bullet is still alive, so A adds a second.
		hold(h, A_X, PAD_Y);
		assertEquals(2, flight.heroBulletsGrp.countLiving());
		while ((Float) field(flight, "elapsedTime") < 29.9f) h.step();
		assertFalse(h.services.calls.contains("unlock a_pilot"));
		h.seconds(0.2f);
		assertTrue(h.services.calls.contains("unlock a_pilot"));
		for (int i = 0; i < 8 * 60 && !mp.youFainted.equals(flight.topMessage.getText()); i++) h.step();
		assertEquals(mp.youFainted, flight.topMessage.getText());
		h.waitFor(CutSceneState2.class, 3);
	}

	@Test
	public void armsRunningOutNearTheTimeoutEndTheFlightOnceAndEarnNoAchievement() throws Exception {
		GameHarness h = atMenu(true);
		MessagesProvider mp = MessagesProvider.getInstance();
		PlayStateFlyingShip flight = toFlight(h);
		FlyingShip ship = (FlyingShip) flight.hero;
		FlxSprite meter = (FlxSprite) field(flight, "lifeMeter");
		// Waits up to 15 s for an asteroid to cost the first of the ship's three arms; the life
		// meter then shows frame 1.
		for (int i = 0; i < 15 * 60 && ship.armed == 3; i++) h.step();
		assertEquals("an asteroid costs an arm", 2, ship.armed);
		assertEquals(1, meter.getFrame());
		ship.flicker(30);
		while ((Float) field(flight, "elapsedTime") < 25) h.step();
		// Two hurts take the ship from 2 arms to 0; the flicker is cleared before each hurt so
		// that each one lands.
		for (int i = 0; i < 2; i++) {
			ship.flicker(0);
			ship.hurt(10);
		}
		h.step();
		assertEquals(mp.weaponsOffline, flight.topMessage.getText());
		hold(h, B_X, PAD_Y);
		assertEquals("weapons offline", 0, flight.heroBulletsGrp.countLiving());
		ship.flicker(0);
		// A third hurt after the weapons are down turns the controls off and hides the pad.
		ship.hurt(10);
		h.step();
		assertTrue(flight.topMessage.getText().endsWith(mp.controllsOffline));
		assertFalse(flight.virtualPad.buttonLeft.exists);
		h.waitFor(CutSceneState2.class, 12);
		// Losing all arms ends the flight early, and no a_pilot unlock follows afterwards.
		assertFalse(h.services.calls.contains("unlock a_pilot"));
	}

	@Test
	public void afterTheFlightTheSecondSceneLeadsToLevelOne() {
		GameHarness h = atMenu(true);
		toFlight(h);
		CutSceneState2 cs = h.waitFor(CutSceneState2.class, 40);
		boolean exploded = false, enemiesCame = false;
		// Records, across the whole scene, whether the explosion and the arriving enemies ever
		// showed, since either may be hidden again before the scene ends.
		for (int i = 0; i < 30 * 60 && h.state() == cs; i++) {
			exploded |= cs.x3.visible;
			enemiesCame |= cs.e4.visible;
			h.step();
		}
		assertTrue(exploded && enemiesCame);
		// Zero seconds: the state must already be the level once the loop above leaves the scene.
		PlayStatePlatformer play = h.waitFor(PlayStatePlatformer.class, 0);
		h.step();
		assertEquals("LVL1_1", play.objectsHashMap.get("dialog").get(0).getString("name"));
		assertEquals(3, ((Hero) play.hero).vidas);
		// A new game saves level 1 as the zero-based 0.
		assertEquals(0, (int) GameHarness.save().data.get("a", Integer.class));
	}

	@Test
	public void continueOpensTheSavedLevelWithItsLivesAndGunOrElseTheIntro() {
		GameHarness h = atMenu(true);
		// With no save, Continue falls back to the intro story.
		h.tap(BTN_X, CONTINUE);
		h.waitFor(IntroCinematicState.class, 1);

		// a=1 is level 2, b the lives, c the gun damage, d the hero's shootSecondsLimit, and e a
		// value the test expects to give 5 bullets on screen.
		FlxSave save = GameHarness.save();
		save.data.put("a", 1);
		save.data.put("b", 2);
		save.data.put("c", 26f);
		save.data.put("d", 0.25f);
		save.data.put("e", 2);
		save.flush();
		h = atMenu(false);
		h.tap(BTN_X, CONTINUE);
		PlayStatePlatformer play = h.waitFor(PlayStatePlatformer.class, 1);
		h.step();
		Hero hero = (Hero) play.hero;
		assertEquals("LVL2_1", play.objectsHashMap.get("dialog").get(0).getString("name"));
		assertEquals(2, hero.vidas);
		assertEquals("2", play.livesCounter.getText());
		assertEquals(26, hero.getAtacador().getDamage(), 0);
		assertEquals(0.25f, hero.shootSecondsLimit, 0);
		assertEquals(5, ((ArmaDeFuego) hero.getAtacador()).maxBulletsOnScreen);
	}

	@Test
	public void languageButtonSwitchesEverySavedScreenTextAndTheNextStartKeepsIt() throws Exception {
		GameHarness h = atMenu(true);
		MessagesProvider mp = MessagesProvider.getInstance();
		try {
			h.tap(BTN_X, LANGUAGE);
			MenuState menu = (MenuState) h.state();
			assertEquals("Español", label(menu, "languageBtn"));
			assertEquals("Juego Nuevo", label(menu, "startBtn"));
			assertEquals("Continuar", label(menu, "continueBtn"));
			assertEquals("Logros", label(menu, "achievementsBtn"));
			assertEquals("Calificar", label(menu, "rateBtn"));
			assertEquals("Español", GameHarness.save().data.get("f", String.class));

			// a new start, as a new process, reads the saved language
			Field first = MessagesProvider.class.getDeclaredField("firstInstance");
			first.setAccessible(true);
			first.set(null, null);
			h = atMenu(false);
			mp = MessagesProvider.getInstance();
			assertEquals("Español", label((MenuState) h.state(), "languageBtn"));
			assertEquals("Juego Nuevo", label((MenuState) h.state(), "startBtn"));
			h.tap(BTN_X, NEW_GAME);
			IntroCinematicState intro = h.waitFor(IntroCinematicState.class, 1);
			h.seconds(1.5f);
			h.tap(100, 60);
			h.step();
			assertTrue(story(intro).startsWith("El sol"));
			assertEquals("saltear", ((FlxText) field(intro, "skip")).getText());
			h.tap(100, 60);
			CutSceneState1 cs = h.waitFor(CutSceneState1.class, 1);
			assertTrue(mp.cientistDialog.startsWith("¡Joey!"));
			assertEquals(mp.skipTxt, cs.skip.getText());

			h = atMenu(false);
			h.tap(BTN_X, LANGUAGE);
			assertEquals("English", GameHarness.save().data.get("f", String.class));
			assertEquals("New Game", label((MenuState) h.state(), "startBtn"));
		} finally {
			// The singleton outlives the test, so English is restored for the other tests, even
			// after a failure.
			mp.lang = "English";
			mp.translate();
		}
	}

	@Test
	public void achievementsSignInFirstOrShowThemAndRateAsksToRate() {
		GameHarness h = atMenu(true);
		h.tap(BTN_X, ACHIEVEMENTS);
		// Signed out, the achievements button shows a toast and then asks to sign in.
		assertEquals(Arrays.asList("toast Not logged to google play!", "signIn"), h.services.calls);
		h.services.calls.clear();
		h.services.signedIn = true;
		h.tap(BTN_X, ACHIEVEMENTS);
		h.tap(BTN_X, RATE);
		// Signed in, it loads the achievements instead, and the rate button calls rateGame.
		assertEquals(Arrays.asList("loadAchievements", "rateGame"), h.services.calls);
	}
}
