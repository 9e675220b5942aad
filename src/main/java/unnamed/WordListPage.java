package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import src.XDict;

/**
 * Word list page for the dictionary: maps the input text to a position in the narrow or wide
 * database, fills the grid rows from there and starts lookups on the selected row.
 */
public final class WordListPage extends Widget implements PageHost {

    /**
     * Kept for paint's clip and for the grid built in initialize.
     */
    private int width;
    private int height;
    private WordListView grid;
    private PageHost host; // the container
    private TextDictionary cache;
    private InputField input;
    /**
     * Set by handleKey before the game-action switch and cleared by every commit.
     */
    private boolean busy = false;
    private DictCanvas dict; // the page to show the detail of the word
    /**
     * Set from the first input char by setText, showText and layoutText; paging and startLookup
     * read it.
     */
    private int wide; // which database

    public WordListPage(int x, int y, int width, int height, InputField input, PageHost host) {
        super(x, y, width, height, host);
        // save the width and height;
        this.width = width;
        this.height = height;
        this.host = host;
        this.input = input;
    }

    /**
     * Strips everything up to the first '$', maps '!' to 'c' and picks the database from the first
     * char, so phonetic must be non-empty after the '$'.
     */
    public final void setText(int wordIdx, int wordOff, String phonetic) {
        if (phonetic.indexOf('$') != -1) {
            phonetic = phonetic.substring(phonetic.indexOf('$') + 1);
        }
        if (phonetic.indexOf('!') != -1) {
            phonetic = phonetic.replace('!', 'c');
        }
        wide = 0; // narrow database
        if (phonetic.charAt(0) >= 128) {
            wide = 1; // need wide char database
        }
        // The grid is filled at the given position directly; the text is only committed, not
        // searched.
        fillCells(wordIdx, wordOff);
        // A trailing digit is dropped unless preceded by '-', e.g. "abc2" commits "abc" but
        // "abc-2" stays whole; a one-char digit string throws here.
        if (Character.isDigit(phonetic.charAt(phonetic.length() - 1))) {
            if (phonetic.charAt(phonetic.length() - 2) == '-') {
                commit(phonetic);
            } else {
                commit(phonetic.substring(0, phonetic.length() - 1));
            }
        } else {
            commit(phonetic);
        }
    }

    /**
     * Quotes are removed, then the list is rebuilt from the result.
     */
    public final void setInput(String raw) {
        setSanitizedInput(raw);
    }

    /**
     * Advances the cursor one entry, loading the next page when the offset passes this page's
     * count; returns null on the last entry of the last page.
     */
    public final Cell nextPage(Cursor c) {
        Cell cell;
        int c_entry;
        int n;
        short idx = c.page;
        short off = c.index;

        // c_entry is the entry count of the cursor's page in the current database.
        c_entry = cache.readCount(wide, (int) idx);
        // E.g. with getKeyCount 5 and 12 entries on page 4, the cursor at page 4, index 11 gives
        // null.
        if (idx == cache.getKeyCount(wide) - 1 && (c_entry == off + 1)) {
            return null; // end of file, can not goto next page
        }
        ++off;
        if (off >= c_entry) {
            off = 0;
            ++idx;
            // The new page is loaded before getEntry so the entry comes from it.
            cache.loadEntries(idx, wide); // load the new page
        }
        // The caller's cursor is moved in place, as well as described by the returned cell.
        c.page = idx;
        c.index = off;
        cell = new Cell();
        cell.valid = true;
        cell.text = cache.getEntry(c, true, wide);
        n = idx;
        cell.page = n;
        n = off;
        cell.index = n;
        return cell;
    }

    // goto prev page
    public final Cell prevPage(Cursor c) {
        Cell cell;
        short idx = c.page;
        short off = c.index;

        if (idx == 0 && off == 0) {
            return null; // min string, can not goto prev page
        }
        if (--off < 0) {
            --idx;
            // Stepping back from index 0 lands on the last entry of the page before, e.g. page 3
            // index 0 with 20 entries on page 2 gives page 2 index 19.
            off = (short) (cache.readCount(wide, (int) idx) - 1);
            cache.loadEntries(idx, wide);
        }
        c.page = idx;
        c.index = off;
        cell = new Cell();
        cell.valid = true;
        cell.text = cache.getEntry(c, true, wide);
        cell.page = (int) idx;
        cell.index = (int) off;
        return cell;
    }

