/*
 * Clears the update listener of a view's ViewPropertyAnimator by passing null; setUpdateListener
 * first appears in KitKat, hence the target annotation.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * View 动画工具类
 */
public class ViewAnimUtils {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void clearUpdateListener(View view) {
        ViewPropertyAnimator viewPropertyAnimator = view.animate();
        viewPropertyAnimator.setUpdateListener(null);
    }
}
