/*
 * Shared decoding for UPC and EAN one-dimensional barcodes, leaving the digit area and the format
 * to subclasses. decodeRow finds a start guard with a quiet zone before it, then decodeBody has
 * decodeMiddle read the digits into the per-instance buffer, locates the end guard where the
 * middle stopped, checks the trailing quiet zone, the length and the check digit, and finally
 * tries an optional extension and a country lookup. The guard and digit searches compare
 * run-length counters with module-width patterns through patternMatchVariance.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultMetadataType;

import java.util.Arrays;
import java.util.Map;

/**
 * <p>Encapsulates functionality and implementation that is common to UPC and EAN families
 * of one-dimensional barcodes.</p>
 *
 */
public abstract class UpcEanReader extends OneDimensionalReader {

    /**
     * Widths in modules of alternating runs starting with a bar: the start and end guards are bar,
     * space, bar.
     */
    public static final int[] START_END_PATTERN = {1, 1, 1};

    public static final int[] MIDDLE_PATTERN = {1, 1, 1, 1, 1};

    public static final int[] WIDE_GUARD_PATTERN = {
      1, 1, 1, 1, 1, 1
    };

    /**
     * "Odd", or "L" patterns used to encode UPC/EAN digits.
     */
    public static final int[][] L_PATTERNS = {
            {3, 2, 1, 1}, // 0
            {2, 2, 2, 1}, // 1
            {2, 1, 2, 2}, // 2
            {1, 4, 1, 1}, // 3
            {1, 1, 3, 2}, // 4
            {1, 2, 3, 1}, // 5
            {1, 1, 1, 4}, // 6
            {1, 3, 1, 2}, // 7
            {1, 2, 1, 3}, // 8
            {3, 1, 1, 2}  // 9
    };

    /**
     * As above but also including the "even", or "G" patterns used to encode UPC/EAN digits.
     */
    public static final int[][] L_AND_G_PATTERNS;

    static {
        // Indices 0 to 9 hold the L patterns and 10 to 19 their reversals, the G patterns, so
        // index % 10 is the digit; for example digit 0, L {3, 2, 1, 1}, becomes entry 10, {1, 1,
        // 2, 3}.
        L_AND_G_PATTERNS = new int[20][];
        System.arraycopy(L_PATTERNS, 0, L_AND_G_PATTERNS, 0, 10);
        for (int i = 10; i < 20; i++) {
            int[] widths = L_PATTERNS[i - 10];
            int[] reversedWidths = new int[widths.length];
            for (int j = 0; j < widths.length; j++) {
                reversedWidths[j] = widths[widths.length - j - 1];
            }
            L_AND_G_PATTERNS[i] = reversedWidths;
        }
    }

    /**
     * Reused by every decodeBody call on this instance, which clears it before decoding.
     */
    public final StringBuilder decodeRowStringBuilder = new StringBuilder(20);
    public final MultiFormatUpcEanReader extensionReader = new MultiFormatUpcEanReader();
    public final CountryCodeDecoder countryIdentifier = new CountryCodeDecoder();

