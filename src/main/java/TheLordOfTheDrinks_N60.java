/*
 * Runs a bar-serving game as a MIDlet. One Timer task fires every 60 ms and, according to the
 * shared byte state, ticks MenuCanvas (loading, splash, menus, info pages, sound settings),
 * PlayCanvas (the night in the bar and its upgrade shop) or HighScoreForm; the canvas ticks end in
 * a repaint, and much of the progress (loading steps, the game clock, splash counters) happens
 * inside paint. Screens hand control to each other by writing state, menuIndex, actionPending,
 * playMode and runEnded and by calling display.setCurrent. A local six-entry score table in
 * playerNames and playerScores is read from and written to SettingsStore as one delimited string,
 * and online scores go over HTTP to the base URL in the Score-Server-URL application property.
 * startApp must run first: it loads the loading-screen images, reads the stored table and starts
 * the timer that drives everything else.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

/**
 * Holds the state that every screen shares. The inner canvases and forms each keep a game
 * reference to this instance and read and write these fields directly, so a value such as state or
 * menuIndex set by one screen is what the next tick of another screen sees.
 */
public class TheLordOfTheDrinks_N60 extends MIDlet {
    Display display;
    MenuCanvas menuCanvas;
    PlayCanvas playCanvas;
    SubmitScoreForm submitForm;
    HighScoreForm hallForm;
    TimerTask tickTask;
    Timer timer;
    /**
     * Counts bar-screen paints up to a cap of 2; the menu paths that enter or leave the bar, and
     * NameEntryForm, reset it to 0.
     */
    public int waitCounter;
    /**
     * True while the upgrade shop is open. PlayCanvas then paints the shop instead of the bar, and
     * its tick only repaints, so the table timers and the clock stand still until the shop closes.
     */
    public boolean paused;
    /**
     * Set on the submit prompt: the left soft key sets it true, so NameEntryForm goes on to
     * SubmitScoreForm after saving; the right soft key sets it false, so a qualifying score is
     * only saved locally.
     */
    public boolean highScoreQualified;
    /**
     * Money for the current night. setupDay sets it to 0, tips add 5, 10 or 20, penalties and the
     * police event subtract but clamp at 0, and the result screens copy it into score.
     */
    int cash;
    /**
     * Night being played, 1 to 3. It picks the intro text, the cash target of 300, 400 or 500
     * checked at closing, the values setupDay loads and some of the arrival rules.
     */
    int dayIndex;
    /**
     * Length of a night in painted bar frames: once elapsedTicks passes it no new customers
     * arrive, and the night ends as soon as every table is empty.
     */
    int dayLength;
    /**
     * Modulus of the random arrival roll in PlayCanvas.tick. Only a few fixed roll values seat a
     * customer, so a larger range means rarer arrivals; setupDay uses 900 on Monday, 700 on
     * Wednesday and 600 on Saturday.
     */
    int arrivalRange;
    /**
     * Bar clock, starting at 8:00; PlayCanvas.paint adds a minute every 10 painted frames and
     * moves the hour on at 60 minutes.
     */
    int hour;
    int minute;
    /**
     * Painted frames of the current night. It is incremented in PlayCanvas.paint mode 1, not in
     * tick, and drives the clock, closing time and the Saturday police window.
     */
    int elapsedTicks;
    /**
     * True during the demo night. It blocks random and scheduled arrivals, hides the closing-time
     * banner, disables the shop key and turns on the hint boxes.
     */
    boolean tutorial;
    /**
     * The score table in the text format parseScores reads; NameEntryForm rebuilds it and saves it
     * through SettingsStore.
     */
    String settingsData;
    String tempText;
    String playerName;
    /**
     * Six names paired by index with playerScores. Entries 0 to 4 are shown on the top-score page;
     * entry 5 takes each new score before sortScores ranks it, so after a sort it holds the lowest
     * of the six.
     */
    String[] playerNames;
    int[] playerScores;
    /**
     * tempScore, tempText and swapCount are scratch values for sortScores and carry no meaning
     * between calls.
     */
    public int tempScore;
    public int swapCount;
    public NameEntryForm nameForm;
    /**
     * Replaced by every NameEntryForm constructor, so it refers to the field on the most recently
     * built form; that form's commandAction reads the typed name from it.
     */
    public TextField nameField;
    int anchorFlags;
    /**
     * The sound arrays are parallel and hold one entry each; initSounds fills players and
     * volumeControls from musicPaths and musicTypes at the same index.
     */
    VolumeControl[] volumeControls;
    Player[] players;
    InputStream[] musicStreams;
    String[] musicPaths;
    String[] musicTypes;
    /**
     * Volume step from 0 to 10; the player level is volumeLevel * 10, so the start value 5 gives
     * 50.
     */
    int volumeLevel;
    /**
     * Only the value 1 lets the right soft key toggle mute on the sound screen; otherwise mute is
     * set with LEFT and RIGHT.
     */
    int musicMode;
    boolean soundOn;
    /**
     * Flips between 0 and 1 each time Sound is chosen from the main menu.
     */
    int optionToggle;
    /**
     * One-shot action flag: FIRE or the left soft key set it to 1 only when it is 0, and
     * MenuCanvas.tick acts on it and clears it, so a second press before the next tick is dropped.
     */
    int actionPending;
    /**
     * Set from getWidth and getHeight in the PlayCanvas constructor; they stay 0 until playCanvas
     * is built at the end of the MIDlet constructor.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Counts timer ticks spent in state 10.
     */
    int hourTicks;
    int menuTop;
    int menuHeight;
    int listY;
    int wrapWidth;
    /**
     * initLayout sets these: page text starts at startY 27, each line takes itemHeight 14 pixels,
     * and a page shows scrollStep 8 lines, so menuHeight is 112.
     */
    int scrollStep;
    int startY;
    /**
     * Manual scroll offset passed to drawWrappedLines; UP and DOWN change it by scrollStep, and
     * opening a page from the main menu resets it to 0.
     */
    int scrollOffset;
    /**
     * Blink and animation counter shared by both canvases; each tick adds one and it goes back to
     * 0 after 1000.
     */
    int frameCounter;
    /**
     * Screen selector. Values used here: 0 loading, 1 splash, 2 main menu, 3 story, 4 how to play,
     * 5 top scores, 6 hall of fame, 7 about, 9 pause menu, 10 playing, 11 game over, 13 and 14
     * submit prompt, 15 submit form, 16 online scores, 50 night choice, 52 play or demo, 100 sound
     * settings, -1 exiting.
     */
    byte state;
    /**
     * Loading step on state 0: each paint loads one group of resources and adds one, and above 20
     * loading ends. State 13 also waits for it to reach 20.
     */
    byte stageCounter;
    /**
     * Gate for menu actions: MenuCanvas.tick handles actionPending only when this is 5, which the
     * first splash paint sets.
     */
    byte subStage;
    /**
     * 1 while a night is in progress, so Start and the pause menu resume play; 0 sends the next
     * start through the play-or-demo choice. PlayCanvas sets it to 1 on every bar paint.
     */
    byte playMode;
    /**
     * 1-based selection in whichever list the current state shows; item n is image n - 1 of that
     * list.
     */
    byte menuIndex;
    byte itemHeight;
    /**
     * Scroll limits returned by PaintUtil.drawWrappedLines as the key handlers read them: 2 stops
     * UP scrolling and hides the up arrow, 8 stops DOWN scrolling and hides the down arrow, 1
     * stops both.
     */
    byte pageStatus;
    boolean textStopped;
    /**
     * 1 after a run has ended; MenuCanvas.tick then shows the play-again image as the first
     * main-menu item, and the night choice restarts with resetState.
     */
    int runEnded;
    /**
     * Per-page values in the drift wrap test of moveCursor; with every entry 1, the term
     * itemLimits / wrapWidth is 0 in integer division.
     */
    int[] itemLimits;
    /**
     * Indexed by page: 0 story, 1 how to play, 4 hall of fame, 5 about; 2 and 3 are empty and not
     * wrapped. A '#' forces a line break in wrapText until initLayout turns it into a space.
     */
    public String[] pageTexts;
    Image markerImage;
    Image[] menuImages;
    Image creditsImage;
    Image glassFullImage;
    Image glassEmptyImage;
    Image gameOverImage;
    /**
     * x of the scrolling tagline on the splash screen.
     */
    int marqueeX;
    /**
     * y of the animated pointer on the menu screens, kept between 143 and 172.
     */
    int pointerY;
    Image[] nightImages;
    Image[] pauseImages;
    Image[] playOrDemoImages;
    /**
     * Each Vector holds Integer end offsets, one per wrapped line of the matching page text,
     * filled by initLayout through wrapText.
     */
    public Vector storyLines;
    public Vector howToLines;
    public Vector aboutLines;
    public Vector hallLines;
    public boolean firstRun;
    public int score;
    /**
     * Loading counter for PlayCanvas mode 0, capped at 21; image groups load at the values 2 to
     * 10, and FIRE is accepted from 20.
     */
    int splashTicks;
    /**
     * About page sub-screens: with neither flag the about text shows, creditsShown shows the first
     * credits page, teamShown the second. DOWN steps forward through them and UP back.
     */
    boolean creditsShown;
    boolean teamShown;
    Thread submitThread;
    Image loadingImage;
    Image introImage;
    Image introImage2;
    Image joystickImage;
    Image arrowImage;
    Image tipImage1;
    Image tipImage2;
    Image tipImage3;
    String tagline;

    public TheLordOfTheDrinks_N60() {
        // The task runs on the Timer thread every 60 ms once startApp schedules it, and state
        // picks whose tick runs: 10 the bar, 16 the online score form, 15 none while
        // SubmitScoreForm works on its own thread, any other value the menu canvas.
        tickTask = new TimerTask() {
            private final TheLordOfTheDrinks_N60 game;

            {
                game = TheLordOfTheDrinks_N60.this;
            }

            public final void run() {
                if(game.state == 10)
                {
                    game.playCanvas.tick();
                    game.hourTicks++;
                    return;
                }
                if(game.state == 15)
                    return;
                if(game.state == 16)
                {
                    game.hallForm.tick();
                    return;
                }
                game.menuCanvas.tick();
            }
        };
        timer = new Timer();
        cash = 0;
        dayIndex = 1;
        // Start values only; setupDay replaces dayLength and arrivalRange for each night, and the
        // demo sets dayLength 3600.
        dayLength = 6000;
        arrivalRange = 600;
        hour = 8;
        minute = 0;
        elapsedTicks = 0;
        tutorial = false;
        // Fallback table; parseScores overwrites these entries from the stored text as far as it
        // parses.
        playerNames = new String[] {
            "Allen", "Weaver", "Sachs", "Rickman ", "Enrico", "Fern"
        };
        playerScores = new int[] {
            0, 0, 0, 0, 0, 0
        };
        // Built here so nameField exists from the start; each later NameEntryForm replaces it.
        nameForm = new NameEntryForm();
        // Centres the strings on the sound screen.
        anchorFlags = Graphics.TOP | Graphics.HCENTER;
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        volumeControls = new VolumeControl[1];
        players = new Player[1];
        musicStreams = new InputStream[1];
        musicPaths = new String[] {
            "/intro.mid"
        };
        musicTypes = new String[] {
            "audio/midi"
        };
        // 5 of 10 steps, applied as player level 50 by initSounds.
        volumeLevel = 5;
        musicMode = 0;
        soundOn = true;
        optionToggle = 0;
        itemLimits = new int[] {
            1, 1, 1, 1, 1, 1
        };
        pageTexts = new String[] {
            "'The Lord Of The Drinks', is the sole bearer of more than ONE DRINK. He resists the temptation of having it himself to achieve extraordinary powers. He must deliver it to all the thirsty souls in the bar and so the journey begins.   ", "1) Take order- go to the table- use joystick or 2, 4,  6, 8.# # 2) Place order- go to the person on the right hand side of the bar- use joystick or 2, 4, 6, 8.# # 3) Collect order- go to the person standing in the centre of the bar- use joystick or 2, 4, 6, 8.# # 4) Deliver order- take drinks from the bar to the table use joystick or 2, 4, 6, 8.# # 5) Give the bill and clear the table- go to the table - look for the icon $.# # 6) Take the dirty dishes to the washer- the washer is on the left hand side of the bar- Use joystick or 2, 4, 6, 8.# # 7) Depending on your speed # you win TIPS! # # 8) Press 5 to perform a task", "", "", "List of top 10 players and their score. Downloading data may take some time.# This functionality is available only with compatible handsets & operator networks.", "Copyright \u00a9 Example Games Ltd. For any enquiries,send an email to games@studio.example. Visit us at www.studio.example."
        };
        // Eight main-menu images, loaded during loading steps 2 to 4, so menuIndex runs 1 to 8 on
        // the main menu.
        menuImages = new Image[8];
        marqueeX = screenWidth - 10;
        pointerY = 165;
        nightImages = new Image[4];
        pauseImages = new Image[3];
        playOrDemoImages = new Image[2];
        storyLines = new Vector();
        howToLines = new Vector();
        aboutLines = new Vector();
        hallLines = new Vector();
        firstRun = true;
        splashTicks = 0;
        tagline = " If you are under 18, go back home to mommy! If you are above 18, step right in!";
        // menuCanvas is built before playCanvas, whose constructor fills screenWidth and
        // screenHeight, so those still read 0 in every step above and in the MenuCanvas
        // constructor.
        menuCanvas = new MenuCanvas();
        playCanvas = new PlayCanvas();
        display = Display.getDisplay(this);
    }

    /**
     * Called from PlayCanvas when a run ends. runEnded 1 makes the menu show the "play again"
     * label, and playMode 0 sends the next start through the play or demo choice.
     */
    public final void gameOver()
    {
        runEnded = 1;
        playMode = 0;
        // State 11 paints the game-over screen; FIRE there leads to the submit prompt in state 14.
        state = 11;
        display.setCurrent(menuCanvas);
    }

    /**
     * Loads only the images the loading screen needs. MenuCanvas loads the rest stage by stage
     * while state is 0. If an image is missing, start-up still continues and that image is later
     * drawn as null. A resume after pauseApp finds a screen already set and goes on where it was.
     */
    public final void startApp()
    {
        // The early return also keeps tickTask from being scheduled a second time, which
        // java.util.Timer refuses with IllegalStateException.
        if(display.getCurrent() != null)
            return;
        try
        {
            arrowImage = Image.createImage("/arrow.gif");
            joystickImage = Image.createImage("/joystick.png");
            loadingImage = Image.createImage("/loading.gif");
            introImage2 = Image.createImage("/intro6.png");
            introImage = Image.createImage("/intromenu.png");
            markerImage = Image.createImage("/menu2.png");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            System.out.println("Unable to create loading");
            System.out.println("hi");
        }
        // Fresh start: the loading screen with its step counter at 0, no pending press, and the
        // first menu item selected.
        state = 0;
        stageCounter = 0;
        actionPending = 0;
        optionToggle = 0;
        menuIndex = 1;
        // Reads the stored score table before any screen can show it; parseScores keeps the
        // defaults for whatever it cannot read.
        settingsData = SettingsStore.getText();
        parseScores(settingsData);
        // Starts at once with a 60 ms period; every screen's tick and repaint comes from this
        // task.
        timer.schedule(tickTask, 0L, 60L);
        display.setCurrent(menuCanvas);
    }

    public final void pauseApp()
    {
    }

    /**
     * Stops the timer, then stops and closes the music player. An exception here, for example when
     * sounds were never initialised, is ignored so shutdown goes on.
     */
    public final void destroyApp(boolean flag) {
        timer.cancel();
        try {
            players[0].stop();
            players[0].close();
        } catch (Exception ex) {
        }
    }

    // Splits the text into lines of at most limit characters and stores the end offset of each line.
    public final void wrapText(String source, Vector lines, int limit)
    {
        // Worked example with limit 6 on "aaaa bbbb cc": the first pass finds no '#', falls back
        // to the space at index 4 and stores 5; the rest becomes "bbbb cc ", where the space at 4
        // plus base 5 stores 10; the last part "cc " stores 10 + 3 - 1 = 12. The offsets 5, 10 and
        // 12 cut the original into "aaaa ", "bbbb " and "cc". The text must be longer than limit,
        // because the final branch reads the previous line's offset.
        int currentLine = 0;
        boolean done = false;
        boolean breakAtHash = true;
        int lineBase = 0;
        while(!done)
        {
            if(source.length() > limit)
            {
                int charIndex = limit;
                // head has limit + 1 characters, so a break may fall exactly at index limit.
                String head = source.substring(0, charIndex + 1);
                if(currentLine != 0)
                    lineBase = ((Integer)lines.elementAt(currentLine - 1)).intValue();
                // First looks back for a '#' forced break; reaching index 0 without one switches
                // breakAtHash off and restarts from limit to look for a space.
                while(head.charAt(charIndex) != '#' && breakAtHash)
                    if(--charIndex <= 0)
                    {
                        charIndex = limit;
                        breakAtHash = false;
                    }
                // With no space either, the line is cut hard at limit.
                while(head.charAt(charIndex) != ' ' && !breakAtHash)
                    if(--charIndex <= 0)
                    {
                        charIndex = limit;
                        break;
                    }
                // Drops the emitted line together with its break character.
                source = source.substring(charIndex + 1, source.length());
                // After a '#' break the stored end is charIndex + 2, one further than after a
                // space break, so the line also covers the character after the '#'; later lines
                // add the previous end offset as base.
                if(currentLine == 0)
                {
                    if(breakAtHash)
                        lines.addElement(new Integer(charIndex + 2));
                    else
                        lines.addElement(new Integer(charIndex + 1));
                } else
                if(breakAtHash)
                    lines.addElement(new Integer(lineBase + charIndex + 2));
                else
                    lines.addElement(new Integer(lineBase + charIndex + 1));
            } else
            {
                // Last piece: its length includes the space appended on the previous pass, which
                // the -1 takes back.
                lineBase = ((Integer)lines.elementAt(currentLine - 1)).intValue();
                lines.addElement(new Integer((lineBase + source.length()) - 1));
                done = true;
                lines.trimToSize();
            }
            // Trimming removes the space left at the front of the rest, so each piece starts at a
            // word; breakAtHash is re-armed for the next line.
            source = source.trim().concat(" ");
            currentLine++;
            breakAtHash = true;
        }
    }

    // Format: name@score/name*score~name^score(name)score!name#score%name&score
    final void parseScores(String gameData)
    {
        try
        {
            // Each field is cut between the first occurrences of its two separators, so a
            // separator character inside a name would shift every later field; NameEntryForm
            // replaces those characters before saving.
            playerNames[0] = gameData.substring(0, gameData.indexOf('@'));
            playerScores[0] = Integer.parseInt(gameData.substring(gameData.indexOf('@') + 1, gameData.indexOf('/')));
            playerNames[1] = gameData.substring(gameData.indexOf('/') + 1, gameData.indexOf('*'));
            playerScores[1] = Integer.parseInt(gameData.substring(gameData.indexOf('*') + 1, gameData.indexOf('~')));
            playerNames[2] = gameData.substring(gameData.indexOf('~') + 1, gameData.indexOf('^'));
            playerScores[2] = Integer.parseInt(gameData.substring(gameData.indexOf('^') + 1, gameData.indexOf('(')));
            playerNames[3] = gameData.substring(gameData.indexOf('(') + 1, gameData.indexOf(')'));
            playerScores[3] = Integer.parseInt(gameData.substring(gameData.indexOf(')') + 1, gameData.indexOf('!')));
            playerNames[4] = gameData.substring(gameData.indexOf('!') + 1, gameData.indexOf('#'));
            playerScores[4] = Integer.parseInt(gameData.substring(gameData.indexOf('#') + 1, gameData.indexOf('%')));
            playerNames[5] = gameData.substring(gameData.indexOf('%') + 1, gameData.indexOf('&'));
            // The last score runs to the end of the text.
            playerScores[5] = Integer.parseInt(gameData.substring(gameData.indexOf('&') + 1, gameData.length()));
        }
        catch(Exception ex)
        {
            // A missing separator makes indexOf return -1 and substring or parseInt throw; entries
            // assigned before the failure keep their new values and the rest keep the defaults.
            System.out.println("Here is an exception in reading Game settings" + ex);
        }
    }

    public final void sortScores()
    {
        // Bubble sort into descending order that moves each name with its score. Each pass carries
        // the smallest remaining score to the end, and a pass without swaps ends the sort. Ties
        // are not swapped, so a new score in slot 5 equal to an older one stays below it. Example:
        // 40, 90, 10, 0, 0, 60 ends as 90, 60, 40, 10, 0, 0.
        for(int pass = 0; pass < playerScores.length; pass++)
        {
            swapCount = 0;
            for(int i = 0; i < playerScores.length - pass - 1; i++)
                if(playerScores[i] < playerScores[i + 1])
                {
                    tempScore = playerScores[i];
                    tempText = playerNames[i];
                    playerScores[i] = playerScores[i + 1];
                    playerNames[i] = playerNames[i + 1];
                    playerScores[i + 1] = tempScore;
                    playerNames[i + 1] = tempText;
                    swapCount++;
                }

            if(swapCount == 0)
                return;
        }
    }

    public final void resetState()
    {
        // Marks the next game-over paint as the first one and rewinds stageCounter, which state 13
        // also uses as its wait counter.
        firstRun = true;
        stageCounter = 0;
    }

