/*
 * Reads the pair at position index from a table of 16-byte entries in the header's byte order;
 * e.g. index 3 reads at base+48 and base+56.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FixedPairEntry extends PairEntry {

    public FixedPairEntry(BinaryReader source, FileHeader info, long base, int index) {
        // each entry holds two 8-byte values
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(info.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        long offset = base + (long) (index * 16);
        first = source.readLong(buffer, offset);
        second = source.readLong(buffer, offset + 8L);
    }
}
