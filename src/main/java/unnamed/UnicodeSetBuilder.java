/*
 * Compares a CollationTable with its base, code point by code point, and passes each code point or
 * context string whose stored value differs to the UnicodeSet given at construction: set.j for a
 * bare code point, set.l for a string. build sets primaryTrie and secondaryTrie and walks the trie
 * ranges, and addRangeValues fetches the base value for each code point. compareAndAdd expands
 * type-eight and type-nine context entries into string lists, which addMergedStrings and
 * addMergedSequences walk in sorted step, calling back into compareAndAdd for strings both sides
 * share. The buffer and prefix fields carry those strings through the recursion and are cleared
 * after each use.
 */
package unnamed;

import com.ibm.icu.impl.Trie2;
import com.ibm.icu.text.UnicodeSet;
import com.ibm.icu.util.a_2;

public final class UnicodeSetBuilder {
    /**
     * Set by build to the table being compared. Every other method reads it, so build must run
     * first.
     */
    public CollationTable primaryTrie;
    /**
     * Set by build to the base of primaryTrie.
     */
    public CollationTable secondaryTrie;
    /**
     * String placed after the code point by addCodePointWithPrefix. It is set only while
     * addMergedSequences compares an entry both sides share, and is null otherwise.
     */
    public String prefix;
    /**
     * Holds a reversed type-eight context string placed before the code point; it is empty when no
     * such context is active.
     */
    public StringBuilder buffer = new StringBuilder();
    public UnicodeSet set;

    public UnicodeSetBuilder(UnicodeSet set) { this.set = set; }

    public final void addCodePointWithPrefix(int c) {
        // With no active context, the code point goes alone to set.j. Otherwise buffer, code point
        // and prefix are joined: buffer "ba", c 'x' and prefix "y" give "baxy".
        if (buffer.length() == 0 && prefix == null) {
            set.j(c);
        } else {
            StringBuilder s = new StringBuilder(buffer);
            s.appendCodePoint(c);
            if (prefix != null) {
                s.append(prefix);
            }
            set.l(s);
        }
    }

    /**
     * Passes buffer + c + each entry string read from characters, starting at index, to set.l
     * through addPrefixed.
     */
    public final void addSubstrings(int c, CharSequence characters, int index) {
        a_2 list = new a_2(characters, index);
        for (a_2.c it = list.iterator();
             it.hasNext();)
            addPrefixed(c, it.next().a);
    }

    /**
     * Handles one type-eight entry found on only one side. The entry string is reversed into
     * buffer, and if the entry's resolved value is type nine, its strings are also added after c.
     * Finally buffer + c goes to set.l, and buffer is emptied.
     */
    public final void addSuffixed(CollationTable data, CharSequence suffixes,
                                  int c, int ce32) {
        setBufferReversed(suffixes);
        int head = data.resolveValue(ce32);
        if (Pdf417Utils.isTypeNine(head)) {
            int index = Pdf417Utils.getCellRow(head);
            addSubstrings(c, data.contexts, index + 2);
        }
        // appendCodePoint changes buffer in place before the copy is made; clearBuffer right after
        // resets it for the next entry.
        StringBuilder sb = new StringBuilder(buffer.appendCodePoint(c));
        set.l(sb);
        clearBuffer();
    }

    /**
     * Adds every type-eight entry of one table through addSuffixed; it is used when only that side
     * of compareAndAdd has such entries.
     */
    public final void addSuffixes(CollationTable data, int c,
                                  CharSequence prefixes, int index) {
        a_2 list = new a_2(prefixes, index);
        for (a_2.c it = list.iterator();
             it.hasNext();) {
            a_2.b suffix = it.next();
            addSuffixed(data, suffix.a, c, suffix.b);
        }
    }

    public final void addPrefixed(int c, CharSequence prefix) {
        StringBuilder s = new StringBuilder(buffer);
        s.appendCodePoint(c);
        s.append(prefix);
        set.l(s);
    }

