/*
 * An email and password login screen that checks the input, signs in on a background thread and
 * then either closes with a success result or opens an account sync dialog. onCreate inflates the
 * binding, reads the skip-sync extra, wires the watchers and prefills the last email account.
 * attemptLogin checks the input and then, inside the callback passed to checkProtocolAgreed, runs
 * LoginHelper.loginWithCredentials on the io scheduler behind a loading dialog. On success,
 * showSyncProgressDialog2 either finishes at once or opens a sync dialog tagged with syncFlag. A
 * later syncProgressDialogDismiss event carrying that same flag ends the screen with RESULT_OK.
 */
package com.beltezo.account.biz.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.account.R
import com.beltezo.account.databinding.ActivityEmailLoginBinding
import com.beltezo.account.biz.login.helper.LoginHelper
import com.beltezo.model.IdentificationVo
import unnamed.AccountManager
import unnamed.AppPreferences
import unnamed.BaseApplication
import unnamed.CommonPreferences
import unnamed.EditTextTouchListener
import unnamed.LogHelper
import unnamed.NetworkUtils2
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import unnamed.PhoneValidator
import unnamed.ProgressDialog2
import unnamed.SchedulerProvider
import unnamed.SoftKeyboardHelper
import unnamed.ToastUtils
import unnamed.UserAccountStore
import unnamed.WidgetManager
import unnamed.EventBus
import unnamed.isEmptyCollection
import io.reactivex.schedulers.Schedulers

/**
 * 支持邮箱登录方式
 *
 */
class EmailLoginActivity : BaseLoginRegisterActivity() {
    /**
     * Assigned in onCreate before any init method runs; every init helper reads it, so they must
     * be called after inflation.
     */
    private lateinit var binding: ActivityEmailLoginBinding

    /**
     * 登录/同步的ProgressDialog
     */
    private var loadingDialog: ProgressDialog2? = null

    /**
     * 登录请求的订阅，页面销毁时释放
     */
    private var loginDisposable: Disposable? = null

    /**
     * 外界标记，用于结束登录页面时，同步未完成标记
     */
    private var syncFlag: Long = 0
    /**
     * Comes from the "login_skip_sync" intent extra; when true, a successful login finishes right
     * away and marks a sync as still needed instead of showing the sync dialog.
     */
    private var skipSync = false
    /**
     * Null until initKeyboardHelper runs, so every use goes through a safe call.
     */
    private var keyboardHelper: SoftKeyboardHelper? = null

    /**
     * 密码输入框
     */
    private var passwordEditText: EditText? = null

    /**
     * 输入框输入变化监听，监听点击登录之前的输入情况，以设置登录按钮是否可用
     */
    private val textWatcher = LoginInputWatcher()

    private fun initListeners() {
        // 设置帐号输入框的清除按钮点击监听
        binding.userPasswordLayout.usernameEact.setOnClearClickListener {
            // Clearing the account also empties the password, so the watcher disables the login
            // button.
            passwordEditText?.setText("")
        }

        // 设置输入框输入监听
        binding.userPasswordLayout.usernameEact.addTextChangedListener(textWatcher)
        // The same watcher instance is attached to both fields, so a change in either one
        // re-evaluates the button.
        passwordEditText?.addTextChangedListener(textWatcher)

        // 设置点击监听
        binding.loginButton.setOnClickListener { attemptLogin() }
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        super.onReceive2(event, eventArgs)
        // The flag must equal this instance's creation timestamp, so a dismiss event from a sync
        // dialog opened by another screen is ignored.
        if ("syncProgressDialogDismiss" == event) {
            val flag = eventArgs.getLong("flag")
            if (flag == syncFlag) {
                CommonPreferences.setNeedSyncByLastLogin(false)
                finishWithResult(true)
            }
        } else if ("loginMymoneyAccountSuccess" == event) {
            // isPaused comes from the base class; when this screen is in the foreground it stays
            // open.
            if (isPaused) {
                finish()
            }
        }
    }

    /**
     * 设置登录按钮是否可点击
     */
    private fun updateLoginButtonState() {
        val hasUname = binding.userPasswordLayout.usernameEact.text.isNotEmpty()
        // The password field is nullable; comparing with true turns a null field or text into
        // false.
        val hasPwd = passwordEditText?.text?.isNotEmpty() == true
        binding.loginButton.isEnabled = hasUname && hasPwd
    }