    /**
     * Same normalisation as setText, then also brings this page to the screen.
     */
    public final void showText(int wordIdx, int wordOff, String phonetic) {
        // These steps copy setText's and must be changed together with them.
        if (phonetic.indexOf('$') != -1) {
            phonetic = phonetic.substring(phonetic.indexOf('$') + 1);
        }
        if (phonetic.indexOf('!') != -1) {
            phonetic = phonetic.replace('!', 'c');
        }
        wide = 0; // narrow database
        if (phonetic.charAt(0) >= 128) {
            wide = 1; // need wide char database
        }
        fillCells(wordIdx, wordOff);
        if (Character.isDigit(phonetic.charAt(phonetic.length() - 1))) {
            if (phonetic.charAt(phonetic.length() - 2) == '-') {
                commit(phonetic);
            } else {
                commit(phonetic.substring(0, phonetic.length() - 1));
            }
        } else {
            commit(phonetic);
        }
        XDict.showScreenOnly(host);
    }

    // flash details about this word
    public final void lookup(Cursor c) {
        // c is not used; the lookup always takes the selected grid row.
        startLookup();
    }

    /**
     * Rebuilds the list from the input box text; creates the cells on first use so fillCells has
     * rows to write into.
     */
    public final void layoutText() {
        int gridRows = grid.rowCount;
        String input_text = input.text;
        Cell[] items = grid.items;
        boolean far = false;

        items = grid.items;
        if (items == null) {
            items = new Cell[gridRows];
            int i = 0;
            while (i < gridRows) {
                items[i] = new Cell();
                ++i;
            }
            grid.setItems(items);
        }
        String phonetic = cleanInput(input_text);
        // Empty cleaned input searches for "A" to show the start of the list but commits "" so the
        // input box stays empty.
        if (phonetic.length() == 0) {
            far = true;
            phonetic = "A";
        }
        int dbIndex = 0; // which database to use, 0 = narrow, 1 = wide
        // The fallback "A" always picks the narrow database.
        if (phonetic.charAt(0) >= 128) {
            dbIndex = 1; // need wide char database
        }
        wide = dbIndex;
        // The search gives the page as link.index and the entry on it as link.node.index.
        Link link = cache.search(phonetic, dbIndex);
        fillCells(link.index, link.node.index);
        if (far) {
            commit("");
        } else {
            commit(phonetic);
        }
    }

    /**
     * Keeps letters, digits and chars from U+00A1 up, drops other chars before the first kept one,
     * and stops at the first comma. The second loop then returns only what follows the first char
     * listed in sc.
     */
    public static final String cleanInput(String inputText) {
        StringBuffer out = new StringBuffer();
        boolean leadingSpace = true;
        for (int i = 0; i < inputText.length(); ++i) {
            char ch = inputText.charAt(i);
            if (ch == ',') {
                return out.toString();
            }
            if (ch <= 'z' && ch >= 'a') {
                leadingSpace = false;
                out.append(inputText.charAt(i));
                continue;
            }
            if (inputText.charAt(i) <= 'Z' && inputText.charAt(i) >= 'A') {
                leadingSpace = false;
                out.append(inputText.charAt(i));
                continue;
            }
            if (inputText.charAt(i) >= '\u00a1') {
                leadingSpace = false;
                out.append(inputText.charAt(i));
                continue;
            }
            if (inputText.charAt(i) <= '9' && inputText.charAt(i) >= '0') {
                leadingSpace = false;
                out.append(inputText.charAt(i));
                continue;
            }
            // Other chars count once a kept char is seen, e.g. " a b" gives "a b".
            if (leadingSpace) continue;
            out.append(inputText.charAt(i));
        }
        String ss = out.toString();
        String sc = null;
        // Everything up to and including the first of these chars is dropped, e.g. "ab)cd" gives
        // "cd"; only the first counts, so "a>b>c" gives "b>c".
        sc = ">\u3011)";
        for (int i = 0; i < ss.length(); ++i) {
            if (sc.indexOf(ss.charAt(i)) == -1) continue;
            String so = ss.substring(i + 1);
            return so;
        }
        // With none of them present the whole cleaned text is returned.
        return out.toString();
    }

