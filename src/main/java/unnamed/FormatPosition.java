/*
 * Cursor-style window [start, end) over a fixed string, exposed as a CharSequence whose indexes
 * count from start, for matching input against expected text code point by code point. Callers
 * move start with skip, advanceCodePoint or setStart and bound the window with setLimit or
 * resetEnd. The matching methods then read inside the window and compare exactly or, when
 * ignoreCase is set, through CharUtils.foldCase. toString shows the window bracketed in the full
 * text, e.g. "ab[cd]ef" for start 2, end 4.
 */
package unnamed;

import com.ibm.icu.text.UnicodeSet;

public class FormatPosition implements CharSequence {
    public final String text;
    public int start;
    public int end;
    public boolean ignoreCase;

    public FormatPosition(String str, boolean ignoreCase) {
        this.text = str;
        this.start = 0;
        this.end = str.length();
        this.ignoreCase = ignoreCase;
    }

    /**
     * Equal code points match at once; otherwise they match only when ignoreCase is set and both
     * fold to the same value.
     */
    public static final boolean codePointsEqual(int a, int b, boolean ignoreCase) {
        if (a == b) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        return CharUtils.foldCase(a, true) == CharUtils.foldCase(b, true);
    }

    public void skip(int i) {
        this.start = i + this.start;
    }

    /**
     * Moves by one char, or by two when the current position holds a surrogate pair.
     */
    public void advanceCodePoint() {
        this.start += Character.charCount(currentCodePoint());
    }

    public String remainingText() {
        return this.text.substring(this.start, this.end);
    }

    @Override
    public char charAt(int i) {
        return this.text.charAt(this.start + i);
    }

    public int codePointAtOffset(int i) {
        return this.text.codePointAt(this.start + i);
    }

    public boolean startsWith(CharSequence charSequence) {
        return NullSafeStrings.startsWith(this, charSequence);
    }

    public int commonPrefixLengthStrict(CharSequence charSequence) {
        return commonPrefixLength(charSequence, false);
    }

    /**
     * 当前位置的码点，高低代理对会合并为一个码点
     */
    public int currentCodePoint() {
        // Precondition: start must index a char of text; the window end is not checked before this
        // read.
        int charAt = this.text.charAt(this.start);
        // A high surrogate is joined only if its partner lies inside the window; otherwise the
        // lone surrogate value is returned.
        if (Character.isHighSurrogate((char) charAt) && this.start + 1 < this.end) {
            char low = this.text.charAt(this.start + 1);
            if (Character.isLowSurrogate(low)) {
                return Character.toCodePoint((char) charAt, low);
            }
        }
        return charAt;
    }

    public int commonPrefixLengthPreset(CharSequence charSequence) {
        return commonPrefixLength(charSequence, this.ignoreCase);
    }

    public int getStart() {
        return this.start;
    }

    /**
     * Returns a length in chars, not code points: a matched surrogate pair adds 2, and comparison
     * stops at the first mismatch or the shorter length, e.g. "abc" against "abX" gives 2.
     */
    public final int commonPrefixLength(CharSequence charSequence, boolean ignoreCase) {
        int i = 0;
        while (i < Math.min(length(), charSequence.length())) {
            int codePointAt = Character.codePointAt(this, i);
            if (!codePointsEqual(codePointAt, Character.codePointAt(charSequence, i), ignoreCase)) {
                break;
            }
            i += Character.charCount(codePointAt);
        }
        return i;
    }

    public void resetEnd() {
        this.end = this.text.length();
    }

    @Override
    public int length() {
        return this.end - this.start;
    }

    /**
     * The limit counts from the current start, so position start before calling this.
     */
    public void setLimit(int i) {
        this.end = this.start + i;
    }

    public void setStart(int i) {
        this.start = i;
    }

    public boolean matchesCodePoint(int i) {
        return codePointsEqual(currentCodePoint(), i, this.ignoreCase);
    }

    public boolean currentInSet(UnicodeSet unicodeSet) {
        int currentCodePoint = currentCodePoint();
        if (currentCodePoint == -1) {
            return false;
        }
        return unicodeSet.contains(currentCodePoint);
    }

    public boolean firstCodePointMatches(CharSequence charSequence) {
        // An empty argument or an empty window never matches.
        if (charSequence == null || charSequence.length() == 0) {
            return false;
        }
        if (length() == 0) {
            return false;
        }
        return codePointsEqual(Character.codePointAt(this, 0), Character.codePointAt(charSequence, 0), this.ignoreCase);
    }

    @Override
    public CharSequence subSequence(int startIndex, int endIndex) {
        return this.text.subSequence(this.start + startIndex, this.start + endIndex);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.text.substring(0, this.start));
        stringBuilder.append('[');
        stringBuilder.append(this.text.substring(this.start, this.end));
        stringBuilder.append(']');
        stringBuilder.append(this.text.substring(this.end));
        return stringBuilder.toString();
    }
}
