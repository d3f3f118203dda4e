package unnamed;

import com.ibm.icu.impl.Utility;

/**
 * Null-safe string helpers: identity checks that accept nulls, and the escape reader used by the
 * text cursors (backed by ICU's Utility).
 */
public final class NullSafeStrings {

    private NullSafeStrings() {
    }

    /**
     * True only for the same instance, or both null; equal but distinct strings return false.
     */
    public static boolean areEqual(Object a, Object b) {
        return Utility.sameObjects(a, b);
    }

    public static boolean identical(Object a, Object b) {
        return Utility.sameObjects(a, b);
    }

    /**
     * Reads the escape sequence after the backslash at offset; returns the code point and its
     * length packed in one int, or a negative value when no valid escape stands there.
     */
    public static int findEscape(CharSequence text, int offset) {
        return Utility.unescapeAndLengthAt(text, offset);
    }

    public static int escapedChar(int codePointAndLength) {
        return Utility.cpFromCodePointAndLength(codePointAndLength);
    }

    public static int escapeLength(int codePointAndLength) {
        return Utility.lengthFromCodePointAndLength(codePointAndLength);
    }
}
