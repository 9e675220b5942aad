/*
 * Abstract widget for a key-based input method: it collects typed key characters, converts them to
 * candidate text, paints them with a selected position, supplies key labels and can be cleared.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class InputMethod extends Widget
{
  public InputMethod(int left, int top, int right, int bottom, PageHost host) {
    super(left, top, right, bottom, host);
  }

  public abstract void appendChar(char c);
  public abstract void deleteLast();
  public abstract void paintText(Graphics g, String s, int i);
  public abstract String convert(String s);
  public abstract String getText();
  public abstract String getKeyLabel(int i);
  public abstract void clear();
}
