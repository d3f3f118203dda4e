/*
 * Hosts a WebView that loads the URL given in the "url" argument. After each page finishes, it
 * injects a shared JSON object of app and device details as window.FDBBSMeta. DetailWebViewClient
 * routes links: some http links open ForumDetailActivity, and paths of non-http URLs act as
 * commands from the page. A "requestLogin" command stores the page's callback names, then either
 * answers at once, starts login, or offers logoff through LogoffTask. Its outcome, including
 * results coming back through onActivityResult with request code 1, is reported by sendJsResult,
 * which calls the page's callback through callJs. Load errors replace the WebView with an inflated
 * no-network view whose reload button calls loadPage again.
 */
package com.beltezo.biz.personalcenter;

import com.beltezo.utils.MyMoneyCommonUtil;
import com.beltezo.utils.AppInfoUtil;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JsPromptResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.R;
import com.beltezo.account.biz.login.activity.LoginAndRegisterActivity;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.ui.BaseFragment;
import com.beltezo.bbs.biz.forum.activity.ForumDetailActivity;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.vendor.router.RoutePath;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.push.PushException;
import com.ixterio.worker.IOAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookManager;
import unnamed.AccountManager;
import unnamed.ActivityOrFragmentHolder;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.BaseInfoManager;
import unnamed.BaseWebViewClient2;
import unnamed.ChannelManager;
import unnamed.CurrentUser;
import unnamed.DeviceInfo3;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.PermissionWebChromeClient;
import unnamed.ProgressDialog2;
import unnamed.PushLogoffHelper;
import unnamed.ResourceUtils;
import unnamed.StringUtils5;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

/**
 * 个人中心web页面公共Fragment
 * <p/>
 */
