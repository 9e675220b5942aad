/*
 * Custom form item that draws a list of Widget objects and passes pointer events to them. Its
 * minimum and preferred sizes are the contentWidth and contentHeight fields, which callers set.
 * Callers must also set items before the first paint or pointer event. Each pointer event goes to
 * every widget in list order and is followed by a repaint. A shared static timer, started on the
 * first paint and stopped in hideNotify, repaints every 200 ms while animating is true.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;

public final class ListItemView extends CustomItem {
    /**
     * Holds Widget instances; paint and the pointer handlers cast each element to Widget.
     */
    public Vector items;
    public int contentWidth;
    public int contentHeight;
    private static Timer refreshTimer;
    private static TimerTask refreshTask;
    /**
     * Read by the timer task before every scheduled repaint, and set to true whenever a new task
     * is created.
     */
    private static boolean animating;

    public ListItemView() {
        super(null);
    }

    public static final boolean isAnimating() {
        return animating;
    }

    /**
     * Returns the value it stored, so the call can be used inline.
     */
    public static final boolean setAnimating(boolean flag) {
        ListItemView.animating = flag;
        return flag;
    }

    public static final void repaintView(ListItemView view) {
        view.repaint();
    }

    public final int getMinContentHeight() {
        return contentHeight;
    }

    public final int getMinContentWidth() {
        return contentWidth;
    }

    public final int getPrefContentHeight(int width) {
        return contentHeight;
    }

    public final int getPrefContentWidth(int height) {
        return contentWidth;
    }

    /**
     * Key events are ignored, so input reaches the widgets only through pointer events.
     */
    public final void keyPressed(int key) {
    }

    public final void keyReleased(int key) {
    }

    public final void keyRepeated(int key) {
    }

    public final void paint(Graphics graphics, int width, int height) {
        // The timer and task are static, so only the first view to paint starts the 200 ms repaint
        // loop, and that loop repaints the view that created it until that view is hidden.
        if (refreshTask == null) {
            // Shared timer that repaints the view every 200 ms while animating
            refreshTask = new TimerTask() {
                {
                    // This instance initializer of the anonymous task turns animation on as soon
                    // as the task is created, before the timer first fires.
                    ListItemView.setAnimating(true);
                }

                public final void run() {
                    if (ListItemView.isAnimating()) {
                        ListItemView.repaintView(ListItemView.this);
                    }
                }
            };
            refreshTimer = new Timer();
            // A delay of 0 runs the first repaint at once, and later repaints follow every 200 ms.
            refreshTimer.schedule(refreshTask, 0L, 200L);
        }
        // Widgets paint in list order, so a later item draws over an earlier one where they
        // overlap.
        for (int i = 0; i < this.items.size(); i++) {
            ((Widget) this.items.elementAt(i)).paint(graphics);
        }
    }

    public final void pointerDragged(int x, int y) {
        for (int i = 0; i < this.items.size(); i++) {
            ((Widget) this.items.elementAt(i)).onPress(x, y);
        }
        this.refresh();
    }

    public final void pointerPressed(int x, int y) {
        for (int i = 0; i < this.items.size(); i++) {
            ((Widget) this.items.elementAt(i)).onDrag(x, y);
        }
        this.refresh();
    }

    public final void pointerReleased(int x, int y) {
        for (int i = 0; i < this.items.size(); i++) {
            ((Widget) this.items.elementAt(i)).onRelease(x, y);
        }
        this.refresh();
    }

    public final void refresh() {
        this.repaint();
    }

    /**
     * Hiding the view stops the shared repaint timer; the next view to paint starts it again.
     */
    protected final void hideNotify() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTask = null;
    }

    /**
     * Returning true for every direction keeps focus traversal inside this item.
     */
    public final boolean traverse(int direction, int viewportWidth, int viewportHeight, int[] visibleRect_inout) { 
        return true;
    }
}
