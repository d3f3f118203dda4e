/*
 * Reports add animations of a RecyclerView item animator: start and finish events go to the
 * animator's add dispatch methods, and endNotStartedAnimation ends a pending add for one holder or
 * for any holder. Subclasses decide which holders can be add-animated.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.animator.BaseItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.impl.BaseItemAnimationManager;

public abstract class AddAnimationManager extends BaseItemAnimationManager<AddItemInfo> {
    public AddAnimationManager(BaseItemAnimator animator) {
        super(animator);
    }

    @Override
    public void dispatchStarting(AddItemInfo info, RecyclerView.ViewHolder holder) {
        if (debugLogEnabled()) {
            new StringBuilder().append("dispatchAddStarting(").append(holder).append(")");
        }

        mItemAnimator.dispatchAddStarting(holder);
    }

    @Override
    public boolean endNotStartedAnimation(AddItemInfo info, RecyclerView.ViewHolder holder) {
        final RecyclerView.ViewHolder newHolderinfo = info.holder;

        // Matches when the info still owns a holder and the caller asked for no particular holder
        // (null) or for that very one; otherwise the info is left as it is and false tells the
        // caller nothing was ended.
        if (newHolderinfo != null && (holder == null || newHolderinfo == holder)) {
            onAnimationEndedBeforeStarted(info, newHolderinfo);
            // dispatchFinished runs before clear, while info.holder still refers to the holder.
            dispatchFinished(info, info.holder);
            info.clear(info.holder);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void dispatchFinished(AddItemInfo info, RecyclerView.ViewHolder item) {

        if (debugLogEnabled()) {
            new StringBuilder().append("dispatchAddFinished(").append(item).append(")");
        }

        mItemAnimator.dispatchAddFinished(item);
    }

    public abstract boolean canAnimateAdd(RecyclerView.ViewHolder holder);

    public long getAnimatorAddDuration() {
        return mItemAnimator.getAddDuration();
    }
}
