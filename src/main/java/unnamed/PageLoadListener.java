/*
 * Callback pair for WebView page loads, called when a page starts and when it finishes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface PageLoadListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);
    void onPageFinished(WebView view, String url);
}
