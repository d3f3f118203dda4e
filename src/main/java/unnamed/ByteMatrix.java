/*
 * A fixed-size grid of bytes, stored row-major as bits[y][x]. Every accessor takes x before y but
 * indexes the row first. toString renders 0 and 1 cells as digits and all other values as blanks.
 */
package unnamed;

import java.util.Arrays;

/**
 * data class to hold to 2D array of bytes
 */
public final class ByteMatrix {
    public final int height;
    public final int width;
    public final byte[][] bits;

    /**
     * The arguments come width first, but the array is allocated as height rows of width bytes,
     * and every cell starts at 0.
     */
    public ByteMatrix(int width, int height) {
        this.bits = new byte[height][width];
        this.height = height;
        this.width = width;
    }

    public void clear(byte value) {
        for (int y = 0; y < this.height; ++y) {
            byte[] bits = this.bits[y];
            Arrays.fill(bits, value);
        }

    }

    public byte get(int x, int y) {
        return this.bits[y][x];
    }

    /**
     * Returns the backing array itself, so writes through it change this matrix.
     */
    public byte[][] getArray() {
        return this.bits;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public void set(int x, int y, int value) {
        // The byte cast keeps only the low eight bits; for example, set(x, y, 257) stores 1.
        this.bits[y][x] = (byte) value;
    }

    public void setBit(int x, int y, boolean flag) {
        this.bits[y][x] = flag ? (byte) 1 : (byte) 0;
    }

    @Override
    public String toString() {
        // Reserves two characters per cell plus two; the builder grows as needed for the one
        // newline added per row.
        StringBuilder builder = new StringBuilder(this.width * 2 * this.height + 2);

        for (int y = 0; y < this.height; ++y) {
            byte[] bits = this.bits[y];

            for (int x = 0; x < this.width; ++x) {
                byte bit = bits[x];
                switch (bit) {
                    case 0:
                        builder.append(" 0");
                        break;
                    case 1:
                        builder.append(" 1");
                        break;
                    // Any other value, such as 2 or -1, prints as two spaces so the columns stay
                    // aligned.
                    default:
                        builder.append("  ");
                }
            }

            builder.append('\n');
        }

        return builder.toString();
    }
}
