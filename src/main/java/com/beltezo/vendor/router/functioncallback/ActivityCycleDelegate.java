/*
 * Fans each Activity lifecycle event out to every registered ActivityCycleCallback, so one source
 * of events can serve many listeners. Callbacks are kept in a HashSet, so adding the same one
 * twice registers it only once, and the order in which callbacks are called is not defined. add
 * and remove ignore null, and clear drops every callback. Each forwarding method passes its
 * arguments through unchanged and returns nothing.
 */
package com.beltezo.vendor.router.functioncallback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Activity生命周期代理类，负责将Activity生命周期对应方法转发到ActivityCycleCallback中
 *
 */
public class ActivityCycleDelegate implements ActivityCycleCallback {
    /**
     * Membership follows the callbacks' equals and hashCode. The set is not synchronized, and a
     * forwarded callback that adds or removes callbacks while the loop runs makes the HashSet
     * iterator fail.
     */
    private final Set<ActivityCycleCallback> mDelegates = new HashSet<>();

    public void add(ActivityCycleCallback cb) {
        if (cb != null) {
            mDelegates.add(cb);
        }
    }

    public void clear() {
        mDelegates.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityCycleCallback cb : mDelegates) {
            cb.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivityCycleCallback cb : mDelegates) {
            cb.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        for (ActivityCycleCallback cb : mDelegates) {
            cb.onActivityNewIntent(activity, intent);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityCycleCallback cb : mDelegates) {
            cb.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityCycleCallback cb : mDelegates) {
            cb.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityCycleCallback cb : mDelegates) {
            cb.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityCycleCallback cb : mDelegates) {
            cb.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityCycleCallback cb : mDelegates) {
            cb.onActivityStopped(activity);
        }
    }

    /**
     * Removing null, or a callback that was never added, does nothing.
     */
    public void remove(ActivityCycleCallback cb) {
        if (cb != null && mDelegates.contains(cb)) {
            mDelegates.remove(cb);
        }
    }
}
