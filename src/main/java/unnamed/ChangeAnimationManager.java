/*
 * Base class for item change animations. Subclasses supply animateChangeImpl, animateOldChange and
 * animateNewChange. This class forwards start and finish events to the owning BaseItemAnimator and
 * ends changes that never started. Each ci1 has two holder fields, b and a, and each is handled on
 * its own.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.animator.BaseItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.impl.BaseItemAnimationManager;

public abstract class ChangeAnimationManager extends BaseItemAnimationManager<ci1> {
    public ChangeAnimationManager(BaseItemAnimator itemAnimator) {
        super(itemAnimator);
    }

    /**
     * Read from the animator on every call, so a later change to its duration is picked up.
     */
    public long getChangeDuration() {
        return mItemAnimator.getChangeDuration();
    }

    public abstract boolean animateChangeImpl(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY);

    @Override
    public void dispatchStarting(ci1 changeInfo, RecyclerView.ViewHolder keyItem) {
        if (debugLogEnabled()) {
            new StringBuilder().append("dispatchChangeStarting(").append(keyItem).append(")");
        }
        // The flag is true exactly when keyItem is changeInfo.b. dispatchFinished uses the
        // same test, so start and finish report the same side.
        mItemAnimator.dispatchChangeStarting(keyItem, keyItem == changeInfo.b);
    }

    /**
     * @param changeInfo
     * @param item
     * @return true if change process is finished for both old and new item
     */
    @Override
    public boolean endNotStartedAnimation(ci1 changeInfo, RecyclerView.ViewHolder item) {
        // A null item ends both sides, while a non-null item ends only the field that equals it; b
        // is handled before a.
        if (changeInfo.b != null && (item == null || changeInfo.b == item)) {
            onAnimationEndedBeforeStarted(changeInfo, changeInfo.b);
            dispatchFinished(changeInfo, changeInfo.b);
            changeInfo.a(changeInfo.b);
        }

        if (changeInfo.a != null && (item == null || changeInfo.a == item)) {
            onAnimationEndedBeforeStarted(changeInfo, changeInfo.a);
            dispatchFinished(changeInfo, changeInfo.a);
            changeInfo.a(changeInfo.a);
        }

        // True only when both fields are null at this point; for example, if a is still set, the
        // result is false.
        return changeInfo.b == null && changeInfo.a == null;
    }

    @Override
    public void dispatchFinished(ci1 changeInfo, RecyclerView.ViewHolder keyItem) {
        if (debugLogEnabled()) {
            new StringBuilder().append("dispatchChangeFinished(").append(keyItem).append(")");
        }
        mItemAnimator.dispatchChangeFinished(keyItem, keyItem == changeInfo.b);
    }

    public abstract void animateNewChange(ci1 changeInfo);

    public abstract void animateOldChange(ci1 changeInfo);

    @Override
    public void onCreateAnimation(ci1 changeInfo) {
        // A side is animated only when its holder and itemView both exist, so a change with one
        // null side animates only the other.
        if (changeInfo.b != null && changeInfo.b.itemView != null) {
            animateOldChange(changeInfo);
        }

        if (changeInfo.a != null && changeInfo.a.itemView != null) {
            animateNewChange(changeInfo);
        }
    }
}
