/*
 * OkHttp interceptor that adds authentication headers to every request, picking the header set by
 * the version given at construction. If building the headers throws, the stack trace is printed
 * and the original request proceeds unchanged.
 */
package unnamed

import com.beltezo.biz.manager.Oauth2Manager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 认证请求头拦截器
 *
 * 根据接口的鉴权版本，为请求自动添加对应的认证参数到请求头。
 */
class AuthHeaderInterceptor(private val version: Int) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        try {
            // Only versions 1 and 3 have their own builders; 2 and any other value both use the
            // signed parameters.
            val headers: Map<String, String> = when (version) {
                1 -> Oauth2Manager.getInstance().buildAuthHeaders()
                2 -> Oauth2Manager.getInstance().buildSignedParams()
                3 -> RequestSigner.buildTimestampHeaders()
                else -> Oauth2Manager.getInstance().buildSignedParams()
            }
            val builder = request.newBuilder()
            for ((key, value) in headers) {
                // addHeader appends, so a header already on the request keeps its old value next
                // to the new one.
                builder.addHeader(key, value)
            }
            request = builder.build()
        } catch (e: Exception) {
            // 构建失败时不阻断请求
            e.printStackTrace()
        }
        return chain.proceed(request)
    }
}
