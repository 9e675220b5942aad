package unnamed;

/**
 * One row of the word list.
 */
public final class Cell {
  public boolean valid = false;
  public String text = null; // label string
  /**
   * BookmarkScreen fills this with 0 up to the visible count minus one, not the dictionary
   * index.
   */
  public int index; // index within the page
  public int page;
}
