package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class ScreenUtils {
    /**
     * In any orientation other than portrait, width and
     * height are swapped, so the value stays the portrait height. A null context yields 1280.
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 1280;
        }
        Resources resources = context.getResources();
        int configuration = resources.getConfiguration().orientation;
        int i = 2;
        if (configuration == Configuration.ORIENTATION_PORTRAIT) {
            i = 1;
        }
        if (i == 1) {
            return resources.getDisplayMetrics().heightPixels;
        }
        return resources.getDisplayMetrics().widthPixels;
    }

    /**
     * Mirrors getScreenHeight and returns the portrait width; a null context yields 720.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 720;
        }
        Resources resources = context.getResources();
        int configuration = resources.getConfiguration().orientation;
        int i = 2;
        if (configuration == 1) {
            i = 1;
        }
        if (i == 1) {
            return resources.getDisplayMetrics().widthPixels;
        }
        return resources.getDisplayMetrics().heightPixels;
    }

    // The form SuperTransBottomTab calls: dp to px through the Context extension.
    public static int dimensionToPx(Context context, float value) {
        return ContextDimensionForms.dimensionToPx(context, value);
    }
}
