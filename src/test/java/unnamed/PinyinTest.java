/*
 * Tests the candidate panel of the main screen, which builds Chinese characters from keypad
 * spellings. Number keys offer letters, fire picks them and right moves among choices. A spelling
 * then offers characters, and a second fire commits the chosen one into the input box. panelRows
 * joins the panel's character, spelling and letter rows and whether it is shown, so each step's
 * state is compared as one string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import src.XDict;

public class PinyinTest extends MidletTest {

    static LookupPanel panel() throws Exception {
        return (LookupPanel) field(XDict.getMainScreen(), "candidates");
    }

    /** The panel's rows, top to bottom, and whether it shows: "characters|spelling|letters|shown". */
    static String panelRows() throws Exception {
        LookupPanel panel = panel();
        return panel.inputField.text + "|" + panel.resultField.candidates + "|" + panel.candidateList.candidates + "|" + panel.active;
    }

    @Test
    public void spellingsTypeChineseCharactersAndTheListSearchesTheChineseDictionary() throws Exception {
        keys('8');
        // Key 8 shows its letters and opens the panel.
        assertEquals("||TUV|true", panelRows());
        keys(XDict.keyFire, '2', XDict.keyFire, '4', XDict.keyRight, XDict.keyRight, XDict.keyFire);
        assertEquals("太|TAI||true", panelRows());
        keys(XDict.keyFire);
        // Committing the character empties every row, hides the panel and fills the input box.
        assertEquals("|||false", panelRows());
        assertEquals("太", input("太"));
        // A second character is added after the first, and the list then searches the
        // two-character word.
        keys('9', XDict.keyRight, XDict.keyRight, XDict.keyFire, '2', XDict.keyFire, '6', XDict.keyRight, XDict.keyFire, '4', XDict.keyFire);
        assertEquals("陽|YANG||true", panelRows());
        keys(XDict.keyFire);
        assertEquals("太陽", input("太陽"));
        assertEquals("太陽", rows()[0]);
        // Command 7 is the one open issues before stepping down the rows.
        command(7);
    }

    @Test
    public void clearStepsBackFromTheLettersToTheSpellingAndSwitchingModesResets() throws Exception {
        keys('8', XDict.keyFire, '2', XDict.keyFire, '4', XDict.keyRight, XDict.keyRight, XDict.keyFire, '4');
        assertEquals("太|TAI|GHI|true", panelRows());
        // Each clear removes the last step: first the letters, then the character, then the
        // spelling one letter at a time, and finally the panel is hidden.
        keys(XDict.keyClear);
        assertEquals("太|TAI||true", panelRows());
        keys(XDict.keyClear);
        assertEquals("|TA||true", panelRows());
        keys(XDict.keyClear, XDict.keyClear);
        assertEquals("|||false", panelRows());
        // '#' with the panel up clears it and changes the input mode.
        keys('8', XDict.keyFire, '#');
        assertEquals("|||false", panelRows());
        assertEquals(0, XDict.getMainScreen().inputMode());
        // Two more presses of '#' move the mode from 0 to 2.
        keys('#', '#');
        assertEquals(2, XDict.getMainScreen().inputMode());
    }

    @Test
    public void keyConverterGivesTheCharactersOfASpellingOrNone() throws Exception {
        assertEquals("上傷", new KeyConverter().toText("SHANG"));
        // A spelling with no characters gives an empty string.
        assertEquals("", new KeyConverter().toText("SHAN"));
    }
}
