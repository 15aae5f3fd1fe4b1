/*
 * Plays Monday through the real screens: the play menu (52) and the night intro (50), then the
 * loading screen (10) with its $300 target, then fire through modes 4 and 5 into the bar. It waits
 * for the first customer, moves the cursor to table 1 and takes the order for a tip while the
 * clock runs.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * A Monday night, from the night intro to a tip for taking an order; the demo's test
 * follows the rest of a table's service.
 */
public class NightTest {

    @Test
    public void mondayIntroTipsAndLegendThenTakeAnOrderForATip() {
        Phone phone = Phone.atMenu();
        TheLordOfTheDrinks_N60 game = phone.game;
        TheLordOfTheDrinks_N60.PlayCanvas bar = game.playCanvas;
        phone.open(1);
        assertEquals(52, game.state);
        phone.pressUntil(Phone.FIRE, () -> game.state == 50);
        phone.pressUntil(Phone.FIRE, () -> game.state == 10);
        assertTrue(phone.screenText().contains("Your target is $300."));
        // Fire is pressed only once loading has finished: splashTicks reaches 21 and the fourth
        // buy image is loaded.
        Phone.waitFor("the night to load", () -> game.splashTicks == 21 && bar.buyImages[3] != null);
        phone.pressUntil(Phone.FIRE, () -> bar.mode == 4);
        phone.pressUntil(Phone.FIRE, () -> bar.mode == 5);
        phone.pressUntil(Phone.FIRE, () -> bar.mode == 1);
        assertEquals(3600, game.dayLength);

        Phone.waitFor("a customer at table 1", () -> bar.occupied[0]);
        phone.press(Phone.LEFT);
        // One LEFT from the start puts the cursor at x 35, where fire takes table 1's order.
        assertEquals(35, bar.cursorX);
        phone.pressUntil(Phone.FIRE, () -> bar.orderTaken[0]);
        assertTrue(game.cash > 0);
        assertTrue(game.elapsedTicks > 0);
        assertTrue(phone.screenText().contains("PM"));
    }
}
