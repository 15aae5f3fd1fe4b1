import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator headless, from the class path with an in-memory RecordStore,
 * and presses its keys through the emulator's display.
 */
final class Phone {
    /**
     * ZERO is the character code of '0'; the negative codes are the emulator's game keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, ZERO = 48;

    final TheLordOfTheDrinks_N60 game;

    private Phone(TheLordOfTheDrinks_N60 game) {
        this.game = game;
    }

    /** Starts the MIDlet, with the given JAD's attributes when jad is not null. */
    static Phone start(String jad) {
        // The system class loader finds the MIDlet on the test class path; "memory" keeps record
        // stores off disk.
        final String[] args = jad == null
                ? new String[] {"--usesystemclassloader", "--rms", "memory", "TheLordOfTheDrinks_N60"}
                : new String[] {"--usesystemclassloader", "--rms", "memory", "--propertiesjad", jad, "TheLordOfTheDrinks_N60"};
        // Headless.main does not return while the emulator runs, so it gets its own thread; as a
        // daemon it cannot keep the JVM alive.
        Thread host = new Thread(() -> Headless.main(args));
        host.setDaemon(true);
        host.start();
        // The emulator creates the MIDlet on its own thread, so the test waits for it.
        waitFor("the MIDlet to start", () -> MIDletBridge.getCurrentMIDlet() instanceof TheLordOfTheDrinks_N60);
        return new Phone((TheLordOfTheDrinks_N60) MIDletBridge.getCurrentMIDlet());
    }

    /** Starts the MIDlet with a JAD that points the game at a score server on this machine. */
    static Phone startWithScoreServer(int port) throws IOException {
        File jad = File.createTempFile("scores", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        // The game takes the score server's base URL from this JAD attribute.
        out.write("Score-Server-URL: http://127.0.0.1:" + port + "\n");
        out.close();
        return start(jad.getPath());
    }

    /** Starts the MIDlet and goes through loading and the intro to the main menu. */
    static Phone atMenu() {
        return start(null).toMenu();
    }

    Phone toMenu() {
        // Fire is pressed only once the intro has reached its fifth stage.
        waitFor("the intro", () -> game.state == 1 && game.subStage == 5);
        pressUntil(FIRE, () -> game.state == 2);
        return this;
    }

    /** Goes from the main menu through the play choice and the night intro into the bar. */
    TheLordOfTheDrinks_N60.PlayCanvas play(int night) {
        open(1);
        pressUntil(FIRE, () -> game.state == 50);
        // Night choices are 1-based; DOWN steps until the wanted one is selected.
        while (game.menuIndex != night)
            press(DOWN);
        pressUntil(FIRE, () -> game.state == 10);
        TheLordOfTheDrinks_N60.PlayCanvas bar = game.playCanvas;
        pressUntil(FIRE, () -> bar.mode == 1);
        return bar;
    }

    /** The strings that the current canvas draws, one a line, read by painting it once more. */
    String screenText() {
        StringBuffer text = new StringBuffer();
        // Only the play canvas is painted when current; any other screen, a form included, reports
        // the menu canvas's text.
        if (game.display.getCurrent() == game.playCanvas)
            game.playCanvas.paint(recorder(text));
        else
            game.menuCanvas.paint(recorder(text));
        return text.toString();
    }

    /** A Graphics that keeps the strings drawn on it and draws nothing. */
    static Graphics recorder(final StringBuffer text) {
        // Only these calls are overridden, so the paint methods under test must use no others for
        // the text to be recorded.
        return new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                text.append(s).append('\n');
            }

            public void setColor(int rgb) {}
            public void setFont(Font font) {}
            public void setClip(int x, int y, int w, int h) {}
            public void fillRect(int x, int y, int w, int h) {}
            public void drawRect(int x, int y, int w, int h) {}
            public void fillArc(int x, int y, int w, int h, int start, int arc) {}
            public void drawImage(Image img, int x, int y, int anchor) {}
            public void drawRegion(Image img, int sx, int sy, int w, int h, int t, int x, int y, int anchor) {}
        };
    }

    void press(int keyCode) {
        // Each press goes through the emulator's display as a press and a release, as a real key
        // would.
        DisplayAccess display = MIDletBridge.getMIDletAccess(game).getDisplayAccess();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        // The 80 ms give the game's threads time to act before the next step reads its fields.
        pause(80);
    }

    /** Chooses the form's command that the game keeps in the named field, as a player would. */
    void command(Displayable form, String field) throws Exception {
        // getDeclaredField looks only in the form's own class, so the command must be declared
        // there, not in a superclass.
        Field command = form.getClass().getDeclaredField(field);
        command.setAccessible(true);
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().commandAction((Command) command.get(form), form);
        pause(80);
    }

    /** Presses the key, again every 300 ms as a player would, until the condition holds. */
    void pressUntil(int keyCode, BooleanSupplier condition) {
        // After 30 s the test fails and reports the state reached, instead of pressing forever.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("key " + keyCode + " never brought the expected state; state " + game.state);
            press(keyCode);
            // With the 80 ms inside press, presses come about every 300 ms.
            pause(220);
        }
    }

    /** Opens main menu item (1-based) from the main menu. */
    void open(int item) {
        while (game.menuIndex != item)
            press(DOWN);
        // Fire until the state leaves the main menu (state 2); the screen reached depends on the
        // item.
        pressUntil(FIRE, () -> game.state != 2);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Waits up to 60 s, polling every 20 ms.
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out waiting for " + what);
            pause(20);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of cutting a wait short without notice.
            throw new AssertionError(e);
        }
    }
}
