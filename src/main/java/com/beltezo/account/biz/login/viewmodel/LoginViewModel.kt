/*
 * Drives a login screen: field edits are written into a LoginUiState held in a state flow, and the
 * login, code-request and mode-switch calls read that state, validate it, call account or auth
 * services, and report back through one-shot UiEvents on a shared flow. Password login goes
 * through LoginHelper.loginByToken, while phone-code login first needs verifyToken from
 * requestVerificationCode and then exchanges the code for an access token and a user profile. Both
 * login paths end in saveLoginResult and showSyncOrFinish, and the skipSyncProcess flag picks
 * between finishing the screen and asking for a sync dialog. A loading overlay is shown around
 * each network call and dismissed in a finally block.
 */
package com.beltezo.account.biz.login.viewmodel

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.zenlanix.tlog.TLog
import com.beltezo.BaseApplication
import com.beltezo.account.R
import com.beltezo.account.biz.login.helper.LoginHelper
import com.beltezo.account.biz.login.model.ThirdLoginChanel
import com.beltezo.account.biz.login.screen.LoginMode
import com.beltezo.account.biz.login.screen.LoginUiState
import com.beltezo.account.biz.login.screen.UiEvent
import unnamed.WidgetManager as Provider
import unnamed.AccountManager
import com.beltezo.biz.manager.Oauth2Manager
import com.beltezo.data.api.AccountApiV2
import com.beltezo.data.preference.MymoneyPreferences
import com.beltezo.helper.AppPackageHelper
import com.beltezo.model.IdentificationVo
import com.beltezo.vendor.http.auth.AuthServiceApi
import com.ixterio.android.extensions.framework.NetworkUtils
import com.ixterio.android.extensions.standard.RegexUtil
import com.ixterio.event.NotificationCenter
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.time.Clock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zenlanix.lib.base.R as BaseR

class LoginViewModel : BaseLoginViewModel(), LoginHelper.LoginCallback {
    /**
     * When true, a successful login emits FinishActivity directly instead of asking the view for
     * the sync progress dialog; it is set through setSkipSyncProcess.
     */
    private var skipSyncProcess: Boolean = false

    private val _uiState = MutableStateFlow(LoginUiState())
    /**
     * The public accessor exposes the same mutable flow rather than a read-only view, so callers
     * can write state as well as observe it.
     */
    val uiState: MutableStateFlow<LoginUiState>
        get() = _uiState
    /**
     * Holds the token returned by getVerifyCode. A non-empty value is the gate for
     * loginWithVerificationCode, and a failed code request resets it to null.
     */
    var verifyToken: String? = null

    /**
     * Each service instance is fetched on first use only, so a screen that never reaches a network
     * call never calls instance().
     */
    private val accountApiLazy = lazy { createAccountApi() }
    private val authServiceApiLazy = lazy { createAuthServiceApi() }

    private val accountApi: AccountApiV2
        get() = accountApiLazy.value

    private val authServiceApi: AuthServiceApi
        get() = authServiceApiLazy.value

    private fun createAuthServiceApi(): AuthServiceApi = AuthServiceApi.instance()
    private fun createAccountApi(): AccountApiV2 = AccountApiV2.instance()

    private val tag = "LoginViewModel"

    fun hideLoading() {
        viewModelScope.launch {
            dismissLoading()
        }
    }

    fun setSkipSyncProcess(isSkipSyncProcess: Boolean) {
        skipSyncProcess = isSkipSyncProcess
    }

