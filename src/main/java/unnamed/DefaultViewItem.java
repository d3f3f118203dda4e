/*
 * An ANTLR ATN state whose getStateType always reports type 1.
 */
package unnamed;

import org.antlr.v4.runtime.atn.ATNState;

public final class DefaultViewItem extends ATNState
{
    @Override
    public int getStateType()
    {
        return 1;
    }
}
