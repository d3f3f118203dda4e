/*
 * ANTLR ATN state whose getStateType always reports the constant 7.
 */
package unnamed;

import org.antlr.v4.runtime.atn.ATNState;

public final class TypeSeven extends ATNState {

    @Override
    public int getStateType() {
        return 7;
    }

}
