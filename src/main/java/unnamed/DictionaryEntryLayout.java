/*
 * Turns one dictionary entry string (a headword, a space, then the body) into a list of positioned
 * pieces for a screen of fixed pixel width, and keeps a line-based scroll position and a selected
 * piece for moving through them. setContent picks one of two parsers by mode. Each parser clears
 * state with reset, lays the headword into the shared static header, derives unitWidth as lines
 * per page from the height, then walks the body and appends a DictionaryStore with start and end
 * positions, kind and number for each piece. The layout helpers read a start LinePosition and fill
 * end and cursor, and the parsers copy cursor or end into start for the next piece, so the three
 * positions are threaded through every call. The navigation methods then move selectedIndex across
 * items and set cursorX, bounded by maxX, which each layout sets; they need setContent to have run
 * first.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Instances hold per-entry state, but header, lineHeight and unitWidth are static, so a layout on
 * one instance changes what getHeader and getUnitWidth return on all of them.
 */
public final class DictionaryEntryLayout {

   /**
    * Row recorded by setSelectedLine; -1 means none, and reset() restores that before every
    * layout.
    */
   public int selectedLine = -1;
   /**
    * Index into items of the highlighted piece, or -1 when nothing is selected; the word and
    * sentence moves change it only when they find a match.
    */
   public int selectedIndex = -1;
   /**
    * Laid-out pieces as DictionaryStore objects, in the order they appear in the body text.
    */
   public Vector items;
   /**
    * 0 selects layoutPlainText in setContent; any other value selects layoutBracketText.
    */
   public int mode;
   /**
    * Line on which the last laid-out piece ends; the scroll methods keep cursorX from passing it.
    */
   public int maxX;
   public short screenWidth;
   public short height;
   /**
    * Shared headword piece, overwritten by each layout.
    */
   private static DictionaryStore header = new DictionaryStore();
   /**
    * Line pitch in pixels: font height plus one pixel of spacing.
    */
   private static int lineHeight = Font.getDefaultFont().getHeight() + 1;
   /**
    * Lines per page below the headword, recomputed by each layout; scrolling moves cursorX in
    * steps of this value and the sentence and word moves divide by it, so it must be nonzero
    * before they run.
    */
   private static byte unitWidth;
   /**
    * Top visible line, not a pixel column; layouts set it to 0 and the scroll methods keep it a
    * multiple of unitWidth.
    */
   public int cursorX;
   private static final Font font = Font.getDefaultFont();
   /**
    * Characters that disqualify a short token in isSymbolToken.
    */
   private static final String punctuationChars = new String(
      "[]|()【】〔〕=（）/+~-!|<>〈〉&αδγ");
   /**
    * Exact matches only, after decodeSpaces; the bracket parser checks the text before a '.', so
    * "adj." matches through "adj".
    */
   private static final String[] partOfSpeechLabels = new String[]{
      "adj", "adv", "conj", "interj", "n", "pass.", "phr", "prep", "pron", "v"
   };


   /**
    * True only when the decoded token equals one of the labels exactly; the comparison is
    * case-sensitive.
    */
   private boolean isPartOfSpeech(String token) {
      String text = DictionaryData.decodeSpaces(token);
      int num = partOfSpeechLabels.length;

      for (int i = 0; i < num; ++i) {
         if (text.compareTo(partOfSpeechLabels[i]) == 0) {
            return true;
         }
      }

      return false;
   }

   /**
    * Width and height are cut to short; width bounds every line wrap and height sets the page size
    * in lines.
    */
   public DictionaryEntryLayout(int aWidth, int aHeight) {
      this.screenWidth = (short)aWidth;
      this.height = (short)aHeight;
      this.items = new Vector();
   }

   /**
    * Measures a phonetic or label string with PhoneticRenderer from the start position within the
    * screen width; end takes the measured position and cursor sits one pixel past it on the same
    * line. Returns 3, the kind code stored for labels.
    */
   private byte layoutLabel(String entry, LinePosition start,
      LinePosition end, LinePosition cursor) {
      LinePosition rel = PhoneticRenderer.measurePhonetic(entry, start.x, start.line, 0, this.screenWidth);
      end.set(rel.x, rel.line);
      cursor.set((short)(rel.x + 1), rel.line);
      return 3;
   }

