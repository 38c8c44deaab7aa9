/*
 * Works through the main menu's entries: the settings and their reload on a new start, the help
 * pages and the about screen, and the name entered after the rank appearing in the top scores. It
 * also covers leaving a championship's last track and the two screens opened by direct calls. All
 * tests share one running game, so each begins at the menu through Game.menu and goes back to it
 * where it can.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

public class MenuScreensTest {
	@Before
	public void atTheMenu() throws Exception {
		Game.menu();
	}

	/** Moves the menu selection from the first item to the given one and chooses it. */
	private static void choose(int item) throws Exception {
		// Going back to item 0 first makes the count of -4 presses mean the same item whatever the
		// previous test left selected.
		while (Game.getInt("menuItem") > 0) {
			Game.press(-3);
		}
		for (int index = 0; index < item; index++) {
			Game.press(-4);
		}
		Game.press(-5);
	}

	@Test
	public void theSettingsToggleAreSavedByTheRightSoftKeyAndLoadedAtTheNextStart() throws Exception {
		// Item 2 opens the settings screen, 3.
		choose(2);
		assertEquals(3, GameCanvas.screenState);
		Game.press(-5);
		assertTrue((Boolean) Game.get("mapOn"));
		// After key 56 the next -5 flips sfxPlaying rather than mapOn; after key 50 it flips mapOn
		// again.
		Game.press(56);
		Game.press(-5);
		assertTrue((Boolean) Game.get("sfxPlaying"));
		Game.press(50);
		Game.press(-5);
		assertFalse((Boolean) Game.get("mapOn"));
		// This -5 turns the map back on, so the value -7 keeps is true, and the start below must
		// restore it over the false just written.
		Game.press(-5);
		Game.press(-7);
		assertEquals(1, GameCanvas.screenState);

		// The start again, from its loading screen: the logo, then the saved settings.
		Game.set("mapOn", false);
		// A zero logoStartTime with screen 7 runs the start again from its loading screen, through
		// the logo (13) to the menu.
		Game.set("logoStartTime", 0L);
		GameCanvas.screenState = 7;
		Game.waitFor("the logo", () -> GameCanvas.screenState == 13);
		Game.menu();
		assertTrue((Boolean) Game.get("mapOn"));
	}

	@Test
	public void theHelpPagesTurnBothWaysAndTheAboutScreenShows() throws Exception {
		choose(3);
		assertEquals(4, GameCanvas.screenState);
		// -2 moves from page 0 to 1; the two -1 presses go 1, 0, then round to page 4.
		Game.press(-2);
		assertEquals(1, Game.getInt("helpPage"));
		Game.press(-1);
		Game.press(-1);
		assertEquals(4, Game.getInt("helpPage"));
		Game.press(-7);
		choose(4);
		assertEquals(8, GameCanvas.screenState);
		Game.press(-7);
		assertEquals(1, GameCanvas.screenState);
	}

	@Test
	public void theNameTypedAfterTheRankIsKeptAndShownInTheTopScores() throws Exception {
		// With gameMode 1, item 1 opens the standings (11); -5 leads to the rank (12) and -7 to
		// the name entry (10).
		Game.set("gameMode", 1);
		choose(1);
		assertEquals(11, GameCanvas.screenState);
		Game.press(-5);
		assertEquals(12, GameCanvas.screenState);
		Game.press(-7);
		assertEquals(10, GameCanvas.screenState);
		((StringBuffer) Game.get("nameBuffer")).setLength(0);
		Game.press(-5);
		Game.press(-4);
		Game.press(-5);
		assertEquals("AB", Game.get("nameBuffer").toString());
		for (int index = 0; index < 4; index++) {
			Game.press(-2);
		}
		Game.press(-4);
		Game.press(-4);
		Game.press(-5);
		Game.press(-7);
		assertEquals(1, GameCanvas.screenState);
		choose(1);
		// The name kept from the entry must come back as A once the top scores are reopened
		// through item 1.
		assertTrue(Arrays.asList((String[]) Game.get("scoreNames")).contains("A"));
		Game.press(-7);
	}

	@Test
	public void leavingTheStandingsAfterAChampionshipsLastTrackGoesBackToTheFirstTrack() throws Exception {
		Game.set("gameMode", 0);
		Game.set("level", 18);
		// With gameMode 0 and level 18, leaving the standings by -7 must return to the menu and
		// set level back to 0.
		choose(1);
		assertEquals(11, GameCanvas.screenState);
		Game.press(-7);
		assertEquals(1, GameCanvas.screenState);
		assertEquals(0, Game.getInt("level"));
	}

	@Test
	public void theShowcaseAndTheModeSelectOpenFromOutside() throws Exception {
		// Called outside the key handling, these methods switch the screen and keep the canvas
		// current on the Display.
		Game.canvas.showMenuScreen();
		assertEquals(101, GameCanvas.screenState);
		assertSame(Game.canvas, Midlet.display.getCurrent());
		Game.canvas.startGame();
		assertEquals(6, GameCanvas.screenState);
		Game.press(-7);
	}
}
