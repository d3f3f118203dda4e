/*
 * Shows a finance web page inside a refreshable WebView and ties page events to a presenter, a
 * header progress bar and the toolbar title. initData reads the arguments and extends pageUrl.
 * setupWebView installs the clients and loads the page at once, except on the finance product tab,
 * which waits for onVisibleLoad. The web client's start, finish and error callbacks update shared
 * flags (loadFailed, pageLoadDone, pendingRefresh) that the progress listener, reload and back
 * handling read. Back presses run a presenter action, defer to the base class, or set a close
 * count that onResume uses to finish pages in turn.
 */
package com.beltezo.finance.biz.market.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.biz.webview.BaseWebView;
import com.beltezo.biz.webview.DefaultWebViewFragment;
import com.beltezo.finance.R;
import com.beltezo.finance.biz.market.FinanceMarketPresenter;
import com.beltezo.jssdk.JsSdkApi;
import com.beltezo.vendor.autofill.FinishListener;
import com.beltezo.vendor.autofill.WebAutofiller;
import com.beltezo.vendor.js.UploadApi;
import com.beltezo.widget.ViewPagerWithWebViewScroll;
import com.beltezo.widget.WebViewHeaderLoadProgress;
import com.beltezo.widget.refreshheader.MoneyRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.FalsifyFooter;

import java.util.List;

import unnamed.ActivityOrFragmentHolder;
import unnamed.BaseApplication;
import unnamed.CollectionUtilsKt;
import unnamed.FinanceBmsHelper;
import unnamed.FinanceJsSdkProvider;
import unnamed.FinanceMarketView;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.OnSelectListener;
import unnamed.PageCloseHelper;
import unnamed.RefreshLayout;
import unnamed.ToastUtils;
import unnamed.WebRouter;

/**
 * 理财市场主页面
 */
public class FinanceMarketFragment extends DefaultWebViewFragment implements FinanceMarketView, OnSelectListener {
    /**
     * Only the value finance enables the load-more footer and the rotating refresh tips.
     */
    public String source = "";
    /**
     * 头部标题
     */
    public String title = "";
    public View progressLayout;
    /**
     * Read from is_finance_activity and reported through isFinanceActivity.
     */
    public boolean financeActivity;
    /**
     * On either tab, loading uses the base loading view instead of the header bar, header progress
     * is not updated, and load errors show a toast. The product tab also defers its first load
     * until visible.
     */
    public boolean financeProductTab;
    public boolean cashNowProductTab;

    public WebViewHeaderLoadProgress headerProgress; // 网页标题加载进度条
    public boolean loadFailed; // 网页加载失败的标识
    public boolean pageLoadDone; // 网页加载完成标识

    /**
     * Zero keeps the header's default margin; set it through setProgressMarginTop before
     * setupProgressHeader creates the header.
     */
    public int progressMarginTop = 0; // 进度条的顶部位置距离顶部的高度

    public FinanceMarketPresenter presenter; // MVP模式引用

    /**
     * Set by initData and onBack, cleared by reloadPage; while true, onPageStarted applies the bar
     * style from the started URL.
     */
    public boolean pendingRefresh; // 标记是否刷新界面，在返回键点击时使用

    public SmartRefreshLayout refreshLayout;

    public MoneyRefreshHeader refreshHeader;

    /**
     * Index into refreshTips of the tip last shown; initViews shows entry 0 and each reload
     * advances it.
     */
    public int tipIndex = 0;
    /**
     * initialized is set at the end of initData and urlLoaded once a load is issued; together they
     * make onVisibleLoad load at most once.
     */
    public boolean initialized;
    public boolean urlLoaded;
    public ViewPagerWithWebViewScroll viewPager;

    /**
     * Null until FinanceBmsHelper returns a non-empty list.
     */
    public List<String> refreshTips;

    /**
     * 构建登录跳转逻辑
     */
    public class MarketWebViewClient extends DefaultWebViewClient {

        public MarketWebViewClient(ActivityOrFragmentHolder activityHolder) {
            super(activityHolder);
        }

        // 不拦截链接，由H5页面自行处理跳转
        @Override
        public boolean interceptUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Each resource URL is offered to the presenter, which may cancel its load timeout for
            // it. Resources whose URL contains requestLogin go through shouldOverrideUrlLoading,
            // so login requests from subresources get the same handling as navigations.
            presenter.cancelTimeoutOnAnalyticsUrl(handler, url);

            if (url.contains("requestLogin")) {
                shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Ends a running pull-to-refresh once the page is done.
            if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }

