/*
 * Shows a phone number passed in by the caller and lets the user resend a verification code or
 * submit the number and code. Submission only happens after the privacy terms are accepted. Work
 * is handed to VerifyPhoneNumPresenter, and the presenter calls back through the
 * IdentificationView methods. Those callbacks show or dismiss the loading and waiting dialogs,
 * restart the code timer, or finish with a result. onCreate must read the intent extras first,
 * because hiding views and prefilling the number depend on them. A timeout Runnable posted on the
 * shared handler is removed in onRetry and onDestroy.
 */
package com.beltezo.account.biz.login.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.account.R
import com.beltezo.account.biz.login.helper.LoginHelper
import com.beltezo.account.biz.login.presenter.LoginPresenter
import com.beltezo.account.biz.login.presenter.VerifyPhoneNumPresenter
import com.beltezo.account.biz.personalcenter.activity.RecentLoginListActivity
import com.beltezo.account.databinding.ActivityVerifyPhoneNumBinding
import com.beltezo.account.widget.LoginWaysBottomSheetFragment
import com.beltezo.model.IdentificationVo
import java.util.concurrent.TimeUnit
import unnamed.AccountInfoPrefs
import unnamed.AccountManager
import unnamed.BaseApplication
import unnamed.ChannelManager
import unnamed.EventTracker6
import unnamed.LoginPresenterContract
import unnamed.IdentificationCallback
import unnamed.IdentificationView
import unnamed.MessageListener
import unnamed.PhoneNumberInputFilter
import unnamed.PhoneValidator
import unnamed.ProgressDialog2
import com.jakewharton.rxbinding2.view.RxView
import unnamed.ToastUtils
import unnamed.WidgetManager
import unnamed.isNotEmptyCollection

/**
 * 职责：
 * - 读取输入参数
 * - 初始化 presenter
 * - 绑定与视图逻辑（显示/隐藏按钮、点击事件、校验）
 * - 与 presenter 的回调集成
 */
class VerifyPhoneNumActivity : BaseLoginRegisterActivity(), IdentificationCallback, IdentificationView {

    private lateinit var binding: ActivityVerifyPhoneNumBinding
    /**
     * This is lazy and reads binding, so it may only be touched after onCreate has assigned
     * binding; an earlier access throws for the uninitialized lateinit.
     */
    val inputBinding by lazy { binding.inputActionLayout.binding }

    private var phoneNumber: String? = null
    private var password: String? = null
    private var presenter: MessageListener? = null
    private var loginPresenter: LoginPresenterContract? = null
    private var loadingDialog: ProgressDialog2? = null
    private var waitingDialog: ProgressDialog2? = null
    private var forcePhoneLogin: Boolean = false
    /**
     * This stays empty until initPresenters loads it from WidgetManager config, and it is only
     * used by the login-ways bottom sheet.
     */
    private var thirdPartyLoginList: String = ""

    /**
     * Built once, on demand, in openPage and reused for later calls; onRetry sets it back to null
     * so the next openPage builds a new one.
     */
    private var timeoutRunnable: Runnable? = null

    companion object {
        /**
         * The waiting dialog from openPage is cancelled after 15 seconds if nothing else has
         * dismissed it.
         */
        private const val TIMEOUT_INIT_IDENTIFICATION_MILLISECOND: Long = 15000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerifyPhoneNumBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Extras must be read before hideUnusedViews, which uses forcePhoneLogin, and before
        // initPresenters, which formats phoneNumber into the edit field.
        readIntentExtras()
        setListener()
        setupViews()
        hideUnusedViews()
        initPresenters()
    }

    /**
     * If the intent is null, the fields keep their defaults: a null number and password, and
     * forcePhoneLogin false.
     */
    fun readIntentExtras() {
        if (intent != null) {
            phoneNumber = intent.getStringExtra("phone_num")
            password = intent.getStringExtra("password")
            forcePhoneLogin = intent.getBooleanExtra("force_phone_login", false)
        }
    }

    fun hideUnusedViews() {
        // The other-login-ways entry and its divider are hidden on the Google Play channel or when
        // the caller forces phone login.
        if (ChannelManager.isGoogleMarketChannel() || forcePhoneLogin) {
            binding.verifyOtherLoginWaysText.visibility = View.GONE
            binding.verifyOtherWaysDivider.visibility = View.GONE
        }
    }

    fun initPresenters() {
        // A missing session_id extra is passed to the presenter as an empty string.
        presenter = VerifyPhoneNumPresenter(this, intent.getStringExtra("session_id") ?: "")
        loginPresenter = LoginPresenter(this)
        inputBinding.usernameEdit.setText(formatPhoneNumber())
        thirdPartyLoginList = WidgetManager.getInstance().getConfig("third_party_login_list")
    }

