/*
 * Bridges an H5 page's network call to native HTTP. The page sends a JSON object of url, method,
 * header and data, and the result comes back through a JsCallback. onInvoke reads these fields,
 * chooses one of six private senders by method and content type, and each sender starts an
 * asynchronous HttpRequestHelper call. Each OkHttp callback sends failures to error code 3 and
 * responses to response(). response() packs the status, headers and body into one JSONObject, or
 * reports error code 4. Every success or error sent to JS goes through runOnUi and the one
 * main-looper handler.
 */
package com.ixterio.android.suihybrid.jssdk.api.network

import android.os.Handler
import android.os.Looper
import androidx.collection.ArrayMap
import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.error
import com.ixterio.android.suihybrid.jssdk.api.success
import java.io.IOException
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.H5LogUtil
import unnamed.HttpRequestHelper
import unnamed.JsCallback

/**
 * @Description: 网络请求 api
 */
class Request : JsApi() {

    /**
     * Bound to the main looper because OkHttp invokes Callback methods on its own threads; every
     * success/error delivery to JS is posted through this handler by runOnUi.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 调用 deleteAsync 方法执行 delete 请求，并处理返回结果
     *
     * @param url       接口地址
     * @param headers   请求头
     * @param params    服务器要求的请求参数，根据需要使用
     * @param jsCallback H5 实现方法的回调
     */
    private fun deleteRequest(url: String, headers: ArrayMap<String, String>,
                              params: ArrayMap<String, String>, jsCallback: JsCallback) {
        // Query or body encoding of params is left to HttpRequestHelper; this method only routes
        // the outcome.
        HttpRequestHelper.deleteAsync(url, headers, params, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The error is queued for the main thread first, while the log call that follows
                // still runs on the OkHttp callback thread.
                runOnUi { error(jsCallback, ERROR_REQUEST, "请求失败：${e.message}") } // 请求失败

                H5LogUtil.logError(method(), "deleteRequest failed, url = $url", e)
            }

            // Any received response, including 4xx/5xx codes, goes to response() and reaches JS as
            // success; JS must inspect statusCode to tell them apart.
            override fun onResponse(call: Call, httpResponse: Response) {
                response(httpResponse, jsCallback)
            }
        })
    }

    /**
     * 调用 getAsync 方法执行 get 请求，并处理返回结果
     *
     * @param url       接口地址
     * @param headers   请求头
     * @param params    服务器要求的请求参数，根据需要使用
     * @param jsCallback H5 实现方法的回调
     */
    private fun getRequest(url: String, headers: ArrayMap<String, String>,
                           params: ArrayMap<String, String>, jsCallback: JsCallback) {
        HttpRequestHelper.getAsync(url, headers, params, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUi { error(jsCallback, ERROR_REQUEST, "请求失败：${e.message}") } // 请求失败

                // Only this sender's failure log includes the params map.
                H5LogUtil.logError(method(), "getRequest failed, url = $url, params = $params", e)
            }

            override fun onResponse(call: Call, httpResponse: Response) {
                response(httpResponse, jsCallback)
            }
        })
    }

    /**
     * 调用 postAsyncWithBody 方法执行 json 格式 post 请求，并处理返回结果
     *
     * @param url       接口地址
     * @param headers   请求头
     * @param data      服务器要求的请求参数，根据需要使用
     * @param jsCallback H5 实现方法的回调
     */
    private fun postJson(url: String, headers: ArrayMap<String, String>, data: String, jsCallback: JsCallback) {
        HttpRequestHelper.postAsyncWithBody(url, headers, data, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUi { error(jsCallback, ERROR_REQUEST, "请求失败：${e.message}") } // 请求失败

                H5LogUtil.logError(method(), "postJson failed, url = $url", e)
            }

            override fun onResponse(call: Call, httpResponse: Response) {
                response(httpResponse, jsCallback)
            }
        })
    }

    /**
     * 调用 postAsyncWithParams 方法执行键值对格式请求，并处理返回结果
     *
     * @param url       接口地址
     * @param headers   请求头
     * @param params    服务器要求的请求参数，根据需要使用
     * @param jsCallback H5 实现方法的回调
     */
    private fun postRequest(url: String, headers: ArrayMap<String, String>,
                            params: ArrayMap<String, String>, jsCallback: JsCallback) {
        HttpRequestHelper.postAsyncWithParams(url, headers, params, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUi { error(jsCallback, ERROR_REQUEST, "请求失败：${e.message}") } // 请求失败

                H5LogUtil.logError(method(), "postRequest failed, url = $url", e)
            }

            override fun onResponse(call: Call, httpResponse: Response) {
                response(httpResponse, jsCallback)
            }
        })
    }

    /**
     * 调用 putAsyncWithBody 方法执行 json 格式 put 请求，并处理返回结果
     *
     * @param url       接口地址
     * @param headers   请求头
     * @param data      服务器要求的请求参数，根据需要使用
     * @param jsCallback H5 实现方法的回调
     */
    private fun putJson(url: String, headers: ArrayMap<String, String>, data: String, jsCallback: JsCallback) {
        HttpRequestHelper.putAsyncWithBody(url, headers, data, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUi { error(jsCallback, ERROR_REQUEST, "请求失败：${e.message}") } // 请求失败

                H5LogUtil.logError(method(), "putJson failed, url = $url", e)
            }

            override fun onResponse(call: Call, httpResponse: Response) {
                response(httpResponse, jsCallback)
            }
        })
    }

    /**
     * 调用 putAsyncWithParams 方法执行键值对格式请求，并处理返回结果
     *
     * @param url       接口地址
     * @param headers   请求头
     * @param params    服务器要求的请求参数，根据需要使用
     * @param jsCallback H5 实现方法的回调
     */
    private fun putRequest(url: String, headers: ArrayMap<String, String>,
                           params: ArrayMap<String, String>, jsCallback: JsCallback) {
        HttpRequestHelper.putAsyncWithParams(url, headers, params, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUi { error(jsCallback, ERROR_REQUEST, "请求失败：${e.message}") } // 请求失败

                H5LogUtil.logError(method(), "putRequest failed, url = $url", e)
            }

            override fun onResponse(call: Call, httpResponse: Response) {
                response(httpResponse, jsCallback)
            }
        })
    }

    /**
     * 处理请求返回的结果，并回调给到JS
     *
     * @param httpResponse 请求结果返回的httpResponse响应
     * @param jsCallback 网络请求结果回调
     */
    private fun response(httpResponse: Response, jsCallback: JsCallback) {
        // Filled only when every step succeeds; a partial result is never sent because the catch
        // below reports error 4 instead.
        val result = JSONObject()

        try {
            // 获取业务系统请求的结果码
            val statusCode = httpResponse.code

            // 获取业务系统请求返回的数据
            val body = httpResponse.body
            var responseData: String? = null
            if (null != body) {
                // OkHttp's string() reads the whole body and can be consumed once; an IOException
                // here falls to the outer catch and becomes ERROR_PARSE_RESP.
                responseData = body.string()
            }
            // A missing or null body becomes "" so the parsing below always has a string.
            if (responseData == null) {
                responseData = ""
            }

            // 获取业务系统请求的响应 Header
            val responseHeaders = JSONObject()
            val responseHeadersSet = httpResponse.headers
            // Headers are copied by index into a JSONObject, so repeated names such as two
            // Set-Cookie lines collapse and the last value wins.
            val size = responseHeadersSet.size
            for (i in 0 until size) {
                responseHeaders.put(responseHeadersSet.name(i), responseHeadersSet.value(i))
            }

            // 请求 result 中的 data 属性
            try {
                // Tries object, then array, then raw text: "{\"a\":1}" gives an object, "[1,2]" an
                // array, and "ok" or "" fail both parses and are stored as the plain string.
                result.put("data", JSONObject(responseData))
            } catch (e: JSONException) {
                try {
                    result.put("data", JSONArray(responseData))
                } catch (e1: JSONException) {
                    result.put("data", responseData)
                }

            }

            // 请求 result 中的 statusCode 属性
            result.put("statusCode", statusCode)
            // 请求 result 中的 header 属性
            result.put("header", responseHeaders.toString())

            // The "header" field holds the headers serialized as a string rather than a nested
            // object, so JS must parse it itself.
            runOnUi { success(jsCallback, result) } // 请求成功
        } catch (e: Exception) {
            // 解析请求响应结果失败

            runOnUi { error(jsCallback, ERROR_PARSE_RESP, "解析请求响应结果失败") } // 请求失败

            // Reached for failures while building the result, such as reading the body or adding a
            // field to the JSON result.
            H5LogUtil.logError(method(), "解析请求响应结果失败", e)
        }
    }

    /**
     * 切换到主线程执行
     *
     * @param action 待主线程执行的逻辑
     */
    private fun runOnUi(action: () -> Unit) = handler.post { action() }

    /**
     * getString throws JSONException when "url" is absent and nothing here catches it. A missing
     * method defaults to GET, and the value is uppercased so "post" matches METHOD_POST.
     */
    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        // url
        val url = params.getString("url")
        // method
        val method = params.optString("method", "GET").uppercase(Locale.CHINA)
        // header
        val header = HttpRequestHelper.jsonToMap(params.optJSONObject("header"))
        // Header names are matched case-insensitively; with no Content-Type header the request is
        // treated as JSON.
        val contentType = header.entries.firstOrNull { it.key.equals("content-type", ignoreCase = true) }?.value ?: "application/json"

        // data
        val data = params.optString("data")

        // 解析 json 为键值对格式数据
        var dataMap: ArrayMap<String, String>
        // optString yields "" for a missing data field and the JSON text for a nested object.
        // Anything that is not a JSON object, such as "", an array or plain text, leaves dataMap
        // empty.
        try {
            dataMap = HttpRequestHelper.jsonToMap(JSONObject(data))
        } catch (e: Exception) {
            dataMap = ArrayMap()
        }
        // GET and DELETE always use the parsed map. POST and PUT send the raw data string when the
        // content type contains "json", e.g. "application/json; charset=utf-8", and otherwise send
        // the map. The contains check is case-sensitive, so "application/JSON" takes the map path.
        when (method) {
            METHOD_GET -> getRequest(url, header, dataMap, callback)
            METHOD_POST -> {
                if (contentType.contains("json")) {
                    postJson(url, header, data, callback)
                } else {
                    postRequest(url, header, dataMap, callback)
                }
            }
            METHOD_PUT -> {
                if (contentType.contains("json")) {
                    putJson(url, header, data, callback)
                } else {
                    putRequest(url, header, dataMap, callback)
                }
            }
            // Any other verb, e.g. PATCH, gets ERROR_REQUEST without a network call.
            METHOD_DELETE -> deleteRequest(url, header, dataMap, callback)
            else -> runOnUi { error(callback, ERROR_REQUEST, "不支持的请求方法：$method") }
        }
    }

    /**
     * The codes 3 and 4 are passed to error() so the H5 side can tell a failed request from an
     * unparseable response.
     */
    companion object {

        /**
         * 请求出错错误码
         */
        private const val ERROR_REQUEST = 3
        /**
         * 解析返回结果出错错误码
         */
        private const val ERROR_PARSE_RESP = 4

        /**
         * Compared against the uppercased method string in onInvoke's when.
         */
        private const val METHOD_GET = "GET"
        private const val METHOD_POST = "POST"
        private const val METHOD_PUT = "PUT"
        private const val METHOD_DELETE = "DELETE"
    }
}
