/*
 * Defines an ATN transition that stands for an embedded action, recording the rule and action it
 * belongs to and whether the action depends on the rule context.
 */
package unnamed;

import org.antlr.v4.runtime.atn.ATNState;

import org.antlr.v4.runtime.atn.Transition;

public final class ActionTransition extends Transition {

    public final int ruleIndex;

    public final int actionIndex;

    public final boolean isCtxDependent;

    public ActionTransition(final ATNState target, final int ruleIndex, final int actionIndex, final boolean isCtxDependent) {
        super(target);
        this.ruleIndex = ruleIndex;
        this.actionIndex = actionIndex;
        this.isCtxDependent = isCtxDependent;
    }

    /**
     * Returns the fixed code 6, which the serializer uses to tag this kind of transition.
     */
    @Override
    public int getSerializationType() {
        return 6;
    }

    /**
     * Epsilon, so the transition consumes no input symbol.
     */
    @Override
    public boolean isEpsilon() {
        return true;
    }

    /**
     * Never matches, whatever the symbol or vocabulary range, because it is followed without
     * input.
     */
    @Override
    public boolean matches(final int symbol, final int minVocabSymbol, final int maxVocabSymbol) {
        return false;
    }

    /**
     * Example: rule 2 and action 5 give action_2:5.
     */
    @Override
    public String toString() {
        return "action_" + ruleIndex + ":" + actionIndex;
    }
}
