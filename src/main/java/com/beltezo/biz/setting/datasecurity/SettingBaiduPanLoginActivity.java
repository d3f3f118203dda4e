/*
 * Runs the OAuth 2.0 authorization-code flow for Baidu's cloud drive inside a WebView and stores
 * the resulting tokens in AppPreferences. onCreate either starts a fresh login, which loads the
 * authorize page in the WebView, or, when the RefreshToken extra is true, asks the token endpoint
 * directly using the saved refresh token. For a login, LoginWebViewClient intercepts the redirect
 * to the baidupan scheme, takes its code parameter and hands the token URL to GetAccessTokenTask.
 * That task fetches the JSON off the UI thread and saves it through saveTokenFromJson.
 * needRefreshToken, set once in onCreate, decides what the task does with its result.
 */
package com.beltezo.biz.setting.datasecurity;

import android.annotation.SuppressLint;
import android.net.Uri;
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
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppPreferences;
import unnamed.BaseWebViewClient2;
import unnamed.CloudStorageClient;
import unnamed.HttpClientHelper;
import unnamed.HttpClientHelper.NameValuePair;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import unnamed.ToastUtils;

/**
 * 百度云登录
 */
public class SettingBaiduPanLoginActivity extends BaseToolBarActivity {
    public WebView webView;
    public ProgressDialog2 progressDialog;
    /**
     * True when started with the RefreshToken extra; GetAccessTokenTask.onPostExecute reads it to
     * choose between login feedback and opening the backup screen.
     */
    public boolean needRefreshToken;

    /**
     * 授权登录url
     *
     * @return url
     */
    public final String getAuthorizeUrl() {
        // redirect_uri must match the one sent to the token endpoint, and its scheme is the one
        // shouldOverrideUrlLoading checks, otherwise the redirect is not intercepted.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("response_type", "code"));
        nameValuePairs.add(new NameValuePair("client_id", CloudStorageClient.apiKey));
        nameValuePairs.add(new NameValuePair("redirect_uri", "baidupan://pcs.baidu.com/connect"));
        nameValuePairs.add(new NameValuePair("scope", "netdisk"));
        nameValuePairs.add(new NameValuePair("display", "mobile"));
        nameValuePairs.add(new NameValuePair("force_login", "1"));
        // If building the URL fails, the empty string is returned, and BaiduPanLoginTask treats
        // that as an error.
        String urlPath = "";
        try {
            urlPath = appendQuery("https://openapi.baidu.com/oauth/2.0/authorize", nameValuePairs);
        } catch (Exception e) {
            LogHelper.logCaught("", "bookop", "SettingBaiduPanLoginActivity", e);
        }
        return urlPath;
    }

    /**
     * 登录获取accessToken的url
     *
     * @return url
     */
    public final String getAccessTokenUrl(String authorizationCode) {
        // Exchanges the one-time authorization code for tokens with grant_type authorization_code,
        // the client credentials and the same redirect_uri as the authorize request.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("grant_type", "authorization_code"));
        nameValuePairs.add(new NameValuePair("code", authorizationCode));
        nameValuePairs.add(new NameValuePair("client_id", CloudStorageClient.apiKey));
        nameValuePairs.add(new NameValuePair("client_secret", "YOUR_CLIENT_SECRET"));
        nameValuePairs.add(new NameValuePair("redirect_uri", "baidupan://pcs.baidu.com/connect"));
        nameValuePairs.add(new NameValuePair("scope", "netdisk"));
        nameValuePairs.add(new NameValuePair("display", "mobile"));
        String urlPath = "";
        try {
            urlPath = appendQuery("https://openapi.baidu.com/oauth/2.0/token", nameValuePairs);
        } catch (Exception e) {
            LogHelper.logCaught("", "bookop", "SettingBaiduPanLoginActivity", e);
        }
        return urlPath;
    }

