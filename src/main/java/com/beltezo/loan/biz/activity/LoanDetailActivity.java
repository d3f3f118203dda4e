package com.beltezo.loan.biz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.loan.R;
import com.beltezo.loan.helper.LoanLoginHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.BaseLoanWebViewClient;
import unnamed.LogHelper;
import unnamed.OnSelectListener;
import unnamed.NetworkUtils2;
import unnamed.ToastParams;
import unnamed.CollectionUtilsKt;
import unnamed.ShareProxy;
import unnamed.RefreshLayout;
import unnamed.DeviceInfo3;
import unnamed.TextContentDialog;
import unnamed.PermissionWebChromeClient;
import unnamed.ToastUtils;

/**
 * 贷款详情页
 */
public class LoanDetailActivity extends BaseToolBarActivity implements OnSelectListener {
    /**
     * loadUrlFromIntent overwrites this with the "url" extra, and that value is also what the
     * reload button loads again.
     */
    @Autowired(name = "url")
    public String url;

    public WebView webView;
    public DetailWebViewClient webViewClient;

    public LoanLoginHelper loginHelper;
    public ShareProxy shareHelper;

    public SmartRefreshLayout refreshLayout;
    /**
     * This is set on the first pull-to-refresh and never cleared, so from then on every page
     * finish calls finishRefresh.
     */
    public boolean needReload = false;

    public View progressLayout;
    /**
     * This limits the progress layout to the first page start; later navigations do not show it
     * again.
     */
    public boolean pageStarted = false;

