/*
 * Starts a race, pauses it with -6 and checks that the car stays still. Resuming with -5 must move
 * startTime forward by at least the paused half second. A pause through hideNotify must move it by
 * no more than the time since hiding. A last pause leaves through the second pause item, by -2
 * then -6, for the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {
	@Test
	public void theRacePausesByItsKeyOrWhenHiddenAndResumesOrGoesBackToTheMenu() throws Exception {
		Game.menu();
		Game.modeSelect();
		Game.press(-5);
		Game.race();
		Game.press(-6);
		assertTrue(GameCanvas.paused);
		long startTime = (Long) Game.get("startTime");
		int position = GameCanvas.playerPosition;
		// Half a second with no change in position shows the pause stops the car, and it gives the
		// shift of startTime a known lower bound.
		Thread.sleep(500);
		assertEquals(position, GameCanvas.playerPosition);
		Game.press(-5);
		assertFalse(GameCanvas.paused);
		// The pause is taken out of the race time, and a pause from hiding takes out only its own span.
		assertTrue((Long) Game.get("startTime") - startTime >= 500);
		long hidden = System.currentTimeMillis();
		startTime = (Long) Game.get("startTime");
		Game.canvas.hideNotify();
		assertTrue(GameCanvas.paused);
		Game.press(-5);
		assertTrue((Long) Game.get("startTime") - startTime <= System.currentTimeMillis() - hidden);

		Game.canvas.hideNotify();
		assertTrue(GameCanvas.paused);
		Game.press(-2);
		// pauseMenuItem is 1 after one -2, so the -6 that follows acts on the second item.
		assertEquals(1, GameCanvas.pauseMenuItem);
		Game.press(-6);
		Game.waitFor("the menu", () -> GameCanvas.screenState == 1);
	}
}
