/*
 * Recent-login guide screen. It reads the most recently used account from AccountManager's store
 * and shows its avatar, masked name and last login method. From there the user can log in again
 * with one tap or switch to the full login page. onCreate sets it up in a fixed order: intent
 * extras, views, listeners, recent account, then the list hint. A confirm tap goes through
 * ConfirmLoginClickListener, which calls back into the static accessors here; stored credentials
 * are checked by LoginTask off the main thread. Broadcast actions in onReceive2 and child results
 * in onActivityResult decide when the page finishes and what result it returns.
 */
package com.beltezo.account.biz.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import coil.request.ImageRequest;

import com.google.gson.Gson;
import com.beltezo.account.R;
import com.beltezo.account.biz.login.helper.LoginHelper;
import com.beltezo.account.biz.personalcenter.activity.RecentLoginListActivity;
import com.beltezo.model.IdentificationVo;
import com.beltezo.vendor.http.auth.AuthCode;
import com.beltezo.vendor.router.MRouter;
import com.ixterio.ui.btn.SuiButton;
import com.ixterio.worker.IOAsyncTask;

import java.util.List;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AccountInfoPrefs;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.CircleCropTransformation;
import unnamed.CollectionUtilsKt;
import unnamed.CommonPreferences;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.ImageLoaderProvider;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.PhoneValidator;
import unnamed.ProgressDialog2;
import unnamed.SyncCounters;
import unnamed.UserAccountStore;

/**
 * 登录引导页，展示最近登录的账户，实现快速登录
 */
public class LoginGuideActivity extends BaseThirdPartLoginActivity {
    /**
     * Both texts are resolved once, when the class loads, from the application's resources, so a
     * later locale change does not update them.
     */
    public static final String recentLoginText = BaseApplication.application.getString(R.string.recent_login_guide_activity_recent_login_text);
    public static final String loginFailedText = BaseApplication.application.getString(R.string.recent_login_guide_activity_login_failed_text);

    public TextView otherLoginWaysText;
    public SuiButton recentLoginWayButton;
    public ImageView recentAvatar;
    public TextView recentLoginWayTip;
    public TextView recentNameText;

    /**
     * This is the first account in the recent-login store, set by bindRecentLoginInfo. It stays
     * null if the store is empty.
     */
    public UserAccountStore.UserAccount recentAccount;

    /**
     * This value is read from the intent and passed unchanged to the login list page and the
     * login/register page.
     */
    public boolean skipSync2;

    /**
     * The login source code. It starts as the intent's "from" extra; bindRecentLoginInfo then
     * replaces it with the recent account's source, turning 9 into 1. The other methods and
     * ConfirmLoginClickListener branch on it.
     */
    public int loginFrom = 0;

    public int registerActionSource = 1;

    public boolean forcePhoneLogin = false;

    public final void readIntentExtras() {
        Intent intent = getIntent();
        skipSync2 = intent.getBooleanExtra("login_skip_sync", false);
        loginFrom = intent.getIntExtra("from", 0);
        registerActionSource = intent.getIntExtra("register_action_source", 1);
        // The default is the field's current value, false, so a missing extra keeps phone login
        // optional.
        forcePhoneLogin = intent.getBooleanExtra("force_phone_login", forcePhoneLogin);
    }

    @Override
    public void onRightMenuClick() {
        EventTracker6.logClickEvent("最近登录页_登录历史");
        // 展示最近登录的账户
        Intent intent = new Intent(LoginGuideActivity.this, RecentLoginListActivity.class);
        intent.putExtra("login_skip_sync", skipSync2);
        // Request code 2 is matched in onActivityResult, where RESULT_OK finishes this page as
        // well.
        startActivityForResult(intent, 2);
    }

    /**
     * 跳转到登录注册页
     */
    public final void openLoginAndRegister() {
        Intent intent = new Intent(LoginGuideActivity.this, LoginAndRegisterActivity.class);
        intent.putExtra("showRecentLoginGuide", false);
        intent.putExtra("exitAnim", R.anim.login_fade_out);
        intent.putExtra("showSplashAnim", true);
        intent.putExtra("login_skip_sync", skipSync2);
        intent.putExtra("register_action_source", registerActionSource);
        intent.putExtra("force_phone_login", forcePhoneLogin);
        // Request code 1 is matched in onActivityResult, which passes a successful result on to
        // this page's caller.
        startActivityForResult(intent, 1);
    }

    @Override
    public void goBack() {
        if (loginFrom == 9) {
            EventTracker6.logClickEvent("YD一键登录快捷页_返回");
        }
        finish();
    }

