/*
 * Passes each request through unchanged. When a response fails with status 503, it reads the
 * "code" field from the JSON body and calls the WidgetManager private-zone handler if that field
 * matches a fixed code, ignoring case.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 请求失败且返回503时，检查错误码并交给私有空间错误处理
 */
internal class PrivateZoneInterceptor : Interceptor {
    fun checkResponse(response: Response): Response {
        if (response.code == 503) {
            handlePrivateZoneError(response)
        }
        return response
    }

    fun handlePrivateZoneError(response: Response) {
        // peekBody reads a copy of the body, so the caller can still read the original.
        val jsonResult = response.peekBody(Long.MAX_VALUE).string()
        val code = JsonUtils3.getJsonValue<Any?>(jsonResult, "code") as String?
        if ("0xF115".equals(code, true)) {
            WidgetManager.getInstance().privateZoneErrorHandle()
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalResponse = chain.proceed(request)
        if (originalResponse.isSuccessful) {
            //请求成功不再做任何处理
            return originalResponse
        } else {
            //请求失败作进一步解析处理
            runCatching { checkResponse(originalResponse) }
        }
        // runCatching discards any exception raised while parsing, and the same response is
        // returned in every case.
        return originalResponse
    }

    companion object
}
