package unnamed;

import java.util.Hashtable;

/**
 * Expands the phrase tokens of the entry bodies: the marker '{' followed by a one-character id,
 * or by a two-character id closed with '#'. /res/db/token.tbl holds one "id phrase" line a token.
 */
public final class TokenReplacer {
    private static final char marker = '{';
    private static Hashtable phrases;

    public static final int findTokenStart(String text) {
        return text.indexOf(marker);
    }

    /**
     * Puts the phrase that id stands for in the place of the first token.
     */
    public static final String replaceToken(String text, String id) {
        // Loaded on the first call and kept for all later ones.
        if (phrases == null) {
            phrases = new Hashtable();
            String[] lines = StringUtils.split(DictionaryData.readText("/res/db/token.tbl"), "\n");
            for (int i = 0; i < lines.length; i++) {
                // Split at the first space only, so the phrase may itself contain spaces.
                int space = lines[i].indexOf(' ');
                phrases.put(lines[i].substring(0, space), lines[i].substring(space + 1));
            }
        }
        // Works on the first marker in text, so id must be the id of that token.
        int start = findTokenStart(text);
        // A one-char id covers 2 chars, the marker and id; a two-char id covers 4, with the
        // closing '#'.
        int end = start + 1 + id.length() + (id.length() == 2 ? 1 : 0);
        String phrase = (String) phrases.get(id);
        // An id missing from the table removes the token and puts nothing in its place.
        return text.substring(0, start) + (phrase == null ? "" : phrase) + text.substring(end);
    }
}
