import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 3 and 4: the text pages scroll by a page, '0' toggles the window, About steps through. */
public class TextPagesTest {

    @Test
    public void textPagesScrollByAPageAndAboutStepsThroughCreditsAndTeam() {
        Phone phone = Phone.atMenu();
        TheLordOfTheDrinks_N60 game = phone.game;
        phone.open(3);
        assertEquals(4, game.state);
        Phone.waitFor("the first page with its up arrow hidden", () -> game.hoverIndex == 2);
        phone.press(Phone.DOWN);
        assertEquals(game.scrollStep, game.scrollOffset);
        Phone.waitFor("both arrows", () -> game.hoverIndex == 0);
        phone.press(Phone.UP);
        assertEquals(0, game.scrollOffset);
        phone.press(Phone.ZERO);
        assertTrue(game.dismissed);
        phone.press(Phone.ZERO);
        assertFalse(game.dismissed);
        phone.pressUntil(Phone.FIRE, () -> game.state == 2);

        phone.open(7);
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
