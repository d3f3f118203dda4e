/*
 * A singleton hooked into the Application's lifecycle callbacks that does router work for
 * Activities started with router information. On creation it attaches the callback-handling
 * Fragment and copies the Intent's routed URI string into BaseInfoManager as the global media and
 * the original session id. On destruction it clears those values and asks the Activity's
 * RouterContext to run a pending route. Other lifecycle events are ignored. init must run with the
 * Application before any of this happens.
 */
package com.beltezo.vendor.router.functioncallback;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltezo.vendor.router.interceptor.RouterContext;

import unnamed.BaseInfoManager;

/**
 * Activity Cycle统一拦截器，负责拦截Activity的生命周期，并且做一些router附属的工作
 *
 */
public final class ActivityCycleTrapper implements Application.ActivityLifecycleCallbacks {

    private static final ActivityCycleTrapper INSTANCE = new ActivityCycleTrapper();

    public static ActivityCycleTrapper getInstance() {
        return INSTANCE;
    }

    private ActivityCycleTrapper() {
    }

    public void init(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        // Only Activities whose Intent carries a router URI, in the extra or as data, get the
        // Fragment. getFragmentSupport does nothing for an Activity that is not a
        // FragmentActivity.
        if (FunctionCallbackHelper.hasRouterInfo(activity.getIntent())) {
            //产生并绑定Fragment支持函数回调
            FunctionCallbackHelper.getFragmentSupport(activity);

            // 从路由信息中提取gMedia及origSessionId
            Intent intent = activity.getIntent();
            if (intent != null) {
                String realUri = intent.getStringExtra("NTeRQWvye18AkPd6G");
                if (!TextUtils.isEmpty(realUri)) {
                    BaseInfoManager.setGlobalMedia(realUri);
                    BaseInfoManager.setOrigSessionId(realUri);
                }
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // 清理gMedia及origSessionId
        final Intent intent = activity.getIntent();
        // Cleanup keys on the same extra that creation reads, so values are cleared only when the
        // destroyed Activity carried that extra.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("NTeRQWvye18AkPd6G"))) {
            BaseInfoManager.clearGlobalMedia();
            BaseInfoManager.clearOrigSessionId();
        }

        // Activity销毁时尝试执行待处理的路由
        if (RouterContext.get(activity).isLegal()) {
            RouterContext.get(activity).tryRouter();
        }
    }
}
