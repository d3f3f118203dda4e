package com.beltezo.account.biz.login.fragment

import android.Manifest
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.beltezo.account.R
import com.beltezo.account.biz.login.activity.LoginAndRegisterActivity
import com.beltezo.account.databinding.RegisterFragmentLayoutBinding
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.manager.Oauth2Manager
import com.beltezo.ext.ioToMainFlowable
import unnamed.AccountService
import unnamed.AppContextHolder
import unnamed.DeviceInfo3
import unnamed.TextContentDialog
import unnamed.EditTextTouchListener
import unnamed.ErrorMessage
import unnamed.EventDispatcher
import unnamed.EventTracker2
import unnamed.Logger2
import unnamed.NetworkUtils
import unnamed.PermissionHelper
import unnamed.PhoneInputFilter
import unnamed.PhoneValidator
import unnamed.ProgressDialog2
import unnamed.ToastUtil
import unnamed.w42

/**
 * Phone-number registration screen. The user requests a verify code first, then registers with the
 * phone number, password, code and the token returned by the code request.
 */
class RegisterFragment : BaseFragment() {
    private lateinit var binding: RegisterFragmentLayoutBinding
    private var passwordEditText: EditText? = null
    private var progressDialog: ProgressDialog2? = null
    /**
     * Both request chains set this in their first callback and clear it in the second. While it is
     * true, both click handlers return at once, so repeated taps don't start parallel requests.
     */
    private var isRequesting: Boolean = false
    private val disposables: w42 = w42()
    /**
     * Replaced on each successful verify-code request and sent unchanged with the register call.
     */
    private var verifyToken: String = ""
    /**
     * Lazy because binding is lateinit and set only in onCreateView, so the first access must come
     * after inflation.
     */
    private val inputBinding by lazy { binding.accountInputActionLayout.binding }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = RegisterFragmentLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Setup runs here rather than in onCreateView because bindListeners needs the host activity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        passwordEditText = inputBinding.passwordEdit
        initView()
        bindListeners()
    }

    override fun onDestroy() {
        disposables.a()
        super.onDestroy()
    }

    private fun initView() {
        binding.accountInputActionLayout.setLayoutStyle(3)
        inputBinding.usernameEdit.inputType = InputType.TYPE_CLASS_PHONE
        inputBinding.usernameEdit.filters = arrayOf<InputFilter>(PhoneInputFilter())

        var phoneNumber = ""
        // The device number is read only when both permissions are already granted. Otherwise the
        // phone field stays empty.
        if (PermissionHelper.hasPermissions(
                mContext,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_SMS
            )
        )
            phoneNumber = DeviceInfo3.getPhoneNumber(requireContext()) ?: ""

        // Longer numbers lose their first three characters. A 14-character number keeps its last
        // 11, and a 12-character one keeps its last 9.
        if (!phoneNumber.isNullOrEmpty() && phoneNumber.length > 11) {
            phoneNumber = phoneNumber.substring(3)
        }
        if (!phoneNumber.isNullOrEmpty()) {
            inputBinding.usernameEdit.setText(phoneNumber)
        }

        // 用户协议与隐私条款
        binding.privacyAgreementLayout.setCustomUpload("账号密码登录页")
        binding.privacyAgreementLayout.setClickCheckUpload("登录_同意条款")
        binding.privacyAgreementLayout.setViewDialogUpload("账号密码_条款弹窗")
        binding.privacyAgreementLayout.setCancelDialogUpload("账号密码_条款弹窗_仅浏览")
        binding.privacyAgreementLayout.setConfirmDialogUpload("账号密码_条款弹窗_同意并注册")

    }

    private fun bindListeners() {
        inputBinding.phoneVerifyButton.setOnClickListener {
            sendVerifyCode()
        }

        inputBinding.loginAndRegisterButton.setOnClickListener {
            doRegister()
        }

        val loginAndRegisterActivity = activity as? LoginAndRegisterActivity
        loginAndRegisterActivity?.let {
            val maxPasswordLen = INPUT_MAX_LENGTH
            val minPasswordLen = -1
            passwordEditText?.setOnTouchListener(
                EditTextTouchListener(
                    loginAndRegisterActivity.getLoginLayoutHelper(),
                    maxPasswordLen,
                    minPasswordLen
                )
            )
            loginAndRegisterActivity.getLoginLayoutHelper()?.bindEditTexts(
                inputBinding.usernameEdit,
                inputBinding.verifyCodeEdit
            )
            passwordEditText?.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        (activity as LoginAndRegisterActivity?)?.getLoginLayoutHelper()?.switchKeyboard(
                            passwordEditText,
                            6,
                            -1
                        )
                    }
                }
        }
    }

    private fun doRegister() {
        if (isRequesting) return

        // Logged before the network and field checks, so invalid taps are counted too.
        EventTracker2.logClickWithExtra(
            "手机注册_完成",
            "账号密码登录页"
        )

        if (!isNetworkAvailable()) return

        // All spaces are removed so that formatting spaces don't reach validation or the request.
        val phone = inputBinding.usernameEdit.editableText.toString().trim().replace(" ", "")
        val password = passwordEditText?.editableText.toString().trim().replace(" ", "")
        // The code is sent exactly as typed, without trimming.
        val verifyCode = inputBinding.verifyCodeEdit.editableText.toString()
        // Checks run in order: phone empty, phone format, code, password empty, then password
        // length. The first failure shows its message and stops.
        if (phone.isEmpty()) {
            showPhoneError(AppContextHolder.context.getString(R.string.input_phone_hint))
            return
        }
        if (!PhoneValidator.isValid(phone)) {
            showPhoneError(AppContextHolder.context.getString(R.string.mymoney_common_res_id_276))
            return
        }
        if (verifyCode.isEmpty()) {
            showCaptchaError(AppContextHolder.context.getString(com.zenlanix.lib.base.R.string.action_enter_captcha))
            return
        }
        if (password.isEmpty()) {
            showPasswordError(AppContextHolder.context.getString(com.zenlanix.lib.base.R.string.action_input_password))
            return
        }
        // Accepted password length is 6 to 16 characters inclusive.
        if (password.length < 6) {
            showPasswordError(AppContextHolder.context.getString(R.string.mymoney_common_res_id_403))
            return
        }
        if (password.length > 16) {
            showPasswordError(AppContextHolder.context.getString(R.string.mymoney_common_res_id_404))
            return
        }

        // The request is built inside the callback given to checkProtocolAgreed, so it is sent
        // only if that callback runs.
        binding.privacyAgreementLayout.checkProtocolAgreed {
            val disposable = AccountService.getInstance().registerByMobile(phone, password, null, verifyCode, verifyToken)
                .ioToMainFlowable()
                .C {
                    isRequesting = true
                    showLoading(AppContextHolder.context.getString(R.string.mymoney_common_res_id_405))
                }
                .w {
                    isRequesting = false
                    dismissLoading()
                }
                .m0(
                    {
                        // A true result means the account was created. False is a refusal without
                        // an error, shown as a dialog.
                        if (it) {
                            sendRegisterSuccess(phone, password)
                        } else {
                            showRegisterFailedDialog()
                        }
                    },
                    {
                        String.format("error code : %d", -1).apply {
                            Logger2.logDetailed(
                                "注册",
                                "account",
                                "RegisterFragment",
                                this
                            )
                        }
                        // Falls back to a generic message when no text can be taken from the
                        // error.
                        val msg = ErrorMessage.from(it)
                            ?: AppContextHolder.context.getString(R.string.mymoney_common_res_id_284)
                        showToast(msg, R.string.mymoney_common_res_id_279)
                    }
                )
            disposables.g(disposable)
        }
    }

    private fun showLoading(text: String?) {
        // No dialog is created once the host activity is finishing.
        if (!mContext.isFinishing) {
            progressDialog = ProgressDialog2.FACTORY.createWithMessage(mContext, text)
        }
    }

    private fun dismissLoading() {
        if (!mContext.isFinishing) {
            progressDialog?.dismiss()
        }
    }

    private fun sendVerifyCode() {
        if (isRequesting) return

        // Normalised the same way as in doRegister, so the code goes to the same number that will
        // be registered.
        val phoneNum =
            inputBinding.usernameEdit.editableText.toString().trim().replace(" ", "")
        if (phoneNum.isEmpty()) {
            showPhoneError(AppContextHolder.context.getString(R.string.input_phone_hint))
            return
        }
        if (!PhoneValidator.isValid(phoneNum)) {
            showPhoneError(AppContextHolder.context.getString(R.string.mymoney_common_res_id_276))
            return
        }

        // Unlike registration, this event is logged only after the phone number passes validation.
        EventTracker2.logClickWithExtra(
            "手机注册_获取验证码",
            "账号密码登录页"
        )
        if (isNetworkAvailable()) {
            doRequestVerifyCode(phoneNum)
        }
    }

    private fun doRequestVerifyCode(phone: String) {
        val disposable = Oauth2Manager.getInstance().requestVerifyCode(phone)
            .ioToMainFlowable()
            .C {
                isRequesting = true
                showLoading(AppContextHolder.context.getString(R.string.RegisterByPhoneFragment_res_id_12))
            }
            .w {
                isRequesting = false
                dismissLoading()
            }
            .m0(
                {
                    // The token is saved and the countdown started only on success, so a failed
                    // request can be retried at once.
                    verifyToken = it
                    ToastUtil.show(
                        AppContextHolder.context.getString(R.string.mymoney_common_res_id_111)
                    )
                    inputBinding.phoneVerifyButton.startCountDown()
                },
                {
                    val msg = ErrorMessage.from(it)
                        ?: AppContextHolder.context.getString(R.string.mymoney_common_res_id_289)
                    ToastUtil.show(msg)
                }
            )
        disposables.g(disposable)
    }

    private fun sendRegisterSuccess(phone: String?, pwd: String?) {
        val bundle = Bundle()
        // Success is reported as an event carrying the mode, phone and password, not by calling
        // the activity directly.
        bundle.putInt("register_mode", 1)
        bundle.putString("phone_num", phone)
        bundle.putString("password", pwd)
        EventDispatcher.dispatch("", "phone_register_success", bundle)
    }

    private fun showPhoneError(msg: String?) {
        msg?.let {
            showToast(it)
        }
        (activity as? LoginAndRegisterActivity)?.hidePanelIfShown()
        inputBinding.usernameEdit.requestFocus()
    }

    private fun showPasswordError(msg: String?) {
        msg?.let {
            showToast(it)
        }
        passwordEditText?.requestFocus()
    }

    private fun showCaptchaError(msg: String?) {
        msg?.let {
            showToast(it)
        }
        inputBinding.verifyCodeEdit.requestFocus()
    }

    private fun showRegisterFailedDialog() {
        // The result can arrive after the fragment is detached; no dialog is built then.
        if (!isAdded) return
        val title = AppContextHolder.context.getString(com.zenlanix.lib.base.R.string.tips)
        val content = AppContextHolder.context.getString(R.string.mymoney_common_res_id_290)
        val action = AppContextHolder.context.getString(com.zenlanix.lib.base.R.string.action_ok)
        TextContentDialog.Builder(mContext).apply {
            setTitle(title)
            setContent(content)
            setPositiveButton(action, null)
            show()
        }
    }

    private fun showToast(hint: String?, title: Int = com.zenlanix.lib.base.R.string.tips) {
        // A finishing activity gets a toast instead of a dialog.
        if (activity?.isFinishing == true) {
            ToastUtil.show(hint)
            return
        }
        TextContentDialog.Builder(mContext)
            .setTitle(title)
            .setContent(hint)
            .setPositiveButton(com.zenlanix.lib.base.R.string.action_ok, null)
            .createDialog()
            .show()
    }

    private fun isNetworkAvailable(): Boolean {
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.context)) {
            showToast(AppContextHolder.context.getString(com.zenlanix.lib.base.R.string.msg_open_network))
            return false
        }
        return true
    }

    companion object {
        private const val INPUT_MAX_LENGTH = 8
    }
}
