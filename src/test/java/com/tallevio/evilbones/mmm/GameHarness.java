/*
 * Drives the real game headless for tests. The constructor builds a headless libGDX application
 * once per JVM, with a GL stub and mock graphics. It then installs a touch input that keeps
 * flixel's input processor, optionally clears the save, creates TheGame with a recording Services
 * and calls create on its stage. Tests advance time only through step, which calls FlxGame's
 * private step and draw by reflection. seconds, waitFor, press, release and tap all build on step,
 * while field and save read game state and the saved preferences.
 */
package com.tallevio.evilbones.mmm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.tallevio.evilbones.google.IGoogleServices;
import com.tallevio.evilbones.mmm.utils.Constants;

import org.flixel.FlxG;
import org.flixel.FlxGame;
import org.flixel.FlxSave;
import org.flixel.FlxState;

/**
 * Runs TheGame headless, one engine step (16 ms) per frame, with taps on the 200x120 game screen.
 */
public class GameHarness {

	/** The engine's step: 1000 / 60 whole milliseconds. */
	public static final float FRAME = 0.016f;
	/**
	 * Shared by every harness in the JVM: only the first constructor creates it, and later ones
	 * reuse its Gdx.gl and Gdx.graphics.
	 */
	private static HeadlessApplication app;

	public final TheGame game;
	public final Services services = new Services();
	private final TouchInput input = new TouchInput();
	private final Method step, draw;
	/**
	 * Set after the first step, so the global seed is written once per harness, after the game's
	 * own seeding.
	 */
	private boolean seeded;

	/** Starts a new game with an empty save. */
	public GameHarness() {
		this(true);
	}

	public GameHarness(boolean clearSave) {
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// A negative rate keeps the backend loop from rendering its listener, which is an
			// empty adapter anyway, so frames advance only through step().
			config.updatesPerSecond = -1;
			app = new HeadlessApplication(new ApplicationAdapter() {}, config);
			Gdx.gl = Gdx.gl20 = fakeGl();
			Gdx.graphics = new MockGraphics() {
				@Override public int getWidth() { return Constants.GAME_WIDTH; }
				@Override public int getHeight() { return Constants.GAME_HEIGHT; }
			};
		}
		// Set for every harness before the game is built, so flixel hands its processor to this
		// harness's TouchInput.
		Gdx.input = input;
		if (clearSave) {
			// Clears the saved preferences so each test starts with no level, lives or flags;
			// GameHarness(false) keeps them for tests that start a second session on one save.
			Gdx.app.getPreferences(Constants.SAVED_FILE).clear();
			Gdx.app.getPreferences(Constants.SAVED_FILE).flush();
		}
		game = new TheGame();
		game.setMainActivity(services);
		((ApplicationListener) game.stage).create();
		try {
			step = FlxGame.class.getDeclaredMethod("step");
			draw = FlxGame.class.getDeclaredMethod("draw");
			step.setAccessible(true);
			draw.setAccessible(true);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
	}

	public FlxState state() {
		return FlxG.getState();
	}

	/** Advances one frame, update and draw. */
	public void step() {
		try {
			step.invoke(game);
			// the game's first step seeds FlxG.random() from Math.random(): a fixed seed plays each run alike
			if (!seeded) FlxG.globalSeed = 0.5f;
			seeded = true;
			draw.invoke(game);
		} catch (Exception e) {
			// Reflection wraps whatever the game throws; unwrapping the cause lets the test see
			// the game's own exception.
			throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
		}
	}

	public void seconds(float seconds) {
		// Rounds to whole frames: seconds(1) runs round(62.5) = 63 steps, and seconds(0.5f) runs
		// round(31.25) = 31.
		for (int i = Math.round(seconds / FRAME); i > 0; i--) step();
	}