    /**
     * 保存当前登录的信息，以便下次登录使用
     */
    public final void saveLastLoginWay(int way, String loginId, String userName, String password, String id) {
        AppPreferences.setLastLoginWay(way);
        UserAccountStore.UserAccount account = new UserAccountStore.UserAccount(loginId, userName, password, id, way);
        try {
            AccountManager.saveRecentLogin(account); // 保存上次登录用户信息
        } catch (Exception e) {
            LogHelper.logException("登录", "account", "RecentLoginGuideActivity", "setLastLoginWay", e);
        }
    }

    /**
     * An empty string clears the right menu, so the list entry appears only when at least one
     * recent account exists.
     */
    public final void updateLoginListHint() {
        // 判断是否满足展示「登录列表」的文案, 否则不展示
        if (!AccountManager.getRecentLoginStore().getAccounts().isEmpty()) {
            setRightMenuText(getString(R.string.recent_login_list_text));
        } else {
            setRightMenuText("");
        }
    }

    /**
     * Shows the head of the recent-login store. It must run after initViews, because it writes
     * into the views that method looks up.
     */
    public final void bindRecentLoginInfo() {
        // 最近的账户信息，并显示出来
        UserAccountStore recentLoginStore = AccountManager.getRecentLoginStore();
        if (recentLoginStore != null) {
            List<UserAccountStore.UserAccount> accounts = recentLoginStore.getAccounts();
            if (CollectionUtilsKt.isNotEmptyCollection(accounts)) {
                recentAccount = accounts.get(0);
                loginFrom = recentAccount.getFrom();
                if (loginFrom == 9) {
                    // Code 9 is shown and handled as phone login. That lets
                    // ConfirmLoginClickListener route it to the stored-credential path for code 1.
                    loginFrom = 1;
                }
            }
        }

        ImageRequest request = new ImageRequest.Builder(this)
                .data(AccountInfoPrefs.getAvatarImage(recentAccount.getId()))
                .placeholder(com.zenlanix.lib.base.R.drawable.icon_avatar_asking)
                .error(com.zenlanix.lib.base.R.drawable.icon_avatar_asking)
                .target(recentAvatar)
                .transformations(new CircleCropTransformation())
                .build();
        ImageLoaderProvider.imageLoader(this).enqueue(request);

        // 判断用户名是否是手机号，如果是的话则隐藏中间四位
        String userName = recentAccount.getUserName();
        if (PhoneValidator.isMobileNumber(userName)) {
            // A mobile number has its middle four digits hidden: "12345678901" becomes
            // "123****8901", with characters 3 to 6 replaced.
            userName = userName.substring(0, 3) + "****" + userName.substring(7, 11);
        }

        recentNameText.setText(userName);

        if (loginFrom == 1) {
            recentLoginWayTip.setText(String.format("您上次通过%s登录", getString(R.string.recent_login_guide_activity_phone_text)));
        } else if (loginFrom == 2) {
            recentLoginWayTip.setText(String.format("您上次通过%s登录", getString(R.string.email)));
        } else if (loginFrom == 10) {
            recentLoginWayTip.setText(String.format("您上次通过%s登录", getString(com.zenlanix.lib.base.R.string.third_part_cardniu)));
        } else if (loginFrom == 3) {
            recentLoginWayTip.setText(String.format("您上次通过%s登录", getString(com.zenlanix.lib.base.R.string.third_part_weixin)));
        } else if (loginFrom == 4) {
            recentLoginWayTip.setText(String.format("您上次通过%s登录", getString(com.zenlanix.lib.base.R.string.third_part_qq)));
        } else if (loginFrom == 5) {
            recentLoginWayTip.setText(String.format("您上次通过%s登录", getString(com.zenlanix.lib.base.R.string.third_part_weibo)));
        } else if (loginFrom == 6) {
            recentLoginWayTip.setText(String.format("您上次通过%s登录", getString(com.zenlanix.lib.base.R.string.third_part_xiaomi)));
        } else if (loginFrom == 7) {
            recentLoginWayTip.setText(String.format("您上次通过%s登录", getString(com.zenlanix.lib.base.R.string.third_part_flyme)));
        } else if (loginFrom == 8) {
            recentLoginWayTip.setText(String.format("您上次通过%s登录", getString(R.string.mymoney_common_res_id_398)));
        } else if (loginFrom == 12) {
            recentLoginWayTip.setText(String.format("您上次通过%s登录", "随手记"));
        } else {
            // Any source with no known method, such as 0 or 11, closes the page instead of showing
            // an empty tip.
            finishWithoutAnimation();
        }
    }

