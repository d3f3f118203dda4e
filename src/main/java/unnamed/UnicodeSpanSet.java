/*
 * Answers membership and span queries over a set of code points given as a sorted boundary list. A
 * code point belongs to the set when it lies between an even-index boundary and the next boundary.
 * The constructor locates per-4k-block positions in that list. buildTables then fills a flag per
 * code point below 256, one bit per code point below 2048, and an all-in, all-out or mixed mark
 * per 64-code-point block below U+10000. contains, span and spanBack read these tables and fall
 * back to binary search through findIndex for mixed blocks and supplementary code points.
 */
package unnamed;

import com.ibm.icu.text.UnicodeSet;
import com.ibm.icu.util.OutputInt;

public final class UnicodeSpanSet {
    public final int[] boundaries;
    public final int boundaryCount;
    public boolean[] latin1Set;
    /**
     * Row cp & 63, bit cp >> 6; code points below 2048 need only bits 0 to 31, so one int per row
     * suffices.
     */
    public int[] bits2048;
    /**
     * For block b = cp >> 6 in U+0800..U+FFFF, row b & 63 holds bit b >> 6, which equals cp >> 12.
     * That bit alone means the whole block is in the set, that bit plus the one 16 higher means
     * mixed, and neither means none.
     */
    public int[] bits64;
    /**
     * indexes[k] is the boundary index found for k * 4096, indexes[0] the one for 2048, and
     * indexes[17] the last boundary. A search in 4k block k can therefore stay within
     * indexes[k]..indexes[k + 1].
     */
    public int[] indexes;

    public UnicodeSpanSet(int[] boundaries, int boundaryCount) {
        this.boundaries = boundaries;
        this.boundaryCount = boundaryCount;
        this.latin1Set = new boolean[256];
        this.bits2048 = new int[64];
        this.bits64 = new int[64];
        this.indexes = new int[18];
        this.indexes[0] = this.findIndex(2048, 0, boundaryCount - 1);

        // Boundary index at the start of each 4k block below U+10000
        for(int block = 1; block <= 16; ++block) {
            this.indexes[block] = this.findIndex(block << 12, this.indexes[block - 1], this.boundaryCount - 1);
        }

        this.indexes[17] = this.boundaryCount - 1;
        this.buildTables();
    }

    // Sets bit (cp >> 6) in table[cp & 63] for every code point cp in [start, limit)
    public static void setBits(int[] table, int start, int limit) {
        // Example: start 65 and limit 68 give lead 1, trail 1, limitLead 1 and limitTrail 4, so
        // rows 1 to 3 get bit 1, marking 65, 66 and 67.
        int lead = start >> 6;
        int trail = start & 63;
        int bits = 1 << lead;
        if (start + 1 == limit) {
            table[trail] |= bits;
        } else {
            int limitLead = limit >> 6;
            int limitTrail = limit & 63;
            if (lead == limitLead) {
                for(int index = trail; index < limitTrail; ++index) {
                    table[index] |= bits;
                }
            } else {
                // When the range spans columns, the first column is finished from row trail to 63,
                // whole columns lead..limitLead-1 are filled in every row, and the last column is
                // started in rows 0..limitTrail-1.
                if (trail > 0) {
                    do {
                        table[trail++] |= bits;
                    } while(trail < 64);

                    ++lead;
                }

                if (lead < limitLead) {
                    int mask = ~((1 << lead) - 1);
                    // Java masks int shift counts to five bits, so 1 << 32 equals 1. At limitLead
                    // 32 the mask therefore keeps every bit from lead up; limitTrail is then 0, so
                    // the final loop sets no rows.
                    if (limitLead < 32) {
                        mask &= (1 << limitLead) - 1;
                    }

                    for(int index = 0; index < 64; ++index) {
                        table[index] |= mask;
                    }
                }

                bits = 1 << limitLead;

                for(int index = 0; index < limitTrail; ++index) {
                    table[index] |= bits;
                }

            }
        }
    }

    public boolean contains(int codePoint) {
        if (codePoint <= 255) {
            return this.latin1Set[codePoint];
        } else if (codePoint <= 2047) {
            return (1 << (codePoint >> 6) & this.bits2048[codePoint & 63]) != 0;
        } else if (codePoint >= 55296 && (codePoint < 57344 || codePoint > '\uffff')) {
            if (codePoint <= 1114111) {
                return this.containsAt(codePoint, this.indexes[13], this.indexes[17]);
            } else {
                return false;
            }
        } else {
            int lead = codePoint >> 12;
            // twoBits is 0 for a block fully out, 1 for fully in, or 65537 for mixed; only mixed
            // blocks search the boundaries of this 4k block.
            int twoBits = this.bits64[codePoint >> 6 & 63] >> lead & 65537;
            if (twoBits <= 1) {
                return twoBits != 0;
            } else {
                return this.containsAt(codePoint, this.indexes[lead], this.indexes[lead + 1]);
            }
        }
    }