    /**
     * Decides whether left (from primaryTrie) and right (from secondaryTrie) differ for c, after
     * first unwrapping context entries: type eight, then type nine, each resolved through
     * getContextValue. Any difference passes c, with the current buffer and prefix, to
     * addCodePointWithPrefix. left and right are reassigned along the way, so later checks see the
     * unwrapped values.
     */
    public final void compareAndAdd(int c, int left, int right) {
        if (Pdf417Utils.isTypeEight(left)) {
            int leftTemp = Pdf417Utils.getCellRow(left);
            left = primaryTrie.resolveValue(primaryTrie.getContextValue(leftTemp));
            if (Pdf417Utils.isTypeEight(right)) {
                int rightTemp = Pdf417Utils.getCellRow(right);
                right = secondaryTrie.resolveValue(secondaryTrie.getContextValue(rightTemp));
                // Both sides have type-eight entries, so they are merged: shared strings are
                // compared, and strings on one side only are added.
                addMergedStrings(c, primaryTrie.contexts, leftTemp + 2,
                        secondaryTrie.contexts, rightTemp + 2);
            } else {
                addSuffixes(primaryTrie, c, primaryTrie.contexts, leftTemp + 2);
            }
        } else if (Pdf417Utils.isTypeEight(right)) {
            int rightTemp = Pdf417Utils.getCellRow(right);
            right = secondaryTrie.resolveValue(secondaryTrie.getContextValue(rightTemp));
            addSuffixes(secondaryTrie, c, secondaryTrie.contexts, rightTemp + 2);
        }
        if (Pdf417Utils.isTypeNine(left)) {
            int leftTemp = Pdf417Utils.getCellRow(left);
            // When bit 256 is set, the value compared becomes the constant 1 instead of the one
            // stored at leftTemp; right follows the same rule below.
            if ((left & 256) != 0) {
                left = 1;
            } else {
                left = primaryTrie.resolveValue(primaryTrie.getContextValue(leftTemp));
            }
            if (Pdf417Utils.isTypeNine(right)) {
                int rightTemp = Pdf417Utils.getCellRow(right);
                if ((right & 256) != 0) {
                    right = 1;
                } else {
                    right = secondaryTrie.resolveValue(secondaryTrie.getContextValue(rightTemp));
                }
                addMergedSequences(c, primaryTrie.contexts, leftTemp + 2,
                        secondaryTrie.contexts, rightTemp + 2);
            } else {
                addSubstrings(c, primaryTrie.contexts, leftTemp + 2);
            }
        } else if (Pdf417Utils.isTypeNine(right)) {
            int rightTemp = Pdf417Utils.getCellRow(right);
            right = secondaryTrie.resolveValue(secondaryTrie.getContextValue(rightTemp));
            addSubstrings(c, secondaryTrie.contexts, rightTemp + 2);
        }
        // -1 marks a value that is not a data cell. Two such values reach the final left != right
        // check, while a data cell against a non-data cell always differs by tag.
        int leftTag = -1;
        int rightTag = -1;
        if (Pdf417Utils.isDataCell(left)) {
            leftTag = Pdf417Utils.getCellType(left);
        }
        if (Pdf417Utils.isDataCell(right)) {
            rightTag = Pdf417Utils.getCellType(right);
        }
        // A right tag of 14 matches only a type-one left whose masked low bytes equal c shifted
        // with the base's long value; anything else counts as different.
        if (rightTag == 14) {
            if (!Pdf417Utils.isTypeOne(left)) {
                addCodePointWithPrefix(c);
                return;
            }
            long shifted = Pdf417Utils.shiftCell(c,
                    secondaryTrie.longValues[Pdf417Utils.getCellRow(right)]);
            if (Pdf417Utils.maskLowBytes(left) != shifted) {
                addCodePointWithPrefix(c);
                return;
            }
        }
        if (leftTag != rightTag) {
            addCodePointWithPrefix(c);
            return;
        }
        int index;
        // Tags 5 and 6 hold a count and a row. The counts must be equal, and then each int (tag 5)
        // or long (tag 6) in the two runs is compared; with counts of 2, values[row] and
        // values[row+1] are checked on each side.
        if (leftTag == 5) {
            int limit = Pdf417Utils.getCellIndex(left);
            if (limit != Pdf417Utils.getCellIndex(right)) {
                addCodePointWithPrefix(c);
                return;
            }
            left = Pdf417Utils.getCellRow(left);
            right = Pdf417Utils.getCellRow(right);
            for (index = 0; index < limit; ++index) {
                if (primaryTrie.values[left + index] !=
                        secondaryTrie.values[right + index]) {
                    addCodePointWithPrefix(c);
                    return;
                }
            }
        } else if (leftTag == 6) {
            int limit = Pdf417Utils.getCellIndex(left);
            if (limit != Pdf417Utils.getCellIndex(right)) {
                addCodePointWithPrefix(c);
                return;
            }
            left = Pdf417Utils.getCellRow(left);
            right = Pdf417Utils.getCellRow(right);
            for (index = 0; index < limit; ++index) {
                if (primaryTrie.longValues[left + index] !=
                        secondaryTrie.longValues[right + index]) {
                    addCodePointWithPrefix(c);
                    return;
                }
            }
        } else if (leftTag == 12) {
            // For tag 12, c is added when any of the two or three chars produced for it by
            // com.ibm.icu.impl.h.b.a satisfies set.P, whatever left and right hold.
            StringBuilder builder = new StringBuilder();
            int length = com.ibm.icu.impl.h.b.a(c, builder);
            if (set.P(builder.charAt(0)) ||
                    set.P(builder.charAt(1)) ||
                    (length == 3 && set.P(builder.charAt(2)))) {
                addCodePointWithPrefix(c);
            }
        } else {
            // Every other tag compares the raw values directly.
            if (left != right) {
                addCodePointWithPrefix(c);
            }
        }
    }

