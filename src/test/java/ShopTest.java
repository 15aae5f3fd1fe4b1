/*
 * Buys from the shop that the right soft key opens while the game is paused, tracing cash: $390
 * less $100 for shoes gives $290 and walkSpeed 10, less $150 for the first table upgrade gives
 * $140, and at $400 the second table upgrade leaves $250, less $200 for the pointer upgrade leaves
 * $50. An item bought twice and an item that cannot be afforded both leave cash unchanged.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The upgrade shop sells shoes, tables and the intelligent waiter once each. */
public class ShopTest {

    @Test
    public void upgradesCostTheirPriceOnceAndNeedTheMoney() {
        Phone phone = Phone.atMenu();
        TheLordOfTheDrinks_N60 game = phone.game;
        TheLordOfTheDrinks_N60.PlayCanvas bar = phone.play(1);
        game.cash = 390;
        phone.press(Phone.SOFT_RIGHT);
        assertTrue(game.paused);
        phone.press(Phone.DOWN);
        assertTrue(phone.screenText().contains("Increases your speed."));
        phone.press(Phone.FIRE);
        assertFalse(game.paused);
        assertEquals(10, bar.walkSpeed);
        assertEquals(290, game.cash);

        // Reopening keeps the shoes selected, now marked as bought, and fire takes nothing.
        phone.press(Phone.SOFT_RIGHT);
        assertTrue(phone.screenText().contains("utilised this option."));
        phone.press(Phone.FIRE);
        assertEquals(290, game.cash);

        phone.press(Phone.SOFT_RIGHT);
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        assertTrue(bar.tableUpgradeOne);
        assertEquals(140, game.cash);
        // With $140 the next table upgrade is refused; raising cash to $400 lets the same item
        // sell for $150.
        phone.press(Phone.SOFT_RIGHT);
        assertTrue(phone.screenText().contains("Not enough money."));
        phone.press(Phone.FIRE);
        assertFalse(bar.tableUpgradeTwo);
        game.cash = 400;
        phone.press(Phone.SOFT_RIGHT);
        phone.press(Phone.FIRE);
        assertTrue(bar.tableUpgradeTwo);
        assertEquals(250, game.cash);

        phone.press(Phone.SOFT_RIGHT);
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        assertTrue(bar.pointerUpgrade);
        assertEquals(50, game.cash);
        // The intelligent waiter walks to the pointer without fire.
        int x = bar.waiterX;
        phone.press(Phone.LEFT);
        // The test polls until waiterX falls below its start plus half the screen width.
        Phone.waitFor("the waiter to follow the pointer", () -> bar.waiterX < x + game.screenWidth / 2);
    }
}