   /**
    * Wraps text from start one character at a time, preferring to break just after the last
    * character that is not an ASCII letter. A plainRef other than -1 and 0 is drawn as an "N."
    * prefix: the first line starts after it and continuation lines are indented by its width.
    * Returns 1, the kind code for wrapped text.
    */
   private byte layoutWrapped(String text, LinePosition start,
      LinePosition end, LinePosition cursor, byte plainRef) {
      short line = start.line;
      int len = text.length();
      int x = start.x;
      int prefixWidth = 0;
      int maxWidth = (short)this.screenWidth;
      // position wrapped at last time and the latest possible break position
      int lastSpace = 0;
      int lastSegmentStart = 0;
      // Example: plainRef 3 measures "3." and shifts x by that width.
      if (plainRef != -1 && plainRef != 0) {
         StringBuffer strbuf = (new StringBuffer()).append(String.valueOf(plainRef)).append('.');
         prefixWidth = font.stringWidth(strbuf.toString());
         x += prefixWidth;
      }

      for (int i = 0; i < len; ++i) {
         char ch = text.charAt(i);
         int charWidth = font.charWidth(ch);
         // Two pixels are kept free at the right edge.
         if (x + charWidth >= maxWidth - 2) {
            // Continuation lines start at prefixWidth, so the usable width shrinks by it once, on
            // the first wrap only.
            if (line == start.line) {
               maxWidth -= prefixWidth;
            }

            ++line;
            x = prefixWidth;
            // Rewind to the last boundary only if it is newer than the one already used; otherwise
            // break at the current character, so a long run without boundaries cannot loop.
            // Example: in "hello world" the space sets lastSegmentStart to 6, so an overflow at
            // index 9 jumps back to 6 before the loop advances.
            if (lastSpace < lastSegmentStart) {
               i = lastSegmentStart;
            } else {
               lastSegmentStart = i;
            }

            lastSpace = lastSegmentStart;
         } else {
            x += charWidth;
            // Any character outside A-Z and a-z, such as a space or punctuation, makes the
            // position after it a break point.
            if ((ch < 97 || ch > 122) && (ch < 65 || ch > 90)) {
               lastSegmentStart = i + 1;
            }
         }
      }

      // Line numbers pass through byte here, so they wrap past 127 lines.
      end.set((short)x, (short)(byte)line);
      // The cursor goes to the next line unless the text ended exactly at column 0.
      if (x != 0) {
         ++line;
      }

      // Both branches give x 0, since prefixWidth is nonzero only when a number prefix was drawn.
      cursor.set((short)((plainRef != -1 && plainRef != 0) ? 0 : prefixWidth), (short)(byte)line);
      return 1;
   }

   /**
    * Greedy character wrap with no word boundaries: a character that would reach screenWidth
    * starts a new line whose width is that character alone. End and cursor are both set 4 pixels
    * past the last character, leaving a gap before the next piece. Returns 1.
    */
   private byte layoutBlock(String text, LinePosition start,
      LinePosition end, LinePosition cursor, byte plainRef) {
      short screenWidth = (short)this.screenWidth;
      Font font = Font.getDefaultFont();
      int widthCount = start.x;
      int line = start.line;

      for (int i = 0; i < text.length(); ++i) {
         if (widthCount + font.charWidth(text.charAt(i)) < screenWidth) {
            widthCount += font.charWidth(text.charAt(i));
         } else {
            ++line;
            widthCount = font.charWidth(text.charAt(i));
         }
      }

      end.x = (short)(widthCount + 4);
      end.line = (short)line;
      cursor.x = (short)(widthCount + 4);
      cursor.line = (short)line;
      return 1;
   }

   private byte layoutSeparator(String text, LinePosition start,
      LinePosition end, LinePosition cursor) {
      short x = start.x;
      short line = start.line;
      if (line == 0 || x == 0) {
         start.set((short)0, (short)(byte)line);
         end.set((short)0, (short)(byte)line);
         cursor.set((short)0, (short)(byte)(line + 1));
      } else {
         start.set((short)0, (short)(byte)(line + 1));
         end.set((short)0, (short)(byte)(line + 1));
         cursor.set((short)0, (short)(byte)(line + 2));
      }

      return 2;
   }

   public final DictionaryStore getHeader() {
      return this.header;
   }

   public final int getLineHeight() {
      return this.lineHeight;
   }

   /**
    * Lines per page, as computed by the last layout.
    */
   public final int getUnitWidth() {
      return this.unitWidth;
   }

