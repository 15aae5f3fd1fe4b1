import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** The local score table: the stored text's format, and sorting with names kept beside scores. */
public class ScoreTableTest {

    @Test
    public void parsesTheStoredTableAndSortsItHighestFirst() {
        TheLordOfTheDrinks_N60 game = Phone.atMenu().game;
        // Each name is followed by one separator character and its score; the separators vary.
        game.parseScores("Ann@5/Bob*9~Cy^5(Di)7!Ed#3%Flo&8");
        assertEquals(Arrays.asList("Ann", "Bob", "Cy", "Di", "Ed", "Flo"), Arrays.asList(game.playerNames));
        // The sort keeps ties in their stored order: Ann stays ahead of Cy at 5.
        game.sortScores();
        assertEquals(Arrays.asList("Bob", "Flo", "Di", "Ann", "Cy", "Ed"), Arrays.asList(game.playerNames));
        assertArrayEquals(new int[] {9, 8, 7, 5, 5, 3}, game.playerScores);
    }
}