            // Meta is injected for every finished page, and the presenter's timeout is cancelled
            // so it does not fire after a successful load.
            presenter.injectMarketMeta();
            presenter.cancelTimeout(handler);
            if (progressLayout.getVisibility() == View.VISIBLE) {
                progressLayout.setVisibility(View.GONE);
            }

            // Applies the finished page's title through the same path as onReceivedTitle.
            if (view != null) {
                parseTitle(view.getTitle());
                onTitleChanged(view.getTitle());
            }
            onPageReady();
            hideLoading();
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            // Callbacks can arrive after the fragment leaves its activity; returning early then
            // avoids touching the presenter and views.
            if (isDetached()) {
                return;
            }
            // Gives the presenter the handler and the current pageLoadDone flag, which initData
            // and reloadPage reset to false.
            presenter.onPageLoaded(handler, pageLoadDone);

            // Bar style follows the started URL except right after reloadPage, which clears
            // pendingRefresh so a reload keeps the current bar.
            if (pendingRefresh) {
                applyBarFromUrl(url);
            }
            // The site-code check repeats on each page start until an autofiller exists. A
            // non-empty code creates one, which loads data for the view's current URL, or for the
            // started URL when the view has none yet.
            if (autofiller == null) {
                WebAutofiller.checkSiteCode(hostActivity, new FinishListener<String>() {
                    @Override
                    public void finish(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            setAutofiller(new WebAutofiller(result));
                            if (TextUtils.isEmpty(view.getUrl())) {
                                autofiller.loadData(url);
                            } else {
                                autofiller.loadData(view.getUrl());
                            }
                        }
                    }
                }, url);
            }
            super.onPageStarted(view, url, favicon);
            // Cleared after super so each new load starts clean; onReceivedError sets it again and
            // the progress listener reads it when the bar completes.
            loadFailed = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadFailed = true;
            // 根据报错时的当前Tab，判断是否弹出Toast
            if (financeProductTab || cashNowProductTab) {
                ToastUtils.show(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.network_exception_text));
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * 解析网页标题的webchromeclient
     */
    public class MarketWebChromeClient extends DefaultWebChromeClient {
        public MarketWebChromeClient(@NonNull Context context) {
            super(context);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // If refreshLayout is null, notRefreshing is false and the header bar is not updated.
            boolean blackTab = financeProductTab || cashNowProductTab;

            boolean notRefreshing = refreshLayout != null && refreshLayout.getState() != RefreshState.Refreshing;
            if (!blackTab && notRefreshing) { // 非Tab页且不在下拉刷新时，更新头部进度条
                headerProgress.setTargetProgress(newProgress);
            }

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each received title is parsed and then passed to onTitleChanged, which decides
            // whether it replaces the argument title.
            parseTitle(title);
            onTitleChanged(title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts and prompts are confirmed at once, and true tells the WebView they were
            // handled, so no dialog appears.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            result.confirm();
            return true;
        }

        @Nullable
        @Override
        public Bitmap getDefaultVideoPoster() {
            // A 1x1 bitmap, transparent as created, replaces the platform's default poster for
            // videos not yet playing.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
    }


    /**
     * 点击下载按钮在浏览器进行下载
     */
    public class MarketDownloadListener implements DownloadListener {

        public MarketDownloadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                // Hands the download URL to any app that can view it; when none matches,
                // startActivity throws and the exception is only logged.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                LogHelper.logCaught("投资", "finance", "FinanceMarketFragment", e);
            }
        }
    }

    @Override
    public void onReceive2(String action, Bundle bundle) {
        // Only finance.reloadWebPage, the single key from getSupportedKeys, triggers a reload.
        if (action.equals("finance.reloadWebPage")) {
            reloadPage();
        }
    }

    @Override
    public void onShare() {
        // Sends the bridge message with no data and no callback id.
        sendBridgeMessage("SSJLCBridgeShare", null, null);
    }

    /**
     * Passes through to presenter.callJs; presenter is null before onActivityCreated.
     */
    public void sendBridgeMessage(String type, String data, String callbackId) {
        presenter.callJs(type, data, callbackId);
    }

    @Override
    public String getPageTag() {
        return "FinanceMarket";
    }

