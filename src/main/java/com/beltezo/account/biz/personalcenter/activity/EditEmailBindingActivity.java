/*
 * Drives a screen with four modes for an account's email: confirming the password, showing the
 * bound email, binding one and changing it. onCreate picks the mode from login state and the
 * "email_mode" extra, then builds one ModeHandler that finds that mode's views, shows its
 * container and attaches the shared InputWatcher, which enables the mode's submit button as text
 * changes. Clicks check the network and start one of several IOAsyncTask subclasses, which call
 * the user API in the background and then, on the UI thread, update stored account data, post bus
 * events and relaunch this activity in another mode or navigate away. Each switch to another mode
 * starts a fresh instance of this activity and finishes the current one.
 */
package com.beltezo.account.biz.personalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.account.R;
import com.beltezo.account.biz.login.helper.LoginHelper;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.common.url.URLConfig;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.model.IdentificationVo;
import com.beltezo.vendor.http.Networker;
import com.ixterio.worker.IOAsyncTask;

import java.util.HashMap;
import java.util.Map;

import com.beltezo.http.ApiCall;
import unnamed.BaseApplication;
import unnamed.AccountManager;
import unnamed.CipherUtils;
import unnamed.EventBus;
import unnamed.EventTracker6;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.PhoneValidator;
import unnamed.ProgressDialog2;
import unnamed.SimpleTextWatcher;
import unnamed.ToastUtils;
import unnamed.UserApi;
import unnamed.WidgetManager;

/**
 * 绑定邮箱页面
 */
public class EditEmailBindingActivity extends BaseToolBarActivity {

    /**
     * Request code for SettingPwdActivity when the caller asked for a bind result;
     * onActivityResult only reacts to this code.
     */
    public static final int REQUEST_CODE_NEXT_STEP = 0x01;

    /**
     * Mode values, held in mMode and sent between instances as the "email_mode" int extra;
     * InputWatcher and createModeHandler both switch on them.
     */
    private class OptMode {
        // 验证密码
        private static final int CONFIRM_PASSWORD = 0;
        // 显示邮箱
        private static final int SHOW_EMAIL = 1;
        // 绑定邮箱
        private static final int BIND_EMAIL = 2;
        // 更改邮箱
        private static final int CHANGE_EMAIL = 3;
    }

    // 当前运行模式
    public int mMode;

    // 模式设置器
    public ModeHandler mHandler;
    // 通用输入框观察器
    public InputWatcher mInputWatcher = new InputWatcher();

    // 确认密码模式容器
    public LinearLayout mConfirmPwdContainer;
    // 输入密码输入框
    public EditText mConfirmPwdEdit;
    // 下一步按钮
    public Button mConfirmPwdButton;

    // 显示绑定邮箱模式的容器
    public LinearLayout mShowBindingContainer;
    // 邮箱显示Tv
    public TextView mEmailTextView;
    // 解除绑定按钮
    public Button mUnbindEmailButton;

    // 绑定邮箱模式容器
    public LinearLayout mBindingEmailContainer;
    // 绑定邮箱输入框
    public EditText mBindingEmailEdit;
    // 绑定邮箱按钮
    public Button mBindingEmailButton;

    // 更改邮箱模式容器
    public LinearLayout mEditBindingContainer;
    // 新邮箱输入框
    public EditText mNewEmailEdit;
    // 更改邮箱按钮
    public Button mEditEmailButton;

