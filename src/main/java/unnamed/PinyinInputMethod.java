/*
 * Holds the typed letter keys in a buffer, converts them to candidate text with KeyConverter, and
 * paints a candidate string with one highlighted character. Key labels 0 to 9 come from
 * UiStrings.keypadLetters.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** 存放並顯示選字螢幕的按鍵字串，按鍵對應到一個字母 */
public final class PinyinInputMethod extends InputMethod
{
  private KeyConverter converter;
  private StringBuffer buffer;
  private static final String[] keyLabels;

  public PinyinInputMethod(int left, int top, int right, int bottom, PageHost host) {
    super(left, top, right, bottom, host);
    buffer = new StringBuffer();
    converter = new KeyConverter();
  }

  public final void appendChar(char c) {
    if (converter.toText(buffer.append(c).toString()).length() > 0
      && buffer.length() < 6) {
      buffer.toString();
    }
  }

  public final void deleteLast() {
    int i;
    // Removing from an empty buffer does nothing.
    if ((i = buffer.length()) > 0) {
      buffer.setLength(--i);
    }
  }

  public final void paint(Graphics g) {
    handler.refresh();
  }

  /**
   * Each character is drawn at the clip's left edge plus 2 px plus the width of the text before
   * it, 2 px above top. The selected one gets a 16 px tall highlight and black text; the others
   * are gray.
   */
  public final void paintText(Graphics g, String text, int selected) {
    if ((text.length()) == 0) {
      return;
    }

    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    int color = g.getColor();
    Font font = g.getFont();

    for (int index = 0; index < text.length(); index++) {
      char c = text.charAt(index);
      int x = clipX + font.stringWidth(text.substring(0, index)) + 2;
      int y = top - 2;
      if (selected == index) {
        g.setColor(LookupPanel.highlightColor);
        g.fillRect(x, y, font.stringWidth(text.substring(index, index + 1)), 16);
        g.setColor(LookupPanel.blackColor);
        g.drawChar(c, x, y, 20);
      }
      else {
        g.setColor(LookupPanel.grayColor);
        g.drawChar(c, x, y, 20);
      }
    }

    // Clip and color are restored so later painting is unaffected.
    g.setClip(clipX, clipY, clipWidth, clipHeight);
    g.setColor(color);
  }

  public final String convert(String s) {
    // Null or empty input yields "" without calling the converter.
    if (s == null || s.length() == 0) {
      return "";
    }
    return converter.toText(s);
  }

  public final String getText() {
    return buffer.toString();
  }

  public final String getKeyLabel(int i) {
    // Outside 0 to 9 the label is "", so callers need not check the range.
    if (i < 0 || i > 9) {
      return "";
    }
    return keyLabels[i];
  }
  
  public final void clear() {
  	buffer.setLength(0);
  }

  static {
    keyLabels = UiStrings.keypadLetters;
  }

}
