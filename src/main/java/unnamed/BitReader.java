package unnamed;

import com.google.common.base.Preconditions;

/**
 * Wraps a byte array, providing methods that allow it to be read as a bitstream.
 */
public final class BitReader {

    public final byte[] data;
    public final int length;

    /**
     * Bits within a byte are read least significant first.
     */
    public int bytePos; // 字节索引
    public int bitPos;  // 对应字节的位索引

    /**
     * Creates a new instance for parsing the provided data.
     *
     * @param data 待解析数据
     */
    public BitReader(byte[] data) {
        this.data = data;
        length = data.length;
    }

    /**
     * 检测下标位置是否有效
     */
    public final void checkPosition() {
        // 字节position必须不小于0且在有效范围内,
        // 或者字节position等于长度且bit位置为0
        boolean flag = bytePos >= 0 && (bytePos < length || (bytePos == length && bitPos == 0));
        Preconditions.checkState(flag);
    }

    /**
     * 获取(字节索引*8 + 位索引)
     */
    public int getBitPosition() {
        return bytePos * 8 + bitPos;
    }

    /**
     * 读取1bit
     *
     * @return 0或1
     */
    public boolean readBoolean() {
        // bitPos counts from the lowest bit, so bitPos 0 reads the least significant bit.
        boolean returnValue = ((data[bytePos] & 0xFF) >> bitPos & 1) == 1;
        skipBits(1);
        return returnValue;
    }

    /**
     * 多读取numberOfBits个bit
     *
     * @param numberOfBits 要读取的bit的个数
     * @return 二进制转10进制后的值
     */
    public int readBits(int numberOfBits) {
        int returnValue = 0;
        int tempBytePos = bytePos;
        int bitsRead = 0;

        // Takes what remains of the current byte, ORs in later whole bytes at rising shifts, and
        // lets the final mask trim the excess. For example, bitPos 5 reading 6 bits takes 3 bits
        // here, then 8 from the next byte, masked down to 6.
        int bitsFromFirstByte = Math.min(numberOfBits, 8 - bitPos);
        returnValue |= ((data[tempBytePos++] & 0xFF) >> bitPos & (0xFF >> (8 - bitsFromFirstByte)));
        bitsRead += bitsFromFirstByte;

        while (bitsRead < numberOfBits) {
            returnValue |= ((data[tempBytePos++] & 0xFF) << bitsRead);
            bitsRead += 8;
        }
        skipBits(numberOfBits);
        return returnValue & (0xFFFFFFFF >>> (32 - numberOfBits));
    }

    /**
     * 跳过指定bit个数的数据
     *
     * @param numberOfBits 跳过bit的个数
     */
    public void skipBits(int numberOfBits) {
        // Advances by whole bytes, then by the leftover bits, carrying into the next byte once
        // bitPos passes 7. The new position is then checked against the data length.
        int bytesSkipped = numberOfBits / 8;
        bytePos += bytesSkipped;
        bitPos += (numberOfBits - bytesSkipped * 8);
        if (bitPos > 7) {
            bytePos++;
            bitPos -= 8;
        }
        checkPosition();
    }

}
