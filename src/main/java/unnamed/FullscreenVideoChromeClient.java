package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A WebChromeClient that plays a page's video full screen: the video's view goes into
 * fullscreenLayout while the page's content view is hidden, and comes back out on exit or back.
 */
public class FullscreenVideoChromeClient extends WebChromeClient {

    public final View contentView;
    public final FrameLayout fullscreenLayout;
    public final View loadingView;
    public final WebView webView;
    public BackHandler.Listener listener;
    public View customView;
    public CustomViewCallback customViewCallback;

    public FullscreenVideoChromeClient(View contentView, FrameLayout fullscreenLayout, View loadingView, WebView webView) {
        this.contentView = contentView;
        this.fullscreenLayout = fullscreenLayout;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void attach(BackHandler.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        contentView.setVisibility(View.INVISIBLE);
        fullscreenLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenLayout.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onFullScreenChanged(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        fullscreenLayout.removeView(customView);
        fullscreenLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        if (listener != null) {
            listener.onFullScreenChanged(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
    }

    /** True when a full-screen video was showing and has been closed. */
    public boolean handleBack() {
        if (customView == null) {
            return false;
        }
        onHideCustomView();
        return true;
    }
}