   /**
    * Drops each U+91CD character and replaces each U+8BFB character with '^'; every other
    * character is copied in order.
    */
   private String stripMarkers(String param) {
      StringBuffer strBuf = new StringBuffer();
      int len = param.length();

      for (int i = 0; i < len; ++i) {
         if (param.charAt(i) != '\u91cd' && param.charAt(i) != '\u8bfb') {
            strBuf.append(param.charAt(i));
         } else if (param.charAt(i) == '\u8bfb') {
            strBuf.append('^');
         }
      }

      return strBuf.toString();
   }

   /**
    * Jumps to page amount rather than moving by it: cursorX becomes amount times unitWidth, or 0
    * when that would pass maxX. Example: with unitWidth 9 and maxX 30, amount 2 gives 18, and
    * amount 4 gives 36 > 30, so 0.
    */
   public final void scrollBy(int amount) {
      cursorX = 0;
      cursorX += cursorX + amount * unitWidth > maxX ? 0 : amount * unitWidth;
   }

   /**
    * Moves the selection forward to the next sentence-like piece and scrolls to its page; needs at
    * least one item, because it reads the last one first.
    */
   public final void moveToNextSentence() {
      int innerSize = items.size();
      DictionaryStore item = (DictionaryStore)items.elementAt(innerSize - 1);
      // Page holding the last item, used when the search runs off the end.
      int aNum = item.startLine / unitWidth;
      int i = selectedIndex == -1 ? 0 : selectedIndex + 1;
      boolean flag = true;
      // An index past the end leaves everything unchanged.
      if (i > innerSize) {
         return;
      }

      short line = 0;

      // stop at the next wrapped entry that is not bracketed and holds no '(', '<' or '【'
      for (; i < innerSize; ++i) {
         flag = true;
         // Only wrapped-text pieces (kind 1) are candidates; line keeps the start line of the last
         // one examined, accepted or not.
         if ((item = (DictionaryStore)items.elementAt(i)).kind == 1) {
            line = item.startLine;
            String tCache = item.text;
            char first = tCache.charAt(0);
            if (first == '(' || first == '=') {
               flag = false;
               continue;
            }

            // Pieces starting at char code 160 or above must also be at most 12 characters long,
            // with none of the three marks.
            if (first >= 160) {
               if (tCache.length() > 12) {
                  flag = false;
                  continue;
               }

               if (tCache.indexOf(40) != -1) {
                  flag = false;
                  continue;
               }

               if (tCache.indexOf(60) != -1) {
                  flag = false;
                  continue;
               }

               if (tCache.indexOf(12304) != -1) {
                  flag = false;
                  continue;
               }
            }

            // Any candidate must be under 25 characters, with no '(', '<' or '【', to be accepted.
            if (tCache.length() < 25) {
               if (tCache.indexOf(40) != -1) {
                  flag = false;
               } else if (tCache.indexOf(60) != -1) {
                  flag = false;
               } else if (tCache.indexOf(12304) != -1) {
                  flag = false;
               } else {
                  break;
               }
            } else {
               flag = false;
            }
         }
      }

      // Page of the accepted piece, or of the last rejected candidate.
      int temp = line / unitWidth;
      if (i != innerSize && flag) {
         selectedIndex = i;
      }

      // flag is still true here only when the last item examined was not kind 1 or the loop did
      // not run; then the view goes to the last item's page. If the run ended on a rejected
      // candidate, the view goes to that candidate's page, and scrollBy runs in every case that
      // reaches here.
      if (i == innerSize && flag) {
         temp = aNum;
         flag = true;
      } else if (i == innerSize && !flag) {
         flag = true;
      }

      if (flag) {
         scrollBy(temp);
      }

   }

   /**
    * Selects the next piece after the selection that passes isSymbolToken and does not start with
    * '/', and sets cursorX to the first line of that piece's page. Example: startLine 20 with
    * unitWidth 9 gives cursorX 18. If none is found, nothing changes.
    */
   public final void moveToNextWord() {
      int size = items.size();
      int index = selectedIndex + 1;
      if (selectedIndex == -1) {
         items.elementAt(0);
      } else {
         items.elementAt(selectedIndex);
      }

      for (int i2 = index; i2 < size; ++i2) {
         DictionaryStore dStore = (DictionaryStore)items.elementAt(i2);
         String str = dStore.text;
         if (str.charAt(0) != '/' && isSymbolToken(str)) {
            selectedIndex = i2;
            cursorX = dStore.startLine / unitWidth * unitWidth;
            return;
         }
      }

   }

