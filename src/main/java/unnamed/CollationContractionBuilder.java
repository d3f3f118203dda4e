/*
 * Walks the trie ranges of a CollationData, following each range's CE32 value to emit collation
 * elements to an optional sink and to gather strings into optional prefix and contraction
 * UnicodeSets. build feeds each range to addMapping, which filters on state, then to processCe32,
 * which follows indirections and hands prefix and contraction values to processPrefixes and
 * processContractions; these recurse into processCe32 for each trie entry. prefixBuilder and
 * prefix, shared with addStrings and addCodePointRange, decide whether a range is recorded whole
 * or as built strings. When data.e is set, build runs a second pass over it.
 */
package unnamed;

import com.ibm.icu.impl.Trie2;
import com.ibm.icu.text.UnicodeSet;
import com.ibm.icu.util.a_2;

import java.util.Iterator;

public final class CollationContractionBuilder {
    public UnicodeSet contractionSet;
    /**
     * The data being walked; build switches it to data.e for the second pass, and processCe32
     * reads its arrays.
     */
    public CollationData data;
    /**
     * When false, processContractions handles only the default value and does not visit the
     * contraction entries.
     */
    public boolean forceExpansion;
    /**
     * Scratch array reused by cases 4 and 5 of processCe32; case 5 writes length entries into it,
     * so that length must not exceed 31.
     */
    public long[] expansionBuffer = new long[31];
    public UnicodeSet extraSet;
    public UnicodeSet pendingSet;
    /**
     * Holds the current contraction suffix, reversed by setPrefix. It is non-empty only while
     * processContractions walks its entries, and processCe32 checks it to skip recording the bare
     * range.
     */
    public StringBuilder prefixBuilder;
    public UnicodeSet prefixSet;
    /**
     * Current prefix string while processPrefixes walks its entries; addStrings appends it after
     * the code point. It is null at other times, which lets addCodePointRange take the direct
     * path.
     */
    public String prefix;
    /**
     * May be null; then no CEs are emitted, but the string sets are still filled.
     */
    public CollationDataSink sink;
    /**
     * 0 for a single pass, -1 during the first of two passes and 1 during the second; addMapping
     * branches on it.
     */
    public int state;

    /**
     * Receives emitted collation elements; addCes gets an array, a start offset and a count, as in
     * addCes(expansionBuffer, 0, 2).
     */
    public interface CollationDataSink {
        void addCe(long v);

        void addCes(long[] v, int i, int i2);
    }

    public CollationContractionBuilder(UnicodeSet prefixSet, UnicodeSet contractionSet, CollationDataSink sink, boolean forceExpansion) {
        // prefix stays null, and extraSet is created on first use in addMapping.
        this.state = 0;
        this.pendingSet = new UnicodeSet();
        this.prefixBuilder = new StringBuilder();
        this.prefixSet = prefixSet;
        this.contractionSet = contractionSet;
        this.sink = sink;
        this.forceExpansion = forceExpansion;
    }

    public void addCodePointRange(int startCP, int endCP) {
        // Outside any contraction or prefix, the whole range goes to contractionSet.k in one call,
        // and a null contractionSet makes this a no-op; otherwise each code point becomes its own
        // string through addStrings.
        if (this.prefixBuilder.length() == 0 && this.prefix == null) {
            UnicodeSet unicodeSet = this.contractionSet;
            if (unicodeSet != null) {
                unicodeSet.k(startCP, endCP);
                return;
            }
            return;
        }
        addStrings(startCP, endCP, this.contractionSet);
    }

    public void addStrings(int startCP, int endCP, UnicodeSet set) {
        if (set == null) {
            return;
        }
        // Each string is prefixBuilder, then the code point, then prefix if set. After
        // setPrefix("xy") with prefix null, addStrings('a', 'b', set) passes "yxa" and then "yxb"
        // to set.l.
        StringBuilder s = new StringBuilder(this.prefixBuilder);
        do {
            s.appendCodePoint(startCP);
            String str = this.prefix;
            if (str != null) {
                s.append(str);
            }
            set.l(s);
            // Cutting back to the prefixBuilder length reuses the builder for the next code point;
            // the do-while adds the string for startCP even when startCP exceeds endCP.
            s.setLength(this.prefixBuilder.length());
            startCP++;
        } while (startCP <= endCP);
    }

