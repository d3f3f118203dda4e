/*
 * Tests the first or last character of a CharSequence with Character.isWhitespace. Empty input
 * returns false, so "ab " ends with whitespace but "" does not.
 */
package unnamed;

public final class WhitespaceUtils {
    public static boolean endsWithWhitespace(CharSequence text) {
        if (text.length() == 0) {
            return false;
        }
        int textLength = text.length();
        return Character.isWhitespace(text.charAt(textLength - 1));
    }

    public static boolean startsWithWhitespace(CharSequence text) {
        if (text.length() == 0) {
            return false;
        }
        return Character.isWhitespace(text.charAt(0));
    }
}
