/*
 * Builds and hands out the app's shared HTTP stack: the companion holds one lazily built
 * Networker2, and every factory method (builders, client, services) first ensures init() has run.
 * init() wires cache, cookies, token refresh, interceptors, proxy and CA settings into that
 * Networker2, and createBuilder() derives per-caller builders from it with the current proxy and
 * CA state. createClientWithProtocol() builds a separate OkHttpClient that shares the same cookie
 * jar and a similar interceptor set. Helpers supply the fixed headers, the book-id rewrite and
 * body logging that both paths use.
 */
package com.beltezo.vendor.http

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.beltezo.biz.manager.Oauth2Manager
import com.beltezo.exception.InvalidTokenException
import com.beltezo.helper.TransientPermissionHelper
import com.beltezo.http.ApiError
import com.beltezo.vendor.router.MRouter
import unnamed.AccountBookService
import unnamed.AccountBookManager
import unnamed.AccountBookUtils
import unnamed.AccountManager
import unnamed.AppPreferences
import unnamed.AuthHeaderInterceptor2
import unnamed.AuthInterceptor
import unnamed.BaseApplication
import unnamed.CommonUtil
import unnamed.ETagInterceptor
import unnamed.ETagPostInterceptor
import unnamed.GuestAccountStore
import com.beltezo.http.interceptor.FixedHeaderInterceptor
import unnamed.InterceptorDelegate
import unnamed.JsonConverterFactory
import unnamed.LogHelper
import unnamed.Logger2
import unnamed.MyMoneyCookieJar
import unnamed.Networker2
import unnamed.Networker2.NetworkerBuilder
import unnamed.OssHostRewriteInterceptor
import unnamed.PostCacheInterceptor
import unnamed.PrefixHeaderRemover
import unnamed.PrivateZoneInterceptor
import unnamed.ProcessNameResolver
import unnamed.RefreshTokenAuthenticator
import unnamed.RequestHeaderParser
import unnamed.RequestUtil
import unnamed.ToastUtils
import unnamed.DebugConfig
import unnamed.AppDispatchers
import unnamed.WidgetManager
import java.io.File
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.ArrayList
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import retrofit2.HttpException

class Networker private constructor() {
    /**
     * Reads the comma-separated keyword list from remote config, but only in the main process; any
     * other process always gets null, and so does a blank config.
     */
    fun getCaVerifierKeywords(): List<String>? {
        val application = BaseApplication.application
        var ca_verifier_keywords = ""
        if (ProcessNameResolver.instance.isMainProcess(application)) {
            ca_verifier_keywords = WidgetManager.getInstance().getConfig("ca_verifier_keywords")
        }
        // Splitting never yields an empty list: "" splits to [""], so the isBlank check is what
        // catches a missing config. Example: "a,b" gives ["a", "b"].
        val caItems: List<String> = ca_verifier_keywords.split(",")
        return if (ca_verifier_keywords.isBlank() || caItems.isEmpty()) {
            LogHelper.logTag(
                "base", "Networker", "使用默认的CA信息"
            )
            null
        } else {
            LogHelper.logTag(
                "base", "Networker", "使用配置的CA信息： $caItems"
            )
            caItems
        }
    }

    /**
     * A new interceptor is created on each read; it takes its header from AuthHeaderProvider
     * below.
     */
    val authInterceptor: Interceptor
        get() = AuthInterceptor.create(AuthHeaderProvider())

    /**
     * Each request gets the headers that addFixedHeaders puts into the map it is handed.
     */
    val headerInterceptor: Interceptor
        get() = FixedHeaderInterceptor.create({ request: Request, fixedHeaders: MutableMap<String, String> -> addFixedHeaders(request, fixedHeaders) })

    /**
     * Exposes the lazily built companion interceptor, so both client paths share one instance.
     */
    private val cloudBookIdInterceptorOrNull: Interceptor
        get() = cloudBookIdInterceptor

    /**
     * True in debug builds, in the test environment, when no system proxy is set, or when the
     * proxy host is whitelisted; the result goes to setSecurityEnv in init() and createBuilder().
     */
    val isProxyBypassed: Boolean
        get() = DebugConfig.isDebug() || DebugConfig.isTestEnv() || !isProxySet || this.isProxyWhiteListed

