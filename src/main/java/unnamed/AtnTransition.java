package unnamed;

import org.antlr.v4.runtime.atn.Transition;

/**
 * Base for ANTLR ATN transitions whose target is an AtnState.
 */
public abstract class AtnTransition extends Transition {

    public AtnTransition(final AtnState target) {
        super(target);
    }
}
