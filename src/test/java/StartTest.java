import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * Loading screen, intro with the scrolling tagline, fire to the main menu; a first start
 * reads the default score table that it stores, and a resume after a pause goes on where it was.
 */
public class StartTest {

    @Test
    public void loadsInStagesThenShowsTheIntroAndFireOpensTheMenu() throws Exception {
        Phone phone = Phone.start(null);
        TheLordOfTheDrinks_N60 game = phone.game;
        // The default score table A to F is in place while loading is still running.
        Phone.waitFor("the loading bar to grow", () -> game.state == 0 && game.stageCounter > 5);
        assertEquals(Arrays.asList("A", "B", "C", "D", "E", "F"), Arrays.asList(game.playerNames));
        Phone.waitFor("the intro", () -> game.state == 1 && game.subStage == 5);
        for (int i = 0; i < game.menuImages.length; i++)
            assertNotNull("menu image " + i, game.menuImages[i]);
        assertNotNull(game.tipImage3);
        assertNotNull(game.players[0]);
        // The intro music plays on the first player.
        Phone.waitFor("the music to play", () -> game.players[0].getState() == Player.STARTED);
        int x = game.marqueeX;
        // The tagline scrolls left, so marqueeX decreases.
        Phone.waitFor("the tagline to scroll", () -> game.marqueeX < x);

        phone.pressUntil(Phone.FIRE, () -> game.state == 2);
        assertEquals(1, game.menuIndex);

        MIDletAccess phoneRuntime = MIDletBridge.getMIDletAccess(game);
        // A pause and resume must return to the same state and screen, not restart loading.
        phoneRuntime.pauseApp();
        phoneRuntime.startApp();
        assertEquals("a resume goes on where the game was", 2, game.state);
        assertSame(game.menuCanvas, game.display.getCurrent());
    }
}
