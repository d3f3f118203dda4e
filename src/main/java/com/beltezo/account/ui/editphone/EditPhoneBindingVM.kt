/*
 * Backs a screen that shows, binds, rebinds and unbinds the account's phone number, and also logs
 * the user out. Screen state is held in state flows for the displayed number, the button enable
 * flags and SMS sending. One-off events go out on shared flows. Each getCaptcha call asks the
 * server for an SMS code and keeps the returned session id under its purpose. The bind, rebind,
 * change-verify and unbind calls later read that id, so the matching captcha must be requested
 * first. A successful bind or rebind saves the phone locally and emits FinishForResult, while a
 * successful unbind clears it and emits Logout.
 */
package com.beltezo.account.ui.editphone

import com.beltezo.account.data.api.ThirdPartLoginManager
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.helper.runAction
import com.beltezo.account.biz.login.helper.LoginHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import unnamed.AccountManager
import unnamed.AccountInfoPrefs
import unnamed.CipherUtils
import unnamed.EventBus as EventNotifier
import unnamed.EventTracker2
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.ParamMap
import unnamed.PhoneSettingsApi
import unnamed.PhoneValidator
import unnamed.PushLogoffHelper
import unnamed.RequestSigner
import unnamed.ToastUtil
import unnamed.AppContextHolder3
import unnamed.ErrorMessage
import java.util.HashMap

class EditPhoneBindingVM : BaseViewModel() {
    companion object

    /**
     * Built on first use, so the API object is only obtained once a captcha, bind or unbind
     * request actually runs.
     */
    private val phoneCaptchaApi: PhoneSettingsApi by lazy {
        PhoneSettingsApi.getApi()
    }

    // 会话ID管理
    private var sessionState = SessionState()

    /**
     * Drives the displayed area code, phone and avatar, and is written by updateBindingState and
     * setCaptchaCode.
     */
    val accountInfoState = MutableStateFlow(AccountInfo())
    /**
     * Bind, rebind, change-verify and unbind each set their flag to false while the request runs.
     * Failure paths set it back to true.
     */
    val buttonState = MutableStateFlow(ButtonState())
    /**
     * These shared flows have no replay or buffer, so emit waits for current collectors, and an
     * event emitted while nothing collects is lost.
     */
    val eventFlow = MutableSharedFlow<UiEvent>()
    val bindEventFlow = MutableSharedFlow<BindEvent>()
    val keyboardState = MutableSharedFlow<KeyboardState>()
    /**
     * Error paths set this to true. After a getCaptcha failure, resetCountDownState turns it back
     * to false 200 ms later.
     */
    val sendingState = MutableStateFlow(false)

    private var bindType = 0
    var bindAreaCode = "86"
        private set
    var bindPhoneNumber = ""
        private set
    private var changeAreaCode = "86"
    var changePhoneNumber = ""
        private set

    // 保存待设置密码的手机号信息
    var pendingAreaAndPhone: Pair<String, String>? = null
        private set

    /**
     * 更新绑定相关状态
     * @param model Int 1 为读取当前登录账号的手机号，2 为解析传入的手机号
     * @param phone 当前绑定手机号
     */
    fun updateBindingState(model: Int, phone: String) {
        bindType = model
        if (model == 1) {
            // 账号手机号格式："+区号-手机号"
            val olId = AccountManager.getUserPhone()
            val avatarUrl = AccountInfoPrefs.getAvatarImage(AccountManager.getAccountName())
            // An empty stored phone leaves the displayed state unchanged.
            if (olId!!.isNotEmpty()) {
                val mobileArray = olId.split("-")
                if (mobileArray.size > 1) {
                    bindAreaCode = mobileArray[0].replace("+", "")
                    bindPhoneNumber = mobileArray[1]
                    accountInfoState.update { it.copy(areaCode = bindAreaCode, phone = bindPhoneNumber, imageUrl = avatarUrl!!) }
                } else {
                    bindPhoneNumber = mobileArray[0].replace("+", "")
                    accountInfoState.update { it.copy(areaCode = "86", phone = bindPhoneNumber, imageUrl = avatarUrl!!) }
                }
            }
        } else if (model == 2) {
            // Model 2 parses the caller's string the same way but clears the avatar. A value
            // without a dash is kept as given, "+" included. Model values other than 1 and 2 only
            // record bindType.
            if (phone.isNotEmpty()) {
                val phoneArray = phone.split("-")
                if (phoneArray.size > 1) {
                    changeAreaCode = phoneArray[0].replace("+", "")
                    changePhoneNumber = phoneArray[1]
                    accountInfoState.update { it.copy(areaCode = changeAreaCode, phone = changePhoneNumber, imageUrl = "") }
                } else {
                    changePhoneNumber = phoneArray[0]
                    accountInfoState.update { it.copy(areaCode = "86", phone = changePhoneNumber, imageUrl = "") }
                }
            }
        }
    }

