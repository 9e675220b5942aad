/*
 * Tests the help command, 4, and the about command, 5. Help opens a form whose first section
 * starts with the text of the screen it was opened on, and whose second section lists
 * abbreviations. Command 0 returns to the screen it came from. The main, entry, browse and
 * bookmark screens are each visited in turn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import src.XDict;

public class HelpAboutTest extends MidletTest {

    /** Opens help on the current screen, checks that it starts with that text, and goes back. */
    static void help(Class<?> screen, String[] text) throws Exception {
        waitFor(screen);
        command(4);
        Form help = waitFor(Form.class);
        assertEquals(UiStrings.helpTitles[0], help.getTitle());
        // The first section starts with the screen's first two text lines, joined by a newline.
        assertTrue(((StringItem) help.get(0)).getText().startsWith(text[0] + "\n" + text[1]));
        assertEquals(UiStrings.helpTitles[1], help.get(1).getLabel());
        assertTrue(((StringItem) help.get(1)).getText().startsWith(HelpText.abbreviationLabels[0]));
        // Command 0 must bring back the same kind of screen that help was opened on.
        command(0);
        waitFor(screen);
    }

    @Test
    public void helpShowsTheTextOfTheScreenItIsOpenedOnAndGoesBack() throws Exception {
        help(MainCanvas.class, HelpText.helpIntro);
        open(7, "big");
        help(DictCanvas.class, HelpText.helpSearch);
        command(0);
        waitFor(MainCanvas.class);
        // Command 8 opens the browse list and command 9 opens the bookmark screen. Command 0 on
        // each returns to the main screen.
        command(8);
        help(List.class, HelpText.helpBrowse);
        command(0);
        waitFor(MainCanvas.class);
        command(9);
        help(BookmarkScreen.class, HelpText.helpBookmarkDelete);
        command(0);
        waitFor(MainCanvas.class);
    }

    @Test
    public void aboutShowsTheProductLinesAndGoesBack() throws Exception {
        command(5);
        Form about = waitFor(Form.class);
        assertEquals(UiStrings.productName[0], about.getTitle());
        String text = ((StringItem) about.get(0)).getText();
        for (String[] line : new String[][] {UiStrings.versionText, UiStrings.dictionaryName, UiStrings.copyrightText, UiStrings.websiteUrl}) {
            // Only the first string of each line is checked, somewhere in the text.
            assertTrue(text.contains(line[0]));
        }
        command(0);
        // Going back must show the very same main screen object.
        assertEquals(XDict.getMainScreen(), waitFor(MainCanvas.class));
    }
}