    @Override
    public Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType,?> hints)
            throws NotFoundException, ChecksumException, FormatException {
        return decodeBody(rowNumber, row, findStartGuardPattern(row), hints);
    }

    public boolean checksumValid(String s) throws FormatException {
        return isValidChecksum(s);
    }

    public static boolean isValidChecksum(CharSequence s) throws FormatException {
        // 需要考虑传入空字符串的情况
        int length = s.length();
        if(length == 0) {
            return false;
        }

        // The check digit is the last character, compared with the checksum of all the characters
        // before it.
        int check = Character.digit(s.charAt(length - 1), 10);
        return computeChecksum(s.subSequence(0, length - 1)) == check;
    }

    public static int computeChecksum(CharSequence s) throws FormatException {
        int length = s.length();
        int sum = 0;
        // Weights run from the right: the last digit and every second one before it count three
        // times, the rest once. For "1234567": (7+5+3+1)×3 = 48, plus 6+4+2 gives 60, and (1000 -
        // 60) % 10 = 0, so "12345670" passes isValidChecksum. Any non-digit throws
        // FormatException.
        for (int i = length - 1; i >= 0; i -= 2) {
            int digit = s.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance();
            }
            sum += digit;
        }
        sum *= 3;
        for (int i = length - 2; i >= 0; i -= 2) {
            int digit = s.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance();
            }
            sum += digit;
        }
        return (1000 - sum) % 10;
    }

    /**
     * Matches the counters recorded at the given offset against the given patterns and
     * returns the index of the best match.
     */
    public static int decodeDigit(BitArray row, int[] counters, int rowOffset, int[][] patterns)
            throws NotFoundException {
        recordPattern(row, rowOffset, counters);
        int patternCount = patterns.length;
        float bestVariance = 0.48F;
        int bestMatch = -1;
        // The pattern with the lowest variance under 0.48 wins, each run allowed up to 0.7; the
        // returned index selects the pattern, so with L_AND_G_PATTERNS a value of 10 or more means
        // a G-encoded digit.
        for (int i = 0; i < patternCount; i++) {
            float variance = patternMatchVariance(counters, patterns[i], 0.7F);
            if (variance < bestVariance) {
                bestMatch = i;
                bestVariance = variance;
            }
        }
        if (bestMatch < 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        return bestMatch;
    }

    public static int[] findGuardPattern(BitArray row, int rowOffset, boolean whiteFirst, int[] pattern)
            throws NotFoundException {
        return findGuardPattern(row, rowOffset, whiteFirst, pattern, new int[pattern.length]);
    }

    public static int[] findGuardPattern(BitArray row,
                                         int rowOffset,
                                         boolean whiteFirst,
                                         int[] pattern,
                                         int[] counters) throws NotFoundException {
        int width = row.getSize();
        int x;
        // The scan starts at the first white pixel (whiteFirst) or first black pixel at or after
        // rowOffset; running off the row end without a match throws.
        if (whiteFirst) {
            x = row.getNextUnset(rowOffset);
        } else {
            x = row.getNextSet(rowOffset);
        }
        int patternLength = pattern.length;
        int counterPosition = 0;
        int patternStart = x;
        boolean isWhite = whiteFirst;
        for (; x < width; x++) {
            if (row.get(x) != isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    if (patternMatchVariance(counters, pattern, 0.7F) < 0.48F) {
                        // Returns the start and the exclusive end of the matched guard.
                        return new int[]{patternStart, x};
                    }
                    // On a failed match the window slides by one bar-space pair: the first two
                    // widths are dropped and the rest shift left, keeping colours aligned. For a
                    // three-run guard with counters {2, 1, 3}, patternStart moves ahead by 3 and
                    // the counters become {3, 1, 0}, with the new run counted in position 1.
                    patternStart += counters[0] + counters[1];
                    int last = counterPosition - 1;
                    System.arraycopy(counters, 2, counters, 0, last);
                    counters[last] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    public static int[] findStartGuardPattern(BitArray row) throws NotFoundException {
        int[] counters = new int[START_END_PATTERN.length];
        int[] startRange = null;
        boolean foundStart = false;
        int nextStart = 0;
        while (!foundStart) {
            Arrays.fill(counters, 0, START_END_PATTERN.length, 0);
            startRange = findGuardPattern(row, nextStart, false, START_END_PATTERN, counters);
            int start = startRange[0];
            nextStart = startRange[1];
            // The start pattern needs a quiet zone as wide as itself before it
            int quietStart = start - (nextStart - start);
            // A guard counts only if the same width before it is all white; a guard closer than
            // its own width to the row start, or with dark pixels in that zone, is skipped and the
            // search resumes at its end. For example, a guard at 20 to 26 needs 14 to 20 white.
            if (quietStart >= 0) {
                foundStart = row.isRange(quietStart, start, false);
            }
        }
        return startRange;
    }

    public int[] findStartGuardStub(BitArray row, int endStart) throws NotFoundException {
        return findGuardPattern(row, endStart, false, START_END_PATTERN);
    }

    /**
     * The returned offset is used as the start of the end-guard search.
     */
    public abstract int decodeMiddle(BitArray row,
                                     int[] startRange,
                                     StringBuilder resultString) throws NotFoundException;

    public Result decodeBody(int rowNumber,
                             BitArray row,
                             int[] startGuardRange,
                             Map<DecodeHintType,?> hints) throws NotFoundException, ChecksumException, FormatException {
        // An optional callback from the hints receives three points on this row: the start guard
        // centre, the offset where the middle ended, and the end guard centre.
        DataChangeListener resultPointCallback = hints == null ? null :
                (DataChangeListener) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);

        if (resultPointCallback != null) {
            resultPointCallback.onDataReady(new Point2F((startGuardRange[0] + startGuardRange[1]) / 2.0f, rowNumber));
        }

        StringBuilder result = decodeRowStringBuilder;
        result.setLength(0);
        int endStart = decodeMiddle(row, startGuardRange, result);

        if (resultPointCallback != null) {
            resultPointCallback.onDataReady(new Point2F(endStart, rowNumber));
        }

        int[] endRange = findStartGuardStub(row, endStart);

        if (resultPointCallback != null) {
            resultPointCallback.onDataReady(new Point2F((endRange[0] + endRange[1]) / 2.0f, rowNumber));
        }

        // Make sure there is a quiet zone at least as big as the end pattern after the barcode. The
        // spec might want more whitespace, but in practice this is the maximum we can count on.
        int end = endRange[1];
        // The quiet zone after the end guard must be as wide as the guard and end before the row's
        // last pixel: an end guard at 90 to 96 needs 96 to 102 white and a row longer than 102
        // pixels.
        int quietEnd = end + (end - endRange[0]);
        if (quietEnd >= row.getSize() || !row.isRange(end, quietEnd, false)) {
            throw NotFoundException.getNotFoundInstance();
        }

        String resultString = result.toString();
        // UPC/EAN should never be less than 8 chars anyway
        if (resultString.length() < 8) {
            throw FormatException.getFormatInstance();
        }
        if (!checksumValid(resultString)) {
            throw ChecksumException.getChecksumInstance();
        }

        // The result points are the centres of the two guards on this row.
        float left = (startGuardRange[1] + startGuardRange[0]) / 2.0f;
        float right = (endRange[1] + endRange[0]) / 2.0f;
        BarcodeFormat format = getBarcodeFormat();
        Result decodeResult = new Result(resultString,
                null, // no natural byte representation for these barcodes
                new Point2F[] { new Point2F(left, rowNumber), new Point2F(right, rowNumber)},
                format);

        int extensionLength = 0;

        try {
            // Any ReaderException from the extension attempt leaves extensionLength at 0 and the
            // main result unchanged.
            Result extensionResult = extensionReader.decodeRow(rowNumber, row, endRange[1]);
            decodeResult.putResultMetadata(ResultMetadataType.UPC_EAN_EXTENSION, extensionResult.getText());
            decodeResult.addResultMetadata(extensionResult.getResultMetadata());
            decodeResult.addResultPoints(extensionResult.getResultPoints());
            extensionLength = extensionResult.getText().length();
        } catch (ReaderException re) {
            // continue
        }

        int[] allowedExtensions =
                hints == null ? null : (int[]) hints.get(DecodeHintType.ALLOWED_EAN_EXTENSIONS);
        // With this hint the extension length must be listed: {2, 5} rejects a code without an
        // extension because 0 is not listed, even though the main digits decoded.
        if (allowedExtensions != null) {
            boolean valid = false;
            for (int length : allowedExtensions) {
                if (extensionLength == length) {
                    valid = true;
                    break;
                }
            }
            if (!valid) {
                throw NotFoundException.getNotFoundInstance();
            }
        }

        // The country lookup runs only for EAN-13 and UPC-A, and adds metadata only when a country
        // is found.
        if (format == BarcodeFormat.EAN_13 || format == BarcodeFormat.UPC_A) {
            String countryID = countryIdentifier.lookupCountryIdentifier(resultString);
            if (countryID != null) {
                decodeResult.putResultMetadata(ResultMetadataType.POSSIBLE_COUNTRY, countryID);
            }
        }

        return decodeResult;
    }

    public abstract BarcodeFormat getBarcodeFormat();

}
