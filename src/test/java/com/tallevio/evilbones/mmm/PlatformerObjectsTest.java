/*
 * Plays the platform levels through a GameHarness. Each test enters a level with
 * LevelRouteTest.continueOn, then moves the hero either by writing its position or by pressing
 * points of the on-screen pad. It then checks hero stats, HUD meter frames, the service calls
 * recorded in h.services.calls and the state of level objects. Flixel globals such as FlxG.camera
 * and FlxG.paused are read directly, so every check sees whatever the harness's last step left
 * there. Each test builds its own harness.
 */
package com.tallevio.evilbones.mmm;

import static com.tallevio.evilbones.mmm.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.tallevio.evilbones.mmm.ataques.ArmaDeFuego;
import com.tallevio.evilbones.mmm.objects.Battery;
import com.tallevio.evilbones.mmm.objects.Enemy;
import com.tallevio.evilbones.mmm.objects.ExplodingBlock;
import com.tallevio.evilbones.mmm.objects.Hero;
import com.tallevio.evilbones.mmm.objects.InGameButton;
import com.tallevio.evilbones.mmm.objects.Laser;
import com.tallevio.evilbones.mmm.objects.LevelChanger;
import com.tallevio.evilbones.mmm.objects.MasterChainBlock;
import com.tallevio.evilbones.mmm.objects.PowerCell;
import com.tallevio.evilbones.mmm.objects.RmbsSpriteFactory;
import com.tallevio.evilbones.mmm.objects.ShootingStillEnemy;
import com.tallevio.evilbones.mmm.objects.WalkingEnemy;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.viviente.controlador.IASimpleEnemy;

import org.flixel.FlxCamera;
import org.flixel.FlxG;
import org.flixel.FlxObject;
import org.flixel.FlxSprite;
import org.junit.Test;

/** The objects of the platform levels, played headless from TheGame with the on-screen pad. */
public class PlatformerObjectsTest {

	/**
	 * Screen points that the harness taps or presses: the x of the left and right arrows and of
	 * the B and A buttons, all at height PAD_Y. If the pad layout moves, these must move with it,
	 * or the taps will land on nothing.
	 */
	private static final float PAD_LEFT = 15, PAD_RIGHT = 55, B = 141, A = 183, PAD_Y = 100;

	/** Puts the hero on the floor at x and lets one frame run. */
	private static void put(GameHarness h, Hero hero, float x) {
		hero.x = x;
		// 88 is the resting y of the hero on the floor of these levels; the jump check further
		// down expects the hero to come back to exactly 88.
		hero.y = 88;
		// The single frame lets whatever lies at x react to the hero, which is why a power-up's
		// effect can be checked right after put.
		h.step();
	}

	private static int hurtFlashColor() throws Exception {
		// The flash colour set when the hero is hurt is not public on FlxCamera, so it is read
		// through the reflective field helper.
		return (Integer) field(FlxG.camera, FlxCamera.class, "_fxFlashColor");
	}

	/** Taps B every 0.45 s until the target dies, and returns the shots it took. */
	private static int shootUntilDead(GameHarness h, Hero hero, FlxObject target) {
		int shots = 0;
		// The cap of 20 taps ends the loop even if the target never dies, so the test fails on the
		// count instead of hanging.
		while (target.alive && shots < 20) {
			// Health is reset before each tap so that contact damage from the target cannot kill
			// the hero partway through the loop.
			hero.health = 100;
			h.tap(B, PAD_Y);
			h.seconds(0.45f);
			shots++;
		}
		// The count covers only the taps made here; a caller that has already fired adds its own
		// shots, as the walking-enemy check does with 1 + shootUntilDead.
		return shots;
	}

