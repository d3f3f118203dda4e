package unnamed;

/**
 *拖拽的item最多维一个父节点的范围
 */

public class ChildPositionItemDraggableRange extends DraggableRange{

    @Override
    public String getName() {
        return "ChildPositionItemDraggableRange";
    }

    /**
     * Passes 0 and 0 to DraggableRange. Instances can only be made from the package or from
     * subclasses.
     */
    protected ChildPositionItemDraggableRange() {
        super(0, 0);
    }

}
