package unnamed;

/**
 * Accepts or rejects an index.
 */
public interface IndexFilter {
    boolean accept(int index);
}
