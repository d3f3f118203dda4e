/*
 * Gives RecyclerView item touch handling a plain translation behaviour: onDraw offsets the dragged
 * or swiped view by dX and dY, and clearView puts it back at zero. onDrawOver and onSelected add
 * no drawing or selection effect.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 默认的ItemTouchUi
 */
public class DefaultItemTouchUi implements ItemTouchUIUtil {
    @Override
    public void onDraw(android.graphics.Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // dX and dY are applied as absolute translations rather than added to the current offset,
        // so each frame replaces the last one.
        ViewCompat.setTranslationX(view, dX);
        ViewCompat.setTranslationY(view, dY);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {

    }

    @Override
    public void clearView(View view) {
        // Resets both axes so a view that is reused later does not keep the offset from an earlier
        // drag or swipe.
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setTranslationY(view, 0);
    }

    @Override
    public void onSelected(View view) {

    }
}
