/*
 * Starts the game and waits through the logo (13) to the menu, then lets the menu's animation
 * loop. Pressing -4 and then -3 must change menuItem at once. shownMenuItem follows only after a
 * wait.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
	@Test
	public void startsThroughTheLogoToTheAnimatedMenuWhoseSelectionMovesWithTheArrows() throws Exception {
		Game.start();
		Game.waitFor("the logo", () -> GameCanvas.screenState == 13);
		Game.menu();
		Game.waitFor("the menu's animation to loop", () -> ((Actor[]) Game.get("actors"))[1].getLoopCount() > 1);
		assertEquals(0, Game.getInt("menuItem"));
		Game.press(-4);
		assertEquals(1, Game.getInt("menuItem"));
		// The menu steps to the new item once its animation has looped twice.
		Game.waitFor("the menu to step", () -> Game.getInt("shownMenuItem") == 1);
		Game.press(-3);
		assertEquals(0, Game.getInt("menuItem"));
		Game.waitFor("the menu to step back", () -> Game.getInt("shownMenuItem") == 0);
	}
}