    fun setupViews() {
        setTitleText("")
        updateRecentLoginHint()
        setBackIconMode(true)
        binding.inputActionLayout?.setLayoutStyle(1)

        inputBinding.usernameEdit.apply {
            inputType = android.text.InputType.TYPE_CLASS_PHONE
            setHint(R.string.input_phone_hint)
            filters = arrayOf<InputFilter>(PhoneNumberInputFilter())
        }

        binding.inputActionLayout?.privacyAgreementLayout?.apply {
            clickCheckUpload = "验证手机号_同意条款"
            viewDialogUpload = "验证手机号_条款弹窗"
            confirmDialogUpload = "验证手机号_条款弹窗_同意并登陆"
            cancelDialogUpload = "验证手机号_条款弹窗_仅浏览"
            customUpload = "验证登录页"
        }

        EventTracker6.logViewWithExtra("验证手机号", "验证登录页")
    }

    fun updateRecentLoginHint() {
        val accounts = AccountManager.getRecentLoginStore()
        if (accounts?.accounts.isNotEmptyCollection()) {
            setRightMenuText(getString(R.string.recent_login_list_text))
        } else {
            setRightMenuText("")
        }
    }

    /**
     * Splits the number into a group of 3 characters and then groups of 4, joined by spaces. For
     * example, "13812345678" becomes "138 " at index 0, "1234 " at index 3, and then "5678",
     * because 7+4 is not less than 11. The last group never gets a trailing space, and a null
     * number gives "".
     */
    fun formatPhoneNumber(): String {
        val sb = StringBuilder()
        val pn = phoneNumber
        if (pn != null) {
            var index = 0
            while (index < pn.length) {
                val onceEditLen = if (index > 0) 4 else 3
                if (index + onceEditLen < pn.length) {
                    sb.append(pn.substring(index, index + onceEditLen))
                    sb.append(" ")
                } else {
                    sb.append(pn.substring(index))
                }
                index += onceEditLen
            }
        }
        return sb.toString()
    }

    @SuppressLint("checkResult")
    fun setListener() {
        // 重新发送验证码
        RxView.clicks(inputBinding.codeVerifyButton)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                EventTracker6.logClickWithExtra("验证手机号_重发", "验证登录页")
                // Resending uses phoneNumber from the intent, not whatever is currently typed in
                // the edit field.
                presenter?.onTextReceived(phoneNumber ?: "")
            }

        // 完成验证（登录/注册）
        RxView.clicks(inputBinding.loginAndRegisterButton)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                EventTracker6.logClickWithExtra("验证手机号_完成验证", "验证登录页")

                // All spaces are removed so that a code typed with separators is still sent as one
                // string.
                val verifyCode = inputBinding.verifyCodeEdit.editableText.toString().trim().replace(" ", "")
                val phoneStr = phoneNumber