    /**
     * When true, back leaves the activity instead of stepping back through the WebView history.
     */
    public boolean canCloseOnBack = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_detail_layout);
        initViews();
        initComponents();
        setupWebSettings();
        loadUrlFromIntent();
        initHelpers();
    }

    @Override
    public void onRouterData(String intentData) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(intentData);
            String url = jsonObject.getString("url");
            intent.putExtra("url", url);
        } catch (JSONException e) {
            LogHelper.logCaught("贷款", "loan", "LoanDetailActivity", e);
        } catch (Exception e) {
            LogHelper.logCaught("贷款", "loan", "LoanDetailActivity", e);
        }
    }

    @Override
    public void onItemChanged(RefreshLayout iPullToRefresh) {
        // The flag tells onPageLoadFinished to end the refresh animation once the reload
        // completes.
        needReload = true;
        webView.reload();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        getStateHelper().setEnabled(true);
    }

    public final void initViews() {
        refreshLayout = findViewById(R.id.loan_content_wv);
        webView = findViewById(R.id.web_view);
        progressLayout = findViewById(R.id.loan_progressLy);
    }

    public final void initComponents() {
        setMenuTitle(getString(com.zenlanix.lib.base.R.string.action_close));
        initCloseButton();
        // The client must exist before setupWebSettings runs, or setWebViewClient would be given
        // null.
        webViewClient = new DetailWebViewClient(activity, this);
        refreshLayout.i(this);
    }

    /**
     * 显示关闭按钮
     */
    public final void initCloseButton() {
        Intent intent = getIntent();
        if (intent != null) {
            // The close button is shown by default when the extra is absent. If there is no
            // intent, visibility is left as it is.
            if (intent.getBooleanExtra("close_button", true)) {
                setMenuTextVisible(true);
            } else {
                setMenuTextVisible(false);
            }
        }
    }

    public final void initHelpers() {
        loginHelper = new LoanLoginHelper(this, webView);
        shareHelper = new ShareProxy(this, webView);
    }

    public final void setupWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setSupportMultipleWindows(false);

        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        webView.setWebChromeClient(new AlertWebChromeClient(activity));
        webView.setWebViewClient(webViewClient);
    }

    public final void loadUrlFromIntent() {
        url = getStringFromIntent(getIntent(), "url");
        LogHelper.logInternalFull("贷款", "loan", "LoanDetailActivity", "旧版贷款页面：贷款详情页-url:" + url, null, null, true);
        loadUrl(url);
    }

    public final void loadUrl(String url) {
        // The WebView is made visible only when a network is available, but the load is attempted
        // either way. A load error then reaches onReceivedError, which switches to the no-network
        // view.
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            showWebView();
        }
        webView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Results for request code 100 go to the image helper, which scales by memory level.
            // For example, level 0 gives 480x854 and level 1 or above gives 720x1080. Results that
            // are not RESULT_OK are ignored.
            if (requestCode == 100) {
                if (DeviceInfo3.getMemoryLevel() >= 1) {
                    webViewClient.getImageHelper().compressAndSend(webView, 720, 1080);
                } else {
                    webViewClient.getImageHelper().compressAndSend(webView, 480, 854);
                }
            } else if (requestCode == 4) {
                // Request code 4 results are passed on to the login helper.
                loginHelper.handleActivityResult(requestCode, data);
            }
        }
    }

    @Override
    public void onCustomMenuClick(ToastParams params) {
        // Setting the flag first makes the following onBackPressed close the activity instead of
        // going back in the page history.
        canCloseOnBack = true;
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (canCloseOnBack) {
            super.onBackPressed();
            return;
        }

        if (canGoBackInWebView()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public final boolean canGoBackInWebView() {
        if (webView == null) {
            return false;
        }

        if (webView.canGoBack()) {
            return true;
        }

        return false;
    }


    public final void showWebView() {
        webView.setVisibility(View.VISIBLE);
        View view = findViewById(com.zenlanix.lib.base.R.id.no_network_ly);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public class DetailWebViewClient extends BaseLoanWebViewClient {

        public DetailWebViewClient(Context context, Activity host) {
            super(context, host, true);
        }

        /**
         * <pre>
         *      如果存在自定义协议，则需要以不同方式处理
         *      1.zenlanix://.../requestLogin、zenlanix://.../requestShare  参数 p、c、e
         *      2.zenlanix://loan/disablePullStart  禁用下拉刷新
         *      非 http/https 协议均拦截
         * </pre>
         */
        @Override
        public boolean onUrlLoading(WebView view, String url) {
            boolean handled = super.onUrlLoading(view, url);

            String scheme = Uri.parse(url).getScheme();
            if (!handled) {
                handled = handleCustomScheme(url);
            }

            return handled
                    || !TextUtils.isEmpty(scheme)
                    && !"http".equalsIgnoreCase(scheme)
                    && !"https".equalsIgnoreCase(scheme);
        }

        public final boolean handleCustomScheme(String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();

            boolean handled = false;
            //自定义协议
            if (!TextUtils.isEmpty(scheme) && "zenlanix".equals(scheme)) {

                // For the "loan" host, the first path segment "disablePullStart" turns off refresh
                // and returns at once. Other paths on that host fall through to the login and
                // share checks below.
                if (!TextUtils.isEmpty(host) && "loan".equals(host)) {
                    List<String> segments = uri.getPathSegments();
                    if (CollectionUtilsKt.isNotEmptyCollection(segments)) {
                        String firstParams = segments.get(0);
                        if ("disablePullStart".equals(firstParams)) {
                            disableRefresh();
                            return true;
                        }
                    }
                }

                String firstPath = uri.getPath();
                String params1 = uri.getQueryParameter("p");
                String params2 = uri.getQueryParameter("c");
                String params3 = uri.getQueryParameter("e");
                if (!TextUtils.isEmpty(firstPath)) {
                    firstPath = firstPath.replace("/", "");
                    if ("requestLogin".equals(firstPath)) {
                        loginHelper.handleJsRequest(params1, params2, params3);
                        handled = true;
                    } else if ("requestShare".equals(firstPath)) {
                        shareHelper.invokeShare(params1, params2, params3);
                        handled = true;
                    }
                }
            }
            return handled;
        }

        @Override
        public void onPageLoadFinished(WebView view, String url) {
            if (needReload) {
                refreshLayout.finishRefresh();
            }

            if (progressLayout.getVisibility() == View.VISIBLE) {
                progressLayout.setVisibility(View.GONE);
            }

            // The title of the loaded page becomes the toolbar back title.
            if (LoanDetailActivity.this.activity instanceof BaseToolBarActivity) {
                ((BaseToolBarActivity) LoanDetailActivity.this.activity).setBackTitle2(view.getTitle());
            }

            // A close flag of 1 from the base client makes the next back press close the activity.
            if (getCloseFlag() == 1) {
                canCloseOnBack = true;
            }
        }

        @Override
        public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
            if (!pageStarted) {
                progressLayout.setVisibility(View.VISIBLE);
                pageStarted = true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Every reported error leads to the no-network view, whatever its errorCode.
            showNoNetworkView();
        }
    }

    public class AlertWebChromeClient extends PermissionWebChromeClient {

        public AlertWebChromeClient(@NonNull Context context) {
            super(context);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert is confirmed at once, so the page script carries on, and the message then
            // appears in a native dialog with a single OK button.
            result.confirm();
            showJsAlert(message);
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            // The prompt is accepted without showing any UI, so the page never gets to see the
            // user enter a value.
            result.confirm();
            return true;
        }
    }

    public final void showJsAlert(String message) {
        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
        builder.setTitle(getString(R.string.loan_common_res_id_2));
        if (!TextUtils.isEmpty(message)) {
            builder.setContent(message);
        }
        builder.setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public final void showNoNetworkView() {
        progressLayout.setVisibility(View.GONE);
        webView.setVisibility(View.INVISIBLE);
        // A ViewStub leaves the view hierarchy once inflated, so this lookup returns null after
        // the first error. Later errors reuse the layout that was already inflated.
        ViewStub reloadVs = (ViewStub) findViewById(R.id.no_network_vs);
        if (reloadVs != null) {
            reloadVs.inflate();
        }
        findViewById(com.zenlanix.lib.base.R.id.no_network_ly).setVisibility(View.VISIBLE);
        // A tap on reload goes to onClick, which reloads the saved url only if a network is
        // available.
        findViewById(com.zenlanix.lib.base.R.id.reload_tv).setOnClickListener(this);
    }

    /**
     * 禁用下拉刷新
     */
    public final void disableRefresh() {
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.zenlanix.lib.base.R.id.reload_tv) {
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                loadUrl(url);
            } else {
                ToastUtils.show(getString(R.string.LoanDetailActivity_res_id_4));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearWebCache();
    }

    public final void clearWebCache() {
        // CookieSyncManager must be created before getInstance is called. CookieManager is shared
        // by the whole app, so this removes the cookies of every WebView, not only this one.
        CookieSyncManager.createInstance(activity);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
    }
}
