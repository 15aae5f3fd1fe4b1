/*
 * Moving UP from item 1 wraps to item 8, and fire there ends the MIDlet, which shows when the
 * bridge no longer reports this game as current.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit on the main menu ends the MIDlet. */
public class ExitTest {

    @Test
    public void exitDestroysTheMidlet() {
        Phone phone = Phone.atMenu();
        phone.press(Phone.UP);
        assertEquals(8, phone.game.menuIndex);
        phone.press(Phone.FIRE);
        Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != phone.game);
    }
}
