/*
 * Answers the page's request for the current account book: each call reads the supplied provider
 * and sends the result in the success envelope, or error code 3 when it returns null.
 */
package com.ixterio.android.suihybrid.jssdk.accountbook

import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.error
import com.ixterio.android.suihybrid.jssdk.api.success
import org.json.JSONObject
import unnamed.JsCallback

class GetCurrentAccountBookInfo(private val accountBookInfo: () -> JsAccountBookInfo?) : JsApi() {
    /**
     * An extra name for this API besides the one from method().
     */
    override fun compatMethods(): List<String> {
        return listOf("queryUserCurrentAccountBookInfo")
    }

    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        val bookInfo = accountBookInfo()
        if (bookInfo == null) {
            callback.error(3, "获取账本信息失败")
        } else {
            callback.success(bookInfo)
        }
    }

}
