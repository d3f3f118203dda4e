/*
 * Reads one 32-bit integer from a fixed-size record of a RecordTable, using the table's byte
 * order.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Int32Field extends RecordField {
    public Int32Field(BinaryReader reader, RecordTable rto, int record) {
        ByteBuffer bb = ByteBuffer.allocate(4);
        // For example, offset 100, recordSize 40 and record 2 read at byte 208.
        bb.order(rto.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // the value sits 28 bytes into the record
        value = reader.readInt(bb, rto.offset + record * rto.recordSize + 28L);
    }
}
