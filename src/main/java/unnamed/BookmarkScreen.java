/*
 * Shows one page of the bookmark list (dictionary list 0) in a scrolling WordListView, with a
 * title and up and down page markers, and opens the selected entry on the controller screen. The
 * entry index used for opening and deleting is cursor plus offset: cursor is the row on the page
 * and offset is the first entry shown. Key presses and the delete and clear commands change cursor
 * and offset. reloadPage then rebuilds the page cells and brings the attached commands in line
 * with the entry count. The first paint starts a shared 200 ms repaint timer.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import src.XDict;

/** 顯示書籤清單畫面 */
public final class BookmarkScreen extends ElementCanvas
  implements CommandListener, PageHost {
  /**
   * Created on the first paint and drives a 200 ms repaint loop until another screen's first paint
   * replaces it.
   */
  private TimerTask repaintTask; //重繪
  /**
   * Static, so each new instance's first paint cancels and replaces the shared timer.
   */
  private static Timer repaintTimer;
  public int cursor; //光棒
  public WordListView list; //清單
  private boolean animating; //動畫
  public int offset = 0; //頁面偏移量
  /**
   * True while delete and clear are not attached; reloadPage flips it when the entry count reaches
   * zero or rises above it.
   */
  private boolean commandsShown; //命令

  public BookmarkScreen(PageHost host) {
    super(host);
    cursor = 0;
    commandsShown = true;

    // The shortcut command opens the selected entry, so it is attached only when there is at least
    // one entry.
    if (XDict.dictionary.count(0) > 0) { UiStrings.attachCommand(this, 1); } //快速鍵

    // With hasError set, delete and clear are never offered, and reloadPage leaves the commands
    // alone.
    if (XDict.dictionary.count(0) > 0 && ! XDict.hasError) { //命令
      UiStrings.attachCommand(this, 2);       //刪除
      UiStrings.attachCommand(this, 3);       //清空
      commandsShown = false;
    }
    UiStrings.attachCommand(this, 4);       //說明命令
    UiStrings.attachCommand(this, 5);       //關於命令
    UiStrings.attachCommand(this, 6);       //離開命令
    UiStrings.attachCommand(this, 0);       //返回命令
    setCommandListener(this);

    int k = 3; //左邊距
    // The list top sits below the title drawn at y 3, and the bottom 7 px are left free for the
    // page markers that paintArrows draws there.
    int l = Font.getDefaultFont().getHeight() + 5;

    try {
      list = new WordListView(k, l, getWidth() - k, getHeight() - 7, this);
      addListener(list);
    }
    catch (WidgetException widgetexception) {
      widgetexception.printStackTrace();
    }
    // reloadPage reads list, so it runs only after the view has been built and registered.
    reloadPage();
    XDict.showScreen(this);
  }

  //載入資料
  public final void lookup(Cursor select) {
    // select.index is the row within the page (Cell.index), so the fire key then opens entry
    // select.index plus offset.
    cursor = select.index;
    keyPressed(XDict.keyFire);
  }

  /**
   * Callers set offset and cursor before calling. Example: 12 entries, offset 5 and page size 10
   * give 7 cells holding entries 5 to 11.
   */
  public final void reloadPage() {
    int j = XDict.dictionary.count(0);

    if ( ! XDict.hasError) {
      if (j == 0 && ! commandsShown) {
        hideCommands();
        showBaseCommands();
        commandsShown = true;
      }
      else if (j > 0 && commandsShown) {
        // Everything is detached before re-attaching so the commands come back in one fixed order.
        hideCommands();
        UiStrings.attachCommand(this, 2);
        UiStrings.attachCommand(this, 3);
        UiStrings.attachCommand(this, 1);
        showBaseCommands();
        commandsShown = false;
      }
    }

    // On the last page fewer cells than a full page are built.
    int visibleCount = j - offset;
    if (visibleCount > list.pageSize) {
      visibleCount = list.pageSize;
    }

    Cell[] cells = new Cell[visibleCount];
    for (int i = 0; i < visibleCount; i++) {
      cells[i] = new Cell();
      cells[i].valid = true;
      cells[i].text = XDict.dictionary.getWord(0, offset + i);
      cells[i].index = i;
    }

    // A selection past the end of a shorter page moves to its last row; with no cells this sets
    // -1.
    if (list.selectedIndex >= visibleCount) {
      list.setSelectedIndex(visibleCount - 1);
    }
    list.setItems(cells);
  }

  /**
   * Static accessors used by the repaint TimerTask; setAnimating returns the value it stores.
   */
  public static final boolean isAnimating(BookmarkScreen screen) {
    return screen.animating;
  }

  public static final boolean setAnimating(BookmarkScreen screen, boolean flag) {
    return (screen.animating = flag);
  }

  private void showBaseCommands() {
    UiStrings.attachCommand(this, 0);           //返回
    UiStrings.attachCommand(this, 4);           //說明
    UiStrings.attachCommand(this, 5);           //關於
    UiStrings.attachCommand(this, 6);           //離開
  }

  public final void commandAction(Command command, Displayable
    displayable) {
    // Commands are matched by identity against the shared instances from UiStrings.getCommand.
    if (command == UiStrings.getCommand(1)) { //快速鍵
      keyPressed( XDict.keyFire );
    }
    else if (command == UiStrings.getCommand(0)) { //返回
      XDict.showScreen(controller);
    }
    else if (command == UiStrings.getCommand(2)) { //刪除
      if (XDict.dictionary.count(0) == 0) {
        return;
      }
      // Uses the same cursor plus offset index as opening, so the entry under the selection is
      // removed.
      XDict.dictionary.remove(0, cursor + offset);
      // stepBack must run before reloadPage so the rebuilt page uses the corrected cursor and
      // offset.
      stepBack();
      reloadPage();
      refresh();
    }
    else if (command == UiStrings.getCommand(3)) { //清空
      if (XDict.dictionary.count(0) == 0) {
        return;
      }
      XDict.dictionary.clear(0);
      // Without this reset, reloadPage would start reading past the end of the now empty list.
      offset = 0;
      stepBack();
      reloadPage();
      refresh();
    }
    else if (command == UiStrings.getCommand(4)) { //說明
      XDict.showScreen(new HelpScreen(this, 3));
    }
    else if (command == UiStrings.getCommand(5)) { //關於
      XDict.showScreen(new AboutScreen(this));
    }
    else if (command == UiStrings.getCommand(6)) { //離開
      XDict.exitApp();
    }
  }

  /**
   * Markers appear only when the entries do not fit in one page. Each is blue (255) and turns gray
   * once its direction has no more entries. Example: with 15 entries and 10 rows, the lower marker
   * goes gray at offset 5.
   */
  private void paintArrows(Graphics g) {
    int j = XDict.dictionary.count(0);
    if (j <= list.rowCount) {
      return;
    }

    int k = 255;
    int l = 255;

    if (offset == 0) {
      k = 0xc0c0c0;
    }

    if (list.rowCount + offset == j) {
      l = 0xc0c0c0;
    }

    // The first marker is drawn left of center 7 px above the bottom, the second right of center 3
    // px above it.
    drawHatchLines(g, getWidth() / 2 - 11, getHeight() - 7, 10, 5, k, 1);
    drawHatchLines(g, getWidth() / 2 + 1, getHeight() - 3, 10, 5, l, 6);
  }

  //按鍵事件
  public final void keyPressed(int key) {
    int j = XDict.dictionary.count(0);

    int k;

    //查看字義
    if (key == XDict.keyFire) {
      if (j == 0) {
        return;
      }

      // Copies the entry's id, info and word to the controller before showing it.
      k = cursor + offset;
      controller.setText(XDict.dictionary.getEntryId(0, k), XDict.dictionary.getEntryInfo(0, k), XDict.dictionary.getWord(0, k));
      XDict.showScreen(controller);
    }
    //游標向下
    else if (key == XDict.keyDown) {
      if (j == 0) {
        return;
      }

      // When every entry fits on one page only the cursor moves. Otherwise l, the index of the
      // last row shown, decides between moving the cursor and scrolling.
      k = list.rowCount;

      if (j <= k) { // 如果:總數 <= 單頁最大行數
        if (cursor >= j - 1) { // 如果:游標在最底端
          return;
        }
        list.setSelectedIndex(++cursor);
      }
      else { // 如果:總數 > 單頁最大行數
        int l;
        if ((l = offset + k - 1) >= j - 1) { // 如果:目前是最後一次翻頁
          if (cursor >= k - 1) { // 如果:游標在最底端
            return;
          }

          list.setSelectedIndex(++cursor);
        }
        else if (cursor >= k - 1) { // 不是最後一次翻頁，而且游標在底
          // The list scrolls by one entry while the cursor stays on the bottom row. Example: 15
          // entries, 10 rows, offset 3, cursor 9: l is 12, below 14, so offset becomes 4 and
          // entries 4 to 13 are shown.
          offset++;
          reloadPage();
        }
        else { // 不是最後一次翻頁，也不是最底端
          list.setSelectedIndex(++cursor); // 游標往下
        }
      }
      refresh();
    }
    else if (key == XDict.keyUp) {
      if (offset == 0) { // 在第一頁
        if (cursor == 0) { // 在第一筆
          return;
        }
      }

      // On the top row of a later page the list scrolls back one entry and the cursor stays on row
      // 0.
      if (cursor == 0) { // 在第一筆時往上翻頁
        offset--;
        reloadPage();
      }
      else {
        list.setSelectedIndex(--cursor); // 遊標往上
      }
      refresh();
    }
    else if (key == XDict.keyBack) { //返回
      XDict.showScreen(controller);
    }
  }

  //繪製畫面
  public final void paint(Graphics g) {
    // Only the first paint of this screen creates the task and the timer; later paints reuse them.
    if (repaintTask == null) {
      repaintTask = new TimerTask() {
        private final BookmarkScreen owner;

        {
          owner = BookmarkScreen.this;
          // Marks the screen as animating as soon as the task is built, so each tick repaints
          // until the flag is cleared.
          BookmarkScreen.setAnimating(BookmarkScreen.this, true);
        }

        public final void run() {
          if (BookmarkScreen.isAnimating(owner)) {
            owner.repaint();
          }
        }
      };
      // The timer of the screen shown before this one stops here.
      if (repaintTimer != null) {
        repaintTimer.cancel();
      }
      repaintTimer = new Timer();
      // Repaints start at once and repeat every 200 ms.
      repaintTimer.schedule(repaintTask, 0L, 200L);
    }
    clearBackground(g);
    // The title is drawn in blue at (3, 3) with the TOP|LEFT anchor (20); the markers follow, and
    // the base class paints last.
    g.setColor(255);
    g.drawString(UiStrings.bookmarkTitle[UiStrings.currentIndex], 3, 3, 20); //標題
    paintArrows(g);
    super.paint(g);
  }

  /**
   * Detaches all seven commands, 0 to 6, whether or not each one is attached at the time.
   */
  private void hideCommands() {
    UiStrings.detachCommand(this, 2);
    UiStrings.detachCommand(this, 3);
    UiStrings.detachCommand(this, 1);
    UiStrings.detachCommand(this, 0);
    UiStrings.detachCommand(this, 4);
    UiStrings.detachCommand(this, 5);
    UiStrings.detachCommand(this, 6);
  }

  /**
   * After a removal, pulls cursor or offset back one step so the selection stays on an existing
   * entry. While offset is above zero the page scrolls back; otherwise the cursor moves up, never
   * below 0. Example: 11 entries left, 10 rows, offset 2: 11 - 2 + 1 is 10, so offset becomes 1.
   */
  private void stepBack() {
    int dictCount = XDict.dictionary.count(0);
    try {
      if (dictCount == 0) {
        cursor = 0;
        // With no entries the list shows no selection.
        list.setSelectedIndex(-1);
      }
      else if (dictCount - offset + 1 >= list.rowCount
        || cursor + offset == dictCount) {
        if (offset > 0) {
          offset--;
        }
        else {
          cursor--;
          if (cursor < 0) {
            cursor = 0;
          }
        }
        list.setSelectedIndex(cursor);
      }
    }
    catch (IndexOutOfBoundsException indexoutofboundsexception) {
      // An out-of-range selection is dropped; cursor and offset keep the values set above.
      return;
    }
  }
}