    // paint the background and the words
    public final void paint(Graphics g) {
        // The clip uses the saved size, with left and top as the corner.
        g.setClip(this.left, this.top, this.width, this.height);
        grid.paint(g);
    }

    /* lookup word/translation in dictionary,
     * then push the content to the words page. 
     */
    private void startLookup() {
        int k;
        Cell[] cells = grid.items;
        // Row in the visible cells, as selectedIndex counts from the top of the whole list.
        int itemIdx = grid.selectedIndex - grid.scrollOffset;
        int wOffset = cells[itemIdx].index;

        // clean it and send it to the dictionary
        String word_candidate = cells[itemIdx].text;
        // as used by c_entry_string and s
        Cursor ci = new Cursor((short) cells[itemIdx].page, (short) wOffset);
        // The lookup goes into history only while no error is flagged.
        if (!XDict.hasError) {
            XDict.dictionary.addRecord(1, ci, word_candidate);
        }
        dict.setLookupIds(cells[itemIdx].page, wOffset);
        // fill in the 1st, 2nd, and 3rd page
        String c_entry_string = new String(cache.describeEntry(ci, wide));
        // strip the digits from the candidate for s
        StringBuffer cleanedInput = new StringBuffer();
        // This exact text keeps its digits; every other candidate has them removed before the
        // searches in databases 2 and 3.
        if (word_candidate.equals("911 candidate")) {
            for (k = 0; k < word_candidate.length(); ++k) {
                cleanedInput.append(word_candidate.charAt(k));
            }
        } else {
            for (k = 0; k < word_candidate.length(); ++k) {
                if (Character.isDigit(word_candidate.charAt(k))) continue;
                cleanedInput.append(word_candidate.charAt(k));
            }
        }
        String s = cleanedInput.toString();
        // Trimming removes space left by the dropped digits, e.g. "abc 2" becomes "abc".
        s = StringUtils.trim(s);

        // Databases 2 and 3 are searched with the same cleaned text, and whatever entry the search
        // returns is described.
        Link dict2item = cache.search(s, 2);
        Cursor dict2ci = new Cursor(dict2item.index, dict2item.node.index);
        String s2 = new String(cache.describeEntry(dict2ci, 2));

        Link dict3item = cache.search(s, 3);
        Cursor dict3ci = new Cursor(dict3item.index, dict3item.node.index);
        String s3 = new String(cache.describeEntry(dict3ci, 3));

        // The three descriptions go to the detail page on a separate thread.
        LookupThread lookupTask = new LookupThread(dict, c_entry_string, s2, s3);
        lookupTask.start();
    }

    // create the detail page, the dictionary cache and the word list
    public final void initialize() {
        // The cache must exist before the grid is filled, and dict before any lookup.
        dict = new DictCanvas(this);
        cache = new TextDictionary();
        // An exception here leaves grid null, and every later method that reads grid would then
        // throw.
        try {
            grid = new WordListView(left, top, width, height, this);
        } catch (Exception e) {
        }
    }

    // the word list takes the pointer
    public final void onPress(int x, int y) {
        grid.onPress(x, y);
    }

    public final void onRelease(int x, int y) {
        grid.onRelease(x, y);
    }

