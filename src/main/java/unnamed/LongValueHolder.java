/*
 * Wraps one mutable long in an InputBuffer, passing 1 to its constructor.
 */
package unnamed;

/**
 * 输入buffer
 *
 */
public final class LongValueHolder extends InputBuffer {
    public long value;

    public LongValueHolder() {
        super(1);
    }
}
