/*
 * Hosts a web page in a WebView and turns its navigations into app actions: handleUrlLoading maps
 * special paths and URL markers to login, logoff, share, open-new-page and back-navigation
 * handling. Every instance pushes itself onto a static stack shared by all instances in onCreate
 * and leaves it when finished or destroyed, so back markers can close several pages at once and
 * flag others to reload. onResume then acts on those flags. A login request from the page stores a
 * JS callback name and id, which notifyJsCallback later answers with a JSON result before clearing
 * both. Each page start and finish re-injects a device and account metadata object into the page.
 */
package com.beltezo.biz.finance.creditmall;

import com.beltezo.jssdk.ProcessorJsSDK;
import com.beltezo.utils.MyMoneyCommonUtil;
import com.beltezo.utils.AppInfoUtil;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.beltezo.R;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.js.JsHostAuthManager;
import com.beltezo.vendor.js.ZenlanixProvider;
import com.beltezo.vendor.push.PushException;
import com.beltezo.widget.dialog.alert.AlertDialog2;
import com.ixterio.worker.IOAsyncTask;

import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookManager;
import unnamed.AccountManager;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.BaseInfoManager;
import unnamed.BaseWebViewClient2;
import unnamed.ChannelManager;
import unnamed.CipherUtils;
import unnamed.DeviceInfo;
import unnamed.DeviceInfo3;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.PermissionWebChromeClient;
import unnamed.ProgressDialog2;
import unnamed.PushLogoffHelper;
import unnamed.StringUtils5;
import unnamed.ToastParams;

public class FinanceForumMyCreditDetailActivity extends BaseToolBarActivity {
    /**
     * URL this page was opened with, or the one last handed back by a child page; handleUrlLoading
     * compares against it and the reload button retries it.
     */
    public String currentUrl;
    /**
     * Stays null until initBridgeListener runs at the end of onCreate; the share and login
     * handlers and the share menu do nothing while it is null.
     */
    public WebActionListener listener;
    /**
     * The four share fields are always set together by setShareData from a dbshare URL and read
     * when the share menu item is clicked.
     */
    public String shareDesc;
    public String shareIcon;
    public String shareTitle;
    public String shareUrl;
    public WebView webView;
    /**
     * Built once from the first WebView's default user agent plus a fixed suffix, then reused by
     * every later instance.
     */
    public static volatile String userAgent = null;
    /**
     * Set on the root page by dbbackrootrefresh; onResume then reloads the URL from this page's
     * launch intent. It starts as false, so booleanValue() never unboxes null.
     */
    public Boolean needLoadUrl = false;
    /**
     * Serves both as the request code for child pages and as the result code dbbackrefresh sends
     * back; onActivityResult checks the literal 100, which equals this default.
     */
    public int backRefreshCode = 100;
    /**
     * Set by markOthersNeedReload on other stacked pages and consumed once in onResume.
     */
    public Boolean needReload = false;
    /**
     * Callback name and id of the page's pending login request; empty means none is pending.
     */
    public String jsCallbackName = "";
    public String jsCallbackId = "";
    /**
     * Built lazily and cached per instance. It is reset to null if building fails, so the next
     * injection tries again.
     */
    public JSONObject bbsMeta = null;
    /**
     * Shared by all instances in creation order, so index 0 is the oldest (root) page and the top
     * is the newest.
     */
    public static volatile Stack<FinanceForumMyCreditDetailActivity> activityStack = null;

    /**
     * This and the similar static helpers below hand the inherited activity field, the listener
     * and two instance methods to the anonymous and inner classes.
     */
    public static /* synthetic */ AppCompatActivity access$1000(FinanceForumMyCreditDetailActivity financeForumMyCreditDetailActivity) {
        return financeForumMyCreditDetailActivity.activity;
    }

    public static /* synthetic */ AppCompatActivity access$1100(FinanceForumMyCreditDetailActivity financeForumMyCreditDetailActivity) {
        return financeForumMyCreditDetailActivity.activity;
    }

    public static /* synthetic */ AppCompatActivity access$1300(FinanceForumMyCreditDetailActivity financeForumMyCreditDetailActivity) {
        return financeForumMyCreditDetailActivity.activity;
    }

