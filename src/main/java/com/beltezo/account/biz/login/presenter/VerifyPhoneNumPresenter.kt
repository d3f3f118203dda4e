/*
 * Handles phone-number login by SMS code. getVerifyCode checks the network and the number, asks
 * the server for a code, and keeps the returned session id. doVerifyLogin sends that session id
 * with the number and the typed code. On an io thread it logs in, fetches user info, finishes
 * login and decides whether the account is new, then reports to the view on the main thread.
 * sessionId is the state the two calls share, so a code request must succeed first unless a
 * session id came through the constructor.
 */
package com.beltezo.account.biz.login.presenter

import android.os.Bundle
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.account.R
import com.beltezo.biz.manager.Oauth2Manager
import com.beltezo.http.ApiError
import com.beltezo.account.biz.login.helper.LoginHelper
import java.text.SimpleDateFormat
import okhttp3.ResponseBody
import unnamed.AppPreferences
import unnamed.BaseApplication
import unnamed.BasePresenter
import unnamed.IdentificationCallback
import unnamed.LogHelper
import unnamed.MainThreadScheduler
import unnamed.MessageListener
import unnamed.PhoneValidator
import unnamed.ToastUtil
import io.reactivex.schedulers.Schedulers
import unnamed.EventBus
import android.text.TextUtils
import com.ixterio.android.extensions.framework.NetworkUtils
import org.json.JSONObject

class VerifyPhoneNumPresenter(private val view: IdentificationCallback, private var sessionId: String) : BasePresenter(), MessageListener {

    override fun getVerifyCode(phone: String) {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
            ToastUtil.show(BaseApplication.context.getString(BaseR.string.msg_open_network))
            return
        }

        // The text is split after the first "-". For "86-13800000000", areaCode is "86-" and
        // phoneNum is "13800000000". With no dash, indexOf gives -1, so areaCode is "" and
        // phoneNum is the whole string.
        val areaCode = phone.substring(0, phone.indexOf("-") + 1)
        val phoneNum = phone.substring(phone.indexOf("-") + 1)

