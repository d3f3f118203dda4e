package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.WindowManager;

public final class ToastActivityTracker implements Application.ActivityLifecycleCallbacks {
    public String currentActivityKey;
    /**
     * Holds strong references to activities until onActivityDestroyed removes them.
     */
    public final ArrayMap<String, Activity> activities = new ArrayMap<>();
    public final CustomToast timer;

    public ToastActivityTracker(CustomToast timer) {
        this.timer = timer;
    }

    /**
     * Class name followed by the hex hashCode, for example "MainActivity1a2b3c".
     */
    public static String keyOf(Object object) {
        return object.getClass().getName() + Integer.toHexString(object.hashCode());
    }

    public static WindowManager windowManagerOf(Activity activity) {
        return (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }

    public static ToastActivityTracker register(CustomToast timer, Application application) {
        ToastActivityTracker tracker = new ToastActivityTracker(timer);
        application.registerActivityLifecycleCallbacks(tracker);
        return tracker;
    }

    /**
     * Throws NullPointerException when there is no current key or its activity is not in the map.
     * This happens for activities created before registration.
     */
    public WindowManager currentWindowManager() throws NullPointerException {
        if (currentActivityKey != null) {
            Activity activity = activities.get(currentActivityKey);
            if (activity != null) {
                return windowManagerOf(activity);
            }
        }
        throw new NullPointerException();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivityKey = keyOf(activity);
        activities.put(currentActivityKey, activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Started and resumed only move the current key; only onActivityCreated adds to the map.
        currentActivityKey = keyOf(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivityKey = keyOf(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing any activity cancels the toast timer.
        timer.cancel();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(keyOf(activity));
        // The current key is cleared only if the destroyed activity was current.
        if (keyOf(activity).equals(currentActivityKey)) {
            currentActivityKey = null;
        }
    }
}
