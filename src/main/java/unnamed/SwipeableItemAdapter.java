package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items can be swiped (advrecyclerview's SwipeableItemAdapter).
 */
public interface SwipeableItemAdapter<VH extends RecyclerView.ViewHolder>
        extends com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter<VH> {

    /** The app's swipe adapters react to the swipe result only, not to its start. */
    @Override
    default void onSwipeItemStarted(VH holder, int position) {
    }
}
