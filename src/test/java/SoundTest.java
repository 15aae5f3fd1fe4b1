/*
 * Puts a recording VolumeControl in slot 0 and opens the sound screen (item 4, state 100). Each
 * volumeLevel step should reach the control multiplied by ten. RIGHT mutes to 0 and greys the menu
 * label, and LEFT unmutes to 100 and turns it blue again. The level stops at 10 at the top and at
 * 0 at the bottom.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

/** The sound screen sets the volume, mutes and unmutes, and relabels the menu item. */
public class SoundTest {

    @Test
    public void volumeMuteAndUnmuteReachThePlayerAndTheMenuLabel() {
        Phone phone = Phone.atMenu();
        TheLordOfTheDrinks_N60 game = phone.game;
        // MicroEmulator's MIDI player ignores its VolumeControl, so a recording one stands in.
        Volume volume = new Volume();
        game.volumeControls[0] = volume;
        phone.open(4);
        assertEquals(100, game.state);
        phone.press(Phone.UP);
        // One UP from the starting level gives 6, and the control receives 60.
        assertEquals(6, game.volumeLevel);
        assertEquals(60, volume.level);
        // Six more UPs would pass 10, but the level stops there.
        for (int i = 0; i < 6; i++)
            phone.press(Phone.UP);
        assertEquals(10, game.volumeLevel);

        phone.press(Phone.RIGHT);
        assertFalse(game.soundOn);
        assertEquals(0, volume.level);
        assertEquals(0x9e9e9e, colour(game.menuImages[3]));
        phone.press(Phone.LEFT);
        assertTrue(game.soundOn);
        assertEquals(100, volume.level);
        assertTrue(phone.screenText().contains("Volume (100%)"));
        assertEquals(0x4682b4, colour(game.menuImages[3]));

        // Eleven DOWNs from 10 would go below 0, but the level and the control stop at 0.
        for (int i = 0; i < 11; i++)
            phone.press(Phone.DOWN);
        assertEquals(0, game.volumeLevel);
        assertEquals(0, volume.level);
        phone.pressUntil(Phone.FIRE, () -> game.state == 2);
    }

    static final class Volume implements VolumeControl {
        /**
         * -1 shows that setLevel was never called.
         */
        int level = -1;

        public int setLevel(int level) {
            // Records the level and returns it as the level that was set.
            return this.level = level;
        }

        public int getLevel() {
            return level;
        }

        public void setMute(boolean mute) {
        }

        public boolean isMuted() {
            return false;
        }
    }

    // The placeholder labels are flat: soundon.png is blue, soundoff.png grey.
    private static int colour(Image label) {
        // Reads the top-left pixel and masks off the alpha byte, so only the RGB value is
        // compared.
        int[] pixel = new int[1];
        label.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        return pixel[0] & 0xffffff;
    }
}
