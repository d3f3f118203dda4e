/*
 * Deprecated helpers that treat a CharSequence as Unicode code points, joining UTF-16 surrogate
 * pairs so a character above the Basic Multilingual Plane counts as one unit. toCodePoints
 * converts a whole sequence, compareCodePoint orders a string's leading character against one code
 * point, and getSingleCodePoint tests whether a string is exactly one code point.
 */
package unnamed;

/**
 * 兼容超出Unicode Basic Multilingual Plane(BMP)范围的字符encode/compare等操作。  
 * 
 */
@Deprecated
public class CodePointUtils {
	private static final int SUPPLEMENTARY_PLANES_MAX = 0x10FFFF;
	private static final int HIGH_SURROGATES_START = '\uD800';
	private static final int HIGH_SURROGATES_END   = '\uDBFF';
	private static final int LOW_SURROGATES_START  = '\uDC00';
	private static final int LOW_SURROGATES_END    = '\uDFFF';

    @Deprecated
    public static int[] toCodePoints(CharSequence s) {
        int len = s.length();
        // Sized for the worst case of one code point per char, then trimmed at the end if any
        // pairs were merged.
        int[] codepoints = new int[len];

        int count = 0;
        for (int i = 0; i < s.length(); ++i) {
            char c = s.charAt(i);

            // Combines surrogate pair, if needed.
            if (c >= LOW_SURROGATES_START && c <= LOW_SURROGATES_END && i != 0) {
                char first = (char) codepoints[count - 1];
                if ((first >= HIGH_SURROGATES_START) && (first <= HIGH_SURROGATES_END)) {
                    codepoints[count - 1] = Character.toCodePoint(first, c);
                    continue;
                }
            }

            codepoints[count++] = c;
        }

        // When no pairs were merged, the full-size array is returned without copying.
        if (count == len) return codepoints;

        int[] tmp = new int[count];
        System.arraycopy(codepoints, 0, tmp, 0, count);

        return tmp;
    }

    @Deprecated
    public static int compareCodePoint(CharSequence str, int codepoint) {
        // Sign comes from the first differing UTF-16 unit; if the leading units match, the result
        // is the number of chars left over, so 0 means str is exactly that code point, e.g. "ab"
        // against 'a' gives 1.
        if (codepoint < 0 || codepoint > SUPPLEMENTARY_PLANES_MAX) throw new IllegalArgumentException();

        int len = str.length();
        // An empty string sorts before every code point.
        if (len == 0) return -1;

        char a = str.charAt(0);
        int offset = codepoint - 0x10000;
        if (offset < 0) {
            int diff = a - codepoint;
            if (diff != 0) return diff;
            return len - 1;
        }

        // Builds the surrogate pair: 0x1F600 gives offset 0xF600, high 0xD800 + 0x3D = 0xD83D and
        // low 0xDC00 + 0x200 = 0xDE00.
        char hightSurrage = (char)(HIGH_SURROGATES_START + (offset >>> 10));
        int hightDiff = a - hightSurrage;
        if (hightDiff != 0) return hightDiff;

        if (len > 1) {
            char lowSurrage = (char)(LOW_SURROGATES_START + (offset & 0x3FF));
            int lowDiff = str.charAt(1) - lowSurrage;
            if (lowDiff != 0) return lowDiff;    
        }

        // A string holding only the matching high surrogate returns -1, so it sorts before the
        // full pair.
        return len - 2;
    }

    @Deprecated
    public static int getSingleCodePoint(CharSequence s) {
        int len = s.length();
        if (len < 1 || len > 2) return Integer.MAX_VALUE;

        int cp = Character.codePointAt(s, 0);

        // Rejects length mismatches, e.g. "ab" has length 2 but starts with a BMP code point, so
        // it returns Integer.MAX_VALUE.
        return (cp < 0x10000) == (len == 1) ? cp : Integer.MAX_VALUE;
    }
}
