/*
 * ANTLR ATN transition that consumes no input: isEpsilon is true, matches rejects every symbol,
 * and it serializes as the EPSILON type.
 */
package unnamed;

import org.antlr.v4.runtime.atn.ATNState;
import org.antlr.v4.runtime.misc.IntervalSet;

import org.antlr.v4.runtime.atn.Transition;

/**
 * ε转换
 */

public final class EpsilonTransition extends Transition {

    public final int ruleIndex;

    /**
     * The one-argument form stores -1 as ruleIndex.
     */
    public EpsilonTransition(ATNState target) {
        this(target, -1);
    }

    public EpsilonTransition(ATNState target, int ruleIndex) {
        super(target);
        this.ruleIndex = ruleIndex;
    }

    @Override
    public int getSerializationType() {
        return Transition.EPSILON;
    }

    public int getRuleIndex() {
        return ruleIndex;
    }

    @Override
    public boolean isEpsilon() {
        return true;
    }

    @Override
    public boolean matches(int symbol, int minToken, int maxToken) {
        return false;
    }

    @Override
    public String toString() {
        return "epsilon";
    }
}
