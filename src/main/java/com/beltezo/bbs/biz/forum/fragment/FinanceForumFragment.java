/*
 * Hosts the forum home page in a WebView inside a pull-to-refresh layout, adding its own web and
 * Chrome clients to the shared web view fragment. On activity creation it reads the forum flag and
 * URL from the arguments and injects a metadata JSON object as window.FDBBSMeta. It then loads at
 * once or waits until the page is first visible. Page start arms a two-second task that hides
 * loading, page finish cancels it and injects the metadata again, and visibility changes reach the
 * page through setVisibility script calls. Bridge events from the page can toggle the host
 * toolbar, end a pull refresh, or open a thread in a detail activity whose OK result reloads the
 * page.
 */
package com.beltezo.bbs.biz.forum.fragment;

import android.app.Activity;
import com.beltezo.utils.MyMoneyCommonUtil;
import com.beltezo.utils.AppInfoUtil;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.forum.activity.ForumDetailActivity;
import com.beltezo.biz.webview.BaseWebView;
import com.beltezo.biz.webview.DefaultWebViewFragment;
import com.beltezo.vendor.js.JsHostAuthManager;
import com.beltezo.vendor.js.ZenlanixProvider;
import com.beltezo.widget.ViewPagerWithWebViewScroll;
import com.beltezo.widget.WebViewHeaderLoadProgress;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.ActivityOrFragmentHolder;
import unnamed.BaseApplication;
import unnamed.BaseInfoManager;
import unnamed.BridgeHandler;
import unnamed.ChannelManager;
import unnamed.CipherUtils;
import unnamed.CommonUtil;
import unnamed.CurrentUser;
import unnamed.DeviceInfo3;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.OnSelectListener;
import unnamed.PermissionWebChromeClient;
import unnamed.RefreshLayout;
import unnamed.ToastUtils;
import unnamed.ToolbarConfig;
import unnamed.ToolbarHost;
import unnamed.ToolbarStyleParser;
import unnamed.TypeMarker2;
import unnamed.WebRouter;

@TypeMarker2
public class FinanceForumFragment extends DefaultWebViewFragment implements OnSelectListener {

    public SmartRefreshLayout refreshLayout;
    public ViewPagerWithWebViewScroll viewPager;
    public WebViewHeaderLoadProgress headerProgress;
    /**
     * Reset to false in onActivityCreated and set by the first onPageStarted after it, so the
     * two-second timeout is armed once per creation rather than on every navigation.
     */
    public boolean loading = false;
    /**
     * Set by onItemChanged and not cleared here. Once set, every page finish and every permitted
     * refresh event closes the pull-refresh animation.
     */
    public boolean refreshRequested = false;
    /**
     * Set in onActivityCreated; until then onVisibleLoad and onPageHide do nothing. The parameter
     * of setWebVisible shadows this field and never changes it.
     */
    public boolean visible = false;
    /**
     * Limits the load triggered by visibility to a single time.
     */
    public boolean loadedOnce = false;
    /**
     * Built once and reused for each injection. It is left null when building fails, so the next
     * injectMeta tries again.
     */
    public JSONObject metaJson = null;

    public boolean isForumFragment = false; //是否是那个圈子，如果是，需要刷新页面
    /**
     * Read from the current user when the fragment is constructed. It is the fallback when the
     * arguments carry no url.
     */
    public final String defaultUrl = CurrentUser.getInstance().getMobileHomeUrl();
    public String currentUrl = defaultUrl;

    /**
     * Not changed in the code shown. While it is false, loading is shown with the header progress
     * bar instead of the parent's indicator.
     */
    public boolean headerMode = false;

