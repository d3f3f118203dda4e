/*
 * Defines an ANTLR ATN transition that accepts one inclusive range of code points, from through
 * to. The runtime calls matches for each input symbol, label to get the accepted set, and
 * getSerializationType, which reports the ordinary RANGE kind.
 */
package unnamed;

import org.antlr.v4.runtime.atn.ATNState;
import org.antlr.v4.runtime.misc.IntervalSet;

import org.antlr.v4.runtime.atn.Transition;

public final class CodePointRangeTransition extends Transition {

    /**
     * Both bounds are inclusive; if from is greater than to, matches accepts no symbol.
     */
    public final int from;
    public final int to;

    public CodePointRangeTransition(ATNState target, int fromChar, int toChar) {
        super(target);
        this.from = fromChar;
        this.to = toChar;
    }

    @Override
    public int getSerializationType() {
        return Transition.RANGE;
    }

    @Override
    public IntervalSet label() {
        return IntervalSet.of(from, to);
    }

    /**
     * Tests only the stored bounds and ignores the vocabulary limits passed in.
     */
    @Override
    public boolean matches(final int symbol, final int minVocabSymbol, final int maxVocabSymbol) {
        return symbol >= from && symbol <= to;
    }

    @Override
    public String toString() {
        // appendCodePoint writes supplementary code points as surrogate pairs; a range from 'a' to
        // 'z' prints as 'a'..'z'.
        return '\'' + new StringBuilder().appendCodePoint(from).toString() + "'..'" + new StringBuilder().appendCodePoint(to).toString() + '\'';
    }
}
