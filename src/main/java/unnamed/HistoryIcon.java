package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** 存放並顯示選字螢幕的按鍵字串，按鍵對應到一個字母 */
public final class HistoryIcon extends Icon
{
  private KeyConverter converter;
  private StringBuffer buffer;
  private static final String[] keyLabels;

  public HistoryIcon(int i, int j, int k, int l, PageHost h) {
    super(i, j, k, l, h);
    buffer = new StringBuffer();
    converter = new KeyConverter();
  }

  public final void appendChar(char c) {
    // The character is appended before the check runs, so it stays in the buffer whatever the
    // check gives.
    if (converter.toText(buffer.append(c).toString()).length() > 0
      && buffer.length() < 6) {
      buffer.toString();
    }
  }

  public final void deleteLast() {
    int i;
    if ((i = buffer.length()) > 0) {
      buffer.setLength(--i);
    }
  }

  /**
   * Draws nothing itself and only asks the handler to refresh.
   */
  public final void paint(Graphics g) {
    handler.refresh();
  }

  public final void paintText(Graphics g, String s, int i) {
    if ((s.length()) == 0) {
      return;
    }

    int j = g.getClipX();
    int k = g.getClipY();
    int l = g.getClipWidth();
    int i1 = g.getClipHeight();
    int j1 = g.getColor();
    Font font = g.getFont();

    for (int k1 = 0; k1 < s.length(); k1++) {
      char c = s.charAt(k1);
      // Each character starts 2 px past the width of the text before it, so proportional fonts
      // line up.
      int l1 = j + font.stringWidth(s.substring(0, k1)) + 2;
      int i2 = top - 2;
      if (i == k1) {
        g.setColor(LookupPanel.highlightColor);
        g.fillRect(l1, i2, font.stringWidth(s.substring(k1, k1 + 1)), 16);
        g.setColor(LookupPanel.blackColor);
        g.drawChar(c, l1, i2, 20);
      }
      else {
        g.setColor(LookupPanel.grayColor);
        g.drawChar(c, l1, i2, 20);
      }
    }

    g.setClip(j, k, l, i1);
    g.setColor(j1);
  }

  public final String convert(String s) {
    if (s == null || s.length() == 0) {
      return "";
    }
    return converter.toText(s);
  }

  public final String getText() {
    return buffer.toString();
  }

  public final String getKeyLabel(int i) {
    // Only keys 0 to 9 have labels.
    if (i < 0 || i > 9) {
      return "";
    }
    return keyLabels[i];
  }
  
  public final void clear() {
  	buffer.setLength(0);
  }

  static {
    // Refers to the UiStrings array rather than holding a separate table.
    keyLabels = UiStrings.keypadLetters;
  }

}
