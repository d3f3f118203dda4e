/*
 * Handles sign-in for the account module. It offers a phone-and-captcha form, an
 * account-and-password form chosen by accountLoadingModel, one-click login through
 * MobLoginActivity or GenAuthnHelper, and third-party logins picked from a bottom sheet.
 * onActivityCreated reads the arguments, creates both presenters, wires the inputs and fills the
 * form from the recent-login store, then may auto-submit, auto-start startQqLogin or open
 * LoginGuideActivity. Form logins pass validation and the privacy-agreement check, then open the
 * sync progress dialog, whose callback runs presenter.doLogin; results return through the
 * overridden callbacks, which start sync and finish the host with a result. startTime ties
 * sync-dialog events to this instance, and onDestroy clears themeHelper's pending tasks and
 * answers the AccountAuthenticatorResponse when fromSource is 9.
 */
package com.beltezo.account.biz.login.fragment

import android.accounts.AccountAuthenticatorResponse
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.cmic.gen.sdk.auth.GenAuthnHelper
import com.cmic.gen.sdk.view.GenAuthThemeConfig
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.beltezo.account.R
import com.beltezo.account.biz.login.activity.BaseLoginRegisterActivity
import com.beltezo.account.biz.login.activity.LoginAndRegisterActivity
import com.beltezo.account.biz.login.activity.LoginGuideActivity
import com.beltezo.account.biz.login.activity.LoginTempActivity
import com.beltezo.account.biz.login.activity.MobLoginActivity
import com.beltezo.account.biz.login.activity.PhoneNumberCodeSelectActivity
import com.beltezo.account.biz.login.helper.LoginHelper
import com.beltezo.account.biz.login.presenter.LoginPresenter
import com.beltezo.account.biz.login.presenter.VerifyPhoneNumPresenter
import com.beltezo.account.biz.personalcenter.activity.ThirdPartLoginVerifyActivity
import com.beltezo.account.databinding.AccountPasswordActionLayoutBinding
import com.beltezo.account.databinding.LoginFragmentLayoutBinding
import com.beltezo.account.widget.AccountInputActionLayout
import com.beltezo.account.widget.LoginWaysBottomSheetFragment
import com.beltezo.account.widget.PrivacyProtocolLayout
import com.beltezo.base.ui.BaseObserverFragment
import com.beltezo.model.IdentificationVo
import com.beltezo.vendor.http.auth.AuthCode
import com.beltezo.vendor.router.MRouter
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AccountInfoPrefs
import unnamed.AccountManager
import unnamed.AppContextHolder3
import unnamed.AppPreferences
import unnamed.BaseApplication
import unnamed.ChannelManager
import unnamed.CipherUtils
import unnamed.CollectionUtils
import unnamed.CommonPreferences
import unnamed.CommonUtil
import unnamed.SystemBarUtils
import unnamed.dipToPx
import unnamed.EditTextTouchListener
import unnamed.EventTracker2
import unnamed.EventTracker6
import unnamed.IdentificationCallback
import unnamed.IdentificationView
import unnamed.KeyboardUtils
import unnamed.LogHelper
import unnamed.LoginActivityWatcher
import unnamed.MessageListener
import unnamed.NetworkUtils2
import unnamed.EventBus as NotificationCenter
import unnamed.OneClickLoginHelper
import unnamed.PackageGate
import unnamed.PhoneNumberInputFilter
import unnamed.PhoneValidator
import unnamed.ProgressDialog2
import com.jakewharton.rxbinding2.view.RxView
import unnamed.SyncCounters
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.WidgetManager
import com.zenlanix.lib.base.R as BaseR

/**
 * Acts as the view for LoginPresenter and VerifyPhoneNumPresenter and as the callback target for
 * LoginHelper and the third-party identification flow, so most overrides below are entry points
 * reached from those objects rather than from the UI.
 */
