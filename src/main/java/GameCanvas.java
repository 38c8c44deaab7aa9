import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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

	public static Image backgroundImage;

	public static Image titleImage;

	public static Image logoImage;

	public static Image menuImage;

	public static Image frameImage;

	public static Image arrowImage;

	public static Image digitsImage;

	public static Image fontImage;

	public static Image roadImage;

	public static Image skyImage;

	public static Image hudImage;

	public static Image mapImage;

	public static Image iconImage;

	public static Image panelImage;

	public static Image cursorImage;

	public static Image signImage;

	public static Image effectImage;

	public static Image scoreImage;

	public static Image[] spriteImages;

	public static int spriteIndex;

	public static Image[] tileImages;

	public static Image offscreenImage;

	public static Graphics offscreenGraphics;

	/**
	 * Only the references in these final table fields are fixed. The arrays they point to can
	 * still be written element by element.
	 */
	public static final int[][] frameRects;

	public static final int[][] spriteRects;

	public static final int[][] tileRects;

	public static final int[][] iconRects;

	public static final int[][] textRects;

	public static final int[][][] animRects;

	public static final int[][][] carRects;

	public static final int[][][] effectRects;

	public static final int[][] colorTable;

	public static final int[][] offsetTable;

	/**
	 * These fonts are fixed once the class initializes, so every instance shares the same four
	 * Font objects.
	 */
	public static final Font smallFont;

	public static final Font mediumFont;

	public static final Font largeFont;

	public static final Font boldFont;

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

	private static int deathCount;

	public static boolean paused;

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
	public long lastTickTime;

	/**
	 * These values are set in the static initializer rather than from literals. That means they
	 * are not compile-time constants and cannot be used as switch case labels.
	 */
	public static final boolean fullScreen;

	public static final int softKeyLeft;

	public static final int softKeyRight;

	public static final int softKeyCenter;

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
}
