/*
 * Drives the game through a harness from launch to the menu. It checks that the splash screen
 * comes first and that the studio screen then fades its logo in over two seconds while the camera
 * shakes. It finally checks that the menu shows five labelled buttons with music playing.
 */
package com.tallevio.evilbones.mmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.flixel.FlxButton;
import org.flixel.FlxCamera;
import org.flixel.FlxG;
import org.flixel.FlxSprite;
import org.flixel.system.FlxSplashScreen;
import org.junit.Test;

public class StartTest {

	@Test
	public void splashAndStudioScreenGiveWayToTheMenu() throws Exception {
		GameHarness h = new GameHarness();
		h.step();
		assertTrue(h.state() instanceof FlxSplashScreen);
		LoadingScreenState studio = h.waitFor(LoadingScreenState.class, 10);
		FlxSprite logo = (FlxSprite) studio.members.get(0);
		assertEquals(0, logo.getAlpha(), 0.01f);
		h.seconds(2);
		assertEquals(1, logo.getAlpha(), 0.01f);
		// The shake is only visible in a private camera field, which the harness reads by name.
		assertTrue((Float) GameHarness.field(FlxG.camera, FlxCamera.class, "_fxShakeDuration") > 0);
		h.seconds(0.9f);
		assertTrue(h.state() instanceof LoadingScreenState);
		MenuState menu = h.waitFor(MenuState.class, 0.5f);
		h.step();
		int buttons = 0;
		for (Object o : menu.members) {
			if (o instanceof FlxButton) {
				assertFalse(((FlxButton) o).label.getText().isEmpty());
				buttons++;
			}
		}
		assertEquals(5, buttons);
		assertTrue(FlxG.music != null);
	}
}