    public static /* synthetic */ AppCompatActivity access$1500(FinanceForumMyCreditDetailActivity financeForumMyCreditDetailActivity) {
        return financeForumMyCreditDetailActivity.activity;
    }

    public static /* synthetic */ AppCompatActivity access$200(FinanceForumMyCreditDetailActivity financeForumMyCreditDetailActivity) {
        return financeForumMyCreditDetailActivity.activity;
    }

    public static /* synthetic */ WebActionListener access$300(FinanceForumMyCreditDetailActivity financeForumMyCreditDetailActivity) {
        return financeForumMyCreditDetailActivity.listener;
    }

    public static /* synthetic */ void access$400(FinanceForumMyCreditDetailActivity financeForumMyCreditDetailActivity, String url) {
        financeForumMyCreditDetailActivity.loadUrlOrShowError(url);
    }

    public static /* synthetic */ void access$500(FinanceForumMyCreditDetailActivity financeForumMyCreditDetailActivity, boolean suc, String errorMessage) {
        financeForumMyCreditDetailActivity.notifyJsCallback(suc, errorMessage);
    }

    public static /* synthetic */ AppCompatActivity access$800(FinanceForumMyCreditDetailActivity financeForumMyCreditDetailActivity) {
        return financeForumMyCreditDetailActivity.activity;
    }

    /**
     * Null arguments become empty strings, and both are passed through JSONObject.quote so quotes
     * or backslashes in the payload stay inside the script's string literals. For function "cb",
     * message {"a":1} and id "7" the script is javascript:cb("{\"a\":1}","7"). Nothing runs if the
     * name fails the isCallbackName check.
     */
    public final void callJsFunction(String function, String message, String e) {
        String str;
        String str2;
        if (message == null) {
            str = "";
        } else {
            str = message;
        }
        if (e == null) {
            str2 = "";
        } else {
            str2 = e;
        }
        if (!ProcessorJsSDK.JsCall.isCallbackName(function)) {
            return;
        }
        this.webView.loadUrl("javascript:" + function + "(" + JSONObject.quote(str) + "," + JSONObject.quote(str2) + ")");
    }

    /**
     * The page is removed from the stack before it finishes, so stack counts and indexes stop
     * including it at once rather than only after onDestroy. Null is ignored.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Pops size minus one entries from the top, leaving only the root at index 0. With three
     * stacked pages, two are popped and finished, and the root resumes. The caller is on top, so
     * it is finished too.
     */
    public void finishStackedActivities() {
        int size = activityStack.size();
        for (int i = 0; i < size - 1; i++) {
            activityStack.pop().finish();
        }
    }

    /**
     * The no-network layout exists only once its stub has been inflated, hence the null check.
     */
    public final void showContentView() {
        View findViewById = findViewById(com.zenlanix.lib.base.R.id.no_network_ly);
        if (findViewById != null) {
            findViewById.setVisibility(View.GONE);
        }
        this.webView.setVisibility(View.VISIBLE);
    }

    /**
     * Both actions only show dialogs. Their buttons and items have no click listeners, so choosing
     * one just dismisses the dialog. The share dialog lists the icon, URL, description and title,
     * each formatted into its own string.
     */
    public final void initBridgeListener() {
        this.listener = new WebActionListener() {
            @Override
            public void showLoginPrompt(WebView webView, String url) {
                new AlertDialog2.Builder2(webView.getContext()).setTitle2(FinanceForumMyCreditDetailActivity.this.getString(R.string.FinanceForumMyCreditDetailActivity_res_id_6)).setMessage(FinanceForumMyCreditDetailActivity.this.getString(R.string.FinanceForumMyCreditDetailActivity_res_id_7)).setPositiveButton(FinanceForumMyCreditDetailActivity.this.getString(R.string.FinanceForumMyCreditDetailActivity_res_id_8), null).setNegativeButton(FinanceForumMyCreditDetailActivity.this.getString(R.string.mymoney_common_res_id_94), null).show();
            }

            @Override
            public void showShareOptions(WebView webView, final String title, String desc, final String icon, final String url) {
                new AlertDialog2.Builder2(webView.getContext()).setTitle2(FinanceForumMyCreditDetailActivity.this.getString(R.string.FinanceForumMyCreditDetailActivity_res_id_0)).setItems(new String[]{FinanceForumMyCreditDetailActivity.this.getString(R.string.FinanceForumMyCreditDetailActivity_res_id_1, icon), FinanceForumMyCreditDetailActivity.this.getString(R.string.FinanceForumMyCreditDetailActivity_res_id_2, url), FinanceForumMyCreditDetailActivity.this.getString(R.string.FinanceForumMyCreditDetailActivity_res_id_3, desc), FinanceForumMyCreditDetailActivity.this.getString(R.string.FinanceForumMyCreditDetailActivity_res_id_4, title)}, null).setNegativeButton(FinanceForumMyCreditDetailActivity.this.getString(com.beltezo.cloud.R.string.action_ok), null).show();
            }
        };
    }

