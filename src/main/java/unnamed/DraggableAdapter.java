package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items can be dragged to a new place (advrecyclerview's DraggableItemAdapter).
 */
public interface DraggableAdapter<VH extends RecyclerView.ViewHolder>
        extends com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter<VH> {

    /** The app's drag adapters react to the move itself, not to the drag's start and end. */
    @Override
    default void onItemDragStarted(int position) {
    }

    @Override
    default void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }
}