    /**
     * Merges two entry lists, which must be sorted ascending by String.compareTo for equal strings
     * to meet. A string on only one side goes to addPrefixed; a string on both sides is compared
     * by compareAndAdd with prefix set to it. For example, lists a,c and b,c add a, then b, then
     * compare c.
     */
    public final void addMergedSequences(int c,
                                         CharSequence prefixes1, int index1,
                                         CharSequence prefixes2, int index2) {
        a_2 list1 = new a_2(prefixes1, index1);
        a_2 list2 = new a_2(prefixes2, index2);
        a_2.c iter1 = list1.iterator();
        a_2.c iter2 = list2.iterator();
        String prefix1 = null;
        String prefix2 = null;
        // Marks an exhausted list; sorts after the real entries
        String nullStringPrefix = "\uFFFF\uFFFF";
        a_2.b node1 = null;
        a_2.b node2 = null;
        for (;;) {
            if (prefix1 == null) {
                if (iter1.hasNext()) {
                    node1 = iter1.next();
                    prefix1 = node1.a.toString();
                } else {
                    node1 = null;
                    prefix1 = nullStringPrefix;
                }
            }
            if (prefix2 == null) {
                if (iter2.hasNext()) {
                    node2 = iter2.next();
                    prefix2 = node2.a.toString();
                } else {
                    node2 = null;
                    prefix2 = nullStringPrefix;
                }
            }
            if (NullSafeStrings.areEqual(prefix1, nullStringPrefix) &&
                    NullSafeStrings.areEqual(prefix2, nullStringPrefix)) {
                return;
            }
            int cmpPrefixes = prefix1.compareTo(prefix2);
            if (cmpPrefixes < 0) {
                addPrefixed(c, prefix1);
                prefix1 = null;
                node1 = null;
                continue;
            }
            if (cmpPrefixes > 0) {
                addPrefixed(c, prefix2);
                prefix2 = null;
                node2 = null;
                continue;
            }
            // prefix is reset after the recursive call so that later entries are not built with
            // this string.
            prefix = prefix1;
            compareAndAdd(c, node1.b, node2.b);
            prefix = null;
            prefix1 = null;
            node1 = null;
            prefix2 = null;
            node2 = null;
        }
    }

