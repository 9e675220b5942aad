package unnamed;

/** 字典庫 */
public final class DictionaryStore {
  public short startX;
  public short endX;
  public short startLine;
  public short endLine;
  public String text; // 字詞
  public byte kind; // 資料庫型態
  public byte number; // 類型
  public boolean highlighted = false;

  /**
   * Sets highlighted only for type 1 text that does not start with '(' or '=' and has no '<' or "...".
   * Text starting at U+00A0 or above must be at most 12 characters and contain no U+3010; other
   * text must be under 25 characters.
   */
  private void checkCompact() {
    if (kind != 1) {
      return;
    }

    char c;
    if ((c = text.charAt(0)) != '(' && c != '=') {
      if (text.indexOf('<') != -1) {
        return;
      }

      if (c >= '\u00a0') {
        if (text.length() > 12) {
          return;
        }

        if (text.indexOf('\u3010') != -1) {
          return;
        }
      }
      else if (text.length() >= 25) {
        return;
      }

      if (text.indexOf("...") != -1) {
        return;
      }

      highlighted = true;
      return;
    }
  }

  /**
   * The parameters arrive as start x, start line, end x, end line, not in field order.
   */
  public final void set(short startX,
                           short startLine,
                           short endX,
                           short endLine,
                           String text,
                           byte kind,
                           byte number) {
    this.startX = startX;
    this.endX = endX;
    this.startLine = startLine;
    this.endLine = endLine;
    this.text = text;
    this.kind = kind;
    this.number = number;
    this.highlighted = false;
    checkCompact();
  }
}