    public final void initLayout()
    {
        // Geometry for the text pages; startY 27 and menuHeight 14 * 8 = 112 bound the scrolled
        // text and place the scroll arrows.
        menuTop = 5;
        itemHeight = 14;
        startY = menuTop + 22;
        scrollOffset = 0;
        pageStatus = 0;
        listY = startY;
        wrapWidth = 26;
        scrollStep = 8;
        menuHeight = itemHeight * scrollStep;
        // Wrapping must come before the '#' replacement below, because wrapText breaks at '#'; the
        // replacement keeps every length, so the stored offsets still fit the texts that get
        // drawn.
        wrapText(pageTexts[0], storyLines, wrapWidth);
        wrapText(pageTexts[1], howToLines, wrapWidth);
        wrapText(pageTexts[4], hallLines, wrapWidth);
        wrapText(pageTexts[5], aboutLines, wrapWidth);
        for(int i = 0; i < pageTexts.length; i++)
            pageTexts[i] = pageTexts[i].replace('#', ' ');

    }

    public final void playSound(int audioIndex)
    {
        try
        {
            // Any exception is dropped, which covers the time before loading step 10 creates the
            // player; MMAPI start on a player that is already started returns at once, so repeated
            // calls cost little.
            if(soundOn)
                players[audioIndex].start();
        }
        catch(Exception e) { }
    }

    public final void initSounds()
    {
        try
        {
            // Each player is realized and prefetched before its VolumeControl is read and set, so
            // start can play without further setup; an exception stops the loop and leaves the
            // later entries null.
            for(int i = 0; i < players.length; i++)
            {
                musicStreams[i] = getClass().getResourceAsStream(musicPaths[i]);
                players[i] = Manager.createPlayer(musicStreams[i], musicTypes[i]);
                players[i].realize();
                players[i].prefetch();
                volumeControls[i] = (VolumeControl)players[i].getControl("VolumeControl");
                volumeControls[i].setLevel(volumeLevel * 10);
            }

        }
        catch(Exception ioe)
        {
            System.out.println(ioe);
        }
    }

    public final void moveCursor(int moveType, int step)
    {
        // Type 1 is the automatic drift of pages 3 to 7, called from MenuCanvas.tick with step -1;
        // type 2 is the manual scroll from UP and DOWN with step -8 or 8.
        switch(moveType) {
        case 1:
            if(!textStopped)
            {
                // The '0' key freezes the drift only; manual scrolling still works.
                listY += step;
                if(state != 6)
                {
                    // With itemLimits 1 and wrapWidth 26 the middle term is 0, so the test reads
                    // listY + 10 == 24: text starting at startY 27 drifts up one pixel per tick
                    // and, when listY reaches 14, jumps to screenHeight - 30 and drifts up again.
                    if(listY + itemLimits[state - 3] / wrapWidth * itemHeight + 10 == menuTop + itemHeight + 5)
                    {
                        listY = screenHeight - 30;
                        return;
                    }
                    break;
                }
                if(listY + itemLimits[2] / wrapWidth * itemHeight + 10 == menuTop + itemHeight + 5)
                {
                    listY = screenHeight - 30;
                    return;
                }
            }
            break;

        case 2:
            // Not bounded here; the key handlers stop calling it once pageStatus reports an edge.
            scrollOffset += step;
            break;

        default:
            break;
        }
    }

    public final void drawArrow(DirectGraphics g, int edgeX, int edgeY, int edgeLen, int angle)
    {
        // Draws arrowImage through DirectGraphics with anchor 20 (TOP | LEFT) and a manipulation:
        // none for 0, 8192 (FLIP_HORIZONTAL) for 180, and rotations of 270 and 90 for the
        // requested 90 and 270. edgeLen shifts the image by half its value; other angles draw
        // nothing. Callers use 270 for the up arrow at the top of a page and 90 for the down arrow
        // below the text.
        switch(angle) {
        case 0:
            g.drawImage(arrowImage, edgeX, edgeY + edgeLen / 2, 20, 0);
            break;

        case 90:
            g.drawImage(arrowImage, edgeX, edgeY, 20, 270);
            break;

        case 180:
            g.drawImage(arrowImage, edgeX, edgeY + edgeLen / 2, 20, 8192);
            break;

        case 270:
            g.drawImage(arrowImage, edgeX - edgeLen / 2, edgeY, 20, 90);
            break;

        default:
            break;
        }
    }

    // Menus, info screens and sound settings.
    final class MenuCanvas extends FullCanvas
    {
        private final TheLordOfTheDrinks_N60 game;

        MenuCanvas()
        {
            game = TheLordOfTheDrinks_N60.this;
            game.marqueeX = game.screenWidth - 10;
        }

        /**
         * Besides drawing, paint moves things on: it advances the loading steps, the marquee and
         * the menu pointer, so their speed follows the repaint that MenuCanvas.tick requests every
         * 60 ms.
         */
        public final void paint(Graphics g)
        {
            try {
                DirectGraphics dg = DirectUtils.getDirectGraphics(g);
                // state > 0 keeps this off the loading screen, where the player may not exist yet;
                // start is then called on every repaint and has no effect on a player already
                // running, and the CLOSED check skips a player that destroyApp has closed.
                if(game.state > 0 && game.soundOn && game.players[0].getState() != Player.CLOSED)
                    game.playSound(0);
                switch(game.state) {
                // Loading screen: each paint runs one step, so with the 60 ms timer the 21 steps
                // take at least about 1.3 s.
                case 0:
                    g.setColor(255, 255, 255);
                    g.drawImage(game.loadingImage, 0, 0, 20);
                    try {
                        switch(game.stageCounter) {
                        case 2:
                            game.creditsImage = Image.createImage("/credits.png");
                            game.menuImages[0] = Image.createImage("/start.png");
                            game.menuImages[1] = Image.createImage("/game.png");
                            break;

                        case 3:
                            game.menuImages[2] = Image.createImage("/how.png");
                            game.menuImages[3] = Image.createImage("/soundon.png");
                            game.menuImages[4] = Image.createImage("/topscore.png");
                            break;

                        case 4:
                            game.menuImages[5] = Image.createImage("/hall.png");
                            game.menuImages[6] = Image.createImage("/about.png");
                            game.menuImages[7] = Image.createImage("/exit.png");
                            break;

                        case 5:
                            game.pauseImages[0] = Image.createImage("/continue.png");
                            game.pauseImages[1] = Image.createImage("/newgame.png");
                            game.pauseImages[2] = Image.createImage("/mainmenu.png");
                            break;

                        case 6:
                            game.nightImages[0] = Image.createImage("/mon.png");
                            game.nightImages[1] = Image.createImage("/wed.png");
                            game.nightImages[2] = Image.createImage("/sat.png");
                            break;

                        case 7:
                            game.nightImages[3] = Image.createImage("/mainmenu.png");
                            game.playOrDemoImages[0] = Image.createImage("/continue.png");
                            game.playOrDemoImages[1] = Image.createImage("/menudemo.png");
                            break;

                        case 8:
                            game.glassFullImage = Image.createImage("/fullglass.png");
                            game.glassEmptyImage = Image.createImage("/emptyglass.png");
                            break;

                        case 9:
                            game.tipImage1 = Image.createImage("/menu11.png");
                            game.tipImage2 = Image.createImage("/menu12.png");
                            game.tipImage3 = Image.createImage("/menu13.png");
                            break;

                        case 10:
                            game.initSounds();
                            break;

                        default:
                            break;
                        }
                        // Not reached when a step throws, so a failing step is retried on the next
                        // paint while the error text is drawn.
                        game.stageCounter++;
                    }
                    catch(Exception e) {
                        g.setColor(255, 255, 255);
                        g.drawString(e.toString(), 50, 80, 20);
                    }
                    // Presses during loading are discarded.
                    game.actionPending = 0;
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.setColor(0, 0, 0);
                    // Progress bar: 5 pixels per step, so the 105-pixel frame is full after 21
                    // steps, exactly when loading ends.
                    g.fillRect(38, 196, game.stageCounter * 5, 8);
                    g.setColor(255, 255, 0);
                    g.drawRect(37, 195, 105, 9);
                    // The end of loading wraps the page texts and moves to the splash; subStage 0
                    // keeps actions blocked until the splash has painted once.
                    if(game.stageCounter > 20)
                    {
                        game.resetState();
                        game.initLayout();
                        game.state = 1;
                        game.stageCounter = 0;
                        game.subStage = 0;
                    }
                    break;

                case 1:
                    g.drawImage(game.introImage2, 0, 0, 20);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    // Width is estimated at 7 pixels per character; once the text has passed 10
                    // pixels beyond the left edge it restarts at the right.
                    if(game.marqueeX + game.tagline.length() * 7 < -10)
                        game.marqueeX = game.screenWidth - 10;
                    game.marqueeX -= 2;
                    g.setColor(255, 255, 255);
                    g.drawString(game.tagline, game.marqueeX, game.screenHeight - 37, 20);
                    // Blinks the joystick hint on 2 of every 5 frames; anchor 36 (BOTTOM | LEFT)
                    // hangs it from the bottom edge.
                    if(game.frameCounter % 5 > 2)
                        g.drawImage(game.joystickImage, game.screenWidth / 4, game.screenHeight - 1, 36);
                    // Unlocks action handling in MenuCanvas.tick; FIRE pressed on the splash then
                    // opens the main menu.
                    game.subStage = 5;
                    break;

                case 2:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                    g.drawImage(game.introImage, 0, 0, 20);
                    // The selection marker follows menuIndex over the eight main-menu images.
                    PaintUtil.drawMarkedImages(g, game.menuImages, game.screenWidth / 4 - 20, 30, game.menuIndex, game.markerImage, 15);
                    g.drawImage(game.glassFullImage, 122, 138, 20);
                    // Pointer animation: on 2 of every 5 frames it is drawn and moved up one
                    // pixel, wrapping from below 143 back to 172, while the two tip images blink
                    // over the glass on their own cycles.
                    if(game.frameCounter % 5 < 2)
                    {
                        g.drawImage(game.tipImage3, 135, game.pointerY, 20);
                        game.pointerY--;
                        if(game.pointerY < 143)
                            game.pointerY = 172;
                        if(game.pointerY > 172)
                            game.pointerY = 172;
                    }
                    if(game.frameCounter % 6 > 3)
                        g.drawImage(game.tipImage1, 122, 138, 20);
                    if(game.frameCounter % 10 <= 3)
                        g.drawImage(game.tipImage2, 122, 138, 20);
                    break;

                // Page screens 3, 4, 6 and 7 draw the wrapped text from listY + 25, shifted by
                // scrollOffset, and the pageStatus returned by the draw decides which scroll
                // arrows appear.
                case 3:
                    g.setColor(222, 118, 145);
                    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawImage(game.introImage, 0, 0, 20);
                    g.drawImage(game.menuImages[1], game.screenWidth / 2, 25, 17);
                    game.pageStatus = PaintUtil.drawWrappedLines(g, game.storyLines, game.pageTexts[0], game.screenWidth, game.screenHeight, game.menuTop, game.menuHeight, game.itemHeight, game.screenWidth / 2, game.listY + 25, game.scrollOffset, game.scrollStep);
                    if(game.pageStatus != 1)
                    {
                        if(game.pageStatus != 2)
                            game.drawArrow(dg, game.screenWidth / 2, game.menuTop + 2 * game.itemHeight + 10, 12, 270);
                        if(game.pageStatus != 8)
                            game.drawArrow(dg, game.screenWidth / 2, game.startY + 2 * game.itemHeight + game.menuHeight, 12, 90);
                    }
                    break;

                case 4:
                    g.setColor(222, 118, 145);
                    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawImage(game.introImage, 0, 0, 20);
                    g.drawImage(game.menuImages[2], game.screenWidth / 2, 25, 17);
                    game.pageStatus = PaintUtil.drawWrappedLines(g, game.howToLines, game.pageTexts[1], game.screenWidth, game.screenHeight, game.menuTop, game.menuHeight, game.itemHeight, game.screenWidth / 2, game.listY + 25, game.scrollOffset, game.scrollStep);
                    if(game.pageStatus != 1)
                    {
                        if(game.pageStatus != 2)
                            game.drawArrow(dg, game.screenWidth / 2, game.menuTop + 2 * game.itemHeight + 10, 6, 270);
                        if(game.pageStatus != 8)
                            game.drawArrow(dg, game.screenWidth / 2, game.startY + 2 * game.itemHeight + game.menuHeight, 6, 90);
                    }
                    break;

                case 5:
                    g.setColor(222, 118, 145);
                    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawImage(game.introImage, 0, 0, 20);
                    g.drawImage(game.menuImages[4], game.screenWidth / 2, 25, 17);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawString("Name", 35, 40, 20);
                    g.drawString("Score", 130, 40, 24);
                    // Stops before the last entry, so only the top five show; entry 5 is the slot
                    // that takes a new score before sorting. Rows are 25 pixels apart from y 60.
                    for(int i = 0; i < game.playerScores.length - 1; i++)
                    {
                        g.drawString("  " + game.playerNames[i], 30, i * 25 + 60, 20);
                        g.drawString("  " + game.playerScores[i], 100, i * 25 + 60, 20);
                    }

                    break;

                case 6:
                    g.setColor(222, 118, 145);
                    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawImage(game.introImage, 0, 0, 20);
                    g.drawImage(game.menuImages[5], game.screenWidth / 2, 25, 17);
                    game.pageStatus = PaintUtil.drawWrappedLines(g, game.hallLines, game.pageTexts[4], game.screenWidth, game.screenHeight, game.menuTop, game.menuHeight, game.itemHeight, game.screenWidth / 2, game.listY + 25, game.scrollOffset, game.scrollStep);
                    if(game.pageStatus != 1)
                    {
                        if(game.pageStatus != 2)
                            game.drawArrow(dg, game.screenWidth / 2, game.menuTop + 2 * game.itemHeight + 2, 6, 270);
                        if(game.pageStatus != 8)
                            game.drawArrow(dg, game.screenWidth / 2, game.startY + 2 * game.itemHeight + game.menuHeight, 6, 90);
                    }
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    // Soft-key labels: anchor 24 (TOP | RIGHT) puts Back at the right edge; the
                    // left soft key opens the online list and the right one returns to the menu.
                    g.drawString("Back", getWidth() - 2, getHeight() - 12, 24);
                    g.drawString("Continue", 2, getHeight() - 12, 20);
                    break;

                case 7:
                    g.setColor(222, 118, 145);
                    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawImage(game.introImage, 0, 0, 20);
                    // Three sub-pages: DOWN goes from the about text to credits to the team page
                    // and UP goes back; the flags are changed only in keyPressed.
                    if(game.creditsShown)
                    {
                        g.setColor(255, 255, 255);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.drawString("Programming", game.screenWidth / 2, game.listY + 25, 17);
                        g.drawString("Ilustrations", game.screenWidth / 2, game.listY + 65, 17);
                        g.drawString("Concept Writer", game.screenWidth / 2, game.listY + 105, 17);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        g.drawString("Alex Carter", game.screenWidth / 2, game.listY + 40, 17);
                        g.drawString("Sam Reed", game.screenWidth / 2, game.listY + 80, 17);
                        g.drawString("Jo Brown", game.screenWidth / 2, game.listY + 120, 17);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        g.drawImage(game.creditsImage, game.screenWidth / 2, 25, 17);
                        if(game.pageStatus != 2)
                            game.drawArrow(dg, game.screenWidth / 2, game.menuTop + game.itemHeight + 2 + 19, 6, 270);
                        if(game.pageStatus != 8)
                            game.drawArrow(dg, game.screenWidth / 2, game.startY + game.menuHeight + 25, 6, 90);
                    } else
                    if(game.teamShown)
                    {
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.drawString("Team Leader", game.screenWidth / 2, game.listY + 25, 17);
                        g.drawString("Art Director", game.screenWidth / 2, game.listY + 65, 17);
                        g.drawString("Creative Head", game.screenWidth / 2, game.listY + 105, 17);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        g.drawString("Kim Park", game.screenWidth / 2, game.listY + 40, 17);
                        g.drawString("Dana Fox", game.screenWidth / 2, game.listY + 80, 17);
                        g.drawString("Lee Grant", game.screenWidth / 2, game.listY + 120, 17);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        g.drawImage(game.creditsImage, game.screenWidth / 2, 25, 17);
                        if(game.pageStatus != 2)
                            game.drawArrow(dg, game.screenWidth / 2, game.menuTop + game.itemHeight + 2 + 19, 6, 270);
                    } else
                    {
                        g.drawImage(game.menuImages[6], game.screenWidth / 2, 25, 17);
                        game.pageStatus = PaintUtil.drawWrappedLines(g, game.aboutLines, game.pageTexts[5], game.screenWidth, game.screenHeight, game.menuTop, game.menuHeight, game.itemHeight, game.screenWidth / 2, game.listY + 25, game.scrollOffset, game.scrollStep);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.drawString("Midlet Name", game.screenWidth / 2, game.screenHeight / 2 + 35, 17);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        g.drawString("The Lord Of The Drinks", game.screenWidth / 2, game.screenHeight / 2 + 50, 17);
                        if(game.pageStatus != 8)
                            game.drawArrow(dg, game.screenWidth / 2, game.startY + game.menuHeight + 29, 6, 90);
                    }
                    break;

                case 9:
                    g.setColor(222, 118, 145);
                    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                    g.setColor(242, 242, 49);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawImage(game.introImage, 0, 0, 20);
                    PaintUtil.drawMarkedImages(g, game.pauseImages, game.screenWidth / 4 - 20, game.screenHeight / 4, game.menuIndex, game.markerImage, 20);
                    g.drawImage(game.glassFullImage, 122, 138, 20);
                    if(game.frameCounter % 5 < 2)
                    {
                        g.drawImage(game.tipImage3, 135, game.pointerY, 20);
                        game.pointerY--;
                        if(game.pointerY < 143)
                            game.pointerY = 172;
                        if(game.pointerY > 172)
                            game.pointerY = 172;
                    }
                    if(game.frameCounter % 6 > 3)
                        g.drawImage(game.tipImage1, 122, 138, 20);
                    if(game.frameCounter % 10 <= 3)
                        g.drawImage(game.tipImage2, 122, 138, 20);
                    break;

                // State 10 hands the display to the bar canvas; from then on the timer ticks
                // playCanvas instead of this canvas.
                case 10:
                    game.waitCounter = 0;
                    if(game.runEnded == 1)
                        game.runEnded = 0;
                    game.display.setCurrent(game.playCanvas);
                    break;

                case 11:
                    if(game.firstRun)
                        game.firstRun = false;
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.setColor(222, 70, 127);
                    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                    g.setColor(242, 242, 49);
                    try {
                        // Loaded on first use and kept for later game-over screens.
                        if(game.gameOverImage == null)
                            game.gameOverImage = Image.createImage("/gameover.png");
                    }
                    catch(Exception e) { }
                    g.drawImage(game.introImage, 0, 0, 20);
                    g.drawImage(game.gameOverImage, 25, 25, 20);
                    g.drawImage(game.glassEmptyImage, 110, 135, 20);
                    break;

                // Submit prompt; the left soft key means Yes and the right one No, both handled in
                // keyPressed for state 14.
                case 13:
                case 14:
                    g.setColor(220, 118, 145);
                    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                    g.setColor(242, 242, 49);
                    g.drawImage(game.introImage, 0, 0, 20);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawString("Wanna compete with ", game.screenWidth / 2, 60, 17);
                    g.drawString("other gamers? Submit ", game.screenWidth / 2, 75, 17);
                    g.drawString("your score now...", game.screenWidth / 2, 90, 17);
                    g.drawString("(Note: This functionality is", game.screenWidth / 2, 105, 17);
                    g.drawString("available  only with", game.screenWidth / 2, 120, 17);
                    g.drawString("compatible handsets &", game.screenWidth / 2, 135, 17);
                    g.drawString("operator networks.)", game.screenWidth / 2, 150, 17);
                    g.drawString("Yes", 11, 180, 20);
                    g.drawString("No", game.screenWidth - 11, 180, 24);
                    break;

                // Night choice: Monday, Wednesday, Saturday and a back item, built in loading
                // steps 6 and 7.
                case 50:
                    g.drawImage(game.introImage, 0, 0, 20);
                    PaintUtil.drawMarkedImages(g, game.nightImages, game.screenWidth / 4 - 20, game.screenHeight / 4, game.menuIndex, game.markerImage, 19);
                    g.drawImage(game.glassFullImage, 122, 138, 20);
                    if(game.frameCounter % 5 < 2)
                    {
                        g.drawImage(game.tipImage3, 135, game.pointerY, 20);
                        game.pointerY--;
                        if(game.pointerY < 143)
                            game.pointerY = 172;
                        if(game.pointerY > 172)
                            game.pointerY = 172;
                    }
                    if(game.frameCounter % 6 > 3)
                        g.drawImage(game.tipImage1, 122, 138, 20);
                    if(game.frameCounter % 6 <= 3)
                        g.drawImage(game.tipImage2, 122, 138, 20);
                    break;

                // Play or demo choice; item 1 goes on to the night choice and item 2 starts the
                // demo night.
                case 52:
                    g.drawImage(game.introImage, 0, 0, 20);
                    PaintUtil.drawMarkedImages(g, game.playOrDemoImages, game.screenWidth / 4 - 20, game.screenHeight / 4, game.menuIndex, game.markerImage, 25);
                    g.drawImage(game.glassFullImage, 122, 138, 20);
                    if(game.frameCounter % 5 < 2)
                    {
                        g.drawImage(game.tipImage3, 135, game.pointerY, 20);
                        game.pointerY--;
                        if(game.pointerY < 143)
                            game.pointerY = 172;
                        if(game.pointerY > 172)
                            game.pointerY = 172;
                    }
                    if(game.frameCounter % 6 > 3)
                        g.drawImage(game.tipImage1, 122, 138, 20);
                    if(game.frameCounter % 6 <= 3)
                        g.drawImage(game.tipImage2, 122, 138, 20);
                    break;

                case 100:
                    g.setColor(0, 255, 0);
                    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                    g.drawImage(game.introImage, 0, 0, 20);
                    dg.drawImage(game.arrowImage, 100, 40, 20, 90);
                    g.drawString("Max", 110, 40, 20);
                    dg.drawImage(game.arrowImage, 100, 90, 20, 270);
                    g.drawString("Min", 110, 87, 20);
                    g.drawImage(game.glassEmptyImage, 40, 40, 20);
                    // The clip shows the lower volumeLevel * 6 pixels of the full glass over the
                    // empty one: at level 5 the clip starts at y 65 and is 30 pixels tall, at
                    // level 10 it starts at 35 and is 60 tall.
                    g.setClip(59, 95 - game.volumeLevel * 6, 51, game.volumeLevel * 6);
                    g.drawImage(game.glassFullImage, 50, 105, 36);
                    g.setClip(0, 0, game.screenWidth, game.screenHeight);
                    g.setColor(255, 255, 255);
                    if(game.volumeLevel * 10 <= 100)
                        g.drawString("Volume (" + game.volumeLevel * 10 + "%)", game.screenWidth / 2, 110, game.anchorFlags);
                    else
                        g.drawString("Volume (100%)", game.screenWidth / 2, 110, game.anchorFlags);
                    g.setColor(0, 0, 0);
                    g.drawImage(game.arrowImage, game.screenWidth / 2 + 30, 150, 20);
                    dg.drawImage(game.arrowImage, game.screenWidth / 2 - 35, 150, 20, 180);
                    g.setColor(255, 255, 255);
                    // The label reads "Mute OFF" while sound is on.
                    if(game.soundOn)
                        g.drawString("Mute OFF", game.screenWidth / 2, 150, game.anchorFlags);
                    else
                        g.drawString("Mute ON", game.screenWidth / 2, 150, game.anchorFlags);
                    g.setColor(255, 255, 255);
                    g.drawString("Sound Settings", game.screenWidth / 2, 20, game.anchorFlags);
                    break;

                default:
                    break;
                }
            }
            catch(Exception e)
            {
                System.out.println("exception in paint");
                g.drawString(e.toString(), -50, 10, 20);
            }
        }

