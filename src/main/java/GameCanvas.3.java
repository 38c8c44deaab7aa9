import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {

  private Image[] menuIcons;
  private Actor[] actors;
  private AnimationData animData;
  private Bone[] bones;

  public int[] pixelBuffer = null;

  public static int currentState = 0;
  
  public static int screenWidth = 240;
  public static int screenHeight = 320;
  public static int lastKey = 0;
  
  public byte difficulty2 = 0;
  public static boolean debugMode = false;
  public static int screenState = -1;
  public static int defaultSelection = 1;
  public static final byte[] barHeights = {9, 7, 6, 6, 6, 4, 4, 4, 3, 2, 3, 3, 2, 3, 2, 3, 2, 2, 2, 2};
  
  public static final byte byteTable[];
  public static short[] barWidths;
  public static short[] carOffsets;
  public static byte[] byteBuffer;
  public static short[] counters;
  public static byte byteFlag;
  public static int CountT;
  public static int countU;
  public static int checkpointIndex;
  public static int countW;
  public static int extraCount;
  public static byte brake;
  private static long elapsedTime;
  private static String playerName;
  private static byte currentLevel;
  private static long startTime;
  private static byte inputBuffer[];
  private static int slotCount;
  private static long finishTimes[];
  private static int sortOrder[];
  private static int armorLevels[];
  private static int levelIndex2;
  private static long bestTime2;
  private static boolean soundOn2;
  private static String entryNames[];
  public static Image backgroundImage4;
  public static Image skyImage;
  public static Image buttonImage;
  public static Image arrowImage;
  public static Image barShadowImage;
  public static Image dashboardImage;
  public static Image cloudImage;
  public static Image medalImage;
  public static Image arrowsImage;
  public static Image backgroundImage;
  public static Image backgroundImage2;
  public static Image bufferImage;
  public static Image backgroundImage3;
  public static Image digitsImage;
  public static final int[][] carSprites;
  public static final int[][] cloudOffsets;
  public static final int[][][] hitboxes;
  public static final int[][] enemyRects;
  public static final int[][] digitFrames;
  public static final Font smallFont;
  public static final Font bodyFont;
  public static final Font defaultBoldFont;
  private static String entryLabels[];
  private static int[] bonusSlots;
  private static long bestLapTimes[];
  private static int insertIndex;
  private static int level;
  private static long lastFrameTime;
  private static int difficulty;
  private static String itemNames[];
  private static final byte[] itemCodes;
  private static final byte[] jumpDirections;
  private static final short[] levelLengths;
  public static boolean busy;
  private static int countdown;
  private static int bgOffset2;
  private static int lastScroll;
  private static int columnCursor;
  public static final boolean isEmulator;
  private static final StringBuffer logBuffer;
  private static short[] activeSegments;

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
    
    // The difference is non-negative whenever the clock has not gone backwards, so this block
    // normally runs on every call. It clears bufferImage right after the branch above set it.
    if ((System.currentTimeMillis() - bestTime2) >= 0) {
      screenState = 1;
      bufferImage = null;
      backgroundImage2 = null;
      try {
        // readModel with only a path is used as the image count. The loop below then reads each
        // image by index from the same file.
        menuIcons = new Image[ModelLoader.readModel("/model/che.bin")];
        bones = new Bone[24];
        actors = new Actor[24];
        for (int i = 0; i < menuIcons.length; i++) {
          byte[] bytes = ModelLoader.readModel("/model/che.bin", i);
          menuIcons[i] = Image.createImage(bytes, 0, bytes.length);
        }
        // The animation file is reloaded on every pass. The frames at indices 0 to 23 must exist,
        // because bones has a fixed length of 24.
        for (int i = 0; i < bones.length; i++) {
          animData = AnimationData.load("/model/che.ant");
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
    drawNearCars(g);
    drawDriver(g);
    drawHud2(g);
    updateSpectators();
    drawSpectators(g);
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
    levelIndex2 = -carScreenX(14) + 20;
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
      updateMovement();
      updateOpponents();
      updateSpectators();
      updateCarPhysics();
      advancePositions();
      advanceTrack();
      sortIndices(0);
    }
  }

  private static final void drawHud(Graphics g) {
    initOnce();
    drawBackground(g);
    drawBars(g);
    drawSpectators(g);
    drawNearCars(g);
    drawDriver(g);
    drawFarCars(g);
    drawHud2(g);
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
      drawImageAt(g, arrowImage, carScreenX(i), (screenHeight - 20) - off - barHeights[i] - dashboardImage.getHeight(), 24);
      drawImageAt(g, barShadowImage, carScreenX(i) + barWidths[i], (screenHeight - 20) - off - barHeights[i] - dashboardImage.getHeight(), 0);
      if (findSlot(0) == i) {
        g.setColor(0xffffff);
      }
      if (countdown == i) {
        g.setColor(0x5e5e6e);
      }
      
      // The fill color is reset after each bar, so only the bar matching findSlot(0) and the
      // countdown bar are highlighted.
      g.fillRect(carScreenX(i), (screenHeight - 20) - off - barHeights[i] - dashboardImage.getHeight(), barWidths[i], barHeights[i]);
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

    // The upward hint shows on every page but the first, and the downward hint on pages 0 to 4.
    // columnCursor is expected to stay within 0 to 4, since only those pages have content.
    if (columnCursor > 0) {
      g.setClip(0, 0, screenWidth, screenHeight);
      g.setFont(bodyFont);
      g.setColor(0xffff00);
      g.drawString(labels[60], 120, 50, 17);
    }
    if (columnCursor <= 4) {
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
}
