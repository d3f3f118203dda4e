package com.beltezo.vendor.router.functioncallback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The life cycle of an activity, as ActivityCycleDelegate forwards it (the platform's callbacks
 * plus a new intent).
 */
public interface ActivityCycleCallback {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityNewIntent(Activity activity, Intent intent);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityDestroyed(Activity activity);
}
