/*
 * Wraps an Activity in a WeakReference so holders can ask whether it is still usable without
 * keeping it alive. Once destroy clears the reference, the activity reads as gone.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 需要检测某个activity是否销毁
 */

public class ActivityRef implements ActivityHolder {

    public final WeakReference<Activity> activityRef;

    public ActivityRef(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns true when the reference was cleared or collected, or when the activity is finishing;
     * only a live, non-finishing activity gives false.
     */
    @Override
    public boolean isActivityGone() {
        Activity activity = null;
        if (null != activityRef) {
            activity = activityRef.get();
        }
        if (null != activity) {
            return activity.isFinishing();
        }
        return true;
    }

    @Override
    public Object getActivity() {
        if (null != this.activityRef) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * Clearing makes later isActivityGone calls return true and getActivity return null.
     */
    @Override
    public void destroy() {
        if (null != activityRef) {
            activityRef.clear();
        }
    }
}