    public final boolean containsAt(int codePoint, int low, int high) {
        // An odd index means the code point lies in a range opened by an even boundary. Example:
        // with boundaries 65 and 91, searching 0..2, code point 66 gives 1 (contained) and 91
        // gives 2 (not contained).
        return (this.findIndex(codePoint, low, high) & 1) != 0;
    }

    // Binary search for the first boundary greater than the code point
    public final int findIndex(int codePoint, int low, int high) {
        // Returns low when the code point is below boundaries[low], and high when it is at or
        // above boundaries[high - 1]. Otherwise the loop keeps boundaries[low] <= cp <
        // boundaries[high] and returns the first index whose boundary exceeds it.
        if (codePoint < this.boundaries[low]) {
            return low;
        } else if (low >= high) {
            return high;
        } else {
            if (codePoint < this.boundaries[high - 1]) {
                int middle;
                while(true) {
                    middle = low + high >>> 1;
                    if (middle == low) {
                        return high;
                    }

                    if (codePoint < this.boundaries[middle]) {
                        high = middle;
                    } else {
                        low = middle;
                    }
                }
            }

            return high;
        }
    }

    public final void buildTables() {
        int listIndex = 0;
        int next;
        int start;
        int limit;
        while(true) {
            // start and limit form one in-set range taken from a boundary pair, and next then
            // points at the following range's start. A start with no partner runs to 1114112, one
            // past U+10FFFF.
            next = listIndex + 1;
            start = this.boundaries[listIndex];
            if (next < this.boundaryCount) {
                limit = this.boundaries[next];
                ++next;
            } else {
                limit = 1114112;
            }

            if (start >= 256) {
                break;
            }

            int following;
            while(true) {
                following = start + 1;
                this.latin1Set[start] = true;
                if (following >= limit || following >= 256) {
                    break;
                }

                start = following;
            }

            // A range crossing 256 continues into the next table with start 256 and the same
            // limit.
            if (limit > 256) {
                start = following;
                break;
            }

            listIndex = next;
        }

        int minStart;
        while(true) {
            // minStart stays 2048 after this loop; the block loop uses it as the lowest code point
            // it may still mark.
            minStart = 2048;
            if (start >= 2048) {
                break;
            }

            // The range is clipped at 2048; if it goes on, start 2048 hands the rest to the block
            // table.
            setBits(this.bits2048, start, limit <= 2048 ? limit : 2048);
            if (limit > 2048) {
                start = 2048;
                break;
            }

            int afterStart = next + 1;
            start = this.boundaries[next];
            if (afterStart < this.boundaryCount) {
                limit = this.boundaries[afterStart];
                next = afterStart + 1;
                continue;
            }

            next = afterStart;
            limit = 1114112;
        }

        // Partially covered 64-code-point blocks get both bits of 65537 and are resolved by binary search
        while(start < 65536) {
            if (limit > 65536) {
                limit = 65536;
            }

            // This skips code points below 2048 and a block already marked mixed at the end of the
            // previous range.
            if (start < minStart) {
                start = minStart;
            }

            if (start < limit) {
                if ((start & 63) != 0) {
                    int block = start >> 6;
                    this.bits64[block & 63] |= 65537 << (block >> 6);
                    // The block holding start is only partly covered, so start jumps to the next
                    // block boundary.
                    minStart = block + 1 << 6;
                    start = minStart;
                }

                if (start < limit) {
                    // limit & -64 rounds limit down to a block boundary. The whole blocks in
                    // between go through setBits on block numbers, which matches the row b & 63,
                    // bit b >> 6 layout.
                    if (start < (limit & -64)) {
                        setBits(this.bits64, start >> 6, limit >> 6);
                    }

                    if ((limit & 63) != 0) {
                        int block = limit >> 6;
                        this.bits64[block & 63] |= 65537 << (block >> 6);
                        // The block holding limit is only partly covered; limit moves past it and
                        // minStart records that so the next range does not mark it again.
                        limit = block + 1 << 6;
                        minStart = limit;
                    }
                }
            }

            if (limit == 65536) {
                break;
            }

            int afterStart = next + 1;
            start = this.boundaries[next];
            if (afterStart < this.boundaryCount) {
                limit = this.boundaries[afterStart];
                next = afterStart + 1;
                continue;
            }

            next = afterStart;
            limit = 1114112;
        }
    }