    /**
     * All state lives in c, not this. With state < 0, a value of 192 is dropped and other ranges
     * go to pendingSet.k before processing. With state > 0, a single code point where pendingSet.P
     * holds is skipped. For a wider range where pendingSet.U holds, only each range of extraSet
     * after s0/n0 is processed, not the whole range.
     */
    public final void addMapping(int start, int end, int newCE32, CollationContractionBuilder c) {
        if (c.state != 0) {
            if (c.state < 0) {
                if (newCE32 == 192) {
                    return;
                } else {
                    c.pendingSet.k(start, end);
                }
            } else if (start == end) {
                if (c.pendingSet.P(start)) {
                    return;
                }
            } else if (c.pendingSet.U(start, end)) {
                // extraSet is allocated once and then reused by later calls.
                if (c.extraSet == null) {
                    c.extraSet = new UnicodeSet();
                }
                c.extraSet.s0(start, end).n0(c.pendingSet);
                int extraLength = c.extraSet.Z();
                for (int i = 0; i < extraLength; i++) {
                    c.processCe32(c.extraSet.d0(i), c.extraSet.c0(i), newCE32);
                }
                return;
            }
        }
        // Reached with state 0, after a state -1 range has gone to pendingSet.k, or when a state 1
        // range fails both checks above.
        c.processCe32(start, end, newCE32);
    }

    public void build(CollationData data) {
        // The first pass runs at state -1 only when data.e is set; otherwise state stays 0 and
        // every range is processed directly.
        if (data.e != null) {
            this.state = -1;
        }
        this.data = data;
        // Ranges are visited in iterator order, and the walk stops at the first range whose d flag
        // is set; its a, b and c fields become start, end and CE32.
        Iterator<Trie2.c> it = this.data.a.iterator();
        while (it.hasNext()) {
            Trie2.c range = it.next();
            if (range.d) {
                break;
            }
            addMapping(range.a, range.b, range.c, this);
        }
        if (data.e == null) {
            return;
        }
        // pendingSet.Y runs before state becomes 1, and data switches to data.e, so processCe32
        // reads the second data set during this pass.
        this.pendingSet.Y();
        this.state = 1;
        this.data = data.e;
        Iterator<Trie2.c> it2 = this.data.a.iterator();
        while (it2.hasNext()) {
            Trie2.c range2 = it2.next();
            if (range2.d) {
                break;
            }
            addMapping(range2.a, range2.b, range2.c, this);
        }
    }

    public final void processCe32(int start, int end, int ce32) {
        // A CE32 whose low byte is below 192 skips the loop and goes to the sink as one CE through
        // packCellFields; otherwise the getCellType result picks a case. Cases 10 and 11 replace
        // ce32 from data.b and loop again, so such chains are followed until another case ends the
        // call.
        while ((ce32 & 255) >= 192) {
            switch (Pdf417Utils.getCellType(ce32)) {
                // Tag 0 breaks out of the switch and reaches the return after it, so nothing is
                // emitted.
                case 0:
                    break;
                case 1:
                    CollationDataSink collationDataSink = this.sink;
                    if (collationDataSink != null) {
                        collationDataSink.addCe(Pdf417Utils.packBlankCell(ce32));
                    }
                    break;
                case 2:
                    CollationDataSink collationDataSink2 = this.sink;
                    if (collationDataSink2 != null) {
                        collationDataSink2.addCe(Pdf417Utils.maskAboveByte(ce32));
                        return;
                    }
                    return;
                // These tags must not occur in the walked data; meeting one stops the build with
                // an AssertionError naming the tag and the value.
                case 3:
                case 7:
                case 13:
                    throw new AssertionError(String.format("Unexpected CE32 tag type %d for ce32=0x%08x", Integer.valueOf(Pdf417Utils.getCellType(ce32)), Integer.valueOf(ce32)));
                case 4:
                    // Two CEs are packed from the single value into the scratch buffer. As in
                    // cases 5, 6 and 12, the range itself is recorded only outside a contraction.
                    if (this.sink != null) {
                        this.expansionBuffer[0] = Pdf417Utils.packLargeCell(ce32);
                        this.expansionBuffer[1] = Pdf417Utils.packSmallCell(ce32);
                        this.sink.addCes(this.expansionBuffer, 0, 2);
                    }
                    if (this.prefixBuilder.length() == 0) {
                        addCodePointRange(start, end);
                    }
                    return;
                case 5:
                    if (this.sink != null) {
                        // Reads length entries of data.b starting at index and packs each into
                        // expansionBuffer; for example, index 10 and length 3 read data.b[10]
                        // through data.b[12] and emit three CEs.
                        int index = Pdf417Utils.getCellRow(ce32);
                        int length = Pdf417Utils.getCellIndex(ce32);
                        for (int i = 0; i < length; i++) {
                            this.expansionBuffer[i] = Pdf417Utils.packCell(this.data.b[index + i]);
                        }
                        this.sink.addCes(this.expansionBuffer, 0, length);
                    }
                    if (this.prefixBuilder.length() == 0) {
                        addCodePointRange(start, end);
                    }
                    return;
                case 6:
                    CollationDataSink collationDataSink3 = this.sink;
                    if (collationDataSink3 != null) {
                        // Unlike case 5, the entries of data.c go to the sink unpacked, with index
                        // as the offset and length as the count.
                        int index2 = Pdf417Utils.getCellRow(ce32);
                        int length2 = Pdf417Utils.getCellIndex(ce32);
                        collationDataSink3.addCes(this.data.c, index2, length2);
                    }
                    if (this.prefixBuilder.length() == 0) {
                        addCodePointRange(start, end);
                    }
                    return;
                case 8:
                    processContractions(start, end, ce32);
                    return;
                case 9:
                    processPrefixes(start, end, ce32);
                    return;
                case 10:
                    ce32 = this.data.b[Pdf417Utils.getCellRow(ce32)];
                    continue;
                case 11:
                    ce32 = this.data.b[0];
                    continue;
                case 12:
                    // Each code point is run on its own through a BackwardTextIterator over the
                    // current data, and all but the last of its count CEs are passed on; one
                    // iterator and one builder serve the whole range.
                    CollationDataSink collationDataSink4 = this.sink;
                    if (collationDataSink4 != null) {
                        BackwardTextIterator it = new BackwardTextIterator(this.data);
                        StringBuilder s = new StringBuilder(1);
                        for (int c = start; c <= end; c++) {
                            s.setLength(0);
                            s.appendCodePoint(c);
                            it.reset(false, s, 0);
                            int count = it.getCeCount();
                            this.sink.addCes(it.getCes(), 0, count - 1);
                        }
                    }
                    if (this.prefixBuilder.length() == 0) {
                        addCodePointRange(start, end);
                    }
                    return;
                case 14:
                // Tags 14 and 15 emit nothing and record nothing.
                case 15:
                    return;
                default:
                    continue;
            }
            return;
        }
        CollationDataSink collationDataSink5 = this.sink;
        if (collationDataSink5 != null) {
            collationDataSink5.addCe(Pdf417Utils.packCellFields(ce32));
        }
    }

