/*
 * Guesses a charset name for raw bytes. A CHARACTER_SET hint wins outright; otherwise a single
 * pass tracks whether the bytes can still be UTF-8, ISO-8859-1 or Shift_JIS, and counts runs that
 * later break ties. UTF8 wins when multibyte sequences or a BOM are seen, then SJIS on a Japanese
 * platform default or runs of three, then a tie-break, then whichever single candidate survived,
 * and last the platform default.
 */
package unnamed;

import com.google.zxing.DecodeHintType;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * @ClassName TextEncodingDetector
 * @Description 检测文本编码
 */
public final class TextEncodingDetector {
    //默认编码格式
    public static final String defaultCharset = Charset.defaultCharset().name();

    /**
     * Computed once at class load from the platform default; when true, any input still valid as
     * Shift_JIS is reported as SJIS.
     */
    public static final boolean isShiftJisOrEucJp = "SJIS".equalsIgnoreCase(defaultCharset)
            || "EUC_JP".equalsIgnoreCase(defaultCharset);

    //返回文本编码格式
    public static String guessEncoding(byte[] bytes, Map<DecodeHintType, ?> hints) {
        // The hint value is returned through toString without checking it.
        if (hints != null && hints.containsKey(DecodeHintType.CHARACTER_SET)) {
            return hints.get(DecodeHintType.CHARACTER_SET).toString();
        }
        int length = bytes.length;
        boolean canBeISO88591 = true;
        boolean canBeShiftJIS = true;
        boolean canBeUTF8 = true;
        int utf8BytesLeft = 0;
        int utf2BytesChars = 0;
        int utf3BytesChars = 0;
        int utf4BytesChars = 0;
        int sjisBytesLeft = 0;
        int sjisKatakanaChars = 0;
        int sjisCurKatakanaWordLength = 0;
        int sjisCurDoubleBytesWordLength = 0;
        int sjisMaxKatakanaWordLength = 0;
        int sjisMaxDoubleBytesWordLength = 0;
        int isoHighOther = 0;
        // The UTF-8 byte order mark is recognized only when the input is longer than three bytes,
        // so a bare three-byte BOM does not count.
        byte[] utf8bom = length > 3 && bytes[0] == (byte) 0xEF &&
                bytes[1] == (byte) 0xBB &&
                bytes[2] == (byte) 0xBF ? new byte[]{bytes[0], bytes[1], bytes[2]} : null;
        // The loop stops early once all three candidates are ruled out.
        for (int i = 0; i < length && (canBeISO88591 || canBeShiftJIS || canBeUTF8); i++) {
            int value = bytes[i] & 0xFF;
            // UTF-8 stuff
            if (canBeUTF8) {
                // Pending continuation bytes must have their high bit set; lead bytes 110xxxxx,
                // 1110xxxx and 11110xxx add 1, 2 or 3 to utf8BytesLeft. For example, E4 B8 AD: E4
                // sets the count to 2, B8 and AD bring it to 0, utf3BytesChars becomes 1 and the
                // result is UTF8.
                if (utf8BytesLeft > 0) {
                    if ((value & 0x80) == 0) {
                        canBeUTF8 = false;
                    } else {
                        utf8BytesLeft--;
                    }
                } else if ((value & 0x80) != 0) {
                    // A 10xxxxxx byte outside a sequence, or an 11111xxx byte, rules out UTF-8.
                    if ((value & 0x40) == 0) {
                        canBeUTF8 = false;
                    } else {
                        utf8BytesLeft++;
                        if ((value & 0x20) == 0) {
                            utf2BytesChars++;
                        } else {
                            utf8BytesLeft++;
                            if ((value & 0x10) == 0) {
                                utf3BytesChars++;
                            } else {
                                utf8BytesLeft++;
                                if ((value & 0x08) == 0) {
                                    utf4BytesChars++;
                                } else {
                                    canBeUTF8 = false;
                                }
                            }
                        }
                    }
                }
            }
            // ISO-8859-1 stuff
            if (canBeISO88591) {
                // Bytes 0x80 to 0x9F rule out ISO-8859-1; bytes 0xA0 to 0xBF, 0xD7 and 0xF7 are
                // counted in isoHighOther for the tie-break.
                if (value > 0x7F && value < 0xA0) {
                    canBeISO88591 = false;
                } else if (value > 0x9F &&
                        (value < 0xC0 || value == 0xD7 || value == 0xF7)) {
                    isoHighOther++;
                }
            }
            // Shift_JIS stuff
            if (canBeShiftJIS) {
                // The second byte of a double-byte Shift_JIS character must lie in 0x40 to 0xFC
                // and must not be 0x7F.
                if (sjisBytesLeft > 0) {
                    boolean isLower = value < 0x40;
                    boolean isHigher = value > 0xFC;
                    if (isLower || value == 0x7F || isHigher) {
                        canBeShiftJIS = false;
                    } else {
                        sjisBytesLeft--;
                    }
                } else if (value == 0x80 || value == 0xA0 || value > 0xEF) {
                    // 0x80, 0xA0 or any byte above 0xEF cannot start a character; bytes 0xA1 to
                    // 0xDF are single-byte katakana that extend the katakana run, and other high
                    // bytes open a double-byte character and extend that run.
                    canBeShiftJIS = false;
                } else if (value > 0xA0 && value < 0xE0) {
                    sjisKatakanaChars++;
                    sjisCurDoubleBytesWordLength = 0;
                    sjisCurKatakanaWordLength++;
                    if (sjisCurKatakanaWordLength > sjisMaxKatakanaWordLength) {
                        sjisMaxKatakanaWordLength = sjisCurKatakanaWordLength;
                    }
                } else if (value > 0x7F) {
                    sjisBytesLeft++;
                    sjisCurKatakanaWordLength = 0;
                    sjisCurDoubleBytesWordLength++;
                    if (sjisCurDoubleBytesWordLength > sjisMaxDoubleBytesWordLength) {
                        sjisMaxDoubleBytesWordLength = sjisCurDoubleBytesWordLength;
                    }
                } else {
                    sjisCurKatakanaWordLength = 0;
                    sjisCurDoubleBytesWordLength = 0;
                }
            }
        }
        // An unfinished sequence at the end rules out that candidate.
        if (canBeUTF8 && utf8BytesLeft > 0) {
            canBeUTF8 = false;
        }
        if (canBeShiftJIS && sjisBytesLeft > 0) {
            canBeShiftJIS = false;
        }
        if (canBeUTF8 && (utf8bom != null || utf2BytesChars + utf3BytesChars + utf4BytesChars > 0)) {
            return "UTF8";
        }
        // A run of three katakana, or of three double-byte characters, is enough to choose SJIS
        // over ISO-8859-1.
        if (canBeShiftJIS && (isShiftJisOrEucJp ||
                sjisMaxKatakanaWordLength >= 3 ||
                sjisMaxDoubleBytesWordLength >= 3)) {
            return "SJIS";
        }
        if (canBeISO88591 && canBeShiftJIS) {
            // When both remain possible, SJIS wins if the input is exactly two katakana in one
            // run, or if isoHighOther is at least a tenth of the length; for example, one such
            // byte in ten bytes gives 10 >= 10 and returns SJIS, otherwise ISO8859_1.
            return (sjisMaxKatakanaWordLength == 2 && sjisKatakanaChars == 2) ||
                    isoHighOther * 10 >= length ? "SJIS" : "ISO8859_1";
        }
        if (canBeISO88591) {
            return "ISO8859_1";
        }
        if (canBeShiftJIS) {
            return "SJIS";
        }
        if (canBeUTF8) {
            return "UTF8";
        }
        // Otherwise, we take a wild guess with platform encoding
        return defaultCharset;
    }
}
