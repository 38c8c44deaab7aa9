/*
 * Each test writes the fields one rule reads and calls the private method that applies it through
 * Game.call, then checks what it wrote. The rules covered are lap counting in updatePlayer, the
 * place from countCarsAhead, and points and standings from -5 on the results screen. They also
 * include collisions in resolveCollisions and the road edge in updateOpponents. The tests share
 * one game, so each sets every position and speed it relies on.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that the race rests on, run on the game's own state while it waits at its menu. */
public class RulesTest {
	@BeforeClass
	public static void atTheMenu() throws Exception {
		Game.menu();
	}

	@Test
	public void aLapIsCountedAtTheTrackEndAndTheLastOneEndsTheRace() throws Exception {
		int length = ((short[]) Game.get("levelLengths"))[0];
		Game.set("playerLap", (byte) 0);
		GameCanvas.playerSpeed = 64;
		GameCanvas.playerPosition = length - 2;
		// At speed 64, two units before the end, one update crosses the line: the position becomes
		// 0, the lap 1, and racePhase 1.
		Game.call("updatePlayer");
		assertEquals(0, GameCanvas.playerPosition);
		assertEquals((byte) 1, Game.get("playerLap"));
		assertEquals(1, GameCanvas.racePhase);
		Game.set("playerLap", (byte) (((byte[]) Game.get("trackLaps"))[0] - 1));
		GameCanvas.playerPosition = length - 2;
		// The same crossing on the last lap sets racePhase 3 instead, which ends the race.
		Game.call("updatePlayer");
		assertEquals(3, GameCanvas.racePhase);
	}

	@Test
	public void thePositionCountsTheCarsOnLaterLapsAndThoseAheadOnTheSameLap() throws Exception {
		Game.set("playerLap", (byte) 1);
		GameCanvas.playerPosition = 500;
		System.arraycopy(new int[] { 2, 1, 1, 1, 0, 1 }, 0, (int[]) Game.get("carLaps"), 0, 6);
		System.arraycopy(new int[] { 10, 900, 499, 501, 1400, 500 }, 0, (int[]) Game.get("carPositions"), 0, 6);
		// With the player on lap 1 at 500, the cars counted are the one on lap 2 at 10, and the
		// ones on lap 1 at 900 and 501. The cars at 499 and at exactly 500 are not counted, nor is
		// the one on lap 0 at 1400.
		assertEquals(3, Game.call("countCarsAhead"));
	}

	@Test
	public void theResultsGivePointsByPlaceAndTheStandingsSortThem() throws Exception {
		// scoreCars is the finishing order, with -1 as the player in second place. Places score
		// 10, 6, 4, 3, 2, 1, 0, so the player gets 6 and car 3 gets 10. Car 0 gets 4, car 1 gets
		// 3, car 2 gets 2, car 4 gets 1 and car 5 gets 0.
		System.arraycopy(new int[] { 3, -1, 0, 1, 2, 4, 5 }, 0, (int[]) Game.get("scoreCars"), 0, 7);
		Game.set("gameMode", 0);
		GameCanvas.screenState = 2;
		Game.press(-5);
		assertEquals((short) 6, Game.get("playerPoints"));
		assertArrayEquals(new int[] { 4, 3, 2, 10, 1, 0 }, (int[]) Game.get("opponentPoints"));
		// Sorted from most points down, the player's 6 lands at index 1.
		assertArrayEquals(new long[] { 10, 6, 4, 3, 2, 1, 0 }, (long[]) Game.get("scoreValues"));
		assertEquals(1, Game.getInt("insertIndex"));
		assertEquals(11, GameCanvas.screenState);
	}

	@Test
	public void opponentsThatMeetPushApartAndTheOneBehindLosesSpeed() throws Exception {
		GameCanvas.playerPosition = 100;
		System.arraycopy(new int[] { 120, 121, 300, 400, 500, 600 }, 0, (int[]) Game.get("carPositions"), 0, 6);
		System.arraycopy(new int[] { 60, 70, 0, 0, 0, 0 }, 0, (int[]) Game.get("carXOffset"), 0, 6);
		System.arraycopy(new int[] { 64, 64, 64, 64, 64, 64 }, 0, (int[]) Game.get("carSpeeds"), 0, 6);
		// Cars 0 and 1 at 120 and 121 overlap, at x offsets 60 and 70. They are pushed 8 apart
		// each way, to 112 and 129, and car 0, the one behind, drops from speed 64 to 34.
		Game.call("resolveCollisions");
		int[] positions = (int[]) Game.get("carPositions");
		assertEquals(112, positions[0]);
		assertEquals(129, positions[1]);
		assertEquals(34, ((int[]) Game.get("carSpeeds"))[0]);
	}

	@Test
	public void thePlayerSteeringLeftIntoAnOpponentOnItsLeftTurnsBackAndPushesItFurtherLeft() throws Exception {
		GameCanvas.playerPosition = 100;
		System.arraycopy(new int[] { 103, 300, 400, 500, 600, 700 }, 0, (int[]) Game.get("carPositions"), 0, 6);
		System.arraycopy(new int[] { 0, 0, 0, 0, 0, 0 }, 0, (int[]) Game.get("carXBase"), 0, 6);
		int[] steer = (int[]) Game.get("carSteer");
		((int[]) Game.get("carXOffset"))[0] = 80;
		steer[0] = -1;
		GameCanvas.roadShiftStep = -3;
		// The player at 100 meets car 0 at 103, offset 80. The player's roadShiftStep turns from
		// -3 to 1, and the car's steer goes from -1 to -6.
		Game.call("resolveCollisions");
		assertEquals(1, GameCanvas.roadShiftStep);
		assertEquals(-6, steer[0]);
	}

	@Test
	public void anOpponentOnTheRoadStaysUnmarkedAndOnePastItsLeftEdgeIsPushedBack() throws Exception {
		GameCanvas.playerPosition = 100;
		System.arraycopy(new int[] { 140, 140, 300, 400, 500, 600 }, 0, (int[]) Game.get("carPositions"), 0, 6);
		System.arraycopy(new int[] { 0, 0, 0, 0, 0, 0 }, 0, (int[]) Game.get("carSpeeds"), 0, 6);
		int[] offsets = (int[]) Game.get("carXOffset");
		offsets[0] = 54;
		offsets[1] = -5;
		// At speed 0 both cars stay at 140. Offset 54 leaves carAtEdge 0, while offset -5 sets
		// carAtEdge 1 and steer 10, which steers the car back.
		Game.call("updateOpponents");
		int[] side = (int[]) Game.get("carAtEdge");
		assertEquals(0, side[0]);
		assertEquals(1, side[1]);
		assertEquals(10, ((int[]) Game.get("carSteer"))[1]);
	}
}
