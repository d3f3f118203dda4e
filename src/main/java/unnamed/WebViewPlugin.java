package unnamed;

import com.beltezo.biz.webview.WebViewHost;

/**
 * Plugins are told apart by getName and act through handle on the host they are given.
 */
public interface WebViewPlugin {

    /**
     * name of the plugin
     */
    String getName();

    boolean handle(WebViewHost webViewHost);

}