    /**
     * 获取验证码
     * @param model Int 3 为获取解绑验证码，4 为获取更换手机号验证码
     */
    fun getCaptcha(model: Int) {
        // Runs on IO. Model 3 stores the unbind session id and model 4 stores the change-phone id,
        // and a null id is saved as "". Any other model sends no request and only shows the
        // failure toast.
        vmScopeLaunch(
            Dispatchers.IO,
            onError = {
                LogHelper.logException("", "account", "EditPhoneBindingVM", "getCaptcha", it)
                sendingState.value = true
                ToastUtil.show(ErrorMessage.fromThrowable(it) ?: "短信发送失败")
                resetCountDownState()
            }
        ) {
            if (model == 3) {
                // 解绑使用该sessionId
                sessionState = sessionState.copy(
                    unbindPhoneSessionId = phoneCaptchaApi.getCaptcha(RequestSigner.buildMd5SignedHeaders()).sessionId ?: ""
                )
            } else if (model == 4) {
                // 更换手机号使用该sessionId
                sessionState = sessionState.copy(
                    changePhoneSessionId = phoneCaptchaApi.getCaptcha(RequestSigner.buildMd5SignedHeaders()).sessionId ?: ""
                )
            }

            if (model == 3 || model == 4) {
                ToastUtil.show("短信已发送")
            } else {
                ToastUtil.show("短信发送失败")
            }
        }
    }

    /**
     * 获取绑定新手机号的验证码
     * @param model Int 2 为获取绑定手机号验证码
     * @param areaCode String、电话区号
     * @param phone String、手机号
     */
    fun getCaptcha(model: Int, areaCode: String, phone: String) {
        // Only model 2 sends a request, with the number joined as "areaCode-phone" (e.g.
        // "86-13800000000"). The returned id becomes bindPhoneSessionId, which both bindPhone and
        // rebindPhone later send.
        vmScopeLaunch(
            Dispatchers.IO,
            onError = {
                LogHelper.logException("", "account", "EditPhoneBindingVM", "getCaptcha:$areaCode-$phone", it)
                sendingState.value = true
                ToastUtil.show(ErrorMessage.fromThrowable(it) ?: "短信发送失败")
                resetCountDownState()
            }
        ) {
            if (model == 2) {
                // 绑定手机号使用该sessionId
                sessionState = sessionState.copy(
                    bindPhoneSessionId = phoneCaptchaApi.getCaptcha(RequestSigner.buildMd5SignedHeaders(), "$areaCode-$phone").sessionId ?: ""
                )
            }

            if (model == 2) {
                ToastUtil.show("短信已发送")
            } else {
                ToastUtil.show("短信发送失败")
            }
        }
    }

