package unnamed;

/**
 * A layout position: x in pixels and the line it falls on.
 */
public final class LinePosition {
    public short x;
    public short line;

    /**
     * x and line are shorts, so values must fit -32768 to 32767; set takes them already narrowed.
     */
    public final void set(short x, short line) {
        this.x = x;
        this.line = line;
    }
}
