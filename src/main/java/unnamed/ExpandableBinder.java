package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableSwipeableItemAdapter;

/**
 * An expandable adapter whose group and child rows can be swiped (advrecyclerview's
 * ExpandableSwipeableItemAdapter: onSwipeGroupItem / onSwipeChildItem answer the swipe result).
 */
public interface ExpandableBinder<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends ExpandableSwipeableItemAdapter<GVH, CVH> {

    /** The app's lists react to the swipe result only, not to its start. */
    @Override
    default void onSwipeGroupItemStarted(GVH holder, int groupPosition) {
    }

    @Override
    default void onSwipeChildItemStarted(CVH holder, int groupPosition, int childPosition) {
    }
}
