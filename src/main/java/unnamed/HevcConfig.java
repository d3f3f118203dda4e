/*
 * Parses an HEVC decoder configuration record into start-code-prefixed parameter sets plus the
 * size of the NAL length field. It makes two passes over the NAL unit arrays. The first only sums
 * lengths to size a single buffer; the position is then rewound, and the second pass copies each
 * unit behind a start code. Reading past the end of the input surfaces as ParserException.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;

import java.util.Collections;
import java.util.List;

/**
 * Represents an HEVC decoder configuration.
 */
public final class HevcConfig {

  public final List<byte[]> initializationData;
  public final int nalUnitLengthFieldLength;

  public HevcConfig(List<byte[]> initializationData, int nalUnitLengthFieldLength) {
    this.initializationData = initializationData;
    this.nalUnitLengthFieldLength = nalUnitLengthFieldLength;
  }

  /**
   * Parses an HEVC decoder configuration.
   */
  public static HevcConfig parse(ParsableByteArray data) throws ParserException {
    try {
      data.skipBytes(21);
      // Low two bits of the byte after the 21 skipped header bytes; for example, 0xFF gives 3, so
      // units carry 4-byte length fields.
      int lengthSizeMinusOne = data.readUnsignedByte() & 0x03;

      int numberOfArrays = data.readUnsignedByte();
      int csdLength = 0;
      int csdStartPosition = data.getPosition();
      for (int i = 0; i < numberOfArrays; i++) {
        data.skipBytes(1); // Array header byte.
        int numberOfNalUnits = data.readUnsignedShort();
        for (int j = 0; j < numberOfNalUnits; j++) {
          int nalUnitLength = data.readUnsignedShort();
          // Example: one array holding units of 24 and 8 bytes gives 28 + 12 = 40 bytes.
          csdLength += 4 + nalUnitLength; // Start code and NAL unit.
          data.skipBytes(nalUnitLength);
        }
      }
      data.setPosition(csdStartPosition);
      byte[] buffer = new byte[csdLength];
      int bufferPosition = 0;
      for (int i = 0; i < numberOfArrays; i++) {
        data.skipBytes(1); // Array header byte.
        int numberOfNalUnits = data.readUnsignedShort();
        for (int j = 0; j < numberOfNalUnits; j++) {
          int nalUnitLength = data.readUnsignedShort();
          // Start code before each NAL unit.
          System.arraycopy(p56.a, 0, buffer, bufferPosition,
              p56.a.length);
          bufferPosition += p56.a.length;
          System.arraycopy(data.data, data.getPosition(), buffer, bufferPosition, nalUnitLength);
          bufferPosition += nalUnitLength;
          data.skipBytes(nalUnitLength);
        }
      }
      // A record with no NAL units gives null initialization data rather than an empty list.
      List<byte[]> initializationData = csdLength == 0 ? null : Collections.singletonList(buffer);
      return new HevcConfig(initializationData, lengthSizeMinusOne + 1);
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new ParserException("Error parsing HEVC config", e);
    }
  }

}
