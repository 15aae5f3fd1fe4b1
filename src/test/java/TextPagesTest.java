/*
 * Opens item 3 (state 4) and follows pageStatus: 2 on the first page and 0 after one DOWN, with
 * scrollOffset moving by scrollStep. It then watches the text window's listY move up, wrap back
 * below startY, and hold still while '0' sets textStopped. Item 7 uses DOWN and UP to step in and
 * out of the credits and the team.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The text pages scroll by a page, the text window moves up and wraps until '0'
 * stops it, and About steps through the credits and the team.
 */
public class TextPagesTest {

    @Test
    public void textPagesScrollByAPageAndAboutStepsThroughCreditsAndTeam() {
        Phone phone = Phone.atMenu();
        TheLordOfTheDrinks_N60 game = phone.game;
        phone.open(3);
        assertEquals(4, game.state);
        Phone.waitFor("the first page with its up arrow hidden", () -> game.pageStatus == 2);
        phone.press(Phone.DOWN);
        // One DOWN scrolls by exactly one scrollStep, and one UP brings the offset back to 0.
        assertEquals(game.scrollStep, game.scrollOffset);
        Phone.waitFor("both arrows", () -> game.pageStatus == 0);
        phone.press(Phone.UP);
        assertEquals(0, game.scrollOffset);
        Phone.waitFor("the window to wrap near the bottom", () -> game.listY > game.startY);
        int y = game.listY;
        Phone.waitFor("the window to move up", () -> game.listY < y);
        phone.press(Phone.ZERO);
        assertTrue(game.textStopped);
        int stopped = game.listY;
        // listY is unchanged after 300 ms, which shows the window has stopped; a second '0' starts
        // it moving again.
        Phone.pause(300);
        assertEquals(stopped, game.listY);
        phone.press(Phone.ZERO);
        Phone.waitFor("the window to move again", () -> game.listY < stopped);
        phone.pressUntil(Phone.FIRE, () -> game.state == 2);

        phone.open(7);
        // DOWN shows the credits, then the team in their place; UP steps back through the same two
        // screens to neither.
        phone.press(Phone.DOWN);
        assertTrue(game.creditsShown);
        phone.press(Phone.DOWN);
        assertTrue(game.teamShown);
        assertFalse(game.creditsShown);
        phone.press(Phone.UP);
        assertTrue(game.creditsShown);
        phone.press(Phone.UP);
        assertFalse(game.creditsShown || game.teamShown);
        phone.pressUntil(Phone.FIRE, () -> game.state == 2);
    }
}
