package unnamed;

/**
 * Four dictionaries, one per entry in codes; each has a key table (.def), paged entry lists (.k)
 * and paged encoded bodies (.t). Entries, blobs and keys are static, so every instance shares the
 * loaded pages.
 */
public final class TextDictionary {
	
	private String currentFile;
	private int[][] loadedVersions;
	private static final String[] codes = {"ec", "ce", "sa", "as"};
	private static final String[] suffixes = {".def", ".k", ".t"};
	public static final int codeCount = codes.length;
	private static String[][] entries = new String[codeCount][];
	private static byte[][] blobs = new byte[codeCount][];
	private static String[][] keys = new String[codeCount][];
	private Big5Decoder decoder;
	
	public TextDictionary() {		
		currentFile = new String();
		// Row per dictionary, column per suffix; -1 means no page loaded yet, since page numbers
		// start at 0.
		loadedVersions = new int[codeCount][suffixes.length];
		decoder = new Big5Decoder();
		for(int loc0 = 0;loc0<codeCount;loc0++) {
			for(int loc1 = 0;loc1<suffixes.length;loc1++)
				loadedVersions[loc0][loc1] = -1;
		}
		try {
		loadKeyTables();
		} catch(Exception e) {
			System.out.println("Decryption initial error: " + e.getMessage());
		}
	}
	
	/**
	 * Returns the first page whose key sorts at or after the query, ignoring case; queries past
	 * the last key fall on the last page.
	 */
	private int findKeyIndex(String loc0, int loc1) {
		if(loc1==0) loc0 = stripComment(loc0);
		String loc2 = loc0.toUpperCase();
		for(int loc3 = 0;loc3<keys[loc1].length;loc3++) {
			int loc4 = 0;
			if(loc1==0)
				loc4 = loc2.compareTo(stripComment(keys[loc1][loc3].toUpperCase()));
			else
				loc4 = loc2.compareTo(keys[loc1][loc3].toUpperCase());
			if(loc4<=0)
				return loc3;
		}
		return keys[loc1].length-1;
	}
	
	/**
	 * The body file name, without its path, is also the XOR key source for decodeEntry, so
	 * currentFile must be set before decoding.
	 */
	public final String describeEntry(Cursor loc0, int loc1) {
		String loc2 = "/res/db/" + codes[loc1] + loc0.page + suffixes[2];
		currentFile = loc2.substring(loc2.lastIndexOf('/')+1);
		if(loadedVersions[loc1][2]!=loc0.page) {
			blobs[loc1] = DictionaryData.readResource(loc2, -1, -1);
			loadedVersions[loc1][2] = loc0.page;
		}
		if(loadedVersions[loc1][1]!=loc0.page)
			loadEntries(loc0.page, loc1);
		return entries[loc1][loc0.index] + " " + this.decodeEntry(loc0.index, loc1, currentFile);
	}
	
	public final Link search(String loc0, int loc1) {
		// A query starting with a digit skips lookup and always answers with index 0 on page 0.
		if(Character.isDigit(loc0.charAt(0))) {
			loadEntries(0, loc1);
			Match loc2 = new Match("911", (short)0, false);
			return new Link(loc2, (short)0);
		} else
			loc0 = DictionaryData.encodeSpaces(loc0);
		int loc3 = findKeyIndex(loc0, loc1);
		loadEntries(loc3, loc1);
		Match loc2 = findEntry(loc0, loc1);
		return new Link(loc2, (short)loc3);
	}
	
	public final String getEntry(Cursor loc0, boolean loc1, int loc2) {
		if(loadedVersions[loc2][1]!=loc0.page)
			loadEntries(loc0.page, loc2);
		if(!loc1)
			return entries[loc2][loc0.index];
		else
			return stripSpaces(entries[loc2][loc0.index]);
	}
	
