/*
 * Runs a screen where the user sets a login password, or binds a phone number or email together
 * with a new password. Tapping the button starts one of two background tasks, chosen by the
 * after_thirdpart_login intent extra. FixPwdAsyncTask changes the password and then logs in again
 * with it. BindAccountAsyncTask binds the phone (using the verify code and session id from the
 * intent) or the email. On success, each task saves the encrypted password through AppPreferences
 * or AccountManager, posts an EventBus event and navigates on. A task result of "outerChangePwd"
 * starts LogoffTask, which logs the user out and opens the login screen.
 */
package com.beltezo.account.biz.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beltezo.account.R;
import com.beltezo.account.biz.login.activity.LoginAndRegisterActivity;
import com.beltezo.account.widget.ClearAndVisibleLayout;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.common.url.URLConfig;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.push.PushException;
import com.ixterio.worker.IOAsyncTask;

import org.json.JSONException;

import com.beltezo.http.ApiCall;
import unnamed.LogHelper;
import unnamed.ParamMap;
import unnamed.PushLogoffHelper;
import unnamed.AccountInfoPrefs;
import unnamed.EventBus;
import unnamed.AppPreferences;
import unnamed.ProgressDialog2;
import unnamed.CipherUtils;
import unnamed.UserApi;
import unnamed.RequestSigner;
import unnamed.ToastUtils;
import unnamed.EventTracker6;
import unnamed.SimpleTextWatcher;
import unnamed.AccountManager;

public class SettingPwdActivity extends BaseToolBarActivity {
    public TextView accountTextView;
    public ClearAndVisibleLayout passwordLayout;
    public EditText passwordEdit;
    public Button bindButton;
    /**
     * Only set when afterThirdPartLogin is true, so it stays false on the plain password path; it
     * chooses the phone or email branch in BindAccountAsyncTask.
     */
    public boolean bindingPhone;
    /**
     * Decides which task onClick starts: false runs FixPwdAsyncTask, true runs
     * BindAccountAsyncTask.
     */
    public boolean afterThirdPartLogin;
    public String phone;
    public String verifyCode;
    public String sessionId;
    public String email;
    public boolean fromCreditMall;
    /**
     * Only read from the intent when afterThirdPartLogin is false, and only consulted by
     * FixPwdAsyncTask, where it makes success just finish this screen.
     */
    public boolean fromMainActivity;
    public boolean fromThirdPartLogin;
    /**
     * When true, a successful bind returns RESULT_OK to the caller instead of navigating anywhere.
     */
    public boolean needBindResult;

    /**
     * Returns "success" or an error text; onPostExecute branches on that string.
     */
    public class FixPwdAsyncTask extends IOAsyncTask<String, Void, String> {
        public ProgressDialog2 progressDialog;
        public String newPassword;

        @Override
        public String doInBackground(String... strArr) {
            // Kept on the task because onPostExecute encrypts and stores this same value after the
            // request succeeds.
            this.newPassword = strArr[0];
            UserApi userApi = Networker.createService(URLConfig.userApiUrl, UserApi.class);
            ParamMap createWithCapacity = ParamMap.createWithCapacity(1);
            createWithCapacity.putString("new_pwd", this.newPassword);
            ApiCall updatePassword = userApi.updatePassword(createWithCapacity);
            String accountName = AccountManager.getAccountName();
            try {
                updatePassword.execute();
                // A failed re-login is only logged; the result stays "success" because the
                // password change itself already went through.
                try {
                    Oauth2Manager.getInstance().loginWithPassword(1, accountName, this.newPassword);
                } catch (Exception e) {
                    LogHelper.logError("账户", "account", "SettingPwdActivity", "requestZenlanixToken", e);
                }
                return "success";
            } catch (Exception e2) {
                String message = e2.getMessage();
                LogHelper.logError("账户", "account", "SettingPwdActivity", "updatePassword msg: " + message, e2);
                // An exception without a message would otherwise reach onPostExecute as null
                if (TextUtils.isEmpty(message)) {
                    message = SettingPwdActivity.this.getString(R.string.msg_server_response_error);
                }
                return message;
            }
        }

