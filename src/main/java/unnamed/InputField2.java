package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import src.XDict;

/** 輸入欄位 */
public final class InputField2 extends InputMode {
  public String text;
  private int charWidth; // 字寬
  private int scrollStart; // 滾動起始位置
  private int visibleCount; // 可見字數

  public InputField2(int left, int top, int right, int bottom, PageHost host, LookupPanel l) {
    super(left, top, right, bottom, host, l);
    // Every cell is as wide as one ideograph, so positions are simply index times charWidth.
    charWidth = Font.getDefaultFont().charWidth('一');
    // Inner width less 4 px of padding. Example: left 0, right 99, charWidth 12 gives (100 - 4) /
    // 12 = 8 visible characters.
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
    
    int j = g.getClipX();
    int k = g.getClipY();
    int l = g.getClipWidth();
    int i1 = g.getClipHeight();
    // Drawing is shifted 2 px inside the box and undone below.
    g.translate(left + 2, top);

    int j1;
    if ((j1 = scrollStart + visibleCount - 1) >= text.length()) {
      j1 = text.length() - 1;
    }

    for (int k1 = scrollStart; k1 <= j1; k1++) {
      int l1;
      // cursorIndex -1 leaves every character unhighlighted.
      if (k1 == cursorIndex) {
        g.setColor(LookupPanel.highlightColor);
        g.fillRect((k1 - scrollStart) * charWidth, 1, charWidth, bottom - top - 2);
        l1 = LookupPanel.blackColor; //文字顏色
      }
      else {
        l1 = LookupPanel.grayColor; //文字顏色
      }
      g.setColor(l1);
      g.drawChar(text.charAt(k1), (k1 - scrollStart) * charWidth, 1, 20);
    }

    g.translate(-(left + 2), -top);
    g.setClip(j, k, l, i1);
  }

  public final void paintBackground(Graphics g) {
    int j = g.getColor();
    int k = g.getClipX();
    int l = g.getClipY();
    int i1 = g.getClipWidth();
    int j1 = g.getClipHeight();
    g.setColor(LookupPanel.whiteColor);
    g.fillRect(left, top, right - left, bottom - top);
    g.setColor(LookupPanel.blueColor);
    drawBorder(g);
    g.setColor(j);
    g.setClip(k, l, i1, j1);
  }

  //清除游標位置
  public final void clearCursor() {
    cursorIndex = -1;
  }

  public final void handleKey(int i) {
    KeyInputMode keyinputfield = panel.candidateList;

    //抑制所有候補字
    if (i == XDict.keyClear) {
      resetCursor();
      panel.activeItem = keyinputfield;
      keyinputfield.confirm();
    }
    //上
    else if (i == XDict.keyUp) {

    }
    //下
    else if (i == XDict.keyDown) {

    }
    //確定使用哪個鍵字
    else if (i == XDict.keyFire) {
      // The character is read before clearAll empties text.
      char c = text.charAt(cursorIndex);
      clearAll();
      panel.modeIcon.clear();
      keyinputfield.clearCandidates();
      panel.resultField.clearAll();
      panel.activeItem = keyinputfield;
      panel.hide();

      panel.inputChar(c);
    }
    else if (i == XDict.keyLeft) {
      moveCursorLeft();
      handler.refresh();
    }
    else if (i == XDict.keyRight) {
      moveCursorRight();
      handler.refresh();
    }
    else {
      // Other keys hand focus back to the candidate list, which tries them as digits first and
      // then as navigation.
      panel.activeItem = keyinputfield;
      if (i == XDict.keyClear) {
        keyinputfield.confirm();
      }
      else if (!keyinputfield.handleDigitKey(i)) {
        keyinputfield.handleNavigationKey(i);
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
    // Scrolls back a whole window. Example: scrollStart 8, visibleCount 8, cursor 7 gives
    // scrollStart 0.
    if (cursorIndex < scrollStart) {
      scrollStart -= visibleCount;
      if (scrollStart < 0) {
        scrollStart = 0;
      }
    }
  }

  // 游標向右
  public final void moveCursorRight() {
    // i is the index of the last visible character.
    int i;
    if ((i = scrollStart + visibleCount - 1) >= text.length()) {
      i = text.length() - 1;
    }

    if (cursorIndex >= text.length() - 1) {
      return;
    }

    cursorIndex++;

    if (cursorIndex == text.length()) {
      return;
    }

    // 選標移到 滾動起始位置之外(右側)
    if (cursorIndex > i) {
      scrollStart = i + 1;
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
    // Unlike setText, this leaves the first character selected.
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
