import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The class the host loads. It keeps its Display and itself where the canvas reads them, and shows
 * the game.
 */
public final class Midlet extends MIDlet {
	public static Display display;
	public static Midlet instance;

	protected void startApp() {
		// Both are set ahead of GameCanvas.getInstance(), so the canvas finds them when it is
		// built.
		instance = this;
		display = Display.getDisplay(this);
		// The tests wait for this current screen before they touch the canvas.
		display.setCurrent(GameCanvas.getInstance());
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		notifyDestroyed();
	}
}
