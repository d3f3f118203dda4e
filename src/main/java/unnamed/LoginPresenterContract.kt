package unnamed

import android.app.Activity
import com.beltezo.account.biz.login.helper.LoginHelper
import com.beltezo.model.IdentificationVo

/**
 * The login presenter as the login screens call it. The screens use the loginByX names; the
 * presenter implements the sendX requests.
 */
interface LoginPresenterContract {
    fun sendQQLoginRequest(activity: Activity?, loginCallback: LoginHelper.LoginCallback?)
    fun sendMZLoginRequest(activity: Activity?, loginCallback: LoginHelper.LoginCallback?)
    fun sendWxLoginReq(activity: Activity?, loginCallback: LoginHelper.LoginCallback?)
    fun sendSinaLoginRequest(activity: Activity?, loginCallback: LoginHelper.LoginCallback?)
    fun sendXiaomiLoginRequest(activity: Activity?, loginCallback: LoginHelper.LoginCallback?)
    fun sendHuaWeiLoginRequest(activity: Activity, loginCallback: LoginHelper.LoginCallback)
    fun sendCardNiuLoginRequestByCode(authCode: String, loginCallback: LoginHelper.LoginCallback?)
    fun doLogin(phone: String?, password: String?)
    fun saveLastLogin(loginWay: Int, userAccount: String, showAccount: String?, smKey: String?, thirdPart: String?)
    fun dispatchThirdPartLogin(thirdPart: String?, identificationVo: IdentificationVo, tableName: String?)
    fun dispose()

    fun loginByQQ(activity: Activity?, loginCallback: LoginHelper.LoginCallback?) = sendQQLoginRequest(activity, loginCallback)
    fun loginByMeizu(activity: Activity?, loginCallback: LoginHelper.LoginCallback?) = sendMZLoginRequest(activity, loginCallback)
    fun loginByWeixin(activity: Activity?, loginCallback: LoginHelper.LoginCallback?) = sendWxLoginReq(activity, loginCallback)
    fun loginByWeibo(activity: Activity?, loginCallback: LoginHelper.LoginCallback?) = sendSinaLoginRequest(activity, loginCallback)
    fun loginByXiaomi(activity: Activity?, loginCallback: LoginHelper.LoginCallback?) = sendXiaomiLoginRequest(activity, loginCallback)
    fun loginByHuawei(activity: Activity?, loginCallback: LoginHelper.LoginCallback) = sendHuaWeiLoginRequest(activity!!, loginCallback)
    fun loginByCardniu(authCode: String, loginCallback: LoginHelper.LoginCallback?) = sendCardNiuLoginRequestByCode(authCode, loginCallback)
}
