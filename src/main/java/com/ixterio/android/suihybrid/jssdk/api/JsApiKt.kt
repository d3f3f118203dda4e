/*
 * Builds the JSON envelope the page receives: both functions send one string through onResult,
 * holding a code and a result object.
 */
package com.ixterio.android.suihybrid.jssdk.api

import org.json.JSONObject
import unnamed.H5LogUtil
import unnamed.JsCallback
import unnamed.JsonUtils

fun JsCallback.error(errCode: Int, errMsg: String) {
    val resultJson = JSONObject()
    try {
        val resultObject = JSONObject().apply {
            put("errCode", errCode)
            put("errMsg", errMsg)
        }
        resultJson.put("code", 1)// code=1表示失败
        resultJson.put("result", resultObject)
    } catch (e: Exception) {
        // onResult below still runs after this, sending whatever fields were already put.
        H5LogUtil.logException(method, e)
    }
    onResult(resultJson.toString())
}

fun JsCallback.success(result: Any? = null) {
    try {
        // null becomes {}, a JSONObject passes through unchanged, and anything else is converted
        // by JsonUtils.toJsonObject.
        val obj = when (result) {
            null -> JSONObject()
            is JSONObject -> result
            else -> JsonUtils.toJsonObject(result)
        }
        val resultObject = JSONObject()
        resultObject.put("code", 0)// code=0表示成功
        resultObject.put("result", obj)
        onResult(resultObject.toString())
    } catch (e: Exception) {
        H5LogUtil.logError(method, "执行成功，回调失败", e)
        // A failure while building or sending the success reply turns into error code 1 for the
        // page.
        error(1, "执行成功，回调失败")
    }
}