    /**
     * Builds the third-party list from the remote config value: spaces are stripped, the value is
     * split on ASCII or full-width commas and semicolons, and each part is lowercased. For
     * example, "QQ， Weibo" gives the keys qq and weibo.
     */
    fun loadThirdPartyChannels() {
        val thirdPartyLoginList = Provider.configService().getConfig("third_party_login_list")!!
        val splitValues = thirdPartyLoginList
            .replace(" ", "")
            .split(',', '，', ';', '；')

        // An empty config value falls back to every ThirdLoginChanel key, in enum order.
        val channelKeys = if (thirdPartyLoginList.isEmpty() || splitValues.isEmpty()) {
            ThirdLoginChanel.entries.map { it.key }
        } else {
            splitValues.map { it.lowercase(Locale.ROOT) }.toList()
        }.toMutableList()

        // The WeChat key is dropped when AppPackageHelper reports WeChat as unavailable.
        if (!AppPackageHelper.isWechatAvailable()) {
            channelKeys.removeAll { isWechatKey(it) }
        }

        // Keys with no matching ThirdLoginChanel are ignored and the config order is kept. A
        // channel with a condition stays only if the condition returns true, and a null condition
        // counts as supported.
        val defaultSupportChannels = channelKeys.mapNotNull { key ->
            ThirdLoginChanel.entries.firstOrNull { it.key == key }
        }.filter { channel ->
            channel.condition?.invoke() ?: true
        }
        _uiState.update { it.copy(thirdPartyChannels = defaultSupportChannels) }
    }

    private fun isWechatKey(key: String) = key == ThirdLoginChanel.WECHAT.key

