/*
 * Drives single races through the game's own loop. A race on a chosen track runs for three seconds
 * under Race.drive, which must move the player and the opponents. The car is then moved near the
 * last lap's end and driven to the results, where times must run upward and the player's row
 * carries car -1. Another race starts with five opponents past the line and one just behind it,
 * and must still reach its results.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class SingleRaceTest {
	@Test
	public void aSingleRaceOnAChosenTrackIsDrivenToItsResultsAndBackToTheMenu() throws Exception {
		Game.menu();
		Game.modeSelect();
		// -2 then -5 opens the track select (5). From level 0, -3 goes round to 17, and two -4
		// presses step through 0 to 1.
		Game.press(-2);
		Game.press(-5);
		assertEquals(5, GameCanvas.screenState);
		Game.press(-3);
		assertEquals(17, Game.getInt("level"));
		Game.press(-4);
		Game.press(-4);
		assertEquals(1, Game.getInt("level"));
		Game.press(-5);
		Game.race();
		short[] road = (short[]) Game.get("trackCurve");
		assertEquals(1, Game.getInt("level"));
		// trackCurve holds one entry per unit of the chosen track's length.
		assertEquals(((short[]) Game.get("levelLengths"))[1], road.length);

		int[] start = ((int[]) Game.get("carPositions")).clone();
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			Race.drive();
			Thread.sleep(20);
		}
		assertTrue(GameCanvas.playerSpeed > 0);
		assertTrue(GameCanvas.playerPosition > 20);
		// Arrays.toString compares the contents; the arrays themselves are never the same object,
		// since start is a clone.
		assertNotEquals(Arrays.toString(start), Arrays.toString((int[]) Game.get("carPositions")));
		// After key 35, mapOn must be true during the race.
		Game.press(35);
		assertTrue((Boolean) Game.get("mapOn"));

		// On to the last lap's end.
		Game.toLastLapEnd();
		Game.finish();
		String[] names = (String[]) Game.get("scoreNames");
		long[] times = (long[]) Game.get("scoreValues");
		int player = Game.getInt("insertIndex");
		assertEquals("", names[player]);
		// The player's row is marked by an empty name and car -1, the value scoreCars uses for the
		// player.
		assertEquals(-1, ((int[]) Game.get("scoreCars"))[player]);
		for (int index = 1; index < 7; index++) {
			assertTrue(Arrays.toString(times), times[index - 1] <= times[index]);
		}
		Game.press(-7);
		assertEquals(1, GameCanvas.screenState);
	}

	@Test
	public void opponentsThatHaveFinishedDriveOnPastTheLineAndTheRaceReachesItsResults() throws Exception {
		Game.menu();
		Game.modeSelect();
		// A single race, on the track that the track select shows.
		Game.set("gameMode", 1);
		Game.press(-5);
		Game.press(-5);
		Game.race();
		// Five opponents have just finished, one is on its last lap just behind the line, and the
		// player comes up behind it, driving on.
		GameCanvas.paused = true;
		Thread.sleep(200);
		int level = Game.getInt("level");
		int length = ((short[]) Game.get("levelLengths"))[level];
		int laps = ((byte[]) Game.get("trackLaps"))[level];
		// Cars 0 to 4 are on the full lap count, between 0 and 24 units past the length. Car 5 is
		// one lap short, 20 units before the end.
		System.arraycopy(new int[] { laps, laps, laps, laps, laps, laps - 1 }, 0, (int[]) Game.get("carLaps"), 0, 6);
		System.arraycopy(new int[] { length, length + 8, length + 16, length + 24, length + 4, length - 20 }, 0,
				(int[]) Game.get("carPositions"), 0, 6);
		Game.toLastLapEnd();
		Game.finish();
		Game.press(-7);
	}
}