                // The checks run in order: missing number, then empty code, then invalid number.
                // The first one that fails shows its toast and stops the click.
                when {
                    phoneStr.isNullOrEmpty() -> {
                        ToastUtils.show(BaseApplication.application.getString(R.string.RegisterByPhoneFragment_res_id_6))
                        return@subscribe
                    }

                    verifyCode.isEmpty() -> {
                        ToastUtils.show(BaseApplication.application.getString(BaseR.string.action_enter_captcha))
                        return@subscribe
                    }

                    !PhoneValidator.isValid(phoneStr) -> {
                        ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_276))
                        return@subscribe
                    }
                }

                // 确认协议后提交手机号与验证码
                binding.inputActionLayout?.privacyAgreementLayout?.checkProtocolAgreed(true) {
                    // The null check above already ran, and phoneNumber is only assigned in
                    // readIntentExtras, so the non-null assertion holds here.
                    presenter?.onTextPairReceived(phoneNumber!!, verifyCode)
                }
            }

        // 账号密码登录
        RxView.clicks(binding.verifyAccountPasswordLogin)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                EventTracker6.logClickWithExtra("登录_账号密码登录", "验证登录页")
                // Leaves this screen without setting a result; the overridden finish applies the
                // fade animation.
                finish()
            }

        // 其他方式登录
        RxView.clicks(binding.verifyOtherLoginWaysText)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                showLoginWaysBottomSheet()
            }
    }

    fun showLoginWaysBottomSheet() {
        val loginWaysSheet = LoginWaysBottomSheetFragment(mContext)
        // When the available ways do not include "hw", the title bar is hidden.
        loginWaysSheet.initData(thirdPartyLoginList) { ways ->
            if (!ways.contains("hw")) {
                binding.titleLayout.visibility = View.GONE
            }
        }
        loginWaysSheet.show()
    }

    /**
     * A result is returned only when a non-empty nickname exists for the current account;
     * otherwise the activity stays open.
     */
    fun returnLoginResult() {
        val accountName = AccountInfoPrefs.getNickName(AccountManager.getAccountName())
        if (!TextUtils.isEmpty(accountName)) {
            val resultIntent = Intent().apply {
                putExtra("authAccount", accountName)
                putExtra("accountType", packageName)
                putExtra("loginSuccess", true)
                putExtra("login_without_verify_phone", true)
            }
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the recent-login list started from onRightMenuClick.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            returnLoginResult()
        }
    }

    override fun onRightMenuClick() {
        val intent = Intent(this, RecentLoginListActivity::class.java)
        startActivityForResult(intent, 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.dispose()
        // Removing the pending timeout stops it from running against a dialog after the activity
        // is gone.
        timeoutRunnable?.let { handler.removeCallbacks(it) }
        waitingDialog?.dismiss()
        waitingDialog = null
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    //region Implementation from BaseLoginRegisterActivity / IdentificationView
    override fun onThirdPartLoginSuccess(thirdPart: String, userInfo: IdentificationVo) {
    }

    override fun onLoginSuccess(identificationVo: IdentificationVo, phone: String?, password: String?) {
    }

    /**
     * Hands the identification back to the caller as RESULT_OK and closes the screen.
     */
    override fun onIdentificationResult(identificationVo: IdentificationVo) {
        val intent = Intent().apply { putExtra("identificationVo", identificationVo) }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun saveIdentification(uuid: String?, nickName: String?, accessToken: String?, openId: String?, thirdPart: String?) {
        // 空实现
    }

    override fun showError(thirdPart: String?) {
    }

    override fun showFailMessage(message: String) {
    }

    override fun onFinish() {
        // Shows a toast and restarts the resend button's countdown.
        ToastUtils.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_111))
        inputBinding.codeVerifyButton.restartTimer()
    }

    override fun showPasswordEmpty() {
        // 空实现
    }

    override fun onStart2() {
        // The dialog is dismissed only if it is showing and the activity is not finishing, but the
        // reference is cleared in every case.
        loadingDialog?.takeIf { it.isShowing && !isFinishing }?.dismiss()
        loadingDialog = null
    }

    override fun updateStatus(phone: String, sessionId: String) {
        // 空实现
    }

    override fun dismissDialog() {
        // 空实现
    }

    override fun openPage(thirdPart: String) {
        // If a waiting dialog is already up, the call returns early, so no second dialog is
        // created and the timeout is not reset.
        if (waitingDialog?.isShowing == true) return

        waitingDialog = ProgressDialog2.FACTORY.createWithMessage(
            mContext,
            BaseApplication.application.getString(R.string.LoginActivity_res_id_28) +
                    LoginHelper.getThirdPartName(thirdPart) +
                    BaseApplication.application.getString(R.string.LoginActivity_res_id_29)
        )

        if (timeoutRunnable == null) {
            timeoutRunnable = Runnable {
                // On timeout the dialog is cancelled only if it is still showing.
                waitingDialog?.takeIf { it.isShowing }?.apply {
                    cancel()
                    waitingDialog = null
                }
            }
        }

        // Removing any pending callback before posting again keeps at most one timeout queued;
        // each openPage call restarts the full 15-second window.
        timeoutRunnable?.let {
            handler.removeCallbacks(it)
            handler.postDelayed(it, TIMEOUT_INIT_IDENTIFICATION_MILLISECOND)
        }
    }

    override fun onError(message: String) {
        // Empty messages are ignored. Otherwise the current dialog is dismissed before being
        // replaced.
        if (message.isNotEmpty()) {
            loadingDialog?.dismiss()
            loadingDialog = ProgressDialog2.FACTORY.createWithMessage(mContext, message)
        }
    }

    override fun showMessage(message: String) {
        // 与 onError 相同处理
        onError(message)
    }

    override fun onLoginFailed(tag: String, message: String) {
        // 空实现
    }

    override fun onRetry() {
        // The Runnable is dropped as well as unposted, so a later openPage creates a fresh one.
        timeoutRunnable?.let {
            handler.removeCallbacks(it)
            timeoutRunnable = null
        }
        waitingDialog?.takeIf { it.isShowing }?.apply {
            cancel()
            waitingDialog = null
        }
    }

    override fun showAccountInputError(message: String?) {
        // 空实现
    }

    override fun refresh() {
        // Refreshing just closes the loading dialog, the same as onStart2.
        onStart2()
    }

    override fun showLoggingIn() {
    }

    fun onCancel() {
    }
    //endregion

    override fun finish() {
        super.finish()
        // Every exit, including the ones that set a result, leaves with the fade transition.
        overridePendingTransition(R.anim.login_fade_in, R.anim.login_fade_out)
    }

    override fun onBackPressed() {
        // Result code 1001 lets the caller tell a back press apart from a RESULT_OK outcome.
        setResult(1001)
        super.onBackPressed()
    }
}
