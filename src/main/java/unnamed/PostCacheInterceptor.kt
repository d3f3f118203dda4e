/*
 * Stores the body of each successful POST response in PostCacheManager when the request carries a
 * marker header equal to "1". The key is built from the URL plus the request body text. Every
 * other request passes straight through. The response returned is always the one from the chain,
 * because this class only writes to the cache.
 */
package unnamed

import com.beltezo.vendor.http.postcache.PostCacheManager

import java.io.IOException
import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.Response

import okio.Buffer

/**
 * POST请求网络缓存拦截器
 *
 */
internal class PostCacheInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        if (request.method != "POST" || request.header("U1NKX0hFQURFUg_CACHE_POST_REQUEST") != "1") {
            //当前请求不需要缓存，走原来的请求逻辑
            return chain.proceed(request)
        }

        //获取当前请求的url
        var url = request.url
        // 获取请求的body
        var body = request.body
        // 默认文本类型为UTF-8
        var charset = Charset.forName("UTF-8")

        //有Trading-Entity请求头时，把它拼接到url的参数中
        val tradingEntity = request.header("Trading-Entity")
        if (tradingEntity.isNullOrEmpty().not()) {
            // The rebuilt URL is used only for the cache key; the request sent on keeps its
            // original URL. So the same body sent under different Trading-Entity values gets
            // separate keys.
            url = url.newBuilder()
                    .addQueryParameter("Trading-Entity", tradingEntity)
                    .build()
        }

        //把url和请求参数拼接成缓存的key
        val sb = StringBuilder()
        sb.append(url.toString())
        if ("POST" == request.method) {
            // The charset named in the body's content type wins, and UTF-8 is used otherwise.
            if (body != null && body!!.contentType() != null) {
                charset = body!!.contentType()!!.charset(charset)!!
            }
            val buffer = Buffer()
            try {
                // A write failure is only printed, so the key may end up holding just the URL.
                body?.writeTo(buffer)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            sb.append(buffer.readString(charset))
            buffer.close()
        }

        val key = sb.toString()

        //执行请求
        val response = chain.proceed(request)
        try {
            //本次请求成功
            if (response.isSuccessful) {
                //首先获取当前请求响应的响应body
                val tempBody = response.body
                val contentType = tempBody?.contentType()
                val responseBody = tempBody?.source()
                // Makes the source buffer the whole response body, so that the buffer read below
                // holds all of it.
                responseBody?.request(java.lang.Long.MAX_VALUE)

                // 获取响应数据的字符数组
                val buffer = responseBody?.buffer
                if (contentType != null) {
                    // 获取响应的字符集，默认为UTF-8
                    charset = contentType.charset(Charset.forName("UTF-8"))!!
                }
                var result: String? = null
                if (buffer != null) {
                    // Reading from a clone leaves the original buffer unread, so the caller can
                    // still consume the response body.
                    result = buffer.clone().readString(charset)
                }

                //把转换后的String保存到缓存中
                PostCacheManager.putCachedString(key, result ?: "")
                return response
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //如果上面逻辑执行失败了，就以原始请求逻辑返回
        return response
    }
}
