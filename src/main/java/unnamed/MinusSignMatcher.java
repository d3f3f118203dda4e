/*
 * Matches a minus sign during number parsing: on a match it ORs 1 into the state's flags and
 * copies the cursor position. of reuses the shared DEFAULT or STRICT matcher when the symbols'
 * minus sign is already in the default set. Any other sign gets a new matcher. A non-strict
 * matcher is excluded once the state reports isSet; a strict one never is.
 */
package unnamed;

import com.ibm.icu.impl.StaticUnicodeSets;
import com.ibm.icu.text.DecimalFormatSymbols;

public class MinusSignMatcher extends PrefixSetMatcher {

   public static final MinusSignMatcher DEFAULT;
   public static final MinusSignMatcher STRICT;
   public final boolean strict;

   public static MinusSignMatcher of(DecimalFormatSymbols symbols, boolean strict) {
      String minusSign = symbols.getMinusSignString();
      return (MinusSignMatcher)(DEFAULT.set.contains(minusSign)?(strict?STRICT:DEFAULT):new MinusSignMatcher(minusSign, strict));
   }

   @Override
   public void onMatched(CodePointCursor cursor, FormatState state) {
      state.flags |= 1;
      state.setPositionFrom(cursor);
   }

   @Override
   public boolean isExcluded(FormatState state) {
      return !this.strict && state.isSet();
   }

   @Override
   public String toString() {
      return "<MinusSignMatcher>";
   }

   static {
       // DEFAULT has to exist before the string constructor runs, because that constructor reads
       // DEFAULT.set.
       DEFAULT = new MinusSignMatcher(false);
       STRICT = new MinusSignMatcher(true);
   }

   public MinusSignMatcher(String minusSign, boolean strict) {
      super(minusSign, DEFAULT.set);
      this.strict = strict;
   }

   public MinusSignMatcher(boolean strict) {
      super(StaticUnicodeSets.Key.MINUS_SIGN);
      this.strict = strict;
   }
}
