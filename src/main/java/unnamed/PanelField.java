package unnamed;

import javax.microedition.lcdui.Graphics;

import src.XDict;

/**
 * One row of the lookup panel: a line of text painted through the panel's input method, with the
 * character at selected highlighted.
 */
public class PanelField extends Widget {
    public LookupPanel panel;
    public String candidates = "";
    public int selected = -1;
    public int cursorIndex = -1;

    public PanelField(int left, int top, int right, int bottom, PageHost host, LookupPanel panel) {
        super(left, top, right, bottom, host);
        this.panel = panel;
    }

    /**
     * The input method paints relative to the row, so the origin and clip are moved onto it first.
     */
    public void paint(Graphics g) {
        // Colour and clip are saved so paint hands the Graphics back unchanged.
        int color = g.getColor();
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setColor(LookupPanel.whiteColor);
        g.fillRect(left, top, right - left, bottom - top);
        g.setColor(LookupPanel.blueColor);
        drawBorder(g);
        g.translate(left, top);
        g.setClip(0, 0, right - left, bottom - top);
        panel.inputMethod.paintText(g, candidates, selected);
        // The translate is undone first because the saved clip is in the outer coordinates.
        g.translate(-left, -top);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.setColor(color);
    }

    public final void drawBorder(Graphics g) {
        // drawRect covers one pixel more each way, so the right and bottom lines fall just outside
        // the fill.
        g.drawRect(left, top, right - left, bottom - top);
    }

    /**
     * Clear deletes the last character.
     */
    public void handleKey(int key) {
        // Clear on empty candidates does nothing.
        if (key == XDict.keyClear && candidates.length() > 0) {
            candidates = candidates.substring(0, candidates.length() - 1);
        }
    }

    /**
     * Keeps the text and offers what it converts to in the panel's input field.
     */
    public void setText(String text) {
        candidates = text;
        // The input field text is replaced on every call with the conversion of the whole text.
        panel.inputField.setText(panel.inputMethod.convert(text));
    }

    public final void reset() {
        // Unlike clearAll, this also drops the cursor; subclasses may widen clearAll.
        clearAll();
        cursorIndex = -1;
    }

    public void clearAll() {
        clearCandidates();
    }

    public final void clearCandidates() {
        candidates = "";
        selected = -1;
    }

    /**
     * Highlights the first candidate.
     */
    public final void activate() {
        cursorIndex = 0;
        handler.refresh();
    }
}
