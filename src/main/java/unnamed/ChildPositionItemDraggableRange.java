package unnamed;

import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

/**
 *拖拽的item最多维一个父节点的范围
 */

public class ChildPositionItemDraggableRange extends ItemDraggableRange {

    @Override
    protected String getClassName() {
        return "ChildPositionItemDraggableRange";
    }

    /**
     * Passes 0 and 0 to ItemDraggableRange. Instances can only be made from the package or from
     * subclasses.
     */
    protected ChildPositionItemDraggableRange() {
        super(0, 0);
    }

}
