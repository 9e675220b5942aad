/*
 * Looks up words in paged dictionary resources under /res/db/, one set per code in codes. On
 * construction it reads each dictionary's .def key table, which holds one key per page. search
 * scans that table for the page, loads the page's .k entry lines, and finds the nearest entry with
 * a binary search followed by a prefix walk. describeEntry and getEntry take a Cursor (page,
 * index) and reload the page when it differs. describeEntry also reads the page's .t blob,
 * XOR-decodes the chosen record and expands its tokens through TokenReplacer. The entry, blob and
 * key caches are static, while loadedVersions belongs to each instance.
 */
package unnamed;

public final class TextDictionary {
	
	private String currentFile;
	/**
	 * loadedVersions[dict][suffix] is the page currently cached for that dictionary and file kind,
	 * or -1 for none; only slots 1 (.k) and 2 (.t) are ever updated.
	 */
	private int[][] loadedVersions;
	private static final String[] codes = {"ec", "ce", "sa", "as"};
	private static final String[] suffixes = {".def", ".k", ".t"};
	public static final int codeCount = codes.length;
	/**
	 * Static caches shared by every instance: entries holds the current page's lines, blobs the
	 * current .t bytes, and keys the per-dictionary page keys.
	 */
	private static String[][] entries = new String[codeCount][];
	private static byte[][] blobs = new byte[codeCount][];
	private static String[][] keys = new String[codeCount][];
	private Big5Decoder decoder;
	
	public TextDictionary() {		
		currentFile = new String();
		loadedVersions = new int[codeCount][suffixes.length];
		decoder = new Big5Decoder();
		for(int dict = 0;dict<codeCount;dict++) {
			for(int suffix = 0;suffix<suffixes.length;suffix++)
				loadedVersions[dict][suffix] = -1;
		}
		// A load failure is only printed, so some key tables may stay null; getKeyCount then
		// reports 0 for them.
		try {
		loadKeyTables();
		} catch(Exception e) {
			System.out.println("Decryption initial error: " + e.getMessage());
		}
	}
	
	/**
	 * Linear scan that returns the first page whose key compares greater than or equal to the
	 * query, ignoring case, and otherwise the last page. For keys {APPLE, MANGO, ZEBRA}, "kiwi"
	 * returns 1. An empty table returns -1.
	 */
	private int findKeyIndex(String query, int dict) {
		if(dict==0) query = stripComment(query);
		String upperQuery = query.toUpperCase();
		for(int page = 0;page<keys[dict].length;page++) {
			int order = 0;
			if(dict==0)
				order = upperQuery.compareTo(stripComment(keys[dict][page].toUpperCase()));
			else
				order = upperQuery.compareTo(keys[dict][page].toUpperCase());
			if(order<=0)
				return page;
		}
		return keys[dict].length-1;
	}
	
	public final String describeEntry(Cursor cursor, int dict) {
		// For dict 0 and page 3 this builds "/res/db/ec3.t". currentFile must be set first because
		// decodeEntry derives its XOR key from it.
		String path = "/res/db/" + codes[dict] + cursor.page + suffixes[2];
		currentFile = path.substring(path.lastIndexOf('/')+1);
		if(loadedVersions[dict][2]!=cursor.page) {
			blobs[dict] = DictionaryData.readResource(path, -1, -1);
			loadedVersions[dict][2] = cursor.page;
		}
		if(loadedVersions[dict][1]!=cursor.page)
			loadEntries(cursor.page, dict);
		return entries[dict][cursor.index] + " " + this.decodeEntry(cursor.index, dict, currentFile);
	}
	
	public final Link search(String query, int dict) {
		// A query starting with a digit skips the search and returns index 0 on page 0. An empty
		// query throws at charAt(0).
		if(Character.isDigit(query.charAt(0))) {
			loadEntries(0, dict);
			Match match = new Match("911", (short)0, false);
			return new Link(match, (short)0);
		} else
			query = DictionaryData.encodeSpaces(query);
		int page = findKeyIndex(query, dict);
		loadEntries(page, dict);
		Match match = findEntry(query, dict);
		return new Link(match, (short)page);
	}
	
	public final String getEntry(Cursor cursor, boolean stripped, int dict) {
		if(loadedVersions[dict][1]!=cursor.page)
			loadEntries(cursor.page, dict);
		if(!stripped)
			return entries[dict][cursor.index];
		else
			return stripSpaces(entries[dict][cursor.index]);
	}
	