    /**
     * 绑定手机号
     * @param areaCode String、电话区号
     * @param phone String、手机号
     * @param captcha String，验证码
     */
    private suspend fun bindPhone(areaCode: String, phone: String, captcha: String, from: String) {
        // Switches to IO itself and wraps all its work in runCatching, so its failures never reach
        // doBindPhone's onError. This method re-enables the change button and shows the toast on
        // its own.
        withContext(Dispatchers.IO) {
            runCatching {
                buttonState.update { it.copy(changePhoneBtnEnable = false) }
                // 构建请求头和参数
                val phoneNum = "$areaCode-$phone"
                val params = ParamMap.createWithCapacity(2).apply {
                    putString("phone_num", phoneNum)
                    putString("phone_token", captcha)
                }
                val headers = RequestSigner.buildMd5SignedHeaders()

                // Sends the session id from the most recent getCaptcha(2). If no captcha was
                // requested, that id is still "".
                phoneCaptchaApi.bindPhone(headers, phoneNum, captcha, sessionState.bindPhoneSessionId)
                // 绑定手机号_成功
                EventTracker2.logClickWithExtra("绑定手机号_成功", from)
                // Mainland numbers are stored without a prefix. Area 86 with 13800000000 gives
                // "13800000000", while area 852 with 91234567 gives "852-91234567".
                val phoneText = if ("86" == areaCode) {
                    phone
                } else {
                    areaCode + "-" + phone
                }
                saveUserPhone(phoneText)
                eventFlow.emit(UiEvent.FinishForResult(phoneText))
            }.onFailure { throwable ->
                LogHelper.logException("", "account", "EditPhoneBindingVM", "bindPhone:***,$areaCode,$phone", throwable)
                buttonState.update { it.copy(changePhoneBtnEnable = true) }
                ToastUtil.show(ErrorMessage.fromThrowable(throwable) ?: "服务器响应异常，请稍后重试")
            }
        }
    }

    /**
     * 保存用户绑定的手机号
     *
     * @param phone 电话
     */
    private fun saveUserPhone(phone: String) {
        // Stores the phone under the "userDataKeyPhone" key, the same key unBindPhone clears. It
        // then posts "phoneBind" and runs the "validate_phone" action.
        val userData = HashMap<String, String>()
        userData["userDataKeyPhone"] = phone
        AccountManager.getInstance().saveUserData(userData)
        EventNotifier.post("phoneBind")
        runAction("validate_phone")
    }

    /**
     * 保存待绑定的手机号，并发送设置密码事件
     * @param areaCode String、电话区号
     * @param phone String、手机号
     * @param captcha String，验证码
     */
    private suspend fun verifyCaptchaForSettingPwd(areaCode: String, phone: String, captcha: String, from: String) {
        // Used when sync is disabled. No bind request is made here: the pair is remembered in
        // pendingAreaAndPhone, and the captcha and bind session id are handed to the UI through
        // SettingPwd.
        withContext(Dispatchers.IO) {
            runCatching {
                // 保存待设置密码的手机号信息
                pendingAreaAndPhone = Pair(areaCode, phone)
                eventFlow.emit(UiEvent.SettingPwd(areaCode, phone, captcha, sessionState.bindPhoneSessionId))
                EventTracker2.logClickWithExtra("绑定手机号_成功", from)
            }.onFailure { throwable ->
                LogHelper.logException("", "account", "EditPhoneBindingVM", "verifyCaptcha:***,$areaCode,$phone", throwable)
                ToastUtil.show(ErrorMessage.fromThrowable(throwable) ?: "服务器响应异常，请稍后重试")
            }
        }
    }