        @Override
        public void onPostExecute(String str) {
            ProgressDialog2 dialog = this.progressDialog;
            // Dismisses only a dialog that is still showing on an activity that is not finishing.
            if (dialog != null && dialog.isShowing() && !SettingPwdActivity.this.activity.isFinishing()) {
                this.progressDialog.dismiss();
            }
            // The result is never null here, because doInBackground swaps an empty exception
            // message for a resource string.
            if (str.equals("success")) {
                // Stores the encrypted new password and resets the fast-register,
                // system-set-password and one-click-login flags so they no longer apply to this
                // account.
                AppPreferences.setCurrentAccountPassword(CipherUtils.encrypt(this.newPassword));
                AppPreferences.setFastRegister(false);
                AppPreferences.setSystemSetPasswordMode(0);
                if (AppPreferences.isOneClickLogin()) {
                    AppPreferences.setOneClickLogin(false);
                }
                // A JSONException from updating the saved account entry is only logged and does
                // not stop the success flow.
                try {
                    AccountManager.changePassword(AccountManager.getAccountName(), AppPreferences.getLastLoginWay(), this.newPassword);
                } catch (JSONException e) {
                    LogHelper.logError("账户", "account", "SettingPwdActivity", "checkChangeRecentLoginAccountPwd", e);
                }
                EventBus.post("", "phoneBind");
                ToastUtils.show(SettingPwdActivity.this.getString(R.string.SettingPwdActivity_res_id_6));
                // bindingPhone is always false on this path, so the second branch reduces to
                // fromCreditMall; for example, fromMainActivity false and fromCreditMall true
                // opens the credit screen with CLEAR_TOP.
                if (SettingPwdActivity.this.fromMainActivity) {
                    SettingPwdActivity.this.activity.finish();
                } else if (!SettingPwdActivity.this.bindingPhone && SettingPwdActivity.this.fromCreditMall) {
                    ActivityNavHelper.openMyCreditWithFlags(SettingPwdActivity.this.activity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    ActivityNavHelper.openHomeWithFlags(SettingPwdActivity.this.activity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            } else if (str.equals("outerChangePwd")) {
                ToastUtils.show(SettingPwdActivity.this.getString(R.string.SettingPwdActivity_res_id_7));
                new LogoffTask().execute(new Void[0]);
            } else {
                ToastUtils.show(str);
            }
        }

        @Override
        public void onPreExecute() {
            this.progressDialog = ProgressDialog2.createWithMessage(SettingPwdActivity.this.activity, SettingPwdActivity.this.getString(R.string.SettingPwdActivity_res_id_2));
        }
    }

    /** Enables the button only for passwords of 6 to 16 characters. */
    public class PasswordLengthWatcher extends SimpleTextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
            // Worked example: 5 characters disable the button, 6 or 16 enable it, 17 disable it;
            // the count includes spaces, which onClick trims before sending.
            if (TextUtils.isEmpty(editable)) {
                SettingPwdActivity.this.bindButton.setEnabled(false);
            } else if (editable.length() >= 6 && editable.length() <= 16) {
                SettingPwdActivity.this.bindButton.setEnabled(true);
            } else {
                SettingPwdActivity.this.bindButton.setEnabled(false);
            }
        }
    }

    /**
     * Takes account, password, verify code and session id, in that order; the last two are only
     * read on the phone path.
     */
    public final class BindAccountAsyncTask extends IOAsyncTask<String, Void, Boolean> {
        public ProgressDialog2 progressDialog;
        public String account;
        public String password;
        public String errorMessage = "";

        @Override
        public Boolean doInBackground(String... strArr) {
            // Becomes true only when the bind request returns without throwing.
            boolean z = false;
            this.account = strArr[0];
            this.password = strArr[1];
            try {
                if (SettingPwdActivity.this.bindingPhone) {
                    SettingPwdActivity.this.bindPhoneAndSetPassword(this.account, strArr[2], this.password, strArr[3]);
                } else {
                    SettingPwdActivity.this.bindEmailAndSetPassword(this.account, this.password);
                }
                z = true;
            } catch (Exception e) {
                String message = e.getMessage();
                // Guarantees a non-empty errorMessage on failure, so onPostExecute always has text
                // to show.
                if (TextUtils.isEmpty(message)) {
                    message = SettingPwdActivity.this.getString(R.string.msg_server_response_error);
                }
                this.errorMessage = message;
                LogHelper.logError("账户", "account", "SettingPwdActivity", "bindAndSetPassword msg: " + message, e);
            }
            // Logs in with the new password only after a successful bind; a login failure is
            // logged but leaves the result true, and the logged errorMessage is still empty on
            // this path.
            if (z) {
                try {
                    Oauth2Manager.getInstance().loginWithPassword(1, AccountManager.getAccountName(), this.password);
                } catch (Exception e2) {
                    LogHelper.logError("账户", "account", "SettingPwdActivity", "requestZenlanixToken msg: " + this.errorMessage, e2);
                }
            }
            return z;
        }

