/*
 * Answers the user-info call according to the page's needLogin code. Codes 3 and 4 start a token
 * refresh or a login at once. Other codes first ask the userInfo supplier and return any user it
 * gives. With no user, code 0 reports error 3 and codes 1 and 2 start login. Any other code leaves
 * the call unanswered until submit. The callback field lets submit, called from the hooks, answer
 * the newest call.
 */
package com.ixterio.android.suihybrid.jssdk.api.info

import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.auth.ApiGroup
import com.ixterio.android.suihybrid.jssdk.api.error
import com.ixterio.android.suihybrid.jssdk.api.success

import org.json.JSONObject

import unnamed.JsCallback

class GetUserInfo(
        private val userInfo: () -> JsUserInfo?,
        private val refreshToken: GetUserInfo.() -> Unit,
        private val goLogin: GetUserInfo.(Boolean) -> Unit
) : JsApi() {

    override fun group(): ApiGroup  = ApiGroup.IMPORTANT

    private var callback: JsCallback? = null

    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        this.callback = callback

        // optInt falls back to 0 when needLogin is missing or not a number, so such calls act as a
        // plain query.
        when(params.optInt("needLogin", 0)) {
            CODE_REFRESH_BY_LOGIN -> goLogin(true)
            CODE_REFRESH_TOKEN -> refreshToken()
            else -> {
                val jsUserInfo = userInfo()
                when {
                    jsUserInfo != null -> callback.success(jsUserInfo)
                    else -> {
                        when(params.optInt("needLogin", 0)) {
                            CODE_JUST_GET -> callback.error(3, "用户未登录")
                            CODE_NEED_LOGIN -> goLogin(true)
                            CODE_NEED_LOGIN_AND_CHECK_PHONE -> goLogin(false)
                            else -> { }
                        }
                    }
                }
            }
        }
    }

    fun submit(info: JsUserInfo?) {
        callback?.apply {
            when(info) {
                null -> error(1, "获取用户信息失败")
                else -> success(info)
            }
        }
    }

    companion object {
        // 直接获取
        private const val CODE_JUST_GET = 0
        // 需要登录，未登录时走登录流程
        private const val CODE_NEED_LOGIN = 1
        // 需登录，且需校验手机号
        private const val CODE_NEED_LOGIN_AND_CHECK_PHONE = 2
        // 刷新令牌
        private const val CODE_REFRESH_TOKEN = 3
        // 通过重新登录刷新
        private const val CODE_REFRESH_BY_LOGIN = 4
    }
}