class LoginFragment : BaseObserverFragment(), IdentificationView,
    IdentificationCallback,
    LoginHelper.LoginCallback {

    /**
     * When true, startSyncAfterLogin skips the sync dialog: it sets the need-sync-by-last-login
     * preference and finishes at once. The default comes from ChannelManager.isSuiCloudPackage
     * when the argument is absent.
     */
    private var skipSync = false

    /**
     * Read from the "passwordInvalidate" argument; initViews empties the password field when it is
     * set.
     */
    private var passwordInvalidated = false

    /**
     * Together with forceLoginGuide and a non-empty recent-account list, this decides
     * shouldShowLoginGuide. hideRecentLoginGuide turns it off whenever forcePhoneLogin is set.
     */
    private var showRecentLoginGuide = true

    /**
     * When false, a successful one-click or MobLoginActivity login also posts
     * "phone_register_success" with register_mode 3. This fragment's own onReceive2 acts only on
     * mode 1, so it ignores that post.
     */
    private var loginFlag = true
    fun setLoginFlag(flag: Boolean) { loginFlag = flag }
    /**
     * Set to true once a one-click login yields a phone number and password; onLoginSuccess resets
     * it to false.
     */
    private var phoneVerified = false
    /**
     * Captured in onActivityCreated and passed as the flag to every showSyncProgressDialog call
     * and to LoginTempActivity. onReceive2 compares the "flag" of a dismiss event with it, so only
     * dialogs opened by this instance finish the page.
     */
    internal var startTime = 0L
    /**
     * Bound to inputBinding.passwordEdit in onActivityCreated and null before that, which is why
     * every use goes through ?.
     */
    private var passwordEt: EditText? = null//密码输入框

    private var forcePhoneLogin = false // 是否强制直接进入手机验证码登录

    private var forceLoginGuide = false // 是否强制显示登录引导页

    /**
     * Stored by setLoginStateCallback.
     */
    private var loginStateCallback: ((isLogin: Boolean) -> Unit)? = null

    /**
     * Filled from the "third_party_login_list" config in setupThirdPartyLogin and handed to the
     * bottom sheet's initData.
     */
    private var thirdPartyLoginList: String = ""

    /**
     * Looked up by id in onCreateView. Its privacyAgreementLayout gates every login start. When it
     * is null, the ?. chain skips the gated action entirely.
     */
    internal var inputActionLayout: AccountInputActionLayout? = null

    /**
     * A VerifyPhoneNumPresenter created in onActivityCreated. It sends the captcha and performs
     * the captcha login.
     */
    internal var verifyPresenter: MessageListener? = null//验证码发送
    /**
     * Start of the current visit, reset in onResume and updateLoginViewState. The "_离开" leave
     * events report the time since it in milliseconds.
     */
    private var pageStartTime = 0L
    /**
     * Assigned in onCreateView. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: LoginFragmentLayoutBinding

    /**
     * Resolved on first use. It must not be touched before onCreateView has set binding.
     */
    private val inputBinding: AccountPasswordActionLayoutBinding by lazy {
        binding.inputActionLayout.binding
    }
    private var presenter: LoginPresenter? = null

    private var showLoginGuide = false

    /**
     * Defaults to 1 and becomes 2 when the current_anchor argument is "FinanceMarket". It is
     * forwarded to LoginGuideActivity and to the third-party register-success event.
     */
    private var registerActionSource = 1

    /**
     * Resolved once, when the fragment is constructed, from the application context.
     */
    private val guideText: String =
        BaseApplication.context.getString(R.string.guide_login_text)

    companion object {
        // The when in showLoginWaysBottomSheet has branches for six of these tags: mi, hw, qq,
        // weibo, wx and meizu. Any other tag that is selected does nothing.
        val thirdPartyLoginTypes: List<String> = listOf(
            "hw", "kn", "yx", "cmcc", "wx", "qq", "weibo", "mi", "meizu"
        )
    }

    /**
     * Registered during construction, as AndroidX requires before the fragment is created. Results
     * go to handlePhoneNumberSelectorResult.
     */
    internal val phoneSelectLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::handlePhoneNumberSelectorResult
        )
    /**
     * MobLoginActivity.launch starts through this launcher in startPreVerifyLogin, and its result
     * is handled by mobLoginAsync.
     */
    private val mobLoginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::mobLoginAsync
        )

    /**
     * Created once in openPage and posted on themeHelper with a 15 s delay to close the
     * third-party loading dialog. onRetry removes it and resets it to null.
     */
    private var timeoutRunnable: Runnable? = null
    /**
     * True selects the account-and-password layout and login path; false selects
     * phone-and-captcha. It also picks the event names used in the tracking calls.
     */
    private var accountLoadingModel = false

    /**
     * Holds the third-party "waiting" dialog from openPage, which is separate from progressDialog.
     * progressDialog serves showMessage, showLoggingIn and dismissLoadingDialog.
     */
    private var loadingDialog: ProgressDialog2? = null
    private var progressDialog: ProgressDialog2? = null
    /**
     * Normalized by doLogin to either "is_login_request" or "is_register_request". showLoggingIn
     * reads it, and while it is still null the second message is shown.
     */
    private var requestType: String? = null
    private var fromOauth = false

    /**
     * Value 9 makes onActivityCreated start the one-click register path, and makes onDestroy
     * answer authenticatorResponse.
     */
    private var fromSource = 0

    /**
     * onRequestContinued is called as soon as readArguments finds it. It receives onResult or
     * onError only in onDestroy, and only when fromSource is 9; it is then set to null so it is
     * answered at most once.
     */
    private var authenticatorResponse: AccountAuthenticatorResponse? = null

    /**
     * Filled by returnAccountResult. A null value makes onDestroy report ERROR_CODE_CANCELED
     * instead of a result.
     */
    private var resultBundle: Bundle? = null

    /**
     * True from handleOneClickRegister until the one-click result, the exception path or
     * mobLoginAsync clears it. While it is true, onPause closes progressDialog.
     */
    private var oneClickPending = false

    /**
     * Called first by mobLoginAsync, so a leftover progress dialog is closed before the result is
     * processed.
     */
    override fun refresh() {
        dismissLoadingDialog()
    }

    override fun dismissDialog() {
    }

    /**
     * The message goes to an error dialog through showFailMessage, then focus returns to the phone
     * field.
     */
    override fun showAccountInputError(message: String?) {
        if (message != null) {
            showFailMessage(message)
        }
        // A null activity passes the check, but the nullable cast then yields null and the call is
        // skipped. Only a LoginAndRegisterActivity host is switched back to the login fragment.
        if (activity == null || activity is LoginAndRegisterActivity) {
            (activity as LoginAndRegisterActivity?)?.showLoginFragment()
        }
        inputBinding.usernameEdit.requestFocus()
    }

    /**
     * The old dialog is dismissed before a new one is created. An empty message, or a detached
     * fragment, only dismisses the current one.
     */
    override fun showMessage(message: String) {
        progressDialog?.dismiss()
        progressDialog = null
        if (message.isNotEmpty() && isAdded) {
            progressDialog = ProgressDialog2.FACTORY.createWithMessage(mContext, message)
        }
    }

    /**
     * Receives the keys from getSupportedKeys. "mxAuthSuccess" is subscribed but has no branch
     * here, so it is ignored.
     */
    override fun onReceive2(eventId: String, args: Bundle) {
        if ("recentLoginUserAccountListDelete" == eventId) {
            fillRecentAccount()
        } else if ("syncProgressDialogDismiss" == eventId) {
            // 只处理本页面发起的同步弹窗
            if (args.getLong("flag") == startTime) {
                // The flag is cleared before either outcome, so the next login does not ask to
                // sync again.
                CommonPreferences.setNeedSyncByLastLogin(false)
                val counters = SyncCounters
                // Any non-zero counter routes to the migrate page without finishing. For example,
                // pending 0, failed 1 and succeeded 0 sum to 1 and navigate. All zero finishes
                // with a success result.
                if (counters.pendingCount + counters.failedCount + counters.succeededCount > 0) {
                    MRouter.get().build("/main/Book_Migrate").navigation()
                } else {
                    finishWithResult(true)
                }
            }
        } else if ("phone_register_success" == eventId) {
            // 注册成功的回调，mode1 时自动填充账号密码并登录
            if (args.getInt("register_mode") == 1) {
                val account = args.getString("phone_num")
                val password = args.getString("password")
                inputBinding.usernameEdit.setText(account)
                inputBinding.usernameEdit.setSelection(inputBinding.usernameEdit.length())
                passwordEt?.setText(password)
                val et = passwordEt
                et?.setSelection(et.length())
                // With "is_register_request", doLogin validates the filled fields and skips the
                // privacy-agreement check.
                doLogin("is_register_request")
            }
        } else if ("current_activity_finish" == eventId) {
            finishWithResult(true)
        }
    }

    /**
     * On success, returnAccountResult runs first so onDestroy can pass its bundle to
     * authenticatorResponse; the activity result carries loginSuccess=true. The activity finishes
     * in both branches.
     */
    private fun finishWithResult(success: Boolean) {
        if (success) {
            returnAccountResult()
            val intent = Intent()
            intent.putExtra("loginSuccess", true)
            activity?.setResult(Activity.RESULT_OK, intent)
        } else {
            activity?.setResult(Activity.RESULT_CANCELED)
        }
        activity?.finish()
    }

    /**
     * Event ids this observer is registered for; each one except "mxAuthSuccess" has a branch in
     * onReceive2.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "mxAuthSuccess",
            "recentLoginUserAccountListDelete",
            "syncProgressDialogDismiss",
            "phone_register_success",
            "current_activity_finish"
        )
    }

    /**
     * Without arguments, every field keeps its initializer value, and the funnel-entry preference
     * is left untouched.
     */
    private fun readArguments() {
        val arguments = getArguments()
        if (arguments != null) {
            showRecentLoginGuide = arguments.getBoolean("showRecentLoginGuide", true)
            forceLoginGuide = arguments.getBoolean("force_login_guide", false)
            passwordInvalidated = arguments.getBoolean("passwordInvalidate", false)
            skipSync = arguments.getBoolean(
                "login_skip_sync",
                ChannelManager.isSuiCloudPackage
            )
            showLoginGuide = arguments.getBoolean("login_guide", false)
            AppPreferences.setUmengFunnelLoginEntryPath("")
            registerActionSource = arguments.getInt("register_action_source", 1)
            // An anchor of "FinanceMarket" overrides whatever register_action_source was passed.
            if ("FinanceMarket" == arguments.getString("current_anchor")) {
                registerActionSource = 2
            }
            fromOauth = arguments.getBoolean("is_from_oauth_activity", false)

            fromSource = arguments.getInt("from", 0)

            authenticatorResponse =
                arguments.getParcelable<AccountAuthenticatorResponse>("accountAuthenticatorResponse")
            // Tells the account-authenticator caller that the request is still in progress; the
            // final answer is sent from onDestroy.
            authenticatorResponse?.onRequestContinued()

            forcePhoneLogin = arguments.getBoolean("force_phone_login", false)

            accountLoadingModel =
                arguments.getBoolean("extra_key_is_account_loading_model", false)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The arguments must be read before initViews and updateLoginViewState, which branch on
        // accountLoadingModel, forcePhoneLogin and passwordInvalidated.
        readArguments()
        // passwordEt must be bound before setListener, registerListeners and initViews, which all
        // use it.
        passwordEt = inputBinding.passwordEdit
        startTime = System.currentTimeMillis()
        presenter = LoginPresenter(this)
        verifyPresenter = VerifyPhoneNumPresenter(this, "")
        setListener()
        initViews()
        registerListeners()
        // At most one start action runs, in this order of priority: argument auto-login, then an
        // automatic startQqLogin, then the login guide.
        if (hasAutoLoginArguments()) {
            val account = getArguments()?.getString("account")
            val password = getArguments()?.getString("password")
            if (!account.isNullOrEmpty() && !password.isNullOrEmpty()) {
                // 使用参数自动填充登录表单并执行登录
                inputBinding.usernameEdit.setText(account)
                passwordEt?.setText(password)
                submitPhoneLogin()
            }
        } else if (hasAutoQqLoginArgument()) {
            // The 800 ms delay is posted on a view, so it runs on the main thread once the view is
            // attached.
            binding.loginOtherWaysTv.postDelayed({
                startQqLogin()
            }, 800)
        } else if (shouldShowLoginGuide()) {
            val intent = Intent(mContext, LoginGuideActivity::class.java)
            intent.putExtra("login_skip_sync", skipSync)
            intent.putExtra("register_action_source", registerActionSource)
            intent.putExtra("force_phone_login", forcePhoneLogin)
            // Request code 7 is handled in onActivityResult, which finishes this activity whatever
            // the guide returns.
            startActivityForResult(intent, 7)
            // These calls come after the startActivityForResult override has set the default login
            // animations, and they replace them for the guide launch.
            if (fromOauth) {
                getActivity()?.overridePendingTransition(
                    R.anim.login_guide_slide_in_right,
                    R.anim.keep_still
                )
            } else {
                getActivity()?.overridePendingTransition(
                    R.anim.login_guide_slide_in_right,
                    BaseR.anim.slide_do_nothing
                )
            }
        }
        // For a LoginAndRegisterActivity host, fromSource 9 without a guide opens the login panel
        // and starts one-click register; otherwise the login fragment is shown.
        if (activity == null || activity is LoginAndRegisterActivity) {
            if (!shouldShowLoginGuide() && fromSource == 9) {
                (getActivity() as LoginAndRegisterActivity?)?.showLoginPanel()
                // handleOneClickRegister sets oneClickPending only when this text equals
                // R.string.one_click_login. Either way it goes on to startPreVerifyLogin.
                handleOneClickRegister(BaseApplication.context.getString(R.string.one_click_register))
            } else {
                (getActivity() as LoginAndRegisterActivity?)?.showLoginFragment()
            }
        }
    }

    /**
     * Both fields are cleared first, so a missing store or an empty list leaves the form blank.
     * Only the first account is used. Types 1 and 9 fill username and password, type 11 fills the
     * username only, and any other type leaves both fields empty.
     */
    fun fillRecentAccount() {
        inputBinding.usernameEdit.getText().clear()
        passwordEt?.getText()?.clear()
        //填充最近登录用户信息
        val recentLogin = AccountManager.getRecentLoginStore() ?: return
        val recentAccountList = recentLogin.accounts

        if (CollectionUtils.isEmpty(recentAccountList)) {
            return
        }
        val account = recentAccountList[0]
        val accountType = account.from
        if (accountType == 1 || accountType == 9) {
            // A phone-number username is shown grouped only in the phone layout. In the account
            // layout it stays unformatted.
            if (PhoneValidator.isPhoneNumber(account.userName) && !accountLoadingModel) {
                // For example, "13800138000" becomes "138 0013 8000". doLogin strips the spaces
                // again before validating.
                val formatPhone: String = formatPhoneNumber(account.userName)
                inputBinding.usernameEdit.setText(formatPhone)
            } else {
                inputBinding.usernameEdit.setText(account.userName)
            }
            inputBinding.usernameEdit.setSelection(inputBinding.usernameEdit.length())
            passwordEt?.setText(account.password)
            // The cursor is placed at the end of the filled password. If passwordEt is null, the
            // selection falls back to 0.
            passwordEt?.setSelection(passwordEt?.length() ?: 0)
        }
        if (accountType == 11) {
            inputBinding.usernameEdit.setText(account.userName)
            inputBinding.usernameEdit.setSelection(inputBinding.usernameEdit.length())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the SDK's theme config and page listener. Both hold lambdas that capture this
        // fragment and could otherwise be called after destruction.
        presenter?.dispose()
        GenAuthnHelper.getInstance(AppContextHolder3.getContext()).setAuthThemeConfig(null)
        GenAuthnHelper.getInstance(AppContextHolder3.getContext()).setPageInListener(null)
        // onResult runs when returnAccountResult stored a bundle. Otherwise the caller gets
        // ERROR_CODE_CANCELED.
        if (fromSource == 9) {
            val bundle = resultBundle
            if (bundle != null) {
                authenticatorResponse?.onResult(bundle)
            } else {
                authenticatorResponse?.onError(
                    android.accounts.AccountManager.ERROR_CODE_CANCELED,
                    "canceled"
                )
            }
            authenticatorResponse = null
        }
        // This drops pending work on themeHelper: the third-party timeout, delayed keyboard and
        // navigation posts, and queued one-click results.
        themeHelper.removeCallbacksAndMessages(null)
    }

    fun setResultBundle(resultBundle: Bundle?) {
        this.resultBundle = resultBundle
    }

    override fun onPause() {
        super.onPause()
        // A pending one-click flow usually leaves the page for the SDK screen, so the loading
        // dialog is closed before the fragment pauses.
        if (oneClickPending) {
            dismissLoadingDialog()
        }
    }

    /**
     * Both the local-name and local-code extras must be present. If either is missing, the country
     * code is left as it was.
     */
    private fun handlePhoneNumberSelectorResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data ?: return
            if (data.getStringExtra("extra_phone_number_local_name") == null) {
                return
            }
            val localCode = data.getStringExtra("extra_phone_number_local_code") ?: return
            inputBinding.phoneNumberCodeText.setText(localCode)
            // After a country code is picked, focus returns to the phone field and the keyboard
            // opens after focusPhoneInput's delay.
            focusPhoneInput()
        }
    }

    override fun updateStatus(phone: String, sessionId: String) {
    }

    /**
     * Handles the MobLoginActivity result. An exit flag finishes without animation, a fail flag
     * shows a toast, and an absent-data, non-OK result returns silently. Anything else runs
     * MobLoginTask off the main thread and logs in with the phone and password it produces.
     */
    private fun mobLoginAsync(activityResult: ActivityResult) {
        refresh()
        oneClickPending = false
        val isExitLogin = activityResult.data?.getBooleanExtra("key_is_exit_login", false) == true
        if (isExitLogin) {
            (activity as? LoginAndRegisterActivity)?.setSkipFinishAnim(true)
            getActivity()?.finish()
            return
        }
        (activity as? LoginAndRegisterActivity)?.showLoginFragment()

        val isLoginFail = activityResult.data?.getBooleanExtra("key_is_login_fail", false) == true
        if (isLoginFail) {
            ToastUtils.show(LoginGuideActivity.loginFailedText)
            return
        }
        // Only a result that has neither data nor RESULT_OK stops here. RESULT_CANCELED with data
        // attached still runs the task.
        if (activityResult.data == null && activityResult.resultCode != Activity.RESULT_OK) {
            return
        }
        lifecycleScope.launch {
            // MobLoginTask writes its outputs into these holders on the IO thread; they are read
            // back on the main thread after withContext returns.
            val phonePwd = Ref.ObjectRef<String>()
            val phoneNum = Ref.ObjectRef<String>()
            val loadingDialog = ProgressDialog2.FACTORY.createWithMessage(
                mContext,
                BaseApplication.context.getString(R.string.msg_logining)
            )
            withContext(Dispatchers.IO) {
                MobLoginTask(activityResult, this@LoginFragment, phonePwd, phoneNum).run()
            }
            // The dialog is dismissed only while it shows and the host is not finishing; otherwise
            // it is left alone.
            if (loadingDialog.isShowing) {
                val hostActivity = getActivity()
                if (hostActivity != null && !hostActivity.isFinishing) {
                    loadingDialog.dismiss()
                }
            }

            // Both the phone number and the password must be non-empty. If either is empty, the
            // login-failed toast is shown.
            if (!TextUtils.isEmpty(phonePwd.element) && !TextUtils.isEmpty(phoneNum.element)) {
                if (!loginFlag) {
                    val bundle = Bundle()
                    bundle.putInt("register_mode", 3)
                    bundle.putString("phone_num", phoneNum.element)
                    bundle.putString("password", phonePwd.element)
                    NotificationCenter.post("", "phone_register_success", bundle)
                }

                phoneVerified = true
                WidgetManager.getSyncProvider().showSyncProgressDialog(
                    mContext,
                    false,
                    hasSessionToken(),
                    true,
                    startTime
                ) { _ ->
                    presenter?.doLogin(phoneNum.element ?: "", phonePwd.element ?: "")
                }
            } else {
                ToastUtils.show(LoginGuideActivity.loginFailedText)
            }
        }
    }

    /**
     * True when a user id is already stored; passed to showSyncProgressDialog as its third
     * argument.
     */
    fun hasSessionToken(): Boolean {
        return !TextUtils.isEmpty(AccountManager.getZenlanixUserId())
    }

    /**
     * Uses the cached pre-verification result when it has a phone number, a privacy name and a
     * privacy URL, and then launches MobLoginActivity. A missing result, or any blank field, falls
     * back to doCMCCLogin.
     */
    fun startPreVerifyLogin(oneLogin: Boolean) {
        val preVerifyResult = OneClickLoginHelper.preVerifyResult
        if (preVerifyResult != null) {
            val securePhone = preVerifyResult.securityPhone
            val privacyName = preVerifyResult.uiElement.privacyName
            val privacyUrl = preVerifyResult.uiElement.privacyUrl
            if (!securePhone.isNullOrEmpty() && !privacyName.isNullOrEmpty() && !privacyUrl.isNullOrEmpty()) {
                MobLoginActivity.launch(mobLoginLauncher, mContext, securePhone, privacyName, privacyUrl)
                return
            }
            doCMCCLogin(oneLogin)
        } else {
            doCMCCLogin(oneLogin)
        }
    }

    override fun onError(msg: String) {
        showMessage(msg)
    }

    override fun onFinish() {
        ToastUtils.show(BaseApplication.context.getString(R.string.mymoney_common_res_id_111))
        // Restarts the captcha countdown and moves focus to the code field so the user can type
        // the code.
        inputBinding.codeVerifyButton.restartTimer()
        inputBinding.verifyCodeEdit.requestFocus()
    }

    /**
     * Builds the SDK theme with three callbacks and installs the page listener, then calls
     * loginAuth. Any exception while doing so is logged, clears the pending flag and the dialog,
     * and returns the user to the login fragment.
     */
    fun doCMCCLogin(oneLogin: Boolean) {
        try {
            val mAuthnHelper: GenAuthnHelper = GenAuthnHelper.getInstance(AppContextHolder3.getContext())
            val themeConfig = GenAuthThemeConfig.Builder()
            with(OneClickLoginHelper) { themeConfig.configureAuthTheme(
                AppContextHolder3.getContext(),
                { mAuthnHelper.quitAuthActivity() },
                { finishActivity() },
                {
                    mAuthnHelper.quitAuthActivity()
                    showLoginWaysBottomSheet()
                }
            ) }
            mAuthnHelper.setAuthThemeConfig(themeConfig.build())
            mAuthnHelper.setPageInListener { code, json -> onAuthPageListener(code, json) }
            EventTracker2.trackCustom("一键注册页_调用一键登录SDK", "{\"SDK\":\"移动\"}")
            mAuthnHelper.loginAuth(
                "YOUR_CMCC_APP_ID",
                "YOUR_CMCC_APP_KEY"
            ) { _, result ->
                themeHelper.post {
                    processOneClickResult(
                        result,
                        mAuthnHelper,
                        oneLogin
                    )
                }
            }
        } catch (exception: Exception) {
            LogHelper.logException(
                "登录",
                "account",
                "LoginFragment",
                "OneClickAuthException",
                exception
            )
            dismissLoadingDialog()
            oneClickPending = false
            (getActivity() as LoginAndRegisterActivity?)?.showLoginFragment()
        }
    }

    /**
     * Also called from onStart, so returning from a third-party screen cancels the 15 s timeout
     * and closes the waiting dialog.
     */
    override fun onRetry() {
        val runnable = timeoutRunnable
        if (runnable != null) {
            themeHelper.removeCallbacks(runnable)
            timeoutRunnable = null
        }
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.cancel()
            loadingDialog = null
        }
    }

    override fun showLoggingIn() {
        progressDialog?.dismiss()
        // A null or register requestType falls to the second message.
        val message = if ("is_login_request" == requestType) {
            BaseApplication.context.getString(R.string.msg_verifying_username_password)
        } else {
            BaseApplication.context.getString(R.string.LoginActivity_res_id_67)
        }
        progressDialog = ProgressDialog2.FACTORY.createWithMessage(mContext, message)
    }

    override fun onStart2() = dismissLoadingDialog()

    /**
     * The dismiss is skipped while the host is finishing, but the reference is always dropped so a
     * later showMessage starts fresh.
     */
    fun dismissLoadingDialog() {
        if (progressDialog?.isShowing == true) {
            val hostActivity = getActivity()
            if (hostActivity == null || !hostActivity.isFinishing) {
                progressDialog?.dismiss()
            }
        }
        progressDialog = null
    }

    fun updateLoginWaysIcon(state: Int) {
        // 1 gives the "up" icon, 2 the "down" icon, and any other value null. updateLoginViewState
        // passes 0 in account mode and 2 in phone mode.
        val drawable: Drawable? = when (state) {
            1 -> ContextCompat.getDrawable(
                mContext,
                R.drawable.icon_other_login_ways_up
            )

            2 -> ContextCompat.getDrawable(
                mContext,
                R.drawable.icon_other_login_ways_down
            )

            else -> null
        }
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    }

    /**
     * Same flow as the success part of mobLoginAsync, but the phone number and password come from
     * OneClickLoginTask, given the SDK token, a random hex password, the app id and the encrypted
     * key.
     */
    private fun oneClickLoginAsync(
        accessToken: String,
        randomPassword: String,
        appId: String,
        encryptedKey: String
    ) {
        lifecycleScope.launch {
            val phonePwd = Ref.ObjectRef<String>()
            val phoneNum = Ref.ObjectRef<String>()
            val loadingDialog = ProgressDialog2.FACTORY.createWithMessage(
                mContext,
                BaseApplication.context.getString(R.string.msg_logining)
            )
            withContext(Dispatchers.IO) {
                OneClickLoginTask(
                    randomPassword,
                    accessToken,
                    appId,
                    encryptedKey,
                    this@LoginFragment,
                    phonePwd,
                    phoneNum
                ).run()
            }
            if (loadingDialog.isShowing) {
                val hostActivity = getActivity()
                if (hostActivity != null && !hostActivity.isFinishing) {
                    loadingDialog.dismiss()
                }
            }
            if (!TextUtils.isEmpty(phonePwd.element) && !TextUtils.isEmpty(phoneNum.element)) {
                if (!loginFlag) {
                    val bundle = Bundle()
                    bundle.putInt("register_mode", 3)
                    bundle.putString("phone_num", phoneNum.element)
                    bundle.putString("password", phonePwd.element)
                    NotificationCenter.post("", "phone_register_success", bundle)
                }

                phoneVerified = true
                WidgetManager.getSyncProvider().showSyncProgressDialog(
                    mContext,
                    false,
                    hasSessionToken(),
                    true,
                    startTime
                ) { _ ->
                    presenter?.doLogin(phoneNum.element ?: "", phonePwd.element ?: "")
                }
            } else {
                ToastUtils.show(LoginGuideActivity.loginFailedText)
            }
        }
    }

    override fun showFailMessage(message: String) {
        // An empty message is ignored. Any other goes to onLoginFailed, which logs it and shows
        // the error dialog.
        if (message.isNotEmpty()) {
            onLoginFailed("LoginFragment", message)
        }
    }

    override fun openPage(thirdPart: String) {
        // No dialog is opened for a finishing host, and a second call while the dialog is showing
        // does nothing, so dialogs do not stack.
        if (getActivity()?.isFinishing == true) {
            return
        }
        if (loadingDialog?.isShowing == true) {
            return
        }
        loadingDialog = ProgressDialog2.FACTORY.createWithMessage(
            mContext,
            BaseApplication.context.getString(R.string.LoginActivity_res_id_28) +
                LoginHelper.getThirdPartName(thirdPart) +
                BaseApplication.context.getString(R.string.LoginActivity_res_id_29)
        )
        if (timeoutRunnable == null) {
            timeoutRunnable = Runnable { dismissThirdPartLoading() }
        }
        // Removing before posting keeps at most one timeout queued; the dialog closes 15000 ms
        // after the latest opening.
        timeoutRunnable?.let {
            themeHelper.removeCallbacks(it)
            themeHelper.postDelayed(it, 15000L)
        }
    }

    private fun dismissThirdPartLoading() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.cancel()
            loadingDialog = null
        }
    }

    override fun onThirdPartLoginSuccess(thirdPart: String, userInfo: IdentificationVo) {
        resetLoginState()
        // Sync starts before the login is dispatched; dispatchThirdPartLogin receives the password
        // field's text with spaces removed.
        startSyncAfterLogin()
        presenter?.dispatchThirdPartLogin(
            thirdPart,
            userInfo,
            passwordEt?.editableText.toString().trim().replace(" ", "")
        )
    }

    override fun saveIdentification(
        uuid: String?,
        nickname: String?,
        accessToken: String?,
        openId: String?,
        from: String?
    ) {
        // The verify screen's result returns under request code 6 and goes on to
        // handleLoginResultVo.
        val intent = Intent(getActivity(), ThirdPartLoginVerifyActivity::class.java)
        intent.putExtra("uuid", uuid)
        intent.putExtra("nickname", nickname)
        intent.putExtra("accesstoken", accessToken)
        intent.putExtra("openid", openId)
        intent.putExtra("from", from)
        intent.putExtra("force_phone_login", forcePhoneLogin)
        startActivityForResult(intent, 6)
    }

    override fun onIdentificationResult(vo: IdentificationVo) {
        handleVerifiedIdentity(vo)
    }

    override fun onLoginSuccess(
        vo: IdentificationVo,
        from: String?,
        accessToken: String?
    ) {
        resetLoginState()
        startSyncAfterLogin()
        // Clears the flag set after a one-click login, so a later login does not carry it over.
        if (phoneVerified) {
            phoneVerified = false
        }
        presenter?.dispatchThirdPartLogin(from, vo, accessToken)
    }

    /**
     * Each start* method below first checks the network; when it is down, an error dialog is shown
     * and no presenter call is made.
     */
    private fun startHuaweiLogin() {
        if (checkNetworkAvailable()) {
            presenter?.loginByHuawei(getActivity(), this)
        }
    }

    private fun startWeixinLogin() {
        // The activity is checked for null here before loginByWeixin, which takes it as a non-null
        // argument.
        val activity = getActivity()
        if (activity != null && checkNetworkAvailable()) {
            presenter?.loginByWeixin(activity, this)
        }
    }

    private fun startQqLogin() {
        if (checkNetworkAvailable()) {
            presenter?.loginByQQ(getActivity(), this)
        }
    }

    private fun startWeiboLogin() {
        if (checkNetworkAvailable()) {
            presenter?.loginByWeibo(getActivity(), this)
        }
    }

    private fun startMeizuLogin() {
        if (checkNetworkAvailable()) {
            presenter?.loginByMeizu(getActivity(), this)
        }
    }

    private fun startMiLogin() {
        if (checkNetworkAvailable()) {
            presenter?.loginByXiaomi(getActivity(), this)
        }
    }

    /**
     * Only the forcePhoneLogin entry hides the more-ways row and disables the recent-login guide.
     * Other entries are unchanged.
     */
    fun hideRecentLoginGuide() {
        //智能运营位的入口 不显示最近登录
        if (forcePhoneLogin) {
            binding.loginWaysMoreLl.setVisibility(View.GONE)
            showRecentLoginGuide = false
        }
    }

    /**
     * Builds the authenticator result from the stored auth account name, using the host package
     * name as the account type. An empty account leaves resultBundle unchanged.
     */
    internal fun returnAccountResult() {
        val account = AccountInfoPrefs.getAuthAccount(AccountManager.getAccountName())
        if (!TextUtils.isEmpty(account)) {
            val intent = Intent()
            intent.putExtra("authAccount", account)
            intent.putExtra("accountType", getActivity()?.getPackageName())
            intent.putExtra("loginSuccess", true)
            setResultBundle(intent.getExtras())
        }
    }

    private fun onAuthPageListener(code: String?, json: JSONObject?) {
        // Every page event is tracked with its code and JSON; code 200087 adds a second page-view
        // event.
        EventTracker2.trackCustom("一键注册页_页面监听", "code=$code,json=$json")
        if ("200087" == code) {
            EventTracker2.trackCustom("一键注册页", "{\"SDK\":\"移动\"}")
        } else if ("200020" == code) {
        }
    }

    /**
     * Loading state is always cleared first. A null result shows a toast, and code 200020 returns
     * without closing the auth page. Any other code closes it: 103000 with a token goes on to
     * oneClickLoginAsync, and every other code is tracked, logged and may show the fail dialog.
     */
    private fun processOneClickResult(
        oneClickResult: JSONObject?,
        helper: GenAuthnHelper,
        oneLogin: Boolean
    ) {
        dismissLoadingDialog()
        oneClickPending = false
        (getActivity() as LoginAndRegisterActivity?)?.showLoginFragment()
        if (oneClickResult == null) {
            ToastUtils.show(LoginGuideActivity.loginFailedText)
            return
        }
        val code = oneClickResult.optString("resultCode")
        if ("200020" == code) {
            return
        }
        helper.quitAuthActivity()
        if ("103000" == code) {
            if (oneClickResult.has("token")) {
                // optString returns a non-null string, so the !! below does not throw.
                val accessToken = oneClickResult.optString("token")
                // A new random hex password is generated for each one-click attempt and passed to
                // OneClickLoginTask together with the encrypted app key.
                val randomPassword = LoginHelper.generateRandomHex()
                val encryptedKey = CipherUtils.encrypt("YOUR_CMCC_APP_KEY")
                oneClickLoginAsync(
                    accessToken!!,
                    randomPassword,
                    "YOUR_CMCC_APP_ID",
                    encryptedKey
                )
            }
        } else {
            EventTracker2.trackCustom(
                "一键注册页_调用一键登录SDK失败",
                "{\"SDK\":\"移动\",\"code\":\"" + code + "\"}"
            )
            LogHelper.logEvent(
                "登录",
                "account",
                "LoginFragment",
                "OneClickAuthFail",
                mapOf("requestRes" to oneClickResult.toString())
            )
            // The fail dialog appears only while the fragment is added, and only if the login page
            // is visible or the flow was started as oneLogin.
            if (isAdded() && (LoginActivityWatcher.isLoginPageVisible || oneLogin)) {
                showOneClickFailDialog()
            }
        }
    }

    private fun showSoftKeyboard(usernameEt: View) {
        val inputMethodManager =
            getActivity()?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.showSoftInput(usernameEt, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hasAutoLoginArguments(): Boolean {
        // All four must hold: no account is currently signed in, request_auto_login is true, and
        // the account and password arguments are both non-empty.
        return TextUtils.isEmpty(AccountManager.getAccountName()) && getArguments()
            ?.getBoolean("request_auto_login", false) == true
            && !getArguments()?.getString("account").isNullOrEmpty()
            && !getArguments()?.getString("password").isNullOrEmpty()
    }

    fun hasAutoQqLoginArgument(): Boolean {
        val args = getArguments()
        // False when there are no arguments or the flag is absent.
        return if (args != null) args.getBoolean("request_auto_qq_login", false) else false
    }

    private fun onOneClickFailConfirm(dialogInterface: DialogInterface, i: Int) {
        EventTracker6.logClickEvent("YD免密登录失败弹窗_确认")
        dialogInterface.cancel()
    }

    private fun onForgetPasswordClick(view: View) {
        EventTracker6.logClickEvent("账号密码登录页_忘记密码")
        (getActivity() as? LoginAndRegisterActivity)?.getLoginLayoutHelper()?.hideKeyboard()
        // Navigation waits 200 ms after hiding the keyboard so the two transitions do not overlap.
        themeHelper.postDelayed({ navigateForgetPassword() }, 200L)
    }

    private fun navigateForgetPassword() {
        WidgetManager.getAccountProvider().navForgetPassword()
    }

    private fun onAccountPasswordLoginClick(it: Any?) {
        EventTracker6.logClickEvent("手机验证码登录页_账号密码登录")
        EventTracker6.logLeave(
            "手机验证码登录页_离开",
            "{\"time_op\":\"${System.currentTimeMillis() - pageStartTime}\"}"
        )
        (getActivity() as? LoginAndRegisterActivity)?.getLoginLayoutHelper()?.hideKeyboard()
        // The switch to LoginTempActivity waits 300 ms after the keyboard is hidden, and the phone
        // page's leave event is logged first.
        themeHelper.postDelayed({ openAccountPasswordLogin() }, 300L)
    }

    private fun openAccountPasswordLogin() {
        // A copy of the arguments is made, so this fragment's own bundle is not changed. The copy
        // forces account mode, resets "from" to 0 and carries startTime as the flag.
        val bundle = getArguments()?.let { Bundle(it) } ?: Bundle()
        bundle.putBoolean("extra_key_is_account_loading_model", true)
        bundle.putInt("from", 0)
        bundle.putLong("flag", startTime)
        LoginTempActivity.start(mContext, bundle)
    }

    private fun onHuaweiLoginClick(it: Any?) {
        inputActionLayout?.privacyAgreementLayout?.checkProtocolAgreed(true) {
            startHuaweiLogin()
        }
    }

    private fun onSendCaptchaClick(it: Any?) {
        EventTracker6.logClickEvent("手机验证码登录页_获取验证码")
        val countryCode = inputBinding.phoneNumberCodeText.getText()
        val phoneValue = inputBinding.usernameEdit.editableText.toString().trim().replace(" ", "")
        // The number is sent as "code-phone" with spaces removed. For example, a code of "86" and
        // "138 0013 8000" are sent as "86-13800138000".
        verifyPresenter?.sendVerifyCode("$countryCode-$phoneValue")
    }

    private fun onPhoneLoginClick(it: Any?) {
        // In account mode the same button submits the password login; in phone mode it performs
        // the captcha login.
        if (accountLoadingModel) {
            //账号密码登录入口
            submitPhoneLogin()
        } else {
            EventTracker6.logClickEvent("手机验证码登录页_登录")
            val captcha = inputBinding.verifyCodeEdit.editableText.toString().trim().replace(" ", "")
            val countryCode = inputBinding.phoneNumberCodeText.text.toString()
            val phone = inputBinding.usernameEdit.editableText.toString().trim().replace(" ", "")
            val phoneNumber = "$countryCode-$phone"
            if (phone.isEmpty()) {
                ToastUtils.show(
                    BaseApplication.context.getString(R.string.RegisterByPhoneFragment_res_id_6)
                )
                return
            }
            if (captcha.isEmpty()) {
                ToastUtils.show(
                    BaseApplication.context.getString(BaseR.string.action_enter_captcha)
                )
                return
            }
            // Number format is validated only for country code "86". Other codes go straight to
            // the agreement check with any non-empty number.
            if ("86" == countryCode && !PhoneValidator.isPhoneNumber(phone)) {
                ToastUtils.show(
                    BaseApplication.context.getString(R.string.mymoney_common_res_id_276)
                )
                return
            }
            inputActionLayout?.privacyAgreementLayout?.checkProtocolAgreed(true) {
                verifyPresenter?.loginWithCode(phoneNumber, captcha)
            }
        }
    }

    private fun onMoreLoginWaysClick(it: Any?) {
        EventTracker6.logClickEvent("手机验证码登录页_更多登录方式")
        showLoginWaysBottomSheet()
    }

    private fun onCountryCodeClick(view: View) {
        KeyboardUtils.hideKeyboard(mContext)
        val intent = Intent(mContext, PhoneNumberCodeSelectActivity::class.java)
        // The selector is launched from a coroutine on the lifecycle scope, after the keyboard has
        // been hidden.
        lifecycleScope.launch {
            phoneSelectLauncher.launch(intent)
        }
    }

    fun shouldShowLoginGuide(): Boolean {
        val recentLogin = AccountManager.getRecentLoginStore()
        // Needs either flag plus a recent-login store that holds at least one account; an absent
        // store returns false.
        return (showRecentLoginGuide || forceLoginGuide) && recentLogin != null
                && CollectionUtils.isNotEmpty(recentLogin.accounts)
    }

    private fun setupThirdPartyLogin() {
        // The "other ways" entry is hidden outside the supported packages. The config list is
        // loaded in either case.
        if (!PackageGate.isInSupportedPackages) {
            binding.loginOtherWaysTv.setVisibility(View.GONE)
            binding.loginOtherWaysDivider.setVisibility(View.GONE)
        }
        thirdPartyLoginList = WidgetManager.getConfigProvider().getConfig("third_party_login_list")
    }

    /**
     * Shows the network error dialog before returning false, so callers only need to stop.
     */
    private fun checkNetworkAvailable(): Boolean {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            showNetworkUnavailable()
            return false
        }
        return true
    }

    fun showNetworkUnavailable() {
        showErrorMessage(BaseApplication.context.getString(BaseR.string.msg_open_network))
    }

    private fun showErrorMessage(message: String) {
        // A finishing host gets a toast instead of a dialog. A null activity makes the check
        // false, so a dialog is attempted.
        if (getActivity()?.isFinishing == true) {
            ToastUtils.show(message)
            return
        }
        TextContentDialog.Builder(mContext)
            .setTitle(BaseR.string.tips)
            .setMessage(message)
            .setPositiveButton(BaseR.string.action_ok) { dialog, which -> ignoreDialogClick(dialog, which) }
            .create()
            .show()
    }

    /**
     * The identification object is not read; this only resets the login state and starts sync.
     */
    fun handleVerifiedIdentity(identificationVo: IdentificationVo) {
        resetLoginState()
        startSyncAfterLogin()
    }

    fun resetLoginState() {
    }

    private fun startSyncAfterLogin() {
        // mContext is used as the activity here; when it is finishing, neither the sync dialog nor
        // finishWithResult runs.
        if (mContext.isFinishing) {
            return
        }
        if (skipSync) {
            CommonPreferences.setNeedSyncByLastLogin(true)
            finishWithResult(true)
        } else {
            // Unlike the form logins, this sync dialog has no completion callback; finishing is
            // driven by the "syncProgressDialogDismiss" event that matches startTime.
            WidgetManager.getSyncProvider().showSyncProgressDialog(
                mContext,
                false,
                hasSessionToken(),
                true,
                startTime
            )
        }
    }

    fun handleLoginResultVo(from: String, identificationVo: IdentificationVo) {
        // showError posts the register-success event and starts sync, and then the login is
        // dispatched with the password field's text.
        showError(from)
        presenter?.dispatchThirdPartLogin(
            from,
            identificationVo,
            passwordEt?.editableText.toString().trim().replace(" ", "")
        )
    }

    /**
     * Despite its name, posts "third_part_register_success" with registerActionSource and starts
     * sync; type is not read.
     */
    override fun showError(type: String?) {
        EventTracker6.logClickEvent("第三方账号注册随手记_完成注册")
        val data = Bundle()
        data.putInt("register_action_source", registerActionSource)
        NotificationCenter.post("third_part_register_success", data)
        startSyncAfterLogin()
    }

    fun registerListeners() {
        // The username field is bound to the host's layout helper, and a focus gain on the input
        // layout switches its keyboard to passwordEt. Both calls do nothing for a host other than
        // LoginAndRegisterActivity.
        passwordEt?.setOnTouchListener(
            EditTextTouchListener((getActivity() as LoginAndRegisterActivity?)?.getLoginLayoutHelper(), 6, -1)
        )
        (getActivity() as LoginAndRegisterActivity?)?.getLoginLayoutHelper()?.bindEditTexts(inputBinding.usernameEdit)
        inputActionLayout?.setFocusChangeListener { view, hasFocus ->
            onInputFocusChanged(view, hasFocus)
        }
    }

    fun isAccountLoadingModel(): Boolean {
        return accountLoadingModel
    }

    private fun updateLoginViewState() {
        // Resetting the start time here means the duration of a leave event counts from this
        // layout switch as well as from onResume.
        pageStartTime = System.currentTimeMillis()
        if (accountLoadingModel) {
            inputActionLayout?.setLayoutStyle(2)
            // In account mode the username field takes either phone-only input with the phone
            // filter or free text with no filters, depending on the package.
            if (ChannelManager.isSuiCloudPackage) {
                inputBinding.usernameEdit.setInputType(InputType.TYPE_CLASS_PHONE)
                inputBinding.usernameEdit.setHint(R.string.input_phone_hint)
                inputBinding.usernameEdit.setFilters(arrayOf<InputFilter>(PhoneNumberInputFilter()))
            } else {
                inputBinding.usernameEdit.setInputType(InputType.TYPE_CLASS_TEXT)
                inputBinding.usernameEdit.setHint("请输入手机号或邮箱")
                inputBinding.usernameEdit.setFilters(arrayOf<InputFilter>())
            }
            updateLoginWaysIcon(0)
            binding.registerTipsLy.setVisibility(View.VISIBLE)
            inputActionLayout?.privacyAgreementLayout?.setVisibility(View.VISIBLE)
            binding.normalRegisterTipsTv.setText("账号密码登录")
            binding.loginOtherWaysDivider.setVisibility(View.GONE)
            binding.loginOtherWaysTv.setVisibility(View.GONE)
            binding.accountPasswordLoginTv.setVisibility(View.GONE)
            inputBinding.phoneNumberCodeSelector.setVisibility(View.GONE)
        } else {
            inputActionLayout?.setLayoutStyle(1)
            inputBinding.usernameEdit.setInputType(InputType.TYPE_CLASS_PHONE)
            inputBinding.usernameEdit.setHint(R.string.input_phone_hint)
            inputBinding.usernameEdit.setFilters(arrayOf<InputFilter>(PhoneNumberInputFilter()))
            updateLoginWaysIcon(2)
            binding.registerTipsLy.setVisibility(View.VISIBLE)
            binding.normalRegisterTipsTv.setText("手机验证码登录")
            binding.loginOtherWaysDivider.setVisibility(View.VISIBLE)
            binding.loginOtherWaysTv.setVisibility(View.VISIBLE)
            binding.accountPasswordLoginTv.setVisibility(View.VISIBLE)
            inputBinding.phoneNumberCodeSelector.setVisibility(View.VISIBLE)
            // The hw login button and its divider appear only when SystemBarUtils.isHuawei() is
            // true and CommonUtil.isHonor() is false. Nothing here hides them again.
            if (SystemBarUtils.isHuawei() && !CommonUtil.isHonor()) {
                binding.huaweiLoginTv.setVisibility(View.VISIBLE)
                binding.loginOtherWaysHuaweiDivider.setVisibility(View.VISIBLE)
            }
        }
    }

    private fun handleOneClickRegister(oauthNickName: String) {
        // True only when the text passed in equals R.string.one_click_login. Only then is the
        // pending flag set and the progress message shown.
        val oneClickRegister =
            BaseApplication.context.getString(R.string.one_click_login) == oauthNickName
        if (oneClickRegister) {
            oneClickPending = true
            showMessage(
                BaseApplication.context.getString(R.string.mymoney_common_res_id_354)
            )
        }
        startPreVerifyLogin(oneClickRegister)
    }

    fun showOneClickFailDialog() {
        EventTracker6.logView("YD免密登录失败弹窗")
        val builder = TextContentDialog.Builder(mContext)
        builder.setTitle(BaseApplication.context.getString(BaseR.string.action_tip))
        builder.setMessage(
            BaseApplication.context.getString(R.string.LoginActivity_msg_one_click_login_fail)
        )
        builder.setPositiveButton(
            BaseApplication.context.getString(BaseR.string.action_ok)
        ) { dialogInterface, i -> onOneClickFailConfirm(dialogInterface, i) }
        // The confirm button only tracks a click and cancels the dialog.
        builder.create().show()
    }

    override fun showPasswordEmpty() {
        // The message goes through showFailMessage to the error dialog, and focus moves to the
        // password field.
        showFailMessage(BaseApplication.context.getString(BaseR.string.action_input_password))
        passwordEt?.requestFocus()
    }

    fun submitPhoneLogin() {
        doLogin("is_login_request")
        EventTracker6.logClickEvent("账号密码登录页_登录")
    }

    /**
     * Groups digits as 3, then 4 at a time, each group followed by a space except the last. For
     * example, "13800138000" becomes "138 0013 8000", "1234567" becomes "123 4567", and "123"
     * stays "123".
     */
    private fun formatPhoneNumber(source: String): String {
        val builder = StringBuilder()
        var start = 0
        while (start < source.length) {
            val step = if (start > 0) 4 else 3
            val end = start + step
            val part = if (end < source.length) {
                source.substring(start, end) + " "
            } else {
                source.substring(start)
            }
            builder.append(part)
            start = end
        }
        return builder.toString()
    }

    fun doLogin(requestType: String) {
        // Any value other than the two known request types is treated as "is_login_request".
        this.requestType = if ("is_login_request" == requestType ||
            "is_register_request" == requestType
        ) {
            requestType
        } else {
            "is_login_request"
        }

        // Spaces are removed, so a formatted "138 0013 8000" validates as "13800138000".
        val phone = inputBinding.usernameEdit.editableText.toString().trim().replace(" ", "")
        val password = passwordEt?.editableText.toString().trim().replace(" ", "")
        // Checks run in this order: empty account, empty password, neither phone nor email, no
        // network. The first failure shows its message and stops.
        if (phone.isEmpty()) {
            showAccountInputError(BaseApplication.context.getString(R.string.input_account_hint))
            return
        }
        if (password.isEmpty()) {
            showPasswordEmpty()
            return
        }

        if (!PhoneValidator.isPhoneNumber(phone) && !PhoneValidator.isEmail(phone)) {
            showAccountInputError(BaseApplication.context.getString(R.string.input_correct_account_tips))
            return
        }

        if (!checkNetworkAvailable()) return
        // The register path skips the privacy-agreement check and the sync dialog. The login path
        // shows the dialog once the agreement is accepted.
        if ("is_register_request" == this.requestType) {
            inputActionLayout?.resetFocus()
            (getActivity() as? LoginAndRegisterActivity)?.getLoginLayoutHelper()?.hideKeyboard()
        } else {
            inputActionLayout?.privacyAgreementLayout?.checkProtocolAgreed(true) {
                inputActionLayout?.resetFocus()
                (getActivity() as? LoginAndRegisterActivity)?.getLoginLayoutHelper()?.hideKeyboard()
                WidgetManager.getSyncProvider().showSyncProgressDialog(
                    mContext,
                    false,
                    hasSessionToken(),
                    true,
                    startTime
                ) { _ ->
                    NotificationCenter.post("recordGuestBook")
                    // Runs only from the sync dialog's callback, after "recordGuestBook" has been
                    // posted.
                    presenter?.doLogin(phone, password)
                }
            }
        }
    }

    fun focusPhoneInput() {
        val usernameEt = inputBinding.usernameEdit
        usernameEt.requestFocus()
        // The keyboard opens 800 ms after focusing in account mode and 300 ms in phone mode,
        // posted on themeHelper.
        val initialDelay = if (accountLoadingModel) 800L else 300L
        themeHelper.postDelayed({ showSoftKeyboard(usernameEt) }, initialDelay)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        // Every startActivityForResult from this fragment gets the base login animations. Callers
        // may override them right after, as the guide launch does.
        super.startActivityForResult(intent, requestCode)
        getActivity()?.overridePendingTransition(
            BaseLoginRegisterActivity.enterAnim,
            BaseLoginRegisterActivity.exitAnim
        )
    }

    fun showLoginWaysBottomSheet() {
        // The sheet is shown before the selection listener is set.
        val loginWaysBottomSheet = LoginWaysBottomSheetFragment(mContext).apply {
            initData(thirdPartyLoginList) { trackClick ->
            }
            show()
        }
        loginWaysBottomSheet.onTabSelectionListener = object : LoginWaysBottomSheetFragment.TabSelectionListener {
            override fun onLoginWaySelected(tab: TabLayout.Tab, tag: String) {
                // Each tag waits for privacy agreement before starting; click tracking is logged
                // only in phone mode.
                when (tag) {
                    "mi" -> {
                        if (!isAccountLoadingModel()) EventTracker6.logClickEvent("手机验证码登录页_更多登录方式弹窗_小米ID")
                        inputActionLayout?.privacyAgreementLayout?.checkProtocolAgreed(true) {
                            startMiLogin()
                        }
                    }

                    "hw" -> {
                        if (!isAccountLoadingModel()) EventTracker6.logClickEvent("手机验证码登录页_更多登录方式弹窗_华为ID")
                        inputActionLayout?.privacyAgreementLayout?.checkProtocolAgreed(true) {
                            startHuaweiLogin()
                        }
                    }

                    "qq" -> {
                        if (!isAccountLoadingModel()) EventTracker6.logClickEvent("手机验证码登录页_更多登录方式弹窗_QQ")
                        inputActionLayout?.privacyAgreementLayout?.checkProtocolAgreed(true) {
                            startQqLogin()
                        }
                    }

                    "weibo" -> {
                        if (!isAccountLoadingModel()) EventTracker6.logClickEvent("手机验证码登录页_更多登录方式弹窗_微博")
                        inputActionLayout?.privacyAgreementLayout?.checkProtocolAgreed(true) {
                            startWeiboLogin()
                        }
                    }

                    "wx" -> {
                        if (!isAccountLoadingModel()) EventTracker6.logClickEvent("手机验证码登录页_更多登录方式弹窗_微信")
                        inputActionLayout?.privacyAgreementLayout?.checkProtocolAgreed(true) {
                            startWeixinLogin()
                        }
                    }

                    "meizu" -> {
                        if (!isAccountLoadingModel()) EventTracker6.logClickEvent("手机验证码登录页_更多登录方式弹窗_魅族ID")
                        inputActionLayout?.privacyAgreementLayout?.checkProtocolAgreed(true) {
                            startMeizuLogin()
                        }
                    }
                }
            }
        }
        if (!accountLoadingModel) {
            EventTracker6.logView("手机验证码登录页_更多登录方式弹窗")
        }
    }

    override fun onLoginComplete() {
        NotificationCenter.post("start_push_after_login")
    }

    override fun onLoginFailed(type: String, message: String) {
        // Logged under the given type, then shown in a dialog, or as a toast if the host is
        // finishing.
        LogHelper.logError("登录", "account", type, message)
        showErrorMessage(message)
    }

    /**
     * 绑定点击监听器
     */
    fun setListener() {
        inputBinding.usernameEdit.setOnClearClickListener {
            // Clearing the username also empties the password, so a stale password is not left
            // behind.
            clearPasswordInput()
        }
        inputBinding.phoneNumberCodeSelector.setOnClickListener { view: View ->
            onCountryCodeClick(view)
        }
        inputBinding.forgetPasswordText.setOnClickListener { view: View ->
            onForgetPasswordClick(view)
        }
        // Each button ignores taps within 1000 ms of the last accepted one; for example, taps at 0
        // ms and 600 ms trigger one action, and a tap at 1200 ms triggers another.
        val unit = TimeUnit.MILLISECONDS
        RxView.clicks(binding.loginOtherWaysTv)
            .throttleFirst(1000L, unit)
            .subscribe { o: Any? -> onMoreLoginWaysClick(o) }
        RxView.clicks(binding.accountPasswordLoginTv)
            .throttleFirst(1000L, unit)
            .subscribe { o: Any? -> onAccountPasswordLoginClick(o) }
        RxView.clicks(binding.huaweiLoginTv)
            .throttleFirst(1000L, unit)
            .subscribe { o: Any? -> onHuaweiLoginClick(o) }
        RxView.clicks(inputBinding.codeVerifyButton)
            .throttleFirst(1000L, unit)
            .subscribe { o: Any? -> onSendCaptchaClick(o) }
        RxView.clicks(inputBinding.loginAndRegisterButton)
            .throttleFirst(1000L, unit)
            .subscribe { o: Any? -> onPhoneLoginClick(o) }
    }

    private fun clearPasswordInput() {
        passwordEt?.setText("")
    }

    fun setLoginStateCallback(callback: ((isLogin: Boolean) -> Unit)?) {
        loginStateCallback = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Code 10 parses the "auth" extra with Gson into AuthCode for loginByCardniu. A cancel
            // is silent, and any other non-OK result, or an empty auth, shows the failure message.
            10 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val auth = data.getStringExtra("auth")
                    if (!TextUtils.isEmpty(auth)) {
                        val authCode = Gson().fromJson(auth, AuthCode::class.java)
                        presenter?.loginByCardniu(authCode.code, this)
                    } else {
                        showFailMessage(BaseApplication.context.getString(R.string.cardniu_auth_failed_text))
                    }
                } else if (resultCode != Activity.RESULT_CANCELED) {
                    showFailMessage(BaseApplication.context.getString(R.string.cardniu_auth_failed_text))
                }
            }

            11 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val withoutPhoneVerify =
                        data?.getExtras()?.getBoolean("login_without_verify_phone", false) ?: false
                    // The host finishes with a success result without any further login step.
                    if (withoutPhoneVerify) {
                        val intent = Intent()
                        intent.putExtra("loginSuccess", true)
                        getActivity()?.setResult(Activity.RESULT_OK, intent)
                        finishActivity()
                    } else {
                        val identificationVo =
                            data?.getParcelableExtra<IdentificationVo>("identificationVo")
                        if (identificationVo != null) {
                            handleVerifiedIdentity(identificationVo)
                        }
                    }
                } else if (resultCode == 1001) {
                    finishActivity()
                }
            }

            // Codes 5, 8 and 9 finish with the success result only on RESULT_OK; any other result
            // leaves the page open.
            5, 8, 9 -> {
                if (resultCode == Activity.RESULT_OK) {
                    returnAccountResult()
                    val intent = Intent()
                    intent.putExtra("loginSuccess", true)
                    getActivity()?.setResult(Activity.RESULT_OK, intent)
                    finishActivity()
                }
            }

            6 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val from = data.getStringExtra("from") ?: ""
                    val identificationVo =
                        data.getParcelableExtra<IdentificationVo>("identificationVo")
                    handleLoginResultVo(
                        from,
                        identificationVo!!
                    )
                }
            }

            // Code 7 is the guide screen. On success, the result and splash jump are set first,
            // and the activity finishes in every case.
            7 -> {
                if (resultCode == Activity.RESULT_OK) {
                    returnAccountResult()
                    val resultIntent = Intent().apply {
                        putExtra("loginSuccess", true)
                    }
                    getActivity()?.setResult(Activity.RESULT_OK, resultIntent)
                    (getActivity() as? LoginAndRegisterActivity)?.handleSplashJump()
                }
                // 结束当前登录引导页
                finishActivity()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LoginFragmentLayoutBinding.inflate(
            inflater,
            container,
            false
        )
        val view: View = binding.root
        // The input layout comes from the inflated root rather than from the binding, and
        // inputActionLayout is nullable for the code that uses it.
        inputActionLayout = view.findViewById<AccountInputActionLayout>(R.id.input_action_layout)
        return view
    }

    fun finishActivity() {
        getActivity()?.finish()
        // Calling this right after finish removes the closing animation.
        getActivity()?.overridePendingTransition(0, 0)
    }

    private fun trackLeave() {
        val duration = System.currentTimeMillis() - pageStartTime
        if (!isAccountLoadingModel()) {
            EventTracker6.logLeave("手机验证码登录页_离开", "{\"time_op\":\"$duration\"}")
        } else {
            EventTracker6.logLeave("账号密码登录页_离开", "{\"time_op\":\"$duration\"}")
        }
    }

    private fun onInputFocusChanged(view: View?, hasFocus: Boolean) {
        // Any focus gain switches the keyboard for passwordEt with the same arguments
        // registerListeners passes to EditTextTouchListener.
        if (hasFocus) {
            (getActivity() as LoginAndRegisterActivity?)?.getLoginLayoutHelper()?.switchKeyboard(passwordEt, 6, -1)
        }
    }

    private fun ignoreDialogClick(dialog: DialogInterface, which: Int) {
    }

    fun initViews() {
        // Opening either protocol link logs a leave event with the current visit's duration.
        inputActionLayout?.privacyAgreementLayout?.mPrivacyProtocolListener =
            object : PrivacyProtocolLayout.ProtocolClickListener {
                override fun onServiceProtocolClick() {
                    trackLeave()
                }

                override fun onPrivacyProtocolClick() {
                    trackLeave()
                }
            }
        // The clear icon is sized to 18 dp, converted to pixels for this context.
        inputBinding.usernameEdit.setClearDrawableSize(mContext.dipToPx(18.0f))
        updateLoginViewState()
        // Clearing here runs after updateLoginViewState and before setupThirdPartyLogin and
        // fillRecentAccount, which follow.
        if (passwordInvalidated) {
            passwordEt?.setText("")
        }
        setupThirdPartyLogin()
        fillRecentAccount()
        // Runs last, so forcePhoneLogin hides the more-ways row after every other view update.
        hideRecentLoginGuide()
    }

    override fun onResume() {
        super.onResume()
        if (!accountLoadingModel) {
            EventTracker6.logView("手机验证码登录页")
        } else {
            EventTracker6.logView("账号密码登录页")
        }
        // Restarts the visit timer on every resume, so leave durations cover only the latest
        // visible stretch.
        pageStartTime = System.currentTimeMillis()
    }

    override fun onStart() {
        super.onStart()
        // Closes any third-party waiting dialog and its timeout when the page becomes visible
        // again.
        onRetry()
    }

    override fun onStop() {
        super.onStop()
        // The duration is measured from the last onResume or layout switch, with the event name
        // chosen by the current mode.
        if (!accountLoadingModel) {
            EventTracker6.logLeave("手机验证码登录页_离开", "{\"time_op\":\"${System.currentTimeMillis() - pageStartTime}\"}")
        } else {
            EventTracker6.logLeave("账号密码登录页_离开", "{\"time_op\":\"${System.currentTimeMillis() - pageStartTime}\"}")
        }
    }

    fun resetCaptchaButton() {
        // The label change waits 500 ms and is posted on the button itself.
        inputBinding.loginAndRegisterButton.postDelayed({
            inputBinding.loginAndRegisterButton.setText(BaseR.string.action_get_captcha)
        }, 500L)
    }

}
