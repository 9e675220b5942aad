/*
 * Tests the entry screen by driving the emulated MIDlet through the MidletTest helpers, which
 * press keys, run commands and read private fields by reflection. Each test reaches an entry with
 * open, which first returns to the main screen, so it does not depend on where an earlier test
 * stopped. The tests read the DictionaryEntryLayout held in the canvas's "list" field to check its
 * items, tab switches, scrolling and highlighting. Pointer and fire-key lookups are checked
 * through the main screen's input box and rows. The last test calls the main screen's
 * TextDictionary directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Test;

import src.XDict;

public class EntryTest extends MidletTest {

    static DictionaryEntryLayout layout(DictCanvas canvas) throws Exception {
        // The entry screen keeps its layout in a private field, so it is read by reflection and
        // cast.
        return (DictionaryEntryLayout) field(canvas, "list");
    }

    /** The layout items as text/kind pairs. */
    static String items(DictCanvas canvas) throws Exception {
        StringBuilder text = new StringBuilder();
        // Each item adds its text, a slash, its kind and a space.
        for (Object item : layout(canvas).items) {
            text.append(((DictionaryStore) item).text).append('/').append(((DictionaryStore) item).kind).append(' ');
        }
        // Drops the last space. A layout with no items would give a length of -1 here and throw.
        return text.substring(0, text.length() - 1);
    }

    @Test
    public void openingAnEntryLaysOutItsDecodedBody() throws Exception {
        DictCanvas canvas = open(7, "big");
        assertEquals(" /big/3 adj/2 大/1 巨大的/1 large in size/1", items(canvas));
    }

    @Test
    public void tabsSwitchOnlyToTextsOfThisHeadword() throws Exception {
        DictCanvas canvas = open(7, "big");
        // Each right key moves to the next tab of the same headword: synonyms, then antonyms, then
        // back to the explanation.
        keys(XDict.keyRight);
        assertEquals("large/1 huge/1 great/1 大/1", items(canvas));
        keys(XDict.keyRight);
        assertEquals("small/1 little/1 小/1", items(canvas));
        keys(XDict.keyRight);
        // Characters 2 to 4 of the explanation tab's text are the headword, as the first assertion
        // shows.
        assertEquals("big", items(canvas).substring(2, 5));
        keys(XDict.keyLeft);
        assertEquals("small/1 little/1 小/1", items(canvas));
        // From antonyms, two left keys pass through the synonyms tab back to the explanation.
        keys(XDict.keyLeft, XDict.keyLeft);
        assertTrue(items(canvas).startsWith(" /big/3"));
        // cat has neither a synonym nor an antonym line
        canvas = open(12, "cat");
        // With no other tabs, both right and left must leave the explanation as it is.
        String explanation = items(canvas);
        keys(XDict.keyRight);
        assertEquals(explanation, items(canvas));
        keys(XDict.keyLeft);
        assertEquals(explanation, items(canvas));
    }

    /** The layout item that holds the text. */
    static DictionaryStore item(DictionaryEntryLayout list, String text) {
        for (Object item : list.items) {
            if (((DictionaryStore) item).text.equals(text)) {
                return (DictionaryStore) item;
            }
        }
        // Fails the test with the missing text as its message.
        throw new AssertionError(text);
    }

    @Test
    public void tappingAWordSelectsItAndReleasingLooksItUp() throws Exception {
        DictCanvas canvas = open(23, "go");
        DictionaryEntryLayout list = layout(canvas);
        // the entries are painted below the headword bar and the tabs, each a font line high
        int top = 2 * Font.getDefaultFont().getHeight() + 2;
        DictionaryStore leave = item(list, "離開");
        // Three pixels past the word's start lands inside it. The press runs on the event thread,
        // as a device event would.
        serially(() -> canvas.pointerPressed(leave.startX + 3, top + leave.startLine * list.getLineHeight()));
        assertEquals("離開", ((DictionaryStore) list.items.elementAt(list.selectedIndex)).text);
        // a word on the first line of the next screen
        keys(XDict.keyDown);
        DictionaryStore turn = item(list, "輪到");
        // cursorX counts the lines scrolled, so subtracting it gives the word's line on the
        // current screen. The release looks the word up, which switches to the main screen.
        serially(() -> canvas.pointerReleased(turn.startX + 3, top + (turn.startLine - list.cursorX) * list.getLineHeight()));
        waitFor(MainCanvas.class);
        assertEquals("輪到", input("輪到"));
    }

    @Test
    public void aLongEntryScrollsByAScreenAndTheHighlightMovesWordByWord() throws Exception {
        DictionaryEntryLayout list = layout(open(23, "go"));
        // maxX beyond one screen of lines means the entry needs scrolling.
        assertTrue(list.maxX > list.getUnitWidth());
        keys(XDict.keyDown);
        // One down key scrolls by exactly one screen of lines.
        assertEquals(list.getUnitWidth(), list.cursorX);
        for (int i = 0; i < 10; i++) {
            keys(XDict.keyDown);
        }
        // Extra down keys stop at the last screen, which starts at or before maxX and reaches past
        // it.
        assertTrue(list.cursorX <= list.maxX && list.cursorX + list.getUnitWidth() > list.maxX);
        for (int i = 0; i < 10; i++) {
            keys(XDict.keyUp);
        }
        assertEquals(0, list.cursorX);
        // '#' moves the highlight one word forward and '*' one word back.
        keys('#');
        assertEquals("去", ((DictionaryStore) list.items.elementAt(list.selectedIndex)).text);
        keys('#', '#', '#', '#', '#', '#');
        assertEquals("輪到", ((DictionaryStore) list.items.elementAt(list.selectedIndex)).text);
        // Moving the highlight onto a word on the next screen scrolls that screen into view.
        assertEquals(list.getUnitWidth(), list.cursorX);
        keys('*');
        assertEquals("嘗試", ((DictionaryStore) list.items.elementAt(list.selectedIndex)).text);
        assertEquals(0, list.cursorX);
    }

    @Test
    public void fireCrossLooksUpTheHighlightedWordAndBackKeepsTheInput() throws Exception {
        open(7, "big");
        // Fire looks up the highlighted word, which fills the input box and puts the word first in
        // the list.
        keys('#', XDict.keyFire);
        waitFor(MainCanvas.class);
        assertEquals("大", input("大"));
        assertEquals("大", rows()[0]);
        // a Chinese entry highlights sense by sense, and its English sense is looked up in turn
        keys(XDict.keyFire);
        DictCanvas canvas = waitFor(DictCanvas.class);
        assertEquals("大", layout(canvas).getHeader().text);
        keys('#', '#', '*', XDict.keyFire);
        waitFor(MainCanvas.class);
        assertEquals("big", input("big"));
        assertEquals("big", rows()[0]);
        keys(XDict.keyFire);
        waitFor(DictCanvas.class);
        // The entry is left in turn by command 0, by the back key and by fire, and the input box
        // still holds "big" afterwards.
        command(0);
        waitFor(MainCanvas.class);
        keys(XDict.keyFire);
        waitFor(DictCanvas.class);
        keys(XDict.keyBack);
        waitFor(MainCanvas.class);
        keys(XDict.keyFire);
        waitFor(DictCanvas.class);
        keys(XDict.keyFire);
        waitFor(MainCanvas.class);
        assertEquals("big", input("big"));
    }

    @Test
    public void bodiesDecodeByRecordWithEscapedZerosAndBothTokenLengths() throws Exception {
        // The dictionary is reached through the main screen's "editor" field and its "cache".
        TextDictionary dictionary = (TextDictionary) field(field(XDict.getMainScreen(), "editor"), "cache");
        // each byte 0xA7 of the synonyms' Big5 text (快, 冷) is XORed to zero and stored twice
        assertEquals("big large;huge;great;大", dictionary.describeEntry(new Cursor(0, 0), 2));
        assertEquals("cold chilly;cool;冷", dictionary.describeEntry(new Cursor(0, 1), 2));
        assertEquals("fast quick;rapid;speedy;快", dictionary.describeEntry(new Cursor(0, 2), 2));
        assertEquals("small little;tiny;小", dictionary.describeEntry(new Cursor(0, 4), 2));
        assertEquals("cat /kFt/ n 貓 a small furry animal that people keep as a pet", dictionary.describeEntry(new Cursor(1, 0), 0));
        assertEquals("bread /bred/ n 麵包 a kind of food made from flour and baked", dictionary.describeEntry(new Cursor(0, 11), 0));
    }
}
