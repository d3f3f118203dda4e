/*
 * Registers one lifecycle listener with the application, at most once, and acts only in
 * onActivityCreated; every other callback is empty. For activities whose class name contains
 * SchemeFilterActivity, it hands a url extra with a route host to MRouter and finishes the
 * activity. It then applies the global_screenshots extra through ScreenshotUtils.
 */
package com.beltezo.vendor.router;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import unnamed.BaseApplication;
import unnamed.ScreenshotUtils;

/**
 * 在Activity创建时，对SchemeFilterActivity进行拦截，处理路由跳转和截屏开关。
 */
public final class ActivityRouterInterceptor implements Application.ActivityLifecycleCallbacks {

    private static final ActivityRouterInterceptor INSTANCE = new ActivityRouterInterceptor();

    private ActivityRouterInterceptor() {
    }

    /**
     * Double-checked on the volatile sIsInit, so repeated calls, including the ones made from
     * MRouter.init, register the listener at most once. sIsInit is set only after register
     * returns.
     */
    public static void init() {
        if (sIsInit) {
            return;
        }

        synchronized (ActivityRouterInterceptor.class) {
            if (sIsInit) {
                return;
            }

            INSTANCE.register();
            sIsInit = true;
        }
    }

    private void register() {
        Application app = null;
        // If BaseApplication.application is not an Application or is null, nothing is registered,
        // yet init still marks itself done, so a later call does not try again.
        if (BaseApplication.application instanceof Application) {
            app = (Application) BaseApplication.application;
        }

        if (null != app) {
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    private static volatile boolean sIsInit = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (null == activity) { // 如果上下文为null了，那么没有执行下去的必要
            return;
        }

        // The check requires the class name to contain the text; a name without it returns here.
        String className = activity.getClass().getName();
        // 只对SchemeFilterActivity进行路由默认跳转拦截
        if (className.indexOf("SchemeFilterActivity") < 0) {
            return;
        }

        Intent intent = activity.getIntent();
        if (null == intent) {
            return;
        }

        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            Uri data = Uri.parse(url);

            // 拦截Host为路由地址的url
            if (DeepLinkRoute.isEqualsRouteHost(data.getHost())) {
                MRouter.get().build(data).navigation(activity);
                activity.finish();
            }
        }

        // 根据 global_screenshots 参数设置截屏开关
        String globalScreenShots = intent.getStringExtra("global_screenshots");
        // This step runs even when the activity was just finished above. Any value other than true
        // or false, in any letter case, leaves the flag as it was.
        if (!TextUtils.isEmpty(globalScreenShots)) {
            if ("true".equalsIgnoreCase(globalScreenShots)) {
                ScreenshotUtils.setSecureFlag(activity, true);
            } else if ("false".equalsIgnoreCase(globalScreenShots)) {
                ScreenshotUtils.setSecureFlag(activity, false);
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

    }
}
