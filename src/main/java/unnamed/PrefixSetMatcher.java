/*
 * Matches either a fixed prefix string or one code point from a UnicodeSet, then calls the
 * subclass's onMatched. Subclasses use isExcluded to skip matching entirely.
 */
package unnamed;

import com.ibm.icu.impl.StaticUnicodeSets;
import com.ibm.icu.text.UnicodeSet;

public abstract class PrefixSetMatcher implements NumberMatcher {
    public final String prefix;
    public final UnicodeSet set;

    public PrefixSetMatcher(StaticUnicodeSets.Key key) {
        // An empty prefix means only the set can match.
        prefix = "";
        set = StaticUnicodeSets.get(key);
    }

    public abstract boolean isExcluded(FormatState fmtState);

    public abstract void onMatched(CodePointCursor cpCursor, FormatState fmtState);

    public PrefixSetMatcher(String prefix, UnicodeSet set) {

        this.prefix = prefix;
        this.set = set;
    }

    @Override
    public boolean match(CodePointCursor cpCursor, FormatState fmtState) {
        int prefixLen = 0;

        if (isExcluded(fmtState)) {
            return false;
        }

        // The prefix is tried before the set; after either match, match returns false.
        if (!prefix.isEmpty() && (prefixLen = cpCursor.commonPrefixLengthPreset(prefix)) == prefix.length()) {
            cpCursor.skip(prefix.length());
            onMatched(cpCursor, fmtState);
            return false;
        }

        if (cpCursor.currentInSet(set)) {
            cpCursor.advanceCodePoint();
            onMatched(cpCursor, fmtState);
            return false;
        }

        // With no match, true only when the cursor length equals the matched prefix length: prefix
        // "abc" against cursor "ab" gives 2 == 2, true. With an empty prefix, only an empty cursor
        // gives true.
        return cpCursor.length() == prefixLen;
    }

    @Override
    public void reset(FormatState fmtState) {
    }

    @Override
    public boolean matches(CodePointCursor cpCursor) {
        return cpCursor.currentInSet(set) || cpCursor.firstCodePointMatches(prefix);
    }

    public UnicodeSet getSet() {
        return set;
    }
}
