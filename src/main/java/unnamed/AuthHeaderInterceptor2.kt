/*
 * Adds an Authorization header to OkHttp requests, taking the token from a supplier lambda that is
 * called again for every request. The request goes through unchanged in three cases: the switch
 * check returns true, the request is not judged authorized, or the token is null or empty.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 为请求添加 Authorization 授权头的拦截器
 */
internal class AuthHeaderInterceptor2 private constructor(private val accessToken: () -> String?) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // 检查一下当前拦截器开关
        if (RequestHeaderParser.checkInterceptorSwitch(
                originalRequest,
                1
            )
        ) {
            return chain.proceed(originalRequest)
        }
        // 判断当前请求是否有权限
        val isAuthorized = RequestHeaderParser.isAuthorized(originalRequest)
        // 如果判定没有授权信息，直接放行
        if (!isAuthorized) {
            return chain.proceed(originalRequest)
        }
        // 如果发现 token 没有值，直接放行
        val token = accessToken.invoke()
        if (token.isNullOrEmpty()) {
            return chain.proceed(originalRequest)
        }
        // header() replaces any Authorization value already on the request.
        return chain.proceed(
            originalRequest
                .newBuilder()
                .header("Authorization", token)
                .build()
        )
    }

    companion object {

        fun create(accessToken: () -> String?) = AuthHeaderInterceptor2(accessToken)
    }
}
