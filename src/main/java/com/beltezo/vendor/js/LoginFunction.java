/*
 * Serves login requests from two web bridges: the ProcessorV1 path (requestLogin,
 * requestAutoLoginIn) and the JS SDK path (getUserInfo). Each entry stores its caller in mCall or
 * mJsCall and sets mFromJSSDK. It then either answers at once from the current account state or
 * launches a login screen. Later, onActivityResult uses that flag to send the result to
 * loginCallback or jsSdkLoginCallback, then notifies the registered listeners. Token refresh goes
 * through Oauth2Manager, and a refresh failure shows a dialog whose positive button logs out
 * through LogoffTask and reopens login. Because the caller and the flag are single fields, a new
 * request replaces the caller of any earlier one still waiting.
 */
package com.beltezo.vendor.js;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.zenlanix.lib.base.R;
import com.beltezo.base.provider.AccountProvider;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.jssdk.JsSdkProcessor;
import com.beltezo.vendor.push.PushException;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.widget.dialog.alert.AlertDialog2;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.BaseWebViewClient2;
import unnamed.BridgeHandler;
import unnamed.AccountInfoPrefs;
import unnamed.AccountBookService;
import unnamed.AccountManager;
import unnamed.AppPreferences;
import unnamed.CipherUtils;
import unnamed.CommonPreferences;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import unnamed.PushLogoffHelper;
import unnamed.ResourceUtils;
import unnamed.StringUtils5;
import unnamed.ToastUtils;
import unnamed.TitleHelper;
import unnamed.TypeMarker2;
import unnamed.WebViewHolder;

@TypeMarker2
public class LoginFunction extends WebFunctionImpl implements LoginApi {
    private static final String TAG = "LoginFunction";
    /**
     * new Handler() binds to the Looper of the thread that constructs this object, so dialogs
     * posted through it are built on that thread.
     */
    private Handler mHandler = new Handler();
    private Context mContext;

    /**
     * Caller of the most recent ProcessorV1 request. Both loginCallback and startActivityForResult
     * read it, so it has to be set before either runs.
     */
    private ZenlanixProvider.ProcessorV1 mCall;

    /**
     * Caller of the most recent JS SDK request, read by jsSdkLoginCallback and
     * startActivityForResultForJsSdk.
     */
    private JsSdkProcessor.SdkCall mJsCall;

    private List<LoginApi.LoginListener> mLoginListeners;
    /**
     * getUserInfo sets this to true and the two ProcessorV1 entries set it to false. It decides
     * which handler gets a login result, and whether the dialog's negative button sends a failure
     * to mCall.
     */
    private boolean mFromJSSDK;

    @Keep
    public LoginFunction(Context context) {
        super(context);
        mContext = context;
        mLoginListeners = new ArrayList<>();
    }

    /**
     * Static pass-throughs that let the nested and anonymous classes reach this instance's private
     * members through an explicit reference.
     */
    public static Context getContextOf(LoginFunction function) {
        return function.mContext;
    }

    public static void invokeJsSdkLoginCallback(LoginFunction function, boolean isSuccess, String errorMessage) {
        function.jsSdkLoginCallback(isSuccess, errorMessage);
    }

    public static void invokeLoginCallback(LoginFunction function, boolean isSuccess, String errorMessage) {
        function.loginCallback(isSuccess, errorMessage);
    }

    public static void startActivityForResultOf(LoginFunction function, Intent intent, int requestCode) {
        function.startActivityForResult(intent, requestCode);
    }

    /**
     * A null listener is ignored. Duplicates are kept, so a listener added twice is notified
     * twice, and removeLoginListener drops only one occurrence.
     */
    @Override
    public void addLoginListener(LoginApi.LoginListener loginListener) {
        if (loginListener != null) {
            mLoginListeners.add(loginListener);
        }
    }

    @Override
    public void removeLoginListener(LoginApi.LoginListener loginListener) {
        if (loginListener != null) {
            mLoginListeners.remove(loginListener);
        }
    }

    /**
     * Each call starts a fresh LogoffTask; its post-execute step decides whether login is
     * reopened.
     */
    public void loginOut() {
        LogoffTask logoffTask = new LogoffTask();
        logoffTask.execute();
    }

