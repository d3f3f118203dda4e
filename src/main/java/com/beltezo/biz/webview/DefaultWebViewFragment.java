package com.beltezo.biz.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.base.ui.BaseObserverFragment;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.jssdk.JsSdkApi;
import com.beltezo.jssdk.JsSdkProvider;
import com.beltezo.vendor.autofill.WebAutofiller;
import com.beltezo.vendor.js.WebFunctionManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityOrFragmentHolder;
import unnamed.JsSdkProviderImpl;
import unnamed.ToolbarConfig;
import unnamed.WeakHandler;
import unnamed.WebListener;
import unnamed.WebRouter;

/**
 * Page that hosts one BaseWebView: its view comes from getLayoutId(), the WebView from
 * createWebView, then initViews/bindEvents/initData (pageUrl = getLoadUrl()); setupWebView (once
 * the activity exists) sets the clients and loads pageUrl. Links go to the page's JS bridge
 * (WebRouter: the providers bound to this page), then to interceptUrlLoading.
 * Back first walks the page history.
 */
public abstract class DefaultWebViewFragment extends BaseObserverFragment implements WebViewHost, View.OnClickListener {

    public BaseWebView webView;
    /** The url this page loads. */
    public String pageUrl;
    /** The title the host shows for this page. */
    public String pageTitle;
    /** The title the page itself reported last. */
    public String webTitle;
    /** The toolbar style the page asked for ("bar" of its url; -1 none). */
    public int barStyle = -1;
    /** How the host navigates (set by the host; -1 for a plain page). */
    public int navigationMode;
    public boolean reloading;
    public WeakHandler handler;
    public WebFunctionManager webFunctionManager;
    public WebAutofiller autofiller;
    /** The page's JS SDK (createJsSdk), for the JS bridge table. */
    public JsSdkApi jsSdk;
    /** jsSdk's provider in WebRouter (registered in onCreate, unregistered in onDestroy). */
    public JsSdkProvider jsSdkProvider;
    public final List<WebListener> webListeners = new ArrayList<WebListener>();
    /** The page's background colour (setThemeColor; 0 none). */
    public int themeColor;

    public abstract String getLoadUrl();

    public abstract int getLayoutId();

    public abstract BaseWebView createWebView(View fragmentView);

    public void initViews(View view) {
    }

    public void bindEvents() {
    }

    public void initData() {
        pageUrl = getLoadUrl();
    }

    /** The page's JS SDK (the app's JsSdkApi over this page). */
    public JsSdkApi createJsSdk(DefaultWebViewFragment fragment) {
        return new JsSdkProviderImpl(fragment);
    }

