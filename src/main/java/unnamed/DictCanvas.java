/*
 * Shows one dictionary entry on a canvas: a blue headword bar, a row of three tabs (explanation,
 * synonyms, antonyms), and the entry cells laid out by a DictionaryEntryLayout, which this class
 * paints by cell kind. showEntry parses the headword, picks the mode (0 word-based explanation, 1
 * sentence-based explanation, 2 synonyms, 3 antonyms) and hands the text to the layout. Key,
 * pointer and command handlers then move through cells, switch tabs, pass a selected cell to the
 * controller for a cross-lookup, or add a bookmark to list 0 of XDict.dictionary. paint must run
 * paintHeadword before paintEntries, because paintHeadword sets the static headerHeight that entry
 * painting and pointer hit-testing both offset from. A Timer started on the first paint repaints
 * every 200 ms and advances scrollTick, which scrolls an over-long headword.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import src.XDict;

/**
 * Acts as its own CommandListener and as the PageHost of the help and about screens, so the alerts
 * it raises and the screens it opens route back to this canvas.
 */
public final class DictCanvas extends ElementCanvas implements CommandListener, PageHost {

    /**
     * Identify the shown entry; setLookupIds stores them and the bookmark commands wrap them in a
     * Cursor saved together with the headword text.
     */
    private int entryId;
    private int dictId;
    /**
     * The three source texts are kept so that switching tabs can rebuild the layout from the right
     * one.
     */
    private String explanationText;
    private String synonymText;
    private String antonymText;
    /**
     * Each is true only when the first space-delimited word of the synonym or antonym text equals
     * the parsed headword; they enable tabs 2 and 3.
     */
    private boolean synonymMatch;
    private boolean antonymMatch;
    private DictionaryEntryLayout list;
    /**
     * Static, so it is shared by every DictCanvas: 0 word-based explanation, 1 sentence-based
     * explanation, 2 synonyms, 3 antonyms. It selects both the scroll step and which painter draws
     * entry cells.
     */
    private static int mode;
    /**
     * Vertical pixel shift added to entry rows; painting resets it to 0 whenever the view is at
     * its top line.
     */
    private int yOffset = 0;
    /**
     * Set to the font height by paintHeadword on each paint; the tabs are drawn at this y and the
     * entries one font line lower.
     */
    private static int headerHeight;
    /**
     * Five pixels narrower than the canvas; the layout width and the clip for plain lines derive
     * from it.
     */
    private int clipWidth;
    private TimerTask scrollTask;
    /**
     * Ticks of the 200 ms repaint timer that drive the headword marquee; reset to 0 by showEntry,
     * resetScroll and the marquee itself.
     */
    private int scrollTick;
    private Timer timer;
    /**
     * Read and set by the timer task through the static accessors; the task only repaints while it
     * is true.
     */
    private boolean animating;
    private Alert alert;
    /**
     * Cleared by lookups, back and the bookmark-dialog actions; the next paintHeadword then resets
     * the marquee and sets it again.
     */
    public boolean initialized;
    
    /**
     * X boundaries of strips inside phoneticImage: strip d spans segmentOffsets[d] to
     * segmentOffsets[d+1], so the twelve values give strips 0 to 10, indexed by position in
     * "0123456789!". For example strip 3 is the 4-pixel slice from x 12 to x 16.
     */
    private static final short[] segmentOffsets = {0, 5, 8, 12, 16, 20, 24, 28, 32, 36, 40, 50};
    /**
     * Loaded once when the class is initialised; if loading fails the field stays null.
     */
    private static Image phoneticImage = loadPhoneticImage();

    /**
     * Commands 10 (bookmark), 4 (help), 5 (about), 6 (exit) and 0 (back) are attached here and
     * matched by the branches of commandAction.
     */
    public DictCanvas(PageHost host) {
        super(host);
        initialized = false;
        synonymMatch = false;
        antonymMatch = false;
        scrollTick = 0;
        clipWidth = getWidth() - 5;
        int height = getHeight() - 14;
        // The layout box is 2 pixels narrower than clipWidth and 21 pixels shorter than the
        // canvas; a 176x208 screen gives 169x187.
        list = new DictionaryEntryLayout(clipWidth - 2, height - 7); 
        UiStrings.attachCommand(this, 10);
        UiStrings.attachCommand(this, 4);
        UiStrings.attachCommand(this, 5);
        UiStrings.attachCommand(this, 6);
        UiStrings.attachCommand(this, 0);
        setCommandListener(this);
    }

    /**
     * The '#' key steps the selection forward by a word in mode 0 and by a sentence in any other
     * mode; scrollUp is its mirror for the '*' key.
     */
    private void scrollDown() {
        if (mode == 0) {
            list.moveToNextWord();
        } else {
            list.moveToNextSentence();
        }
        refresh();
    }

    private void scrollUp() {
        if (mode == 0) {
            list.moveToPreviousWord();
        } else {
            list.moveToPreviousSentence();
        }
        refresh();
        refresh();
    }

    /**
     * Used as the static initialiser of phoneticImage, so the field is still null on that first
     * call; an IOException or OutOfMemoryError is only printed and the field is left null.
     */
    private static Image loadPhoneticImage() {
        try {
            if (phoneticImage == null) {
                phoneticImage = Image.createImage("/res/others/09W.png");
            }
        } catch (IOException e) {
            System.out.println("Error: can not read phonetic.png");
        } catch (OutOfMemoryError e2) {
            System.out.println(e2.getMessage());
        }
        return phoneticImage;
    }

