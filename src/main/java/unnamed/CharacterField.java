/*
 * Shows a string of candidate characters in a bordered field, one fixed-width cell per character,
 * with a highlighted cursor and a window of visibleCount cells that scrolls a page at a time. Left
 * and right move the cursor. Fire sends the character under the cursor to the panel through
 * inputChar and resets the panel. Clear and other keys hand focus back to the candidate list.
 * setText shows new text with no cell highlighted.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import src.XDict;

/** 輸入欄位 */
public final class CharacterField extends PanelField {
  public String text;
  private int charWidth; // 字寬
  private int scrollStart; // 滾動起始位置
  private int visibleCount; // 可見字數

  public CharacterField(int left, int top, int right, int bottom, PageHost host, LookupPanel l) {
    super(left, top, right, bottom, host, l);
    // Each cell is as wide as one CJK ideograph in the default font.
    charWidth = Font.getDefaultFont().charWidth('一');
    // 4 px of the width go to margins. Example: left 0, right 99 and a character width of 12 give
    // (100 - 4) / 12 = 8 cells.
    visibleCount = (right - left + 1 - 4) / charWidth;
    text = "";
  }

  public final void paint(Graphics g) {
    paintBackground(g);
    paintText(g);
  }

  private final void paintText(Graphics g) {
    if (text.length() == 0) {
      return;
    }
    
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    // Drawing is shifted 2 px right of the left edge; the shift is undone and the clip restored
    // after the loop.
    g.translate(left + 2, top);

    int last;
    if ((last = scrollStart + visibleCount - 1) >= text.length()) {
      last = text.length() - 1;
    }

    for (int index = scrollStart; index <= last; index++) {
      int textColor;
      // A cursorIndex of -1 matches no cell, so nothing is highlighted.
      if (index == cursorIndex) {
        g.setColor(LookupPanel.highlightColor);
        g.fillRect((index - scrollStart) * charWidth, 1, charWidth, bottom - top - 2);
        textColor = LookupPanel.blackColor; //文字顏色
      }
      else {
        textColor = LookupPanel.grayColor; //文字顏色
      }
      g.setColor(textColor);
      g.drawChar(text.charAt(index), (index - scrollStart) * charWidth, 1, 20);
    }

    g.translate(-(left + 2), -top);
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  public final void paintBackground(Graphics g) {
    int color = g.getColor();
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    g.setColor(LookupPanel.whiteColor);
    g.fillRect(left, top, right - left, bottom - top);
    g.setColor(LookupPanel.blueColor);
    drawBorder(g);
    g.setColor(color);
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  //清除游標位置
  public final void clearCursor() {
    cursorIndex = -1;
  }

  public final void handleKey(int key) {
    LetterField letterField = panel.candidateList;

    //抑制所有候補字
    if (key == XDict.keyClear) {
      resetCursor();
      panel.activeItem = letterField;
      letterField.confirm();
    }
    //上
    else if (key == XDict.keyUp) {

    }
    //下
    else if (key == XDict.keyDown) {

    }
    //確定使用哪個鍵字
    else if (key == XDict.keyFire) {
      // The character is read before clearAll empties text.
      char c = text.charAt(cursorIndex);
      clearAll();
      panel.inputMethod.clear();
      letterField.clearCandidates();
      panel.resultField.clearAll();
      panel.activeItem = letterField;
      panel.hide();

      panel.inputChar(c);
    }
    else if (key == XDict.keyLeft) {
      moveCursorLeft();
      handler.refresh();
    }
    else if (key == XDict.keyRight) {
      moveCursorRight();
      handler.refresh();
    }
    else {
      panel.activeItem = letterField;
      if (key == XDict.keyClear) {
        letterField.confirm();
      }
      else if (!letterField.handleDigitKey(key)) {
        letterField.handleNavigationKey(key);
      }
    }
  }

  // 重置游標位置
  public final void resetCursor() {
    cursorIndex = -1;
    handler.refresh();
  }

  // 游標向左
  public final void moveCursorLeft() {
    // 最左時無法向左，直接離開
    if (cursorIndex == 0) {
      return;
    }

    cursorIndex--;
    // Moving before the window jumps it back one whole page, never below 0. Example: 8 cells,
    // scrollStart 8, cursor moving from 8 to 7 gives scrollStart 0.
    if (cursorIndex < scrollStart) {
      scrollStart -= visibleCount;
      if (scrollStart < 0) {
        scrollStart = 0;
      }
    }
  }

  // 游標向右
  public final void moveCursorRight() {
    // lastVisible is the index of the last visible character.
    int lastVisible;
    if ((lastVisible = scrollStart + visibleCount - 1) >= text.length()) {
      lastVisible = text.length() - 1;
    }

    if (cursorIndex >= text.length() - 1) {
      return;
    }

    cursorIndex++;

    if (cursorIndex == text.length()) {
      return;
    }

    // 選標移到 滾動起始位置之外(右側)
    if (cursorIndex > lastVisible) {
      // Moving past the window jumps it forward a page, then pulls back so the last page stays
      // full. Example: 20 characters, 8 cells, scrollStart 8: cursor 16 sets scrollStart to 16,
      // then to 12, showing 12 to 19.
      scrollStart = lastVisible + 1;
      if (text.length() - scrollStart < visibleCount) {
        scrollStart = text.length() - visibleCount;
        if (scrollStart < 0) {
          scrollStart = 0;
        }
      }
    }
  }
  
  public final void clearAll() {
    text = "";
    // Unlike setText, clearAll leaves cursorIndex at 0.
    cursorIndex = 0;
    scrollStart = 0;
  }

  // 設定字
  public final void setText(String s) {
    text = s;
    cursorIndex = -1;
    scrollStart = 0;
    handler.refresh();
  }
}
