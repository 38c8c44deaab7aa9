import java.lang.reflect.Method;

/**
 * Drives the player's car as a player would, with the arrow keys only: steers toward the middle of
 * the road and brakes before sharp curves.
 */
final class Race {
	/**
	 * The held keys are static, so they carry over from one race to the next.
	 */
	private static int steering = 0;
	private static int throttle = 0;

	static void drive() throws Exception {
		int roadX = (Integer) invoke("roadX", 1);
		int middle = roadX + GameCanvas.barWidths[1] / 2;
		// A dead band from 78 to 98 keeps the car from steering on every step.
		int steer = middle > 98 ? -4 : middle < 78 ? -3 : 0;
		int curve = Math.abs((Integer) invoke("curveOffset", GameCanvas.playerPosition + 12) - (Integer) invoke("curveOffset", GameCanvas.playerPosition + 6));
		// Brakes (-2) when the curve shifts by 9 or more between 6 and 12 units ahead above speed
		// 48; otherwise accelerates (-1).
		int pedal = curve >= 9 && GameCanvas.playerSpeed > 48 ? -2 : -1;
		// Keys stay held across calls: a change releases the old key before pressing the new one.
		if (steer != steering) {
			if (steering != 0) Game.canvas.keyReleased(steering);
			if (steer != 0) Game.canvas.keyPressed(steer);
			steering = steer;
		}
		if (pedal != throttle) {
			if (throttle != 0) Game.canvas.keyReleased(throttle);
			Game.canvas.keyPressed(pedal);
			throttle = pedal;
		}
	}

	private static Object invoke(String name, int argument) throws Exception {
		Method method = GameCanvas.class.getDeclaredMethod(name, int.class);
		method.setAccessible(true);
		return method.invoke(null, argument);
	}
}