    /**
     * Runs the same sorted merge for type-eight entries. Strings on one side only go through
     * addSuffixed with their own table; shared strings are reversed into buffer for the recursive
     * compareAndAdd, and buffer is cleared afterwards.
     */
    public final void addMergedStrings(int c,
                                       CharSequence suffixes1, int index1,
                                       CharSequence suffixes2, int index2) {
        a_2 list1 = new a_2(suffixes1, index1);
        a_2 list2 = new a_2(suffixes2, index2);
        a_2.c iter1 = list1.iterator();
        a_2.c iter2 = list2.iterator();
        String suffix1 = null;
        String suffix2 = null;
        // Marks an exhausted list; sorts after the real entries
        String nullStringSuffix = "\uFFFF";
        a_2.b node1 = null;
        a_2.b node2 = null;
        for (;;) {
            if (suffix1 == null) {
                if (iter1.hasNext()) {
                    node1 = iter1.next();
                    suffix1 = node1.a.toString();
                } else {
                    node1 = null;
                    suffix1 = nullStringSuffix;
                }
            }
            if (suffix2 == null) {
                if (iter2.hasNext()) {
                    node2 = iter2.next();
                    suffix2 = node2.a.toString();
                } else {
                    node2 = null;
                    suffix2 = nullStringSuffix;
                }
            }
            if (NullSafeStrings.areEqual(suffix1, nullStringSuffix) &&
                    NullSafeStrings.areEqual(suffix2, nullStringSuffix)) {
                break;
            }
            int cmpSuffixes = suffix1.compareTo(suffix2);
            if (cmpSuffixes < 0) {
                addSuffixed(primaryTrie, suffix1, c, node1.b);
                suffix1 = null;
                node1 = null;
                continue;
            }
            if (cmpSuffixes > 0) {
                addSuffixed(secondaryTrie, suffix2, c, node2.b);
                suffix2 = null;
                node2 = null;
                continue;
            }
            setBufferReversed(suffix1);
            compareAndAdd(c, node1.b, node2.b);
            clearBuffer();
            suffix1 = null;
            node1 = null;
            suffix2 = null;
            node2 = null;
        }
    }

    public final void addRangeTo(int start, int end, int value,
                                 UnicodeSetBuilder builder) {
        // Ranges whose value is 192 are skipped outright. All others go to builder, which build
        // always passes as this.
        if (value == 192) {
            return;
        }
        builder.addRangeValues(start, end, value);
    }

    public void build(CollationTable data) {
        primaryTrie = data;
        secondaryTrie = data.base;
        // The walk stops at the first range whose d flag is set, so later ranges are never
        // examined.
        for (Trie2.c range : data.trie) {
            if (range.d) {
                break;
            }
            addRangeTo(range.a, range.b, range.c, this);
        }
    }

    /**
     * left_ is resolved once for the whole range: a data cell goes through resolveIndirect and is
     * skipped if that gives 192. right is looked up in the base for each code point. The do-while
     * covers start through end inclusive and runs at least once, even when start exceeds end.
     */
    public final void addRangeValues(int start, int end, int left_) {
        int right;
        if (Pdf417Utils.isDataCell(left_)) {
            left_ = primaryTrie.resolveIndirect(left_);
            if (left_ == 192) {
                return;
            }
        }
        do {
            right = secondaryTrie.resolveValue(secondaryTrie.getValue(start));
            // Two non-data values are compared directly, and only the code point itself is passed
            // on, with no context strings.
            if (Pdf417Utils.isNotDataCell(left_)
                    && Pdf417Utils.isNotDataCell(right)) {
                if (left_ != right) {
                    set.j(start);
                }
            } else {
                compareAndAdd(start, left_, right);
            }
            ++start;
        } while (start <= end);
    }

    public final void clearBuffer() {
        buffer.setLength(0);
    }

    /**
     * Reverses a context string into buffer, so "ab" gives "ba".
     */
    public final void setBufferReversed(CharSequence seq) {
        buffer.setLength(0);
        buffer.append(seq).reverse();
    }
}
