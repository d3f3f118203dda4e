package com.ixterio.kmp.config.network

import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.Networker
import com.ixterio.kmp.config.business.BookPreference
import com.ixterio.kmp.expense.frameworks.koin.koinContext
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

/**
 * Request set-up of the expense module's HTTP calls. They go out through the app's own OkHttp
 * client (Networker.httpClient), whose interceptors turn the marker headers below into the real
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

/** The HttpClient the synchronizers take from Koin: ktor's OkHttp engine over the app's OkHttpClient. */
fun createAppHttpClient(): HttpClient = HttpClient(OkHttp) {
    engine { preconfigured = Networker.httpClient }
    // A non-2xx answer throws (ResponseException) instead of being read as an empty body.
    expectSuccess = true
    defaultRequest { contentType(ContentType.Application.Json) }
    install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) }
}

private var httpClientRegistered = false

/** Puts the module's HttpClient into Koin, once. */
@Synchronized
fun registerHttpClient() {
    if (httpClientRegistered) return
    loadKoinModules(module { single<HttpClient> { createAppHttpClient() } })
    httpClientRegistered = true
}
