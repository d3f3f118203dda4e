/*
 * Carries the host Activity and the lifecycle delegate to function callbacks. The delegate is
 * fixed at construction, while the Activity is set later by the Fragment's onCreate and stays null
 * until then.
 */
package com.beltezo.vendor.router.functioncallback;

import android.app.Activity;

/**
 * 函数上下文
 *
 */
public class FunctionContext {
    /**
     * Activity代理
     */
    private ActivityCycleDelegate mDelegate;

    /**
     * 上下文目标Activity
     */
    private Activity mActivity;

    public FunctionContext(ActivityCycleDelegate delegate) {
        mDelegate = delegate;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public ActivityCycleDelegate getLifeDelegate() {
        return mDelegate;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
