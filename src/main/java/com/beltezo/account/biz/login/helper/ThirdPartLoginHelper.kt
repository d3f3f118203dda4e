package com.beltezo.account.biz.login.helper

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.beltezo.account.biz.login.model.QQResponse
import com.beltezo.account.data.api.ThirdPartLoginManager
import com.beltezo.exception.LoginFailException
import com.beltezo.model.IdentificationVo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.xiaomi.account.openauth.XiaomiOAuthFuture
import com.xiaomi.account.openauth.XiaomiOAuthResults
import io.reactivex.Observable

/**
 * Stand-in for the third-party sign-in SDK calls (QQ, Flyme, WeChat, Weibo, Xiaomi, Huawei
 * account), which are not part of this build: every authorization answers "not signed in", so the
 * login presenter takes its failure path.
 */
object ThirdPartLoginHelper {

    class FlymeInfo(val token: String, val openId: String)

    private fun <T : Any> notSignedIn(provider: String): Observable<T> =
        Observable.error(LoginFailException("$provider: not signed in"))

    @JvmStatic
    fun observeQQAuth(activity: Activity?): Observable<QQResponse> = notSignedIn("qq")

    @JvmStatic
    fun observeQQUserInfo(activity: Activity?, response: QQResponse): Observable<QQResponse> = notSignedIn("qq")

    @JvmStatic
    fun observeFlymeAuth(activity: Activity?): Observable<String> = notSignedIn("flyme")

    @JvmStatic
    fun fetchFlymeInfo(code: String): Observable<FlymeInfo> = notSignedIn("flyme")

    @JvmStatic
    fun observeWeChatAuth(activity: Activity?): Observable<String> = notSignedIn("wechat")

    @JvmStatic
    fun observeWeiboAuth(activity: Activity?): Observable<Oauth2AccessToken> = notSignedIn("sina")

    @JvmStatic
    fun observeXiaomiAuth(activity: Activity?): Observable<XiaomiOAuthFuture<XiaomiOAuthResults>> = notSignedIn("xiaomi")

    @JvmStatic
    fun observeHuaweiAuth(activity: FragmentActivity): Observable<ThirdPartLoginManager.ThirdPartUser> = notSignedIn("huawei")

    /**
     * Login with the account of the sister app on this device (login type 12): the sister app is not
     * part of this build, so nothing is signed in and [onResult] is not called.
     */
    fun loginToMymoneyDefault(activity: Activity?, onResult: (IdentificationVo) -> Unit) {
    }
}
