/*
 * Reads the fixed fields of a 64-bit ELF file header at their standard offsets, in the byte order
 * the caller supplies, and keeps the reader for later use. The factory overrides build 64-bit
 * entry, record and field-reader objects that share this reader and this header, so the header
 * must be built before any of them.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfHeader extends FileHeader {
    public final RandomAccessReader reader;

    public ElfHeader(boolean bigEndian, RandomAccessReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;

        // Eight bytes fit the widest field read here, a long; the order set on this buffer decides
        // how every field is decoded.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Field offsets follow the ELF64 header layout
        type = reader.readShort(buffer, 16L);
        programHeaderOffset = reader.readLong(buffer, 32L);
        sectionHeaderOffset = reader.readLong(buffer, 40L);
        programHeaderEntrySize = reader.readShort(buffer, 54L);
        programHeaderCount = reader.readShort(buffer, 56L);
        sectionHeaderEntrySize = reader.readShort(buffer, 58L);
        sectionHeaderCount = reader.readShort(buffer, 60L);
        sectionNameIndex = reader.readShort(buffer, 62L);
    }

    @Override
    public HeaderEntry getEntry(long offset, int size) throws IOException {
        // Each call makes a new object over the same reader and this header's byte order and
        // offsets.
        return new Elf64Entry(reader, this, offset, size);
    }

    @Override
    public AbstractRecord getRecord(long offset) throws IOException {
        return new Elf64Record(reader, this, offset);
    }

    @Override
    public FieldReader getFieldReader(int index) throws IOException {
        return new ChunkedValueReader(reader, this, index);
    }
}
