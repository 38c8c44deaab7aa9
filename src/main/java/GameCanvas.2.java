import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas
  extends FullCanvas
  implements Runnable
{
  private Image[] menuIcons;
  private SpriteAnimator[] actors;
  private AnimationSet animData;
  private AnimatedSprite[] bones;
  private Image[] buttonImages = new Image[3];
  private int buttonFrame = 0;

  private Image[] carImages = new Image[4];
  private int carIndex = 1;
  private int carX = 0;
  private boolean dialogVisible;
  private int dialogScroll = 0;
  public int[] pixelBuffer = null;

  private String[] dialogLines;
  public Font font = Font.getFont(0, 0, 8);
  private int levelIndex = 0;
  public static int currentState = 0;
  public static int screenWidth = 240;
  public static int screenHeight = 320;

  public byte difficulty2 = 0;
  private boolean soundOn;
  private boolean downHeld;
  public static boolean debugMode = false;


  public static int screenState = -1;
  public static int defaultSelection = 1;
  private static GameCanvas instance = null;
  public static final byte[] stepTable = {9, 7, 6, 6, 6, 4, 4, 4, 3, 2, 3, 3, 2, 3, 2, 3, 2, 2, 2, 2};
  public static final byte[] paramTable;
  public static short[] shortTable;
  public static byte[] flagTable;
  public static short[] counters;
  public static byte byteFlag;
  public static int countT;
  public static int checkpointIndex;
  public static int extraCount;
  public static byte brake;
  private static byte frac;
  private static long lastPosition;
  private static byte cameraMode;
  private static byte carType;
  private static short bestTime;
  private static byte currentLevel;
  private static byte[] inputBuffer;
  private static int slotCount;
  private static int[] slotValues;
  private static long[] finishTimes;
  private static int[] carPositions;
  private static int[] carAngles;
  private static int[] carSpeeds;
  private static int[] attackPower;
  private static int[] carDirections;
  private static int[] carSide;
  private static int[] carXBase;
  private static int[] coinCounts;
  private static int[] carXOffset;
  private static int[] carSteer;
  private static int[] armorLevels;
  private static int lives;
  private static boolean soundOn2;
  private static String[] entryNames;
  private static int hintIndex;
  public static Image extraImage;
  public static Image backgroundImage;
  public static Image backgroundImage3;
  public static Image arrowImage2;
  public static Image arrowsSmallImage;
  public static Graphics canvasGraphics;
  public static final int[][] iconRects;
  public static final Font smallFont;
  public static final Font defaultBoldFont;
  public static final Font largeBoldFont;
  private static int insertIndex;
  private static int level;
  private static int difficulty;
  private static String[] itemNames;
  private static final String[] errorMessages;
  private static final byte[] itemCodes;
  private static boolean gameOver;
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
  private static boolean isFalling;
  private static final byte[][] frameTables;




  /**
   * The worker thread is started before getInstance has stored this object in instance.
   */
  public GameCanvas()
  {
    String[] ss = {
      texts[37], texts[38], texts[39], texts[40], texts[41], texts[42],
      texts[43], texts[44], texts[45], texts[46], texts[47], texts[48], texts[49], texts[50], texts[51], texts[52], texts[53], texts[54] };
    String[] ss1 = { texts[31], texts[36], texts[33], texts[35], texts[34], texts[32] };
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
    graphics.drawString(texts[7], 2,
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
          if (bones[2].animator.getLoopCount() >= 2) {
            levelIndex++;
            bones[2].animator.setLoopCount(0);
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
          if (bones[8].animator.getLoopCount() >= 2) {
            levelIndex++;
            bones[8].animator.setLoopCount(0);
          }
        }
        if (hintIndex < levelIndex) {
          bones[9].draw(graphics, 25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[9].update();
          if (bones[9].animator.getLoopCount() >= 2) {
            levelIndex--;
            bones[9].animator.setLoopCount(0);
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
          if (bones[11].animator.getLoopCount() >= 2) {
            levelIndex++;
            bones[11].animator.setLoopCount(0);
          }
        }
        if (hintIndex < levelIndex) {
          bones[12].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[12].update();
          if (bones[12].animator.getLoopCount() >= 2) {
            levelIndex--;
            bones[12].animator.setLoopCount(0);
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
          if (bones[14].animator.getLoopCount() >= 2) {
            levelIndex++;
            bones[14].animator.setLoopCount(0);
          }
        }
        if (hintIndex < levelIndex) {
          bones[15].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[15].update();
          if (bones[15].animator.getLoopCount() >= 2) {
            levelIndex--;
            bones[15].animator.setLoopCount(0);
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
          if (bones[17].animator.getLoopCount() >= 2) {
            levelIndex++;
            bones[17].animator.setLoopCount(0);
          }
        }
        if (hintIndex < levelIndex) {
          bones[18].draw(graphics,25, screenHeight - 70,0,0,screenWidth,screenHeight);
          bones[18].update();
          if (bones[18].animator.getLoopCount() >= 2) {
            levelIndex--;
            bones[18].animator.setLoopCount(0);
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
          if (bones[20].animator.getLoopCount() >= 2) {
            levelIndex--;
            bones[20].animator.setLoopCount(0);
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

  drawTitleText(texts[3], graphics);
  drawRightHint(texts[7], graphics);
    drawLeftHint(texts[8], graphics);
    graphics.setFont(largeBoldFont);
    if (lives == 0) {
      graphics.setColor( 0xf6ff62);
    } else {
      graphics.setColor(0xffffff);
    }
    graphics.drawString(texts[9] + " ", 15, 60, 0);
    if (lives ==  1) {
      graphics.setColor( 0xf6ff62);
    } else {
      graphics.setColor(0xffffff);
    }
    graphics.setColor(0xffffff);
    if (soundOn2) {
      graphics.drawString("<" + texts[11] + ">", 120, 60, 0);
    } else {
      graphics.drawString("<" + texts[12] + ">", 120, 60, 0);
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

    drawTitleText(texts[13], graphics);
    drawRightHint(texts[14], graphics);
    drawLeftHint( texts[15], graphics);
   graphics.setFont(largeBoldFont);
    if (difficulty == 0) {
      graphics.setColor(0xf6ff62);
    } else {
      graphics.setColor(0xffffff);
    }
    graphics.drawString(texts[16], 120, 60, 0x11);
    if (difficulty == 1) {
      graphics.setColor( 0xf6ff62);
    } else {
      graphics.setColor(0xffffff);
    }
    graphics.drawString(texts[17], 120, 100, 0x11);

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

  drawTitleText(texts[18], graphics);
  drawRightHint(texts[14], graphics);
  drawLeftHint( texts[15], graphics);
  graphics.setFont(defaultBoldFont);

  // level indexes itemNames, errorMessages, itemCodes and frameTables, so it has to be valid for
  // all four.
  graphics.drawString(texts[18] + ":    " + itemNames[level], 72, 80, 0);
  graphics.drawString(texts[19] + ":    " + errorMessages[level], 72, 115,
                                   0);
  graphics.drawString(texts[20] + ":    " + itemCodes[level], 72, 140,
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
    drawTitleText(texts[16], graphics);
  drawRightHint(texts[7], graphics);

    graphics.setFont(defaultBoldFont);

    // Shows a 1-based place. insertIndex 0 is shown as 1.
    graphics.drawString(texts[55] + (insertIndex +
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
    graphics.drawString(texts[21] + "...", 120, 120, 0x11);
    if (hasSavedGame) {
      switch (loadStep) {
        case 0:
          loadMenuImages();
          try {
            byte[] bytes;
            menuIcons =  new Image[ArchiveReader.getEntryCount("/model/che.bin")];
           bones = new AnimatedSprite[24];
            actors = new SpriteAnimator[24];
            // One image is created per archive entry. Every sprite shares this same frames array.
            for (int idx = 0; idx < menuIcons.length; idx++) {
              bytes = ArchiveReader.readEntry("/model/che.bin", idx);
              menuIcons[idx] = Image.createImage(bytes, 0, bytes.length);
            }
            for (int idx = 0; idx < bones.length; idx++) {
              animData = AnimationSet.load("/model/che.ant");
              // AnimationSet entries 0..23 must exist to match the 24 sprites.
              bones[idx] = new AnimatedSprite(animData.entries[idx], 0, 0);
              bones[idx].frames = menuIcons;
              actors[idx] = bones[idx].animator;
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

    drawTitleText(texts[5], graphics);
    drawRightHint(texts[7], graphics);

    graphics.setFont(smallFont);
    graphics.setClip(0, 0, screenWidth, screenHeight);
    graphics.drawString( texts[22], 120, 60, 0x11);
    graphics.drawString( texts[23], 120, 80, 0x11);
    graphics.drawString( texts[24], 120, 100, 0x11);
    graphics.drawString(texts[25], 120, 120, 0x11);
    graphics.drawString( texts[26], 120, 140, 0x11);

  }

}
