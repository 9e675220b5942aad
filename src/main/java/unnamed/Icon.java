package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Common contract for key-string widgets: collect pressed characters, convert them to text, and
 * paint them with one highlighted index.
 */
public abstract class Icon extends Widget
{
  public Icon(int i, int j, int k, int l, PageHost h) {
    super(i, j, k, l, h);
  }

  public abstract void appendChar(char c);
  public abstract void deleteLast();
  public abstract void paintText(Graphics g, String s, int i);
  public abstract String convert(String s);
  public abstract String getText();
  public abstract String getKeyLabel(int i);
  public abstract void clear();
}
