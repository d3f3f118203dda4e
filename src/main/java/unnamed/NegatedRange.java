/*
 * ANTLR set transition that matches the complement of its interval set within the vocabulary,
 * printed with a leading tilde.
 */
package unnamed;

import org.antlr.v4.runtime.atn.ATNState;
import org.antlr.v4.runtime.atn.SetTransition;
import org.antlr.v4.runtime.misc.IntervalSet;

public final class NegatedRange extends SetTransition {
    public NegatedRange(ATNState target, IntervalSet set) {
        super(target, set);
    }

    @Override
    public int getSerializationType() {
        // ANTLR's Transition.NOT_SET serialization code.
        return 8;
    }

    @Override
    public boolean matches(int symbol, int minVocabSymbol, int maxVocabSymbol) {
        // Symbols outside the min..max vocabulary never match, even though they are also outside
        // the set.
        return symbol >= minVocabSymbol && symbol <= maxVocabSymbol && !super.matches(symbol, minVocabSymbol, maxVocabSymbol);
    }

    @Override
    public String toString() {
        return '~' + super.toString();
    }
}