    public final void handleKey(int key) {
        int gameAction;
        // Clear removes the last input char and re-searches.
        if (key == XDict.keyClear) {
            String newStr = input.text;
            if (newStr.length() > 0) {
                newStr = newStr.substring(0, newStr.length() - 1);
            }
            // Committed before layoutText, which reads the shortened text back from the input box.
            commit(newStr);
            layoutText();
        } else {
            switch (key) {
                case Canvas.KEY_POUND: 
                case Canvas.KEY_NUM0: 
                case Canvas.KEY_NUM1: 
                case Canvas.KEY_NUM2: 
                case Canvas.KEY_NUM3: 
                case Canvas.KEY_NUM4: 
                case Canvas.KEY_NUM5: 
                case Canvas.KEY_NUM6: 
                case Canvas.KEY_NUM7: 
                case Canvas.KEY_NUM8: 
                case Canvas.KEY_NUM9: 
                // Keypad keys only refresh the screen here; commit(null) leaves the text as it is.
                case Canvas.KEY_STAR: {
                    commit(null);
                    return;
                }
            }
            busy = true;
            // The host must be an ElementCanvas here, or the cast throws.
            gameAction = ((ElementCanvas)host).getGameAction(key);
            switch (gameAction) {
                case Canvas.UP: {
                    // Up and down reach the grid as star and pound keys.
                    grid.handleKey(Canvas.KEY_STAR);
                    break;
                }
                // busy is set to true just above, so DOWN always scrolls.
                case Canvas.DOWN: {
                    if (busy) {
                        grid.handleKey(Canvas.KEY_POUND);
                    }
                    busy = true;
                    break;
                }
                // Fire is the last case, so no break is needed.
                case Canvas.FIRE: {
                    startLookup();
                }
            }
        }
    }

    // fill in words for the current page and the subsequent pages
    private void fillCells(int idx, int off) {
        Cell cell;
        int i;
        Cell[] cells;
        int selectedTextOffset = 0;
        int c_entry = 0;
        int gridRows = grid.rowCount;
        // Entry count of the starting page in the current database.
        c_entry = cache.readCount(wide, idx);
        // On the last page the window is shifted back to end on the last entry, and the selection
        // moves down by the shift. For example, with 10 entries, 4 rows and off 8, the window
        // starts at 6 and the selection is row 2. A last page shorter than the grid starts the
        // window on the pages before it.
        if (idx == cache.getKeyCount(wide) - 1 && off + gridRows > c_entry) { // last page
            selectedTextOffset = off + gridRows - c_entry;
            off = c_entry - gridRows;
            while (off < 0 && idx > 0) {
                c_entry = cache.readCount(wide, --idx);
                off += c_entry;
            }
        }
        // Built here too, so setText and showText work before layoutText has run.
        cells = grid.items;
        if (cells == null) {
            cells = new Cell[gridRows];
            i = 0;
            while (i < gridRows) {
                cell = new Cell();
                cells[i] = cell;
                ++i;
            }
            grid.setItems(cells);
        }
        i = 0;
        while (i < gridRows) {
            Cursor ci = new Cursor(idx, off);
            cell = cells[i];
            cell.valid = true;
            cell.text = cache.getEntry(ci, true, wide);
            cell.page = idx;
            cell.index = off;
            ++off; // go to next item
            // Past the page end it goes to the next page, or stops on the last page; a window that
            // started on an earlier page and ends there before the last row is filled again from
            // the last page, shifted back to end on the last entry.
            if (off >= c_entry) {
                if (idx == cache.getKeyCount(wide) - 1) {
                    if (i < gridRows - 1) {
                        // off - i - 1 is row 0's place counted from this page's start, e.g. -1
                        // when a 2-entry last page held rows 1 and 2 of 4.
                        fillCells(idx, off - i - 1);
                        return;
                    }
                    break;
                }
                off = 0;
                c_entry = cache.readCount(wide, ++idx);
            }
            ++i;
        }
        // Row 0 stays selected unless the window was shifted back on the last page.
        grid.setSelectedIndex(selectedTextOffset);
    }

    /**
     * Nothing to do here; commit redraws through showScreenOnly.
     */
    public final void refresh() {
    }

    /**
     * Input is capped at 25 chars; null commits nothing but still clears busy and redraws.
     */
    public final void commit(String s) {
        if (s != null && s.length() > 25) {
            s = s.substring(0, 25);
        }
        if (s != null) {
            input.setText(s);
        }
        busy = false;
        XDict.showScreenOnly(host);
    }

    /**
     * Removes straight and curly double quotes before searching.
     */
    private void setSanitizedInput(String s) {
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (i < s.length()) {
            char ch = s.charAt(i);
            if (ch != '\u201c' && ch != '\u201d' && ch != '\"') {
                out.append(ch);
            }
            ++i;
        }
        s = out.toString();
        input.setText(s);
        // The text is set before layoutText, which reads it from the input box.
        layoutText();
    }
}
