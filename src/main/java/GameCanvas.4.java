import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {

    public static final byte[] byteTable;
    public int[] pixelBuffer = null;
    public static int currentState = 0;
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static int lastPointerKey = 0;
    public byte difficulty2 = 0;
    public static boolean debugMode = false;
    public static int screenState = -1;
    public static int defaultSelection = 1;
    public static final byte[] barHeights = {
            9, 7, 6, 6, 6, 4, 4, 4, 3, 2, 3, 3, 2, 3, 2, 3, 2, 2, 2, 2 };
    public static short[] barWidths;
    public static short[] carOffsets;
    public static byte[] byteBuffer;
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
    private static long elapsedTime;
    private static byte currentLevel;
    private static int coins;
    private static long startTime;
    private static int slotCount;
    private static long[] finishTimes;
    private static int[] carPositions;
    private static int[] carTypes;
    private static int[] carAngles;
    private static int[] carSpeeds;
    private static int[] attackPower;
    private static int[] carDirections;
    private static int[] carSide;
    private static int[] carXBase;
    private static int[] carXOffset;
    private static int[] carSteer;
    private static int[] sortOrder;
    private static int[] armorLevels;
    public static Image backgroundImage4;
    public static Image buttonImage;
    public static Image dashboardImage;
    public static Image flagImage;
    public static Image carSprite;
    public static Image houseImage;
    public static Image[] dustImages;
    public static int frameIndex;
    public static final int[][] buttonRects;
    public static final int[][] panelRects;
    public static final int[][][] animationFrames;
    public static final int[][][] animationFrames2;
    public static final Font bodyFont;
    private static int level;
    private static long lastFrameTime;
    private static final byte[] itemCodes;
    private static final short[] levelLengths;
    public static boolean busy;
    private static short[] activeSegments;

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
        // Leaving the screen while in screen 0 and selection 0 sets the busy flag, which also
        // stops the dust effect.
        if (screenState == 0) {
            if (defaultSelection == 0) {
                busy = true;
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
                                countU = 0;
                            }
                            carSteer[index] -= 2;
                            countU = -2;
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
                        carSteer[index] = -5;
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
                            if (carXBase[temp2] + carXOffset[temp2] < carXBase[temp3] + carSteer[temp3]) {
                                if (carSteer[temp3] != -10) {
                                    carSteer[temp3]++;
                                    carSteer[temp2]--;
                                } else {
                                    carSteer[temp2] -= 2;
                                }
                                carSteer[temp3] -= 2;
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
                // The tests here all end in false, so this returns true only when an index error
                // occurs.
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
                    return false;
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
                if (armorLevels[index] < levelLengths[level]) {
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
                    // once, and unfinished cars restart at 0. A finished car keeps counting laps.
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
                if (carXOffset[position] < carXBase[position]) {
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
}
