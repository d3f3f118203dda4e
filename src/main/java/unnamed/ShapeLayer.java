/*
 * A selectable item with a section-header style and a visible flag; getStateType returns 10.
 */
package unnamed;

public final class ShapeLayer extends BaseSelectableItem {

    public SectionHeaderItem style;

    public boolean visible;

    @Override
    public int getStateType() {
        return 10;
    }
}
