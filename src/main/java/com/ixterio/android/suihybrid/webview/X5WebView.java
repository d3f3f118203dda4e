/*
 * Configures a WebView subclass as soon as either constructor runs: it enables JavaScript and
 * storage, restricts file-URL access, appends screen metrics to the user agent, and sends
 * downloads to an external app through an ACTION_VIEW intent. Scroll changes go to an optional
 * callback that callers register. setJsHandler exposes a JsBridge to page scripts under the name
 * "SuiJsBridge".
 */
package com.ixterio.android.suihybrid.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import unnamed.JsBridge;
import unnamed.H5JsHandler;

public class X5WebView extends WebView {
    /**
     * A null value means scroll changes are not forwarded. The field is public, so callers can set
     * it directly as well as through setOnScrollChangedCallback.
     */
    public OnScrollChangedCallback scrollCallback;

    public X5WebView(Context context) {
        super(context);
        initSettings(context);
    }

    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initSettings(context);
    }

    /**
     * Returns an empty string when context is null. Otherwise it returns " DPI/<densityDpi>
     * Resolution/<width>*<height>"; for example, a 440 dpi, 1080x2340 screen gives " DPI/440
     * Resolution/1080*2340". The leading space lets it be appended straight onto the existing user
     * agent.
     */
    public final String getScreenInfo(Context context) {
        StringBuilder builder = new StringBuilder(30);
        if (null != context) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            builder.append(" DPI/");
            builder.append(dm.densityDpi);
            builder.append(" Resolution/");
            builder.append(dm.widthPixels);
            builder.append('*');
            builder.append(dm.heightPixels);
        }
        return builder.toString();
    }

    /**
     * Both constructors call this, so every instance starts with these settings. The user agent is
     * extended from its current value, so calling this again would append the screen info a second
     * time.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void initSettings(Context context) {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The app cache limit is 5 * 1024 * 1024 = 5,242,880 bytes.
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
        // getDir creates the private "cache" directory if it is missing. Using the application
        // context keeps the path independent of the view's own context.
        webSettings.setAppCachePath(context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        webSettings.setSupportZoom(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAllowFileAccess(true);
        // File access stays on for file URLs, but scripts in file URLs cannot read other files or
        // reach other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //使用兼容的Mixed Content模式 HTTPs 页面允许显示任意来源的Video
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //自动播放Video
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // 补充userAgent信息
        webSettings.setUserAgentString(webSettings.getUserAgentString() + getScreenInfo(context));
        // 移除系统注入的 JS 接口
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        // Remote debugging follows the app's debuggable manifest flag. This call is static, so it
        // applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        // Downloads are not handled in-app; the URL is handed to whichever app resolves
        // ACTION_VIEW for it.
        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Context context = getContext();
                if (context != null) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // FLAG_ACTIVITY_NEW_TASK is required when the view's context is not an
                    // Activity, for example an application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first so WebView's own scroll bookkeeping is done before the
        // callback sees the new position.
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollCallback) {
            // Only the new x and y offsets are passed; the old values are dropped.
            scrollCallback.onScrolled(l, t);
        }
    }

    /**
     * Each call builds a new JsBridge under the same name, so it replaces any earlier bridge. Page
     * scripts see the change only after the next page load.
     */
    public void setJsHandler(H5JsHandler jsHandler) {
        addJavascriptInterface(new JsBridge(jsHandler), "SuiJsBridge");
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.scrollCallback = callback;
    }

    /**
     * Receives the new horizontal and vertical scroll offsets in pixels from onScrollChanged.
     */
    public interface OnScrollChangedCallback {
        void onScrolled(int x, int y);
    }
}