        @Override
        public void onPostExecute(Boolean bool) {
            ProgressDialog2 dialog = this.progressDialog;
            if (dialog != null && dialog.isShowing() && !SettingPwdActivity.this.isFinishing()) {
                this.progressDialog.dismiss();
            }
            // Clears the reference so the finished dialog is not reused.
            this.progressDialog = null;
            if (bool) {
                ToastUtils.show(SettingPwdActivity.this.getString(com.zenlanix.lib.base.R.string.msg_bind_succeed));
                // Saves the encrypted password and marks the account verified and logged in before
                // choosing where to go next.
                AccountManager.setPassword(CipherUtils.encrypt(this.password));
                AccountManager.setVerified(true);
                AccountManager.setLoggedIn(true);
                String str;
                Intent intent;
                // Phone binding goes to the account info screen, or to the main screen after a
                // third-party login; email binding goes to the account list and posts "emailBind"
                // instead of "phoneBind".
                if (SettingPwdActivity.this.bindingPhone) {
                    AccountManager.setPhone(CipherUtils.encrypt(this.account));
                    str = "phoneBind";
                    if (!SettingPwdActivity.this.fromThirdPartLogin) {
                        intent = new Intent(SettingPwdActivity.this.activity, AccountInfoActivity.class);
                    } else {
                        intent = ActivityNavHelper.buildMainIntent(SettingPwdActivity.this.activity);
                    }
                } else {
                    AccountManager.setEmail(CipherUtils.encrypt(this.account));
                    intent = new Intent(SettingPwdActivity.this.activity, AccountListActivity.class);
                    str = "emailBind";
                }
                EventBus.post("", str);
                // With FLAG_ACTIVITY_CLEAR_TOP an existing instance of the
                // target is reused and the activities above it are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A caller that asked for a result takes precedence: the intent built above is
                // then never started.
                if (SettingPwdActivity.this.needBindResult) {
                    SettingPwdActivity.this.setResult(Activity.RESULT_OK);
                    SettingPwdActivity.this.finish();
                } else if (!SettingPwdActivity.this.bindingPhone && SettingPwdActivity.this.fromCreditMall) {
                    ActivityNavHelper.openMyCreditWithFlags(SettingPwdActivity.this.activity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    SettingPwdActivity.this.startActivity(intent);
                }
            } else if (!TextUtils.isEmpty(this.errorMessage)) {
                ToastUtils.show(this.errorMessage);
            }
        }

        @Override
        public void onPreExecute() {
            String string = SettingPwdActivity.this.bindingPhone ? SettingPwdActivity.this.getString(R.string.SettingPwdActivity_binding_phone) : SettingPwdActivity.this.getString(R.string.SettingPwdActivity_binding_email);
            this.progressDialog = ProgressDialog2.createWithMessage(SettingPwdActivity.this.activity, string);
        }
    }

    /**
     * Serves as its own logout listener: AccountManager calls onLogout during logout in
     * doInBackground.
     */
    public class LogoffTask extends IOAsyncTask<Void, Integer, Boolean> implements AccountManager.LogoutListener {
        public ProgressDialog2 progressDialog;

        @Override
        public void onLogout(String str) throws PushException {
            // A PushException is rethrown to the logout call, while any other exception is only
            // logged.
            try {
                PushLogoffHelper.logoff(str);
            } catch (PushException e) {
                throw e;
            } catch (Exception e) {
                LogHelper.logError("账户", "account", "SettingPwdActivity", "logOffPush", e);
            }
        }

        @Override
        public Boolean doInBackground(Void... voidArr) {
            return AccountManager.getInstance().logout(this);
        }

        @Override
        public void onPostExecute(Boolean bool) {
            // Relies on onPreExecute having created the dialog; it is dismissed only while the
            // activity is not finishing.
            if (!SettingPwdActivity.this.isFinishing()) {
                this.progressDialog.dismiss();
            }
            // On success it clears the same preference flags as a password change, then opens the
            // login screen with CLEAR_TOP and closes this one.
            if (bool) {
                AppPreferences.setFastRegister(false);
                AppPreferences.setSystemSetPasswordMode(0);
                if (AppPreferences.isOneClickLogin()) {
                    AppPreferences.setOneClickLogin(false);
                }
                EventBus.post("", "phoneBind");
                Intent intent = new Intent(SettingPwdActivity.this, LoginAndRegisterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SettingPwdActivity.this.startActivity(intent);
                SettingPwdActivity.this.finish();
            } else {
                ToastUtils.show(SettingPwdActivity.this.getString(R.string.logoff_failed_text));
            }
        }

        @Override
        public void onPreExecute() {
            this.progressDialog = ProgressDialog2.createWithMessage(SettingPwdActivity.this.activity, SettingPwdActivity.this.getString(R.string.mymoney_common_res_id_200));
        }
    }