	/**
	 * Binary search lands near the query, then steps up to five entries forward (clamped to the
	 * last entry) and walks back to the first entry that still shares the longest common prefix,
	 * so near misses return the closest preceding match.
	 */
	private Match findEntry(String loc0, int loc1) {
		if(loc1==0)
			loc0 = stripComment(loc0);
		loc0 = loc0.toUpperCase();
		short loc2 = 0;
		short loc3 = (short)(entries[loc1].length-1);
		short loc4 = (short)((loc2+loc3)>>1);
		String loc5 = "";
		int loc6;
		do {
			loc4 = (short)((loc2+loc3)>>1);
			if(loc2==loc3) break;
			if(loc1==0)
				loc5 = stripComment(getRawKey(loc1, loc4));
			else
				loc5 = getRawKey(loc1, loc4);
			if((loc6=loc0.compareTo(loc5.toUpperCase()))==0) break;
			if(loc6<0) {
				if(loc4<=0) break;
				loc3 = (short)((int)loc4-1);
			} else {
				loc2 = (short)((int)loc4+1);
			}
		} while(loc2<=loc3);
		short loc7 = 5;
		short loc8 = (short)entries[loc1].length;
		// Example: with 10 entries and a hit at 7, the step is 10-7-1 = 2, landing on 9.
		if(loc4+5>=loc8) loc7 = (short)(loc8-loc4-1);
		loc4 = (short)(loc4+loc7);
		if(loc1==0)
			loc5 = stripComment(getRawKey(loc1, loc4));
		else
			loc5 = getRawKey(loc1, loc4);
		int loc9 = commonPrefixLength(loc0, loc5);
		String loc10 = "";
		// Walk back from a few entries past the search hit to the first entry sharing the longest prefix
		while(--loc4>=0) {
			loc10 = new String();
			if(loc1==0)
				loc10 = stripComment(getRawKey(loc1, loc4));
			else
				loc10 = getRawKey(loc1, loc4);
			int loc11 = commonPrefixLength(loc0, loc10);
			if(loc11<loc9) {
				if(loc1==0)
					loc5 = stripComment(getRawKey(loc1, (short)(loc4+1)));
				else
					loc5 = getRawKey(loc1, (short)(loc4+1));
				Match loc16 = new Match(loc5, (short)(loc4+1), false);
				return loc16;
			}
			int loc12 = -1;
			int loc13 = -1;
			String loc14 = loc0.toUpperCase();
			String loc15 = loc10.toUpperCase();
			// Compares the character after the shared prefix; -1 stands for a string too short to
			// have one.
			if(loc14.length()>loc11+1 && loc11+1>=0) loc12 = loc14.charAt(loc11+1);
			if(loc15.length()>loc11+1 && loc11+1>=0) loc13 = loc15.charAt(loc11+1);
			if(loc12<=loc13)
				loc9 = loc11;
			else {
				if(loc1==0)
					loc5 = stripComment(getRawKey(loc1, loc4));
				else
					loc5 = getRawKey(loc1, loc4);
				Match loc16 = new Match(loc5, loc4, false);
				return loc16;
			}
		}
		if(loc1==0)
			loc5 = stripComment(getRawKey(loc1, (short)0));
		else
			loc5 = getRawKey(loc1, (short)0);
		Match loc16 = new Match(loc5, (short)0, false);
		return loc16;
	}
	
	/**
	 * Spaces are dropped and underscores become spaces, so "a b_c" gives "ab c".
	 */
	public static final String stripSpaces(String loc0) {
		StringBuffer loc1 = new StringBuffer();
		for(int loc2 = 0;loc2<loc0.length();loc2++) {
			if(loc0.charAt(loc2)!=' ')
				if(loc0.charAt(loc2)=='_') loc1.append(' ');
				else loc1.append(loc0.charAt(loc2));
		}
		return loc1.toString();
	}
	
	/**
	 * Text after a '#' is dropped with underscores kept; otherwise stops at ',' and turns
	 * underscores into spaces.
	 */
	public static final String stripComment(String loc0) {
		StringBuffer loc1 = new StringBuffer();
		char loc2;
		if(loc0.indexOf('#')!=-1)
			return loc0.substring(0, loc0.indexOf('#'));
		for(int loc3 = 0;loc3<loc0.length();loc3++) {
			if((loc2 = loc0.charAt(loc3))==',' || loc2=='#') break;
			if(loc2=='_') loc1.append(' ');
			else loc1.append(loc2);
		}
		return loc1.toString();
	}
	
	/**
	 * Page files start with an entry count line, then one entry per newline-terminated line; a
	 * final line without a newline is not stored.
	 */
	public final void loadEntries(int loc0, int loc1) {
		if(loadedVersions[loc1][1]==loc0) return;
		String loc2 = "/res/db/" + codes[loc1] + loc0 + suffixes[1];
		byte[] loc3 = DictionaryData.readResource(loc2, -1, -1);
		char[] loc4 = new char[loc3.length];
		int loc5 = decoder.decode(loc3, loc3.length, loc4, loc4.length);
		String loc6 = new String(loc4, 0, loc5);
		loadedVersions[loc1][1] = loc0;
		int loc7 = 0;
		int loc8 = loc6.indexOf('\n');
		int loc9 = Integer.parseInt(loc6.substring(0, loc8++));
		entries[loc1] = new String[loc9];
		int loc10 = 0;
		while(loc7>=0) {
			loc7 = loc6.indexOf('\n', loc8);
			if(loc7<0) break;
			entries[loc1][loc10++] = loc6.substring(loc8, loc7);
			loc8 = loc7+1;
		}
	}
	
