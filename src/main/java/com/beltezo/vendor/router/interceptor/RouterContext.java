/*
 * Carries a RouterDataWrapper between pages so that a blocked route can be replayed later.
 * get(Context) followed by with(...) wraps a postcard or a RouterData, the setters tag it with
 * condition and response codes, and a startActivity overload hands it to the next page under
 * ROUTER_INTERCEPTOR_CONTEXT. On that page get(Activity) reads the wrapper back from the intent,
 * and tryRouter rebuilds the navigation if the stored condition now passes. The setters, the
 * startActivity overloads and tryRouter do nothing when no wrapper is present.
 */
package com.beltezo.vendor.router.interceptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.beltezo.vendor.router.MRouter;

import com.alibaba.android.arouter.facade.Postcard;
public class RouterContext {
    private Context mContext;
    private RouterDataWrapper mData;
    private static final String ROUTER_INTERCEPTOR_CONTEXT = "router_interceptor_context";

    private RouterContext(Context mContext, RouterDataWrapper mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    /**
     * Passes when the Condition registered under conditionCode returns REQUEST_CONTINUE. With the
     * default code 0 and nothing registered for 0, Asserter returns REQUEST_CONTINUE, so the check
     * passes.
     */
    private boolean check() {
        return mData != null
                && Asserter.assertCondition(mData.conditionCode, mData.routerData) == ResponseCode.REQUEST_CONTINUE;
    }

    public static void clearRouterData(Activity activity) {
        // Overwrites the extra with null so that a later get(activity) on the same intent finds no
        // wrapper, which makes tryRouter do nothing.
        activity.getIntent().putExtra(ROUTER_INTERCEPTOR_CONTEXT, (Parcelable) null);

    }

    /**
     * mData stays null when the intent is missing or lacks the extra.
     */
    public static RouterContext get(Activity activity) {
        RouterDataWrapper mData = null;
        Intent intent = activity.getIntent();
        if (intent != null) {
            mData = intent.getParcelableExtra(ROUTER_INTERCEPTOR_CONTEXT);
        }
        return new RouterContext(activity, mData);
    }

    public RouterData getRouterData() {
        // Needs a wrapper to be present; isLegal reports whether one is.
        return mData.routerData;
    }

    public boolean isLegal() {
        return mContext != null && mData != null;
    }

    public RouterContext setConditionCode(int conditionCode) {
        if (mData != null) {
            mData.conditionCode = conditionCode;
        }
        return this;
    }

    public RouterContext setResponseCode(int responseCode) {
        if (mData != null) {
            mData.responseCode = responseCode;
        }
        return this;
    }

    public void startActivity(Intent intent) {
        if (mContext == null || intent == null || mData == null) return;
        intent.putExtra(ROUTER_INTERCEPTOR_CONTEXT, mData);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application.
        if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void tryRouter() {
        // Replays only the uri or path, the extras, the flags and extra from the saved data;
        // greenChannel, the options bundle and the animations are kept in RouterData but are not
        // passed here.
        if (mContext == null || mData == null || mData.routerData == null || !mData.routerData.isLegal() || !check())
            return;
        RouterData routerData = mData.routerData;
        (routerData.uri != null
                ? MRouter.get().build(routerData.uri)
                : MRouter.get().build(routerData.path))
                .with(routerData.mBundle)
                .withFlags(routerData.flags)
                .setExtra(routerData.extra)
                .navigation(mContext);
    }

    /**
     * Replaces any previous wrapper, which resets both codes to 0; call with(...) before the
     * setters or their values are lost.
     */
    public RouterContext with(Postcard accessibilityNode) {
        this.mData = new RouterDataWrapper(accessibilityNode);
        return this;
    }

    public RouterContext with(RouterData mData) {
        this.mData = new RouterDataWrapper(mData);
        return this;
    }

    /**
     * Leaves mData null, so with(...) must run before the setters or startActivity have any
     * effect.
     */
    private RouterContext(Context context) {
        this.mContext = context;
    }

    public static RouterContext get(Context context) {
        return new RouterContext(context);
    }

    public void startActivity(Uri uri) {
        if (mContext != null && uri != null && mData != null) {
            MRouter.get().build(uri)
                    .withParcelable(ROUTER_INTERCEPTOR_CONTEXT, mData)
                    .navigation(mContext);
        }
    }

    public void startActivity(String path) {
        startActivity(path, null);
    }

    public void startActivity(String path, Bundle bundle) {
        if (mContext != null && !TextUtils.isEmpty(path) && mData != null) {
            MRouter.get().build(path)
                    .with(bundle)
                    .withParcelable(ROUTER_INTERCEPTOR_CONTEXT, mData)
                    .navigation(mContext);
        }
    }
}
