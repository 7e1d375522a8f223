/*
 * Plays through the platformer levels from saved games. continueOn writes a save the way
 * LevelChanger does, waits for the menu and taps Continue, so a test can start on any level.
 * takePiecesAndEnterDoor then moves the hero onto each ship piece and the first live door, one
 * frame per touch. The tests tell which level loaded by its first dialog name.
 */
package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallevio.evilbones.mmm.objects.Hero;
import com.tallevio.evilbones.mmm.objects.LevelChanger;
import com.tallevio.evilbones.mmm.objects.LevelDoor;
import com.tallevio.evilbones.mmm.objects.ShipPiece;

import org.flixel.FlxBasic;
import org.flixel.FlxObject;
import org.flixel.FlxSave;
import org.junit.Test;

public class LevelRouteTest {

	/** Starts the game with a save on the given level, as LevelChanger writes it, and opens it with the menu's Continue. */
	static PlayStatePlatformer continueOn(GameHarness h, int level) {
		writeSave(level);
		h.waitFor(MenuState.class, 10);
		h.step();
		h.tap(70, 45);
		PlayStatePlatformer play = h.waitFor(PlayStatePlatformer.class, 1);
		// Half a second more, so the level is running before the caller moves the hero.
		h.seconds(0.5f);
		return play;
	}

	/** Writes a save on the given level with 3 lives and no gun, as LevelChanger writes it. */
	static void writeSave(int level) {
		FlxSave save = GameHarness.save();
		// The level is stored zero-based: continueOn(h, 6) writes 5, and level 3 reads back as 2
		// in the test below.
		save.data.put("a", level - 1);
		save.data.put("b", 3);
		save.data.put("c", 0);
		save.data.put("d", 0.4f);
		save.data.put("e", 0);
		save.flush();
	}

	/** The touch-action object of the given type, skipping the first ones of that type. */
	@SuppressWarnings("unchecked")
	static <T> T find(PlayStatePlatformer play, Class<T> type, int skip) {
		for (FlxBasic b : play.touchActionGrp.members)
			if (type.isInstance(b) && skip-- == 0) return (T) b;
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Takes every ship piece of the level, then puts the hero on the first live door. */
	static void takePiecesAndEnterDoor(GameHarness h, PlayStatePlatformer play) {
		Hero hero = (Hero) play.hero;
		for (FlxBasic b : play.touchActionGrp.members) {
			if (b instanceof ShipPiece && b.exists) {
				hero.x = ((ShipPiece) b).x;
				hero.y = ((ShipPiece) b).y;
				// One step per piece, so each overlap is seen before the hero moves on; two moves
				// in one frame would miss a piece.
				h.step();
			}
		}
		for (FlxBasic b : play.touchActionGrp.members) {
			if (b instanceof LevelDoor && b.exists) {
				// The offsets put the hero inside the door's area.
				hero.x = ((LevelDoor) b).x + 2;
				hero.y = ((LevelDoor) b).y + 20;
				h.step();
				return;
			}
		}
	}

	@Test
	public void doorsLeadFromLevelOneToTheEnd() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = continueOn(h, 1);
		String[] firstDialogs = { "LVL1_1", "LVL2_1", "LVL3_1", "LVL4_1", "LVLF_1" };
		for (String dialog : firstDialogs) {
			assertEquals(dialog, play.objectsHashMap.get("dialog").get(0).getString("name"));
			assertTrue(dialog + ": hero on the floor", play.hero.isTouching(FlxObject.FLOOR));
			takePiecesAndEnterDoor(h, play);
			// 4.5 s covers the change to the next level before its dialog is read.
			h.seconds(4.5f);
		}
		h.waitFor(PostFinalBossCutsceneState.class, 3);
	}

	@Test
	public void levelThreesNextDoorSkipsTheMineAndTheSaveKeepsLevelThree() {
		GameHarness h = new GameHarness();
		PlayStatePlatformer play = continueOn(h, 3);
		h.seconds(4);
		assertEquals(2, (int) GameHarness.save().data.get("a", Integer.class));
		LevelChanger changer = (LevelChanger) GameHarness.field(play, PlayStatePlatformer.class, "lvlChanger");
		((Hero) play.hero).shipPieces = changer.shipPiecesInLevel;
		new LevelDoor(0, 0, 32, 16, changer, 1, "next", play).execAction(play.hero, null);
		h.seconds(4.5f);
		assertEquals("LVLF_1", play.objectsHashMap.get("dialog").get(0).getString("name"));
	}
}
