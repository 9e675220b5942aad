/*
 * Main screen that builds an input box, a key pad, a candidate panel and a word list page in
 * initialize, and routes each released key to one of them. Typing and backspace change the input
 * box, then relayout the word list so it follows the text. Menu commands open other screens, exit,
 * switch the input mode or commit empty input. One static timer repaints every 200 ms while the
 * shared running flag is set.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import src.XDict;

public final class MainCanvas extends ElementCanvas implements CommandListener, PageHost
{
    private InputField inputBox;
    private KeyPad keyboard;
    private WordListPage editor;
    private LookupPanel candidates;
    /**
     * Counts repeat events of the held key; keyReleased resets it to 0.
     */
    private int repeatCount;
    private static boolean isRunning;
    private static TimerTask refreshTask;
    private static Timer timer;
    
    public MainCanvas(final PageHost pageHost) {
        super(pageHost);
    }
    
    public final void setText(final int page, final int index, final String s) {
        this.editor.showText(page, index, s);
    }
    
    public final void setInput(final String s) {
        this.inputBox.setText(s);
        XDict.showScreenOnly(this.editor);
    }
    
    /**
     * This canvas has no entry pages of its own, so paging always returns null and lookup does
     * nothing.
     */
    public final Cell nextPage(final Cursor cursor) {
        return null;
    }
    
    public final Cell prevPage(final Cursor cursor) {
        return null;
    }
    
    public final void showText(final int page, final int index, final String s) {
        this.editor.showText(page, index, s);
    }
    
    public final void lookup(final Cursor cursor) {
    }
    
    public static final boolean isRunning() {
        return MainCanvas.isRunning;
    }
    
    public static final boolean setRunning(final boolean isRunning) {
        MainCanvas.isRunning = isRunning;
        return isRunning;
    }
    
    public final void typeChar(final char c) {
        this.inputBox.appendChar(c);
        this.editor.layoutText();
        this.repaint();
    }
    
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == UiStrings.getCommand(7)) {
            // Command 7 commits an empty string only when neither the key pad nor the candidate
            // panel is active. WordListPage.commit then sets the input box text to empty.
            if (!this.keyboard.active) {
                if (!this.candidates.active) {
                    this.editor.commit("");
                }
            }
            if (this.candidates != null) {
                this.candidates.reset();
            }
            this.editor.layoutText();
        }
        else if (command == UiStrings.getCommand(8)) {
            XDict.showScreen(new HistoryScreen(this));
        }
        else if (command == UiStrings.getCommand(9)) {
            XDict.showScreen(new BookmarkScreen(this));
        }
        else if (command == UiStrings.getCommand(5)) {
            XDict.showScreen(new AboutScreen(this));
        }
        else if (command == UiStrings.getCommand(4)) {
            XDict.showScreen(new HelpScreen(this, 0));
        }
        else if (command == UiStrings.getCommand(6)) {
            XDict.exitApp();
        }
        else if (command == UiStrings.getCommand(12)) {
            this.inputBox.switchMode();
            this.candidates.updateMode();
            this.candidates.hide();
            this.candidates.reset();
        }
        this.repaint();
    }
    
    public final void clearInput() {
        this.inputBox.backspace();
        this.editor.layoutText();
        this.repaint();
    }
    
    public final int inputMode() {
        return this.inputBox.getMode();
    }
    
    public final void initialize() {
        // The input box fits two text lines plus 6. With a 12-pixel font it is 30 high, and the
        // key pad below it starts at y 32 and is 52 high.
        final int inputHeight = 2 * UiStrings.font.getHeight() + 6;
        this.inputBox = new InputField(0, 0, this.getWidth(), inputHeight, this);
        this.inputBox.setMode(2);
        this.keyboard = new KeyPad(15, inputHeight + 2, this.getWidth() - 15, inputHeight + UiStrings.font.getHeight() + 10, this);
        this.candidates = new LookupPanel(15, inputHeight + 2, this.getWidth() - 15, 100, this);
        this.candidates.updateMode();
        this.addListener(this.inputBox);
        final int left = 0;
        (this.editor = new WordListPage(left, inputHeight, this.getWidth(), this.getHeight(), this.inputBox, this)).initialize();
        this.addListener(this.editor);
        this.addListener(this.keyboard);
        this.addListener(this.candidates);
        UiStrings.attachCommand(this, 7);
        UiStrings.attachCommand(this, 12);
        UiStrings.attachCommand(this, 8);
        UiStrings.attachCommand(this, 9);
        UiStrings.attachCommand(this, 4);
        UiStrings.attachCommand(this, 5);
        UiStrings.attachCommand(this, 6);
        this.setCommandListener(this);
        this.inputBox.setText("");
        // The task and timer are static and created only once. The task keeps repainting the
        // canvas that first ran initialize, and its initializer sets the running flag.
        if (MainCanvas.refreshTask == null) {
            MainCanvas.refreshTask = new TimerTask() {
                private final MainCanvas owner;
                
                {
                    this.owner = MainCanvas.this;
                    setRunning(true);
                }
                
                public final void run() {
                    if (isRunning()) {
                        this.owner.refresh();
                    }
                }
            };
            (MainCanvas.timer = new Timer()).schedule(MainCanvas.refreshTask, 0L, 200L);
        }
        this.editor.layoutText();
    }
    
    public final void keyRepeated(final int keyCode) {
        // The check runs before the increment, so holding back exits on the 22nd repeat event.
        if (keyCode == XDict.keyBack && this.repeatCount > 20) {
            XDict.exitApp();
        }
        ++this.repeatCount;
    }
    
    public final void keyReleased(final int keyCode) {
        this.repeatCount = 0;
        // These keys are dropped in these modes before any routing or repaint.
        if (this.inputMode() == 0 && keyCode == Canvas.KEY_NUM1) {
            return;
        }
        if (this.inputMode() == 2 && keyCode == Canvas.KEY_NUM0) {
            return;
        }
        // After switching mode, the pound key still goes through the routing below.
        if (keyCode == XDict.keyHash) {
            this.inputBox.switchMode();
            this.candidates.updateMode();
            this.candidates.hide();
            this.candidates.reset();
        }
        // An active key pad takes keys first, then an active candidate panel. Only when both are
        // inactive do up, down, fire and clear reach the word list or the input box.
        if (this.keyboard.active) {
            this.keyboard.onKey(keyCode);
        }
        else if (this.candidates.active) {
            this.candidates.handleKey(keyCode);
        }
        else if (keyCode == XDict.keyUp) {
            this.editor.handleKey(keyCode);
        }
        else if (keyCode == XDict.keyDown) {
            this.editor.handleKey(keyCode);
        }
        else if (keyCode == XDict.keyFire) {
            this.editor.handleKey(keyCode);
        }
        else if (keyCode == XDict.keyClear) {
            this.clearInput();
        }
        else {
            // Left and right return without a repaint. Other keys go to the key pad in mode 0 and
            // to the candidate panel otherwise.
            if (keyCode == XDict.keyLeft || keyCode == XDict.keyRight) {
                return;
            }
            if (this.inputMode() == 0) {
                this.keyboard.onKey(keyCode);
            }
            else {
                this.candidates.handleKey(keyCode);
            }
        }
        this.repaint();
    }
    
    public final void refresh() {
        this.repaint();
    }
    
    /**
     * Ignores s and only passes the word list page to XDict.showScreenOnly.
     */
    public final void commit(final String s) {
        XDict.showScreenOnly(this.editor);
    }
}
