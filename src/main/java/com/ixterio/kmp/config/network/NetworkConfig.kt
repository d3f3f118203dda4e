package com.ixterio.kmp.config.network

import com.beltezo.cloud.constant.CloudURLConfig
import com.ixterio.kmp.config.business.BookPreference
import com.ixterio.kmp.expense.frameworks.koin.koinContext
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.http.HeadersBuilder
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

/**
 * Request set-up of the expense module's HTTP calls. They go out through the app's own OkHttp
 * client (see AppHttpEngine), whose interceptors turn the marker headers below into the real
 * ones, as they do for the app's Retrofit APIs that carry the same markers.
 */

/** The book the call is for: the expense module's current book (the app's fixed headers come from its client). */
fun HeadersBuilder.addCommonHeaders() {
    append("Trading-Entity", koinContext().get<BookPreference>().bookId)
}

/** The signed-in user's authorization, or the guest's. */
fun HeadersBuilder.addAuthHeaders() {
    append("U1NKX0hFQURFUg_AUTHORIZATION", "1")
    append("U1NKX0hFQURFUg_GUEST_AUTHORIZATION", "1")
}

/** The cloud host's address of path (a path relative to the host, e.g. "cab-query-ws/..."). */
fun HttpRequestBuilder.setRequestPath(path: String) {
    url(CloudURLConfig.SuiCloudHost.url.trimEnd('/') + "/" + path.trimStart('/'))
}

private var httpClientRegistered = false

/** Puts the module's HttpClient into Koin, once. */
@Synchronized
fun registerHttpClient() {
    if (httpClientRegistered) return
    loadKoinModules(module { single<HttpClient> { createAppHttpClient() } })
    httpClientRegistered = true
}
