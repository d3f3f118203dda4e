/*
 * Base for JS bridge calls that hold their Context, WebView and optional Fragment only through
 * weak references, so a pending call does not keep them from being collected. Each getter returns
 * null once its referent is gone, and runOnMainThread posts work to a single Handler on the main
 * looper that all instances share.
 */
package com.beltezo.jsbridge.call;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beltezo.jsbridge.IJsCall;

import java.lang.ref.WeakReference;

public abstract class WeakRefJsCall<C> implements IJsCall<C> {

    public WeakReference<Context> contextRef;
    public WeakReference<Fragment> fragmentRef;
    public WeakReference<WebView> webViewRef;

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public WeakRefJsCall(Context context, WebView webView, Object target) {
        this.webViewRef = new WeakReference<>(webView);
        this.contextRef = new WeakReference<>(context);
        // fragmentRef stays null unless target is a Fragment, and getFragment then returns null.
        if (target instanceof Fragment) {
            this.fragmentRef = new WeakReference<>((Fragment) target);
        }
    }

    @Nullable
    public Context getContext() {
        if (contextRef != null) {
            Context activity = contextRef.get();
            if (activity == null)
                return null;
            // A finishing Activity is reported as null so callers do not act on a screen that is
            // being torn down.
            if (activity instanceof Activity && ((Activity) activity).isFinishing())
                return null;
            return activity;
        }
        return null;
    }

    @Nullable
    public Fragment getFragment() {
        if (fragmentRef != null) {
            Fragment fragment = fragmentRef.get();
            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }

    @Nullable
    public WebView getWebView() {
        if (webViewRef != null) {
            WebView webView = webViewRef.get();
            if (webView != null) {
                return webView;
            }
        }
        return null;
    }

    /**
     * run on UI Thread
     */
    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously before this returns; from any other
        // thread it runs later through the shared handler.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public String emptyIfNull(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }
}
