/*
 * Web plugin of type 1002 that accepts only URIs whose host equals one fixed name. For each route
 * it creates a bridge named after that route, whose method is "route".
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

public class RouteSchemeHandler implements WebPlugin {

    @Override
    public BridgeHandler createBridge(Context host, WebView webView, String route, Object bridgeData) {
        // The bridge captures route. handle always returns null for this handler.
        return new WebViewHolder(host, webView, bridgeData) {

            @Override
            public String name() {
                return route;
            }

            @Override
            public String handle(String name) {
                return null;
            }

            @Override
            public String method() {
                return "route";
            }
        };
    }

    @Override
    public int getType() {
        return 1002;
    }

    @Override
    public boolean canHandle(String uri) {
        Uri parsedUri;
        try {
            // Any exception while parsing makes the handler decline the URI. A URI with no host
            // returns null from getHost, which also fails the equals check.
            parsedUri = Uri.parse(uri);
        } catch (Exception e) {
            return false;
        }

        return "t.host.example".equals(parsedUri.getHost());
    }
}
