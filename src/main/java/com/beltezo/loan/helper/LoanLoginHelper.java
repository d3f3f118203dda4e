/*
 * Answers login and logoff requests from a page in a WebView by calling a JavaScript callback with
 * a JSON result. handleJsRequest records the callback name and argument, then replies at once,
 * opens the login screen with request code 4, or shows a logoff dialog. Login screen results
 * return through handleActivityResult and logoff runs in LogoffTask; both end in sendLoginResult,
 * which reads the stored callback fields, so handleJsRequest must run first.
 */
package com.beltezo.loan.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zenlanix.lib.base.R;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.vendor.push.PushException;
import com.ixterio.worker.IOAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

import unnamed.AccountManager;
import unnamed.ActivityUtil;
import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import unnamed.PushLogoffHelper;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.StringUtils5;

/* 贷款跳转登录 */
public class LoanLoginHelper {
    /**
     * Accepts a dotted identifier path such as window.onLoginResult or app.cb_1; anything with
     * brackets, spaces or parentheses, such as alert(1), fails and is replaced by the default
     * callback.
     */
    private static final Pattern FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

    public Activity activity;
    public WebView webView;
    /**
     * Callback name and argument from the last handleJsRequest, read later by sendLoginResult,
     * which overwrites a rejected name with the default.
     */
    public String callbackName;
    public String callbackArg;
    /**
     * Main-thread handler that showLogoffDialog posts to.
     */
    public Handler handler;

