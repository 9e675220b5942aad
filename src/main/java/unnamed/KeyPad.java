/*
 * Multi-tap letter entry: repeated presses of keys 2 to 9 and star cycle through that key's
 * characters in a small popup. The current character goes to the listener's MainCanvas.typeChar
 * when another such key is pressed, or through a FlushTask armed for 1 s after each press. onKey
 * drives the state, scheduleCommit arms the one-shot timer, and paint draws the popup only while
 * active.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import src.XDict;

public final class KeyPad extends Widget {

  private int textX; //打字框位置
  private int textY;
  private int charIndex; //字元位置
  private int currentKey; //按下的鍵
  private static int charSpacing = 7; //字元間距
  /** 是否為可在螢幕上顯示的按鍵 */
  public boolean active;
  private Timer timer;
  public FlushTask pendingTask;
  private PageHost listener;
  /**
   * Counts presses of the clear key, including those that arrive while no letter is active.
   */
  public int pressCount;

  public KeyPad(int left, int top, int right, int bottom, PageHost l) {
    super(left, top, right, bottom, l);
    listener = l;
    int j = 0;
    textX = left + 1;
    textY = top + 1;
    active = false;
  }

  /**
   * Sums the character widths plus 7 px before each character and after the last. Example:
   * "abcABC" gives its string width plus 7 * 7 = 49 px.
   */
  private int measureWidth() {
    Font defaultFont = Font.getDefaultFont();
    String keys = getKeyChars();

    return defaultFont.stringWidth(keys) + (keys.length() + 1) * charSpacing;
  }

  public final void commit() {
    cancelTimers();
    active = false;
    handler.refresh();
    String keys = getKeyChars();
    ( (MainCanvas) listener).typeChar(keys.charAt(charIndex));
    active = false;
  }

  /**
   * 繪圖
   *  @param g Graphics 繪圖物件
   */
  public final void paint(Graphics g) {
    if (!active) {
      return;
    }
    int j = 0;
    g.setColor(0xffffc0);
    // The popup is drawn 10 px left of the stored bounds, and the character and highlight
    // positions use the same shift.
    g.fillRect(left - 10, top, right - left, bottom - top);
    g.setColor(0);
    g.drawRect(left - 10, top, right - left, bottom - top);
    int i = textX + charSpacing;

    String keys = getKeyChars();
    g.setColor( ( (0xa0 & 0xFF) << 16)
               | ( (0xa0 & 0xFF) << 8) | (0xa0 & 0xFF));
    for (j = 0; j < keys.length(); j++) {
      g.drawChar(keys.charAt(j), i - 10, textY + 4, g.TOP | g.LEFT);
      i += UiStrings.font.charWidth(keys.charAt(j)) + charSpacing;
    }


    g.setColor(0xffff00);
    j = 0;
    String keyChars = getKeyChars();
    // The current character's x is the width of the characters before it, plus 3 px (half the
    // spacing), plus 7 px per preceding character.
    j = textX + UiStrings.font.substringWidth(keyChars, 0, charIndex) + charSpacing / 2 +
        charSpacing * charIndex;

    g.fillRect(j - 10, top + 2,
               UiStrings.font.charWidth(keyChars.charAt(charIndex)) + charSpacing,
               bottom - top - 3);
    g.setColor(0x07a957);
    g.drawChar(keyChars.charAt(charIndex), j + 3 - 10, textY + 4, g.TOP | g.LEFT);
  }

  private void advanceChar() {
    String s = getKeyChars();
    charIndex++;
    // Wraps back to the first character. Example: after index 7 of "pqrsPQRS" comes index 0.
    if (charIndex >= s.length()) {
      charIndex = 0;
    }
  }

  private String getKeyChars() {
    // The key codes are the MIDP Canvas codes for keys 2 to 9 (50 to 57) and star (42); onKey only
    // ever sets currentKey to one of these.
    switch (currentKey) {
      //a, b, c ....
      case 50:
        return "abcABC";

      case 51:
        return "defDEF";
      case 52:
        return "ghiGHI";

      case 53:
        return "jklJKL";

      case 54:
        return "mnoMNO";

      case 55:
        return "pqrsPQRS";

      case 56:
        return "tuvTUV";

      case 57:
        return "wxyzWXYZ";

      case 42:
        return " ',-_";

    }
    return null;
  }

  /**
   * 通知按下按鍵
   *  @param key 按鍵碼
   */
  public final void onKey(int key) {
    if (key == XDict.keyClear) {
      pressCount++;
    }

    if (!isTextKey(key)) {
      return;
    }

    switch (key) {
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 42:
      case 57:
      case 56:
      case 55:
        cancelTimers();
        // A different key first commits the pending character, so the new key starts at its first
        // character.
        if (key != currentKey && active) {
          commit();
        }

        if (!active) {
          active = true;
          currentKey = key;
          charIndex = 0;
          // The popup width is fitted to the new key's characters.
          right = left + measureWidth();
        }
        else if (key == currentKey) {
          advanceChar();
        }
        scheduleCommit(1000);
        break;
      // Key 1 (49) only cancels the pending commit and leaves the popup active.
      case 49:
        cancelTimers();
        break;
      default:
        break;
    }
  }

  /**
   * 設定要多久以後才會寫到螢幕上
   *  @param delay 毫秒數
   */
  public final void scheduleCommit(int delay) {
    // A cancelled java.util.Timer cannot schedule again, so each call stops the old timer and
    // builds a new one.
    cancelTimers();
    pendingTask = new FlushTask(this);
    timer = new Timer();
    timer.schedule(pendingTask, delay);
  }

  private void cancelTimers() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }

    if (pendingTask != null) {
      pendingTask.cancel();
      pendingTask = null;
    }
  }

  private boolean isTextKey(int key) {
    // Navigation keys never reach the multi-tap logic.
    if (key == XDict.keyDown) {
      return false;
    }

    if (key == XDict.keyUp) {
      return false;
    }

    if (key == XDict.keyLeft) {
      return false;
    }

    if (key == XDict.keyRight) {
      return false;
    }

    return true;
  }

}
