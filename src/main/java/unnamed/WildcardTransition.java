/*
 * Defines an ANTLR ATN transition that accepts any symbol within the vocabulary range and prints
 * as a dot.
 */
package unnamed;

import org.antlr.v4.runtime.atn.ATNState;

import org.antlr.v4.runtime.atn.Transition;

public final class WildcardTransition extends Transition {


    public WildcardTransition(ATNState target) { super(target); }

    @Override
    public int getSerializationType() { return 9; }

    @Override
    public boolean matches(int symbol, int minVocabSymbol, int maxVocabSymbol) {
        // Both bounds are inclusive: with bounds 1 and 10, symbols 1 and 10 match while 0 and 11
        // do not.
        return symbol >= minVocabSymbol && symbol <= maxVocabSymbol;
    }

    @Override
    public String toString() {
        return ".";
    }
}
