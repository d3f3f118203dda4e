/*
 * Static view helpers: one pushes a view's content below the status bar, and the others hand tint
 * colors and drawables to TintDrawableFactory.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;

public class ViewThemeHelper {

    public static void applyStatusBarPadding(Context context, View view) {
        if (view != null) {
            int statusBarHeight = StatusBarKt.getStatusBarHeight(context);
            // The top padding is replaced with the status bar height, not added to.
            view.setPadding(
                    view.getPaddingLeft(),
                    statusBarHeight,
                    view.getPaddingRight(),
                    view.getPaddingBottom()
            );
            // The height grows by the same amount: a measured 120 plus a status bar of 60 gives
            // 180; an unmeasured view reports 0.
            int viewHeight = view.getMeasuredHeight() + statusBarHeight;
            view.getLayoutParams().height = viewHeight;
        }
    }

    public static ColorStateList getTintColorStateList(@ColorInt int tintColor) {
        return TintDrawableFactory.INSTANCE.createAlphaColorStateList(tintColor);
    }

    public static Drawable tintDrawable(Context context, Drawable drawable, @ColorInt int defaultTintColor) {
        return TintDrawableFactory.INSTANCE.createTintedStateDrawable(context, drawable, defaultTintColor);
    }

}
