/*
 * Holds a byte array together with an offset into it; neither is checked.
 */
package unnamed;

public final class ByteSlice {
    public final byte[] data;
    public final int offset;

    public ByteSlice(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
    }
}
