package unnamed;

/**
 * Waits on a web page for a result; a page host (WebViewHost) keeps the listeners added to it.
 */
public interface WebListener {
}
