/*
 * Follows the first new game from the main menu. It passes the first-run pictures (100) and their
 * page turn, then the showcase (101) and its car choice. Confirming the dialog writes 1 to the
 * "start" store and opens the mode select (6). A later new game then skips straight to the mode
 * select.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FirstRunTest {
	@Test
	public void theFirstNewGameShowsThePicturesTheShowcaseAndTheDialogThenNoMore() throws Exception {
		Game.menu();
		Game.press(-5);
		assertEquals(100, GameCanvas.screenState);
		Game.press(-4);
		assertEquals(1, Game.getInt("firstRunPage"));
		Game.press(-5);
		assertEquals(101, GameCanvas.screenState);
		Game.press(-4);
		assertEquals(2, Game.getInt("carIndex"));
		Game.press(-5);
		assertTrue((Boolean) Game.get("dialogVisible"));
		// readInt gives 0 while the "start" store is missing, so nothing is saved until the dialog
		// is confirmed.
		assertEquals(0, ProfileStore.readInt("start"));
		Game.press(-5);
		assertEquals(1, ProfileStore.readInt("start"));
		assertEquals(6, GameCanvas.screenState);
		assertFalse((Boolean) Game.get("dialogVisible"));

		Game.press(-7);
		assertEquals(1, GameCanvas.screenState);
		Game.press(-5);
		assertEquals(6, GameCanvas.screenState);
	}
}
