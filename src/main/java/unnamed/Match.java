package unnamed;

public final class Match {
	
	public short index;
	
	/**
	 * Only the index is kept; the text and flag are ignored.
	 */
	public Match(String loc0, short loc1, boolean loc2) {
		index = loc1;
	}

}
