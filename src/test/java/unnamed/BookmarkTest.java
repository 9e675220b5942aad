/*
 * Drives the MIDlet through MidletTest's helpers to check both Config lists: bookmarking and the
 * prompt shown when the list is full, the bookmark screen's open, delete and delete-all, history
 * on each lookup, and Config's order, capacity and persistence across a reopen. Both lists are
 * emptied before each test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

import src.XDict;

public class BookmarkTest extends MidletTest {
    /**
     * Sixteen words in alphabetical order, one more than a Config list holds.
     */
    static final String[] words = {"able", "answer", "apple", "ask", "baby", "bad", "bank", "big", "bird", "boat", "book", "bread", "cat", "cold", "cup", "dog"};

    @Before
    public void emptyLists() {
        XDict.dictionary.clear(0);
        XDict.dictionary.clear(1);
    }

    static String[] list(int list) {
        String[] texts = new String[XDict.dictionary.count(list)];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = XDict.dictionary.getWord(list, i);
        }
        return texts;
    }

    /** Bookmarks the entry on the screen and answers the alert that says so. */
    static void bookmark() throws Exception {
        command(10);
        alert(UiStrings.bookmarkAddedMessage[0]);
        command(0);
        waitFor(MainCanvas.class);
    }

    /**
     * Bookmarking 15 words fills the list. Bookmarking cup again moves it to the front without
     * dropping anything. For dog, declining the confirmation leaves cup first; accepting puts dog
     * first, drops able, and leaves answer last.
     */
    @Test
    public void bookmarkingSavesTheHeadwordAndAsksBeforeDroppingTheOldest() throws Exception {
        for (int i = 0; i < 15; i++) {
            open(i, words[i]);
            bookmark();
        }
        open(14, "cup");
        bookmark();
        assertEquals(15, XDict.dictionary.count(0));
        assertEquals("cup", XDict.dictionary.getWord(0, 0));
        assertEquals("able", XDict.dictionary.getWord(0, 14));

        open(15, "dog");
        command(10);
        assertEquals(AlertType.CONFIRMATION, alert(UiStrings.bookmarkFullMessage[0]).getType());
        command(11);
        waitFor(DictCanvas.class);
        assertEquals("cup", XDict.dictionary.getWord(0, 0));

        command(10);
        alert(UiStrings.bookmarkFullMessage[0]);
        command(1);
        alert(UiStrings.bookmarkAddedMessage[0]);
        command(Alert.DISMISS_COMMAND);
        waitFor(DictCanvas.class);
        assertEquals(15, XDict.dictionary.count(0));
        assertEquals("dog", XDict.dictionary.getWord(0, 0));
        assertEquals("answer", XDict.dictionary.getWord(0, 14));
        assertTrue(Config.lastSaveOk);
    }

    @Test
    public void bookmarkListOpensDeletesAndDeletesAll() throws Exception {
        // Book, bread and cat are bookmarked in that order, so list 0 reads cat, bread, book.
        for (int i = 10; i < 13; i++) {
            open(i, words[i]);
            bookmark();
        }
        command(9);
        waitFor(BookmarkScreen.class);
        // the list acts on the press, and the main screen it shows takes the release and opens the entry
        keys(XDict.keyDown, XDict.keyFire);
        DictCanvas canvas = waitFor(DictCanvas.class);
        assertEquals("bread", ((DictionaryEntryLayout) field(canvas, "list")).getHeader().text);
        assertEquals("bread", input("bread"));
        command(0);

        command(9);
        waitFor(BookmarkScreen.class);
        keys(XDict.keyDown);
        command(1);
        waitFor(MainCanvas.class);
        assertEquals("bread", rows()[0]);

        // releasing the pointer on a row opens that row's bookmark
        command(9);
        BookmarkScreen list = waitFor(BookmarkScreen.class);
        // The y value falls one pixel into the third row, index 2, which holds book.
        serially(() -> list.pointerReleased(5, list.list.top + list.list.lineHeight * 2 + 1));
        waitFor(MainCanvas.class);
        assertEquals("book", input("book"));
        assertEquals("book", rows()[0]);

        command(9);
        BookmarkScreen screen = waitFor(BookmarkScreen.class);
        keys(XDict.keyDown);
        // One step down selects bread, so deleting leaves cat and book, and the screen's list
        // shrinks to match.
        command(2);
        assertArrayEquals(new String[] {"cat", "book"}, list(0));
        assertEquals(2, screen.list.items.length);
        command(3);
        assertEquals(0, XDict.dictionary.count(0));
        command(0);
        waitFor(MainCanvas.class);
    }

    @Test
    public void historyRecordsEachLookupAndOpensItsEntries() throws Exception {
        open(7, "big");
        open(12, "cat");
        open(7, "big");
        assertArrayEquals(new String[] {"big", "cat"}, list(1));
        command(0);
        waitFor(MainCanvas.class);
        command(8);
        List history = waitFor(List.class);
        assertEquals(UiStrings.historyLabel[0], history.getTitle());
        assertEquals(2, history.size());
        assertEquals("cat", history.getString(1));
        serially(() -> history.setSelectedIndex(1, true));
        command(-1);
        waitFor(MainCanvas.class);
        assertEquals("cat", input("cat"));
        assertEquals("cat", rows()[0]);
    }

    @Test
    public void configKeepsTheNewestFirstWithoutDuplicatesAndOutlivesARestart() throws Exception {
        for (int i = 0; i < 15; i++) {
            XDict.dictionary.addRecord(1, new Cursor(0, i), words[i]);
        }
        assertTrue(XDict.dictionary.isFull(1));
        XDict.dictionary.addRecord(1, new Cursor(0, 3), "ask");
        assertEquals(15, XDict.dictionary.count(1));
        assertEquals("ask", XDict.dictionary.getWord(1, 0));
        assertEquals("bad", XDict.dictionary.getWord(1, 10));
        XDict.dictionary.addRecord(1, new Cursor(1, 3), "dog");
        assertEquals(15, XDict.dictionary.count(1));
        assertEquals("answer", XDict.dictionary.getWord(1, 14));
        XDict.dictionary.remove(1, 1);
        assertFalse(XDict.dictionary.isFull(1));

        // Closing first lets the new Config reopen the same stores and read back what save wrote.
        XDict.dictionary.close();
        XDict.dictionary = new Config();
        assertEquals(14, XDict.dictionary.count(1));
        assertEquals("dog", XDict.dictionary.getWord(1, 0));
        assertEquals(1, XDict.dictionary.getEntryId(1, 0));
        assertEquals(3, XDict.dictionary.getEntryInfo(1, 0));
        assertEquals("answer", XDict.dictionary.getWord(1, 13));
    }
}
