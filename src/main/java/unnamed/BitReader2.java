package unnamed;

/**
 * Reads bits most significant first. byteOffset counts consumed bytes, and bitOffset counts
 * consumed bits of the current byte (0..7).
 */
public final class BitReader2 {

    public final byte[] data;
    public int byteOffset;
    public int bitOffset;

    /**
     * @param data The data to read bits from.
     */
    public BitReader2(byte[] data) {
        this.data = data;
    }

    /**
     * Returns the number of bits that are available to be read.
     */
    public int bitsLeft() {
        return (data.length - byteOffset) * 8 - bitOffset;
    }

    /**
     * Reads {@code numBits} bits and returns them in the {@code numBits} least significant bits of the
     * {@code int} (the other bits will be 0). The maximum value of {@code numBits} is therefore 32.
     *
     * @param numBits The number of bits to read. Cannot exceed 32 or the number of bits left.
     * @return An integer whose {@code numBits} least significant bits are the bits read from the data.
     */
    public int readBits(int numBits) {
        // Example: for data {0b10110100}, readBits(3) returns 0b101 = 5 and leaves bitOffset at 3.
        // A second readBits(3) masks 0b00011100, shifts right by 2 and returns 5 again.
        if (numBits <= 0 || numBits > 32 || numBits > bitsLeft()) {
            throw new IllegalArgumentException(String.valueOf(numBits));
        }

        int returnValue = 0;
        if (bitOffset > 0) {
            // Read the high bits of the current byte.
            int bitsInCurrentByte = 8 - bitOffset;
            int highBitsToRead = Math.min(numBits, bitsInCurrentByte);
            int bitMask = (0xFF >> (8 - highBitsToRead)) << (bitsInCurrentByte - highBitsToRead);
            returnValue = (data[byteOffset] & bitMask) >> (bitsInCurrentByte - highBitsToRead);
            numBits -= highBitsToRead;
            bitOffset += highBitsToRead;
            // Moves to the next byte when the current one is used up, so the whole-byte loop
            // starts aligned.
            if (bitOffset == 8) {
                bitOffset = 0;
                byteOffset++;
            }
        }

        if (numBits > 0) {
            // Read whole bytes.
            while (numBits >= 8) {
                // A 32-bit read puts its first bit in the sign bit, so the result can be negative.
                returnValue <<= 8;
                returnValue |= (data[byteOffset] & 0xFF);
                byteOffset++;
                numBits -= 8;
            }
            // Read the high bits of the last byte.
            if (numBits > 0) {
                int bitMask = (0xFF >> (8 - numBits)) << (8 - numBits);
                returnValue <<= numBits;
                returnValue |= (data[byteOffset] & bitMask) >> (8 - numBits);
                // bitOffset is 0 on entry here and numBits is below 8, so it stays within 0..7.
                bitOffset += numBits;
            }
        }
        return returnValue;
    }

}
