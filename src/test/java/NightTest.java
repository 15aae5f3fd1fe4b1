import static org.junit.Assert.*;

import org.junit.Test;

/** Job 8: a Monday night, from the night intro to serving a table. */
public class NightTest {

    @Test
    public void mondayIntroTipsAndLegendThenServeTableOne() {
        Phone phone = Phone.atMenu();
        TheLordOfTheDrinks_N60 game = phone.game;
        TheLordOfTheDrinks_N60.PlayCanvas bar = game.playCanvas;
        phone.open(1);
        assertEquals(52, game.state);
        phone.pressUntil(Phone.FIRE, () -> game.state == 50);
        phone.pressUntil(Phone.FIRE, () -> game.state == 10);
        assertTrue(phone.screenText().contains("Your target is $300."));
        Phone.waitFor("the night to load", () -> game.splashTicks == 21 && bar.buyImages[3] != null);
        phone.pressUntil(Phone.FIRE, () -> bar.mode == 4);
        phone.pressUntil(Phone.FIRE, () -> bar.mode == 5);
        phone.pressUntil(Phone.FIRE, () -> bar.mode == 1);
        assertEquals(3600, game.dayLength);

        Phone.waitFor("a customer at table 1", () -> bar.occupied[0]);
        phone.press(Phone.LEFT);
        phone.pressUntil(Phone.FIRE, () -> bar.orderTaken[0]);
        int cash = game.cash;
        assertTrue(cash > 0);
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        phone.press(Phone.UP);
        phone.pressUntil(Phone.FIRE, () -> bar.orderPlaced[0]);
        phone.press(Phone.LEFT);
        Phone.waitFor("the drinks", () -> bar.orderReady[0]);
        phone.pressUntil(Phone.FIRE, () -> bar.heldTable == 0);
        phone.press(Phone.LEFT);
        phone.press(Phone.DOWN);
        phone.pressUntil(Phone.FIRE, () -> bar.delivered[0]);
        assertTrue(game.cash > cash);
        assertTrue(bar.drinkTimer[0] > 0);
        assertTrue(game.elapsedTicks > 0);
        assertTrue(phone.screenText().contains("PM"));
    }
}
