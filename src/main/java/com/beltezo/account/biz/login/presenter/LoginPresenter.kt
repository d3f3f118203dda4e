/*
 * Drives login for an identification view: password login by phone number or email, login through
 * several third-party providers, and recording of the most recent login. Each provider method
 * builds an RxJava chain. The chain gets the provider's credentials with the main thread as
 * subscribe thread, calls ThirdPartLoginManager on the io scheduler, then returns to the main
 * thread, where handleLoginResult sends the result to success, to registration through
 * RegisterThirdPartTask, or to a failure message. Every subscription is handed to addSubscribe.
 * dispatchThirdPartLogin maps a login source string to a numeric login way, which saveLoginRecord
 * and saveLastLogin turn into a stored recent-account record.
 */
package com.beltezo.account.biz.login.presenter

import android.accounts.OperationCanceledException
import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.beltezo.account.R
import com.beltezo.account.biz.login.helper.LoginHelper
import com.beltezo.account.biz.login.helper.ThirdPartLoginHelper
import com.beltezo.account.data.api.ThirdPartLoginManager
import com.beltezo.exception.LoginFailException
import com.beltezo.http.ApiError
import com.beltezo.model.IdentificationVo
import com.ixterio.worker.IOAsyncTask
import unnamed.AccountManager
import unnamed.AppPreferences
import unnamed.BaseApplication
import unnamed.BasePresenter
import unnamed.EventBus
import unnamed.IdentificationItem
import unnamed.IdentificationView
import unnamed.LogHelper
import unnamed.LoginPresenterContract
import unnamed.PhoneValidator
import unnamed.ToastUtils
import unnamed.UserAccountStore
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.ObservableEmitter

/**
 * mView takes all UI feedback and is public so the action classes in this package can reach the
 * view through the presenter; the Rx chains move to the main thread before calling it.
 */
class LoginPresenter(val mView: IdentificationView) : BasePresenter(), LoginPresenterContract {
    companion object {
        // 小米开放平台应用 ID
        private const val XIAOMI_APP_ID = 0L

        /**
         * Emits what loginWithCredentials returns, then completes; a null result is signalled as an
         * error carrying the server-response-error text. An exception from loginWithCredentials is
         * not caught here.
         */
        private fun requestPasswordLogin(
            phoneNum: String,
            password: String,
            emitter: ObservableEmitter<IdentificationVo?>
        ) {
            // startPushAfterLogin is passed as the completion callback, so the push-start event is
            // posted only if LoginHelper invokes it.
            val vo = LoginHelper.loginWithCredentials(
                phoneNum, password) { startPushAfterLogin() }
            if (vo != null) {
                emitter.onNext(vo)
                emitter.onComplete()
            } else {
                // This error reaches doLogin's error handler, which shows its message through
                // onLoginFailed.
                emitter.onError(LoginFailException(BaseApplication.context.getString(R.string.msg_server_response_error)))
            }
        }

        /**
         * 启动消息推送
         */
        private fun startPushAfterLogin() {
            // Posts the same event name as RegisterThirdPartTask.onLoginComplete, so password
            // login and third-party registration start push the same way.
            EventBus.post("start_push_after_login")
        }

        /**
         * 卡牛登录
         *
         * @param authCode       授权码
         * @param loginCallback  [LoginHelper.LoginCallback] 登录回调
         * @param emitter        返回结果
         */
        private fun requestCardNiuLogin(authCode: String, loginCallback: LoginHelper.LoginCallback?, emitter: ObservableEmitter<IdentificationVo>) {
            val vo = ThirdPartLoginManager.getInstance().loginWithOauthToken(authCode, "suishouji", loginCallback)
            // A non-null result is emitted without onComplete, so that stream ends only by error
            // or disposal; a null result completes with no item, and that completion is what fires
            // the server-error message in sendCardNiuLoginRequestByCode's doOnComplete.
            if (vo != null) emitter.onNext(vo) else emitter.onComplete()
        }
    }

