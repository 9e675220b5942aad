/*
 * Holds a Match node and a short index; the no-argument constructor leaves node null and index -1.
 */
package unnamed;

public final class Link {
    public short index;
    public Match node;

    public Link(Match node, short index) {
        this.node = node;
        this.index = index;
    }

    public Link() {
        this.index = -1;
    }
}
