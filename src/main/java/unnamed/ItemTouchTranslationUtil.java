/*
 * Moves a dragged or swiped RecyclerView item by setting its view translation to the current dX
 * and dY, and puts the translation back to zero when the item is released.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchTranslationUtil implements ItemTouchUIUtil {

    /**
     * Nothing happens on selection or in the draw-over pass, because all movement is applied
     * through translation in onDraw.
     */
    @Override
    public void onSelected(View view) {
    }

    @Override
    public void clearView(View view) {
        ViewCompat.setTranslationX(view, 0.0f);
        ViewCompat.setTranslationY(view, 0.0f);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        ViewCompat.setTranslationX(view, dX);
        ViewCompat.setTranslationY(view, dY);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {

    }
}
