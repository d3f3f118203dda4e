/*
 * Holds one input sample: a byte buffer, a timestamp and a crypto info wrapper, with flags
 * inherited from BaseEntity. ensureCapacity creates or grows the buffer through createBuffer.
 * bufferMode decides whether createBuffer allocates on the heap, allocates direct, or throws
 * IllegalStateException. clear resets the buffer's position and limit for reuse without dropping
 * it.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class InputBuffer extends BaseEntity {

    public final CryptoInfoWrapper cryptoInfo;
    public ByteBuffer buffer;
    public long timeUs;
    // 0: no replacement, 1: heap buffer, 2: direct buffer
    public final int bufferMode;

    public InputBuffer(int bufferReplacementMode) {
        cryptoInfo = new CryptoInfoWrapper();
        bufferMode = bufferReplacementMode;
    }

    public static InputBuffer createNoData() {
        return new InputBuffer(0);
    }

    @Override
    public void clear() {
        super.clear();
        if (buffer != null) {
            ((Buffer) buffer).clear();
        }
    }

    /**
     * Makes room for requiredCapacity more bytes past the current position and keeps bytes already
     * written. Example: with capacity 10, position 6 and a request of 8, the buffer needs 14. A
     * 14-byte buffer receives the 6 written bytes and ends at position 6. With bufferMode 0, any
     * creation or growth throws.
     */
    public void ensureCapacity(int requiredCapacity) throws IllegalStateException {
        if (buffer == null) {
            buffer = createBuffer(requiredCapacity);
            return;
        }
        int capacity = buffer.capacity();
        int position = buffer.position();
        int requiredSize = position + requiredCapacity;
        if (capacity < requiredSize) {
            ByteBuffer newBuffer = createBuffer(requiredSize);
            // Only bytes before the position are copied. Position and limit are set on the old
            // buffer because put reads from its position up to its limit.
            if (position > 0) {
                ((Buffer) buffer).position(0);
                ((Buffer) buffer).limit(position);
                newBuffer.put(buffer);
            }
            buffer = newBuffer;
        }
    }

    public final ByteBuffer createBuffer(int capacity) {
        if (bufferMode == 1) {
            return ByteBuffer.allocate(capacity);
        }
        if (bufferMode == 2) {
            return ByteBuffer.allocateDirect(capacity);
        }
        int currentCapacity = buffer == null ? 0 : buffer.capacity();
        throw new IllegalStateException("Buffer too small (" + currentCapacity + " < " + capacity + ")");
    }

    public final void flipBuffer() {
        ((Buffer) buffer).flip();
    }

    public final boolean isEncrypted() {
        // flag bit 30
        return hasFlag(1073741824);
    }

    /**
     * True exactly when ensureCapacity would throw on its first call.
     */
    public final boolean isUnallocated() {
        return buffer == null && bufferMode == 0;
    }
}