    /**
     * Assigns the webView field, so it must run before any other code touches webView; onCreate
     * calls it right after setContentView.
     */
    public void initWebSettings() {
        this.webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setSupportZoom(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setSupportMultipleWindows(true);
        this.webView.setLongClickable(true);
        this.webView.setScrollbarFadingEnabled(true);
        this.webView.setScrollBarStyle(0);
        this.webView.setDrawingCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * The object is built only on first use, so values such as network type and account are
     * captured then and reused by later injections. The account name is encrypted and becomes an
     * empty string when no one is logged in. The object is assigned to window.FDBBSMeta through a
     * javascript: URL.
     */
    public void injectBbsMeta() {
        if (this.bbsMeta == null) {
            this.bbsMeta = new JSONObject();
            try {
                this.bbsMeta.put("Version", "1.0");
                this.bbsMeta.put("BBSAPIVersion", String.valueOf(1));
                this.bbsMeta.put("AppVersion", AppInfoUtil.getVersionName(this));
                this.bbsMeta.put("AppName", MyMoneyCommonUtil.getAppName());
                this.bbsMeta.put("Platform", "Android");
                this.bbsMeta.put("PartnerCode", ChannelManager.getChannelOrDefault());
                this.bbsMeta.put("OsVersion", DeviceInfo3.getOsVersion());
                this.bbsMeta.put("NetWorkType", NetworkUtils2.getNetworkName(BaseApplication.application));
                String accountName = AccountManager.getAccountName();
                String encryptedAccount = !TextUtils.isEmpty(accountName) ? CipherUtils.encryptDefault(accountName) : "";
                this.bbsMeta.put("Account", encryptedAccount);
                this.bbsMeta.put("UUID", DeviceInfo.getUuid());
            } catch (JSONException e) {
                LogHelper.logCaught("", "MyMoney", "FinanceForumMyCreditDetailActivity", e);
                this.bbsMeta = null;
            }
        }
        if (this.bbsMeta != null) {
            this.webView.loadUrl("javascript:window.FDBBSMeta =" + this.bbsMeta.toString());
        }
    }

    /**
     * Without a network the no-network view is shown, and the URL is neither loaded nor recorded
     * as the tracking id. Otherwise the content view is restored, the page is loaded and the URL
     * is recorded.
     */
    public final void loadUrlOrShowError(String url) {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            showNoNetworkView();
            return;
        }
        showContentView();
        this.webView.loadUrl(url);
        BaseInfoManager.setTrackingId(url);
    }

    /**
     * On success the result holds the account name and ssjid, which is the synced book id, or 0
     * when there is no current book or it has no bound account. token and tokenType are added only
     * when a token is stored. On failure the result holds code 0 and the message. The pending
     * callback fields are cleared in every case, so each request is answered at most once.
     */
    public final void notifyJsCallback(boolean suc, String errorMessage) {
        String currentAccountPlatformName;
        long accountBookId;
        if (suc) {
            currentAccountPlatformName = AccountManager.getAccountName();
            AccountBookVo curBookVo = AccountBookManager.getInstance().getCurrentBook();
            if (curBookVo != null && curBookVo.hasBindAccount()) {
                accountBookId = curBookVo.getSyncAccountBookID();
            } else {
                accountBookId = 0;
            }
            try {
                BaseWebViewClient2.ResultJson resultJson = new BaseWebViewClient2.ResultJson(true);
                resultJson.getResult().put("name", currentAccountPlatformName);
                resultJson.getResult().put("ssjid", accountBookId);
                String zenlanixAccessToken = AppPreferences.getZenlanixAccessToken();
                if (!TextUtils.isEmpty(zenlanixAccessToken)) {
                    resultJson.getResult().put("token", zenlanixAccessToken);
                    resultJson.getResult().put("tokenType", AppPreferences.getZenlanixAccessTokenType());
                }
                callJsFunction(this.jsCallbackName, resultJson.toString(), this.jsCallbackId);
            } catch (JSONException e) {
                LogHelper.logCaught("", "MyMoney", "FinanceForumMyCreditDetailActivity", e);
            }
        } else {
            try {
                BaseWebViewClient2.ResultJson resultJson2 = new BaseWebViewClient2.ResultJson(false);
                resultJson2.getResult().put("code", 0);
                resultJson2.getResult().put("message", errorMessage);
                callJsFunction(this.jsCallbackName, resultJson2.toString(), this.jsCallbackId);
            } catch (JSONException e2) {
                LogHelper.logCaught("", "MyMoney", "FinanceForumMyCreditDetailActivity", e2);
            }
        }
        this.jsCallbackName = "";
        this.jsCallbackId = "";
    }

    /**
     * Returns result code 99 with an empty intent. That differs from 100, so the parent's
     * onActivityResult loads nothing. Both back-key paths route here, so the WebView's own history
     * is never walked back.
     */
    public void exitWithResult() {
        setResult(99, new Intent());
        finishActivity(this);
    }

    /**
     * Shows the page title in the toolbar's back title.
     */
    public void handleReceivedTitle(WebView view, String title) {
        setBackTitle2(title);
    }

    /**
     * The dialog is built inside a Runnable posted through themeHelper, not inline. Confirming
     * starts LogoffTask; the other button reports a failure to the pending JS callback.
     */
    public final void showLogoffConfirm() {
        this.themeHelper.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog2.Builder2 builder = new AlertDialog2.Builder2(FinanceForumMyCreditDetailActivity.access$1100(FinanceForumMyCreditDetailActivity.this));
                builder.setTitle2(FinanceForumMyCreditDetailActivity.this.getString(com.beltezo.cloud.R.string.tips));
                builder.setMessage(FinanceForumMyCreditDetailActivity.this.getString(R.string.mymoney_common_res_id_97));
                builder.setPositiveButton(FinanceForumMyCreditDetailActivity.this.getString(R.string.mymoney_common_res_id_98), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new LogoffTask().execute(new Void[0]);
                    }
                });
                builder.setNegativeButton(FinanceForumMyCreditDetailActivity.this.getString(com.zenlanix.lib.base.R.string.action_got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FinanceForumMyCreditDetailActivity.this.notifyJsCallback(false, FinanceForumMyCreditDetailActivity.this.getString(R.string.mymoney_common_res_id_100));
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * A ViewStub can be inflated only once and is then replaced in the hierarchy, so later calls
     * find no stub and just show the inflated layout again. The reload button retries currentUrl
     * through loadUrlOrShowError, which checks the network again. INVISIBLE keeps the WebView's
     * layout space.
     */
    public final void showNoNetworkView() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.no_network_vs);
        if (viewStub != null) {
            viewStub.inflate();
        }
        findViewById(com.zenlanix.lib.base.R.id.no_network_ly).setVisibility(View.VISIBLE);
        findViewById(R.id.reload_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinanceForumMyCreditDetailActivity.this.loadUrlOrShowError(FinanceForumMyCreditDetailActivity.this.currentUrl);
            }
        });
        this.webView.setVisibility(View.INVISIBLE);
    }

    /**
     * Flags every stacked page except this one; each reloads in onResume when it is next shown.
     */
    public void markOthersNeedReload() {
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            FinanceForumMyCreditDetailActivity stackedActivity = activityStack.get(i);
            if (stackedActivity != this) {
                stackedActivity.needReload = true;
            }
        }
    }

    public void setShareData(String shareTitle, String shareDesc, String shareIcon, String shareUrl) {
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareUrl = shareUrl;
        this.shareIcon = shareIcon;
    }

    /**
     * Returns true when the URL is handled here, either as an action or by loading it into this
     * WebView. It returns false only for non-http(s) schemes other than tel:, which leaves them to
     * the WebView.
     */
    public boolean handleUrlLoading(final WebView view, String url) {
        LogHelper.logDebug("FinanceForumMyCreditDetailActivity", view.getTitle() + " " + url);
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // The query carries p (a JSON request), cb (the callback name) and e (the callback id).
        // The request is acted on only if the host auth check passes for a bridge built for this
        // URL, but the navigation is consumed either way.
        if ("/requestLogin/".equals(path)) {
            if (JsHostAuthManager.getInstance().checkPermission3(new ZenlanixProvider().createBridge(this, view, url, null))) {
                handleLoginRequest(uri.getQueryParameter("p"), uri.getQueryParameter("cb"), uri.getQueryParameter("e"));
            }
            return true;
        } else if ("/PageLoadFinished/".equals(path)) {
            return true;
        } else {
            // The same URL as currentUrl is reloaded directly instead of going through the marker
            // checks below.
            if (this.currentUrl.equals(url)) {
                view.loadUrl(url);
                return true;
            } else if (url.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                startActivity(new Intent("android.intent.action.DIAL", uri));
                return true;
            } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return false;
            } else {
                // content must split on "|" into exactly four parts: title, description, icon,
                // URL. "A|B|C|D" is accepted, but "A|B|C|" yields three parts because String.split
                // drops trailing empty strings, so it is ignored. Valid data makes the share menu
                // item visible.
                if ("/client/dbshare".equals(uri.getPath())) {
                    String queryParameter = uri.getQueryParameter("content");
                    if (this.listener == null || queryParameter == null) {
                        return true;
                    }
                    String[] split = queryParameter.split("\\|");
                    if (split.length != 4) {
                        return true;
                    }
                    setShareData(split[0], split[1], split[2], split[3]);
                    setMenuVisible(true);
                    return true;
                } else if ("/client/dblogin".equals(uri.getPath())) {
                    if (this.listener == null) {
                        return true;
                    }
                    // Posted so the dialog is shown after this callback returns. It uses the
                    // WebView's current URL, not the intercepted one.
                    this.webView.post(new Runnable() {
                        @Override
                        public void run() {
                            WebView currentWebView = FinanceForumMyCreditDetailActivity.this.webView;
                            FinanceForumMyCreditDetailActivity.access$300(FinanceForumMyCreditDetailActivity.this).showLoginPrompt(currentWebView, currentWebView.getUrl());
                        }
                    });
                    return true;
                } else if (url.contains("dbnewopen")) {
                    // Opens another instance of this same activity with the marker text replaced
                    // by "none", and waits for its result under backRefreshCode.
                    Intent intent = new Intent();
                    intent.setClass(this, getClass());
                    intent.putExtra("url", url.replace("dbnewopen", "none"));
                    startActivityForResult(intent, this.backRefreshCode);
                    return true;
                } else if (url.contains("dbbackrefresh")) {
                    String replace2 = url.replace("dbbackrefresh", "none");
                    Intent intent2 = new Intent();
                    intent2.putExtra("url", replace2);
                    setResult(this.backRefreshCode, intent2);
                    finishActivity(this);
                    return true;
                } else if (url.contains("dbbackrootrefresh")) {
                    url.replace("dbbackrootrefresh", "none");
                    // A page alone on the stack simply finishes. Otherwise the root is flagged to
                    // reload its launch URL on resume, and every page above it is finished.
                    if (activityStack.size() == 1) {
                        finishActivity(this);
                        return true;
                    }
                    activityStack.get(0).needLoadUrl = true;
                    finishStackedActivities();
                    return true;
                } else if (url.contains("dbbackroot")) {
                    url.replace("dbbackroot", "none");
                    // Same as the refresh variant but without the flag, so the resumed root only
                    // runs its onDBNewOpenBack hook in onResume.
                    if (activityStack.size() == 1) {
                        finishActivity(this);
                        return true;
                    }
                    finishStackedActivities();
                    return true;
                } else if (url.contains("dbback")) {
                    url.replace("dbback", "none");
                    // Closes only this page; the parent gets no result.
                    finishActivity(this);
                    return true;
                } else if (url.endsWith(".apk") || url.contains(".apk?")) {
                    startActivity(new Intent("android.intent.action.VIEW", uri));
                    return true;
                } else if (url.contains("autologin") && activityStack.size() > 1) {
                    markOthersNeedReload();
                    view.loadUrl(url);
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
        }
    }

    /**
     * The menu item is shown only after a valid dbshare URL, so the stored share fields are
     * normally set by then.
     */
    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        if (this.listener != null) {
            this.listener.showShareOptions(this.webView, this.shareTitle, this.shareDesc, this.shareIcon, this.shareUrl);
        }
    }

    /**
     * Only result 100 carrying a url extra is used. onActivityResult is delivered before onResume,
     * so clearing needLoadUrl here keeps onResume from replacing this URL with the launch one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100 && data.getStringExtra("url") != null) {
            this.currentUrl = data.getStringExtra("url");
            this.webView.loadUrl(this.currentUrl);
            this.needLoadUrl = false;
        }
    }

    @Override
    public void onBackPressed() {
        exitWithResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initWebSettings, which looks up the WebView in this
        // layout.
        setContentView(R.layout.finance_forum_my_credit_detail_activity);
        initWebSettings();
        // The share icon is set while the item is visible and then hidden until dbshare data
        // arrives.
        setMenuVisible(true);
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_share);
        setMenuVisible(false);
        // 1 is the portrait orientation constant.
        setRequestedOrientation(1);
        Intent data = getIntent();
        this.currentUrl = data.getStringExtra("url");
        // The first instance creates the shared stack; each later one joins it.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.push(this);
        if (userAgent == null) {
            userAgent = this.webView.getSettings().getUserAgentString() + " Duiba/106";
        }
        // Every instance uses the shared user agent string.
        this.webView.getSettings().setUserAgentString(userAgent);
        this.webView.setWebChromeClient(new PermissionWebChromeClient(this.activity) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                FinanceForumMyCreditDetailActivity.this.handleReceivedTitle(view, title);
            }
        });
        // The clients are set before the first load so interception and metadata injection apply
        // to it. Metadata is injected at both page start and finish, and SSL errors go to the
        // shared handler.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                FinanceForumMyCreditDetailActivity.this.injectBbsMeta();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                FinanceForumMyCreditDetailActivity.this.injectBbsMeta();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                BaseWebViewClient2.handleSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return FinanceForumMyCreditDetailActivity.this.handleUrlLoading(view, url);
            }
        });
        // The metadata is injected again right after the initial load starts, and the bridge
        // listener is created last.
        loadUrlOrShowError(this.currentUrl);
        injectBbsMeta();
        initBridgeListener();
    }

    @Override
    public void onDestroy() {
        // Removing a page already removed by finishActivity leaves the stack unchanged.
        super.onDestroy();
        if (activityStack != null) {
            activityStack.remove(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to exitWithResult; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only one branch runs, by priority: the launch-URL reload, then a plain reload, otherwise
        // the page's onDBNewOpenBack hook if it defines one. The hook is also attempted on the
        // first resume after onCreate.
        if (this.needLoadUrl.booleanValue()) {
            this.currentUrl = getIntent().getStringExtra("url");
            this.webView.loadUrl(this.currentUrl);
            this.needLoadUrl = false;
        } else if (this.needReload.booleanValue()) {
            this.webView.reload();
            this.needReload = false;
        } else {
            this.webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
        }
    }

    /**
     * Implemented in initBridgeListener; used for the dblogin prompt and the share menu.
     */
    public interface WebActionListener {
        void showLoginPrompt(WebView webView, String url);

        void showShareOptions(WebView webView, String title, String desc, String icon, String url);
    }

    /**
     * The progress dialog is created in onPreExecute and logout runs in doInBackground, off the
     * main thread. This task also serves as the logout listener that logs the account off push.
     */
    public class LogoffTask extends IOAsyncTask<Void, Integer, Boolean> implements AccountManager.LogoutListener {
        public ProgressDialog2 loadingDialog;

        public LogoffTask() {
        }

        @Override
        public void onPreExecute() {
            this.loadingDialog = ProgressDialog2.createWithMessage(FinanceForumMyCreditDetailActivity.access$800(FinanceForumMyCreditDetailActivity.this), FinanceForumMyCreditDetailActivity.this.getString(R.string.FinanceForumMyCreditDetailActivity_res_id_17));
        }

        @Override
        public Boolean doInBackground(Void... params) {
            return AccountManager.getInstance().logout(this);
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The dialog is dismissed only while it is showing and the activity is not finishing.
            if (this.loadingDialog != null && this.loadingDialog.isShowing() && !FinanceForumMyCreditDetailActivity.access$1000(FinanceForumMyCreditDetailActivity.this).isFinishing()) {
                this.loadingDialog.dismiss();
            }
            // Success starts the login flow with request code 1; failure reports an error to the
            // pending JS callback.
            if (result.booleanValue()) {
                ActivityNavHelper.goLoginWithCallback(FinanceForumMyCreditDetailActivity.access$1300(FinanceForumMyCreditDetailActivity.this), null, 1, new AccountProvider.LoginCallback() {
                    @Override
                    public void onComplete() {
                        ActivityNavHelper.openLoginForResult(FinanceForumMyCreditDetailActivity.access$1500(FinanceForumMyCreditDetailActivity.this), 1);
                    }
                });
            } else {
                FinanceForumMyCreditDetailActivity.this.notifyJsCallback(false, FinanceForumMyCreditDetailActivity.this.getString(R.string.mymoney_common_res_id_100));
            }
        }

        /**
         * Called from logout with the account name; a PushException propagates to the caller.
         */
        @Override
        public void onLogout(String accountName) throws PushException {
            PushLogoffHelper.logoff(accountName);
        }
    }

    /**
     * The callback name and id are stored first so every branch can answer through
     * notifyJsCallback. Type 1 answers success at once if logged in, and otherwise opens login,
     * passing along any callbackType. Type 2 asks to confirm logoff. Type 3 answers only when
     * logged in, so a logged-out {"type":3} gets no reply. Other types answer with a failure. A
     * null or empty p, invalid JSON or a missing type throws JSONException, which is answered with
     * a failure.
     */
    public void handleLoginRequest(String type, String jsCallbackName, String jsCallbackId) {
        this.jsCallbackName = jsCallbackName;
        this.jsCallbackId = jsCallbackId;
        try {
            JSONObject params = new JSONObject(type == null ? "" : type);
            int requestType = params.getInt("type");
            if (requestType == 1) {
                if (!StringUtils5.isEmptyText(AccountManager.getAccountName())) {
                    notifyJsCallback(true, "");
                    return;
                }
                final Intent intent = new Intent();
                try {
                    String callbackType = params.optString("callbackType");
                    if (!TextUtils.isEmpty(callbackType)) {
                        intent.putExtra("request_call_type", callbackType);
                    }
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", "FinanceForumMyCreditDetailActivity", e);
                }
                ActivityNavHelper.goLoginWithCallback(this.activity, intent, 1, new AccountProvider.LoginCallback() {
                    @Override
                    public void onComplete() {
                        // Once the login callback completes, the login screen opens for result
                        // with request code 1 and the extras gathered above.
                        ActivityNavHelper.openLoginWithArgsForResult(FinanceForumMyCreditDetailActivity.access$200(FinanceForumMyCreditDetailActivity.this), intent.getExtras(), 1);
                    }
                });
            } else if (requestType == 2) {
                showLogoffConfirm();
            } else if (requestType == 3) {
                if (!StringUtils5.isEmptyText(AccountManager.getAccountName())) {
                    notifyJsCallback(true, "");
                }
            } else {
                notifyJsCallback(false, getString(R.string.mymoney_common_res_id_95));
            }
        } catch (JSONException e2) {
            LogHelper.logCaught("", "MyMoney", "FinanceForumMyCreditDetailActivity", e2);
            notifyJsCallback(false, getString(com.zenlanix.lib.base.R.string.FinanceMarketPresenter_res_id_5));
        }
    }
}
