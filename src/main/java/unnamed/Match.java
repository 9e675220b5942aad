/*
 * Holds the index of a matched entry; the constructor keeps only the index.
 */
package unnamed;

public final class Match {
	
	public short index;
	
	public Match(String text, short index, boolean flag) {
		this.index = index;
	}

}
