/*
 * Runs a pseudo-3D racing game on a full-screen MIDP canvas, together with its splash, menus,
 * help, settings, results, standings and name entry. The constructor starts a thread that requests
 * a repaint about every 80 ms, and paint hands each frame to renderFrame, which switches on the
 * shared static screenState to pick a screen. Key handlers change screenState, the menu cursors
 * and the race inputs, and the next frame reads them. During a race each frame first runs the
 * player, opponent, scenery, collision, steering and ordering updates, then draws the road as 20
 * bars shifted sideways by trackCurve, a per-unit running sum built from the selected level's
 * segment tables. The map flag, level, mode, points and name are kept in one record of the "set"
 * record store, and a seven-row high-score table is filled after each race or from championship
 * points.
 */
import com.nokia.mid.ui.FullCanvas;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The one instance from getInstance is both the canvas and the Runnable of the frame thread.
 * Nearly all game state is static, so the static update and draw helpers below share it directly
 * without passing it around; any of them may read or change fields that another helper set earlier
 * in the same frame.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
	/**
	 * Images decoded from the entries of /model/che.bin, one per entry. Every Bone built in
	 * loadAssets or updateLoading is given this whole array as its skin.
	 */
	private Image[] menuIcons;
	/**
	 * Parallel to bones: actors[i] is bones[i].actor, and its owner is set to this canvas when the
	 * bones are built.
	 */
	private Actor[] actors;
	/**
	 * Reloaded from /model/che.ant on every pass of the bone-building loops, so only the most
	 * recent load stays referenced here.
	 */
	private AnimData animData;
	/**
	 * 24 animated sprites chosen by fixed index: 0 on the first-run pages (state 100), 1, 2 and 7
	 * to 20 for the main menu idle and step animations, and 3, 4 to 6 and 21 to 23 on the car
	 * screen (state 101), where the last two groups follow carIndex.
	 */
	private Bone[] bones;
	/**
	 * Holds three frames, so firstRunPage must stay in 0..2 wherever it indexes this array.
	 */
	private Image[] firstRunImages = new Image[3];
	/**
	 * Page shown in state 100. The right key steps it forward and the left key back, both wrapping
	 * around firstRunImages.length.
	 */
	private int firstRunPage = 0;
	/**
	 * Index 0 is the backdrop of state 101 and 1 to 3 are the cars that can be chosen. Confirming
	 * state 100 loads /model/i0.png to /model/i3.png into it, and confirming the mode select sets
	 * it to null.
	 */
	private Image[] carImages = new Image[4];
	/**
	 * Chosen car, kept in 1..3 by the arrow keys so that carIndex - 1 picks the matching bone in
	 * the groups starting at 4 and 21.
	 */
	private int carIndex = 1;
	/**
	 * Grows by 5 per frame in state 101 until it reaches screenWidth and is passed to the chosen
	 * car's bone draw; changing the car resets it to 0 so the growth starts again.
	 */
	private int carX = 0;
	/**
	 * While set, state 101 draws the tinted text box, the right soft key closes it, and the select
	 * key saves the profile and starts the game instead of opening it.
	 */
	private boolean dialogVisible;
	/**
	 * Pixel scroll of the dialog text. Each frame up held takes 6 and down held adds 5; going
	 * below 0 or past the text height sets it back to 0.
	 */
	private int dialogScroll = 0;
	/**
	 * Scratch ARGB buffer for drawTintedRect. It is allocated inside the call and set to null
	 * after drawing, so between calls it is null.
	 */
	public int[] pixelBuffer = null;
	/**
	 * Text that the state 101 dialog wraps and shows.
	 */
	private String defaultName = "ROADSTAR ";
	/**
	 * defaultName wrapped to screenWidth - 30; set when the dialog opens and read both by
	 * drawTextLines and by the scroll limit in renderFrame.
	 */
	private String[] dialogLines;
	/**
	 * The plain, small system face.
	 */
	public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Menu item whose animation is on screen. It trails menuItem, moving one step for every two
	 * loops of a transition animation in drawMainMenu.
	 */
	private int shownMenuItem = 0;
	/**
	 * Raised six times per updateCountdown call; each racing frame sets it back to 0, so a later
	 * countdown starts from the beginning.
	 */
	public static int countdownTicks = 0;
	/**
	 * Logical screen size for clips and centring. Many positions elsewhere are fixed numbers that
	 * go with 240 by 320, such as x 120 as the centre, x 88 for the player car and y 300 for the
	 * status strip.
	 */
	public static int screenWidth = 240;
	public static int screenHeight = 320;
	/**
	 * Cursor of the pause overlay, 0 resume, 1 back to the menu via loading, 2 exit. Up and down
	 * wrap it within 0..2, and taking any choice sets it back to 0.
	 */
	public static int pauseMenuItem = 0;
	/**
	 * Steering icon on the dashboard: 0 straight, 1 left, 2 right. drawWayIcon uses the value
	 * directly as an index into wayImages.
	 */
	public static int steerDirection = 0;
	/**
	 * 1 while the pause overlay accepts a choice. Pausing with the left soft key or hideNotify
	 * sets it; each overlay choice clears it.
	 */
	public byte pauseMenuOpen = 0;
	/**
	 * Held flags of the up and down keys, used only to scroll the dialog of state 101. Presses and
	 * repeats in that state set them and releases clear them in any state.
	 */
	private boolean upHeld;
	private boolean downHeld;
	/**
	 * Set when the countdown ends and cleared by loadRaceImages. The soft keys in state 0 toggle
	 * pause or act on the overlay only while it is set.
	 */
	public static boolean raceStarted = false;
	/**
	 * Text table read only by fixed index, so inserting or removing an entry shifts every later
	 * lookup. Entries 37 to 54 become trackNames, 31 to 36 opponentNames, 84 is the 28-character
	 * alphabet of name entry, and 98 to 101 are the pause overlay texts.
	 */
	public static String[] labels = { "\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0430\u0442\u044c ",
			"\u041d\u043e\u0432\u044b\u0435 \u0438\u0433\u0440\u044b ", "\u0422\u043e\u043f ",
			"\u0421\u043e\u0437\u0434\u0430\u0442\u044c ", "\u041f\u043e\u043c\u043e\u0449\u044c ", "\u041f\u043e ",
			"\u0412\u044b\u0445\u043e\u0434 ", "\u041c\u0435\u043d\u044e ",
			"\u0418\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u0435 ", "\u041a\u0430\u0440\u0442\u0430 ", " ",
			"\u041e\u0442\u043a\u0440\u044b\u0442\u044c ", "\u0413\u0443\u0430\u043d\u044c ",
			"\u0416\u0430\u043d\u0440 ", "\u041d\u0430\u0437\u0430\u0434 ",
			"\u0412\u044b\u0431\u0440\u0430\u0442\u044c ", "\u0427\u0435\u043c\u043f\u0438\u043e\u043d\u0430\u0442 ",
			"\u0417\u0430\u0435\u0437\u0434 ", "\u0422\u0440\u0435\u043a ", "\u0414\u043b\u0438\u043d\u0430 ",
			"\u041f\u0440\u043e\u0442\u0438\u0432\u043d\u0438\u043a\u0438 ",
			"\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430 ",
			"\u041d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u043a\u043e\u043c\u043f\u0430\u043d\u0438\u0438: ",
			"Example Soft ", "Tel: ", "010-55500000", "", "", "! \u5f00\u59cb !", "",
			"\u0420\u0435\u0437\u0443\u043b\u044c\u0442\u0430\u0442 ", "Jeck", "John", "Nick", "Davy", "Mike", "Billy",
			"\u0413\u043e\u0440\u043e\u0434 1 ", "\u0413\u043e\u0440\u043e\u0434 1 ",
			"\u041c\u0430\u0443\u043d\u0442\u0438\u043d-1 ", "\u0413\u043e\u0440\u043e\u0434 2 ",
			"\u0413\u043e\u0440\u043e\u0434 2 ", "\u041c\u0430\u0443\u043d\u0442\u0438\u043d-2 ",
			"\u0413\u043e\u0440\u043e\u0434 3 ", "\u0413\u043e\u0440\u043e\u0434 3 ", "\u0413\u043e\u0440\u044b 3 ",
			"\u0413\u043e\u0440\u043e\u0434 4 ", "\u0413\u043e\u0440\u043e\u0434 4 ",
			"\u041c\u0430\u0443\u043d\u0442\u0438\u043d-4 ", "\u0413\u043e\u0440\u043e\u0434 5 ",
			"\u0413\u043e\u0440\u043e\u0434 5 ", "\u041c\u0430\u0443\u043d\u0442\u0438\u043d-5 ",
			"\u0413\u043e\u0440\u043e\u0434 6 ", "\u0413\u043e\u0440\u043e\u0434 6 ", "\u0413\u043e\u0440\u044b 6 ",
			"\u0412\u0430\u0448 \u0420\u0430\u043d\u0433: ",
			"\u041f\u0440\u0438\u0433\u043e\u0442\u043e\u0432\u043b\u0435\u043d\u0438\u0435:",
			"\u041f\u0430\u0443\u0437\u0430 ", "\u041a\u043e\u043d\u0435\u0446 ",
			"\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0430\u0442\u044c ",
			"\u041f\u0440\u0435\u0434\u044b\u0434\u0443\u0449\u0438\u0439 ", "\u0420\u044f\u0434\u043e\u043c ",
			"\u041a\u043e\u043d\u0442\u0440\u043e\u043b\u044c ",
			"\u0421\u043b\u0435\u0432\u0430 - \u043a\u043b\u0430\u0432\u0438\u0448\u0438 \u0441 \u0446\u0438\u0444\u0440\u0430\u043c\u0438 ",
			"\u041f\u0440\u0430\u0432\u043e - \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u043a\u043b\u044e\u0447\u0435\u0439 ",
			"\u0421\u043a\u043e\u0440\u043e\u0441\u0442\u044c - \u0446\u0438\u0444\u0440\u043e\u0432\u044b\u0435 \u043a\u043b\u0430\u0432\u0438\u0448\u0438 ",
			"\u0417\u0430\u043c\u0435\u0434\u043b\u0435\u043d\u0438\u0435 - \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u043a\u043b\u044e\u0447\u0435\u0439 ",
			"", "\u0418\u043d\u0442\u0435\u0433\u0440\u0430\u043b ",
			"\u041f\u0435\u0440\u0432\u043e\u0435 \u043c\u0435\u0441\u0442\u043e - 10 \u043e\u0447\u043a\u043e\u0432 ",
			"\u0412\u0442\u043e\u0440\u043e\u0435 \u043c\u0435\u0441\u0442\u043e - 6 \u043e\u0447\u043a\u043e\u0432 ",
			"\u0422\u0440\u0435\u0442\u044c\u0435 \u043c\u0435\u0441\u0442\u043e - 4 \u043e\u0447\u043a\u043e\u0432 ",
			"\u0427\u0435\u0442\u0432\u0435\u0440\u0442\u043e\u0435 \u043c\u0435\u0441\u0442\u043e - 3 \u043e\u0447\u043a\u0430 ",
			"\u041f\u044f\u0442\u043e\u0435 \u043c\u0435\u0441\u0442\u043e - 2 \u043e\u0447\u043a\u0430; ",
			"\u0428\u0435\u0441\u0442\u043e\u0439 - 1 \u043e\u0447\u043a\u043e ", "Hotkey ",
			"\u041a\u0430\u0440\u0442\u0430 / \u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u044f - # ",
			"\u041b\u0435\u0432\u0430\u044f \u0441\u043e\u0444\u0442-\u043a\u043b\u0430\u0432\u0438\u0448\u0430 - OK ",
			"\u041f\u0440\u0430\u0432\u043e \u043a\u043b\u0430\u0432\u0438\u0448\u0438 - \u043d\u0430\u0437\u0430\u0434 ",
			"\u0421\u043f\u0435\u0446\u0438\u0430\u043b\u044c\u043d\u044b\u0435 \u0438\u043d\u0441\u0442\u0440\u0443\u043a\u0446\u0438\u0438 ",
			"\u041a\u043e\u043d\u0435\u0446 \u0438\u0433\u0440\u044b \u0447\u0435\u043c\u043f\u0438\u043e\u043d\u0430\u0442\u0430, \u0435\u0441\u043b\u0438 \u043d\u0435\u0442, ",
			"\u0421\u043f\u0438\u0441\u043e\u043a \u043c\u043e\u0436\u043d\u043e \u043f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c. ",
			"\u0421\u043a\u043e\u0440\u043e\u0441\u0442\u044c ", "", "ABCDEFGHIJKLMNOPQRSTUVWXYZ <",
			"\u0412\u044b\u0431\u0440\u0430\u0442\u044c ", "\u041f\u043e\u043b\u043d\u044b\u0439 ",
			"\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u043c\u044f ",
			"\u041a\u0430\u043c \u0441\u043f\u0438\u0441\u043e\u043a \u0442\u043e\u043b\u044c\u043a\u043e \u0442\u0435 \u0437\u0430\u043f\u0438\u0441\u0438, \u0432 \u0442\u0435\u0447\u0435\u043d\u0438\u0435 ",
			"\u0427\u0435\u043c\u043f\u0438\u043e\u043d\u0430\u0442 \u0438\u043d\u0442\u0435\u0433\u0440\u0430\u043b\u044c\u043d\u044b\u0445 \u0440\u0435\u0437\u0443\u043b\u044c\u0442\u0430\u0442\u043e\u0432! ",
			"\u041a\u043e\u043d\u0441\u043f\u0435\u043a\u0442 ", "ROADSTAR",
			"\u0424\u0430\u043d\u0430\u0442\u0438\u0447\u043d\u044b\u0445 \u0448\u0442\u043e\u0440\u043c\u0430 \u0443 \u0430\u0432\u0442\u043e\u043c\u043e\u0431\u0438\u043b\u044f, ",
			"roadstar",
			"\u0413\u043e\u043d\u043e\u0447\u043d\u0430\u044f \u0438\u0433\u0440\u0430, \u043e\u043f\u0440\u0435\u0434\u0435\u043b\u0435\u043d\u043d\u044b\u0445 ",
			"\u041d\u0435 \u043f\u0440\u043e\u043f\u0443\u0441\u0442\u0438\u0442\u0435 Oh! ", "", "",
			"\u0418\u0433\u0440\u0430 ", "\u041c\u0435\u043d\u044e ", "\u0412\u044b\u0439\u0442\u0438",
			"\u041e\u043f\u0440\u0435\u0434\u0435\u043b\u044f\u0442\u044c ", " " };
	/**
	 * Starts at -1, not 0 as countdownTicks does, so its first value can be told apart from any
	 * index that is later set.
	 */
	public static int screenState = -1;
	/**
	 * Sub-state of the race screen: 1 countdown, 0 racing, 3 finish. initState puts it back to 1,
	 * the countdown sets 0 and the last lap sets 3.
	 */
	public static int racePhase = 1;
	/**
	 * Created on first use by getInstance and returned by every later call.
	 */
	private static GameCanvas instance = null;
	/**
	 * Screen height of each of the 20 road bars from nearest to farthest. drawRoad stacks them
	 * upward, so their total of 75 pixels is the height of the road above the dashboard.
	 */
	public static final byte[] barHeights = { 9, 7, 6, 6, 6, 4, 4, 4, 3, 2, 3, 3, 2, 3, 2, 3, 2, 2, 2, 2 };

	/**
	 * Equal to the first 15 barDistances. barAtDistance scans it to turn a car's distance ahead
	 * into a bar, and its last entry, 62, is the farthest distance at which cars ahead are drawn.
	 */
	public static final byte[] carBarDistances;

	/**
	 * Road width of each bar in pixels, narrowing from 160 at the nearest bar to 26 at the
	 * farthest; both the road fill and the car placement use it.
	 */
	public static short[] barWidths;

	/**
	 * Filled once in the static block so roadX can centre each bar without halving its width every
	 * frame.
	 */
	public static short[] barHalfWidths;

	public static byte[] barDistances;

	public static short[] counters;

	/**
	 * 0 no steering, 1 right, 2 left, set from the arrow keys or keypad 6 and 4. updatePlayer
	 * turns it into roadShiftStep and drives the lean frame.
	 */
	public static byte steerInput;

	/**
	 * Sideways shift of the whole road in pixels, added in roadX and projectScreenX. initState
	 * starts it at 15 and applySteering adds roadShiftStep to it each racing frame.
	 */
	public static int roadShift;

	/**
	 * This frame's change to roadShift. updatePlayer sets it from steering and curves,
	 * resolveCollisions can reverse or bend it, and applySteering then adds it.
	 */
	public static int roadShiftStep;

	/**
	 * Player's distance along the lap in track units. It wraps to 0 on reaching
	 * levelLengths[level] and also indexes trackCurve, one entry per unit.
	 */
	public static int playerPosition;

	/**
	 * Far end of the window in which cars are compared for overlap, always set to playerPosition +
	 * 49 before use.
	 */
	public static int overlapLimit;

	/**
	 * Speed from 0 to 70. It is added to frac each frame and shown on the dashboard multiplied by
	 * 5.
	 */
	public static int playerSpeed;

	/**
	 * -1 brakes; 0 and 1 are handled alike by updatePlayer, so the car speeds up whenever it is
	 * not braking.
	 */
	public static byte throttle;

	/**
	 * Sub-unit distance counter: playerSpeed is added every frame and frac >> 4 moves
	 * playerPosition, so 16 counts are one track unit. It is reset once it reaches 16, so it stays
	 * below 16 + 70 and fits a byte.
	 */
	private static byte frac;

	/**
	 * Depth of each of eight roadside posts, 0 to 45. The first four stand left of the road and
	 * the last four right of it, starting about a quarter of the 46-unit cycle apart.
	 */
	private static byte[] sceneryOffsets;

	/**
	 * Screen x of each post, recomputed from sceneryOffsets on every updateScenery call.
	 */
	private static int[] sceneryX;

	/**
	 * playerPosition at the previous updateScenery call, used to find how far the posts move.
	 */
	private static long lastPosition;

	/**
	 * Lean frame 0 to 3: rises by one per frame while steering and falls back by one per frame
	 * otherwise; it picks the column of playerRects.
	 */
	private static byte leanFrame;

	/**
	 * Row of playerRects and the dust pattern: 0 while steering right, 1 while steering left.
	 */
	private static byte leanSide;

	// When set, high scores are ranked by playerPoints (higher is better) instead of by rankedTime (lower is better)
	private static boolean rankByPoints;

	/**
	 * Player's race time in ms at the finish. Pauses are left out because resuming moves startTime
	 * forward by the pause length.
	 */
	private static long elapsedTime;

	/**
	 * Player's championship points. It is saved as a single byte.
	 */
	private static short playerPoints;

	/**
	 * Name written into the player's high-score row and stored with the settings.
	 */
	private static String playerName;

	/**
	 * Laps the player has completed; reaching trackLaps[level] ends the race.
	 */
	private static byte playerLap;

	private static int coins;

	/**
	 * System time at which the countdown ended; resuming from pause adds the pause length to it.
	 */
	private static long startTime;

	/**
	 * Five light slots, each 0 off or 1 on, used directly as indexes into lightRects.
	 */
	private static byte[] startLights;

	/**
	 * Number of opponent cars; every per-car array is sized from it.
	 */
	private static int slotCount;

	/**
	 * Championship points of each opponent slot, saved with the settings.
	 */
	private static int[] opponentPoints;

	/**
	 * Race time in ms at which each opponent finished its last lap, 0 while it is still racing.
	 * fillResults invents times for the rest at the finish.
	 */
	private static long[] finishTimes;

	/**
	 * Each opponent's distance along the track, in the same units as playerPosition.
	 */
	private static int[] carPositions;

	/**
	 * Sprite row in opponentRects for each slot; slot i uses row i.
	 */
	private static int[] carTypes;

	/**
	 * Size frame of each car: 0 near, 1 middle, 2 far, from its distance ahead in steps of 20
	 * units.
	 */
	private static int[] carFrames;

	/**
	 * Opponent speed. Accelerating adds 4 while it is below 63, so it can reach 66.
	 */
	private static int[] carSpeeds;

	/**
	 * Per-car counterpart of frac: speed is added each frame and the count >> 4 moves the car.
	 */
	private static int[] carStepFractions;

	/**
	 * -1 or 1 per car, chosen in each racing frame from carAtEdge.
	 */
	private static int[] carThrottles;

	/**
	 * 1 when the car's offset left its bar in the last update, which makes it brake on the next
	 * racing frame.
	 */
	private static int[] carAtEdge;

	/**
	 * Screen x of the left edge of the bar the car is on, from roadX.
	 */
	private static int[] carXBase;

	private static int[] coinCounts;

	/**
	 * Car's x inside its bar, measured from the bar's left edge. moveCarsSideways adds carSteer to
	 * it each racing frame.
	 */
	private static int[] carXOffset;

	/**
	 * Sideways step of each car for this frame. updateOpponents rebuilds it from the curve and
	 * from centring, collisions adjust it, and ±10 marks a car being pushed back from a road edge.
	 */
	private static int[] carSteer;

	/**
	 * Order of slot indexes kept by sortIndices. Drawing, results and standings read the cars
	 * through it.
	 */
	private static int[] sortOrder;

	/**
	 * Laps completed by each opponent, compared with playerLap to find the player's place.
	 */
	private static int[] carLaps;

	/**
	 * Horizontal offset of the backdrop strip, derived from the farthest road bar's position.
	 */
	private static int sceneryScroll;

	/**
	 * Time of the first loadAssets call; 0 means that call has not happened yet.
	 */
	private static long logoStartTime;

	/**
	 * Highlighted row of the settings screen, 0 or 1; it also chooses what the select key toggles
	 * there.
	 */
	private static int settingsRow;

	/**
	 * Whether the mini map is drawn during a race; the '#' key toggles it on any screen and it is
	 * saved with the settings.
	 */
	private static boolean mapOn;

	/**
	 * Toggled by the select key on the second settings row; it is not part of the saved record.
	 */
	private static boolean sfxPlaying;

	/**
	 * Name of each opponent slot, taken from labels 31 to 36 in the constructor.
	 */
	private static String[] opponentNames;

	/**
	 * Main-menu item the player has chosen, 0 to lastMenuItem; drawMainMenu animates shownMenuItem
	 * toward it.
	 */
	private static int menuItem;

	/**
	 * Race images: loadRaceImages loads them, and loadMenuImages sets most of them to null, so the
	 * race and menu groups are not held together.
	 */
	public static Image playerImage;

	public static Image skyImage;

	public static Image grassImage;

	public static Image cornerLeftImage;

	public static Image cornerRightImage;

	/**
	 * Loaded with the menu images rather than the race images and never released by
	 * loadRaceImages, so it is present on every screen; race layout subtracts its height
	 * throughout.
	 */
	public static Image dashboardImage;

	public static Image postImage;

	public static Image sceneryImage;

	public static Image lightsImage;

	public static Image opponentsImage;

	public static Image turnArrowsImage;

	public static Image houseImage;

	/**
	 * Menu images: loadMenuImages loads them and loadRaceImages sets them to null before loading
	 * the race set.
	 */
	public static Image gameLogoImage;

	public static Image logoImage;

	/**
	 * Image that drawLogo shows in state 13. loadMenuImages may set it to the splash logo,
	 * loadAssets switches it to gameLogoImage and then to null when the menu opens.
	 */
	public static Image logoScreenImage;

	public static Image backgroundImage;

	public static Image pointerImage;

	public static Image arrowsSmallImage;

	/**
	 * Three dust frames drawn behind the player car at low speed.
	 */
	public static Image[] dustImages;

	/**
	 * Current dust frame, 0 to 2, advanced after each dust draw.
	 */
	public static int dustFrame;

	/**
	 * Three steering icons for the dashboard, picked by steerDirection.
	 */
	public static Image[] wayImages;

	public static Image digitsImage;

	/**
	 * Graphics of the last paint, stored after renderFrame returns. drawWayIcon draws through it
	 * instead of a passed Graphics, so during a frame it still holds the previous paint's
	 * Graphics.
	 */
	public static Graphics canvasGraphics;

	/**
	 * Every rectangle here is {x, y, width, height} of one cell inside its sprite sheet, which is
	 * the form drawSprite reads.
	 */
	public static final int[][] lightRects;

	public static final int[][] sceneryRects;

	public static final int[][] lapDigitRects;

	public static final int[][] smallArrowRects;

	public static final int[][] positionDigitRects;

	public static final int[][][] turnArrowRects;

	public static final int[][][] playerRects;

	public static final int[][][] opponentRects;

	public static final int[][] postRects;

	public static final int[][] houseRects;

	public static final Font smallFont;

	public static final Font bodyFont;

	public static final Font largeBoldFont;

	public static final Font defaultBoldFont;

	/**
	 * High-score table of MAX_HIGHSCORES rows: the name, the car slot (-1 for the player) and a
	 * value that is a time in ms or a point total.
	 */
	private static String[] scoreNames;

	private static int[] scoreCars;

	private static long[] scoreValues;

	/**
	 * Row of the player's latest entry, highlighted on the results and standings screens;
	 * onGameOver sets it to -1 before ranking.
	 */
	private static int insertIndex;

	/**
	 * Time that insertHighScore ranks when it is not ranking by points.
	 */
	private static long rankedTime;

	/**
	 * Selected track 0 to 17; it indexes every per-track table. After the last championship race
	 * drawFinish raises it to 18, which the standings keys test.
	 */
	private static int level;

	/**
	 * Time at which the player finished, used by drawFinish to hold the finish label for a second.
	 */
	private static long finishedAt;

	/**
	 * 0 runs the tracks in order and awards points; 1 races one track chosen on the track list
	 * (state 5). Up and down on the mode select flip it.
	 */
	private static int gameMode;

	/**
	 * Display name of each track, built from labels 37 to 54 in the constructor.
	 */
	private static String[] trackNames;

	/**
	 * levelLengths of each track as text, for the track list.
	 */
	private static final String[] trackLengthTexts;

	/**
	 * Laps needed to finish each track.
	 */
	private static final byte[] trackLaps;

	/**
	 * Row of sceneryRects for each track: 0 the city strip, 1 the mountain strip.
	 */
	private static final byte[] trackScenery;

	/**
	 * Total of a track's segment lengths, which is its lap length in track units and the size of
	 * trackCurve.
	 */
	private static final short[] levelLengths;

	/**
	 * Set at the end of loadRaceImages or loadMenuImages; updateLoading leaves state 9 only when
	 * it is set.
	 */
	private static boolean imagesLoaded;

	// 0 while the game images are loaded, 1 while the menu images are loaded
	private static int screenAfterLoading;

	/**
	 * While set, updateRace skips all simulation and drawRace shows the pause overlay over the
	 * frozen frame.
	 */
	public static boolean paused;

	/**
	 * Highest main-menu index; drawMainMenu sets it to 5 on every draw and the menu keys stop or
	 * wrap there.
	 */
	private static int lastMenuItem;

	/**
	 * Offsets of the small arrows on the track list. Each key press adds 5, and every draw sets
	 * them back to +30 and -30, so an arrow nudges out for one frame.
	 */
	private static int rightArrowShift;

	private static int leftArrowShift;

	/**
	 * What updateLoading loads: 0 the menu images and animations, 1 the race images.
	 */
	private static int loadStep;

	/**
	 * Set after the first frame of state 9 has shown only the loading text; cleared again when
	 * loading completes.
	 */
	private static boolean loadingShown;

	/**
	 * Index of the lighter road bar, moving back by the distance scrolled each frame.
	 */
	private static int stripeBar;

	private static int stripeBar2;

	/**
	 * playerPosition at the last drawRoad, so the stripe moves by the distance covered since then.
	 */
	private static int barsLastPosition;

	/**
	 * Help page 0 to 4; up and down step it with wrap around.
	 */
	private static int helpPage;

	/**
	 * When the current pause began; resuming adds now minus this to startTime.
	 */
	public long pauseStartTime;

	/**
	 * Fixed to false. It picks the keypad mapping of KEY_RIGHT, KEY_SPEED and KEY_SLOW and the
	 * digits that the help page prints for them.
	 */
	public static final boolean isEmulator;

	public static final int KEY_RIGHT;

	public static final int KEY_SPEED;

	public static final int KEY_SLOW;

	private static boolean startOnLastTrack;

	/**
	 * Source of the random finish times and the countdown's random draw.
	 */
	private static final Random random;

	/**
	 * Name-entry cursor: rows 0 to 4, columns 0 to 5, except row 4, which stops at column 3
	 * because only the last four of the 28 characters are there.
	 */
	private static int cursorColumn;

	private static int cursorRow;

	/**
	 * Name being typed, up to 7 characters. loadAssets seeds it from the saved name, and leaving
	 * name entry copies it into playerName.
	 */
	private static final StringBuffer nameBuffer;

	/**
	 * Frame counter of the name-entry cursor blink, cycling 0 to 3.
	 */
	private static byte blinkCounter;

	/**
	 * Track tables come in pairs: segment lengths in track units and one curve step per segment.
	 * buildTrackCurve reads a step for every length, so each curve array needs at least as many
	 * entries as its lengths array.
	 */
	private static final short[] track0Lengths;

	private static final short[] track0Curves;

	private static final short[] track1Lengths;

	private static final short[] track1Curves;

	private static final short[] track2Lengths;

	private static final short[] track2Curves;

	private static final short[] track3Lengths;

	private static final short[] track3Curves;

	private static final short[] track4Lengths;

	private static final short[] track4Curves;

	private static final short[] track5Lengths;

	private static final short[] track5Curves;

	private static final short[] track6Lengths;

	private static final short[] track6Curves;

	private static final short[] track7Lengths;

	private static final short[] track7Curves;

	private static final short[] track8Lengths;

	private static final short[] track8Curves;

	private static final short[] track9Lengths;

	private static final short[] track9Curves;

	private static final short[] track10Lengths;

	private static final short[] track10Curves;

	private static final short[] track11Lengths;

	private static final short[] track11Curves;

	private static final short[] track12Lengths;

	private static final short[] track12Curves;

	private static final short[] track13Lengths;

	private static final short[] track13Curves;

	private static final short[] track14Lengths;

	private static final short[] track14Curves;

	private static final short[] track15Lengths;

	private static final short[] track15Curves;

	private static final short[] track16Lengths;

	private static final short[] track16Curves;

	private static final short[] track17Lengths;

	private static final short[] track17Curves;

	/**
	 * Index is the level number, so all these outer tables must list the 18 tracks in the same
	 * order.
	 */
	private static final short[][] segmentLengths;

	private static final short[][] segmentCurves;

	/**
	 * Running curve sum for each track unit of the current level, built by buildTrackCurve when
	 * race images load and set to null by loadMenuImages.
	 */
	private static short[] trackCurve;

	/**
	 * Outline of each track for the mini map and the track list, as flat (x, y) pixel pairs
	 * relative to a fixed origin.
	 */
	private static final byte[] track0Map;

	private static final byte[] track1Map;

	private static final byte[] track2Map;

	private static final byte[] track3Map;

	private static final byte[] track4Map;

	private static final byte[] track5Map;

	private static final byte[] track6Map;

	private static final byte[] track7Map;

	private static final byte[] track8Map;

	private static final byte[] track9Map;

	private static final byte[] track10Map;

	private static final byte[] track11Map;

	private static final byte[] track12Map;

	private static final byte[] track13Map;

	private static final byte[] track14Map;

	private static final byte[] track15Map;

	private static final byte[] track16Map;

	private static final byte[] track17Map;

	private static final byte[][] trackMaps;

	/**
	 * Sleep between repaint requests in the frame thread.
	 */
	private static final int FRAME_DELAY_MS = 80;
	/**
	 * Rows in the high-score table.
	 */
	private static final int MAX_HIGHSCORES = 7;

	/**
	 * Fills the blank finals and allocates the arrays that the code indexes. The road is drawn as 20
	 * bars from the nearest up: barDistances is the distance ahead that each bar shows, carBarDistances the
	 * distance at which a car is drawn on each of the first 15 bars, barHalfWidths half of each bar's
	 * width. Each track is a row of segment lengths (segmentLengths) with the curve step of each segment
	 * (segmentCurves), a map of (dx, dy) pairs (trackMaps), its laps (trackLaps) and its
	 * scenery row (trackScenery, 0 city, 1 mountain).
	 */
	static {
		// barDistances and carBarDistances agree on their first 15 values, so a car at a distance
		// and the bar that shows that distance share the same row number.
		barDistances = new byte[] { 0, 8, 16, 22, 28, 34, 38, 42, 46, 48, 50, 54, 56, 58, 62, 64, 66,
				68, 70, 72 };
		carBarDistances = new byte[] { 0, 8, 16, 22, 28, 34, 38, 42, 46, 48, 50, 54, 56, 58, 62 };
		barWidths = new short[] { 160, 150, 140, 132, 124, 116, 108, 100, 92, 86, 80, 74, 68, 62,
				56, 50, 44, 38, 32, 26 };
		// Worked example: 160 >> 1 = 80 for the nearest bar and 26 >> 1 = 13 for the farthest.
		barHalfWidths = new short[20];
		for (int index = 0; index < 20; index++) {
			barHalfWidths[index] = (short) (barWidths[index] >> 1);
		}
		counters = new short[20];
		sceneryOffsets = new byte[] { 0, 11, 23, 34, 0, 11, 23, 34 };
		sceneryX = new int[sceneryOffsets.length];
		playerName = "";
		startLights = new byte[5];
		// slotCount is set before the per-car arrays below because they take their length from it;
		// carTypes and sortOrder are written out with six entries, so all must agree.
		slotCount = 6;
		opponentPoints = new int[slotCount];
		carPositions = new int[slotCount];
		carFrames = new int[slotCount];
		carSpeeds = new int[slotCount];
		carStepFractions = new int[slotCount];
		carThrottles = new int[slotCount];
		carAtEdge = new int[slotCount];
		carXBase = new int[slotCount];
		coinCounts = new int[slotCount];
		carXOffset = new int[slotCount];
		carSteer = new int[slotCount];
		carLaps = new int[slotCount];
		finishTimes = new long[slotCount];
		// Slot i starts with sprite row i and in position i of sortOrder.
		carTypes = new int[] { 0, 1, 2, 3, 4, 5 };
		sortOrder = new int[] { 0, 1, 2, 3, 4, 5 };
		scoreNames = new String[MAX_HIGHSCORES];
		scoreCars = new int[MAX_HIGHSCORES];
		scoreValues = new long[MAX_HIGHSCORES];
		dustImages = new Image[3];
		wayImages = new Image[3];
		// semafor.png: the light off and on
		lightRects = new int[][] { { 0, 0, 20, 20 }, { 20, 0, 20, 20 } };
		// fones.png: the city and the mountain scenery
		sceneryRects = new int[][] { { 0, 0, 240, 40 }, { 0, 40, 240, 40 } };
		// shuzi.png: the small lap digits 1 to 4 and '/', then the totals 2 to 4
		lapDigitRects = new int[][] { { 0, 20, 10, 12 }, { 10, 20, 10, 12 }, { 20, 20, 10, 12 }, { 30,
				20, 10, 12 },
				{ 40, 20, 10, 12 }, { 10, 20, 10, 12 }, { 20, 20, 10, 12 }, { 30, 20, 10, 12 } };
		// strelki_small.png: the left and right arrows of track select
		smallArrowRects = new int[][] { { 0, 0, 10, 10 }, { 10, 0, 10, 10 } };
		// shuzi.png: the position digits 1 to 7 and '/'
		positionDigitRects = new int[8][];
		// Position digits sit side by side, 16 wide: tile n starts at x = 16n. drawRace picks the
		// tile with countCarsAhead, so 0 cars ahead shows the first tile, and it draws tile 7 then
		// tile 6 after it for the total.
		for (int index = 0; index < 8; index++) {
			positionDigitRects[index] = new int[] { index * 16, 0, 16, 20 };
		}
		// strelki.png: the right turn arrows, mild to sharp, then the left ones
		turnArrowRects = new int[2][3][];
		// player1.png: the two steering directions, four frames of lean each
		playerRects = new int[2][4][];
		// Player frames are 40 by 24: frame n of either row starts at x = 40n, the left row at y
		// 24. Turn arrows are 30 square and there are three per row.
		for (int index = 0; index < 4; index++) {
			playerRects[0][index] = new int[] { index * 40, 0, 40, 24 };
			playerRects[1][index] = new int[] { index * 40, 24, 40, 24 };
			if (index < 3) {
				turnArrowRects[0][index] = new int[] { index * 30, 0, 30, 30 };
				turnArrowRects[1][index] = new int[] { index * 30, 30, 30, 30 };
			}
		}
		// enemies.png: a row for each car, near, middle and far
		opponentRects = new int[6][][];
		// Car row i starts at y = 22i; its near, middle and far cells start at x 0, 36 and 60 with
		// sizes 36x22, 24x15 and 14x9.
		for (int index = 0; index < 6; index++) {
			opponentRects[index] = new int[][] { { 0, index * 22, 36, 22 }, { 36, index * 22,
				24, 15 }, { 60, index * 22, 14, 9 } };
		}
		// bachki.png: the roadside posts, far to near
		postRects = new int[][] { { 0, 0, 4, 6 }, { 4, 0, 8, 11 }, { 12, 0, 12, 16 } };
		// domik.png: the near house and the far house
		houseRects = new int[][] { { 0, 0, 40, 30 }, { 40, 0, 24, 18 } };
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		largeBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		defaultBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		// The keypad keys of the help text: '4' steers left in keyAction; these are right, speed and slow.
		isEmulator = false;
		KEY_RIGHT = isEmulator ? KEY_NUM7 : KEY_NUM6;
		KEY_SPEED = isEmulator ? KEY_NUM3 : KEY_NUM2;
		KEY_SLOW = isEmulator ? KEY_NUM6 : KEY_NUM8;
		random = new Random();
		nameBuffer = new StringBuffer();
		// Worked example: the lengths of track 0 add up to 1490, which the loop at the end of this
		// block stores as levelLengths[0] and as its length text.
		track0Lengths = new short[] { 80, 60, 260, 60, 220, 60, 40, 60, 60, 260, 60, 200, 70 };
		track0Curves = new short[] { 0, 2, 0, 2, 0, -1, 0, 1, 2, 0, 2, 0, 0 };
		track1Lengths = new short[] { 100, 60, 240, 60, 150, 60, 120, 60, 150, 60, 120, 60, 40, 70 };
		track1Curves = new short[] { 0, 2, 0, 2, 0, 2, 0, -2, 0, 2, 0, 2, 0, 0 };
		track2Lengths = new short[] { 70, 80, 30, 40, 25, 93, 45, 20, 25, 107, 30, 40, 25, 80,
				45, 20, 25, 93, 30, 40, 25, 107, 45, 20, 25, 80, 30, 40, 25, 93, 45, 20, 33, 25, 70 };
		track2Curves = new short[] { 0, 1, 0, -1, 0, 1, 0, -2, 0, 1, 0, -1, 0, 1, 0, -2, 0, 1, 0,
				-1, 0, 1, 0, -2, 0, 1, 0, -1, 0, 1, 0, -2, 2, 0, 0 };
		track3Lengths = new short[] { 80, 60, 300, 60, 250, 60, 40, 60, 60, 300, 60, 230, 70 };
		track3Curves = new short[] { 0, 2, 0, 2, 0, -1, 0, 1, 2, 0, 2, 0, 0 };
		track4Lengths = new short[] { 100, 40, 290, 40, 160, 40, 145, 40, 160, 40, 145, 60, 40, 70 };
		track4Curves = new short[] { 0, 3, 0, 3, 0, 3, 0, -3, 0, 3, 0, 2, 0, 0 };
		track5Lengths = new short[] { 70, 40, 30, 40, 25, 47, 45, 20, 25, 53, 30, 40, 25, 40, 45, 20,
				25, 47, 30, 40, 25, 53, 45, 20, 25, 40, 30, 40, 25, 47, 45, 20, 33, 25, 70 };
		track5Curves = new short[] { 0, 2, 0, -1, 0, 2, 0, -2, 0, 2, 0, -1, 0, 2, 0, -2, 0, 2, 0,
				-1, 0, 2, 0, -2, 0, 2, 0, -1, 0, 2, 0, -2, 2, 0, 0 };
		track6Lengths = new short[] { 80, 60, 340, 60, 280, 60, 40, 60, 60, 340, 60, 260, 70 };
		track6Curves = new short[] { 0, 2, 0, 2, 0, -1, 0, 1, 2, 0, 2, 0, 0 };
		track7Lengths = new short[] { 100, 60, 340, 60, 170, 60, 170, 60, 170, 60, 170, 60, 40, 70 };
		track7Curves = new short[] { 0, 2, 0, 2, 0, 2, 0, -2, 0, 2, 0, 2, 0, 0 };
		track8Lengths = new short[] { 70, 27, 30, 40, 25, 31, 45, 20, 25, 36, 30, 40, 25, 27, 45, 20,
				25, 31, 30, 40, 25, 36, 45, 20, 25, 27, 30, 40, 25, 31, 45, 20, 25, 36, 30, 40, 25, 70 };
		track8Curves = new short[] { 0, 3, 0, -1, 0, 3, 0, -2, 0, 3, 0, -1, 0, 3, 0, -2, 0, 3, 0, -1,
				0, 3, 0, -2, 0, 3, 0, -1, 0, 3, 0, -2, 0, 3, 0, -1, 0, 0 };
		track9Lengths = new short[] { 80, 60, 380, 60, 310, 60, 40, 60, 60, 380, 60, 290, 70 };
		track9Curves = new short[] { 0, 2, 0, 2, 0, -1, 0, 1, 2, 0, 2, 0, 0 };
		track10Lengths = new short[] { 100, 40, 390, 40, 180, 40, 195, 40, 180, 40, 195, 60, 40, 70 };
		track10Curves = new short[] { 0, 3, 0, 3, 0, 3, 0, -3, 0, 3, 0, 2, 0, 0 };
		track11Lengths = new short[] { 70, 80, 30, 40, 25, 93, 45, 20, 25, 107, 30, 40, 25, 80, 45,
				20, 25, 93, 30, 40, 25, 107, 45, 20, 25, 80, 30, 40, 25, 93, 45, 20, 25, 107, 30,
				40, 25, 70 };
		track11Curves = new short[] { 0, 1, 0, -1, 0, 1, 0, -2, 0, 1, 0, -1, 0, 1, 0, -2, 0, 1, 0,
				-1, 0, 1, 0, -2, 0, 1, 0, -1, 0, 1, 0, -2, 0, 1, 0, -1, 0, 0 };
		track12Lengths = new short[] { 80, 60, 420, 60, 340, 60, 40, 60, 60, 420, 60, 320, 70 };
		track12Curves = new short[] { 0, 2, 0, 2, 0, -1, 0, 1, 2, 0, 2, 0, 0 };
		track13Lengths = new short[] { 100, 60, 440, 60, 190, 60, 220, 60, 190, 60, 220, 60, 40, 70 };
		track13Curves = new short[] { 0, 2, 0, 2, 0, 2, 0, -2, 0, 2, 0, 2, 0, 0 };
		track14Lengths = new short[] { 70, 40, 30, 40, 25, 47, 45, 20, 25, 53, 30, 40, 25, 40, 45, 20,
				25, 47, 30, 40, 25, 53, 45, 20, 25, 40, 30, 40, 25, 47, 45, 20, 25, 53, 30, 40, 25,
				40, 45, 20, 20, 25, 70 };
		track14Curves = new short[] { 0, 2, 0, -1, 0, 2, 0, -2, 0, 2, 0, -1, 0, 2, 0, -2, 0, 2, 0, -1,
				0, 2, 0, -2, 0, 2, 0, -1, 0, 2, 0, -2, 0, 2, 0, -1, 0, 2, 0, -2, -2, 0, 0 };
		track15Lengths = new short[] { 80, 60, 460, 60, 370, 60, 40, 60, 60, 460, 60, 350, 70 };
		track15Curves = new short[] { 0, 2, 0, 2, 0, -1, 0, 1, 2, 0, 2, 0, 0 };
		track16Lengths = new short[] { 100, 40, 490, 40, 200, 40, 245, 40, 200, 40, 245, 60, 40, 70 };
		track16Curves = new short[] { 0, 3, 0, 3, 0, 3, 0, -3, 0, 3, 0, 2, 0, 0 };
		track17Lengths = new short[] { 70, 27, 30, 40, 25, 31, 45, 20, 25, 36, 30, 40, 25, 27, 45, 20,
				25, 31, 30, 40, 25, 36, 45, 20, 25, 27, 30, 40, 25, 31, 45, 20, 25, 36, 30, 40, 25,
				27, 45, 20, 20, 25, 70 };
		track17Curves = new short[] { 0, 3, 0, -1, 0, 3, 0, -2, 0, 3, 0, -1, 0, 3, 0, -2, 0, 3, 0,
				-1, 0, 3, 0, -2, 0, 3, 0, -1, 0, 3, 0, -2, 0, 3, 0, -1, 0, 3, 0, -2, -2, 0, 0 };
		track0Map = new byte[] { 0, 7, 0, 3, 1, 0, 5, 0, 8, 0, 12, 0, 15, 0, 19, 1, 19, 4, 19, 8,
				19, 12, 18, 16, 20, 19, 22, 22, 22, 25, 18, 26, 14, 26, 10, 26, 6, 26, 2, 26, 1,
				22, 1, 19, 1, 15, 0, 11 };
		track1Map = new byte[] { 0, 13, 1, 9, 1, 4, 4, 2, 9, 1, 13, 1, 17, 0, 21, 0, 24, 2, 25,
				5, 25, 8, 25, 12, 22, 13, 19, 13, 15, 13, 12, 14, 12, 18, 13, 21, 13, 25, 10, 26,
				6, 26, 2, 25, 0, 22, 0, 18 };
		track2Map = new byte[] { 0, 12, 0, 9, 1, 6, 4, 4, 6, 1, 10, 0, 13, 0, 16, 0, 19, 2, 21, 5,
				24, 7, 24, 11, 25, 14, 24, 17, 23, 20, 21, 23, 18, 25, 15, 25, 12, 26, 9, 25, 5,
				24, 2, 22, 1, 19, 0, 16 };
		track3Map = new byte[] { 0, 7, 0, 3, 2, 0, 5, 0, 9, 0, 13, 0, 16, 0, 20, 1, 20, 5, 20, 8,
				20, 12, 20, 16, 21, 19, 23, 22, 22, 26, 18, 26, 14, 26, 10, 26, 6, 26, 2, 26, 1,
				22, 1, 18, 1, 14, 0, 11 };
		track4Map = new byte[] { 0, 13, 1, 8, 1, 3, 5, 2, 10, 1, 14, 1, 19, 0, 23, 0, 27, 0, 28,
				4, 28, 8, 28, 12, 25, 13, 21, 13, 17, 13, 14, 14, 14, 18, 15, 22, 15, 25, 11, 26,
				7, 26, 3, 25, 0, 22, 0, 17 };
		track5Map = new byte[] { 0, 11, 0, 8, 1, 5, 4, 3, 6, 0, 9, 0, 13, 0, 16, 0, 18, 3, 21, 5,
				23, 8, 23, 12, 24, 15, 23, 18, 21, 21, 20, 24, 16, 25, 13, 26, 10, 26, 7, 25, 3,
				24, 2, 21, 0, 18, 0, 15 };
		track6Map = new byte[] { 0, 6, 0, 2, 2, 0, 6, 0, 10, 0, 13, 0, 17, 0, 21, 1, 21, 5, 21,
				9, 21, 12, 20, 16, 22, 20, 24, 23, 22, 26, 18, 26, 14, 26, 10, 26, 6, 26, 2, 26, 1,
				22, 1, 18, 0, 14, 0, 10 };
		track7Map = new byte[] { 0, 13, 0, 8, 2, 3, 6, 2, 11, 2, 15, 1, 20, 1, 25, 0, 29, 0, 30,
				4, 30, 8, 30, 11, 28, 14, 23, 13, 19, 12, 15, 13, 15, 17, 15, 20, 15, 24, 12, 26,
				8, 25, 4, 25, 0, 23, 0, 18 };
		track8Map = new byte[] { 2, 9, 2, 6, 3, 4, 6, 2, 8, 0, 11, 1, 14, 1, 17, 3, 19, 6, 21, 8, 21,
				12, 22, 16, 20, 19, 19, 22, 16, 24, 13, 25, 10, 26, 7, 25, 4, 25, 2, 22, 0, 20, 0,
				17, 2, 15, 2, 12 };
		track9Map = new byte[] { 0, 6, 0, 2, 3, 0, 7, 0, 10, 0, 14, 0, 18, 0, 22, 1, 22, 5, 22,
				9, 21, 13, 21, 17, 22, 20, 25, 23, 22, 26, 18, 26, 14, 26, 10, 26, 6, 26, 2, 26, 1,
				22, 1, 18, 0, 14, 0, 10 };
		track10Map = new byte[] { 0, 13, 0, 8, 2, 3, 7, 3, 12, 2, 16, 2, 21, 1, 26, 0, 31, 0, 32,
				3, 33, 8, 33, 12, 30, 14, 26, 13, 21, 13, 17, 13, 17, 17, 17, 21, 17, 25, 13, 26,
				9, 25, 4, 25, 0, 23, 0, 18 };
		track11Map = new byte[] { 1, 9, 1, 6, 3, 4, 6, 2, 8, 0, 11, 0, 15, 0, 18, 2, 20, 5, 22, 7,
				22, 11, 24, 14, 22, 18, 21, 21, 19, 24, 16, 25, 13, 26, 10, 25, 6, 25, 4, 24, 2,
				21, 0, 19, 1, 16, 1, 13 };
		track12Map = new byte[] { 0, 6, 0, 2, 3, 0, 7, 0, 11, 0, 15, 0, 19, 0, 22, 1, 22, 5, 22,
				9, 22, 13, 22, 17, 23, 21, 25, 24, 22, 26, 18, 26, 14, 26, 10, 26, 6, 26, 2, 26, 1,
				22, 1, 18, 0, 14, 0, 10 };
		track13Map = new byte[] { 0, 14, 0, 8, 3, 4, 7, 3, 12, 2, 17, 2, 22, 1, 27, 1, 32, 0, 34,
				3, 34, 7, 34, 11, 32, 14, 27, 13, 23, 13, 18, 12, 17, 16, 17, 20, 17, 24, 15, 26,
				10, 25, 6, 25, 1, 24, 0, 19 };
		track14Map = new byte[] { 5, 8, 5, 5, 6, 3, 9, 1, 11, 0, 14, 1, 17, 2, 19, 5, 22, 8, 22,
				12, 23, 15, 21, 19, 20, 23, 16, 24, 13, 26, 10, 26, 6, 26, 3, 25, 2, 22, 0, 20, 1,
				17, 2, 15, 4, 13, 5, 11 };
		track15Map = new byte[] { 0, 5, 0, 1, 3, 0, 7, 0, 11, 0, 15, 0, 19, 0, 23, 1, 23, 5, 23, 9,
				23, 13, 23, 17, 24, 21, 26, 24, 23, 26, 18, 26, 14, 26, 10, 26, 6, 26, 1, 26, 1,
				22, 0, 18, 0, 14, 0, 9 };
		track16Map = new byte[] { 0, 13, 0, 7, 3, 4, 8, 3, 14, 2, 19, 2, 24, 1, 29, 1, 34, 0, 37,
				3, 37, 7, 37, 11, 35, 14, 30, 13, 25, 13, 20, 12, 19, 16, 19, 20, 19, 24, 16, 26,
				11, 25, 6, 25, 1, 24, 0, 19 };
		track17Map = new byte[] { 6, 7, 5, 5, 7, 3, 9, 1, 12, 0, 15, 1, 18, 2, 19, 5, 22, 8, 21,
				12, 22, 16, 20, 19, 19, 23, 15, 24, 12, 26, 8, 25, 5, 25, 2, 24, 1, 21, 0, 19, 1,
				16, 2, 14, 5, 13, 5, 10 };
		segmentLengths = new short[][] { track0Lengths, track1Lengths, track2Lengths, track3Lengths,
				track4Lengths, track5Lengths, track6Lengths, track7Lengths, track8Lengths, track9Lengths,
				track10Lengths, track11Lengths, track12Lengths, track13Lengths, track14Lengths, track15Lengths,
				track16Lengths, track17Lengths };
		segmentCurves = new short[][] { track0Curves, track1Curves, track2Curves, track3Curves,
				track4Curves, track5Curves, track6Curves, track7Curves, track8Curves, track9Curves,
				track10Curves, track11Curves, track12Curves, track13Curves, track14Curves, track15Curves,
				track16Curves, track17Curves };
		trackMaps = new byte[][] { track0Map, track1Map, track2Map, track3Map, track4Map,
				track5Map, track6Map, track7Map, track8Map, track9Map, track10Map, track11Map,
				track12Map, track13Map, track14Map, track15Map, track16Map, track17Map };
		// Each entry is 2, 3 or 4, the totals for which drawRace has a digit tile.
		trackLaps = new byte[] { 3, 2, 2, 2, 3, 2, 3, 4, 3, 4, 2, 3, 2, 3, 4, 3, 4, 2 };
		trackScenery = new byte[] { 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1 };
		// Lengths are kept as shorts, so the total of any track must fit in a short.
		levelLengths = new short[18];
		trackLengthTexts = new String[18];
		// The sums are taken once here so the track list, curve building and lap checks can all
		// use levelLengths without recounting.
		for (int track = 0; track < 18; track++) {
			for (int index = 0; index < segmentLengths[track].length; index++) {
				levelLengths[track] += segmentLengths[track][index];
			}
			trackLengthTexts[track] = String.valueOf(levelLengths[track]);
		}
	}

  /**
   * Builds the name tables, loads the menu images while screenState is still -1 so the splash logo
   * is loaded too, then selects state 7, whose frames run loadAssets until the menu opens.
   */
  public GameCanvas()
  {
    trackNames = new String[] {
      labels[37], labels[38], labels[39], labels[40], labels[41], labels[42],
      labels[43], labels[44], labels[45], labels[46], labels[47], labels[48], labels[49], labels[50], labels[51], labels[52], labels[53], labels[54] };
    opponentNames = new String[] { labels[31], labels[36], labels[33], labels[35], labels[34], labels[32] };
    loadMenuImages();
    screenState = 7;
    // The frame thread starts before SoundPlayer gets the canvas reference, so the first frames
    // can run before that assignment.
    new Thread(this).start();
    SoundPlayer.getInstance().canvas = this;
  }
  /**
   * Creates the canvas on the first call; every later call returns the same object.
   */
  public static GameCanvas getInstance()
  {
    if (instance == null) {
      instance = new GameCanvas();
    }
    return instance;
  }
  /**
   * startOnLastTrack picks the starting level: 17, which is the last of the 18 tracks, or 0.
   */
  private static final void resetState() {
    if (startOnLastTrack) {
      level = 17;
    } else {
      level = 0;
    }
    // initState leaves points alone, so clearing them here is what makes this a fresh championship
    // rather than the next race.
    initState();
    playerPoints = 0;
    for (int idx = 0; idx < slotCount; idx++) {
      opponentPoints[idx] = 0;
    }
  }
  /**
   * The fixed indices below require carXOffset and carPositions to hold at least 6 entries,
   * counters at least 20, and startLights at least 3. The loops also assume every per-slot array
   * has slotCount entries.
   */
  private static final void initState() {
    // The stripe starts on the farthest of the fifteen bars it cycles through.
    stripeBar = 14;
    stripeBar2 = 7;
    barsLastPosition = 0;
    racePhase = 1;
    playerPosition = 0;
    leanSide = 0;
    leanFrame = 0;
    roadShift = 15;
    steerInput = 0;
    lastPosition = 0;
    playerSpeed = 0;
    throttle = 0;
    frac = 0;
    playerLap = 0;
    for (int idx = 0; idx < 20; idx++) {
      counters[idx] = 0;
    }
    for (int idx = 0; idx < slotCount; idx++) {
      carLaps[idx] = 0;
      carFrames[idx] = 0;
      carSpeeds[idx] = 0;
      carStepFractions[idx] = 0;
      carThrottles[idx] = 0;
      carAtEdge[idx] = 0;
      carXBase[idx] = 0;
      coinCounts[idx] = 0;
      carSteer[idx] = 0;
      finishTimes[idx] = 0;
    }
    // Starting grid: two rows of three cars at distances 8, 30 and 45, with offsets 90, 80 and 80
    // on one side and 30, 20 and 20 on the other.
    carXOffset[0] = 90;
    carXOffset[1] = 80;
    carXOffset[2] = 80;
    carXOffset[3] = 30;
    carXOffset[4] = 20;
    carXOffset[5] = 20;
    carPositions[0] = 8;
    carPositions[1] = 30;
    carPositions[2] = 45;
    carPositions[3] = 8;
    carPositions[4] = 30;
    carPositions[5] = 45;
    // Only the first three lights are cleared here; updateCountdown itself clears all five when
    // the race starts.
    for (int idx = 0; idx < 3; idx++) {
      startLights[idx] = 0;
    }
  }
  /**
   * Clears to black, resets the clip and font, and lets renderFrame draw the current state; the
   * Graphics is then kept in canvasGraphics for drawWayIcon.
   */
  public final void paint(Graphics graphics)
  {
    graphics.setColor(0);
    graphics.fillRect(0, 0, screenWidth, screenHeight);
 graphics.setClip(0, 0, screenWidth, screenHeight);
    graphics.setFont(font);
    renderFrame(graphics);
    canvasGraphics =  graphics;
  }

  /**
   * Fills a semi-transparent rectangle by drawing an ARGB buffer with alpha processing on. The
   * colour parameters come in the order red, blue, green, and green is placed in bits 8 to 15 of
   * each pixel.
   */
  private void drawTintedRect(Graphics graphics,int x, int y, int width, int height, int red, int blue,   int green)
  {
    if (pixelBuffer == null) {
      pixelBuffer = new int[width * height];
      // alpha 80 makes the fill semi-transparent
      int color = 80 << 24 | red << 16 | green << 8 | blue;
      for (int index = 0; index < (width * height); index++) {
        pixelBuffer[index] = color;
      }
    }
    graphics.drawRGB(pixelBuffer, 0, width,
                     x,
                     y,
                   width,
                   height,   true);
    // Dropping the buffer means the next call allocates one of its own size, so a larger rectangle
    // is never drawn from a smaller buffer.
    pixelBuffer = null;
  }

  /**
   * Splits text into lines that fit maxWidth in font, breaking at newlines as well. Each line
   * grows one character at a time while one more character still measures under maxWidth. A
   * newline right at the start of a chunk that follows a width-wrapped line is skipped so it does
   * not make an empty line. Null text gives an empty array.
   */
  private String[] wrapText(String text,int maxWidth)
  {
    Vector lines = new Vector();
    if (text != null) {
      int pendingBreak = 0;
      int textLength = text.length();
      int lineLength = 0;
      int start = 0;
      while (start < textLength) {
        // The do-while takes at least one character, so start always moves forward and the outer
        // loop ends.
        do {
          lineLength++;
        } while ( (lineLength + start < textLength)
               && (font.substringWidth(
               text, start, lineLength + 1) <
               maxWidth));
        // end is start + lineLength, or the end of the text if fewer characters remain.
        int end = (textLength - start > lineLength) ? start + lineLength
            : textLength;
        String line = text.substring(start, end);
        int newlineAt = line.indexOf('\n');
        if (newlineAt == -1) {
          pendingBreak = 1;
          lines.addElement(line);
        } else {
          // Moves end to just past the newline so the rest of the chunk starts the next line.
          // Worked example: start 0 and chunk "ab\ncd" give newlineAt 2 and end = 5 - 3 + 1 = 3.
          end = end - (line.length() - newlineAt) + 1;
          if ( (pendingBreak != 0) &&
              (newlineAt == 0)) {
            pendingBreak = 0;
          } else {
            pendingBreak = 0;
            lines.addElement(line.substring(0, newlineAt));
          }
        }
        start = end;
        lineLength = 0;
      }
    }
    String[] result = new String[lines.size()];
    lines.copyInto(result);
    return result;
  }

  /**
   * Draws each line centred and rowHeight apart, shifted up by scroll and clipped to rows rows
   * starting at top. The first line starts rows * rowHeight - 10 below top, so text begins near
   * the bottom of the window and scrolling lifts it into view.
   */
  private void drawTextLines(Graphics graphics,String[] lines, int rows, int top,int scroll)
  {
    graphics.setFont(font);
    int rowHeight = font.getHeight() + 2;
    graphics.setClip(0, top, screenWidth, rows * rowHeight);
    for (int index = 0; index < lines.length; index++) {
      graphics.drawString(lines[index],
          screenWidth / 2 -
          (font.stringWidth(lines[index]) / 2),
          (rows * rowHeight - 10) + top + (index * rowHeight) -
          scroll, 20);
    }
    // Restores the full-screen clip for whatever draws next.
    graphics.setClip(0, 0, screenWidth, screenHeight);
  }
  /**
   * Switches to the car screen (state 101) and makes this canvas the current display.
   */
  public final void showMenuScreen()
  {
   screenState = 101;
    Midlet.display.setCurrent(getInstance());
  }
  /**
   * Goes to the mode select, asks SoundPlayer to play "start", closes the dialog and shows this
   * canvas.
   */
  public final void startGame()
  {
    screenState = 6;
    SoundPlayer.play("start", 1);
    dialogVisible = false;
    Midlet.display.setCurrent(getInstance());
  }

  /**
   * Dispatches drawing on screenState. Under state 0, racePhase chooses the sub-screen, and
   * values other than 0, 1 and 3 draw nothing.
   */
  private void renderFrame(Graphics graphics)
  {
    System.out.println(
       "-------screenState:"+ screenState);
    switch ( screenState) {
      case 0:
        switch ( racePhase) {
          case 0:
            drawRace(graphics);
            // Racing frames reset countdownTicks so the next countdown starts from zero.
            countdownTicks = 0;
            return;
          case 1:
            drawCountdown(graphics);
            return;
          case 3:
            drawFinish(graphics);
            return;
        }
        break;

      case 1:
        drawMainMenu(graphics);
        break;
      case 2:
        drawResults(graphics);
        break;
      case 3:
        drawSettings(graphics);
        break;
      case 4:
        drawHelp(graphics);
        break;
      case 5:
        drawTrackSelect(graphics);
        break;
      case 6:
        drawModeSelect(graphics);
        break;
      // States 7 and 13 both run loadAssets, which moves from the wait through the logo to the
      // menu by elapsed time.
      case 7:
        loadAssets();
        break;
      case 8:
        drawAbout(graphics);
        break;
      case 9:
        updateLoading(graphics);
        break;
      case 10:
        drawNameEntry(graphics);
        break;
      case 11:
        drawStandings(graphics);
        break;
      case 12:
        drawRank(graphics);
        break;
      case 13:
        loadAssets();
        drawLogo(graphics);

        break;
      // First-run pages: the page image, then bone 0 drawn over it and advanced.
      case 100:

        graphics.drawImage(firstRunImages[firstRunPage], 0, 0, Graphics.TOP | Graphics.LEFT);


        bones[0].draw(graphics,0,0,0,0,screenWidth,screenHeight);

       bones[0].update();

        break;
      // Car screen: backdrop, the chosen car centred, bone 3, the chosen car's bone from the group
      // at 4, and its drive-in bone from the group at 21.
      case 101:

        graphics.drawImage(carImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(carImages[carIndex], screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
        bones[3].draw(graphics,0,0,0,0,screenWidth,screenHeight);

       bones[3].update();

        bones[4 + (carIndex - 1)].draw(graphics,0,0,0,0,screenWidth,screenHeight);

       bones[4 + (carIndex - 1)].update();

        // carX stops growing once it reaches screenWidth, e.g. 0, 5, 10 and so on up to 240.
        if (carX < screenWidth) {
          carX += 5;
          System.out.println("-------car_x:" + carX);
        }

        bones[21 + (carIndex - 1)].draw(graphics,0,0,130,0,carX,screenHeight);
        bones[21 + (carIndex - 1)].update();
        if (dialogVisible) {
          graphics.setClip(0, 0, screenWidth, screenHeight);
          // The tinted box covers the middle third of the screen starting 30 pixels below the
          // first third; at 320 high that is y 136 to 242.
          drawTintedRect(graphics, 0, (screenHeight / 3) + 30, screenWidth,
                         (screenHeight / 3), 255, 255, 255);
          if (upHeld) {
            dialogScroll -= 6;
          }
          if (downHeld) {
            dialogScroll += 5;
          }
          // Scrolling past the full height of the text, or above its top, jumps back to the first
          // line.
          if (dialogScroll > ( (font.getHeight() + 2)   * dialogLines.length)) {
            dialogScroll = 0;
          } else if (dialogScroll < 0) {
            dialogScroll = 0;
          }
          graphics.setColor(255, 255, 255);
          drawTextLines(graphics, dialogLines, 3,
                        (screenHeight / 3) + 35,
                        dialogScroll);
          // Both labels sit on the box's lower edge area, at y = 106+106+30-5 = 237.
          graphics.drawString("\u0411\u044b\u0442\u044c ", 5,
              ( (screenHeight / 3) +
               (screenHeight / 3) + 30) - 5,
                Graphics.BOTTOM | Graphics.LEFT);
          graphics.drawString("\u041d\u0435\u0442 ", screenWidth - 5,
              ( (screenHeight / 3) +
               (screenHeight /   3) + 30) - 5,   Graphics.BOTTOM | Graphics.RIGHT);
        }
      break;
    }
  }
  /**
   * Draws a black 20-pixel strip at y 300 with labels[7] at its left, under the race view.
   */
  private static void drawStatusBar(Graphics graphics)
  {
    graphics.setClip(0, 0, screenWidth, screenHeight);
    graphics.setColor(0);
    graphics.fillRect(0,
                     300,
                    screenWidth,
                      20);
    graphics.setColor(0xffffff);
    graphics.setFont(smallFont);
    graphics.drawString(labels[7], 2,
                       301, 0);
  }

  /**
   * Moves shownMenuItem one step toward menuItem. Each step plays a transition animation, and the
   * index changes only after that animation has looped twice. The loop count is then reset so the
   * animation can be reused. While the two indices are equal, an idle animation plays instead.
   * Case 0 can only step up and case 5 can only step down.
   */
  private void drawMainMenu(Graphics graphics)
  {
  // Set on every draw so the menu keys know where to stop or wrap.
  lastMenuItem = 5;
    graphics.drawImage(gameLogoImage, 0, 0, 0);
    switch (shownMenuItem) {
      case 0:
        System.out.println("---------menuItem:" + menuItem);
        if (menuItem == shownMenuItem) {
          // Every menu animation is drawn at x 25, 70 pixels above the bottom, with the full
          // screen as its area.
          bones[1].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[1].update();
        } else if (menuItem > shownMenuItem) {
          bones[2].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[2].update();
          if (bones[2].actor.getLoopCount() >= 2) {
            shownMenuItem++;
            bones[2].actor.setLoopCount(0);
          }
        }

        break;
      case 1:
        if (menuItem == shownMenuItem) {
          bones[7].draw(graphics, 25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[7].update();
        } else if (menuItem > shownMenuItem) {
          bones[8].draw(graphics, 25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[8].update();
          if (bones[8].actor.getLoopCount() >= 2) {
            shownMenuItem++;
            bones[8].actor.setLoopCount(0);
          }
        }
        // This is a separate test rather than an else, so one frame can handle either direction;
        // after an upward step in the same frame the indexes are equal and this does not fire.
        if (menuItem < shownMenuItem) {
          bones[9].draw(graphics, 25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[9].update();
          if (bones[9].actor.getLoopCount() >= 2) {
            shownMenuItem--;
            bones[9].actor.setLoopCount(0);
          }
        }
        break;
      case 2:
        if (menuItem == shownMenuItem) {
          bones[10].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[10].update();
        } else if (menuItem > shownMenuItem) {
          bones[11].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[11].update();
          if (bones[11].actor.getLoopCount() >= 2) {
            shownMenuItem++;
            bones[11].actor.setLoopCount(0);
          }
        }
        if (menuItem < shownMenuItem) {
          bones[12].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[12].update();
          if (bones[12].actor.getLoopCount() >= 2) {
            shownMenuItem--;
            bones[12].actor.setLoopCount(0);
          }
        }

        break;
      case 3:
        if (menuItem == shownMenuItem) {
          bones[13].draw(graphics,25, screenHeight - 70   ,0,0,screenWidth,screenHeight);
          bones[13].update();
        } else if (menuItem > shownMenuItem) {
          bones[14].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[14].update();
          if (bones[14].actor.getLoopCount() >= 2) {
            shownMenuItem++;
            bones[14].actor.setLoopCount(0);
          }
        }
        if (menuItem < shownMenuItem) {
          bones[15].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[15].update();
          if (bones[15].actor.getLoopCount() >= 2) {
            shownMenuItem--;
            bones[15].actor.setLoopCount(0);
          }
        }
        break;
      case 4:
        if (menuItem == shownMenuItem) {
          bones[16].draw(graphics, 25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[16].update();
        } else if (menuItem > shownMenuItem) {
          bones[17].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[17].update();
          if (bones[17].actor.getLoopCount() >= 2) {
            shownMenuItem++;
            bones[17].actor.setLoopCount(0);
          }
        }
        if (menuItem < shownMenuItem) {
          bones[18].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[18].update();
          if (bones[18].actor.getLoopCount() >= 2) {
            shownMenuItem--;
            bones[18].actor.setLoopCount(0);
          }
        }

        break;
      case 5:
        if (menuItem == shownMenuItem) {
          bones[19].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[19].update();
        } else if (menuItem < shownMenuItem) {
          bones[20].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[20].update();
          if (bones[20].actor.getLoopCount() >= 2) {
            shownMenuItem--;
            bones[20].actor.setLoopCount(0);
          }
        }
        break;
    }
  }

  /**
   * settingsRow 0 or 1 selects which row is highlighted and where the arrow is drawn: y=60 for 0,
   * otherwise y=100.
   */
  private static void drawSettings(Graphics graphics)
  {
    graphics.drawImage(backgroundImage, 0, 0, 0);

  drawTitleText(labels[3], graphics);
  drawRightHint(labels[7], graphics);
    drawLeftHint(labels[8], graphics);
    graphics.setFont(largeBoldFont);
    if (settingsRow == 0) {
      graphics.setColor( 0xf6ff62);
    } else {
      graphics.setColor(0xffffff);
    }
    graphics.drawString(labels[9] + " ", 15, 60, 0);
    if (settingsRow ==  1) {
      graphics.setColor( 0xf6ff62);
    } else {
      graphics.setColor(0xffffff);
    }
    graphics.setColor(0xffffff);
    // mapOn picks labels[11] or labels[12] in angle brackets as the value shown on the map row.
    if (mapOn) {
      graphics.drawString("<" + labels[11] + ">", 120, 60, 0);
    } else {
      graphics.drawString("<" + labels[12] + ">", 120, 60, 0);
    }

    if (settingsRow == 0) {
      drawImageAt(graphics,pointerImage,235 -  pointerImage.getWidth(), 60, 0);
    } else {
      drawImageAt(graphics, pointerImage,
                   235 -  pointerImage.getWidth(),
                          100, 0);
    }

  }

  /**
   * Highlights the selected mode row and puts arrows on both sides of it.
   */
  private static void drawModeSelect(Graphics graphics)
  {
    graphics.drawImage(backgroundImage, 0, 0, 0);

    drawTitleText(labels[13], graphics);
    drawRightHint(labels[14], graphics);
    drawLeftHint( labels[15], graphics);
   graphics.setFont(largeBoldFont);
    if (gameMode == 0) {
      graphics.setColor(0xf6ff62);
    } else {
      graphics.setColor(0xffffff);
    }
    // Both rows are centred at x 120; gameMode 0 is the upper row at y 60 and 1 the lower one at y
    // 100.
    graphics.drawString(labels[16], 120, 60, Graphics.TOP | Graphics.HCENTER);
    if (gameMode == 1) {
      graphics.setColor( 0xf6ff62);
    } else {
      graphics.setColor(0xffffff);
    }
    graphics.drawString(labels[17], 120, 100, Graphics.TOP | Graphics.HCENTER);

    if (gameMode == 0) {
      drawImageAt(graphics,pointerImage,235 -  pointerImage.getWidth(), 60, 0);
      drawImageAt(graphics,pointerImage,5, 60, 0);

    } else {
      drawImageAt(graphics,pointerImage,235 -  pointerImage.getWidth(), 100, 0);
      drawImageAt(graphics,pointerImage,5, 100, 0);
    }

  }
  /**
   * Shows the current level's name, length and laps, draws its outline as single pixels, and draws
   * the two small arrows around x 120.
   */
  private static void drawTrackSelect(Graphics graphics)
  {
    graphics.drawImage(backgroundImage, 0, 0, 0);

  drawTitleText(labels[18], graphics);
  drawRightHint(labels[14], graphics);
  drawLeftHint( labels[15], graphics);
  graphics.setFont(defaultBoldFont);

  // level indexes trackNames, trackLengthTexts, trackLaps and trackMaps, so it has to be valid for
  // all four.
  graphics.drawString(labels[18] + ":    " + trackNames[level], 72, 80, 0);
  graphics.drawString(labels[19] + ":    " + trackLengthTexts[level], 72, 115,
                                   0);
  graphics.drawString(labels[20] + ":    " + trackLaps[level], 72, 140,
                                   0);

// trackMaps[level] holds (dx, dy) pairs, so its length must be even. Each pair is plotted as one
// pixel relative to (110, 50).
for (int index = 0;
       index < trackMaps[level].length; index += 2) {
      graphics.fillRect(110 + trackMaps[level][index],
                       50 +
                      trackMaps[level][index + 1],
                        1, 1);
}

    drawSprite(graphics,arrowsSmallImage, smallArrowRects[0], 120 + leftArrowShift, 53, 1);
    drawSprite(graphics,arrowsSmallImage, smallArrowRects[1], 120 +
                                    rightArrowShift, 53, 1);

    // Setting the shifts after drawing lets a key press add 5 for one frame: 30 becomes 35 for
    // that frame, then returns to 30.
    rightArrowShift = 30;
leftArrowShift =  -30;
  }
  /**
   * Shows labels[55] followed by the player's 1-based row, e.g. insertIndex 2 shows 3.
   */
  private static void drawRank(Graphics graphics)
  {
    graphics.drawImage(backgroundImage, 0, 0, 0);
    drawTitleText(labels[16], graphics);
  drawRightHint(labels[7], graphics);

    graphics.setFont(defaultBoldFont);

    graphics.drawString(labels[55] + (insertIndex +
                                        1), 88, 80, 
                        Graphics.TOP | Graphics.HCENTER);

  }
  /**
   * On the first call this only sets loadingShown, so the loading text is painted once before any
   * slow work starts. Loading then runs on the following frames. loadStep chooses which part is
   * loaded.
   */
  private void updateLoading(Graphics graphics){
    graphics.setClip(0, 0, screenWidth, screenHeight);
    graphics.setColor( 0);
    graphics.fillRect(0, 0, screenWidth, screenHeight);
    graphics.setColor(  0xffffff);
    graphics.drawString(labels[21] + "...", 120, 120, Graphics.TOP | Graphics.HCENTER);
    if (loadingShown) {
      switch (loadStep) {
        case 0:
          loadMenuImages();
          try {
            byte[] bytes;
            // Rebuilds the menu animations the same way loadAssets does, so returning to the menu
            // from a race has them again.
            menuIcons =  new Image[ArchiveReader.getEntryCount("/model/che.bin")];
           bones = new Bone[24];
            actors = new Actor[24];
            for (int idx = 0; idx < menuIcons.length; idx++) {
              bytes = ArchiveReader.readEntry("/model/che.bin", idx);
              menuIcons[idx] = Image.createImage(bytes, 0, bytes.length);
            }
            for (int idx = 0; idx < bones.length; idx++) {
              animData = AnimData.load("/model/che.ant");
              // AnimData entries 0..23 must exist to match the 24 sprites.
              bones[idx] = new Bone(animData.frames[idx], 0, 0);
              bones[idx].skin = menuIcons;
              actors[idx] = bones[idx].actor;
              actors[idx].owner = this;
            }
          } catch (Exception ex) {}
          // The pause overlay leaves paused set when it sends the player here, so it is cleared
          // before anything else runs.
          paused = false;

          break;
        case 1:
          loadRaceImages();
          break;
      }

      // Both steps reset the race state and save the settings before the screen switches.
      initState();
      saveSettings();
      // When imagesLoaded is set, the screen switches to the state stored in screenAfterLoading and
      // loadingShown is cleared. This means the next time this state is entered, it once again
      // shows a single text-only frame before loading.
      if (imagesLoaded) {
        screenState = screenAfterLoading;
        loadingShown = false;
      }
      return;
    }
    loadingShown = true;
  }
  /**
   * Draws labels 22 to 26 centred at x 120, 20 pixels apart from y 60.
   */
  private static void drawAbout(Graphics graphics)
  {
    drawImageAt(graphics, backgroundImage, 0, 0, 0);

    drawTitleText(labels[5], graphics);
    drawRightHint(labels[7], graphics);

    graphics.setFont(smallFont);
    graphics.setClip(0, 0, screenWidth, screenHeight);
    graphics.drawString( labels[22], 120, 60, Graphics.TOP | Graphics.HCENTER);
    graphics.drawString( labels[23], 120, 80, Graphics.TOP | Graphics.HCENTER);
    graphics.drawString( labels[24], 120, 100, Graphics.TOP | Graphics.HCENTER);
    graphics.drawString(labels[25], 120, 120, Graphics.TOP | Graphics.HCENTER);
    graphics.drawString( labels[26], 120, 140, Graphics.TOP | Graphics.HCENTER);

  }


  /**
   * Time-driven start-up: state 7 waits for 1500 ms, then state 13 shows the game logo and loads
   * saved settings, and after 3000 ms in all the menu animations are built and state 1 opens.
   */
  private void loadAssets() {
    if (logoStartTime == 0L) {
      logoStartTime = System.currentTimeMillis();
    }
    // logoStartTime was just seeded on the first call, so this branch waits at least 1500 ms. It runs
    // once, because logoScreenImage is then set to gameLogoImage and the second condition fails.
    if ((System.currentTimeMillis() - logoStartTime) > 1500 && logoScreenImage != gameLogoImage) {
      screenState = 13;
      logoScreenImage = gameLogoImage;
      if (hasRecordStore("set")) {
        // Putting the saved name into nameBuffer means name entry opens with the previous text.
        loadSettings();
        nameBuffer.append(playerName);
      }
    }
    
    // After another 1500 ms of the logo, this block loads the menu animations and opens the menu.
    if ((System.currentTimeMillis() - logoStartTime) > 3000) {
      screenState = 1;
      // The logos are released once the menu opens.
      logoScreenImage = null;
      logoImage = null;
      try {
        menuIcons = new Image[ArchiveReader.getEntryCount("/model/che.bin")];
        bones = new Bone[24];
        actors = new Actor[24];
        for (int i = 0; i < menuIcons.length; i++) {
          byte[] bytes = ArchiveReader.readEntry("/model/che.bin", i);
          menuIcons[i] = Image.createImage(bytes, 0, bytes.length);
        }
        for (int i = 0; i < bones.length; i++) {
          animData = AnimData.load("/model/che.ant");
          bones[i] = new Bone(animData.frames[i], 0, 0);
          bones[i].skin = menuIcons;
          actors[i] = bones[i].actor;
          actors[i].owner = this;
        }
      } catch (Exception e) {

      }
    }
  }

  /**
   * Draws the logo image only while one is set.
   */
  private static void drawLogo(Graphics g) {
    if (logoScreenImage != null) {
      drawImageAt(g, logoScreenImage, 0, 0, 0);
    }
  }

  /**
   * Each check pre-increments countdownTicks, so one call advances it by six. With the 30-step
   * thresholds, each of the five slots turns on roughly five calls after the previous one.
   */
  private static final void updateCountdown() {
    // Worked example: after 6 calls countdownTicks is 36, so only light 0 is on; the sixth
    // increment of call 31 reaches 186, passing 180 and starting the race.
    if ((++countdownTicks) > 30) {
      startLights[0] = 1;
    }
    if ((++countdownTicks) > 60) {
      startLights[1] = 1;
    }
    if ((++countdownTicks) > 90) {
      startLights[2] = 1;
    }
    if ((++countdownTicks) > 120) {
      startLights[3] = 1;
    }
    if ((++countdownTicks) > 150) {
      startLights[4] = 1;
    }
    randomRange(500, 2000);
    // This is the sixth increment in one call. Once countdownTicks passes 180, all five slots are
    // cleared and raceStarted is set. Nothing in this method resets countdownTicks, so later calls
    // keep taking this branch.
    if ((++countdownTicks) > 180) {
      startLights[0] = 0;
      startLights[1] = 0;
      startLights[2] = 0;
      startLights[3] = 0;
      startLights[4] = 0;
      racePhase = 0;
      startTime = System.currentTimeMillis();
      raceStarted = true;
    }
  }

  /**
   * Countdown frame: draws the road and cars and runs updateOpponents, but not updatePlayer.
   * carThrottles are only chosen while racing and start at 0, so opponents also keep their grid
   * places.
   */
  private static final void drawCountdown(Graphics g) {
    drawBackground(g);
    drawRoad(g);
    updateOpponents();
    drawOpponentsAhead(g);
    drawPlayerCar(g);
    drawDashboard(g);
    updateScenery();
    drawScenery(g);
    updateCountdown();
    drawLights(g);
    // labels[56] and the track name appear once the first light is on.
    if (startLights[0] == 1) {
      g.setColor(255, 0, 0);
      g.setFont(defaultBoldFont);
      g.setClip(0, 0, screenWidth, screenHeight);
      g.drawString(labels[56] + trackNames[level], 88, 10, 17);
    }
  }

  /**
   * The five slots are drawn symmetrically around x = 120, spaced a quarter of the image width
   * apart. For example, with a width of 40, the x positions are 70, 80, 110, 130 and 150, in the
   * draw order 1, 2, 3, 0, 4. Each slot value of 0 or 1 picks a frame from lightRects.
   */
  private static final void drawLights(Graphics g) {
    drawSprite(g, lightsImage, lightRects[startLights[1]], 120 - (lightsImage.getWidth() >> 1) - (lightsImage.getWidth() >> 2), 100, 0);
    drawSprite(g, lightsImage, lightRects[startLights[2]], 120 - (lightsImage.getWidth() >> 2), 100, 0);
    drawSprite(g, lightsImage, lightRects[startLights[3]], 120 + (lightsImage.getWidth() >> 2), 100, 0);
    drawSprite(g, lightsImage, lightRects[startLights[0]], 120 - lightsImage.getWidth() - (lightsImage.getWidth() >> 2), 100, 0);
    drawSprite(g, lightsImage, lightRects[startLights[4]], 120 + (lightsImage.getWidth() >> 2) + (lightsImage.getWidth() >> 1), 100, 0);
  }

  /**
   * Draws sky, grass and the scenery strip. The strip's x follows the farthest road bar, and a
   * second copy fills the gap on the side the first slid away from.
   */
  private static final void drawBackground(Graphics g) {
    // The farther the far road bar sits to the right, the farther left the strip moves.
    sceneryScroll = -roadX(14) + 20;
    // An offset of more than a full screen either way starts the strip again at 0, keeping the two
    // 240-wide copies over the view.
    if(sceneryScroll > screenWidth || sceneryScroll < -screenWidth) {
      sceneryScroll = 0;
    }
    g.setClip(0, 0, screenWidth, screenHeight);
    drawImageAt(g, skyImage, 0, -6, 0);

    drawImageAt(g, grassImage, 0, (screenHeight - 20) - grassImage.getHeight() - dashboardImage.getHeight(), 0);

    if (sceneryScroll == 0) {
      // y places the 40-pixel strip just above the grass, which sits above the dashboard and the
      // 20-pixel status strip.
      drawSprite(g, sceneryImage, sceneryRects[trackScenery[level]], 0, (screenHeight - 20) - grassImage.getHeight() - dashboardImage.getHeight() - sceneryRects[1][3], 0);
    } else if (sceneryScroll > 0) {
      drawSprite(g, sceneryImage, sceneryRects[trackScenery[level]], sceneryScroll, (screenHeight - 20) - grassImage.getHeight() - dashboardImage.getHeight() - sceneryRects[1][3], 0);
      drawSprite(g, sceneryImage, sceneryRects[trackScenery[level]], sceneryScroll - sceneryRects[1][2], (screenHeight - 20) - grassImage.getHeight() - dashboardImage.getHeight() - sceneryRects[1][3], 0);
    } else {
      drawSprite(g, sceneryImage, sceneryRects[trackScenery[level]], sceneryScroll, (screenHeight - 20) - grassImage.getHeight() - dashboardImage.getHeight() - sceneryRects[1][3], 0);
      drawSprite(g, sceneryImage, sceneryRects[trackScenery[level]], sceneryScroll + sceneryRects[1][2], (screenHeight - 20) - grassImage.getHeight() - dashboardImage.getHeight() - sceneryRects[1][3], 0);
    }
  }

  /**
   * All simulation steps are skipped while paused is set. drawRace then keeps drawing the frozen
   * state under the overlay.
   */
  private static final void updateRace() {
    if (!paused) {
      // Order matters: positions move first, collisions then adjust positions and roadShiftStep,
      // and only then does applySteering add the step, so collision pushback decides this frame's
      // shift.
      updatePlayer();
      updateOpponents();
      updateScenery();
      resolveCollisions();
      moveCarsSideways();
      applySteering();
      sortIndices(0);
    }
  }

  /**
   * Updates, then draws back to front: backdrop, road, posts and houses, cars ahead, the player,
   * cars close behind, the dashboard, status strip, map and HUD.
   */
  private static final void drawRace(Graphics g) {
    updateRace();
    drawBackground(g);
    drawRoad(g);
    drawScenery(g);
    drawOpponentsAhead(g);
    drawPlayerCar(g);
    drawOpponentsBehind(g);
    drawDashboard(g);
    drawStatusBar(g);
    if (mapOn) {
      drawMap(g);
    }
    // When playerLap has reached trackLaps[level], the displayed index drops by one. This keeps
    // lapDigitRects[levelSlot] on the last valid entry instead of one past it.
    int levelSlot = playerLap;
    if (playerLap >= trackLaps[level]) {
      levelSlot--;
    }
    // During the first lap playerLap is 0 and tile 0 shows 1; each finished lap moves to the next
    // tile.
    drawSprite(g, digitsImage, lapDigitRects[levelSlot], 193, 10, 1);
    drawSprite(g, digitsImage, lapDigitRects[4], 205, 23, 1);
    // Values of trackLaps[level] other than 2, 3 or 4 draw no total digit.
    switch (trackLaps[level]) {
      case 2:
        drawSprite(g, digitsImage, lapDigitRects[5], 213, 23, 1);
        break;

      case 3:
        drawSprite(g, digitsImage, lapDigitRects[6], 213, 23, 1);
        break;

      case 4:
        drawSprite(g, digitsImage, lapDigitRects[7], 213, 23, 1);
        break;
    }
    // The place tile is picked by the number of cars ahead, followed by the slash tile and tile 6
    // for the total.
    drawSprite(g, digitsImage, positionDigitRects[countCarsAhead()], 15, 10, 1);
    drawSprite(g, digitsImage, positionDigitRects[7], 32, 10, 1);
    drawSprite(g, digitsImage, positionDigitRects[6], 49, 10, 1);
    drawTurnArrow(g);
    // The overlay has three entries, and pauseMenuItem 0 to 2 selects which one is highlighted in
    // yellow.
    if(paused) {
      g.setClip(0, 0, screenWidth, screenHeight);
      g.setColor(0xffffff);
      g.fillRect(67, 70, 113, 88);
      g.setColor(0);
      g.fillRect(69 , 72, 109, 84);
      g.setFont(defaultBoldFont);
      if (pauseMenuItem == 0) {
        g.setColor(0xffff00);
      } else {
        g.setColor(0xffffff);
      }
      g.drawString(labels[98], 77, 80, 0);
      if (pauseMenuItem == 1) {
        g.setColor(0xffff00);
      } else {
        g.setColor(0xffffff);
      }
      g.drawString(labels[99], 77, 105, 0);
      if (pauseMenuItem == 2) {
        g.setColor(0xffff00);
      } else {
        g.setColor(0xffffff);
      }
      g.drawString(labels[100], 77, 130, 0);

      g.setClip(0, 0, screenWidth, screenHeight);
      g.setColor(0);
      g.fillRect(0, 300, screenWidth, 20);
      g.setColor(0xffffff);
      g.setFont(smallFont);
      g.drawString(labels[101], 2, 301, 0);
    }
  }

  /**
   * Runs at the finish while racePhase is 3, so sortIndices orders slots by position from leader
   * down. Rows 0 to 5 get the opponents in that order, and row 6 is left for insertHighScore.
   */
  private static final void fillResults() {
    sortIndices(0);
    for (int i = 0; i < slotCount; i++) {
      try {
        // Only entries without a finish time get one. The leader gets elapsedTime plus 1 to 10
        // seconds. A follower gets the same if the entry ahead already has at least
        // trackLaps[level] laps. Otherwise it finishes 1 to 10 seconds after the entry ahead, so
        // times rise down the order.
        if (finishTimes[sortOrder[i]] <= 0L) {
          if (i == 0) {
            finishTimes[sortOrder[i]] = elapsedTime + randomRange(1000, 10000);
          } else if (carLaps[sortOrder[i - 1]] >= trackLaps[level]) {
            finishTimes[sortOrder[i]] = elapsedTime + randomRange(1000, 10000);
          } else {
            finishTimes[sortOrder[i]] = finishTimes[sortOrder[i - 1]] + randomRange(1000, 10000);
          }
        }
        // scoreCars keeps the slot of each row, which the points award later reads.
        scoreValues[i] = finishTimes[sortOrder[i]];
        scoreNames[i] = opponentNames[sortOrder[i]];
        scoreCars[i] = sortOrder[i];
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Shows the finish label for one second, then ranks the player's time and opens the results.
   */
  private final void drawFinish(Graphics g) {
    // After more than one second past finishedAt, the result is recorded and the screen
    // switches. Until then, the label is drawn each frame.
    if ((System.currentTimeMillis() - finishedAt) > 1000L) {
      // onGameOver sets insertIndex and rankedTime, and insertHighScore then places the player in
      // the table fillResults built.
      onGameOver(elapsedTime);
      insertHighScore(playerName);
      screenState = 2;
      // At level 17 or above, with a non-zero gameMode, the level is not advanced.
      if (level >= 17 && gameMode != 0) {
        return;
      }
      // The level moves on after each finish unless the test above stops it; in gameMode 0 it can
      // reach 18 after the last track, which the standings keys check.
      level++;
    } else {
      g.setFont(defaultBoldFont);
      g.setColor(0xffff00);
      g.setClip(0, 0, screenWidth, screenHeight);
      g.drawString(labels[58], 120, 50, 17);
    }
  }

  /**
   * Stacks the 20 bars upward from just above the dashboard, each shifted by roadX and edged with
   * corner images; off is the height already used, at most 75, which fits a byte.
   */
  private static final void drawRoad(Graphics g) {
    byte off = 0;
    g.setClip(0, 0, screenWidth, screenHeight);
    g.setColor(0x4e4e5e);
    // stripeBar and stripeBar2 both move back by the distance scrolled since the last frame. If
    // stripeBar leaves the range 0 to 14, it wraps to 14, so one highlighted bar cycles through
    // the first fifteen bars.
    stripeBar -= playerPosition - barsLastPosition;
    stripeBar2 -= playerPosition - barsLastPosition;

    if(stripeBar < 0 || stripeBar > 14) {
      stripeBar = 14;
    }

    for (int i = 0; i < 20; i++) {
      // Anchor 24 is TOP|RIGHT, so the left corner ends at the bar's left edge.
      drawImageAt(g, cornerLeftImage, roadX(i), (screenHeight - 20) - off - barHeights[i] - dashboardImage.getHeight(), 24);
      drawImageAt(g, cornerRightImage, roadX(i) + barWidths[i], (screenHeight - 20) - off - barHeights[i] - dashboardImage.getHeight(), 0);
      // barAtPosition(0) rounds -playerPosition down to an even number, so it matches bar 0 only
      // while playerPosition is 0, lighting the start line.
      if (barAtPosition(0) == i) {
        g.setColor(0xffffff);
      }
      if (stripeBar == i) {
        g.setColor(0x5e5e6e);
      }
      
      // The fill color is reset after each bar, so only the bar matching barAtPosition(0) and the
      // stripe bar are highlighted.
      g.fillRect(roadX(i), (screenHeight - 20) - off - barHeights[i] - dashboardImage.getHeight(), barWidths[i], barHeights[i]);
      g.setColor(0x4e4e5e);
      
      off += barHeights[i];
    }
    
    // Kept for the next frame's stripe movement.
    barsLastPosition = playerPosition;
  }

  private static void drawTurnArrow(Graphics g) {
    g.setClip(0, 0, screenWidth, screenHeight);
    // The lookahead reads the segments at playerPosition + 44 and + 45. It is skipped within 50
    // of the level length so those reads stay in bounds. The step between the two segments picks
    // the arrow: a negative step picks the turnArrowRects[1] set and a positive step the [0] set, and a
    // step of ±3 or ±4 shares the strongest frame. A step of 0 draws nothing.
    if (!((playerPosition + 50 > levelLengths[level]))) {
      int step = trackCurve[playerPosition + 45] - trackCurve[playerPosition + 44];
      switch (step) {
        case -2:
          drawSprite(g, turnArrowsImage, turnArrowRects[1][1], 120, 150, 17);
          break;
        case -1:
          drawSprite(g, turnArrowsImage, turnArrowRects[1][0], 120, 150, 17);
          break;
        case 1:
          drawSprite(g, turnArrowsImage, turnArrowRects[0][0], 120, 150, 17);
          break;
        case 2:
          drawSprite(g, turnArrowsImage, turnArrowRects[0][1], 120, 150, 17);
          break;
        case -4:
        case -3:
          drawSprite(g, turnArrowsImage, turnArrowRects[1][2], 120, 150, 17);
          break;
        case 3:
        case 4:
          drawSprite(g, turnArrowsImage, turnArrowRects[0][2], 120, 150, 17);
          break;
      }
    }
  }

  /**
   * Lists all seven rows with rank, name and formatted value, with a dotted line between name and
   * value; insertIndex's row is yellow.
   */
  private static void drawResults(Graphics g) {
    drawImageAt(g, backgroundImage, 0, 0, 0);
    drawTitleText(labels[30], g);
    // The hint follows gameMode, matching the right soft key, which leaves this screen only in
    // mode 1.
    if (gameMode == 1) {
      drawRightHint(labels[7], g);
    } else {
      drawLeftHint(labels[59], g);
    }

    g.setFont(bodyFont);

    int h = g.getFont().getHeight() + 3;
    
    for (int i = 0; i < MAX_HIGHSCORES; i++) {
      // Rows start at y 52 and are font height + 6 apart.
      int y = 32 + i * (h + 3) + 20;
      String s2 = formatTime(scoreValues[i]);
      String s = String.valueOf(scoreNames[i]);

      if (i == insertIndex) {
        g.setColor(0xe9f867);
      } else {
        g.setColor(0xffffff);
      }
      // The dotted line runs from 4 pixels after the name to 4 pixels before the value, which is
      // right-aligned at x 185.
      int j = 30 + bodyFont.stringWidth(s) + 4;
      int k = 185 - bodyFont.stringWidth(s2) - 4;

      g.drawString(String.valueOf(i + 1), 23, y, 24);
      g.drawString(s, 30, y, 0);
      g.drawString(s2,185, y, 24);
      g.setStrokeStyle(Graphics.DOTTED);
      g.drawLine(j, y + h - 4, k, y + h - 4);
    }


  }

  /**
   * Same table as the results without the dotted lines; values below 500 print as plain numbers
   * through formatTime, e.g. 16 points shows as 16.
   */
  private static void drawStandings(Graphics g) {
    drawImageAt(g, backgroundImage, 0, 0, 0);
    drawTitleText(labels[30], g);
    if (gameMode == 0) {
      drawLeftHint(labels[59], g);
    } else {
      drawLeftHint(labels[61], g);
    }
    drawRightHint(labels[7], g);

    g.setFont(bodyFont);

    int h = g.getFont().getHeight() + 3;

    for (int i = 0; i < MAX_HIGHSCORES; i++) {
      int y = 60 + i * (h + 3);
      String s2 = formatTime(scoreValues[i]);
      String s = String.valueOf(scoreNames[i]);

      if (i == insertIndex) {
        g.setColor(0xe9f867);
      } else {
        g.setColor(0xffffff);
      }

      g.drawString(String.valueOf(i + 1), 38, y, 24);
      g.drawString(s, 45, y, 0);
      g.drawString(s2, 200,y, 24);
      g.setStrokeStyle(Graphics.DOTTED);
    }
    
  }

  /**
   * Draws one of five help pages chosen by helpPage, with page hints at the top and bottom.
   */
  private static final void drawHelp(Graphics g) {
    int c = 0;
    g.setClip(0, 0, screenWidth, screenHeight);
    drawImageAt(g, backgroundImage, 0, 0, 0);
    drawTitleText(labels[4], g);
    drawRightHint(labels[7], g);

    // The upward hint shows on every page but the first, and the downward one on every page but the
    // last. helpPage is expected to stay within 0 to 4, since only those pages have content.
    if (helpPage > 0) {
      g.setClip(0, 0, screenWidth, screenHeight);
      g.setFont(bodyFont);
      g.setColor(0xffff00);
      g.drawString(labels[60], 120, 50, 17);
    }
    if (helpPage < 4) {
      g.setClip(0, 0, screenWidth, screenHeight);
      g.setFont(bodyFont);
      g.setColor(0xffff00);
      g.drawString(labels[61], 120, 290, 17);
    }
    g.setClip(0, 0, screenWidth, screenHeight);
    switch (helpPage) {
      case 0:
        g.setFont(defaultBoldFont);
        g.setColor(0xffffff);
        g.drawString(labels[62], 120, 70, 17);
        c = 70;
        int i = c + (g.getFont().getHeight() + 5);
        g.setFont(defaultBoldFont);
        g.drawString(labels[63] + "4", 120, i, 17);
        i += g.getFont().getHeight() + 1;
        // The digits printed follow the same isEmulator choice as KEY_RIGHT, KEY_SPEED and
        // KEY_SLOW, so the help text names the keys that keyAction maps.
        g.drawString(labels[64] + (isEmulator ? "7" : "6"), 120, i, 17);
        i += g.getFont().getHeight() + 1;
        g.drawString(labels[65] + (isEmulator ? "3" : "2"), 120, i, 17);
        i += g.getFont().getHeight() + 1;
        g.drawString(labels[66] + (isEmulator ? "6" : "8"), 120, i, 17);
        i += g.getFont().getHeight() + 1;
        g.drawString(labels[67], 120, i, 17);
        g.drawString(labels[77], 120, i, 17);
        i += g.getFont().getHeight() + 1;
        g.drawString(labels[78], 120, i, 17);
        i += g.getFont().getHeight() + 1;
        break;

      case 1:
        g.setFont(defaultBoldFont);
        g.setColor(0xffffff);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawString(labels[68], 120, 75, 17);
        c = 70;
        int j = c + (g.getFont().getHeight() + 5);
        g.setFont(defaultBoldFont);
        g.drawString(labels[69], 120, j, 17);
        j += g.getFont().getHeight() + 1;
        g.drawString(labels[70], 120, j, 17);
        j += g.getFont().getHeight() + 1;
        g.drawString(labels[71], 120, j, 17);
        j += g.getFont().getHeight() + 1;
        g.drawString(labels[72], 120, j, 17);
        j += g.getFont().getHeight() + 1;
        g.drawString(labels[73], 120, j, 17);
        j += g.getFont().getHeight() + 1;
        g.drawString(labels[74], 120, j, 17);
        j += g.getFont().getHeight() + 1;
        break;

      case 2:
        g.setFont(defaultBoldFont);
        g.setColor(0xffffff);
        g.drawString(labels[75], 120, 75, 17);
        c = 70;
        int k = c + (g.getFont().getHeight() + 5);
        g.setFont(defaultBoldFont);
        g.drawString(labels[76], 120, k, 17);
        k += g.getFont().getHeight() + 5;

        g.setFont(defaultBoldFont);
        g.setColor(0xffffff);
        g.drawString(labels[79], 120, k + 5, 17);

        k += g.getFont().getHeight() + 5;
        g.drawString(labels[80], 120, k, 17);
        k += g.getFont().getHeight() + 5;

        g.drawString(labels[81], 120, k, 17);

        break;

      case 3:
        g.setFont(defaultBoldFont);
        g.setColor(0xffffff);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawString(labels[88], 120, 90, 17);
        c = 70;
        c += g.getFont().getHeight() + 1;
        g.drawString(labels[89], 120, c + 20, 17);
        c += g.getFont().getHeight() + 1;
        g.drawString(labels[102], 120, c + 20, 17);
        break;

      case 4:
        g.setFont(defaultBoldFont);
        g.setColor(0xffffff);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawString(labels[90], 120, 75, 17);
        c = 70;
        c += g.getFont().getHeight() + 5;
        g.drawString(labels[91], 120, c, 17);
        c += g.getFont().getHeight() + 1;
        g.drawString(labels[92], 120, c, 17);
        c += g.getFont().getHeight() + 1;
        g.drawString(labels[93], 120, c, 17);
        c += g.getFont().getHeight() + 1;
        g.drawString(labels[94], 120, c, 17);
        c += g.getFont().getHeight() + 1;
        g.drawString(labels[95], 120, c, 17);
        break;
    }
  }

    // Scrolls the roadside objects by the distance travelled since the last call.
    private static void updateScenery() {
        // A stored position ahead of the current one (after a lap wrap resets playerPosition to
        // 0) is pulled back so the scroll delta below is never negative.
        if (lastPosition > playerPosition) {
            lastPosition = playerPosition;
        }
        for (int index = 0; index < sceneryOffsets.length; index++) {
            // Posts come nearer by the distance travelled; at 46 or more one wraps back to 0, e.g.
            // 40 + 8 = 48 becomes 0, keeping each in 0..45.
            sceneryOffsets[index] = (byte) (sceneryOffsets[index] + (playerPosition - lastPosition));
            if (sceneryOffsets[index] >= 46) {
                sceneryOffsets[index] = 0;
            }
            if (playerPosition + 30 < levelLengths[level]) {
                // The first half of the posts goes 20 pixels left of the projected point; the
                // second half goes right of it by 20 plus the bar width less an amount that
                // shrinks as the post nears.
                if (index < sceneryOffsets.length >> 1) {
                    sceneryX[index] = projectScreenX(36 - sceneryOffsets[index]) - 20;
                } else {
                    sceneryX[index] = projectScreenX(36 - sceneryOffsets[index]) + 20 + (barWidths[0] - (26 - sceneryOffsets[index]));
                }
            } else if (index < sceneryOffsets.length >> 1) {
                sceneryX[index] = projectScreenX(36 - sceneryOffsets[index]) - 20;
            } else {
                sceneryX[index] = projectScreenX(36 - sceneryOffsets[index]) + 20 + (barWidths[0] - (26 - sceneryOffsets[index]));
            }
        }
        lastPosition = playerPosition;
    }

    /**
     * Draws the posts from last to first; the size cell is offset >> 4, so 0 to 15 small, 16 to 31
     * middle, 32 to 45 large, and y grows with the offset so nearer posts sit lower. Houses are
     * drawn last.
     */
    private static void drawScenery(Graphics graphics) {
        for (int index = sceneryOffsets.length - 1; index >= 0; index--) {
            drawSprite(graphics, postImage, postRects[sceneryOffsets[index] >> 4], sceneryX[index], (screenHeight - 20) - dashboardImage.getHeight() - grassImage.getHeight() + sceneryOffsets[index], Graphics.BOTTOM);
        }
        drawHouses(graphics);
    }

    /**
     * A house stands beside post 0 on the left and post 4 on the right; the far cell is used while
     * post 0's offset is below 20 and the near cell after that.
     */
    private static void drawHouses(Graphics graphics) {
        if (sceneryOffsets[0] << 1 < 20) {
            drawSprite(graphics, houseImage, houseRects[1], sceneryX[0] - 25, (screenHeight - 20) - dashboardImage.getHeight() - grassImage.getHeight() + sceneryOffsets[0] * 2, Graphics.BOTTOM | Graphics.RIGHT);
            drawSprite(graphics, houseImage, houseRects[1], sceneryX[4] + 25, (screenHeight - 20) - dashboardImage.getHeight() - grassImage.getHeight() + sceneryOffsets[4] * 2, Graphics.BOTTOM | Graphics.LEFT);
        } else if (sceneryOffsets[0] << 1 < 40) {
            drawSprite(graphics, houseImage, houseRects[1], sceneryX[0] - 25, (screenHeight - 20) - dashboardImage.getHeight() - grassImage.getHeight() + sceneryOffsets[0] * 2, Graphics.BOTTOM | Graphics.RIGHT);
            drawSprite(graphics, houseImage, houseRects[1], sceneryX[4] + 25, (screenHeight - 20) - dashboardImage.getHeight() - grassImage.getHeight() + sceneryOffsets[4] * 2, Graphics.BOTTOM | Graphics.LEFT);
        } else {
            drawSprite(graphics, houseImage, houseRects[0], sceneryX[0] - 25, (screenHeight - 20) - dashboardImage.getHeight() - grassImage.getHeight() + sceneryOffsets[0] * 2, Graphics.BOTTOM | Graphics.RIGHT);
            drawSprite(graphics, houseImage, houseRects[0], sceneryX[4] + 25, (screenHeight - 20) - dashboardImage.getHeight() - grassImage.getHeight() + sceneryOffsets[4] * 2, Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    /**
     * Left x of road bar slot; negative slots are treated as 0. Worked example: no curve and
     * roadShift 15 put bar 0 at 120 + 0 - 80 + 15 = 55.
     */
    private static int roadX(int slot) {
        if (slot < 0) {
            slot = 0;
        }
        // 120 is the screen centre of the road; the curve at that slot's lookahead, the slot's own
        // offset and the accumulated steering shift roadShift move it sideways.
        return (120 + curveOffset(playerPosition + barDistances[slot])) - barHalfWidths[slot] + roadShift;
    }

    /**
     * x of a roadside point at depth pos: centre plus curve, minus half of (160 - pos), plus
     * roadShift. Worked example: pos 36, no curve, roadShift 15 give 120 - 62 + 15 = 73.
     */
    private static int projectScreenX(int pos) {
        return 120 + curveOffset(playerPosition + pos) - (barWidths[0] - pos >> 1) + roadShift;
    }

    // Horizontal road curve at the given track position relative to the player's position.
    private static int curveOffset(int pos) {
        try {
            // Positions below 1 are read as 1, and positions past the lap end as 0.
            if (pos < 1) {
                pos = 1;
            }
            if (pos > levelLengths[level] - 1) {
                pos = 0;
            }
            if (playerPosition < 0) {
                playerPosition = 0;
            }
            // Away from the lap end the offset is the curve sum at pos minus the sum at the
            // player; within the last 50 units every path returns 0, so the road is drawn straight
            // over the line.
            if (levelLengths[level] - playerPosition > 50) {
                return trackCurve[pos] - trackCurve[playerPosition];
            }
            if (Math.abs(trackCurve[pos] - trackCurve[playerPosition]) <= 100) {
                return 0;
            }
        } catch (Exception trap) {
            return 0;
        }
        return 0;
    }

    /**
     * Blacks out the area under the dashboard image, draws it and the steering icon, then shows
     * speed as playerSpeed times 5, so 70 reads 350.
     */
    private static final void drawDashboard(Graphics graphics) {
        graphics.setClip(0, (screenHeight - 20) - dashboardImage.getHeight(), screenWidth, 70);
        graphics.setColor(0);
        graphics.fillRect(0, screenHeight - dashboardImage.getHeight(), screenWidth, 70);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        drawImageAt(graphics, dashboardImage, 0, (screenHeight - 20) - dashboardImage.getHeight(), 0);
        drawWayIcon(steerDirection);
        graphics.setFont(bodyFont);
        graphics.setColor(0x48f820);
        graphics.drawString(String.valueOf(playerSpeed * 5), 87, (screenHeight - 20) - dashboardImage.getHeight() + 10, 0);
    }

    /**
     * Moves the player one frame: speed from throttle, position from frac, lap and finish
     * handling, steering step, lean frame, off-road braking and curve drift, in that order.
     */
    private static final void updatePlayer() {
        roadShiftStep = 0;
        switch (throttle) {
            case -1:
                // Braking takes 2 per frame down to 10 and then stops the car at once.
                if (playerSpeed > 10) {
                    playerSpeed -= 2;
                } else {
                    playerSpeed = 0;
                }
                break;
            case 0:
            case 1:
                if (playerSpeed < 70) {
                    playerSpeed++;
                }
                break;
        }
        frac += playerSpeed;
        coins = playerSpeed >> 3;
        if (coins > 5) {
            coins = 5;
        }
        // Worked example: speed 40 takes frac from 0 to 40, moves 2 units, and since 40 is at
        // least 16 frac goes back to 0, so the remainder is dropped.
        playerPosition += frac >> 4;
        if (playerPosition >= levelLengths[level]) {
            // Crossing the lap end wraps to 0 and counts a lap; completing the last lap fixes
            // elapsedTime, starts the finish phase and fills the results.
            playerPosition = 0;
            playerLap++;
            if (playerLap >= trackLaps[level]) {
                elapsedTime = System.currentTimeMillis() - startTime;
                racePhase = 3;
                fillResults();
                finishedAt = System.currentTimeMillis();
            }
        }
        if (frac >= 16) {
            frac = 0;
        }
        // Input 1 (the right key) shifts the road left and 2 (the left key) right, three pixels
        // per frame above speed 10 and one pixel otherwise.
        switch (steerInput) {
            case 1:
                if (playerSpeed > 10) {
                    roadShiftStep = -3;
                } else {
                    roadShiftStep = -1;
                }
                break;
            case 2:
                if (playerSpeed > 10) {
                    roadShiftStep = 3;
                } else {
                    roadShiftStep = 1;
                }
                break;
        }
        if (steerInput != 0) {
            if (leanFrame < 3) {
                leanFrame++;
            }
        } else if (leanFrame > 0) {
            leanFrame--;
        }
        // The car is centred at x 88; if bar 1's left edge is right of 88 or its right edge left
        // of 88 the car is off the road, so it brakes and speed is capped at 40.
        if (roadX(1) > 88 && playerSpeed > 0) {
            throttle = -1;
            if (playerSpeed > 40) {
                playerSpeed = 40;
            }
        } else if (roadX(1) + barWidths[1] < 88 && playerSpeed > 0) {
            throttle = -1;
            if (playerSpeed > 40) {
                playerSpeed = 40;
            }
        }
        // Only where the curve differs between the player and 8 units ahead does it drift the
        // road: above speed 50 by the curve gain over the next 3 units, above 40 by the gain over
        // the next unit.
        if (curveOffset(playerPosition + barDistances[0]) != curveOffset(playerPosition + barDistances[1]) && playerSpeed > 0) {
            if (playerSpeed > 50) {
                if (curveOffset(playerPosition + 1) > 0) {
                    roadShiftStep += curveOffset(playerPosition + 3);
                } else {
                    roadShiftStep += curveOffset(playerPosition + 3);
                }
            } else if (playerSpeed > 40) {
                if (curveOffset(playerPosition + 1) > 0) {
                    roadShiftStep += curveOffset(playerPosition + 1);
                } else {
                    roadShiftStep += curveOffset(playerPosition + 1);
                }
            }
        }
    }

    private static final void applySteering() {
        // Applied separately from updatePlayer so collision handling can alter roadShiftStep first.
        roadShift += roadShiftStep;
    }

    public final void showNotify() {
    }

    public final void hideNotify() {
        // Leaving the screen while in screen 0 and selection 0 pauses the race, as the left soft
        // key does, which also stops the dust effect.
        if (screenState == 0) {
            if (racePhase == 0) {
                paused = true;
                pauseStartTime = System.currentTimeMillis();
                pauseMenuOpen = 1;
            }
        }
    }

    /**
     * First handles contact between the player and each car in the lane, then overlap between
     * pairs of cars; each case pushes positions apart, trims a speed and changes roadShiftStep or
     * carSteer. Errors are printed and the rest of that pass is skipped.
     */
    private static final void resolveCollisions() {
        try {
            for (int index = 0; index < slotCount; index++) {
                if (isCarInLane(index)) {
                    // A car less than 4 units ahead counts as level: the player moves on 3, the
                    // car drops back 10 and loses 30 speed or falls to 5. A car 4 to 7 ahead is
                    // hit from behind: the player drops back 3, loses 10 speed above 10, and the
                    // car is pushed on 5.
                    if (playerPosition + 4 > carPositions[index]) {
                        playerPosition += 3;
                        carPositions[index] -= 10;
                        if (carSpeeds[index] > 30) {
                            carSpeeds[index] -= 30;
                        } else {
                            carSpeeds[index] = 5;
                        }
                    } else {
                        playerPosition -= 3;
                        if (playerSpeed > 10) {
                            playerSpeed -= 10;
                        }
                        carPositions[index] += 5;
                    }
                    // When the car and the player both steer right, or both left, the step and
                    // carSteer change according to which side of x 88 the car is on; otherwise the
                    // player's step is reversed, or halved at ±10, and the car steers -5 unless it
                    // is at ±10.
                    if (carSteer[index] > 0 && roadShiftStep > 0) {
                        if (carXBase[index] + carXOffset[index] > 88) {
                            if (roadShiftStep != 10) {
                                roadShiftStep = -1;
                                carSteer[index] += 5;
                            } else {
                                roadShiftStep += 2;
                                carSteer[index] += 2;
                            }
                        } else if (carSteer[index] != 10) {
                            carSteer[index] = -5;
                            roadShiftStep++;
                        } else {
                            carSteer[index] = 2;
                            roadShiftStep += 2;
                        }
                    } else if (carSteer[index] < 0 && roadShiftStep < 0) {
                        if (carXBase[index] + carXOffset[index] < 88) {
                            if (roadShiftStep != -10) {
                                roadShiftStep = 1;
                                carSteer[index] -= 5;
                            } else {
                                roadShiftStep -= 2;
                                carSteer[index] -= 2;
                            }
                        } else if (carSteer[index] != -10) {
                            carSteer[index] = 5;
                            roadShiftStep--;
                        } else {
                            carSteer[index] = -2;
                            roadShiftStep -= 2;
                        }
                    } else {
                        if (roadShiftStep != 10 && roadShiftStep != -10) {
                            roadShiftStep = -roadShiftStep;
                        } else {
                            roadShiftStep >>= 1;
                        }
                        if (carSteer[index] != -10 && carSteer[index] != 10) {
                            carSteer[index] = -5;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Each pair is visited twice, once in each order, and a car is never compared with
            // itself.
            for (int temp2 = 0; temp2 < slotCount; temp2++) {
                for (int temp3 = 0; temp3 < slotCount; temp3++) {
                    if (carsOverlap(temp2, temp3)) {
                        // The car behind is pushed back by an eighth of its speed and loses 30
                        // speed or drops to 10; the car in front is pushed on by an eighth of its
                        // own speed.
                        if (carPositions[temp3] > carPositions[temp2]) {
                            carPositions[temp3] += carSpeeds[temp3] >> 3;
                            carPositions[temp2] -= carSpeeds[temp2] >> 3;
                            if (carSpeeds[temp2] > 30) {
                                carSpeeds[temp2] -= 30;
                            } else {
                                carSpeeds[temp2] = 10;
                            }
                        } else {
                            carPositions[temp3] -= carSpeeds[temp3] >> 3;
                            carPositions[temp2] += carSpeeds[temp2] >> 3;
                            if (carSpeeds[temp3] > 30) {
                                carSpeeds[temp3] -= 30;
                            } else {
                                carSpeeds[temp3] = 10;
                            }
                        }
                        // When both cars steer the same way, their steers are changed in opposite
                        // directions by one according to which car is further right, or by 2 at
                        // the ±10 markers.
                        if (carSteer[temp2] > 0 && carSteer[temp3] > 0) {
                            if (carXBase[temp2] + carXOffset[temp2] > carXBase[temp3] + carXOffset[temp3]) {
                                if (carSteer[temp3] != 10) {
                                    carSteer[temp3]--;
                                    carSteer[temp2]++;
                                } else {
                                    carSteer[temp3] += 2;
                                    carSteer[temp2] += 2;
                                }
                            } else if (carSteer[temp2] != 10) {
                                carSteer[temp2]--;
                                carSteer[temp3]++;
                            } else {
                                carSteer[temp2] += 2;
                                carSteer[temp3] += 2;
                            }
                        } else if (carSteer[temp2] < 0 && carSteer[temp3] < 0) {
                            if (carXBase[temp2] + carXOffset[temp2] < carXBase[temp3] + carXOffset[temp3]) {
                                if (carSteer[temp3] != -10) {
                                    carSteer[temp3]++;
                                    carSteer[temp2]--;
                                } else {
                                    carSteer[temp2] -= 2;
                                    carSteer[temp3] -= 2;
                                }
                            } else if (carSteer[temp2] != -10) {
                                carSteer[temp2]++;
                                carSteer[temp3]--;
                            } else {
                                carSteer[temp2] = -2;
                                carSteer[temp3] -= 2;
                            }
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // True when the given car is right in front of the player and overlaps it horizontally.
    private static final boolean isCarInLane(int slot) {
        if (carPositions[slot] > playerPosition + 7) {
            return false;
        }
        if (carPositions[slot] < playerPosition) {
            return false;
        }
        // A car is 44 pixels wide, centred on its x plus its steer; the player's half width comes
        // from its current frame, 20 for the 40-wide frames, around x 88.
        if (carXBase[slot] + carXOffset[slot] + carSteer[slot] - 22 > 88 + (playerRects[leanSide][leanFrame][2] >> 1)) {
            return false;
        }
        if (carXBase[slot] + carXOffset[slot] + carSteer[slot] + 22 >= 88 - (playerRects[leanSide][leanFrame][2] >> 1)) {
            return true;
        }
        return false;
    }

    private static final boolean carsOverlap(int first, int second) {
        try {
            if (first == second) {
                return false;
            }
            // Only cars within 49 units ahead of the player are compared; overlapLimit is also set by
            // updateOpponents.
            overlapLimit = playerPosition + 49;
            if (carPositions[first] >= playerPosition && carPositions[first] < overlapLimit && carPositions[second] >= playerPosition && carPositions[second] < overlapLimit) {
                // Cars within 3 units of each other and 44 pixels apart or less overlap.
                if (carPositions[first] > carPositions[second] + 3) {
                    return false;
                }
                if (carPositions[first] + 3 < carPositions[second]) {
                    return false;
                }
                if (carXBase[first] + carXOffset[first] - 22 > carXBase[second] + carXOffset[second] + 22) {
                    return false;
                }
                if (carXBase[first] + carXOffset[first] + 22 >= carXBase[second] + carXOffset[second] - 22) {
                    return true;
                }
                return false;
            }
        } catch (Exception err) {
            // A failed comparison counts as an overlap.
            return true;
        }
        return false;
    }

    private static final void drawPlayerCar(Graphics graphics) {
        // Anchor 1 is HCENTER, so the car is centred on x 88, with its top 25 pixels above the
        // dashboard line.
        drawSprite(graphics, playerImage, playerRects[leanSide][leanFrame], 88, screenHeight - 20 - dashboardImage.getHeight() - 25, 1);
        // Dust is drawn only below speed 40 and when not paused; each draw advances dustFrame
        // through 0..2, which also shifts the puffs sideways 3 to 5 pixels per frame depending on
        // the camera step.
        if (playerSpeed < 40) {
            if (!paused) {
                if (leanSide == 1 || leanSide == 0) {
                    if (leanFrame == 0) {
                        graphics.drawImage(dustImages[dustFrame], 88 + 7 + dustFrame * 3, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                        graphics.drawImage(dustImages[dustFrame], 88 - 8 - dustFrame * 3, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                        dustFrame++;
                        if (dustFrame > 2) {
                            dustFrame = 0;
                        }
                    }
                }
                if (leanSide == 1) {
                    if (leanFrame == 1) {
                        graphics.drawImage(dustImages[dustFrame], 88 + 7 + dustFrame * 3, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                        graphics.drawImage(dustImages[dustFrame], 88 - 8 + dustFrame * 3, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                        dustFrame++;
                        if (dustFrame > 2) {
                            dustFrame = 0;
                        }
                    }
                }
                if (leanSide == 0 && leanFrame == 1) {
                    graphics.drawImage(dustImages[dustFrame], 88 + 7 - dustFrame * 3, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    graphics.drawImage(dustImages[dustFrame], 88 - 8 - dustFrame * 3, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    dustFrame++;
                    if (dustFrame > 2) {
                        dustFrame = 0;
                    }
                }
                if (leanSide == 1 && leanFrame == 2) {
                    graphics.drawImage(dustImages[dustFrame], 88 + 7 + dustFrame * 4, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    graphics.drawImage(dustImages[dustFrame], 88 - 8 + dustFrame * 4, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    dustFrame++;
                    if (dustFrame > 2) {
                        dustFrame = 0;
                    }
                }
                if (leanSide == 0 && leanFrame == 2) {
                    graphics.drawImage(dustImages[dustFrame], 88 + 7 - dustFrame * 4, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    graphics.drawImage(dustImages[dustFrame], 88 - 8 - dustFrame * 4, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    dustFrame++;
                    if (dustFrame > 2) {
                        dustFrame = 0;
                    }
                }
                if (leanSide == 1 && leanFrame == 3) {
                    graphics.drawImage(dustImages[dustFrame], 88 + 12 + dustFrame * 5, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    graphics.drawImage(dustImages[dustFrame], 88 - 3 + dustFrame * 5, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    dustFrame++;
                    if (dustFrame > 2) {
                        dustFrame = 0;
                    }
                }
                if (leanSide == 0 && leanFrame == 3) {
                    graphics.drawImage(dustImages[dustFrame], 88 + 2 - dustFrame * 5, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    graphics.drawImage(dustImages[dustFrame], 88 - 13 - dustFrame * 5, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    dustFrame++;
                    if (dustFrame > 2) {
                        dustFrame = 0;
                    }
                }
            }
        }
    }

    /**
     * Two passes. The first sets each car's throttle, speed, position, laps, curve drift and size
     * frame; the second places each car on its bar and steers it toward the bar's centre or back
     * from an edge. Errors are printed and end the update for the frame.
     */
    private static final void updateOpponents() {
        int bar;

        try {
            overlapLimit = playerPosition + 49;
            for (int index = 0; index < slotCount; index++) {
                carSteer[index] = 0;
                // Cars are updated while their lap count is below the track length, not the lap
                // total, so a finished car keeps being updated and drives on past the line.
                if (carLaps[index] < levelLengths[level]) {
                    // Throttles are chosen only while racing: a car that left the road brakes, any
                    // other accelerates.
                    if (racePhase == 0) {
                        if (carAtEdge[index] > 0) {
                            carThrottles[index] = -1;
                        } else {
                            carThrottles[index] = 1;
                        }
                    }
                    switch (carThrottles[index]) {
                        case -1:
                            if (carSpeeds[index] > 10) {
                                carSpeeds[index]--;
                            } else {
                                carSpeeds[index] = 0;
                            }
                            break;
                        case 1:
                            if (carSpeeds[index] < 63) {
                                carSpeeds[index] += 4;
                            }
                            break;
                    }
                    carStepFractions[index] += carSpeeds[index];
                    carPositions[index] += carStepFractions[index] >> 4;
                    // Passing the lap end counts a lap. The first time a car reaches trackLaps its
                    // time is stored; a car without a stored time wraps to 0, while a finished car
                    // is not wrapped and runs on.
                    if (carPositions[index] >= levelLengths[level]) {
                        carLaps[index] = carLaps[index] + 1;
                        if (carLaps[index] >= trackLaps[level] && finishTimes[index] == 0) {
                            finishTimes[index] = System.currentTimeMillis() - startTime;
                        } else if (finishTimes[index] == 0) {
                            carPositions[index] = 0;
                        }
                    }
                    if (carSpeeds[index] > 53) {
                        carSteer[index] += -curveOffset(playerPosition + 5);
                    } else if (carSpeeds[index] > 30) {
                        carSteer[index] += -curveOffset(playerPosition + 4);
                    }
                    if (carStepFractions[index] >= 16) {
                        carStepFractions[index] = 0;
                    }
                    // Worked example: 45 units ahead gives 45 / 20 = 2, the far cell; 25 ahead
                    // gives 1, and 35 gives 1 here but 2 from the check below.
                    carFrames[index] = (carPositions[index] - playerPosition) / 20;
                    if (carFrames[index] > 2) {
                        carFrames[index] = 2;
                    }
                    if (carFrames[index] < 0) {
                        carFrames[index] = 0;
                    }
                    if (relativeDistance(index) > 30) {
                        carFrames[index] = 2;
                    }
                }
            }
            for (int position = slotCount - 1; position >= 0; position--) {
                bar = barAtDistance(relativeDistance(position));
                carXBase[position] = roadX(bar);
                // carXBase is on both sides, so this compares the offset with half the bar width:
                // left of centre steers +1, right of it -1.
                if (carXBase[position] + carXOffset[position] < carXBase[position] + barHalfWidths[bar]) {
                    carSteer[position]++;
                } else if (carXBase[position] + carXOffset[position] > carXBase[position] + barHalfWidths[bar]) {
                    carSteer[position]--;
                }
                // Leaving the bar sets a ±10 push back toward the road and marks the car to brake
                // on the next racing frame.
                if (carXOffset[position] < 0) {
                    carSteer[position] = 10;
                    carAtEdge[position] = 1;
                } else if (carXOffset[position] > barWidths[bar]) {
                    carSteer[position] = -10;
                    carAtEdge[position] = 1;
                } else {
                    carAtEdge[position] = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Distance of the given car ahead of the player, wrapped around the lap end.
    private static final int relativeDistance(int slot) {
        int dist = carPositions[slot] - playerPosition;
        // A gap of more than 3000 behind is read as the car having started a new lap, e.g. length
        // 3500, player 3400 and car 100 give 100 + 3500 - 3400 = 200.
        if (playerPosition - carPositions[slot] > 3000) {
            dist = carPositions[slot] + levelLengths[level] - playerPosition;
        }
        return dist;
    }

    /**
     * Draws cars 4 to 61 units ahead, farthest first through sortOrder, raised by their distance
     * so farther cars sit higher. Drawing errors stop the pass for the frame.
     */
    private static final void drawOpponentsAhead(Graphics graphics) {
        try {
            for (int index = slotCount - 1; index >= 0; index--) {
                if (relativeDistance(sortOrder[index]) >= 4 && relativeDistance(sortOrder[index]) < carBarDistances[14]) {
                    drawSprite(graphics, opponentsImage, opponentRects[carTypes[sortOrder[index]]][carFrames[sortOrder[index]]], carXBase[sortOrder[index]] + carXOffset[sortOrder[index]], (screenHeight - 20) - dashboardImage.getHeight() - relativeDistance(sortOrder[index]), Graphics.BOTTOM | Graphics.HCENTER);
                }
            }
        } catch (Exception err) {
        }
    }

    /**
     * Draws cars from 20 behind to 3 ahead after the player car so they cover it, placed lower on
     * screen the farther behind they are.
     */
    private static final void drawOpponentsBehind(Graphics graphics) {
        try {
            for (int index = slotCount - 1; index >= 0; index--) {
                if (carPositions[sortOrder[index]] >= playerPosition - 20 && carPositions[sortOrder[index]] < playerPosition + 4) {
                    drawSprite(graphics, opponentsImage, opponentRects[carTypes[sortOrder[index]]][carFrames[sortOrder[index]]], carXBase[sortOrder[index]] + carXOffset[sortOrder[index]], (screenHeight - dashboardImage.getHeight()) - (carPositions[sortOrder[index]] - playerPosition), Graphics.BOTTOM | Graphics.HCENTER);
                }
            }
        } catch (Exception e) {
        }
    }

    // sortOrder dizisini kabarcık sıralamasıyla sıralar
    private final static void sortIndices(int order) {

        int j;

        // Order 0 sorts by position, largest first outside racing (for results) and smallest first
        // while racing (for back-to-front drawing); any other order sorts by opponentPoints,
        // smallest first.
        if ((order == 0) && (racePhase != 0)) {

            do {

                boolean swapped = false;

                for (j = 0; j < slotCount - 1; ++j) {

                    if (carPositions[sortOrder[j]] < carPositions[sortOrder[j + 1]]) {
                        
                        swapped = true;
                        
                        final int tmp = sortOrder[j];
                        
                        sortOrder[j] = sortOrder[j + 1];
                        sortOrder[j + 1] = tmp;
                    }
                }

                if (!swapped) {

                    return;
                }

            } while (true);

        } else if (order == 0) {

            do {

                boolean swapped = false;

                for (j = 0; j < slotCount - 1 ; ++j) {

                    if (carPositions[sortOrder[j]] > carPositions[sortOrder[j + 1]]) {
                      
                        int tmp = sortOrder[j];
                        sortOrder[j] = sortOrder[j + 1];
                        sortOrder[j + 1] = tmp;

                        swapped = true;
                    }
                }

                if (!swapped) {

                    return;
                }

            } while (true);

        } else {

            do {

                boolean swapped = false;

                for (j = 0; j < slotCount - 1; ++j) {

                    if (opponentPoints[sortOrder[j]] > opponentPoints[sortOrder[j + 1]]) {
                      
                        int tmp = sortOrder[j];
                        sortOrder[j] = sortOrder[j + 1];
                        sortOrder[j + 1] = tmp;

                        swapped = true;
                    }
                }

                if (!swapped) {

                    return;
                }

            } while (true);
        }
    }

    
    
    /**
     * Draws the level outline from (196, 40) in white and a 2x2 black marker at the outline point
     * matching the player's share of the lap.
     */
    private final static void drawMap(Graphics graphics) 
    {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        
        graphics.setColor(0xffffff);

        // trackMaps[level] holds flat x,y pairs, so it steps by 2 and reads index and index + 1.
        for (int index = 0; index < trackMaps[level].length; index += 2) 
        {
            graphics.fillRect(196 + trackMaps[level][index], 40 + trackMaps[level][index + 1], 1, 1);
        }

        try {
            
            // Scales progress to a point index and doubles it to land on an x entry. For example,
            // a 40-entry table (20 points), playerPosition 50 and level length 200 give
            // 50*100/200 = 25 percent, 20*25/100 = 5, and index 10. Integer division always keeps
            // the index even.
            final int markerIndex = 2 * ((trackMaps[level].length >> 1) * (playerPosition * 100 / levelLengths[level]) / 100);
            
            graphics.setColor(0x000000);
            
            graphics.fillRect(196 + trackMaps[level][markerIndex], 40 + trackMaps[level][markerIndex + 1], 2, 2);

        } catch (Exception exc) {
        }
    }

    // önündeki yarışçı sayısı
    private final static int countCarsAhead() {

        int count = 0;

        for (int i = 0; i < slotCount; ++i) {

            if (carLaps[i] > playerLap) {
                
                ++count;
               
            } else if (carPositions[i] > playerPosition && carLaps[i] == playerLap) {
               
                ++count;
            }
        }

        return count; 

    }
    
    
    /**
     * Applies each car's carSteer to its offset; updateRace runs it after resolveCollisions so
     * collision steering takes effect in the same frame.
     */
    private static final void moveCarsSideways() 
    {
        
        int slotIndex = 0;

        while (slotIndex < slotCount) {

            carXOffset[slotIndex] += carSteer[slotIndex];

            ++slotIndex;
        }
    }

    
    
    /**
     * Returns the first of 15 barDistances entries equal to the distance from playerPosition
     * rounded down to an even number, or -1 if none match.
     */
    private static final int barAtPosition(int value) 
    {

        int slotIndex = 0;
        
        while (slotIndex < 15) {

            if ((value - playerPosition >> 1 << 1) == barDistances[slotIndex]) {

                return slotIndex;
            }

            ++slotIndex;
        }

        return -1;
    }

    
    
    /**
     * Scans the 15 carBarDistances thresholds from the top and returns the highest index whose threshold
     * is at most value. Below every threshold it still returns 0, the same result as matching
     * index 0.
     */
    private static final int barAtDistance(int value) 
    {
        int index = 14;
        
        while (index >= 0) {
            
            if (value >=  carBarDistances[index]) {
                
                return index;
            }
            
            --index;
        }
        
        return 0;
    }

    
    // tuş kodunu yön eylemine çevirir
    private static int keyAction(int key) 
    {
        int action = 0;
        
        if (key == KEY_NUM4) {
            
            action = 2;
            
        } else if (key == KEY_RIGHT) {

            action = 5;
                
        } else if (key == KEY_SPEED) {

            action = 1;
                
        } else if (key == KEY_SLOW) {

            action = 6;
                
        } else if (key == KEY_NUM5) {
            
            action = 8;
            
        } else if (key == KEY_STAR) {
        
            action = 0;
        }

        return action;
    }

    
    
    /**
     * Draws one of the first three wayImages at x 38, one pixel above a line 20 pixels over the
     * dashboard. Any other index draws nothing.
     */
    private static final void drawWayIcon(final int iconIndex) {

        final int x = 38;
        
        switch (iconIndex) {
        
            case 0:

                canvasGraphics.drawImage(wayImages[0], x, screenHeight - 20 - dashboardImage.getHeight() - 1, Graphics.TOP | Graphics.LEFT);

                break;

            case 1:
                canvasGraphics.drawImage(wayImages[1], x, screenHeight - 20 - dashboardImage.getHeight() - 1, Graphics.TOP | Graphics.LEFT);
                break;

            case 2:
                canvasGraphics.drawImage(wayImages[2], x, screenHeight - 20 - dashboardImage.getHeight() - 1, Graphics.TOP | Graphics.LEFT);
                break;

            default:
                break;
        }
    }

    
    
    /**
     * Raw arrow, soft-key and '#' codes are handled first and every one of those cases returns;
     * other keys go through keyAction, whose cases largely mirror the arrow handling with a few
     * wrap differences.
     */
    public final void keyPressed(int key) {
        
        switch (key) { // tuş basılınca

            case -7: // sağ menü tuşu
                
                switch (screenState) {
                    
                    case 1:
                        return;
                        
                    case 2:

                        // This screen only closes here when gameMode is 1.
                        if (gameMode == 1) {

                            screenState = 1;
                        }

                        return;
                      
                    // Leaving settings saves them first.
                    case 3:

                        saveSettings();

                        screenState = 1;

                        return;
                    
                    case 4:
                    
                    case 12:
                    
                        // The rank screen goes on to the name entry.
                        screenState = screenState == 12 ? 10 : 1;

                        return;
                    
                    case 5:
                    
                        screenState = 6;

                        return;
                 
                    case 6:

                        screenState = 1;

                        return;
       
                    case 8:
                    
                        screenState = 1;
                    
                        return;
                       
                    // Leaving name entry makes the typed text playerName, which the next
                    // saveSettings stores.
                    case 10:
                        
                        playerName = nameBuffer.toString();
                        
                        screenState = 1;
                        
                        return;

                    case 11:

                        // After the last track the level is past the tracks: leaving the
                        // standings here ends the championship as select does, from the first.
                        if (level >= 18) {
                            level = 0;
                        }

                        screenState = 1;

                        System.out.println("-------------------");

                        return;
                    
                    case 100:

                        screenState = 1;
                        
                        return;
                    
                    case 101:

                        // With the dialog open the right soft key only closes it; a second press
                        // goes back to the first-run pages.
                        if (dialogVisible) {

                            dialogVisible = false;

                            return;
                        }

                        screenState = 100;
                        
                        return;
                    
                    default:
                    
                        return;
                }

            case -6: // sol menü tuşu

            case -5:

                switch (screenState) {
                  
                    case 0:

                        // The left soft key (-6) toggles pause while no overlay is open; the
                        // centre key (-5) is ignored in that case and only acts on an open
                        // overlay.
                        if (raceStarted && pauseMenuOpen == 0) {

                            if (key == -5) {

                                return;
                            }
                            paused = !paused;
                        }

                        // Pause menu: pauseMenuItem picks between resume (0), loading state 9 at step 0
                        // (1) and exit (2). Each choice resets the menu for the next pause; resume
                        // goes on below to take the pause out of the race time.
                        if (raceStarted && pauseMenuOpen == 1) {
                            if (pauseMenuItem == 0) {
                                paused = !paused;
                                pauseMenuOpen = 0;
                                pauseMenuItem = 0;
                            } else if (pauseMenuItem == 1) {
                                screenState = 9;
                                loadStep = 0;
                                pauseMenuOpen = 0;
                                pauseMenuItem = 0;
                                return;
                            } else if (pauseMenuItem == 2) {
                                try{
                                Midlet.instance.destroyApp(true);
                                } catch (MIDletStateChangeException e) {

                                }
                                pauseMenuOpen = 0;
                                pauseMenuItem = 0;
                                return;
                            }
                        }

                        // The toggle above has just set paused, so this records when the pause
                        // began.
                        if (paused) {                                     // pause
                            pauseStartTime = System.currentTimeMillis(); // oyun pause 
                            pauseMenuOpen = 1;
                            return;
                        }

                        // oyuna retur
                        startTime += System.currentTimeMillis() - pauseStartTime; // oyun devam edediğinde geçen timeı yoksayılıyor

                        // Steering and throttle restart from neutral after resuming.
                        steerInput = 0;
                        throttle = 0;

                        return;

                    case 1:

                        // Adds 1 to menuItem, so case 0 is reached only if menuItem is -1.
                        switch (menuItem + 1) {

                            case 0:

                                screenState = 9;
                                loadStep = 1;

                                return;

                            case 1:

                                // A stored "start" other than 1 means the first-run pages
                                // /model/0.png to /model/2.png are loaded and state 100 is shown;
                                // otherwise the mode select opens directly.
                                if (ProfileStore.readInt("start") != 1) {
                                    screenState = 100;

                                    try {
                                                            firstRunImages = new Image[3]; // Resimler için dizi    
                                    for (int i = 0; i < firstRunImages.length; i++) {
                                        firstRunImages[i] = Image.createImage("/model/" + i + ".png");
                                    }
                                    } catch (Exception e) {}
                                    
                               
                                    return;
                                    
                                } else {
                                    screenState = 6;
                                }

                                return;

                            case 2: // skor

                                try {

                                    // Rows 5 down to 0 get the opponents in ascending points, so
                                    // row 0 holds the most; the player is then inserted by points
                                    // and the standings open.
                                    rankByPoints = true;

                                    sortIndices(1);

                                    for (int i = 0; i < slotCount; ++i) {

                                        scoreValues[5 - i] = opponentPoints[sortOrder[i]];

                                        scoreNames[5 - i] = opponentNames[sortOrder[i]];

                                    }

                                    sortIndices(playerPoints);

                                    insertHighScore(playerName);

                                } catch (Exception e) {
                                }

                                screenState = 11;

                                return;

                            case 3:

                                screenState = 3;

                                return;

                            case 4:

                                screenState = 4;

                                return;

                            case 5:

                                screenState = 8;

                                return;

                            case 6: // çıkış

                                try {
                                    Midlet.instance.destroyApp(true);
                                } catch (MIDletStateChangeException e) {

                                }
                                return;

                            default:

                                return;
                        }

                    // Only gameMode 0 awards points on confirming results: rows 0 to 5 get 10, 6,
                    // 4, 3, 2 and 1, going to the player where scoreCars is -1, and the standings
                    // table is then rebuilt and the player inserted.
                    case 2:

                        if (gameMode == 0) {

                            try {

                                rankByPoints = true;

                                // bitiş sırasına göre puan ver
                                if (scoreCars[0] != -1) {
                                    opponentPoints[scoreCars[0]] += 10;
                                } else {
                                    playerPoints += 10;
                                }
                                if (scoreCars[1] != -1) {
                                    opponentPoints[scoreCars[1]] += 6;
                                } else {
                                    playerPoints += 6;
                                }
                                if (scoreCars[2] != -1) {
                                    opponentPoints[scoreCars[2]] += 4;
                                } else {
                                    playerPoints += 4;
                                }
                                if (scoreCars[3] != -1) {
                                    opponentPoints[scoreCars[3]] += 3;
                                } else {
                                    playerPoints += 3;
                                }
                                if (scoreCars[4] != -1) {
                                    opponentPoints[scoreCars[4]] += 2;
                                } else {
                                    playerPoints += 2;
                                }
                                if (scoreCars[5] != -1) {
                                    opponentPoints[scoreCars[5]]++;
                                } else {
                                    playerPoints++;
                                }

                                sortIndices(1);

                                for (int i = 0; i < slotCount; ++i) {

                                    scoreValues[5 - i] = opponentPoints[sortOrder[i]];

                                    scoreNames[5 - i] = opponentNames[sortOrder[i]];

                                }

                                // playerPoints is used here only as zero or non-zero to choose the
                                // sort branch.
                                sortIndices(playerPoints);

                                insertHighScore(playerName);

                            } catch (Exception e) {
                            }
                        }

                        return;

                    case 3:

                        // With settingsRow 0 the select key toggles mapOn; otherwise it toggles
                        // sfxPlaying. settingsRow itself is flipped between 0 and 1 by up and down.
                        if (settingsRow == 0) {

                            mapOn = !mapOn;

                            return;
                        }

                        sfxPlaying = !sfxPlaying;

                        return;

                    case 5:

                        screenState = 9;
                        loadStep = 1;
                        return;
                      
                    case 6:

                        // gameMode 1 goes to the level list (state 5). Otherwise a fresh run
                        // starts loading at step 1 with state reset.
                        if (gameMode == 1) {
                            
                            screenState = 5;
                            
                        } else {
                            
                            screenState = 9;
                            
                            loadStep = 1;
                      
                            resetState();
                        }
                        // The car screen images are not needed once a mode is chosen.
                        carImages = null;
                        return;
                  
                    case 10:
                    
                        editName();
                    
                        return;
                   
                    case 11:
                    
                        // Keeps advancing through levels below 18 when gameMode is 0. Otherwise
                        // it resets to level 0 with gameMode 1, saves, and shows state 12.
                        if (level < 18 && gameMode == 0) {
                            loadRaceImages();
                            screenState = 9;
                            loadStep = 1;
                            return;
                        }

                        level = 0;
                        gameMode = 1;
                        saveSettings();
                        screenState = 12;

                        return;

                    case 100:
                  
                        // Loads the backdrop i0 and the cars i1 to i3 for the car screen; a
                        // failure leaves the rest unloaded.
                        try {
                                                    carImages = new Image[4]; // Resimler için dizi    
                    for (int i = 0; i < carImages.length; i++) {
                        carImages[i] = Image.createImage("/model/i" + i + ".png");
                    }
                        } catch (Exception e) {}
                        screenState = 101;
                        
                        return;
                    
                    case 101:
                     {
                        ProfileStore store = ProfileStore.getInstance();
                        // If the dialog is already open, confirming saves the default name to the
                        // profile and starts the game at the mode select.
                        if (dialogVisible) {
                            store.name = "GTASAFAN ";
                            store.save(new Integer(0));
                            startGame();
                        } else {
                              if (ProfileStore.readInt("start") != 1) {
                            dialogVisible = true;
                            dialogLines = wrapText(defaultName, screenWidth - 30);
                            return;
                        } else {
                            dialogVisible = false;
                            screenState = 6;
                        }
                        } 
                    }

                        return;
                     
                    default:
                        break;

                }
                return;

            case -4: // sağ yön tuşu

                switch (screenState) {

                    case 0:

                        // steerInput is recorded even while paused; lean side and the steering
                        // icon change only while running.
                        steerInput = 1;

                        if (paused) {
                            return;
                        }
                        leanSide = 0;
                        steerDirection = 2; // araç yönü

                        return;

                    case 1:

                        // Stops at lastMenuItem on raw keys. The keypad mapping below wraps around
                        // instead.
                        if (menuItem < lastMenuItem) {

                            menuItem++;
                        }

                        return;
                    
                    case 5:

                        // Nudges the right arrow out for one frame; drawTrackSelect sets it back
                        // to 30.
                        rightArrowShift += 5;

                        // Wraps the level cursor to 0 past the last entry in trackNames.
                        if (level < trackNames.length - 1) {
                            level++;
                        } else {
                            level = 0;
                        }

                        return;

                    case 100:

                        if (firstRunPage < firstRunImages.length - 1) {
                    firstRunPage++;
                    
                } else {
                    firstRunPage = 0;
                }
                        return;
                    
                    case 101:
                     // carIndex cycles 1, 2, 3; setting carX to 0 starts the car's drive-in again.
                     if (carIndex < 3) {
                    carIndex++;
                } else {
                    carIndex = 1;
                }
                
                 carX = 0;

                        return;

                    case 10:

                        // Rows 0 to 3 have six cells and row 4 has four, so the column wraps at 5
                        // or at 3.
                        if (cursorRow < 4) {

                            if (cursorColumn == 5) {

                                cursorColumn = 0;

                                return;
                            }

                            cursorColumn++;

                        } else {

                            if (cursorColumn == 3) {

                                cursorColumn = 0;

                                return;
                            }

                            cursorColumn++;
                        }

                    default:
                        return;
                }

            case -3: // sol yön tuşu

                switch (screenState) {
                   
                    case 0:

                        steerInput = 2;

                        if (paused) {
                            return;
                        }
                        leanSide = 1;
                        steerDirection = 1;

                        return;

                    case 1:

                        if (menuItem > 0) {

                            menuItem--;
                        }

                        return;
                    
                    case 5:

                        leftArrowShift += 5;

                        if (level > 0) {
                            level--;
                        } else {
                            level = trackNames.length - 1;
                        }

                        return;

                    case 100:
          
                        if (firstRunPage > 0) {
                             firstRunPage--;
                        } else {
                            firstRunPage = firstRunImages.length - 1;
                            
                        }

                        return;

                    case 101:
                    if (carIndex > 1) {
                        carIndex--;
                    } else {
                        carIndex = 3;
                }
                
                 carX = 0;

                        return;

                    case 10:

                        if (cursorColumn <= 0) {

                            if (cursorRow < 4) {

                                cursorColumn = 5;

                            } else {

                                cursorColumn = 3;
                            }

                            return;
                        }
                        cursorColumn--;

                    default:

                        return;
                    }

            case -2: // aşağı yön tuşu

                switch (screenState) {

                    case 0:

                        // While paused, down moves the pause menu cursor through 0 to 2 with wrap.
                        // throttle is still set either way.
                        if (paused) {

                            if (pauseMenuItem < 2) {
                                pauseMenuItem++;
                            } else {
                                pauseMenuItem = 0;
                            }
                        }
                        throttle = -1;

                        return;
                        
                    case 3:
                     
                        return;
                        
                    case 4:

                        if (helpPage < 4) {
                            helpPage++;
                            return;
                        }
                        helpPage = 0;

                        return;
                    
                    case 6:
                     
                        // Flips gameMode between 0 and 1.
                        gameMode = Math.abs(gameMode - 1);
                      
                        return;
                   
                    case 101:
                        downHeld = true;
                        return;
                        
                    // Moving from row 3 into row 4 first limits the column to 3 so the cursor
                    // lands on a real cell; row 4 wraps back to row 0.
                    case 10:

                        if (cursorRow == 4) {

                            cursorRow = 0;

                            return;
                        }

                        if (cursorRow == 3) {
                            if (cursorColumn > 3) {
                                cursorColumn = 3;
                            }
                        }

                        cursorRow++;

                    default:
                        return;
                }

            case -1: // yukarı yön tuşu
                 switch (screenState) {

                    case 0:

                        if (paused) {

                            if (pauseMenuItem > 0) {

                                pauseMenuItem--;

                            } else {
                                pauseMenuItem = 2;
                            }
                        }

                        throttle = 1;

                        return;
                   
                    case 3:

                        return;
              
                    case 4:
                     
                        if (helpPage > 0) {
               
                            helpPage--;
               
                            return;
                        }

                        helpPage = 4;

                        return;
                    
                    case 6:
                        gameMode = Math.abs(gameMode - 1);
                        return;
                   
                    case 101:
                        upHeld = true;
                        return;
                       
                    case 10:

                        // Moving up from row 0 wraps to row 4 with the same column limit.
                        if (cursorRow <= 0) {

                            cursorRow = 4;
                            
                            if (cursorColumn > 3) {

                                cursorColumn = 3;

                            }
                           cursorRow = 4;
                           
                            return;
                           
                        }
                        cursorRow--;
                                    
                    default:
                        return;
                }

        
            // '#' (35) toggles mapOn on any screen.
            case KEY_POUND:

                mapOn = !mapOn;

                return;
         }

    int action = keyAction(key);
     
        switch (action) {
 
            case 1: // yukarı
            
                switch (screenState) {
                    
                    case 0:
              
                        throttle = 1;
              
                        return;

                    case 3:

                        // Flips settingsRow between 0 and 1, which selects the option the select key
                        // changes.
                        settingsRow = Math.abs(settingsRow - 1);
                        
                        return;
                    
                    case 4:

                        if (helpPage > 0) {

                            helpPage--;

                            return;
                        }
                        helpPage = 4;

                        return;

                    case 6:

                        gameMode = Math.abs(gameMode - 1);
                        
                        return;
                    
                    case 10:

                        if (cursorRow <= 0) {

                            cursorRow = 4;
                            
                            if (cursorColumn > 3) {

                                cursorColumn = 3;
                            }
                           
                            cursorRow = 4;
                            
                            return;
                        }
                       
                        cursorRow--;
                    
                    default:
                    
                        return;
                }
                
            case 2: // sol
                
                switch (screenState) {
                
                    case 0:
                        
                        steerInput = 2;
                        
                        if (paused) {
                            
                            return;
                        }
                        
                        leanSide = 1;
                        
                        steerDirection = 1;
                        
                        return;

                    // Unlike the arrow key, '4' wraps from the first menu item to lastMenuItem.
                    case 1:

                        if (menuItem > 0) {
                        
                            menuItem--;

                        } else {
                        
                            menuItem = lastMenuItem;
                        }
                        return;

                    case 5:

                        leftArrowShift += 5;

                        if (level > 0) {
                        
                            level--;

                        } else {
                            level = trackNames.length - 1;
                        }
                    
                        return;
                    
                    case 10:

                        if (cursorColumn <= 0) {

                            if (cursorRow < 4) {

                                cursorColumn = 5;

                            } else {

                                cursorColumn = 3;
                            }
                            return;
                        }
                        cursorColumn--;

                    default:
                        return;
                }            

            case 5: // sağ
             
                switch (screenState) {
                  
                    case 0:

                        steerInput = 1;

                        if (paused) {

                            return;
                        }

                        leanSide = 0;
                        steerDirection = 2; // araç yönü
                        return;

                    case 1:

                        // '5' on the menu wraps from lastMenuItem back to 0.
                        if (menuItem < lastMenuItem) {

                            menuItem++;

                        } else {
                            menuItem = 0;
                        }

                        return;

                    case 5:
                       
                        rightArrowShift += 5;
                        
                        if (level < trackNames.length - 1) {
                            
                            level++;
                        } else {
                            level = 0;
                        }

                        return;

                    case 10:

                        if (cursorRow < 4) {

                            if (cursorColumn == 5) {

                                cursorColumn = 0;

                                return;
                            }

                            cursorColumn++;

                        } else {

                            if (cursorColumn == 3) {

                                cursorColumn = 0;

                                return;
                            }

                            cursorColumn++;
                        }

                    default:
                        return;

                }
            case 6: // aşağı

                switch (screenState) {
 
                    case 0:

                        throttle = -1;

                        return;
         
                    case 3:

                        settingsRow = Math.abs(settingsRow - 1);

                        return;
                    case 4:

                        if (helpPage < 4) {
   
                            helpPage++;
     
                            return;
                        }
                   
                        helpPage = 0;
  
                        return;

                    case 6:

                        gameMode = Math.abs(gameMode - 1);
                
                        return;

                    case 10:

                        if (cursorRow == 4) {

                            cursorRow = 0;
                 
                            return;
                        }

                        if (cursorRow == 3) {
                   
                            if (cursorColumn > 3) {
                      
                                cursorColumn = 3;
                            }
                        }


                        cursorRow++;


                    default:

                        return;
                }
                
            case 8:

                return;
                
        }

    }


    /**
     * Soft-key releases clear rankByPoints, which the select handlers set just before ranking by
     * points, so later rankings use time again. Arrow and keypad releases return steering or
     * throttle to neutral and stop the dialog scroll.
     */
    public final void keyReleased(int key) {
        
        switch (key) {
    
            case -7:
    
                rankByPoints = false;
    
                break;
    
            case -6:
    
            case -5:
    
                rankByPoints = false;
    
                break;
    
            case -4: // right
       
                steerInput = 0;
        
                steerDirection = 0;
     
                break;
            
            case -3: // left
                
                steerInput = 0;
             
                steerDirection = 0;

                break;

            case -2: // down
                 
                downHeld = false;
   
                throttle = 0;

                break;

            case -1: // up
                
                upHeld = false;
               
                throttle = 0;

                break;
                
        }
        
        int action = keyAction(key);
        
        switch (action) {
            
            case 1: // up
                
                throttle = 0;
            
                break;
            
            case 2: // left
                
                steerInput = 0;
             
                steerDirection = 0;

                break;
                
            case 5: // right
            
                steerInput = 0;
              
                steerDirection = 0;

                break;
       
            case 6: // down
            
                throttle = 0;

                break;
            
        }
        
    }

   

    /**
     * Only the car screen reacts to repeats, keeping upHeld or downHeld set while the key repeats.
     */
    public final void keyRepeated(int key) {
        switch (screenState) {
          

            case 101:

                switch (key) {
                    case -2:
                        downHeld = true;
                        return;

                    case -1:
                        upHeld = true;
                        return;
                 
                    default:
                        return;
                }

        }
    }


    /**
     * Returns null when the image cannot be read, after printing the trace; drawImageAt and
     * drawSprite skip null images.
     */
    private static Image loadImage(String path) {
        Image image = null;
try {
    image = Image.createImage(path);
    System.gc();
} 
 catch (IOException e) {
        e.printStackTrace();
    }
        return image;
    }
   

    

	/**
	 * Frame loop without end: asks for a repaint, then sleeps 80 ms. repaint only requests the
	 * paint, so frames come at most about 12 per second.
	 */
	public final void run() {
		while (true) {
			repaint();
			try {
				Thread.sleep(FRAME_DELAY_MS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Draws one {x, y, width, height} cell of a sheet: the anchor moves the cell's top-left, the
	 * clip is cut to the cell, and the sheet is drawn shifted back by the cell's x and y. Worked
	 * example: cell {36, 22, 24, 15}, HCENTER|BOTTOM at (100, 200) clips to (88, 185, 24, 15) and
	 * draws the sheet at (52, 163).
	 */
	private static void drawSprite(Graphics graphics, Image image,
	                                    final int[] packedMeta, int cx, int cy,
	                                    final int anchor) {
		if (image == null) {
			return;
		}
		graphics.setClip(0, 0, screenWidth, screenHeight);

		cx += alignOffsetX(packedMeta[2], anchor);
		cy += alignOffsetY(packedMeta[3], anchor);

		graphics.clipRect(cx, cy, packedMeta[2], packedMeta[3]);

		// A cell entirely off screen leaves a zero-width clip and is not drawn.
		if (graphics.getClipWidth() > 0) {
			graphics.drawImage(image, cx - packedMeta[0], cy - packedMeta[1], 0);
		}
	}

	/**
	 * Shift of the left edge for an anchor: minus half the width for HCENTER, minus the width for
	 * RIGHT, otherwise 0.
	 */
	private static int alignOffsetX(final int width, final int anchor) {
		if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
			return -(width >>> 1);
		}
		if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
			return -width;
		}
		return 0;
	}

	/**
	 * Shift of the top edge: minus half the height for VCENTER, minus the height for BOTTOM,
	 * otherwise 0.
	 */
	private static int alignOffsetY(final int height, final int anchor) {
		if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
			return -(height >>> 1);
		}
		if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
			return -height;
		}
		return 0;
	}

	/**
	 * Soft-key hint at the bottom left in white small text.
	 */
	private static void drawLeftHint(final String text, final Graphics graphics) {
		graphics.setFont(smallFont);
		graphics.setColor(-1);
		graphics.drawString(text, 5, screenHeight - 2,
		                    Graphics.LEFT | Graphics.BOTTOM);
	}

	/**
	 * Soft-key hint at the bottom right in white small text.
	 */
	private static void drawRightHint(final String text, final Graphics graphics) {
		graphics.setFont(smallFont);
		graphics.setColor(-1);
		graphics.drawString(text, screenWidth - 5, screenHeight - 2,
		                    Graphics.RIGHT | Graphics.BOTTOM);
	}

	/**
	 * Screen title centred at the top in white bold text.
	 */
	private static void drawTitleText(final String text, final Graphics graphics) {
		graphics.setFont(defaultBoldFont);
		graphics.setColor(-1);
		graphics.setClip(0, 0, screenWidth, screenHeight);
		graphics.drawString(text, 120, 10,
		                    Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Releases the menu images, loads the race sheets, then builds trackCurve for the current
	 * level; screenAfterLoading 0 makes updateLoading open the race screen next.
	 */
	private static void loadRaceImages() {
		imagesLoaded = false;
		screenAfterLoading = 0;
		gameLogoImage = null;
		logoImage = null;
		logoScreenImage = null;
		backgroundImage = null;
		pointerImage = null;
		arrowsSmallImage = null;

		System.gc();

		playerImage = loadImage("/player1.png");
		skyImage = loadImage("/sky.png");
		grassImage = loadImage("/grass.png");
		cornerLeftImage = loadImage("/corner_l.png");
		cornerRightImage = loadImage("/corner_r.png");
		postImage = loadImage("/bachki.png");
		sceneryImage = loadImage("/fones.png");
		lightsImage = loadImage("/semafor.png");
		opponentsImage = loadImage("/enemies.png");
		turnArrowsImage = loadImage("/strelki.png");
		houseImage = loadImage("/domik.png");
		for (int i = 0; i < 3; ++i) {
			dustImages[i] = loadImage("/yan" + i + ".png");
		}
		for (int i = 0; i < 3; ++i) {
			wayImages[i] = loadImage("/way" + i + ".png");
		}
		digitsImage = loadImage("/shuzi.png");

		// buildTrackCurve reads level, so the level must be set before the game images are
		// loaded.
		buildTrackCurve();

		imagesLoaded = true;
		// Keeps pause unavailable until the next countdown ends.
		raceStarted = false;
	}

	/**
	 * Releases the race images and trackCurve, then loads the menu set and the dashboard;
	 * screenAfterLoading 1 makes updateLoading open the main menu next.
	 */
	private static void loadMenuImages() {
		imagesLoaded = false;
		screenAfterLoading = 1;
		playerImage = null;
		skyImage = null;
		grassImage = null;
		cornerLeftImage = null;
		cornerRightImage = null;
		dashboardImage = null;
		postImage = null;
		sceneryImage = null;
		lightsImage = null;
		opponentsImage = null;
		turnArrowsImage = null;
		digitsImage = null;
		dustImages[0] = null;
		dustImages[1] = null;
		dustImages[2] = null;
		wayImages[0] = null;
		wayImages[1] = null;
		wayImages[2] = null;
		trackCurve = null;

		System.gc();

		gameLogoImage = loadImage("/game_logo.png");
		// The logo images are loaded only from states 7 and -1. Otherwise the previous
		// logoImage and logoScreenImage remain.
		if (screenState == 7 || screenState == -1) {
			logoImage = loadImage("/logo.png");
			logoScreenImage = logoImage;
		}
		loadImage("/menu_bar.png");
		backgroundImage = loadImage("/background.png");
		pointerImage = loadImage("/menu_pointer.png");
		arrowsSmallImage = loadImage("/strelki_small.png");
		dashboardImage = loadImage("/torpeda.png");

		imagesLoaded = true;
	}

	/**
	 * Draws the image, if any, with the clip reset to the full screen first.
	 */
	private static void drawImageAt(final Graphics graphics, final Image image,
	                                   final int x, final int y, final int anchor) {
		if (image != null) {
			graphics.setClip(0, 0, screenWidth, screenHeight);
			graphics.drawImage(image, x, y, anchor);
		}
	}

	/**
	 * Integer in min..max inclusive; the mask clears the sign bit so the remainder is never
	 * negative, e.g. 1000..10000 gives 1000 plus a value from 0 to 9000.
	 */
	private static int randomRange(final int min, final int max) {
		return min + (random.nextInt() & Integer.MAX_VALUE) % (max - min + 1);
	}

	/**
	 * Values below 500 print unchanged, which is how point totals show. Larger values are ms shown
	 * as minutes.seconds with two-digit seconds: 75000 gives "1.15" and 65000 gives "1.05".
	 */
	private static String formatTime(long time) {
		if (time < 500) return time + "";
		time /= 1000L;
		long minutes = time / 60L, seconds = time - minutes * 60L;
		return seconds < 10 ? minutes + ".0" + seconds : minutes + "." + seconds;
	}

	/**
	 * Draws the name box with a blinking cursor, the 28 characters in a six-wide grid, a lone "-"
	 * at the right, and a rounded box around the cell under the cursor. Errors are printed and
	 * stop the draw for the frame.
	 */
	private static void drawNameEntry(final Graphics graphics) {
		final String alphabet = labels[84];

		try {
			drawImageAt(graphics, backgroundImage, 0, 0, 0);
			drawLeftHint(labels[85], graphics);
			drawRightHint(labels[86], graphics);
			drawTitleText(labels[87], graphics);

			graphics.setClip(0, 0, screenWidth, screenHeight);
			graphics.setColor(0);

			graphics.fillRect(18, 40, 136, 16);
			graphics.setFont(defaultBoldFont);
			graphics.setColor(0xffffff);

			graphics.drawRect(18, 40, 136, 16);
			graphics.drawString(nameBuffer.toString(), 18 + 7, 40 + 1, 0);

			// The text cursor sits 5 pixels after the end of the typed name.
			final int cursorX = 18 + 2 + graphics.getFont().stringWidth(nameBuffer.toString()) + 5;
			// The cursor is drawn when the counter was 2 or 3 before this increment, and it wraps
			// after 3, so it blinks with a four-frame period, on for two frames.
			if (blinkCounter++ > 1) {
				graphics.drawLine(cursorX, 42, cursorX, 40 + graphics.getFont().getHeight() - 5);
			}
			if (blinkCounter > 3) {
				blinkCounter = 0;
			}

			int index = 0;
			graphics.setFont(defaultBoldFont);
			// index walks the alphabet in step with the cell number row * 6 + col; cells from 28
			// on are left empty, so row 4 shows four characters.
			for (int row = 0; row < 5; row++) {
				for (int col = 0; col < 6; col++) {
					if (row * 6 + col < 28) {
						final String s = alphabet.substring(index, index + 1);
						index++;
						final int outlineX = 35 + col * 19;
						final int textY = 65 + row * 18;

						graphics.setColor(0xffffff);
						graphics.drawString(s, outlineX, textY, Graphics.TOP | Graphics.HCENTER);
					}
				}
			}

			graphics.setColor(0xffffff);
			graphics.drawString("-", 18 + 177, 103 + 38,
			                    Graphics.TOP | Graphics.HCENTER);
			// The cursor box follows the same 19 by 18 pitch as the characters.
			final int backX = 18 + 17 + cursorColumn * 19;
			final int backY = 73 + cursorRow * 18 - 3;
			graphics.setColor(0xffffff);
			graphics.drawRoundRect(backX - 9 + 1, backY - 5, 15, 15, 4, 4);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the highlighted row, stores the time to rank and makes sure the menu images are
	 * loaded; a time over 500 ms opens the results, anything else the standings.
	 */
	private void onGameOver(final long gameTime) {
		insertIndex = -1;
		rankedTime = gameTime;
		// A null background means the race images are the ones loaded, so the menu set is brought
		// back for the result screens.
		if (backgroundImage == null) {
			loadMenuImages();
		}
		if (gameTime > 500L) {
			screenState = 2;
		} else {
			screenState = 11;
		}
	}

	/**
	 * Applies the cell under the cursor: column 3 of row 4 deletes, and any other cell adds its
	 * character while the name is shorter than 7. Worked example: row 1, column 2 adds the
	 * character at index 8.
	 */
	private static void editName() {
		final String alphabet = labels[84];
		if (cursorRow * 6 + cursorColumn < 28) {
			// The key in column 3 of row 4 deletes the last character
			if (cursorColumn == 3 && cursorRow == 4) {
				if (nameBuffer.length() > 0) {
					nameBuffer.deleteCharAt(nameBuffer.length() - 1);
				}
			} else if (nameBuffer.length() < 7) {
				nameBuffer.append(alphabet.charAt(cursorColumn + cursorRow * 6));
			}
		}
	}

	/**
	 * Finds the first row the player beats (a lower time, or more points when rankByPoints is
	 * set), moves the rows below down to open it, writes the player there with car -1, and opens
	 * the results or the standings.
	 */
	private static final void insertHighScore(final String name) {
		// When no row is beaten the last row is overwritten.
		insertIndex = MAX_HIGHSCORES - 1;
		for (int d = 0; d < MAX_HIGHSCORES; ++d) {
			if (!rankByPoints) {
				if (rankedTime < scoreValues[d]) {
					insertIndex = d;
					break;
				}
			} else if (playerPoints > scoreValues[d]) {
				insertIndex = d;
				break;
			}
		}
		// Shift the lower entries down to make room for the new one
		for (int d = MAX_HIGHSCORES - 1; d > insertIndex; --d) {
			try {
				scoreNames[d] = scoreNames[d - 1];
				scoreValues[d] = scoreValues[d - 1];
				scoreCars[d] = scoreCars[d - 1];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		scoreNames[insertIndex] = name;
		if (!rankByPoints) {
			scoreValues[insertIndex] = rankedTime;
		} else {
			scoreValues[insertIndex] = playerPoints;
		}
		// -1 marks the player's row; the points award reads it to credit the player.
		scoreCars[insertIndex] = -1;
		if (!rankByPoints) {
			screenState = 2;
		} else {
			screenState = 11;
		}
	}

	/**
	 * Record layout: boolean map flag, int level, int mode, byte points, slotCount ints of
	 * opponent points, then the name in modified UTF-8; loadSettings must read it in exactly this
	 * order. Errors are printed and the store is closed if it was opened.
	 */
	private static final void saveSettings() {
		RecordStore recordStore = null;
		try {
			// 20 is only the starting buffer size; the stream grows as bytes are written.
			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(20);
			final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
			dataOutputStream.writeBoolean(mapOn);
			dataOutputStream.writeInt(level);
			dataOutputStream.writeInt(gameMode);
			// writeByte keeps only the low 8 bits of playerPoints, and loadSettings reads it back as a
			// signed byte. Values outside -128..127 therefore do not survive a save.
			dataOutputStream.writeByte(playerPoints);
			for (int n = 0; n < slotCount; ++n) {
				dataOutputStream.writeInt(opponentPoints[n]);
			}
			dataOutputStream.writeUTF(playerName);
			try {
				// The store is deleted and recreated so the single record is always record 1,
				// which loadSettings reads by that id. This comes once the record is written out,
				// so a failure before it keeps the saved settings.
				if (hasRecordStore("set")) {
					RecordStore.deleteRecordStore("set");
				}
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
			recordStore = RecordStore.openRecordStore("set", true);
			recordStore.addRecord(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (recordStore != null) {
					recordStore.closeRecordStore();
				}
			} catch (RecordStoreException e) {
			}
		}
	}

	/**
	 * Reads record 1 of "set" field by field in the order saveSettings writes it. On a failure the
	 * fields already read keep their new values, the rest keep their old ones, and the store is
	 * closed.
	 */
	private static final void loadSettings() {
		RecordStore recordStore = null;
		try {
			if (hasRecordStore("set")) {
				recordStore = RecordStore.openRecordStore("set", false);
				final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(recordStore.getRecord(1));
				final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
				mapOn = dataInputStream.readBoolean();
				level = dataInputStream.readInt();
				gameMode = dataInputStream.readInt();
				playerPoints = dataInputStream.readByte();
				for (int n = 0; n < slotCount; ++n) {
					opponentPoints[n] = dataInputStream.readInt();
				}
				playerName = dataInputStream.readUTF();
				recordStore.closeRecordStore();
			}
		} catch (Exception e) {
			try {
				if (recordStore != null) {
					recordStore.closeRecordStore();
				}
			} catch (RecordStoreException ex) {
			}
			e.printStackTrace();
		}
	}

	/**
	 * Looks the name up among this suite's record stores; a null list, meaning no stores, counts
	 * as not found, and an error also returns false.
	 */
	private static boolean hasRecordStore(final String name) {
		try {
			final String[] recordStores = RecordStore.listRecordStores();
			if (recordStores != null) {
				for (int n = 0; n < recordStores.length; ++n) {
					if (recordStores[n].equals(name)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// Builds the running totals of the path steps for the selected level
	private static final void buildTrackCurve() {
		// The array has one entry per track unit of the level, so playerPosition indexes it
		// directly.
		trackCurve = new short[levelLengths[level]];
		short block = 0;
		int j = 0;

		final short[] pathLengths = segmentLengths[level];
		final short[] steps = segmentCurves[level];

		for (int i = 0; i < pathLengths.length; i++) {
			for (int k = 0; k < pathLengths[i]; k++) {
				// Each step of segment i is added pathLengths[i] times, so trackCurve holds
				// running totals. For example, lengths {2,1} with steps {3,-1} give {3,6,5}. The
				// sum of pathLengths must not exceed levelLengths for the level, or the write
				// runs past the array.
				trackCurve[j++] = (short) (block += steps[i]);
			}
		}
	}
}