    /**
     * Hides the loading state if no page finishes within 2000 ms of the first page start;
     * onPageFinished removes it before then.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    @Override
    public void setupWebView(@NonNull BaseWebView webview) {
        super.setupWebView(webview);
        webview.setWebViewClient(new FinanceWebViewClient(ActivityOrFragmentHolder.forFragment(this)));
        webview.setWebChromeClient(new FinanceWebChromeClient(hostActivity));
        ensureHeaderProgress();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are read before the parent's setup. Missing arguments keep isForumFragment
        // false and currentUrl at defaultUrl.
        Bundle args = getArguments();
        if (args != null) {
            isForumFragment = args.getBoolean("is_forum_frag", false);
            currentUrl = args.getString("url", defaultUrl);
        }
        super.onActivityCreated(savedInstanceState);
        loading = false;
        visible = true;
        injectMeta();
        // A forum fragment loads at once. Any other fragment waits in onVisibleLoad until it is
        // visible to the user, and loads only that first time.
        if (isForumFragment) {
            refreshPage();
        } else {
            onVisibleLoad();
        }
        WebRouter.getInstance().register(this, this);
    }

    /**
     * With a network it hides loading, loads pageUrl and records getLoadUrl() as the tracking id.
     * Without a network it shows the error view and loads nothing.
     */
    public final void refreshPage() {
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            hideLoading();
            loadUrl(pageUrl);
            BaseInfoManager.setTrackingId(getLoadUrl());
        } else {
            showErrorView();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.finance_forum_fragment;
    }

    @Override
    public BaseWebView createWebView(View rootView) {
        // The parent's factory builds the view into the forum_web_container group found in this
        // fragment's layout.
        return BaseWebView.create(getContext(), ((ViewGroup) findView(R.id.forum_web_container)));
    }

