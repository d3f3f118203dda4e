/*
 * Chooses a decoder subclass from the leading bits of an information bit array and builds it.
 * Every subclass gets the same array plus a FieldStreamDecoder wrapped around it through this
 * constructor, then implements parseInformation to turn those bits into text. createDecoder tests
 * bit 1, then bit 2, then reads values of 4, 5 and 7 bits starting at position 1, trying each
 * width in turn.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public abstract class AbstractExpandedDecoder {

  public final BitArray information;
  public final FieldStreamDecoder generalDecoder;

  public AbstractExpandedDecoder(BitArray information){
    this.information = information;
    this.generalDecoder = new FieldStreamDecoder(information);
  }

  public abstract String parseInformation() throws NotFoundException, FormatException;

  public static AbstractExpandedDecoder createDecoder(BitArray information) {
    // Bit 1 is checked before anything else, so every array with bit 1 set goes to Ai01Decoder
    // whatever its later bits hold.
    if (information.get(1)) {
      return new Ai01Decoder(information);
    }
    if (!information.get(2)) {
      return new FixedLengthAiDecoder(information);
    }

    // Reached only with bit 1 clear and bit 2 set; a value that matches no case here falls through
    // to the next, wider read.
    int fourBitEncodationMethod = FieldStreamDecoder.extractBits(information, 1, 4);
    switch (fourBitEncodationMethod) {
      case 4: return new AI013x0xDecoder(information);
      case 5: return new AI013x0x1xDecoder(information);
    }

    int fiveBitEncodationMethod = FieldStreamDecoder.extractBits(information, 1, 5);
    switch (fiveBitEncodationMethod) {
      case 12: return new Ai392Decoder(information);
      case 13: return new AI01392xDecoder(information);
    }

    int sevenBitEncodationMethod = FieldStreamDecoder.extractBits(information, 1, 7);
    switch (sevenBitEncodationMethod) {
      // The eight 7-bit values 56 to 63 alternate between "310" for even codes and "320" for odd
      // codes, and the second argument steps "11", "13", "15", "17" every two codes; for example
      // 61 gives "320" and "15".
      case 56: return new GtinWeightDateDecoder(information,"310", "11");
      case 57: return new GtinWeightDateDecoder(information,"320", "11");
      case 58: return new GtinWeightDateDecoder(information,"310", "13");
      case 59: return new GtinWeightDateDecoder(information,"320", "13");
      case 60: return new GtinWeightDateDecoder(information,"310", "15");
      case 61: return new GtinWeightDateDecoder(information,"320", "15");
      case 62: return new GtinWeightDateDecoder(information,"310", "17");
      case 63: return new GtinWeightDateDecoder(information,"320", "17");
    }


    // An array that matches no prefix ends in an unchecked exception instead of a null decoder.
    throw new IllegalStateException("unknown decoder: " + information);
  }

  /**
   * @return general decoder
   */
  public final FieldStreamDecoder getGeneralDecoder() {
    return generalDecoder;
  }

  public final BitArray getInformation() {
    return information;
  }

}
