package unnamed;

/**
 * Provides a key for an item.
 *
 */
public interface Keyed {
    /**
     * Returns the key that identifies this item.
     */
    String getKey();
}