    /**
     * Null arguments are rejected at once, because replies go through webView and dialogs and
     * login screens need activity.
     */
    public LoanLoginHelper(Activity activity, WebView webView) {
        if (activity == null)
            throw new IllegalArgumentException("activity is null");
        if (webView == null)
            throw new IllegalArgumentException("webview is null");

        this.activity = activity;
        this.webView = webView;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns true only for request code 4, the code used here to open the login screen.
     * resultCode is ignored: a missing Intent replies false, and a false loginSuccess extra shows
     * a toast and then replies false.
     */
    public boolean handleActivityResult(int requestCode, Intent data) {
        boolean known = false;
        if (4 == requestCode) {
            known = true;
            if (data != null) {
                boolean loginSuccess = data.getBooleanExtra("loginSuccess", false);
                if (loginSuccess) {
                    sendLoginResult(true);
                } else {
                    ToastUtils.show(BaseApplication.application.getString(R.string.FinanceMarketPresenter_res_id_5));
                    sendLoginResult(false);
                }
            } else {
                sendLoginResult(false);
            }
        }
        return known;
    }

    /**
     * Builds the reply and runs callbackName(json, quotedArg) in the WebView. With account name
     * user1, callbackArg abc and no valid stored name, it runs
     * window.onLoginResult({"result":true,"username":"user1"},"abc"); a null callbackArg is quoted
     * as the text "null". If isLogin is true but the account name is empty, the page receives {}.
     */
    public final void sendLoginResult(boolean isLogin) {
        JSONObject resultJA = new JSONObject();
        String result = "";
        if (isLogin) {
            String username = AccountManager.getAccountName();
            if (!TextUtils.isEmpty(username)) {
                try {
                    resultJA.put("result", true);
                    resultJA.put("username", username);
                    result = resultJA.toString();
                } catch (JSONException e) {
                    LogHelper.logCaught("贷款", "loan", "LoginProxy", e);
                }
            }
        } else {
            try {
                resultJA.put("result", false);
                resultJA.put("username", "");
                resultJA.put("pwd", "");
                result = resultJA.toString();
            } catch (JSONException e) {
                LogHelper.logCaught("贷款", "loan", "LoginProxy", e);
            }
        }

        // The log shows result, which stays empty when the account name is empty or a put failed,
        // while the script always sends resultJA itself.
        LogHelper.logDebug("LoginProxy", BaseApplication.application.getString(com.beltezo.loan.R.string.LoanLoginHelper_res_id_5) + result);
        if (TextUtils.isEmpty(callbackName) || !FUNCTION_NAME.matcher(callbackName).matches()) {
            callbackName = "window.onLoginResult";
        }
        webView.evaluateJavascript(callbackName + "(" + resultJA + "," + JSONObject.quote(String.valueOf(callbackArg)) + ")", null);
    }

    /**
     * Always returns true. Type 1 replies true if an account name exists, otherwise opens login
     * with request code 4 and replies later via handleActivityResult. Type 2 shows the logoff
     * dialog. Type 3 replies true only when logged in and sends nothing otherwise. Any other type,
     * including a missing one read as 0, and unparsable JSON reply false.
     */
    public boolean handleJsRequest(String jsonString, String callbackName, String callbackArg) {
        this.callbackName = callbackName;
        this.callbackArg = callbackArg;

        try {
            JSONObject json = new JSONObject(jsonString);
            int loginType = json.optInt("type");
            if (loginType == 1) {
                if (!StringUtils5.isEmptyText(AccountManager.getAccountName())) {
                    sendLoginResult(true);
                } else {
                    final Intent intent = new Intent();
                    intent.putExtra("login_skip_sync", true);
                    ActivityNavHelper.goLoginWithCallback(activity, intent, 4, new AccountProvider.LoginCallback() {
                        @Override
                        public void onComplete() {
                            ActivityNavHelper.openLoginWithArgsForResult(getActivity(LoanLoginHelper.this), intent.getExtras(), 4);
                        }
                    });
                }
            } else if (loginType == 2) {
                showLogoffDialog();
            } else if (loginType == 3) {
                if (!StringUtils5.isEmptyText(AccountManager.getAccountName())) {
                    sendLoginResult(true);
                }
            } else {
                sendLoginResult(false);
            }
        } catch (JSONException e) {
            LogHelper.logCaught("贷款", "loan", "LoginProxy", e);
            sendLoginResult(false);
        }

        return true;
    }

    /**
     * Logs out off the main thread while a progress dialog is up. On success it opens login with
     * request code 4, so the final reply comes through handleActivityResult; on failure it replies
     * false at once.
     */
    public class LogoffTask extends IOAsyncTask<Void, Integer, Boolean> implements AccountManager.LogoutListener {
        public ProgressDialog2 progressDialog;

        @Override
        public Boolean doInBackground(Void... params) {
            return AccountManager.getInstance().logout(this);
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The dismissal is skipped when the activity is finishing, but the reply or login
            // navigation still goes ahead.
            if (progressDialog != null && progressDialog.isShowing()
                    && !getActivity(LoanLoginHelper.this).isFinishing()) {
                progressDialog.dismiss();
            }

            if (result) {
                final Intent intent = new Intent();
                intent.putExtra("login_skip_sync", true);
                ActivityNavHelper.goLoginWithCallback(getActivity(LoanLoginHelper.this), intent, 4,
                        new AccountProvider.LoginCallback() {
                            @Override
                            public void onComplete() {
                                ActivityNavHelper.openLoginWithArgsForResult(getActivity(LoanLoginHelper.this), intent.getExtras(),
                                        4);
                            }
                        });
            } else {
                setLogoutResult(LoanLoginHelper.this, false);
            }
        }

        @Override
        public void onPreExecute() {
            String progressDialogMsg = BaseApplication.application.getString(com.beltezo.loan.R.string.LoanLoginHelper_res_id_6);
            progressDialog = ProgressDialog2.createWithMessage(getActivity(LoanLoginHelper.this), progressDialogMsg);
        }

        /**
         * The task passes itself to logout as the listener; this forwards the error message to
         * PushLogoffHelper.
         */
        @Override
        public void onLogout(String errorMsg) throws PushException {
            PushLogoffHelper.logoff(errorMsg);
        }
    }

    /**
     * Posts to the main-thread handler, so the dialog is built on the UI thread whatever thread
     * calls this. Confirming starts LogoffTask and the negative button replies false. If
     * ActivityUtil.isAlive reports false, no dialog appears and no reply is sent.
     */
    public final void showLogoffDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                TextContentDialog.Builder builder = new TextContentDialog.Builder(getActivity(LoanLoginHelper.this));
                builder.setTitle(BaseApplication.application.getString(R.string.tips));
                builder.setContent(BaseApplication.application.getString(com.beltezo.loan.R.string.LoanLoginHelper_res_id_2));
                builder.setPositiveButton(BaseApplication.application.getString(com.beltezo.loan.R.string.LoanLoginHelper_res_id_3), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new LogoffTask().execute();
                    }
                });
                builder.setNegativeButton(BaseApplication.application.getString(R.string.action_got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setLogoutResult(LoanLoginHelper.this, false);
                    }
                });
                if (ActivityUtil.isAlive(getActivity(LoanLoginHelper.this))) {
                    Dialog dialog = builder.create();
                    dialog.show();
                }
            }
        });
    }

    /**
     * Passes isLogout straight through as sendLoginResult's isLogin flag; within this class it is
     * only called with false.
     */
    public static void setLogoutResult(LoanLoginHelper loanLoginHelper, boolean isLogout) {
        loanLoginHelper.sendLoginResult(isLogout);
    }

    /**
     * Returns the helper's activity; the inner task and listeners call it with
     * LoanLoginHelper.this.
     */
    public static Activity getActivity(LoanLoginHelper loanLoginHelper) {
        return loanLoginHelper.activity;
    }
}
