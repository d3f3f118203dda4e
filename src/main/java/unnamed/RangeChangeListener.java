/*
 * Extends ChangeListener with a callback reporting a changed item range and the new selection.
 */
package unnamed;

public interface RangeChangeListener extends ChangeListener {
    void onItemRangeChanged(int positionStart, int itemCount, PointValue newSelection);
}
