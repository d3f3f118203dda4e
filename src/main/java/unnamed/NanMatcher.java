/*
 * Matches the NaN symbol as a prefix while parsing. On a match it sets the NaN flag in the state
 * and records the position.
 */
package unnamed;

import com.ibm.icu.text.DecimalFormatSymbols;
import com.ibm.icu.text.UnicodeSet;

/**
 * Matcher for the symbol for "not a number".
 *
 */
public class NanMatcher extends PrefixSetMatcher {

    public static final NanMatcher NAN = new NanMatcher("NaN");

    /**
     * Returns the shared NAN instance when the symbols use plain "NaN"; any other symbol gets a
     * new matcher.
     */
    public static NanMatcher fromSymbols(DecimalFormatSymbols symbols, int defaultStyle) {
        String pattern = symbols.getNaN();
        if (NAN.prefix.equals(pattern)) {
            return NAN;
        }
        return new NanMatcher(pattern);
    }

    public NanMatcher(String nanString) {
        super(nanString, UnicodeSet.B);
    }

    @Override
    public void onMatched(FormatPosition position, FormatState state) {
        // 0x40: NaN flag
        state.flags |= 0x40;
        state.setPositionFrom(position);
    }

    @Override
    public boolean isExcluded(FormatState state) {
        return state.isSet();
    }

    @Override
    public String toString() {
        return "<NanMatcher>";
    }
}
