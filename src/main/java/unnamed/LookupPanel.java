/*
 * Input overlay built from three stacked fields: the character input row, the result row and the
 * candidate row. Every key passes through handleKey, which filters it, turns the clear key into
 * the step-wise confirm, and otherwise sends it to whichever field activeItem names. The panel
 * draws only while active is true and updateMode has installed a Zhuyin or Pinyin input method,
 * chosen from the controller's input mode. The controller must be a MainCanvas, since inputChar
 * and updateMode cast it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import src.XDict;

public final class LookupPanel extends Widget {
    public InputMethod inputMethod;
    public PanelField resultField;
    public CharacterField inputField;
    public LetterField candidateList;
    public Widget activeItem;
    public boolean active;
    public int mode;
    private PageHost controller;
    private int width;
    public static int blueColor = 255;
    public static int highlightColor = 16759296;
    public static int blackColor = 0;
    public static int whiteColor = 16777075;
    public static int grayColor = 5592405;

    public LookupPanel(int left_in, int top_in, int width_in, int height_in, PageHost controller) {
        super(left_in, top_in, width_in, height_in, controller);
        this.controller = controller;
        this.width = width_in;
        // Rows are spaced by the font's line height. With lineHeight 12, the second and fourth
        // arguments are top and top+16, then top+18 and top+34, then top+36 and top+50, leaving 2
        // pixels between rows.
        this.inputField = new CharacterField(this.left, this.top, width, this.top + UiStrings.lineHeight + 4, controller, this);
        this.resultField = new PanelField(left_in, top_in + UiStrings.lineHeight + 6, width_in, top_in + UiStrings.lineHeight * 2 + 10, controller, this);
        this.candidateList = new LetterField(left_in, top_in + UiStrings.lineHeight * 2 + 12, width_in, top_in + UiStrings.lineHeight * 3 + 14, controller, this);
        // Keys go to the candidate row first, and the panel stays hidden until a key reaches the
        // result row or the candidate row.
        this.activeItem = this.candidateList;
        this.active = false;
    }

    public final void hide() {
        this.active = false;
        this.controller.refresh();
    }

    /**
     * Passes the character to the controller, which must be a MainCanvas for the cast to succeed.
     */
    public final void inputChar(char c_in) {
        ((MainCanvas) this.controller).typeChar(c_in);
    }

    public final void paint(Graphics graphics) {
        // Nothing draws until an input method exists, which updateMode sets only for modes 1 and 2.
        if (!(this.active) || inputMethod == null) {
            return;
        }
        this.inputField.paint(graphics);
        this.resultField.paint(graphics);
        this.candidateList.paint(graphics);
    }

    /**
     * Clearing works one step at a time: the candidate text clears first, then the result text and
     * the last key of the input method, and the panel hides once both are empty.
     */
    public final void confirm() {
        // At most one clear key goes out per call. Clearing the result row also removes the input
        // method's last key, so the two stay in step.
        if (this.candidateList.candidates.length() >= 1) {
            this.candidateList.handleKey(XDict.keyClear);
        } else if (this.resultField.candidates.length() >= 1) {
            this.resultField.handleKey(XDict.keyClear);
            this.inputMethod.deleteLast();
        }
        // Redisplays the result row from its own candidate text once the clear has been applied.
        this.resultField.setText(this.resultField.candidates);
        // A non-empty input row takes focus with its cursor at the first character; otherwise keys
        // go back to the candidate row.
        if (this.inputField.text.length() >= 1) {
            this.activeItem = this.inputField;
            this.inputField.cursorIndex = 0;
        } else {
            this.activeItem = this.candidateList;
        }
        // The input row's text is not checked here, so the panel can hide while that row still
        // holds text.
        if (isInputEmpty()) {
            hide();
        }
    }

    /**
     * Accepts the five navigation keys, the clear key, and key codes 50 through 57 inclusive;
     * handleKey drops every other key.
     */
    public final boolean isAcceptedKey(int n) {
        if (n == XDict.keyFire) {
            return true;
        }
        if (n == XDict.keyRight) {
            return true;
        }
        if (n == XDict.keyLeft) {
            return true;
        }
        if (n == XDict.keyUp) {
            return true;
        }
        if (n == XDict.keyDown) {
            return true;
        }
        if (n == XDict.keyClear) {
            return true;
        }
        switch (n) {
            case 50: {
                return true;
            }
            case 51: {
                return true;
            }
            case 52: {
                return true;
            }
            case 53: {
                return true;
            }
            case 54: {
                return true;
            }
            case 55: {
                return true;
            }
            case 56: {
                return true;
            }
        }
        return n == 57;
    }

    public final void handleKey(int key_in) {
        if (!(this.isAcceptedKey(key_in))) {
            return;
        }
        if (key_in == XDict.keyClear) {
            this.confirm();
            return;
        }
        // A key sent to the input row leaves active unchanged, so keys to that row alone never
        // show the panel.
        if (this.activeItem == this.inputField) {
            this.inputField.handleKey(key_in);
        } else if (this.activeItem == this.resultField) {
            this.resultField.handleKey(key_in);
            this.active = true;
        } else {
            this.candidateList.handleKey(key_in);
            this.active = true;
        }
        // Repaints after every accepted key except clear. For clear, a repaint happens through
        // hide only when the panel hides.
        this.controller.refresh();
    }

    /**
     * Clears each field and the input method where they exist, returns focus to the candidate row,
     * and hides the panel.
     */
    public final void reset() {
        if (this.inputField != null) {
            this.inputField.reset();
        }
        if (this.resultField != null) {
            this.resultField.reset();
        }
        if (this.candidateList != null) {
            this.candidateList.reset();
        }
        if (this.inputMethod != null) {
            this.inputMethod.clear();
        }
        this.activeItem = this.candidateList;
        this.hide();
    }

    /**
     * Builds a fresh input method on every call, dropping any keys the previous one held. Modes
     * other than 1 and 2 leave it null, which stops paint from drawing.
     */
    public final void updateMode() {
        this.mode = ((MainCanvas) this.controller).inputMode();
        if (this.mode == 1) {
            this.inputMethod = new ZhuyinInputMethod(2, 1, 16, 16, this.handler);
        } else if (this.mode == 2) {
            this.inputMethod = new PinyinInputMethod(2, 1, 16, 16, this.handler);
        } else {
            this.inputMethod = null;
        }
    }

    /**
     * The input row is not counted, so the result is true whenever the candidate and result rows
     * are both empty.
     */
    public final boolean isInputEmpty() {
        if (this.candidateList.candidates.length() >= 1) {
            return false;
        }
        if (this.resultField.candidates.length() >= 1) {
            return false;
        }
        return true;
    }
}
