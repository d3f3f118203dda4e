/*
 * Rewrites any request whose URL contains the old CDN host to use the new host, then passes it
 * down the OkHttp chain; other requests go through unchanged.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 将请求中旧域名的静态资源地址替换为新域名。
 */
class OssHostRewriteInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var url = request.url
        val urlStr = url.toString()
        // This is a substring test on the whole URL, so path or query text containing the host is
        // rewritten too.
        if (urlStr.contains("cdn-one.example")) {
            // 遇到旧域名，需要替换为新域名
            val builder = url.newBuilder(urlStr.replace("cdn-one.example", "cdn-two.example"))
            if (builder != null) {
                builder.build()?.let {
                    url = it
                }
            }
            request = request.newBuilder().url(url).build()
        }
        return chain.proceed(request)
    }
}