	/** Steps until the state is of the given class, failing after the given game seconds. */
	public <T extends FlxState> T waitFor(Class<T> type, float seconds) {
		// Checks the state before each step, so it returns as soon as the state appears; with zero
		// seconds it only checks the current state.
		for (int i = Math.round(seconds / FRAME); i > 0 && !type.isInstance(state()); i--) step();
		if (!type.isInstance(state()))
			throw new AssertionError("expected " + type.getSimpleName() + " but was " + state().getClass().getSimpleName());
		return type.cast(state());
	}

	/** Presses at a point of the game screen and holds it there. */
	public void press(float gameX, float gameY) {
		// Scales game coordinates to screen pixels by the ratio of the Constants window size to
		// the FlxG game size; the point is kept so that polling and the later touchUp see the same
		// place.
		input.x = Math.round(gameX * Constants.GAME_WIDTH / FlxG.width);
		input.y = Math.round(gameY * Constants.GAME_HEIGHT / FlxG.height);
		input.touched = true;
		input.processor.touchDown(input.x, input.y, 0, 0);
		// One step lets the game see the press before the caller does anything else.
		step();
	}

	public void release() {
		input.touched = false;
		input.processor.touchUp(input.x, input.y, 0, 0);
		step();
	}

	/** A press and a release at a point of the game screen. */
	public void tap(float gameX, float gameY) {
		press(gameX, gameY);
		release();
	}

	/** Reads a field, private ones too, declared by the given class. */
	public static Object field(Object owner, Class<?> declaring, String name) {
		try {
			Field f = declaring.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static FlxSave save() {
		// A fresh binding on each call, so it reads whatever the game last flushed.
		FlxSave save = new FlxSave();
		save.bind(Constants.SAVED_FILE);
		return save;
	}

	/** The platform services a test hands in: it records each call, and signs in on request. */
	public static class Services implements IGoogleServices {
		public final List<String> calls = new ArrayList<String>();
		/**
		 * False by default, so the game sees a signed-out player until a test sets it.
		 */
		public boolean signedIn;

		public boolean isSignedIn() { return signedIn; }
		public void loadAchievements() { calls.add("loadAchievements"); }
		public void submitScore(long score) { calls.add("submitScore " + score); }
		public void showScores() { calls.add("showScores"); }
		public void signIn() { calls.add("signIn"); }
		public void signOut() { calls.add("signOut"); }
		public void unlockAchievement(String id) { calls.add("unlock " + id); }
		public void toastMsg(String text) { calls.add("toast " + text); }
		public void rateGame() { calls.add("rateGame"); }
		public void showAd() { calls.add("showAd"); }
	}

	/** Keeps the processor flixel hands in and reports one pointer. */
	private static class TouchInput extends MockInput {
		InputProcessor processor;
		int x, y;
		boolean touched;

		@Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
		@Override public InputProcessor getInputProcessor() { return processor; }
		@Override public int getX() { return x; }
		@Override public int getY() { return y; }
		/**
		 * Only pointer 0 is ever down; other pointers report 0 and untouched.
		 */
		@Override public int getX(int pointer) { return pointer == 0 ? x : 0; }
		@Override public int getY(int pointer) { return pointer == 0 ? y : 0; }
		@Override public boolean isTouched() { return touched; }
		@Override public boolean isTouched(int pointer) { return pointer == 0 && touched; }
	}

	/** A GL that draws nothing but lets shaders, textures and buffers be made. */
	private static GL20 fakeGl() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			String name = method.getName();
			// Returns nonzero ids, so the objects made look created.
			if (name.equals("glCreateShader") || name.equals("glCreateProgram") || name.equals("glGenTexture") || name.equals("glGenBuffer"))
				return 1;
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == 0x8B81 || pname == 0x8B82 ? 1 : 0);
				return null;
			}
			// Every other call gets a default by return type: an empty string, false, zero, or
			// null for void and object returns.
			Class<?> type = method.getReturnType();
			if (type == String.class) return "";
			if (type == boolean.class) return false;
			if (type == int.class) return 0;
			if (type == float.class) return 0f;
			return null;
		});
	}
}