	/**
	 * Binary search on short indices, then a step up to five entries forward, then a backward walk
	 * that keeps the entry with the longest shared prefix.
	 */
	private Match findEntry(String query, int dict) {
		if(dict==0)
			query = stripComment(query);
		query = query.toUpperCase();
		short low = 0;
		short high = (short)(entries[dict].length-1);
		short mid = (short)((low+high)>>1);
		String key = "";
		int order;
		do {
			mid = (short)((low+high)>>1);
			// When low equals high, the loop stops without comparing, leaving mid at that index.
			if(low==high) break;
			if(dict==0)
				key = stripComment(getRawKey(dict, mid));
			else
				key = getRawKey(dict, mid);
			if((order=query.compareTo(key.toUpperCase()))==0) break;
			if(order<0) {
				// Stops before high can drop below zero.
				if(mid<=0) break;
				high = (short)((int)mid-1);
			} else {
				low = (short)((int)mid+1);
			}
		} while(low<=high);
		short step = 5;
		short count = (short)entries[dict].length;
		// Clamps the step so mid stays in range: with count 20 and mid 17, the step becomes 2 and
		// mid becomes 19.
		if(mid+5>=count) step = (short)(count-mid-1);
		mid = (short)(mid+step);
		if(dict==0)
			key = stripComment(getRawKey(dict, mid));
		else
			key = getRawKey(dict, mid);
		// commonPrefixLength gives the index of the last matching character: "CAT" against "CAR"
		// gives 1.
		int prefix = commonPrefixLength(query, key);
		String previousKey = "";
		// Walk back from a few entries past the search hit to the first entry sharing the longest prefix
		while(--mid>=0) {
			previousKey = new String();
			if(dict==0)
				previousKey = stripComment(getRawKey(dict, mid));
			else
				previousKey = getRawKey(dict, mid);
			int previousPrefix = commonPrefixLength(query, previousKey);
			// The prefix shrank, so the entry after mid is the first one sharing the longer
			// prefix.
			if(previousPrefix<prefix) {
				if(dict==0)
					key = stripComment(getRawKey(dict, (short)(mid+1)));
				else
					key = getRawKey(dict, (short)(mid+1));
				Match match = new Match(key, (short)(mid+1), false);
				return match;
			}
			int queryNext = -1;
			int keyNext = -1;
			String upperQuery = query.toUpperCase();
			String upperKey = previousKey.toUpperCase();
			// Compares the characters just after the shared prefix, with -1 for a missing one. If
			// the query's character is not greater, the walk continues; otherwise the entry at mid
			// is returned.
			if(upperQuery.length()>previousPrefix+1 && previousPrefix+1>=0) queryNext = upperQuery.charAt(previousPrefix+1);
			if(upperKey.length()>previousPrefix+1 && previousPrefix+1>=0) keyNext = upperKey.charAt(previousPrefix+1);
			if(queryNext<=keyNext)
				prefix = previousPrefix;
			else {
				if(dict==0)
					key = stripComment(getRawKey(dict, mid));
				else
					key = getRawKey(dict, mid);
				Match match = new Match(key, mid, false);
				return match;
			}
		}
		// The walk passed index 0, so the first entry is returned.
		if(dict==0)
			key = stripComment(getRawKey(dict, (short)0));
		else
			key = getRawKey(dict, (short)0);
		Match match = new Match(key, (short)0, false);
		return match;
	}
	
	/**
	 * Drops spaces and turns underscores into spaces: "a b_c" becomes "ab c".
	 */
	public static final String stripSpaces(String text) {
		StringBuffer out = new StringBuffer();
		for(int i = 0;i<text.length();i++) {
			if(text.charAt(i)!=' ')
				if(text.charAt(i)=='_') out.append(' ');
				else out.append(text.charAt(i));
		}
		return out.toString();
	}
	
	/**
	 * With a '#', everything before it is returned unchanged, underscores included. Otherwise the
	 * text is cut at the first comma and underscores become spaces, so "ice_cream,n" becomes "ice
	 * cream".
	 */
	public static final String stripComment(String text) {
		StringBuffer out = new StringBuffer();
		char ch;
		if(text.indexOf('#')!=-1)
			return text.substring(0, text.indexOf('#'));
		for(int i = 0;i<text.length();i++) {
			if((ch = text.charAt(i))==',' || ch=='#') break;
			if(ch=='_') out.append(' ');
			else out.append(ch);
		}
		return out.toString();
	}
	
	/**
	 * Does nothing if the page is already cached. The file is a count line followed by
	 * newline-terminated entries, so a final line without a newline is dropped.
	 */
	public final void loadEntries(int page, int dict) {
		if(loadedVersions[dict][1]==page) return;
		String path = "/res/db/" + codes[dict] + page + suffixes[1];
		byte[] bytes = DictionaryData.readResource(path, -1, -1);
		char[] chars = new char[bytes.length];
		int length = decoder.decode(bytes, bytes.length, chars, chars.length);
		String text = new String(chars, 0, length);
		loadedVersions[dict][1] = page;
		int end = 0;
		int start = text.indexOf('\n');
		// start++ skips the newline. More lines than the count overflow the array.
		int count = Integer.parseInt(text.substring(0, start++));
		entries[dict] = new String[count];
		int n = 0;
		while(end>=0) {
			end = text.indexOf('\n', start);
			if(end<0) break;
			entries[dict][n++] = text.substring(start, end);
			start = end+1;
		}
	}
	
