/*
 * Counts activities through Application lifecycle callbacks once register has been called: starts
 * and stops move one counter, creations and destructions move another. When the created count
 * drops back to zero, every callback in the shared static set is invoked.
 */
package com.beltezo.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.beltezo.BaseApplication;

import java.util.HashSet;
import java.util.Set;

/**
 *  本类用于统计Activity的个数，
 *  当存在的Activity全部销毁时通知回调
 */
public final class AppMonitor implements Application.ActivityLifecycleCallbacks {

    public interface AppEventCallback {
        /**
         * 所有Activity销毁时回调
         */
        void onEvent();
    }
    public static final AppMonitor instance = new AppMonitor();

    /**
     * Guarded by its own monitor. notifyCallbacks copies the set under that lock and invokes the
     * copies outside it, so a callback can change the set during notification.
     */
    public static final Set<AppEventCallback> callbacks = new HashSet<>();

    public static AppMonitor getInstance() {
        return instance;
    }

    /**
     * 当前处于started状态的activity个数
     */
    public int startedActivityCount = 0;

    /**
     * 当前还存在的activity个数
     */
    public int createdActivityCount = 0;

    /**
     * Makes register idempotent, so lifecycle events are not counted twice.
     */
    public boolean registered = false;

    public final void notifyCallbacks() {
        Set<AppEventCallback> tmp = new HashSet<>();
        synchronized (callbacks) {
            tmp.addAll(callbacks);
        }

        for (AppEventCallback callback : tmp) {
            // Null entries are skipped.
            if (callback != null) {
                callback.onEvent();
            }
        }
    }

    public void register() {
        Application application = BaseApplication.application;
        if (application != null && !registered) {
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        createdActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdActivityCount--;
        // Fires on every transition to zero, so it can fire more than once in the same process.
        if (createdActivityCount == 0) {
            notifyCallbacks();
        }

    }
}