        public final void tick()
        {
            game.frameCounter++;
            if(game.frameCounter > 1000)
                game.frameCounter = 0;
            // Info pages 3 to 7 drift their text up by one pixel per tick.
            if(game.state > 2 && game.state < 8)
                game.moveCursor(1, -1);
            // Actions wait for both a press and the splash gate; each branch below clears
            // actionPending once handled.
            if(game.actionPending == 1 && game.subStage == 5)
            {
                switch(game.state) {
                case 1:
                    game.state = 2;
                    game.actionPending = 0;
                    break;

                // Leaving the main menu resets page scroll and the drift freeze so each page
                // starts at the top.
                case 2:
                    game.textStopped = false;
                    game.scrollOffset = 0;
                    game.pageStatus = 0;
                    switch(game.menuIndex) {
                    case 1:
                        // Start: with no night in progress it asks play or demo; with one in
                        // progress it goes straight back to the bar in mode 1.
                        if(game.playMode == 0)
                        {
                            game.state = 52;
                        } else
                        if(game.playMode == 1)
                        {
                            game.state = 10;
                            game.playCanvas.mode = 1;
                        }
                        game.menuIndex = 1;
                        game.actionPending = 0;
                        game.listY = game.startY;
                        break;

                    case 2:
                        game.state = 3;
                        game.actionPending = 0;
                        game.listY = game.startY;
                        break;

                    case 3:
                        game.state = 4;
                        game.actionPending = 0;
                        game.listY = game.startY;
                        break;

                    // Sound: optionToggle flips and the state moves from the main menu to the
                    // sound screen 100; FIRE there later falls to the default branch below, which
                    // returns to the main menu.
                    case 4:
                        if(game.optionToggle == 0)
                        {
                            game.optionToggle = 1;
                            game.actionPending = 0;
                        } else
                        if(game.optionToggle == 1)
                        {
                            game.optionToggle = 0;
                            game.actionPending = 0;
                        }
                        if(game.state != 100)
                            game.state = 100;
                        else
                            game.state = 2;
                        game.actionPending = 0;
                        break;

                    case 5:
                        game.state = 5;
                        game.actionPending = 0;
                        game.listY = game.startY;
                        break;

                    case 6:
                        game.state = 6;
                        game.actionPending = 0;
                        game.listY = game.startY;
                        break;

                    case 7:
                        game.state = 7;
                        game.actionPending = 0;
                        game.listY = game.startY;
                        break;

                    // Exit: destroyApp stops the timer and the music before the MIDlet reports
                    // itself destroyed.
                    case 8:
                        game.state = -1;
                        game.destroyApp(true);
                        game.notifyDestroyed();
                        break;

                    default:
                        break;
                    }
                    break;

                // Pause menu: 1 continues the night, 2 abandons it and asks play or demo again, 3
                // returns to the main menu with playMode 1 so Start resumes the night.
                case 9:
                    switch(game.menuIndex) {
                    case 1:
                        game.state = 10;
                        game.actionPending = 0;
                        game.menuIndex = 1;
                        game.playMode = 1;
                        game.runEnded = 0;
                        break;

                    case 2:
                        game.state = 52;
                        game.actionPending = 0;
                        game.menuIndex = 1;
                        game.playMode = 0;
                        game.runEnded = 1;
                        game.splashTicks = 0;
                        game.resetState();
                        break;

                    case 3:
                        game.state = 2;
                        game.actionPending = 0;
                        game.menuIndex = 1;
                        game.playMode = 1;
                        game.runEnded = 0;
                        break;

                    default:
                        break;
                    }
                    break;

                // Game over: the press moves on to the submit prompt.
                case 11:
                    if(game.actionPending == 1)
                        game.state = 14;
                    game.actionPending = 0;
                    game.listY = game.startY;
                    break;

                case 12:
                    game.state = 10;
                    game.actionPending = 0;
                    game.menuIndex = 1;
                    break;

                // Moves to the bar only once stageCounter has reached 20.
                case 13:
                    if(game.stageCounter >= 20)
                    {
                        game.state = 10;
                        game.actionPending = 0;
                        game.menuIndex = 1;
                        game.stageCounter = 0;
                    }
                    break;

                // Night choice: items 1 to 3 set dayIndex and open the bar on its intro screen
                // (mode 0); resetState runs unless a night is still in progress (playMode 1 and
                // runEnded not 1); item 4 returns to the main menu.
                case 50:
                    game.tutorial = false;
                    switch(game.menuIndex) {
                    case 1:
                        game.dayIndex = 1;
                        game.splashTicks = 0;
                        game.playCanvas.mode = 0;
                        if(game.runEnded != 1 && game.playMode == 1)
                        {
                            game.state = 10;
                            game.actionPending = 0;
                            game.menuIndex = 1;
                        } else
                        {
                            game.state = 10;
                            game.actionPending = 0;
                            game.menuIndex = 1;
                            game.resetState();
                        }
                        game.listY = game.startY;
                        break;

                    case 2:
                        game.dayIndex = 2;
                        game.splashTicks = 0;
                        game.playCanvas.mode = 0;
                        if(game.runEnded != 1 && game.playMode == 1)
                        {
                            game.state = 10;
                            game.actionPending = 0;
                            game.menuIndex = 1;
                        } else
                        {
                            game.state = 10;
                            game.actionPending = 0;
                            game.menuIndex = 1;
                            game.resetState();
                        }
                        game.listY = game.startY;
                        break;

                    case 3:
                        game.dayIndex = 3;
                        game.splashTicks = 0;
                        game.playCanvas.mode = 0;
                        if(game.runEnded != 1 && game.playMode == 1)
                        {
                            game.state = 10;
                            game.actionPending = 0;
                            game.menuIndex = 1;
                        } else
                        {
                            game.state = 10;
                            game.actionPending = 0;
                            game.menuIndex = 1;
                            game.resetState();
                        }
                        game.listY = game.startY;
                        break;

                    case 4:
                        game.state = 2;
                        game.actionPending = 0;
                        game.menuIndex = 1;
                        break;

                    default:
                        break;
                    }
                    break;

                case 52:
                    switch(game.menuIndex) {
                    case 1:
                        game.tutorial = false;
                        game.splashTicks = 0;
                        game.state = 50;
                        game.menuIndex = 1;
                        game.actionPending = 0;
                        game.listY = game.startY;
                        break;

                    case 2:
                        // Tutorial game
                        game.tutorial = true;
                        game.dayIndex = 1;
                        game.splashTicks = 0;
                        // Demo start: one customer at table 1 with a seat timer of 5000 ticks, the
                        // others empty, free hands, the pointer at column 65 row 105 and the view
                        // unscrolled; setupDay later repeats part of this with its own demo
                        // values.
                        game.playCanvas.checkPending = false;
                        game.playCanvas.handFreeA = game.playCanvas.handFreeB = true;
                        game.playCanvas.occupied[0] = true;
                        game.playCanvas.seatTimer[0] = 5000;
                        game.playCanvas.occupied[5] = game.playCanvas.occupied[4] = game.playCanvas.occupied[3] = game.playCanvas.occupied[2] = game.playCanvas.occupied[1] = false;
                        game.elapsedTicks = 0;
                        game.dayLength = 3600;
                        game.cash = 0;
                        game.playCanvas.walkSpeed = 6;
                        game.hour = 8;
                        game.minute = 0;
                        game.playCanvas.cursorX = 65;
                        game.playCanvas.cursorY = 105;
                        game.playCanvas.scrollX = 0;
                        game.playCanvas.mode = 0;
                        game.state = 10;
                        game.actionPending = 0;
                        game.menuIndex = 1;
                        game.paused = false;
                        break;

                    default:
                        break;
                    }
                    break;

                // Any other state, including the info pages and the sound screen, returns to the
                // main menu on FIRE.
                default:
                    game.state = 2;
                    game.actionPending = 0;
                    game.listY = game.startY;
                    break;
                }
                // The first main-menu image follows the run: play again after a run ended,
                // continue while a night is paused.
                if(game.runEnded == 1)
                {
                    try
                    {
                        game.menuImages[0] = Image.createImage("/playagain.png");
                    }
                    catch(Exception e) { }
                } else
                if(game.playMode == 1)
                    game.menuImages[0] = game.pauseImages[0];
            }
            // Repaints every tick, which also drives the progress that paint makes.
            repaint();
        }

        /**
         * Raw codes -6 and -7 are the left and right soft keys.
         */
        public final void keyPressed(int keyCode)
        {
            switch(getGameAction(keyCode)) {
            case UP:
                // On pages 3 to 7 UP scrolls back one step unless pageStatus shows the top; the
                // menu lists below wrap from the first item to the last.
                if(game.state > 2 && game.state < 8 && game.pageStatus != 1 && game.pageStatus != 2)
                    game.moveCursor(2, -game.scrollStep);
                if(game.state == 9)
                {
                    game.menuIndex--;
                    if(game.menuIndex <= 0)
                        game.menuIndex = (byte)game.pauseImages.length;
                } else
                if(game.state == 2)
                {
                    game.menuIndex--;
                    if(game.menuIndex < 1)
                        game.menuIndex = (byte)game.menuImages.length;
                } else
                if(game.state == 50)
                {
                    game.menuIndex--;
                    if(game.menuIndex < 1)
                        game.menuIndex = (byte)game.nightImages.length;
                } else
                if(game.state == 52)
                {
                    game.menuIndex--;
                    if(game.menuIndex < 1)
                        game.menuIndex = (byte)game.playOrDemoImages.length;
                }
                // On the about page UP steps back: credits to the about text, team to credits.
                if(game.state == 7 && game.creditsShown)
                {
                    game.creditsShown = false;
                    return;
                }
                if(game.state == 7 && game.teamShown)
                {
                    game.creditsShown = true;
                    game.teamShown = false;
                    return;
                }
                // Sound screen UP: turns sound on and raises the volume one step, at most to 10,
                // applying it to every control.
                if(game.state == 100)
                {
                    game.soundOn = true;
                    if(game.soundOn)
                    {
                        if(game.volumeLevel < 10)
                            game.volumeLevel++;
                        for(int ci = 0; ci < game.volumeControls.length; ci++)
                            game.volumeControls[ci].setLevel(game.volumeLevel * 10);

                        if(game.volumeLevel > 0)
                        {
                            try
                            {
                                game.menuImages[3] = Image.createImage("/soundon.png");
                                return;
                            }
                            catch(Exception e)
                            {
                                return;
                            }
                        }
                    }
                }
                break;

            // LEFT selects the previous main-menu item; on the night choice it moves forward
            // instead.
            case LEFT:
                if(game.state == 2)
                {
                    game.menuIndex--;
                    if(game.menuIndex <= 0)
                        game.menuIndex = (byte)game.menuImages.length;
                }
                if(game.state == 50)
                {
                    game.menuIndex++;
                    if(game.menuIndex > game.nightImages.length)
                        game.menuIndex = 1;
                }
                // Sound screen LEFT: unmutes at the kept volumeLevel.
                if(game.state == 100)
                {
                    game.soundOn = true;
                    for(int ci = 0; ci < game.volumeControls.length; ci++)
                        game.volumeControls[ci].setLevel(game.volumeLevel * 10);

                    try
                    {
                        game.menuImages[3] = Image.createImage("/soundon.png");
                        return;
                    }
                    catch(Exception e)
                    {
                        return;
                    }
                }
                break;

            case RIGHT:
                if(game.state == 2)
                {
                    game.menuIndex++;
                    if(game.menuIndex > game.menuImages.length)
                        game.menuIndex = 1;
                }
                if(game.state == 50)
                {
                    game.menuIndex--;
                    if(game.menuIndex < 1)
                        game.menuIndex = (byte)game.nightImages.length;
                }
                // Sound screen RIGHT: mutes by setting every control to 0, while volumeLevel keeps
                // its value for LEFT to restore.
                if(game.state == 100)
                {
                    game.soundOn = false;
                    for(int ci = 0; ci < game.volumeControls.length; ci++)
                        game.volumeControls[ci].setLevel(0);

                    try
                    {
                        game.menuImages[3] = Image.createImage("/soundoff.png");
                        return;
                    }
                    catch(Exception e)
                    {
                        return;
                    }
                }
                break;

            // DOWN mirrors UP: page scroll unless the bottom is reached, next list item with wrap,
            // and forward through the about sub-pages.
            case DOWN:
                if(game.state > 2 && game.state < 8 && game.pageStatus != 1 && game.pageStatus != 8)
                    game.moveCursor(2, game.scrollStep);
                if(game.state == 2)
                {
                    game.menuIndex++;
                    if(game.menuIndex > game.menuImages.length)
                    {
                        game.menuIndex = 1;
                        return;
                    }
                    break;
                }
                if(game.state == 7 && !game.creditsShown && !game.teamShown)
                {
                    game.creditsShown = true;
                    return;
                }
                if(game.state == 7 && game.creditsShown)
                {
                    game.teamShown = true;
                    game.creditsShown = false;
                    return;
                }
                if(game.state == 9)
                {
                    game.menuIndex++;
                    if(game.menuIndex > game.pauseImages.length)
                    {
                        game.menuIndex = 1;
                        return;
                    }
                    break;
                }
                if(game.state == 50)
                {
                    game.menuIndex++;
                    if(game.menuIndex > game.nightImages.length)
                    {
                        game.menuIndex = 1;
                        return;
                    }
                    break;
                }
                if(game.state == 52)
                {
                    game.menuIndex++;
                    if(game.menuIndex > game.playOrDemoImages.length)
                    {
                        game.menuIndex = 1;
                        return;
                    }
                    break;
                }
                // Sound screen DOWN: lowers the volume one step down to 0 and shows the sound-off
                // icon at 0, though soundOn stays true.
                if(game.state == 100)
                {
                    game.soundOn = true;
                    if(game.soundOn)
                    {
                        if(game.volumeLevel > 0)
                            game.volumeLevel--;
                        for(int ci = 0; ci < game.volumeControls.length; ci++)
                            game.volumeControls[ci].setLevel(game.volumeLevel * 10);

                        if(game.volumeLevel <= 0)
                        {
                            try
                            {
                                game.menuImages[3] = Image.createImage("/soundoff.png");
                                return;
                            }
                            catch(Exception e)
                            {
                                return;
                            }
                        }
                    }
                }
                break;

            // Only recorded here; MenuCanvas.tick performs the action on its next run.
            case FIRE:
                if(game.actionPending == 0)
                {
                    game.actionPending = 1;
                    return;
                }
                break;

            default:
                if(keyCode == -6)
                {
                    // On the hall-of-fame page the left soft key opens a new online score form;
                    // the same press then also sets actionPending below, which the form's Back
                    // command clears again.
                    if(game.state == 6)
                    {
                        game.hallForm = new HighScoreForm();
                        game.hallForm.pollCounter = 1;
                        game.display.setCurrent(game.hallForm);
                        game.state = 16;
                    }
                    // Yes on the submit prompt: enter a name, then submit online.
                    if(game.state == 14)
                    {
                        game.nameForm = new NameEntryForm();
                        game.display.setCurrent(game.nameForm);
                        game.highScoreQualified = true;
                        return;
                    }
                    // In other states the left soft key works like FIRE.
                    if(game.actionPending == 0)
                    {
                        game.actionPending = 1;
                        return;
                    }
                    break;
                }
                if(keyCode == -7)
                {
                    // The right soft key on the hall-of-fame page returns to the main menu.
                    if(game.state == 6)
                    {
                        game.state = 2;
                        game.actionPending = 0;
                    } else
                    if(game.state == 14)
                    {
                        // No on the submit prompt: the score goes into slot 5, and a name is asked
                        // only if it beats at least one of the top five; NameEntryForm then saves
                        // locally without submitting. Example with top five 50, 40, 30, 20, 10: a
                        // score of 10 returns to the menu, 11 asks for a name.
                        game.highScoreQualified = false;
                        game.playerScores[5] = game.score;
                        if(game.score <= game.playerScores[0] && game.score <= game.playerScores[1] && game.score <= game.playerScores[2] && game.score <= game.playerScores[3] && game.score <= game.playerScores[4])
                        {
                            game.state = 2;
                            game.display.setCurrent(game.menuCanvas);
                        } else
                        {
                            game.nameForm = new NameEntryForm();
                            game.display.setCurrent(game.nameForm);
                        }
                    }
                    // With musicMode 1 the right soft key toggles mute; muting also stops the
                    // player.
                    if(game.state == 100 && game.musicMode == 1)
                    {
                        game.soundOn = !game.soundOn;
                        if(game.soundOn)
                        {
                            for(int ci = 0; ci < game.volumeControls.length; ci++)
                                game.volumeControls[ci].setLevel(game.volumeLevel * 10);

                            break;
                        }
                        try
                        {
                            game.players[0].stop();
                        }
                        catch(Exception e) { }
                        for(int ci = 0; ci < game.volumeControls.length; ci++)
                            game.volumeControls[ci].setLevel(0);

                    }
                    break;
                }
                if(keyCode == KEY_NUM0)
                {
                    // The '0' key flips the textStopped flag, which stops moveCursor type 1 from
                    // moving the text window.
                    if(game.textStopped)
                    {
                        game.textStopped = false;
                        return;
                    }
                    game.textStopped = true;
                }
                break;
            }
        }

        public final void keyReleased(int keyCode)
        {
            getGameAction(keyCode);
        }
    }

