/*
 * Keeps up to four typed characters, each in the slot chosen by ZhuyinTable.slotOf, composes them
 * into candidate text with ZhuyinTable.compose, and paints each character as a 16 px tile cut from
 * a shared key image. The constructor loads the image, and loadKeyImage loads it again whenever
 * the static field is still null.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 存放並顯示選字螢幕的按鍵字串，按鍵對應到一個字母 */
public final class ZhuyinInputMethod extends InputMethod
{
  /**
   * Static, so it is shared by every instance.
   */
  public static Image keyImage; // 按鍵圖片
  /**
   * Four slots indexed by ZhuyinTable.slotOf; '\0' marks an empty slot.
   */
  private char[] pressedChars = new char[4]; // 儲存按鍵
  private StringBuffer buffer = new StringBuffer(4);

  public ZhuyinInputMethod(int left, int top, int right, int bottom, PageHost host) {
    super(left, top, right, bottom, host);

    try {
      keyImage = Image.createImage("/res/ime/gunyin_keys.png"); // 未被選到的key圖片
      Image keyImageR = Image.createImage("/res/ime/gunyin_keysr.png"); // 被選到的key圖片
    }
    catch (IOException ioexception) {
      System.err.println("找不到輸入法key影像檔aaa");
    }
  }

  public final void appendChar(char c) {
    int i = ZhuyinTable.slotOf(c);
    // Characters with no slot are ignored; a character for an occupied slot replaces the one
    // already there.
    if (i == -1) {
      return;
    }
    else {
      this.pressedChars[i] = c;
      return;
    }
  }

  public final void deleteLast() {
    // Clears the highest filled slot.
    for (int i = 3; i >= 0; i--) {
      if (pressedChars[i] != '\0') {
        pressedChars[i] = '\0';
        return;
      }
    }
  }

  public final void paint(Graphics g) {
  }

  /**
   * Each character takes one 16 px column. The key image is shifted so only its tile shows through
   * that column's clip, and the selected column is highlighted.
   */
  public final void paintText(Graphics g, String text, int selected) {
    if (text.length() == 0) {
      return;
    }
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    int color = g.getColor();
    keyImage = loadKeyImage();
    int column = 0;
    for (int index = 0; index < text.length(); index++) {
      int tile;
      // The tile number is the character's position in the fixed key string; a character not found
      // there leaves its column empty.
      if ((tile = indexOfKey(text.charAt(index))) == -1) {
        column++;
        continue;
      }

      g.setClip(clipX + column * 16, clipY, 16, clipHeight);
      if (selected == column) {
        g.setColor(LookupPanel.highlightColor);
        g.fillRect(column * 16, 0, 16, 14);
        g.setColor(color);
        // Shifting the image left by tile columns puts that tile under this column's clip.
        // Example: column 2 and tile 5 draw the image at x -48, so tile 5 starts at 32.
        g.drawImage(keyImage, (column - tile) * 16, 0, 20);
      }
      else {
        g.drawImage(keyImage, (column - tile) * 16, 0, 20);
      }
      column++;
    }

    // The clip is restored for later drawing.
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  private int indexOfKey(char c) {
    return "1qaz2wsxedcrfv5tgbyhn8ik,9ol.0p;/-3467ujm".indexOf(c);
  }

  public final String convert(String s) {
    if (s.length() == 0) {
      return "";
    }

    String r = "";

    try {
      // The argument only decides emptiness; the result comes from the stored slots, and any
      // exception gives "".
      r = ZhuyinTable.compose(pressedChars);
    }
    catch (Exception exception) {
      return r;
    }

    return r;
  }

  public final String getText() {
    buffer.setLength(0);
    // Filled slots are joined in slot order, and empty ones are skipped.
    for (int i = 0; i < 4; i++) {
      if (pressedChars[i] != '\0') {
        buffer.append(pressedChars[i]);
      }
    }

    if (buffer.length() == 0) {
      return "";
    }
    return buffer.toString();
  }

  public final Image loadKeyImage() {
    if (keyImage == null) {
      try {
        keyImage = Image.createImage("/res/ime/gunyin_keys.png");
        Image keyImageR = Image.createImage("/res/ime/gunyin_keysr.png");
      }
      catch (IOException ioexception) {
        System.err.println("找不到輸入法key影像檔");
      }
    }
    return keyImage;
  }

  public final String getKeyLabel(int i) {
    // This method supplies no key labels.
    return "";
  }
  
  public final void clear() {
  	// Empties every slot and the text buffer.
  	pressedChars[0] = pressedChars[1] = pressedChars[2] = pressedChars[3] = '\0';
  	buffer.setLength(0);
  }
}
