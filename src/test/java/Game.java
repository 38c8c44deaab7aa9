import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.microemu.app.Headless;

/**
 * Starts the real Midlet in MicroEmulator inside the test's JVM, headless with memory record
 * stores, and reads, sets and presses on the canvas that it shows.
 */
public final class Game {
	static GameCanvas canvas;

	static synchronized GameCanvas start() throws Exception {
		if (canvas == null) {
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
		waitFor("the main menu", () -> GameCanvas.screenState == 1 && Game.getInt("bgOffset") == 5);
		return canvas;
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void waitFor(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	static void press(int key) {
		canvas.keyPressed(key);
		canvas.keyReleased(key);
	}

	static Object get(String name) throws Exception {
		return field(name).get(canvas);
	}

	static void set(String name, Object value) throws Exception {
		field(name).set(canvas, value);
	}

	static int getInt(String name) throws Exception {
		return ((Number) get(name)).intValue();
	}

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