    // The bar: serving customers, upgrades shop and day screens.
    final class PlayCanvas extends FullCanvas
    {
        /**
         * Selected shop item, 1 to 4: resume, faster shoes for $100, an extra table for $150, the
         * pointer upgrade for $200.
         */
        byte option;
        /**
         * Pixels per waiter step: 6, or 10 after buying shoes; setupDay puts it back to 6.
         */
        int walkSpeed;
        /**
         * Tip of the last service step, shown in a bubble until the bubble animation clears it.
         */
        int tipAmount;
        /**
         * Nonzero while the -100 penalty bubble is due; the end of that bubble resets it.
         */
        int deduction;
        /**
         * Frame counter of the tip and penalty bubbles; both add to it, so when both show they
         * share one cycle.
         */
        int tipTimer;
        /**
         * Bought for $200: the waiter then walks toward the pointer every tick without waiting for
         * FIRE.
         */
        boolean pointerUpgrade;
        /**
         * Each bought table adds table 5 (One) or table 6 (Two) to the floor and to the random
         * arrivals.
         */
        boolean tableUpgradeOne;
        boolean tableUpgradeTwo;
        /**
         * True from the first police hit on Saturday until copEvents reaches 30; meanwhile table
         * timers, order preparation, the waiter and zone checks stand still, arrivals continue and
         * the police message shows.
         */
        boolean busted;
        /**
         * Happy-hours flag set after the police event: extra customers arrive until closing.
         */
        boolean rush;
        Image levelScreen;
        Image copImage;
        /**
         * Police hits counted during the window; 30 ends the event with the $300 charge, and the
         * count then passes 30 so the event cannot start again that night.
         */
        int copEvents;
        Image[] upgradeImages;
        Image background;
        Image panel;
        Image counterImage;
        Image bottle;
        Image mirror;
        Image block;
        Image waiterUp;
        Image waiterLeft;
        Image waiterFwd;
        Image waiterYngUp;
        Image waiterYngLeft;
        Image waiterYngFwd;
        Image mesh;
        Image barman1;
        Image barman2;
        Image barman3;
        Image barman4;
        Image bartender;
        Image handLeft;
        Image handRight;
        Image glassOne;
        Image glassTwo;
        Image glassThree;
        Image glassFour;
        Image tray;
        Image menuCard;
        Image smileIcon;
        Image sadIcon;
        Image angerIcon;
        Image dollarIcon;
        Image barCounter;
        Image washer;
        Image tableOne;
        Image tableTwo;
        Image sofa;
        Image chair;
        Image manOne;
        Image manTwo;
        Image manThree;
        Image manFour;
        Image pointer;
        Image clockImage;
        Image upgradeImage;
        Image buyGreyImages[];
        Image buyImages[];
        /**
         * MOVE_NONE after FIRE lets the waiter walk; the arrow keys set the other values, which
         * hold him until the next FIRE unless pointerUpgrade is bought.
         */
        int moveMode;
        final int MOVE_NONE = 0;
        final int MOVE_RIGHT = 1;
        final int MOVE_LEFT = 2;
        final int MOVE_UP = 3;
        final int MOVE_DOWN = 4;
        /**
         * View scroll. LEFT and RIGHT move it by half a screen among -screenWidth/2, 0 and
         * screenWidth/2, and every table, counter and hit zone is placed relative to it.
         */
        int scrollX;
        int scrollY;
        /**
         * Waiter position in screen coordinates; scrolling shifts waiterX with scrollX so he keeps
         * his place in the bar.
         */
        int waiterX;
        int waiterY;
        /**
         * Green pointer: x is 35, 65 or 95 and y is 45 (bar row), 105 or 165 (table rows), set by
         * the arrow keys.
         */
        int cursorX;
        int cursorY;
        /**
         * Last arrival roll; values such as 30 or 140 seat a customer at the matching table.
         */
        int randomChoice;
        /**
         * Paint counter for animations, reset after 1000.
         */
        int frame;
        /**
         * Bounds for the seat, pay and (halved) drink timers through randomBetween; setupDay sets
         * 350 and a per-night maximum.
         */
        int minWait;
        int maxWait;
        boolean faceRight;
        boolean faceLeft;
        boolean faceUp;
        boolean faceDown;
        /**
         * Set by FIRE; the next tick runs updateZones, which acts on the counter or table the
         * waiter stands at and clears it.
         */
        boolean checkPending;
        /**
         * True while the waiter stands in the arrival band around the pointer; table zones need
         * it, bar-counter actions do not.
         */
        boolean atTarget;
        Random random;
        /**
         * Per-table state, index 0 to 5 for tables 1 to 6: occupied while a party sits there,
         * hovering while the waiter has arrived at it, then orderTaken, orderPlaced, orderReady,
         * delivered and readyToPay along the service steps.
         */
        boolean occupied[];
        boolean hovering[];
        boolean orderTaken[];
        boolean orderPlaced[];
        boolean orderReady[];
        boolean delivered[];
        boolean readyToPay[];
        boolean penaltyShown;
        /**
         * Table whose drinks the waiter carries on the tray, or -1.
         */
        int heldTable;
        /**
         * Set and cleared together by the code here; false means the waiter carries a tray, either
         * drinks for heldTable or used glasses after a bill, and free hands are needed to pick up
         * a ready order.
         */
        boolean handFreeA;
        boolean handFreeB;
        /**
         * Number of tables looped over in tick and updateZones.
         */
        int tableCount;
        /**
         * Tick counter reset after 5000; its remainders pick which table the scheduled arrivals
         * fill.
         */
        int tickCounter;
        /**
         * Ticks since each table's order was placed; reaching a multiple of 50 makes it ready.
         */
        int orderAge[];
        /**
         * Countdown timers per table in ticks, -1 meaning inactive. updateTable decrements all
         * four for an occupied table each tick and acts only when one reaches exactly 0, so an
         * inactive timer just goes further negative.
         */
        int seatTimer[];
        int deliveryTimer[];
        int drinkTimer[];
        int payTimer[];
        /**
         * Bar screen phase: 0 night intro and image loading, 1 the night itself, 2 result text, 3
         * score screen, 4 controls tip, 5 icon legend.
         */
        int mode;
        /**
         * Set when the demo's closing tips page shows; the next FIRE returns to the menus.
         */
        boolean endShown;
        /**
         * Set when the night has closed; afterwards the right soft key no longer opens the shop.
         */
        boolean dayEnded;
        /**
         * Whether cash met the night's target; a failed night sets playMode 0 and ends the run
         * after the score screen.
         */
        boolean goodDay;
        private final TheLordOfTheDrinks_N60 game;

        PlayCanvas()
        {
            game = TheLordOfTheDrinks_N60.this;
            option = 1;
            walkSpeed = 6;
            tipAmount = 0;
            deduction = 0;
            tipTimer = 0;
            pointerUpgrade = false;
            tableUpgradeOne = false;
            tableUpgradeTwo = false;
            busted = false;
            rush = false;
            copEvents = 0;
            upgradeImages = new Image[5];
            buyGreyImages = new Image[4];
            buyImages = new Image[4];
            moveMode = 0;
            cursorX = 65;
            cursorY = 105;
            frame = 0;
            minWait = 300;
            maxWait = 420;
            faceRight = false;
            faceLeft = false;
            faceUp = false;
            faceDown = false;
            checkPending = false;
            atTarget = true;
            random = new Random();
            occupied = new boolean[] {
                false, false, false, false, false, false
            };
            hovering = new boolean[6];
            orderTaken = new boolean[6];
            orderPlaced = new boolean[6];
            orderReady = new boolean[6];
            delivered = new boolean[6];
            readyToPay = new boolean[6];
            penaltyShown = false;
            heldTable = -1;
            handFreeA = true;
            handFreeB = true;
            tableCount = 6;
            tickCounter = 0;
            orderAge = new int[6];
            seatTimer = new int[6];
            deliveryTimer = new int[6];
            drinkTimer = new int[6];
            payTimer = new int[6];
            mode = 0;
            endShown = false;
            dayEnded = false;
            goodDay = false;
            game.firstRun = true;
            // Fills screenWidth and screenHeight, which MenuCanvas also uses for its layout.
            game.screenWidth = getWidth();
            game.screenHeight = getHeight();
            // Start value for table 1; setupDay overwrites every seat timer with -1 before a night
            // begins.
            seatTimer[0] = 550;
            scrollX = 0;
            scrollY = 0;
            waiterX = scrollX + 55;
            cursorX = scrollX + 65;
            game.elapsedTicks = 0;
            game.splashTicks = 0;
        }

