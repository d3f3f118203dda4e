/*
 * Decodes one pixel row as a Codabar barcode. recordCounters turns the row into alternating white
 * and black run lengths, starting with white. findStartPattern locates a start/end character that
 * has enough whitespace before it. decodeRow then reads 7-run characters, stepping over one gap
 * run each time, until a second start/end character appears. It then checks the trailing
 * whitespace, validates widths, and maps indexes to letters. The counters, counterLength and
 * decodedChars fields are shared across these methods and overwritten on every decodeRow call.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;

import java.util.Arrays;
import java.util.Map;

/**
 * <p>
 * A reader that can read CodaBar codes.
 * </p>
 */
public final class CodabarReader extends OneDimensionalReader {

    /**
     * Position i in this alphabet is the character for CHARACTER_ENCODINGS[i]; decodeCharacter
     * returns that index.
     */
    public static final char[] ALPHABET = "0123456789-$:/.+ABCD".toCharArray();
    /**
     * These represent the encodings of characters, as patterns of wide and narrow bars.
     */
    public static final int[] CHARACTER_ENCODINGS = {
            0x003, 0x006, 0x009, 0x060, 0x012, 0x042, 0x021, 0x024, 0x030, 0x048,
            0x00c, 0x018, 0x045, 0x051, 0x054, 0x015, 0x01A, 0x029, 0x00B, 0x00E
    };
    /**
     * These four characters open and close a symbol, which is how decodeRow knows where a code
     * starts and stops.
     */
    public static final char[] START_END_CHARS = {'A', 'B', 'C', 'D'};
    /**
     * During decoding this holds ALPHABET indexes stored as chars; decodeRow swaps them for
     * letters only after validateCharWidths has read them.
     */
    public final StringBuilder decodedChars = new StringBuilder(20);
    /**
     * Even indexes hold white runs and odd indexes black runs; only the first counterLength
     * entries are valid.
     */
    public int[] counters = new int[80];
    public int counterLength = 0;

