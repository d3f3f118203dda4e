package unnamed;

import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

/**
 * 可拖动的范围(把组当成一个可拖动的项)
 */

public class GroupItemDragRange extends ItemDraggableRange {

    /**
     * Bounds pass unchanged to ItemDraggableRange. Only the description differs.
     */
    public GroupItemDragRange(int minPosition, int maxPosition) {
        super(minPosition, maxPosition);
    }

    @Override
    protected String getClassName() {
        return "GroupPositionItemDraggableRange";
    }
}