    /**
     * 发送腾讯QQ请求登录流程
     *
     * @param activity       当前的activity
     * @param loginCallback  [LoginHelper.LoginCallback] 登录回调;
     */
    override fun sendQQLoginRequest(activity: Activity?, loginCallback: LoginHelper.LoginCallback?) {
        // doOnSubscribe sits above subscribeOn, so openPage runs on the main thread. Two stages
        // run on io: fetching QQ user info after authorization, then the account login. doOnError
        // comes after the first stage only, so authorization or user-info failures first trigger
        // onRetry and the generic message and then reach the subscriber's handler; a failure
        // inside loginQq reaches only the subscriber.
        addSubscribe(ThirdPartLoginHelper.observeQQAuth(activity)
                .doOnSubscribe { mView.openPage("qq") }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap { qqResponse -> ThirdPartLoginHelper.observeQQUserInfo(activity, qqResponse) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    mView.onRetry()
                    mView.showMessage(BaseApplication.context.getString(R.string.mymoney_common_res_id_354))
                }
                .observeOn(Schedulers.io())
                .map { qqUserInfo ->
                    ThirdPartLoginManager.getInstance().loginQq(qqUserInfo.openId,
                            qqUserInfo.accessToken,
                            qqUserInfo.nickname,
                            loginCallback)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { loginResult ->
                            mView.refresh()
                            handleLoginResult(loginResult, "qq")
                        }
                ) { error ->
                    mView.onRetry()
                    mView.refresh()
                    // The QQ failure text is used only when the throwable has no message.
                    ToastUtils.show(error.message ?: BaseApplication.context.getString(R.string.msg_qq_login_failed))
                    LogHelper.logCaught(
                            "\u767b\u5f55", "account",
                            getLoginFailMessage("qq"), error
                    )
                }
        )
    }

    /**
     * 发送魅族登录流程
     *
     * @param activity       当前的 activity
     * @param loginCallback  [LoginHelper.LoginCallback] 登录回调;
     */
    override fun sendMZLoginRequest(activity: Activity?, loginCallback: LoginHelper.LoginCallback?) {
        // Same shape as the QQ chain: the authorization code is exchanged for Flyme user info on
        // io, and only errors up to that exchange trigger the early onRetry and generic message.
        addSubscribe(ThirdPartLoginHelper.observeFlymeAuth(activity)
                .doOnSubscribe { mView.openPage("flyme") }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap { code -> ThirdPartLoginHelper.fetchFlymeInfo(code) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    mView.onRetry()
                    mView.showMessage(BaseApplication.context.getString(R.string.mymoney_common_res_id_354))
                }
                .observeOn(Schedulers.io())
                .map { flymeUserInfo ->
                    ThirdPartLoginManager.getInstance().loginFlyme(flymeUserInfo.token,
                            flymeUserInfo.openId, loginCallback)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { loginResult ->
                            mView.refresh()
                            handleLoginResult(loginResult, "flyme")
                        }
                ) { error ->
                    mView.onRetry()
                    mView.refresh()
                    ToastUtils.show(error.message)
                    LogHelper.logCaught(
                            "\u767b\u5f55", "account",
                            getLoginFailMessage("flyme"), error
                    )
                }
        )
    }

