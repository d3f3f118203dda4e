/*
 * Base for list items tagged with an int type that is fixed at construction.
 */
package unnamed;

public abstract class ListItemBase {
    public final int type;

    public ListItemBase(int i) {
        this.type = i;
    }

    public final int getType() {
        return this.type;
    }
}
