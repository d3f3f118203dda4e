package unnamed;

/**
 * ASCII 实现的字符串工具集
 */
public final class StringUtils {

    /**
     * Hash key that ignores ASCII case. The hash is taken once from the lowered text, and equals
     * folds the same A-Z range, so keys that are equal always hash alike. A null text throws here.
     */
    public static class CaseInsensitiveKey {
        public int hash;
        public String text;

        public CaseInsensitiveKey(String text) {
            this.text = text;
            this.hash = toLowerString(text).hashCode();
        }

        @Override
        public boolean equals(Object another) {
            if (this == another) {
                return true;
            }
            if (another instanceof CaseInsensitiveKey) {
                // Only ASCII letters are folded, so "É" and "é" stay different keys.
                return equalsIgnoreCase(text, ((CaseInsensitiveKey) another).text);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }

    /**
     * Identical strings return 0 without copying. Otherwise both sides are lowered first, so "B"
     * against "a" compares "b" with "a" and gives a positive result.
     */
    public static int compareIgnoreCase(String left, String right) {
        if (NullSafeStrings.areEqual(left, right)) {
            return 0;
        }
        return toLowerString(left).compareTo(toLowerString(right));
    }

    /**
     * Only A-Z and a-z are folded. "Abc" equals "aBC", but "É" does not equal "é". Strings of
     * different length fail before any character is read.
     */
    public static boolean equalsIgnoreCase(String left, String right) {
        if (NullSafeStrings.areEqual(left, right)) {
            return true;
        }

        int count = left.length();
        if (count != right.length()) {
            return false;
        }

        int j;
        for (j = 0; j < count; j++) {
            char char1 = left.charAt(j);
            char char2 = right.charAt(j);
            // When the characters are identical, lowering is skipped. The loop stops at the first
            // real mismatch, leaving j below count.
            if (char1 != char2 && toLowerChar(char1) != toLowerChar(char2)) {
                break;
            }
        }

        return j == count;
    }

    public static boolean isAsciiLetter(char ch) {
        return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
    }

    public static boolean isAsciiLetterOrDigit(char ch) {
        return isAsciiLetter(ch) || isAsciiDigit(ch);
    }

    /**
     * An empty string returns true because the loop never runs. Only ASCII letters and digits
     * pass.
     */
    public static boolean isAlphanumeric(String strn) {
        boolean result = false;
        for (int i = 0; i < strn.length(); ++i) {
            if (!isAsciiLetterOrDigit(strn.charAt(i))) {
                return result;
            }
        }

        result = true;
        return result;
    }

    /**
     * An empty string returns true. Non-ASCII letters fail.
     */
    public static boolean isAlphabetic(String strn) {
        boolean result = false;
        for (int i = 0; i < strn.length(); ++i) {
            if (!isAsciiLetter(strn.charAt(i))) {
                return result;
            }
        }

        result = true;
        return result;
    }

    public static boolean isAsciiDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    /**
     * An empty string returns true. Only '0'-'9' pass, so other Unicode digits fail.
     */
    public static boolean isNumeric(String strn) {
        boolean result = false;
        for (int i = 0; i < strn.length(); ++i) {
            if (!isAsciiDigit(strn.charAt(i))) {
                return result;
            }
        }

        result = true;
        return result;
    }

    /**
     * Adds 32, the gap from 'A' (65) to 'a' (97). Every other char comes back unchanged.
     */
    public static char toLowerChar(char ch) {
        if (ch >= 'A' && ch <= 'Z') {
            ch = (char) (ch + 32);
        }
        return ch;
    }

    /**
     * Returns the same instance when there is no A-Z. Otherwise the untouched prefix is copied, so
     * "abCd" stops at i=2 and gives "ab" + "cd".
     */
    public static String toLowerString(String strn) {
        int i;
        for (i = 0; i < strn.length(); ++i) {
            char c = strn.charAt(i);
            if (c >= 'A' && c <= 'Z') {
                break;
            }
        }

        if (i == strn.length()) {
            return strn;
        }
        StringBuilder sb = new StringBuilder(strn.substring(0, i));
        for (; i < strn.length(); ++i) {
            sb.append(toLowerChar(strn.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * Changes only strings whose first char is an ASCII letter: "hELLO" and "HELLO" both give
     * "Hello". "1ABC" and "H" come back as the same instance.
     */
    public static String capitalize(String strn) {
        if (strn.length() == 0) {
            return strn;
        }

        int i;
        char c = strn.charAt(0);
        if (c >= 'a' && c <= 'z') {
            i = 0;
        } else {
            i = 1;
            // c stays the first character, so only an upper-case first letter stops the scan early
            for (; i < strn.length() && (c < 'A' || c > 'Z'); ++i) {
            }
        }

        if (i == strn.length()) {
            return strn;
        }
        StringBuilder sb = new StringBuilder(strn.substring(0, i));
        // i is 0 only when the first char was lower-case. It is upper-cased here, then skipped by
        // the lowering loop.
        if (i == 0) {
            sb.append(toUpperChar(strn.charAt(i)));
            ++i;
        }
        for (; i < strn.length(); ++i) {
            sb.append(toLowerChar(strn.charAt(i)));
        }
        return sb.toString();
    }

    public static char toUpperChar(char ch) {
        if (ch >= 'a' && ch <= 'z') {
            ch = (char) (ch - 32);
        }
        return ch;
    }

    /**
     * Same shape as toLowerString: "ABc" keeps "AB" and upper-cases from index 2. No a-z means the
     * same instance is returned.
     */
    public static String toUpperString(String strn) {
        int i;
        for (i = 0; i < strn.length(); ++i) {
            char c = strn.charAt(i);
            if (c >= 'a' && c <= 'z') {
                break;
            }
        }

        if (i == strn.length()) {
            return strn;
        }
        StringBuilder sb = new StringBuilder(strn.substring(0, i));
        for (; i < strn.length(); ++i) {
            sb.append(toUpperChar(strn.charAt(i)));
        }
        return sb.toString();
    }
}
