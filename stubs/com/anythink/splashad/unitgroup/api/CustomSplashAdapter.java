// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: the base of an app's own splash ad network adapter.
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

public abstract class CustomSplashAdapter {
    public ATCustomLoadListener mLoadListener;
    public CustomSplashEventListener mImpressionListener;
    public ATBiddingListener mBiddingListener;
    /** Non-zero when the placement mixes ad formats. */
    public int mixedFormatAdType;

    public abstract void destory();

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract boolean isAdReady();

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void show(Activity activity, ViewGroup container);

    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                       ATBiddingListener biddingListener) {
        return false;
    }

    /** Runs the runnable on the main thread, after what is queued there. */
    public void postOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
