/*
 * Plays Saturday (night 3, dayLength 5400) and moves the clock to tick 4201 so that the raid comes
 * soon. While busted is on, the seat timers hold still. When copEvents reaches 31 the raid is
 * over, $300 has gone from the $450 and the rush fills four tables.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Saturday's police raid freezes service, costs $300 and brings the rush. */
public class RaidTest {

    @Test
    public void raidFreezesServiceChargesThreeHundredAndStartsTheRush() {
        Phone phone = Phone.atMenu();
        TheLordOfTheDrinks_N60 game = phone.game;
        TheLordOfTheDrinks_N60.PlayCanvas bar = phone.play(3);
        assertEquals(5400, game.dayLength);
        Phone.waitFor("Saturday's customers", () -> bar.occupied[0] && bar.occupied[1]);
        game.cash = 450;
        game.elapsedTicks = 4201; // the clock is moved on to the raid's hours

        Phone.waitFor("the cops", () -> bar.busted);
        int patience = bar.seatTimer[0];
        Phone.pause(300);
        // The raid may end during the pause, so the frozen timer is compared only if the raid is
        // still on.
        if (bar.busted)
            assertEquals(patience, bar.seatTimer[0]);
        Phone.waitFor("the raid to end", () -> bar.copEvents == 31);
        assertFalse(bar.busted);
        assertEquals(150, game.cash);
        assertTrue(bar.rush);
        Phone.waitFor("the rush to fill four tables", () -> bar.occupied[0] && bar.occupied[1] && bar.occupied[2] && bar.occupied[3]);
    }
}
