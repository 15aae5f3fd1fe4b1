/*
 * Seeds a local ScoreServer with two scores, starts the game with a JAD that points at it, and
 * opens item 6. The hall form fills in from a download, so the test waits for three rows before it
 * reads them; the server is then stopped, and the same path ends in an alert.
 */
import static org.junit.Assert.*;

import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** Hall of Fame downloads the online top 10, or shows a connection error. */
public class HallOfFameTest {

    @Test
    public void listsTheServersTopScoresAndAlertsWithoutAServer() throws Exception {
        // Passing 0 and reading port() afterwards lets the server take any free port.
        ScoreServer server = new ScoreServer(0);
        for (String sent : new String[] {"name=Al&score=40", "name=Bo&score=90"})
            new URL("http://127.0.0.1:" + server.port() + "/wapsite/SubmitScore.asp?game=TheLordOfTheDrinks&" + sent + "&series=60").openStream().close();
        Phone phone = Phone.startWithScoreServer(server.port()).toMenu();
        TheLordOfTheDrinks_N60 game = phone.game;
        phone.open(6);
        phone.press(Phone.SOFT_LEFT);
        assertEquals(16, game.state);
        TheLordOfTheDrinks_N60.HighScoreForm form = game.hallForm;
        assertSame(form, game.display.getCurrent());
        // The download fills the form in the background; Bo's 90 is listed above Al's 40 even
        // though it was sent second, so the list is ordered by score.
        Phone.waitFor("the list", () -> form.size() == 3);
        assertEquals("Top 10 scores\n", ((StringItem) form.get(0)).getText());
        assertEquals("1. Bo - 90\n", ((StringItem) form.get(1)).getText());
        assertEquals("2. Al - 40\n", ((StringItem) form.get(2)).getText());
        phone.command(form, "backCommand");
        assertEquals(2, game.state);
        assertSame(game.menuCanvas, game.display.getCurrent());

        // With no server listening, the game is expected to return to state 2 with a Connection
        // Error alert on the display.
        server.server.stop(0);
        phone.open(6);
        phone.press(Phone.SOFT_LEFT);
        Phone.waitFor("the error", () -> game.state == 2);
        assertEquals("Connection Error", ((Alert) game.display.getCurrent()).getTitle());
    }
}
