package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemViewHolder;

/**
 * The view of a row that moves when the row is swiped: its swipeable container, or null for a row that cannot be
 * swiped.
 */
public final class SwipeViewHelper {
    private SwipeViewHelper() {
    }

    public static View getSwipeableView(RecyclerView.ViewHolder holder) {
        if (holder instanceof SwipeableItemViewHolder) {
            return ((SwipeableItemViewHolder) holder).getSwipeableContainerView();
        }
        return null;
    }
}
