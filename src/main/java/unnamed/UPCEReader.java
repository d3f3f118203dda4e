/*
 * Decodes the six middle digits of a UPC-E row, deriving the leading number-system digit and
 * trailing check digit from which digits matched with a value of 10 or more, and expands codes to
 * UPC-A for checksum tests. Guard and digit matching come from UpcEanReader; this class supplies
 * the guard pattern, the digit loop and the format.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

/**
 * Implements decoding of the UPC-E format.
 */
public final class UPCEReader extends UpcEanReader {
    /**
     * Guard pattern that ends a UPC-E symbol.
     */
    public static final int[] END_PATTERN = {1, 1, 1, 1, 1, 1};
    // Parity patterns of the check digits 0-9, one row per number system
    public static final int[][] NUMBER_PATTERNS = {
            {0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25},
            {0x07, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A}
    };
    /**
     * Reused by every decodeMiddle call on this reader for the four counts whose sum advances the
     * offset past one digit, which is why decodeMiddle zeroes it first.
     */
    public final int[] decodeMiddleCounters;

    public UPCEReader() {
        decodeMiddleCounters = new int[4];
    }

    /**
     * Converts a UPC-E code to its 12-digit UPCA equivalent
     *
     * @param upce UPCE code
     * @return equivalent UPCA code as string
     */
    public static String convertToUpcA(String upce) {
        char[] upceChars = new char[6];
        // Character 0 is the number system and characters 1 to 6 the payload, so the input needs
        // at least 7 characters.
        upce.getChars(1, 7, upceChars, 0);
        StringBuilder result = new StringBuilder(12);
        result.append(upce.charAt(0));
        char lastChar = upceChars[5];
        // The last payload digit decides where the zeros go. E.g. '01234565' has payload 123456
        // ending in 6, so the default branch gives 0 + 12345 + 0000 + 6, then the eighth character
        // 5 is added: '012345000065'.
        switch (lastChar) {
            case '0':
            case '1':
            case '2':
                result.append(upceChars, 0, 2);
                result.append(lastChar);
                result.append("0000");
                result.append(upceChars, 2, 3);
                break;
            case '3':
                result.append(upceChars, 0, 3);
                result.append("00000");
                result.append(upceChars, 3, 2);
                break;
            case '4':
                result.append(upceChars, 0, 4);
                result.append("00000");
                result.append(upceChars[4]);
                break;
            default:
                result.append(upceChars, 0, 5);
                result.append("0000");
                result.append(lastChar);
                break;
        }
        // Only append check digit in conversion if supplied
        if (upce.length() >= 8) {
            result.append(upce.charAt(7));
        }
        return result.toString();
    }

    /**
     * Prepends the number system digit and appends the check digit that the
     * parity pattern of the six decoded digits encodes.
     */
    public static void appendNumberSystemAndCheck(StringBuilder resultString, int lgPatternFound)
            throws NotFoundException {
        // Row 0 is tried before row 1 and the first equal entry wins: its row becomes the leading
        // digit and its column the trailing one, turning six digits into eight.
        for (int numSys = 0; numSys <= 1; numSys++) {
            for (int d = 0; d < 10; d++) {
                if (lgPatternFound == NUMBER_PATTERNS[numSys][d]) {
                    resultString.insert(0, (char) ('0' + numSys));
                    resultString.append((char) ('0' + d));
                    return;
                }
            }
        }
        // A pattern in neither row is reported as not found.
        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public boolean checksumValid(String s) throws FormatException {
        // The check runs on the expanded UPC-A form, which keeps s's check digit at its end.
        return super.checksumValid(convertToUpcA(s));
    }

    @Override
    public int[] findStartGuardPattern(BitArray row, int rowOffset) throws NotFoundException {
        return findGuardPattern(row, rowOffset, true, END_PATTERN);
    }

    @Override
    public int decodeMiddle(BitArray row,
                     int[] startRange,
                     StringBuilder result) throws NotFoundException {
        int[] counters = decodeMiddleCounters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.getSize();
        // Decoding starts at the end offset of the start guard.
        int rowOffset = startRange[1];
        int lgPatternFound = 0;
        // The loop stops after six digits or at the row's end; fewer than six leaves the bits of
        // the missing positions at 0.
        for (int x = 0; x < 6 && rowOffset < end; x++) {
            int bestMatch = decodeDigit(row, counters, rowOffset, L_AND_G_PATTERNS);
            result.append((char) ('0' + bestMatch % 10));
            for (int counter : counters) {
                rowOffset += counter;
            }
            // A match of 10 or more sets bit 5 - x, so position 0 is the top bit; e.g. such
            // matches at positions 0 and 2 give 32 + 8 = 40.
            if (bestMatch >= 10) {
                lgPatternFound |= 1 << (5 - x);
            }
        }
        appendNumberSystemAndCheck(result, lgPatternFound);
        // Returns the offset just past the last decoded digit.
        return rowOffset;
    }

    @Override
    public BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.UPC_E;
    }
}
