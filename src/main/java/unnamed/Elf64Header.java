/*
 * Reads the 64-bit ELF file header through ElfReader in the byte order that bigEndian selects, and
 * fills the inherited offset, size and count fields. It then creates section, program header and
 * segment objects that share this reader and header.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * ELF64 file header.
 */
public class Elf64Header extends ElfHeader {
    public final ElfReader reader;

    public Elf64Header(boolean bigEndian, ElfReader reader) throws IOException {
        super(bigEndian, reader);
        this.reader = reader;
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        this.type = reader.readHalf(buffer, 16L);
        // Offsets 32 and 40 hold the program and section header table offsets in the ELF64 layout,
        // and 54 to 62 hold the 16-bit sizes, counts and section-name index.
        programHeaderOffset = reader.readLong(buffer, 32L);
        sectionHeaderOffset = reader.readLong(buffer, 40L);
        programHeaderEntrySize = reader.readHalf(buffer, 54L);
        programHeaderCount = reader.readHalf(buffer, 56L);
        sectionHeaderEntrySize = reader.readHalf(buffer, 58L);
        sectionHeaderCount = reader.readHalf(buffer, 60L);
        sectionNameStringIndex = reader.readHalf(buffer, 62L);
    }

    @Override
    public ElfSection getSection(long index, int address) {
        return new FixedPairEntry(reader, this, index, address);
    }

    @Override
    public TimeRangeBase getProgramHeader(long address) {
        return new RecordEntry3(reader, this, address);
    }

    @Override
    public ElfSegment getSegment(int address) {
        return new ElfSegmentEntry(reader, this, address);
    }
}
