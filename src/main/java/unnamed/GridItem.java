/*
 * Grid entry state that holds one public item and always reports view type 8.
 */
package unnamed;

public final class GridItem  extends AtnState {
    public BaseItem item;

    @Override
    public int getViewType() {
        return 8;
    }
}
