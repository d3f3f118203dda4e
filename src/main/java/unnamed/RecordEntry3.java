/*
 * Reads one fixed-size record's four time fields, using the layout's byte order and a single
 * reused 8-byte buffer. The record starts at baseOffset + recordSize × index. For example,
 * baseOffset 100, recordSize 64 and index 2 give 228, so fields are read at 228, 236, 244 and 268.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordEntry3 extends TimeRangeBase {

   public RecordEntry3(RecordReader reader, RecordLayout layout, long index) {
      ByteBuffer buffer = ByteBuffer.allocate(8);
      boolean bigEndian = layout.bigEndian;
      buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
      long recordOffset = layout.baseOffset + (layout.recordSize * index);
      this.beginTime = reader.readTimeAt(buffer, recordOffset);
      this.endTime = reader.readTimeOffsetAt(buffer, recordOffset + 8);
      this.createTime = reader.readTimeOffsetAt(buffer, recordOffset + 16);
      this.modifyTime = reader.readTimeOffsetAt(buffer, recordOffset + 40);
   }
}
