package com.beltezo.biz.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.base.ui.BaseObserverFragment;

import unnamed.ActivityHolder2;

/**
 * Page that hosts one BaseWebView: its view comes from getLayoutId(), the WebView from
 * createWebView, and initWebView configures it and loads getUrl(). Back first walks the page
 * history.
 */
public abstract class DefaultWebViewFragment extends BaseObserverFragment {

    public BaseWebView web;
    /** The title the host shows for this page. */
    public String pageTitle;
    /** How the host navigates (set by the host; -1 for a plain page). */
    public int navigationMode;

    public abstract String getUrl();

    public abstract int getLayoutId();

    public abstract BaseWebView createWebView(View fragmentView);

    public abstract void initView(View view);

    public abstract void bindEvents();

    public abstract void loadData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        web = createWebView(view);
        initView(view);
        bindEvents();
        loadData();
    }

    /** Configures the WebView and loads the page's url. */
    public void initWebView(BaseWebView webView) {
        if (webView == null) {
            return;
        }
        configWebView(webView);
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void configWebView(@NonNull BaseWebView webView) {
        webView.setWebViewClient(new DefaultWebViewClient(ActivityHolder2.forFragment(this)));
    }

    public void setPageTitle(String title) {
        pageTitle = title;
    }

    public void setMode(int mode) {
        navigationMode = mode;
    }

    /** True when the page went back in its own history. */
    public boolean onBack() {
        if (web != null && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (web != null) {
            web.stopLoading();
            web.destroy();
            web = null;
        }
        super.onDestroyView();
    }

    /** Loads links in the page itself unless interceptUrl takes them. */
    public class DefaultWebViewClient extends WebViewClient {

        public final ActivityHolder2 activityHolder;

        public DefaultWebViewClient(ActivityHolder2 activityHolder) {
            this.activityHolder = activityHolder;
        }

        /** True when the url was handled here and the WebView must not load it. */
        public boolean interceptUrl(WebView view, String url) {
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return interceptUrl(view, url);
        }
    }
}
