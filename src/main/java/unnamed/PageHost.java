/*
 * Callbacks a page makes on its container: text, Cursor paging, lookup, refresh and commit.
 */
package unnamed;

public interface PageHost {
	void setText(int page, int index, String phonetic);
	
	void setInput(String s);
	
	Cell nextPage(Cursor c);
	
	Cell prevPage(Cursor c);
	
	void showText(int page, int index, String phonetic);
	
	void lookup(Cursor c);
	
	void refresh();
	
	void commit(String s);
}
