/*
 * Runs an OAuth sign-in inside a WebView using the token response type, and hands the resulting
 * access token to the backup screen. onCreate stops early when there is no network; otherwise it
 * clears session cookies, configures the WebView, installs LoginWebViewClient and calls
 * loadOAuthPage. loadOAuthPage gets the authorize address from buildOAuthUrl, which uses
 * buildUrlWithParams. The client watches each navigation; on the redirect address it parses the
 * token, stores it in AppPreferences, opens the backup screen on success and finishes. The
 * progressDialog field is shared: loadOAuthPage creates it, and it is dismissed once a page
 * finishes loading.
 */
package com.beltezo.biz.setting.datasecurity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.bookop.R;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.BaseWebViewClient2;
import unnamed.HttpClientHelper;
import unnamed.HttpClientHelper.NameValuePair;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.AppPreferences;
import unnamed.ProgressDialog2;
import unnamed.ToastUtils;

/**
 * 登录-用于天翼云盘备份登录页面
 */
public class SettingTianYiPanLoginActivity extends BaseToolBarActivity {
    private static final String TAG = "SettingTianYiPanLoginActivity";

    public WebView webView;
    /**
     * Created in loadOAuthPage; the code only dismisses it while it is showing and the activity is
     * not finishing, so a page that loads during shutdown does not touch it.
     */
    public ProgressDialog2 progressDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_tianyi_pan_login_activity);

        webView = (WebView) findViewById(R.id.tianyi_pan_login_wv);
        // Checked before any WebView setup, so finishing here leaves the WebView unconfigured and
        // nothing is loaded.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(R.string.SettingTianYiPanLoginActivity_res_id_0));
            finish();
            return;
        }
        // Removes session cookies before the first load, so a session from an earlier sign-in is
        // not sent with the authorize request.
        clearCookies();
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptEnabled(true);
        // Pages are always fetched from the network, and the WebView is told not to offer saving
        // the password.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSavePassword(false);
        // Must be installed before loadOAuthPage runs, or the redirect would load as a normal page
        // instead of being intercepted.
        webView.setWebViewClient(new LoginWebViewClient());

        setBackTitle2(getString(R.string.SettingTianYiPanLoginActivity_res_id_1));
        loadOAuthPage();
    }

    public class LoginWebViewClient extends WebViewClient {
        @SuppressLint("LongLogTag")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Prefix match, because the token parameters follow the redirect address, for example
            // "#access_token=abc&expires_in=60"; parseCallbackParams reads that fragment when
            // there is no query. Returning true stops the WebView from loading the redirect page.
            if (url.startsWith("https://oauth.api.189.cn/emp/oauth2/default.html")) {
                // Only the part before the first "?" or "#" is logged, so the token itself never
                // reaches the log.
                LogHelper.logTag("bookop", TAG, String.format("ResultURL: %s", url.split("[?#]")[0]));
                Bundle bundle = parseCallbackParams(url);
                String accessToken = bundle.getString("access_token");
                // Stored before the emptiness check, so an absent token is passed on as null.
                AppPreferences.setTainYiAccessToken(accessToken);

                if (TextUtils.isEmpty(accessToken)) {
                    ToastUtils.show(getString(R.string.mymoney_common_res_id_521));
                } else {
                    launch2(SettingTianYiPanBackupActivity.class);
                    ToastUtils.show(getString(com.zenlanix.lib.base.R.string.msg_bind_succeed));
                }
                finish();
                return true;
            }
            // Any other address returns false, so the WebView loads it itself.
            return false;
        }

        /**
         * 解析回调地址中的查询参数
         */
        @SuppressLint("LongLogTag")
        public final Bundle parseCallbackParams(String url) {
            // The query part is read, or the fragment when there is no query; with neither, the
            // bundle stays empty. A pair that does not split into exactly two pieces is
            // skipped, such as "flag" or "a=b=c". A repeated key keeps its last value. Any parse
            // failure is logged and rethrown unchecked.
            Bundle bundle = new Bundle();
            try {
                // A malformed address throws URISyntaxException here, which ends in the
                // RuntimeException below and leaves shouldOverrideUrlLoading.
                URI uri = new URI(url);
                // The query wins over the fragment: "?a=1#access_token=x" yields only a=1. Both
                // come back percent-decoded from URI before they are split.
                String query = uri.getQuery() != null ? uri.getQuery() : uri.getFragment();
                String[] params = query == null ? new String[0] : query.split("&");

                if (params != null && params.length > 0) {
                    for (String param : params) {
                        String[] entry = param.split("=");

                        if (entry != null && entry.length == 2) {
                            String key = entry[0];
                            String value = entry[1];
                            bundle.putString(key, value);
                        }
                    }
                }
            } catch (Exception e) {
                LogHelper.logException("登录", "bookop", TAG, e.getLocalizedMessage(), e);
                throw new RuntimeException(e);
            }

            return bundle;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Called for every finished page, so after the first dismissal the isShowing check
                // skips later calls.
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "bookop", TAG, e);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogHelper.logDebug(TAG, "errorCode is " + errorCode + "," + "description is " + description + "," + "failingUrl is " + failingUrl);
            // Any load error closes the sign-in screen without a message to the user.
            finish();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            BaseWebViewClient2.handleSslError(view, handler, error);
        }
    }

    public final void clearCookies() {
        // Creates the sync manager singleton that older platform versions need before
        // CookieManager is used.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
    }

    /**
     * Returns an empty string when building fails; loadOAuthPage treats that as the failure case.
     * Because response_type is "token", the token comes back directly in the redirect address
     * instead of as a code to exchange.
     */
    public final String buildOAuthUrl() {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("app_id", "YOUR_APP_ID"));
        params.add(new NameValuePair("app_secret", "YOUR_APP_SECRET"));
        params.add(new NameValuePair("redirect_uri", "https://oauth.api.189.cn/emp/oauth2/default.html"));
        params.add(new NameValuePair("response_type", "token"));
        params.add(new NameValuePair("display", "touch"));
        String fullUrl = "";
        try {
            fullUrl = buildUrlWithParams("https://oauth.api.189.cn/emp/oauth2/v2/authorize", params);
        } catch (Exception e) {
            LogHelper.logCaught("", "bookop", TAG, e);
        }

        return fullUrl;
    }

    public final void loadOAuthPage() {
        // Created before the address is built, so the failure branch below may need to dismiss it.
        progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.SettingTianYiPanLoginActivity_res_id_2));
        String oAuthUrl = buildOAuthUrl();
        // Safe on an empty address: "".split("\\?") gives one empty element, so index 0 exists.
        LogHelper.logDebug(TAG, "oAuthUrl=" + oAuthUrl.split("\\?")[0]);
        if (TextUtils.isEmpty(oAuthUrl)) {
            String msg = getString(R.string.SettingTianYiPanLoginActivity_res_id_3);
            try {
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                ToastUtils.show(msg);
                finish();
            } catch (Exception e) {
                LogHelper.logCaught("", "bookop", TAG, e);
            }
        } else {
            webView.loadUrl(oAuthUrl);
        }
    }

    public final String buildUrlWithParams(String baseUrl, List<NameValuePair> params) throws Exception {
        // A null list becomes an empty one. The "?" is always appended, so the result is baseUrl +
        // "?" followed by whatever buildQueryString returns.
        List<NameValuePair> params2use = params == null ? new ArrayList<NameValuePair>() : params;
        String queryString = HttpClientHelper.buildQueryString(params2use);
        return baseUrl + "?" + queryString;
    }
}
