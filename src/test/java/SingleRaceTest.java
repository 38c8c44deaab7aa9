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
		assertEquals(((short[]) Game.get("levelLengths"))[1], road.length);

		int[] start = ((int[]) Game.get("carPositions")).clone();
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			Race.drive();
			Thread.sleep(20);
		}
		assertTrue(GameCanvas.playerSpeed > 0);
		assertTrue(GameCanvas.playerPosition > 20);
		assertNotEquals(Arrays.toString(start), Arrays.toString((int[]) Game.get("carPositions")));
		Game.press(35);
		assertTrue((Boolean) Game.get("mapOn"));

		// On to the last lap's end.
		Game.toLastLapEnd();
		Game.finish();
		String[] names = (String[]) Game.get("scoreNames");
		long[] times = (long[]) Game.get("scoreValues");
		int player = Game.getInt("insertIndex");
		assertEquals("", names[player]);
		assertEquals(-1, ((int[]) Game.get("scoreCars"))[player]);
		for (int index = 1; index < 7; index++) {
			assertTrue(Arrays.toString(times), times[index - 1] <= times[index]);
		}
		Game.press(-7);
		assertEquals(1, GameCanvas.screenState);
	}
}