    /**
     * Expects config shaped like {"proxy_white_list": [hosts]} and compares each entry with the
     * default proxy host; a missing or malformed config is logged and counts as not whitelisted.
     */
    private val isProxyWhiteListed: Boolean
        get() {
            if (!isProxySet) {
                return false
            }
            val proxyHost = android.net.Proxy.getDefaultHost()
            val configString = WidgetManager.getInstance().getConfig("proxy_white_list_config")
            try {
                val obj = JSONObject(configString)
                val whiteList = obj.getJSONArray("proxy_white_list")
                for (i in 0 until whiteList.length()) {
                    if (proxyHost == whiteList.get(i)) {
                        return true
                    }
                }
            } catch (e: Exception) {
                LogHelper.logThrowable(
                    "base", "Networker", "", e
                )
            }
            return false
        }

    /**
     * Returns immediately; the logout runs later in a coroutine, so callers such as the
     * authenticators carry on with their own flow.
     */
    @Synchronized
    internal fun logOut() {
        // The coroutine starts on the main scope and moves the logout call to the IO dispatcher;
        // any exception is logged at debug level and not rethrown.
        MainScope().launch {
            try {
                withContext(AppDispatchers.io()) {
                    // After logout the callback shows the expired-login toast and routes to
                    // /main/home with the flag that redirects to login.
                    AccountManager.getInstance().logout { _ ->
                        ToastUtils.show("登录状态已过期，请重新登录", Toast.LENGTH_LONG)
                        MRouter.get().build("/main/home").withBoolean("extra_key_redirect_login", true).navigation()
                    }
                }
            } catch (e: Exception) {
                LogHelper.logDebug("Networker", e.message)
            }
        }
    }

    /**
     * Supplies the Authorization header for guests only.
     */
    private class AuthHeaderProvider : AuthInterceptor.AuthHeaderSource {
        override fun getHeaderName(): String = "Authorization"

        /**
         * With no account name the guest authorization is returned; for a named account it returns
         * null.
         */
        override fun getHeaderValue(): String? {
            return if (TextUtils.isEmpty(AccountManager.getAccountName())) GuestAccountStore.getAuthorization() else null
        }
    }

