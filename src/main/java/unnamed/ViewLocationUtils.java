/*
 * Builds a view's bounds in window coordinates from its measured size, shifted back by the
 * offsets. For example, a 100x50 view at (10,20) with offsets (5,5) gives left 5, top 15, right
 * 105 and bottom 65.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public final class ViewLocationUtils {
    public static Rect getWindowRect(View view, int offsetX, int offsetY) {
        int[] locations = new int[2];
        view.getLocationInWindow(locations);
        Rect rect = new Rect();
        rect.set(locations[0], locations[1], locations[0] + view.getMeasuredWidth(), locations[1] + view.getMeasuredHeight());
        rect.offset(-offsetX, -offsetY);
        return rect;
    }
}