    /**
     * Sends email and new_pwd in one request; any failure is thrown to BindAccountAsyncTask, which
     * turns it into errorMessage.
     */
    public final void bindEmailAndSetPassword(String str, String str2) throws Exception {
        UserApi userApi = Networker.createService(URLConfig.userApiUrl, UserApi.class);
        ParamMap paramMap = ParamMap.createWithCapacity(2);
        paramMap.putString("email", str);
        paramMap.putString("new_pwd", str2);
        userApi.bindEmailAndSetPassword(paramMap).execute();
    }

    /**
     * Parameters arrive as phone, verify code, password, session id, but the API call takes signed
     * headers, verify code, session id, phone and then password.
     */
    public final void bindPhoneAndSetPassword(String str, String str2, String str3, String str4) throws Exception {
        Networker.createService(URLConfig.userApiUrl, UserApi.class).bindMobileAndSetPasswordV3(RequestSigner.INSTANCE.buildMd5SignedHeaders(), str2, str4, str, str3).execute();
    }

    /**
     * Must run after initViews, because it writes to accountTextView.
     */
    public final void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.afterThirdPartLogin = intent.getBooleanExtra("after_thirdpart_login", false);
            this.fromCreditMall = intent.getBooleanExtra("from_credit_mall", false);
            if (this.afterThirdPartLogin) {
                // With the extra missing, the phone path is assumed.
                boolean booleanExtra = intent.getBooleanExtra("bindingPhone", true);
                this.bindingPhone = booleanExtra;
                if (booleanExtra) {
                    this.phone = intent.getStringExtra("phone");
                    this.verifyCode = intent.getStringExtra("verify");
                    this.sessionId = intent.getStringExtra("key_session_id");
                    // Only the phone path can set this, so fromThirdPartLogin implies
                    // bindingPhone.
                    this.fromThirdPartLogin = intent.getBooleanExtra("isFromThirdPartLogin", false);
                } else {
                    this.email = intent.getStringExtra("email");
                }
            } else {
                this.fromMainActivity = intent.getBooleanExtra("fromMainActivity", false);
            }
            // Read on both paths, so either a bind or a plain password change can be started for a
            // result.
            this.needBindResult = intent.getBooleanExtra("need_bind_result", false);
        }
        // Label order: the phone after a third-party login; otherwise the user id, then the
        // nickname, then the stored nickname for the account name. If all are empty, the label is
        // left as laid out.
        if (this.fromThirdPartLogin) {
            if (!TextUtils.isEmpty(this.phone)) {
                this.accountTextView.setText(this.phone);
            }
        } else if (!TextUtils.isEmpty(AccountManager.getZenlanixUserId())) {
            this.accountTextView.setText(AccountManager.getZenlanixUserId());
        } else if (!TextUtils.isEmpty(AccountManager.getNickName())) {
            this.accountTextView.setText(AccountManager.getNickName());
        } else {
            String nickName = AccountInfoPrefs.getNickName(AccountManager.getAccountName());
            if (!TextUtils.isEmpty(nickName)) {
                this.accountTextView.setText(nickName);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The click is logged after the default back handling.
        EventTracker6.logClick("设置登录密码_返回");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setting_pwd_binding_btn) {
            // The password is trimmed here, so surrounding spaces are never sent.
            String obj = this.passwordEdit.getText().toString().trim();
            if (!this.afterThirdPartLogin) {
                EventTracker6.logClick("设置登录密码_完成");
                new FixPwdAsyncTask().execute(new String[]{obj});
            } else {
                // On the email path, verifyCode and sessionId are still passed (normally null) but
                // are not used by bindEmailAndSetPassword.
                String obj2 = this.bindingPhone ? this.phone : this.email;
                new BindAccountAsyncTask().execute(new String[]{obj2, obj, this.verifyCode, this.sessionId});
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.setting_pwd_activity);
        setBackTitle2(getString(R.string.SettingPwdActivity_res_id_0));
        // Views must exist before initData fills in the account label.
        initViews();
        initData();
        EventTracker6.logView("设置登录密码");
    }

    /**
     * Finds the views and registers this activity as the button's click listener.
     */
    public final void initViews() {
        this.accountTextView = (TextView) findViewById(R.id.setting_pwd_crt_account_tv);
        this.passwordLayout = (ClearAndVisibleLayout) findViewById(R.id.password_cvl);
        EditText editText = this.passwordLayout.getPasswordEdit();
        this.passwordEdit = editText;
        editText.setHint(getString(R.string.SettingPwdActivity_res_id_1));
        Button button = (Button) findViewById(R.id.setting_pwd_binding_btn);
        this.bindButton = button;
        button.setOnClickListener(this);
        // Starts disabled; PasswordLengthWatcher enables it once the text is 6 to 16 characters
        // long.
        this.bindButton.setEnabled(false);
        this.passwordEdit.addTextChangedListener(new PasswordLengthWatcher());
    }
}