	private String decodeEntry(int loc0, int loc1, String loc2) {
		int loc4 = 0;
		byte[] loc5;
		// XOR key is the sum of the file name's characters
		for(int loc6 = 0;loc6<loc2.length();loc6++)
			loc4 += loc2.charAt(loc6);
		// Example: characters summing to 600 give a key of 600 % 255 = 90.
		loc4 = loc4%255;
		int loc7 = 0;
		int loc8 = 0;
		int loc9 = -1;
		int loc10 = 0;
		
		// Records are separated by a single zero byte; a doubled zero stands for a literal zero byte
		while(true) {
			// A record index counts zero separators, so index 0 is the text after the first lone
			// zero byte.
			if(blobs[loc1][loc8] == 0) {
				if(loc8+1 != blobs[loc1].length)
					if(blobs[loc1][loc8+1] == 0) {
						loc8++;
						loc8++;
						continue;
					} else {
						loc9++;
						if(loc9 != loc0) {
							loc7 = loc8+1;
							loc8++;
							continue;
						}
					}
				for(int loc11 = loc7;loc11<loc8;loc11++) {
					if(blobs[loc1][loc11]==0)
						loc10++;
				}
				// Each escaped pair of zeros shrinks the record by one byte.
				loc5 = new byte[loc8-loc7 - loc10/2];
				int loc11 = 0;
				for(int loc13 = 0;loc13<loc5.length;loc13++) {
					if(blobs[loc1][loc7 + loc11]!=0) {
						loc5[loc13] = blobs[loc1][loc7 + loc11];
					} else {
						loc5[loc13] = blobs[loc1][loc7 + loc11];
						loc11++;
					}
					loc11++;
				}
				for(int loc13 = 0;loc13<loc5.length;loc13++) {
					// Any int mod 1 is 0, so every byte is XORed.
					if(loc13%1==0) {
						loc5[loc13] ^= loc4;
					} else {
						loc5[loc13] = loc5[loc13];
					}
				}
			}
			else {
				loc8++;
				continue;
			}
			break;
		}
		
		// Decoded bodies are capped at 6000 characters.
		char[] loc12 = new char[6000];
		int loc16 = decoder.decode(loc5, loc5.length, loc12, 0);
		String loc17 = new String(loc12, 0, loc16);
		int loc18;
		while((loc18 = TokenReplacer.findTokenStart(loc17))!=-1) {
			// A token is two characters when its third is followed by '#', otherwise one.
			if(loc17.length()>loc18+3 && loc17.charAt(loc18+3)=='#')
				loc17 = TokenReplacer.replaceToken(loc17, loc17.substring(loc18+1, loc18+3));
			else
				loc17 = TokenReplacer.replaceToken(loc17, loc17.substring(loc18+1, loc18+2));
		}
		return loc17;
	}
	
	public final int getKeyCount(int loc0) {
		if(keys[loc0]==null) return 0;
		return keys[loc0].length;
	}
	
	private String getRawKey(int loc0, int loc1) {
		if(loc0==0)
			return stripComment(entries[loc0][loc1]);
		else
			return entries[loc0][loc1];
	}
	
	public final int readCount(int loc0, int loc1) {
		String loc2 = "/res/db/" + codes[loc0] + loc1 + suffixes[1];
		// Reads only the first 10 bytes, enough for the count line; returns 0 if no newline
		// appears after a non-empty count.
		byte[] loc3 = DictionaryData.readResource(loc2, 0, 10);
		char[] loc4 = new char[loc3.length];
		int loc5 = 0;
		int loc6 = decoder.decode(loc3, loc3.length, loc4, loc4.length);
		String loc7 = new String(loc4, 0, loc6);
		if((loc5=loc7.indexOf('\n'))<=0) return 0;
		return Integer.parseInt(loc7.substring(0, loc5));
	}
	
	private int commonPrefixLength(String loc0, String loc1) {
		int loc2;
		if(loc0==null || loc1==null) return -1;
		String loc3 = loc0.toUpperCase();
		String loc4 = loc1.toUpperCase();
		int loc5 = loc3.length();
		int loc6 = loc4.length();
		for(loc2 = 0;loc2<loc5 && loc2<loc6;loc2++) {
			if(loc3.charAt(loc2)!=loc4.charAt(loc2)) break;
		}
		// Returns the index of the last matching character, so one shared character gives 0, none
		// gives -1, and a null string gives -1.
		return loc2-1;
	}
	
	private void loadKeyTables() throws Exception {
		for(int loc0 = 0;loc0<codeCount;loc0++) {
			String loc1 = "/res/db/" + codes[loc0] + suffixes[0];
			byte[] loc2 = DictionaryData.readResource(loc1, -1, -1);
			char[] loc3 = new char[loc2.length];
			int loc4 = 0;
			int loc5 = 0;
			int loc6 = 0;
			int loc7 = decoder.decode(loc2, loc2.length, loc3, loc3.length);
			String loc8 = new String(loc3, loc4, loc7);
			// A key table must start with a non-empty count line.
			if((loc4 = loc8.indexOf('\n'))<=0) throw new Exception("DB format error!");
			int loc9 = Integer.parseInt(loc8.substring(0, loc4++));
			keys[loc0] = new String[loc9];
			int loc10 = 0;
			while(loc6>=0) {
				if((loc6 = loc8.indexOf('\n', loc4))<0) break;
				keys[loc0][loc10++] = loc8.substring(loc4, loc6);
				loc4 = loc6+1;
			}
		}
	}
	

}
