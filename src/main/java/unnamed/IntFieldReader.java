package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class IntFieldReader extends FieldReader
{
  public IntFieldReader(RandomAccessReader input, FileHeader header, int fieldID) throws IOException
  {
    // Reads four bytes in the header's byte order. For example, with entrySize 40, field 2 is read
    // at tableOffset + 108.
    ByteBuffer buf = ByteBuffer.allocate(4);
    buf.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // reads the value at offset 28 of the entry for fieldID
    value = input.readValue(buf, header.tableOffset + fieldID * header.entrySize + 28L);
  }
}