    /**
     * 绑定手机号校验，各个校验通过后执行绑定
     * @param isReBind 是否为换绑
     * @param areaCode String、电话区号
     * @param phone String、手机号
     * @param newCaptcha String，验证码
     * @param oldCaptcha 原手机验证码，用于换绑
     * @param from 来源
     */
    fun doBindPhone(isReBind: Boolean, areaCode: String, phone: String, newCaptcha: String, oldCaptcha: String, from: String) {
        // 联网检测
        if (!NetworkUtils2.isNetworkAvailable(AppContextHolder3.getContext())) {
            ToastUtil.show("网络不可用，请重试！")
            return
        }
        // Checks run in order: network, non-empty phone, then format. The format check applies
        // only to area code "86", so other area codes only need a non-empty number, and the
        // captcha is not checked locally.
        if (phone.isEmpty()) {
            ToastUtil.show("请输入手机号")
            return
        }
        if ("86" == areaCode && !PhoneValidator.isValid(phone)) {
            ToastUtil.show("请输入正确的手机号")
            return
        }

        // When sync is enabled, isReBind picks rebind or bind. When sync is off, the captcha goes
        // to the password-setting path instead.
        val doRealHandle: suspend () -> Unit = {
            if (AccountManager.isSyncEnabled()) {
                if (isReBind) {
                    rebindPhone(areaCode, phone, newCaptcha, oldCaptcha, from)
                } else {
                    bindPhone(areaCode, phone, newCaptcha, from)
                }
            } else {
                verifyCaptchaForSettingPwd(areaCode, phone, newCaptcha, from)
            }
        }
        // No dispatcher is passed because bindPhone, rebindPhone and verifyCaptchaForSettingPwd
        // switch to IO themselves. This onError only sees failures outside their runCatching, such
        // as token decryption.
        vmScopeLaunch(onError = {
            LogHelper.logException("", "account", "EditPhoneBindingVM", "doBindPhone", it)
            buttonState.update { it.copy(changePhoneBtnEnable = true) }
            ToastUtil.show(ErrorMessage.fromThrowable(it) ?: "服务器响应异常，请稍后重试")
        }) {
            // Without a stored account, the encrypted token is decrypted and saved with the login
            // identification before binding. If no identification exists, only a toast is shown
            // and nothing is sent.
            if (!AccountManager.hasUserAccount()) {
                // 解密本地保存的 token，与身份识别信息一起保存后再执行绑定
                val enDesToken = AccountManager.getEncryptedToken()
                val token = CipherUtils.decrypt(enDesToken)
                val identification = LoginHelper.getIdentification()
                if (identification != null) {
                    LoginHelper.storeIdentification(identification, token)
                    doRealHandle()
                } else {
                    ToastUtil.show("服务器响应异常，请稍后重试")
                }
            } else {
                doRealHandle()
            }
        }
    }

    /**
     * 更换手机号码的验证码进行校验
     * @param areaCode String、电话区号
     * @param phone String、手机号
     * @param captcha String，验证码
     */
    fun doChangePhoneForVerifyCaptcha(areaCode: String, phone: String, captcha: String) {
        // Checks the captcha against the id saved by getCaptcha(4). On success it emits
        // BindPhone(true) so the screen can move on to binding the new number. onFinally
        // re-enables the button after both success and failure.
        vmScopeLaunch(
            Dispatchers.IO,
            onError = {
                LogHelper.logException("", "account", "EditPhoneBindingVM", "doChangePhone", it)
                ToastUtil.show(ErrorMessage.fromThrowable(it) ?: "验证码校验失败")
            },
            onFinally = {
                buttonState.update { it.copy(changePhoneBtnEnable = true) }
            },
        ) {
            buttonState.update { it.copy(changePhoneBtnEnable = false) }
            val headers = RequestSigner.buildMd5SignedHeaders()
            val sessionId = sessionState.changePhoneSessionId
            phoneCaptchaApi.verifyCaptcha(headers, captcha, sessionId)
            bindEventFlow.emit(BindEvent.BindPhone(true))
        }
    }

    /**
     * 更换手机号码的时候进行校验
     * @param areaCode String、电话区号
     * @param phone String、手机号
     * @param captcha String，验证码
     */
    fun validateAndUnbindPhone(areaCode: String, phone: String, captcha: String) {
        // 检测是否联网
        if (!NetworkUtils2.isNetworkAvailable(AppContextHolder3.getContext())) {
            ToastUtil.show("网络不可用，请重试！")
            return
        }
        if (phone.isEmpty()) {
            ToastUtil.show("请输入手机号")
            return
        }
        if ("86" == areaCode && !PhoneValidator.isValid(phone)) {
            ToastUtil.show("请输入正确的手机号")
            return
        }
        // The area code and phone only gate the request. Unbinding sends just the captcha and the
        // stored unbind session id.
        unBindPhone(captcha)
    }

