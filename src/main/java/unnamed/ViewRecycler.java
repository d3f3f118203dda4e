/*
 * Keeps a pool of detached views for reuse. removeRejectedViews removes the LinearLayout children
 * whose logical index the filter rejects and pools them through recycleView. obtain hands pooled
 * views back in insertion order and returns null when the pool is empty.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class ViewRecycler {
    public List<View> views;

    public final List<View> addToPool(View view, List<View> views) {
        if (views == null) {
            views = new LinkedList<>();
        }
        views.add(view);
        return views;
    }

    public void clear() {
        if (views != null) {
            views.clear();
        }
    }

    public final View takeFirst(List<View> views) {
        View first = null;
        if (views != null && views.size() > 0) {
            first = views.get(0);
            views.remove(0);
        }
        return first;
    }

    public View obtain() {
        return takeFirst(views);
    }

    /**
     * @param start  - стартовый индекс для сравнения
     * @param filter - функция-фильтр отклоненных элементов
     * @return смещение индекса с учетом удаленных элементов
     */
    public int removeRejectedViews(LinearLayout parent, int start, IndexFilter filter) {
        // Counts the rejected children that sat at index 0 when removed. Example: start 5 with
        // children at 5, 6 and 7, where the filter rejects 5 and 7. Removing 5 makes localStart 6,
        // child 6 is kept, and child 7 is removed at index 1, so 6 is returned.
        int localStart = start;
        for (int i = 0; i < parent.getChildCount(); ) {
            // i advances only when a child is kept, because a removal shifts the next child into
            // slot i. start advances on every pass to track the logical index.
            if (filter.accept(start)) {
                i++;
            } else {
                recycleView(parent.getChildAt(i), start);
                parent.removeViewAt(i);
                if (i == 0) {
                    localStart++;
                }
            }
            start++;
        }
        return localStart;
    }

    public final void recycleView(View child, int i) {
        views = addToPool(child, views);
    }
}
