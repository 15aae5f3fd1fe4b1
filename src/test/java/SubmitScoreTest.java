import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** Job 13: after game over the score is saved under a name and, on Yes, sent to the server. */
public class SubmitScoreTest {
    Phone phone;
    TheLordOfTheDrinks_N60 game;

    /** Plays a Monday that closes with the given cash, short of the target, to the submit prompt. */
    private void loseANight(int cash) {
        TheLordOfTheDrinks_N60.PlayCanvas bar = phone.play(1);
        game.cash = cash;
        game.elapsedTicks = game.dayLength + 1; // the clock is moved on to closing time
        Arrays.fill(bar.occupied, false);
        Phone.waitFor("the result", () -> bar.mode == 2);
        phone.pressUntil(Phone.FIRE, () -> game.state == 11);
        phone.pressUntil(Phone.FIRE, () -> game.state == 14);
        assertEquals(cash, game.score);
    }

    @Test
    public void noAsksANameOnlyForATopFiveScoreAndYesAlsoSendsIt() throws Exception {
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
        assertTrue(SettingsStore.getText().startsWith("Ann@120/"));

        loseANight(0);
        phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, game.state);
        assertSame(game.gameCanvas, game.display.getCurrent());

        loseANight(150);
        phone.press(Phone.SOFT_LEFT);
        game.nameField.setString("Zed");
        phone.command(game.nameForm, "okCommand");
        assertEquals(Arrays.asList("Zed", "Ann"), Arrays.asList(game.playerNames).subList(0, 2));
        assertTrue(SettingsStore.getText().startsWith("Zed@150/Ann*120~"));
        TheLordOfTheDrinks_N60.SubmitScoreForm form = game.submitForm;
        assertSame(form, game.display.getCurrent());
        assertEquals("Name Zed\nScore 150\n", ((StringItem) form.get(0)).getText());
        Phone.pause(300);
        assertTrue("nothing is sent before OK", server.names.isEmpty());
        phone.command(form, "okCommand");
        Phone.waitFor("the submission", () -> game.state == 2);
        assertEquals(Arrays.asList("Zed"), server.names);
        assertEquals(Arrays.asList(150), server.scores);
        assertSame(game.gameCanvas, game.display.getCurrent());
    }
}
