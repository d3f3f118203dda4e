/*
 * Base class for the APIs the page calls. invoke takes the raw parameter string and rejects blank
 * input. It parses the string as a JSON object first and as an array second, then dispatches to
 * the matching onInvoke override. Parse failures reply with ERROR_PARAMS, and any other exception
 * from onInvoke replies with ERROR_INVOKE; both are logged. Subclasses answer through the
 * callback.
 */
package com.ixterio.android.suihybrid.jssdk.api

import com.ixterio.android.suihybrid.jssdk.api.auth.ApiGroup
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.H5LogUtil
import unnamed.JsCallback

abstract class JsApi {

    companion object {
        const val ERROR_PARAMS = 0
        const val ERROR_INVOKE = 1
        const val ERROR_BASE = 100
    }

    open fun group(): ApiGroup = ApiGroup.NORMAL

    open fun compatMethods(): List<String> = emptyList()

    fun invoke(params: String, callback: JsCallback) {
        H5LogUtil.logWithTag(method(), "invoke: $params")
        if (params.isBlank()) {
            callback.error(ERROR_PARAMS, "参数错误")
            H5LogUtil.logAlways(method(), "js 请求的参数为空")
            return
        }

        try {
            // The inner catch also receives a JSONException thrown by onInvoke(JSONObject) itself,
            // so the string is then re-parsed as an array.
            try {
                val jsonElement = JSONObject(params)
                onInvoke(jsonElement, callback)
                return
            } catch (e: JSONException) {
                // not a JSON object, fall back to parsing it as an array
            }
            // If this parse also fails, the outer catch replies ERROR_PARAMS.
            val jsonElement = JSONArray(params)
            onInvoke(jsonElement, callback)

        } catch (e: JSONException) {
            callback.error(ERROR_PARAMS, "解析参数失败")
            H5LogUtil.logError(method(), "解析参数失败", e)

        } catch (e: Exception) {
            callback.error(ERROR_INVOKE, "接口执行异常")
            H5LogUtil.logError(method(), "接口执行异常", e)
        }

    }

    @Throws(Exception::class)
    open fun onInvoke(params: JSONObject, callback: JsCallback) {
    }

    @Throws(Exception::class)
    open fun onInvoke(params: JSONArray, callback: JsCallback) {
    }

    /** The call forms the APIs use inside onInvoke: the callback first, then what goes back to the page. */
    protected fun success(callback: JsCallback, result: Any? = null) = callback.success(result)

    protected fun error(callback: JsCallback, errCode: Int, errMsg: String) = callback.error(errCode, errMsg)

    open fun method(): String {
        val clazz = this.javaClass.simpleName
        // Only the first letter is lowered: GetCurrentAccountBookInfo gives
        // getCurrentAccountBookInfo, and Config gives config.
        return clazz.replaceRange(0, 1, clazz[0].lowercaseChar().toString())
    }

}
