/*
 * Plugins claim namespaces and create bridge handlers for a WebView.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

public interface WebPlugin<C> {
    boolean canHandle(String namespace);
    BridgeHandler<C> createBridge(Context context, WebView webView, String namespace, Object config);
    int getType();
}