	private static PlayStatePlatformer enterMine(GameHarness h) {
		// Level 3 is continued first; the door taken from it leads into the mine, and the LVL4_1
		// dialog check below confirms that the mine was reached.
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 3);
		h.seconds(4);
		LevelRouteTest.takePiecesAndEnterDoor(h, play);
		h.seconds(4.5f);
		assertEquals("LVL4_1", play.objectsHashMap.get("dialog").get(0).getString("name"));
		return play;
	}

	@Test
	public void heroRunsJumpsAndLandsWhileTheCameraAndHudFollow() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 1);
		Hero hero = (Hero) play.hero;
		// A fresh level 1 starts with 3 lives and none of its 3 ship pieces.
		assertEquals("3", play.livesCounter.getText());
		assertEquals("0/3", play.shipPiecesCounter.getText());
		for (FlxSprite s : new FlxSprite[] { play.lifeMeter, play.livesCounter, play.shipPiecesCounter, play.gunPowerMeter, play.gunSpeedMeter, play.gunAmmoMeter })
			assertTrue(s.visible && play.hudGrp.members.contains(s, true));
		// Before a gun is picked up, the life meter shows frame 0 (full) and each gun meter shows
		// frame 4.
		assertEquals(Arrays.asList(0, 4, 4, 4), Arrays.asList(play.lifeMeter.getFrame(), play.gunPowerMeter.getFrame(), play.gunSpeedMeter.getFrame(), play.gunAmmoMeter.getFrame()));

		h.press(PAD_LEFT, PAD_Y);
		h.seconds(1);
		h.release();
		// Holding left for a full second pins the hero against the wall at x = 8.
		assertEquals("stopped by the wall tile", 8, hero.x, 0.01);
		h.press(PAD_RIGHT, PAD_Y);
		h.seconds(0.2f);
		h.release();
		assertTrue(hero.x > 14);
		h.tap(A, PAD_Y);
		h.seconds(0.2f);
		// Since y grows downward, being below 75 means the hero rose at least 13 px above the
		// floor within 0.2 s of the jump.
		assertTrue(hero.y < 75);
		h.seconds(1);
		assertEquals(88, hero.y, 0.01);
		assertTrue(hero.isTouching(FlxObject.FLOOR));

		FlxCamera cam = FlxG.camera;
		assertSame(hero, cam.target);
		// The camera centres on the hero horizontally: scroll.x is the hero's midpoint minus half
		// the screen width, within 1 px.
		assertEquals(hero.getMidpoint().x - FlxG.width / 2, cam.scroll.x, 1);
		// The scroll is also kept inside the camera bounds on both axes.
		assertTrue(cam.scroll.x >= cam.bounds.x && cam.scroll.x + FlxG.width <= cam.bounds.x + cam.bounds.width);
		assertTrue(cam.scroll.y >= cam.bounds.y && cam.scroll.y + FlxG.height <= cam.bounds.y + cam.bounds.height);
	}

	@Test
	public void powerUpsArmHealAndUpgradeTheHero() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 1);
		Hero hero = (Hero) play.hero;
		MessagesProvider mp = MessagesProvider.getInstance();
		// x = 72 in level 1 holds the gun: picking it up gives damage 12, sets all three gun
		// meters to frame 3 and shows the pressB prompt.
		put(h, hero, 72);
		assertEquals(12, hero.getAtacador().getDamage(), 0);
		assertEquals(mp.pressB, play.topMessage.getText());
		assertTrue(play.hudGrp.members.contains(play.topMessage, true));
		assertEquals(Arrays.asList(3, 3, 3), Arrays.asList(play.gunPowerMeter.getFrame(), play.gunSpeedMeter.getFrame(), play.gunAmmoMeter.getFrame()));
		assertTrue(play.gunSprite.visible);
		h.tap(B, PAD_Y);
		// One tap fires exactly one bullet.
		assertEquals(1, play.heroBulletsGrp.countLiving());
		h.seconds(2);
		assertTrue("the gun icon fades", play.gunSprite.getAlpha() < 0.8f);

		hero.health = 95;
		put(h, hero, 130);
		// The health pickup adds 10, but health is capped, so 95 + 10 = 105 ends at 100.
		assertEquals(100, hero.health, 0);
		put(h, hero, 142);
		// The extra frame is needed before the lives counter shows the 1-up.
		h.step();
		assertEquals("4", play.livesCounter.getText());
		put(h, hero, 424);
		h.step();
		assertEquals("1/3", play.shipPiecesCounter.getText());
		// Each pickup records one toast, in the order the hero met them.
		assertEquals(Arrays.asList("toast " + mp.weaponUpgrade, "toast +10 " + mp.health, "toast " + mp.oneUp, "toast " + mp.shipPiece), h.services.calls);

		LevelRouteTest.takePiecesAndEnterDoor(h, play);
		h.seconds(4.5f);
		h.services.calls.clear();
		put(h, hero, 72);
		// In level 2, x = 72, 96 and 112 hold the upgrades: damage goes from 12 to 26, the shot
		// gap to 0.25 s and the bullets on screen to 5, and each matching meter drops to frame 2.
		assertEquals(26, hero.getAtacador().getDamage(), 0);
		assertEquals(2, play.gunPowerMeter.getFrame());
		put(h, hero, 96);
		assertEquals(0.25f, hero.shootSecondsLimit, 0);
		assertEquals(2, play.gunSpeedMeter.getFrame());
		put(h, hero, 112);
		assertEquals(5, ((ArmaDeFuego) hero.getAtacador()).maxBulletsOnScreen);
		assertEquals(2, play.gunAmmoMeter.getFrame());
		assertEquals(Arrays.asList("toast " + mp.weaponUpgrade, "toast " + mp.speedUpgrade, "toast +" + mp.bulletsOnScreen), h.services.calls);

		// the next shot comes 0.25 s (16 frames) after the last
		put(h, hero, 20);
		hero.setFacing(FlxObject.RIGHT);
		h.tap(B, PAD_Y);
		// frames starts at 2 because each tap is counted as two frames, so the loop measures the
		// frames from the first bullet until a second one is living.
		int frames = 2;
		while (play.heroBulletsGrp.countLiving() < 2 && frames < 60) {
			h.tap(B, PAD_Y);
			frames += 2;
		}
		// A gap of 16 frames, give or take one tap, is the 0.25 s shoot limit set above.
		assertEquals(16, frames, 2);
	}

	@Test
	public void enemiesHurtTheHeroAndDieUnderItsShots() throws Exception {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 1);
		Hero hero = (Hero) play.hero;
		put(h, hero, 72);
		// The hero is armed at x = 72 before the enemy is found, so that its shots can be checked
		// later.
		WalkingEnemy eye = LevelRouteTest.find(play, WalkingEnemy.class, 0);
		put(h, hero, 60);
		// Placing the enemy at x = 20, close to the left wall, makes it reach the wall and turn
		// within the next 1.5 s.
		eye.x = 20;
		h.seconds(0.3f);
		assertTrue("walks left", eye.x < 20);
		h.seconds(1.5f);
		assertTrue("turned at the wall", ((IASimpleEnemy) eye.getMovedor()).irDerecha);
		assertTrue(eye.x > 8);

		hero.x = eye.x;
		h.step();
		h.step();
		// A touch costs 20 health, makes the hero flicker, flashes the camera and moves the life
		// meter to frame 1.
		assertEquals(80, hero.health, 0);
		assertTrue(hero.getFlickering());
		assertEquals(0xffff0012, hurtFlashColor());
		assertEquals(1, play.lifeMeter.getFrame());

		put(h, hero, eye.x + 40);
		hero.setFacing(FlxObject.LEFT);
		h.tap(B, PAD_Y);
		h.seconds(0.45f);
		// One shot of damage 12 leaves the enemy at 13, so it started at 25.
		assertEquals(13, eye.health, 0);
		FlxSprite bar = (FlxSprite) field(eye, Enemy.class, "lifeBar");
		assertTrue(bar.visible);
		// The life bar is scaled to health over full health: 13 / 25 = 0.52.
		assertEquals(0.52f, bar.scale.x, 0.01f);
		// Three shots in all deal 36 damage, which is enough for 25 health.
		assertEquals(3, 1 + shootUntilDead(h, hero, eye));
		assertTrue(play.gibs.countLiving() > 0);

		LevelRouteTest.takePiecesAndEnterDoor(h, play);
		h.seconds(4.5f);
		ShootingStillEnemy cyborg = LevelRouteTest.find(play, ShootingStillEnemy.class, 0);
		put(h, hero, cyborg.x - 100);
		h.seconds(1.5f);
		// From 100 px away, the cyborg fires nothing within 1.5 s.
		assertEquals("out of range", 0, play.enemyBulletsGrp.countLiving());
		assertEquals(100, hero.health, 0);
		hero.x = cyborg.x;
		h.step();
		// Touching the cyborg costs 30.
		assertEquals("touched the cyborg", 70, hero.health, 0);
		put(h, hero, cyborg.x - 100);
		h.seconds(1.5f);
		hero.health = 100;
		// From 40 px, the cyborg's shot lands within 0.5 s and also costs 30.
		put(h, hero, cyborg.x - 40);
		h.seconds(0.5f);
		assertEquals("shot by the cyborg", 70, hero.health, 0);
		// Going back to x = 72 collects the damage-26 upgrade before the cyborg is shot down.
		put(h, hero, 72);
		put(h, hero, cyborg.x - 40);
		hero.setFacing(FlxObject.RIGHT);
		assertEquals(4, shootUntilDead(h, hero, cyborg));
		assertTrue(play.gibs.countLiving() > 0);
	}

	@Test
	public void lavaAndLaserHurtOnTouch() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 1);
		Hero hero = (Hero) play.hero;
		put(h, hero, 236);
		h.seconds(0.5f);
		// At x = 236 the hero's centre has not reached the lava, so half a second there costs
		// nothing.
		assertEquals("centre short of the lava", 100, hero.health, 0);
		put(h, hero, 239);
		assertEquals(75, hero.health, 0);
		h.seconds(1.1f);
		// Staying over the lava keeps hurting: 25 per hit, with a second hit inside 1.1 s.
		assertEquals("still over the lava", 50, hero.health, 0);
		put(h, hero, 270);
		h.seconds(1.1f);
		// At x = 270 the hero is past the lava and health stays at 50.
		assertEquals(50, hero.health, 0);

		put(h, hero, 550);
		h.press(PAD_RIGHT, PAD_Y);
		h.seconds(0.5f);
		h.release();
		// Walking into the laser costs 10, and the laser stops the hero short of it.
		assertEquals(40, hero.health, 0);
		assertTrue("held back by the laser", hero.x < LevelRouteTest.find(play, Laser.class, 0).x);
	}

	@Test
	public void killingTheBatteryOpensTheLaserDoorAfterACameraTour() throws Exception {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 1);
		Hero hero = (Hero) play.hero;
		Battery battery = LevelRouteTest.find(play, Battery.class, 0);
		PowerCell cell = play.celdasInGame.first();
		Laser laser = LevelRouteTest.find(play, Laser.class, 0);
		put(h, hero, 72);
		put(h, hero, 340);
		hero.setFacing(FlxObject.RIGHT);
		h.tap(B, PAD_Y);
		h.seconds(0.45f);
		assertTrue("level 1 batteries show their life bar", ((FlxSprite) field(battery, Enemy.class, "lifeBar")).visible);
		// The first shot plus two more from the loop kill the battery.
		assertEquals(2, shootUntilDead(h, hero, battery));
		// The dead battery turns its power cell red, pauses the game, paralyses the hero and hands
		// the camera to the drone for the tour.
		assertEquals("redCell", ((AtlasRegion) cell.getPixels()).name);
		assertTrue(FlxG.paused);
		assertTrue(hero.paralise);
		assertSame(play.dron, FlxG.camera.target);
		assertTrue(laser.alive);

		// 120 frames are an upper bound for the drone to reach the laser and open it.
		for (int i = 0; i < 120 && laser.alive; i++)
			h.step();
		assertFalse(laser.alive);
		assertTrue(FlxG.paused);
		// The drone ends within 10 px of the opened laser.
		assertEquals(laser.x, play.dron.x, 10);
		// The second bound, 180 frames, covers the drone's return; only after it does the game
		// unpause and the camera go back to the hero.
		for (int i = 0; i < 180 && FlxG.paused; i++)
			h.step();
		assertFalse(FlxG.paused);
		assertSame(hero, FlxG.camera.target);
		assertTrue(play.laserDoorsInGame.isEmpty());
		// The hero is not moved by the tour.
		assertEquals(340, hero.x, 0);
		assertFalse(hero.paralise);

		// Starting and ending a tour on the same point must not carry the drone away from it.
		play.dron.move(hero.x, hero.y, hero.x, hero.y, null);
		h.step();
		h.step();
		assertEquals("a tour to where the drone stands stays there", hero.x, play.dron.x, 10);
	}

	@Test
	public void doorsWhoseCellsGoOutInOneFrameAllOpen() {
		// hero x and the new door's x: laser1 and the new door both on screen, then both off it
		for (float[] place : new float[][] { { 500, 540 }, { 340, 620 } }) {
			GameHarness h = new GameHarness();
			PlayStatePlatformer play = LevelRouteTest.continueOn(h, 1);
			put(h, (Hero) play.hero, place[0]);
			RmbsSpriteFactory factory = (RmbsSpriteFactory) field(play, PlayStatePlatformer.class, "spriteFactory");
			Laser[] lasers = { LevelRouteTest.find(play, Laser.class, 0), null, null };
			for (int i = 1; i < 3; i++) {
				// The two new doors stand at place[1] - 16 and at place[1]; for 540 that is 524
				// and 540.
				lasers[i] = (Laser) factory.createLaserFragment("vertical", "laser" + (i + 1), place[1] - 16 * (2 - i), 40, play.laserDoorsInGame);
				play.add(lasers[i]);
				play.laserDoorsInGame.get("laser" + (i + 1)).createRectangle(play);
				// Each new door gets a power cell at place[1], sharing the level's cell and gibs
				// groups.
				factory.createPowerCell("laser" + (i + 1), place[1], 24, play.celdasInGame, play.gibs);
			}
			// laser2's cell keeps a battery, so laser1's and laser3's cells, either side of it, go out together
			play.celdasInGame.get(1).baterias.add((Battery) factory.createBattery("left", place[1], 16, play.bateriasInGame, play.gibs, false));
			// Killing the level's only original battery is what lets the cells of laser1 and
			// laser3 go out.
			LevelRouteTest.find(play, Battery.class, 0).kill();
			// The 600-frame cap also waits out any tour, since the loop keeps running while the
			// game is paused.
			for (int i = 0; i < 600 && (lasers[0].alive || lasers[2].alive || FlxG.paused); i++)
				h.step();
			assertFalse(lasers[0].alive);
			assertFalse(lasers[2].alive);
			// laser2 stays, because its cell still has a living battery.
			assertTrue(lasers[1].alive);
		}
	}

	@Test
	public void anOnScreenLaserDoorOpensWithoutATour() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 1);
		Laser laser = LevelRouteTest.find(play, Laser.class, 0);
		// At x = 520 the hero keeps the laser on screen, so after a single frame the door is gone
		// with no pause and no tour.
		put(h, (Hero) play.hero, 520);
		LevelRouteTest.find(play, Battery.class, 0).kill();
		h.step();
		assertFalse(laser.alive);
		assertFalse(FlxG.paused);
		assertTrue(play.laserDoorsInGame.isEmpty());
	}

	@Test
	public void aButtonBlowsItsBlocksOneByOneAndShotsBreakAStone() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 2);
		h.seconds(4);
		Hero hero = (Hero) play.hero;
		put(h, hero, 72);
		InGameButton button = LevelRouteTest.find(play, InGameButton.class, 0);
		hero.x = button.x;
		StringBuilder left = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			h.step();
			int n = 0;
			for (ExplodingBlock b : play.explodingBlocksInGame.get("wall1"))
				if (b.exists) n++;
			left.append(n);
		}
		// Standing on the button removes one block of wall1 per frame; the first frame already
		// leaves 4, so the wall had 5 blocks.
		assertEquals("43210", left.toString());
		assertTrue(button.isPressed);

		ExplodingBlock stone = play.explodingBlocksInGame.get("orangeStone").first();
		put(h, hero, 350);
		hero.setFacing(FlxObject.RIGHT);
		assertEquals(4, shootUntilDead(h, hero, stone));
		assertFalse(stone.exists);
		// Breaking the orange stone leaves the separate wallBlock standing.
		assertTrue(play.explodingBlocksInGame.get("wallBlock").first().exists);
	}

	@Test
	public void aReloadedLevelTakesItsDeadBatteryStoneAndMasterBlockBackWhole() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = LevelRouteTest.continueOn(h, 1);
		LevelChanger changer = (LevelChanger) field(play, PlayStatePlatformer.class, "lvlChanger");
		Battery battery = LevelRouteTest.find(play, Battery.class, 0);
		// A hit of 30 is taken before the reload; after it the battery is alive again with health
		// 30.
		battery.hurt(30);
		h.seconds(4);
		changer.changeLevel(1);
		h.step();
		assertTrue(battery.alive);
		assertEquals(30, battery.health, 0);

		LevelRouteTest.takePiecesAndEnterDoor(h, play);
		h.seconds(4.5f);
		ExplodingBlock stone = play.explodingBlocksInGame.get("orangeStone").first();
		stone.hurt(100);
		h.step();
		changer.changeLevel(2);
		h.seconds(4.5f);
		// The level keeps the same stone object across a reload, so it is reset in place rather
		// than replaced.
		assertSame("the pooled stone", stone, play.explodingBlocksInGame.get("orangeStone").first());
		assertEquals(100, stone.health, 0);

		LevelRouteTest.takePiecesAndEnterDoor(h, play);
		h.seconds(4.5f);
		MasterChainBlock master = LevelRouteTest.find(play, MasterChainBlock.class, 0);
		master.hurt(40);
		h.step();
		changer.changeLevel(3);
		h.seconds(4.5f);
		assertTrue(master.alive);
		// The master block is likewise back at 40, the value the ship-dock test expects on
		// arrival.
		assertEquals(40, master.health, 0);
	}

	@Test
	public void metersFollowTheirThresholdsAndTheTopThreeAskForBfg() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = enterMine(h);
		Hero hero = (Hero) play.hero;
		MessagesProvider mp = MessagesProvider.getInstance();
		// Each health value in turn must show life-meter frames 0 to 4, and each power value must
		// show gun-power frames 0 to 4.
		float[] health = { 100, 80, 60, 30, 10 }, power = { 45, 32, 26, 12, 0 };
		for (int frame = 0; frame < 5; frame++) {
			hero.health = health[frame];
			h.step();
			assertEquals(frame, play.lifeMeter.getFrame());
			play.updateGunPowerMeter(play.gunPowerMeter, power[frame]);
			assertEquals(frame, play.gunPowerMeter.getFrame());
		}
		hero.health = 100;
		// Bullets 7, 5, 3 and shot gaps 0.05, 0.25, 0.4 map to ammo and speed frames 0, 2, 3.
		int[] bullets = { 7, 5, 3 }, frames = { 0, 2, 3 };
		float[] speeds = { 0.05f, 0.25f, 0.4f };
		for (int i = 0; i < 3; i++) {
			play.pickedUpBullet(bullets[i]);
			assertEquals(frames[i], play.gunAmmoMeter.getFrame());
			play.pickedUpBulletSpeed(speeds[i]);
			assertEquals(frames[i], play.gunSpeedMeter.getFrame());
		}
		// Setting the meters directly never asks for the bfg unlock.
		assertFalse(h.services.calls.contains("unlock bfg"));

		h.services.calls.clear();
		for (float x : new float[] { 72, 96 }) {
			put(h, hero, x);
			assertFalse(h.services.calls.contains("unlock bfg"));
		}
		// The unlock comes only with the third mine upgrade, once all three meters reach frame 0.
		put(h, hero, 112);
		assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(play.gunPowerMeter.getFrame(), play.gunSpeedMeter.getFrame(), play.gunAmmoMeter.getFrame()));
		assertEquals("toast +" + mp.bulletsOnScreen, h.services.calls.get(h.services.calls.size() - 1));
		assertTrue(h.services.calls.contains("unlock bfg"));

		put(h, hero, 20);
		hero.setFacing(FlxObject.RIGHT);
		int most = 0;
		for (int i = 0; i < 40; i++) {
			h.tap(B, PAD_Y);
			most = Math.max(most, play.heroBulletsGrp.countLiving());
		}
		// Forty taps in a row never keep more than 7 bullets living.
		assertEquals("bullets on screen", 7, most);
	}
}