    /**
     * Set from AccountManager.getNickName() by the show and change handlers; in CHANGE_EMAIL mode
     * InputWatcher compares typed input against it.
     */
    public String mNickName;
    /**
     * From the "need_bind_result" extra; when true, a successful bind ends with
     * setResult(RESULT_OK) instead of navigating elsewhere.
     */
    public boolean mNeedBindResult;
    /**
     * From the "from_credit_mall" extra; selects the credit page over other destinations after a
     * bind or rebind, and is forwarded to every SettingPwdActivity and CHANGE_EMAIL launch.
     */
    public boolean mFromCreditMall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_email_binding_activity);

        // The mode must be known before createModeHandler, which switches on mMode.
        readMode();

        // Returns null for -1 or an unknown mode, in which case no container is shown and no view
        // fields are assigned.
        mHandler = createModeHandler();

        if (mHandler != null) {
            mHandler.setup();
        }
        // These flags are only read later by click handlers and tasks, so reading them after setup
        // is enough.
        Intent intent = getIntent();
        if (intent != null) {
            mNeedBindResult = getIntent().getBooleanExtra("need_bind_result", false);
            mFromCreditMall = intent.getBooleanExtra("from_credit_mall", false);
        }
    }

    /**
     * Sets mMode once per instance; another mode is reached only by launching a new instance with
     * a different extra.
     */
    public final void readMode() {
        boolean enableSync = AccountManager.isSyncEnabled();
        // With sync enabled and no login yet, the password must be confirmed first, whatever mode
        // the extra asks for.
        if (enableSync && !AccountManager.getLoggedIn()) {
            mMode = EditEmailBindingActivity.OptMode.CONFIRM_PASSWORD;
        } else {
            // If there is no intent, mMode keeps its int default 0, which equals CONFIRM_PASSWORD.
            Intent intent = getIntent();
            if (intent != null) {
                // A missing "email_mode" extra means BIND_EMAIL.
                mMode = intent.getIntExtra("email_mode", EditEmailBindingActivity.OptMode.BIND_EMAIL);
            }
        }
    }

    /**
     * Maps each OptMode value to one handler; values outside 0 to 3 are logged and give null.
     */
    public final ModeHandler createModeHandler() {
        if (mMode == -1) {
            return null;
        }

        ModeHandler handler = null;

        switch (mMode) {
            case OptMode.CONFIRM_PASSWORD:
                handler = new ConfirmPwdHandler();
                break;
            case OptMode.SHOW_EMAIL:
                handler = new ShowBindingHandler();
                break;
            case OptMode.BIND_EMAIL:
                handler = new BindEmailHandler();
                break;
            case OptMode.CHANGE_EMAIL:
                handler = new ChangeEmailHandler();
                break;
            default:
                LogHelper.logDetailed("账户", "account", "EditEmailBindingActivity", "mMode is not one of OptMode");
                break;
        }

        return handler;
    }

    /**
     * One handler for the clickable views of every mode, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_pwd_btn) {
            confirmPassword();
        } else if (v.getId() == R.id.confirm_pwd_forget_tv) {
            WidgetManager.getInstance().navForgetPassword();
        } else if (v.getId() == R.id.change_email_btn) {
            // 切换到更改邮箱模式
            Intent intent = new Intent(EditEmailBindingActivity.this, EditEmailBindingActivity.class);
            // Only from_credit_mall is carried into the CHANGE_EMAIL instance; need_bind_result is
            // not forwarded.
            intent.putExtra("from_credit_mall", mFromCreditMall );
            intent.putExtra("email_mode", OptMode.CHANGE_EMAIL);
            // The new instance runs readMode and shows the change container, so this one is
            // closed.
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.unbind_email_btn) {
            // 解除绑定
            unbindEmail();
        } else if (v.getId() == R.id.binding_email_btn) {
            //绑定邮箱页面，统计“完成绑定”按钮
            EventTracker6.logClickEvent("绑定邮箱_完成绑定");
            // 绑定邮箱
            bindEmail();
        } else if (v.getId() == R.id.edit_email_btn) {
            // 更改邮箱
            rebindEmail();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When SettingPwdActivity reports RESULT_OK for a result-requested bind, that result is
        // passed on to this activity's caller and the page closes; any other outcome leaves it
        // open.
        if (REQUEST_CODE_NEXT_STEP == requestCode && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Checks the password locally before the network login: the trimmed text must be 6 to 16
     * characters, so "abc12" (5) is rejected with a toast and no task starts.
     */
    public final void confirmPassword() {
        if (checkNetworkUnavailable()) {
            return;
        }
        String password = mConfirmPwdEdit.getText().toString().trim();
        int length = password.length();
        if (length < 6 || length > 16) {
            ToastUtils.show(getString(R.string.EditEmailBindingActivity_res_id_6)
            );
            return;
        }

        // The task logs in with the stored account name and this password, and on success reopens
        // the page in BIND_EMAIL or SHOW_EMAIL mode.
        new ConfirmAccountPwdTask(password).execute(new Void[0]);
    }

    /**
     * Chooses among three bind paths: direct API bind, a detour through SettingPwdActivity, or
     * first fetching an identification via GetIsBindAsyncTask.
     */
    public final void bindEmail() {
        if (checkNetworkUnavailable()) {
            return;
        }
        // No format check here; the bind button is only enabled by InputWatcher once
        // PhoneValidator accepts the trimmed text.
        String bindingEmail = mBindingEmailEdit.getText().toString().trim();

        // 第一次登录
        if (AccountManager.isFirstLogin()) {
            // On first login with sync the email is bound at once; without sync the user is sent
            // to set a password, carrying the email along.
            if (AccountManager.isSyncEnabled()) {
                new BindEmailAsyncTask(bindingEmail).execute(new Void[0]);
            } else {
                Intent intent = new Intent(EditEmailBindingActivity.this, SettingPwdActivity.class);
                intent.putExtra("after_thirdpart_login", true);
                intent.putExtra("bindingPhone", false);
                intent.putExtra("email", bindingEmail);
                intent.putExtra("from_credit_mall", mFromCreditMall);
                // Starting for a result lets onActivityResult hand RESULT_OK back to this page's
                // own caller.
                if (mNeedBindResult) {
                    intent.putExtra("need_bind_result", mNeedBindResult);
                    startActivityForResult(intent, REQUEST_CODE_NEXT_STEP);
                } else {
                    startActivity(intent);
                }
            }
        } else {
            // params[0] is the account email as stored, which the task passes through
            // CipherUtils.decrypt; params[1] is the email to bind.
            String[] params = new String[2];
            params[0] = AccountManager.getAccountEmail();
            params[1] = bindingEmail;
            new GetIsBindAsyncTask().execute(params);
        }
    }

    /**
     * Unbinding needs a non-empty Zenlanix user id; ShowBindingHandler gives the unbind button a
     * different style when that id is empty.
     */
    public final void unbindEmail() {
        if (TextUtils.isEmpty(AccountManager.getZenlanixUserId())) {
            ToastUtils.show(getString(R.string.EditEmailBindingActivity_res_id_7));
            return;
        }
        if (checkNetworkUnavailable()) {
            return;
        }

        new UnbindEmailAsyncTask().execute(new Void[0]);
    }

    public final void rebindEmail() {
        if (checkNetworkUnavailable()) {
            return;
        }

        String newEmail = mNewEmailEdit.getText().toString().trim();

        new RebindEmailAsyncTask(newEmail).execute(new Void[0]);
    }

    /**
     * 检查网络连接
     *
     * @return true:网络无法使用 false:网络可以使用
     */
    public final boolean checkNetworkUnavailable() {
        // Uses the application context, so the check does not depend on this activity's state.
        boolean isNetUnavailable = !NetworkUtils2.isNetworkAvailable(BaseApplication.application);
        if (isNetUnavailable) {
            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.msg_network_unavailable));
        }

        // True means the caller must stop; the toast has already been shown.
        return isNetUnavailable;
    }

    /**
     * 模式设置器
     */
    public interface ModeHandler {
        /**
         * Called once from onCreate; each implementation finds its views before using them.
         */
        void setup();
    }

    /**
     * Handler for CONFIRM_PASSWORD: shows the password container and watches the password field.
     */
    public class ConfirmPwdHandler implements ModeHandler {

        @Override
        public void setup() {
            // findViews must run first, since the other steps use the fields it assigns.
            findViews();
            showUi();
            bindWatcher();
            fillData();
        }

        public final void findViews() {
            mConfirmPwdContainer = findViewById(R.id.confirm_pwd_container);
            mConfirmPwdEdit = findViewById(R.id.confirm_pwd_et);
            mConfirmPwdButton = findViewById(R.id.confirm_pwd_btn);
        }

        public final void showUi() {
            setBackTitle2(getString(R.string.EditEmailBindingActivity_res_id_0)
            );
            // Only this mode's container is made visible; the others keep their layout visibility.
            mConfirmPwdContainer.setVisibility(View.VISIBLE);
        }

        /**
         * The watcher enables the confirm button whenever the field is non-empty; the 6 to 16
         * length rule is only applied on click.
         */
        public final void bindWatcher() {
            mConfirmPwdEdit.addTextChangedListener(mInputWatcher);
        }

        public final void fillData() {
        }
    }

    /**
     * Handler for SHOW_EMAIL: shows the current value and the unbind button; no input is watched
     * in this mode.
     */
    public class ShowBindingHandler implements ModeHandler {

        @Override
        public void setup() {
            findViews();
            updateUi();
            bindWatcher();
            fillData();
        }

        public final void findViews() {
            mShowBindingContainer = findViewById(R.id.show_binding_container);
            mEmailTextView = findViewById(R.id.email_tv);
            mUnbindEmailButton = findViewById(R.id.unbind_email_btn);
        }

        /**
         * Styles the unbind button by whether a Zenlanix user id exists, matching the check
         * unbindEmail makes on click.
         */
        public final void updateUi() {
            setBackTitle2(getString(R.string.email));
            mShowBindingContainer.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(AccountManager.getZenlanixUserId())) {
                mUnbindEmailButton.setBackgroundResource(R.drawable.btn_cbn3_bg);
                mUnbindEmailButton.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_btn_font_cbf3));
            } else {
                mUnbindEmailButton.setBackgroundResource(com.zenlanix.lib.base.R.drawable.btn_minor_bg);
                mUnbindEmailButton.setTextColor(getResources().getColor(com.zenlanix.lib.base.R.color.white));
            }
        }

        public final void bindWatcher() {
        }

        public final void fillData() {
            mNickName = AccountManager.getNickName();
            // Nothing is written when the nickname is empty, so the text view keeps its layout
            // text.
            if (!TextUtils.isEmpty(mNickName)) {
                mEmailTextView.setText(getString(R.string.EditEmailBindingActivity_res_id_2)
                        + mNickName);
            }
        }
    }

    /**
     * Handler for BIND_EMAIL: shows the bind container and watches the email field.
     */
    public class BindEmailHandler implements ModeHandler {

        @Override
        public void setup() {
            findViews();
            showContainer();
            bindWatcher();
            fillData();
        }

        public final void findViews() {
            mBindingEmailContainer = findViewById(R.id.binding_email_container);
            mBindingEmailEdit = findViewById(R.id.binding_email_et);
            mBindingEmailButton = findViewById(R.id.binding_email_btn);
        }

        public final void showContainer() {
            setBackTitle2(getString(com.zenlanix.lib.base.R.string.msg_bind_email));
            mBindingEmailContainer.setVisibility(View.VISIBLE);
            // The bind button is wired to this activity's onClick, which logs a tracking event and
            // then calls bindEmail.
            mBindingEmailButton.setOnClickListener(EditEmailBindingActivity.this);
        }

        public final void bindWatcher() {
            mBindingEmailEdit.addTextChangedListener(mInputWatcher);
        }

        public final void fillData() {
        }
    }

    /**
     * Handler for CHANGE_EMAIL: shows the change container, the current value and the new email
     * field.
     */
    public class ChangeEmailHandler implements ModeHandler {

        @Override
        public void setup() {
            findViews();
            showUi();
            bindWatcher();
            fillData();
        }

        public final void findViews() {
            mEditBindingContainer = findViewById(R.id.edit_binding_container);
            mNewEmailEdit = findViewById(R.id.new_email_et);
            // mEmailTextView is also set by ShowBindingHandler; only one handler runs per
            // instance, so each assigns it to its own view.
            mEmailTextView = findViewById(R.id.change_email_tv);
            mEditEmailButton = findViewById(R.id.edit_email_btn);
        }

        public final void showUi() {
            mEditBindingContainer.setVisibility(View.VISIBLE);
            setBackTitle2(getString(R.string.msg_change_email));
        }

        public final void bindWatcher() {
            mNewEmailEdit.addTextChangedListener(mInputWatcher);
        }

        /**
         * Also fills mNickName, which InputWatcher compares against in this mode.
         */
        public final void fillData() {
            mNickName = AccountManager.getNickName();
            if (!TextUtils.isEmpty(mNickName)) {
                mEmailTextView.setText(getString(R.string.EditEmailBindingActivity_res_id_5)
                        + mNickName);
            }
        }
    }

    /**
     * One watcher instance is shared by every mode's input field and acts only on the button of
     * the current mMode.
     */
    public class InputWatcher extends SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The confirm button turns on as soon as any text is present, and off when the field
            // is emptied.
            if (mMode == OptMode.CONFIRM_PASSWORD) {
                if (TextUtils.isEmpty(s)) {
                    mConfirmPwdButton.setEnabled(false);
                } else {
                    mConfirmPwdButton.setEnabled(true);
                }
            } else if (mMode == OptMode.BIND_EMAIL) {
                // Trimming first means surrounding spaces do not stop a valid email from enabling
                // the button.
                mBindingEmailButton.setEnabled(PhoneValidator.isValidEmail(s.toString().trim()));
            } else if (mMode == OptMode.CHANGE_EMAIL) {
                boolean isValid = PhoneValidator.isValidEmail(s.toString().trim())
                        && !mNickName.equals(s.toString().trim());
                mEditEmailButton.setEnabled(isValid);
            }
        }
    }

    /**
     * [{@link EditEmailBindingActivity}]
     * 获取用户帐号信息
     */
    public final class GetIsBindAsyncTask extends IOAsyncTask<String, Void, IdentificationVo> {

        /**
         * Filled in doInBackground and read in onPostExecute, so the task carries its inputs
         * across threads in these fields.
         */
        public String account;
        public String email;
        public String errorMessage;

        @Override
        public IdentificationVo doInBackground(String[] params) {
            // Runs off the UI thread; the decrypted account is later passed to
            // LoginHelper.storeIdentification.
            account = CipherUtils.decrypt(params[0]);
            email = params[1];
            IdentificationVo identificationVo = null;
            try {
                identificationVo = LoginHelper.getIdentification();
            } catch (Exception e) {
                // Records the failure message for onPostExecute; the result then stays null.
                errorMessage = e.getMessage();
                LogHelper.logException("账户", "account", "EditEmailBindingActivity", "GetIsBindAsyncTask msg: " + errorMessage,
                        e);
            }
            // Null means failure; onPostExecute only toasts if a non-empty message was captured,
            // so a null result without one shows nothing.
            return identificationVo;
        }

        @Override
        public void onPreExecute() {
            // Disabled while the request runs, so repeated taps cannot start more tasks.
            mBindingEmailButton.setEnabled(false);
        }

        @Override
        public void onPostExecute(IdentificationVo result) {
            // Re-enabled in both outcomes.
            mBindingEmailButton.setEnabled(true);
            if (result != null) {
                // 存储凭证
                LoginHelper.storeIdentification(result, account);

                // 如果支持同步，则直接调用后台接口绑定邮箱
                if (AccountManager.isSyncEnabled()) {
                    // After storing the identification, the same sync or no-sync choice as the
                    // first-login path in bindEmail is made.
                    new BindEmailAsyncTask(email).execute(new Void[0]);
                } else {
                    // Uses the application context for the intent, unlike the matching launch in
                    // bindEmail.
                    Intent intent = new Intent(EditEmailBindingActivity.this.getApplicationContext(), SettingPwdActivity.class);
                    intent.putExtra("after_thirdpart_login", true);
                    intent.putExtra("bindingPhone", false);
                    intent.putExtra("email", email);
                    intent.putExtra("from_credit_mall", mFromCreditMall );
                    if (mNeedBindResult) {
                        intent.putExtra("need_bind_result", mNeedBindResult);
                        startActivityForResult(intent, REQUEST_CODE_NEXT_STEP);
                    } else {
                        startActivity(intent);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(errorMessage);
                }
            }
        }
    }

    /**
     * [{@link EditEmailBindingActivity}]
     * 确认用户帐号密码
     */
    public class ConfirmAccountPwdTask extends IOAsyncTask<Void, Void, String> implements LoginHelper.LoginCallback {

        /**
         * Set by loginWithPassword during doInBackground.
         */
        public IdentificationVo identificationVo;
        public String password;
        public String accountName;

        public ProgressDialog2 progressDialog;

        /**
         * The account name is read on the UI thread when the task is built, not during the
         * background work.
         */
        public ConfirmAccountPwdTask(String password) {
            this.password = password;
            accountName = AccountManager.getAccountName();
        }

        @Override
        public String doInBackground(Void[] params) {
            String errorMsg;
            try {
                //使用密码登录验证
                identificationVo = LoginHelper.loginWithPassword(accountName, password, this);
                // The literal "success" is the marker onPostExecute checks for; any other string
                // is shown as an error.
                errorMsg = "success";
            } catch (Exception e) {
                errorMsg = e.getMessage();
                // A failure with an empty message still returns a displayable text from resources.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = getString(R.string.EditEmailBindingActivity_res_id_9);
                }
                LogHelper.logException("账户", "account", "EditEmailBindingActivity", "ConfirmAccountPwdTask msg: " + errorMsg, e);
            }
            return errorMsg;
        }

        @Override
        public void onPreExecute() {
            // 显示进度条
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.EditEmailBindingActivity_res_id_8));
        }

        @Override
        public void onPostExecute(String returnMsg) {
            // The dialog is only dismissed while the activity is still alive.
            if (progressDialog != null && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
            if (returnMsg.equals("success")) {
                // Marking the session as logged in makes readMode in the new instance skip
                // CONFIRM_PASSWORD and use the extra.
                AccountManager.setLoggedIn(true);

                // 切换运行模式
                Intent email = new Intent(activity, EditEmailBindingActivity.class);
                // An empty nickname sends the user to BIND_EMAIL; otherwise SHOW_EMAIL shows the
                // current value.
                int mode = TextUtils.isEmpty(AccountManager.getNickName()) ? OptMode.BIND_EMAIL : OptMode.SHOW_EMAIL;
                email.putExtra("email_mode", mode);
                startActivity(email);
                finish();
            } else {
                ToastUtils.show(returnMsg);
            }
        }

        /**
         * Required by LoginHelper.LoginCallback; the task relies on the return value of
         * loginWithPassword instead.
         */
        @Override
        public void onLoginComplete() {
        }

    }

    /**
     * Binds an email through the user API, then saves it locally and leaves the page in one of
     * three ways.
     */
    public class BindEmailAsyncTask extends IOAsyncTask<Void, Void, String> {

        public ProgressDialog2 progressDialog;
        public String email;

        public BindEmailAsyncTask(String email) {
            this.email = email;
        }

        @Override
        public String doInBackground(Void[] params) {
            // Builds the service against the user API base URL with a trailing slash; the call
            // only runs in the try below.
            ApiCall call = Networker.createService(URLConfig.userApiUrl + "/", UserApi.class).bindEmail(email);
            try {
                call.execute();
                return "success";
            } catch (Exception e) {
                // The exception message becomes the toast text in onPostExecute.
                return e.getMessage();
            }
        }

        @Override
        public void onPreExecute() {
            // 显示进度条
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.EditEmailBindingActivity_res_id_10));
        }

        @Override
        public void onPostExecute(String returnMsg) {
            if (progressDialog != null && !activity.isFinishing()) {
                progressDialog.dismiss();
            }

            // The constant is on the left, so a null message from a failed call is just treated as
            // failure.
            if ("success".equals(returnMsg)) {
                Map<String, String> map = new HashMap<>();
                map.put("userDataKeyEmail", email);
                // Stores the new email under the "userDataKeyEmail" key of the user data.
                AccountManager.getInstance().saveUserData(map);

                // Posts "emailBind" to the "" group for whatever listens there.
                EventBus.postToGroup("", "emailBind");

                ToastUtils.show(getString(com.zenlanix.lib.base.R.string.msg_bind_succeed));
                // Only one destination is taken: a result for the caller, the credit page, or this
                // page in SHOW_EMAIL mode.
                if (mNeedBindResult) {
                    setResult(RESULT_OK);
                } else if (mFromCreditMall) {
                    ActivityNavHelper.openMyCreditWithFlags(activity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    Intent email = new Intent(EditEmailBindingActivity.this, EditEmailBindingActivity.class);
                    email.putExtra("email_mode", OptMode.SHOW_EMAIL);
                    startActivity(email);
                }
                // Runs on every success branch, so this instance closes in all three cases.
                finish();
            } else {
                ToastUtils.show(returnMsg);
            }
        }
    }

    /**
     * Removes the bound email through the user API, then clears it locally and returns to home.
     */
    public class UnbindEmailAsyncTask extends IOAsyncTask<Void, Void, String> {

        public ProgressDialog2 progressDialog;

        @Override
        public String doInBackground(Void[] params) {
            ApiCall call = Networker.createService(URLConfig.userApiUrl + "/", UserApi.class).unbindEmail();
            try {
                call.execute();
                return "success";
            } catch (Exception e) {
                return e.getMessage();
            }
        }

        @Override
        public void onPreExecute() {
            // 显示进度条
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.EditEmailBindingActivity_res_id_19));
        }

        @Override
        public void onPostExecute(String returnMsg) {
            if (progressDialog != null && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
            if ("success".equals(returnMsg)) {
                try {
                    // Wrapped so that a failure here is only logged and does not stop the local
                    // clean-up below.
                    AccountManager.removeRecentLoginByAccount(AccountManager.getAccountName(), 2);
                } catch (Exception e) {
                    LogHelper.logException("账户", "account", "EditEmailBindingActivity", "checkDeleteRecentLoginAccount", e);
                }

                Map<String, String> map = new HashMap<>();
                // Stores an empty string rather than removing the key, so later reads find ""
                // under "userDataKeyEmail".
                map.put("userDataKeyEmail", "");
                AccountManager.getInstance().saveUserData(map);

                EventBus.postToGroup("", "emailUnbind");

                ToastUtils.show(getString(com.zenlanix.lib.base.R.string.msg_unbind_succeed));
                // Unlike a bind, an unbind always navigates home, whatever the from_credit_mall
                // flag.
                ActivityNavHelper.openHomeWithFlags(activity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                ToastUtils.show(returnMsg);
            }
        }
    }

    /**
     * Replaces the bound email through the user API, then updates the stored login name and the
     * saved email.
     */
    public class RebindEmailAsyncTask extends IOAsyncTask<Void, Void, String> {

        public ProgressDialog2 progressDialog;
        public String email;

        public RebindEmailAsyncTask(String email) {
            this.email = email;
        }

        @Override
        public String doInBackground(Void[] params) {
            // The email was taken from mNewEmailEdit when the click started the task.
            ApiCall call = Networker.createService(URLConfig.userApiUrl + "/", UserApi.class).rebindEmail(email);
            try {
                call.execute();
                return "success";
            } catch (Exception e) {
                return e.getMessage();
            }
        }

        @Override
        public void onPreExecute() {
            // 显示进度条
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.EditEmailBindingActivity_res_id_14));
        }

        @Override
        public void onPostExecute(String returnMsg) {
            if (progressDialog != null && !activity.isFinishing()) {
                progressDialog.dismiss();
            }

            if ("success".equals(returnMsg)) {
                try {
                    // Like the recent-login removal in unbind, a failure is logged and the
                    // remaining updates still run.
                    AccountManager.changeUsername(
                            AccountManager.getAccountName(),
                            2, email);
                } catch (Exception e) {
                    LogHelper.logException("账户", "account", "EditEmailBindingActivity", "checkChangeRecentLoginAccountUsername", e);
                }

                Map<String, String> map = new HashMap<>();
                map.put("userDataKeyEmail", email);
                AccountManager.getInstance().saveUserData(map);

                // The same "emailBind" event as a first bind is posted, so listeners cannot tell a
                // rebind from a bind.
                EventBus.postToGroup("", "emailBind");

                ToastUtils.show(getString(com.zenlanix.lib.base.R.string.msg_bind_succeed));
                // The destination depends only on from_credit_mall; need_bind_result plays no part
                // in a rebind.
                if (mFromCreditMall) {
                    ActivityNavHelper.openMyCreditWithFlags(activity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    ActivityNavHelper.openHomeWithFlags(activity, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            } else {
                ToastUtils.show(returnMsg);
            }

        }
    }
}