        public final void paint(Graphics g)
        {
            // The upgrade shop is drawn below the early return, only when paused.
            if(!game.paused)
            {
                DirectGraphics dg = DirectUtils.getDirectGraphics(g);
                // Same start-on-every-paint as MenuCanvas, so the music keeps going on the bar
                // screens.
                if(game.soundOn && game.players[0].getState() != Player.CLOSED)
                    game.playSound(0);
                frame++;
                if(frame > 1000)
                    frame = 0;
                switch(mode) {
                case 0:
                    g.setColor(222, 118, 145);
                    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                    g.setColor(242, 242, 49);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawImage(game.introImage, 0, 0, 20);
                    // Night intro text with each night's target; the demo shows only the loading
                    // message below.
                    if(game.dayIndex == 1 && !game.tutorial)
                    {
                        g.drawString("Monday night :", game.screenWidth / 2, 25, 17);
                        g.drawString("The slowest night of", game.screenWidth / 2, 40, 17);
                        g.drawString("the week....yet ", game.screenWidth / 2, 55, 17);
                        g.drawString("attaining the objective ", game.screenWidth / 2, 70, 17);
                        g.drawString("is not going to be easy!", game.screenWidth / 2, 85, 17);
                        g.drawString("Your target is $300.", game.screenWidth / 2, 100, 17);
                    } else
                    if(game.dayIndex == 2 && !game.tutorial)
                    {
                        g.drawString("Wednesday night :", game.screenWidth / 2, 25, 17);
                        g.drawString("It\u2019s mid-week and ", game.screenWidth / 2, 40, 17);
                        g.drawString("most of the people ", game.screenWidth / 2, 55, 17);
                        g.drawString("are tired of their bosses.", game.screenWidth / 2, 70, 17);
                        g.drawString("That means good news ", game.screenWidth / 2, 85, 17);
                        g.drawString("for us. There is no better ", game.screenWidth / 2, 100, 17);
                        g.drawString("place than the bar to", game.screenWidth / 2, 115, 17);
                        g.drawString("bitch about your boss.", game.screenWidth / 2, 130, 17);
                        g.drawString("Your target is $400.", game.screenWidth / 2, 145, 17);
                    } else
                    if(game.dayIndex == 3 && !game.tutorial)
                    {
                        g.drawString("Saturday night :", game.screenWidth / 2, 25, 17);
                        g.drawString("The busiest night of ", game.screenWidth / 2, 40, 17);
                        g.drawString("the week! Customers ", game.screenWidth / 2, 55, 17);
                        g.drawString("will be spending lots ", game.screenWidth / 2, 70, 17);
                        g.drawString("of money tonight...", game.screenWidth / 2, 85, 17);
                        g.drawString("Stay on your toes", game.screenWidth / 2, 100, 17);
                        g.drawString("& serve well!!", game.screenWidth / 2, 115, 17);
                        g.drawString("Your target is $500.", game.screenWidth / 2, 130, 17);
                    }
                    // splashTicks advances per paint and stops at 21; each image group loads at
                    // exactly one value, and the null checks skip groups already loaded on an
                    // earlier night.
                    game.splashTicks++;
                    if(game.splashTicks >= 21)
                        game.splashTicks = 21;
                    // One try covers every group: a failing group skips those after it in this
                    // paint, and since splashTicks passes each value once, it is not retried until
                    // the next intro.
                    try
                    {
                        if(game.splashTicks == 2 && waiterYngFwd == null)
                        {
                            waiterFwd = Image.createImage("/waiterfwd.png");
                            waiterYngUp = Image.createImage("/waiteryngdup.png");
                            waiterYngLeft = Image.createImage("/waiteryngdleft.png");
                            waiterYngFwd = Image.createImage("/waiteryngdfwd.png");
                        }
                        if(game.splashTicks == 3 && tray == null)
                        {
                            pointer = Image.createImage("/pointer.png");
                            dollarIcon = Image.createImage("/$.png");
                            menuCard = Image.createImage("/menu.png");
                            tray = Image.createImage("/tray.png");
                        }
                        if(game.splashTicks == 4 && barCounter == null)
                        {
                            panel = Image.createImage("/panel.png");
                            block = Image.createImage("/block1.png");
                            counterImage = Image.createImage("/wb.png");
                            bottle = Image.createImage("/bottle.png");
                            mirror = Image.createImage("/mirror.png");
                            washer = Image.createImage("/washer.png");
                            barCounter = Image.createImage("/bartable.png");
                        }
                        if(game.splashTicks == 5 && bartender == null)
                        {
                            glassOne = Image.createImage("/glass1.png");
                            glassTwo = Image.createImage("/glass2.png");
                            glassThree = Image.createImage("/glass3.png");
                            glassFour = Image.createImage("/glass4.png");
                            barman1 = Image.createImage("/barman11.png");
                            barman2 = Image.createImage("/barman12.png");
                            barman3 = Image.createImage("/barman13.png");
                            barman4 = Image.createImage("/barman14.png");
                            bartender = Image.createImage("/baarman2.png");
                        }
                        if(game.splashTicks == 6 && manFour == null)
                        {
                            handRight = Image.createImage("/ex3.png");
                            handLeft = Image.createImage("/ex2.png");
                            tableOne = Image.createImage("/table1.png");
                            tableTwo = Image.createImage("/table2.png");
                            sofa = Image.createImage("/sofa.png");
                            chair = Image.createImage("/chair.png");
                            manOne = Image.createImage("/man11.png");
                            manTwo = Image.createImage("/man12.png");
                            manThree = Image.createImage("/man21.png");
                            manFour = Image.createImage("/man22.png");
                        }
                        if(game.splashTicks == 7 && upgradeImages[4] == null)
                        {
                            smileIcon = Image.createImage("/smile.png");
                            sadIcon = Image.createImage("/sad.png");
                            angerIcon = Image.createImage("/anger.png");
                            upgradeImages[0] = Image.createImage("/resume.png");
                            upgradeImages[1] = Image.createImage("/buyshoesgrey.png");
                            upgradeImages[2] = Image.createImage("/buytablegrey.png");
                            upgradeImages[3] = Image.createImage("/hireintelligentgrey.png");
                            upgradeImages[4] = Image.createImage("/waitergrey.png");
                        }
                        if(game.splashTicks == 8 && upgradeImage == null)
                        {
                            levelScreen = Image.createImage("/levelscreen.png");
                            copImage = Image.createImage("/cop.png");
                            upgradeImage = Image.createImage("/upgrade.png");
                        }
                        if(game.splashTicks == 9 && buyGreyImages[3] == null)
                        {
                            clockImage = Image.createImage("/clock.png");
                            background = Image.createImage("/bg.png");
                            waiterUp = Image.createImage("/waiterup.png");
                            waiterLeft = Image.createImage("/waiterleft.png");
                            buyGreyImages[0] = Image.createImage("/buyshoesgrey.png");
                            buyGreyImages[1] = Image.createImage("/buytablegrey.png");
                            buyGreyImages[2] = Image.createImage("/hireintelligentgrey.png");
                            buyGreyImages[3] = Image.createImage("/waitergrey.png");
                        }
                        if(game.splashTicks == 10 && buyImages[3] == null)
                        {
                            buyImages[0] = Image.createImage("/buyshoes.png");
                            buyImages[1] = Image.createImage("/buytable.png");
                            buyImages[2] = Image.createImage("/hire.png");
                            buyImages[3] = Image.createImage("/waiter.png");
                        }
                    }
                    catch(Exception e)
                    {
                        System.out.println("Exception in gca 0");
                    }
                    if(game.tutorial)
                        g.drawString("Loading...", game.screenWidth / 2, game.screenHeight / 2, 17);
                    g.setColor(255, 255, 255);
                    // The progress bar fills the 105-pixel frame at splashTicks 21.
                    g.fillRect(38, 166, game.splashTicks * 5, 8);
                    g.setColor(255, 255, 0);
                    g.drawRect(37, 165, 105, 9);
                    // The prompt appears from 16, but FIRE is accepted only from 20.
                    if(game.splashTicks > 15 && game.frameCounter % 20 > 1)
                        g.drawString("Press Joystick", game.screenWidth / 2, game.screenHeight - 30, 17);
                    break;

                case 1:
                    // Entering the bar marks a night in progress for the menus.
                    game.playMode = 1;
                    game.waitCounter++;
                    if(game.waitCounter >= 2)
                        game.waitCounter = 2;
                    g.setColor(255, 255, 255);
                    g.drawRect(0, 0, game.screenWidth, game.screenHeight);
                    g.setColor(255, 0, 0);
                    g.drawImage(counterImage, scrollX - 84, 23, 20);
                    g.drawImage(bottle, scrollX - 19, 23, 20);
                    g.drawImage(mirror, scrollX + 58, 23, 20);
                    g.drawImage(bottle, scrollX + 115, 23, 20);
                    g.drawImage(bottle, scrollX + 193, 23, 20);
                    // The floor image is drawn twice, the right copy mirrored with 8192
                    // (FLIP_HORIZONTAL), around scrollX.
                    g.drawImage(background, scrollX - game.screenWidth / 2, scrollY + 62, 20);
                    dg.drawImage(background, scrollX + game.screenWidth / 2, scrollY + 62, 20, 8192);
                    // 20 counter tiles of 18 pixels cover 360 pixels from scrollX - 86.
                    for(int i = 0; i < 20; i++)
                        g.drawImage(barCounter, (scrollX - 86) + i * 18, 55, 20);

                    g.drawImage(washer, scrollX - 50, 55, 20);
                    g.drawImage(panel, -3, 0, 20);
                    g.drawImage(block, 109, 3, 20);
                    g.drawImage(block, 131, 3, 20);
                    g.drawImage(block, 152, 3, 20);
                    g.setColor(255, 255, 255);
                    // The barman at the centre counter animates while any order is being prepared:
                    // frames 0-2, 3-4, 5-6 and 7 of each 8 pick the four images.
                    if(!orderPlaced[0] && !orderPlaced[1] && !orderPlaced[2] && !orderPlaced[3] && !orderPlaced[4] && !orderPlaced[5])
                    {
                        g.drawImage(bartender, scrollX + 60, 32, 20);
                    } else
                    {
                        if(frame % 8 >= 0 && frame % 8 <= 2)
                            g.drawImage(barman1, scrollX + 60, 26, 20);
                        if(frame % 8 > 2 && frame % 8 <= 4)
                            g.drawImage(barman2, scrollX + 60, 26, 20);
                        if(frame % 8 > 4 && frame % 8 <= 6)
                            g.drawImage(barman3, scrollX + 60, 26, 20);
                        if(frame % 8 > 6 && frame % 8 <= 8)
                            g.drawImage(barman4, scrollX + 60, 26, 20);
                    }
                    g.drawString("Collect Order", scrollX + 70, 72, 17);
                    g.drawImage(bartender, scrollX - 50, 32, 20);
                    g.drawString("For Used Glasses", scrollX - 40, 72, 17);
                    g.drawImage(bartender, scrollX + 190, 32, 20);
                    g.drawString("Place Order", scrollX + 200, 72, 17);
                    g.drawImage(tray, scrollX + 183, 58, 20);
                    g.drawImage(chair, scrollX + 5, scrollY + 68, 20);
                    if(frame % 40 > 0 & frame % 40 < 10)
                        g.drawImage(handRight, scrollX + 1, scrollY + 46, 20);
                    else
                        dg.drawImage(handRight, scrollX + 4, scrollY + 47, 20, 8192);
                    g.drawImage(chair, scrollX + 110, scrollY + 68, 20);
                    if(frame % 30 > 0 & frame % 30 < 10)
                        g.drawImage(handLeft, scrollX + 110, scrollY + 47, 20);
                    else
                        dg.drawImage(handLeft, scrollX + 104, scrollY + 47, 20, 8192);
                    // Upper row of furniture: drawn before the customers and waiter when waiterY
                    // is at most 150, after them otherwise, which decides what overlaps what.
                    if(waiterY <= 150)
                    {
                        g.drawImage(chair, scrollX - 72, 120, 20);
                        g.drawImage(tableTwo, scrollX + 190, 115, 20);
                        g.drawImage(chair, scrollX - 10, 120, 20);
                        dg.drawImage(sofa, scrollX + 43, 110, 20, 8192);
                        g.drawImage(tableOne, scrollX + 70, 117, 20);
                        g.drawImage(sofa, scrollX + 113, 110, 20);
                        g.drawImage(chair, scrollX + 170, 120, 20);
                        g.drawImage(tableTwo, scrollX - 50, 115, 20);
                        g.drawImage(chair, scrollX + 230, 120, 20);
                    }
                    // Tables 5 and 6 appear only after their upgrades.
                    if(tableUpgradeOne)
                    {
                        dg.drawImage(sofa, scrollX - 86, 170, 20, 8192);
                        g.drawImage(tableOne, scrollX - 55, 171, 20);
                        g.drawImage(sofa, scrollX - 9, 170, 20);
                    }
                    g.drawImage(chair, scrollX + 39, 185, 20);
                    g.drawImage(tableTwo, scrollX + 70, 175, 20);
                    g.drawImage(chair, scrollX + 116, 185, 20);
                    if(tableUpgradeTwo)
                    {
                        dg.drawImage(sofa, scrollX + 163, 170, 20, 8192);
                        g.drawImage(tableOne, scrollX + 190, 173, 20);
                        g.drawImage(sofa, scrollX + 240, 170, 20);
                    }
                    g.setColor(255, 255, 255);
                    // Tickets on the bar: the carried order at the centre counter, placed orders
                    // at fixed slots near the right counter.
                    if(heldTable >= 0)
                    {
                        g.setColor(0, 0, 0);
                        g.fillRect(scrollX + 40, 53, 10, 15);
                        g.setColor(255, 255, 255);
                        g.drawString(Integer.toString(heldTable + 1), scrollX + 42, 54, 20);
                    }
                    if(orderPlaced[5])
                    {
                        g.setColor(0, 0, 0);
                        g.fillRect(scrollX + 140, 53, 10, 15);
                        g.setColor(255, 255, 255);
                        g.drawString("6", scrollX + 142, 54, 20);
                    }
                    if(orderPlaced[3])
                    {
                        g.setColor(0, 0, 0);
                        g.fillRect(scrollX + 155, 53, 12, 15);
                        g.setColor(255, 255, 255);
                        g.drawString("4", scrollX + 157, 54, 20);
                    }
                    if(orderPlaced[1])
                    {
                        g.setColor(0, 0, 0);
                        g.fillRect(scrollX + 170, 53, 12, 15);
                        g.setColor(255, 255, 255);
                        g.drawString("2", scrollX + 172, 54, 20);
                    }
                    if(orderPlaced[0])
                    {
                        g.setColor(0, 0, 0);
                        g.fillRect(scrollX + 215, 53, 12, 15);
                        g.setColor(255, 255, 255);
                        g.drawString("1", scrollX + 217, 54, 20);
                    }
                    if(orderPlaced[2])
                    {
                        g.setColor(0, 0, 0);
                        g.fillRect(scrollX + 230, 53, 12, 15);
                        g.setColor(255, 255, 255);
                        g.drawString("3", scrollX + 232, 54, 20);
                    }
                    if(orderPlaced[4])
                    {
                        g.setColor(0, 0, 0);
                        g.fillRect(scrollX + 245, 53, 12, 15);
                        g.setColor(255, 255, 255);
                        g.drawString("5", scrollX + 247, 54, 20);
                    }
                    // Customer moods: happy, irritated, angry
                    if(frame % 10 < 5)
                    {
                        if(occupied[0])
                        {
                            // Mood tests mix & and | without short-circuit; & binds tighter, so
                            // each reads (timer in range) | (timer in range). Smile covers timers
                            // of 200 or more or a drinking party, irritated 100 to 199, angry 1 to
                            // 99; tables 1 to 3 blink together here, 4 to 6 in their own blocks.
                            if(seatTimer[0] >= 200 | deliveryTimer[0] >= 200 | payTimer[0] > 200 | drinkTimer[0] > 0)
                                g.drawImage(smileIcon, scrollX - 35, 125, 20);
                            if(seatTimer[0] >= 100 & seatTimer[0] < 200 | deliveryTimer[0] >= 100 & deliveryTimer[0] < 200 | payTimer[0] >= 100 & payTimer[0] < 200)
                                g.drawImage(sadIcon, scrollX - 35, 125, 20);
                            if(seatTimer[0] < 100 & seatTimer[0] > 0 | deliveryTimer[0] < 100 & deliveryTimer[0] > 0 | payTimer[0] < 100 & payTimer[0] > 0)
                                g.drawImage(angerIcon, scrollX - 35, 125, 20);
                        }
                        if(occupied[1])
                        {
                            if(seatTimer[1] >= 200 | deliveryTimer[1] >= 200 | payTimer[1] > 200 | drinkTimer[1] > 0)
                                g.drawImage(smileIcon, scrollX + 75, 135, 20);
                            if(seatTimer[1] >= 100 & seatTimer[1] < 200 | deliveryTimer[1] >= 100 & deliveryTimer[1] < 200 | payTimer[1] >= 100 & payTimer[1] < 200)
                                g.drawImage(sadIcon, scrollX + 75, 135, 20);
                            if(seatTimer[1] < 100 & seatTimer[1] > 0 | deliveryTimer[1] < 100 & deliveryTimer[1] > 0 | payTimer[1] < 100 & payTimer[1] > 0)
                                g.drawImage(angerIcon, scrollX + 75, 135, 20);
                        }
                        if(occupied[2])
                        {
                            if(seatTimer[2] >= 200 | deliveryTimer[2] >= 200 | payTimer[2] > 200 | drinkTimer[2] > 0)
                                g.drawImage(smileIcon, scrollX + 195, 125, 20);
                            if(seatTimer[2] >= 100 & seatTimer[2] < 200 | deliveryTimer[2] >= 100 & deliveryTimer[2] < 200 | payTimer[2] >= 100 & payTimer[2] < 200)
                                g.drawImage(sadIcon, scrollX + 195, 125, 20);
                            if(seatTimer[2] < 100 & seatTimer[2] > 0 | deliveryTimer[2] < 100 & deliveryTimer[2] > 0 | payTimer[2] < 100 & payTimer[2] > 0)
                                g.drawImage(angerIcon, scrollX + 195, 125, 20);
                        }
                    }
                    // Plain sprites with free hands, tray sprites otherwise; the face flags set by
                    // moveWaiter and the keys pick the direction, and 8192 mirrors the left image
                    // for right.
                    if(handFreeA | handFreeB)
                    {
                        if(faceUp)
                            g.drawImage(waiterUp, waiterX, waiterY, 20);
                        if(faceLeft)
                            g.drawImage(waiterLeft, waiterX, waiterY, 20);
                        if(faceRight)
                            dg.drawImage(waiterLeft, waiterX, waiterY, 20, 8192);
                        if(faceDown)
                            g.drawImage(waiterFwd, waiterX, waiterY, 20);
                    }
                    if(!handFreeA | !handFreeB)
                    {
                        if(faceUp)
                            g.drawImage(waiterYngUp, waiterX, waiterY, 20);
                        if(faceLeft)
                            g.drawImage(waiterYngLeft, waiterX, waiterY, 20);
                        if(faceRight)
                            dg.drawImage(waiterYngLeft, waiterX, waiterY, 20, 8192);
                        if(faceDown)
                            g.drawImage(waiterYngFwd, waiterX, waiterY, 20);
                    }
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    if(occupied[0])
                    {
                        // A drinking party switches to the second pose for part of each cycle.
                        if(frame % 20 > 15 & drinkTimer[0] > 0 & delivered[0])
                        {
                            g.drawImage(manTwo, scrollX - 73, 97, 20);
                            g.drawImage(manFour, scrollX - 14, 97, 20);
                        } else
                        {
                            g.drawImage(manOne, scrollX - 73, 97, 20);
                            g.drawImage(manThree, scrollX - 14, 97, 20);
                        }
                        if(heldTable == 0)
                        {
                            g.setColor(255, 255, 255);
                            g.drawString("1", scrollX - 40, 113, 20);
                            g.drawString("1", 115, 5, 20);
                        }
                        // Ready order: a glass on the bar and the table number in the header slot.
                        if(orderReady[0])
                        {
                            g.drawImage(glassOne, scrollX + 50, 54, 20);
                            g.drawString("1", scrollX - 40, 113, 20);
                            g.drawString("1", 115, 5, 20);
                        }
                        if(drinkTimer[0] > 0)
                        {
                            g.drawImage(glassOne, scrollX - 40, 110, 20);
                            g.drawImage(glassThree, scrollX - 35, 110, 20);
                        }
                        if(payTimer[0] > 0)
                        {
                            g.drawImage(glassTwo, scrollX - 40, 115, 20);
                            g.drawImage(glassFour, scrollX - 35, 115, 20);
                        }
                        // The menu card blinks while the party waits to order, the dollar sign
                        // while they wait to pay.
                        if(frame % 10 < 5)
                        {
                            if(seatTimer[0] > 0)
                                g.drawImage(menuCard, scrollX - 45, 110, 20);
                            if(payTimer[0] > 0)
                                g.drawImage(dollarIcon, scrollX - 72, 80, 20);
                        }
                    }
                    if(occupied[1])
                    {
                        if(frame % 25 > 15 & drinkTimer[1] > 0 & delivered[1])
                        {
                            g.drawImage(manTwo, scrollX + 45, 100, 20);
                            g.drawImage(manFour, scrollX + 113, 100, 20);
                        } else
                        {
                            g.drawImage(manOne, scrollX + 45, 100, 20);
                            g.drawImage(manThree, scrollX + 113, 100, 20);
                        }
                        if(heldTable == 1)
                        {
                            g.setColor(255, 255, 255);
                            g.drawString("2", scrollX + 88, 119, 20);
                            g.drawString("2", 139, 5, 20);
                        }
                        if(orderReady[1])
                        {
                            g.drawImage(glassOne, scrollX + 55, 54, 20);
                            g.drawString("2", scrollX + 88, 119, 20);
                            g.drawString("2", 139, 5, 20);
                        }
                        if(drinkTimer[1] > 0)
                        {
                            g.drawImage(glassOne, scrollX + 80, 120, 20);
                            g.drawImage(glassThree, scrollX + 84, 120, 20);
                        }
                        if(payTimer[1] > 0)
                        {
                            g.drawImage(glassTwo, scrollX + 80, 120, 20);
                            g.drawImage(glassFour, scrollX + 84, 125, 20);
                        }
                        if(frame % 10 < 5)
                        {
                            if(seatTimer[1] > 0)
                                g.drawImage(menuCard, scrollX + 83, 120, 20);
                            if(payTimer[1] > 0)
                                g.drawImage(dollarIcon, scrollX + 45, 100, 20);
                        }
                    }
                    if(occupied[2])
                    {
                        if(frame % 25 < 10 & drinkTimer[2] > 0 & delivered[2])
                        {
                            g.drawImage(manTwo, scrollX + 171, 98, 20);
                            g.drawImage(manFour, scrollX + 230, 98, 20);
                        } else
                        {
                            g.drawImage(manOne, scrollX + 171, 98, 20);
                            g.drawImage(manThree, scrollX + 230, 98, 20);
                        }
                        if(heldTable == 2)
                        {
                            g.setColor(255, 255, 255);
                            g.drawString("3", scrollX + 205, 110, 20);
                            g.drawString("3", 162, 5, 20);
                        }
                        if(orderReady[2])
                        {
                            g.drawImage(glassOne, scrollX + 60, 54, 20);
                            g.setColor(255, 255, 255);
                            g.drawString("3", scrollX + 205, 115, 20);
                            g.drawString("3", 162, 5, 20);
                        }
                        if(drinkTimer[2] > 0)
                        {
                            g.drawImage(glassOne, scrollX + 200, 110, 20);
                            g.drawImage(glassThree, scrollX + 208, 110, 20);
                        }
                        if(payTimer[2] > 0)
                        {
                            g.drawImage(glassTwo, scrollX + 200, 115, 20);
                            g.drawImage(glassThree, scrollX + 208, 115, 20);
                        }
                        if(frame % 10 < 5)
                        {
                            if(seatTimer[2] > 0)
                                g.drawImage(menuCard, scrollX + 200, 110, 20);
                            if(payTimer[2] > 0)
                                g.drawImage(dollarIcon, scrollX + 176, 88, 20);
                        }
                    }
                    if(occupied[3])
                    {
                        if(frame % 20 > 10 & drinkTimer[3] > 0 & delivered[3])
                        {
                            g.drawImage(manTwo, scrollX + 39, 160, 20);
                            g.drawImage(manFour, scrollX + 116, 160, 20);
                        } else
                        {
                            g.drawImage(manOne, scrollX + 39, 160, 20);
                            g.drawImage(manThree, scrollX + 116, 160, 20);
                        }
                        if(heldTable == 3)
                        {
                            g.setColor(255, 255, 255);
                            g.drawString("4", scrollX + 85, 175, 20);
                            g.drawString("4", 139, 18, 20);
                        }
                        if(orderReady[3])
                        {
                            g.drawImage(glassOne, scrollX + 65, 54, 20);
                            g.setColor(255, 255, 255);
                            g.drawString("4", scrollX + 85, 175, 20);
                            g.drawString("4", 139, 18, 20);
                        }
                        if(drinkTimer[3] > 0)
                        {
                            g.drawImage(glassOne, scrollX + 73, 170, 20);
                            g.drawImage(glassThree, scrollX + 79, 174, 20);
                        }
                        if(payTimer[3] > 0)
                        {
                            g.drawImage(glassTwo, scrollX + 73, 170, 20);
                            g.drawImage(glassFour, scrollX + 79, 174, 20);
                        }
                        if(frame % 10 < 5)
                        {
                            if(seatTimer[3] > 0)
                                g.drawImage(menuCard, scrollX + 70, 170, 20);
                            if(payTimer[3] > 0)
                                g.drawImage(dollarIcon, scrollX + 45, 150, 20);
                            if(seatTimer[3] >= 200 | deliveryTimer[3] >= 200 | payTimer[3] > 200 | drinkTimer[3] > 0)
                                g.drawImage(smileIcon, scrollX + 75, 185, 20);
                            if(seatTimer[3] >= 100 & seatTimer[3] < 200 | deliveryTimer[3] >= 100 & deliveryTimer[3] < 200 | payTimer[3] >= 100 & payTimer[3] < 200)
                                g.drawImage(sadIcon, scrollX + 75, 185, 20);
                            if(seatTimer[3] < 100 & seatTimer[3] > 0 | deliveryTimer[3] < 100 & deliveryTimer[3] > 0 | payTimer[3] < 100 & payTimer[3] > 0)
                                g.drawImage(angerIcon, scrollX + 75, 185, 20);
                        }
                    }
                    if(occupied[4])
                    {
                        if(frame % 20 > 10 & drinkTimer[4] > 0 & delivered[4])
                        {
                            g.drawImage(manTwo, scrollX - 86, 160, 20);
                            g.drawImage(manFour, scrollX - 9, 160, 20);
                        } else
                        {
                            g.drawImage(manOne, scrollX - 86, 160, 20);
                            g.drawImage(manThree, scrollX - 9, 160, 20);
                        }
                        if(heldTable == 4)
                        {
                            g.setColor(255, 255, 255);
                            g.drawString("5", scrollX - 40, 179, 20);
                            g.drawString("5", 115, 18, 20);
                        }
                        if(orderReady[4])
                        {
                            g.drawImage(glassOne, scrollX + 70, 54, 20);
                            g.setColor(255, 255, 255);
                            g.drawString("5", scrollX - 40, 179, 20);
                            g.drawString("5", 115, 18, 20);
                        }
                        if(drinkTimer[4] > 0)
                        {
                            g.drawImage(glassOne, scrollX - 43, 178, 20);
                            g.drawImage(glassThree, scrollX - 48, 179, 20);
                        }
                        if(payTimer[4] > 0)
                        {
                            g.drawImage(glassTwo, scrollX - 43, 178, 20);
                            g.drawImage(glassFour, scrollX - 48, 179, 20);
                        }
                        if(frame % 10 < 5)
                        {
                            if(seatTimer[4] > 0)
                                g.drawImage(menuCard, scrollX - 55, 175, 20);
                            if(payTimer[4] > 0)
                                g.drawImage(dollarIcon, scrollX - 80, 150, 20);
                            if(seatTimer[4] >= 200 | deliveryTimer[4] >= 200 | payTimer[4] > 200 | drinkTimer[4] > 0)
                                g.drawImage(smileIcon, scrollX - 55, 190, 20);
                            if(seatTimer[4] >= 100 & seatTimer[4] < 200 | deliveryTimer[4] >= 100 & deliveryTimer[4] < 200 | payTimer[4] >= 100 & payTimer[4] < 200)
                                g.drawImage(sadIcon, scrollX - 55, 190, 20);
                            if(seatTimer[4] < 100 & seatTimer[4] > 0 | deliveryTimer[4] < 100 & deliveryTimer[4] > 0 | payTimer[4] < 100 & payTimer[4] > 0)
                                g.drawImage(angerIcon, scrollX - 55, 190, 20);
                        }
                    }
                    if(occupied[5])
                    {
                        if(frame % 20 > 10 & drinkTimer[5] > 0 & delivered[5])
                        {
                            g.drawImage(manTwo, scrollX + 170, 160, 20);
                            g.drawImage(manFour, scrollX + 240, 160, 20);
                        } else
                        {
                            g.drawImage(manOne, scrollX + 170, 160, 20);
                            g.drawImage(manThree, scrollX + 240, 160, 20);
                        }
                        if(heldTable == 5)
                        {
                            g.setColor(255, 255, 255);
                            g.drawString("6", scrollX + 212, 179, 20);
                            g.drawString("6", 162, 18, 20);
                        }
                        if(orderReady[5])
                        {
                            g.drawImage(glassOne, scrollX + 75, 54, 20);
                            g.setColor(255, 255, 255);
                            g.drawString("6", scrollX + 212, 179, 20);
                            g.drawString("6", 162, 18, 20);
                        }
                        if(drinkTimer[5] > 0)
                        {
                            g.drawImage(glassOne, scrollX + 205, 178, 20);
                            g.drawImage(glassThree, scrollX + 213, 179, 20);
                        }
                        if(payTimer[5] > 0)
                        {
                            g.drawImage(glassOne, scrollX + 205, 178, 20);
                            g.drawImage(glassThree, scrollX + 213, 179, 20);
                        }
                        if(frame % 10 < 5)
                        {
                            if(seatTimer[5] > 0)
                                g.drawImage(menuCard, scrollX + 210, 175, 20);
                            if(payTimer[5] > 0)
                                g.drawImage(dollarIcon, scrollX + 175, 150, 20);
                            if(seatTimer[5] >= 200 | deliveryTimer[5] >= 200 | payTimer[5] > 200 | drinkTimer[5] > 0)
                                g.drawImage(smileIcon, scrollX + 200, 190, 20);
                            if(seatTimer[5] >= 100 & seatTimer[5] < 200 | deliveryTimer[5] >= 100 & deliveryTimer[5] < 200 | payTimer[5] >= 100 & payTimer[5] < 200)
                                g.drawImage(sadIcon, scrollX + 200, 190, 20);
                            if(seatTimer[5] < 100 & seatTimer[5] > 0 | deliveryTimer[5] < 100 & deliveryTimer[5] > 0 | payTimer[5] < 100 & payTimer[5] > 0)
                                g.drawImage(angerIcon, scrollX + 200, 190, 20);
                        }
                    }
                    if(waiterY > 150)
                    {
                        g.drawImage(chair, scrollX - 72, 120, 20);
                        g.drawImage(tableTwo, scrollX + 190, 115, 20);
                        g.drawImage(chair, scrollX - 10, 120, 20);
                        dg.drawImage(sofa, scrollX + 43, 110, 20, 8192);
                        g.drawImage(tableOne, scrollX + 70, 117, 20);
                        g.drawImage(sofa, scrollX + 113, 110, 20);
                        g.drawImage(chair, scrollX + 170, 120, 20);
                        g.drawImage(tableTwo, scrollX - 50, 115, 20);
                        g.drawImage(chair, scrollX + 230, 120, 20);
                    }
                    if(busted)
                        g.drawImage(copImage, waiterX + 12, waiterY, 20);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.drawImage(dollarIcon, 5, 3, 20);
                    // Cash is drawn in black one pixel right and two lower, then in white, as a
                    // shadow.
                    g.setColor(0, 0, 0);
                    g.drawString(" " + Integer.toString(game.cash), 13, 9, 20);
                    g.setColor(255, 255, 255);
                    g.drawString(" " + Integer.toString(game.cash), 12, 7, 20);
                    g.setColor(255, 255, 255);
                    g.drawImage(clockImage, 45, 6, 20);
                    // The night's frame count advances here, per paint: every 10 paints add a
                    // minute, so dayLength 3600 runs 360 minutes from 8:00 PM to 2:00 AM.
                    game.elapsedTicks++;
                    if(game.elapsedTicks % 10 == 0)
                    {
                        game.minute++;
                        if(game.minute % 60 == 0)
                        {
                            game.hour++;
                            game.minute = 0;
                        }
                    }
                    // 12 becomes 0, so after-midnight hours read 0 to 5 AM; hours 6 and 7 get no
                    // label.
                    if(game.hour == 12)
                        game.hour = 0;
                    String clockText = Integer.toString(game.hour) + (game.minute < 10 ? ":0" : ":") + Integer.toString(game.minute);
                    if(game.hour >= 8 && game.hour < 12)
                    {
                        g.setColor(0, 0, 0);
                        g.drawString(clockText + "PM", 61, 9, 20);
                        g.setColor(255, 255, 255);
                        g.drawString(clockText + "PM", 60, 7, 20);
                    }
                    if(game.hour < 6)
                    {
                        g.setColor(0, 0, 0);
                        g.drawString(clockText + "AM", 61, 9, 20);
                        g.setColor(255, 255, 255);
                        g.drawString(clockText + "AM", 60, 7, 20);
                    }
                    // The upgrade hint blinks whenever cash exceeds the price of an upgrade not
                    // yet bought.
                    if(frame % 20 > 5)
                    {
                        if(walkSpeed == 6 && game.cash > 100)
                            g.drawImage(upgradeImage, game.screenWidth - upgradeImage.getWidth(), game.screenHeight - upgradeImage.getHeight(), 20);
                        if((!tableUpgradeOne || !tableUpgradeTwo) && game.cash > 150)
                            g.drawImage(upgradeImage, game.screenWidth - upgradeImage.getWidth(), game.screenHeight - upgradeImage.getHeight(), 20);
                        if(!pointerUpgrade && game.cash > 200)
                            g.drawImage(upgradeImage, game.screenWidth - upgradeImage.getWidth(), game.screenHeight - upgradeImage.getHeight(), 20);
                    }
                    if(tipAmount != 0)
                    {
                        g.setColor(255, 255, 255);
                        // The bubble rises in three steps over about 16 paints, at -15, -20 and
                        // -25; the last step clears tipAmount and tipTimer.
                        if(tipTimer % 20 <= 10)
                        {
                            g.fillArc(waiterX, waiterY - 15, 30, 20, 0, 360);
                            g.setColor(255, 0, 0);
                            g.drawString(Integer.toString(tipAmount), waiterX + 5, (waiterY - 15) + 3, 20);
                        }
                        if(tipTimer % 20 > 10 && tipTimer % 20 <= 15)
                        {
                            g.fillArc(waiterX, waiterY - 20, 25, 15, 15, 360);
                            g.setColor(255, 0, 0);
                            g.drawString(Integer.toString(tipAmount), waiterX + 5, (waiterY - 20) + 3, 20);
                        }
                        if(tipTimer % 20 > 15 && tipTimer % 20 < 20)
                        {
                            g.fillArc(waiterX, waiterY - 25, 20, 15, 0, 360);
                            g.setColor(255, 0, 0);
                            g.drawString(Integer.toString(tipAmount), waiterX + 5, (waiterY - 25) + 3, 20);
                            tipAmount = 0;
                            tipTimer = 0;
                        }
                        tipTimer++;
                    }
                    // Same rise for the penalty, shown as -100; clearing deduction ends it.
                    if(penaltyShown && deduction != 0)
                    {
                        g.setColor(255, 255, 255);
                        if(tipTimer % 20 <= 10)
                        {
                            g.fillArc(waiterX + 10, waiterY - 15, 30, 20, 0, 360);
                            g.setColor(255, 0, 0);
                            g.drawString("-100", waiterX + 13, (waiterY - 15) + 3, 20);
                        }
                        if(tipTimer % 20 > 10 && tipTimer % 20 <= 15)
                        {
                            g.fillArc(waiterX + 10, waiterY - 20, 30, 20, 0, 360);
                            g.setColor(255, 0, 0);
                            g.drawString("-100", waiterX + 13, (waiterY - 20) + 3, 20);
                        }
                        if(tipTimer % 20 > 15 && tipTimer % 20 < 20)
                        {
                            g.fillArc(waiterX + 10, waiterY - 25, 30, 20, 0, 360);
                            g.setColor(255, 0, 0);
                            g.drawString("-100", waiterX + 13, (waiterY - 25) + 3, 20);
                            tipTimer = 0;
                            penaltyShown = false;
                            deduction = 0;
                        }
                        tipTimer++;
                    }
                    // The pointer bobs 4 pixels on a 7-frame cycle.
                    if(frame % 7 < 5)
                        g.drawImage(pointer, cursorX + 25, cursorY - 6, 20);
                    else
                        g.drawImage(pointer, cursorX + 25, cursorY - 2, 20);
                    if(busted)
                    {
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setColor(0, 0, 0);
                        g.drawString("Cops busted your bar.", 86, 26, 17);
                        g.drawString("You paid them $300 to keep", 86, 41, 17);
                        g.drawString("it open. Time for \u2018Happy", 86, 56, 17);
                        g.drawString("Hours\u2019 so that you can ", 86, 71, 17);
                        g.drawString("recover the lost money. But", 86, 86, 17);
                        g.drawString("Remember:", 86, 101, 17);
                        g.drawString("Happy Hours = A packed bar", 86, 116, 17);
                        g.setColor(255, 255, 255);
                        try
                        {
                            if(mesh == null)
                                mesh = Image.createImage("/mesh.png");
                        }
                        catch(Exception e) { }
                        g.drawImage(mesh, 0, 0, 20);
                        g.drawString("Cops busted your bar.", 85, 25, 17);
                        g.drawString("You paid them $300 to keep", 85, 40, 17);
                        g.drawString("it open. Time for \u2018Happy", 85, 55, 17);
                        g.drawString("Hours\u2019 so that you can ", 85, 70, 17);
                        g.drawString("recover the lost money. But", 85, 85, 17);
                        g.drawString("Remember:", 85, 100, 17);
                        g.drawString("Happy Hours = A packed bar", 85, 115, 17);
                    }
                    // Blinking banner during the 50 frames after closing time.
                    if(game.elapsedTicks > game.dayLength && !game.tutorial && frame % 40 > 1 && game.elapsedTicks < game.dayLength + 50)
                    {
                        g.setColor(255, 255, 255);
                        g.drawString("CLOSING TIME,", 10, 30, 20);
                        g.drawString("NO MORE CUSTUMERS.", 10, 45, 20);
                    }
                    // Tutorial hints
                    if(game.tutorial)
                    {
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        // Each matching hint overdraws the box of the one before, so the last true
                        // condition in this order is what the player sees.
                        if(seatTimer[0] > 0)
                        {
                            g.setColor(255, 255, 255);
                            g.fillRect(15, 150, 150, 53);
                            g.setColor(0, 0, 0);
                            g.drawString("Go to the table to take", 90, 151, 17);
                            g.drawString("order from customers.", 90, 163, 17);
                            g.drawString("The menu card is blinking.", 90, 176, 17);
                        }
                        if(cursorX == 35 && cursorY == 105 && seatTimer[0] > 0 && atTarget && waiterX > scrollX - 50 & waiterX < scrollX - 15 & waiterY + 30 > scrollY + 70 & waiterY + 20 < scrollY + 115 & atTarget)
                        {
                            g.setColor(255, 255, 255);
                            g.fillRect(15, 150, 150, 53);
                            g.setColor(0, 0, 0);
                            g.drawString("Press FIRE or 5 to take", 90, 151, 17);
                            g.drawString("order. The menu card ", 90, 163, 17);
                            g.drawString("will disappear.", 90, 176, 17);
                        }
                        if(deliveryTimer[0] > 0 && orderTaken[0])
                        {
                            g.setColor(255, 255, 255);
                            g.fillRect(15, 150, 150, 53);
                            g.setColor(0, 0, 0);
                            g.drawString("Go to the 'Place Order'", 90, 151, 17);
                            g.drawString("counter at the right corner", 90, 163, 17);
                            g.drawString("of the bar to place the", 90, 176, 17);
                            g.drawString("order.", 90, 189, 17);
                        }
                        if(cursorX == 95 && cursorY == 45 && orderTaken[0] && waiterX > 100 && waiterX < 120 && cursorX == 95 && cursorY == 45)
                        {
                            g.setColor(255, 255, 255);
                            g.fillRect(15, 150, 150, 53);
                            g.setColor(0, 0, 0);
                            g.drawString("Press FIRE or 5 to place ", 90, 151, 17);
                            g.drawString("order. The table number for", 90, 163, 17);
                            g.drawString("which the order is being", 90, 176, 17);
                            g.drawString("placed will appear on the bar.", 90, 189, 17);
                        }
                        if((orderPlaced[0] || orderReady[0]) && deliveryTimer[0] > 0)
                        {
                            g.setColor(255, 255, 255);
                            g.fillRect(15, 150, 150, 53);
                            g.setColor(0, 0, 0);
                            g.drawString("Go to the 'Collect Order' ", 90, 151, 17);
                            g.drawString("counter at the centre of ", 90, 163, 17);
                            g.drawString("the bar to collect the order.", 90, 176, 17);
                        }
                        if(cursorX == 65 && cursorY == 45 && (orderReady[0] || orderPlaced[0]) && waiterX > 70 && waiterX < 100)
                        {
                            g.setColor(255, 255, 255);
                            g.fillRect(15, 150, 150, 53);
                            g.setColor(0, 0, 0);
                            g.drawString("Press FIRE or 5 to Collect the", 90, 151, 17);
                            g.drawString("order. You will be carrying a ", 90, 163, 17);
                            g.drawString("tray on collecting the order.", 90, 176, 17);
                            g.drawString("", 90, 189, 17);
                        }
                        if(heldTable == 0)
                        {
                            g.setColor(255, 255, 255);
                            g.fillRect(15, 150, 150, 53);
                            g.setColor(0, 0, 0);
                            g.drawString("Go back to the table to ", 90, 151, 17);
                            g.drawString("serve this order.", 90, 163, 17);
                        }
                        if(heldTable == 0 && deliveryTimer[0] > 0 && cursorX == 35 && cursorY == 105 && waiterX > scrollX - 50 & waiterX < scrollX - 15 & waiterY + 30 > scrollY + 70 & waiterY + 20 < scrollY + 115 & atTarget)
                        {
                            g.setColor(255, 255, 255);
                            g.fillRect(15, 150, 150, 53);
                            g.setColor(0, 0, 0);
                            g.drawString("Press FIRE or 5 to ", 90, 151, 17);
                            g.drawString(" serve. The tray will ", 90, 163, 17);
                            g.drawString("disappear on delivering", 90, 176, 17);
                            g.drawString("the order.", 90, 189, 17);
                        }
                        if(drinkTimer[0] > 0 && cursorX == 35 && cursorY == 105 && waiterX > scrollX - 50 & waiterX < scrollX - 15 & waiterY + 30 > scrollY + 70 & waiterY + 20 < scrollY + 115 & atTarget)
                        {
                            g.setColor(255, 255, 255);
                            g.fillRect(15, 150, 150, 53);
                            g.setColor(0, 0, 0);
                            g.drawString("Wait till the customers", 90, 151, 17);
                            g.drawString("finish their drinks. Till", 90, 163, 17);
                            g.drawString("then you can serve the ", 90, 176, 17);
                            g.drawString("other customers.", 90, 189, 17);
                        }
                        if(readyToPay[0])
                        {
                            g.setColor(255, 255, 255);
                            g.fillRect(15, 150, 150, 53);
                            g.setColor(0, 0, 0);
                            g.drawString("The customers are ready ", 90, 151, 17);
                            g.drawString("to pay. The $ sign will be", 90, 163, 17);
                            g.drawString("blinking. Go back to the ", 90, 176, 17);
                            g.drawString("table.", 90, 189, 17);
                        }
                        if(readyToPay[0] && cursorX == 35 && cursorY == 105)
                        {
                            g.setColor(255, 255, 255);
                            g.fillRect(15, 150, 150, 53);
                            g.setColor(0, 0, 0);
                            g.drawString("Press FIRE or 5 to give the", 90, 151, 17);
                            g.drawString("bill & clean the table. You", 90, 163, 17);
                            g.drawString("will be carrying a tray full", 90, 176, 17);
                            g.drawString("of used glasses in your hand.", 90, 189, 17);
                        }
                        if(!occupied[0] && !handFreeA && !handFreeB)
                        {
                            g.setColor(255, 255, 255);
                            g.fillRect(15, 150, 150, 53);
                            g.setColor(0, 0, 0);
                            g.drawString("Go to the 'For Used Glasses' ", 90, 151, 17);
                            g.drawString("counter at left corner of ", 90, 163, 17);
                            g.drawString("the bar to drop used ", 90, 176, 17);
                            g.drawString("glasses. ", 90, 189, 17);
                        }
                        if((cursorX == 35 & cursorY == 45) && !handFreeA && (waiterY >= 40 & waiterY <= 56 & cursorY < 60) && waiterX > scrollX - 60 && waiterX < scrollX - 20)
                        {
                            g.setColor(255, 255, 255);
                            g.fillRect(15, 150, 150, 53);
                            g.setColor(0, 0, 0);
                            g.drawString("Press FIRE or 5 to drop the ", 90, 151, 17);
                            g.drawString("used glasses.", 90, 163, 17);
                            g.drawString("The tray disappears on", 90, 176, 17);
                            g.drawString("dropping the used glasses.", 90, 189, 17);
                        }
                        // The demo ends when table 1 is empty and the hands are free: the tips
                        // page replaces the bar and endShown arms FIRE to leave.
                        if(handFreeA && handFreeB && !occupied[0])
                        {
                            g.setColor(0, 0, 0);
                            g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                            g.drawImage(background, -92, 102, 20);
                            dg.drawImage(background, 84, 102, 20, 8192);
                            dg.drawImage(background, -92, -45, 20, 16384);
                            dg.drawImage(background, 84, -45, 20, 180);
                            g.setColor(242, 242, 49);
                            g.drawString("Remember: 1)Always drop the ", game.screenWidth / 2, 25, 17);
                            g.drawString("used glasses or else you cannot ", game.screenWidth / 2, 40, 17);
                            g.drawString("collect another order. 2)You can", game.screenWidth / 2, 55, 17);
                            g.drawString("take multiple orders but can only ", game.screenWidth / 2, 70, 17);
                            g.drawString("deliver one order at a time.3)If a", game.screenWidth / 2, 85, 17);
                            g.drawString("customer faces a delay in any", game.screenWidth / 2, 100, 17);
                            g.drawString("service then the mood changes", game.screenWidth / 2, 115, 17);
                            g.drawString("from Happy-to irritated- to very", game.screenWidth / 2, 130, 17);
                            g.drawString("angry and then they leave.", game.screenWidth / 2, 145, 17);
                            g.drawString("4)Try to keep them in ", game.screenWidth / 2, 160, 17);
                            g.drawString("a happy mood.", game.screenWidth / 2, 175, 17);
                            g.setColor(255, 255, 255);
                            if(frame % 20 > 2)
                                g.drawString("Press Joystick", game.screenWidth / 2, game.screenHeight - 15, 17);
                            if(frame < 60)
                                frame = 60;
                            endShown = true;
                        }
                    }
                    break;

                case 2:
                    g.setColor(222, 118, 145);
                    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                    g.setColor(242, 242, 49);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.drawImage(game.introImage, 0, 0, 20);
                    if(game.dayIndex == 1 && goodDay)
                    {
                        g.drawString("Good show! But Monday", game.screenWidth / 2, 25, 17);
                        g.drawString(" night isn't so hot. ", game.screenWidth / 2, 40, 17);
                        g.drawString("Lets see you in action", game.screenWidth / 2, 55, 17);
                        g.drawString("on wild Wednesday!", game.screenWidth / 2, 70, 17);
                    } else
                    if(game.dayIndex == 2 && goodDay)
                    {
                        g.drawString("I'm impressed! ", game.screenWidth / 2, 25, 17);
                        g.drawString("You do seem to have", game.screenWidth / 2, 40, 17);
                        g.drawString("it in you to be the ", game.screenWidth / 2, 55, 17);
                        g.drawString("Lord of the Drinks.", game.screenWidth / 2, 70, 17);
                        g.drawString("But only time will", game.screenWidth / 2, 85, 17);
                        g.drawString("tell... on Swingin' ", game.screenWidth / 2, 100, 17);
                        g.drawString("Saturday, to be precise!", game.screenWidth / 2, 115, 17);
                    } else
                    if(game.dayIndex == 3 && goodDay)
                    {
                        g.drawString("Cheers! You are truly ", game.screenWidth / 2, 25, 17);
                        g.drawString("the Lord of the Drinks.", game.screenWidth / 2, 40, 17);
                        g.drawString("Bring out the bubbly ", game.screenWidth / 2, 55, 17);
                        g.drawString(" and lets drink to ", game.screenWidth / 2, 70, 17);
                        g.drawString(" to your health! ", game.screenWidth / 2, 85, 17);
                    } else
                    {
                        g.drawString("Here's some advice ", game.screenWidth / 2, 25, 17);
                        g.drawString("for your next job..", game.screenWidth / 2, 40, 17);
                        g.drawString("don't take on something", game.screenWidth / 2, 55, 17);
                        g.drawString("you can't handle.", game.screenWidth / 2, 70, 17);
                    }
                    // The night's cash becomes the score here and again on the score screen.
                    game.score = game.cash;
                    if(frame % 20 > 1)
                        g.drawString("Press Joystick", game.screenWidth / 2, game.screenHeight - 30, 17);
                    break;

                case 3:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                    g.setColor(255, 255, 255);
                    g.drawImage(levelScreen, 0, 0, 20);
                    g.drawImage(game.glassEmptyImage, 14, 133, 20);
                    g.setColor(0, 0, 0);
                    g.drawString("$" + Integer.toString(game.cash) + ".", 120, 177, 20);
                    game.score = game.cash;
                    break;

                // Controls tip shown before Monday; in the demo it announces the legend that
                // follows.
                case 4:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                    g.setColor(242, 242, 49);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawImage(background, -92, 102, 20);
                    dg.drawImage(background, 84, 102, 20, 8192);
                    dg.drawImage(background, -92, -45, 20, 16384);
                    dg.drawImage(background, 84, -45, 20, 180);
                    g.drawString("Tip: The waiter follows the green", game.screenWidth / 2, 25, 17);
                    g.drawString("pointer. Use directional keys to", game.screenWidth / 2, 40, 17);
                    g.drawString("place the green pointer at the", game.screenWidth / 2, 55, 17);
                    g.drawString("desired location, then press 5", game.screenWidth / 2, 70, 17);
                    g.drawString("to make the waiter go there.", game.screenWidth / 2, 85, 17);
                    g.drawString("Press 5 again to perform the ", game.screenWidth / 2, 100, 17);
                    g.drawString("desired task.", game.screenWidth / 2, 115, 17);
                    if(!game.tutorial)
                    {
                        g.drawString("Press RIGHT SOFTKEY", game.screenWidth / 2, 135, 17);
                        g.drawString("to upgrade.", game.screenWidth / 2, 150, 17);
                    }
                    if(game.tutorial)
                    {
                        g.drawString("The next slide will explain", game.screenWidth / 2, 135, 17);
                        g.drawString("the different elements ", game.screenWidth / 2, 150, 17);
                        g.drawString("of the game.", game.screenWidth / 2, 165, 17);
                    }
                    g.setColor(255, 255, 255);
                    if(game.splashTicks > 15 && game.frameCounter % 20 > 1)
                        g.drawString("Press Joystick", game.screenWidth / 2, game.screenHeight - 30, 17);
                    break;

                case 5:
                    // Legend screen; waiterX is parked at 50 before the night starts.
                    waiterX = 50;
                    g.setColor(255, 255, 255);
                    g.drawImage(game.introImage, 0, 0, 20);
                    g.drawImage(smileIcon, 20, 20, 20);
                    g.drawString("Happy", 15, 40, 20);
                    g.drawImage(sadIcon, 70, 20, 20);
                    g.drawString("Irritated", 60, 40, 20);
                    g.drawImage(angerIcon, 130, 20, 20);
                    g.drawString("Angry", 120, 40, 20);
                    g.drawImage(bartender, 30, 60, 20);
                    g.drawImage(washer, 20, 85, 20);
                    g.drawString("Washer", 20, 120, 20);
                    if(frame % 25 >= 0 && frame % 25 <= 5)
                        g.drawImage(barman1, 90, 57, 20);
                    if(frame % 25 > 5 && frame % 25 <= 10)
                        g.drawImage(barman2, 90, 57, 20);
                    if(frame % 25 > 10 && frame % 25 <= 15)
                        g.drawImage(barman3, 90, 57, 20);
                    if(frame % 25 > 15 && frame % 25 <= 25)
                        g.drawImage(barman4, 90, 57, 20);
                    g.drawImage(barCounter, 80, 85, 20);
                    g.drawImage(barCounter, 98, 85, 20);
                    g.drawString("Bartender,", 75, 118, 20);
                    g.drawString("Collect drink", 75, 130, 20);
                    g.drawString("from here", 75, 141, 20);
                    g.drawImage(bartender, 30, 135, 20);
                    g.drawImage(tray, 30, 160, 20);
                    g.drawString("Submit order", 20, 170, 20);
                    g.drawString("  here", 25, 180, 20);
                    g.drawImage(dollarIcon, 110, 160, 20);
                    g.drawString("Bill ready", 100, 180, 20);
                    if(frame % 20 > 14)
                        g.drawString("Press Joystick", game.screenWidth / 2, game.screenHeight - 15, 17);
                    if(frame < 60)
                        frame = 60;
                    break;

                default:
                    break;
                }
                return;
            }
            // Upgrade shop
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            // Shop: prices are drawn grey first and redrawn white when affordable. The thresholds
            // are strict, so exactly $100 is not enough for shoes.
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, game.screenWidth, game.screenHeight);
            g.setColor(255, 255, 255);
            g.drawImage(game.introImage, 0, 0, 20);
            g.drawString("Cash in hand ", game.screenWidth / 2, 20, 17);
            g.drawString(Integer.toString(game.cash) + "$", game.screenWidth / 2, 40, 17);
            g.setColor(158, 149, 149);
            g.drawString("($100)", 104, 77, 20);
            g.drawString("($150)", 104, 93, 20);
            g.drawString("($200)", 70, 120, 20);
            g.setColor(255, 255, 255);
            // Description for the selected item: already bought, what it does, or not enough
            // money.
            if(option == 2)
            {
                if(walkSpeed == 10)
                {
                    g.drawString("You have already", 20, 150, 20);
                    g.drawString("utilised this option.", 20, 165, 20);
                } else
                if(game.cash > 100 && walkSpeed != 10)
                    g.drawString("Increases your speed.", 20, 150, 20);
                else
                    g.drawString("Not enough money.", 20, 150, 20);
            }
            if(option == 3)
            {
                if(tableUpgradeOne && tableUpgradeTwo)
                {
                    g.drawString("You have already", 20, 150, 20);
                    g.drawString("utilised this option.", 20, 165, 20);
                } else
                if(game.cash > 150 && (!tableUpgradeOne || !tableUpgradeTwo))
                {
                    g.drawString("More tables= more", 20, 150, 20);
                    g.drawString("money.", 20, 165, 20);
                } else
                    g.drawString("Not enough money.", 20, 150, 20);
            }
            if(option == 4)
            {
                if(pointerUpgrade)
                {
                    g.drawString("You have already ", 20, 150, 20);
                    g.drawString("utilised this option.", 20, 165, 20);
                } else
                if(game.cash > 200 && !pointerUpgrade)
                {
                    g.drawString("The waiter", 20, 140, 20);
                    g.drawString("automatically follows", 20, 155, 20);
                    g.drawString("the green pointer.", 20, 170, 20);
                } else
                    g.drawString("Not enough money.", 20, 150, 20);
            }
            // The row images swap between buy and grey versions on each paint to match what can be
            // bought now.
            if(game.cash > 100 && walkSpeed != 10)
            {
                upgradeImages[1] = buyImages[0];
                g.setColor(255, 255, 255);
                g.drawString("($100)", 104, 77, 20);
            } else
                upgradeImages[1] = buyGreyImages[0];
            if(game.cash > 150 && (!tableUpgradeOne || !tableUpgradeTwo))
            {
                upgradeImages[2] = buyImages[1];
                g.setColor(255, 255, 255);
                g.drawString("($150)", 104, 93, 20);
            } else
                upgradeImages[2] = buyGreyImages[1];
            // Both the hire image and the waiter image follow the $200 pointer upgrade.
            if(game.cash > 200 && !pointerUpgrade)
            {
                upgradeImages[3] = buyImages[2];
                upgradeImages[4] = buyImages[3];
                g.setColor(255, 255, 255);
                g.drawString("($200)", 70, 120, 20);
            } else
            {
                upgradeImages[3] = buyGreyImages[2];
                upgradeImages[4] = buyGreyImages[3];
            }
            PaintUtil.drawMarkedImages(g, upgradeImages, 20, 60, option, game.markerImage, 15);
        }

