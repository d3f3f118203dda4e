package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An expandable adapter whose groups and children can be dragged to a new place
 * (advrecyclerview's ExpandableDraggableItemAdapter).
 */
public interface ExpandableDragAdapter<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableDraggableItemAdapter<GVH, CVH> {

    /** The app's drag adapters react to the move itself, not to the drag's start and end. */
    @Override
    default void onGroupDragStarted(int groupPosition) {
    }

    @Override
    default void onChildDragStarted(int groupPosition, int childPosition) {
    }

    @Override
    default void onGroupDragFinished(int fromGroupPosition, int toGroupPosition, boolean result) {
    }

    @Override
    default void onChildDragFinished(int fromGroupPosition, int fromChildPosition, int toGroupPosition,
                                     int toChildPosition, boolean result) {
    }
}
