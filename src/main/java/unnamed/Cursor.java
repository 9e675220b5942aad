/*
 * Mutable page and index pair that locates an entry. The no-argument form sets both to -1.
 */
package unnamed;

public final class Cursor
{
    public short page;
    public short index;
    
    public Cursor(final int page, final int index) {
        this.set((short)page, (short)index);
    }
    
    public Cursor() {
        this.index = -1;
        this.page = -1;
    }
    
    public final void set(final short page, final short index) {
        this.page = page;
        this.index = index;
    }
}
