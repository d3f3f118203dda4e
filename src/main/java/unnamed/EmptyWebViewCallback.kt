package unnamed

/**
 * Every callback is a no-op, and subclasses override only the ones they need.
 */
open class EmptyWebViewCallback: WebViewController {
    override fun loadUrl2(url: String) {
    }

    override fun loadData(url: String) {
    }

    override fun close() {
    }

    override fun setRequestParams(style: CountProvider) {
    }
}