    /**
     * 解绑已绑定的手机号
     * @param captcha String，验证码
     */
    private fun unBindPhone(captcha: String) {
        // Sends the id saved by getCaptcha(3). After the server accepts, it removes the
        // recent-login record, clears the local phone, posts "phoneUnbind" and emits Logout. The
        // unbind button stays disabled on success.
        vmScopeLaunch(Dispatchers.IO, onError = {
            LogHelper.logException("", "account", "EditPhoneBindingVM", "unBindPhone:", it)
            sendingState.value = true
            buttonState.update { it.copy(unBindPhoneBtnEnable = true) }
            ToastUtil.show(ErrorMessage.fromThrowable(it) ?: "服务器响应异常，请稍后重试")
        }) {
            buttonState.update { it.copy(unBindPhoneBtnEnable = false) }
            // 构建请求头
            val headers = RequestSigner.buildMd5SignedHeaders()
            val sessionId = sessionState.unbindPhoneSessionId

            phoneCaptchaApi.unbindPhone(headers, captcha, sessionId)
            // 删除本地最近登录账号记录
            kotlin.runCatching {
                AccountManager.removeRecentLoginByAccount(
                    AccountManager.getAccountName(),
                    1
                )
            }.onFailure {
                LogHelper.logException("账户", "account", "EditPhoneBindingVM", "checkDeleteRecentLoginAccount", it)
            }
            val userData = HashMap<String, String>()
            userData["userDataKeyPhone"] = ""
            AccountManager.getInstance().saveUserData(userData)
            EventNotifier.post("phoneUnbind")
            eventFlow.emit(UiEvent.Logout)
        }
    }

    // 换绑手机号
    private suspend fun rebindPhone(
        areaCode: String,
        phone: String,
        captcha: String,
        oldCaptcha: String,
        from: String
    ) {
        // Follows the same steps as bindPhone but calls rebindPhone. It still uses
        // bindPhoneSessionId, so the new number's captcha must come from getCaptcha(2).
        withContext(Dispatchers.IO) {
            runCatching {
                buttonState.update { it.copy(changePhoneBtnEnable = false) }
                // 构建请求头和参数
                val phoneNum = "$areaCode-$phone"
                val params = ParamMap.createWithCapacity(3).apply {
                    putString("phone_num", phoneNum)
                    putString("phone_token", captcha)
                    putString("old_phone_token", oldCaptcha)
                }
                val headers = RequestSigner.buildMd5SignedHeaders()

                phoneCaptchaApi.rebindPhone(headers, phoneNum, captcha, sessionState.bindPhoneSessionId)
                // 同步修改最近登录账号的用户名
                kotlin.runCatching {
                    AccountManager.changeUsername(
                        AccountManager.getAccountName(),
                        1,
                        phone
                    )
                }.onFailure { e ->
                    LogHelper.logException("账户", "account", "EditPhoneBindingVM", "checkChangeRecentLoginAccountUsername", e)
                }
                // 绑定手机号_成功
                EventTracker2.logClickWithExtra("绑定手机号_成功", from)
                val phoneText = if ("86" == areaCode) {
                    phone
                } else {
                    "$areaCode-$phone"
                }
                saveUserPhone(phoneText)
                eventFlow.emit(UiEvent.FinishForResult(phoneText))
            }.onFailure { throwable ->
                LogHelper.logException("", "account", "EditPhoneBindingVM", "changeBindingPhone:***,$areaCode,$phone", throwable)
                buttonState.update { it.copy(changePhoneBtnEnable = true) }
                ToastUtil.show(ErrorMessage.fromThrowable(throwable) ?: "服务器响应异常，请稍后重试")
            }
        }
    }

    /**
     * The 200 ms delay gives StateFlow collectors time to see the true value before false replaces
     * it. Without it, the quick true-then-false change could be merged into one observed value.
     */
    private fun resetCountDownState() {
        vmScopeLaunch {
            delay(200L)
            sendingState.value = false
        }
    }

