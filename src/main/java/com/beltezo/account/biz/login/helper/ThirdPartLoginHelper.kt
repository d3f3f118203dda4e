package com.beltezo.account.biz.login.helper

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.beltezo.account.data.api.ThirdPartLoginManager
import com.beltezo.exception.LoginFailException
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.xiaomi.account.openauth.XiaomiOAuthFuture
import com.xiaomi.account.openauth.XiaomiOAuthResults
import io.reactivex.Observable
import org.json.JSONObject

/**
 * Stand-in for the third-party sign-in SDK calls (QQ, Flyme, WeChat, Weibo, Xiaomi, Huawei
 * account), which are not part of this build: every authorization answers "not signed in", so the
 * login presenter takes its failure path.
 */
object ThirdPartLoginHelper {

    class QQUserInfo(val openId: String, val accessToken: String, val nickname: String)

    class FlymeUserInfo(val token: String, val openId: String)

    private fun <T : Any> notSignedIn(provider: String): Observable<T> =
        Observable.error(LoginFailException("$provider: not signed in"))

    @JvmStatic
    fun observeQQAuth(activity: Activity?): Observable<JSONObject> = notSignedIn("qq")

    @JvmStatic
    fun observeQQUserInfo(activity: Activity?, response: JSONObject): Observable<QQUserInfo> = notSignedIn("qq")

    @JvmStatic
    fun observeFlymeAuth(activity: Activity?): Observable<String> = notSignedIn("flyme")

    @JvmStatic
    fun fetchFlymeInfo(code: String): Observable<FlymeUserInfo> = notSignedIn("flyme")

    @JvmStatic
    fun observeWeChatAuth(activity: Activity?): Observable<String> = notSignedIn("wechat")

    @JvmStatic
    fun observeWeiboAuth(activity: Activity?): Observable<Oauth2AccessToken> = notSignedIn("sina")

    @JvmStatic
    fun observeXiaomiAuth(activity: Activity?): Observable<XiaomiOAuthFuture<XiaomiOAuthResults>> = notSignedIn("xiaomi")

    @JvmStatic
    fun observeHuaweiAuth(activity: FragmentActivity): Observable<ThirdPartLoginManager.ThirdPartUser> = notSignedIn("huawei")
}
