package unnamed;

/**
 * Looks syllables up in /res/ime/pinyin.tbl, one "PINYIN zhuyin-keys characters" line a syllable,
 * in the traditional characters of the dictionaries.
 */
public final class KeyConverter {
    private static String[][] syllables;

    public KeyConverter() {
        // The table is static, so the file is read and split once, on the first construction.
        if (syllables == null) {
            String[] lines = StringUtils.split(DictionaryData.readText("/res/ime/pinyin.tbl"), "\n");
            syllables = new String[lines.length][];
            for (int i = 0; i < lines.length; i++) {
                syllables[i] = StringUtils.split(lines[i], " ");
            }
        }
    }

    /**
     * The characters whose pinyin is the spelling, in upper case; "" when there are none.
     */
    public final String toText(String spelling) {
        // Column 0 is the spelling field, so the match is exact and case-sensitive.
        return find(0, spelling);
    }

    /**
     * The characters of the syllable whose field column is key.
     */
    static final String find(int column, String key) {
        // The first matching line wins; a later line with the same key is never reached.
        for (int i = 0; i < syllables.length; i++) {
            if (syllables[i][column].equals(key)) {
                return syllables[i][2];
            }
        }
        return "";
    }
}
