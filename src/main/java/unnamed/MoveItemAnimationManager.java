/*
 * Adapts the base item animation manager to move animations. Start and finish events are forwarded
 * to the item animator's move callbacks, the move duration is read from that animator, and
 * subclasses supply startMoveAnimation.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.animator.BaseItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.impl.BaseItemAnimationManager;

/**
 * Base manager for item move animations.
 */
public abstract class MoveItemAnimationManager extends BaseItemAnimationManager<MoveItemInfo> {

    public MoveItemAnimationManager(BaseItemAnimator animator) {
        super(animator);
    }

    @Override
    public void dispatchStarting(MoveItemInfo item, RecyclerView.ViewHolder forAnimation) {
        if (debugLogEnabled()) {
            new StringBuilder().append("dispatchMoveStarting(").append(forAnimation).append(")");

        }

        mItemAnimator.dispatchMoveStarting(forAnimation);
    }

    public abstract boolean startMoveAnimation(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY);

    @Override
    public void dispatchFinished(MoveItemInfo item, RecyclerView.ViewHolder forAnimation) {
        if (debugLogEnabled()) {
            new StringBuilder().append("dispatchMoveFinished(").append(forAnimation).append(")");

        }

        mItemAnimator.dispatchMoveFinished(forAnimation);
    }

    public long getMoveDuration() {
        return mItemAnimator.getMoveDuration();
    }

    @Override
    public boolean endNotStartedAnimation(MoveItemInfo item, RecyclerView.ViewHolder oldItem) {
        RecyclerView.ViewHolder oldHolder = item.holder;

        // Ends a pending move only if it still holds a holder and the caller passed either no
        // holder or that same holder. A null oldItem therefore ends any move that still holds a
        // holder.
        if ((oldHolder != null) && ((oldItem == null) || (oldHolder == oldItem))) {
            onAnimationEndedBeforeStarted(item, oldHolder);
            dispatchFinished(item, item.holder);
            // Cleared last, after the finished event, so that dispatchFinished still receives
            // item.holder.
            item.clear(item.holder);
            return true;
        }

        return false;
    }
}
