package unnamed;

/**
 * Mutable holder for a single long value.
 */

public final class SequenceHolder {
    /**
     * Reads and writes are not synchronized. Concurrent use needs outside locking.
     */
    public long value;
}