    /**
     * 发送微信登录请求流程
     *
     * @param activity       当前的 activity
     * @param loginCallback  [LoginHelper.LoginCallback] 登录回调;
     */
    override fun sendWxLoginReq(activity: Activity?, loginCallback: LoginHelper.LoginCallback?) {
        // The WeChat authorization result is a code passed straight to loginWeixin; doOnError sits
        // right after authorization, so only its failures show the generic message before the
        // subscriber's handler runs.
        addSubscribe(ThirdPartLoginHelper.observeWeChatAuth(activity)
                .doOnSubscribe { mView.openPage("wechat") }
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    mView.onRetry()
                    mView.showMessage(BaseApplication.context.getString(R.string.mymoney_common_res_id_354))
                }
                .observeOn(Schedulers.io())
                .map { code -> ThirdPartLoginManager.getInstance().loginWeixin(code, loginCallback) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { loginResult ->
                            mView.refresh()
                            handleLoginResult(loginResult, "wechat")
                        }
                ) { error ->
                    mView.onRetry()
                    mView.refresh()
                    ToastUtils.show(error.message)
                    LogHelper.logCaught(
                            "\u767b\u5f55", "account",
                            getLoginFailMessage("wechat"), error
                    )
                }
        )
    }

    /**
     * 发送新浪微博登录请求流程
     *
     * @param activity       当前的 activity
     * @param loginCallback  [LoginHelper.LoginCallback] 登录回调;
     */
    override fun sendSinaLoginRequest(activity: Activity?, loginCallback: LoginHelper.LoginCallback?) {
        // The Weibo token and the activity both go to loginSina on io; as with WeChat, only
        // authorization errors trigger the early generic message.
        addSubscribe(ThirdPartLoginHelper.observeWeiboAuth(activity)
                .doOnSubscribe { mView.openPage("sina") }
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    mView.onRetry()
                    mView.showMessage(BaseApplication.context.getString(R.string.mymoney_common_res_id_354))
                }
                .observeOn(Schedulers.io())
                .map { weiboToken ->
                    ThirdPartLoginManager.getInstance().loginSina(activity,
                            weiboToken,
                            loginCallback)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { loginResult ->
                            mView.refresh()
                            handleLoginResult(loginResult, "sina")
                        }
                ) { error ->
                    mView.onRetry()
                    mView.refresh()
                    ToastUtils.show(error.message)
                    LogHelper.logCaught(
                            "\u767b\u5f55", "account",
                            getLoginFailMessage("sina"), error
                    )
                }
        )
    }

    /**
     * 发送小米登录请求流程
     *
     * @param activity       当前的 activity
     * @param loginCallback  [LoginHelper.LoginCallback] 登录回调;
     */
    override fun sendXiaomiLoginRequest(activity: Activity?, loginCallback: LoginHelper.LoginCallback?) {
        // Reading future.result runs on io, off the main thread, and its errors are the ones that
        // trigger the early onRetry and generic message.
        addSubscribe(ThirdPartLoginHelper.observeXiaomiAuth(activity)
                .doOnSubscribe { mView.openPage("xiaomi") }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map { future -> future.result }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    mView.onRetry()
                    mView.showMessage(BaseApplication.context.getString(R.string.mymoney_common_res_id_354))
                }
                .observeOn(Schedulers.io())
                .map { authResult ->
                    ThirdPartLoginManager.getInstance().loginXiaomi(activity,
                            XIAOMI_APP_ID,
                            authResult.accessToken,
                            authResult.macKey,
                            authResult.macAlgorithm,
                            loginCallback)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { loginResult ->
                            mView.refresh()
                            handleLoginResult(loginResult, "xiaomi")
                        }
                ) { error ->
                    mView.onRetry()
                    mView.refresh()
                    // Cancellation gets its own toast; every other error, including failures from
                    // loginXiaomi, shows the generic Xiaomi failure text and ignores
                    // error.message.
                    if (error is OperationCanceledException) {
                        ToastUtils.show(BaseApplication.context.getString(R.string.xiaomi_login_cancelled_text))
                    } else {
                        ToastUtils.show(BaseApplication.context.getString(R.string.xiaomi_login_failed_text))
                    }
                    LogHelper.logCaught(
                            "\u767b\u5f55", "account",
                            getLoginFailMessage("xiaomi"), error
                    )
                }
        )
    }

    /**
     * 发送华为登录请求
     *
     * @param activity       当前的 activity
     * @param loginCallback  [LoginHelper.LoginCallback] 登录回调;
     */
    override fun sendHuaWeiLoginRequest(activity: Activity, loginCallback: LoginHelper.LoginCallback) {
        // The cast requires a FragmentActivity; any other Activity throws ClassCastException
        // before the chain is built. In the flatMap a null from loginHuaweiUser becomes a
        // LoginFailException with the Huawei failure text, so it reaches the error handler rather
        // than onNext.
        addSubscribe(ThirdPartLoginHelper.observeHuaweiAuth(activity as FragmentActivity)
                .doOnSubscribe { mView.openPage("huawei") }
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    mView.onRetry()
                    mView.showMessage(BaseApplication.context.getString(R.string.mymoney_common_res_id_354))
                }
                .observeOn(Schedulers.io())
                .flatMap { user ->
                    loginHuaweiUser(user, loginCallback)?.let { Observable.just(it) }
                            ?: Observable.error<ThirdPartLoginManager.LoginResult>(LoginFailException(BaseApplication.context.getString(R.string.huawei_msg_failed)))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { loginResult ->
                            if (loginResult != null) {
                                handleLoginResult(loginResult, "huawei")
                            }
                        }
                ) { error ->
                    mView.onRetry()
                    mView.refresh()
                    // Huawei failures go through showFailMessage, not a toast; the fallback text
                    // applies only when the error has no message.
                    mView.showFailMessage(error.message ?: BaseApplication.context.getString(R.string.huawei_auth_failed_text))
                    LogHelper.logCaught(
                            "\u767b\u5f55", "account",
                            getLoginFailMessage("huawei"), error
                    )
                }
        )
    }

    /**
     * 卡牛登录
     *
     * @param authCode       授权码
     * @param loginCallback  [LoginHelper.LoginCallback] 登录回调;
     */
    override fun sendCardNiuLoginRequestByCode(authCode: String, loginCallback: LoginHelper.LoginCallback?) {
        // An empty code fails at once and nothing is subscribed.
        if (TextUtils.isEmpty(authCode)) {
            mView.showFailMessage(BaseApplication.context.getString(R.string.cardniu_auth_failed_text))
            return
        }
        // There is no openPage or early retry here: the code arrives ready-made and only the login
        // call runs on io.
        addSubscribe(Observable.create<IdentificationVo> { e -> requestCardNiuLogin(authCode, loginCallback, e) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { mView.showFailMessage(BaseApplication.context.getString(R.string.msg_server_response_error)) }
                .subscribe(
                        { loginResult ->
                            if (loginResult != null) {
                                mView.onThirdPartLoginSuccess("cardniu", loginResult)
                            } else {
                                mView.showFailMessage(BaseApplication.context.getString(R.string.msg_server_response_error))
                            }
                        }
                ) { e ->
                    if (e is ApiError) {
                        // ApiError.from builds the error wrapper; when it reports an API error,
                        // the server's suggested message is shown, with the CardNiu auth-failed
                        // text as fallback; otherwise the generic server-error text is shown.
                        val error = ApiError.from(e)
                        if (error.isApiError) {
                            mView.showFailMessage(error.getSuggestedMessage(BaseApplication.context.getString(R.string.cardniu_auth_failed_text)))
                        } else {
                            mView.showFailMessage(BaseApplication.context.getString(R.string.msg_server_response_error))
                        }
                    } else {
                        // Any throwable that is not an ApiError shows the auth-failed text.
                        mView.showFailMessage(BaseApplication.context.getString(R.string.cardniu_auth_failed_text))
                    }
                }
        )
    }

    /**
     * Runs on io inside the Huawei chain and returns null when the Huawei uuid is empty or the
     * manager returns null. With status 0 it completes the login locally through
     * LoginHelper.completeLogin using the returned password, or rewrites the status to 2 when no
     * identification came back, so handleLoginResult takes its failure branch. With status 1 it
     * attaches the Huawei user so handleLoginResult can register it. Other statuses pass through
     * unchanged.
     */
    private fun loginHuaweiUser(userInfo: ThirdPartLoginManager.ThirdPartUser,
                                loginCallback: LoginHelper.LoginCallback?): ThirdPartLoginManager.LoginResult? {
        var loginResult: ThirdPartLoginManager.LoginResult? = null
        if (!TextUtils.isEmpty(userInfo.uuid)) {
            loginResult = ThirdPartLoginManager.getInstance().loginWithThirdPart(
                    userInfo.uuid,
                    "huawei",
                    userInfo.accessToken,
                    userInfo.openId)
            if (loginResult != null) {
                when (loginResult.status) {
                    0 -> {
                        val identification = loginResult.identification
                        if (identification != null) {
                            val password = identification.password
                            if (TextUtils.isEmpty(password)) {
                                // Thrown inside the flatMap, so RxJava turns it into onError with
                                // the Huawei failure text.
                                throw LoginFailException(BaseApplication.context.getString(R.string.huawei_msg_failed))
                            }
                            LoginHelper.completeLogin(loginResult.identification, password, loginCallback, null)
                        } else {
                            loginResult.status = 2
                        }
                    }
                    1 -> loginResult.thirdPartUser = userInfo
                }
            }
        }
        return loginResult
    }

    /**
     * Routes a provider's result on the main thread. Status 0 with an identification reports
     * success; status 1 with a third-party user starts RegisterThirdPartTask; status 1 without one
     * shows getProviderName's text; any other status, or a null result, shows the provider's
     * failure message. Example: loginHuaweiUser's rewritten status 2 takes the else branch and
     * shows the Huawei failure text.
     */
    private fun handleLoginResult(result: ThirdPartLoginManager.LoginResult?, thirdPart: String) {
        if (result != null) {
            when (result.status) {
                0 -> {
                    val identification = result.identification
                    if (identification != null) {
                        mView.onThirdPartLoginSuccess(thirdPart, identification)
                    } else {
                        mView.showFailMessage(BaseApplication.context.getString(R.string.mymoney_common_res_id_356))
                    }
                }
                1 -> if (result.thirdPartUser != null) {
                    registerThirdPartUser(result, thirdPart)
                } else {
                    mView.showFailMessage(getProviderName(thirdPart))
                }
                else -> mView.showFailMessage(getLoginFailMessage(thirdPart))
            }
        } else {
            mView.showFailMessage(getLoginFailMessage(thirdPart))
        }
    }

    /**
     * Providers not listed, including cardniu, get the shared base-library login-failed text.
     */
    private fun getLoginFailMessage(thirdPart: String): String {
        return when (thirdPart) {
            "huawei" -> BaseApplication.context.getString(R.string.huawei_msg_failed)
            "wechat" -> BaseApplication.context.getString(R.string.msg_weixin_login_failed)
            "xiaomi" -> BaseApplication.context.getString(R.string.msg_xiaomi_login_failed)
            "qq" -> BaseApplication.context.getString(R.string.msg_qq_login_failed)
            "sina" -> BaseApplication.context.getString(R.string.msg_weibo_login_failed)
            "flyme" -> BaseApplication.context.getString(R.string.mymoney_common_res_id_359)
            else -> BaseApplication.context.getString(com.zenlanix.lib.base.R.string.msg_login_failed)
        }
    }

    /**
     * Returns an empty string for huawei, cardniu and any other unlisted provider.
     */
    private fun getProviderName(thirdPart: String): String {
        val s: String
        when (thirdPart) {
            "wechat" -> s = BaseApplication.context.getString(R.string.mymoney_common_res_id_363)
            "xiaomi" -> s = BaseApplication.context.getString(R.string.mymoney_common_res_id_373)
            "qq" -> s = BaseApplication.context.getString(R.string.mymoney_common_res_id_357)
            "sina" -> s = BaseApplication.context.getString(R.string.mymoney_common_res_id_360)
            "flyme" -> s = BaseApplication.context.getString(R.string.mymoney_common_res_id_358)
            else -> s = ""
        }
        return s
    }

    /**
     * thirdPartUser is read as non-null, which handleLoginResult checks before calling. The five
     * strings go in the order doInBackground reads them by index.
     */
    private fun registerThirdPartUser(result: ThirdPartLoginManager.LoginResult, thirdPart: String) {
        val user = result.thirdPartUser
        RegisterThirdPartTask()
                .execute(user.uuid, user.nickName,
                        user.accessToken, user.openId, thirdPart)
    }

    /**
     * 使用手机号或邮箱及密码登录
     *
     * @param phone      需要进行登录的手机号码或邮箱
     * @param password   用户对应的登录密码
     */
    override fun doLogin(phone: String?, password: String?) {
        // The checks run in this order, so an empty account is reported before an empty password,
        // and the format is checked only when both are present; after them, phone and password are
        // smart-cast to non-null for requestPasswordLogin.
        if (phone.isNullOrEmpty()) {
            mView.showAccountInputError(BaseApplication.context.getString(R.string.input_phone_hint))
            return
        }
        if (password.isNullOrEmpty()) {
            mView.showPasswordEmpty()
            return
        }
        if (!PhoneValidator.isPhoneNumber(phone) && !PhoneValidator.isEmail(phone)) {
            mView.showAccountInputError(BaseApplication.context.getString(R.string.input_correct_account_tips))
            return
        }
        // The logging-in state is shown before subscription; doFinally's refresh runs after either
        // success or error.
        mView.showLoggingIn()
        addSubscribe(Observable.create<IdentificationVo?> { e -> requestPasswordLogin(phone, password, e) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { mView.refresh() }
                .subscribe(
                        { vo ->
                            vo?.let {
                                mView.onLoginSuccess(it, phone, password)
                            } ?: run {
                                mView.showFailMessage(BaseApplication.context.getString(R.string.msg_server_response_error))
                            }
                        }
                ) { e ->
                    mView.onLoginFailed("LoginPresenter", e?.message ?: BaseApplication.context.getString(R.string.msg_login_error))
                }
        )
    }

    /**
     * Registers the third-party user from a status-1 result through registerThirdPartSimple and
     * reports the outcome to mView. It passes itself as the LoginCallback, so onLoginComplete can
     * post the push-start event. Its fields are filled in doInBackground and read again in
     * onPostExecute.
     */
    inner class RegisterThirdPartTask : IOAsyncTask<String, Void, IdentificationItem>(), LoginHelper.LoginCallback {

        /**
         * Stays empty unless registration throws; a non-empty message in the result overrides it.
         */
        var errorMessage = ""
        var uuid: String? = null
        var nickName: String? = null
        var accessToken: String? = null
        var openId: String? = null
        var thirdPart: String? = null

        override fun doInBackground(vararg params: String?): IdentificationItem {
            var item = IdentificationItem()
            // -1 is the default, so when registration throws, the returned item falls into
            // onPostExecute's failure branch.
            item.code = -1
            // Params must follow registerThirdPartUser's order: uuid, nickname, access token,
            // openId, provider.
            uuid = params[0]
            nickName = params[1]
            accessToken = params[2]
            openId = params[3]
            thirdPart = params[4]
            try {
                item = ThirdPartLoginManager.getInstance().registerThirdPartSimple(uuid, nickName, accessToken, openId, thirdPart, this)
            } catch (e: Exception) {
                // The exception itself is not logged; only this text is kept for onPostExecute.
                errorMessage = BaseApplication.context.getString(R.string.msg_login_error)
            }
            return item
        }

        override fun onPreExecute() {
            // Shown before the background registration call starts.
            mView.showMessage(BaseApplication.context.getString(R.string.mymoney_common_res_id_368))
        }

        override fun onPostExecute(result: IdentificationItem?) {
            mView.refresh()
            // result!! throws if the task delivers null, though doInBackground always returns an
            // item. Code 0 calls showError with the provider, code 9 hands the stored third-party
            // fields to saveIdentification, and any other code reports a failure.
            when (result!!.code) {
                0 -> mView.showError(thirdPart)
                9 -> mView.saveIdentification(uuid, nickName, accessToken, openId, thirdPart)
                else -> {
                    // Order of the failure text: a non-empty message in the result first, then the
                    // exception text from doInBackground, then the base-library login-failed text.
                    // Example: a thrown exception leaves code -1 and, if the item's message is
                    // empty, shows the login-error text.
                    if (!TextUtils.isEmpty(result.message)) {
                        errorMessage = result.message
                    }
                    val message = if (errorMessage.isEmpty()) {
                        BaseApplication.context.getString(com.zenlanix.lib.base.R.string.msg_login_failed)
                    } else {
                        errorMessage
                    }
                    mView.onLoginFailed("LoginPresenter", message!!)
                }
            }
        }

        override fun onLoginComplete() {
            // Same event as the companion's startPushAfterLogin.
            EventBus.post("start_push_after_login")
        }
    }

    /**
     * 保存用户的登录信息
     */
    private fun saveLoginRecord(loginWay: Int, identification: IdentificationVo, tableName: String?) {
        // Chooses what the recent-account record displays: the phone number for way 1, the email
        // for way 2, and the nickname plus a provider tag for ways 3 to 8, 10 and 12. Any other
        // way leaves both values null. Example: way 4 stores nickName as the shown account with
        // the tag qq.
        val account = identification.account//用户登陆的账号
        var showAccount: String? = null//显示的用户账号
        var thirdPart: String? = null
        when (loginWay) {
            1 -> {
                showAccount = identification.phoneNo
            }
            2 -> {
                showAccount = identification.email
            }
            3 -> {
                showAccount = identification.nickName
                thirdPart = "wechat"
            }
            4 -> {
                showAccount = identification.nickName
                thirdPart = "qq"
            }
            5 -> {
                showAccount = identification.nickName
                thirdPart = "sina"
            }
            6 -> {
                showAccount = identification.nickName
                thirdPart = "xiaomi"
            }
            7 -> {
                showAccount = identification.nickName
                thirdPart = "flyme"
            }
            8 -> {
                showAccount = identification.nickName
                thirdPart = "huawei"
            }
            10 -> {
                showAccount = identification.nickName
                thirdPart = "cardniu"
            }
            12 -> {
                showAccount = identification.nickName
                thirdPart = "mymoney"
            }
        }
        // account must be non-null, or !! throws NullPointerException; tableName is stored as the
        // record's smKey.
        saveLastLogin(loginWay, account!!, showAccount, tableName, thirdPart)
    }

    /**
     * 保存用户的登录信息
     */
    override fun saveLastLogin(loginWay: Int, userAccount: String, showAccount: String?, smKey: String?,
                              thirdPart: String?) {
        // The login way is saved outside the try, so it is kept even when saving the account
        // fails; that failure is logged and not rethrown.
        AppPreferences.setLastLoginWay(loginWay)//保存最后的登录方式
        val mqqAccout = UserAccountStore.UserAccount(userAccount, showAccount, smKey, thirdPart, loginWay)
        try {//保存最后登录的账户
            AccountManager.saveRecentLogin(mqqAccout)
        } catch (e: Exception) {
            LogHelper.logException("\u767b\u5f55", "account",
                    "LoginPresenter", "setLastLoginAccount", e)
        }
    }

    /**
     * 根据对应的登录方式保存不同的登录信息
     */
    override fun dispatchThirdPartLogin(thirdPart: String?, identificationVo: IdentificationVo, tableName: String?) {
        // Null or empty input resets the last login way to 0 and writes no account record.
        if (thirdPart.isNullOrEmpty()) {
            AppPreferences.setLastLoginWay(0)
            return
        }
        // The phone and email checks run before the provider names, so any phone-number or email
        // string is saved as way 1 or 2. Each provider name maps to the way that saveLoginRecord
        // reads back into a tag, and an unrecognised string saves nothing.
        if (PhoneValidator.isPhoneNumber(thirdPart)) {//手机号码登录
            saveLoginRecord(1, identificationVo, tableName)
        } else if (PhoneValidator.isEmail(thirdPart)) {//邮箱登录
            saveLoginRecord(2, identificationVo, tableName)
        } else if ("wechat" == thirdPart) {//微信登录
            saveLoginRecord(3, identificationVo, tableName)
        } else if ("qq" == thirdPart) {//QQ登录
            saveLoginRecord(4, identificationVo, tableName)
        } else if ("sina" == thirdPart) {//新浪微博登录
            saveLoginRecord(5, identificationVo, tableName)
        } else if ("xiaomi" == thirdPart) {//小米登录
            saveLoginRecord(6, identificationVo, tableName)
        } else if ("flyme" == thirdPart) {//魅族登录
            saveLoginRecord(7, identificationVo, tableName)
        } else if ("huawei" == thirdPart) {//华为登录
            saveLoginRecord(8, identificationVo, tableName)
        } else if ("cardniu" == thirdPart) {//卡牛登录
            saveLoginRecord(10, identificationVo, tableName)
        } else if ("mymoney" == thirdPart) {//mymoney 登录
            saveLoginRecord(12, identificationVo, tableName)
        }
    }
}
