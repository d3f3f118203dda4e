/*
 * Decodes the twelve digits between an EAN-13 barcode's outer guards and rebuilds the thirteenth.
 * The first six digits may use L or G patterns, and their L/G sequence fixes the leading digit.
 * The last six use only L patterns. The guard search and digit matching come from the superclass.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;

/**
 * <p>EAN-13 条形码的解码器。</p>
 */
public final class EAN13Reader extends UpcEanReader {

    // EAN-13条形码前六位数字的奇偶模式，按第一位数字索引。每个值都是长度为6的位图，其中1表示该位使用G模式，0表示使用L模式。
    public static final int[] FIRST_DIGIT_ENCODINGS = {
        0x00, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A
    };

    /**
     * Scratch array for the four run widths of one digit. It is reused on every call on this
     * instance, so calls on one instance must not overlap.
     */
    public final int[] decodeMiddleCounters;

    public EAN13Reader() {
        decodeMiddleCounters = new int[4];
    }

    @Override
    public int decodeMiddle(BitArray row,
                               int[] startRange,
                               StringBuilder resultString) throws NotFoundException {
        // Clear the reused widths before matching.
        int[] counters = decodeMiddleCounters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.getSize();
        int rowOffset = startRange[1];

        int lgPatternFound = 0;

        // Stops early if the row ends, leaving fewer digits. A short left half usually fails the
        // parity lookup below.
        for (int x = 0; x < 6 && rowOffset < end; x++) {
            int bestMatch = decodeDigit(row, counters, rowOffset, L_AND_G_PATTERNS);
            // Matches from 10 upward are G-pattern versions of digit match−10, so % 10 gives the
            // digit either way.
            resultString.append((char) ('0' + bestMatch % 10));
            // The four run widths of a matched digit add up to its width, which moves rowOffset
            // onto the next digit.
            for (int counter : counters) {
                rowOffset += counter;
            }
            if (bestMatch >= 10) {
                // Sets bits from the top down, so x=0 is bit 5. For example, G at positions 2, 4
                // and 5 gives 8+2+1=0x0B, which maps to leading digit 1.
                lgPatternFound |= 1 << (5 - x);
            }
        }

        determineFirstDigit(resultString, lgPatternFound);

        // The right half starts after the middle guard, so rowOffset moves to that guard's end.
        int[] middleRange = findGuardPattern(row, rowOffset, true, MIDDLE_PATTERN);
        rowOffset = middleRange[1];

        for (int x = 0; x < 6 && rowOffset < end; x++) {
            int bestMatch = decodeDigit(row, counters, rowOffset, L_PATTERNS);
            resultString.append((char) ('0' + bestMatch));
            for (int counter : counters) {
                rowOffset += counter;
            }
        }

        // This is the end of the last right-half digit, the point where the end guard search would
        // begin.
        return rowOffset;
    }

    @Override
    public BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.EAN_13;
    }

    /**
     * 根据L/G模式确定EAN-13条形码的第一个数字。
     *
     * @param resultString 已解码的字符串，第一个数字插入到其开头
     * @param lgPatternFound L/G模式的二进制表示
     * @throws NotFoundException 如果模式未找到
     */
    public static void determineFirstDigit(StringBuilder resultString, int lgPatternFound)
            throws NotFoundException {
        // Linear search of the ten parity masks. Any mask not in the table, for example 0x3F, ends
        // in NotFoundException.
        for (int d = 0; d < 10; d++) {
            if (lgPatternFound == FIRST_DIGIT_ENCODINGS[d]) {
                resultString.insert(0, (char) ('0' + d));
                return;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

}