   /**
    * One page down, unless that would pass maxX.
    */
   public final void scrollForward() {
      cursorX = cursorX + (int)unitWidth > maxX ? cursorX : cursorX + (int)unitWidth;
   }

   /**
    * Backward counterpart of moveToNextSentence, with the same acceptance test written as one
    * condition; it returns at once when nothing is selected.
    */
   public final void moveToPreviousSentence() {
      if (selectedIndex == -1) {
         return;
      }

      short line = 0;
      int aNum;

      // stop at the previous wrapped entry that is not bracketed and holds no '(', '<' or '【'
      for (aNum = selectedIndex - 1; aNum >= 0; --aNum) {
         DictionaryStore dStore;
         if ((dStore = (DictionaryStore)items.elementAt(aNum)).kind == 1) {
            line = dStore.startLine;
            String tCache = dStore.text;
            char first = tCache.charAt(0);
            if (first != '(' && first != '='
                  && (first < 160 || tCache.length() <= 12 && tCache.indexOf(40) == -1 && tCache.indexOf(60) == -1 && tCache.indexOf(12304) == -1)
                  && tCache.length() < 25 && tCache.indexOf(40) == -1 && tCache.indexOf(60) == -1 && tCache.indexOf(12304) == -1) {
               break;
            }
         }
      }

      // Without a match the selection stays, but scrollBy still runs with the page of the last
      // candidate seen, or page 0 if there was none.
      if (aNum >= 0) {
         selectedIndex = aNum;
      }

      int temp = line / unitWidth;
      scrollBy(temp);
   }

   /**
    * Backward counterpart of moveToNextWord; it does nothing when nothing is selected or no
    * earlier piece qualifies.
    */
   public final void moveToPreviousWord() {
      int index;
      if ((index = selectedIndex) == -1) {
         return;
      }

      items.elementAt(selectedIndex);

      for (int i2 = index - 1; i2 >= 0; --i2) {
         DictionaryStore dStore = (DictionaryStore)items.elementAt(i2);
         String str = dStore.text;
         if (str.charAt(0) != '/' && isSymbolToken(str)) {
            selectedIndex = i2;
            cursorX = dStore.startLine / unitWidth * unitWidth;
            return;
         }
      }

   }

   public final void scrollBackward() {
      cursorX = cursorX - unitWidth >= 0 ? cursorX - (int)unitWidth : cursorX;
   }

   /**
    * Runs at the start of each layout; cursorX and maxX stay -1 only until the layout finishes.
    */
   private void reset() {
      this.cursorX = -1;
      this.maxX = -1;
      this.selectedIndex = -1;
      this.selectedLine = -1;
      this.items.removeAllElements();
   }

   /**
    * True only for tokens of 1 to 5 characters that are not a lone ';' or ',' after trimming, not
    * a single listed punctuation mark or a space, hold no ellipsis, and contain no letter, digit
    * or character from punctuationChars. Example: "#" passes, "ab" fails on letters, "12" fails on
    * digits, and any six-character token fails on length.
    */
   public static final boolean isSymbolToken(String param) {
      if (StringUtils.trim(param).compareTo(";") != 0 && StringUtils.trim(param).compareTo(",") != 0) {
         if (param.indexOf("…") != -1) {
            return false;
         }

         if (param.indexOf("...") != -1) {
            return false;
         }

         // A one-character token is rejected when it appears in this list.
         if (param.length() == 1 && ";':.!?,<!、δ".indexOf(param) != -1) {
            return false;
         }

         if (param.compareTo(" ") == 0) {
            return false;
         }

         // short tokens without letters, digits or punctuation
         if (param.length() >= 1 && param.length() <= 5) {
            for (int i = 0; i < param.length(); ++i) {
               if (Character.isLowerCase(param.charAt(i)) || Character.isUpperCase(param.charAt(i))) {
                  return false;
               }

               if (Character.isDigit(param.charAt(i))) {
                  return false;
               }

               if (punctuationChars.indexOf(param.charAt(i)) != -1) {
                  return false;
               }
            }

            return true;
         }

         return false;
      }

      return false;
   }

   /**
    * Either parser replaces all previous items and resets the selection.
    */
   public final void setContent(String data) {
      if (this.mode == 0) {
         this.layoutPlainText(data);
      } else {
         this.layoutBracketText(data);
      }

   }