    /**
     * 退出登录，成功后根据 isGoMainActivity 发送跳转主页或退出登录事件
     * @param isGoMainActivity Boolean 是否跳转主页
     */
    fun logout(isGoMainActivity: Boolean) {
        // The progress message is cleared on both success and error.
        vmScopeLaunch(onError = {
            LogHelper.logException("", "account", "EditPhoneBindingVM", "logout", it)
            messageLiveData.value = ""
        }) {
            messageLiveData.value = "正在退出登录，请稍后..."
            // The lambda gets a logoff token for deregistering push. A failure there is logged and
            // not rethrown, so it does not change logoutResult.
            val logoutResult = AccountManager.getInstance().logout { logOffToken ->
                // 注销推送
                kotlin.runCatching {
                    PushLogoffHelper.logoff(logOffToken)
                }.exceptionOrNull()?.let {
                    LogHelper.logDetailed("账户", "account", "EditPhoneBindingVM", "logoffPush, e")
                }
            }
            messageLiveData.value = ""
            // Third-party login state is reset only after a successful logout. isGoMainActivity
            // then picks NavigateMain or Logout, and a false result just shows a toast.
            if (logoutResult) {
                ThirdPartLoginManager.getInstance().reset()
                if (isGoMainActivity) {
                    eventFlow.emit(UiEvent.NavigateMain)
                } else {
                    eventFlow.emit(UiEvent.Logout)
                }
            } else {
                ToastUtil.show("退出登录失败，请稍后重试")
            }
        }
    }

    /**
     * Changes only the displayed area code and keeps the phone and avatar.
     */
    fun setCaptchaCode(code: String) {
        accountInfoState.update { it.copy(areaCode = code) }
    }

    /**
     * Emits the requested state, then None 200 ms later, so collectors end on None after each
     * request.
     */
    fun updateKeyboard(newState: KeyboardState) {
        vmScopeLaunch {
            keyboardState.emit(newState)
            delay(200)
            keyboardState.emit(KeyboardState.None)
        }
    }

    /**
     * One-off events sent on eventFlow. FinishForResult carries the phone text formatted as in
     * bindPhone, and SettingPwd carries everything needed to finish binding after a password is
     * set.
     */
    sealed class UiEvent {
        object Dismiss : UiEvent()
        data class FinishForResult(val phone: String) : UiEvent()
        object NavigateMain : UiEvent()
        object Logout : UiEvent()
        data class SettingPwd(val areaCode: String, val phone: String, val captcha: String, val sessionId: String) : UiEvent()
    }

    /**
     * Events sent on bindEventFlow. doChangePhoneForVerifyCaptcha sends BindPhone(true) after the
     * old number's captcha passes.
     */
    sealed class BindEvent {
        data class BindPhone(val isReBind: Boolean) : BindEvent()
        object Reset : BindEvent()
    }

    /**
     * Defaults match a mainland number with no phone or avatar yet.
     */
    data class AccountInfo(
        val areaCode: String = "86",
        val phone: String = "",
        val imageUrl: String = ""
    )

    /**
     * 数据类定义
     */
    data class ButtonState(
        val changePhoneBtnEnable: Boolean = true,
        val bindPhoneBtnEnable: Boolean = true,
        val unBindPhoneBtnEnable: Boolean = true
    )

    /**
     * Holds one session id per captcha purpose. Each getCaptcha call replaces only its own field
     * via copy, and a field is "" until a request succeeds.
     */
    data class SessionState(
        val changePhoneSessionId: String = "",  // 更换手机号 sessionId
        val bindPhoneSessionId: String = "",    // 绑定手机号 sessionId
        val unbindPhoneSessionId: String = ""   // 解绑手机号 sessionId
    )

    /**
     * 键盘状态
     */
    enum class KeyboardState {
        /**
         * None is the resting value updateKeyboard returns to after each Show or Hide.
         */
        None,
        Show,
        Hide
    }
}