    /**
     * 上报用户在该页面的停留时间
     */
    public final void reportStayDuration() {
        try {
            JSONObject param = new JSONObject();
            // The elapsed time runs from resumeTimeMillis to now. For example, a resume at 1000 ms
            // and a stop at 13000 ms sends time_op 12000. JSON errors are ignored, so at worst the
            // event is not sent.
            param.put("time_op", System.currentTimeMillis() - resumeTimeMillis);
            EventTracker6.logLeave("最近登录页_离开", param.toString());
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public void onThirdPartLoginSucceeded(String thirdPartLoginName, IdentificationVo identification) {
        // Both arguments are ignored: every successful third-party login here starts sync type 3.
        startSync(3);
    }

    @Override
    public void onReceive2(final String action, Bundle extras) {
        if ("recentLoginUserAccountListDelete".equals(action)) {
            // When a deleted account makes this page pointless, it closes. Otherwise it rebinds,
            // so the new head of the list is shown.
            if (extras != null && extras.getBoolean("extra_key_is_need_finish_current_page")) {
                finishWithoutAnimation();
            } else {
                bindRecentLoginInfo();
            }
        } else if ("syncProgressDialogDismiss".equals(action)) {
            long flag = extras.getLong("flag");
            // The flag matches only the dialog opened by this page's ConfirmLoginClickListener,
            // because startTime is set once in onCreate.
            if (flag == startTime) {
                CommonPreferences.setNeedSyncByLastLogin(false);
                // If any book is counted as succeeded, failed or pending, the migration page
                // opens. When all three counts are zero, the page returns success and closes.
                int countSum = SyncCounters.INSTANCE.getSucceededCount() + SyncCounters.INSTANCE.getFailedCount() + SyncCounters.INSTANCE.getPendingCount();
                if (countSum > 0) {
                    // 跳转到账本迁移页面
                    MRouter.get().build("/main/Book_Migrate").navigation();
                } else {
                    performSync(true, syncType);
                }
            }
        } else if ("current_activity_finish".equals(action)) {
            performSync(true, syncType);
        }
    }

    public final void initViews() {
        otherLoginWaysText = (TextView) findViewById(R.id.other_login_ways_tv);
        recentLoginWayButton = (SuiButton) findViewById(R.id.recently_used_login_way_btn);
        recentAvatar = (ImageView) findViewById(R.id.recent_avatar);
        recentLoginWayTip = (TextView) findViewById(R.id.recent_login_way_tip);
        recentNameText = (TextView) findViewById(R.id.recent_name);
    }

    @Override
    public void performSync(boolean isLoginSuccess, int syncType) {
        // 返回登录结果
        if (isLoginSuccess) {
            Intent result = new Intent();
            result.putExtra("loginSuccess", true);
            setResult(Activity.RESULT_OK, result);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public String[] getSupportedKeys() {
        // These are the action names this page receives through onReceive2.
        return new String[]{
                "mxAuthSuccess",
                "recentLoginUserAccountListDelete",
                "syncProgressDialogDismiss",
                "current_activity_finish"
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The child's own result intent gets loginSuccess added and is passed on, so
                    // this page's caller sees the child's extras too.
                    data.putExtra("loginSuccess", true);
                    setResult(Activity.RESULT_OK, data);
                    finishWithoutAnimation();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finishWithoutAnimation();
                }
                break;
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    finishWithoutAnimation();
                }
                break;
            case 10:
                // The auth extra is JSON that is parsed into an AuthCode, and its code is used for
                // the login. An empty extra, or any result other than OK or CANCELED, shows the
                // failure message. A plain cancel stays silent.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String code = data.getStringExtra("auth");
                    if (!TextUtils.isEmpty(code)) {
                        AuthCode authCode = new Gson().fromJson(code, AuthCode.class);
                        loginWithCardNiuCode(authCode.getCode());
                    } else {
                        showMessage2(BaseApplication.application.getString(R.string.cardniu_auth_failed_text));
                    }
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    showMessage2(BaseApplication.application.getString(R.string.cardniu_auth_failed_text));
                }
                break;
            default:
                // Do nothing
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recent_login_guide_activity);

        // The time is set before anything else, so it can serve as the tag that
        // ConfirmLoginClickListener passes to the sync dialog.
        startTime = System.currentTimeMillis();

        setTitleText("");
        setBackIconMode(true);

        // This has to run before bindRecentLoginInfo, so the recent account's source overrides the
        // intent's "from" value and not the other way round.
        readIntentExtras();

        setActionBarDividerVisibility(View.GONE);

        initViews();
        bindListeners();
        bindRecentLoginInfo();
        updateLoginListHint();

        // This check sees loginFrom after bindRecentLoginInfo, so an account whose source was 9
        // has already become 1.
        if (loginFrom == 9) {
            //YD一键登录快捷页
            EventTracker6.logView("YD一键登录快捷页");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker6.logView("最近登录页");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The stay time is reported on every stop, so one visit that goes to the background
        // several times sends several events.
        reportStayDuration();
    }

    @Override
    public void onLoginComplete() {
        EventBus.post("start_push_after_login");
    }

    /**
     * A missing account, user name or password gives the same generic failure. A network check
     * then runs before the background login starts.
     */
    public final void loginWithRecentAccount() {
        if (recentAccount == null) {
            reportLoginError("RecentLoginGuideActivity", loginFailedText);
            return;
        }

        String username = recentAccount.getUserName();
        String password = recentAccount.getPassword();
        if (TextUtils.isEmpty(username)) {
            reportLoginError("RecentLoginGuideActivity", loginFailedText);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            reportLoginError("RecentLoginGuideActivity", loginFailedText);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            showMessage2(getString(com.zenlanix.lib.base.R.string.msg_open_network));
            return;
        }

        // username and password arrive in doInBackground() as strings[0] and strings[1].
        new LoginTask().execute(username, password);
    }

    /**
     * Runs the credential login off the main thread. doInBackground returns an empty string on
     * success and an error message on failure, and onPostExecute branches on that.
     */
    public class LoginTask extends IOAsyncTask<String, Void, String> implements LoginHelper.LoginCallback {

        public ProgressDialog2 loadingDialog;
        public String username;
        public String password;
        public IdentificationVo identification;

        @Override
        public String doInBackground(String... strings) {
            username = strings[0];
            password = strings[1];

            String errorMsg = "";
            try {
                // This also passes the task as LoginHelper's callback, so onLoginComplete below is
                // called back from that login.
                identification = LoginHelper.loginWithCredentials(username, password, this);
            } catch (Exception e) {
                errorMsg = e.getMessage();
                if (TextUtils.isEmpty(errorMsg)) {
                    // An exception with no message still gets a non-empty text, so it is never
                    // taken for success.
                    errorMsg = getString(R.string.msg_login_error);
                }
                LogHelper.logException("登录", "account", "RecentLoginGuideActivity",
                        "LoginTask msg:" + errorMsg, e);
            }

            return errorMsg;
        }

        @Override
        public void onPreExecute() {
            loadingDialog = ProgressDialog2.createWithMessage(
                    getActivityForLoading(LoginGuideActivity.this), getString(R.string.msg_verifying_username_password));
        }

        @Override
        public void onPostExecute(String s) {
            // The dialog is dismissed only while it is showing and the activity is not finishing,
            // which avoids touching a window that is closing.
            if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;

            if (TextUtils.isEmpty(s)) {
                int loginType = 0;
                if (PhoneValidator.isPhoneNumber(username)) {
                    loginType = 1;
                } else if (PhoneValidator.isEmail(username)) {
                    loginType = 2;
                }
                // 登录成功，进行同步
                startSync(loginType);
                // 更新上次登录信息
                if (getLoginFrom(LoginGuideActivity.this) == 1 && AppPreferences.getLastLoginWay() == 9) {
                    // When the last preferred way is 9 and this login went through as phone login,
                    // the stored way is rewritten to 1 with the account returned by the server.
                    // The id is null here.
                    saveLastLoginWay(1, identification.getAccount(), username, password, null);
                }
            } else {
                // 登录失败
                reportLoginError("RecentLoginGuideActivity", s);
            }
        }

        @Override
        public void onLoginComplete() {
            EventBus.post("start_push_after_login");
        }
    }

    public final void bindListeners() {
        otherLoginWaysText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getLoginFrom(LoginGuideActivity.this) == 9) {
                    //YD一键登录快捷页
                    EventTracker6.logClickEvent("YD一键登录快捷页_其他登录");
                }
                EventTracker6.logClickEvent("最近登录页_更换账号登录");
                openLoginPage(LoginGuideActivity.this);
            }
        });

        // The confirm button's work is all in ConfirmLoginClickListener, which reads this
        // activity's state through the static accessors below.
        recentLoginWayButton.setOnClickListener(new ConfirmLoginClickListener(this));
    }

    public static void openLoginPage(LoginGuideActivity activity) {
        activity.openLoginAndRegister();
    }

    public static AppCompatActivity getActivityForLoading(LoginGuideActivity activity) {
        // Both helpers return the same inherited mContext, which is used for the loading dialog
        // and the sync dialog.
        return activity.mContext;
    }

    public static AppCompatActivity getActivityForDialog(LoginGuideActivity activity) {
        return activity.mContext;
    }

    public static int getLoginFrom(LoginGuideActivity activity) {
        return activity.loginFrom;
    }

    public static void performRecentLogin(LoginGuideActivity activity) {
        // ConfirmLoginClickListener uses this for login codes 1 and 2.
        activity.loginWithRecentAccount();
    }
}
