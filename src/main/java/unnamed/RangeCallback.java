/*
 * Callback to lock, unlock or query a range given by offset and count.
 */
package unnamed;

public interface RangeCallback {

    void lockRange(long offset, int count);

    void unlockRange(long offset, int count);

    boolean isRangeLocked(long offset, int count);
}
