/*
 * Small string helpers: a splitter that trims the source and skips empty pieces, a trim that
 * removes only space characters, and a replace-all that substitutes occurrences from left to
 * right.
 */
package unnamed;

import java.util.Vector;

public final class StringUtils {

    /**
     * Empty pieces from leading or repeated delimiters are skipped, and only the whole string is
     * trimmed, so split(" a,,b ", ",") works on "a,,b" and gives ["a", "b"]. A source without the
     * delimiter gives a single element even when it is empty, so split("", ",") gives [""].
     */
    public static final String[] split(String source_in, String delimiter_in) {
        String s = StringUtils.trim(source_in);
        Vector vec = new Vector();
        while (true) {
            if (s.indexOf(delimiter_in) == -1) {
                if (vec.isEmpty()) {
                     vec.addElement(s);
                     break;
                }
                if (s.length() <= 0) break;
                vec.addElement(s);
                break;
            }
            if (!(s.indexOf(delimiter_in) == 0) && !(s.substring(0, s.indexOf(delimiter_in)) == null)) {
                 vec.addElement(s.substring(0, s.indexOf(delimiter_in)));
            }
            // A delimiter at the very end stops the loop with nothing more added, so "a," gives
            // just ["a"].
            if (s.indexOf(delimiter_in) + delimiter_in.length() < s.length()) {
                s = s.substring(s.indexOf(delimiter_in) + delimiter_in.length());
                continue;
            }
            break;
        }
        String[] strArr = new String[vec.size()];
        for (int i = 0; i < strArr.length; i++) {
            strArr[i] = (String) vec.elementAt(i);
        }
        return strArr;
    }

    public static final String trim(String s_in) {
        int i = 0;
        int j = s_in.length();
        // Only the ' ' character counts as blank; tabs and line breaks are kept.
        while (i < s_in.length() && s_in.charAt(i) == ' ') {
            i++;
        }
        while (j > i && s_in.charAt(j - 1) == ' ') {
            j--;
        }
        return s_in.substring(i, j);
    }

    /**
     * For example, replaceAll("aXbX", "X", "YY") gives "aYYbYY".
     */
    public static final String replaceAll(String source, String target, String replacement) {
        String s = source;
        int len = target.length();
        String head = null;
        int index = s.indexOf(target);
        // Each pass searches on after the replacement it made, so a replacement that contains the
        // target is not replaced again; an empty target never stops.
        while (index != -1) {
            head = new String(s.substring(0, index));
            s = new StringBuffer().append(head).append(replacement).append(s.substring(index + len)).toString();
            index = s.indexOf(target, index + replacement.length());
        }
        return s;
    }
}