   /**
    * Parses the bracketed body format one character at a time, collecting text in accTok and
    * flushing a piece on ',', ';', '[', ']' or a part-of-speech dot at depth 0. Text inside [ ]
    * becomes a label, a part-of-speech marker becomes a separator, and other text becomes wrapped
    * text numbered by slotCounter. Requires a space in data, since the headword ends at the first
    * one.
    */
   public final void layoutBracketText(String data) {
      this.reset();
      StringBuffer accTok = new StringBuffer();
      DictionaryStore store = new DictionaryStore();
      LinePosition start = new LinePosition();
      LinePosition end = new LinePosition();
      LinePosition cursor = new LinePosition();
      // inside a [...] label
      boolean codeRenderer = false;
      // nesting depth of parentheses and quotes
      int otherCounter = 0;
      // a [...] label has been met
      boolean plainRef = false;
      accTok.ensureCapacity(100);
      int i = data.indexOf(32);
      String str = data.substring(0, i);
      str = DictionaryData.decodeSpaces(str);
      byte t = this.layoutWrapped(str, start, end, cursor, (byte)-1);
      header.set(start.x, start.line, end.x, end.line, str, t, (byte)-1);
      // Lines in view minus the lines the headword uses; e.g. height 160 with lineHeight 16 and a
      // one-line header gives 10 - 1 = 9.
      unitWidth = (byte)(height / lineHeight - (end.line + 1));
      // Body after the separating space.
      str = data.substring(i + 1);
      str = DictionaryData.decodeSpaces(str);
      int p = 0;
      int len = str.length();
      // Sense number for wrapped pieces; reset to 0 at each part-of-speech marker and raised
      // before each non-empty flush.
      byte slotCounter = 0;

      while (p < len) {
         char tCache;
         // '@' is dropped everywhere in the body.
         if ((tCache = str.charAt(p++)) == '@') {
            continue;
         }

         // Once plainRef is set, each character outside a label raises the depth, so the following
         // text accumulates until the next '['.
         if (plainRef && !codeRenderer) {
            ++otherCounter;
         }

         // Opening parentheses or quotes, in plain or full-width forms, raise the depth; the
         // closing forms lower it.
         if (tCache == '(' || tCache == 8220 || tCache == '（') {
            ++otherCounter;
         }

         if (tCache == ')' || tCache == 8221 || tCache == '）') {
            --otherCounter;
         }

         // Code 91 is '['.
         if (tCache == 91) {
            // A '[' met at positive depth flushes the pending text as a numbered wrapped piece,
            // places the next start 5 pixels after it, sets plainRef and rereads the '[' with
            // label mode on.
            if (otherCounter > 0) {
               String outStr = accTok.toString();
               ++slotCounter;
               t = this.layoutWrapped(outStr, start, end, cursor, slotCounter);
               store.set(start.x, start.line, end.x, end.line, outStr, t, slotCounter);
               start.set((short)(end.x + 5), end.line);
               items.addElement(store);
               accTok.setLength(0);
               store = new DictionaryStore();
               --otherCounter;
               codeRenderer = true;
               plainRef = true;
               --p;
               continue;
            }

            // A '[' with nothing pending just enters label mode.
            if (accTok.length() == 0) {
               codeRenderer = true;
               continue;
            }

            // an opening bracket after text closes the current item first
            tCache = ';';
            --p;
         }

         // In label mode every character up to ']' is kept.
         if (codeRenderer && tCache != ']') {
            accTok.append(tCache);
            continue;
         }

         if (otherCounter > 0) {
            accTok.append(tCache);
            continue;
         }

         boolean isPartOfSpeech;
         // A '.' ends a part-of-speech marker when the text before it is one, unless "m." follows,
         // as in "a.m.", which stays plain text.
         if (tCache == '.') {
            if (p < len - 1) {
               if (str.charAt(p) == 'm' && str.charAt(p + 1) == '.') {
                  isPartOfSpeech = false;
               } else {
                  isPartOfSpeech = this.isPartOfSpeech(accTok.toString());
               }
            } else {
               isPartOfSpeech = this.isPartOfSpeech(accTok.toString());
            }
         } else {
            isPartOfSpeech = false;
         }

         // Ordinary characters are appended and the scan continues; the last character of the body
         // is appended too but then falls through, so the pending text is flushed.
         if (p < len) {
            if (!isPartOfSpeech && tCache != ',' && tCache != ';' && tCache != '[' && tCache != ']' && !codeRenderer) {
               accTok.append(tCache);
               continue;
            }
         } else if (!isPartOfSpeech && tCache != ',' && tCache != ';' && tCache != '[' && tCache != ']' && !codeRenderer) {
            accTok.append(tCache);
         }

         // A marker keeps its dot and restarts numbering at 0; other non-empty text takes the next
         // number.
         if (!codeRenderer) {
            if (isPartOfSpeech) {
               accTok.append(tCache);
               slotCounter = 0;
            } else if (accTok.length() != 0) {
               ++slotCounter;
            }
         }

         String buf;
         // Delimiters with nothing pending produce no piece and also close label mode.
         if ((buf = accTok.toString()).length() == 0) {
            codeRenderer = false;
            continue;
         }

         if (isPartOfSpeech) {
            t = this.layoutSeparator(buf, start, end, cursor);
         } else if (codeRenderer) {
            this.layoutLabel(buf, start, end, cursor);
            if (plainRef) {
               cursor.set((short)(end.x + 5), end.line);
            } else {
               cursor.set((short)0, (short)(cursor.line + 1));
            }

            t = 3;
            codeRenderer = false;
         } else if (accTok.length() == 0) {
            accTok.setLength(0);
            if (p >= len) {
               break;
            }
         } else if (plainRef) {
            // After plainRef is set, wrapped text carries no number prefix.
            t = this.layoutWrapped(buf, start, end, cursor, (byte)-1);
         } else {
            t = this.layoutWrapped(buf, start, end, cursor, slotCounter);
         }

         store.set(start.x, start.line, end.x, end.line, buf, t, slotCounter);
         // The next piece starts where cursor was left.
         start.set((short)(cursor.x + 0), cursor.line);
         items.addElement(store);
         accTok.setLength(0);
         store = new DictionaryStore();
         if (p >= len) {
            break;
         }
      }

      // maxX is the line where the last piece ends.
      this.maxX = end.line;
      this.cursorX = 0;
   }

