/*
 * Wires an X5WebView to a web client, a chrome client and a JS bridge handler, then loads pages of
 * an H5 app package. Relative paths become file URLs under the app directory, reshaped into hash
 * routes, and suifile requests are served from files inside that directory. The isReload flag
 * links loadPage to onPageFinished: a preview load on a view that already has a URL triggers one
 * extra reload once the page finishes. Page events go to the optional WebViewController for title,
 * user agent, file chooser and loading state.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixterio.android.suihybrid.apppackage.H5AppConfig
import com.ixterio.android.suihybrid.webview.X5WebView
import java.io.File
import java.io.FileInputStream

class AppContainer constructor(
    val config: H5AppConfig,
    private val webView: X5WebView,
    jsBridgePlugin: JsBridgePlugin?,
    val provider: WebViewController?
) {

    /**
     * Set by loadPage only for preview loads on a view that already has a URL; onPageFinished then
     * calls reloadPage, which clears it, so the extra reload happens once.
     */
    private var isReload: Boolean = false

    private val webViewClient = ContainerWebViewClient()

    private val chromeClient = ContainerChromeClient()

    /**
     * Registers both clients and the bridge handler at construction, so every later load in this
     * container goes through them.
     */
    init {
        webView.setWebViewClient(webViewClient)
        webView.setWebChromeClient(chromeClient)
        webView.setJsHandler(H5BridgeHandler(config, webView, jsBridgePlugin, provider))
    }

    private inner class ContainerWebViewClient : WebViewClient() {

        /**
         * On each page start the provider receives the URL through loadData, followed by a reload
         * call.
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            provider?.loadData(url!!)
            provider?.reload()
        }

        /**
         * Pushes the title, empty when the view or its title is null; a pending preview reload
         * runs here, otherwise the finished URL goes to setUserAgent.
         */
        override fun onPageFinished(view: WebView?, url: String) {
            super.onPageFinished(view, url)
            provider?.setTitle(view?.title ?: "")
            if (isReload) {
                reloadPage()
            } else {
                provider?.setUserAgent(url)
            }
        }

        /**
         * For the String-URL overload, suifile URLs are answered from the app directory and
         * anything else falls through to default handling.
         */
        override fun shouldInterceptRequest(
            webView: WebView, url: String?
        ): WebResourceResponse? {
            return resolveSuiFile(webView.context, url) ?: super.shouldInterceptRequest(
                webView, url
            )
        }

        /**
         * Request-based overload doing the same lookup on the request URL's string form.
         */
        override fun shouldInterceptRequest(
            webView: WebView, resourceRequest: WebResourceRequest
        ): WebResourceResponse? {
            return resolveSuiFile(webView.context, resourceRequest.url.toString()) ?: super.shouldInterceptRequest(
                webView, resourceRequest
            )
        }

        /**
         * Weixin-scheme URLs go to an external app through an ACTION_VIEW intent instead of
         * loading in the view; a launch failure is logged and ignored.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            // 唤起外部应用微信
            if (url != null && url.startsWith("weixin://")) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    view?.context?.startActivity(intent)
                } catch (e: Exception) {
                    LogHelper.logThrowable(
                        "suihybrid",
                        "AppContainer",
                        "打开微信失败 url: $url",
                        e
                    )
                }
                // Returns true even when launching failed, so the WebView never tries to load the
                // weixin URL itself.
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Forwards file chooser requests and received titles to the provider.
     */
    private inner class ContainerChromeClient : WebViewClientBase() {

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            provider?.setFileChooserCallback(filePathCallback)
            // Returning true claims the request, leaving the provider holding the callback it must
            // later invoke.
            return true
        }

        override fun onReceivedTitle(view: WebView?, title: String) {
            super.onReceivedTitle(view, title)
            provider?.setTitle(title)
        }
    }

    /**
     * Steps back in WebView history when possible; false means there was no history and the caller
     * must handle back itself.
     */
    fun goBack(): Boolean {
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
    }

    /**
     * Maps a suifile URL to a file inside the app directory, returning null for other schemes,
     * blank names, paths escaping the directory, missing files or any exception, so the caller
     * falls back to default loading.
     */
    private fun resolveSuiFile(
        context: Context, url: String?
    ): WebResourceResponse? {
        if (url.isNullOrEmpty() || !url.startsWith("suifile://")) {
            return null
        }

        return try {
            // The MIME type is guessed from the URL's extension and is null when the extension is
            // unknown.
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(url)
            )
            val fileName = url.substring("suifile://".length)
            if (fileName.isBlank()) {
                return null
            }

            val appDir = config.getAppDir(context)
            val basePath = File(appDir, ".").canonicalPath
            val targetFile = File(appDir, fileName).canonicalFile
            if (!targetFile.path.startsWith(basePath + File.separator)) {
                return null
            }
            if (targetFile.exists() && targetFile.isFile) {
                WebResourceResponse(mimeType, "UTF-8", FileInputStream(targetFile))
            } else {
                null
            }
        } catch (e: Exception) {
            H5LogUtil.logException("AppContainer", e)
            null
        }
    }

    /**
     * Normalises fullPath into a loadable URL and loads it unless the view already shows it; http
     * and file URLs abort without network, other values are treated as a path inside the app
     * package, e.g. pages/home?x=1 becomes the app-directory URI followed by /pages/home.html?x=1.
     */
    fun loadPage(fullPath: String, isPreviewUrl: Boolean = false) {
        // 获取url
        var url = fullPath
        val context = webView.context
        // http 或 file 地址需先检查网络
        if (url.startsWith("http") || url.startsWith("file")) {
            // 如果网络不可用
            if (!NetworkUtils2.isNetworkAvailable(context)) {
                provider?.stopLoading()
                return
            }
        } else {
            val parse = Uri.parse(url)
            // A missing path falls back to the entry page; slashes and a .html suffix are stripped
            // so .html is added exactly once, e.g. /index.html/ becomes index.
            val pagePath = (parse.path ?: config.getEntryPage()).removePrefix("/")
                .removeSuffix("/").removeSuffix(".html")
            // A blank query or fragment is dropped rather than leaving a bare ? or #.
            val parseQueryPart = parse.query?.takeIf { it.isNotBlank() }?.let { "?${parse.query}" }
                ?: ""
            val parseFragmentPart =
                parse.fragment?.takeIf { it.isNotBlank() }?.let { "#${parse.fragment}" } ?: ""
            url = "${FileUtils2.fileToUri(config.getAppDir(context))}/${pagePath}.html${parseQueryPart}${parseFragmentPart}"
        }

        // file 地址转换为 #/ 路由形式
        if (url.startsWith("file")) {
            val parse = Uri.parse(url)
            val queryPart = parse.query?.takeIf { it.isNotBlank() }?.let { "?${parse.query}" } ?: ""
            // The query moves behind the #/ route so a hash router sees it; the replaces collapse
            // doubled slashes, e.g. fragment /detail gives #//detail, which becomes #/detail.
            url = "${parse.scheme}://${parse.host}/${parse.path ?: ""}#/${(parse.fragment ?: "")}${queryPart}"
                .replace("#//", "#/").replace("/#/", "#/")
        }

        // 判断当前地址是否与数据当前页面一致
        if (webView.url?.startsWith("http") == true && url.startsWith("file")) {
            // When the view has fallen back to an http page, an offline file URL is not loaded
            // over it.
            H5LogUtil.logAlways("AppContainer", "当前已降级至 ${webView.url}，尝试调用离线包资源 $url")
            return
        } else if (webView.url == url) {
            // Same URL: a preview forces a reload, otherwise only setUserAgent is refreshed, and
            // no new load starts.
            if (isPreviewUrl) {
                provider?.reload()
                reloadPage()
            } else {
                provider?.setUserAgent(url)
            }
            return
        }
        isReload = !webView.url.isNullOrBlank() && isPreviewUrl
        provider?.reload()
        // Stops any in-flight load before starting the new URL.
        webView.stopLoading()
        H5LogUtil.logWithTag("AppContainer", "加载 url：$url")
        webView.loadUrl(url)
    }

    /**
     * Clears the flag before reloading, so this reload's onPageFinished does not reload again.
     */
    fun reloadPage() {
        isReload = false
        webView.stopLoading()
        webView.reload()
    }

    companion object
}
