package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.animator.BaseItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.impl.BaseItemAnimationManager;

public abstract class ChangeAnimationManager extends BaseItemAnimationManager<ci1> {
    public ChangeAnimationManager(BaseItemAnimator itemAnimator) {
        super(itemAnimator);
    }

    public long getChangeDuration() {
        return a.getChangeDuration();
    }

    public abstract boolean animateChangeImpl(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY);

    @Override
    public void g(ci1 changeInfo, RecyclerView.ViewHolder keyItem) {
        if (d()) {
            new StringBuilder().append("dispatchChangeStarting(").append(keyItem).append(")");
        }
        // The flag is true exactly when keyItem is changeInfo.b. The finish dispatch in e uses the
        // same test, so start and finish report the same side.
        a.dispatchChangeStarting(keyItem, keyItem == changeInfo.b);
    }

    /**
     * @param changeInfo
     * @param item
     * @return true if change process is finished for both old and new item
     */
    @Override
    public boolean l(ci1 changeInfo, RecyclerView.ViewHolder item) {
        if (changeInfo.b != null && (item == null || changeInfo.b == item)) {
            r(changeInfo, changeInfo.b);
            e(changeInfo, changeInfo.b);
            changeInfo.a(changeInfo.b);
        }

        if (changeInfo.a != null && (item == null || changeInfo.a == item)) {
            r(changeInfo, changeInfo.a);
            e(changeInfo, changeInfo.a);
            changeInfo.a(changeInfo.a);
        }

        // True only when both fields have been cleared. A call that matches just one holder
        // returns false while the other side is still pending.
        return changeInfo.b == null && changeInfo.a == null;
    }

    @Override
    public void e(ci1 changeInfo, RecyclerView.ViewHolder keyItem) {
        if (d()) {
            new StringBuilder().append("dispatchChangeFinished(").append(keyItem).append(")");
        }
        a.dispatchChangeFinished(keyItem, keyItem == changeInfo.b);
    }

    public abstract void animateNewChange(ci1 changeInfo);

    public abstract void animateOldChange(ci1 changeInfo);

    @Override
    public void t(ci1 changeInfo) {
        // Each side is animated only if its holder and itemView exist: changeInfo.b goes to
        // animateOldChange, changeInfo.a to animateNewChange.
        if (changeInfo.b != null && changeInfo.b.itemView != null) {
            animateOldChange(changeInfo);
        }

        if (changeInfo.a != null && changeInfo.a.itemView != null) {
            animateNewChange(changeInfo);
        }
    }
}
