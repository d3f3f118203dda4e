/*
 * Walks a UnicodeSet, first through its code point ranges and then through its strings. reset sets
 * rangeCount to Z() minus one and calls setRange(0) when that is not negative. next hands out each
 * value of the current range, moves to the next range when it is used up, and then takes strings,
 * setting codePoint to -1. getString returns the current element as text in both cases.
 */
package unnamed;

import com.ibm.icu.text.UnicodeSet;

import java.util.Iterator;

/**
 * 遍历 UnicodeSet 中的所有码点，之后再遍历其中的字符串
 */
public final class UnicodeSetIterator {

    public UnicodeSet set;

    /**
     * 代表当前的递增项
     */
    public int rangeStart;

    /**
     * 当前区间的结束值
     */
    public int rangeEnd;

    /**
     * 最后一个区间的索引
     */
    public int rangeCount = 0;

    /**
     * 当前区间索引
     */
    public int rangeIndex = 0;

    /**
     * 当前码点，当前元素为字符串时为 -1
     */
    public int codePoint;
    public int rawCodePoint;

    public String currentString;

    /**
     * 用来遍历字符串集
     */
    public Iterator<String> stringIterator = null;

    public UnicodeSetIterator(UnicodeSet set) {
        setSet(set);
    }

    public String getString() {
        return codePoint != -1 ? CodePointUtils2.fromCodePoint(codePoint) : currentString;
    }

    /**
     * 给定rangeIndex,更新rangeStart和rangeEnd的值
     */
    public final void setRange(int range) {
        // The end value is inclusive, since next keeps handing out values while start <= end.
        rangeStart = set.d0(range);
        rangeEnd = set.c0(range);
    }

    /**
     * 前进到下一个元素，没有更多元素时返回 false
     */
    public boolean next() {
        // Example: the range [65, 67] yields 65, 66 and 67 in three calls, after which rangeStart
        // 68 is past the end.
        if (rangeStart <= rangeEnd) {
            rawCodePoint = rangeStart++;
            codePoint = rawCodePoint;
            return true;
        }
        if (rangeIndex < rangeCount) {
            // rangeCount is the last range index, so this pre-increment never goes past it.
            setRange(++rangeIndex);
            rawCodePoint = rangeStart++;
            codePoint = rawCodePoint;
            return true;
        }
        if (stringIterator == null) return false;
        //开启string的遍历
        codePoint = -1;
        currentString = stringIterator.next();
        // The iterator is set to null after its last string, so the next call returns false.
        if (!stringIterator.hasNext()) {
            stringIterator = null;
        }
        return true;
    }

    public void reset() {
        rangeCount = set.Z() - 1;
        rangeIndex = 0;
        // When there are no ranges, rangeCount is -1, and start 0 with end -1 makes next skip
        // straight to the strings.
        rangeEnd = -1;
        rangeStart = 0;
        if (rangeCount >= 0) {
            setRange(0);
        }
        // Strings are read from set.w only when f0() is true.
        if (set.f0()) {
            stringIterator = set.w.iterator();
        } else {
            stringIterator = null;
        }
    }

    public void setSet(UnicodeSet uset) {
        set = uset;
        reset();
    }
}
