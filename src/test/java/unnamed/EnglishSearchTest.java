package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import src.XDict;

public class EnglishSearchTest extends MidletTest {

    @Test
    public void typingOnTheKeyPadSearchesAndClearDeletes() throws Exception {
        // '#' switches to the English key pad, and three presses of 2 give c.
        keys('#', '2', '2', '2');
        assertEquals("c", input("c"));
        keys('2');
        assertEquals("ca", input("ca"));
        // another key types the shown letter at once; a word not in the dictionary lands near it
        keys('9', '8');
        assertEquals("caw", input("caw"));
        assertEquals("cat", rows()[0]);
        assertEquals("cawt", input("cawt"));
        keys(XDict.keyClear);
        assertEquals("caw", input("caw"));
        // a clear pressed while the key pad is up deletes after its letter is typed
        Thread.sleep(1100);
        keys('2', XDict.keyClear);
        assertEquals("cawa", input("cawa"));
        assertEquals("caw", input("caw"));
        // Command 7 empties the input and returns the list to its first entry.
        command(7);
        assertEquals("", input(""));
        assertEquals("able", rows()[0]);
    }

    @Test
    public void browsingPullsEntriesAcrossPageFilesAndStopsAtTheEnds() throws Exception {
        WordListView grid = (WordListView) field(field(XDict.getMainScreen(), "editor"), "grid");
        keys(XDict.keyUp);
        assertEquals("able", rows()[0]);
        assertEquals(0, grid.selectedIndex);
        // Twelve steps down from able go past the ninth row, so the list scrolls and the selection
        // stays on row 8.
        for (int i = 0; i < 12; i++) {
            keys(XDict.keyDown);
        }
        // bread ends the first page file, cat starts the second
        assertArrayEquals(new String[] {"baby", "bad", "bank", "big", "bird", "boat", "book", "bread", "cat"}, rows());
        assertEquals(8, grid.selectedIndex);
        for (int i = 0; i < 12; i++) {
            keys(XDict.keyUp);
        }
        assertEquals("able", rows()[0]);
        assertEquals(0, grid.selectedIndex);
        // Sixty steps reach the last entry, and further steps leave it on row 8.
        for (int i = 0; i < 60; i++) {
            keys(XDict.keyDown);
        }
        assertEquals("write", rows()[8]);
        assertEquals(8, grid.selectedIndex);
        // The y is one pixel into row 3.
        XDict.getMainScreen().pointerPressed(5, grid.top + grid.lineHeight * 3 + 1);
        assertEquals(3, grid.selectedIndex);
    }

    @Test
    public void aShortLastPageFileEndsTheListOnTheLastEntry() throws Exception {
        WordListView grid = (WordListView) field(field(XDict.getMainScreen(), "editor"), "grid");
        String[] end = {"蘋果", "貓", "銀行", "長", "門", "雨", "魚", "鳥", "麵包"};
        // the last page file holds the seven entries from 銀行 on
        open(6, "bank");
        keys('#', XDict.keyFire);
        assertEquals("銀行", input("銀行"));
        // Nine rows end on the last entry, so two come from the file before and 銀行 lands on row 2.
        assertArrayEquals(end, rows());
        assertEquals(2, grid.selectedIndex);
        waitFor(MainCanvas.class);
        command(7);
    }
}
