/*
 * ATN state subclass whose getStateType always reports the numeric type 9.
 */
package unnamed;

import org.antlr.v4.runtime.atn.ATNState;

public final class SectionHeaderItem extends ATNState {

    @Override
    public int getStateType() {
        return 9;
    }

}
