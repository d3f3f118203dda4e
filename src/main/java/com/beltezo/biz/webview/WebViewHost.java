/*
 * The contract for the screen that owns a web page: page actions (share, refresh, close, back),
 * URL loading, page listeners, autofill, progress and scroll callbacks. PopupItemFactory calls
 * close, refresh and share through it.
 */
package com.beltezo.biz.webview;

import android.webkit.WebView;

import com.beltezo.vendor.autofill.WebAutofiller;

import unnamed.WebListener;

public interface WebViewHost {
    /**
     * 分享当前页面
     */
    void share();

    /**
     * 刷新一个WebView
     */
    void refresh();

    /**
     * 添加页面监听
     */
    void addWebListener(WebListener webWaitResultListener);

    /**
     * 移除页面监听
     */
    void removeWebListener(WebListener webWaitResultListener);

    /**
     * 处理返回操作
     */
    boolean onBack();

    /**
     * 加载Url
     */
    void loadUrl(String url);

    /**
     * 设置当前页面的Autofill
     */
    void setAutofiller(WebAutofiller autofiller);

    /**
     * Typed as a plain WebView, so callers that need BaseWebView members must cast.
     */
    WebView getWebView();

    void setScrollCallback(BaseWebView.ScrollCallback callback);

    void setProgress(int progress);

    /**
     * 关闭页面
     */
    void close();

    /**
     * 获取当前页面的Autofill
     */
    WebAutofiller getAutofiller();
}
