/*
 * Draws a vertical list of Cell texts, one per line, with the selected row highlighted, and turns
 * key and pointer input into selection moves, row shifts and requests to its PageHost. setItems
 * supplies the row array. paint walks that array and picks a layout for each text from markers
 * such as '$', a digit before a comma or a trailing digit, drawing a slice of an icon image in
 * place of the marker character. Moving past the first or last row asks the host for the
 * neighbouring cell through prevPage or nextPage, then shifts the array by one. frameCounter rises
 * with each paint and is reset by input; it drives a horizontal scroll of long selected text.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WordListView extends Widget {
  private static int backgroundColor = 0xFFFFFF;
  private static int highlightColor = 0x0000FF;
  /**
   * These two initializers must stay in this order, because loadIcon decides what to load from
   * which field is still null. If the highlighted image fails to load, loadIcon returns
   * iconNormal, so both fields then hold the normal image.
   */
  private static Image iconNormal = loadIcon();
  private static Image iconHighlight = loadIcon();

  public Cell[] items;
  public int rowCount;
  public int lineHeight;
  public int scrollOffset;
  public int selectedIndex;
  public int width;
  public int pageSize;
  public int height;

  /**
   * Static, so it is shared by all instances: only the first paint of any WordListView resets
   * frameCounter.
   */
  public static boolean firstDraw = false;
  private int frameCounter;

  /**
   * Horizontal offsets into the icon images: slice i spans columnOffsets[i] to columnOffsets[i+1].
   * Here i is a digit's position in "0123456789!", or 10 for '!', so 12 entries give 11 slices.
   * Slice 3 is 16 - 12 = 4 px wide; slice 10 is 50 - 40 = 10 px.
   */
  private static final short[] columnOffsets = new short[]{0, 5, 8, 12, 16, 20, 24, 28, 32, 36, 40, 50};

  public WordListView(int left, int top, int right, int bottom, PageHost handler) throws
     WidgetException, IllegalArgumentException {
    super(left, top, right, bottom, handler);
    this.width = right - left;
    this.height = bottom - top;
    new String();

    // One extra pixel per row above the font height. With top 20, bottom 219 and a 15 px font,
    // lineHeight is 16 and rowCount is 200 / 16 = 12; setItems later replaces rowCount with the
    // array length.
    this.lineHeight = Font.getDefaultFont().getHeight() + 1;
    this.rowCount = (bottom - top + 1) / this.lineHeight;
    this.pageSize = this.rowCount;
    this.frameCounter = 0;
  }

  // First call loads the normal icon, second call the highlighted one
  private static Image loadIcon() {
    try {
      if (iconNormal == null) {
        iconNormal = Image.createImage("/res/others/09.png");
        return iconNormal;
      }
      if (iconHighlight == null) {
        iconHighlight = Image.createImage("/res/others/09W.png");
        return iconHighlight;
      }
    }
    catch (IOException ex) {
      System.out.println("Error: can not read phonetic.png");
    }
    catch (OutOfMemoryError ex1) {
      System.out.println(ex1.getMessage());
    }
    return iconNormal;
  }

  public final void paint(Graphics g) {
    // With no rows nothing is drawn, not even the background.
    if (this.items == null || this.items.length == 0)
      return;
    if (firstDraw == false) {
      this.frameCounter = 0;
      firstDraw = true;
    }

    // Advanced on every paint, but only the scroll branch for long selected plain text reads it.
    this.frameCounter++;

    // Every row is drawn inside this clip. Icon drawing narrows the clip, so it is restored after
    // each row.
    g.setClip(this.left, this.top, this.width, this.height);
    g.setColor(backgroundColor);
    g.fillRect(this.left, this.top, this.width, this.height);

    for (int index = 0; index < this.items.length; ++index) {
      // Skipped rows keep the background fill, and row position comes from the array index, so a
      // skipped row leaves a blank line.
      if (this.items[index] == null || this.items[index].valid == false)
        continue;
      if (index == this.selectedIndex) {
        g.setColor(highlightColor);
        // Selected row: a highlight band, with text drawn in the background colour.
        g.fillRect(this.left, this.top + this.lineHeight * index, this.width, this.lineHeight);

        g.setColor(backgroundColor);

        String word = new String(this.items[index].text);
        // The text must be non-empty, since its last character is read unconditionally.
        char last = word.charAt(word.length() - 1);
        int dollar = word.indexOf('$');
        boolean needLastDraw = false;
        // Branch order decides the layout: '$' beats the comma-digit form, which beats "-22",
        // which beats a trailing digit.
        if (dollar != -1) {
          needLastDraw = true;
        }

        boolean needSpecialDraw = false;
        int comma = word.indexOf(",");
        if (comma != -1 && Character.
            isDigit(word.charAt(comma - 1))) {
          needSpecialDraw = true;
        }
        if (needLastDraw == true) {
          String wordOnly = word.substring(dollar + 1);
          int specialIndex;
          int startIndex;
          int startWidth;
          int endWidth;
          // Only the text after the first '$' is shown. If it holds a '!', the part before it is
          // drawn, then icon slice 10 in its place, then the rest. For example, "ka!t" draws "ka",
          // then the slice at left + 2 + width("ka"), then "t" 10 px further right.
          if (wordOnly.indexOf("0123456789!".charAt(10)) != -1) {
            specialIndex = wordOnly.indexOf("0123456789!".charAt(10));
            startIndex = 0;
            g.drawString(wordOnly.substring(0, specialIndex), this.left + 2,
                         this.top + this.lineHeight * index,
                         Graphics.TOP | Graphics.LEFT);
            Font defaultFont = Font.getDefaultFont();
            startWidth = defaultFont.stringWidth(wordOnly.substring(0, specialIndex));
            endWidth = defaultFont.stringWidth(wordOnly.substring(specialIndex + 1));
            // Clipping to the slice width while drawing the image shifted left by columnOffsets[i]
            // shows only slice i at the text position.
            g.setClip(startWidth + 2 + this.left,
                      this.top + this.lineHeight * index,
                      this.columnOffsets[11] - this.columnOffsets[10],
                      this.lineHeight);
            g.drawImage(iconHighlight, this.left + startWidth + 2 -
                        this.columnOffsets[10], this.top +
                        this.lineHeight * index,
                        Graphics.TOP | Graphics.LEFT);
            g.setClip(startWidth + 2 + this.left +
                      this.columnOffsets[11] - this.columnOffsets[10],
                      this.top + this.lineHeight * index, endWidth,
                      this.lineHeight);
            g.drawString(wordOnly.substring(specialIndex + 1),
                         startWidth + 2 + this.left +
                         this.columnOffsets[11] - this.columnOffsets[10],
                         this.top + this.lineHeight * index,
                         Graphics.TOP | Graphics.LEFT);
          }
          else {
            g.drawString(wordOnly, this.left + 2,
                         this.top + this.lineHeight * index,
                         Graphics.TOP | Graphics.LEFT);
          }

        }
        else if (needSpecialDraw == true) {
          // The digit just before the comma picks the slice. For "ma3,xyz", comma is 3 and
          // commaIndex is 2, so "ma" is drawn, then slice 3 (4 px), then ",xyz";
          // substring(commaIndex + 1) starts at the comma, so the comma itself is drawn.
          int commaIndex = comma - 1;
          int imageIndex = "0123456789!".indexOf(word.charAt(commaIndex));
          g.drawString(word.substring(0, commaIndex), this.left + 2,
                       this.top + this.lineHeight * index,
                       Graphics.TOP | Graphics.LEFT);
          Font defaultFont = Font.getDefaultFont();
          int startWidth = defaultFont.stringWidth(word.substring(0,
              commaIndex));
          int endWidth = defaultFont.stringWidth(word.substring(commaIndex + 1));
          g.setClip(startWidth + 2 + this.left, this.top + this.lineHeight * index, this.columnOffsets[imageIndex + 1] -this.columnOffsets[imageIndex], this.lineHeight);
          g.drawImage(iconHighlight,
                      this.left + startWidth + 2 - this.columnOffsets[imageIndex], this.top + this.lineHeight * index,
                      Graphics.TOP | Graphics.LEFT);
          g.setClip(startWidth + 2 + this.left +columnOffsets[imageIndex + 1] - this.columnOffsets[imageIndex], this.top + this.lineHeight * index, endWidth, this.lineHeight);
          g.drawString(word.substring(commaIndex + 1),
                       startWidth + 2 + this.left +
                       this.columnOffsets[imageIndex + 1] -
                       this.columnOffsets[imageIndex],
                       this.top + this.lineHeight * index,
                       Graphics.TOP | Graphics.LEFT);
        }
        else if (word.indexOf("-22") != -1) {
          // Text containing "-22" is drawn unchanged, so its trailing 2 gets no icon.
          g.drawString(word, this.left + 2, this.top + this.lineHeight * index,
                       Graphics.TOP | Graphics.LEFT);
        }
        else if (Character.isDigit(last) && word.length() > 1 && word.charAt(word.length() - 2) !=
                 '-') {
          // A trailing digit that is not preceded by '-' becomes an icon: "ni3" draws "ni", then
          // slice 3 right after it. "a-5" falls through to the last branch.
          String musicWord = word.substring(0, word.length() - 1);
          int musicIndex = "0123456789!".indexOf(last);
          Font defaultFont = Font.getDefaultFont();
          int musicStartWidth = defaultFont.stringWidth(musicWord);
          g.drawString(musicWord, this.left + 2,
                       this.top + this.lineHeight * index,
                       Graphics.TOP | Graphics.LEFT);
          g.setClip(musicStartWidth + 2 + this.left,
                    this.top + this.lineHeight * index,
                    this.columnOffsets[musicIndex + 1] -this.columnOffsets[musicIndex],
                    this.lineHeight);
          g.drawImage(iconHighlight,
                      this.left + musicStartWidth + 2 -
                      this.columnOffsets[musicIndex],
                      this.top + this.lineHeight * index,
                      Graphics.TOP | Graphics.LEFT);
        }
        else {
          // Scroll for long text: startIndex stays 0 for the first 5 paints, then advances one
          // character per paint, wrapping at the text length. The text shifts left by the width of
          // its first startIndex characters only when it is wider than width - 5.
          int startIndex = 0;
          if (this.frameCounter > 5)
            startIndex = (this.frameCounter - 5) %
                this.items[index].text.length();

          Font defaultFont = Font.getDefaultFont();
          int startWidth = 0;
          if (defaultFont.stringWidth(this.items[index].text) > this.width - 5) {
            startWidth = -defaultFont.stringWidth(this.items[index].text.
                                                  substring(0, startIndex)); //宽
          }
          g.drawString(this.items[index].text, this.left + 2 + startWidth ,
                       this.top + this.lineHeight * index,
                       Graphics.TOP | Graphics.LEFT);
          // Reaching the last character resets the counter, so the scroll restarts after a
          // five-paint pause. An 8-character text resets at frameCounter 12, where (12 - 5) % 8 =
          // 7.
          if (startIndex == this.items[index].text.length() - 1)
            this.frameCounter = 0;
        }

        g.setClip(this.left, this.top, this.width, this.height);
      }
      else {
        // Unselected rows use the same layouts as above, but with black text and iconNormal, and
        // they never scroll.
        g.setColor(backgroundColor);
        g.fillRect(this.left, this.top + this.lineHeight * index, this.width,
                   this.lineHeight);
        g.setColor(0);

        String word = new String(this.items[index].text);
        char last = word.charAt(word.length() - 1);
        int dollar = word.indexOf('$');
        boolean needLastDraw = false;
        if (dollar != -1) {
          needLastDraw = true;
        }

        boolean needSpecialDraw = false;
        int comma = word.indexOf(",");
        if (comma != -1 && Character.
            isDigit(word.charAt(comma - 1))) {
          needSpecialDraw = true;
        }
        if (needLastDraw == true) {
          String wordOnly = word.substring(dollar + 1);
          int specialIndex;
          int startIndex;
          int startWidth;
          int endWidth;
          if (wordOnly.indexOf("0123456789!".charAt(10)) != -1) {
            specialIndex = wordOnly.indexOf("0123456789!".charAt(10));
            startIndex = 0;
            g.drawString(wordOnly.substring(0, specialIndex), this.left + 2,
                         this.top + this.lineHeight * index,
                         Graphics.TOP | Graphics.LEFT);
            Font defaultFont = Font.getDefaultFont();
            startWidth = defaultFont.stringWidth(wordOnly.substring(0, specialIndex));
            endWidth = defaultFont.stringWidth(wordOnly.substring(specialIndex + 1));
            g.setClip(startWidth + 2 + this.left,
                      this.top + this.lineHeight * index,
                      this.columnOffsets[11] - this.columnOffsets[10],
                      this.lineHeight);
            g.drawImage(iconNormal, this.left + startWidth + 2 -
                        this.columnOffsets[10], this.top +
                        this.lineHeight * index,
                        Graphics.TOP | Graphics.LEFT);
            g.setClip(startWidth + 2 + this.left +
                      this.columnOffsets[11] - this.columnOffsets[10],
                      this.top + this.lineHeight * index, endWidth,
                      this.lineHeight);
            g.drawString(wordOnly.substring(specialIndex + 1),
                         startWidth + 2 + this.left +
                         this.columnOffsets[11] - this.columnOffsets[10],
                         this.top + this.lineHeight * index,
                         Graphics.TOP | Graphics.LEFT);
          }
          else {
            g.drawString(wordOnly, this.left + 2,
                         this.top + this.lineHeight * index,
                         Graphics.TOP | Graphics.LEFT);
          }

        }
        else if (needSpecialDraw == true) {
          int commaIndex = comma - 1;
          int imageIndex = "0123456789!".indexOf(word.charAt(commaIndex));
          g.drawString(word.substring(0, commaIndex), this.left + 2,
                       this.top + this.lineHeight * index,
                       Graphics.TOP | Graphics.LEFT);
          Font defaultFont = Font.getDefaultFont();
          int startWidth = defaultFont.stringWidth(word.substring(0,
              commaIndex));
          int endWidth = defaultFont.stringWidth(word.substring(commaIndex + 1));
          g.setClip(startWidth + 2 + this.left, this.top + this.lineHeight * index, this.columnOffsets[imageIndex + 1] -this.columnOffsets[imageIndex], this.lineHeight);
          g.drawImage(iconNormal,
                      this.left + startWidth + 2 - this.columnOffsets[imageIndex], this.top + this.lineHeight * index,
                      Graphics.TOP | Graphics.LEFT);
          g.setClip(startWidth + 2 + this.left +columnOffsets[imageIndex + 1] - this.columnOffsets[imageIndex], this.top + this.lineHeight * index, endWidth, this.lineHeight);
          g.drawString(word.substring(commaIndex + 1),
                       startWidth + 2 + this.left +
                       this.columnOffsets[imageIndex + 1] -
                       this.columnOffsets[imageIndex],
                       this.top + this.lineHeight * index,
                       Graphics.TOP | Graphics.LEFT);
        }
        else if (word.indexOf("-22") != -1) {
          g.drawString(word, this.left + 2, this.top + this.lineHeight * index,
                       Graphics.TOP | Graphics.LEFT);
        }
        else if (Character.isDigit(last) && word.length() > 1 && word.charAt(word.length() - 2) !=
                 '-') {
          String musicWord = word.substring(0, word.length() - 1);
          int musicIndex = "0123456789!".indexOf(last);
          Font defaultFont = Font.getDefaultFont();
          int musicStartWidth = defaultFont.stringWidth(musicWord);
          g.drawString(musicWord, this.left + 2,
                       this.top + this.lineHeight * index,
                       Graphics.TOP | Graphics.LEFT);
          g.setClip(musicStartWidth + 2 + this.left,
                    this.top + this.lineHeight * index,
                    this.columnOffsets[musicIndex + 1] - this.columnOffsets[musicIndex],
                    this.lineHeight);
          g.drawImage(iconNormal,
                      this.left + musicStartWidth + 2 -
                      this.columnOffsets[musicIndex],
                      this.top + this.lineHeight * index,
                      Graphics.TOP | Graphics.LEFT);
        }
        else
          g.drawString(this.items[index].text, this.left + 2,
                       this.top + this.lineHeight * index,
                       Graphics.TOP | Graphics.LEFT);

        g.setClip(this.left, this.top, this.width, this.height);
      }
    }
  }

  public final void handleKey(int key) {
    // Any key restarts the selected row's scroll, including keys not handled below.
    this.frameCounter = 0;
    switch (key) {
      case '#': // down
        if (this.selectedIndex < this.rowCount - 1)
          this.selectedIndex += 1;
        else {
          Cell item;
          Cursor from;
          // On the last row, the host is asked for the cell after the last one. A returned cell
          // shifts every row up by one and drops items[0], so the selection stays on the last row
          // while the list scrolls. items[rowCount - 1] must be non-null here.
          from = new Cursor(this.items[this.rowCount - 1].page,
                            this.items[this.rowCount - 1].index);
          if ((item = this.handler.nextPage(from)) == null) {
            if (this.selectedIndex < this.rowCount - 1)
              this.selectedIndex += 1;
          }
          else {
            this.items[0] = null;
            for (int index = 0; index < this.rowCount - 1; ++index) {
              this.items[index] = this.items[index + 1];
            }
            this.items[this.rowCount - 1] = item;
          }
        }
        break;
      case '*': // up
        if (this.selectedIndex > 0)
          this.selectedIndex -= 1;
        else {
          Cell item;
          Cursor from;
          // The reverse of the down case: at row 0, prevPage of the first cell is requested. Null
          // leaves the list untouched; otherwise rows shift down, the last row is dropped and the
          // new cell becomes row 0.
          from = new Cursor(this.items[0].page, this.items[0].index);

          if ((item = this.handler.prevPage(from)) == null)
            return;
          else {
            for (int index = this.rowCount - 1; index > 0; --index) {
              this.items[index] = this.items[index - 1];
            }
            this.items[0] = item;
          }
        }
        break;
    }
  }

  public final void onPress(int x, int y) {
    if (contains(x, y)) {
      int index;
      // Row from y: with top 20 and lineHeight 16, y = 55 gives (55 - 20) / 16 = 2. Rows at or
      // past rowCount are ignored.
      if ((index = (y - this.top) / this.lineHeight) >= this.rowCount)
        return;
      // Pressing the already selected row keeps frameCounter, so its scroll carries on.
      if (this.selectedIndex == index)
        return;
      this.frameCounter = 0;
      this.selectedIndex = index;
    }
  }

  public final void onDrag(int x, int y) {
    // Dragging selects whichever row is under the pointer.
    onPress(x, y);
  }

  public final void onRelease(int x, int y) {
    if (contains(x, y)) {
      int index;
      if ((index = (y - this.top) / this.lineHeight) >= this.rowCount)
        return;

      if (this.selectedIndex != index)
        this.frameCounter = 0;

      this.selectedIndex = index;

      // Only a release starts a lookup: the host gets a Cursor for the cell's page and index. The
      // cell at that row must be non-null.
      Cursor at = new Cursor(this.items[index].page, this.items[index].index);
      this.handler.lookup(at);
    }
  }

  public final void setSelectedIndex(int row) throws IndexOutOfBoundsException {
    // Accepts -2 and -1 as well as real rows; a negative value matches no row index, so paint
    // highlights nothing.
    if (row < -2 || row >= this.rowCount)
      throw new IndexOutOfBoundsException("out of boundry");

    this.frameCounter = 0;
    this.selectedIndex = row;
  }

  public final void setItems(Cell[] items) {
    this.items = items;
    // rowCount follows the array length; handleKey and the pointer handlers rely on it, while
    // paint walks items.length.
    this.rowCount = this.items.length;
  }
}