    /**
     * A null list is treated as empty, so the result is the base URL, '?' and whatever
     * buildQueryString returns for no pairs.
     */
    public final String appendQuery(String url, List<NameValuePair> nvps) throws Exception {
        if (nvps == null) nvps = new ArrayList<NameValuePair>();
        return url + "?" + HttpClientHelper.buildQueryString(nvps);
    }

    //刷新token
    public final String getRefreshTokenUrl() {
        // onCreate calls this only after checking that the stored refresh token is non-empty.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("grant_type", "refresh_token"));
        nameValuePairs.add(new NameValuePair("refresh_token", AppPreferences.getBaiduPanRefreshToken()));
        nameValuePairs.add(new NameValuePair("client_id", CloudStorageClient.apiKey));
        nameValuePairs.add(new NameValuePair("client_secret", "YOUR_CLIENT_SECRET"));
        nameValuePairs.add(new NameValuePair("scope", "netdisk"));

        String urlPath = "";
        try {
            urlPath = appendQuery("https://openapi.baidu.com/oauth/2.0/token", nameValuePairs);
        } catch (Exception e) {
            LogHelper.logCaught("", "bookop", "SettingBaiduPanLoginActivity", e);
        }
        return urlPath;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_baidu_pan_login_activity);

        // Defaults to a fresh login when there is no intent or no extra.
        needRefreshToken = false;
        if (getIntent() != null) {
            needRefreshToken = getIntent().getBooleanExtra("RefreshToken", false);
        }

        webView = findViewById(R.id.baidu_pan_login_wv);
        // Session cookies are cleared before the authorize page loads, so the WebView does not
        // carry over an earlier login session.
        clearCookies();
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setSupportMultipleWindows(false);
        // JavaScript is enabled for the web login page, hence the SuppressLint; caching is off and
        // password saving is disabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSavePassword(false);

        // The client is set before executeLoginTask, so it is in place when the authorize URL
        // loads and the redirect can be caught.
        webView.setWebViewClient(new LoginWebViewClient());
        if (!needRefreshToken) {
            //登录
            executeLoginTask();
        } else {
            //刷新token
            if (!TextUtils.isEmpty(AppPreferences.getBaiduPanRefreshToken())) {
                // Refresh mode skips the WebView and calls the token endpoint directly.
                new GetAccessTokenTask(getRefreshTokenUrl()).execute();
            } else {
                // With no refresh token the access token is cleared, so the settings screen shows
                // unbound and the next tap starts a full login.
                ToastUtils.show(getString(R.string.SettingBaiduPanLoginActivity_res_id_0));
                AppPreferences.setBaiduPanAccessToken("");
                finish();
            }
        }

