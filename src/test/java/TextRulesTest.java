/*
 * Checks how the second page text is wrapped and what PaintUtil.drawWrappedLines returns for
 * different windows over its line list, using one game set up once at the menu. The drawn helper
 * records drawing into a StringBuffer, so tests compare the result as newline-separated lines.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the text pages rest on: line breaks, and which scroll arrows a page hides. */
public class TextRulesTest {
    static TheLordOfTheDrinks_N60 game;

    @BeforeClass
    public static void wrapThePages() {
        // Runs once before any test, so every test shares this game and its howToLines.
        game = Phone.atMenu().game;
    }

    private static String drawn(Vector lines, String text, int first, int count) {
        StringBuffer out = new StringBuffer();
        PaintUtil.drawWrappedLines(Phone.recorder(out), lines, text, 0, 0, 0, 0, (byte) 14, 88, 0, first, count);
        return out.toString();
    }

    @Test
    public void eachStepStartsALineAndNoLineOutgrowsTheWidth() {
        String[] lines = drawn(game.howToLines, game.pageTexts[1], 0, 100).split("\n");
        int steps = 0;
        for (int i = 0; i < lines.length; i++) {
            // A line may be wrapWidth + 1 characters at most, and the line itself is the failure
            // message.
            assertTrue(lines[i], lines[i].length() <= game.wrapWidth + 1);
            if (lines[i].matches("[1-8]\\) .*"))
                steps++;
        }
        assertEquals(8, steps);
        assertTrue(lines[0].startsWith("1) Take order-"));
    }

    @Test
    public void aPageReportsWhetherItIsTheTopTheBottomOrAll() {
        Vector lines = game.howToLines;
        StringBuffer out = new StringBuffer();
        assertEquals(2, PaintUtil.drawWrappedLines(Phone.recorder(out), lines, game.pageTexts[1], 0, 0, 0, 0, (byte) 14, 88, 0, 0, 8));
        assertEquals(0, PaintUtil.drawWrappedLines(Phone.recorder(out), lines, game.pageTexts[1], 0, 0, 0, 0, (byte) 14, 88, 0, 8, 8));
        assertEquals(8, PaintUtil.drawWrappedLines(Phone.recorder(out), lines, game.pageTexts[1], 0, 0, 0, 0, (byte) 14, 88, 0, lines.size() - 3, 8));
        assertEquals(1, PaintUtil.drawWrappedLines(Phone.recorder(out), lines, game.pageTexts[1], 0, 0, 0, 0, (byte) 14, 88, 0, 8, lines.size()));
        assertEquals(3, drawn(lines, game.pageTexts[1], lines.size() - 3, 8).split("\n").length);

        Vector shortList = new Vector(); // holds fewer line ends than its capacity
        shortList.addElement(Integer.valueOf(4));
        shortList.addElement(Integer.valueOf(8));
        assertEquals(1, PaintUtil.drawWrappedLines(Phone.recorder(out), shortList, "one two ", 0, 0, 0, 0, (byte) 14, 88, 0, 0, 8));
    }
}
