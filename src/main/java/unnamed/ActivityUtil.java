package unnamed;

import android.app.Activity;

/**
 * Whether an activity can still show UI: not null, not finishing and not destroyed.
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isAlive(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActive(Activity activity) {
        return isActivityAlive(activity);
    }
}