    private fun dismissLoadingDialog() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
        // The reference is dropped once the dialog has been dismissed.
        loadingDialog = null
    }

    /**
     * 尝试使用用户输入的用户名／密码登录，参数合法性校验在此处。
     */
    private fun attemptLogin() {
        val identity = binding.userPasswordLayout.usernameEact.editableText.toString().trim().replace(" ", "")
        // Normalized the same way as the account before checking and sending.
        val password = passwordEditText?.editableText.toString().trim().replace(" ", "")

        // Checks run in this order: network, empty account, empty password, email format. The
        // first failure shows a toast and returns, moving focus to the field involved.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(BaseR.string.msg_open_network))
            return
        }
        if (identity.isNullOrEmpty()) {
            binding.userPasswordLayout.usernameEact.requestFocus()
            ToastUtils.show(BaseApplication.application.getString(R.string.input_email_hint))
            return
        }
        if (password.isNullOrEmpty()) {
            passwordEditText?.requestFocus()
            ToastUtils.show(BaseApplication.application.getString(BaseR.string.action_input_password))
            return
        }
        if (!PhoneValidator.isEmail(identity)) {
            binding.userPasswordLayout.usernameEact.requestFocus()
            ToastUtils.show(BaseApplication.application.getString(R.string.FillEmailFragment_res_id_2))
            return
        }

        // The request and loading dialog live in the callback handed to checkProtocolAgreed.
        binding.privacyAgreementLayout.checkProtocolAgreed {
            showLoadingMessage(getString(R.string.msg_verifying_username_password))
            // 使用RX方式
            loginDisposable = Observable.create<IdentificationVo> { e ->
                val vo = LoginHelper.loginWithCredentials(identity, password) {
                    // 登录后启动推送
                    EventBus.post("start_push_after_login")
                }
                // A null result is reported as an error carrying the failed email login message.
                if (vo != null) {
                    // Only a non-null result is emitted; doFinally then dismisses the loading
                    // dialog after completion, error or disposal.
                    e.onNext(vo)
                    e.onComplete()
                } else if (!e.isDisposed) {
                    // Skips onError once the subscription is disposed, e.g. after onDestroy.
                    e.onError(Exception(BaseApplication.application.getString(R.string.email_login_fail_tips)))
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .doFinally { dismissLoadingDialog() }
                .subscribe({ identificationVo: IdentificationVo? ->
                    if (identificationVo != null) {
                        // When skipSync is set, finishWithResult runs first, but saveLoginWay
                        // still executes afterwards because finish does not stop this block.
                        showSyncProgressDialog2()
                        // 2 为邮箱登录方式
                        saveLoginWay(2, identificationVo.account, identity, password)
                    } else {
                        reportLoginError(
                            "EmailLoginActivity",
                            BaseApplication.application.getString(R.string.email_login_fail_tips))
                    }
                }, { e: Throwable? ->
                    val errorMessage = e?.message ?: BaseApplication.application.getString(R.string.msg_login_error)
                    // Uses the exception's message, falling back to msg_login_error; a null login
                    // result arrives here carrying email_login_fail_tips.
                    reportLoginError("EmailLoginActivity", errorMessage)
                }
                )
        }
    }

    /**
     * 显示帐套同步
     */
    private fun showSyncProgressDialog2() {
        // Does nothing once the activity is finishing.
        if (mContext.isFinishing) {
            return
        }
        if (skipSync) {
            CommonPreferences.setNeedSyncByLastLogin(true)
            finishWithResult(true)
        } else {
            // Passes syncFlag so the later syncProgressDialogDismiss event can be matched in
            // onReceive2.
            WidgetManager.getInstance().showSyncProgressDialog(mContext, false, hasSavedAccount(), true, syncFlag)
        }
    }

    /**
     * 完成界面
     */
    private fun finishWithResult(isLoginSuccess: Boolean) {
        // Both callers in this class pass true, giving RESULT_OK with the extra loginSuccess=true.
        if (isLoginSuccess) {
            val intent = Intent()
            intent.putExtra("loginSuccess", true)
            setResult(Activity.RESULT_OK, intent)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    private fun readSkipSyncFlag() {
        skipSync = intent.getBooleanExtra("login_skip_sync", false)
    }

    /**
     * 软键盘初始化。
     */
    private fun initKeyboardHelper() {
        keyboardHelper = SoftKeyboardHelper(mContext, binding.container, binding.scrollView)
        keyboardHelper?.bindEditTexts(
            binding.userPasswordLayout.usernameEact
        )

        // 密码框触摸打开键盘
        passwordEditText?.apply {
            // Only the account field is registered through bindEditTexts; the password field opens
            // the keyboard through this touch listener and the focus listener below.
            setOnTouchListener(EditTextTouchListener(
                keyboardHelper,
                SCROLL_OFFSET,
                -1)
            )
        }

        // 密码框焦点控制
        binding.userPasswordLayout.passwordLayout.setOnPwdFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                keyboardHelper?.switchKeyboard(passwordEditText, SCROLL_OFFSET, -1)
            }
        }
    }

    private fun hasSavedAccount(): Boolean {
        // A non-empty id from AccountManager.getZenlanixUserId counts as a saved account.
        val email = AccountManager.getZenlanixUserId()
        return !TextUtils.isEmpty(email)
    }

    /**
     * 保存邮箱为最后登录方式
     *
     * @param uid      用户Id
     * @param userName 用户名
     * @param password 密码
     */
    private fun saveLoginWay(loginType: Int, uid: String, userName: String, password: String) {
        AppPreferences.setLastLoginWay(loginType)
        val userAccount = UserAccountStore.UserAccount(uid, userName, password, null, loginType)
        try {
            // A save failure is logged and swallowed; the last login way set above stays stored.
            AccountManager.saveRecentLogin(userAccount)
        } catch (e: Exception) {
            LogHelper.logException("登录", "account", "EmailLoginActivity", "setLastLoginWay", e)
        }
    }

    /**
     * 填充最近一次的邮箱登录信息
     */
    private fun fillLastLoginInfo() {
        // Both fields are cleared first, so nothing is left over when no recent account matches.
        binding.userPasswordLayout.usernameEact.text.clear()
        passwordEditText?.text?.clear()
        
        val loginStore = AccountManager.getRecentLoginStore()
        if (loginStore == null) return

        val list = loginStore.getAccounts()
        if (list.isEmptyCollection()) {
            return
        }

        val account = list.get(0)
        // Prefills only when the most recent account has from == 2, the type saveLoginWay stores
        // for email login; the password is never refilled.
        if (account.from == 2) {
            binding.userPasswordLayout.usernameEact.run {
                setText(account.userName)
                // Places the cursor after the prefilled email.
                setSelection(length())
            }
        }
    }

    override fun finish() {
        super.finish()
        // Every finish path, including finishWithResult, gets the fade-out animation.
        overridePendingTransition(0, R.anim.login_fade_out)
    }

    override fun onDestroy() {
        // The condition is also true when keyboardHelper is null, since null != false; the safe
        // call then does nothing.
        if (false != keyboardHelper?.isVisible) {
            keyboardHelper?.hideKeyboard()
        }
        // Stops delivery to a destroyed screen; disposal also triggers doFinally, which dismisses
        // the dialog.
        loginDisposable?.dispose()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            if (keyboardHelper?.isVisible == true) {
                keyboardHelper?.hideKeyboard()
                // Returns without calling super, so a back press while the keyboard is shown only
                // hides it.
                return false
            }
            return super.onKeyDown(keyCode, event)
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    private fun showLoadingMessage(message: String) {
        if (message.isNotEmpty()) {
            // An empty message leaves the current dialog alone; otherwise the old one is hidden
            // and replaced by a new one.
            this.loadingDialog?.hide()
            this.loadingDialog = ProgressDialog2.FACTORY.createWithMessage(mContext, message)
        }
    }

    private inner class LoginInputWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        /**
         * Only the final text matters, so the other two callbacks stay empty.
         */
        override fun afterTextChanged(s: Editable?) {
            updateLoginButtonState()
        }
    }

    private fun initViews() {
        binding.userPasswordLayout.usernameEact.hint = getString(R.string.input_email_hint)
        binding.userPasswordLayout.usernameEact.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        // 密码框设置与帐号一样的字体
        binding.userPasswordLayout.passwordLayout.run {
            // Gives the password layout the account field's typeface.
            typeface = binding.userPasswordLayout.usernameEact.typeface
        }

        // 隐私协议相关
        binding.privacyAgreementLayout.setCheckboxBackground(R.drawable.icon_checkbox_with_border)
        // Sets the initial button state; fillLastLoginInfo later updates it through the watcher.
        updateLoginButtonState()
    }

    override fun getSupportedKeys(): Array<String> {
        // The event keys that onReceive2 handles.
        return arrayOf<String>("syncProgressDialogDismiss", "loginMymoneyAccountSuccess")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEmailLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setTitleText(getString(R.string.email_login_title))
        setTitleColor(ContextCompat.getColor(this, R.color.login_toolbar_title_color))

        passwordEditText = binding.userPasswordLayout.passwordLayout.pwdEditText
        // The creation time in milliseconds serves as this instance's sync dialog tag.
        syncFlag = System.currentTimeMillis()
        // Relies on passwordEditText set just above; fillLastLoginInfo runs last so the watchers
        // from initListeners react to the prefilled text.
        initKeyboardHelper()
        readSkipSyncFlag()
        initListeners()
        initViews()
        fillLastLoginInfo()
    }

    companion object {
        /**
         * 打开键盘时滚动条设定
         */
        const val SCROLL_OFFSET = 8
    }
}