    public static boolean contains(char[] array, char value) {
        if (array != null) {
            for (char c : array) {
                if (c == value) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public BarcodeResult decodeRow(int rowNumber,
                                   BitArray row,
                                   Map<DecodeHintType, ?> hints) throws NotFoundException {
        Arrays.fill(counters, 0);
        // Counting must finish before the start search, which reads counters.
        recordCounters(row);
        int startOffset = findStartPattern();

        decodedChars.setLength(0);
        int nextStart = startOffset;

        int decodedChar;

        do {
            decodedChar = decodeCharacter(nextStart);
            if (decodedChar == -1) {
                throw NotFoundException.getNotFoundInstance();
            }

            decodedChars.append((char) decodedChar);
            // Each character spans 7 runs plus one inter-character gap run, hence the step of 8.
            nextStart += 8;
            if (decodedChars.length() > 1 && contains(START_END_CHARS, ALPHABET[decodedChar])) {
                break;
            }
        } while (nextStart < counterLength);

        // width of the whitespace after the stop/end character and of the stop/end character itself
        int lastStart = nextStart - 1;
        // lastEnd is the gap run after the final character, and lastSpace sums that character's 7
        // elements at nextStart-8 through nextStart-2.
        int lastEnd = counters[lastStart];
        int lastSpace = 0;
        for (int i = -8; i < -1; i++) {
            lastSpace += counters[nextStart + i];
        }

        // When the characters run to the end of the row, the trailing-whitespace test is skipped.
        if (nextStart < counterLength) {
            // The whitespace after the stop/end character must be at least half of its width.
            if (lastEnd < lastSpace / 2) {
                throw NotFoundException.getNotFoundInstance();
            }
        }

        validateCharWidths(startOffset);

        for (int i = 0; i < decodedChars.length(); i++) {
            decodedChars.setCharAt(i, ALPHABET[decodedChars.charAt(i)]);
        }
        char startchar = decodedChars.charAt(0);
        if (!contains(START_END_CHARS, startchar)) {
            throw NotFoundException.getNotFoundInstance();
        }

        char endchar = decodedChars.charAt(decodedChars.length() - 1);
        if (!contains(START_END_CHARS, endchar)) {
            throw NotFoundException.getNotFoundInstance();
        }

        // The length counts the guard characters, so "A12B" passes while "A1B" is rejected.
        if (decodedChars.length() <= 3) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Only the presence of the hint key matters; its value is ignored.
        if (hints == null || !hints.containsKey(DecodeHintType.RETURN_CODABAR_START_END)) {
            decodedChars.deleteCharAt(decodedChars.length() - 1);
            decodedChars.deleteCharAt(0);
        }

        int runningCount = 0;
        // left is the pixel where the start character's first bar begins. right adds runs up to
        // lastStart, ending just after the final character's last bar.
        for (int i = 0; i < startOffset; i++) {
            runningCount += counters[i];
        }
        float left = (float) runningCount;
        for (int i = startOffset; i < lastStart; i++) {
            runningCount += counters[i];
        }
        float right = (float) runningCount;

        String resultString = decodedChars.toString();

        return new BarcodeResult(resultString,
                null,
                new Point2F[]{
                        new Point2F(left, (float) rowNumber),
                        new Point2F(right, (float) rowNumber),
                },
                BarcodeFormat.CODABAR);
    }

    public final void addCounter(int count) {
        // When the array fills it doubles, e.g. the 80th write grows it to 160 slots.
        counters[counterLength] = count;
        counterLength++;
        if (counterLength >= counters.length) {
            int[] temp = new int[counterLength << 1];
            System.arraycopy(counters, 0, temp, 0, counterLength);
            counters = temp;
        }
    }

    public final int findStartPattern() throws NotFoundException {
        // Only odd indexes are tried, because characters begin on a black run.
        for (int i = 1; i < counterLength; i += 2) {
            int charOffset = decodeCharacter(i);
            if (charOffset != -1 && contains(START_END_CHARS, ALPHABET[charOffset])) {
                // Look for whitespace before start pattern, >= 50% of width of start pattern
                // We make an exception if the whitespace is the first element.
                int patternSize = 0;

                for (int j = i; j < i + 7; j++) {
                    patternSize += counters[j];
                }
                // Integer halving applies. counters[0] is the leading white run and is accepted at
                // any width.
                if (i == 1 || counters[i - 1] >= patternSize / 2) {
                    return i;
                }
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Records the size of all runs of white and black pixels, starting with white,
     * using the "counters" member for storage.
     *
     * @param row row to count from
     */
    public final void recordCounters(BitArray row) throws NotFoundException {
        counterLength = 0;
        // Start from the first white bit
        int i = row.getNextUnset(0);
        int end = row.getSize();
        if (i >= end) {
            throw NotFoundException.getNotFoundInstance();
        }
        boolean isWhite = true;
        int count = 0;
        while (i < end) {
            // row.get returns true for black, so this is true while the pixel keeps the current
            // colour. A change stores the run and restarts the count at 1.
            if (row.get(i) != isWhite) {
                count++;
            } else {
                addCounter(count);
                count = 1;
                isWhite = !isWhite;
            }
            i++;
        }
        // The last run is stored here because the loop only stores a run on a colour change.
        addCounter(count);
    }

    public final int decodeCharacter(int start) {
        int end = start + 7;
        // The character is decodable only if at least one run follows its 7 elements.
        if (end >= counterLength) {
            return -1;
        }

        int[] bars = this.counters;
        int minBar = Integer.MAX_VALUE;
        int maxBar = 0;
        int minSpace = Integer.MAX_VALUE;
        int maxSpace = 0;
        for (int i = start; i < end; i += 2) {
            int current = bars[i];
            if (current < minBar) {
                minBar = current;
            }
            if (current > maxBar) {
                maxBar = current;
            }
        }
        // Bars and spaces each get a midpoint threshold, and elements above it count as wide. For
        // example, bars 2, 2, 6, 2 give threshold 4, so only the 6 is wide.
        int thresholdBar = (minBar + maxBar) / 2;
        for (int i = start + 1; i < end; i += 2) {
            int current = bars[i];
            if (current < minSpace) {
                minSpace = current;
            }
            if (current > maxSpace) {
                maxSpace = current;
            }
        }
        int thresholdSpace = (minSpace + maxSpace) / 2;

        // The mask is shifted before it is tested, so element 0 sets bit 6 and element 6 sets bit
        // 0.
        int bitmask = 1 << 7;
        int pattern = 0;
        for (int i = 0; i < 7; i++) {
            int threshold = (i & 1) == 0 ? thresholdBar : thresholdSpace;
            bitmask >>= 1;
            if (bars[start + i] > threshold) {
                pattern |= bitmask;
            }
        }
        for (int i = 0; i < CHARACTER_ENCODINGS.length; i++) {
            if (CHARACTER_ENCODINGS[i] == pattern) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rejects the code when any element's width falls outside the range allowed for its kind,
     * measured against averages taken over the whole decoded code.
     */
    public final void validateCharWidths(int start) throws NotFoundException {
        int[] sums = new int[]{0, 0, 0, 0};
        int[] counts = new int[]{0, 0, 0, 0};
        int end = decodedChars.length() - 1;
        // Sum up the the widths of all the constituent lines.
        int currentPos = start;
        for (int i = 0; i <= end; i++) {
            int currentBlock = decodedChars.charAt(i);
            int pattern = CHARACTER_ENCODINGS[currentBlock];
            for (int j = 6; j >= 0; j--) {
                // Even j = bars, while odd j = spaces.
                int kind = (j & 1) + ((pattern & 1) << 1);
                sums[kind] += counters[currentPos + j];
                counts[kind]++;
                pattern >>= 1;
            }
            // We ignore the inter-character gap.
            currentPos += 8;
        }

        // Calculate our allowable constraints based on average widths of the marks/spaces.
        final float[] minimum = new float[4];
        final float[] maximum = new float[4];
        for (int i = 0; i < 2; i++) {
            minimum[i] = 0.0f; // Allowed to be smaller than anything.
            // Narrow elements may be anything up to the midpoint of the narrow and wide averages;
            // wide elements run from that midpoint up to about twice their average. For example,
            // narrow bars averaging 2 and ten wide bars summing 60 allow narrow bars up to 4 and
            // wide bars from 4 to 12.15.
            minimum[i + 2] = ((float) sums[i] / (float) counts[i] + (float) sums[i + 2] / (float) counts[i + 2]) / 2.0f;
            maximum[i] = minimum[i + 2];
            maximum[i + 2] = ((float) sums[i + 2] * 2.0f + 1.5f) / (float) counts[i + 2];
        }

        // Now verify that all of the elements meet the minimum and maximum criteria.
        currentPos = start;
        for (int i = 0; i <= end; i++) {
            int currentBlock = decodedChars.charAt(i);
            int pattern = CHARACTER_ENCODINGS[currentBlock];
            for (int j = 6; j >= 0; j--) {
                // Even j = bars, while odd j = spaces.
                int kind = (j & 1) + ((pattern & 1) << 1);
                int currentCounter = counters[currentPos + j];
                if (currentCounter < minimum[kind] || currentCounter > maximum[kind]) {
                    throw NotFoundException.getNotFoundInstance();
                }
                pattern >>= 1;
            }
            currentPos += 8;
        }
    }

}
