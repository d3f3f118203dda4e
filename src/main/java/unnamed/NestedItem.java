/*
 * ANTLR ATN state that reports fixed type 12 and carries a delegate state.
 */
package unnamed;

import org.antlr.v4.runtime.atn.ATNState;

public final class NestedItem extends ATNState {

    public ATNState delegate;

    @Override
    public int getStateType() {
        return 12;
    }
}
