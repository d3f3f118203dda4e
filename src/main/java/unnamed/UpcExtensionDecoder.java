/*
 * Decodes the two-digit UPC/EAN supplement that follows a main barcode in a scanned row. decodeRow
 * clears the shared builder, and decodeExtensionDigits reads two digits and checks their L/G
 * parity against the value mod 4. The text is then wrapped in a BarcodeResult with one point at
 * the middle of extensionStartRange and one at the end offset, plus ISSUE_NUMBER metadata. The
 * counter array and builder are reused across calls, so an instance must not decode two rows at
 * the same time.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;

import java.util.EnumMap;
import java.util.Map;

/**
 * 解码2位附加码
 */
public final class UpcExtensionDecoder {

    public final int[] decodeCounters = new int[4];
    public final StringBuilder resultBuilder = new StringBuilder();

    public BarcodeResult decodeRow(int rowNumber, BitArray row, int[] extensionStartRange)
            throws NotFoundException {
        StringBuilder result = resultBuilder;
        // The builder is shared, so it is cleared before each decode.
        result.setLength(0);
        int end = decodeExtensionDigits(row, extensionStartRange, result);

        String resultString = result.toString();
        Map<ResultMetadataType, Object> extensionData = buildIssueMetadata(resultString);

        Point2F[] resultPoints = {
                new Point2F((extensionStartRange[0] + extensionStartRange[1]) / 2.0f, (float) rowNumber),
                new Point2F((float) end, (float) rowNumber)
        };

        BarcodeResult extensionResult =
                new BarcodeResult(resultString, null, resultPoints, BarcodeFormat.UPC_EAN_EXTENSION);
        if (extensionData != null) {
            extensionResult.addResultMetadata(extensionData);
        }
        return extensionResult;
    }

    /**
     * 将附加码解码后的字符加到StringBuilder中，返回附加码结束位置的偏移。
     */
    public final int decodeExtensionDigits(BitArray row, int[] extensionStartRange, StringBuilder result)
            throws NotFoundException {
        int[] counters = decodeCounters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.getSize();
        int rowOffset = extensionStartRange[1];

        // 记录每一位的奇偶模式，用于校验
        int lgPatternFound = 0;

        // The loop may stop early at the end of the row; the length check below then rejects the
        // result.
        for (int x = 0; x < 2 && rowOffset < end; x++) {
            // decodeDigit returns 0–9 for L patterns and 10–19 for G patterns, so % 10 gives the
            // digit; for example, 13 is digit 3 with G parity.
            int bestMatch = UpcEanReader.decodeDigit(row, counters, rowOffset, UpcEanReader.L_AND_G_PATTERNS);
            result.append((char) ('0' + bestMatch % 10));
            for (int counter : counters) {
                rowOffset += counter;
            }
            if (bestMatch >= 10) {
                // G模式，记录对应的位
                lgPatternFound |= 1 << (1 - x);
            }
            if (x != 1) {
                // Read off separator if not last
                rowOffset = row.getNextSet(rowOffset);
                rowOffset = row.getNextUnset(rowOffset);
            }
        }

        if (result.length() != 2) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Example: "13" gives 13 % 4 = 1, so only the second digit may be G (binary 01); "00"
        // requires both digits to be L.
        if (Integer.parseInt(result.toString()) % 4 != lgPatternFound) {
            throw NotFoundException.getNotFoundInstance();
        }

        return rowOffset;
    }

    /**
     * 解码字符串的长度为2时，对应的元数据为ISSUE_NUMBER，整数类型。
     */
    public static Map<ResultMetadataType, Object> buildIssueMetadata(String resultString) {
        // Returns null for any length other than two, and decodeRow then adds no metadata. "05" is
        // stored as the integer 5.
        if (resultString.length() != 2) {
            return null;
        }
        Map<ResultMetadataType, Object> issueData = new EnumMap<ResultMetadataType, Object>(ResultMetadataType.class);
        issueData.put(ResultMetadataType.ISSUE_NUMBER, Integer.valueOf(resultString));
        return issueData;
    }

}
