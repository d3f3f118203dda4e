/*
 * Matches an infinity sign while parsing numbers. forSymbols reuses the shared INSTANCE when the
 * symbols' infinity string is already in its set. Otherwise it builds a matcher for that string
 * together with the shared set. INSTANCE is created with the no-argument constructor, which does
 * not read INSTANCE, so the static field is ready before any string-based matcher uses it.
 */
package unnamed;

import com.ibm.icu.impl.StaticUnicodeSets;
import com.ibm.icu.text.DecimalFormatSymbols;

/**
 *
 * 负责匹配无穷大符号.
 *
 */
public class InfinityMatcher extends PrefixSetMatcher {

    public static final InfinityMatcher INSTANCE = new InfinityMatcher();

    public static InfinityMatcher forSymbols(DecimalFormatSymbols symbols) {
        String infinity = symbols.getInfinity();
        if (INSTANCE.set.contains(infinity)) {
            return INSTANCE;
        } else {
            return new InfinityMatcher(infinity);
        }
    }

    public InfinityMatcher() {
        super(StaticUnicodeSets.Key.INFINITY_SIGN);
    }

    public InfinityMatcher(String infinity) {
        super(infinity, INSTANCE.set);
    }

    /**
     * Bit 0x80 of state.flags records the match and moves the position forward. isExcluded reads
     * the same bit, so once it is set the matcher reports itself excluded.
     */
    @Override
    public void onMatched(FormatPosition position, FormatState state) {
        state.flags |= 0x80;
        state.setPositionFrom(position);
    }

    @Override
    public boolean isExcluded(FormatState state) {
        return (state.flags & 0x80) != 0;

    }

    @Override
    public String toString() {
        return "<InfinityMatcher>";
    }

}
