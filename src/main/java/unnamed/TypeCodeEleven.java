/*
 * Selectable item whose state type is always 11.
 */
package unnamed;

public final class TypeCodeEleven extends BaseSelectableItem {

    public TypeCodeEleven() {
    }

    @Override
    public int getStateType() {
        return 11;
    }

}