        public final void tick()
        {
            // Shop open: the night stands still and only the shop repaints.
            if(game.paused)
            {
                repaint();
                return;
            }
            if(!game.paused)
            {
                if(mode == 1)
                {
                    // Counts only during the night, so the scheduled-arrival remainders below
                    // follow it.
                    tickCounter++;
                    if(tickCounter > 5000)
                        tickCounter = 0;
                    // Saturday police event: between frames 4200 and 4800, a roll from
                    // randomBetween(50, 600) that divides by 7 adds a hit and sets busted; after
                    // 30 hits the raid ends, $300 is taken with a floor of 0 and happy hours
                    // start.
                    if(game.dayIndex == 3 && game.elapsedTicks > 4200 && game.elapsedTicks < 4800 && randomBetween(50, 600) % 7 == 0 && copEvents < 30)
                    {
                        busted = true;
                        copEvents++;
                    }
                    if(copEvents == 30)
                    {
                        busted = false;
                        if(game.cash > 300)
                            game.cash -= 300;
                        else
                            game.cash = 0;
                        rush = true;
                        copEvents++;
                    }
                    // Closing: past dayLength with all six tables empty, the night's target
                    // decides the result and the bar moves to the result screen.
                    if(game.elapsedTicks > game.dayLength && !occupied[0] && !occupied[1] && !occupied[2] && !occupied[3] && !occupied[4] && !occupied[5] && mode == 1)
                    {
                        if(game.dayIndex == 1 && game.cash >= 300)
                            goodDay = true;
                        else
                        if(game.dayIndex == 2 && game.cash >= 400)
                            goodDay = true;
                        else
                        if(game.dayIndex == 3 && game.cash >= 500)
                            goodDay = true;
                        else
                        {
                            goodDay = false;
                            game.playMode = 0;
                        }
                        dayEnded = true;
                        mode = 2;
                    }
                    if(!busted)
                    {
                        // Order preparation: placed orders age one step per tick and, at each
                        // multiple of 50 (3 s at 60 ms), one becomes ready; the loop stops at the
                        // first, so two orders due in the same tick make the later table wait 50
                        // more ticks.
                        for(int i = 0; i < tableCount; i++)
                            if(orderPlaced[i])
                                orderAge[i]++;

                        int i = 0;
                        while(i < tableCount)
                        {
                            if(orderAge[i] % 50 != 0 || !orderPlaced[i])
                            {
                                i++;
                                continue;
                            }
                            orderReady[i] = true;
                            orderPlaced[i] = false;
                            orderTaken[i] = false;
                            orderAge[i] = 0;
                            break;
                        }
                        // With the pointer upgrade the waiter walks every tick; otherwise only
                        // after FIRE set MOVE_NONE.
                        if(pointerUpgrade)
                        {
                            moveWaiter();
                        } else
                            switch(moveMode) {
                            case MOVE_NONE:
                                moveWaiter();
                                break;

                            default:
                                break;
                            }
                        if(checkPending)
                        {
                            updateZones();
                            updateZones();
                        }
                    }
                    // Happy hours end at closing time.
                    if(game.elapsedTicks > game.dayLength)
                        rush = false;
                    if(game.elapsedTicks < game.dayLength && !game.tutorial)
                    {
                        // Scheduled arrivals: an empty bar gets table 1 or 2 by the parity of
                        // tickCounter on 4 of every 10 ticks; Wednesday keeps table 2 filled the
                        // same way; Saturday refills table 1 or 2; happy hours fill tables 1 to 4
                        // every third tick.
                        if(!occupied[0] && !occupied[1] && !occupied[2] && !occupied[3] && !occupied[4] && !occupied[5] && tickCounter % 10 > 5)
                        {
                            occupied[tickCounter % 2] = true;
                            seatTimer[tickCounter % 2] = randomBetween(minWait, maxWait);
                        }
                        if(game.dayIndex == 2 && !occupied[1] && tickCounter % 10 > 5)
                        {
                            occupied[1] = true;
                            seatTimer[1] = randomBetween(minWait, maxWait);
                        }
                        if(game.dayIndex == 3 && !occupied[tickCounter % 2] && tickCounter % 10 > 5)
                        {
                            occupied[tickCounter % 2] = true;
                            seatTimer[tickCounter % 2] = randomBetween(minWait, maxWait);
                        }
                        if(rush && !occupied[tickCounter % 4] && tickCounter % 3 == 0)
                        {
                            occupied[tickCounter % 4] = true;
                            seatTimer[tickCounter % 4] = randomBetween(minWait, maxWait);
                        }
                    }
                    // Keeps the waiter between y 55 and screenHeight - 50.
                    if(waiterY <= 55)
                        waiterY = 55;
                    if(waiterY > game.screenHeight - 50)
                        waiterY = game.screenHeight - 50;
                    // nextInt may be negative, so the roll lies between -(arrivalRange - 1) and
                    // arrivalRange - 1 and only the listed positive values seat anyone: two values
                    // per table, so on Monday (900) each free table has a 2 in 1799 chance per
                    // tick. Tables the waiter is standing at are skipped.
                    if(game.elapsedTicks < game.dayLength)
                        randomChoice = random.nextInt() % game.arrivalRange;
                    if(!game.tutorial && game.elapsedTicks < game.dayLength)
                        switch(randomChoice) {
                        case 30:
                        case 40:
                            if(!occupied[0] && !hovering[0])
                            {
                                occupied[0] = true;
                                seatTimer[0] = randomBetween(minWait, maxWait);
                                deliveryTimer[0] = -1;
                                drinkTimer[0] = -1;
                                payTimer[0] = -1;
                            }
                            break;

                        case 140:
                        case 150:
                            if(!occupied[1] && !hovering[1])
                            {
                                occupied[1] = true;
                                seatTimer[1] = randomBetween(minWait, maxWait);
                            }
                            break;

                        case 240:
                        case 250:
                            if(!occupied[2] && !hovering[2])
                            {
                                occupied[2] = true;
                                seatTimer[2] = randomBetween(minWait, maxWait);
                            }
                            break;

                        case 330:
                        case 340:
                            if(!occupied[3] && !hovering[3])
                            {
                                occupied[3] = true;
                                seatTimer[3] = randomBetween(minWait, maxWait);
                            }
                            break;

                        // Tables 5 and 6 need their upgrades.
                        case 440:
                        case 450:
                            if(tableUpgradeOne && !occupied[4] && !hovering[4])
                            {
                                occupied[4] = true;
                                seatTimer[4] = randomBetween(minWait, maxWait);
                            }
                            break;

                        case 540:
                        case 550:
                            if(tableUpgradeTwo && !occupied[5] && !hovering[5])
                            {
                                occupied[5] = true;
                                seatTimer[5] = randomBetween(minWait, maxWait);
                            }
                            break;

                        default:
                            break;
                        }
                    // While busted the table timers stand still too.
                    if(!busted)
                    {
                        if(occupied[0])
                            updateTable(0);
                        if(occupied[1])
                            updateTable(1);
                        if(occupied[2])
                            updateTable(2);
                        if(occupied[3])
                            updateTable(3);
                        if(occupied[4])
                            updateTable(4);
                        if(occupied[5])
                            updateTable(5);
                    }
                }
                repaint();
                game.frameCounter++;
                if(game.frameCounter > 1000)
                    game.frameCounter = 0;
            }
        }