        setBackTitle2(getString(R.string.SettingBaiduPanLoginActivity_res_id_1));
        // Created after the tasks are started; the dismiss paths check it for null first.
        progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.SettingBaiduPanLoginActivity_res_id_2));
    }

    public final void clearCookies() {
        // clear the cookie before login
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
    }

    public final void executeLoginTask() {
        new BaiduPanLoginTask().execute();
    }

    /**
     * Builds the authorize URL on a worker thread but posts loadUrl to the UI thread, because a
     * WebView may only be used from the thread that owns it.
     */
    public class BaiduPanLoginTask extends IOAsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... params) {
            String errorMsg = "";
            final String authorizeUrl = getAuthorizeUrl();
            if (TextUtils.isEmpty(authorizeUrl)) {
                errorMsg = getString(R.string.SettingBaiduPanLoginActivity_res_id_3);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(authorizeUrl);
                    }
                });
            }

            // An empty result means the page load was handed off, and a non-empty one is an error
            // message.
            return errorMsg;
        }

        @Override
        public void onPostExecute(String errorMsg) {
            super.onPostExecute(errorMsg);
            // Only the error case is handled here; on success the flow continues in
            // LoginWebViewClient.
            if (!TextUtils.isEmpty(errorMsg)) {
                try {
                    if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.show(errorMsg);
                    finish();
                } catch (Exception e) {
                    LogHelper.logCaught("", "bookop", "SettingBaiduPanLoginActivity", e);
                }
            }
        }
    }

    /**
     * Calls whichever token URL it is given, either the code exchange or the refresh, and reports
     * whether tokens were saved.
     */
    public class GetAccessTokenTask extends IOAsyncTask<Void, Void, Boolean> {

        public String tokenUrl;

        public GetAccessTokenTask(String tokenUrl) {
            this.tokenUrl = tokenUrl;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // A failed request leaves response empty, which returns false without parsing.
            String response = "";
            try {
                // All parameters are already in tokenUrl, so the extra list is empty.
                List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

                // 在AsyncTask中发生网络请求
                response = HttpClientHelper.getInstance().getForString(tokenUrl, nameValuePairList);
            } catch (Exception e) {
                LogHelper.logCaught("", "bookop", "SettingBaiduPanLoginActivity", e);
            }

            //解析返回信息
            return !TextUtils.isEmpty(response) && saveTokenFromJson(response);

        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // In login mode only a toast reports the result. In refresh mode success opens the
            // backup screen, and failure clears the access token so the next attempt starts a full
            // login.
            if (!needRefreshToken) {
                //登录后返回
                if (result) {
                    ToastUtils.show(getString(com.zenlanix.lib.base.R.string.msg_bind_succeed));

                } else {
                    ToastUtils.show(getString(R.string.mymoney_common_res_id_521));

                }
            } else {
                if (result) {
                    launch2(SettingBaiduPanBackupActivity.class);

                } else {
                    ToastUtils.show(getString(R.string.SettingBaiduPanLoginActivity_res_id_6));
                    AppPreferences.setBaiduPanAccessToken("");

                }

            }
            // Finishes in every case, success or failure.
            finish();

        }
    }

    /**
     * getString throws when a key is missing, and the catch returns false. All three values are
     * read before anything is written, so a partial or malformed response never overwrites stored
     * tokens.
     */
    public final boolean saveTokenFromJson(String token) {
        boolean result = false;
        try {
            JSONObject jsonObject = new JSONObject(token);
            String expires = jsonObject.getString("expires_in");
            String refreshToken = jsonObject.getString("refresh_token");
            String accessToken = jsonObject.getString("access_token");
            if (!TextUtils.isEmpty(expires) && !TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(accessToken)) {
                // Stores an absolute time in epoch seconds; for example, expires_in 3600 at a
                // current 1000 s stores 4600, which SettingNetworkBackupActivity compares against
                // the current seconds.
                AppPreferences.setBaiduPanValidTime(Long.parseLong(expires) + System.currentTimeMillis() / 1000);
                AppPreferences.setBaiduPanAccessToken(accessToken);
                AppPreferences.setBaiduPanRefreshToken(refreshToken);
                result = true;
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "bookop", "SettingBaiduPanLoginActivity", e);
        }
        return result;
    }

    public class LoginWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Dismisses the dialog once any page finishes loading, but not while the activity
                // is finishing.
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "bookop", "SettingBaiduPanLoginActivity", e);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogHelper.logDebug("SettingBaiduPanLoginActivity", "errorCode is " + errorCode + ",description is " + description
                    + ",failingUrl is " + failingUrl);
            // Any load error closes the screen without a toast or a token change.
            finish();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            BaseWebViewClient2.handleSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the baidupan redirect is intercepted; returning true keeps the WebView from
            // loading that custom scheme, and false lets ordinary pages load. For example, a
            // redirect carrying code=abc starts the token exchange with abc.
            if ("baidupan".equals(Uri.parse(url).getScheme())) {
                String authorizationCode = Uri.parse(url).getQueryParameter("code");
                if (!TextUtils.isEmpty(authorizationCode)) {
                    //登录成功,获取accessToken
                    new GetAccessTokenTask(getAccessTokenUrl(authorizationCode)).execute();

                } else {
                    // A redirect with no code parameter ends the login with a failure toast.
                    ToastUtils.show(getString(R.string.mymoney_common_res_id_521));
                    finish();

                }
                return true;
            }
            return false;
        }
    }

}
