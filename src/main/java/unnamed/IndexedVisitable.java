/*
 * Exposes a size and a visit of one index with a boolean result.
 */
package unnamed;

public interface IndexedVisitable {

    int getSize();

    boolean visit(int index, Visitor visitor);
}
