/*
 * Adapts one OkHttp interceptor call to KTCulInterceptor, which drives the flow. It calls back
 * into the lambdas given here to read the request body, run the request, read the reply, build a
 * response and use the cache store from CulKmpInterceptor. The suspend function returns whatever
 * Response KTCulInterceptor produces.
 */
package com.beltezo.cloud.cul

import com.ixterio.kmp.expense.cul.KTCulInterceptor
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

/**
 * 交由KTCulInterceptor处理请求，并提供请求体读取、请求执行及缓存读写的回调
 */
internal suspend fun interceptCul(
    bookId: String,
    request: Request,
    requestIdentifier: String?,
    cacheKey: String,
    chain: Interceptor.Chain
): Response {
    // A null requestIdentifier is passed on as an empty string. buildResponse always reports 200
    // OK over HTTP/2 for the original request, and null body text becomes an empty body. getCache
    // only reports whether the key exists in the store.
    return KTCulInterceptor.intercept(
        bookId = bookId,
        method = request.method,
        url = request.url.toString(),
        requestIdentifier = requestIdentifier ?: "",
        cacheKey = cacheKey,
        readRequestBody = {
            Buffer().use { buffer ->
                request.body?.writeTo(buffer)
                // A request with no body leaves the buffer empty, so the text read is an empty
                // string. use closes the buffer afterwards.
                buffer.readString(StandardCharsets.UTF_8)
            }
        },
        proceedRequest = { withCulMeta ->
            if (withCulMeta) {
                // Only the URL changes here: cul_meta=true is appended as a query parameter, and
                // the method, headers and body are kept.
                val newRequest = request.newBuilder().url(
                    request.url.newBuilder().addQueryParameter("cul_meta", "true").build()
                ).build()
                chain.proceed(newRequest)
            } else {
                chain.proceed(request)
            }
        },
        isSuccessful = { response -> response.isSuccessful },
        readResponseBody = { response -> response.body.string() },
        buildResponse = { actualResponseBody ->
            Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_2)
                .code(200)
                .message("OK")
                .body(actualResponseBody.orEmpty().toResponseBody())
                .build()
        },
        getCache = { key -> CulKmpInterceptor.getCacheStore().contains(key) },
        getUniqueTimeStamp = { key -> CulKmpInterceptor.getCacheStore().get(key, String::class.java) },
        saveUniqueTimeStamp = { key, timestamp ->
            CulKmpInterceptor.getCacheStore().put(key, timestamp)
        }
    )
}
