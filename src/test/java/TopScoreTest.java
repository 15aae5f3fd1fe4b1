import static org.junit.Assert.*;

import org.junit.Test;

/** Top Score lists the five best of the local score table, in order. */
public class TopScoreTest {

    @Test
    public void listsTheFirstFiveSlotsOfTheScoreTable() {
        Phone phone = Phone.atMenu();
        TheLordOfTheDrinks_N60 game = phone.game;
        phone.open(5);
        assertEquals(5, game.state);
        // Each name and score gets its own indented row under the two headings.
        StringBuffer rows = new StringBuffer("Name\nScore\n");
        for (int i = 0; i < 5; i++)
            rows.append("  " + game.playerNames[i] + "\n  " + game.playerScores[i] + "\n");
        assertEquals(rows.toString(), phone.screenText());
        // Fire must bring the game back to state 2.
        phone.pressUntil(Phone.FIRE, () -> game.state == 2);
    }
}
