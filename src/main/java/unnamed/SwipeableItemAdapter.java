package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items can be swiped (advrecyclerview's SwipeableItemAdapter).
 */
public interface SwipeableItemAdapter<VH extends RecyclerView.ViewHolder>
        extends com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter<VH> {
}
