/*
 * Plays the demo table through the real keys: each step presses until a bar field changes, then
 * checks the hint that screenText reads back. Where only time passes, such as while drinks are
 * made and the bill comes, the test waits with waitFor instead of pressing.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The demo serves one table with a hint for each step, then sums up. */
public class DemoTest {

    @Test
    public void tutorialHintsEachStepThroughTheBillAndTheWasher() {
        Phone phone = Phone.atMenu();
        TheLordOfTheDrinks_N60 game = phone.game;
        TheLordOfTheDrinks_N60.PlayCanvas bar = game.playCanvas;
        phone.open(1);
        phone.press(Phone.DOWN);
        // DOWN after opening item 1 picks the demo over the regular night, and it shows a
        // Loading... screen.
        phone.pressUntil(Phone.FIRE, () -> game.state == 10);
        assertTrue(phone.screenText().contains("Loading..."));
        // Fire passes mode 4 and then opens play; in the demo only table 1 is given a customer.
        phone.pressUntil(Phone.FIRE, () -> bar.mode == 4);
        phone.pressUntil(Phone.FIRE, () -> bar.mode == 1);
        assertTrue(bar.occupied[0]);
        assertFalse(bar.occupied[1]);
        assertTrue(phone.screenText().contains("Go to the table to take"));

        phone.press(Phone.LEFT);
        phone.pressUntil(Phone.FIRE, () -> bar.orderTaken[0]);
        assertTrue(phone.screenText().contains("Go to the 'Place Order'"));
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        phone.press(Phone.UP);
        phone.pressUntil(Phone.FIRE, () -> bar.orderPlaced[0]);
        assertTrue(phone.screenText().contains("Go to the 'Collect Order' "));
        phone.press(Phone.LEFT);
        Phone.waitFor("the drinks", () -> bar.orderReady[0]);
        phone.pressUntil(Phone.FIRE, () -> bar.heldTable == 0);
        assertTrue(phone.screenText().contains("Go back to the table to "));
        phone.press(Phone.LEFT);
        phone.press(Phone.DOWN);
        phone.pressUntil(Phone.FIRE, () -> bar.delivered[0]);
        Phone.waitFor("the bill", () -> bar.readyToPay[0]);
        assertTrue(phone.screenText().contains("to pay. The $ sign will be"));
        // Paying empties the table but leaves hand A not free, so the next hint points to the
        // used-glasses spot, reached with one UP.
        phone.pressUntil(Phone.FIRE, () -> !bar.occupied[0]);
        assertFalse(bar.handFreeA);
        assertTrue(phone.screenText().contains("Go to the 'For Used Glasses' "));
        phone.press(Phone.UP);
        phone.pressUntil(Phone.FIRE, () -> bar.endShown);
        assertTrue(phone.screenText().contains("Remember: 1)Always drop the "));
        // After the summary the game reaches state 52 with the tutorial flag cleared.
        phone.pressUntil(Phone.FIRE, () -> game.state == 52);
        assertFalse(game.tutorial);
    }
}