        // Walks the waiter one step towards the green pointer.
        final void moveWaiter()
        {
            // In the bar row (pointer and waiter both above y 60) the waiter stops between cursorX
            // + 10 and cursorX + 30; on the floor he heads for cursorX - 45. Steps are walkSpeed
            // pixels, so he can overshoot and step back.
            if(cursorY < 60 && waiterY < 60)
            {
                if(waiterX > cursorX + 30 && !atTarget)
                {
                    waiterX -= walkSpeed;
                    faceLeft = true;
                    faceDown = false;
                    faceUp = false;
                    faceRight = false;
                }
                if(waiterX < cursorX + 10 && !atTarget)
                {
                    waiterX += walkSpeed;
                    faceRight = true;
                    faceDown = false;
                    faceUp = false;
                    faceLeft = false;
                }
            } else
            {
                if(waiterX > cursorX - 45 && !atTarget)
                {
                    waiterX -= walkSpeed;
                    faceLeft = true;
                    faceDown = false;
                    faceUp = false;
                    faceRight = false;
                }
                if(waiterX < cursorX - 45 && !atTarget)
                {
                    waiterX += walkSpeed;
                    faceRight = true;
                    faceDown = false;
                    faceUp = false;
                    faceLeft = false;
                }
            }
            // Vertical moves happen only while x is between 20 and 60 pixels left of the pointer,
            // aiming at cursorY - 30.
            if(waiterY > cursorY - 30 && waiterX > cursorX - 60 && waiterX < cursorX - 20)
            {
                waiterY -= walkSpeed;
                faceUp = true;
                faceDown = false;
                faceRight = false;
                faceLeft = false;
            }
            if(waiterY < cursorY - 30 && waiterX > cursorX - 60 && waiterX < cursorX - 20)
            {
                waiterY += walkSpeed;
                faceDown = true;
                faceUp = false;
                faceRight = false;
                faceLeft = false;
            }
            // Arrival band: y strictly between cursorY - 40 and cursorY - 20 and x strictly
            // between cursorX - 60 and cursorX + 30. Example with the pointer at (65, 105):
            // waiterY 66 to 84 and waiterX 6 to 94 count.
            if(waiterY < cursorY - 20 && waiterY > cursorY - 40 && waiterX > cursorX - 60 && waiterX < cursorX + 30)
            {
                atTarget = true;
                faceDown = true;
            } else
            {
                atTarget = false;
            }
            // After arrival the waiter slides right until x reaches cursorX + 10, still inside the
            // band.
            if(atTarget && waiterX < cursorX + 10)
            {
                waiterX += walkSpeed;
                atTarget = true;
            }
        }

        // Works out which table or bar counter the waiter stands at and performs the bar actions.
        final void updateZones()
        {
            // Table zones compare waiterX with fixed offsets from scrollX and waiterY + 30 with
            // rows from scrollY; upper tables use 70 to 130 and lower tables 120 to 190, so
            // between 120 and 130 an upper and a lower zone can both hold. Every zone needs
            // atTarget.
            if(waiterX >= scrollX - 50 && waiterX <= scrollX - 20 && waiterY + 30 >= scrollY + 70 && waiterY + 30 <= scrollY + 130 && atTarget)
                hovering[0] = true;
            else
                hovering[0] = false;
            if(waiterX >= scrollX + 70 && waiterX <= scrollX + 120 && waiterY + 30 >= scrollY + 70 && waiterY + 30 <= scrollY + 130 && atTarget)
                hovering[1] = true;
            else
                hovering[1] = false;
            if(waiterX >= scrollX + 190 && waiterX <= scrollX + 245 && waiterY + 30 >= scrollY + 70 && waiterY + 30 <= scrollY + 130 && atTarget)
                hovering[2] = true;
            else
                hovering[2] = false;
            if(waiterX >= scrollX + 70 && waiterX <= scrollX + 120 && waiterY + 30 >= scrollY + 120 && waiterY + 30 <= scrollY + 190 && atTarget)
                hovering[3] = true;
            else
                hovering[3] = false;
            if(waiterX >= scrollX - 50 && waiterX <= scrollX - 20 && waiterY + 30 >= scrollY + 120 && waiterY + 30 <= scrollY + 190 && atTarget)
                hovering[4] = true;
            else
                hovering[4] = false;
            if(waiterX >= scrollX + 190 && waiterX <= scrollX + 245 && waiterY + 30 >= scrollY + 120 && waiterY + 30 <= scrollY + 190 && atTarget)
                hovering[5] = true;
            else
                hovering[5] = false;
            // Bar counters: the clamp in tick keeps waiterY at 55 or more, so this row test passes
            // only at 55 or 56 and only while the pointer is on the bar row.
            if(waiterY >= 40 & waiterY <= 56 & cursorY < 60)
            {
                // Left counter: drops used glasses by freeing both hands, but not while carrying a
                // drink order.
                if(waiterX >= scrollX - 60 && waiterX <= scrollX - 20 && heldTable == -1)
                {
                    handFreeA = true;
                    handFreeB = true;
                    heldTable = -1;
                }
                if(waiterX <= scrollX + 95 && waiterX >= scrollX + 70)
                {
                    // Centre counter: picks up the lowest-numbered ready order; after the first
                    // pick the hands are full, so one order per visit.
                    for(int i = 0; i < tableCount; i++)
                        if(orderReady[i] && (handFreeA || handFreeB))
                        {
                            heldTable = i;
                            orderReady[i] = false;
                            handFreeA = false;
                            handFreeB = false;
                        }

                }
                // Right counter: every taken order is placed at once.
                if(waiterX <= scrollX + 210 && waiterX >= scrollX + 180)
                {
                    for(int i = 0; i < tableCount; i++)
                        if(orderTaken[i])
                        {
                            orderPlaced[i] = true;
                            orderTaken[i] = false;
                        }

                }
                faceUp = true;
                faceDown = false;
                faceRight = false;
                faceLeft = false;
            }
            // One FIRE press gives one check.
            checkPending = false;
        }

        // Advances the timers of one table and handles serving it.
        final void updateTable(int table)
        {
            // Seat countdown; reaching 0 means the party left without ordering, which costs $100
            // with a floor of 0.
            seatTimer[table]--;
            if(seatTimer[table] == 0)
            {
                occupied[table] = false;
                orderTaken[table] = false;
                seatTimer[table] = -1;
                if(game.cash > 100)
                    game.cash -= 100;
                else
                    game.cash = 0;
                penaltyShown = true;
                deduction = 100;
                hovering[table] = false;
            }
            // Taking the order needs the waiter arrived at the table and no drinks on the tray.
            // The tip follows the remaining seat time: 250 or more gives 20, 125 to 249 gives 10,
            // 1 to 124 gives 5. The delivery countdown then starts.
            if(seatTimer[table] > 0 && hovering[table] && !orderTaken[table] && heldTable == -1)
            {
                if(seatTimer[table] >= 250)
                {
                    game.cash += 20;
                    tipAmount = 20;
                }
                if(seatTimer[table] < 250 && seatTimer[table] >= 125)
                {
                    game.cash += 10;
                    tipAmount = 10;
                }
                if(seatTimer[table] < 125 && seatTimer[table] > 0)
                {
                    game.cash += 5;
                    tipAmount = 5;
                }
                deliveryTimer[table] = randomBetween(minWait, maxWait);
                // Demo: table 1 gets 5000 ticks for delivery.
                if(game.tutorial)
                    deliveryTimer[0] = 5000;
                seatTimer[table] = -1;
                orderTaken[table] = true;
            }
            // Delivery countdown; at 0 the party leaves, the tray is freed if it held their
            // drinks, and the $100 penalty applies.
            deliveryTimer[table]--;
            if(deliveryTimer[table] == 0)
            {
                occupied[table] = false;
                orderTaken[table] = false;
                if(heldTable == table)
                {
                    handFreeA = true;
                    handFreeB = true;
                }
                delivered[table] = false;
                orderReady[table] = false;
                orderPlaced[table] = false;
                deliveryTimer[table] = -1;
                if(game.cash > 100)
                    game.cash -= 100;
                else
                    game.cash = 0;
                penaltyShown = true;
                deduction = 100;
                if(heldTable == table)
                    heldTable = -1;
                hovering[table] = false;
            }
            // Serving needs the waiter at the table holding this table's tray. The tip uses the
            // same bands on the remaining delivery time, the drink timer starts, and the hands are
            // free again.
            if(deliveryTimer[table] > 0 && hovering[table] && (!handFreeA | !handFreeB) && heldTable == table)
            {
                if(deliveryTimer[table] >= 250)
                {
                    game.cash += 20;
                    tipAmount = 20;
                }
                if(deliveryTimer[table] < 250 && deliveryTimer[table] >= 125)
                {
                    game.cash += 10;
                    tipAmount = 10;
                }
                if(deliveryTimer[table] < 125 && deliveryTimer[table] > 0)
                {
                    game.cash += 5;
                    tipAmount = 5;
                }
                // Drink time from randomBetween on half the wait bounds: with minWait 350 and
                // Monday's maxWait 650 the call is (175, 325), which yields 225 to 375.
                if(game.dayIndex == 1)
                    drinkTimer[table] = randomBetween(minWait / 2, maxWait / 2);
                if(game.dayIndex == 2)
                    drinkTimer[table] = randomBetween(minWait / 2, maxWait / 2 + 25);
                if(game.dayIndex == 3)
                    drinkTimer[table] = randomBetween(minWait / 2, maxWait / 2 + 50);
                if(game.tutorial)
                    drinkTimer[0] = 150;
                delivered[table] = true;
                deliveryTimer[table] = -1;
                handFreeA = true;
                handFreeB = true;
                heldTable = -1;
                hovering[table] = false;
            }
            drinkTimer[table]--;
            // When the drinks are finished the pay countdown starts and the dollar sign shows.
            if(drinkTimer[table] == 0)
            {
                payTimer[table] = randomBetween(minWait, maxWait);
                readyToPay[table] = true;
            }
            payTimer[table]--;
            // Pay countdown at 0: the party leaves unpaid with the $100 penalty and the table is
            // cleared; in the demo deliveryTimer is left as it is.
            if(payTimer[table] == 0)
            {
                if(game.cash > 100)
                    game.cash -= 100;
                else
                    game.cash = 0;
                penaltyShown = true;
                deduction = 100;
                occupied[table] = false;
                payTimer[table] = -1;
                seatTimer[table] = -1;
                drinkTimer[table] = 0;
                if(!game.tutorial)
                    deliveryTimer[table] = -1;
                orderTaken[table] = false;
                delivered[table] = false;
                orderPlaced[table] = false;
                orderReady[table] = false;
                readyToPay[table] = false;
                hovering[table] = false;
            }
            // Taking the bill needs empty hands and at least one of the six orderTaken flags
            // false. The tip follows the remaining pay time, and the waiter then holds used
            // glasses for the left counter.
            if(payTimer[table] > 0 && hovering[table] && heldTable == -1 && (!orderTaken[0] || !orderTaken[1] || !orderTaken[2] || !orderTaken[3] || !orderTaken[4] || !orderTaken[5]))
            {
                if(payTimer[table] >= 250)
                {
                    game.cash += 20;
                    tipAmount = 20;
                }
                if(payTimer[table] < 250 && payTimer[table] >= 125)
                {
                    game.cash += 10;
                    tipAmount = 10;
                }
                if(payTimer[table] < 125 && payTimer[table] > 0)
                {
                    game.cash += 5;
                    tipAmount = 5;
                }
                handFreeA = false;
                handFreeB = false;
                occupied[table] = false;
                payTimer[table] = -1;
                seatTimer[table] = -1;
                drinkTimer[table] = 0;
                if(!game.tutorial)
                    deliveryTimer[table] = -1;
                orderTaken[table] = false;
                delivered[table] = false;
                orderPlaced[table] = false;
                orderReady[table] = false;
                readyToPay[table] = false;
                hovering[table] = false;
            }
        }

