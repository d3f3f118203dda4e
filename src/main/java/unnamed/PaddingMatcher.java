/*
 * Prefix set matcher built from a prefix and UnicodeSet.B that also acts as a match listener. Its
 * onMatched leaves the cursor and state untouched, and isExcluded returns false for every state.
 */
package unnamed;

import com.ibm.icu.text.UnicodeSet;

public class PaddingMatcher extends PrefixSetMatcher implements NumberMatcher.MatchListener {
    public PaddingMatcher(String prefix) {
        super(prefix, UnicodeSet.B);
    }

    /**
     * Factory equivalent to the constructor; each call builds a new instance.
     */
    public static PaddingMatcher of(String prefix) {
        return new PaddingMatcher(prefix);
    }

    @Override
    public void onMatched(CodePointCursor cursor, FormatState ctx) {
    }

    @Override
    public boolean isExcluded(FormatState ctx) {
        return false;
    }

    @Override
    public String toString() {
        return "<PaddingMatcher>";
    }
}