	/**
	 * The key is the sum of the file name's chars mod 255: for "ab", 97+98=195.
	 */
	private String decodeEntry(int record, int dict, String fileName) {
		int key = 0;
		byte[] bytes;
		// XOR key is the sum of the file name's characters
		for(int i = 0;i<fileName.length();i++)
			key += fileName.charAt(i);
		key = key%255;
		int start = 0;
		int pos = 0;
		int current = -1;
		int zeros = 0;
		
		// Records are separated by a single zero byte; a doubled zero stands for a literal zero byte
		while(true) {
			// Record n is the bytes before the (n+1)th single zero. A zero in the last byte ends
			// extraction whatever the record count.
			if(blobs[dict][pos] == 0) {
				if(pos+1 != blobs[dict].length)
					if(blobs[dict][pos+1] == 0) {
						pos++;
						pos++;
						continue;
					} else {
						current++;
						if(current != record) {
							start = pos+1;
							pos++;
							continue;
						}
					}
				// Each doubled zero is counted twice, so zeros/2 is the number of pairs to
				// collapse.
				for(int j = start;j<pos;j++) {
					if(blobs[dict][j]==0)
						zeros++;
				}
				bytes = new byte[pos-start - zeros/2];
				int j = 0;
				// Copies the record, turning each zero pair into one zero byte.
				for(int k = 0;k<bytes.length;k++) {
					if(blobs[dict][start + j]!=0) {
						bytes[k] = blobs[dict][start + j];
					} else {
						bytes[k] = blobs[dict][start + j];
						j++;
					}
					j++;
				}
				// k%1 is always 0, so every byte is XORed with the key.
				for(int k = 0;k<bytes.length;k++) {
					if(k%1==0) {
						bytes[k] ^= key;
					} else {
						bytes[k] = bytes[k];
					}
				}
			}
			else {
				pos++;
				continue;
			}
			break;
		}
		
		char[] chars = new char[6000];
		int length = decoder.decode(bytes, bytes.length, chars, 0);
		String text = new String(chars, 0, length);
		int token;
		// When the char three places after the token start is '#', a two-char code is passed,
		// otherwise a one-char code. The loop repeats until findTokenStart returns -1.
		while((token = TokenReplacer.findTokenStart(text))!=-1) {
			if(text.length()>token+3 && text.charAt(token+3)=='#')
				text = TokenReplacer.replaceToken(text, text.substring(token+1, token+3));
			else
				text = TokenReplacer.replaceToken(text, text.substring(token+1, token+2));
		}
		return text;
	}
	
	public final int getKeyCount(int dict) {
		// Zero when the key table was never loaded.
		if(keys[dict]==null) return 0;
		return keys[dict].length;
	}
	
	private String getRawKey(int dict, int index) {
		if(dict==0)
			return stripComment(entries[dict][index]);
		else
			return entries[dict][index];
	}
	
	/**
	 * Reads only a leading slice of the .k file and parses its count line. It returns 0 when that
	 * slice has no newline or its first line is empty.
	 */
	public final int readCount(int dict, int page) {
		String path = "/res/db/" + codes[dict] + page + suffixes[1];
		byte[] bytes = DictionaryData.readResource(path, 0, 10);
		char[] chars = new char[bytes.length];
		int end = 0;
		int length = decoder.decode(bytes, bytes.length, chars, chars.length);
		String text = new String(chars, 0, length);
		if((end=text.indexOf('\n'))<=0) return 0;
		return Integer.parseInt(text.substring(0, end));
	}
	
	private int commonPrefixLength(String a, String b) {
		int i;
		// -1 for null input; also -1 when the first characters differ.
		if(a==null || b==null) return -1;
		String upperA = a.toUpperCase();
		String upperB = b.toUpperCase();
		int lengthA = upperA.length();
		int lengthB = upperB.length();
		for(i = 0;i<lengthA && i<lengthB;i++) {
			if(upperA.charAt(i)!=upperB.charAt(i)) break;
		}
		return i-1;
	}
	
	/**
	 * Reads "/res/db/<code>.def" for each dictionary. It throws if the count line is missing or
	 * empty.
	 */
	private void loadKeyTables() throws Exception {
		for(int dict = 0;dict<codeCount;dict++) {
			String path = "/res/db/" + codes[dict] + suffixes[0];
			byte[] bytes = DictionaryData.readResource(path, -1, -1);
			char[] chars = new char[bytes.length];
			int start = 0;
			int end = 0;
			int length = decoder.decode(bytes, bytes.length, chars, chars.length);
			String text = new String(chars, start, length);
			if((start = text.indexOf('\n'))<=0) throw new Exception("DB format error!");
			int count = Integer.parseInt(text.substring(0, start++));
			keys[dict] = new String[count];
			int n = 0;
			while(end>=0) {
				if((end = text.indexOf('\n', start))<0) break;
				keys[dict][n++] = text.substring(start, end);
				start = end+1;
			}
		}
	}
	

}