public class PersonalCenterDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the arguments in onActivityCreated; loadPage loads it, and isOnPageHost compares
     * against it.
     */
    public String pageUrl = null;
    public WebView webView = null;
    //加载进度view
    public View progressView = null;
    //页面标志位loading
    public boolean loading = false;

    // "requestLogin"接口 回调该web页面 js 方法
    public String callbackName = "";
    public String errorCallbackName = "";

    /**
     * Built once and then reused by every instance; volatile makes the reference written by one
     * thread visible to others.
     */
    public static volatile JSONObject metaJson;

    public PersonalCenterDetailFragment() {
    }

    public class DetailChromeClient extends PermissionWebChromeClient {
        public DetailChromeClient(@NonNull Context context) {
            super(context);
        }

        /**
         * Confirms every JavaScript prompt right away. Returning true tells WebView the prompt is
         * handled, so no prompt dialog is shown.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            result.confirm();
            return true;
        }
    }

    public class DetailWebViewClient extends BaseWebViewClient2 {

        public DetailWebViewClient(ActivityOrFragmentHolder holder) {
            super(holder);
        }

        @Override
        public boolean handleCustomUrl(WebView view, String url) {
            return false;
        }

        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return false;
            }

            if (uri.getScheme().startsWith("http")) {
                // 应用内部链接，跳转帖子详情
                if (url.contains("zenlanix")) {
                    //首页跳转除外
                    if (!url.equals(CurrentUser.getInstance().getMobileHomeUrl())) {
                        Intent intent = new Intent(hostActivity, ForumDetailActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        // 若返回true，则loadUrl不加载该URL
                        return true;
                    }
                }
                return false;
            }

            // 自定义的协议在这里处理
            String url_act = uri.getPath();
            if (TextUtils.isEmpty(url_act)) {
                return false;
            }

            url_act = url_act.replace("/", "");
            if ("requestLogin".equals(url_act)) {
                // A login request is honoured only while the WebView shows a page with the same
                // scheme and host as pageUrl. Otherwise it is swallowed without any reply.
                if (!isOnPageHost(view)) {
                    return true;
                }
                String p = uri.getQueryParameter("p");
                String cb = uri.getQueryParameter("cb");
                String e = uri.getQueryParameter("e");
                handleRequestLogin(p, cb, e);
                return true;
            } else if ("PageLoadFinished".equals(url_act)) {
                return true;
            } else if ("requestPersonalCenter".equals(url_act)) {
                // The parameters are read but handleRequestPersonalCenter ignores them.
                String p = uri.getQueryParameter("p");
                String cb = uri.getQueryParameter("cb");
                String e = uri.getQueryParameter("e");
                handleRequestPersonalCenter(p, cb, e);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 未处于加载状态时才显示进度条
            if (!loading) {
                progressView.setVisibility(View.VISIBLE);
                loading = true;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Injecting here after every finished load matters because each new document gets a
            // fresh window object, which drops the earlier FDBBSMeta.
            progressView.setVisibility(View.GONE);
            loading = false;
            super.onPageFinished(view, url);
            //注入客户端信息
            injectBbsMeta();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Hides both the progress view and the WebView. loadPage shows the WebView again only
            // when the network is available.
            showNoNetworkView();
            ToastUtils.show(ResourceUtils.getString3(com.zenlanix.lib.base.R.string.network_exception_text));
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private boolean isOnPageHost(WebView view) {
        String currentUrl = view.getUrl();
        if (TextUtils.isEmpty(currentUrl) || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri currentUri = Uri.parse(currentUrl);
        Uri pageUri = Uri.parse(pageUrl);
        String host = currentUri.getHost();
        String scheme = currentUri.getScheme();
        return host != null && host.equalsIgnoreCase(pageUri.getHost())
                && scheme != null && scheme.equalsIgnoreCase(pageUri.getScheme());
    }

    /**
     * JS函数调用
     */
    public final void callJs(String functionName, String args1, String args2) {
        // Null arguments become empty strings. JSONObject.quote then turns each argument into an
        // escaped, double-quoted JavaScript string. For example, callJs("ok", "{\"a\":1}", "fail")
        // loads javascript:ok("{\"a\":1}","fail"). Only the arguments are quoted; functionName is
        // placed in the URL as it is.
        if (args1 == null) {
            args1 = "";
        }
        if (args2 == null) {
            args2 = "";
        }
        webView.loadUrl("javascript:" + functionName + "(" + JSONObject.quote(args1)
                + "," + JSONObject.quote(args2) + ")");
    }

    public final void showNoNetworkView() {
        progressView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);

        // Once inflated, a ViewStub is replaced in the hierarchy, so later calls find null here
        // and reuse the layout that is already inflated.
        ViewStub vs = (ViewStub) findView(com.beltezo.R.id.no_network_vs);
        if (vs != null) {
            vs.inflate();
        }

        View NoNetworkLy = findView(com.zenlanix.lib.base.R.id.no_network_ly);
        NoNetworkLy.setVisibility(View.VISIBLE);

        View reloadTv = findView(com.beltezo.R.id.reload_tv);
        // The reload button's clicks go to onClick, which calls loadPage.
        reloadTv.setOnClickListener(this);
    }

    public final void showWebView() {
        webView.setVisibility(View.VISIBLE);

        View NoNetworkLy = findView(com.zenlanix.lib.base.R.id.no_network_ly);
        // The no-network layout exists only after showNoNetworkView has inflated the stub, hence
        // the null check.
        if (NoNetworkLy != null) {
            NoNetworkLy.setVisibility(View.GONE);
        }
    }

    /**********************************************************************************
     *********************************** 生命周期函数 ***********************************
     **********************************************************************************/
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.personal_center_detail_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //获取页面URL
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageUrl = bundle.getString("url");
        }

        webView = (WebView) findView(com.beltezo.R.id.help_content_wv);
        progressView = findView(com.beltezo.R.id.progressLy);

        //启用WebView对JS的支持
        WebSettings set = webView.getSettings();

        //支持多窗口，一般都设置为false。如果设置为true，新窗口的每个事件都会被传递给 WebChromeClient 的 onCreateWindow() 方法。
        set.setSupportMultipleWindows(false);
        //允许在WebView使用JS操作Session
        set.setDomStorageEnabled(true);
        //与js交互
        set.setJavaScriptEnabled(true);
        //不保存密码
        set.setSavePassword(false);
        // A fixed suffix is appended to the default user agent on every page request from this
        // WebView.
        set.setUserAgentString(set.getUserAgentString() + " zenlanixAndroid-V7");

        hostActivity.getApplicationContext()
                .getDir("cache", Context.MODE_PRIVATE).getPath();
        set.setCacheMode(WebSettings.LOAD_DEFAULT);

        ActivityOrFragmentHolder holder = ActivityOrFragmentHolder.forFragment(this);
        webView.setWebViewClient(new DetailWebViewClient(holder));
        webView.setWebChromeClient(new DetailChromeClient(hostActivity));

        //页面加载进度
        loading = false;

        // 加载页面
        loadPage();

        //注入客户端信息
        injectBbsMeta();
    }

    /**
     * "p" is JSON such as {"type":1}. Type 1 replies success at once if an account name is stored;
     * otherwise it starts the login flow, whose result arrives in onActivityResult under request
     * code 1. Type 2 asks whether to log off. Any other type replies failure, but only while the
     * fragment is attached. Invalid JSON or a missing "type" raises JSONException and replies
     * failure. The callback names are stored first so that every later reply reaches the page that
     * asked.
     */
    public void handleRequestLogin(String str, String callbackName, String errorCallbackName) {
        this.callbackName = callbackName;
        this.errorCallbackName = errorCallbackName;

        try {
            JSONObject json = new JSONObject(str);
            int type = json.getInt("type");
            if (type == 1) {
                //登录账号
                //如果本地已经有账号，则直接回调web登录处理
                if (isLoggedIn()) {
                    sendJsResult(true, "");
                } else {
                    ActivityNavHelper.goLoginFragmentWithCallback(this, null, 1, new AccountProvider.LoginCallback() {
                        @Override
                        public void onComplete() {
                            // After the login callback completes, the login screen is opened for a
                            // result with request code 1.
                            ActivityNavHelper.openLoginFragmentForResult(PersonalCenterDetailFragment.this, null, 1);
                        }
                    });
                }
            } else if (type == 2) {
                showLogoffDialog();
            } else {
                if (isAdded()) {
                    sendJsResult(false, getString(R.string.mymoney_common_res_id_95));
                }
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "PersonalCenterDetailFragment", e);
            sendJsResult(false, getString(com.zenlanix.lib.base.R.string.FinanceMarketPresenter_res_id_5));
        }
    }

    public final boolean isLoggedIn() {
        String accountName = AccountManager.getAccountName();
        // Logged in means only that the stored account name is not empty.
        return !StringUtils5.isEmptyText(accountName);
    }

    public final void loadPage() {
        // Offline, the WebView is not made visible again, and the cache mode falls back to cached
        // content when available.
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            showWebView();
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.loadUrl(pageUrl);

        BaseInfoManager.setTrackingId(pageUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from both the login flow and the login screen opened after logoff.
        // A success needs RESULT_OK plus the "loginSuccess" extra set to true. A canceled result,
        // missing data or a false extra all reply failure.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        boolean loginSuccess = data.getBooleanExtra("loginSuccess", false);
                        if (loginSuccess) {
                            sendJsResult(true, "");
                        } else {
                            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.FinanceMarketPresenter_res_id_5));
                            sendJsResult(false, getString(com.zenlanix.lib.base.R.string.FinanceMarketPresenter_res_id_5));
                        }
                    } else {
                        sendJsResult(false, getString(com.zenlanix.lib.base.R.string.FinanceMarketPresenter_res_id_5));
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == 1) {
            sendJsResult(false, getString(com.zenlanix.lib.base.R.string.FinanceMarketPresenter_res_id_5));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On success, the reply carries the account name, ssjid and, when an access token is stored,
     * the token and its type. ssjid stays 0 unless the current account book exists and is bound to
     * an account. On failure, it carries code 0 and the message. Either JSON is passed as the
     * first argument and errorCallbackName as the second. The names are then cleared so each
     * request gets a single reply.
     */
    public final void sendJsResult(boolean success, String message) {
        if (success) {
            String loginName = AccountManager.getAccountName();
            AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
            long ssjid = 0;
            if (currentBook != null && currentBook.hasBindAccount()) {
                ssjid = currentBook.getSyncAccountBookID();
            }

            try {
                BaseWebViewClient2.ResultJson resultJson = new BaseWebViewClient2.ResultJson(true);
                resultJson.getResult().put("name", loginName);
                resultJson.getResult().put("ssjid", ssjid);
                String access_token = AppPreferences.getZenlanixAccessToken();
                if (!TextUtils.isEmpty(access_token)) {
                    resultJson.getResult().put("token", access_token);
                    resultJson.getResult().put("tokenType", AppPreferences.getZenlanixAccessTokenType());
                }

                callJs(callbackName, resultJson.toString(), errorCallbackName);
            } catch (JSONException e) {
                LogHelper.logCaught("", "base", "PersonalCenterDetailFragment", e);
            }

        } else {
            // 记录失败信息并回调web页面
            LogHelper.logDetailed("个人中心", "base", "PersonalCenterDetailFragment", message);
            try {
                BaseWebViewClient2.ResultJson resultJson = new BaseWebViewClient2.ResultJson(false);
                resultJson.getResult().put("code", 0);
                resultJson.getResult().put("message", message);

                callJs(callbackName, resultJson.toString(), errorCallbackName);
            } catch (JSONException e) {
                LogHelper.logCaught("", "base", "PersonalCenterDetailFragment", e);
            }
        }
        this.callbackName = "";
        this.errorCallbackName = "";
    }

    public final void injectBbsMeta() {
        // Built on the first call and kept for the whole process, so values such as NetWorkType
        // reflect the moment it was first built. If a put fails, the object is dropped so that a
        // later call rebuilds it.
        if (metaJson == null) {
            metaJson = new JSONObject();
            try {
                metaJson.put("Version", "1.0");
                metaJson.put("BBSAPIVersion", String.valueOf(1));
                metaJson.put("AppVersion", AppInfoUtil.getVersionName(BaseApplication.application));
                metaJson.put("AppName", MyMoneyCommonUtil.getAppName());
                metaJson.put("Platform", "Android");
                metaJson.put("PartnerCode", ChannelManager.getChannelOrDefault());
                metaJson.put("InverseOfTab", true);
                metaJson.put("OsVersion", DeviceInfo3.getOsVersion());
                metaJson.put("NetWorkType", NetworkUtils2.getNetworkName(BaseApplication.application));
            } catch (JSONException e) {
                LogHelper.logCaught("", "base", "PersonalCenterDetailFragment", e);
                metaJson = null;
            }
        }

        if (metaJson != null) {
            // Assigns the object as a JavaScript literal to window.FDBBSMeta in the currently
            // loaded document.
            webView.loadUrl("javascript:window.FDBBSMeta =" + metaJson.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.beltezo.R.id.reload_tv) {
            loadPage();
        }
    }

    /**
     * Opens the personal center route from the hosting activity. Both callback names are ignored,
     * so the page gets no reply.
     */
    public void handleRequestPersonalCenter(String str, String callbackName, String errorCallbackName) {
        //跳转到个人中心页面
        MRouter.get().build(RoutePath.User.PERSONAL_CENTER).navigation(requireActivity());
    }

    /**
     * 注销
     */
    public final void showLogoffDialog() {
        // The dialog is built inside a posted Runnable. Confirming starts LogoffTask, and
        // dismissing with the negative button sends a failure reply.
        themeHelper.post(new Runnable() {
            @Override
            public void run() {
                TextContentDialog.Builder builder = new TextContentDialog.Builder(hostActivity);
                builder.setTitle(getString(com.beltezo.cloud.R.string.tips));
                builder.setMessage(getString(R.string.mymoney_common_res_id_97));
                builder.setPositiveButton(getString(R.string.mymoney_common_res_id_98), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new LogoffTask().execute(new Void[0]);
                    }
                });
                builder.setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendJsResult(false, getString(R.string.mymoney_common_res_id_100));
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Logs out off the main thread through AccountManager, with this task passed in as the logout
     * listener.
     */
    public class LogoffTask extends IOAsyncTask<Void, Integer, Boolean> implements AccountManager.LogoutListener {
        public ProgressDialog2 progressDialog;

        public LogoffTask() {
        }

        @Override
        public Boolean doInBackground(Void... params) {
            return AccountManager.getInstance().logout(this);
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Dismissal is skipped when the dialog is not showing or the activity is finishing.
            if (progressDialog != null && progressDialog.isShowing()) {
                if (!hostActivity.isFinishing()) {
                    progressDialog.dismiss();
                }
            }

            // A successful logout opens the login and register screen with request code 1, so its
            // result is reported through onActivityResult. A failed logout replies failure at
            // once.
            if (result) {
                Intent intent = new Intent(hostActivity, LoginAndRegisterActivity.class);
                startActivityForResult(intent, 1);
            } else {
                sendJsResult(false, getString(R.string.mymoney_common_res_id_100));
            }
        }

        @Override
        public void onLogout(String account) throws PushException {
            // Called back by AccountManager during logout with the account being logged off, so
            // that its push registration is also logged off.
            PushLogoffHelper.logoff(account);
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(hostActivity, getString(R.string.PersonalCenterDetailFragment_res_id_11));
        }
    }
}
