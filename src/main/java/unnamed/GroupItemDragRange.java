package unnamed;

/**
 * 可拖动的范围(把组当成一个可拖动的项)
 */

public class GroupItemDragRange extends DraggableRange {

    /**
     * Bounds pass unchanged to DraggableRange. Only the description differs.
     */
    public GroupItemDragRange(int minPosition, int maxPosition) {
        super(minPosition, maxPosition);
    }

    @Override
    public String getDescription() {
        return "GroupPositionItemDraggableRange";
    }
}
