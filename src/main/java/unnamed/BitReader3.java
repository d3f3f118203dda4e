package unnamed;

/**
 * Reads bits from a byte array, most significant bit first. The position is byteOffset plus
 * bitOffset, and bitOffset is kept in 0 to 7.
 */
public final class BitReader3 {

  public byte[] data;

  public int byteOffset;
  public int bitOffset;
  public int limit;

  public BitReader3() {
  }

  /** Creates a new instance that represents {@code data}. The limit is set to {@code data.length}. */
  public BitReader3(byte[] data) {
    this(data, data.length);
  }

  /** Creates a new instance that represents {@code data}, with {@code limit} bytes available. */
  public BitReader3(byte[] data, int limit) {
    this.data = data;
    this.limit = limit;
  }

  /**
   * The position may equal limit only when it is byte aligned, which means exactly at the end.
   */
  public final void checkInvariants() {
    MediaAssertions.checkState(
        byteOffset >= 0
            && (byteOffset < limit || (byteOffset == limit && bitOffset == 0)));
  }

  /**
   * Returns the number of bits yet to be read.
   */
  public int getBitsLeft() {
    // With limit 4, byteOffset 1 and bitOffset 3, this returns 3 * 8 - 3 = 21.
    return (limit - byteOffset) * 8 - bitOffset;
  }

  /**
   * Skips bits in the bit array so that the next bit to be read is at a whole byte value. This
   * operation won't do any change in case the position was already on the boundary.
   */
  public void byteAlign() {
    if (bitOffset == 0) {
      return;
    }

    bitOffset = 0;
    byteOffset++;
    checkInvariants();
  }

  /**
   * Sets the data used for reading bits, and resets the position to 0.
   *
   * @param data An array of bytes whose bits are to be read.
   * @param limit The limit of accessible bytes.
   */
  public void setData(byte[] data, int limit) {
    this.data = data;
    byteOffset = 0;
    bitOffset = 0;
    this.limit = limit;
  }

  /**
   * Sets the data used for reading bits, and resets the position to 0. The limit is set to {@code
   * data.length}.
   *
   * @param data An array of bytes whose bits are to be read.
   */
  public void setData(byte[] data) {
    setData(data, data.length);
  }

  /**
   * Reads the next bit and advances the reading position by one bit.
   *
   * @return True if the bit is set, or false otherwise.
   */
  public boolean readBit() {
    // 0x80 >> bitOffset picks the bit. Offset 0 is the top bit of the byte.
    boolean returnValue = (data[byteOffset] & (0x80 >> bitOffset)) != 0;
    skipBit();
    return returnValue;
  }

  /**
   * Reads the given number of bits into the lowest bits of an integer.
   *
   * @param numBits The number of bits to read.
   * @return The corresponding unsigned value.
   */
  public int readBits(int numBits) {
    if (numBits == 0) {
      return 0;
    }

    int returnValue = 0;

    // Worked example with bitOffset 6 and numBits 5. The loop runs once and leaves bitOffset 3,
    // taking the current byte shifted left by 3. The next byte's top 3 bits are then added, and
    // the mask keeps 5 bits.
    bitOffset += numBits;
    // Uses > 8 rather than >= 8, so a read ending exactly on a byte boundary takes its last byte
    // below and then advances at the end.
    while (bitOffset > 8) {
      bitOffset -= 8;
      returnValue |= (data[byteOffset++] & 0xFF) << bitOffset;
    }

    returnValue |= (data[byteOffset] & 0xFF) >> (8 - bitOffset);

    // Mask away unwanted bits.
    returnValue &= 0xFFFFFFFF >>> (32 - numBits);

    if (bitOffset == 8) {
      bitOffset = 0;
      byteOffset++;
    }
    checkInvariants();
    return returnValue;
  }

  /**
   * Reads the given number of bits into the given buffer.
   *
   * @param buffer The array to write the bits to.
   * @param offset The offset at which the bits will be written.
   * @param numBits The number of bits that will be written.
   */
  public void readBytes(byte[] buffer, int offset, int numBits) {
    // Each whole output byte is built from the tail of one source byte and the head of the next.
    int byteLimit = offset + (numBits >> 3);

    for (int i = offset; i < byteLimit; i++) {
      buffer[i] = (byte) (data[byteOffset++] << bitOffset);
      buffer[i] |= (byte) ((0xFF & data[byteOffset]) >> (8 - bitOffset));
    }

    int bitsLeft = numBits & 0x7;
    if (bitsLeft == 0) {
      return;
    }

    // There are still some bits left.
    buffer[byteLimit] &= 0xFF >> bitsLeft;
    // The trailing bits straddle two source bytes.
    if (bitOffset + bitsLeft > 8) {
      buffer[byteLimit] |= (byte) ((data[byteOffset++] & 0xFF) << bitOffset);
      bitOffset -= 8;
    }
    bitOffset += bitsLeft;
    buffer[byteLimit] |= (byte) ((0xFF & data[byteOffset]) >> (8 - bitOffset) << (8 - bitsLeft));

    if (bitOffset == 8) {
      bitOffset = 0;
      byteOffset++;
    }
    checkInvariants();
  }

  /**
   * Reads the given number of bytes into the given buffer. Must be called while the position is
   * byte aligned.
   *
   * @param buffer The array to write the bytes to.
   * @param offset The offset at which the bytes will be written.
   * @param length The number of bytes that will be written.
   */
  public void readAlignedBytes(byte[] buffer, int offset, int length) {
    // Requires a byte-aligned position.
    MediaAssertions.checkState(bitOffset == 0);
    System.arraycopy(data, byteOffset, buffer, offset, length);
    byteOffset += length;
    checkInvariants();
  }

  /**
   * Sets the reading offset in bits.
   *
   * @param position The position to set in bits, which must be between 0 and {@code limit * 8},
   *     where {@code limit} was specified by the last call to {@link #setData(byte[], int)}.
   */
  public void setPosition(int position) {
    // Worked example: position 19 gives byteOffset 2 and bitOffset 3.
    byteOffset = position / 8;
    bitOffset = position - (byteOffset * 8);
    checkInvariants();
  }

  /** Returns the reading offset in bytes. Must be called while the position is byte aligned. */
  public int getBytePosition() {
    MediaAssertions.checkState(bitOffset == 0);
    return byteOffset;
  }

  /** Returns the reading offset in bits. */
  public int getPosition() {
    return byteOffset * 8 + bitOffset;
  }

  /** Skips the given number of bits. */
  public void skipBits(int n) {
    // Worked example: bitOffset 6 and n 5 give bitOffset 11, which carries into byteOffset and
    // leaves 3.
    byteOffset += (n / 8);
    bitOffset += (n % 8);
    if (bitOffset > 7) {
      byteOffset++;
      bitOffset -= 8;
    }
    checkInvariants();
  }

  /** Skips the given number of bytes. Must be called while the position is byte aligned. */
  public void skipBytes(int bytes) {
    MediaAssertions.checkState(bitOffset == 0);
    byteOffset += bytes;
    checkInvariants();
  }

  /** Skip one bit. */
  public void skipBit() {
    if (++bitOffset == 8) {
      bitOffset = 0;
      byteOffset++;
    }
    checkInvariants();
  }

}
