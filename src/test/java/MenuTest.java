/*
 * Checks that the eight main menu items wrap at both ends with UP, DOWN, LEFT and RIGHT. It then
 * opens item 2 with the left soft key into state 3 and back, and item 5 with fire.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The eight menu items wrap around and fire or the left soft key opens one. */
public class MenuTest {

    @Test
    public void itemsWrapAroundAndOpenWithFireOrLeftSoftKey() {
        Phone phone = Phone.atMenu();
        TheLordOfTheDrinks_N60 game = phone.game;
        phone.press(Phone.UP);
        assertEquals(8, game.menuIndex);
        phone.press(Phone.DOWN);
        assertEquals(1, game.menuIndex);
        phone.press(Phone.LEFT);
        assertEquals(8, game.menuIndex);
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        assertEquals(2, game.menuIndex);

        phone.pressUntil(Phone.SOFT_LEFT, () -> game.state == 3);
        phone.pressUntil(Phone.FIRE, () -> game.state == 2);
        // Three DOWNs from item 2 reach item 5.
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        phone.pressUntil(Phone.FIRE, () -> game.state == 5);
    }
}
