/*
 * Plays a two-track championship through the running game. Each race is driven to its results, and
 * the points handed out must add up to the 10, 6, 4, 3, 2, 1 scale. The standings must run from
 * the most points down, with the player's total at insertIndex. A press then leads to the next
 * track, or, from the last track, to the rank.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChampionshipTest {
	@Test
	public void aChampionshipScoresEachRaceGoesOnToTheNextTrackAndEndsOnTheRank() throws Exception {
		Game.menu();
		Game.modeSelect();
		// gameMode 0 is the championship, the mode the first -5 from the mode select starts.
		assertEquals(0, Game.getInt("gameMode"));
		Game.press(-5);
		Game.race();
		assertEquals(0, Game.getInt("level"));
		Game.toLastLapEnd();
		Game.finish();
		Game.press(-5);
		assertEquals(11, GameCanvas.screenState);
		int points = Game.getInt("playerPoints");
		for (int value : (int[]) Game.get("opponentPoints")) {
			points += value;
		}
		// Seven cars share 26 points, so one of them always scores nothing.
		assertEquals(10 + 6 + 4 + 3 + 2 + 1, points);
		// The standings run from the most points down, the player among them.
		long[] standings = (long[]) Game.get("scoreValues");
		assertEquals(Game.getInt("playerPoints"), standings[Game.getInt("insertIndex")]);
		for (int index = 1; index < 7; index++) {
			assertEquals(true, standings[index - 1] >= standings[index]);
		}

		Game.press(-5);
		Game.race();
		assertEquals(1, Game.getInt("level"));

		// After the last track the standings lead to the rank.
		Game.toLastLapEnd();
		Game.finish();
		Game.press(-5);
		assertEquals(11, GameCanvas.screenState);
		// Level 18 makes this the championship's last track, so the next -5 leads to the rank and
		// gameMode becomes 1.
		Game.set("level", 18);
		Game.press(-5);
		assertEquals(12, GameCanvas.screenState);
		assertEquals(1, Game.getInt("gameMode"));
	}
}
