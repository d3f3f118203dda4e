/*
 * Base for bridge handlers tied to a WebView page. It holds the WebView, the Context and, when the
 * page container is a Fragment, that Fragment through weak references so the holder does not keep
 * them alive. Its getters return null once any of them is gone. runOnMainThread sends work through
 * one Handler on the main looper, shared by every instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public abstract class WebViewHolder<C> implements BridgeHandler<C> {

    /**
     * Static, so every holder shares it, and posted runnables run later on the main thread in
     * queue order.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public WeakReference<WebView> webViewRef;
    public WeakReference<Context> contextRef;
    public WeakReference<Fragment> fragmentRef;

    public WebViewHolder(Context context, WebView webView, Object pageContainer) {
        this.webViewRef = new WeakReference<>(webView);
        this.contextRef = new WeakReference<>(context);

        // Any other container, including an Activity or null, leaves fragmentRef null, so
        // getFragment returns null.
        if (pageContainer instanceof Fragment) {
            this.fragmentRef = new WeakReference<>((Fragment) pageContainer);
        }
    }

    @Nullable
    public Fragment getFragment() {
        Fragment fragment = null;

        if (fragmentRef != null)
            fragment = fragmentRef.get();

        return fragment;
    }

    @Nullable
    public WebView getWebView() {
        WebView webView = null;

        if (webViewRef != null)
            webView = webViewRef.get();

        return webView;
    }

    public void runOnMainThread(Runnable runnable) {
        // Off the main thread, the runnable is queued and this method returns before it runs. On
        // the main thread, it runs synchronously.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public String emptyIfNull(String src) {
        // TextUtils.isEmpty treats null and "" alike, so both come back as "".
        return TextUtils.isEmpty(src) ? "" : src;
    }

    @Nullable
    public Context getContext() {
        Context context = null;
        if (contextRef != null) {
            context = contextRef.get();
            if (context == null) {
                return null;
            }

            // A finishing Activity counts as gone, so callers get null rather than a context that
            // is about to be destroyed.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return null;
                }
            }
        }

        return context;
    }
}