    public final int span(CharSequence sequence, int start, UnicodeSet.SpanCondition condition, OutputInt output) {
        // Scans forward from start and returns the index of the first char at which the condition
        // stops holding; any condition other than NOT_CONTAINED spans chars in the set. Example:
        // set a..z and "ab1" from 0 give 2. When output is given, it receives the number of code
        // points spanned, with a surrogate pair counting once.
        int length = sequence.length();
        int begin = start;
        if (UnicodeSet.SpanCondition.NOT_CONTAINED != condition) {
            for(; start < length; ++start) {
                char c = sequence.charAt(start);
                if (c <= 255) {
                    if (!this.latin1Set[c]) {
                        break;
                    }
                } else if (c <= 2047) {
                    if ((1 << (c >> 6) & this.bits2048[c & 63]) == 0) {
                        break;
                    }
                } else {
                    // A lead surrogate followed by a trail surrogate is tested as one
                    // supplementary code point and consumes two chars; an unpaired surrogate is
                    // looked up as a BMP value.
                    if (c >= '\ud800' && c < '\udc00') {
                        int nextIndex = start + 1;
                        if (nextIndex != length) {
                            char trail = sequence.charAt(nextIndex);
                            if (trail >= '\udc00' && trail < '\ue000') {
                                int codePoint = Character.toCodePoint(c, trail);
                                if (!this.containsAt(codePoint, this.indexes[16], this.indexes[17])) {
                                    break;
                                }

                                start = nextIndex;
                                continue;
                            }
                        }
                    }

                    int lead = c >> 12;
                    int twoBits = this.bits64[c >> 6 & 63] >> lead & 65537;
                    if (twoBits <= 1) {
                        if (twoBits == 0) {
                            break;
                        }
                    } else if (!this.containsAt(c, this.indexes[lead], this.indexes[lead + 1])) {
                        break;
                    }
                }
            }
        } else {
            for(; start < length; ++start) {
                char c = sequence.charAt(start);
                if (c <= 255) {
                    if (this.latin1Set[c]) {
                        break;
                    }
                } else if (c <= 2047) {
                    if ((1 << (c >> 6) & this.bits2048[c & 63]) != 0) {
                        break;
                    }
                } else {
                    if (c >= '\ud800' && c < '\udc00') {
                        int nextIndex = start + 1;
                        if (nextIndex != length) {
                            char trail = sequence.charAt(nextIndex);
                            if (trail >= '\udc00' && trail < '\ue000') {
                                int codePoint = Character.toCodePoint(c, trail);
                                if (this.containsAt(codePoint, this.indexes[16], this.indexes[17])) {
                                    break;
                                }

                                start = nextIndex;
                                continue;
                            }
                        }
                    }

                    int lead = c >> 12;
                    int twoBits = this.bits64[c >> 6 & 63] >> lead & 65537;
                    if (twoBits <= 1) {
                        if (twoBits != 0) {
                            break;
                        }
                    } else if (this.containsAt(c, this.indexes[lead], this.indexes[lead + 1])) {
                        break;
                    }
                }
            }
        }

        if (output != null) {
            output.value = Character.codePointCount(sequence, begin, start);
        }

        return start;
    }

    /**
     * Scans backward from limit and returns the index just after the last char that breaks the
     * condition, or 0 if every char before limit matches. limit must be above 0, since the loop
     * decrements before reading.
     */
    public final int spanBack(CharSequence sequence, int limit, UnicodeSet.SpanCondition condition) {
        if (UnicodeSet.SpanCondition.NOT_CONTAINED != condition) {
            do {
                --limit;
                char c = sequence.charAt(limit);
                if (c <= 255) {
                    if (!this.latin1Set[c]) {
                        return limit + 1;
                    }
                } else if (c <= 2047) {
                    if ((1 << (c >> 6) & this.bits2048[c & 63]) == 0) {
                        return limit + 1;
                    }
                } else {
                    if (c >= '\ud800' && c >= '\udc00' && limit != 0) {
                        char leadSurrogate = sequence.charAt(limit - 1);
                        if (leadSurrogate >= '\ud800' && leadSurrogate < '\udc00') {
                            int codePoint = Character.toCodePoint(leadSurrogate, c);
                            if (!this.containsAt(codePoint, this.indexes[16], this.indexes[17])) {
                                return limit + 1;
                            }

                            --limit;
                            continue;
                        }
                    }

                    int lead = c >> 12;
                    int twoBits = this.bits64[c >> 6 & 63] >> lead & 65537;
                    if (twoBits <= 1) {
                        if (twoBits == 0) {
                            return limit + 1;
                        }
                    } else if (!this.containsAt(c, this.indexes[lead], this.indexes[lead + 1])) {
                        return limit + 1;
                    }
                }
            } while(limit != 0);

            return 0;
        } else {
            do {
                --limit;
                char c = sequence.charAt(limit);
                if (c <= 255) {
                    if (this.latin1Set[c]) {
                        return limit + 1;
                    }
                } else if (c <= 2047) {
                    if ((1 << (c >> 6) & this.bits2048[c & 63]) != 0) {
                        return limit + 1;
                    }
                } else {
                    char leadSurrogate;
                    if (c >= '\ud800' && c >= '\udc00' && limit != 0
                            && (leadSurrogate = sequence.charAt(limit - 1)) >= '\ud800' && leadSurrogate < '\udc00') {
                        int codePoint = Character.toCodePoint(leadSurrogate, c);
                        if (this.containsAt(codePoint, this.indexes[16], this.indexes[17])) {
                            return limit + 1;
                        }

                        --limit;
                    } else {
                        int lead = c >> 12;
                        int twoBits = this.bits64[c >> 6 & 63] >> lead & 65537;
                        if (twoBits <= 1) {
                            if (twoBits != 0) {
                                return limit + 1;
                            }
                        } else if (this.containsAt(c, this.indexes[lead], this.indexes[lead + 1])) {
                            return limit + 1;
                        }
                    }
                }
            } while(limit != 0);

            return 0;
        }
    }
}
