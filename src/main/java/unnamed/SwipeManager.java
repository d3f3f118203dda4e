package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;

/**
 * The list's swipe manager (advrecyclerview's RecyclerViewSwipeManager), with the call forms the
 * lists use.
 */
public class SwipeManager extends RecyclerViewSwipeManager {

    /** Told when an item starts and finishes being swiped. */
    public interface SwipeListener extends OnItemSwipeEventListener {
    }

    /** The same events under the names other lists use. */
    public interface OnSwipeEventListener {
        void onSwipeStarted(int position);

        void onSwipeFinished(int position, int result, int afterSwipeReaction);
    }

    public RecyclerView.Adapter wrapAdapter(RecyclerView.Adapter adapter) {
        return createWrappedAdapter(adapter);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        attachRecyclerView(recyclerView);
    }

    public void setOnItemSwipeListener(SwipeListener listener) {
        setOnItemSwipeEventListener(listener);
    }

    public void setOnSwipeEventListener(final OnSwipeEventListener listener) {
        setOnItemSwipeEventListener(listener == null ? null : new OnItemSwipeEventListener() {
            @Override
            public void onItemSwipeStarted(int position) {
                listener.onSwipeStarted(position);
            }

            @Override
            public void onItemSwipeFinished(int position, int result, int afterSwipeReaction) {
                listener.onSwipeFinished(position, result, afterSwipeReaction);
            }
        });
    }

    /**
     * Puts a swiped item back, moving it to its place in the given time (ms).
     */
    public void cancelSwipe(long duration) {
        setReturnToDefaultPositionAnimationDuration(duration);
        cancelSwipe();
    }

    public void resetSwipe(long duration) {
        cancelSwipe(duration);
    }

    public void closeSwipedItems(long duration) {
        cancelSwipe(duration);
    }
}
