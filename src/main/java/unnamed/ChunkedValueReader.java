/*
 * Reads one value from a fixed-size table entry, found from the header's table offset and entry
 * size, using the header's byte order.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChunkedValueReader extends FieldReader {
    public ChunkedValueReader(RandomAccessReader r, FileHeader fileHeader, int position) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(fileHeader.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // value at byte 44 of the entry with the given index
        value = r.readValue(buffer, fileHeader.tableOffset + position * fileHeader.entrySize + 44L);
    }

}
