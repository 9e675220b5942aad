package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The main input box. Its mode picks how keys type into it: 0 English on the key pad, 1 Zhuyin,
 * 2 pinyin.
 */
public final class InputField extends Widget {
    public String text = "";
    private int mode;

    public InputField(int x, int y, int width, int height, PageHost host) {
        super(x, y, width, height, host);
    }

    public final void paint(Graphics g) {
        // Clips to the box; the caller gets the Graphics back with this clip still set.
        g.setClip(left, top, right - left, bottom - top);
        g.setColor(0xffffff);
        g.fillRect(left, top, right - left, bottom - top);
        g.setColor(LookupPanel.blueColor);
        // One pixel less than the box in each size keeps the border inside the filled area.
        g.drawRect(left, top, right - left - 1, bottom - top - 1);
        g.setColor(0);
        g.drawString(text, left + 2, top + 2, Graphics.TOP | Graphics.LEFT);
    }

    public final void setText(String s) {
        text = s;
    }

    public final void appendChar(char c) {
        text = text + c;
    }

    public final void backspace() {
        if (text.length() > 0) {
            text = text.substring(0, text.length() - 1);
        }
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Steps to the next mode, from 2 back to 0.
     */
    public final void switchMode() {
        // A mode set above 2 also wraps, e.g. setMode(5) then switchMode gives 0.
        mode = (mode + 1) % 3;
    }
}
