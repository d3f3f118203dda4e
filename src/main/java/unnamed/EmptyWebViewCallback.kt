/*
 * WebViewController whose every method ignores its arguments and does nothing; the class is open,
 * so subclasses can override only the calls they use.
 */
package unnamed

import android.net.Uri
import android.webkit.ValueCallback

open class EmptyWebViewCallback: WebViewController {
    override fun loadUrl2(url: String) {
    }

    override fun loadData(url: String) {
    }

    override fun reload() {
    }

    override fun close() {
    }

    override fun showItems(items: List<ToolbarItem>) {
    }

    override fun setRequestParams(style: CountProvider?) {
    }

    override fun setFileChooserCallback(callback: ValueCallback<Array<Uri>>?) {
    }

    override fun setTitle(title: String?, align: String) {
    }

    override fun stopLoading() {
    }

    override fun setUserAgent(userAgent: String?) {
    }
}
