package unnamed;

import org.antlr.v4.runtime.atn.ATNState;

import org.antlr.v4.runtime.atn.Transition;

/**
 * Base for ANTLR ATN transitions whose target is an ATNState.
 */
public abstract class AtnTransition extends Transition {

    public AtnTransition(final ATNState target) {
        super(target);
    }
}
