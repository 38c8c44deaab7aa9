import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameCanvas extends FullCanvas implements Runnable {

	public int[] pixelBuffer = null;
	public static int gameMode = 0;
	public static int screenWidth = 240;
	public static int screenHeight = 320;
	public static boolean debugMode = false;
	public static int currentState = -1;

	private static final int FRAME_DELAY_MS = 80;
	private static final int MAX_HIGHSCORES = 7;

	public static byte[] byteBuffer;
	public static short[] counters;
	public static byte byteFlag;

	public static int countT;
	public static int countU;
	public static int bonusFrameIndex;

	// When set, high scores are ranked by bestTime (higher is better) instead of by timeGet (lower is better)
	private static boolean pointsMode;
	private static short bestTime;
	private static String playerName;
	private static int slotCount;
	private static int[] slotValues;
	private static boolean optionEnabled;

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
	public static Image[] sideImages;
	public static Image[] digitImages;
	public static Image digitsImage;

	public static final Font SMALL_FONT;
	public static final Font defaultboldFont;

	private static String[] highScoreNames;
	private static int[] highScoreMarks;
	private static long[] highScores;
	private static int newScoreRank;
	private static long timeGet;
	private static int selectedLevel;
	private static int savedProgress;
	private static final short[] pathPointCounts;
	private static boolean isLoaded;
	// 0 while the game images are loaded, 1 while the menu images are loaded
	private static int imageSet;
	private static final Random random;
	private static int cursorCol;
	private static int cursorRow;
	private static final StringBuffer nameBuffer;
	private static byte cursorBlink;
	private static final short[][] pathTables;
	private static final short[][] pathSteps;
	private static short[] pathPoints;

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
		graphics.setFont(SMALL_FONT);
		graphics.setColor(-1);
		graphics.drawString(text, 5, screenHeight - 2,
		                    Graphics.LEFT | Graphics.BOTTOM);
	}

	private static void drawRightHint(final String text, final Graphics graphics) {
		graphics.setFont(SMALL_FONT);
		graphics.setColor(-1);
		graphics.drawString(text, screenWidth - 5, screenHeight - 2,
		                    Graphics.RIGHT | Graphics.BOTTOM);
	}

	private static void drawTitleText(final String text, final Graphics graphics) {
		graphics.setFont(defaultboldFont);
		graphics.setColor(-1);
		graphics.setClip(0, 0, screenWidth, screenHeight);
		graphics.drawString(text, 120, 10,
		                    Graphics.HCENTER | Graphics.TOP);
	}

	private static void loadImages() {
		isLoaded = false;
		imageSet = 0;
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
			sideImages[i] = loadImage("/yan" + i + ".png");
		}
		for (int i = 0; i < 3; ++i) {
			digitImages[i] = loadImage("/way" + i + ".png");
		}
		digitsImage = loadImage("/shuzi.png");

		// buildLevelTable reads selectedLevel, so the level must be set before the game images are
		// loaded.
		buildLevelTable();

		isLoaded = true;
		debugMode = false;
	}

	private static void loadMenuImages() {
		isLoaded = false;
		imageSet = 1;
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
		sideImages[0] = null;
		sideImages[1] = null;
		sideImages[2] = null;
		digitImages[0] = null;
		digitImages[1] = null;
		digitImages[2] = null;
		pathPoints = null;

		System.gc();

		backgroundImage = loadImage("/game_logo.png");
		// The logo images are loaded only from states 7 and -1. Otherwise the previous
		// backgroundImage2 and bufferImage remain.
		if (currentState == 7 || currentState == -1) {
			backgroundImage2 = loadImage("/logo.png");
			bufferImage = backgroundImage2;
		}
		// The result of this call is discarded, so the menu bar image is not kept.
		loadImage("/menu_bar.png");
		backgroundImage3 = loadImage("/background.png");
		arrowImage2 = loadImage("/menu_pointer.png");
		arrowsSmallImage = loadImage("/strelki_small.png");
		dashboardImage = loadImage("/torpeda.png");

		isLoaded = true;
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
		final String alphabet = texts[84];

		try {
			drawImageAt(graphics, backgroundImage3, 0, 0, 0);
			drawLeftHint(texts[85], graphics);
			drawRightHint(texts[86], graphics);
			drawTitleText(texts[87], graphics);

			graphics.setClip(0, 0, screenWidth, screenHeight);
			graphics.setColor(0);
			graphics.setColor(0);

			graphics.fillRect(18, 40, 136, 16);
			graphics.setFont(defaultboldFont);
			graphics.setColor(0xffffff);

			graphics.drawRect(18, 40, 136, 16);
			graphics.drawString(nameBuffer.toString(), 18 + 7, 40 + 1, 0);

			final int cursorX = 18 + 2 + graphics.getFont().stringWidth(nameBuffer.toString()) + 5;
			// The cursor is shown on two frames out of every four, giving a blink.
			if (cursorBlink++ > 1) {
				graphics.drawLine(cursorX, 42, cursorX, 40 + graphics.getFont().getHeight() - 5);
			}
			if (cursorBlink > 3) {
				cursorBlink = 0;
			}

			int index = 0;
			graphics.setFont(defaultboldFont);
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
			final int backX = 18 + 17 + cursorCol * 19;
			final int backY = 73 + cursorRow * 18 - 3;
			graphics.setColor(0xffffff);
			graphics.drawRoundRect(backX - 9 + 1, backY - 5, 15, 15, 4, 4);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	private void onGameOver(final long gameTime) {
		newScoreRank = -1;
		timeGet = gameTime;
		if (backgroundImage3 == null) {
			loadMenuImages();
		}
		// A time of 500 or below leads to state 11 instead of the time ranking state 2.
		if (gameTime > 500L) {
			currentState = 2;
		} else {
			currentState = 11;
		}
	}

	private static void editName() {
		final String buffer = texts[84];
		if (cursorRow * 6 + cursorCol < 28) {
			// The key in column 3 of row 4 deletes the last character
			if (cursorCol == 3 && cursorRow == 4) {
				if (nameBuffer.length() > 0) {
					nameBuffer.deleteCharAt(nameBuffer.length() - 1);
				}
			} else if (nameBuffer.length() < 7) {
				nameBuffer.append(buffer.charAt(cursorCol + cursorRow * 6));
			}
		}
	}

	private static final void insertHighScore(final String name) {
		// If no entry ranks lower than the new score, it replaces the last slot. That slot is
		// dropped rather than shifted.
		newScoreRank = MAX_HIGHSCORES - 1;
		for (int d = 0; d < MAX_HIGHSCORES; ++d) {
			if (!pointsMode) {
				// Times rank ascending and the first strictly greater entry yields its slot. A tie
				// therefore lands below the existing equal score.
				if (timeGet < highScores[d]) {
					newScoreRank = d;
					break;
				}
			} else if (bestTime > highScores[d]) {
				newScoreRank = d;
				break;
			}
		}
		// Shift the lower entries down to make room for the new one
		for (int d = MAX_HIGHSCORES - 1; d > newScoreRank; --d) {
			try {
				highScoreNames[d] = highScoreNames[d - 1];
				highScores[d] = highScores[d - 1];
				highScoreMarks[d] = highScoreMarks[d - 1];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		highScoreNames[newScoreRank] = name;
		if (!pointsMode) {
			highScores[newScoreRank] = timeGet;
		} else {
			highScores[newScoreRank] = bestTime;
		}
		// -1 marks the freshly inserted entry.
		highScoreMarks[newScoreRank] = -1;
		if (!pointsMode) {
			currentState = 2;
		} else {
			currentState = 11;
		}
	}

	private static final void saveSettings() {
		try {
			RecordStore recordStore;
			try {
				// The store is deleted and recreated so the single record is always record 1,
				// which loadSettings reads by that id.
				if (hasRecordStore("set")) {
					RecordStore.deleteRecordStore("set");
				}
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
			recordStore = RecordStore.openRecordStore("set", true);
			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(20);
			final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
			dataOutputStream.writeBoolean(optionEnabled);
			dataOutputStream.writeInt(selectedLevel);
			dataOutputStream.writeInt(savedProgress);
			// writeByte keeps only the low 8 bits of bestTime, and loadSettings reads it back as a
			// signed byte. Values outside -128..127 therefore do not survive a save.
			dataOutputStream.writeByte(bestTime);
			// The record layout depends on slotCount. It must match between save and load, or the
			// following readUTF reads the wrong bytes.
			for (int n = 0; n < slotCount; ++n) {
				dataOutputStream.writeInt(slotValues[n]);
			}
			dataOutputStream.writeUTF(playerName);
			recordStore.addRecord(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size());
			recordStore.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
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
				optionEnabled = dataInputStream.readBoolean();
				selectedLevel = dataInputStream.readInt();
				savedProgress = dataInputStream.readInt();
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
		pathPoints = new short[pathPointCounts[selectedLevel]];
		// A short accumulator wraps silently if the running total passes 32767.
		short block = 0;
		int j = 0;

		final short[] pathLengths = pathTables[selectedLevel];
		final short[] steps = pathSteps[selectedLevel];

		for (int i = 0; i < pathLengths.length; i++) {
			for (int k = 0; k < pathLengths[i]; k++) {
				// Each step of segment i is added pathLengths[i] times, so pathPoints holds
				// running totals. For example, lengths {2,1} with steps {3,-1} give {3,6,5}. The
				// sum of pathLengths must not exceed pathPointCounts for the level, or the write
				// runs past the array.
				pathPoints[j++] = (short) (block += steps[i]);
			}
		}
	}
}