    @Override
    public void initData() {
        super.initData();

        Bundle b = getArguments();
        if (b != null) {
            // title becomes null when the arguments lack it; onTitleChanged treats null like
            // empty.
            title = b.getString("title");
            source = b.getString("src", "");
            financeActivity = b.getBoolean("is_finance_activity", false);
            financeProductTab = b.getBoolean("is_finance_product_tab", false);
            cashNowProductTab = b.getBoolean("is_my_cash_now_product_tab", false);
            // navigationMode stays -1 once it is -1; otherwise arguments from the market activity
            // make it -1 and all others 0.
            if (navigationMode != -1) {
                navigationMode = b.getBoolean("is_from_market", false) ? -1 : 0;
            }
            // Example: a pageUrl with query a=1, inner_media x and nav y ends with
            // ?a=1&inner_media=x&nav=y. Uri.parse throws on a null pageUrl; the exception is
            // logged and pageUrl stays unchanged.
            try {
                String innerMedia = b.getString("inner_media");
                String nav = b.getString("nav");
                Uri uri = Uri.parse(pageUrl);
                if (uri != null) {
                    Uri.Builder builder = uri.buildUpon();
                    if (!TextUtils.isEmpty(innerMedia)) {
                        builder.appendQueryParameter("inner_media", innerMedia);
                    }
                    if (!TextUtils.isEmpty(nav)) {
                        builder.appendQueryParameter("nav", nav);
                    }
                    pageUrl = builder.build().toString();
                }
            } catch (Exception e) {
                LogHelper.logCaught("投资", "finance", "FinanceMarketFragment", e);
            }

        }
        // Reset on every init: the page is not done, init is finished, and the next started page
        // applies its bar style.
        pageLoadDone = false;
        initialized = true;
        pendingRefresh = true;
        loadRefreshTips();
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"finance.reloadWebPage"};
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Assigned before the superclass call so the presenter is already set for anything that
        // call triggers; WebRouter binding, meta injection and the upload listener follow it.
        presenter = new FinanceMarketPresenter(this, hostActivity);
        super.onActivityCreated(savedInstanceState);
        WebRouter.getInstance().bind(presenter, this);
        presenter.injectMarketMeta();
        webFunctionManager.addUploadLinenter(uploadListener);

        setPageTitle(title);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        // Turning refresh on also turns load-more off; turning it off leaves load-more as it was.
        // A null layout is ignored.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enabled);
            if (enabled) {
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    // 设置控件交互逻辑
    @Override
    public void setupWebView(@NonNull BaseWebView view) {
        // Clients and the download listener are installed before the first load; then the pager is
        // bound, the URL loaded and the progress header attached.
        webView = view;
        webView.setWebViewClient(new MarketWebViewClient(ActivityOrFragmentHolder.forFragment(this)));
        webView.setWebChromeClient(new MarketWebChromeClient(hostActivity));
        webView.setDownloadListener(new MarketDownloadListener());
        // 设置webview的属性
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        bindViewPager();
        loadInitialUrl();
        setupProgressHeader();
    }

    @Override
    public void onPageHide() {
    }

    /**
     * 设置网页加载进度以及执行监听事件
     */
    public final void setupProgressHeader() {
        // The header is created and attached once; later calls only replace its progress listener.
        if (headerProgress == null) {
            headerProgress = new WebViewHeaderLoadProgress(getContext());
            if (progressMarginTop != 0) {
                headerProgress.setMarginTop(progressMarginTop);
            }
            headerProgress.attachTo(webView);
        }
        headerProgress.setProgressListener(new WebViewHeaderLoadProgress.ProgressListener() {
            @Override
            public void onComplete() {
                // When the bar completes after a failed load, a working network gets only a toast,
                // while no network gets the full error view.
                if (loadFailed && (!financeProductTab || !cashNowProductTab)) {
                    if (NetworkUtils2.isNetworkAvailable(hostActivity)) {
                        ToastUtils.show(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.network_exception_text));
                    } else {
                        showErrorView();
                    }
                }
            }
        });
    }

    public void setProgressMarginTop(int marginTop) {
        progressMarginTop = marginTop;
    }

    @Override
    public void onVisibleLoad() {
        // Lazy first load for the product tab: loadInitialUrl skips it, so the load happens once
        // the fragment is initialized and visible, and urlLoaded stops repeats. Example: hidden
        // gives no load, shown gives one load, shown again gives nothing.
        if (initialized && !urlLoaded && visibleState) {
            presenter.loadUrl(pageUrl);
            urlLoaded = true;
        }
    }

    public final void loadInitialUrl() {
        // Every other fragment loads immediately during setupWebView.
        if (!financeProductTab) {
            presenter.loadUrl(pageUrl);
            urlLoaded = true;
        }
    }

    @Override
    public String getLoadUrl() {
        // Each call sets pageUrl to the raw url argument; without arguments it returns an empty
        // string and leaves pageUrl alone.
        BaseBundle b = getArguments();
        if (b != null) {
            pageUrl = b.getString("url");
            return pageUrl;
        }
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.finance_market_fragment;
    }