    /**
     * Passes the selected cell's text to the controller as new input; with no selection it goes
     * back instead. Clearing initialized makes the headword marquee restart from its first
     * character on the next paint.
     */
    private void lookUpSelected() { //交叉查找事件
        DictionaryStore cell;
        initialized = false;
        WordListView.firstDraw = false;
        if (list.selectedIndex == -1) {
            goBack();
            return;
        }
        Vector vector = list.items;
        cell = (DictionaryStore) vector.elementAt(list.selectedIndex);
        // Example: a selected word-mode cell "house," is sent as "house"; in sentence mode the
        // text is sent unchanged.
        if (mode == 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < cell.text.length(); i++) {
                // In word mode, punctuation is stripped before the cross-lookup so that only the
                // word is searched.
                if (";':.!?,<!、δ".indexOf(cell.text.charAt(i)) == -1) {
                    stringBuffer.append(cell.text.charAt(i));
                }
            }
            controller.setInput(stringBuffer.toString());
        } else {
            controller.setInput(cell.text);
        }
        // A cross-lookup always resets mode to 0, even when the entry was shown in sentence mode.
        mode = 0;
    }

    /**
     * Called for each new entry; it resets both tab flags, so a previous entry's matches never
     * carry over.
     */
    public final void showEntry(String explanation, String synonymText,
            String antonymText) {
        synonymMatch = false;
        antonymMatch = false;
        explanationText = explanation;
        this.synonymText = synonymText;
        this.antonymText = antonymText;
        
        // The headword is the explanation up to its first space; an explanation without a space
        // makes substring throw.
        String header = explanation.substring(0, explanation.indexOf(' '));
        // A trailing digit is stripped, so "bank2 ..." gives "bank".
        if (Character.isDigit(header.charAt(header.length() - 1))) {
            header = header.substring(0, header.length() - 1).trim();
        }
        
        StringBuffer stringBuffer = new StringBuffer();
        // Underscores become spaces and a final underscore is dropped, so "run_over_" gives "run
        // over" before lowercasing.
        for (int i = 0; i < header.length();) {
            if (header.charAt(i) == '_') {
                if (i == header.length() - 1) {
                    break;
                }
                stringBuffer.append(' ');
            } else {
                stringBuffer.append(header.charAt(i));
            }
            i++;
        }
        String headword =  stringBuffer.toString().toLowerCase();
        
        // Explanations starting with an ASCII character use word mode and may enable the synonym
        // and antonym tabs; the first word of those texts must equal the lowercased headword
        // exactly, and each text must also contain a space.
        if (explanation.charAt(0) < '\u0080') {
            mode = 0;
            if (synonymText.substring(0, synonymText.indexOf(' ')).compareTo(headword) == 0) {
                synonymMatch = true;
            }
            if (antonymText.substring(0, antonymText.indexOf(' ')).compareTo(headword) == 0) {
                antonymMatch = true;
            }
        } else {
            // Sentence-mode entries keep both tabs disabled, and keyReleased ignores Left and
            // Right for them.
            mode = 1;
        }
        // list.mode is assigned before setContent here and in both tab-switching branches of
        // keyReleased.
        list.mode = mode;
        list.setContent(explanation);
        // Restarting the tick count gives the new headword its pause before it starts scrolling.
        scrollTick = 0;
        XDict.showScreen(this);
    }

    public final void paintEntries(Graphics graphics) {
        int firstVisible = list.cursorX;
        int maxVisible = list.getUnitWidth();
        int lastVisible = firstVisible + maxVisible;
        int currentIndex = list.selectedIndex;
        
        graphics.setColor(0xffffff);
        int width = getWidth();
        // Everything below the headword bar is cleared to white before the arrows and cells are
        // drawn.
        graphics.setClip(0, headerHeight, width, getHeight() - headerHeight);
        graphics.fillRect(0, headerHeight, width, getHeight() - headerHeight);
        paintScrollArrows(graphics);
        
        // Cells are clipped to one line more than a full view, the extra line holding the tab row.
        graphics.setClip(0, headerHeight, width, list.getLineHeight() * (maxVisible + 1));
        graphics.setColor(0);
        
        Font font = Font.getDefaultFont();
        int explainLabelWidth = font.stringWidth("解释 ");
        int synonymLabelWidth = font.stringWidth("同义字 ");
        
        // Tab colours: the active tab is blue (0xff), an enabled one black and a disabled one
        // grey; the explanation tab is always enabled and is active in both modes 0 and 1.
        if (mode == 0 || mode == 1) {
            graphics.setColor(0xff);
            graphics.drawString("解释 ", 0, headerHeight, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(0xc0c0c0);
            if (synonymMatch) {
                graphics.setColor(0);
            }
            graphics.drawString("同义字 ", explainLabelWidth, headerHeight, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(0xc0c0c0);
            if (antonymMatch) {
                graphics.setColor(0);
            }
            graphics.drawString("反义字 ", explainLabelWidth + synonymLabelWidth, headerHeight, Graphics.TOP | Graphics.LEFT);
        }
        if (mode == 2) {
            graphics.setColor(0);
            graphics.drawString("解释 ", 0, headerHeight, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(0xff);
            graphics.drawString("同义字 ", explainLabelWidth, headerHeight, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(0xc0c0c0);
            if (antonymMatch) {
                graphics.setColor(0);
            }
            graphics.drawString("反义字 ", explainLabelWidth + synonymLabelWidth, headerHeight, Graphics.TOP | Graphics.LEFT);
        }
        if (mode == 3) {
            graphics.setColor(0);
            graphics.drawString("解释 ", 0, headerHeight, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(0xc0c0c0);
            if (synonymMatch) {
                graphics.setColor(0);
            }
            graphics.drawString("同义字 ", explainLabelWidth, headerHeight, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(0xff);
            graphics.drawString("反义字 ", explainLabelWidth + synonymLabelWidth, headerHeight, Graphics.TOP | Graphics.LEFT);
        }
        Vector vector = list.items;
        int firstPainted = -1;
        // Cell coordinates are relative to a point 2 pixels in and one font line below the top of
        // the tabs; findEntryAt rebuilds the same origin for hit-testing.
        graphics.translate(2, headerHeight + font.getHeight());
        
        int i = 0;
        while (i < vector.size()) {
            DictionaryStore cell = (DictionaryStore) vector.elementAt(i);
            short startLine = cell.startLine;
            short endLine = cell.endLine;
            if (endLine >= firstVisible) {
                if (startLine < lastVisible || endLine < lastVisible) {
                    if (firstPainted == -1) {
                        firstPainted = i;
                    }
                    
                    boolean isSelected;
                    if (currentIndex == i) {
                        isSelected = true;
                    } else {
                        isSelected = false;
                    }
                    
                    // Kind 3 cells go through PhoneticRenderer only when their first line is in
                    // view; kind 1 cells are entry text painted by mode; kind 2 cells are plain
                    // lines drawn in red.
                    if (cell.kind == 3) {
                        if (firstVisible <= cell.startLine) {
                            PhoneticRenderer.drawPhonetic(
                                graphics,
                                cell.text,
                                cell.startX,
                                cell.startLine - firstVisible,
                                0,
                                getWidth() - 2
                            );
                        }
                    } else if (cell.kind == 1) {
                        // At the top of the view yOffset is zeroed before it extends the clip
                        // height.
                        if (firstVisible == 0) {
                            yOffset = 0;
                        }
                        
                        int clipHeight = list.getLineHeight() * maxVisible + yOffset;
                        graphics.setClip(0, 0, width, clipHeight);
                        paintEntry(graphics, cell, 0, isSelected);
                    } else if (cell.kind == 2) {
                        paintPlainLine(graphics, cell);
                    }
                } else {
                    break;
                }
            }
            i++;
        }
        // Reports to the layout the first painted index and i - 1, the last index examined before
        // the loop ended.
        list.setSelectedLine(firstPainted, i - 1);
        graphics.translate(-2, -headerHeight);
    }

    /**
     * Static accessors let the anonymous timer task in paint read and set animating and advance
     * scrollTick; advanceTick returns the tick value from before the increment.
     */
    public static final boolean getAnimating(DictCanvas canvas) {
        return canvas.animating;
    }

    public static final boolean setAnimating(DictCanvas canvas, boolean value) {
        canvas.animating = value;
        return value;
    }

    public static final int advanceTick(DictCanvas canvas) {
        return canvas.scrollTick++;
    }

    /**
     * Every back path in this class ends in this commit of a null result.
     */
    public final void goBack() {
        controller.commit(null);
    }

    /**
     * Handles the bookmark flow and the menu commands. Bookmark (10) first checks whether the
     * headword is already in list 0; then an error state only shows a warning, a full list without
     * the headword asks for confirmation with commands 11 and 1, a list with room gets the record
     * added, and a full list that already holds the headword still calls addRecord.
     */
    public final void commandAction(Command command, Displayable displayable) { //监听事件
        if (command == UiStrings.getCommand(10)) {
            boolean bookmarkExists = false;
            int bookmarkCount = 0;
            // Linear scan of bookmark list 0, comparing each stored word with the headword text.
            while (bookmarkCount < XDict.dictionary.count(0)) {
                if (list.getHeader().text.equals(XDict.dictionary.getWord(0, bookmarkCount))) {
                    bookmarkExists = true;
                    break;
                }
                bookmarkCount++;
            }
            // With XDict.hasError set, no record is added and a warning stays up until dismissed.
            if (XDict.hasError) {
                alert = new Alert(UiStrings.warningTitle[UiStrings.currentIndex],
                        UiStrings.outOfMemoryMessage[UiStrings.currentIndex], null, AlertType.WARNING);
                alert.setTimeout(Alert.FOREVER);
                XDict.showAlert(alert, this);
                return;
            }
            Alert alert2 = null;
            // A full list that lacks this headword asks first: command 11 returns to the canvas
            // and command 1 adds the record anyway.
            if (XDict.dictionary.isFull(0) && !bookmarkExists) {
                alert2 = new Alert(UiStrings.bookmarkLabel[UiStrings.currentIndex],
                        UiStrings.bookmarkFullMessage[UiStrings.currentIndex], null,
                        AlertType.CONFIRMATION);
                UiStrings.attachCommand(alert2, 11);
                UiStrings.attachCommand(alert2, 1);
                alert2.setCommandListener(this);
                // Any failure while showing the confirmation is swallowed; the checks below add
                // nothing in this full-and-absent case.
                try {
                    XDict.showScreen(alert2);
                } catch (Throwable e) {
                }
            }
            if (!XDict.dictionary.isFull(0)) {
                XDict.dictionary.addRecord(0, new Cursor(dictId, entryId), list.getHeader().text);
                Alert alert;
                // Config.lastSaveOk is read after addRecord to choose between the added message
                // and an out-of-memory error.
                if (Config.lastSaveOk) {
                    alert = new Alert(UiStrings.bookmarkLabel[UiStrings.currentIndex],
                            UiStrings.bookmarkAddedMessage[UiStrings.currentIndex],
                            null, AlertType.CONFIRMATION);
                } else {
                    alert = new Alert(UiStrings.warningTitle[UiStrings.currentIndex],
                            UiStrings.outOfMemoryMessage[UiStrings.currentIndex],
                            null, AlertType.ERROR);
                }
                UiStrings.attachCommand(alert, 0);
                alert.setTimeout(Alert.FOREVER);
                alert.setCommandListener(this);
                XDict.showScreen(alert);
            } else if (XDict.dictionary.isFull(0) && bookmarkExists) {
                XDict.dictionary.addRecord(0, new Cursor(dictId, entryId), list.getHeader().text);
                Alert alert = new Alert(UiStrings.bookmarkLabel[UiStrings.currentIndex],
                        UiStrings.bookmarkAddedMessage[UiStrings.currentIndex],
                        null, AlertType.CONFIRMATION);
                UiStrings.attachCommand(alert, 0);
                alert.setTimeout(Alert.FOREVER);
                alert.setCommandListener(this);
                XDict.showScreen(alert);
            }
            return;
        }
        // Dismissing any alert that routes here returns to the entry view.
        if (command == Alert.DISMISS_COMMAND) {
            XDict.showScreen(this);
            return;
        }
        // Confirmation from the full-list dialog: the record is added without the room check.
        if (command == UiStrings.getCommand(1)) {
            initialized = false;
            WordListView.firstDraw = false;
            XDict.dictionary.addRecord(0, new Cursor(dictId, entryId), list.getHeader().text);
            Alert alert;
            if (Config.lastSaveOk) {
                alert = new Alert(UiStrings.bookmarkLabel[UiStrings.currentIndex],
                        UiStrings.bookmarkAddedMessage[UiStrings.currentIndex],
                        null, AlertType.ALARM);
            } else {
                alert = new Alert(UiStrings.warningTitle[UiStrings.currentIndex],
                        UiStrings.outOfMemoryMessage[UiStrings.currentIndex],
                        null, AlertType.ERROR);
            }
            alert.setCommandListener(this);
            XDict.showAlert(alert, this);
            return;
        }
        // Declining the full-list dialog just returns to the canvas.
        if (command == UiStrings.getCommand(11)) {
            initialized = false;
            WordListView.firstDraw = false;
            XDict.showScreen(this);
            return;
        }
        if (command == UiStrings.getCommand(0)) {
            initialized = false;
            WordListView.firstDraw = false;
            goBack();
            return;
        }
        if (command == UiStrings.getCommand(4)) {
            XDict.showScreen(new HelpScreen(this, 1));
            return;
        }
        if (command == UiStrings.getCommand(5)) {
            XDict.showScreen(new AboutScreen(this));
            return;
        }
        if (command == UiStrings.getCommand(6)) {
            XDict.exitApp();
        }
    }

    /**
     * Arrows appear only when the layout's maxX reaches at least one view's worth of lines; each
     * is blue when scrolling that way is possible and grey otherwise. Example: maxX 12 with 6
     * lines per view at cursorX 0 gives a grey up arrow and a blue down arrow. The y positions
     * subtract the current translation so the arrows sit near the bottom edge of the canvas.
     */
    private void paintScrollArrows(Graphics graphics) {
        int firstVisible = list.cursorX;
        int maxVisible = list.getUnitWidth();
        int lastVisible = firstVisible + maxVisible;
        int upArrowColor = 0xc0c0c0;
        int downArrowColor = 0xc0c0c0;
        
        if (list.maxX < maxVisible) {
            return;
        }
        if (firstVisible > 0) {
            upArrowColor = 0xff;
        }
        if (lastVisible <= list.maxX) {
            downArrowColor = 0xff;
        }
        drawHatchLines(graphics, getWidth() / 2 - 11,
                getHeight() - (graphics.getTranslateY() + 7), 10, 5, upArrowColor, 1);
        drawHatchLines(graphics, getWidth() / 2 + 1,
                getHeight() - (graphics.getTranslateY() + 3), 10, 5, downArrowColor, 6);
    }

    /**
     * Word mode draws cells as single tokens with punctuation set apart; every other mode wraps
     * the cell text at break points.
     */
    private void paintEntry(Graphics graphics, DictionaryStore cell, int xOffset, boolean isSelected) {
        if (mode == 0) {
            paintEntryRows(graphics, cell, xOffset, isSelected);
        } else {
            paintWrappedEntry(graphics, cell, xOffset, isSelected);
        }
    }

    /**
     * Draws one kind 1 cell that may span several lines, wrapping after the last character that is
     * not a Latin letter. cutPos is the index just after the most recent such character; when the
     * next character would reach wrapWidth - 2, the line is cut at cutPos if it lies past the
     * previous cut, otherwise at the overflowing character, so a single long word is split.
     */
    private void paintWrappedEntry(Graphics graphics, DictionaryStore cell, int xOffset, boolean isSelected) {
        boolean hadContent = false;
        
        String text = cell.text;
        int len = text.length();
        int lineHeight = list.getLineHeight();
        short wrapWidth = list.screenWidth;
        int firstVisible = list.cursorX;
        byte blockIndex = cell.number;
        
        int blockNumW = 0;
        boolean drawBlock = false;
        Font font = Font.getDefaultFont();
        
        if (firstVisible == 0) {
            yOffset = 0;
        }
        
        // Selected cells are magenta and highlighted cells, the only ones a pointer can hit, are
        // blue; both kinds get underlines.
        if (isSelected) {
            graphics.setColor(0xff00c0);
            drawBlock = true;
        } else if (cell.highlighted) {
            graphics.setColor(0x0000ff);
            drawBlock = true;
        } else {
            graphics.setColor(0x000000);
        }
        // A number of 0 or -1 means no "n." label is drawn.
        if (blockIndex != 0 && blockIndex != -1) {
            blockNumW = font.stringWidth(String.valueOf(blockIndex) + '.');
            graphics.drawString(String.valueOf(cell.number) + '.',
                    cell.startX, (cell.startLine - firstVisible) * lineHeight + yOffset, 0x14);
        } else {
            blockNumW = 0;
        }
        
        // startX is the left edge of the text, penX the running position on the current line
        int startX;
        int penX = startX = font.stringWidth(String.valueOf(blockIndex) + '.') + cell.startX;
        int cutPos = 0;
        int yLine = cell.startLine;
        int segStart = 0;
        int lineH = font.getHeight();
        int lastCut = 0;
        
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            int charWidth = font.charWidth(c);
            
            // Example with 6-pixel characters, startX 0 and wrapWidth 40 on "ab cdef": penX is 36
            // after 'e', 'f' would reach 42 >= 38, and cutPos is 3 after the space, so "ab " is
            // drawn, i rewinds to 3 and "cdef" goes on the next line.
            if (penX + charWidth >= wrapWidth - 2) {
                if (cell.startX != xOffset) {
                    penX = xOffset;
                } else {
                    penX = startX;
                }
                
                if (lastCut < cutPos) {
                    i = cutPos;
                } else {
                    cutPos = i;
                }
                lastCut = cutPos;
                
                // Lines above the view are not drawn but still count toward yLine.
                if (yLine - firstVisible >= 0) {
                    graphics.drawSubstring(
                        text,
                        segStart,
                        cutPos - segStart,
                        startX,
                        (yLine - firstVisible) * lineHeight + yOffset,
                        0x14
                    );
                }
                
                // Mid-cell underlines are drawn only for lines below the top visible line.
                if (yLine - firstVisible > 0 && drawBlock) {
                    graphics.drawLine(
                        startX,
                        (yLine - firstVisible) * lineHeight + lineH + yOffset,
                        wrapWidth - 14,
                        (yLine - firstVisible) * lineHeight + lineH + yOffset
                    );
                }
                
                if (yLine == cell.startLine) {
                    wrapWidth -= startX;
                }
                
                yLine++;
                segStart = i;
                hadContent = true;
            } else {
                hadContent = true;
                penX += charWidth;
                
                if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z')) {
                    cutPos = i + 1;
                }
            }
        }
        
        // hadContent is false only for empty text; then no text or underline is drawn.
        if (hadContent) {
            int endX;
            if (yLine == cell.startLine) {
                endX = startX;
            } else {
                endX = xOffset;
            }
            
            graphics.drawSubstring(
                text,
                segStart,
                len - segStart,
                startX,
                (yLine - firstVisible) * lineHeight + yOffset,
                0x14
            );
            
            // The last line's underline runs from startX to the end of the remaining text, its
            // length measured from endX.
            if (drawBlock) {
                graphics.drawLine(
                    startX,
                    (yLine - firstVisible + 1) * lineHeight - 2 + yOffset,
                    endX + font.substringWidth(text, segStart, len - segStart),
                    (yLine - firstVisible + 1) * lineHeight - 2 + yOffset
                );
            }
        }
    }

    /**
     * Draws one word-mode cell. Tokens accepted by isSymbolToken stay on one line, with a leading
     * or trailing character from the punctuation set drawn in black and the rest in the cell
     * colour; other text is broken character by character at screenWidth, continuation rows
     * starting at x 0.
     */
    private void paintEntryRows(Graphics graphics, DictionaryStore cell, int xOffset, boolean isSelected) {
        int lineHeight = list.getLineHeight();
        short screenWidth = list.screenWidth;
        Font font = Font.getDefaultFont();
        int lineWidth = cell.startX;
        int currentX = cell.startX;
        int rowIndex = cell.startLine;
        int segStart = 0;
        
        graphics.setColor(0);
        // A negative cursorX moves the clip down by one line.
        if (list.cursorX < 0) {
            graphics.setClip(0, lineHeight, screenWidth,
                    lineHeight * list.getUnitWidth());
        } else {
            graphics.setClip(0, 0, screenWidth,
                    lineHeight * list.getUnitWidth());
        }
        
        if (isSelected) {
            graphics.setColor(0xff00c0);
        }
        
        if (DictionaryEntryLayout.isSymbolToken(cell.text)) {
            String duplicate = new String(cell.text);
            char lastChar = duplicate.charAt(duplicate.length() - 1);
            char firstChar = duplicate.charAt(0);
            
            // Example: a selected "'word," draws the quote and the comma in black and "word"
            // between them in magenta.
            if (";':.!?,<!、δ".indexOf(firstChar) != -1) {
                graphics.setColor(0);
                graphics.drawChar(firstChar, currentX,
                        (rowIndex - list.cursorX) * lineHeight, 0x14);
                if (isSelected) {
                    graphics.setColor(0xff00c0);
                }
                duplicate = duplicate.substring(1);
                currentX += font.charWidth(firstChar);
            }
            
            if (";':.!?,<!、δ".indexOf(lastChar) != -1) {
                graphics.drawString(duplicate.substring(0, duplicate.length() - 1),
                        currentX, (rowIndex - list.cursorX) * lineHeight, 0x14);
                graphics.setColor(0);
                graphics.drawChar(lastChar,
                        font.stringWidth(duplicate.substring(0, duplicate.length() - 1)) + currentX,
                        (rowIndex - list.cursorX) * lineHeight, 0x14);
            } else {
                graphics.drawString(duplicate, currentX, (rowIndex - list.cursorX) * lineHeight, 0x14);
            }
        } else {
            for (int i = 0; i < cell.text.length(); i++) {
                // Characters are added while the running width stays under screenWidth; the first
                // one that does not fit starts a new row.
                if (lineWidth + font.charWidth(cell.text.charAt(i)) < screenWidth) {
                    lineWidth += font.charWidth(cell.text.charAt(i));
                } else {
                    graphics.drawString(cell.text.substring(segStart, i),
                            currentX, (rowIndex - list.cursorX) * lineHeight + yOffset, 0x14);
                    segStart = i;
                    currentX = 0;
                    rowIndex++;
                    lineWidth = font.charWidth(cell.text.charAt(i));
                }
            }
            graphics.drawString(cell.text.substring(segStart),
                    currentX, (rowIndex - list.cursorX) * lineHeight, 0x14);
        }
    }

    /**
     * Kind 2 lines are drawn in red and clipped to clipWidth. Outside word mode they start at x 0;
     * in word mode they keep their startX, one pixel higher, unless that would reach screenWidth.
     * Example: a 50-pixel line at startX 100 with screenWidth 140 reaches 150 and is drawn at x 0.
     */
    private void paintPlainLine(Graphics graphics, DictionaryStore cell) {
        String text = cell.text;
        short lineNum = cell.startLine;
        int cursorStart = list.cursorX;
        int lineHeight = list.getLineHeight();
        
        graphics.setClip(0, 0, clipWidth, getHeight());
        graphics.setColor(0xff0000);
        
        if (mode != 0) {
            graphics.drawString(text, 0, (lineNum - cursorStart) * lineHeight, 0x14);
            return;
        }
        
        short availableWidth = list.screenWidth;
        short offset = cell.startX;
        Font font = Font.getDefaultFont();
        int textWidth = font.stringWidth(text);
        
        if (textWidth + offset >= availableWidth) {
            graphics.drawString(text, 0, (lineNum - cursorStart) * lineHeight, 0x14);
        } else {
            graphics.drawString(text, offset, (lineNum - cursorStart) * lineHeight - 1, 0x14);
        }
    }

    private int findEntryAt(int x, int y) {
        int maxInView = list.getUnitWidth();
        int cursorLine = list.cursorX;
        int firstVisible = cursorLine;
        int lastVisible = cursorLine + maxInView;
        int lineHeight = list.getLineHeight();
        // The entries are painted one font line below the tabs, which start at headerHeight.
        int top = headerHeight + Font.getDefaultFont().getHeight();
        
        // The items are walked in order up to the last one painted, skipping those above the
        // view. Only highlighted entry cells (kind 1) can be hit.
        for (int i = 0; i < list.items.size(); i++) {
            if (i > list.selectedLine) {
                return -1;
            }
            DictionaryStore item = (DictionaryStore) list.items.elementAt(i);
            // A null cell, or one reaching lastVisible, ends the search.
            if (item == null || item.startLine >= lastVisible || item.endLine >= lastVisible) {
                break;
            }
            if (item.endLine < firstVisible) {
                continue;
            }
            if (item.kind == 1 && item.highlighted) {
                short startX = item.startX;
                int startY = (item.startLine - cursorLine) * lineHeight + top;
                short endX = item.endX;
                int endY = (item.endLine - cursorLine + 1) * lineHeight + top;
                
                // A highlighted cell starting below the pointer ends the search with -1.
                if (y < startY) {
                    return -1;
                }
                // The horizontal test uses the cell's whole startX to endX range on every line it
                // covers.
                if (startX <= x && endX >= x && endY >= y) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Left and Right cycle the tabs among modes 0, 2 and 3, skipping 1 and any tab whose flag is
     * false; mode 0 is always available, so each search loop ends. Fire looks up the selected cell
     * and Back leaves the screen.
     */
    public final void keyReleased(int keyCode) {
        boolean[] modeAvailable = new boolean[4];
        modeAvailable[0] = true;
        modeAvailable[1] = false;
        modeAvailable[2] = synonymMatch;
        modeAvailable[3] = antonymMatch;
        
        if (keyCode == XDict.keyFire) {
            lookUpSelected();
            return;
        }
        
        if (keyCode == XDict.keyLeft) {
            if (mode == 1) {
                return;
            }
            int prevMode = mode;
            int nextMode = mode;
            // Example: from mode 0 with only antonyms enabled, Left steps from -1 to 3 and stops;
            // with neither enabled it tries 3, then 2, then skips 1 to 0, and the mode stays 0.
            while (true) {
                nextMode--;
                if (nextMode < 0) {
                    nextMode += 4;
                }
                if (nextMode == 1) {
                    nextMode--;
                }
                if (modeAvailable[nextMode]) {
                    mode = nextMode;
                    break;
                }
            }
            // The layout is rebuilt only when the tab actually changes.
            if (prevMode != mode) {
                list.mode = mode;
                if (mode == 0) {
                    list.setContent(explanationText);
                } else if (mode == 3) {
                    list.setContent(antonymText);
                } else if (mode == 2) {
                    list.setContent(synonymText);
                }
            }
            refresh();
            return;
        }
        
        if (keyCode == XDict.keyRight) {
            if (mode == 1) {
                return;
            }
            int nextMode = mode;
            int prevMode = mode;
            // Example: from mode 2, Right goes to 3 if antonyms are enabled, otherwise on to 4,
            // which wraps to 0.
            while (true) {
                nextMode++;
                if (nextMode > 3) {
                    nextMode -= 4;
                }
                if (nextMode == 1) {
                    nextMode++;
                }
                if (modeAvailable[nextMode]) {
                    mode = nextMode;
                    break;
                }
            }
            if (prevMode != mode) {
                list.mode = mode;
                if (mode == 0) {
                    list.setContent(explanationText);
                } else if (mode == 3) {
                    list.setContent(antonymText);
                } else if (mode == 2) {
                    list.setContent(synonymText);
                }
            }
            refresh();
            return;
        }
        
        if (keyCode == XDict.keyHash) {
            scrollDown();
            return;
        }
        
        if (keyCode == XDict.keyStar) {
            scrollUp();
            return;
        }
        
        // Up and Down call the layout's own scrolling, while '*' and '#' move the selection by
        // word or sentence.
        if (keyCode == XDict.keyUp) {
            list.scrollBackward();
            refresh();
            return;
        }
        
        if (keyCode == XDict.keyDown) {
            list.scrollForward();
            refresh();
            return;
        }
        
        if (keyCode == XDict.keyBack) {
            goBack();
        }
    }

    public final void paint(Graphics g) {
        // The repaint timer is created on the first paint after the canvas is shown; it repaints
        // and advances scrollTick every 200 ms while animating is set, which drives the headword
        // marquee.
        if (scrollTask == null) {
            // The initializer block marks the canvas as animating as soon as the task is created.
            scrollTask = new TimerTask() {
                private final DictCanvas outer;
                {
                    this.outer = DictCanvas.this;
                    setAnimating(DictCanvas.this, true);
                }
                public final void run() {
                    if (DictCanvas.getAnimating(outer)) {
                        outer.repaint();
                        advanceTick(outer);
                    }
                }
            };
            timer = new Timer();
            timer.schedule(scrollTask, 0L, 200L);
        }
        
        // paintHeadword runs before paintEntries because it sets headerHeight, which paintEntries
        // reads.
        clearBackground(g);
        paintHeadword(g);
        // paintHeadword may leave a narrow clip around a phonetic strip, so the full canvas clip
        // is restored before the entries are painted.
        g.setClip(0, 0, getWidth(), getHeight());
        paintEntries(g);
        super.paint(g);
    }

    /**
     * Hiding the canvas stops its repaint timer; the next paint starts it again.
     */
    protected final void hideNotify() {
        if (timer != null) {
            timer.cancel();
        }
        scrollTask = null;
    }

    /**
     * Dragging over a highlighted cell moves the selection to it without looking it up; pressing
     * does the same.
     */
    public final void pointerDragged(int x, int y) {
        int hitIndex = findEntryAt(x, y);
        if (hitIndex != -1 && hitIndex != list.selectedIndex) {
            list.selectedIndex = hitIndex;
        }
        super.pointerDragged(x, y);
    }

    public final void pointerPressed(int x, int y) {
        int hitIndex = findEntryAt(x, y);
        if (hitIndex != -1 && hitIndex != list.selectedIndex) {
            list.selectedIndex = hitIndex;
        }
        super.pointerPressed(x, y);
    }

    /**
     * Releasing the pointer over a highlighted entry selects it and looks it up at once.
     */
    public final void pointerReleased(int x, int y) {
        int hitIndex = findEntryAt(x, y);
        if (hitIndex != -1) {
            list.selectedIndex = hitIndex;
            lookUpSelected();
        }
        super.pointerReleased(x, y);
    }

    /**
     * Called by paintHeadword on the first paint after initialized is cleared.
     */
    public final void resetScroll() {
        scrollTick = 0;
    }

    /**
     * Called before bookmarking so that the saved Cursor carries this entry's ids.
     */
    public final void setLookupIds(int dictId, int entryId) {
        this.dictId = dictId;
        this.entryId = entryId;
    }

    /**
     * Paints the blue headword bar and sets headerHeight to one font line. A headword that the
     * layout keeps on one line is checked for phonetic markers: a '$' keeps only the text after
     * it, and a '!' there or a digit (before a comma, or last and not after '-') is shown as the
     * matching strip of phoneticImage, with the remaining text drawn after it. A headword spanning
     * several lines scrolls instead.
     */
    public final void paintHeadword(Graphics graphics) {
        int len = 0;
        
        if (!initialized) {
            resetScroll();
            initialized = true;
        }
        
        DictionaryStore header = list.getHeader();
        short screenWidth = list.screenWidth;
        int top = 0;
        Font font = Font.getDefaultFont();
        int y = top + font.getHeight() * header.startLine;
        int yLine2 = top + font.getHeight() * header.endLine;
        
        graphics.setColor(0xff);
        graphics.fillRect(top, top, getWidth() - 1, font.getHeight());
        headerHeight = font.getHeight();
        graphics.setColor(0xffffff);
        
        if (y == yLine2) {
            String headText = new String(header.text);
            char lastChar = headText.charAt(headText.length() - 1);
            int dollarIdx = headText.indexOf('$');
            boolean hasDollar = dollarIdx != -1;
            
            int commaIdx = headText.indexOf(",");
            boolean hasComma = commaIdx != -1 && Character.isDigit(headText.charAt(commaIdx - 1));
            
            if (hasDollar == true) {
                String afterDollar = headText.substring(dollarIdx + 1);
                // '!' is index 10 of "0123456789!", so it selects the 10-pixel strip from x 40 to
                // x 50.
                if (afterDollar.indexOf("0123456789!".charAt(10)) != -1) {
                    int pos = afterDollar.indexOf("0123456789!".charAt(10));
                    int x = 0;
                    graphics.drawString(afterDollar.substring(0, pos), 2, top, 0x14);
                    font = Font.getDefaultFont();
                    len = font.stringWidth(afterDollar.substring(0, pos));
                    int w1 = font.stringWidth(afterDollar.substring(pos + 1));
                    // The clip exposes only that strip; the image is drawn shifted left by the
                    // strip's start so the strip lands just after the text.
                    graphics.setClip(len + 2, 0, segmentOffsets[11] - segmentOffsets[10], font.getHeight() + 1);
                    graphics.drawImage(phoneticImage, len + 2 - segmentOffsets[10], 0, 0x14);
                    graphics.setClip(len + 2 + segmentOffsets[11] - segmentOffsets[10], 0, w1, font.getHeight() + 1);
                    graphics.drawString(afterDollar.substring(pos + 1), len + 2 + segmentOffsets[11] - segmentOffsets[10], top, 0x14);
                } else {
                    int x = 0;
                    graphics.drawString(afterDollar, 2, top, 0x14);
                }
            } else if (hasComma == true) {
                // A digit just before a comma picks its strip, with y reused as the strip index;
                // the text before the digit is drawn, then the strip, then the rest from the comma
                // on.
                dollarIdx = commaIdx - 1;
                y = "0123456789!".indexOf(headText.charAt(dollarIdx));
                graphics.drawString(headText.substring(0, dollarIdx), 2, top, 0x14);
                font = Font.getDefaultFont();
                len = font.stringWidth(headText.substring(0, dollarIdx));
                int w2 = font.stringWidth(headText.substring(dollarIdx + 1));
                graphics.setClip(len + 2, 0, segmentOffsets[y + 1] - segmentOffsets[y], font.getHeight() + 1);
                graphics.drawImage(phoneticImage, len + 2 - segmentOffsets[y], 0, 0x14);
                graphics.setClip(len + 2 + segmentOffsets[y + 1] - segmentOffsets[y], 0, w2, font.getHeight() + 1);
                graphics.drawString(headText.substring(dollarIdx + 1), len + 2 + segmentOffsets[y + 1] - segmentOffsets[y], top, 0x14);
            } else if (headText.indexOf("-22") != -1) {
                graphics.drawString(headText, 2, top, 0x14);
            } else if (Character.isDigit(lastChar) && headText.charAt(headText.length() - 2) != '-') {
                String core = headText.substring(0, headText.length() - 1);
                int binIdx = "0123456789!".indexOf(lastChar);
                font = Font.getDefaultFont();
                len = font.stringWidth(core);
                graphics.drawString(core, 2, top, 0x14);
                graphics.setClip(len + 2, 0, segmentOffsets[binIdx + 1] - segmentOffsets[binIdx],
                        font.getHeight() + 1);
                graphics.drawImage(phoneticImage, len + 2 - segmentOffsets[binIdx], 0, 0x14);
            } else {
                graphics.drawString(headText, 2, top, 0x14);
            }
            return;
        }
        
        // The marquee draws the text after '$' on one line, shifted left by the width of its first
        // startIdx characters when it is wider than screenWidth - 5.
        String fullText = header.text;
        if (fullText.indexOf('$') != -1) {
            fullText = fullText.substring(fullText.indexOf('$') + 1);
        }
        
        int drawLen = fullText.length();
        int startX = 0;
        int startIdx = 0;
        // The first 5 ticks (one second at 200 ms) hold the start; then each tick advances one
        // character, so tick 12 on a 20-character text starts at index 7.
        if (scrollTick > 5) {
            startIdx = (scrollTick - 5) % drawLen;
        }
        
        Font fontMain = Font.getDefaultFont();
        if (fontMain.stringWidth(fullText) > screenWidth - 5) {
            startX = -fontMain.stringWidth(fullText.substring(0, startIdx));
        }
        
        graphics.drawString(fullText, 2 + startX, top, 0x14);
        // Reaching the last character resets scrollTick, so the text snaps back and pauses again.
        if (startIdx == drawLen - 1) {
            scrollTick = 0;
        }
    }
}
