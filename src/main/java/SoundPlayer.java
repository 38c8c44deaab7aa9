import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's sounds, the resources /NAME.wav, through MMAPI.
 */
public final class SoundPlayer {
	private static SoundPlayer instance = null;
	public GameCanvas canvas;

	public static SoundPlayer getInstance() {
		if (instance == null) {
			instance = new SoundPlayer();
		}
		return instance;
	}

	/**
	 * Plays the named sound loops times. A sound that cannot be played is skipped.
	 */
	public static void play(String name, int loops) {
		try {
			// A missing resource gives a null stream, which createPlayer rejects and the catch
			// skips.
			Player player = Manager.createPlayer(SoundPlayer.class.getResourceAsStream("/" + name + ".wav"),
					"audio/x-wav");
			// In MMAPI -1 loops for ever and 0 throws IllegalArgumentException, which is caught
			// below.
			player.setLoopCount(loops);
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
