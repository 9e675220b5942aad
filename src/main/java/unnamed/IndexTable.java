/*
 * Loads list n from the e.l resource as big-endian shorts and ends the list with -1. If list n is
 * already loaded, it does nothing.
 */
package unnamed;

public final class IndexTable
{
    public int currentIndex = -1;
    public short[] entries;
    
    public IndexTable() {
        this.currentIndex = -1;
        this.entries = new short[700];
    }
    
    public final void load(final int currentIndex) {
        if (this.currentIndex == currentIndex) {
            return;
        }
        this.currentIndex = currentIndex;
        final byte[] resource;
        final int length = (resource = DictionaryData.readResource("/res/db/e.l" + currentIndex, -1, -1)).length / 2;
        for (int i = 0; i < length; ++i) {
            this.entries[i] = (short)((resource[i * 2] & 0xFF) << 8 | (resource[i * 2 + 1] & 0xFF & 0xFF));
        }
        // The -1 end marker needs a free slot, so a list can hold at most 699 shorts.
        this.entries[length] = -1;
        DictionaryData.readResource("/res/db/e.e" + currentIndex, -1, -1);
    }
}
