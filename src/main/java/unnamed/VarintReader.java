package unnamed;

import java.io.IOException;

/**
 * Reads a variable-length integer value. The length of the value
 * is determined by the first byte so {@link #readFromInput(StreamInput, boolean, boolean, int)}
 * sometimes needs to be called more than once before the value has been read.
 */
public final class VarintReader {

    public static final long[] LENGTH_MASKS;

    static {
        // Index i holds the marker bit for a length of i + 1 bytes.
        LENGTH_MASKS = new long[]{0x80L, 0x40L, 0x20L, 0x10L, 0x8L, 0x4L, 0x2L, 0x1L};
    }

    public final byte[] buffer;
    public int length;
    public int stage;

    public VarintReader() {
        buffer = new byte[8];
    }

    public static long readUnsignedValue(byte[] buffer, int length, boolean removeLengthMask) {
        long value = (long) buffer[0] & 0xFF;
        if (removeLengthMask) {
            // E.g. bytes 0x41 0x02 with length 2 and mask removal: 0x41 & ~0x40 = 0x01, giving
            // 0x0102 = 258.
            value &= ~LENGTH_MASKS[length - 1];
        }
        for (int i = 1; i < length; i++) {
            value <<= 8;
            value |= (long) buffer[i] & 0xFF;
        }
        return value;
    }

    /**
     * The highest set marker bit gives the length: 0x80 means 1 byte, 0x01 means 8. A zero byte
     * has no marker and returns -1.
     */
    public static int lengthFromMask(int mask) {
        for (int i = 0; i < LENGTH_MASKS.length; i++) {
            if ((mask & LENGTH_MASKS[i]) != 0) {
                return i + 1;
            }
        }
        return -1;
    }

    public int getLength() {
        return length;
    }

    /**
     * Returns -1 when input ends before the first byte, and -2 when the length exceeds
     * maximumAllowedLength.
     */
    public long readFromInput(
            StreamInput input,
            boolean readEnd,
            boolean removeLengthMask,
            int maximumAllowedLength)
            throws IOException, InterruptedException {
        if (stage == 0) {
            // Read the first byte to determine the length of the VINT.
            if (!input.readFullyAllowingEnd(buffer, 0, 1, readEnd)) {
                return -1;
            }
            length = lengthFromMask(buffer[0] & 0xFF);
            if (length == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            // Stage 1 persists if readFully throws, so the next call skips the first byte and
            // reads the rest again.
            stage = 1;
        }
        if (length > maximumAllowedLength) {
            // Reset so the next call starts from a fresh first byte. The oversize value's
            // remaining bytes are left unread.
            stage = 0;
            return -2L;
        }
        if (length != 1) {
            input.readFully(buffer, 1, length - 1);
        }
        stage = 0;
        return readUnsignedValue(buffer, length, removeLengthMask);
    }

    public void reset() {
        stage = 0;
        length = 0;
    }

}