    /**
     * Builds the dialog inside a posted Runnable, so it appears after the current call returns.
     * The positive button logs out and reopens login. The negative button reports failure to mCall
     * only when the latest request did not come from the JS SDK.
     */
    public void showLoginPasswordErrDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog2.Builder2 builder = new AlertDialog2.Builder2(mContext);
                builder.setTitle2(ResourceUtils.getString3(R.string.tips));
                builder.setMessage(ResourceUtils.getString3(R.string.FinanceMarketFragment_res_id_8));
                builder.setPositiveButton(ResourceUtils.getString3(R.string.FinanceMarketFragment_res_id_9), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginOut();
                    }
                });
                builder.setNegativeButton(ResourceUtils.getString3(R.string.action_got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!mFromJSSDK) {
                            loginCallback(false, ResourceUtils.getString3(R.string.FinanceMarketPresenter_res_id_32));
                        }
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * 退出登录
     */
    public class LogoffTask extends IOAsyncTask<Void, Integer, Boolean> implements AccountManager.LogoutListener {
        /**
         * Created in onPreExecute and dismissed after execution only if it is still showing and
         * the activity is not finishing.
         */
        public ProgressDialog2 progressDialog;

        @Override
        public Boolean doInBackground(Void... params) {
            // Passes this task as the logout listener, so its onLogout can log off push for the
            // app name it receives.
            return AccountManager.getInstance().logout(this);
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Nothing below runs, not even the failure reply, unless mContext is an Activity.
            if (mContext instanceof Activity) {
                Activity act = (Activity) mContext;
                if (progressDialog != null
                        && progressDialog.isShowing()
                        && !act.isFinishing()) {
                    progressDialog.dismiss();
                }

                if (result) {
                    Intent intent = getLoginIntent(mContext);
                    intent.putExtra("login_skip_sync", true);
                    intent.putExtra("login_skip_bind_phone", true);
                    // Uses the normal login request code, so the result comes back through
                    // onActivityResult and is routed by mFromJSSDK like any other login.
                    startActivityForResultOf(LoginFunction.this, intent, FINANCE_LOGIN_REQUEST_CODE);
                } else {
                    loginCallback(false, ResourceUtils.getString3(R.string.FinanceMarketPresenter_res_id_32));
                }
            }
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(mContext, ResourceUtils.getString3(R.string.FinanceMarketPresenter_res_id_31));
        }

        @Override
        public void onLogout(String appName) throws PushException {
            PushLogoffHelper.logoff(appName);
        }
    }

    /**
     * Key shared by the incoming JSON parameter and the extra on the auto-login intent.
     */
    public static final String INTENT_URL = "intent_url";
    private static final String LOGIN_URI = "money://main/login";

    /**
     * Asks the router for the /user/login destination. If the router yields no intent, it falls
     * back to an ACTION_VIEW intent on LOGIN_URI.
     */
    public static Intent getLoginIntent(Context context) {
        Intent intent = MRouter.intent(context, MRouter.get().build("/user/login").getPostcard());
        return intent == null ? getDeepLinkIntent(LOGIN_URI) : intent;
    }

    private static Intent getDeepLinkIntent(String uri) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        intent.setAction(Intent.ACTION_VIEW);
        return intent;
    }

    /**
     * Handles the ProcessorV1 login call once the host permission check passes. The param's type
     * chooses the action. Type 1 requires login, answering at once if an account name exists and
     * otherwise opening login. Type 2 handles an invalid session. Type 3 only reports whether
     * someone is logged in, and any other type fails. A call that is not a ProcessorV1, or has no
     * context, gets no reply.
     */
    public void requestLogin(BridgeHandler call) {
        if (!JsHostAuthManager.getInstance().checkPermission3(call)) {
            return;
        }
        // Cleared before any branch, so a later activity result goes to handleLoginResult.
        mFromJSSDK = false;

        if (call instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) call;
            if (processorV1.getContext() == null) return;
            // Stored before parsing, so every loginCallback below, including the one in the
            // JSONException handler, has a target.
            mCall = processorV1;
            try {
                JSONObject jsonObject = new JSONObject(processorV1.getJsonParam());
                // getInt throws JSONException when type is missing or not convertible to an int.
                // The catch then fails the call with a parse message.
                int type = jsonObject.getInt("type");
                if (type == 1) {//需要登录
                    if (!StringUtils5.isEmptyText(AccountManager.getAccountName())) {//账本已经登录，直接返回
                        loginCallback(true, "");
                        return;
                    }
                    Intent intent = getLoginIntent(mContext);
                    intent.putExtra("login_skip_sync", false);
                    intent.putExtra("login_skip_bind_phone", true);
                    intent.putExtra("current_anchor", TitleHelper.getTitle(processorV1));
                    try {
                        String callbackType = jsonObject.optString("callbackType");
                        if (!TextUtils.isEmpty(callbackType)) {
                            intent.putExtra("request_call_type", callbackType);
                        }
                    } catch (Exception e) {
                        LogHelper.logCaught("", "base", TAG, e);
                    }
                    startActivityForResultOf(LoginFunction.this, intent, FINANCE_LOGIN_REQUEST_CODE);
                } else if(type == 2){
                    // optInt defaults to 0, so a missing code takes the dialog branch rather than
                    // the refresh; only code 4 refreshes.
                    int status = jsonObject.optInt("code",0);
                    if(status == 4){//access_token失效
                        refreshToken();
                    }else{//暂未知原因失效
                        // The dialog is only posted here, so the failure reply on the next line
                        // reaches the caller before the dialog appears.
                        showLoginPasswordErrDialog();
                        loginCallback(false, BaseApplication.context.getString(R.string.FinanceMarketPresenter_res_id_32));
                    }

                } else if (type == 3) {//单判断，是否登录
                    if (!StringUtils5.isEmptyText(AccountManager.getAccountName())) {//账本已经登录，直接返回
                        loginCallback(true, "");
                    } else {
                        loginCallback(false, ResourceUtils.getString3(R.string.FinanceMarketPresenter_res_id_3));
                    }
                } else {
                    loginCallback(false, BaseApplication.context.getString(R.string.FinanceMarketPresenter_res_id_4));
                }
            } catch (JSONException e) {
                loginCallback(false, BaseApplication.context.getString(R.string.FinanceMarketPresenter_res_id_5));
                LogHelper.logException("", "base", TAG, "requestLogin:" + processorV1.getJsonParam(), e);
            }
        }
    }

    /**
     * Success answers mCall as logged in. Failure shows the error dialog and then sends the
     * failure reply.
     */
    private void refreshToken(){
        Oauth2Manager.getInstance().refreshTokenAsync(new Oauth2Manager.TokenCallback() {
            @Override
            public void onSuccess(String token) {
                invokeLoginCallback(LoginFunction.this,true,"");
            }

            @Override
            public void onFailure(String error) {
                showLoginPasswordErrDialog();
                invokeLoginCallback(LoginFunction.this,false,BaseApplication.context.getString(R.string.FinanceMarketPresenter_res_id_5));
            }
        });
    }

    /**
     * Logs in with credentials saved by an earlier fast registration. After a non-empty param is
     * confirmed, the saved info is cleared before any other check, so it serves at most one
     * attempt whatever the outcome. The login intent opens only when nobody is logged in, the
     * param names an account, and that account equals the saved account.
     */
    public void requestAutoLoginIn(BridgeHandler call) {
        if (!JsHostAuthManager.getInstance().checkPermission3(call)) {
            return;
        }
        mFromJSSDK = false;

        if (call instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processorV1 = (ZenlanixProvider.ProcessorV1) call;
            if (processorV1.getContext() == null) return;
            mCall = processorV1;
            // Read before the stored copy is cleared below; from then on this local is the only
            // copy.
            String registerInfo = CommonPreferences.getLastFinanceFastRegisterInfo();

            if (TextUtils.isEmpty(processorV1.getJsonParam())) {
                loginCallback(false, BaseApplication.context.getString(R.string.FinanceMarketPresenter_res_id_10));
                return;
            }
            //清空缓存
            CommonPreferences.setLastFinanceFastRegisterInfo("");

            // A logged-in user gets a failure here, but the saved info has already been cleared.
            if (TextUtils.isEmpty(AccountManager.getAccountName())) {//没有登录
                try {
                    String account;
                    String password;
                    JSONObject jsonObject = new JSONObject(processorV1.getJsonParam());
                    account = jsonObject.optString("account");
                    String intentUrl = jsonObject.optString(INTENT_URL);
                    //account为空，回调失败
                    if (TextUtils.isEmpty(account)) {
                        loginCallback(false, BaseApplication.context.getString(R.string.FinanceMarketPresenter_res_id_11));
                        return;
                    }

                    //fastRegisterInfo为空，回调失败
                    if (TextUtils.isEmpty(registerInfo)) {
                        loginCallback(false, BaseApplication.context.getString(R.string.FinanceMarketPresenter_res_id_12));
                        return;
                    }

                    JSONObject fastRegisterInfoJsonObject = new JSONObject(registerInfo);
                    String registerAccount = fastRegisterInfoJsonObject.optString("account");
                    // The saved password is decrypted with CipherUtils; an empty result fails the
                    // check that follows.
                    password = CipherUtils.decrypt(fastRegisterInfoJsonObject.optString("password"));
                    //fastRegisterInfo registerAccount为空，回调失败
                    if (TextUtils.isEmpty(registerAccount) || TextUtils.isEmpty(password)) {
                        loginCallback(false, BaseApplication.context.getString(R.string.FinanceMarketPresenter_res_id_13));
                        return;
                    }

                    //server登录与fastRegisterInfo中的account是否一致，不一致回调失败
                    if (account.equals(registerAccount)) {
                        Intent intent = ActivityNavHelper.buildLoginIntent(mContext);
                        intent.putExtra("login_skip_sync", true);
                        intent.putExtra("login_skip_bind_phone", true);
                        intent.putExtra("request_auto_login", true);
                        intent.putExtra("account", account);
                        intent.putExtra("password", password);
                        intent.putExtra(INTENT_URL, intentUrl);
                        // Uses its own request code, which onActivityResult accepts and handles
                        // the same way as the normal login code.
                        startActivityForResultOf(LoginFunction.this, intent, REQUEST_AUTO_LOGIN_REQUEST_CODE);
                    } else {
                        loginCallback(false, BaseApplication.context.getString(R.string.FinanceMarketPresenter_res_id_14));
                    }
                } catch (JSONException e) {
                    loginCallback(false, BaseApplication.context.getString(R.string.FinanceMarketPresenter_res_id_5));
                    LogHelper.logException("", "base", TAG, "requestAutoLoginIn:" + processorV1.getJsonParam(), e);
                }
            } else {
                loginCallback(false, BaseApplication.context.getString(R.string.FinanceMarketPresenter_res_id_15));
            }
        }
    }

    /**
     * On success, replies to mCall with the account name, the ssjid and, when a token is stored,
     * the token and its type. On failure, it replies with code 0 and the message. If filling the
     * result throws JSONException, the error is logged and no reply is sent.
     */
    private void loginCallback(boolean isSuccess, String errorMessage) {
        if (isSuccess) {
            String userAccount = AccountManager.getAccountName();
            String accessToken = AppPreferences.getZenlanixAccessToken();
            long ssjId = AccountBookService.getSsjId();
            try {
                BaseWebViewClient2.ResultJson js = new BaseWebViewClient2.ResultJson(true);
                js.getResult().put("name", userAccount);
                if (!TextUtils.isEmpty(accessToken)) {
                    js.getResult().put("token", accessToken);
                    js.getResult().put("tokenType", AppPreferences.getZenlanixAccessTokenType());
                }
                js.getResult().put("ssjid", ssjId);
                mCall.sendCallback(js.toString());
            } catch (JSONException e) {
                LogHelper.logCaught("", "base", TAG, e);
            }
        } else {
            try {
                BaseWebViewClient2.ResultJson js = new BaseWebViewClient2.ResultJson(false);
                js.getResult().put("code", 0);
                js.getResult().put("message", errorMessage);
                mCall.sendCallback(js.toString());
            } catch (JSONException e) {
                LogHelper.logCaught("", "base", TAG, e);
            }
        }
    }


    /*********************************js sdk **********************************************************/


    @Override
    public void getUserInfo(JsSdkProcessor.SdkCall call, String type) {
        // Handles the JS SDK user-info call by type. Type 0 only reports login state. Types 1 and
        // 4 open login when needed with phone binding skipped, and type 2 opens it with phone
        // binding required. Type 3 refreshes the token whatever the login state. Any other value
        // fails as a parameter error.
        mFromJSSDK = true;
        mJsCall = call;
        // The flag and caller are set before this check. So a call without a context still moves
        // later activity results onto the JS SDK path, even though it gets no reply itself.
        if (call.getContext() == null) return;
        // Logged in means the account name is not empty.
        boolean isLogin = !StringUtils5.isEmptyText(AccountManager.getAccountName());

        if ("0".equals(type)) {
            if (isLogin) {
                jsSdkLoginCallback(true, "success");
            } else {
                jsSdkLoginCallback(false, "用户未登录");
            }
        } else if ("1".equals(type) || "4".equals(type)) {
            if (isLogin) {
                jsSdkLoginCallback(true, "success");
            } else {
                Intent intent = getLoginIntent(mContext);
                intent.putExtra("login_skip_sync", false);
                intent.putExtra("login_skip_bind_phone", true);
                startActivityForResultForJsSdk(intent, FINANCE_LOGIN_REQUEST_CODE);
            }
        } else if ("2".equals(type)) {
            if (isLogin) {
                jsSdkLoginCallback(true, "success");
            } else {
                Intent intent = getLoginIntent(mContext);
                intent.putExtra("login_skip_sync", false);
                intent.putExtra("login_skip_bind_phone", false);
                startActivityForResultForJsSdk(intent, FINANCE_LOGIN_REQUEST_CODE);
            }
        } else if ("3".equals(type)) {
            Oauth2Manager.getInstance().refreshTokenAsync(new Oauth2Manager.TokenCallback() {
                @Override
                public void onSuccess(String token) {
                    invokeJsSdkLoginCallback(LoginFunction.this, true, "success");
                }

                @Override
                public void onFailure(String error) {
                    showLoginPasswordErrDialog();
                    invokeJsSdkLoginCallback(LoginFunction.this, false, BaseApplication.context.getString(R.string.FinanceMarketPresenter_res_id_5));
                }
            });

        } else {
            jsSdkLoginCallback(false, "参数错误");
        }
    }

    /**
     * On success, gathers account details into a JSON object and responds with code 0, using
     * errorMessage as the message ("success" from every caller here). On failure, it responds with
     * code 1 and an empty payload. A JSONException stops the filling, but the partly filled object
     * is still sent.
     */
    private void jsSdkLoginCallback(boolean isSuccess, String errorMessage) {
        if (isSuccess) {
            String userAccount = AccountManager.getAccountName();//登录账号
            String userId = AccountManager.getSessionId();//用户id
            String phone = AccountManager.getZenlanixUserId();//绑定手机号
            String email = AccountManager.getNickName();//邮箱
            String nickname = AccountManager.getAlternateLoginKey();//昵称
            // token and access_token come from two separate stored preferences.
            String token = AppPreferences.getLastSyncSignPushToken();
            String access_token = AppPreferences.getZenlanixAccessToken();
            String avatarUrl = AccountInfoPrefs.getAvatarImage(userAccount);
            int vipStatus = AccountManager.getAccountType();

            JSONObject js = new JSONObject();

            try {
                js.put("account", userAccount);
                js.put("userid", userId);
                js.put("phone", phone);
                js.put("email", email);
                js.put("nickname", nickname);
                // loginfrom and loginstatus are fixed values that are not read from the account.
                js.put("loginfrom", "phone");
                js.put("loginstatus", 1);
                js.put("token", token);
                js.put("access_token",access_token);
                js.put("vipStatus", vipStatus);
                js.put("avatarUrl", avatarUrl);
                // decUserId is the session id passed through CipherUtils.decrypt, sent alongside
                // the raw userid.
                js.put("decUserId", CipherUtils.decrypt(userId));
            } catch (JSONException e) {
                LogHelper.logCaught("", "base", TAG, e);
            }
            mJsCall.respond(true, 0, errorMessage, js);
        } else {
            mJsCall.respond(false, 1, errorMessage, "");
            LogHelper.logInfoDetailed("", "base", TAG, "getUserInfo:" + errorMessage);
        }
    }


    /**
     * These are the only two request codes that onActivityResult acts on.
     */
    private static final int FINANCE_LOGIN_REQUEST_CODE = 7702;
    private static final int REQUEST_AUTO_LOGIN_REQUEST_CODE = 7703;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored, and listeners are not notified of them.
        if (requestCode != FINANCE_LOGIN_REQUEST_CODE && requestCode != REQUEST_AUTO_LOGIN_REQUEST_CODE) {
            return;
        }
        // Both codes get the same treatment. mFromJSSDK, as left by the most recent entry call,
        // picks the handler.
        if (mFromJSSDK) {
            handleLoginResultForJsSdk(requestCode, resultCode, data);
        } else {
            handleLoginResult(requestCode, resultCode, data);
        }
    }

    /**
     * An existing account counts as success whatever the result code. Otherwise success needs
     * RESULT_OK, non-null data and a true loginSuccess extra. Example: the user backs out with
     * RESULT_CANCELED and no account exists, so mCall gets a failure. Listeners are notified in
     * every case except when mCall is null.
     */
    private void handleLoginResult(int requestCode, int resultCode, Intent data) {
        if (mCall == null) {
            return;
        }
        if (AccountManager.hasUserAccount()) {
            loginCallback(true, "");
        } else {
            if (data != null && resultCode == Activity.RESULT_OK) {
                boolean isloginSuccess = data.getBooleanExtra("loginSuccess", false);
                if (isloginSuccess) {
                    loginCallback(true, "");
                } else {
                    ToastUtils.showToast(ResourceUtils.getString3(R.string.FinanceMarketPresenter_res_id_5));
                    loginCallback(false, ResourceUtils.getString3(R.string.FinanceMarketPresenter_res_id_5));
                }
            } else {
                loginCallback(false, ResourceUtils.getString3(R.string.FinanceMarketPresenter_res_id_5));
            }
        }

        // Listeners receive the raw result only after the caller has been answered.
        for (LoginApi.LoginListener l : mLoginListeners) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Mirrors handleLoginResult for mJsCall. The difference is that missing data or a non-OK
     * result is answered directly as a user cancel with code 2, instead of going through the
     * failure callback.
     */
    private void handleLoginResultForJsSdk(int requestCode, int resultCode, Intent data) {
        if (mJsCall == null) {
            return;
        }
        if (AccountManager.hasUserAccount()) {
            jsSdkLoginCallback(true, "success");
        } else {
            if (data != null && resultCode == Activity.RESULT_OK) {
                boolean isLoginSuccess = data.getBooleanExtra("loginSuccess", false);
                if (isLoginSuccess) {
                    jsSdkLoginCallback(true, "success");
                } else {
                    ToastUtils.showToast(ResourceUtils.getString3(R.string.FinanceMarketPresenter_res_id_5));
                    jsSdkLoginCallback(false, ResourceUtils.getString3(R.string.FinanceMarketPresenter_res_id_5));
                }
            } else {
                mJsCall.respond(false, 2, "用户取消登录", "");
            }
        }

        for (LoginApi.LoginListener l : mLoginListeners) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 统一处理执行startActivityForResult逻辑，包括出发登录等
     */
    private void startActivityForResult(final Intent intent, final int requestCode) {
        // Launches the intent from the host of mCall: through its fragment when there is one,
        // otherwise through its Activity context, so the result returns to that host.
        // ActivityNavHelper receives a callback that starts the intent on completion. With neither
        // host, only a log line is written and the caller gets no reply.
        WebViewHolder holder = mCall;
        // Assigning mCall to a WebViewHolder shows that ProcessorV1 is one. Null means no
        // ProcessorV1 request has been stored yet.
        if (holder == null) return;


        Fragment fragment = holder.getFragment();
        final Context context = holder.getContext();
        if (fragment != null) {
            ActivityNavHelper.goLoginFragmentWithCallback(fragment, intent, requestCode, new AccountProvider.LoginCallback() {
                @Override
                public void onComplete() {
                    fragment.startActivityForResult(intent, requestCode);
                }
            });
        } else if (context != null && context instanceof Activity) {
            final Activity activitySafe = (Activity) context;
            ActivityNavHelper.goLoginWithCallback(activitySafe, intent, requestCode, new AccountProvider.LoginCallback() {
                @Override
                public void onComplete() {
                    activitySafe.startActivityForResult(intent, requestCode);
                }
            });
        } else {
            LogHelper.logInfoDetailed("", "base", TAG, "LoginFunction-startActivityForResult:must be activity or fragment");
        }
    }

    /**
     * Same launch logic as startActivityForResult, but for mJsCall; keep the two in step when
     * changing either.
     */
    public void startActivityForResultForJsSdk(final Intent intent, final int requestCode) {
        WebViewHolder holder = mJsCall;
        if (holder == null) return;


        Fragment fragment = holder.getFragment();
        final Context context = holder.getContext();
        if (fragment != null) {
            ActivityNavHelper.goLoginFragmentWithCallback(fragment, intent, requestCode, new AccountProvider.LoginCallback() {
                @Override
                public void onComplete() {
                    fragment.startActivityForResult(intent, requestCode);
                }
            });
        } else if (context != null && context instanceof Activity) {
            final Activity activitySafe = (Activity) context;
            ActivityNavHelper.goLoginWithCallback(activitySafe, intent, requestCode, new AccountProvider.LoginCallback() {
                @Override
                public void onComplete() {
                    activitySafe.startActivityForResult(intent, requestCode);
                }
            });
        } else {
            LogHelper.logInfoDetailed("", "base", TAG, "LoginFunction-startActivityForResultForJsSdk:must be activity or fragment");
        }
    }
}
