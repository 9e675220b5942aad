package unnamed;

/**
 * Zhuyin keys in ZhuyinInputMethod's keyboard order, and the characters a syllable of them spells.
 */
public final class ZhuyinTable {
    /**
     * The array index is the slot number, and the first string that holds a key decides its slot.
     * No key is in two strings, and together they hold the same keys as ZhuyinInputMethod's tile
     * string.
     */
    private static final String[] slotKeys = {"1qaz2wsxedcrfv5tgbyhn", "ujm", "8ik,9ol.0p;/-", "3467"};

    /**
     * 0 initial, 1 medial, 2 final, 3 tone, -1 not a Zhuyin key.
     */
    public static final int slotOf(char key) {
        for (int slot = 0; slot < slotKeys.length; slot++) {
            if (slotKeys[slot].indexOf(key) != -1) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * The syllable table has no tones, so the tone slot is not looked at.
     */
    public static final String compose(char[] keys) {
        StringBuffer syllable = new StringBuffer();
        // Initial, medial and final are joined in that order; with only a tone set, the syllable
        // is empty.
        for (int slot = 0; slot < 3; slot++) {
            if (keys[slot] != '\0') {
                syllable.append(keys[slot]);
            }
        }
        new KeyConverter();
        return KeyConverter.find(1, syllable.toString());
    }
}
