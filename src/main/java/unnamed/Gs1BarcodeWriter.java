package unnamed;

public abstract class Gs1BarcodeWriter extends AbstractExpandedDecoder {
  public Gs1BarcodeWriter(BitArray information) {
    super(information);
  }

  // Mod-10 check digit over the 13 digits starting at currentPos, odd positions weighted by 3
  public static void appendCheckDigit(StringBuilder buf, int currentPos) {
    // Weight 3 applies to even offsets 0, 2, …, 12. For example, a weighted sum of 37 gives 10 - 7
    // = 3, and a sum of 40 gives 10, which wraps to 0.
    int checkDigit = 0;
    for (int i = 0; i < 13; i++) {
      int digit = buf.charAt(i + currentPos) - '0';
      checkDigit += (i & 0x01) == 0 ? 3 * digit : digit;
    }
    checkDigit = 10 - (checkDigit % 10);
    if (checkDigit == 10) {
      checkDigit = 0;
    }
    buf.append(checkDigit);
  }

  /**
   * The buffer gets "(01)9", then twelve digits from four blocks, then the check digit. The check
   * runs over the 13 digits that start at the '9'.
   */
  public final void appendGtin14(StringBuilder buf, int currentPos) {
    buf.append("(01)");
    int initialPosition = buf.length();
    buf.append('9');

    appendDigitGroups(buf, currentPos, initialPosition);
  }

  // Four 10-bit blocks, each written as three zero-padded digits, then the check digit
  public final void appendDigitGroups(StringBuilder buf, int currentPos, int initialPosition) {
    for (int i = 0; i < 4; i++) {
      int currentBlock = getGeneralDecoder().extractNumericValue(currentPos, 10);
      // Each block is left-padded to three digits. For example, 7 becomes "007" and 42 becomes
      // "042".
      if (currentBlock / 100 == 0) {
        buf.append('0');
      }
      if (currentBlock / 10 == 0) {
        buf.append('0');
      }
      buf.append(currentBlock);
      currentPos += 10;
    }
    appendCheckDigit(buf, initialPosition);
  }
}
