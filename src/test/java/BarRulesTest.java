/*
 * Drives the bar's table and tick methods by hand on one game shared by every test in the class.
 * The class setup plays into Monday's bar once and pauses; before each test, setupDay and a few
 * fields put the bar back into play. Each test then sets seats, timers and cash, calls
 * updateTable, tick, paint or keyPressed, and checks cash, seat flags and modes. Because the
 * fixtures are static, a test that changes game.state or the Random must put it back.
 */
import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules that a night rests on: tips, walk-outs, arrivals, the clock and the end of the night.
 * The bar is left for the pause menu, so only the test's own calls move it.
 */
public class BarRulesTest {
    static Phone phone;
    static TheLordOfTheDrinks_N60 game;
    static TheLordOfTheDrinks_N60.PlayCanvas bar;

    @BeforeClass
    public static void enterTheBarAndPause() {
        phone = Phone.atMenu();
        game = phone.game;
        bar = phone.play(1);
        // The left soft key opens the pause menu, and state 9 is checked so that every test starts
        // from it.
        phone.press(Phone.SOFT_LEFT);
        assertEquals(9, game.state);
    }

    @Before
    public void emptyMondayBar() {
        // Every test counts on starting from a fresh Monday with empty tables; mode 1 with
        // checkPending false is the playing mode that the tests' own calls expect.
        game.dayIndex = 1;
        bar.setupDay();
        bar.mode = 1;
        bar.checkPending = false;
    }

    @Test
    public void tipsFollowTheCustomersPatienceAtOrderDeliveryAndBill() {
        // Taking an order with a patience of 251 is expected to tip $20, while the second table at
        // 125 adds only $5, so the tip shrinks as the seat timer runs down.
        bar.occupied[0] = bar.hovering[0] = true;
        bar.seatTimer[0] = 251;
        bar.updateTable(0);
        assertEquals(20, game.cash);
        assertTrue(bar.orderTaken[0]);

        bar.occupied[1] = bar.hovering[1] = true;
        bar.seatTimer[1] = 125;
        bar.updateTable(1);
        assertEquals(25, game.cash);

        // With both hands busy carrying table 0's drinks, delivery at 249 adds $10, frees hand A,
        // starts the drinking timer and releases heldTable to -1.
        bar.hovering[0] = true;
        bar.heldTable = 0;
        bar.handFreeA = bar.handFreeB = false;
        bar.deliveryTimer[0] = 249;
        bar.updateTable(0);
        assertEquals(35, game.cash);
        assertTrue(bar.delivered[0] && bar.handFreeA && bar.drinkTimer[0] > 0);
        assertEquals(-1, bar.heldTable);

        // drinkTimer at -1 means the drinks are finished; billing at 300 adds $20 and empties the
        // table but leaves hand A not free.
        bar.hovering[0] = true;
        bar.drinkTimer[0] = -1;
        bar.payTimer[0] = 300;
        bar.updateTable(0);
        assertEquals(55, game.cash);
        assertFalse(bar.occupied[0] || bar.handFreeA);
    }

    @Test
    public void aCustomerWhoWaitsTooLongLeavesAndCostsAHundred() {
        // From $150, a seat timer running out empties the table and takes $100; a delivery timer
        // running out then takes the last $100, drops the held drinks and frees both hands.
        game.cash = 150;
        bar.occupied[2] = true;
        bar.seatTimer[2] = 1;
        bar.updateTable(2);
        assertFalse(bar.occupied[2]);
        assertEquals(50, game.cash);
        assertTrue(bar.penaltyShown);

        bar.occupied[3] = true;
        bar.heldTable = 3;
        bar.handFreeA = bar.handFreeB = false;
        bar.deliveryTimer[3] = 1;
        bar.updateTable(3);
        assertFalse(bar.occupied[3]);
        assertEquals(0, game.cash);
        assertEquals(-1, bar.heldTable);
        assertTrue(bar.handFreeA && bar.handFreeB);
    }

    @Test
    public void customersArriveByTheNightsRulesAndTheUpgradedTables() {
        // A tick with tickCounter at 5 is expected to seat a customer at table 1 on Monday.
        bar.tickCounter = 5;
        bar.tick();
        assertTrue(bar.occupied[0]);

        // Every roll picks the fifth table, which takes customers only after a table upgrade.
        Random dice = bar.random;
        // Returning 440 from nextInt makes the roll pick index 4; the real Random is restored in
        // finally so later tests roll normally.
        bar.random = new Random() {
            public int nextInt() {
                return 440;
            }
        };
        try {
            bar.tick();
            assertFalse(bar.occupied[4]);
            bar.tableUpgradeOne = true;
            bar.tick();
            assertTrue(bar.occupied[4]);
        } finally {
            bar.random = dice;
        }
    }

    @Test
    public void theClockRunsTenTicksAMinuteOnATwelveHourDial() {
        // 11:59 with 9 of the 10 ticks gone is one tick short of the next minute, and the dial is
        // expected to show 0:00AM rather than 12. The text is passed as the assertion message so
        // that a failure shows what was drawn.
        game.hour = 11;
        game.minute = 59;
        game.elapsedTicks = 9;
        StringBuffer text = new StringBuffer();
        bar.paint(Phone.recorder(text));
        assertTrue(text.toString(), text.toString().contains("0:00AM"));
    }

    @Test
    public void theNightEndsWhenEveryTableIsEmptyAndMeetsItsTarget() {
        // Past dayLength the night goes on while table 6 is occupied, so mode stays 1; once it
        // empties, mode 2 shows the result, and $300 meets Monday's target.
        game.elapsedTicks = game.dayLength + 1;
        game.cash = 300;
        bar.occupied[5] = true;
        bar.tick();
        assertEquals(1, bar.mode);
        bar.occupied[5] = false;
        bar.tick();
        assertEquals(2, bar.mode);
        assertTrue(bar.goodDay);

        // On night 2, $399 falls short, so goodDay is false and playMode is expected to be reset
        // to 0.
        game.dayIndex = 2;
        bar.setupDay();
        bar.mode = 1;
        game.elapsedTicks = game.dayLength + 1;
        game.cash = 399;
        bar.tick();
        assertFalse(bar.goodDay);
        assertEquals(0, game.playMode);
    }

    @Test
    public void afterTheLevelScreenComesTheNextNightOrGameOver() {
        // Fire steps from the result (mode 2) to mode 3, and after a good night 1 it starts night
        // 2 in mode 0 while the game stays in the pause state.
        bar.mode = 2;
        bar.goodDay = true;
        game.dayIndex = 1;
        bar.keyPressed(Phone.FIRE);
        assertEquals(3, bar.mode);
        bar.keyPressed(Phone.FIRE);
        assertEquals(0, bar.mode);
        assertEquals(2, game.dayIndex);
        assertEquals(9, game.state);

        // After night 3 fire leads to game over (state 11) and resets dayIndex to 1; a bad night
        // also ends there.
        bar.mode = 3;
        game.dayIndex = 3;
        bar.keyPressed(Phone.FIRE);
        assertEquals(11, game.state);
        assertEquals(1, game.dayIndex);

        game.state = 9;
        bar.mode = 3;
        bar.goodDay = false;
        bar.keyPressed(Phone.FIRE);
        assertEquals(11, game.state);
        // Puts the shared game back in the pause state for the tests that follow.
        game.state = 9;
    }
}
