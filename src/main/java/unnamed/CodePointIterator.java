/*
 * Static helpers that read whole Unicode code points from a CharacterIterator of UTF-16 units,
 * combining a lead and a trail surrogate into one supplementary value. SENTINAL_VALUE
 * (Integer.MAX_VALUE) is returned when reading runs past either end, and a surrogate without a
 * partner is returned as its own unit value.
 */
package unnamed;

import com.ibm.icu.text.UTF16;

import java.text.CharacterIterator;

public final class CodePointIterator {
    /**
     * Reads the code point at the current index without moving the iterator; for a lead surrogate
     * it peeks at the next unit and steps back.
     */
    public static int currentCodePoint(CharacterIterator iterator) {
        char lead = iterator.current();
        if (lead < MIN_HIGH_SURROGATE) {
            return lead;
        }
        if (UTF16.isLeadSurrogate(lead)) {
            char trail = iterator.next();
            iterator.previous();
            if (UTF16.isTrailSurrogate(trail)) {
                // Standard UTF-16 pairing, e.g. lead 0xD83D and trail 0xDE00 give (0x3D << 10) +
                // 0x200 + 0x10000 = 0x1F600.
                final int codePoint = ((lead - MIN_HIGH_SURROGATE) << 10) +
                        (trail - MIN_LOW_SURROGATE) +
                        MIN_SUPPLEMENTARY_CODE_POINT;
                return codePoint;
            }
        } else if (lead == 0xffff) {
            if (iterator.getIndex() >= iterator.getEndIndex()) {
                return Integer.MAX_VALUE;
            }
        }
        return lead;
    }

    public static int nextCodePoint(CharacterIterator iterator) {
        char lead = iterator.current();
        if (lead >= MIN_HIGH_SURROGATE && lead <= MAX_HIGH_SURROGATE) {
            char trail = iterator.next();
            if (!(trail >= MIN_LOW_SURROGATE && trail <= MAX_LOW_SURROGATE)) {
                iterator.previous();
            }
        }
        // Steps past the current code point, two units for a valid pair; a supplementary result is
        // read from two units and then stepped back one, so the iterator ends on the first unit of
        // the code point it returns.
        int codePoint = iterator.next();
        if (codePoint >= MIN_HIGH_SURROGATE) {
            codePoint = CodePointIterator.nextCodePointFrom(iterator, codePoint);
        }
        // SENTINAL_VALUE is above the supplementary minimum, so it is excluded here or the
        // iterator would step back from the end.
        if (codePoint >= MIN_SUPPLEMENTARY_CODE_POINT && codePoint != SENTINAL_VALUE) {
            iterator.previous();
        }
        return codePoint;
    }

    /**
     * Completes a code point whose first unit is at the current index: a lead followed by a trail
     * moves onto the trail and returns the pair's value, otherwise the position is unchanged.
     * nextCodePoint calls it only for units of at least MIN_HIGH_SURROGATE.
     */
    public static int nextCodePointFrom(CharacterIterator iterator, int unit) {
        char trail;
        int result = unit;
        if (unit == 0xFFFF) {
            if (iterator.getIndex() >= iterator.getEndIndex()) {
                result = Integer.MAX_VALUE;
                return result;
            }
            return result;
        }
        if (unit > MAX_HIGH_SURROGATE) {
            return result;
        }
        trail = iterator.next();
        if (UTF16.isTrailSurrogate(trail)) {
            result = ((unit - MIN_HIGH_SURROGATE) << 10) +
                    (trail - MIN_LOW_SURROGATE) +
                    MIN_SUPPLEMENTARY_CODE_POINT;
            return result;
        } else {
            iterator.previous();
        }
        return result;
    }

    /**
     * Moves back over one code point and returns it, ending on its first unit: a trail is paired
     * with a preceding lead, otherwise the iterator steps forward again so only the trail is
     * consumed. At the begin index it returns SENTINAL_VALUE without moving.
     */
    public static int previousCodePoint(CharacterIterator iterator) {
        int codePoint;
        char lead;
        if (iterator.getIndex() <= iterator.getBeginIndex()) {
            codePoint = Integer.MAX_VALUE;
            return codePoint;
        }
        codePoint = iterator.previous();
        if (!UTF16.isTrailSurrogate(codePoint) ||
                iterator.getIndex() <= iterator.getBeginIndex()) {
            return codePoint;
        }
        lead = iterator.previous();
        if (UTF16.isLeadSurrogate(lead)) {
            codePoint = ((lead - MIN_HIGH_SURROGATE) <<
                    10) + (codePoint - MIN_LOW_SURROGATE) + MIN_SUPPLEMENTARY_CODE_POINT;
            return codePoint;
        }
        iterator.next();
        return codePoint;
    }

    /**
     * 终值无效哨兵，就像不正确的数组索引，以及类似eof的结果
     * 从循环返回代码点。
     */
    public static final int SENTINAL_VALUE = Integer.MAX_VALUE;
    /**
     * Unicode高代理代码单位的最小值。
     */
    public static final char MIN_HIGH_SURROGATE = '\uD800';
    /**
     * Unicode高代理代码单位的最大值。
     * 一个高代理字符是UTF-16代理对的第一部分。
     */
    public static final char MAX_HIGH_SURROGATE = '\uDBFF';
    /**
     * Unicode低代理代码单位的最小值。
     */
    public static final char MIN_LOW_SURROGATE = '\uDC00';
    /**
     * Unicode低代理代码单位的最大值。
     * 一个低代理字符是UTF-16代理对的第二部分。
     */
    public static final char MAX_LOW_SURROGATE = '\uDFFF';
    /**
     * 增补代码点的最小值。
     */
    public static final int MIN_SUPPLEMENTARY_CODE_POINT = 0x010000;
}
