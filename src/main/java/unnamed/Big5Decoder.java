/*
 * Decodes text in which bytes below 160 are single chars and higher lead bytes start two-byte
 * codes. Each pair maps to an index into a static 13502-entry table. The first constructor call
 * reads the table from a resource, and later instances reuse it.
 */
package unnamed;

public final class Big5Decoder {

    private static short[] table;

    public Big5Decoder() {
        int i;
        if (table != null) {
            return;
        }
        table = new short[13502];
        byte[] data = DictionaryData.readResource("/res/unicode/unicode.tbl", 30, 50);
        i = 0;
        while (i < 13502) {
            Big5Decoder.table[i] = (short)((data[2 * i] & 0xff) << 8 | (data[2 * i + 1] & 0xff));
            ++i;
        }
    }

    public final int decode(byte[] src, int srcLen, char[] dst, int dstOffset) {
        int lead = 0;
        int trail = 0;
        int code;
        int srcIdx = 0;
        int dstIdx = 0;
        while (srcIdx < srcLen) {
            if (((lead = src[srcIdx] & 0xff) < 160)) {
                dst[dstIdx++] = (char)lead;
                ++srcIdx;
                continue;
            }
            // A high lead byte always consumes the next byte too, even when the lead sits at
            // srcLen - 1.
            trail = src[srcIdx + 1] & 0xff;
            srcIdx += 2;

            if (lead == 0xFE) {
                dst[dstIdx++] = (char)59;
                continue;
            }
            if (lead <= 163) { // 0xA0 ~ 0xA3
                // Rows are 157 wide and start at trail 64, and trails above 127 move back 34. For
                // example, lead 0xA1 with trail 0xA1 gives 97 - 34 = 63.
                code = (lead - 161) * 157 + (trail - 64);
                if (trail > 127) {
                    code -= 34; // skip the gap between the two trail byte ranges
                }
            } else if (lead <= 198) { // 0xA4 ~ 0xC6
                code = (lead - 164) * 157 + (trail - 64) + 408;
                if (trail > 127) {
                    code -= 34;
                }
            } else { // 0xC7 and above
                code = (lead - 164) * 157 + (trail - 64) + 408;
                if (trail > 127) {
                    code -= 34;
                }
                // From 5495 up, the index moves back 408. For example, lead 0xC9 with trail 0x40
                // gives 37*157 + 408 = 6217, which becomes 5809.
                if (code >= 5495) {
                    code -= 408;
                }
            }
            // Out-of-range pairs write nothing, so the returned count can be smaller than the
            // number of pairs.
            if (code < 0 || code >= 13502) {
                continue;
            }
            dst[dstIdx++] = (char)Big5Decoder.table[code];
        }
        return dstIdx;
    }
}
