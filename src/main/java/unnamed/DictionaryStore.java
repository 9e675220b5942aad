package unnamed;

/** 字典庫 */
public final class DictionaryStore {
  public short x1;
  public short y1;
  public short x2;
  public short y2;
  public String content; // 字詞
  public byte type; // 資料庫型態
  public byte kind; // 類型
  public boolean compact = false;

  /**
   * Sets compact only for type 1 text that does not start with '(' or '=' and has no '<' or "...".
   * Text starting at U+00A0 or above must be at most 12 characters and contain no U+3010; other
   * text must be under 25 characters.
   */
  private void checkCompact() {
    if (type != 1) {
      return;
    }

    char c;
    if ((c = content.charAt(0)) != '(' && c != '=') {
      if (content.indexOf('<') != -1) {
        return;
      }

      if (c >= '\u00a0') {
        if (content.length() > 12) {
          return;
        }

        if (content.indexOf('\u3010') != -1) {
          return;
        }
      }
      else if (content.length() >= 25) {
        return;
      }

      if (content.indexOf("...") != -1) {
        return;
      }

      compact = true;
      return;
    }
  }

  /**
   * The parameters arrive as x1, x2, y1, y2, not in field order.
   */
  public final void assign(short x1,
                           short x2,
                           short y1,
                           short y2,
                           String content,
                           byte type,
                           byte kind) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    this.content = content;
    this.type = type;
    this.kind = kind;
    checkCompact();
  }
}