    /** The page's web functions (ForumDetailFragment serves its own share). */
    public WebFunctionManager createFunctionManager() {
        return new WebFunctionManager(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new WeakHandler(this);
        webFunctionManager = createFunctionManager();
        webFunctionManager.onCreate(this);
        jsSdk = createJsSdk(this);
        // the page's JS SDK functions (sui-js-call://) reach jsSdk through its provider
        jsSdkProvider = new JsSdkProvider(jsSdk);
        WebRouter.getInstance().register(jsSdkProvider, this);
    }

    /** The page's functions and JS SDK leave WebRouter with the page. */
    @Override
    public void onDestroy() {
        webFunctionManager.onDestroy();
        WebRouter.getInstance().unregister(jsSdkProvider, this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = createWebView(view);
        initViews(view);
        bindEvents();
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (webView != null) {
            setupWebView(webView);
        }
    }

    /** Sets the page's clients and loads pageUrl. */
    public void setupWebView(@NonNull BaseWebView view) {
        if (themeColor != 0) {
            view.setBackgroundColor(themeColor);
        }
        view.setWebViewClient(new DefaultWebViewClient(ActivityOrFragmentHolder.forFragment(this)));
        view.setWebChromeClient(new DefaultWebChromeClient(getContext()));
        if (!TextUtils.isEmpty(pageUrl)) {
            view.loadUrl(pageUrl);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            onVisibleLoad();
        } else {
            onPageHide();
        }
    }

    /** The page became visible (lazy pages load here). */
    public void onVisibleLoad() {
    }

    public void onPageHide() {
    }

    public String getPageTag() {
        return getClass().getSimpleName();
    }

    public boolean isFinanceActivity() {
        return false;
    }

    public void setPageTitle(String title) {
        pageTitle = title;
        if (hostActivity != null && !TextUtils.isEmpty(title)) {
            hostActivity.setTitle(title);
        }
    }

    /** Keeps the title the page reported. */
    public void parseTitle(String title) {
        webTitle = title;
    }

    /** The toolbar style the page's url asks for (a number; none: -1). */
    public void applyBarStyle(String bar) {
        int style = -1;
        try {
            if (!TextUtils.isEmpty(bar)) {
                style = Integer.parseInt(bar);
            }
        } catch (NumberFormatException e) {
            style = -1;
        }
        setBarStyle(style);
    }

    /** Keeps the toolbar style and redraws the toolbar. */
    public void setBarStyle(int style) {
        barStyle = style;
        refreshToolbar();
    }

    public void refreshToolbar() {
        onToolbarReady();
    }

    public void onToolbarReady() {
    }

    /** The page's background colour, shown until the page draws its own (0: the WebView's). */
    public void setThemeColor(int color) {
        themeColor = color;
        if (webView != null) {
            webView.setBackgroundColor(color);
        }
    }

    /** Shows or hides the host's toolbar (a BaseToolBarActivity's). */
    public void setToolbarVisible(boolean visible) {
        if (hostActivity instanceof BaseToolBarActivity) {
            ((BaseToolBarActivity) hostActivity).getStateHelper().setToolbarVisible(visible);
        }
    }

    /** The host toolbar's back text (null: none); close tells that it now closes the page. */
    public void setBackButton(String text, boolean close) {
        if (hostActivity instanceof BaseToolBarActivity) {
            ((BaseToolBarActivity) hostActivity).setBackTitle(text == null ? "" : text);
        }
    }

    public void setMode(int mode) {
        navigationMode = mode;
    }

    /** In a tab of a host page, not a page of its own. */
    public boolean isInTab() {
        return navigationMode != -1;
    }

    public void setEnable(boolean enable) {
        if (webView != null) {
            webView.setEnabled(enable);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
    }

    public void enableRefresh(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    public void setReloading(boolean reloading) {
        this.reloading = reloading;
    }

    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    public void showLoading() {
        View loading = findView(com.beltezo.R.id.progressLy);
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        View loading = findView(com.beltezo.R.id.progressLy);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    /** Shows the error view, whose reload button comes to onClick. */
    public void showErrorView() {
        hideLoading();
        View reload = findView(com.zenlanix.lib.base.R.id.reload_tv);
        if (reload != null) {
            reload.setVisibility(View.VISIBLE);
            reload.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.zenlanix.lib.base.R.id.reload_tv) {
            v.setVisibility(View.GONE);
        }
    }

    /** Loads url; clearWebStack false reloads the current page instead. */
    public void loadPageUI(String url, boolean clearWebStack) {
        if (webView == null) {
            return;
        }
        if (clearWebStack) {
            webView.loadUrl(url);
        } else {
            webView.reload();
        }
    }

    public void loadUrl(String url, boolean clearWebStack) {
        loadPageUI(url, clearWebStack);
    }

    @Override
    public void loadUrl(String url) {
        loadPageUI(url, true);
    }

    /** An event the page sends to its fragment (params as sent). */
    public void onFragmentEvent(String params) {
    }

    /** Closes the page with the given result for its caller. */
    public void finishWithResult(int resultCode) {
        if (hostActivity != null) {
            hostActivity.setResult(resultCode);
            hostActivity.finish();
        }
    }

    public void onShare() {
    }

    @Override
    public void share() {
        onShare();
    }

    @Override
    public void refresh() {
        reloadPage();
    }

    @Override
    public void addWebListener(WebListener listener) {
        if (listener != null && !webListeners.contains(listener)) {
            webListeners.add(listener);
        }
    }

    @Override
    public void removeWebListener(WebListener listener) {
        webListeners.remove(listener);
    }

    @Override
    public void setAutofiller(WebAutofiller autofiller) {
        this.autofiller = autofiller;
    }

    @Override
    public WebAutofiller getAutofiller() {
        return autofiller;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void setScrollCallback(BaseWebView.ScrollCallback callback) {
        if (webView != null) {
            webView.scrollCallback = callback;
        }
    }

    @Override
    public void setProgress(int progress) {
    }

    @Override
    public void close() {
        if (hostActivity != null) {
            hostActivity.finish();
        }
    }

    /** True when the page went back in its own history. */
    @Override
    public boolean onBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** The page's web functions get the results of the pages they opened (the album picker's photo). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webFunctionManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /** Loads links in the page itself unless the page's JS bridge or interceptUrlLoading takes them. */
    public class DefaultWebViewClient extends WebViewClient {

        public final ActivityOrFragmentHolder activityHolder;

        public DefaultWebViewClient(ActivityOrFragmentHolder activityHolder) {
            this.activityHolder = activityHolder;
        }

        /** True when the url was handled here and the WebView must not load it. */
        public boolean interceptUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // the bridge first, as BaseWebViewClient2 asks WebRouter before handleCustomUrl
            if (WebRouter.getInstance().handleUrl(DefaultWebViewFragment.this, view, url)) {
                return true;
            }
            return interceptUrlLoading(view, url);
        }
    }

    /** Hands the page's progress to setProgress. */
    public class DefaultWebChromeClient extends WebChromeClient {

        public final Context context;

        public DefaultWebChromeClient(Context context) {
            this.context = context;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setProgress(newProgress);
        }
    }

    /** The page's own toolbar, as the page url asks for none (ToolbarStyleParser). */
    public static class DefaultToolbarConfig extends ToolbarConfig {
        public DefaultToolbarConfig() {
            super(TYPE_DEFAULT);
        }
    }

    /** No toolbar. */
    public static class HiddenToolbarConfig extends ToolbarConfig {
        public HiddenToolbarConfig() {
            super(TYPE_HIDDEN);
        }
    }

    /** One background colour and one button colour. */
    public static class SolidToolbarConfig extends ToolbarConfig {
        public final int bgColor;
        public final int btnColor;

        public SolidToolbarConfig(int bgColor, int btnColor) {
            super(TYPE_SOLID);
            this.bgColor = bgColor;
            this.btnColor = btnColor;
        }
    }

    /**
     * Colours that change from start to end as the page scrolls. With fullStyle (the url's
     * "config" style) the two middle values are the notice colour and notice text colour, else
     * (the short style) the shadow at the start and at the end.
     */
    public static class GradientToolbarConfig extends ToolbarConfig {
        public final int bgColorStart;
        public final int bgColorEnd;
        public final int btnColorStart;
        public final int btnColorEnd;
        public final int extraStart;
        public final int extraEnd;
        public final int statusBarStart;
        public final int statusBarEnd;
        public final boolean fullStyle;

        public GradientToolbarConfig(int bgColorStart, int bgColorEnd, int btnColorStart, int btnColorEnd,
                                     int extraStart, int extraEnd, int statusBarStart, int statusBarEnd,
                                     boolean fullStyle) {
            super(TYPE_GRADIENT);
            this.bgColorStart = bgColorStart;
            this.bgColorEnd = bgColorEnd;
            this.btnColorStart = btnColorStart;
            this.btnColorEnd = btnColorEnd;
            this.extraStart = extraStart;
            this.extraEnd = extraEnd;
            this.statusBarStart = statusBarStart;
            this.statusBarEnd = statusBarEnd;
            this.fullStyle = fullStyle;
        }
    }
}