    /**
     * Stops with a toast when there is no network. Otherwise it clears any earlier error and
     * dispatches on the mode passed in, or on the mode in state when none is given.
     */
    fun login(mode: LoginMode? = null) {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
            viewModelScope.launch {
                emitUiEvent(UiEvent.ShowToast(BaseApplication.context.getString(BaseR.string.msg_open_network)))
            }
            return
        }
        _uiState.update { it.copy(errorMessage = null) }
        val currentMode = mode ?: _uiState.value.mode
        when (currentMode) {
            LoginMode.PASSWORD -> loginWithPassword()
            LoginMode.PHONE_CODE -> loginWithVerificationCode()
        }
    }

    fun loginWithPassword() {
        val username = _uiState.value.account
        val password = _uiState.value.password
        // The account must match either the phone or the email pattern before the password is
        // checked.
        if (!RegexUtil.isPhoneNumber(username) && !RegexUtil.isEmail(username)) {
            viewModelScope.launch {
                emitUiEvent(UiEvent.ShowToast(BaseApplication.context.getString(R.string.input_correct_account_tips)))
            }
            return
        }
        if (password.isBlank()) {
            viewModelScope.launch {
                emitUiEvent(UiEvent.ShowToast(BaseApplication.context.getString(BaseR.string.action_input_password)))
            }
            return
        }
        val isValidPhone = RegexUtil.isPhoneNumber(username)
        val isValidEmail = RegexUtil.isEmail(username)
        if (!isValidPhone && !isValidEmail) {
            viewModelScope.launch {
                emitUiEvent(UiEvent.ShowToast(BaseApplication.context.getString(R.string.input_correct_account_tips)))
            }
            return
        }

        // The loading overlay covers the whole attempt, and the finally block dismisses it on
        // success, on the early return and on failure.
        viewModelScope.launch {
            showLoading(BaseApplication.context.getString(R.string.msg_verifying_username_password))
            var identificationVo: IdentificationVo? = null
            try {
                // The token login runs on the IO dispatcher, and its callback posts the push-start
                // notification.
                withContext(Dispatchers.IO) {
                    identificationVo = LoginHelper.loginByToken(username, password) {
                        NotificationCenter.notify("start_push_after_login")
                    }
                }
                // A null identification is reported as a server error and nothing is saved.
                if (identificationVo == null) {
                    emitUiEvent(UiEvent.ShowToast((BaseApplication.context.getString(R.string.msg_server_response_error))))
                    return@launch
                }
                showSyncOrFinish()
                saveLoginResult(username, identificationVo!!, password)
            } catch (e: Exception) {
                // The exception's own message is shown when it is non-empty; otherwise the generic
                // server-error text is used.
                val eMsg = e.message.takeIf { !it.isNullOrEmpty() }
                    ?: BaseApplication.context.getString(R.string.msg_server_response_error)
                emitUiEvent(UiEvent.ShowToast(eMsg))
                TLog.exception("登录", "account", tag, e)
            } finally {
                dismissLoading()
            }
        }
    }

    fun loginWithVerificationCode() {
        // Captured before any network work so that an account created during this call can be
        // recognised as a new registration.
        val startLoginTime = Clock.System.now().toEpochMilliseconds()
        val phone = _uiState.value.phone
        val areaCode = _uiState.value.areaCode
        val phoneRegisterOAuthService = Oauth2Manager.instance()
        // With no verifyToken, either because no code was requested or because the request failed,
        // the method only emits the prompt toast at the end.
        if (!verifyToken.isNullOrEmpty()) {
            val code = _uiState.value.code
            if (code.isBlank()) {
                viewModelScope.launch {
                    emitUiEvent(UiEvent.ShowToast(BaseApplication.context.getString(BaseR.string.action_enter_captcha)))
                }
                return
            }
            // The whole exchange runs on IO, and only saving the result and navigating are
            // switched to Main.
            viewModelScope.launch(Dispatchers.IO) {
                val method = "verifyLogin"
                var isNewRegister = false
                showLoading(BaseApplication.context.getString(R.string.EditPhoneBindingActivity_res_id_33))
                try {
                    // Area code and phone are joined as "areaCode-phone", for example
                    // "86-13800000000", the same form requestVerificationCode sends.
                    val verifyResponse = authServiceApi.getUserAuthCode(
                        "$areaCode-$phone",
                        verifyToken,
                        code
                    )
                    // The saved access token is what the authorization header from
                    // MymoneyPreferences carries when the profile is fetched.
                    phoneRegisterOAuthService.saveAccessToken(verifyResponse.code)
                    val vo =
                        phoneRegisterOAuthService.fetchUserProfile(MymoneyPreferences.getAuthorizationHeader())
                    try {
                        // A createTime that fails to parse is logged, and the user is then treated
                        // as an existing account. For example, a profile created 30 seconds before
                        // now counts as new.
                        val registerSuccessDate =
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(
                                vo.createTime
                            )!!
                        // An account created within the last minute, or after this login started, counts as a new registration
                        if (abs(registerSuccessDate.time - System.currentTimeMillis()) <= 60000 || registerSuccessDate.time >= startLoginTime) {
                            isNewRegister = true
                        }
                    } catch (e: Exception) {
                        TLog.error("登录", "account", tag, method, e)
                    }
                    val identification = LoginHelper.convertToIdentification(vo)
                    LoginHelper.afterLogin(identification, "", {
                        NotificationCenter.notify("start_push_after_login")
                    }, vo)
                    dismissLoading()
                    withContext(Dispatchers.Main) {
                        // A null conversion result shows the server-error toast instead of saving.
                        if (identification != null) {
                            saveLoginResult(phone, identification, null)
                            showSyncOrFinish()
                        } else {
                            emitUiEvent(UiEvent.ShowToast((BaseApplication.context.getString(R.string.msg_server_response_error))))
                        }
                    }
                    // The registration notification is sent after the Main-thread work, and only
                    // when the date check marked the account as new.
                    if (isNewRegister) {
                        NotificationCenter.notifyWithSource("", "phone_register_success")
                    }

                } catch (e: Exception) {
                    TLog.error("登录", "account", tag, method, e)
                    val eMsg = e.message.takeIf { !it.isNullOrEmpty() }
                        ?: BaseApplication.context.getString(R.string.msg_login_error)
                    emitUiEvent(UiEvent.ShowToast(eMsg))
                } finally {
                    dismissLoading()
                }
            }
            return
        }
        viewModelScope.launch {
            emitUiEvent(UiEvent.ShowToast(BaseApplication.context.getString(R.string.mymoney_common_res_id_285)))
        }
    }

    fun requestVerificationCode() {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
            viewModelScope.launch {
                emitUiEvent(UiEvent.ShowToast(BaseApplication.context.getString(BaseR.string.msg_open_network)))
            }
            return
        }
        val areaCode = _uiState.value.areaCode
        val phone = _uiState.value.phone
        // With area code 86 or an empty one, the phone must pass RegexUtil.isPhoneNumber. With any
        // other area code, any non-blank number is accepted.
        if (phone.isBlank() || !(areaCode.isNotEmpty() && areaCode != "86" || RegexUtil.isPhoneNumber(phone))) {
            viewModelScope.launch {
                emitUiEvent(UiEvent.ShowToast(BaseApplication.context.getString(R.string.mymoney_common_res_id_276)))
            }
            return
        }
        // The countdown is set to 60 before the request is sent, so the resend control is locked
        // at once.
        _uiState.update { it.copy(countdown = 60, errorMessage = null) }
        viewModelScope.launch {
            showLoading(BaseApplication.context.getString(R.string.RegisterByPhoneFragment_res_id_12))
            try {
                val response = accountApi.getVerifyCode("$areaCode-$phone")
                verifyToken = response.verifyToken
                // The toast is emitted in its own coroutine so that a suspended emit cannot hold
                // back the countdown below.
                viewModelScope.launch {
                    emitUiEvent(UiEvent.ShowToast(BaseApplication.context.getString(R.string.mymoney_common_res_id_111)))
                }
                dismissLoading()
                // Ticks once a second from 59 down to 0, updating the countdown and the resend
                // label. Because the loop runs inside this try, the finally block resets the label
                // only after the countdown reaches 0 or the request fails.
                for (i in 59 downTo 0) {
                    delay(1000)
                    _uiState.update { it.copy(countdown = i, resendText = "${i}s后重新获取") }
                }
            } catch (e: Exception) {
                // Clearing the token makes a later code login prompt for a new code, and setting
                // countdown to 0 unlocks resend.
                verifyToken = null
                emitUiEvent(UiEvent.ShowToast((BaseApplication.context.getString(R.string.mymoney_common_res_id_289))))
                _uiState.update { it.copy(countdown = 0) }
            } finally {
                dismissLoading()
                _uiState.update { it.copy(resendText = "重新获取") }
            }
        }
    }

    /**
     * The shared flow has no replay or buffer, so emit suspends until every current collector has
     * taken the event, and an event sent while nothing collects is lost.
     */
    suspend fun emitUiEvent(event: UiEvent) {
        _uiEvent.emit(event)
    }

    fun setShowBottomContent(isShowBottomContent: Boolean) {
        _uiState.update { it.copy(showBottomContent = isShowBottomContent) }
    }

    /**
     * Switching to PHONE_CODE clears the password and shows the bottom content. Switching to
     * PASSWORD clears the code, sets the countdown to 0 and hides the bottom content. Other fields
     * carry over, and any earlier error is cleared.
     */
    fun switchMode(mode: LoginMode) {
        _uiState.update {
            it.copy(
                mode = mode,
                password = if (mode == LoginMode.PHONE_CODE) "" else it.password,
                code = if (mode == LoginMode.PASSWORD) "" else it.code,
                countdown = if (mode == LoginMode.PASSWORD) 0 else it.countdown,
                errorMessage = null,
                showBottomContent = mode == LoginMode.PHONE_CODE
            )
        }
    }

    fun updateAccount(account: String) {
        _uiState.update { it.copy(account = account) }
    }

    fun setAgreeAgreement(isAgreeAgreement: Boolean) {
        _uiState.update { it.copy(isAgreeAgreement = isAgreeAgreement) }
    }

    fun updatePassword(password: String) {
        _uiState.update { it.copy(password = password) }
    }

    fun updatePhone(phone: String) {
        _uiState.update { it.copy(phone = phone) }
    }

    fun updateAreaCode(areaCode: String) {
        _uiState.update { it.copy(areaCode = areaCode) }
    }

    fun updateCode(code: String) {
        _uiState.update { it.copy(code = code) }
    }

    private val _uiEvent = MutableSharedFlow<UiEvent>()
    val events: SharedFlow<UiEvent> = _uiEvent.asSharedFlow()

    /**
     * The second dialog argument is true only when AccountManager has a non-empty email.
     */
    override suspend fun showSyncOrFinish() {
        if (skipSyncProcess) {
            emitUiEvent(UiEvent.FinishActivity)
        } else {
            emitUiEvent(
                    UiEvent.ShowSyncProgressDialog(
                        false,
                        !TextUtils.isEmpty(AccountManager.getEmail()),
                        true
                    )
                )
        }
    }

    /**
     * Called through LoginHelper.LoginCallback, and posts the same push-start notification that
     * the login paths pass as a callback.
     */
    override fun onLoginSuccess() {
        NotificationCenter.notify("start_push_after_login")
    }
}
