/*
 * Reads one fixed-size entry from a file and fills four id fields, using the byte order and layout
 * values in the given file header.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElementHeader extends AbstractRecord {
    public ElementHeader(RandomAccessReader randomAccessReader, FileHeader fileHeader, long index) throws IOException {
        ByteBuffer allocate = ByteBuffer.allocate(4);
        allocate.order(fileHeader.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // Entries sit back to back; for example, baseOffset 64, entrySize 40 and index 2 give 144,
        // so ids are read at 144, 148, 152 and 164.
        long offset = fileHeader.baseOffset + (index * fileHeader.entrySize);
        this.firstId = randomAccessReader.readId(allocate, offset);
        this.secondId = randomAccessReader.readId(allocate, offset + 4);
        this.thirdId = randomAccessReader.readId(allocate, offset + 8);
        // The fourth id is read at byte 20 of the entry, which skips bytes 12 to 19.
        this.fourthId = randomAccessReader.readId(allocate, offset + 20);
    }
}
