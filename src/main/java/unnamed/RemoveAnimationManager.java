/*
 * Base for remove animations in an advanced RecyclerView item animator. It forwards start and
 * finish events to the animator's remove callbacks and ends animations that never started, leaving
 * subclasses to implement y.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.animator.BaseItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.impl.BaseItemAnimationManager;

public abstract class RemoveAnimationManager extends BaseItemAnimationManager<RemoveAnimationInfo> {
  public RemoveAnimationManager(BaseItemAnimator animator) {
    super(animator);
  }

  @Override
  public void dispatchStarting(RemoveAnimationInfo info, RecyclerView.ViewHolder vh) {
    if (debugLogEnabled()) {
      new StringBuilder().append("dispatchRemoveStarting(").append(vh).append(")");
    }

    mItemAnimator.dispatchRemoveStarting(vh);
  }

  /**
   * Acts only when info still holds a view holder and vh is either null (matching any holder) or
   * that same holder; it then returns true. The finish event is dispatched before info.a receives
   * the holder.
   */
  @Override
  public boolean endNotStartedAnimation(RemoveAnimationInfo info, RecyclerView.ViewHolder vh) {
    RecyclerView.ViewHolder holder = info.holder;
    if (holder != null && (vh == null || holder == vh)) {
      onAnimationEndedBeforeStarted(info, holder);
      dispatchFinished(info, info.holder);
      info.a(info.holder);
      return true;
    }

    return false;
  }

  public abstract boolean y(RecyclerView.ViewHolder vh);

  /**
   * Returns the remove duration configured on the item animator.
   */
  public long C() {
    return mItemAnimator.getRemoveDuration();
  }

  @Override
  public void dispatchFinished(RemoveAnimationInfo info, RecyclerView.ViewHolder vh) {
    if (debugLogEnabled()) {
      new StringBuilder().append("dispatchRemoveFinished(").append(vh).append(")");
    }

    mItemAnimator.dispatchRemoveFinished(vh);
  }
}