    @Override
    public void initViews(View view) {
        progressLayout = view.findViewById(R.id.progressLy);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        refreshHeader = (MoneyRefreshHeader) view.findViewById(R.id.finance_market_refresh_header);

        refreshLayout.i(this);
        // Only the finance source gets load-more with a FalsifyFooter, and it shows the first tip
        // only if refreshTips is already filled.
        if ("finance".equals(source)) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setRefreshFooter(new FalsifyFooter(getContext()));
            if (refreshHeader != null) {
                if (!CollectionUtilsKt.isEmptyCollection(refreshTips)) {
                    refreshHeader.setRefreshBelowTipsStr(refreshTips.get(0));
                }
            }
        }
    }

    public boolean hideKeypadIfShown() {
        // The activity treats true as a consumed back press.
        return webFunctionManager.hideKeypad();
    }

    public final void disposePresenter() {
        if (presenter != null) {
            presenter.dispose();
        }
    }

    @Override
    public JsSdkApi createJsSdk(DefaultWebViewFragment fragment) {
        return new FinanceJsSdkProvider(fragment);
    }

    @Override
    public void enableRefresh(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    @Override
    public void refreshToolbar() {
        super.refreshToolbar();
    }

    @Override
    public void onToolbarReady() {

    }

    /**
     * @return 创建网页视图
     */
    @Override
    public BaseWebView createWebView(View contentView) {
        // The WebView is placed into the market_web container of this fragment's layout.
        return BaseWebView.create(getContext(), (ViewGroup) findView(R.id.market_web));
    }

    public boolean canGoBackInWebView() {
        // Also false when no WebView exists yet.
        return webView != null && webView.canGoBack();
    }

    @Override
    public boolean onBack() {
        // Back always re-arms pendingRefresh so the next started page applies its bar style. A
        // non-empty presenter action is routed and the host finished. Otherwise close mode 0 falls
        // back to base back handling, and any other mode is stored as the close count before
        // finishing, so resumed pages keep finishing while the count stays positive.
        pendingRefresh = true;
        String action = presenter.getAction();
        if (!TextUtils.isEmpty(action)) {
            WebRouter.getInstance().handleAction(this, webView, action);
            hostActivity.finish();
            return true;
        } else {
            int closeMode = presenter.getBackCloseMode();
            if (closeMode == 0) {
                return super.onBack();
            } else {
                PageCloseHelper.setCloseCount(closeMode);
                hostActivity.finish();
                return true;
            }
        }
    }

    public final void bindViewPager() {
        // The pager is looked up in the host activity, not this fragment; a missing view or
        // another view type keeps any earlier viewPager.
        View root = getActivity().findViewById(R.id.pager);
        if (root instanceof ViewPagerWithWebViewScroll) {
            viewPager = (ViewPagerWithWebViewScroll) root;
        }
        if (viewPager != null) {
            viewPager.setWebView(webView);
        }
    }

    public final void loadRefreshTips() {
        // A null or empty result keeps the earlier list, which may still be null.
        List<String> tips = FinanceBmsHelper.getRefreshTexts();
        if (tips != null && tips.size() > 0) {
            refreshTips = tips;
        }
    }

    @Override
    public void reloadPage() {
        // Order: advance the tip, mark reloading, then, with a WebView, stop any load and either
        // load pageUrl when nothing is loaded yet or reload the current page. Without a WebView
        // only the tip and the reloading flag change.
        rotateRefreshTip();
        setReloading(true);
        if (webView != null) {
            // Cleared so onPageStarted keeps the current bar style for this reload.
            pendingRefresh = false;
            if (headerProgress != null) {
                headerProgress.reset();
            }
            webView.stopLoading();
            if (TextUtils.isEmpty(webView.getUrl())) {
                webView.loadUrl(pageUrl);
            } else {
                webView.reload();
            }
            pageLoadDone = false;
        }
    }

    @Override
    public void onItemChanged(RefreshLayout layout) {
        reloadPage();
    }

    @Override
    public void showLoading() {
        // Off the tabs, the base loading view is hidden and the header bar shows instead unless a
        // pull-to-refresh is running; on the tabs the base view shows and the bar hides.
        if (!financeProductTab && !cashNowProductTab) {
            hideLoading();
            if (refreshLayout.getState() != RefreshState.Refreshing) {
                headerProgress.show();
            }
        } else {
            super.showLoading();
            headerProgress.hide();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The retry view's reload button restarts the header bar and loads pageUrl through the
        // presenter.
        if (v.getId() == com.zenlanix.lib.base.R.id.reload_tv) {
            headerProgress.reset();
            presenter.loadUrl(pageUrl);
        }
    }

    public final void rotateRefreshTip() {
        // Example with three tips: tipIndex 2 becomes 3, wraps to 0, and tip 0 shows. Only the
        // finance source rotates, and the index still advances when no header or tips exist.
        if (!"finance".equals(source)) {
            return;
        }
        tipIndex += 1;
        if (refreshHeader != null) {
            if (!CollectionUtilsKt.isEmptyCollection(refreshTips)) {
                if (tipIndex >= refreshTips.size()) {
                    tipIndex = 0;
                }
                refreshHeader.setRefreshBelowTipsStr(refreshTips.get(tipIndex));
            }
        }
    }

    public final void onTitleChanged(String title) {
        // With no argument title, or once the WebView has history, the page title is used;
        // otherwise the argument title stays. Example: with argument title Fund, a first page
        // titled Home shows Fund, and after navigating, a page titled Details shows Details.
        // Titles failing isNonUrlTitle leave the toolbar unchanged.
        if (TextUtils.isEmpty(this.title) || canGoBackInWebView()) {
            if (isNonUrlTitle(title)) {
                setPageTitle(title);
            }
        } else {
            if (isNonUrlTitle(this.title)) {
                setPageTitle(this.title);
            }
        }
        // Runs even when no title was set.
        onTitleApplied();
    }

    @Override
    public boolean isFinanceActivity() {
        return financeActivity;
    }

    /**
     * Empty hooks, called after each page finish and after each title decision, that subclasses
     * can override.
     */
    public void onPageReady() {
    }

    public void onTitleApplied() {
    }

    public final boolean isNonUrlTitle(String title) {
        // Case-insensitive, so a title starting with https and one such as HTTP Guide are both
        // rejected, as are null and empty titles.
        return !TextUtils.isEmpty(title) && !title.toLowerCase().contains("http");
    }

    public final void applyBarFromUrl(String url) {
        // The bar parameter wins, and an empty or missing bar falls back to s; example: ?bar=&s=2
        // applies 2. An empty URL applies null. Non-hierarchical URIs make getQueryParameter
        // throw, which is logged with no style applied.
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                String bar = uri.getQueryParameter("bar");
                if (TextUtils.isEmpty(bar)) {
                    bar = uri.getQueryParameter("s");
                }
                applyBarStyle(bar);
            } catch (Exception e) {
                LogHelper.logCaught("投资", "finance", "FinanceMarketFragment", e);
            }
        } else {
            applyBarStyle(null);
        }
    }

    @Override
    public void loadPageUI(String url, boolean clearWebStack) {
        if (webView != null) {
            // Online, the normal cache mode is used and loading hidden. Offline, cached content is
            // preferred, but the error view is shown and nothing loads.
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                hideLoading();
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }

            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                // clearWebStack true loads the given url; false stops and reloads the current page
                // and ignores url.
                if (clearWebStack) {
                    webView.loadUrl(url);
                } else {
                    webView.stopLoading();
                    webView.reload();
                }
            } else {
                showErrorView();
            }
        } else {
            LogHelper.logDebug("FinanceMarketFragment", "loadPageUI - WebView is null");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If an earlier page set a close count, this page decreases it, records a close and
        // finishes, so a nonzero close mode finishes pages one after another as each resumes.
        hideKeypadIfShown();
        webFunctionManager.onResume();
        if (PageCloseHelper.getCloseCount() > 0) {
            PageCloseHelper.decreaseCloseCount();
            PageCloseHelper.onPageClosed();
            hostActivity.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelled while paused so the timeout does not fire on a hidden page.
        presenter.cancelTimeout(handler);
    }

    @Override
    public void onDestroy() {
        // Pending handler work is dropped first so no timeout runs during teardown. The WebView is
        // blanked before super, and the presenter and upload listener are released after it.
        handler.removeCallbacksAndMessages(null);
        clearWebView();
        super.onDestroy();
        disposePresenter();
        removeUploadListener();
    }

    /**
     * Upload start and stop toggle loading; registered in onActivityCreated and removed in
     * onDestroy.
     */
    public final UploadApi.UploadListener uploadListener = new UploadApi.UploadListener() {
        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onStop() {
            hideLoading();
        }
    };

    public final void removeUploadListener() {
        if (webFunctionManager != null) {
            webFunctionManager.removeUploadLinenter(uploadListener);
        }
    }

    public final void clearWebView() {
        if (webView != null) {
            // about:blank replaces the page content; the WebView itself is not destroyed here.
            webView.loadUrl("about:blank");
        }
    }
}
