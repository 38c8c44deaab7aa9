import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.microemu.app.Headless;

/**
 * Starts the real Midlet in MicroEmulator inside the test's JVM, headless with memory record
 * stores, and reads, sets and presses on the canvas that it shows.
 */
public final class Game {
	/**
	 * One canvas for the whole JVM: every test class shares this running game and its state.
	 */
	static GameCanvas canvas;

	static synchronized GameCanvas start() throws Exception {
		if (canvas == null) {
			// The system class loader gives the MIDlet the same classes as the tests, so the cast
			// and the static reads work.
			Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "Midlet" });
			waitFor("the canvas is shown", () -> Midlet.display != null && Midlet.display.getCurrent() != null);
			canvas = (GameCanvas) Midlet.display.getCurrent();
		}
		return canvas;
	}

	/** Starts the game and waits for its main menu. */
	static GameCanvas menu() throws Exception {
		start();
		// The menu takes its number of items when it is first drawn.
		waitFor("the main menu", () -> GameCanvas.screenState == 1 && Game.getInt("lastMenuItem") == 5);
		return canvas;
	}

	/** From the main menu to the mode select, through the first-run screens where they show. */
	static void modeSelect() throws Exception {
		press(-5);
		waitFor("the first-run pictures or the mode select", () -> GameCanvas.screenState == 100 || GameCanvas.screenState == 6);
		if (GameCanvas.screenState == 100) {
			press(-5);
			// Three presses pass the pictures, the showcase and the dialog, as FirstRunTest walks
			// them.
			press(-5);
			press(-5);
		}
		waitFor("the mode select", () -> GameCanvas.screenState == 6);
	}

	/** Waits through the loading and the countdown until the race runs. */
	static void race() throws Exception {
		waitFor("the race", () -> GameCanvas.screenState == 0 && GameCanvas.racePhase == 0);
	}

	/** Moves the player's car to near the end of the last lap, as if driven there, with the race held still. */
	static void toLastLapEnd() throws Exception {
		// Holding the race keeps the game loop from moving the car between the two writes, and the
		// sleep lets a running frame end.
		GameCanvas.paused = true;
		Thread.sleep(200);
		int level = getInt("level");
		set("playerLap", (byte) (((byte[]) get("trackLaps"))[level] - 1));
		// 60 units short of the track's end, so the line comes after a few steps of driving.
		GameCanvas.playerPosition = ((short[]) get("levelLengths"))[level] - 60;
		set("lastPosition", (long) GameCanvas.playerPosition);
		GameCanvas.paused = false;
	}

	/** Drives the player's car until the results show. */
	static void finish() throws Exception {
		waitFor("the results", () -> {
			// Each check also drives one step, so the keys can change about every 20 ms.
			Race.drive();
			return GameCanvas.screenState == 2;
		});
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void waitFor(String what, Condition condition) throws Exception {
		// Every wait gives up after 60 seconds and names the screen and race phase it last saw.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + " on screen " + GameCanvas.screenState + "/"
						+ GameCanvas.racePhase);
			}
			Thread.sleep(20);
		}
	}

	static void press(int key) {
		// Pressed and released at once, from the test thread rather than the emulator's event
		// thread.
		canvas.keyPressed(key);
		canvas.keyReleased(key);
	}

	static Object get(String name) throws Exception {
		return field(name).get(canvas);
	}

	static void set(String name, Object value) throws Exception {
		field(name).set(canvas, value);
	}

	/**
	 * Widens any Number, so byte and short fields read as int too.
	 */
	static int getInt(String name) throws Exception {
		return ((Number) get(name)).intValue();
	}

	/**
	 * Only for methods without arguments, and they run on the test thread.
	 */
	static Object call(String name) throws Exception {
		Method method = GameCanvas.class.getDeclaredMethod(name);
		method.setAccessible(true);
		return method.invoke(canvas);
	}

	private static Field field(String name) throws Exception {
		Field field = GameCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
