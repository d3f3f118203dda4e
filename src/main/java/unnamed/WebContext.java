/*
 * Bundles an Activity, a Fragment and a WebView passed in together. The fields are public and can
 * be reassigned, and there is no getter for the fragment.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class WebContext {
    public Activity activity;
    public Fragment fragment;
    public WebView webView;

    public WebContext(Activity activity, Fragment fragment, WebView webView) {
        this.activity = activity;
        this.fragment = fragment;
        this.webView = webView;
    }

    public WebView getWebView() {
        return this.webView;
    }

    public Activity getActivity() {
        return this.activity;
    }
}
