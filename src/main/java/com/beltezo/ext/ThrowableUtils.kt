package com.beltezo.ext

import com.beltezo.http.ApiError
import java.io.IOException

/**
 * 异常的分类与展示文案。
 */
object ThrowableUtils {

    /** 连接、超时等 IO 层失败（不含服务端返回的业务错误）。 */
    @JvmStatic
    fun isNetworkError(t: Throwable?): Boolean {
        var cause = t
        while (cause != null) {
            if (cause is IOException) return true
            if (cause.cause === cause) break
            cause = cause.cause
        }
        return false
    }

    /** 建议展示给用户的错误消息；取不到时为 null。 */
    @JvmStatic
    fun getErrorMessage(t: Throwable?): String? {
        if (t == null) return null
        return ApiError.from(t).suggestedMessage?.takeIf { it.isNotBlank() }
    }

    @JvmStatic
    fun errorMessage(t: Throwable?): String = getErrorMessage(t) ?: ""
}
