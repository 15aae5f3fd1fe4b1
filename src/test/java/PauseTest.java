/*
 * From the bar, the left soft key shows the pause menu (state 9) on the menu canvas. UP from item
 * 1 wraps to item 3, and the first item continues play in mode 1. Going to the main menu and back
 * keeps the night, which the test checks by setting cash to 77 in between; the last item starts a
 * new game at state 52.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The pause menu continues, returns to the main menu, or starts a new game. */
public class PauseTest {

    @Test
    public void pauseMenuContinuesResumesFromTheMenuAndStartsOver() {
        Phone phone = Phone.atMenu();
        TheLordOfTheDrinks_N60 game = phone.game;
        TheLordOfTheDrinks_N60.PlayCanvas bar = phone.play(1);
        phone.press(Phone.SOFT_LEFT);
        assertEquals(9, game.state);
        assertSame(game.menuCanvas, game.display.getCurrent());
        // UP from the first item wraps to the third and last.
        phone.press(Phone.UP);
        assertEquals(3, game.menuIndex);
        phone.press(Phone.DOWN);
        phone.pressUntil(Phone.FIRE, () -> game.display.getCurrent() == bar);
        assertEquals(1, bar.mode);

        phone.press(Phone.SOFT_LEFT);
        phone.press(Phone.UP);
        phone.pressUntil(Phone.FIRE, () -> game.state == 2);
        game.cash = 77;
        phone.pressUntil(Phone.FIRE, () -> game.display.getCurrent() == bar);
        assertEquals(1, bar.mode);
        assertEquals(77, game.cash);

        phone.press(Phone.SOFT_LEFT);
        phone.press(Phone.DOWN);
        phone.pressUntil(Phone.FIRE, () -> game.state == 52);
    }
}