    @Override
    public void initViews(View rootView) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.help_content_wv);
        refreshLayout.i(this);
        // The pager is looked up in the host activity, not in this fragment. Only a
        // ViewPagerWithWebViewScroll is given this web view; any other or missing pager leaves
        // viewPager null.
        View pager = getActivity().findViewById(com.zenlanix.lib.base.R.id.pager);
        if (pager instanceof ViewPagerWithWebViewScroll) {
            viewPager = (ViewPagerWithWebViewScroll) pager;
        }
        if (viewPager != null) {
            viewPager.setWebView(getWebView());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the thread detail started by
        // onOpenDetailEvent, so the list reloads when that returns OK.
        if (Activity.RESULT_OK == resultCode) {
            if (2 == requestCode) {
                webView.reload();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * In handleUrl, a URL carrying the default toolbar config gets bar style 0 when this returns
     * true and -1 when it returns false.
     */
    public boolean isTabbed() {
        return true;
    }

    @Override
    public String getLoadUrl() {
        // Re-reads the current user's home URL on each call. refreshPage uses it only as the
        // tracking id and loads pageUrl.
        return CurrentUser.getInstance().getMobileHomeUrl();
    }

    @Override
    public void onReceive2(String action, Bundle args) {

    }

    /**
     * Builds the metadata on the first call and then runs a script that assigns it to
     * window.FDBBSMeta. It is called on creation, on page start and on page finish, so each new
     * page document receives the object.
     */
    public void injectMeta() {
        if (metaJson == null) {
            metaJson = new JSONObject();
            try {
                metaJson.put("Version", "1.0");
                metaJson.put("BBSAPIVersion", String.valueOf(1));
                //app版本号
                metaJson.put("AppVersion", AppInfoUtil.getVersionName(getContext()));
                //app名称
                metaJson.put("AppName", MyMoneyCommonUtil.getAppName());
                //操作系统
                metaJson.put("Platform", "Android");
                //渠道
                metaJson.put("PartnerCode", ChannelManager.getChannelOrDefault());
                //手机操作系统版本
                metaJson.put("OsVersion", DeviceInfo3.getOsVersion());
                //网络类型（wifi, 2g, 3g)
                metaJson.put("NetWorkType", NetworkUtils2.getNetworkName(BaseApplication.application));
                //用户名
                String userName = AccountManager.getAccountName();
                // A null or empty account name is sent as an empty string; any other name is
                // encrypted with the default cipher first.
                String encryptUserName = TextUtils.isEmpty(userName) ? "" : CipherUtils.encryptDefault(userName);
                metaJson.put("Account", encryptUserName);

                metaJson.put("UUID", CommonUtil.getUuid());
            } catch (JSONException e) {
                LogHelper.logCaught("", "bbs", "FinanceForumFragment", e);
                // Clearing it skips injection on this call and lets the next call rebuild the
                // object from scratch. Only JSONException is caught here.
                metaJson = null;
            }

        }
        if (metaJson != null) {
            // The object is inlined as a JavaScript literal, for example window.FDBBSMeta
            // ={"Version":"1.0","BBSAPIVersion":"1",...}.
            webView.loadUrl("javascript:window.FDBBSMeta =" + metaJson.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the page it is visible again only when the fragment is visible to the user, while
        // onPause hides it without any condition.
        if (userVisible) {
            setWebVisible(true);
        }
    }

    @Override
    public void onVisibleLoad() {
        if (!visible) return;
        // The first call made while userVisible triggers the single real load. Later calls only
        // report visibility.
        if (!loadedOnce && userVisible) {
            refreshPage();
            loadedOnce = true;
        }
        setWebVisible(true);

    }

    @Override
    public void onPageHide() {
        if (!visible) return;
        setWebVisible(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        setWebVisible(false);
    }

    /**
     * Calls the page's own setVisibility function with 'visible' or 'hidden', so the page script
     * must define that function.
     */
    public void setWebVisible(boolean visible) {
        if (visible) {
            webView.loadUrl("javascript:setVisibility('visible')");
        } else {
            webView.loadUrl("javascript:setVisibility('hidden')");
        }
    }

    @Override
    public void refresh() {
        // The header bar is reset before refreshPage starts the new load.
        super.refresh();
        if (headerProgress != null) {
            headerProgress.reset();
        }
        refreshPage();
    }

    @Override
    public void showLoading() {
        // In header mode the header bar is hidden and the parent's indicator is used. Otherwise
        // the parent's indicator is hidden and only the header bar is shown, and not even that
        // while a pull refresh is running.
        if (headerMode) {
            if (headerProgress != null) {
                headerProgress.hide();
            }
            super.showLoading();
        } else {
            hideLoading();
            // 下拉刷新时不显示顶部进度条
            if (refreshLayout != null && refreshLayout.getState() != RefreshState.Refreshing) {
                if (headerProgress != null) {
                    headerProgress.show();
                }
            }
        }
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[0];
    }

    /**
     * Ignores the processor and only reports 'visible' to the page.
     */
    public void onVisibleEvent(BridgeHandler processor) {
        webView.loadUrl("javascript:setVisibility('visible')");
    }

    /**
     * Acts only for a permitted version-1 processor that has a context and a non-empty JSON
     * parameter. {"toHide":true} hides the host toolbar; false or a missing key shows it.
     */
    public void onHideEvent(BridgeHandler processor) {
        if (!JsHostAuthManager.getInstance().checkPermission3(processor)) {
            return;
        }
        if (!(processor instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }
        ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) processor;
        if (processorV1.getContext() == null) {
            return;
        }
        if (!TextUtils.isEmpty(processorV1.getJsonParam())) {
            try {
                JSONObject json = new JSONObject(processorV1.getJsonParam());
                boolean toHide = json.optBoolean("toHide");
                // When the host activity is not a ToolbarHost, this cast throws
                // ClassCastException, which is caught and logged below.
                ToolbarHost activity = (ToolbarHost) getActivity();
                if (activity != null) {
                    if (toHide) {
                        activity.hideToolbar();
                    } else {
                        activity.showToolbar();
                    }
                }
            } catch (JSONException e) {
                LogHelper.logCaught("", "bbs", "FinanceForumFragment", e);
            } catch (ClassCastException e) {
                LogHelper.logCaught("", "bbs", "FinanceForumFragment", e);
            }
        }
    }

    /**
     * On a permitted request it closes the pull-refresh animation, but only after onItemChanged
     * has set refreshRequested.
     */
    public void onRefreshEvent(BridgeHandler processor) {
        if (!JsHostAuthManager.getInstance().checkPermission3(processor)) {
            return;
        }
        if (refreshRequested) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Opens the url from the JSON parameter in ForumDetailActivity with request code 2, which
     * onActivityResult matches in order to reload. A missing url key sends an empty string.
     */
    public void onOpenDetailEvent(BridgeHandler processor) {
        if (!JsHostAuthManager.getInstance().checkPermission3(processor)) {
            return;
        }
        if (!(processor instanceof ZenlanixProvider.ProcessorV1)) {
            return;
        }

        ZenlanixProvider.ProcessorV1 processorv1 = (ZenlanixProvider.ProcessorV1) processor;
        if (!TextUtils.isEmpty(processorv1.getJsonParam())) {
            try {
                JSONObject json = new JSONObject(processorv1.getJsonParam());
                String threadUrl = json.optString("url");
                Intent intent = new Intent(getActivity(), ForumDetailActivity.class);
                intent.putExtra("url", threadUrl);
                startActivityForResult(intent, 2);
            } catch (JSONException e) {
                LogHelper.logCaught("", "bbs", "FinanceForumFragment", e);
            }
        }
    }

    @Override
    public void onItemChanged(RefreshLayout refreshLayout) {
        refreshRequested = true;
        refresh();
    }

    /**
     * Creates the progress bar once, attaches it to the web view and colours it; later calls keep
     * the existing bar.
     */
    public final void ensureHeaderProgress() {
        if (headerProgress == null) {
            headerProgress = new WebViewHeaderLoadProgress(getContext());
            headerProgress.attachTo(webView);
            headerProgress.setColor(ContextCompat.getColor(hostActivity, R.color.toutiao_highlight_color));
        }
    }

    /**
     * Chrome client for the forum page. It answers script prompts itself and drives the header
     * progress bar.
     */
    public class FinanceWebChromeClient extends PermissionWebChromeClient {
        public FinanceWebChromeClient(@NonNull Context ctx) {
            super(ctx);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Every JavaScript prompt is confirmed with no value and reported as handled, so
            // WebView shows no prompt dialog.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress goes to the header bar only outside header mode and while no pull refresh
            // runs, which matches the choice made in showLoading.
            if (!headerMode && refreshLayout.getState() != RefreshState.Refreshing) {
                headerProgress.setTargetProgress(newProgress);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            LogHelper.logDebug("FinanceForumFragment", "message:" + message + ",lineNumber:" + lineNumber + ",sourceID:" + sourceID);
        }
    }

    public class FinanceWebViewClient extends DefaultWebViewFragment.DefaultWebViewClient {

        public FinanceWebViewClient(ActivityOrFragmentHolder holder) {
            super(holder);
        }

        @Override
        public boolean interceptUrlLoading(WebView view, String url) {
            // Returning false here means this client handles no URL specially.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // With a network the error is only toasted and the page stays. Without one, the error
            // view replaces the page. The parent's handling runs afterwards in both cases.
            if (NetworkUtils2.isNetworkAvailable(hostActivity)) {
                ToastUtils.show(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.network_exception_text));
            } else {
                showErrorView();
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The page finished in time, so the pending timeout is dropped before the metadata is
            // injected into the loaded document.
            handler.removeCallbacks(timeoutTask);
            injectMeta();
            if (refreshRequested) {
                refreshLayout.finishRefresh();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!loading) {
                loading = true;
                handler.removeCallbacks(timeoutTask);
                // Removing before posting keeps at most one timeout pending.
                handler.postDelayed(timeoutTask, 2000L);
            }
            injectMeta();
            // The toolbar style is updated for every page start, not only the first.
            handleUrl(url);
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Derives the bar style from toolbar settings parsed out of the URL. The default config gives
     * 0 in a tabbed fragment and -1 otherwise, and any other config gives its own type. A parse
     * failure is logged and leaves the bar style unchanged.
     */
    public final void handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            ToolbarConfig config = ToolbarStyleParser.parseFromUri(uri);
            if (config instanceof DefaultWebViewFragment.DefaultToolbarConfig) {
                if (isTabbed()) {
                    setBarStyle(0);
                } else {
                    setBarStyle(-1);
                }
            } else {
                setBarStyle(config.getType());
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "bbs", "FinanceForumFragment", e);
        }
    }
}
