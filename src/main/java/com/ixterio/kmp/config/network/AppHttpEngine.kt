package com.ixterio.kmp.config.network

import com.beltezo.vendor.http.Networker
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngineBase
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.callContext
import io.ktor.client.engine.mergeHeaders
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.http.content.TextContent
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.InternalAPI
import io.ktor.utils.io.toByteArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Stand-in: the ktor engine of the expense module's HttpClient. It sends each request through the
 * app's OkHttp client (Networker.httpClient, with its header and auth
 * interceptors), so the module's calls are signed like the app's other cloud calls.
 */
class AppHttpEngine(override val config: HttpClientEngineConfig = HttpClientEngineConfig()) :
    HttpClientEngineBase("app-okhttp") {

    private val client: OkHttpClient by lazy { Networker.httpClient }

    @InternalAPI
    override suspend fun execute(data: HttpRequestData): HttpResponseData {
        val context = callContext()
        val requestTime = GMTDate()
        val builder = Request.Builder().url(data.url.toString())
        mergeHeaders(data.headers, data.body) { key, value -> builder.addHeader(key, value) }
        val content = data.body
        val body = when (content) {
            is OutgoingContent.ByteArrayContent ->
                content.bytes().toRequestBody(content.contentType?.toString()?.toMediaTypeOrNull())
            is OutgoingContent.NoContent -> null
            else -> throw UnsupportedOperationException("request body ${content::class.simpleName}")
        }
        builder.method(data.method.value, body)
        return withContext(Dispatchers.IO) {
            client.newCall(builder.build()).execute().use { response ->
                val headers = Headers.build {
                    response.headers.forEach { (name, value) -> append(name, value) }
                }
                HttpResponseData(
                    HttpStatusCode.fromValue(response.code),
                    requestTime,
                    headers,
                    when (response.protocol) {
                        Protocol.HTTP_2, Protocol.H2_PRIOR_KNOWLEDGE -> HttpProtocolVersion.HTTP_2_0
                        Protocol.HTTP_1_0 -> HttpProtocolVersion.HTTP_1_0
                        else -> HttpProtocolVersion.HTTP_1_1
                    },
                    ByteReadChannel(response.body?.bytes() ?: ByteArray(0)),
                    context
                )
            }
        }
    }
}

private val moduleJson = Json { ignoreUnknownKeys = true }

/** JSON bodies of the module's calls: JsonElement requests and @Serializable/JsonElement responses. */
private val JsonBodies = createClientPlugin("JsonBodies") {
    transformRequestBody { _, content, _ ->
        if (content is JsonElement) TextContent(content.toString(), ContentType.Application.Json) else null
    }
    transformResponseBody { _, content, requestedType ->
        val type = requestedType.kotlinType
        if (type == null || requestedType.type == String::class || requestedType.type == ByteArray::class ||
            requestedType.type == ByteReadChannel::class
        ) {
            null
        } else {
            moduleJson.decodeFromString(moduleJson.serializersModule.serializer(type), content.toByteArray().decodeToString())
        }
    }
}

/** The HttpClient the synchronizers take from Koin. */
fun createAppHttpClient(): HttpClient = HttpClient(AppHttpEngine()) {
    // A non-2xx answer throws (ResponseException) instead of being read as an empty body.
    expectSuccess = true
    install(JsonBodies)
}