        //如果输入手机号码不为空,且当区号为+86时,手机号必须是正确的中国大陆的手机号
        if (!TextUtils.isEmpty(phoneNum) && (areaCode.isNotEmpty() && areaCode != "86-" || PhoneValidator.isValid(phoneNum))) {
            // Reached only for a non-empty number that either has an area code other than "86-" or
            // passes PhoneValidator. With no dash, or with "86-", the validator decides. doFinally
            // calls onStart2 after both success and failure.
            view.onError(BaseApplication.context.getString(R.string.RegisterByPhoneFragment_res_id_12))
            val observable = Oauth2Manager.getInstance().requestMobileLoginCode(phone)
                    .subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.mainScheduler())
                    .doFinally { view.onStart2() }
            // The returned string replaces sessionId, which doVerifyLogin must send with the code.
            addSubscription(observable.subscribe({ s ->
                sessionId = s
                view.onFinish()
            }) { throwable ->
                LogHelper.logException("登录", "account", "VerifyPhoneNumPresenter", "getVerifyCode", throwable)
                ToastUtil.show(BaseApplication.context.getString(R.string.mymoney_common_res_id_289))
            })
        } else {
            ToastUtil.show(BaseApplication.context.getString(R.string.mymoney_common_res_id_276))
        }
    }

    override fun doVerifyLogin(phoneNum: String, verifyCode: String) {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
            ToastUtil.show(BaseApplication.context.getString(BaseR.string.msg_open_network))
            return
        }

        if (verifyCode.isEmpty()) {
            ToastUtil.show(BaseApplication.context.getString(BaseR.string.action_enter_captcha))
            return
        }

        val areaCode = phoneNum.substring(0, phoneNum.indexOf("-") + 1) // 获取手机号码前面的区域编码，如86-
        val phoneNo = phoneNum.substring(phoneNum.indexOf("-") + 1) // 剩余部分为手机号码
        //如果输入手机号码不为空,且
        //当区号为+86时,手机号必须是正确的中国大陆的手机号
        if (!TextUtils.isEmpty(phoneNo) && (areaCode.isNotEmpty() && areaCode != "86-" || PhoneValidator.isValid(phoneNo))) {
            // Without a session id there is nothing to pair the code with, so no request is made.
            if (sessionId.isEmpty()) {
                ToastUtil.show(BaseApplication.context.getString(R.string.mymoney_common_res_id_285))
                return
            }

            view.onError(BaseApplication.context.getString(R.string.EditPhoneBindingActivity_res_id_33))
            // startTime is taken before any network call, so the new-account check below can
            // compare the account's tag time against it.
            val startTime = System.currentTimeMillis()
            val oM = Oauth2Manager.getInstance()
            var isNewRegister = false

            // The map step runs on the io thread and calls in order: the auth code is exchanged by
            // loginWithCode, then fetchUserInfo gets the authorization read from AppPreferences
            // after that exchange.
            val observable = oM.requestUserAuthCode(phoneNum, verifyCode, sessionId)
                    .subscribeOn(Schedulers.io()).map { authCode ->
                        //拿到authCode进行登录
                        oM.loginWithCode(authCode)
                        //获取用户信息
                        val userInfo = oM.fetchUserInfo(AppPreferences.getZenlanixAuthorization())
                        try {
                            // The tag is parsed as a timestamp. If the start is 10:00:00 and the
                            // tag is 10:00:05, the account counts as new. A tag of 09:58:00 read
                            // at 10:00:30 is 150 s off and before the start, so it does not. A
                            // parse failure leaves isNewRegister false.
                            val cTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(userInfo.tag)
                            if (Math.abs(cTime.time - System.currentTimeMillis()) <= 60 * 1000 || cTime.time >= startTime) {
                                isNewRegister = true
                            }
                        } catch (ignored: Exception) {
                        }

                        // This id is the value emitted to the subscriber below.
                        val id = LoginHelper.convertUserProfile(userInfo)
                        LoginHelper.completeLogin(id, "", { EventBus.post("start_push_after_login") }, userInfo)
                        id
                    }.observeOn(MainThreadScheduler.mainScheduler())
            // isNewRegister is written inside map on the io thread and read here on the main
            // thread.
            addSubscription(observable.subscribe({ id ->
                view.onStart2()
                if (id != null) {
                    view.onIdentificationResult(id)
                } else {
                    ToastUtil.show(BaseApplication.context.getString(R.string.msg_server_response_error))
                }
                if (isNewRegister) {
                    sendRegisterSuccessEvent(phoneNum, "")
                }
            }) { throwable ->
                view.onStart2()
                LogHelper.logException("登录", "account", "VerifyPhoneNumPresenter", "verifyLogin", throwable)
                // For an ApiError whose originObj is a ResponseBody, the body text is read once
                // and its "message" field is shown. An empty body, bad JSON or any other error
                // shows the generic login error.
                if (throwable is ApiError) {
                    val body = throwable.originObj as? ResponseBody
                    val str = body?.string() ?: ""

                    if (str.isNotEmpty()) {
                        try {
                            val errorMsg: CharSequence = JSONObject(str).getString("message")
                            ToastUtil.show(errorMsg)
                        } catch (ignored: Exception) {
                            ToastUtil.show(BaseApplication.context.getString(R.string.msg_login_error))
                        }

                    } else {
                        ToastUtil.show(BaseApplication.context.getString(R.string.msg_login_error))
                    }
                } else {
                    ToastUtil.show(BaseApplication.context.getString(R.string.msg_login_error))
                }
            })
        } else {
            ToastUtil.show(BaseApplication.context.getString(R.string.mymoney_common_res_id_276))
        }
    }

    /**
     * Posts "phone_register_success" with register_mode 2 and the full number, including its area
     * code. The only caller passes an empty password.
     */
    private fun sendRegisterSuccessEvent(phoneNum: String, password: String) {
        val bundle = Bundle()
        bundle.putInt("register_mode", 2)
        bundle.putString("phone_num", phoneNum)
        bundle.putString("password", password)
        EventBus.post("", "phone_register_success", bundle)
    }
}
