/*
 * Routes over AppContainer: it resolves a path into a full URL and loads it, and delegates
 * back-navigation and reloading to the container.
 */
package unnamed

import android.net.Uri

class PathRouter(
    private val container: AppContainer
) {
    fun isAvailable(): Boolean {
        return container.goBack()
    }

    fun openPath(path: String, keepHistory: Boolean) {
        val uri = Uri.parse(path)
        val uriPath = uri.path
        val host = uri.host

        // A non-blank URI path or a non-blank host leaves path unchanged; only when both are blank
        // is it joined to the entry page with "/". keepHistory is forwarded as isPreviewUrl.
        val url: String =
            if (uriPath != null && !StringUtils5.isBlank(uriPath)) {
                path
            } else {
                if (host == null || StringUtils5.isBlank(host)) {
                    // 没有path也没有host，则说明是相对url，拼上基础url
                    container.config.getEntryPage() + "/" + path
                } else {
                    // 有host，则说明是绝对url，不用拼接基础url
                    path
                }
            }
        container.loadPage(fullPath = url, isPreviewUrl = keepHistory)
    }

    fun reset() {
        container.reloadPage()
    }
}