        /**
         * Resets everything for a night: clock to 8:00, cash to 0, upgrades removed, tables empty
         * with every timer at -1, waiter at y 60. Per night: Monday arrival range 900, 3600
         * frames, maximum wait 650; Wednesday 700, 4200, 550; Saturday 600, 5400, 450. With
         * randomBetween this gives seat times of 450 to 750 on Monday, 416 to 616 on Wednesday and
         * 383 to 483 on Saturday.
         */
        public final void setupDay()
        {
            game.elapsedTicks = 0;
            walkSpeed = 6;
            game.hour = 8;
            game.minute = 0;
            game.cash = 0;
            game.splashTicks = 0;
            waiterY = 60;
            if(game.dayIndex == 1)
            {
                game.arrivalRange = 900;
                game.dayLength = 3600;
                maxWait = 650;
            }
            if(game.dayIndex == 2)
            {
                game.arrivalRange = 700;
                game.dayLength = 4200;
                maxWait = 550;
            }
            if(game.dayIndex == 3)
            {
                game.arrivalRange = 600;
                game.dayLength = 5400;
                maxWait = 450;
            }
            minWait = 350;
            rush = false;
            endShown = false;
            busted = false;
            copEvents = 0;
            tipAmount = 0;
            penaltyShown = false;
            handFreeA = handFreeB = true;
            heldTable = -1;
            pointerUpgrade = tableUpgradeTwo = tableUpgradeOne = false;
            occupied[5] = occupied[4] = occupied[3] = occupied[2] = occupied[1] = occupied[0] = false;
            seatTimer[5] = seatTimer[4] = seatTimer[3] = seatTimer[2] = seatTimer[1] = seatTimer[0] = -1;
            deliveryTimer[5] = deliveryTimer[4] = deliveryTimer[3] = deliveryTimer[2] = deliveryTimer[1] = deliveryTimer[0] = -1;
            drinkTimer[5] = drinkTimer[4] = drinkTimer[3] = drinkTimer[2] = drinkTimer[1] = drinkTimer[0] = -1;
            payTimer[5] = payTimer[4] = payTimer[3] = payTimer[2] = payTimer[1] = payTimer[0] = -1;
            for(int i = 0; i < 6; i++)
            {
                occupied[i] = false;
                orderTaken[i] = false;
                orderReady[i] = false;
                orderPlaced[i] = false;
            }

            // Demo: one party at table 1 with 8000 ticks to order and the pointer at its table.
            if(game.tutorial)
            {
                occupied[0] = true;
                seatTimer[0] = 8000;
                drinkTimer[0] = 0;
                cursorX = 65;
                cursorY = 105;
            }
            // The first tick of the night then runs updateZones once.
            checkPending = true;
        }

        public final void keyPressed(int keyCode)
        {
            if(!game.paused)
            {
                switch(getGameAction(keyCode)) {
                // UP moves the pointer one row: 165 to 105 to 45; at 45 it stays.
                case UP:
                    faceUp = true;
                    faceDown = false;
                    faceLeft = false;
                    faceRight = false;
                    if(cursorY >= 50)
                        cursorY -= 60;
                    moveMode = MOVE_UP;
                    return;

                case LEFT:
                    moveMode = MOVE_LEFT;
                    faceLeft = true;
                    faceUp = false;
                    faceDown = false;
                    faceRight = false;
                    // LEFT scrolls the view half a screen unless it is at its limit, shifting the
                    // waiter with it, and moves the pointer one column left: 95 to 65 to 35.
                    if(scrollX < game.screenWidth / 2)
                    {
                        scrollX += game.screenWidth / 2;
                        waiterX += game.screenWidth / 2;
                    }
                    if(cursorX >= 65)
                    {
                        cursorX -= 30;
                        return;
                    }
                    break;

                case RIGHT:
                    moveMode = MOVE_RIGHT;
                    faceRight = true;
                    faceUp = false;
                    faceDown = false;
                    faceLeft = false;
                    // RIGHT mirrors LEFT: view half a screen the other way, pointer 35 to 65 to
                    // 95.
                    if(scrollX > -game.screenWidth / 2)
                    {
                        scrollX -= game.screenWidth / 2;
                        waiterX -= game.screenWidth / 2;
                    }
                    if(cursorX <= 65)
                    {
                        cursorX += 30;
                        return;
                    }
                    break;

                case DOWN:
                    faceDown = true;
                    faceUp = false;
                    faceLeft = false;
                    faceRight = false;
                    // DOWN covers rows 45, 105 and 165 outside the demo; the demo stops at 105,
                    // where its single table is.
                    if(!game.tutorial)
                    {
                        if(cursorY <= 120)
                            cursorY += 60;
                    } else
                    if(cursorY <= 60)
                        cursorY += 60;
                    moveMode = MOVE_DOWN;
                    return;

                case FIRE:
                    // FIRE asks for a zone check during the night and sets MOVE_NONE so the waiter
                    // walks to the pointer.
                    if(!checkPending && mode == 1)
                    {
                        checkPending = true;
                    }
                    moveMode = MOVE_NONE;
                    // End of demo: back to the play-or-demo choice with runEnded 1.
                    if(game.tutorial && endShown)
                    {
                        endShown = false;
                        mode = 0;
                        game.tutorial = false;
                        game.menuIndex = 1;
                        game.state = 52;
                        game.playMode = 0;
                        game.runEnded = 1;
                        game.display.setCurrent(game.menuCanvas);
                    }
                    if(mode != 1)
                    {
                        switch(mode) {
                        case 0:
                            // Intro: before Monday the controls tip and the legend come first;
                            // Wednesday and Saturday start the night directly.
                            if(game.splashTicks >= 20)
                            {
                                mode = 4;
                                if(game.dayIndex != 2 && game.dayIndex != 3)
                                    break;
                                mode = 1;
                                setupDay();
                            }
                            break;

                        // Result text leads to the score screen.
                        case 2:
                            mode = 3;
                            break;

                        // Score screen: setupDay resets the bar. A failed night or the end of
                        // Saturday calls gameOver, which switches to the menu canvas; dayIndex is
                        // incremented afterwards in every case, and the night choice sets it again
                        // before the next run. After Saturday it goes to 0 and then 1.
                        case 3:
                            pointerUpgrade = false;
                            game.splashTicks = 0;
                            setupDay();
                            if(!goodDay)
                            {
                                game.state = 11;
                                game.gameOver();
                            }
                            if(game.dayIndex == 3)
                            {
                                game.dayIndex = 0;
                                game.tutorial = false;
                                game.state = 11;
                                game.gameOver();
                            }
                            mode = 0;
                            game.dayIndex++;
                            break;

                        case 4:
                            mode = 5;
                            break;

                        // Legend done: the night begins.
                        case 5:
                            mode = 1;
                            game.splashTicks = 0;
                            setupDay();
                            break;

                        default:
                            break;
                        }
                        return;
                    }
                    break;

                default:
                    // The left soft key during the night shows the pause menu while playMode is 1
                    // (set by every bar paint), else the main menu; the timer then ticks the menu
                    // canvas, so the bar stands still.
                    if(keyCode == -6 && mode == 1)
                    {
                        game.waitCounter = 0;
                        if(game.playMode == 1)
                            game.state = 9;
                        else
                            game.state = 2;
                        game.menuIndex = 1;
                        game.display.setCurrent(game.menuCanvas);
                    }
                    if(keyCode == -7 && !game.tutorial)
                    {
                        // The right soft key opens or closes the shop while the night is open,
                        // except in the demo.
                        if((game.elapsedTicks < game.dayLength || !dayEnded) && mode == 1)
                            game.paused = !game.paused;
                        repaint();
                    }
                    if(keyCode == KEY_NUM0)
                        return;
                    break;
                }
            } else
            {
                // Shop keys: UP and DOWN cycle option 1 to 4 with wrap.
                switch(getGameAction(keyCode)) {
                case UP:
                    option--;
                    if(option < 1)
                    {
                        option = 4;
                        return;
                    }
                    break;

                case DOWN:
                    option++;
                    if(option > 4)
                    {
                        option = 1;
                        return;
                    }
                    break;

                // FIRE buys the selected upgrade if cash is strictly above its price and it is not
                // yet owned, then closes the shop; item 1 only closes it.
                case FIRE:
                    switch(option) {
                    case 1:
                        game.paused = false;
                        return;

                    case 2:
                        if(game.cash > 100 && walkSpeed != 10)
                        {
                            walkSpeed = 10;
                            game.cash -= 100;
                        }
                        game.paused = false;
                        return;

                    case 3:
                        if(game.cash > 150 && (!tableUpgradeOne || !tableUpgradeTwo))
                        {
                            // The first table purchase sets One; a second sets Two as well.
                            if(tableUpgradeOne)
                                tableUpgradeTwo = true;
                            tableUpgradeOne = true;
                            game.cash -= 150;
                        }
                        game.paused = false;
                        return;

                    case 4:
                        if(game.cash > 200 && !pointerUpgrade)
                        {
                            pointerUpgrade = true;
                            game.cash -= 200;
                        }
                        game.paused = false;
                        break;

                    default:
                        break;
                    }
                    break;

                default:
                    break;
                }
            }
        }

        public final int randomBetween(int min, int max)
        {
            // The result is min + |num|, where num is the remainder of a random int by range + 1
            // (0 to range) plus range / 3. Example (350, 650): range 300 gives 0 to 300 plus 100,
            // so 100 to 400, never 650 or more here, and the result is 450 to 750.
            int range = max - min;
            // Equal bounds return max without drawing a number.
            if(range == 0)
                return max;
            int num = Math.abs(random.nextInt() % (range + 1)) + range / 3;
            // num is at most range + range / 3, so the reduction applies only when that reaches
            // max; num of 0 or less needs a range below 3.
            if(num <= 0)
                num += range / 2;
            else
            if(num >= max)
                num -= range / 2;
            return min + Math.abs(num);
        }

        public final void keyReleased(int keyCode)
        {
            getGameAction(keyCode);
        }
    }

    /**
     * Online top-ten list. The timer calls tick in state 16: the first call shows a wait message,
     * the tenth fetches and parses the list, and Back returns to the main menu.
     */
    final class HighScoreForm extends Form
        implements CommandListener
    {

        /**
         * 11 rows of name and score text filled by parseScores; the first 10 are shown.
         */
        private String scoreRows[][];
        private String rawData;
        private Command backCommand;
        private Alert errorAlert;
        /**
         * Tick counter: 0 idle, set to 1 by MenuCanvas to start, reset to 0 once the list is
         * shown.
         */
        int pollCounter;

        private final TheLordOfTheDrinks_N60 game;

        HighScoreForm()
        {
            super("Hall of fame");
            game = TheLordOfTheDrinks_N60.this;
            backCommand = new Command("Back", Command.BACK, 1);
            errorAlert = new Alert("Connection Error");
            errorAlert.setString("Couldn't retrieve data from the server.");
            errorAlert.setType(AlertType.ERROR);
            // The alert shows for 3000 ms before the menu canvas returns.
            errorAlert.setTimeout(3000);
            setCommandListener(this);
        }

        public final void tick()
        {
            // The fetch runs on the Timer thread and blocks it for the whole HTTP exchange, so no
            // screen ticks meanwhile. After a failure the counter keeps rising past 10, and since
            // only 10 triggers a fetch no second request starts.
            if(pollCounter == 10)
                fetchScores();
            if(pollCounter == 1)
                append("Please wait while retrieving online scores...");
            if(pollCounter > 0)
                pollCounter++;
        }

        public final void fetchScores()
        {
            try
            {
                scoreRows = new String[11][2];
                rawData = "";
                // The base URL comes from the Score-Server-URL application property.
                String requestUrl = game.getAppProperty("Score-Server-URL") + "/wapsite/ShowScore.asp?game=TheLordOfTheDrinks&series=60&top=10";
                HttpConnection conn = (HttpConnection)Connector.open(requestUrl);
                DataInputStream responseStream = conn.openDataInputStream();
                conn.getType();
                // getLength is -1 when the server sends no length; the stream is then read byte by
                // byte to its end.
                int contentLength = (int)conn.getLength();
                conn.getResponseCode();
                if(contentLength > 0)
                {
                    byte responseBytes[] = new byte[contentLength];
                    responseStream.readFully(responseBytes);
                    // Each byte is widened to a char with no character decoding, so only ASCII
                    // text arrives unchanged.
                    for(int idx = 0; idx < responseBytes.length; idx++)
                        rawData = rawData + (char)responseBytes[idx];

                } else
                {
                    int ch;
                    while((ch = responseStream.read()) != -1)
                        rawData = rawData + (char)ch;
                }
                responseStream.close();
                conn.close();
                parseScores();
            }
            catch(Exception ex)
            {
                // On any failure: back to the main menu behind the error alert, and the form's
                // items are removed.
                game.state = 2;
                game.display.setCurrent(errorAlert, game.menuCanvas);
                while(size() > 0)
                    delete(size() - 1);
                ex.printStackTrace();
            }
        }

        // Rows are name~~score~~name~~score...
        private void parseScores()
        {
            try
            {
                // Removes the wait message added on tick 1.
                delete(0);
                int row = 0;
                int col = 0;
                scoreRows[0][0] = "";
                // Example: "Ann~~120~~Bob~~95" fills row 0 with Ann and 120 and row 1 with Bob and
                // 95; each "~~" moves from name to score or from score to the next row, and both
                // characters are skipped.
                for(int charIdx = 0; charIdx < rawData.length(); charIdx++)
                    if(rawData.charAt(charIdx) == '~' && rawData.charAt(charIdx + 1) == '~')
                    {
                        if(col == 1)
                        {
                            row++;
                            col = 0;
                        } else
                        {
                            col++;
                        }
                        scoreRows[row][col] = "";
                        charIdx++;
                    } else
                    {
                        // Builds the current cell character by character; rows beyond the text
                        // stay null.
                        scoreRows[row][col] += rawData.charAt(charIdx);
                    }

                try
                {
                    while(size() > 0)
                        delete(size() - 1);
                    append("Top 10 scores\n");
                    // Shows a row when it has a name or a score other than the text "null"; rows
                    // never reached are skipped by the null check.
                    for(int r = 0; r < 10; r++)
                        if(scoreRows[r][0] != null && (scoreRows[r][0].length() != 0 || !"null".equals(scoreRows[r][1])))
                            append("" + (r + 1) + ". " + scoreRows[r][0] + " - " + scoreRows[r][1] + "\n");

                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                addCommand(backCommand);
                // Stops later ticks from doing anything.
                pollCounter = 0;
            }
            catch(Exception ex) { }
        }

        /**
         * Back: the left soft key that opened this form also set actionPending, so it is cleared
         * here before the menu takes over; the items and the command are removed.
         */
        public final void commandAction(Command c, Displayable s)
        {
            if(c == backCommand)
            {
                game.state = 2;
                game.actionPending = 0;
                game.display.setCurrent(game.menuCanvas);
                while(size() > 0)
                    delete(size() - 1);
                removeCommand(backCommand);
            }
        }
    }

    /**
     * Name entry after a qualifying score; the TextField takes at most 7 characters.
     */
    final class NameEntryForm extends Form
        implements CommandListener
    {

        private Command cancelCommand;
        private Command okCommand;

        private final TheLordOfTheDrinks_N60 game;

        NameEntryForm()
        {
            super("Enter Your Name");
            game = TheLordOfTheDrinks_N60.this;
            okCommand = new Command("OK", Command.SCREEN, 1);
            cancelCommand = new Command("Cancel", Command.CANCEL, 1);
            // Replaces the shared nameField; commandAction reads the name from this field.
            game.nameField = new TextField("Your name:", "", 7, TextField.ANY);
            addCommand(okCommand);
            addCommand(cancelCommand);
            append(game.nameField);
            setCommandListener(this);
        }

        public final void commandAction(Command c, Displayable displayable)
        {
            if(c == okCommand)
            {
                // An empty name does nothing and the form stays.
                if(game.nameField.getString().length() != 0)
                {
                    System.out.println("Score:" + game.score);
                    game.playerName = game.nameField.getString();
                    // The score table's separators would split a name when the table is read back.
                    String separators = "@/*~^()!#%&";
                    for(int i = 0; i < separators.length(); i++)
                        game.playerName = game.playerName.replace(separators.charAt(i), '_');
                    // The new score takes slot 5 and the sort moves it into rank; the lowest of
                    // the six ends in slot 5, outside the five shown. Example: 90, 70, 50, 30, 10
                    // with a new 60 become 90, 70, 60, 50, 30 shown, with 10 in slot 5.
                    game.playerScores[5] = game.score;
                    game.playerNames[5] = game.playerName;
                    game.sortScores();
                    // Rebuilds the text in the separator order parseScores expects, so the next
                    // start reads back the same table.
                    game.settingsData = game.playerNames[0] + "@" + game.playerScores[0] + "/" + game.playerNames[1] + "*" + game.playerScores[1] + "~" + game.playerNames[2] + "^" + game.playerScores[2] + "(" + game.playerNames[3] + ")" + game.playerScores[3] + "!" + game.playerNames[4] + "#" + game.playerScores[4] + "%" + game.playerNames[5] + "&" + game.playerScores[5];
                    SettingsStore.saveText(game.settingsData);
                    game.waitCounter = 0;
                    game.actionPending = 0;
                    game.runEnded = 1;
                    // Yes on the submit prompt leads on to SubmitScoreForm with the cleaned name;
                    // otherwise back to the main menu.
                    if(game.highScoreQualified)
                    {
                        game.state = 15;
                        game.submitForm = new SubmitScoreForm();
                        game.submitForm.prepareSubmit(game.score, game.playerName);
                        game.display.setCurrent(game.submitForm);
                        return;
                    }
                    game.state = 2;
                    game.display.setCurrent(game.menuCanvas);
                }
            } else
            if(c == cancelCommand)
            {
                // Cancel leaves without saving.
                game.state = 2;
                game.display.setCurrent(game.menuCanvas);
            }
        }
    }

    /**
     * Sends one score online on its own thread: prepareSubmit fills the form and adds OK, OK or
     * Try Again starts run, and success or Cancel returns to the main menu.
     */
    final class SubmitScoreForm extends Form
        implements CommandListener, Runnable
    {

        private Command cancelCommand;
        private Command okCommand;
        private Command retryCommand;
        private String pendingName;
        private int pendingScore;
        /**
         * Guard against double starts: a thread starts only when a press raises it to exactly 1,
         * and a failure resets it to 0 to allow a retry.
         */
        private int attemptCount;
        HttpConnection connection;

        private final TheLordOfTheDrinks_N60 game;

        SubmitScoreForm()
        {
            super("Submit Points");
            game = TheLordOfTheDrinks_N60.this;
            okCommand = new Command("OK", Command.SCREEN, 1);
            retryCommand = new Command("Try Again", Command.SCREEN, 1);
            cancelCommand = new Command("Cancel", Command.CANCEL, 1);
            // Only Cancel is offered until prepareSubmit adds OK.
            addCommand(cancelCommand);
            setCommandListener(this);
        }

        public final void run()
        {
            try
            {
                // Spaces become underscores before encoding; only the response code is checked,
                // and anything other than 200 takes the failure path.
                connection = (HttpConnection)Connector.open(game.getAppProperty("Score-Server-URL") + "/wapsite/SubmitScore.asp?game=TheLordOfTheDrinks&name=" + encodeQuery(pendingName.replace(' ', '_')) + "&score=" + pendingScore + "&series=60");
                int responseCode = connection.getResponseCode();
                connection.close();
                if(responseCode != HttpConnection.HTTP_OK)
                    throw new IOException("HTTP " + responseCode);
                // Success: clear the form and its commands and return to the main menu.
                while(size() > 0)
                    delete(size() - 1);
                removeCommand(okCommand);
                removeCommand(retryCommand);
                game.submitThread = null;
                connection = null;
                game.state = 2;
                game.display.setCurrent(game.menuCanvas);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                // Failure: OK is swapped for Try Again and the items are replaced by the failure
                // message.
                removeCommand(okCommand);
                addCommand(retryCommand);
                while(size() >= 1)
                    delete(size() - 1);
                attemptCount = 0;
                append("Connection Failed\n");
            }
        }

        // Percent-encodes ASCII characters that would change the meaning of the query string.
        private String encodeQuery(String value)
        {
            StringBuffer out = new StringBuffer();
            for(int idx = 0; idx < value.length(); idx++)
            {
                char ch = value.charAt(idx);
                // Letters, digits, '_', '-' and '.' pass; other ASCII characters become '%' and
                // two hex digits of their code, so "a&b" becomes "a%26b". Characters from 128 up
                // pass unchanged.
                if(ch < 128 && !(ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch >= '0' && ch <= '9' || ch == '_' || ch == '-' || ch == '.'))
                    out.append('%').append("0123456789ABCDEF".charAt(ch >> 4)).append("0123456789ABCDEF".charAt(ch & 0xF));
                else
                    out.append(ch);
            }
            return out.toString();
        }

        public final void commandAction(Command c, Displayable s)
        {
            // Cancel resets everything, including the attempt count.
            if(c == cancelCommand)
            {
                while(size() > 0)
                    delete(size() - 1);
                removeCommand(okCommand);
                removeCommand(retryCommand);
                game.submitThread = null;
                connection = null;
                game.state = 2;
                game.display.setCurrent(game.menuCanvas);
                attemptCount = 0;
                return;
            }
            if(c == okCommand)
            {
                attemptCount++;
                if(attemptCount == 1)
                    append("Submiting your score please wait...");
            } else
            if(c == retryCommand)
            {
                attemptCount++;
                if(attemptCount == 1)
                {
                    // Try Again keeps the first item and replaces the rest with the wait message.
                    while(size() > 1)
                        delete(size() - 1);
                    append("Submiting your score please wait...");
                }
            }
            // Only the press that makes attemptCount 1 starts a thread.
            if(attemptCount == 1)
            {
                game.submitThread = new Thread(this);
                game.submitThread.start();
            }
        }

        /**
         * Must be called before OK is pressed, since run reads pendingName and pendingScore.
         */
        public final void prepareSubmit(int score, String name)
        {
            pendingScore = score;
            attemptCount = 0;
            pendingName = new String(name);
            append("Name " + name + "\nScore " + score + "\n");
            addCommand(okCommand);
        }
    }
}
