/*
 * Plays the final level's boss, Betruger, from its trigger to the credits. touchTrigger continues
 * a save on level 6, and startFight waits out the entrance until the static
 * Betruger.startAttacking is set. The tests refill the hero's health so it survives, kill the hero
 * or boss with large hurts, and read the save's ahxc, agm and aegm flags through flag. The
 * services stub records the achievements the game asks for, and reflection reads private camera
 * and state fields.
 */
package com.tallevio.evilbones.mmm;

import static com.tallevio.evilbones.mmm.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import com.tallevio.evilbones.mmm.ataques.Proyectil;
import com.tallevio.evilbones.mmm.objects.Betruger;
import com.tallevio.evilbones.mmm.objects.GunPowerUp;
import com.tallevio.evilbones.mmm.objects.Hero;
import com.tallevio.evilbones.mmm.objects.LevelChanger;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;

import org.flixel.FlxBasic;
import org.flixel.FlxCamera;
import org.flixel.FlxG;
import org.flixel.FlxGroup;
import org.flixel.FlxSave;
import org.flixel.FlxSprite;
import org.flixel.FlxText;
import org.junit.Test;

public class BossAndEndingTest {

	/** Continues on FINAL_E01, takes the ship piece and walks over the checkpoint onto the boss trigger. */
	static PlayStatePlatformer touchTrigger(GameHarness h) {
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 6);
		h.seconds(4);
		Hero hero = (Hero) play.hero;
		// Each position is held for one step so its touch is seen before the next move.
		hero.x = 96;
		h.step();
		hero.x = 230;
		h.step();
		hero.x = 250;
		hero.y = 88;
		h.step();
		return play;
	}

	static PlayStatePlatformer startFight(GameHarness h) {
		PlayStatePlatformer play = touchTrigger(h);
		// Six seconds cover the entrance: the camera pan, then the return of control.
		h.seconds(6);
		assertTrue("fight started", Betruger.startAttacking);
		return play;
	}

	static Betruger boss(PlayStatePlatformer play) {
		return (Betruger) play.bossGrp.members.get(0);
	}

	static void killHero(GameHarness h, Hero hero) {
		// Hurts once per frame, for at most 300 frames, until the hero is dead, so the helper ends
		// even if a hurt does not kill.
		for (int i = 0; i < 300 && hero.alive; i++) {
			hero.hurt(100);
			h.step();
		}
	}

	static Boolean flag(String key) {
		// Null when the key was never saved, as for ahxc before level 6.
		return GameHarness.save().data.get(key, Boolean.class);
	}

	static int index(PlayStatePlatformer play, FlxBasic b) {
		// A lower index draws first; -1 means the object is not a member.
		return play.members.indexOf(b, true);
	}

	@Test
	public void bossEntranceFreezesPansLightsAndClosesTheArena() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = touchTrigger(h);
		Hero hero = (Hero) play.hero;
		assertTrue(hero.stop);
		assertFalse(play.virtualPad.buttonA.exists);
		// A positive shake duration shows the camera is shaking, and a target other than the hero
		// shows it is panning toward the boss.
		assertTrue((Float) field(FlxG.camera, FlxCamera.class, "_fxShakeDuration") > 0);
		assertNotSame(hero, FlxG.camera.target);
		assertTrue(play.hudWithOutShadow.visible);
		assertFalse(play.hudWithShadow.visible);
		float farthest = 0;
		// Steps until the fight starts, at most 300 frames, noting the farthest scroll; the life
		// bar must stay hidden until then.
		for (int i = 0; i < 300 && !Betruger.startAttacking; i++) {
			assertFalse(play.bossLifeBar.life.alive);
			farthest = Math.max(farthest, FlxG.camera.scroll.x);
			h.step();
		}
		// The camera must have scrolled to within 120 px of the boss.
		assertTrue("camera reached the boss: " + farthest, farthest > boss(play).x - 120);
		h.step();
		assertSame(hero, FlxG.camera.target);
		assertFalse(hero.stop);
		assertTrue(play.virtualPad.buttonA.exists);
		assertTrue(play.bossLifeBar.life.alive && play.bossLifeBar.frame.alive);
		assertEquals("BETRUGER", ((FlxText) field(play.bossLifeBar, play.bossLifeBar.getClass(), "bossName")).getText());
		// The closing wall group joins the solid blocks and is drawn below the HUD.
		assertTrue(play.solidBlocksGrp.members.contains(play.appearFirstGrp, true));
		assertTrue("HUD over the blocks", index(play, play.appearFirstGrp) < index(play, play.hudGrp));
		hero.x = 220;
		// Holding (20, 80) walks the hero left from 220; the closed wall stops it at 216 or more.
		h.press(20, 80);
		h.seconds(1);
		h.release();
		assertTrue("A wall holds the hero: " + hero.x, hero.x >= 216);
	}

	@Test
	public void betrugerWalksJumpsAimsFireballsAndTakesTheHerosShots() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = startFight(h);
		Hero hero = (Hero) play.hero;
		Betruger b = boss(play);
		FlxGroup fireballs = null;
		// The fireballs are the one FlxGroup inside the enemy bullets group.
		for (FlxBasic o : play.enemyBulletsGrp.members)
			if (o instanceof FlxGroup) fireballs = (FlxGroup) o;
		float startX = b.x;
		boolean[] flying = new boolean[fireballs.members.size];
		// last starts at -10 so the first throw passes the spacing check.
		float last = -10, t = 0;
		int thrown = 0;
		boolean hurt = false;
		for (int i = 0; i < 900; i++, t += GameHarness.FRAME) {
			// Health is refilled before every step, so the hero never dies and any drop is that
			// frame's damage; drops while overlapping the boss are not counted, leaving only
			// fireball hits.
			hero.health = 100;
			h.step();
			hurt |= hero.health < 100 && !b.overlaps(hero);
			// A throw is a fireball that is alive now but was not in flight last frame; the
			// spacing check allows 0.01 s under 3 s for float drift in t.
			for (int k = 0; k < flying.length; k++) {
				Proyectil p = (Proyectil) fireballs.members.get(k);
				if (p.exists && p.alive && !flying[k]) {
					assertTrue("3 s between throws: " + (t - last), t - last >= 2.99f);
					// The fireball's horizontal direction must point toward the hero's side of the
					// boss's midpoint.
					assertTrue("aimed at the hero", p.velocity.x < 0 == hero.x < b.getMidpoint().x);
					last = t;
					thrown++;
				}
				flying[k] = p.exists && p.alive;
			}
		}
		// 900 frames are 14.4 s of fight.
		assertTrue("throws: " + thrown, thrown >= 2);
		assertTrue("a fireball hurt the hero", hurt);
		assertTrue("walks toward the hero: " + b.x, b.x < startX - 40);

		h.seconds(0.5f);
		hero.health = 100;
		// The hero stands 20 px left of the boss on the floor line y 88; within 60 frames the
		// boss's top must rise above y 40.
		hero.x = b.x - 20;
		hero.y = 88;
		float top = b.y;
		for (int i = 0; i < 60; i++) {
			h.step();
			top = Math.min(top, b.y);
		}
		assertTrue("jumps by the hero", top < 40);

		boolean touched = false;
		for (int i = 0; i < 120 && !touched; i++) {
			hero.health = 100;
			// Placing the hero inside the boss every frame tests contact damage alone.
			hero.x = b.x + 4;
			hero.y = b.y + 30;
			h.step();
			touched = hero.health < 100;
		}
		assertTrue("touching hurts", touched);

		h.seconds(1.5f);
		hero.health = 100;
		// Gives the hero a gun directly, as the power-up would on touch.
		new GunPowerUp(45, 3, play).onDemandExecAction(hero, null);
		// The hero stands 50 px right of the boss when the boss is left of x 400, otherwise 30 px
		// left, with the facing value paired with that side.
		boolean right = b.x < 400;
		hero.x = right ? b.x + 50 : b.x - 30;
		hero.y = 88;
		hero.setFacing(right ? 256 : 4096);
		float before = b.health;
		for (int i = 0; i < 10; i++) {
			hero.health = 100;
			// Taps (145, 80) ten times, half a second apart, to fire.
			h.tap(145, 80);
			h.seconds(0.5f);
		}
		assertTrue("shots hurt: " + b.health, b.health < before);
		// The bar's life sprite scales with health out of 950: 855 left gives a scale of 0.9.
		assertEquals(b.health / 950, play.bossLifeBar.life.scale.x, 0.01f);
	}

	@Test
	public void heroDeathInTheFightClearsHardcoreAndTheFightGoesOn() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = startFight(h);
		Hero hero = (Hero) play.hero;
		Betruger b = boss(play);
		// Continuing on level 6 sets ahxc, and a death in the fight clears it.
		assertEquals(Boolean.TRUE, flag("ahxc"));
		killHero(h, hero);
		h.seconds(0.6f);
		assertFalse(play.bossLifeBar.life.alive);
		assertFalse(play.hudWithOutShadow.visible);
		assertEquals(Boolean.FALSE, flag("ahxc"));
		// At 0.6 s the death overlay heroDie is fully opaque, and the boss bar and the fight HUD
		// are hidden.
		assertEquals(1f, ((FlxSprite) field(play, PlayStatePlatformer.class, "heroDie")).getAlpha(), 0.01f);
		h.seconds(2.6f);
		assertTrue(hero.alive);
		// One of the 3 lives is spent, and the hero revives between the arena walls, from 216 to
		// 248, with the fight HUD back.
		assertEquals(2, hero.vidas);
		assertTrue("revived in the arena: " + hero.x, hero.x > 216 && hero.x < 248);
		assertTrue(play.bossLifeBar.life.alive);
		assertTrue(play.hudWithOutShadow.visible);
		assertFalse(play.hudWithShadow.visible);
		float x = b.x;
		float health = 100;
		// Steps until the hero dies or 10 s pass, tracking the lowest health to show the boss
		// still moves and hurts.
		for (int i = 0; i < 600 && hero.alive; i++) {
			h.step();
			health = Math.min(health, hero.health);
		}
		assertTrue("boss moves on: " + b.x, Math.abs(b.x - x) > 20);
		assertTrue("boss hurts on", health < 100);
	}

	@Test
	public void gameOverInTheFightContinuesWithTheBossAtItsTrigger() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = startFight(h);
		Hero hero = (Hero) play.hero;
		// Three deaths spend all 3 lives, each followed by 3.5 s for the respawn or the game over.
		for (int i = 0; i < 3; i++) {
			killHero(h, hero);
			h.seconds(3.5f);
		}
		h.waitFor(GameOverState.class, 1);
		h.seconds(3.5f);
		// Taps the game-over screen after 3.5 s, then taps Continue on the menu.
		h.tap(100, 60);
		h.waitFor(MenuState.class, 1);
		h.step();
		h.tap(70, 45);
		play = h.waitFor(PlayStatePlatformer.class, 1);
		h.seconds(4);
		assertEquals("LVLF_1", play.objectsHashMap.get("dialog").get(0).getString("name"));
		// The continued level puts the boss back at x 456, idle, until the hero reaches the
		// trigger at x 250.
		assertEquals(456, boss(play).x, 0.5f);
		assertFalse(Betruger.startAttacking);
		assertFalse(play.bossLifeBar.life.alive);
		hero = (Hero) play.hero;
		hero.x = 250;
		hero.y = 88;
		h.seconds(6);
		assertTrue(Betruger.startAttacking);
		assertTrue(play.bossLifeBar.life.alive);
	}

	@Test
	public void betrugerDeathOpensTheArenaAndAsksForTheAchievements() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = startFight(h);
		Betruger b = boss(play);
		FlxSave save = GameHarness.save();
		// ahxc is already true from level 6; setting agm and aegm as well makes the death ask for
		// all three achievements.
		save.data.put("agm", true);
		save.data.put("aegm", true);
		save.flush();
		// 1000 exceeds the boss's 950 health, so one hurt kills it.
		b.hurt(1000);
		assertEquals(7, b.getFrame());
		// The death frame, a 1 s camera flash of this colour and a shake of over 1 s all start at
		// once.
		assertEquals(0xffff0012, field(FlxG.camera, FlxCamera.class, "_fxFlashColor"));
		assertEquals(1f, (Float) field(FlxG.camera, FlxCamera.class, "_fxFlashDuration"), 0.001f);
		assertTrue((Float) field(FlxG.camera, FlxCamera.class, "_fxShakeDuration") > 1);
		assertTrue(h.services.calls.containsAll(Arrays.asList("unlock hardcore", "unlock godmode", "unlock extreme_godmode")));
		// One step later the closing wall leaves both the solid blocks and the state, and
		// dissappearFirstGrp joins the solids below the HUD.
		h.step();
		assertFalse(play.bossLifeBar.life.alive);
		assertFalse(play.solidBlocksGrp.members.contains(play.appearFirstGrp, true));
		assertEquals(-1, index(play, play.appearFirstGrp));
		assertTrue(play.solidBlocksGrp.members.contains(play.dissappearFirstGrp, true));
		assertTrue("HUD over the blocks", index(play, play.dissappearFirstGrp) < index(play, play.hudGrp));
		h.seconds(3);
		Hero hero = (Hero) play.hero;
		hero.x = 220;
		hero.y = 88;
		h.press(20, 80);
		h.seconds(1);
		h.release();
		// The west wall at 216 still stands after the death, while walking right from 590 now
		// passes 604 in the east.
		assertTrue("B wall stands: " + hero.x, hero.x >= 216);
		hero.x = 590;
		h.press(80, 80);
		h.seconds(1);
		h.release();
		assertTrue("east wall gone: " + hero.x, hero.x > 604);
	}

	@Test
	public void aBetrugerTakenBackFromThePoolWaitsForItsTriggerAgain() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = startFight(h);
		Betruger b = boss(play);
		b.hurt(1000);
		h.seconds(3);
		((LevelChanger) field(play, PlayStatePlatformer.class, "lvlChanger")).changeLevel(6);
		h.seconds(4.5f);
		assertTrue(b.alive);
		// It returns alive, at its full 950 health and idle; startAttacking is static, so the
		// reload itself must clear it.
		assertEquals(950, b.health, 0);
		assertFalse(Betruger.startAttacking);
		assertFalse(play.bossLifeBar.life.alive);
	}

	/** The three flags at the boss's death, and the achievements asked for. */
	@Test
	public void savedFlagsChooseTheAchievements() {
		// Each row gives ahxc, agm, aegm and the expected unlocks; the third row shows that aegm
		// without agm earns nothing.
		Object[][] cases = {
			{ true, true, true, "hardcore godmode extreme_godmode" },
			{ false, true, false, "godmode" },
			{ true, false, true, "hardcore" },
			{ false, false, false, "" } };
		for (Object[] c : cases) {
			GameHarness h = new GameHarness();
			PlayStatePlatformer play = LevelRouteTest.continueOn(h, 6);
			// The boss is killed without touching the trigger, after the level has set its own
			// flags, which each case then overwrites.
			h.seconds(4);
			FlxSave save = GameHarness.save();
			save.data.put("ahxc", c[0]);
			save.data.put("agm", c[1]);
			save.data.put("aegm", c[2]);
			save.flush();
			boss(play).hurt(1000);
			StringBuilder asked = new StringBuilder();
			// Collects the names after "unlock " (7 characters) in call order, skipping any name
			// already in the text.
			for (String call : h.services.calls)
				if (call.startsWith("unlock ") && asked.indexOf(call.substring(7)) < 0)
					asked.append(asked.length() > 0 ? " " : "").append(call.substring(7));
			assertEquals(Arrays.toString(c), c[3], asked.toString());
		}
	}

	/** Level 1 sets agm and aegm, a hurt clears aegm, a death clears agm, level 6 sets ahxc. */
	@Test
	public void levelsSetTheFlagsAndHurtOrDeathClearThem() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 1);
		assertEquals(Boolean.TRUE, flag("agm"));
		assertEquals(Boolean.TRUE, flag("aegm"));
		assertEquals(null, flag("ahxc"));
		Hero hero = (Hero) play.hero;
		// Any hurt clears aegm; agm stays until the death below.
		hero.hurt(10);
		assertEquals(Boolean.FALSE, flag("aegm"));
		assertEquals(Boolean.TRUE, flag("agm"));
		killHero(h, hero);
		assertEquals(Boolean.FALSE, flag("agm"));
		// false keeps the save, so the level 6 check sees the flags left by level 1.
		h = new GameHarness(false);
		LevelRouteTest.continueOn(h, 6);
		assertEquals(Boolean.TRUE, flag("ahxc"));
	}

	@Test
	public void endDoorLeadsThroughTheCutscenesToTheCreditsAndTheMenu() {
		GameHarness h = new GameHarness();
		MessagesProvider mp = MessagesProvider.getInstance();
		PlayStatePlatformer play = startFight(h);
		Betruger b = boss(play);
		// Hits of 100 take 10 frames to empty 950 health.
		while (b.alive) {
			b.hurt(100);
			h.step();
		}
		h.seconds(1);
		Hero hero = (Hero) play.hero;
		// x 626 on the floor line is the end door beyond the opened east wall; touching it hides
		// the hero.
		hero.x = 626;
		hero.y = 88;
		h.step();
		assertFalse(hero.exists);
		h.seconds(0.8f);
		// After 0.8 s the level is still running; the next cut scene must follow within half a
		// second.
		assertSame(play, h.state());
		h.waitFor(PostFinalBossCutsceneState.class, 0.5f);
		h.waitFor(FinalCutSceneState.class, 10);
		// Dialogs pause the game until a tap, so a tap is sent every 30 frames while paused, for
		// at most 1200 frames.
		for (int i = 0; i < 1200 && !(h.state() instanceof GameOverState); i++) {
			h.step();
			if (FlxG.paused && i % 30 == 0) h.tap(100, 60);
		}
		GameOverState end = h.waitFor(GameOverState.class, 1);
		assertEquals(mp.theEnd, ((FlxText) field(end, GameOverState.class, "text")).getText());
		assertTrue(h.services.calls.contains("unlock i_salute_you"));
		FlxText label = (FlxText) field(end, GameOverState.class, "skip");
		// The skip label stays empty for about 3 s and then shows the credits prompt.
		h.seconds(2.8f);
		assertEquals("", label.getText());
		h.seconds(0.6f);
		assertEquals(mp.credits, label.getText());
		h.tap(100, 60);
		WinGameState win = h.waitFor(WinGameState.class, 0.5f);
		List<String> texts = Arrays.asList(((FlxText) field(win, WinGameState.class, "thanksForPlay")).getText(),
			((FlxText) field(win, WinGameState.class, "text")).getText());
		assertEquals(Arrays.asList(mp.thanksForPlaying, mp.creditsPerSe), texts);
		// Cleared so the check below sees only the calls made on leaving the thanks screen:
		// exactly one ad.
		h.services.calls.clear();
		h.seconds(3.5f);
		assertEquals(mp.menu, ((FlxText) field(win, WinGameState.class, "skip")).getText());
		h.tap(100, 60);
		h.waitFor(MenuState.class, 0.5f);
		assertEquals(Arrays.asList("showAd"), h.services.calls);
	}
}
