/*
 * Wraps a Retrofit builder and an OkHttp client to create service interfaces, and offers a nested
 * builder that assembles both. NetworkerBuilder starts either from scratch or from an existing
 * instance and collects settings through chained setters. Its build() then installs interceptors,
 * TLS, hostname verification, the proxy rule and call adapters before returning a new instance.
 * The companion holds a mutable debug flag that build() reads to pick the console log level.
 * createService sets the base URL on the shared Retrofit builder, so each call changes the URL
 * that later builds start from.
 */
package unnamed

import com.google.gson.GsonBuilder
import com.beltezo.http.exception.NetworkException
import com.beltezo.http.gson.HttpParamsTypeAdapterFactory
import java.net.Proxy
import java.security.KeyStore
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Authenticator
import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.beltezo.http.interceptor.CacheRequestProcessInterceptor
import com.beltezo.http.interceptor.CacheResponseProcessInterceptor
import com.beltezo.http.interceptor.HeaderCleanInterceptor

class Networker2 constructor(
    private val retrofitBuilder: Retrofit.Builder,
    private val client: OkHttpClient
) {

    /**
     * Runs the request synchronously on the calling thread; any non-2xx status becomes a
     * NetworkException, and a missing body yields an empty string.
     */
    private fun call(request: Request): String {
        val response = client.newCall(request).execute()
        if (!response.isSuccessful) {
            throw NetworkException(response, "请求失败")
        }

        return response.body?.string().orEmpty()
    }

    /**
     * A fixed default base URL is set only because Retrofit cannot build without one; the cast
     * throws if the builder was given a call factory that is not an OkHttpClient.
     */
    fun createClient(): OkHttpClient {
        return retrofitBuilder.baseUrl("https://app.example/").build().callFactory() as OkHttpClient
    }

    fun <T> createService(baseUrl: String, srv: Class<T>): T {
        // An empty base URL falls back to the fixed default; otherwise a trailing slash is added
        // when missing, since Retrofit rejects base URLs without one, so a base ending in "/v1"
        // becomes one ending in "/v1/".
        val newBaseUrl =
            if (baseUrl.isEmpty()) "https://app.example/" else baseUrl.let { if (it.last() != '/') "$it/" else it }
        return retrofitBuilder.baseUrl(newBaseUrl).build().create(srv)
    }


    fun <T> create(baseUrl: String, srv: Class<T>): T = createService(baseUrl, srv)

    fun getRetrofitBuilder(): Retrofit.Builder {
        return retrofitBuilder
    }

     /**
      * Passing true starts the new builder without this instance's converter factories, keeping
      * only its call adapters and call factory.
      */
     fun builder(clearConverter: Boolean): NetworkerBuilder {
        return NetworkerBuilder(
            this,
            clearConverter
        )
    }

    companion object {
        /**
         * Read through isDebugEnabled only when build() runs, so changing it affects only builders
         * built afterwards.
         */
        var debug = false

        @JvmStatic
        val isDebugEnabled: Boolean
            get() = debug
        private val DISPATCHER: Dispatcher = Dispatcher().apply {
            maxRequests = Integer.MAX_VALUE
            maxRequestsPerHost = Integer.MAX_VALUE
        }
        /**
         * Nullable because toMediaTypeOrNull returns null instead of throwing when parsing fails.
         */
        val JSON_MEDIA_TYPE: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()

        fun setLogger(logger: Logger2) {
            Logger2.setLogger(logger)
        }

        @JvmStatic
        fun applySslConfig(builder: OkHttpClient.Builder) {
            configureTls(builder)
        }

        private fun configureTls(clientBuilder: OkHttpClient.Builder) {
            val sslContext = SSLContext.getInstance("TLS")
            // Passing nulls makes the context use the default key managers, trust managers and
            // random source; its socket factory is then wrapped in TlsSocketFactory.
            sslContext.init(null, null, null)
            val sslSocketFactory = TlsSocketFactory(sslContext.socketFactory)
            // Certificate chains are checked against the platform's default trust store
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            // first() throws NoSuchElementException if the default factory yields no
            // X509TrustManager.
            val trustManager = trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()
            clientBuilder.sslSocketFactory(sslSocketFactory, trustManager)
        }
    }


    /**
     * Setters only store values or forward them to the OkHttp and Retrofit builders; the stored
     * values take effect only when build() runs.
     */
    class NetworkerBuilder constructor(
        networker: Networker2? = null,
        clearConverter: Boolean = false
    ) {
        private var securityEnv = false
        private var authenticator: Authenticator? = null
        private var console: ConsoleInterceptor.Console? = null
        private val clientBuilder: OkHttpClient.Builder
        private var logger: Function0<String?>? = null
        private var stethoEnabled: Boolean = false
        private var callbackExecutor: Executor? = null
        private val retrofitBuilder: Retrofit.Builder
        /**
         * Seconds, handed to the request and response cache interceptors in build(); both default
         * to 600.
         */
        private var requestMaxAge: Int = 600
        private var responseMaxAge: Int = 600

        /**
         * Passed with securityEnv to the hostname verifier at build time; empty unless setBlackCAs
         * is called.
         */
        private var blackCAs: List<String> = emptyList()

         
        /**
         * The block is given to AuthHeaderInterceptor2 in build(), which places that interceptor
         * first among the application interceptors.
         */
        fun setLogger(block: Function0<String?>): NetworkerBuilder {
            this.logger = block
            return this
        }

        fun addCallAdapterFactories(vararg factories: CallAdapter.Factory) {
            // Factories are appended after those already registered, and Retrofit consults them in
            // registration order.
            for (factory in factories) {
                retrofitBuilder.addCallAdapterFactory(factory)
            }
        }

        fun addConverterFactories(vararg factories: Converter.Factory): NetworkerBuilder {
            for (factory in factories) {
                retrofitBuilder.addConverterFactory(factory)
            }
            return this
        }

        fun addInterceptor(interceptor: Interceptor): NetworkerBuilder {
            clientBuilder.addInterceptor(interceptor)
            return this
        }

         fun addNetworkInterceptor(interceptor: Interceptor): NetworkerBuilder {
            clientBuilder.addNetworkInterceptor(interceptor)
            return this
        }

         
        fun setBlackCAs(vararg blackCAs: String): NetworkerBuilder {
            this.blackCAs = blackCAs.toList()
            return this
        }

        init {
            // From an existing instance, its builder is built with the default base URL so that
            // newBuilder() and callFactory() can copy its factories and client. The client builder
            // inherits that client's interceptors and settings, which is why build() removes
            // interceptors it is about to add again. If the call factory is not an OkHttpClient, a
            // fresh client builder is used instead.
            if (networker != null) {
                val actualRetrofit = if (clearConverter) {
                    copyRetrofitBuilder(networker.getRetrofitBuilder())
                } else {
                    networker.getRetrofitBuilder()
                }
                val retrofit = actualRetrofit.baseUrl("https://app.example/").build()
                retrofitBuilder = retrofit.newBuilder()
                clientBuilder = (retrofit.callFactory() as? OkHttpClient)?.newBuilder()
                    ?: OkHttpClient.Builder()
            } else {
                // From scratch, the client gets 30-second read and write timeouts, and the
                // converter chain is registered in this order unless clearConverter is set; the
                // reactive call adapter is always added.
                clientBuilder = OkHttpClient.Builder()
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                retrofitBuilder = Retrofit.Builder()
                if (!clearConverter) {
                    retrofitBuilder.addConverterFactory(AnnotatedConverterFactory.create())
                        .addConverterFactory(ApiErrorConverterFactory.create())
                        .addConverterFactory(ApiResponseConverterFactory.create())
                        .addConverterFactory(
                            AnnotatedConverterFactory2.create(
                                GsonConverterFactory.create(
                                    GsonBuilder()
                                        .registerTypeAdapterFactory(
                                            HttpParamsTypeAdapterFactory()
                                        ).create()
                                )
                            )
                        )
                }
                retrofitBuilder.addCallAdapterFactory(
                    ReactiveAdapterFactory.create(RxJava2CallAdapterFactory.createWithScheduler(SchedulerProvider.background()))
                )
            }
        }

         
        fun build(): Networker2 {
            // interceptors() is the builder's live list, so the removals and insertions below edit
            // the client being built directly. An existing auth interceptor is replaced, and the
            // new one is put at index 0 so it runs before every other application interceptor.
            val interceptors = clientBuilder.interceptors()
            if (logger != null) {
                interceptors.removeAll { it is AuthHeaderInterceptor2 }
                interceptors.add(0, AuthHeaderInterceptor2.create(logger!!))
            }
            // Any inherited request-cache interceptor is replaced, so the current requestMaxAge
            // applies; the new one goes last in the list.
            interceptors.removeAll { it is CacheRequestProcessInterceptor }
            val cacheInterceptor = CacheRequestProcessInterceptor.create(requestMaxAge)
            interceptors.add(cacheInterceptor)

            if (console != null) {
                interceptors.removeAll { it is ConsoleInterceptor }
                val logger = ConsoleInterceptor(console!!)
                // Level 3 when the companion's debug flag is on, 1 otherwise.
                logger.setLevel(if (Networker2.isDebugEnabled) 3 else 1)
                interceptors.add(logger)
            }

            // Network interceptors are added only when none of that type exists, so an instance
            // built from another keeps the inherited response-cache interceptor and its max age
            // rather than responseMaxAge.
            val networkInterceptors = clientBuilder.networkInterceptors()
            var controlInterceptor: CacheResponseProcessInterceptor? = null
            for (interceptor in networkInterceptors) {
                if (interceptor is CacheResponseProcessInterceptor) {
                    controlInterceptor = interceptor
                    break
                }
            }
            controlInterceptor
                ?: clientBuilder.addNetworkInterceptor(CacheResponseProcessInterceptor.create(responseMaxAge))

            var headerCleanInterceptor: HeaderCleanInterceptor? = null
            for (interceptor in networkInterceptors) {
                if (interceptor is HeaderCleanInterceptor) {
                    headerCleanInterceptor = interceptor
                    break
                }
            }
            headerCleanInterceptor
                ?: clientBuilder.addNetworkInterceptor(HeaderCleanInterceptor.create())
            if (stethoEnabled) {
                // The class is loaded by name, so the build does not need it at compile time; if
                // it is missing or cannot be created, the exception is caught and no interceptor
                // is added.
                try {
                    @Suppress("UNCHECKED_CAST") val interceptorClass =
                        Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor")
                            .newInstance() as? Interceptor
                    if (interceptorClass != null) {
                        clientBuilder.addNetworkInterceptor(interceptorClass)
                    }
                } catch (e: Exception) {
                }

            }
            applySslConfig(clientBuilder)
            // Unless securityEnv is set, this replaces any proxy passed to setProxy with a direct
            // connection.
            if (!securityEnv) {
                clientBuilder.proxy(Proxy.NO_PROXY)
            }
            clientBuilder.hostnameVerifier(ProxyAwareHostnameVerifier(securityEnv, blackCAs))

            authenticator?.let {
                clientBuilder.authenticator(authenticator!!)
            }

            val client = clientBuilder
                .build()
            // Services created from the resulting Retrofit use this client for every call.
            retrofitBuilder.callFactory(client)
            callbackExecutor?.let {
                // These adapter factories go after any already registered, and Retrofit uses the
                // first factory that accepts a method's return type.
                retrofitBuilder.addCallAdapterFactory(ApiErrorCallAdapterFactory.create(callbackExecutor!!))
                retrofitBuilder.addCallAdapterFactory(HttpCallAdapterFactory.create(callbackExecutor!!))
            }
            return Networker2(
                retrofitBuilder,
                client
            )
        }

        fun setCache(cache: Cache?): NetworkerBuilder {
            // Passing null leaves the client without an OkHttp response cache.
            clientBuilder.cache(cache)
            return this
        }

         
        fun setConnectTimeout(
            timeout: Long,
            unit: TimeUnit
        ): NetworkerBuilder {
            clientBuilder.connectTimeout(timeout, unit)
            return this
        }

         
        fun setConsole(console: ConsoleInterceptor.Console): NetworkerBuilder {
            this.console = console
            return this
        }

        fun setCookieJar(cookieJar: CookieJar): NetworkerBuilder {
            clientBuilder.cookieJar(cookieJar)
            return this
        }

         
        fun setSecurityEnv(isSecurityEnv: Boolean): NetworkerBuilder {
            securityEnv = isSecurityEnv
            return this
        }

        fun setProxy(proxy: Proxy?): NetworkerBuilder {
            clientBuilder.proxy(proxy)
            return this
        }

        fun setReadTimeout(
            timeout: Long,
            unit: TimeUnit
        ): NetworkerBuilder {
            clientBuilder.readTimeout(timeout, unit)
            return this
        }

         
        fun setAuthenticator(block: (token: String, response: Response) -> String): NetworkerBuilder {
            // The block is wrapped in RefreshTokenAuthenticator, and that authenticator is
            // installed on the client only when build() runs.
            this.authenticator = RefreshTokenAuthenticator(block)
            return this
        }

         
        fun copyRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder {
            // Copies only the call adapter factories and the call factory, leaving out converter
            // factories and the base URL; builder.build() throws IllegalStateException unless the
            // given builder already has a base URL.
            val clone = Retrofit.Builder()
            builder.callAdapterFactories().forEach { clone.addCallAdapterFactory(it) }
            clone.callFactory(builder.build().callFactory())
            return clone
        }

        fun setRequestMaxAge(requestMaxAgeInSecond: Int): NetworkerBuilder {
            requestMaxAge = requestMaxAgeInSecond
            return this
        }

        fun setResponseMaxAge(responseMaxAgeInSecond: Int): NetworkerBuilder {
            responseMaxAge = responseMaxAgeInSecond
            return this
        }

        fun setCallbackExecutor(executor: Executor): NetworkerBuilder {
            callbackExecutor = executor
            return this
        }

         
        fun setWriteTimeout(
            timeout: Long,
            unit: TimeUnit
        ): NetworkerBuilder {
            clientBuilder.writeTimeout(timeout, unit)
            return this
        }
    }
}
