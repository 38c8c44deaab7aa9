import com.nokia.mid.ui.FullCanvas;
import java.io.IOException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

public final class GameCanvas extends FullCanvas implements Runnable {

    private Image[] buttonImages = new Image[3]; // Resimler için dizi
    private int buttonFrame = 0; // Başlangıç resim indeksi
    
    private Image[] carImages = new Image[4]; // Resimler için dizi
    private int carIndex = 1; // Başlangıç resim indeksi
    private int carX = 0;


    private boolean dialogVisible = false;

    public int[] pixelBuffer = null;

    private String defaultName = "GTASAFAN ";
    
    private String[] dialogLines;

    public Font font = Font.getFont(0, 0, Font.SIZE_SMALL); // Yazı tipi

    public static int screenWidth = 240;
    public static int screenHeight = 320;

    public static int lastKey = 0;
    public static int lastPointerKey = 0;

    public byte difficulty2 = 0;

    private boolean soundOn = false;
    private boolean downHeld = false;

    public static boolean debugMode = false;

    public static int screenState = -1;
    public static int defaultSelection = 1;

    public static final byte[] byteTable;
    
    public static short[] barWidths;
    
    public static short[] carOffsets;
    
    public static byte[] byteBuffer;
    
    public static byte byteFlag = 0;
    
    public static int countT;

    public static int checkpointIndex;   
    public static byte brake;

    private static byte carType;
    private static boolean isLoaded;

    private static short bestTime;
    private static String playerName;

    private static byte currentLevel;
    
    private static long startTime; // sürüş başlama zamanı
    
    private static int slotCount;

    private static int[] slotValues;

    private static int[] carPositions;

    private static int[] carXOffset;
    private static int[] carSteer;

    private static int[] sortOrder;

    private static int[] armorLevels;
    
    private static int lives;

    private static boolean soundOn2;

    private static boolean sfxPlaying;

    private static String[] entryNames;
    
    private static int hintIndex; // menü için seçili yazıyı tutacak
    
    public static Image skyImage;
    public static Image dashboardImage;
    public static Image digitImages[];

    public static Graphics canvasGraphics;

    private static String[] entryLabels;
    private static int[] bonusSlots;
    private static long[] bestLapTimes;
    private static int level;
    private static int difficulty;
    private static String[] itemNames;

    private final static short[] levelLengths;

    public static boolean busy;

    private static int bgOffset;
    private static int leftKey;
    private static int listScroll;
    private static int loadStep;
    private static int columnCursor;
    public long pauseStartTime;
    public final static int KEY_FIRE;
    public final static int KEY_UP_ALT;
    public final static int KEY_DOWN_ALT;

    private static int animationTick;
    private static int cursorRow;
    private static final StringBuffer logBuffer;

    private static final byte[][] frameTables;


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
                    
                        screenState = 1;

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
                        // (1) and exit (2). Each choice resets the menu for the next pause.
                        if (debugMode && difficulty2 == 1) {
                            if (lastKey == 0) {
                                busy = !busy;
                                difficulty2 = 0;
                                lastKey = 0;
                                return;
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
                            return;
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
                        // profile and stays on this screen.
                        if (dialogVisible) {
                            store.name = "GTASAFAN ";
                            store.save(new Integer(0));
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
   

    
}
