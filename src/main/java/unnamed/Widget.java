/*
 * Base for rectangular widgets. It holds their bounds and the PageHost they report to, and it
 * hit-tests points. Pointer handlers do nothing unless a subclass overrides them; paint is left to
 * subclasses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public PageHost handler;

    public Widget(int left, int top, int right, int bottom, PageHost handler) {
           this.left = left;
           this.top = top;
           this.right = right;
           this.bottom = bottom;
           this.handler = handler;
       }

    public abstract void paint(Graphics g);

    /**
     * Both edges are inclusive, so a point on right or bottom still counts as inside.
     */
    public final boolean contains(int x, int y) {
        if (this.left <= x && this.top <= y && this.right >= x && this.bottom >= y)
            return true;
        return false;
    }

    public void onPress(int x, int y) {
    }

    public void onDrag(int x, int y) {
    }

    public void onRelease(int x, int y) {
    }
}