    /**
     * Posts each runnable to the main looper, so Networker2 callbacks set through
     * setCallbackExecutor run on the UI thread.
     */
    private class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(r: Runnable) {
            handler.post(r)
        }
    }

    companion object {
        /**
         * Set only by init(); ensureNetworker() checks isInitialized before any use so callers
         * never see the uninitialised state.
         */
        lateinit var networker: Networker2

        /**
         * The single Networker, created eagerly with the companion; its init() fills in networker.
         */
        @JvmField
        val instance: Networker = Networker()

        /**
         * Passed to setConsole so Networker2's captured body lines reach logBody.
         */
        private val logCallback: (Boolean, ArrayList<String>) -> Unit = { isNetworkException: Boolean, lines: ArrayList<String> ->
            logBody(
                isNetworkException,
                lines
            )
        }

        /**
         * Shared by Networker2 (through setLogger) and by cloudBookIdInterceptor for its bookId
         * error.
         */
        private val logger: Logger2 = NetworkLogger()

        /**
         * Shared by the Networker2 client and createClientWithProtocol, so both see the same
         * cookies; clearCookies() empties it.
         */
        @JvmField
        val cookieJar = MyMoneyCookieJar()

        /**
         * Built on first access and reused by both client setups; it only changes requests while
         * the current book flag is set.
         */
        private val cloudBookIdInterceptor: Interceptor by lazy {
            Interceptor { chain: Interceptor.Chain ->
                val originalRequest = chain.request()
                val request: Request
                // When the flag is off, the request passes through untouched; addFixedHeaders
                // covers the Trading-Entity header for that case.
                if (AccountBookUtils.isCurrentBookFlag()) {
                    val builder = originalRequest.newBuilder()
                    val bookId = AccountBookUtils.getCurrentBookName()
                    // The book name serves as the id here; values shorter than 18 characters are
                    // logged and the call is cancelled.
                    if (bookId.length < 18) {
                        logger.logError(
                            "Networker", Throwable("error bookId: $bookId")
                        )
                        chain.call().cancel()
                    }

                    // The rewrite only happens for requests carrying the
                    // U1NKX0hFQURFUg_Trading-Entity marker set to true.
                    if (RequestHeaderParser.isHeaderTrue(
                            originalRequest,
                            "U1NKX0hFQURFUg_Trading-Entity"
                        )
                    ) {
                        builder.addHeader(
                            "Trading-Entity", bookId
                        )
                        // Replaces a literal "{book_id}" path segment with the id; indexOf returns
                        // -1 when it is absent, which leaves the URL as is.
                        val index = originalRequest.url.pathSegments.indexOf("{book_id}")
                        if (index >= 0) {
                            builder.url(
                                originalRequest.url.newBuilder().setPathSegment(index, bookId).build()
                            )
                        }
                    }
                    request = builder.build()
                } else {
                    request = originalRequest
                }
                chain.proceed(request)
            }
        }

        /**
         * Same as createBuilder() with the default converter setting.
         */
        @JvmStatic
        fun createDefaultBuilder(): NetworkerBuilder {
            return createBuilder()
        }

        /** createBuilder() under the name the cloud APIs call. */
        @JvmStatic
        fun newBuilder(): NetworkerBuilder = createBuilder()

        /**
         * 创建网络构建器，clearConverter传true才能清空默认
         */
        @JvmStatic
        fun createBuilder(clearConverter: Boolean = false): NetworkerBuilder {
            // Every builder is derived from the shared networker and gets the current proxy-bypass
            // state and CA keywords, or an empty array when getCaVerifierKeywords returns null.
            ensureNetworker()
            return networker
                .builder(clearConverter)
                .setSecurityEnv(instance.isProxyBypassed)
                .setBlackCAs(
                    *instance.getCaVerifierKeywords()?.toTypedArray() ?: emptyArray<String>()
                )
        }

        /**
         * Each read asks networker for a client, initialising it first if needed.
         */
        @JvmStatic
        val httpClient: OkHttpClient
            get() {
                ensureNetworker()
                return networker.createClient()
            }

        /**
         * Builds a Retrofit-style service of type T against baseUrl on the shared networker.
         */
        @JvmStatic
        fun <T> createService(baseUrl: String, srv: Class<T>): T {
            ensureNetworker()
            return networker.createService(baseUrl, srv)
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.N)
        fun createClientWithProtocol(protocols: List<Protocol>): OkHttpClient {
            // Builds a standalone client rather than going through networker, so the cache, ETag,
            // logging, proxy and CA settings from init() are not applied here.
            val builder = OkHttpClient.Builder()
            builder.cookieJar(
                cookieJar
            )
            // Supplies the stored authorization only for a named account; guests get theirs from
            // authInterceptor further down.
            builder.addInterceptor(AuthHeaderInterceptor2.create {
                if (!TextUtils.isEmpty(AccountManager.getAccountName())) AppPreferences.getAuthorization() else null
            })
            // 自动刷新token
            builder.authenticator(
                RefreshTokenAuthenticator { oldToken: String, response: Response ->
                    var errorCode = 0
                    var message: String? = null
                    // A missing body yields "" as the new token; reading the body consumes it.
                    val body = response.body ?: return@RefreshTokenAuthenticator ""
                    val errorResult: String = body.string() ?: return@RefreshTokenAuthenticator ""

                    // A body that is not JSON leaves errorCode at 0, which takes the else branch
                    // below and throws with a null message.
                    try {
                        val rootJson = JSONObject(errorResult)
                        errorCode = rootJson.optInt("code")
                        message = rootJson.optString("message", "授权失败，请尝试重新登录")
                    } catch (e: Exception) {
                    }
                    // Code 65280 goes straight on to the refresh. Code 65283 starts an async
                    // logout when a user account exists and still goes on to the refresh, but
                    // throws for guests. Every other code throws InvalidTokenException.
                    when (errorCode) {
                        65280 -> {}
                        65283 -> {
                            if (AccountManager.hasUserAccount()) {
                                logOutInstance(instance)
                            } else {
                                throw InvalidTokenException(message)
                            }
                        }

                        else -> {
                            throw InvalidTokenException(message)
                        }
                    }
                    // The token to compare is taken from the same store that supplied it: the
                    // guest store when there is no account name, otherwise the app preferences.
                    val currentToken =
                        if (AccountManager.getAccountName()
                                .isNullOrEmpty()
                        ) GuestAccountStore.getAuthorization() else AppPreferences.getAuthorization()
                    // Example: oldToken "A" with a stored token "B" means another request already
                    // refreshed, so "B" is returned without a network refresh.
                    if (oldToken != currentToken) {
                        // 发现token与当前不一致，则直接使用下一次的token，无需重试
                        return@RefreshTokenAuthenticator currentToken
                    }
                    // Only reached when the stored token still equals the rejected one.
                    val token: String =
                        Oauth2Manager.getInstance()
                            .refreshAccessToken(
                            )    //刷新token
                    token
                }
            )
            // OkHttp runs application interceptors in the order added, so the book-id rewrite
            // happens before the auth and fixed headers are applied.
            builder.addInterceptor(instance.cloudBookIdInterceptorOrNull)
            builder.addInterceptor(instance.authInterceptor)
            builder.addInterceptor(TransientPermissionHelper.transientPermissionInterceptor)
            builder.addInterceptor(instance.headerInterceptor)
            builder.addInterceptor(PrivateZoneInterceptor())
            builder.addInterceptor(PrefixHeaderRemover.create())
            builder.addInterceptor(PostCacheInterceptor())
            // All three timeouts are 120 seconds for this client.
            builder.readTimeout(120, TimeUnit.SECONDS)
            builder.connectTimeout(120, TimeUnit.SECONDS)
            builder.writeTimeout(120, TimeUnit.SECONDS)
            builder.protocols(protocols)
            return builder.build()
        }

        /**
         * 网络请求的body打印格式
         * 出现错误时要打印出尽量多的错误信息，其它时候不输出body
         * @params:lines body的内容
         */
        private fun logBody(isNetworkException: Boolean, lines: ArrayList<String>) {
            // Separates JSON lines from the rest; when several lines start with "{" or "[", only
            // the last one is kept.
            val body = StringBuilder()
            var jsonLine: String? = null
            // Every non-JSON line is appended with a trailing newline, so the order of the text
            // lines is kept.
            for (line in lines) {
                if (line.startsWith("{") || line.startsWith("[")) {
                    jsonLine = line
                } else {
                    body.append(line).append("\n")
                }
            }
            val bodyString = body.toString()
            // On network exceptions the JSON line and the text are logged together as one message;
            // with no JSON line only the text goes to debug.
            if (isNetworkException) {
                if (!TextUtils.isEmpty(jsonLine)) {
                    LogHelper.logMessage(
                        "",
                        "base",
                        "Networker",
                        "json" + jsonLine + " error:" + bodyString
                    )
                } else {
                    LogHelper.logDebug("Networker", bodyString)
                }
            } else {
                // 跳过304请求的日志信息
                if (bodyString.contains("<-- 304") || bodyString.contains("java.io.IOException: Canceled")) {
                    // 304 responses and cancelled calls produce no log at all.
                    return
                }
                //504 only-if-cached 时的 body: "504 Unsatisfiable Request (only-if-cached)", 后面还有get的path和param，不好打印，先都打印在info
                if (bodyString.contains("504 Unsatisfiable Request (only-if-cached)")) {
                    // Only-if-cached misses go to info level and stop here.
                    LogHelper.logInfo("base", "Networker", bodyString)
                    return
                }
                // 其它请求只记录日志，不记异常
                LogHelper.logDetailed("", "base", "Networker", bodyString)
            }
        }

        @JvmStatic
        fun addFixedHeaders(request: Request, fixedHeaders: MutableMap<String, String>) {
            // Device header
            val deviceInfo = RequestUtil.getDeviceInfoJson()
            // Device is only filled in when the request did not set it itself and the device info
            // is non-empty.
            if (TextUtils.isEmpty(
                    request.header("Device")
                ) && !TextUtils.isEmpty(deviceInfo)
            ) {
                fixedHeaders["Device"] = deviceInfo
            }

            // Device-ID Header
            if ("1" == request.header("U1NKX0hFQURFUg_device_id")) {
                // The device id is added only when the marker header equals exactly "1".
                fixedHeaders["device_id"] = CommonUtil.deviceUuid
            }

            // User-Agent header
            val userAgent = RequestUtil.getUserAgent()
            if (!TextUtils.isEmpty(userAgent)) {
                fixedHeaders["User-Agent"] = userAgent
            }

            // Minor-Version header
            val minorVersion =
                request.header("U1NKX0hFQURFUg_MINOR_VERSION")
            // A missing or empty marker header gives Minor-Version "1"; otherwise its value is
            // copied as is.
            if (TextUtils.isEmpty(minorVersion)) {
                fixedHeaders["Minor-Version"] = "1"
            } else {
                fixedHeaders["Minor-Version"] = minorVersion!!
            }

            // Trading-Entity section start.
            val isTradingEntity = RequestHeaderParser.getBooleanHeader(
                request,
                "U1NKX0hFQURFUg_Trading-Entity",
                false
            )
            // This branch only runs for requests whose marker is true, with a current book and the
            // current book flag off; when the flag is on, cloudBookIdInterceptor sets the header.
            val currentBook = AccountBookManager.getInstance().getCurrentBook()
            // Here the numeric book id is sent, unlike the book name used by
            // cloudBookIdInterceptor.
            if (isTradingEntity && currentBook != null && !AccountBookUtils.isCurrentBookFlag()) {
                try {
                    val bookId = AccountBookService.getCurrentBookId()
                    // A non-positive id throws ApiError, which the catch below logs, so the
                    // request goes on without Trading-Entity.
                    if (bookId <= 0) {
                        throw ApiError(-1, null, -1, "账本信息有误", "账本信息有误", null)
                    } else {
                        fixedHeaders["Trading-Entity"] = bookId.toString()
                    }
                } catch (e: Exception) {
                    LogHelper.logCaught(
                        "", "base", "Networker", e
                    )
                }
            }
        }

        /**
         * Used by both authenticators to start the async logout on the given instance.
         */
        fun logOutInstance(networker: Networker) {
            networker.logOut()
        }

        /**
         * Lazy initialisation: the first factory call runs instance.init(), and later calls reuse
         * the result.
         */
        private fun ensureNetworker() {
            if (!::networker.isInitialized) {
                instance.init()
            }
        }
    }

    /**
     * 网络请求的日志打印
     */
    private class NetworkLogger : Logger2 {
        /**
         * Info messages are forwarded as general log messages; the tag argument is not used.
         */
        override fun logInfo(tag: String, message: String) {
            LogHelper.logMessage(
                "", "base", "Networker", message
            )
        }

        /**
         * HttpExceptions that carry a response are logged as "url : message"; every other
         * throwable, including an HttpException without a response, is logged as a caught
         * exception.
         */
        override fun logError(tag: String, throwable: Throwable) {
            if (throwable is HttpException) {
                val apiResponse = throwable.response()
                if (apiResponse != null) {
                    val request = apiResponse.raw().request
                    LogHelper.logDetailed(
                        "",
                        "base",
                        "Networker",
                        StringBuilder(request.url.toString()).append(" : ").append(
                            throwable.message
                        ).toString()
                    )
                } else {
                    LogHelper.logCaught(
                        "", "base", "Networker", throwable
                    )
                }
            } else {
                LogHelper.logCaught(
                    "", "base", "Networker", throwable
                )
            }
        }

        /**
         * Warnings go to the detailed info log under the same base/Networker tags.
         */
        override fun logWarning(tag: String, message: String) {
            LogHelper.logInfoDetailed(
                "", "base", "Networker", message
            )
        }
    }

    /**
     * Each call builds a new Networker2 and replaces networker; ensureNetworker only calls it when
     * none exists yet.
     */
    fun init() {
        Networker2.debug = DebugConfig.isDebug()
        Networker2.setLogger(logger)
        val builder = NetworkerBuilder()
        // The disk cache lives under the app cache dir at 50 * 1024 * 1024 = 52,428,800 bytes.
        val cache = Cache(
            File(
                BaseApplication.application.cacheDir, "my_money_http_cache"
            ), (50 * 1024 * 1024).toLong()
        )
        // Both max ages are 30 * 24 * 60 * 60 = 2,592,000 seconds, which is 30 days.
        builder.setCache(cache)
            .setRequestMaxAge(30 * 24 * 60 * 60)
            .setResponseMaxAge(30 * 24 * 60 * 60)
            .setCookieJar(cookieJar)
            .setLogger { if (!TextUtils.isEmpty(AccountManager.getAccountName())) AppPreferences.getAuthorization() else null }
            .setAuthenticator(
                { oldToken: String, response: Response ->
                    response.body?.let { body ->
                        body.string()?.let {
                            // Applies the same code handling and token comparison as the
                            // authenticator in createClientWithProtocol; a null body or null body
                            // string returns "".
                            var errorCode = 0
                            var message: String? = null
                            try {
                                val rootJson = JSONObject(it)
                                errorCode = rootJson.optInt("code")
                                message = rootJson.optString("message", "授权失败，请尝试重新登录")
                            } catch (e: Exception) {
                            }
                            // 65280 falls through to the token check; 65283 starts a logout for
                            // user accounts and throws for guests; any other code, including 0
                            // from a parse failure, throws.
                            when (errorCode) {
                                65280 -> {
                                }

                                65283 -> {
                                    if (AccountManager.hasUserAccount()) {
                                        logOutInstance(instance)
                                    } else {
                                        throw InvalidTokenException(message)
                                    }
                                }

                                else -> {
                                    throw InvalidTokenException(message)
                                }
                            }
                            // Picks the guest or user token the same way the request headers were
                            // filled.
                            val currentToken: String =
                                if (AccountManager.getAccountName().isNullOrEmpty()) {
                                    GuestAccountStore.getAuthorization()
                                } else AppPreferences.getAuthorization()

                            // A token changed by another request is reused as is; only an
                            // unchanged token triggers refreshAccessToken().
                            if (oldToken != currentToken) {
                                currentToken
                            } else Oauth2Manager.getInstance().refreshAccessToken()

                        }
                    } ?: ""
                }
            )
            .addInterceptor(authInterceptor)
            .addInterceptor(headerInterceptor)
            .addInterceptor(cloudBookIdInterceptor)
            .addInterceptor(TransientPermissionHelper.transientPermissionInterceptor)
            .addNetworkInterceptor(PrivateZoneInterceptor())
            .addInterceptor(InterceptorDelegate())
            .addInterceptor(PostCacheInterceptor())
            .addInterceptor(OssHostRewriteInterceptor())
            .addNetworkInterceptor(ETagInterceptor(cache))
            .addNetworkInterceptor(ETagPostInterceptor())
            .setConsole(logCallback)
            .setSecurityEnv(isProxyBypassed)
        // CA keywords are only set when config supplied some, so a null list keeps the builder's
        // default.
        val caVerifierKeywords = getCaVerifierKeywords()
        if (caVerifierKeywords != null) {
            builder.setBlackCAs(*caVerifierKeywords.toTypedArray())
        }

        // A proxy comes only from the test service; a missing service or any exception while
        // reading it leaves the client without an explicit proxy.
        var proxyAddress: InetSocketAddress? = null
        try {
            proxyAddress = WidgetManager.getTestService()?.proxyAddress
        } catch (e: java.lang.Exception) {
        }
        if (proxyAddress != null) {
            builder.setProxy(Proxy(Proxy.Type.HTTP, proxyAddress))
        }

        // Callbacks are delivered on the main thread through MainThreadExecutor.
        builder.setCallbackExecutor(MainThreadExecutor())
        builder.addConverterFactories(
            JsonConverterFactory()
        )
        // networker is only assigned once everything above has been configured.
        networker = builder.build()
    }

    /**
     * Needs both a non-empty http.proxyHost and a present http.proxyPort; a missing port maps to
     * -1 and counts as no proxy.
     */
    private val isProxySet: Boolean
        get() {
            val pHost = System.getProperty("http.proxyHost") ?: ""
            val port = System.getProperty("http.proxyPort")
            val pPort = port?.toInt() ?: -1
            return !TextUtils.isEmpty(pHost) && pPort != -1
        }

    /**
     * Clears the shared jar, which affects the Networker2 client and the protocol-specific client
     * alike.
     */
    fun clearCookies() {
        cookieJar.clearAll()
    }
}
