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
 * Runs on the Nokia FullCanvas, which takes the whole display without system soft-key labels. The
 * Runnable side lets the same object drive its own loop thread.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
	private Image[] menuIcons;
	private Actor[] actors;
	private AnimData animData;
	private Bone[] bones;
	/**
	 * Holds three frames, so buttonFrame must stay in 0..2 wherever it indexes this array.
	 */
	private Image[] buttonImages = new Image[3];
	private int buttonFrame = 0;
	/**
	 * Holds four images, so carIndex must stay in 0..3. It starts at 1, not 0.
	 */
	private Image[] carImages = new Image[4];
	private int carIndex = 1;
	private int carX = 0;
	private boolean dialogVisible;
	private int dialogScroll = 0;
	/**
	 * Stays null until something allocates it. Readers must check for null before using it.
	 */
	public int[] pixelBuffer = null;
	/**
	 * The trailing space is part of the value. Trimming it changes any width or length measured
	 * from it.
	 */
	private String defaultName = "ROADSTAR ";
	private String[] dialogLines;
	/**
	 * Font.getFont(0, 0, SIZE_SMALL) means the plain, small system face.
	 */
	public Font font = Font.getFont(0, 0, Font.SIZE_SMALL);
	private int levelIndex = 0;
	/**
	 * This is static, so every GameCanvas shares one state value and any instance can read or
	 * change it.
	 */
	public static int currentState = 0;
	/**
	 * These are static defaults of 240 by 320. They stay at these numbers unless some code assigns
	 * the real canvas size.
	 */
	public static int screenWidth = 240;
	public static int screenHeight = 320;
	public static int lastKey = 0;
	public static int lastPointerKey = 0;
	public byte difficulty2 = 0;
	private boolean soundOn;
	private boolean downHeld;
	public static boolean debugMode = false;
	/**
	 * Entries are looked up by position, so inserting, removing or reordering one shifts every
	 * later index. Empty strings still hold a slot. Most entries end in a space, and that space is
	 * part of what gets measured and drawn.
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
	 * Starts at -1, not 0 as currentState does, so its first value can be told apart from any
	 * index that is later set.
	 */
	public static int screenState = -1;
	public static int defaultSelection = 1;
	/**
	 * Null until assigned, so static code reading it before construction gets null.
	 */
	private static GameCanvas instance = null;
	/**
	 * Twenty entries that mostly shrink toward the end. Each must fit in a signed byte, -128..127.
	 */
	public static final byte[] barHeights = { 9, 7, 6, 6, 6, 4, 4, 4, 3, 2, 3, 3, 2, 3, 2, 3, 2, 2, 2, 2 };

	/**
	 * This and the other final fields declared without a value are blank finals. Each must be
	 * assigned exactly once in a static initializer, or the class will not compile.
	 */
	public static final byte[] byteTable;

	public static short[] barWidths;

	public static short[] carOffsets;

	public static byte[] byteBuffer;

	public static short[] counters;

	public static byte byteFlag;

	public static int countT;

	public static int countU;

	public static int checkpointIndex;

	public static int countW;

	public static int extraCount;

	public static byte brake;

	private static byte frac;

	private static byte[] heightOffsets;

	private static int[] lapTimes;

	private static long lastPosition;

	private static byte cameraMode;

	private static byte carType;

	// When set, high scores are ranked by bestTime (higher is better) instead of by elapsedTime2 (lower is better)
	private static boolean isLoaded;

	private static long elapsedTime;

	private static short bestTime;

	private static String playerName;

	private static byte currentLevel;

	private static int coins;

	private static long startTime;

	private static byte[] inputBuffer;

	private static int slotCount;

	private static int[] slotValues;

	private static long[] finishTimes;

	private static int[] carPositions;

	private static int[] carTypes;

	private static int[] carAngles;

	private static int[] carSpeeds;

	private static int[] attackPower;

	private static int[] carDirections;

	private static int[] carSide;

	private static int[] carXBase;

	private static int[] coinCounts;

	private static int[] carXOffset;

	private static int[] carSteer;

	private static int[] sortOrder;

	private static int[] armorLevels;

	private static int levelIndex2;

	private static long bestTime2;

	private static int lives;

	private static boolean soundOn2;

	private static boolean sfxPlaying;

	private static String[] entryNames;

	private static int hintIndex;

	public static Image backgroundImage4;

	public static Image skyImage;

	public static Image buttonImage;

	public static Image arrowImage;

	public static Image barShadowImage;

	public static Image dashboardImage;

	public static Image flagImage;

	public static Image cloudImage;

	public static Image medalImage;

	public static Image carSprite;

	public static Image arrowsImage;

	public static Image houseImage;

	public static Image backgroundImage;

	public static Image backgroundImage2;

	public static Image bufferImage;

	public static Image backgroundImage3;

	public static Image arrowImage2;

	public static Image arrowsSmallImage;

	public static Image[] dustImages;

	public static int frameIndex;

	public static Image[] digitImages;

	public static Image digitsImage;

	public static Graphics canvasGraphics;

	/**
	 * Only the references in these final table fields are fixed. The arrays they point to can
	 * still be written element by element.
	 */
	public static final int[][] carSprites;

	public static final int[][] cloudOffsets;

	public static final int[][] enemyRects;

	public static final int[][] iconRects;

	public static final int[][] digitFrames;

	public static final int[][][] hitboxes;

	public static final int[][][] animationFrames;

	public static final int[][][] animationFrames2;

	public static final int[][] buttonRects;

	public static final int[][] panelRects;

	/**
	 * These fonts are fixed once the class initializes, so every instance shares the same four
	 * Font objects.
	 */
	public static final Font smallFont;

	public static final Font bodyFont;

	public static final Font largeBoldFont;

	public static final Font defaultBoldFont;

	private static String[] entryLabels;

	private static int[] bonusSlots;

	private static long[] bestLapTimes;

	private static int insertIndex;

	private static long elapsedTime2;

	private static int level;

	private static long lastFrameTime;

	private static int difficulty;

	private static String[] itemNames;

	private static final String[] errorMessages;

	private static final byte[] itemCodes;

	private static final byte[] jumpDirections;

	private static final short[] levelLengths;

	private static boolean gameOver;

	// 0 while the game images are loaded, 1 while the menu images are loaded
	private static int deathCount;

	public static boolean busy;

	private static int bgOffset;

	private static int leftKey;

	private static int listScroll;

	private static int loadStep;

	private static boolean hasSavedGame;

	private static int countdown;

	private static int bgOffset2;

	private static int lastScroll;

	private static int columnCursor;

	/**
	 * This is per instance, unlike most timing fields here, which are static and shared.
	 */
	public long pauseStartTime;

	/**
	 * These values are set in the static initializer rather than from literals. That means they
	 * are not compile-time constants and cannot be used as switch case labels.
	 */
	public static final boolean isEmulator;

	public static final int KEY_FIRE;

	public static final int KEY_UP_ALT;

	public static final int KEY_DOWN_ALT;

	private static boolean isFalling;

	/**
	 * One generator is shared by all code in the class, so any extra call to it changes the
	 * sequence every other caller sees.
	 */
	private static final Random random;

	private static int animationTick;

	private static int cursorRow;

	/**
	 * The reference is final, but the contents can grow. StringBuffer methods are synchronized, so
	 * the game thread and event callbacks can append without corrupting it.
	 */
	private static final StringBuffer logBuffer;

	private static byte blinkCounter;

	private static final short[] enemyPathX;

	private static final short[] enemyPathY;

	private static final short[] accelCurve;

	private static final short[] brakeCurve;

	private static final short[] coinSpawnDelays;

	private static final short[] bounceDeltas;

	private static final short[] boostCurve;

	private static final short[] dropOffsets;

	private static final short[] bumpCurve;

	private static final short[] climbDeltas;

	private static final short[] slopeCurve;

	private static final short[] heightCurve;

	private static final short[] springTimings;

	private static final short[] lengthCurve;

	private static final short[] fireballDelays;

	private static final short[] angleCurve;

	private static final short[] bombTimings;

	private static final short[] lapCurve;

	private static final short[] crateTimings;

	private static final short[] rewardCurve;

	private static final short[] cloudTimings;

	private static final short[] ladderOffsets;

	private static final short[] pipeTimings;

	private static final short[] damageCurve;

	private static final short[] repairCurve;

	private static final short[] fuelCurve;

	private static final short[] mineTimings;

	private static final short[] bridgeOffsets;

	private static final short[] gapTimings;

	private static final short[] ropeDeltas;

	private static final short[] rainCurve;

	private static final short[] chainOffsets;

	private static final short[] blockTimings;

	private static final short[] tileOffsets;

	private static final short[] crowdCurve;

	private static final short[] cameraCurve;

	/**
	 * Both path tables are final arrays of arrays. Each row's length can differ, so indexing must
	 * use that row's own length.
	 */
	private static final short[][] pathTables;

	private static final short[][] mirroredPathTables;

	/**
	 * This field is not final, unlike the tables around it, so it can be pointed at different
	 * arrays while running.
	 */
	private static short[] activeSegments;

	private static final byte[] frameTableA;

	private static final byte[] frameTableB;

	private static final byte[] animSteps;

	private static final byte[] frameTableD;

	private static final byte[] frameTableE;

	private static final byte[] effectIds;

	private static final byte[] frameTableG;

	private static final byte[] frameTableH;

	private static final byte[] carIds;

	private static final byte[] frameTableJ;

	private static final byte[] frameTableK;

	private static final byte[] frameTableL;

	private static final byte[] frameTableM;

	private static final byte[] frameTableN;

	private static final byte[] frameTableO;

	private static final byte[] controlIds;

	private static final byte[] frameTableQ;

	private static final byte[] frameTableR;

	/**
	 * Only this array of frame tables is fixed. The byte arrays it refers to can still change
	 * element by element.
	 */
	private static final byte[][] frameTables;

	private static final int FRAME_DELAY_MS = 80;
	private static final int MAX_HIGHSCORES = 7;

	/**
	 * Fills the blank finals and allocates the arrays that the code indexes. The road is drawn as 20
	 * bars from the nearest up: byteBuffer is the distance ahead that each bar shows, byteTable the
	 * distance at which a car is drawn on each of the first 15 bars, carOffsets half of each bar's
	 * width. Each track is a row of segment lengths (pathTables) with the curve step of each segment
	 * (mirroredPathTables), a map of (dx, dy) pairs (frameTables), its laps (itemCodes) and its
	 * scenery row (jumpDirections, 0 city, 1 mountain).
	 */
	static {
		byteBuffer = new byte[] { 0, 8, 16, 22, 28, 34, 38, 42, 46, 48, 50, 54, 56, 58, 62, 64, 66,
				68, 70, 72 };
		byteTable = new byte[] { 0, 8, 16, 22, 28, 34, 38, 42, 46, 48, 50, 54, 56, 58, 62 };
		barWidths = new short[] { 160, 150, 140, 132, 124, 116, 108, 100, 92, 86, 80, 74, 68, 62,
				56, 50, 44, 38, 32, 26 };
		carOffsets = new short[20];
		for (int index = 0; index < 20; index++) {
			carOffsets[index] = (short) (barWidths[index] >> 1);
		}
		counters = new short[20];
		heightOffsets = new byte[] { 0, 11, 23, 34, 0, 11, 23, 34 };
		lapTimes = new int[heightOffsets.length];
		playerName = "";
		inputBuffer = new byte[5];
		slotCount = 6;
		slotValues = new int[slotCount];
		carPositions = new int[slotCount];
		carAngles = new int[slotCount];
		carSpeeds = new int[slotCount];
		attackPower = new int[slotCount];
		carDirections = new int[slotCount];
		carSide = new int[slotCount];
		carXBase = new int[slotCount];
		coinCounts = new int[slotCount];
		carXOffset = new int[slotCount];
		carSteer = new int[slotCount];
		armorLevels = new int[slotCount];
		finishTimes = new long[slotCount];
		carTypes = new int[] { 0, 1, 2, 3, 4, 5 };
		sortOrder = new int[] { 0, 1, 2, 3, 4, 5 };
		entryLabels = new String[MAX_HIGHSCORES];
		bonusSlots = new int[MAX_HIGHSCORES];
		bestLapTimes = new long[MAX_HIGHSCORES];
		dustImages = new Image[3];
		digitImages = new Image[3];
		// semafor.png: the light off and on
		carSprites = new int[][] { { 0, 0, 20, 20 }, { 20, 0, 20, 20 } };
		// fones.png: the city and the mountain scenery
		cloudOffsets = new int[][] { { 0, 0, 240, 40 }, { 0, 40, 240, 40 } };
		// shuzi.png: the small lap digits 1 to 4 and '/', then the totals 2 to 4
		enemyRects = new int[][] { { 0, 20, 10, 12 }, { 10, 20, 10, 12 }, { 20, 20, 10, 12 }, { 30,
				20, 10, 12 },
				{ 40, 20, 10, 12 }, { 10, 20, 10, 12 }, { 20, 20, 10, 12 }, { 30, 20, 10, 12 } };
		// strelki_small.png: the left and right arrows of track select
		iconRects = new int[][] { { 0, 0, 10, 10 }, { 10, 0, 10, 10 } };
		// shuzi.png: the position digits 1 to 7 and '/'
		digitFrames = new int[8][];
		for (int index = 0; index < 8; index++) {
			digitFrames[index] = new int[] { index * 16, 0, 16, 20 };
		}
		// strelki.png: the right turn arrows, mild to sharp, then the left ones
		hitboxes = new int[2][3][];
		// player1.png: the two steering directions, four frames of lean each
		animationFrames = new int[2][4][];
		for (int index = 0; index < 4; index++) {
			animationFrames[0][index] = new int[] { index * 40, 0, 40, 24 };
			animationFrames[1][index] = new int[] { index * 40, 24, 40, 24 };
			if (index < 3) {
				hitboxes[0][index] = new int[] { index * 30, 0, 30, 30 };
				hitboxes[1][index] = new int[] { index * 30, 30, 30, 30 };
			}
		}
		// enemies.png: a row for each car, near, middle and far
		animationFrames2 = new int[6][][];
		for (int index = 0; index < 6; index++) {
			animationFrames2[index] = new int[][] { { 0, index * 22, 36, 22 }, { 36, index * 22,
				24, 15 }, { 60, index * 22, 14, 9 } };
		}
		// bachki.png: the roadside posts, far to near
		buttonRects = new int[][] { { 0, 0, 4, 6 }, { 4, 0, 8, 11 }, { 12, 0, 12, 16 } };
		// domik.png: the near house and the far house
		panelRects = new int[][] { { 0, 0, 40, 30 }, { 40, 0, 24, 18 } };
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		largeBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		defaultBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		// The keypad keys of the help text: '4' steers left in keyAction; these are right, speed and slow.
		isEmulator = false;
		KEY_FIRE = isEmulator ? 55 : 54;
		KEY_UP_ALT = isEmulator ? 51 : 50;
		KEY_DOWN_ALT = isEmulator ? 54 : 56;
		random = new Random();
		logBuffer = new StringBuffer();
		enemyPathX = new short[] { 80, 60, 260, 60, 220, 60, 40, 60, 60, 260, 60, 200, 70 };
		enemyPathY = new short[] { 0, 2, 0, 2, 0, -1, 0, 1, 2, 0, 2, 0, 0 };
		accelCurve = new short[] { 100, 60, 240, 60, 150, 60, 120, 60, 150, 60, 120, 60, 40, 70 };
		brakeCurve = new short[] { 0, 2, 0, 2, 0, 2, 0, -2, 0, 2, 0, 2, 0, 0 };
		coinSpawnDelays = new short[] { 70, 80, 30, 40, 25, 93, 45, 20, 25, 107, 30, 40, 25, 80,
				45, 20, 25, 93, 30, 40, 25, 107, 45, 20, 25, 80, 30, 40, 25, 93, 45, 20, 33, 25, 70 };
		bounceDeltas = new short[] { 0, 1, 0, -1, 0, 1, 0, -2, 0, 1, 0, -1, 0, 1, 0, -2, 0, 1, 0,
				-1, 0, 1, 0, -2, 0, 1, 0, -1, 0, 1, 0, -2, 2, 0, 0 };
		boostCurve = new short[] { 80, 60, 300, 60, 250, 60, 40, 60, 60, 300, 60, 230, 70 };
		dropOffsets = new short[] { 0, 2, 0, 2, 0, -1, 0, 1, 2, 0, 2, 0, 0 };
		bumpCurve = new short[] { 100, 40, 290, 40, 160, 40, 145, 40, 160, 40, 145, 60, 40, 70 };
		climbDeltas = new short[] { 0, 3, 0, 3, 0, 3, 0, -3, 0, 3, 0, 2, 0, 0 };
		slopeCurve = new short[] { 70, 40, 30, 40, 25, 47, 45, 20, 25, 53, 30, 40, 25, 40, 45, 20,
				25, 47, 30, 40, 25, 53, 45, 20, 25, 40, 30, 40, 25, 47, 45, 20, 33, 25, 70 };
		heightCurve = new short[] { 0, 2, 0, -1, 0, 2, 0, -2, 0, 2, 0, -1, 0, 2, 0, -2, 0, 2, 0,
				-1, 0, 2, 0, -2, 0, 2, 0, -1, 0, 2, 0, -2, 2, 0, 0 };
		springTimings = new short[] { 80, 60, 340, 60, 280, 60, 40, 60, 60, 340, 60, 260, 70 };
		lengthCurve = new short[] { 0, 2, 0, 2, 0, -1, 0, 1, 2, 0, 2, 0, 0 };
		fireballDelays = new short[] { 100, 60, 340, 60, 170, 60, 170, 60, 170, 60, 170, 60, 40, 70 };
		angleCurve = new short[] { 0, 2, 0, 2, 0, 2, 0, -2, 0, 2, 0, 2, 0, 0 };
		bombTimings = new short[] { 70, 27, 30, 40, 25, 31, 45, 20, 25, 36, 30, 40, 25, 27, 45, 20,
				25, 31, 30, 40, 25, 36, 45, 20, 25, 27, 30, 40, 25, 31, 45, 20, 25, 36, 30, 40, 25, 70 };
		lapCurve = new short[] { 0, 3, 0, -1, 0, 3, 0, -2, 0, 3, 0, -1, 0, 3, 0, -2, 0, 3, 0, -1,
				0, 3, 0, -2, 0, 3, 0, -1, 0, 3, 0, -2, 0, 3, 0, -1, 0, 0 };
		crateTimings = new short[] { 80, 60, 380, 60, 310, 60, 40, 60, 60, 380, 60, 290, 70 };
		rewardCurve = new short[] { 0, 2, 0, 2, 0, -1, 0, 1, 2, 0, 2, 0, 0 };
		cloudTimings = new short[] { 100, 40, 390, 40, 180, 40, 195, 40, 180, 40, 195, 60, 40, 70 };
		ladderOffsets = new short[] { 0, 3, 0, 3, 0, 3, 0, -3, 0, 3, 0, 2, 0, 0 };
		pipeTimings = new short[] { 70, 80, 30, 40, 25, 93, 45, 20, 25, 107, 30, 40, 25, 80, 45,
				20, 25, 93, 30, 40, 25, 107, 45, 20, 25, 80, 30, 40, 25, 93, 45, 20, 25, 107, 30,
				40, 25, 70 };
		damageCurve = new short[] { 0, 1, 0, -1, 0, 1, 0, -2, 0, 1, 0, -1, 0, 1, 0, -2, 0, 1, 0,
				-1, 0, 1, 0, -2, 0, 1, 0, -1, 0, 1, 0, -2, 0, 1, 0, -1, 0, 0 };
		repairCurve = new short[] { 80, 60, 420, 60, 340, 60, 40, 60, 60, 420, 60, 320, 70 };
		fuelCurve = new short[] { 0, 2, 0, 2, 0, -1, 0, 1, 2, 0, 2, 0, 0 };
		mineTimings = new short[] { 100, 60, 440, 60, 190, 60, 220, 60, 190, 60, 220, 60, 40, 70 };
		bridgeOffsets = new short[] { 0, 2, 0, 2, 0, 2, 0, -2, 0, 2, 0, 2, 0, 0 };
		gapTimings = new short[] { 70, 40, 30, 40, 25, 47, 45, 20, 25, 53, 30, 40, 25, 40, 45, 20,
				25, 47, 30, 40, 25, 53, 45, 20, 25, 40, 30, 40, 25, 47, 45, 20, 25, 53, 30, 40, 25,
				40, 45, 20, 20, 25, 70 };
		ropeDeltas = new short[] { 0, 2, 0, -1, 0, 2, 0, -2, 0, 2, 0, -1, 0, 2, 0, -2, 0, 2, 0, -1,
				0, 2, 0, -2, 0, 2, 0, -1, 0, 2, 0, -2, 0, 2, 0, -1, 0, 2, 0, -2, -2, 0, 0 };
		rainCurve = new short[] { 80, 60, 460, 60, 370, 60, 40, 60, 60, 460, 60, 350, 70 };
		chainOffsets = new short[] { 0, 2, 0, 2, 0, -1, 0, 1, 2, 0, 2, 0, 0 };
		blockTimings = new short[] { 100, 40, 490, 40, 200, 40, 245, 40, 200, 40, 245, 60, 40, 70 };
		tileOffsets = new short[] { 0, 3, 0, 3, 0, 3, 0, -3, 0, 3, 0, 2, 0, 0 };
		crowdCurve = new short[] { 70, 27, 30, 40, 25, 31, 45, 20, 25, 36, 30, 40, 25, 27, 45, 20,
				25, 31, 30, 40, 25, 36, 45, 20, 25, 27, 30, 40, 25, 31, 45, 20, 25, 36, 30, 40, 25,
				27, 45, 20, 20, 25, 70 };
		cameraCurve = new short[] { 0, 3, 0, -1, 0, 3, 0, -2, 0, 3, 0, -1, 0, 3, 0, -2, 0, 3, 0,
				-1, 0, 3, 0, -2, 0, 3, 0, -1, 0, 3, 0, -2, 0, 3, 0, -1, 0, 3, 0, -2, -2, 0, 0 };
		frameTableA = new byte[] { 0, 7, 0, 3, 1, 0, 5, 0, 8, 0, 12, 0, 15, 0, 19, 1, 19, 4, 19, 8,
				19, 12, 18, 16, 20, 19, 22, 22, 22, 25, 18, 26, 14, 26, 10, 26, 6, 26, 2, 26, 1,
				22, 1, 19, 1, 15, 0, 11 };
		frameTableB = new byte[] { 0, 13, 1, 9, 1, 4, 4, 2, 9, 1, 13, 1, 17, 0, 21, 0, 24, 2, 25,
				5, 25, 8, 25, 12, 22, 13, 19, 13, 15, 13, 12, 14, 12, 18, 13, 21, 13, 25, 10, 26,
				6, 26, 2, 25, 0, 22, 0, 18 };
		animSteps = new byte[] { 0, 12, 0, 9, 1, 6, 4, 4, 6, 1, 10, 0, 13, 0, 16, 0, 19, 2, 21, 5,
				24, 7, 24, 11, 25, 14, 24, 17, 23, 20, 21, 23, 18, 25, 15, 25, 12, 26, 9, 25, 5,
				24, 2, 22, 1, 19, 0, 16 };
		frameTableD = new byte[] { 0, 7, 0, 3, 2, 0, 5, 0, 9, 0, 13, 0, 16, 0, 20, 1, 20, 5, 20, 8,
				20, 12, 20, 16, 21, 19, 23, 22, 22, 26, 18, 26, 14, 26, 10, 26, 6, 26, 2, 26, 1,
				22, 1, 18, 1, 14, 0, 11 };
		frameTableE = new byte[] { 0, 13, 1, 8, 1, 3, 5, 2, 10, 1, 14, 1, 19, 0, 23, 0, 27, 0, 28,
				4, 28, 8, 28, 12, 25, 13, 21, 13, 17, 13, 14, 14, 14, 18, 15, 22, 15, 25, 11, 26,
				7, 26, 3, 25, 0, 22, 0, 17 };
		effectIds = new byte[] { 0, 11, 0, 8, 1, 5, 4, 3, 6, 0, 9, 0, 13, 0, 16, 0, 18, 3, 21, 5,
				23, 8, 23, 12, 24, 15, 23, 18, 21, 21, 20, 24, 16, 25, 13, 26, 10, 26, 7, 25, 3,
				24, 2, 21, 0, 18, 0, 15 };
		frameTableG = new byte[] { 0, 6, 0, 2, 2, 0, 6, 0, 10, 0, 13, 0, 17, 0, 21, 1, 21, 5, 21,
				9, 21, 12, 20, 16, 22, 20, 24, 23, 22, 26, 18, 26, 14, 26, 10, 26, 6, 26, 2, 26, 1,
				22, 1, 18, 0, 14, 0, 10 };
		frameTableH = new byte[] { 0, 13, 0, 8, 2, 3, 6, 2, 11, 2, 15, 1, 20, 1, 25, 0, 29, 0, 30,
				4, 30, 8, 30, 11, 28, 14, 23, 13, 19, 12, 15, 13, 15, 17, 15, 20, 15, 24, 12, 26,
				8, 25, 4, 25, 0, 23, 0, 18 };
		carIds = new byte[] { 2, 9, 2, 6, 3, 4, 6, 2, 8, 0, 11, 1, 14, 1, 17, 3, 19, 6, 21, 8, 21,
				12, 22, 16, 20, 19, 19, 22, 16, 24, 13, 25, 10, 26, 7, 25, 4, 25, 2, 22, 0, 20, 0,
				17, 2, 15, 2, 12 };
		frameTableJ = new byte[] { 0, 6, 0, 2, 3, 0, 7, 0, 10, 0, 14, 0, 18, 0, 22, 1, 22, 5, 22,
				9, 21, 13, 21, 17, 22, 20, 25, 23, 22, 26, 18, 26, 14, 26, 10, 26, 6, 26, 2, 26, 1,
				22, 1, 18, 0, 14, 0, 10 };
		frameTableK = new byte[] { 0, 13, 0, 8, 2, 3, 7, 3, 12, 2, 16, 2, 21, 1, 26, 0, 31, 0, 32,
				3, 33, 8, 33, 12, 30, 14, 26, 13, 21, 13, 17, 13, 17, 17, 17, 21, 17, 25, 13, 26,
				9, 25, 4, 25, 0, 23, 0, 18 };
		frameTableL = new byte[] { 1, 9, 1, 6, 3, 4, 6, 2, 8, 0, 11, 0, 15, 0, 18, 2, 20, 5, 22, 7,
				22, 11, 24, 14, 22, 18, 21, 21, 19, 24, 16, 25, 13, 26, 10, 25, 6, 25, 4, 24, 2,
				21, 0, 19, 1, 16, 1, 13 };
		frameTableM = new byte[] { 0, 6, 0, 2, 3, 0, 7, 0, 11, 0, 15, 0, 19, 0, 22, 1, 22, 5, 22,
				9, 22, 13, 22, 17, 23, 21, 25, 24, 22, 26, 18, 26, 14, 26, 10, 26, 6, 26, 2, 26, 1,
				22, 1, 18, 0, 14, 0, 10 };
		frameTableN = new byte[] { 0, 14, 0, 8, 3, 4, 7, 3, 12, 2, 17, 2, 22, 1, 27, 1, 32, 0, 34,
				3, 34, 7, 34, 11, 32, 14, 27, 13, 23, 13, 18, 12, 17, 16, 17, 20, 17, 24, 15, 26,
				10, 25, 6, 25, 1, 24, 0, 19 };
		frameTableO = new byte[] { 5, 8, 5, 5, 6, 3, 9, 1, 11, 0, 14, 1, 17, 2, 19, 5, 22, 8, 22,
				12, 23, 15, 21, 19, 20, 23, 16, 24, 13, 26, 10, 26, 6, 26, 3, 25, 2, 22, 0, 20, 1,
				17, 2, 15, 4, 13, 5, 11 };
		controlIds = new byte[] { 0, 5, 0, 1, 3, 0, 7, 0, 11, 0, 15, 0, 19, 0, 23, 1, 23, 5, 23, 9,
				23, 13, 23, 17, 24, 21, 26, 24, 23, 26, 18, 26, 14, 26, 10, 26, 6, 26, 1, 26, 1,
				22, 0, 18, 0, 14, 0, 9 };
		frameTableQ = new byte[] { 0, 13, 0, 7, 3, 4, 8, 3, 14, 2, 19, 2, 24, 1, 29, 1, 34, 0, 37,
				3, 37, 7, 37, 11, 35, 14, 30, 13, 25, 13, 20, 12, 19, 16, 19, 20, 19, 24, 16, 26,
				11, 25, 6, 25, 1, 24, 0, 19 };
		frameTableR = new byte[] { 6, 7, 5, 5, 7, 3, 9, 1, 12, 0, 15, 1, 18, 2, 19, 5, 22, 8, 21,
				12, 22, 16, 20, 19, 19, 23, 15, 24, 12, 26, 8, 25, 5, 25, 2, 24, 1, 21, 0, 19, 1,
				16, 2, 14, 5, 13, 5, 10 };
		pathTables = new short[][] { enemyPathX, accelCurve, coinSpawnDelays, boostCurve,
				bumpCurve, slopeCurve, springTimings, fireballDelays, bombTimings, crateTimings,
				cloudTimings, pipeTimings, repairCurve, mineTimings, gapTimings, rainCurve,
				blockTimings, crowdCurve };
		mirroredPathTables = new short[][] { enemyPathY, brakeCurve, bounceDeltas, dropOffsets,
				climbDeltas, heightCurve, lengthCurve, angleCurve, lapCurve, rewardCurve,
				ladderOffsets, damageCurve, fuelCurve, bridgeOffsets, ropeDeltas, chainOffsets,
				tileOffsets, cameraCurve };
		frameTables = new byte[][] { frameTableA, frameTableB, animSteps, frameTableD, frameTableE,
				effectIds, frameTableG, frameTableH, carIds, frameTableJ, frameTableK, frameTableL,
				frameTableM, frameTableN, frameTableO, controlIds, frameTableQ, frameTableR };
		itemCodes = new byte[] { 3, 2, 2, 2, 3, 2, 3, 4, 3, 4, 2, 3, 2, 3, 4, 3, 4, 2 };
		jumpDirections = new byte[] { 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1 };
		levelLengths = new short[18];
		errorMessages = new String[18];
		for (int track = 0; track < 18; track++) {
			for (int index = 0; index < pathTables[track].length; index++) {
				levelLengths[track] += pathTables[track][index];
			}
			errorMessages[track] = String.valueOf(levelLengths[track]);
		}
	}

  /**
   * The worker thread is started before getInstance has stored this object in instance.
   */
  public GameCanvas()
  {
    String[] ss = {
      labels[37], labels[38], labels[39], labels[40], labels[41], labels[42],
      labels[43], labels[44], labels[45], labels[46], labels[47], labels[48], labels[49], labels[50], labels[51], labels[52], labels[53], labels[54] };
    String[] ss1 = { labels[31], labels[36], labels[33], labels[35], labels[34], labels[32] };
    itemNames = ss;
    entryNames = ss1;
    loadMenuImages();
    screenState = 7;
    Thread thread;
    (thread = new Thread(this)).start();
    SoundPlayer.getInstance().canvas = this;
  }
  /**
   * Creates the canvas lazily on first use. Later calls return the same object.
   */
  public static GameCanvas getInstance()
  {
    if (instance == null) {
      instance = new GameCanvas();
    }
    return instance;
  }
  /**
   * isFalling picks the starting level: 17, which is the last of the 18 item names, or 0.
   */
  private static final void resetState() {
    if (isFalling) {
      level = 17;
    } else {
      level = 0;
    }
    initState();
    bestTime = 0;
    for (int idx = 0; idx < slotCount; idx++) {
      slotValues[idx] = 0;
    }
  }
  /**
   * The fixed indices below require carXOffset and carPositions to hold at least 6 entries,
   * counters at least 20, and inputBuffer at least 3. The loops also assume every per-slot array
   * has slotCount entries.
   */
  private static final void initState() {
    countdown = 14;
    bgOffset2 = 7;
    lastScroll = 0;
    defaultSelection = 1;
    checkpointIndex = 0;
    carType = 0;
    cameraMode = 0;
    countT = 15;
    byteFlag = 0;
    lastPosition = 0;
    extraCount = 0;
    brake = 0;
    frac = 0;
    currentLevel = (byte)(0);
    for (int idx = 0; idx < 20; idx++) {
      counters[idx] = 0;
    }
    for (int idx = 0; idx < slotCount; idx++) {
      armorLevels[idx] = 0;
      carAngles[idx] = 0;
      carSpeeds[idx] = 0;
      attackPower[idx] = 0;
      carDirections[idx] = 0;
      carSide[idx] = 0;
      carXBase[idx] = 0;
      coinCounts[idx] = 0;
      carSteer[idx] = 0;
      finishTimes[idx] = 0;
    }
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
    System.currentTimeMillis();
    for (int idx = 0; idx < 3; idx++) {
      inputBuffer[idx] = 0;
    }
  }
  /**
   * Clears the whole screen each frame before renderFrame, so states that draw only part of the
   * screen never show the previous frame. The Graphics is kept in canvasGraphics only after
   * rendering has finished.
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
   * Fills a width×height block with one semi-transparent colour. Note the parameter order is red,
   * blue, green, while the packed pixel is red<<16 | green<<8 | blue. The buffer is rebuilt on
   * every call because it is cleared at the end. For the dialog box, 240×106 needs 25440 ints per
   * frame.
   */
  private void drawTintedRect(Graphics graphics,int x, int y, int width, int height, int red, int blue,   int green)
  {
  int pad = 0;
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
    // Dropping the buffer frees the memory, but the next call has to allocate and fill it again.
    pixelBuffer = null;
  }

  /**
   * Splits text into lines no wider than maxWidth in the current font, and also breaks at '\n'.
   * Null text gives an empty array, never null.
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
        // Grows the candidate line one character at a time and stops just before the next
        // character would reach maxWidth. Every line takes at least one character, so the loop
        // always advances, even when a single glyph is wider than maxWidth.
        do {
          lineLength++;
        } while ( (lineLength + start < textLength)
               && (font.substringWidth(
               text, start, lineLength + 1) <
               maxWidth));
        int end = (textLength - start > lineLength) ? start + lineLength
            : textLength;
        String line;
        int newlineAt;
        if ((newlineAt = (line = text.substring(start, end))
             .indexOf('\n')) == -1) {
          // Records that the last line ended by width, not by a newline.
          pendingBreak = 1;
          lines.addElement(line);
        } else {
          // Moves end to just past the newline, i.e. start + newlineAt + 1, so the next line
          // begins after it.
          end = end - (line.length() - newlineAt) + 1;
          // A newline that comes right after a width-wrapped line would only produce an empty
          // line, so it is skipped once.
          if ( (pendingBreak != 0) &&
              ( (line = line.substring(0, newlineAt)).length() ==
               0)) {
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
   * Draws lines centred horizontally inside a window of `rows` rows starting at `top`. The first
   * line starts rows*rowHeight - 10 pixels below top, so with scroll 0 the text begins near the
   * bottom of the window and rises as scroll grows. For example, with 3 rows and a 14 px row
   * height the first line starts 32 px below top.
   */
  private void drawTextLines(Graphics graphics,String[] lines, int rows, int top,int scroll)
  {
    graphics.setFont(font);
    int rowHeight = font.getHeight() + 2;
    // The clip hides lines that have scrolled outside the window.
    graphics.setClip(0, top, screenWidth, rows * rowHeight);
    for (int index = 0; index < lines.length; index++) {
      graphics.drawString(lines[index],
          screenWidth / 2 -
          (font.stringWidth(lines[index]) / 2),
          (rows * rowHeight - 10) + top + (index * rowHeight) -
          scroll, 20);
    }
    // Restores the full-screen clip, since later drawing assumes it.
    graphics.setClip(0, 0, screenWidth, screenHeight);
  }
  public final void showMenuScreen()
  {
   screenState = 101;
    Midlet.display.setCurrent(getInstance());
  }
  public final void startGame()
  {
    screenState = 6;
    SoundPlayer.play("start", 1);
    dialogVisible = false;
    Midlet.display.setCurrent(getInstance());
  }

  /**
   * Dispatches drawing on screenState. Under state 0, defaultSelection chooses the sub-screen, and
   * values other than 0, 1 and 3 draw nothing.
   */
  private void renderFrame(Graphics graphics)
  {
    System.out.println(
       "-------c_int_static_fld:"+ screenState);
    switch ( screenState) {
      case 0:
        switch ( defaultSelection) {
          case 0:
            drawHud(graphics);
            currentState = 0;
            return;
          case 1:
            drawFrame(graphics);
            return;
          case 3:
            updateLevelTimer(graphics);
            return;
        }
        break;

      case 1:
        drawProgressIcons(graphics);
        break;
      case 2:
        drawScoreList(graphics);
        break;
      case 3:
        drawMainMenu(graphics);
        break;
      case 4:
        drawMenuPage(graphics);
        break;
      case 5:
        drawInfoScreen(graphics);
        break;
      case 6:
        drawOptionsMenu(graphics);
        break;
      case 7:
        loadAssets();
        break;
      case 8:
        drawHelpScreen(graphics);
        break;
      case 9:
        updateLoading(graphics);
        break;
      case 10:
        drawNameEntry(graphics);
        break;
      case 11:
        drawRankList(graphics);
        break;
      case 12:
        drawScoreScreen(graphics);
        break;
      case 13:
        loadAssets();
        drawCurrentImage(graphics);

        break;
      case 100:

        // Anchor 0x14 is TOP|LEFT. Anchor 0x11 is TOP|HCENTER.
        graphics.drawImage(buttonImages[buttonFrame], 0, 0, 0 | 0x14);


        bones[0].draw(graphics,0,0,0,0,screenWidth,screenHeight);

       bones[0].update();

        break;
      case 101:

        graphics.drawImage(carImages[0], 0, 0, 0 | 0x14);
        // carImages[0] is the backdrop, so carIndex must stay within 1..3. It also selects bones
        // 4..6 and 21..23, which are drawn below.
        graphics.drawImage(carImages[carIndex], screenWidth / 2, screenHeight / 2, 0x11);
        bones[3].draw(graphics,0,0,0,0,screenWidth,screenHeight);

       bones[3].update();

        bones[4 + (carIndex - 1)].draw(graphics,0,0,0,0,screenWidth,screenHeight);

       bones[4 + (carIndex - 1)].update();

        // Slides the car in by 5 px per frame until it reaches screenWidth, then it stays there.
        if (carX < screenWidth) {
          carX += 5;
          System.out.println("-------car_x:" + carX);
        }

        bones[21 + (carIndex - 1)].draw(graphics,0,0,130,0,carX,screenHeight);
        bones[21 + (carIndex - 1)].update();
        if (dialogVisible) {
          graphics.setClip(0, 0, screenWidth, screenHeight);
          // With a 320 px screen, the box starts at y=136 and is 106 px tall.
          drawTintedRect(graphics, 0, (screenHeight / 3) + 30, screenWidth,
                         (screenHeight / 3), 255, 255, 255);
          if (soundOn) {
            dialogScroll -= 6;
          }
          if (downHeld) {
            dialogScroll += 5;
          }
          // Scrolling past the total text height wraps back to the top. Negative scroll is held at
          // 0.
          if (dialogScroll > ( (font.getHeight() + 2)   * dialogLines.length)) {
            dialogScroll = 0;
          } else if (dialogScroll < 0) {
            dialogScroll = 0;
          }
          graphics.setColor(255, 255, 255);
          drawTextLines(graphics, dialogLines, 3,
                        (screenHeight / 3) + 35,
                        dialogScroll);
          // Both labels sit on the box's lower edge area, at y = 106+106+30-5 = 237. Anchor 0x24
          // is BOTTOM|LEFT and anchor 0x28 is BOTTOM|RIGHT.
          graphics.drawString("\u0411\u044b\u0442\u044c ", 5,
              ( (screenHeight / 3) +
               (screenHeight / 3) + 30) - 5,
                0x24);
          graphics.drawString("\u041d\u0435\u0442 ", screenWidth - 5,
              ( (screenHeight / 3) +
               (screenHeight /   3) + 30) - 5,   0x28);
        }
      break;
    }
  }
  /**
   * Draws a 20 px black strip at y=300, which assumes the 320 px screen height.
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
   * Moves levelIndex one step toward hintIndex. Each step plays a transition animation, and the
   * index changes only after that animation has looped twice. The loop count is then reset so the
   * animation can be reused. While the two indices are equal, an idle animation plays instead.
   * Case 0 can only step up and case 5 can only step down.
   */
  private void drawProgressIcons(Graphics graphics)
  {
  bgOffset = 5;
    graphics.drawImage(backgroundImage, 0, 0, 0);
    switch (levelIndex) {
      case 0:
        System.out.println("---------C_int_static_fld:" + hintIndex);
        if (hintIndex == levelIndex) {
          bones[1].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[1].update();
        } else if (hintIndex > levelIndex) {
          bones[2].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[2].update();
          if (bones[2].actor.getLoopCount() >= 2) {
            levelIndex++;
            bones[2].actor.setLoopCount(0);
          }
        }

        break;
      case 1:
        if (hintIndex == levelIndex) {
          bones[7].draw(graphics, 25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[7].update();
        } else if (hintIndex > levelIndex) {
          bones[8].draw(graphics, 25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[8].update();
          if (bones[8].actor.getLoopCount() >= 2) {
            levelIndex++;
            bones[8].actor.setLoopCount(0);
          }
        }
        if (hintIndex < levelIndex) {
          bones[9].draw(graphics, 25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[9].update();
          if (bones[9].actor.getLoopCount() >= 2) {
            levelIndex--;
            bones[9].actor.setLoopCount(0);
          }
        }
        break;
      case 2:
        if (hintIndex == levelIndex) {
          bones[10].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[10].update();
        } else if (hintIndex > levelIndex) {
          bones[11].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[11].update();
          if (bones[11].actor.getLoopCount() >= 2) {
            levelIndex++;
            bones[11].actor.setLoopCount(0);
          }
        }
        if (hintIndex < levelIndex) {
          bones[12].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[12].update();
          if (bones[12].actor.getLoopCount() >= 2) {
            levelIndex--;
            bones[12].actor.setLoopCount(0);
          }
        }

        break;
      case 3:
        if (hintIndex == levelIndex) {
          bones[13].draw(graphics,25, screenHeight - 70   ,0,0,screenWidth,screenHeight);
          bones[13].update();
        } else if (hintIndex > levelIndex) {
          bones[14].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[14].update();
          if (bones[14].actor.getLoopCount() >= 2) {
            levelIndex++;
            bones[14].actor.setLoopCount(0);
          }
        }
        if (hintIndex < levelIndex) {
          bones[15].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[15].update();
          if (bones[15].actor.getLoopCount() >= 2) {
            levelIndex--;
            bones[15].actor.setLoopCount(0);
          }
        }
        break;
      case 4:
        if (hintIndex == levelIndex) {
          bones[16].draw(graphics, 25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[16].update();
        } else if (hintIndex > levelIndex) {
          bones[17].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[17].update();
          if (bones[17].actor.getLoopCount() >= 2) {
            levelIndex++;
            bones[17].actor.setLoopCount(0);
          }
        }
        if (hintIndex < levelIndex) {
          bones[18].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[18].update();
          if (bones[18].actor.getLoopCount() >= 2) {
            levelIndex--;
            bones[18].actor.setLoopCount(0);
          }
        }

        break;
      case 5:
        if (hintIndex == levelIndex) {
          bones[19].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[19].update();
        } else if (hintIndex < levelIndex) {
          bones[20].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[20].update();
          if (bones[20].actor.getLoopCount() >= 2) {
            levelIndex--;
            bones[20].actor.setLoopCount(0);
          }
        }
        break;
    }
  }

  /**
   * lives 0 or 1 selects which row is highlighted and where the arrow is drawn: y=60 for 0,
   * otherwise y=100.
   */
  private static void drawMainMenu(Graphics graphics)
  {
    graphics.drawImage(backgroundImage3, 0, 0, 0);

  drawTitleText(labels[3], graphics);
  drawRightHint(labels[7], graphics);
    drawLeftHint(labels[8], graphics);
    graphics.setFont(largeBoldFont);
    if (lives == 0) {
      graphics.setColor( 0xf6ff62);
    } else {
      graphics.setColor(0xffffff);
    }
    graphics.drawString(labels[9] + " ", 15, 60, 0);
    if (lives ==  1) {
      graphics.setColor( 0xf6ff62);
    } else {
      graphics.setColor(0xffffff);
    }
    graphics.setColor(0xffffff);
    if (soundOn2) {
      graphics.drawString("<" + labels[11] + ">", 120, 60, 0);
    } else {
      graphics.drawString("<" + labels[12] + ">", 120, 60, 0);
    }

    if (lives == 0) {
      drawImageAt(graphics,arrowImage2,235 -  arrowImage2.getWidth(), 60, 0);
    } else {
      drawImageAt(graphics, arrowImage2,
                   235 -  arrowImage2.getWidth(),
                          100, 0);
    }

  }

  /**
   * Highlights the selected difficulty row and puts arrows on both sides of it.
   */
  private static void drawOptionsMenu(Graphics graphics)
  {
    graphics.drawImage(backgroundImage3, 0, 0, 0);

    drawTitleText(labels[13], graphics);
    drawRightHint(labels[14], graphics);
    drawLeftHint( labels[15], graphics);
   graphics.setFont(largeBoldFont);
    if (difficulty == 0) {
      graphics.setColor(0xf6ff62);
    } else {
      graphics.setColor(0xffffff);
    }
    graphics.drawString(labels[16], 120, 60, 0x11);
    if (difficulty == 1) {
      graphics.setColor( 0xf6ff62);
    } else {
      graphics.setColor(0xffffff);
    }
    graphics.drawString(labels[17], 120, 100, 0x11);

    if (difficulty == 0) {
      drawImageAt(graphics,arrowImage2,235 -  arrowImage2.getWidth(), 60, 0);
      drawImageAt(graphics,arrowImage2,5, 60, 0);

    } else {
      drawImageAt(graphics,arrowImage2,235 -  arrowImage2.getWidth(), 100, 0);
      drawImageAt(graphics,arrowImage2,5, 100, 0);
    }

  }
  private static void drawInfoScreen(Graphics graphics)
  {
    graphics.drawImage(backgroundImage3, 0, 0, 0);

  drawTitleText(labels[18], graphics);
  drawRightHint(labels[14], graphics);
  drawLeftHint( labels[15], graphics);
  graphics.setFont(defaultBoldFont);

  // level indexes itemNames, errorMessages, itemCodes and frameTables, so it has to be valid for
  // all four.
  graphics.drawString(labels[18] + ":    " + itemNames[level], 72, 80, 0);
  graphics.drawString(labels[19] + ":    " + errorMessages[level], 72, 115,
                                   0);
  graphics.drawString(labels[20] + ":    " + itemCodes[level], 72, 140,
                                   0);

// frameTables[level] holds (dx, dy) pairs, so its length must be even. Each pair is plotted as one
// pixel relative to (110, 50).
for (int index = 0;
       index < frameTables[level].length; index += 2) {
      graphics.fillRect(110 + frameTables[level][index],
                       50 +
                      frameTables[level][index + 1],
                        1, 1);
}

    drawSprite(graphics,arrowsSmallImage, iconRects[0], 120 + listScroll, 53, 1);
    drawSprite(graphics,arrowsSmallImage, iconRects[1], 120 +
                                    leftKey, 53, 1);

    // These offsets are set after drawing, so the first frame on this screen uses whatever values
    // were left from before.
    leftKey = 30;
listScroll =  -30;
  }
  private static void drawScoreScreen(Graphics graphics)
  {
    graphics.drawImage(backgroundImage3, 0, 0, 0);
    drawTitleText(labels[16], graphics);
  drawRightHint(labels[7], graphics);

    graphics.setFont(defaultBoldFont);

    // Shows a 1-based place. insertIndex 0 is shown as 1.
    graphics.drawString(labels[55] + (insertIndex +
                                        1), 88, 80, 
                        0x11);

  }
  /**
   * On the first call this only sets hasSavedGame, so the loading text is painted once before any
   * slow work starts. Loading then runs on the following frames. loadStep chooses which part is
   * loaded.
   */
  private void updateLoading(Graphics graphics){
    graphics.setClip(0, 0, screenWidth, screenHeight);
    graphics.setColor( 0);
    graphics.fillRect(0, 0, screenWidth, screenHeight);
    graphics.setColor(  0xffffff);
    graphics.drawString(labels[21] + "...", 120, 120, 0x11);
    if (hasSavedGame) {
      switch (loadStep) {
        case 0:
          loadMenuImages();
          try {
            byte[] bytes;
            menuIcons =  new Image[ArchiveReader.getEntryCount("/model/che.bin")];
           bones = new Bone[24];
            actors = new Actor[24];
            // One image is created per archive entry. Every sprite shares this same frames array.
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
              // Each animator keeps a reference back to this canvas.
              actors[idx].owner = this;
            }
          } catch (Exception ex) {}
          busy = false;

          break;
        case 1:
          loadImages();
          break;
      }

      initState();
      saveSettings();
      // When gameOver is set, the screen switches to the state stored in deathCount and
      // hasSavedGame is cleared. This means the next time this state is entered, it once again
      // shows a single text-only frame before loading.
      if (gameOver) {
        screenState = deathCount;
        hasSavedGame = false;
      }
      return;
    }
    hasSavedGame = true;
  }
  private static void drawHelpScreen(Graphics graphics)
  {
    drawImageAt(graphics, backgroundImage3, 0, 0, 0);

    drawTitleText(labels[5], graphics);
    drawRightHint(labels[7], graphics);

    graphics.setFont(smallFont);
    graphics.setClip(0, 0, screenWidth, screenHeight);
    graphics.drawString( labels[22], 120, 60, 0x11);
    graphics.drawString( labels[23], 120, 80, 0x11);
    graphics.drawString( labels[24], 120, 100, 0x11);
    graphics.drawString(labels[25], 120, 120, 0x11);
    graphics.drawString( labels[26], 120, 140, 0x11);

  }


  private void loadAssets() {
    if (bestTime2 == 0L) {
      bestTime2 = System.currentTimeMillis();
    }
    // bestTime2 was just seeded on the first call, so this branch waits at least 1500 ms. It runs
    // once, because bufferImage is then set to backgroundImage and the second condition fails.
    if ((System.currentTimeMillis() - bestTime2) > 1500 && bufferImage != backgroundImage) {
      screenState = 13;
      bufferImage = backgroundImage;
      if (hasRecordStore("set")) {
        loadSettings();
        logBuffer.append(playerName);
      }
    }
    
    // After another 1500 ms of the logo, this block loads the menu animations and opens the menu.
    if ((System.currentTimeMillis() - bestTime2) > 3000) {
      screenState = 1;
      bufferImage = null;
      backgroundImage2 = null;
      try {
        // readModel with only a path is used as the image count. The loop below then reads each
        // image by index from the same file.
        menuIcons = new Image[ArchiveReader.getEntryCount("/model/che.bin")];
        bones = new Bone[24];
        actors = new Actor[24];
        for (int i = 0; i < menuIcons.length; i++) {
          byte[] bytes = ArchiveReader.readEntry("/model/che.bin", i);
          menuIcons[i] = Image.createImage(bytes, 0, bytes.length);
        }
        // The animation file is reloaded on every pass. The frames at indices 0 to 23 must exist,
        // because bones has a fixed length of 24.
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

  private static void drawCurrentImage(Graphics g) {
    if (bufferImage != null) {
      drawImageAt(g, bufferImage, 0, 0, 0);
    }
  }

  /**
   * Each check pre-increments currentState, so one call advances it by six. With the 30-step
   * thresholds, each of the five slots turns on roughly five calls after the previous one.
   */
  private static final void updateIntro() {
    if ((++currentState) > 30) {
      inputBuffer[0] = 1;
    }
    if ((++currentState) > 60) {
      inputBuffer[1] = 1;
    }
    if ((++currentState) > 90) {
      inputBuffer[2] = 1;
    }
    if ((++currentState) > 120) {
      inputBuffer[3] = 1;
    }
    if ((++currentState) > 150) {
      inputBuffer[4] = 1;
    }
    // The return value is discarded; only side effects of randomRange, if any, matter here.
    randomRange(500, 2000);
    // This is the sixth increment in one call. Once currentState passes 180, all five slots are
    // cleared and debugMode is set. Nothing in this method resets currentState, so later calls
    // keep taking this branch.
    if ((++currentState) > 180) {
      inputBuffer[0] = 0;
      inputBuffer[1] = 0;
      inputBuffer[2] = 0;
      inputBuffer[3] = 0;
      inputBuffer[4] = 0;
      defaultSelection = 0;
      startTime = System.currentTimeMillis();
      debugMode = true;
    }
  }

  private static final void drawFrame(Graphics g) {
    drawBackground(g);
    drawBars(g);
    updateOpponents();
    drawOpponentsAhead(g);
    drawPlayerCar(g);
    drawDashboard(g);
    updateScenery();
    drawScenery(g);
    updateIntro();
    drawMedals(g);
    if (inputBuffer[0] == 1) {
      g.setColor(255, 0, 0);
      g.setFont(defaultBoldFont);
      g.setClip(0, 0, screenWidth, screenHeight);
      g.drawString(new StringBuffer(String.valueOf(labels[56])).append(itemNames[level]).toString(), 88, 10, 17);
    }
  }

  /**
   * The five slots are drawn symmetrically around x = 120, spaced a quarter of the image width
   * apart. For example, with a width of 40, the x positions are 70, 80, 110, 130 and 150, in the
   * draw order 1, 2, 3, 0, 4. Each slot value of 0 or 1 picks a frame from carSprites.
   */
  private static final void drawMedals(Graphics g) {
    drawSprite(g, medalImage, carSprites[inputBuffer[1]], 120 - (medalImage.getWidth() >> 1) - (medalImage.getWidth() >> 2), 100, 0);
    drawSprite(g, medalImage, carSprites[inputBuffer[2]], 120 - (medalImage.getWidth() >> 2), 100, 0);
    drawSprite(g, medalImage, carSprites[inputBuffer[3]], 120 + (medalImage.getWidth() >> 2), 100, 0);
    drawSprite(g, medalImage, carSprites[inputBuffer[0]], 120 - medalImage.getWidth() - (medalImage.getWidth() >> 2), 100, 0);
    drawSprite(g, medalImage, carSprites[inputBuffer[4]], 120 + (medalImage.getWidth() >> 2) + (medalImage.getWidth() >> 1), 100, 0);
  }

  private static final void drawBackground(Graphics g) {
    // The cloud offset follows the screen x of bar 14, shifted by 20. Any value outside
    // ±screenWidth is reset to 0, so the two-tile wrap below only ever covers one screen width.
    levelIndex2 = -roadX(14) + 20;
    if(levelIndex2 > screenWidth || levelIndex2 < -screenWidth) {
      levelIndex2 = 0;
    }
    g.setClip(0, 0, screenWidth, screenHeight);
    drawImageAt(g, skyImage, 0, -6, 0);

    drawImageAt(g, buttonImage, 0, (screenHeight - 20) - buttonImage.getHeight() - dashboardImage.getHeight(), 0);

    if (levelIndex2 == 0) {
      drawSprite(g, cloudImage, cloudOffsets[jumpDirections[level]], 0, (screenHeight - 20) - buttonImage.getHeight() - dashboardImage.getHeight() - cloudOffsets[1][3], 0);
    } else if (levelIndex2 > 0) {
      drawSprite(g, cloudImage, cloudOffsets[jumpDirections[level]], levelIndex2, (screenHeight - 20) - buttonImage.getHeight() - dashboardImage.getHeight() - cloudOffsets[1][3], 0);
      drawSprite(g, cloudImage, cloudOffsets[jumpDirections[level]], levelIndex2 - cloudOffsets[1][2], (screenHeight - 20) - buttonImage.getHeight() - dashboardImage.getHeight() - cloudOffsets[1][3], 0);
    } else {
      drawSprite(g, cloudImage, cloudOffsets[jumpDirections[level]], levelIndex2, (screenHeight - 20) - buttonImage.getHeight() - dashboardImage.getHeight() - cloudOffsets[1][3], 0);
      drawSprite(g, cloudImage, cloudOffsets[jumpDirections[level]], levelIndex2 + cloudOffsets[1][2], (screenHeight - 20) - buttonImage.getHeight() - dashboardImage.getHeight() - cloudOffsets[1][3], 0);
    }
  }

  /**
   * All simulation steps are skipped while busy is set. drawHud then keeps drawing the frozen
   * state under the overlay.
   */
  private static final void initOnce() {
    if (!busy) {
      updatePlayer();
      updateOpponents();
      updateScenery();
      resolveCollisions();
      advancePositions();
      applySteering();
      sortIndices(0);
    }
  }

  private static final void drawHud(Graphics g) {
    initOnce();
    drawBackground(g);
    drawBars(g);
    drawScenery(g);
    drawOpponentsAhead(g);
    drawPlayerCar(g);
    drawOpponentsBehind(g);
    drawDashboard(g);
    drawStatusBar(g);
    if (soundOn2) {
      drawMapPoints(g);
    }
    // When currentLevel has reached itemCodes[level], the displayed index drops by one. This keeps
    // enemyRects[levelSlot] on the last valid entry instead of one past it.
    int levelSlot = currentLevel;
    if (currentLevel >= itemCodes[level]) {
      levelSlot--;
    }
    drawSprite(g, digitsImage, enemyRects[levelSlot], 193, 10, 1);
    drawSprite(g, digitsImage, enemyRects[4], 205, 23, 1);
    // Values of itemCodes[level] other than 2, 3 or 4 draw no total digit.
    switch (itemCodes[level]) {
      case 2:
        drawSprite(g, digitsImage, enemyRects[5], 213, 23, 1);
        break;

      case 3:
        drawSprite(g, digitsImage, enemyRects[6], 213, 23, 1);
        break;

      case 4:
        drawSprite(g, digitsImage, enemyRects[7], 213, 23, 1);
        break;
    }
    drawSprite(g, digitsImage, digitFrames[countRanked()], 15, 10, 1);
    drawSprite(g, digitsImage, digitFrames[7], 32, 10, 1);
    drawSprite(g, digitsImage, digitFrames[6], 49, 10, 1);
    drawResult(g);
    // The overlay has three entries, and lastKey 0 to 2 selects which one is highlighted in
    // yellow.
    if(busy) {
      g.setClip(0, 0, screenWidth, screenHeight);
      g.setColor(0xffffff);
      g.fillRect(67, 70, 113, 88);
      g.setColor(0);
      g.fillRect(69 , 72, 109, 84);
      g.setFont(defaultBoldFont);
      if (lastKey == 0) {
        g.setColor(0xffff00);
      } else {
        g.setColor(0xffffff);
      }
      g.drawString(labels[98], 77, 80, 0);
      if (lastKey == 1) {
        g.setColor(0xffff00);
      } else {
        g.setColor(0xffffff);
      }
      g.drawString(labels[99], 77, 105, 0);
      if (lastKey == 2) {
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
   * sortOrder must be refreshed before finish times are assigned in rank order.
   */
  private static final void scheduleEntries() {
    sortIndices(0);
    for (int i = 0; i < slotCount; i++) {
      try {
        // Only entries without a finish time get one. The leader gets elapsedTime plus 1 to 10
        // seconds. A follower gets the same if the entry ahead already has at least
        // itemCodes[level] armor. Otherwise it finishes 1 to 10 seconds after the entry ahead, so
        // times rise down the order.
        if (finishTimes[sortOrder[i]] <= 0L) {
          if (i == 0) {
            finishTimes[sortOrder[i]] = elapsedTime + randomRange(1000, 10000);
          } else if (armorLevels[sortOrder[i - 1]] >= itemCodes[level]) {
            finishTimes[sortOrder[i]] = elapsedTime + randomRange(1000, 10000);
          } else {
            finishTimes[sortOrder[i]] = finishTimes[sortOrder[i - 1]] + randomRange(1000, 10000);
          }
        }
        // The three output arrays are filled in ranked position, not by entry index.
        bestLapTimes[i] = finishTimes[sortOrder[i]];
        entryLabels[i] = entryNames[sortOrder[i]];
        bonusSlots[i] = sortOrder[i];
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private final void updateLevelTimer(Graphics g) {
    // After more than one second past lastFrameTime, the result is recorded and the screen
    // switches. Until then, the label is drawn each frame.
    if ((System.currentTimeMillis() - lastFrameTime) > 1000L) {
      onGameOver(elapsedTime);
      insertHighScore(playerName);
      screenState = 2;
      // At level 17 or above, with a non-zero difficulty, the level is not advanced.
      if (level >= 17 && difficulty != 0) {
        return;
      }
      level++;
    } else {
      g.setFont(defaultBoldFont);
      g.setColor(0xffff00);
      g.setClip(0, 0, screenWidth, screenHeight);
      g.drawString(labels[58], 120, 50, 17);
    }
  }

  private static final void drawBars(Graphics g) {
    byte off = 0;
    g.setClip(0, 0, screenWidth, screenHeight);
    g.setColor(0x4e4e5e);
    // countdown and bgOffset2 both move back by the distance scrolled since the last frame. If
    // countdown leaves the range 0 to 14, it wraps to 14, so one highlighted bar cycles through
    // the first fifteen bars.
    countdown -= checkpointIndex - lastScroll;
    bgOffset2 -= checkpointIndex - lastScroll;

    if(countdown < 0 || countdown > 14) {
      countdown = 14;
    }

    // The bars stack upward from the dashboard top. off accumulates the earlier heights; the
    // barHeights values sum to 75, which fits the byte.
    for (int i = 0; i < 20; i++) {
      drawImageAt(g, arrowImage, roadX(i), (screenHeight - 20) - off - barHeights[i] - dashboardImage.getHeight(), 24);
      drawImageAt(g, barShadowImage, roadX(i) + barWidths[i], (screenHeight - 20) - off - barHeights[i] - dashboardImage.getHeight(), 0);
      if (findSlot(0) == i) {
        g.setColor(0xffffff);
      }
      if (countdown == i) {
        g.setColor(0x5e5e6e);
      }
      
      // The fill color is reset after each bar, so only the bar matching findSlot(0) and the
      // countdown bar are highlighted.
      g.fillRect(roadX(i), (screenHeight - 20) - off - barHeights[i] - dashboardImage.getHeight(), barWidths[i], barHeights[i]);
      g.setColor(0x4e4e5e);
      
      off += barHeights[i];
    }
    
    // This must run after the loop, so the next frame measures only new scrolling.
    lastScroll = checkpointIndex;
  }

  private static void drawResult(Graphics g) {
    g.setClip(0, 0, screenWidth, screenHeight);
    // The lookahead reads the segments at checkpointIndex + 44 and + 45. It is skipped within 50
    // of the level length so those reads stay in bounds. The step between the two segments picks
    // the arrow: a negative step picks the hitboxes[1] set and a positive step the [0] set, and a
    // step of ±3 or ±4 shares the strongest frame. A step of 0 draws nothing.
    if (!((checkpointIndex + 50 > levelLengths[level]))) {
      int track = activeSegments[checkpointIndex + 45] - activeSegments[checkpointIndex + 44];
      switch (track) {
        case -2:
          drawSprite(g, arrowsImage, hitboxes[1][1], 120, 150, 17);
          break;
        case -1:
          drawSprite(g, arrowsImage, hitboxes[1][0], 120, 150, 17);
          break;
        case 1:
          drawSprite(g, arrowsImage, hitboxes[0][0], 120, 150, 17);
          break;
        case 2:
          drawSprite(g, arrowsImage, hitboxes[0][1], 120, 150, 17);
          break;
        case -4:
        case -3:
          drawSprite(g, arrowsImage, hitboxes[1][2], 120, 150, 17);
          break;
        case 3:
        case 4:
          drawSprite(g, arrowsImage, hitboxes[0][2], 120, 150, 17);
          break;
      }
    }
  }

  private static void drawScoreList(Graphics g) {
    drawImageAt(g, backgroundImage3, 0, 0, 0);
    drawTitleText(labels[30], g);
    if (difficulty == 1) {
      drawRightHint(labels[7], g);
    } else {
      drawLeftHint(labels[59], g);
    }

    g.setFont(bodyFont);

    int h = g.getFont().getHeight() + 3;
    
    for (int i = 0; i < 7; i++) {
      // The rows are spaced by the font height plus 6 and start at y = 52. For example, a 14-pixel
      // font places row i at 52 + 20i.
      int y = 32 + i * (h + 3) + 20;
      String s2 = new StringBuffer().append(formatTime(bestLapTimes[i])).toString();
      String s = new StringBuffer().append(entryLabels[i]).toString();

      if (i == insertIndex) {
        g.setColor(0xe9f867);
      } else {
        g.setColor(0xffffff);
      }
      // The dotted leader runs from 4 px after the name to 4 px before the right-aligned time,
      // which ends at x = 185.
      int j = 30 + bodyFont.stringWidth(s) + 4;
      int k = 185 - bodyFont.stringWidth(s2) - 4;

      g.drawString(new StringBuffer().append(i + 1).toString(), 23, y, 24);
      g.drawString(s, 30, y, 0);
      g.drawString(s2,185, y, 24);
      g.setStrokeStyle(1);
      g.drawLine(j, y + h - 4, k, y + h - 4);
    }


  }

  private static void drawRankList(Graphics g) {
    drawImageAt(g, backgroundImage3, 0, 0, 0);
    drawTitleText(labels[30], g);
    if (difficulty == 0) {
      drawLeftHint(labels[59], g);
    } else {
      drawLeftHint(labels[61], g);
    }
    drawRightHint(labels[7], g);

    g.setFont(bodyFont);

    int h = g.getFont().getHeight() + 3;

    for (int i = 0; i < 7; i++) {
      int y = 60 + i * (h + 3);
      String s2 = new StringBuffer().append(formatTime(bestLapTimes[i])).toString();
      String s = new StringBuffer().append(entryLabels[i]).toString();

      if (i == insertIndex) {
        g.setColor(0xe9f867);
      } else {
        g.setColor(0xffffff);
      }

      g.drawString(new StringBuffer().append(i + 1).toString(), 38, y, 24);
      g.drawString(s, 45, y, 0);
      g.drawString(s2, 200,y, 24);
      bodyFont.stringWidth(s);
      bodyFont.stringWidth(s2);
      g.setStrokeStyle(1);
    }
    
  }

  private static final void drawMenuPage(Graphics g) {
    int c = 0;
    g.setClip(0, 0, screenWidth, screenHeight);
    drawImageAt(g, backgroundImage3, 0, 0, 0);
    drawTitleText(labels[4], g);
    drawRightHint(labels[7], g);

    // The upward hint shows on every page but the first, and the downward one on every page but the
    // last. columnCursor is expected to stay within 0 to 4, since only those pages have content.
    if (columnCursor > 0) {
      g.setClip(0, 0, screenWidth, screenHeight);
      g.setFont(bodyFont);
      g.setColor(0xffff00);
      g.drawString(labels[60], 120, 50, 17);
    }
    if (columnCursor < 4) {
      g.setClip(0, 0, screenWidth, screenHeight);
      g.setFont(bodyFont);
      g.setColor(0xffff00);
      g.drawString(labels[61], 120, 290, 17);
    }
    g.setClip(0, 0, screenWidth, screenHeight);
    switch (columnCursor) {
      case 0:
        g.setFont(defaultBoldFont);
        g.setColor(0xffffff);
        g.drawString(labels[62], 120, 70, 17);
        c = 70;
        int i = c + (g.getFont().getHeight() + 5);
        g.setFont(defaultBoldFont);
        g.drawString(new StringBuffer(String.valueOf(labels[63])).append("4").toString(), 120, i, 17);
        i += g.getFont().getHeight() + 1;
        g.drawString(new StringBuffer(String.valueOf(labels[64])).append(isEmulator ? "7" : "6").toString(), 120, i, 17);
        i += g.getFont().getHeight() + 1;
        g.drawString(new StringBuffer(String.valueOf(labels[65])).append(isEmulator ? "3" : "2").toString(), 120, i, 17);
        i += g.getFont().getHeight() + 1;
        g.drawString(new StringBuffer(String.valueOf(labels[66])).append(isEmulator ? "6" : "8").toString(), 120, i, 17);
        i += g.getFont().getHeight() + 1;
        g.drawString(labels[67], 120, i, 17);
        // labels[67] and labels[77] are drawn at the same y, so they overlap.
        g.drawString(labels[77], 120, i, 17);
        i += g.getFont().getHeight() + 1;
        g.drawString(labels[78], 120, i, 17);
        i += g.getFont().getHeight() + 1;
        break;

      case 1:
        g.setFont(defaultBoldFont);
        g.setColor(0xffffff);
        g.setClip(0, 0, screenWidth, screenHeight);
        String s = labels[68];
        g.drawString(s, 120, 75, 17);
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
        // This line is drawn 5 px below k. The following line then uses k advanced by only one
        // font-height step, so the two can nearly touch.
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
        // A stored position ahead of the current one (after a lap wrap resets checkpointIndex to
        // 0) is pulled back so the scroll delta below is never negative.
        if (lastPosition > checkpointIndex) {
            lastPosition = checkpointIndex;
        }
        for (int index = 0; index < heightOffsets.length; index++) {
            byte[] heights = heightOffsets;
            // The byte offset grows by the distance moved since the last call; for example, offset
            // 40 with a move of 3 becomes 43.
            heights[index] = (byte) (int) (heights[index] + (checkpointIndex - lastPosition));
            // Offsets cycle through 0..45, so each roadside object scrolls down the screen and
            // reappears at the top.
            if (heightOffsets[index] >= 46) {
                heightOffsets[index] = 0;
            }
            if (checkpointIndex + 30 < levelLengths[level]) {
                // The first half of the slots is placed 20 pixels left of the road edge, the
                // second half 20 pixels right of it plus the width of the nearest road row.
                if (index < heightOffsets.length >> 1) {
                    lapTimes[index] = projectScreenX(36 - heightOffsets[index]) - 20;
                } else {
                    lapTimes[index] = projectScreenX(36 - heightOffsets[index]) + 20 + (barWidths[0] - (26 - heightOffsets[index]));
                }
            } else if (index < heightOffsets.length >> 1) {
                lapTimes[index] = projectScreenX(36 - heightOffsets[index]) - 20;
            } else {
                lapTimes[index] = projectScreenX(36 - heightOffsets[index]) + 20 + (barWidths[0] - (26 - heightOffsets[index]));
            }
        }
        // Remembered so that the next call scrolls only by the new distance.
        lastPosition = checkpointIndex;
    }

    private static void drawScenery(Graphics graphics) {
        // Drawn from the last slot down to the first, so earlier slots are painted on top.
        for (int index = heightOffsets.length - 1; index >= 0; index--) {
            // The offset divided by 16 (0..2 for offsets up to 45) picks the sprite frame.
            drawSprite(graphics, flagImage, buttonRects[heightOffsets[index] >> 4], lapTimes[index], (screenHeight - 20) - dashboardImage.getHeight() - buttonImage.getHeight() + heightOffsets[index], 32);
        }
        drawHouses(graphics);
    }

    private static void drawHouses(Graphics graphics) {
        // The doubled offset sets the frame: below 40 uses the second frame and 40 or more the
        // first. The first two branches draw the same thing.
        if (heightOffsets[0] << 1 < 20) {
            // Slots 0 and 4 carry the houses, so at least five scenery slots must exist.
            drawSprite(graphics, houseImage, panelRects[1], lapTimes[0] - 25, (screenHeight - 20) - dashboardImage.getHeight() - buttonImage.getHeight() + heightOffsets[0] * 2, 36 + 4);
            drawSprite(graphics, houseImage, panelRects[1], lapTimes[4] + 25, (screenHeight - 20) - dashboardImage.getHeight() - buttonImage.getHeight() + heightOffsets[4] * 2, 32 + 4);
        } else if (heightOffsets[0] << 1 < 40) {
            drawSprite(graphics, houseImage, panelRects[1], lapTimes[0] - 25, (screenHeight - 20) - dashboardImage.getHeight() - buttonImage.getHeight() + heightOffsets[0] * 2, 36 + 4);
            drawSprite(graphics, houseImage, panelRects[1], lapTimes[4] + 25, (screenHeight - 20) - dashboardImage.getHeight() - buttonImage.getHeight() + heightOffsets[4] * 2, 32 + 4);
        } else {
            drawSprite(graphics, houseImage, panelRects[0], lapTimes[0] - 25, (screenHeight - 20) - dashboardImage.getHeight() - buttonImage.getHeight() + heightOffsets[0] * 2, 36 + 4);
            drawSprite(graphics, houseImage, panelRects[0], lapTimes[4] + 25, (screenHeight - 20) - dashboardImage.getHeight() - buttonImage.getHeight() + heightOffsets[4] * 2, 32 + 4);
        }
        buttonImage.getHeight();
    }

    private static int roadX(int slot) {
        // A negative slot is clamped to 0 so the tables are never read at index -1.
        if (slot < 0) {
            slot = 0;
        }
        // 120 is the screen centre of the road; the curve at that slot's lookahead, the slot's own
        // offset and the accumulated steering shift countT move it sideways.
        return (120 + curveOffset(checkpointIndex + byteBuffer[slot])) - carOffsets[slot] + countT;
    }

    private static int projectScreenX(int pos) {
        // The road edge at a lookahead distance is offset by half the difference from the nearest
        // row width; for pos 26 and barWidths[0] 40 that is (40 - 26) >> 1 = 7 pixels.
        return 120 + curveOffset(checkpointIndex + pos) - (barWidths[0] - pos >> 1) + countT;
    }

    // Horizontal road curve at the given track position relative to the player's position.
    private static int curveOffset(int pos) {
        try {
            // Positions below 1 are clamped to 1, and positions past the last index wrap to 0, so
            // lookahead near the lap end reads the start of the track.
            if (pos < 1) {
                pos = 1;
            }
            if (pos > levelLengths[level] - 1) {
                pos = 0;
            }
            if (checkpointIndex < 0) {
                checkpointIndex = 0;
            }
            // More than 50 units from the lap end the curve is the segment value relative to the
            // player's own segment.
            if (levelLengths[level] - checkpointIndex > 50) {
                return activeSegments[pos] - activeSegments[checkpointIndex];
            }
            // Within 50 units of the lap end this always yields 0, whatever the difference, so the
            // road is drawn straight there.
            if (Math.abs(activeSegments[pos] - activeSegments[checkpointIndex]) <= 100) {
                return 0;
            }
        } catch (Exception trap) {
            return 0;
        }
        return 0;
    }

    private static final void drawDashboard(Graphics graphics) {
        // The clip starts 20 pixels above the dashboard top, while the black fill starts at the
        // dashboard top; the clip is then reset to the full screen.
        graphics.setClip(0, (screenHeight - 20) - dashboardImage.getHeight(), screenWidth, 70);
        graphics.setColor(0);
        graphics.fillRect(0, screenHeight - dashboardImage.getHeight(), screenWidth, 70);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        drawImageAt(graphics, dashboardImage, 0, (screenHeight - 20) - dashboardImage.getHeight(), 0);
        drawIcon(lastPointerKey);
        graphics.setFont(bodyFont);
        graphics.setColor(0x48f820);
        // The shown speed is five times the internal speed, so the top speed of 70 reads 350.
        graphics.drawString(new StringBuffer().append(extraCount * 5).toString(), 87, (screenHeight - 20) - dashboardImage.getHeight() + 10, 0);
    }

    private static final void updatePlayer() {
        countU = 0;
        switch (brake) {
            // Braking loses 2 per frame above 10 and stops the car outright at 10 or below; states
            // 0 and 1 accelerate by 1 per frame up to 70.
            case -1:
                if (extraCount > 10) {
                    extraCount -= 2;
                } else {
                    extraCount = 0;
                }
                break;
            case 0:
            case 1:
                if (extraCount < 70) {
                    extraCount++;
                }
                break;
        }
        // frac is a byte accumulator in sixteenths: each 16 units advance the track position by
        // one step. At speed 70, frac + 70 can exceed a byte and wrap, so the step per frame is
        // not strictly proportional to speed.
        frac += extraCount;
        // A value derived from speed in eighths and capped at 5; speed 45 gives 5.
        coins = extraCount >> 3;
        if (coins > 5) {
            coins = 5;
        }
        checkpointIndex += frac >> 4;
        // Passing the lap length starts a new lap at 0; once the lap count reaches the level's
        // target, the race time is recorded and the state moves to 3.
        if (checkpointIndex >= levelLengths[level]) {
            checkpointIndex = 0;
            currentLevel++;
            if (currentLevel >= itemCodes[level]) {
                elapsedTime = System.currentTimeMillis() - startTime;
                defaultSelection = 3;
                scheduleEntries();
                lastFrameTime = System.currentTimeMillis();
            }
        }
        // The accumulator resets to 0 rather than keeping the remainder, so leftover sixteenths
        // are lost.
        if (frac >= 16) {
            frac = 0;
        }
        // Input 1 steers left and 2 right, three pixels per frame above speed 10 and one pixel
        // otherwise.
        switch (byteFlag) {
            case 1:
                if (extraCount > 10) {
                    countU = -3;
                } else {
                    countU = -1;
                }
                break;
            case 2:
                if (extraCount > 10) {
                    countU = 3;
                } else {
                    countU = 1;
                }
                break;
        }
        // The camera or lean frame ramps toward 3 while steering and back toward 0 when released,
        // one step per frame.
        if (byteFlag != 0) {
            if (cameraMode < 3) {
                cameraMode++;
            }
        } else if (cameraMode > 0) {
            cameraMode--;
        }
        // If the road has moved so the player's column 88 is outside the road row, the car brakes
        // and its speed is capped at 40.
        if (roadX(1) > 88 && extraCount > 0) {
            brake = -1;
            if (extraCount > 40) {
                extraCount = 40;
            }
        } else if (roadX(1) + barWidths[1] < 88 && extraCount > 0) {
            brake = -1;
            if (extraCount > 40) {
                extraCount = 40;
            }
        }
        // On a curve (two lookahead rows differ) the car drifts outward by the curve amount,
        // looking further ahead above speed 50; at 40 or below there is no drift. Both branches of
        // each inner test add the same value.
        if (curveOffset(checkpointIndex + byteBuffer[0]) != curveOffset(checkpointIndex + byteBuffer[1]) && extraCount > 0) {
            if (extraCount > 50) {
                if (curveOffset(checkpointIndex + 1) > 0) {
                    countU += curveOffset(checkpointIndex + 3);
                } else {
                    countU += curveOffset(checkpointIndex + 3);
                }
            } else if (extraCount > 40) {
                if (curveOffset(checkpointIndex + 1) > 0) {
                    countU += curveOffset(checkpointIndex + 1);
                } else {
                    countU += curveOffset(checkpointIndex + 1);
                }
            }
        }
    }

    private static final void applySteering() {
        // Applied separately from updatePlayer so collision handling can alter countU first.
        countT += countU;
    }

    public final void showNotify() {
    }

    public final void hideNotify() {
        // Leaving the screen while in screen 0 and selection 0 pauses the race, as the left soft
        // key does, which also stops the dust effect.
        if (screenState == 0) {
            if (defaultSelection == 0) {
                busy = true;
                pauseStartTime = System.currentTimeMillis();
                difficulty2 = 1;
            }
        }
    }

    private static final void resolveCollisions() {
        try {
            for (int index = 0; index < slotCount; index++) {
                if (isCarInLane(index)) {
                    // A car just ahead pushes the player 3 forward and itself 10 back, losing 30
                    // speed (floor 5); otherwise the player is pushed back and loses 10 speed
                    // above 10.
                    if (checkpointIndex + 4 > carPositions[index]) {
                        checkpointIndex += 3;
                        carPositions[index] -= 10;
                        if (carSpeeds[index] > 30) {
                            carSpeeds[index] -= 30;
                        } else {
                            carSpeeds[index] = 5;
                        }
                    } else {
                        checkpointIndex -= 3;
                        if (extraCount > 10) {
                            extraCount -= 10;
                        }
                        carPositions[index] += 5;
                    }
                    // Steering outcomes depend on which side of column 88 the other car sits; ±10
                    // marks a car that hit the road edge in updateOpponents.
                    if (carSteer[index] > 0 && countU > 0) {
                        if (carXBase[index] + carXOffset[index] > 88) {
                            if (countU != 10) {
                                countU = -1;
                                carSteer[index] += 5;
                            } else {
                                countU += 2;
                                carSteer[index] += 2;
                            }
                        } else if (carSteer[index] != 10) {
                            carSteer[index] = -5;
                            countU++;
                        } else {
                            carSteer[index] = 2;
                            countU += 2;
                        }
                    } else if (carSteer[index] < 0 && countU < 0) {
                        if (carXBase[index] + carXOffset[index] < 88) {
                            if (countU != -10) {
                                countU = 1;
                                carSteer[index] -= 5;
                            } else {
                                countU -= 2;
                                carSteer[index] -= 2;
                            }
                        } else if (carSteer[index] != -10) {
                            carSteer[index] = 5;
                            countU--;
                        } else {
                            carSteer[index] = -2;
                            countU -= 2;
                        }
                    } else {
                        if (countU != 10 && countU != -10) {
                            countU = -countU;
                        } else {
                            countU >>= 1;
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
            for (int temp2 = 0; temp2 < slotCount; temp2++) {
                for (int temp3 = 0; temp3 < slotCount; temp3++) {
                    // Every ordered pair is tested, so each overlapping pair is handled twice per
                    // frame.
                    if (carsOverlap(temp2, temp3)) {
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
        // A car counts as being in the lane only from the player's position up to 7 units ahead.
        if (carPositions[slot] > checkpointIndex + 7) {
            return false;
        }
        if (carPositions[slot] < checkpointIndex) {
            return false;
        }
        // The car is taken as 44 pixels wide (±22) against half the player's current frame width
        // around column 88.
        if (carXBase[slot] + carXOffset[slot] + carSteer[slot] - 22 > 88 + (animationFrames[carType][cameraMode][2] >> 1)) {
            return false;
        }
        if (carXBase[slot] + carXOffset[slot] + carSteer[slot] + 22 >= 88 - (animationFrames[carType][cameraMode][2] >> 1)) {
            return true;
        }
        return false;
    }

    private static final boolean carsOverlap(int first, int second) {
        try {
            if (first == second) {
                return false;
            }
            // Only cars within 49 units ahead of the player are compared; countW is also set by
            // updateOpponents.
            countW = checkpointIndex + 49;
            if (carPositions[first] >= checkpointIndex && carPositions[first] < countW && carPositions[second] >= checkpointIndex && carPositions[second] < countW) {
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
            return true;
        }
        return false;
    }

    private static final void drawPlayerCar(Graphics graphics) {
        drawSprite(graphics, backgroundImage4, animationFrames[carType][cameraMode], 88, screenHeight - 20 - dashboardImage.getHeight() - 25, 1);
        // Dust is drawn only below speed 40 and when not busy; each draw advances frameIndex
        // through 0..2, which also shifts the puffs sideways 3 to 5 pixels per frame depending on
        // the camera step.
        if (extraCount < 40) {
            if (!busy) {
                if (carType == 1 || carType == 0) {
                    if (cameraMode == 0) {
                        graphics.drawImage(dustImages[frameIndex], 88 + 7 + frameIndex * 3, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                        graphics.drawImage(dustImages[frameIndex], 88 - 8 - frameIndex * 3, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                        frameIndex++;
                        if (frameIndex > 2) {
                            frameIndex = 0;
                        }
                    }
                }
                if (carType == 1) {
                    if (cameraMode == 1) {
                        graphics.drawImage(dustImages[frameIndex], 88 + 7 + frameIndex * 3, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                        graphics.drawImage(dustImages[frameIndex], 88 - 8 + frameIndex * 3, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                        frameIndex++;
                        if (frameIndex > 2) {
                            frameIndex = 0;
                        }
                    }
                }
                if (carType == 0 && cameraMode == 1) {
                    graphics.drawImage(dustImages[frameIndex], 88 + 7 - frameIndex * 3, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    graphics.drawImage(dustImages[frameIndex], 88 - 8 - frameIndex * 3, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    frameIndex++;
                    if (frameIndex > 2) {
                        frameIndex = 0;
                    }
                }
                if (carType == 1 && cameraMode == 2) {
                    graphics.drawImage(dustImages[frameIndex], 88 + 7 + frameIndex * 4, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    graphics.drawImage(dustImages[frameIndex], 88 - 8 + frameIndex * 4, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    frameIndex++;
                    if (frameIndex > 2) {
                        frameIndex = 0;
                    }
                }
                if (carType == 0 && cameraMode == 2) {
                    graphics.drawImage(dustImages[frameIndex], 88 + 7 - frameIndex * 4, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    graphics.drawImage(dustImages[frameIndex], 88 - 8 - frameIndex * 4, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    frameIndex++;
                    if (frameIndex > 2) {
                        frameIndex = 0;
                    }
                }
                if (carType == 1 && cameraMode == 3) {
                    graphics.drawImage(dustImages[frameIndex], 88 + 12 + frameIndex * 5, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    graphics.drawImage(dustImages[frameIndex], 88 - 3 + frameIndex * 5, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    frameIndex++;
                    if (frameIndex > 2) {
                        frameIndex = 0;
                    }
                }
                if (carType == 0 && cameraMode == 3) {
                    graphics.drawImage(dustImages[frameIndex], 88 + 2 - frameIndex * 5, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    graphics.drawImage(dustImages[frameIndex], 88 - 13 - frameIndex * 5, screenHeight - 20 - dashboardImage.getHeight() - 8, 16 | 4);
                    frameIndex++;
                    if (frameIndex > 2) {
                        frameIndex = 0;
                    }
                }
            }
        }
    }

    private static final void updateOpponents() {
        int levelIndex;

        try {
            countW = checkpointIndex + 49;
            for (int index = 0; index < slotCount; index++) {
                carSteer[index] = 0;
                // Cars that have finished all laps stop being updated but are still placed on the
                // road below.
                if (armorLevels[index] < itemCodes[level]) {
                    // In selection 0, cars at the road edge brake and others accelerate.
                    if (defaultSelection == 0) {
                        if (carSide[index] > 0) {
                            carDirections[index] = -1;
                        } else {
                            carDirections[index] = 1;
                        }
                    }
                    switch (carDirections[index]) {
                        case -1:
                            // Braking drops a car by 1 per frame to 10, then to 0; accelerating
                            // adds 4 up to a cap of 66.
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
                    // Same sixteenths scheme as the player; the accumulator is cleared after
                    // reaching 16.
                    attackPower[index] += carSpeeds[index];
                    carPositions[index] += attackPower[index] >> 4;
                    // A lap is counted when a car passes the lap length; the finish time is set
                    // once, and unfinished cars restart at 0.
                    if (carPositions[index] >= levelLengths[level]) {
                        armorLevels[index] = armorLevels[index] + 1;
                        if (armorLevels[index] >= itemCodes[level] && finishTimes[index] == 0) {
                            finishTimes[index] = System.currentTimeMillis() - startTime;
                        } else if (finishTimes[index] == 0) {
                            carPositions[index] = 0;
                        }
                    }
                    // Faster cars look further ahead for the curve and drift by its negated
                    // amount.
                    if (carSpeeds[index] > 53) {
                        carSteer[index] += -curveOffset(checkpointIndex + 5);
                    } else if (carSpeeds[index] > 30) {
                        carSteer[index] += -curveOffset(checkpointIndex + 4);
                    }
                    if (attackPower[index] >= 16) {
                        attackPower[index] = 0;
                    }
                    // The sprite frame is the distance ahead divided by 20, clamped to 0..2;
                    // beyond 30 units the far frame 2 is always used.
                    carAngles[index] = (carPositions[index] - checkpointIndex) / 20;
                    if (carAngles[index] > 2) {
                        carAngles[index] = 2;
                    }
                    if (carAngles[index] < 0) {
                        carAngles[index] = 0;
                    }
                    if (relativeDistance(index) > 30) {
                        carAngles[index] = 2;
                    }
                }
            }
            // The road row for each car comes from its distance ahead, so rows follow the
            // perspective.
            for (int position = slotCount - 1; position >= 0; position--) {
                levelIndex = findLevel(relativeDistance(position));
                carXBase[position] = roadX(levelIndex);
                if (carXBase[position] + carXOffset[position] < carXBase[position] + carOffsets[levelIndex]) {
                    carSteer[position]++;
                } else if (carXBase[position] + carXOffset[position] > carXBase[position] + carOffsets[levelIndex]) {
                    carSteer[position]--;
                }
                // Cars past either road edge are pushed back by ±10 and marked at the edge, which
                // makes them brake in selection 0.
                if (carXOffset[position] < 0) {
                    carSteer[position] = 10;
                    carSide[position] = 1;
                } else if (carXOffset[position] > barWidths[levelIndex]) {
                    carSteer[position] = -10;
                    carSide[position] = 1;
                } else {
                    carSide[position] = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Distance of the given car ahead of the player, wrapped around the lap end.
    private static final int relativeDistance(int slot) {
        int dist = carPositions[slot] - checkpointIndex;
        // A gap of more than 3000 means the car has already wrapped to a new lap while the player
        // has not, so the lap length is added.
        if (checkpointIndex - carPositions[slot] > 3000) {
            dist = carPositions[slot] + levelLengths[level] - checkpointIndex;
        }
        return dist;
    }

    private static final void drawOpponentsAhead(Graphics graphics) {
        try {
            for (int index = slotCount - 1; index >= 0; index--) {
                // Cars from 4 units ahead up to a table limit are drawn in sortOrder, back to
                // front, higher on screen the further they are.
                if (relativeDistance(sortOrder[index]) >= 4 && relativeDistance(sortOrder[index]) < byteTable[14]) {
                    drawSprite(graphics, carSprite, animationFrames2[carTypes[sortOrder[index]]][carAngles[sortOrder[index]]], carXBase[sortOrder[index]] + carXOffset[sortOrder[index]], (screenHeight - 20) - dashboardImage.getHeight() - relativeDistance(sortOrder[index]), 33);
                }
            }
        } catch (Exception err) {
        }
    }

    /**
     * Cars from 20 behind to 4 ahead of the player are drawn below the horizon line, nearer the
     * bottom.
     */
    private static final void drawOpponentsBehind(Graphics graphics) {
        try {
            for (int index = slotCount - 1; index >= 0; index--) {
                if (carPositions[sortOrder[index]] >= checkpointIndex - 20 && carPositions[sortOrder[index]] < checkpointIndex + 4) {
                    drawSprite(graphics, carSprite, animationFrames2[carTypes[sortOrder[index]]][carAngles[sortOrder[index]]], carXBase[sortOrder[index]] + carXOffset[sortOrder[index]], (screenHeight - dashboardImage.getHeight()) - (carPositions[sortOrder[index]] - checkpointIndex), 33);
                }
            }
        } catch (Exception e) {
        }
    }

    // sortOrder dizisini kabarcık sıralamasıyla sıralar
    private final static void sortIndices(int order) {

        int j;

        if ((order == 0) && (defaultSelection != 0)) {

            int[] positions = carPositions;

            // Repeats full passes until one makes no swap, so with slotCount below 2 it returns
            // after one empty pass.
            do {

                boolean swapped = false;

                for (j = 0; j < slotCount - 1; ++j) {

                    // Strict comparison, so equal positions never swap and their existing order is
                    // kept.
                    if (positions[sortOrder[j]] < positions[sortOrder[j + 1]]) {
                        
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

            int[] positions = carPositions;

            do {

                boolean swapped = false;

                for (j = 0; j < slotCount - 1 ; ++j) {

                    // Reverse of the comparison above: this branch puts the smallest position
                    // first.
                    if (positions[sortOrder[j]] > positions[sortOrder[j + 1]]) {
                      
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

            int[] slots = slotValues;

            do {

                boolean swapped = false;

                for (j = 0; j < slotCount - 1; ++j) {

                    // Sorts by accumulated points rather than position; the score screens read the
                    // result from the end.
                    if (slots[sortOrder[j]] > slots[sortOrder[j + 1]]) {
                      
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
     * Draws the current level's track as white dots in a map area offset to (196, 40), then a 2x2
     * black marker for the current checkpoint.
     */
    private final static void drawMapPoints(Graphics graphics) 
    {
        // Resets the clip to the whole screen so the map is drawn even if an earlier draw narrowed
        // the clip.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        
        graphics.setColor(0xffffff);

        // frameTables[level] holds flat x,y pairs, so it steps by 2 and reads index and index + 1.
        for (int index = 0; index < frameTables[level].length; index += 2) 
        {
            graphics.fillRect(196 + frameTables[level][index], 40 + frameTables[level][index + 1], 1, 1);
        }

        try {
            
            // Scales progress to a point index and doubles it to land on an x entry. For example,
            // a 40-entry table (20 points), checkpointIndex 50 and level length 200 give
            // 50*100/200 = 25 percent, 20*25/100 = 5, and index 10. Integer division always keeps
            // the index even.
            final int markerIndex = 2 * ((frameTables[level].length >> 1) * (checkpointIndex * 100 / levelLengths[level]) / 100);
            
            graphics.setColor(0x000000);
            
            // An index past the table or a zero level length throws, and the catch below skips
            // only the marker; the dots are already drawn.
            graphics.fillRect(196 + frameTables[level][markerIndex], 40 + frameTables[level][markerIndex + 1], 2, 2);

        } catch (Exception exc) {
        }
    }

    // önündeki yarışçı sayısı
    private final static int countRanked() {

        int count = 0;

        for (int i = 0; i < slotCount; ++i) {

            if (armorLevels[i] > currentLevel) {
                
                ++count;
               
            } else if (carPositions[i] > checkpointIndex && armorLevels[i] == currentLevel) {
               
                ++count;
            }
        }

        return count; 

    }
    
    
    /**
     * Moves every slot sideways by its steer amount each call; it never clamps carXOffset.
     */
    private static final void advancePositions() 
    {
        
        int slotIndex = 0;

        while (slotIndex < slotCount) {

            final int steer = carSteer[slotIndex];

            carXOffset[slotIndex] += steer;

            ++slotIndex;
        }
    }

    
    
    /**
     * Returns the first of 15 byteBuffer entries equal to the distance from checkpointIndex
     * rounded down to an even number, or -1 if none match.
     */
    private static final int findSlot(int value) 
    {

        int slotIndex = 0;
        
        while (slotIndex < 15) {

            // Subtraction binds tighter than the shifts, so the distance itself has its low bit
            // cleared: 7 becomes 6. A negative distance moves toward more negative: -3 becomes -4.
            if ((value - checkpointIndex >> 1 << 1) == byteBuffer[slotIndex]) {

                return slotIndex;
            }

            ++slotIndex;
        }

        return -1;
    }

    
    
    /**
     * Scans the 15 byteTable thresholds from the top and returns the highest index whose threshold
     * is at most value. Below every threshold it still returns 0, the same result as matching
     * index 0.
     */
    private static final int findLevel(int value) 
    {
        int index = 14;
        
        while (index >= 0) {
            
            if (value >=  byteTable[index]) {
                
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
        
        if (key == 52) {
            
            action = 2;
            
        } else if (key == KEY_FIRE) {

            action = 5;
                
        } else if (key == KEY_UP_ALT) {

            action = 1;
                
        } else if (key == KEY_DOWN_ALT) {

            action = 6;
                
        } else if (key == 53) {
            
            action = 8;
            
        } else if (key == 42) {
        
            action = 0;
        }

        return action;
    }

    
    
    /**
     * Draws one of the first three digitImages at x 38, one pixel above a line 20 pixels over the
     * dashboard. Any other index draws nothing.
     */
    private static final void drawIcon(final int iconIndex) {

        final int x = 38;
        
        switch (iconIndex) {
        
            case 0:

                canvasGraphics.drawImage(digitImages[0], x, screenHeight - 20 - dashboardImage.getHeight() - 1, Graphics.TOP | Graphics.LEFT);

                break;

            case 1:
                canvasGraphics.drawImage(digitImages[1], x, screenHeight - 20 - dashboardImage.getHeight() - 1, Graphics.TOP | Graphics.LEFT);
                break;

            case 2:
                canvasGraphics.drawImage(digitImages[2], x, screenHeight - 20 - dashboardImage.getHeight() - 1, Graphics.TOP | Graphics.LEFT);
                break;

            default:
                break;
        }
    }

    
    
    /**
     * Raw key codes are handled first, and every case in that switch returns. Only keys it does
     * not list reach keyAction and the second switch.
     */
    public final void keyPressed(int key) {
        
        switch (key) { // tuş basılınca

            // Right soft key: leaves most screens back to the menu (state 1). The settings screen
            // saves first, and the name entry screen stores the typed name.
            case -7: // sağ menü tuşu
                
                switch (screenState) {
                    
                    case 1:
                        return;
                        
                    case 2:

                        // This screen only closes here when difficulty is 1.
                        if (difficulty == 1) {

                            screenState = 1;
                        }

                        return;
                      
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
                       
                    case 10:
                        
                        playerName = logBuffer.toString();
                        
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
                    
                    // With the dialog open, the first press only closes it. A second press leaves
                    // to state 100.
                    case 101:

                        if (dialogVisible) {

                            dialogVisible = false;

                            return;
                        }

                        screenState = 100;
                        
                        return;
                    
                    default:
                    
                        return;
                }

            // Left soft key and select share this block. On screen 0 select is ignored when not
            // paused, so only the soft key toggles pause.
            case -6: // sol menü tuşu

            case -5:

                switch (screenState) {
                  
                    case 0:

                        if (debugMode && difficulty2 == 0) {

                            if (key == -5) {

                                return;
                            }
                            busy = !busy;
                        }

                        // Pause menu: lastKey picks between resume (0), loading state 9 at step 0
                        // (1) and exit (2). Each choice resets the menu for the next pause; resume
                        // goes on below to take the pause out of the race time.
                        if (debugMode && difficulty2 == 1) {
                            if (lastKey == 0) {
                                busy = !busy;
                                difficulty2 = 0;
                                lastKey = 0;
                            } else if (lastKey == 1) {
                                screenState = 9;
                                loadStep = 0;
                                difficulty2 = 0;
                                lastKey = 0;
                                return;
                            } else if (lastKey == 2) {
                                try{
                                Midlet.instance.destroyApp(true);
                                } catch (MIDletStateChangeException e) {

                                }
                                difficulty2 = 0;
                                lastKey = 0;
                                return;
                            }
                        }

                        // The toggle above has just set busy, so this records when the pause
                        // began.
                        if (busy) {                                     // pause
                            pauseStartTime = System.currentTimeMillis(); // oyun pause 
                            difficulty2 = 1;
                            return;
                        }

                        // oyuna retur
                        startTime += System.currentTimeMillis() - pauseStartTime; // oyun devam edediğinde geçen timeı yoksayılıyor

                        // Clears steering and throttle so a key held when paused does not keep
                        // acting after resume.
                        byteFlag = 0;
                        brake = 0;

                        return;

                    case 1:

                        // Adds 1 to hintIndex, so case 0 is reached only if hintIndex is -1.
                        switch (hintIndex + 1) {

                            case 0:

                                screenState = 9;
                                loadStep = 1;

                                return;

                            case 1:

                                // The "start" flag in ProfileStore chooses between the first-run
                                // screens (100, then 101) and going straight to screen 6.
                                if (ProfileStore.readInt("start") != 1) {
                                    screenState = 100;

                                    try {
                                                            buttonImages = new Image[3]; // Resimler için dizi    
                                    for (int i = 0; i < buttonImages.length; i++) {
                                        // Loads /model/0.png to /model/2.png. A failed load is
                                        // dropped, and entries after it stay null.
                                        buttonImages[i] = Image.createImage("/model/" + i + ".png");
                                    }
                                    } catch (Exception e) {}
                                    
                               
                                    return;
                                    
                                } else {
                                    screenState = 6;
                                }

                                return;

                            case 2: // skor

                                try {

                                    isLoaded = true;

                                    sortIndices(1);

                                    for (int i = 0; i < slotCount; ++i) {

                                        // Fills the tables from index 5 downward, so the highest
                                        // score ends up at index 5 after the ascending sort. This
                                        // needs at least 6 entries and slotCount no more than 6.
                                        bestLapTimes[5 - i] = slotValues[sortOrder[i]];

                                        entryLabels[5 - i] = entryNames[sortOrder[i]];

                                    }

                                    sortIndices(bestTime);

                                    insertHighScore(playerName);

                                } catch (Exception e) {
                                }

                                // Moves to the score screen even if building the tables threw.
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

                    case 2:

                        if (difficulty == 0) {

                            try {

                                isLoaded = true;

                                // bitiş sırasına göre puan ver
                                if (bonusSlots[0] != -1) {
                                    slotValues[bonusSlots[0]] += 10;
                                } else {
                                    bestTime += 10;
                                }
                                if (bonusSlots[1] != -1) {
                                    slotValues[bonusSlots[1]] += 6;
                                } else {
                                    bestTime += 6;
                                }
                                if (bonusSlots[2] != -1) {
                                    slotValues[bonusSlots[2]] += 4;
                                } else {
                                    bestTime += 4;
                                }
                                if (bonusSlots[3] != -1) {
                                    slotValues[bonusSlots[3]] += 3;
                                } else {
                                    bestTime += 3;
                                }
                                if (bonusSlots[4] != -1) {
                                    slotValues[bonusSlots[4]] += 2;
                                } else {
                                    bestTime += 2;
                                }
                                if (bonusSlots[5] != -1) {
                                    slotValues[bonusSlots[5]]++;
                                } else {
                                    bestTime++;
                                }

                                sortIndices(1);

                                for (int i = 0; i < slotCount; ++i) {

                                    bestLapTimes[5 - i] = slotValues[sortOrder[i]];

                                    entryLabels[5 - i] = entryNames[sortOrder[i]];

                                }

                                // bestTime is used here only as zero or non-zero to choose the
                                // sort branch.
                                sortIndices(bestTime);

                                insertHighScore(playerName);

                            } catch (Exception e) {
                            }
                        }

                        return;

                    case 3:

                        // With lives 0 the select key toggles soundOn2; otherwise it toggles
                        // sfxPlaying. lives itself is flipped between 0 and 1 by up and down.
                        if (lives == 0) {

                            soundOn2 = !soundOn2;

                            return;
                        }

                        sfxPlaying = !sfxPlaying;

                        return;

                    case 5:

                        screenState = 9;
                        loadStep = 1;
                        return;
                      
                    case 6:

                        // difficulty 1 goes to the level list (state 5). Otherwise a fresh run
                        // starts loading at step 1 with state reset.
                        if (difficulty == 1) {
                            
                            screenState = 5;
                            
                        } else {
                            
                            screenState = 9;
                            
                            loadStep = 1;
                      
                            resetState();
                        }
                        // Drops the first-run images so they can be collected once this screen is
                        // left.
                        carImages = null;
                        return;
                  
                    case 10:
                    
                        editName();
                    
                        return;
                   
                    case 11:
                    
                        // Keeps advancing through levels below 18 when difficulty is 0. Otherwise
                        // it resets to level 0 with difficulty 1, saves, and shows state 12.
                        if (level < 18 && difficulty == 0) {
                            loadImages();
                            screenState = 9;
                            loadStep = 1;
                            return;
                        }

                        level = 0;
                        difficulty = 1;
                        saveSettings();
                        screenState = 12;

                        return;

                    case 100:
                  
                        try {
                                                    carImages = new Image[4]; // Resimler için dizi    
                    for (int i = 0; i < carImages.length; i++) {
                        // Loads /model/i0.png to /model/i3.png, ignoring failures the same way as
                        // the button images.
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
                            // Wraps the default name to the screen width less 30 pixels for the
                            // dialog.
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

                        // Steering flag is set even while paused, and cleared on release. The
                        // direction fields change only while racing.
                        byteFlag = 1;

                        if (busy) {
                            return;
                        }
                        carType = 0;
                        lastPointerKey = 2; // araç yönü

                        return;

                    case 1:

                        // Stops at bgOffset on raw keys. The keypad mapping below wraps around
                        // instead.
                        if (hintIndex < bgOffset) {

                            hintIndex++;
                        }

                        return;
                    
                    case 5:

                        leftKey += 5;

                        // Wraps the level cursor to 0 past the last entry in itemNames.
                        if (level < itemNames.length - 1) {
                            level++;
                        } else {
                            level = 0;
                        }

                        return;

                    case 100:

                        if (buttonFrame < buttonImages.length - 1) {
                    buttonFrame++;
                    
                } else {
                    buttonFrame = 0;
                }
                        return;
                    
                    case 101:
                     // carIndex cycles through 1 to 3 only, so carImages[0] is never picked here.
                     if (carIndex < 3) {
                    carIndex++;
                } else {
                    carIndex = 1;
                }
                
                 carX = 0;

                        return;

                    case 10:

                        // Rows 0 to 3 cycle the column through 0 to 5, row 4 through 0 to 3.
                        // Reaching the end returns; otherwise the code falls through to default.
                        if (cursorRow < 4) {

                            if (animationTick == 5) {

                                animationTick = 0;

                                return;
                            }

                            animationTick++;

                        } else {

                            if (animationTick == 3) {

                                animationTick = 0;

                                return;
                            }

                            animationTick++;
                        }

                    default:
                        return;
                }

            case -3: // sol yön tuşu

                switch (screenState) {
                   
                    case 0:

                        byteFlag = 2;

                        if (busy) {
                            return;
                        }
                        carType = 1;
                        lastPointerKey = 1;

                        return;

                    case 1:

                        if (hintIndex > 0) {

                            hintIndex--;
                        }

                        return;
                    
                    case 5:

                        listScroll += 5;

                        if (level > 0) {
                            level--;
                        } else {
                            level = itemNames.length - 1;
                        }

                        return;

                    case 100:
          
                        if (buttonFrame > 0) {
                             buttonFrame--;
                        } else {
                            buttonFrame = buttonImages.length - 1;
                            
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

                        // Reverse of the right key: below 0 wraps to the last column of the
                        // current row.
                        if (animationTick <= 0) {

                            if (cursorRow < 4) {

                                animationTick = 5;

                            } else {

                                animationTick = 3;
                            }

                            return;
                        }
                        animationTick--;

                    default:

                        return;
                    }

            case -2: // aşağı yön tuşu

                switch (screenState) {

                    case 0:

                        // While paused, down moves the pause menu cursor through 0 to 2 with wrap.
                        // brake is still set either way.
                        if (busy) {

                            if (lastKey < 2) {
                                lastKey++;
                            } else {
                                lastKey = 0;
                            }
                        }
                        brake = -1;

                        return;
                        
                    case 3:
                     
                        return;
                        
                    case 4:

                        if (columnCursor < 4) {
                            columnCursor++;
                            return;
                        }
                        columnCursor = 0;

                        return;
                    
                    case 6:
                     
                        // Flips difficulty between 0 and 1.
                        difficulty = Math.abs(difficulty - 1);
                      
                        return;
                   
                    case 101:
                        downHeld = true;
                        return;
                        
                    case 10:

                        if (cursorRow == 4) {

                            cursorRow = 0;

                            return;
                        }

                        // Moving onto the last row, which has only 4 columns, clamps the column to
                        // 3.
                        if (cursorRow == 3) {
                            if (animationTick > 3) {
                                animationTick = 3;
                            }
                        }

                        cursorRow++;

                    default:
                        return;
                }

            case -1: // yukarı yön tuşu
                 switch (screenState) {

                    case 0:

                        if (busy) {

                            if (lastKey > 0) {

                                lastKey--;

                            } else {
                                lastKey = 2;
                            }
                        }

                        brake = 1;

                        return;
                   
                    case 3:

                        return;
              
                    case 4:
                     
                        if (columnCursor > 0) {
               
                            columnCursor--;
               
                            return;
                        }

                        columnCursor = 4;

                        return;
                    
                    case 6:
                        difficulty = Math.abs(difficulty - 1);
                        return;
                   
                    case 101:
                        soundOn = true;
                        return;
                       
                    case 10:

                        // From the top row wraps to row 4 and clamps the column to that row's 4
                        // columns.
                        if (cursorRow <= 0) {

                            cursorRow = 4;
                            
                            if (animationTick > 3) {

                                animationTick = 3;

                            }
                           cursorRow = 4;
                           
                            return;
                           
                        }
                        cursorRow--;
                                    
                    default:
                        return;
                }

        
            // '#' (35) toggles soundOn2 on any screen.
            case 35:

                soundOn2 = !soundOn2;

                return;
         }

    int action;
   
    action = keyAction(key);
     
        switch (action) {
 
            case 1: // yukarı
            
                switch (screenState) {
                    
                    case 0:
              
                        brake = 1;
              
                        return;

                    case 3:

                        // Flips lives between 0 and 1, which selects the option the select key
                        // changes.
                        lives = Math.abs(lives - 1);
                        
                        return;
                    
                    case 4:

                        if (columnCursor > 0) {

                            columnCursor--;

                            return;
                        }
                        columnCursor = 4;

                        return;

                    case 6:

                        difficulty = Math.abs(difficulty - 1);
                        
                        return;
                    
                    case 10:

                        if (cursorRow <= 0) {

                            cursorRow = 4;
                            
                            if (animationTick > 3) {

                                animationTick = 3;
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
                        
                        byteFlag = 2;
                        
                        if (busy) {
                            
                            return;
                        }
                        
                        carType = 1;
                        
                        lastPointerKey = 1;
                        
                        return;

                    // Unlike the arrow key, '4' wraps from the first menu item to bgOffset.
                    case 1:

                        if (hintIndex > 0) {
                        
                            hintIndex--;

                        } else {
                        
                            hintIndex = bgOffset;
                        }
                        return;

                    case 5:

                        listScroll += 5;

                        if (level > 0) {
                        
                            level--;

                        } else {
                            level = itemNames.length - 1;
                        }
                    
                        return;
                    
                    case 10:

                        if (animationTick <= 0) {

                            if (cursorRow < 4) {

                                animationTick = 5;

                            } else {

                                animationTick = 3;
                            }
                            return;
                        }
                        animationTick--;

                    default:
                        return;
                }            

            case 5: // sağ
             
                switch (screenState) {
                  
                    case 0:

                        byteFlag = 1;

                        if (busy) {

                            return;
                        }

                        carType = 0;
                        lastPointerKey = 2; // araç yönü
                        return;

                    case 1:

                        // '5' on the menu wraps from bgOffset back to 0.
                        if (hintIndex < bgOffset) {

                            hintIndex++;

                        } else {
                            hintIndex = 0;
                        }

                        return;

                    case 5:
                       
                        leftKey += 5;
                        
                        if (level < itemNames.length - 1) {
                            
                            level++;
                        } else {
                            level = 0;
                        }

                        return;

                    case 10:

                        if (cursorRow < 4) {

                            if (animationTick == 5) {

                                animationTick = 0;

                                return;
                            }

                            animationTick++;

                        } else {

                            if (animationTick == 3) {

                                animationTick = 0;

                                return;
                            }

                            animationTick++;
                        }

                    default:
                        return;

                }
            case 6: // aşağı

                switch (screenState) {
 
                    case 0:

                        brake = -1;

                        return;
         
                    case 3:

                        lives = Math.abs(lives - 1);

                        return;
                    case 4:

                        if (columnCursor < 4) {
   
                            columnCursor++;
     
                            return;
                        }
                   
                        columnCursor = 0;
  
                        return;

                    case 6:

                        difficulty = Math.abs(difficulty - 1);
                
                        return;

                    case 10:

                        if (cursorRow == 4) {

                            cursorRow = 0;
                 
                            return;
                        }

                        if (cursorRow == 3) {
                   
                            if (animationTick > 3) {
                      
                                animationTick = 3;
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
     * Clears state set on press. Both raw codes and mapped keypad actions are checked so either
     * kind of key stops steering or throttle.
     */
    public final void keyReleased(int key) {
        
        switch (key) {
    
            case -7:
    
                isLoaded = false;
    
                break;
    
            case -6:
    
            case -5:
    
                isLoaded = false;
    
                break;
    
            case -4: // right
       
                byteFlag = 0;
        
                lastPointerKey = 0;
     
                break;
            
            case -3: // left
                
                byteFlag = 0;
             
                lastPointerKey = 0;

                break;

            case -2: // down
                 
                downHeld = false;
   
                brake = 0;

                break;

            case -1: // up
                
                soundOn = false;
               
                brake = 0;

                break;
                
        }
        
        int action;
      
        action = keyAction(key);
        
        switch (action) {
            
            case 1: // up
                
                brake = 0;
            
                break;
            
            case 2: // left
                
                byteFlag = 0;
             
                lastPointerKey = 0;

                break;
                
            case 5: // right
            
                byteFlag = 0;
              
                lastPointerKey = 0;

                break;
       
            case 6: // down
            
                brake = 0;

                break;
            
        }
        
    }

   

    /**
     * Auto-repeat only matters on screen 101, where it keeps the held up and down flags set
     * between press and release.
     */
    public final void keyRepeated(int key) {
        switch (screenState) {
          

            case 101:

                switch (key) {
                    case -2:
                        downHeld = true;
                        return;

                    case -1:
                        soundOn = true;
                        return;
                 
                    default:
                        return;
                }

        }
    }


    /**
     * Returns null if the image cannot be read. Callers must check for it. A collection is
     * requested after each load to free memory.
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
	 * Repaints about every 80 ms, with no exit condition.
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

	private static void drawSprite(Graphics graphics, Image image,
	                                    final int[] packedMeta, int cx, int cy,
	                                    final int anchor) {
		if (image == null) {
			return;
		}
		// The clip is reset first because clipRect only narrows the existing clip.
		graphics.setClip(0, 0, screenWidth, screenHeight);

		// Each sprite entry holds the source offset at indices 0 and 1 and the frame size at 2 and
		// 3. The anchor shifts the destination by the frame size before clipping.
		cx += alignOffsetX(packedMeta[2], anchor);
		cy += alignOffsetY(packedMeta[3], anchor);

		// The clip limits drawing to one frame. The whole sheet is then drawn, offset so that
		// frame lands at cx, cy.
		graphics.clipRect(cx, cy, packedMeta[2], packedMeta[3]);

		final int clipWidth = graphics.getClipWidth();
		if ((clipWidth | graphics.getClipWidth()) > 0) {
			graphics.drawImage(image, cx - packedMeta[0], cy - packedMeta[1], 0);
		}
	}

	private static int alignOffsetX(final int width, final int anchor) {
		if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
			return -(width >>> 1);
		}
		if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
			return -width;
		}
		return 0;
	}

	private static int alignOffsetY(final int height, final int anchor) {
		if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
			return -(height >>> 1);
		}
		if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
			return -height;
		}
		return 0;
	}

	private static void drawLeftHint(final String text, final Graphics graphics) {
		graphics.setFont(smallFont);
		graphics.setColor(-1);
		graphics.drawString(text, 5, screenHeight - 2,
		                    Graphics.LEFT | Graphics.BOTTOM);
	}

	private static void drawRightHint(final String text, final Graphics graphics) {
		graphics.setFont(smallFont);
		graphics.setColor(-1);
		graphics.drawString(text, screenWidth - 5, screenHeight - 2,
		                    Graphics.RIGHT | Graphics.BOTTOM);
	}

	private static void drawTitleText(final String text, final Graphics graphics) {
		graphics.setFont(defaultBoldFont);
		graphics.setColor(-1);
		graphics.setClip(0, 0, screenWidth, screenHeight);
		graphics.drawString(text, 120, 10,
		                    Graphics.HCENTER | Graphics.TOP);
	}

	private static void loadImages() {
		gameOver = false;
		deathCount = 0;
		backgroundImage = null;
		backgroundImage2 = null;
		bufferImage = null;
		backgroundImage3 = null;
		arrowImage2 = null;
		arrowsSmallImage = null;

		// The other image set is released before loading so both sets are never held in memory at
		// once.
		System.gc();

		backgroundImage4 = loadImage("/player1.png");
		skyImage = loadImage("/sky.png");
		buttonImage = loadImage("/grass.png");
		arrowImage = loadImage("/corner_l.png");
		barShadowImage = loadImage("/corner_r.png");
		flagImage = loadImage("/bachki.png");
		cloudImage = loadImage("/fones.png");
		medalImage = loadImage("/semafor.png");
		carSprite = loadImage("/enemies.png");
		arrowsImage = loadImage("/strelki.png");
		houseImage = loadImage("/domik.png");
		for (int i = 0; i < 3; ++i) {
			dustImages[i] = loadImage("/yan" + i + ".png");
		}
		for (int i = 0; i < 3; ++i) {
			digitImages[i] = loadImage("/way" + i + ".png");
		}
		digitsImage = loadImage("/shuzi.png");

		// buildLevelTable reads level, so the level must be set before the game images are
		// loaded.
		buildLevelTable();

		gameOver = true;
		debugMode = false;
	}

	private static void loadMenuImages() {
		gameOver = false;
		deathCount = 1;
		backgroundImage4 = null;
		skyImage = null;
		buttonImage = null;
		arrowImage = null;
		barShadowImage = null;
		dashboardImage = null;
		flagImage = null;
		cloudImage = null;
		medalImage = null;
		carSprite = null;
		arrowsImage = null;
		digitsImage = null;
		dustImages[0] = null;
		dustImages[1] = null;
		dustImages[2] = null;
		digitImages[0] = null;
		digitImages[1] = null;
		digitImages[2] = null;
		activeSegments = null;

		System.gc();

		backgroundImage = loadImage("/game_logo.png");
		// The logo images are loaded only from states 7 and -1. Otherwise the previous
		// backgroundImage2 and bufferImage remain.
		if (screenState == 7 || screenState == -1) {
			backgroundImage2 = loadImage("/logo.png");
			bufferImage = backgroundImage2;
		}
		// The result of this call is discarded, so the menu bar image is not kept.
		loadImage("/menu_bar.png");
		backgroundImage3 = loadImage("/background.png");
		arrowImage2 = loadImage("/menu_pointer.png");
		arrowsSmallImage = loadImage("/strelki_small.png");
		dashboardImage = loadImage("/torpeda.png");

		gameOver = true;
	}

	private static void drawImageAt(final Graphics graphics, final Image image,
	                                   final int x, final int y, final int anchor) {
		if (image != null) {
			graphics.setClip(0, 0, screenWidth, screenHeight);
			graphics.drawImage(image, x, y, anchor);
		}
	}

	private static int randomRange(final int min, final int max) {
		// Masking with MAX_VALUE clears the sign bit, so the modulus is never negative. For
		// example, min 2 and max 5 give 2 plus a value from 0 to 3. max must be at least min, or
		// the divisor is zero or negative.
		return min + (random.nextInt() & Integer.MAX_VALUE) % (max - min + 1);
	}

	private static String formatTime(long time) {
		// Values under 500 are returned unconverted. Larger values are treated as milliseconds and
		// shown as minutes.seconds, so 65000 becomes "1.05".
		if (time < 500) return time + "";
		time /= 1000L;
		long minutes = time / 60L, seconds = time - minutes * 60L;
		return seconds < 10 ? minutes + ".0" + seconds : minutes + "." + seconds;
	}

	private static void drawNameEntry(final Graphics graphics) {
		final String alphabet = labels[84];

		try {
			drawImageAt(graphics, backgroundImage3, 0, 0, 0);
			drawLeftHint(labels[85], graphics);
			drawRightHint(labels[86], graphics);
			drawTitleText(labels[87], graphics);

			graphics.setClip(0, 0, screenWidth, screenHeight);
			graphics.setColor(0);
			graphics.setColor(0);

			graphics.fillRect(18, 40, 136, 16);
			graphics.setFont(defaultBoldFont);
			graphics.setColor(0xffffff);

			graphics.drawRect(18, 40, 136, 16);
			graphics.drawString(logBuffer.toString(), 18 + 7, 40 + 1, 0);

			final int cursorX = 18 + 2 + graphics.getFont().stringWidth(logBuffer.toString()) + 5;
			// The cursor is shown on two frames out of every four, giving a blink.
			if (blinkCounter++ > 1) {
				graphics.drawLine(cursorX, 42, cursorX, 40 + graphics.getFont().getHeight() - 5);
			}
			if (blinkCounter > 3) {
				blinkCounter = 0;
			}

			int index = 0;
			graphics.setFont(defaultBoldFont);
			for (int row = 0; row < 5; row++) {
				for (int col = 0; col < 6; col++) {
					// Only the first 28 cells of the 6x5 grid hold characters. The alphabet text
					// must have at least 28 characters.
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
			final int backX = 18 + 17 + animationTick * 19;
			final int backY = 73 + cursorRow * 18 - 3;
			graphics.setColor(0xffffff);
			graphics.drawRoundRect(backX - 9 + 1, backY - 5, 15, 15, 4, 4);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	private void onGameOver(final long gameTime) {
		insertIndex = -1;
		elapsedTime2 = gameTime;
		if (backgroundImage3 == null) {
			loadMenuImages();
		}
		// A time of 500 or below leads to state 11 instead of the time ranking state 2.
		if (gameTime > 500L) {
			screenState = 2;
		} else {
			screenState = 11;
		}
	}

	private static void editName() {
		final String buffer = labels[84];
		if (cursorRow * 6 + animationTick < 28) {
			// The key in column 3 of row 4 deletes the last character
			if (animationTick == 3 && cursorRow == 4) {
				if (logBuffer.length() > 0) {
					logBuffer.deleteCharAt(logBuffer.length() - 1);
				}
			} else if (logBuffer.length() < 7) {
				logBuffer.append(buffer.charAt(animationTick + cursorRow * 6));
			}
		}
	}

	private static final void insertHighScore(final String name) {
		// If no entry ranks lower than the new score, it replaces the last slot. That slot is
		// dropped rather than shifted.
		insertIndex = MAX_HIGHSCORES - 1;
		for (int d = 0; d < MAX_HIGHSCORES; ++d) {
			if (!isLoaded) {
				// Times rank ascending and the first strictly greater entry yields its slot. A tie
				// therefore lands below the existing equal score.
				if (elapsedTime2 < bestLapTimes[d]) {
					insertIndex = d;
					break;
				}
			} else if (bestTime > bestLapTimes[d]) {
				insertIndex = d;
				break;
			}
		}
		// Shift the lower entries down to make room for the new one
		for (int d = MAX_HIGHSCORES - 1; d > insertIndex; --d) {
			try {
				entryLabels[d] = entryLabels[d - 1];
				bestLapTimes[d] = bestLapTimes[d - 1];
				bonusSlots[d] = bonusSlots[d - 1];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		entryLabels[insertIndex] = name;
		if (!isLoaded) {
			bestLapTimes[insertIndex] = elapsedTime2;
		} else {
			bestLapTimes[insertIndex] = bestTime;
		}
		// -1 marks the freshly inserted entry.
		bonusSlots[insertIndex] = -1;
		if (!isLoaded) {
			screenState = 2;
		} else {
			screenState = 11;
		}
	}

	private static final void saveSettings() {
		RecordStore recordStore = null;
		try {
			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(20);
			final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
			dataOutputStream.writeBoolean(soundOn2);
			dataOutputStream.writeInt(level);
			dataOutputStream.writeInt(difficulty);
			// writeByte keeps only the low 8 bits of bestTime, and loadSettings reads it back as a
			// signed byte. Values outside -128..127 therefore do not survive a save.
			dataOutputStream.writeByte(bestTime);
			// The record layout depends on slotCount. It must match between save and load, or the
			// following readUTF reads the wrong bytes.
			for (int n = 0; n < slotCount; ++n) {
				dataOutputStream.writeInt(slotValues[n]);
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

	private static final void loadSettings() {
		RecordStore recordStore = null;
		try {
			if (hasRecordStore("set")) {
				recordStore = RecordStore.openRecordStore("set", false);
				// Any failure, including a short or old record, is caught below. Fields read
				// before the failure keep their new values and the rest keep their old ones.
				final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(recordStore.getRecord(1));
				final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
				soundOn2 = dataInputStream.readBoolean();
				level = dataInputStream.readInt();
				difficulty = dataInputStream.readInt();
				bestTime = dataInputStream.readByte();
				for (int n = 0; n < slotCount; ++n) {
					slotValues[n] = dataInputStream.readInt();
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

	private static boolean hasRecordStore(final String name) {
		boolean ret = false;
		try {
			final String[] recordStores;
			if ((recordStores = RecordStore.listRecordStores()) != null) {
				for (int n = 0; n < recordStores.length; ++n) {
					final String name2;
					if ((name2 = recordStores[n]).equals(name)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// Builds the running totals of the path steps for the selected level
	private static final void buildLevelTable() {
		activeSegments = new short[levelLengths[level]];
		// A short accumulator wraps silently if the running total passes 32767.
		short block = 0;
		int j = 0;

		final short[] pathLengths = pathTables[level];
		final short[] steps = mirroredPathTables[level];

		for (int i = 0; i < pathLengths.length; i++) {
			for (int k = 0; k < pathLengths[i]; k++) {
				// Each step of segment i is added pathLengths[i] times, so activeSegments holds
				// running totals. For example, lengths {2,1} with steps {3,-1} give {3,6,5}. The
				// sum of pathLengths must not exceed levelLengths for the level, or the write
				// runs past the array.
				activeSegments[j++] = (short) (block += steps[i]);
			}
		}
	}
}
