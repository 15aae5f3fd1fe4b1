/*
 * Runs one game against a local ScoreServer and loses Monday four times with set cash to reach the
 * submit prompt (state 14). The right soft key asks for a name only when the score makes the
 * table. The left one asks for a name, stores the score and shows a form whose OK sends it. Each
 * run checks the stored table text and what the server received. The last run sends to a stopped
 * server and reaches state 15, where Try Again resubmits once a server is back on the same port.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/**
 * After game over the score is saved under a name and, on Yes, sent to the server;
 * a failed submission offers Try Again.
 */
public class SubmitScoreTest {
    /**
     * Shared with loseANight so the helper plays each night on the same running game.
     */
    Phone phone;
    TheLordOfTheDrinks_N60 game;

    /** Plays a Monday that closes with the given cash, short of the target, to the submit prompt. */
    private void loseANight(int cash) {
        TheLordOfTheDrinks_N60.PlayCanvas bar = phone.play(1);
        game.cash = cash;
        game.elapsedTicks = game.dayLength + 1; // the clock is moved on to closing time
        // With every table empty, the night closes as soon as the clock passes dayLength.
        Arrays.fill(bar.occupied, false);
        Phone.waitFor("the result", () -> bar.mode == 2);
        // Fire goes from the result to game over (11) and then to the submit prompt (14), where
        // the score equals the closing cash.
        phone.pressUntil(Phone.FIRE, () -> game.state == 11);
        phone.pressUntil(Phone.FIRE, () -> game.state == 14);
        assertEquals(cash, game.score);
    }

    @Test
    public void noAsksANameOnlyForATopFiveScoreYesAlsoSendsItAndTryAgainFollowsAFailure() throws Exception {
        ScoreServer server = new ScoreServer(0);
        phone = Phone.startWithScoreServer(server.port()).toMenu();
        game = phone.game;

        loseANight(120);
        phone.press(Phone.SOFT_RIGHT);
        assertSame(game.nameForm, game.display.getCurrent());
        phone.command(game.nameForm, "okCommand");
        assertSame("an empty name is refused", game.nameForm, game.display.getCurrent());
        game.nameField.setString("Ann");
        phone.command(game.nameForm, "okCommand");
        assertEquals(2, game.state);
        assertEquals("Ann", game.playerNames[0]);
        // The stored text begins with name@score/, the same layout that the score table parser
        // reads.
        assertTrue(SettingsStore.getText().startsWith("Ann@120/"));

        // A score of 0 does not make the table, so No goes straight back to the menu without
        // asking for a name.
        loseANight(0);
        phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, game.state);
        assertSame(game.menuCanvas, game.display.getCurrent());

        loseANight(150);
        phone.press(Phone.SOFT_LEFT);
        game.nameField.setString("Zed");
        phone.command(game.nameForm, "okCommand");
        // Zed's 150 sorts above Ann's 120, and the stored text keeps both pairs with their
        // separators.
        assertEquals(Arrays.asList("Zed", "Ann"), Arrays.asList(game.playerNames).subList(0, 2));
        assertTrue(SettingsStore.getText().startsWith("Zed@150/Ann*120~"));
        TheLordOfTheDrinks_N60.SubmitScoreForm form = game.submitForm;
        assertSame(form, game.display.getCurrent());
        assertEquals("Name Zed\nScore 150\n", ((StringItem) form.get(0)).getText());
        // The pause gives any early send time to arrive before the empty check.
        Phone.pause(300);
        assertTrue("nothing is sent before OK", server.names.isEmpty());
        phone.command(form, "okCommand");
        Phone.waitFor("the submission", () -> game.state == 2);
        assertEquals(Arrays.asList("Zed"), server.names);
        assertEquals(Arrays.asList(150), server.scores);
        assertSame(game.menuCanvas, game.display.getCurrent());

        int port = server.port();
        server.server.stop(0); // the JAD now names a port with no server on it
        loseANight(200);
        phone.press(Phone.SOFT_LEFT);
        game.nameField.setString("Pat");
        phone.command(game.nameForm, "okCommand");
        TheLordOfTheDrinks_N60.SubmitScoreForm failed = game.submitForm;
        phone.command(failed, "okCommand");
        // The failure replaces the form's content with one line and swaps its commands;
        // getCommands on Displayable is reached by reflection to read their labels.
        Phone.waitFor("the failure", () -> failed.size() == 1 && "Connection Failed\n".equals(((StringItem) failed.get(0)).getText()));
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        assertEquals(Arrays.asList("Cancel", "Try Again"), labels((Vector<?>) commands.invoke(failed)));
        assertEquals(15, game.state);
        assertSame(failed, game.display.getCurrent());

        // A new server on the old port lets the retry reach the address that the JAD still names.
        ScoreServer restarted = new ScoreServer(port);
        phone.command(failed, "retryCommand");
        Phone.waitFor("the second submission", () -> game.state == 2);
        assertEquals(Arrays.asList("Pat"), restarted.names);
        assertEquals(Arrays.asList(200), restarted.scores);
        assertSame(game.menuCanvas, game.display.getCurrent());
    }

    /**
     * Collects the command labels in the order that the form holds them.
     */
    private static List<String> labels(Vector<?> commands) {
        List<String> labels = new ArrayList<String>();
        for (Object command : commands)
            labels.add(((Command) command).getLabel());
        return labels;
    }
}
