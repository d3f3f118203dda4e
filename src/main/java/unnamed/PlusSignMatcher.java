/*
 * Matches a plus sign while parsing numbers. It uses the static Unicode plus-sign set and, when
 * the locale's plus string falls outside that set, that string as well. A match records the cursor
 * position in the state.
 */
package unnamed;

import com.ibm.icu.impl.StaticUnicodeSets;
import com.ibm.icu.text.DecimalFormatSymbols;

/**
 * A matcher for the plus sign.
 *
 */
public class PlusSignMatcher extends SymbolSetMatcher {

    public static PlusSignMatcher forSymbols(DecimalFormatSymbols symbols, boolean allowPhantomDigits) {
        String plusString = symbols.getPlusSignString();
        // A locale plus string already in the set reuses one of the two shared instances.
        if (DEFAULT_INSTANCE.set.contains(plusString)) {
            return allowPhantomDigits ? INVERSE_INSTANCE : DEFAULT_INSTANCE;
        }
        return new PlusSignMatcher(plusString, allowPhantomDigits);
    }

    public static final PlusSignMatcher DEFAULT_INSTANCE = new PlusSignMatcher(false);

    public static final PlusSignMatcher INVERSE_INSTANCE = new PlusSignMatcher(true);

    public final boolean inverse;

    public PlusSignMatcher(String str, boolean inverse) {
        // Reads DEFAULT_INSTANCE, so this constructor works only after that field is set; the
        // shared instances use the other constructor, which does not read it.
        super(str, DEFAULT_INSTANCE.set);
        this.inverse = inverse;
    }

    public PlusSignMatcher(boolean inverse) {
        super(StaticUnicodeSets.Key.PLUS_SIGN);
        this.inverse = inverse;
    }

    @Override
    public void onMatched(CodePointCursor cursor, FormatState state) {
        state.setPositionFrom(cursor);
    }

    @Override
    public boolean isExcluded(FormatState state) {
        // Non-inverse matchers are skipped once state.isSet() is true; inverse ones never are.
        return !inverse && state.isSet();
    }

    @Override
    public String toString() {
        return "<PlusSignMatcher>";
    }
}
