/*
 * Reads four time values of one fixed-size entry from a byte source, in the byte order the header
 * gives.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class IndexEntry extends TimeRangeBase {
    public IndexEntry(ByteSource byteSource, HeaderInfo headerInfo, long index) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(headerInfo.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // With base offset 16, entry size 32 and index 2 this gives 80, so reads happen at 80, 84,
        // 88 and 100.
        long entryOffset = headerInfo.baseOffset + (headerInfo.entrySize * index);
        this.beginTime = byteSource.readLong(buffer, entryOffset);
        this.endTime = byteSource.readLong(buffer, entryOffset + 4);
        this.createTime = byteSource.readLong(buffer, entryOffset + 8);
        this.modifyTime = byteSource.readLong(buffer, entryOffset + 20);
    }
}
