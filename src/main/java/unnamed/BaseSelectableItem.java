/*
 * ATNState subtype adding an index that starts at -1 and a selected flag.
 */
package unnamed;

import org.antlr.v4.runtime.atn.ATNState;

public abstract class BaseSelectableItem extends ATNState {
    public int index;
    public boolean selected;
    public BaseSelectableItem() {
        this.index = -1;
    }
}