   /**
    * Parses the space-separated body format: an optional leading /.../ pronunciation section, then
    * tokens grouped into blocks until a marker, a slash section or a symbol token forces the
    * pending block out. Blocks get increasing ids, while labels are stored as kind 3 with id 0.
    * Like the bracket parser, it needs a space in data.
    */
   public final void layoutPlainText(String data) {
      this.reset();
      StringBuffer accTok = new StringBuffer();
      DictionaryStore store = new DictionaryStore();
      LinePosition start = new LinePosition();
      LinePosition end = new LinePosition();
      LinePosition cursor = new LinePosition();
      accTok.ensureCapacity(100);
      int i = data.indexOf(32);
      String str = data.substring(0, i);
      str = DictionaryData.decodeSpaces(str);
      byte t = this.layoutWrapped(str, start, end, cursor, (byte)-1);
      header.set(start.x, start.line, end.x, end.line, str, t, (byte)-1);
      // Here the headword is counted as a single line, whatever its wrapped height.
      unitWidth = (byte)(height / lineHeight - 1);
      // The leading space is kept, so a section that opens at once is found as " /" at index 0 or
      // 1.
      str = data.substring(i);
      int ind = str.indexOf(" /");
      int ii = str.indexOf("/ ");
      // leading /.../ section right after the headword
      if (ind >= 0 && ii > 0 && ind < 2) {
         // Section text runs from " /" up to the closing '/', which is excluded. Example: " /ab/
         // n. x" gives ind 0, ii 4 and " /ab", and the remaining body becomes " n. x".
         String str2 = str.substring(ind, ii);
         str2 = this.stripMarkers(str2);
         this.layoutLabel(str2, start, end, cursor);
         // A section that would wrap is split on ';' so each part can move whole to a new line
         // instead of breaking in the middle.
         if (end.line - start.line != 0) {
            String[] tokens = StringUtils.split(str2, ";");

            for (int x = 0; x < tokens.length; ++x) {
               this.layoutLabel(tokens[x], start, end, cursor);
               // A part that fits stays in place; one that would wrap is moved to the start of the
               // next line, unless already at column 0, and measured again. Parts are spaced 2
               // pixels apart.
               if (end.line - start.line == 0) {
                  store.set(start.x, start.line, end.x, end.line, tokens[x], (byte)3, (byte)0);
                  start.set((short)(end.x + 2), (short)(byte)end.line);
               } else {
                  if (start.x != 0) {
                     start.set((short)0, (short)(byte)(start.line + 1));
                  }

                  this.layoutLabel(tokens[x], start, end, cursor);
                  store.set(start.x, start.line, end.x, end.line, tokens[x], (byte)3, (byte)0);
                  start.set((short)(end.x + 2), (short)(byte)end.line);
               }

               items.addElement(store);
               store = new DictionaryStore();
            }

            str = str.substring(ii + 1);
         } else {
            store.set(start.x, start.line, end.x, end.line, str2, (byte)3, (byte)0);
            // A section that fits on one line is followed by a line break.
            start.set((short)0, (short)(cursor.line + 1));
            items.addElement(store);
            store = new DictionaryStore();
            str = str.substring(ii + 1);
         }
      }

      // Every codeTags entry is replaced by the marker at the same index, so markers needs at
      // least as many entries as codeTags.
      for (int p = 0; p < UiStrings.codeTags.length; ++p) {
         str = StringUtils.replaceAll(str, UiStrings.codeTags[p], UiStrings.markers[p]);
      }

      String[] tokens = StringUtils.split(str, " ");
      // Next block id; it increments after each flushed block or marker.
      byte id = 0;
      // Pending ordinary tokens, each followed by a space.
      StringBuffer accStr = new StringBuffer();

      for (int tokenIndex = 0; tokenIndex < tokens.length; ++tokenIndex) {
         String str2 = tokens[tokenIndex];
         byte nt;
         // A part-of-speech token first flushes the pending block, then is laid out on its own and
         // stored as kind 2; if it wrapped, it is redone from column 0 of the line where it ended,
         // so it is not split.
         if (this.isPartOfSpeech(str2)) {
            if (accStr.length() != 0) {
               nt = this.layoutBlock(accStr.toString(), start, end, cursor, id);
               store.set(start.x, start.line, end.x, end.line, accStr.toString(), nt, id);
               start.set(end.x, (short)(byte)end.line);
               items.addElement(store);
               store = new DictionaryStore();
               accStr.setLength(0);
               ++id;
            }

            this.layoutBlock(str2, start, end, cursor, id);
            if (end.line - start.line != 0) {
               start.set((short)0, (short)(byte)end.line);
               this.layoutBlock(str2, start, end, cursor, id);
            }

            store.set(start.x, start.line, end.x, end.line, str2, (byte)2, id);
            start.set(end.x, (short)(byte)end.line);
            items.addElement(store);
            store = new DictionaryStore();
            ++id;
         } else if (str2.charAt(0) == '/' && str2.charAt(str2.length() - 1) == '/') {
            if (accStr.toString().length() > 0) {
               nt = this.layoutBlock(accStr.toString(), start, end, cursor, id);
               store.set(start.x, start.line, end.x, end.line, accStr.toString(), nt, id);
               start.set(end.x, (short)(byte)end.line);
               items.addElement(store);
               accStr.setLength(0);
               store = new DictionaryStore();
               ++id;
            }

            this.layoutLabel(str2, start, end, cursor);
            if (end.line - start.line != 0) {
               String[] tokens3 = StringUtils.split(str2, ";");

               for (int i1 = 0; i1 < tokens3.length; ++i1) {
                  this.layoutLabel(tokens3[i1], start, end, cursor);
                  if (end.line - start.line == 0) {
                     store.set(start.x, start.line, end.x, end.line, tokens3[i1], (byte)3, (byte)0);
                     start.set((short)(end.x + 2), (short)(byte)end.line);
                  } else {
                     if (start.x != 0) {
                        start.set((short)0, (short)(byte)(start.line + 1));
                     }

                     this.layoutLabel(tokens3[i1], start, end, cursor);
                     store.set(start.x, start.line, end.x, end.line, tokens3[i1], (byte)3, (byte)0);
                     start.set((short)(end.x + 2), (short)(byte)end.line);
                  }

                  items.addElement(store);
                  store = new DictionaryStore();
               }

               // The split parts are already stored, so the single-piece store below is skipped.
               continue;
            }

            store.set(start.x, start.line, end.x, end.line, str2, (byte)3, (byte)0);
            start.set((short)(end.x + 2), (short)(byte)end.line);
            items.addElement(store);
            store = new DictionaryStore();
         } else if (accStr.toString().indexOf(" /") != -1 && str2.indexOf("/") != -1) {
            accStr.append(str2);
            // Text before " /" is flushed as a block and the part after it becomes the label; when
            // " /" opens accStr, the whole buffer is the label.
            if (accStr.toString().indexOf(" /") != 0) {
               String[] tokens2 = StringUtils.split(accStr.toString(), " /");
               nt = this.layoutBlock(tokens2[0], start, end, cursor, id);
               store.set(start.x, start.line, end.x, end.line, tokens2[0], nt, id);
               start.set(end.x, (short)(byte)end.line);
               items.addElement(store);
               store = new DictionaryStore();
               ++id;
               str2 = tokens2[1];
            } else {
               str2 = accStr.toString();
            }

            this.layoutLabel(str2, start, end, cursor);
            if (end.line - start.line != 0) {
               String[] tokens3 = StringUtils.split(str2, ";");

               for (int i1 = 0; i1 < tokens3.length; ++i1) {
                  this.layoutLabel(tokens3[i1], start, end, cursor);
                  if (end.line - start.line == 0) {
                     store.set(start.x, start.line, end.x, end.line, tokens3[i1], (byte)3, (byte)0);
                     start.set((short)(end.x + 2), (short)(byte)end.line);
                  } else {
                     if (start.x != 0) {
                        start.set((short)0, (short)(byte)(start.line + 1));
                     }

                     this.layoutLabel(tokens3[i1], start, end, cursor);
                     store.set(start.x, start.line, end.x, end.line, tokens3[i1], (byte)3, (byte)0);
                     start.set((short)(end.x + 2), (short)(byte)end.line);
                  }

                  items.addElement(store);
                  store = new DictionaryStore();
               }
            } else {
               store.set(start.x, start.line, end.x, end.line, str2, (byte)3, (byte)0);
               start.set((short)(end.x + 2), (short)(byte)end.line);
               items.addElement(store);
               store = new DictionaryStore();
            }

            accStr.setLength(0);
         } else if (isSymbolToken(str2)) {
            // A symbol token gets its own block; pending text is flushed first only if it holds
            // more than one character.
            if (accStr.length() > 1) {
               nt = this.layoutBlock(accStr.toString(), start, end, cursor, id);
               store.set(start.x, start.line, end.x, end.line, accStr.toString(), nt, id);
               start.set(end.x, (short)(byte)end.line);
               items.addElement(store);
               store = new DictionaryStore();
               accStr.setLength(0);
               ++id;
            }

            nt = this.layoutBlock(str2, start, end, cursor, id);
            if (end.line - start.line != 0) {
               start.set((short)0, (short)(byte)end.line);
               nt = this.layoutBlock(str2, start, end, cursor, id);
            }

            store.set(start.x, start.line, end.x, end.line, str2, nt, id);
            start.set(end.x, (short)(byte)end.line);
            items.addElement(store);
            store = new DictionaryStore();
         } else if (tokenIndex == tokens.length - 1) {
            accStr.append(str2);
            nt = this.layoutBlock(accStr.toString(), start, end, cursor, id);
            store.set(start.x, start.line, end.x, end.line, accStr.toString(), nt, id);
            start.set(end.x, (short)(byte)end.line);
            items.addElement(store);
            store = new DictionaryStore();
            accStr.setLength(0);
            ++id;
         } else {
            // Pending text over 200 characters is flushed before more is added, which bounds block
            // size.
            if (accStr.toString().length() > 200) {
               nt = this.layoutBlock(accStr.toString(), start, end, cursor, id);
               store.set(start.x, start.line, end.x, end.line, accStr.toString(), nt, id);
               start.set(end.x, end.line);
               items.addElement(store);
               store = new DictionaryStore();
               accStr.setLength(0);
               ++id;
            }

            // A leading space before a '/' token lets the branch above find " /" when the section
            // closes.
            if (str2.charAt(0) == '/') {
               accStr.append(" " + str2 + " ");
            } else {
               accStr.append(str2 + " ");
            }
         }
      }

      // maxX is the line where the last piece ends; the view starts at the top.
      this.maxX = end.line;
      this.cursorX = 0;
   }

   /**
    * reset() sets selectedLine back to -1, so a row stored here lasts until the next setContent.
    */
   public final void setSelectedLine(int aNum, int aRow) {
      this.selectedLine = aRow;
   }
}