    public void processPrefixes(int start, int end, int ce32) {
        int index = Pdf417Utils.getCellRow(ce32);
        // When bit 256 of ce32 is clear, the value from data.d(index) is first processed for the
        // range with no prefix set.
        if ((ce32 & 256) == 0) {
            processCe32(start, end, this.data.d(index));
        }
        // Entries come from a trie over data.d starting two slots after index. For each entry,
        // prefix becomes the entry string, strings go to prefixSet (and to contractionSet when
        // inside a contraction), and then the entry's CE32 is processed with that prefix active.
        a_2 nextTrie = new a_2(this.data.d, index + 2);
        a_2.c prefixTrieIterator = nextTrie.iterator();
        while (prefixTrieIterator.hasNext()) {
            a_2.b prefixTrieEntry = prefixTrieIterator.next();
            this.prefix = prefixTrieEntry.a.toString();
            addStrings(start, end, this.prefixSet);
            if (this.prefixBuilder.length() != 0) {
                addStrings(start, end, this.contractionSet);
            }
            processCe32(start, end, prefixTrieEntry.b);
        }
        // Clearing prefix lets later addCodePointRange calls take the direct path again.
        this.prefix = null;
    }

    public final void processContractions(int start, int end, int ce32) {
        int index = Pdf417Utils.getCellRow(ce32);
        // The default value is processed before any entry, with prefixBuilder still as the caller
        // left it.
        processCe32(start, end, this.data.d(index));
        if (!this.forceExpansion) {
            return;
        }
        // For each entry, setPrefix stores the reversed suffix and both sets get the built
        // strings. The entry's CE32 is then processed while prefixBuilder is non-empty, which
        // stops cases 4, 5, 6 and 12 from recording the bare range.
        a_2 nextTrie = new a_2(this.data.d, index + 2);
        a_2.c contractionTrieIterator = nextTrie.iterator();
        while (contractionTrieIterator.hasNext()) {
            a_2.b contractionTrieEntry = contractionTrieIterator.next();
            setPrefix(contractionTrieEntry.a);
            addStrings(start, end, this.prefixSet);
            addStrings(start, end, this.contractionSet);
            processCe32(start, end, contractionTrieEntry.b);
        }
        // Emptying prefixBuilder ends contraction mode for the ranges that follow.
        resetPrefix();
    }

    public final void resetPrefix() {
        this.prefixBuilder.setLength(0);
    }

    public final void setPrefix(CharSequence p) {
        // Clears the builder and stores p reversed, so setPrefix("abc") puts "cba" ahead of each
        // code point.
        this.prefixBuilder.setLength(0);
        this.prefixBuilder.append(p).reverse();
    }
}
