/*
 * Moves a WebView's custom view into a separate full-screen container and back again.
 * enterFullscreen, when given a FrameLayout, hides the content view, shows the frame in the
 * container, saves the window's system UI flags and requested orientation, and switches to
 * immersive mode; showCustomView then applies the requested orientation. exitFullscreen reverses
 * this using the saved values, tells the WebChromeClient callback the view is hidden, and clears
 * the shared state. The fullscreen flag links the two methods: exit does nothing unless enter
 * succeeded.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class VideoFullscreenHelper {
    public Activity activity;
    public WebView webView;
    /**
     * True only between a successful enterFullscreen and the next exitFullscreen.
     */
    public boolean fullscreen;
    /**
     * Window flags captured on entering full screen and restored on exit.
     */
    public int savedSystemUiVisibility;
    public int savedRequestedOrientation;
    public FrameLayout customView;
    public WebChromeClient.CustomViewCallback customViewCallback;

    public ViewGroup customViewContainer;
    public View contentView;
    public View loadingView;

    public VideoFullscreenHelper(View contentView, FrameLayout customViewContainer, View loadingView,
                                 WebView webView, Activity activity) {
        this.contentView = contentView;
        this.customViewContainer = customViewContainer;
        this.loadingView = loadingView;
        this.webView = webView;
        this.activity = activity;
        
        fullscreen = false;
    }

    /**
     * 退出全屏播放
     */
    public void exitFullscreen() {
        // Does nothing when not in full screen, so repeated calls have no effect.
        if (fullscreen) {
            customViewContainer.setVisibility(View.INVISIBLE);
            customViewContainer.removeView(customView);

            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
                contentView.bringToFront();
            }

            // An exception from the callback is logged and does not stop the window flags and
            // orientation from being restored.
            if (customViewCallback != null) {
                try {
                    customViewCallback.onCustomViewHidden();
                } catch (Exception e) {
                    LogHelper.logCaught("", "base", "VideoFullHelper", e);
                }
            }

            activity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
            activity.setRequestedOrientation(savedRequestedOrientation);
            // Clearing the view and callback drops the references, so a later exit cannot remove
            // or notify them again.
            fullscreen = false;
            customView = null;
            customViewCallback = null;
        }
    }

    /**
     * 全屏播放视频
     */
    public void showCustomView(View view, int requestedOrientation,
                               WebChromeClient.CustomViewCallback callback) {
        enterFullscreen(view, callback);
        // The orientation is set only when this call actually entered full screen with this view;
        // a view that is not a FrameLayout leaves the orientation unchanged.
        if (fullscreen && customView == view) {
            activity.setRequestedOrientation(requestedOrientation);
        }
    }

    @SuppressLint("InlinedApi")
    public void enterFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
        // Views that are not a FrameLayout are ignored entirely: nothing is hidden, saved or
        // flagged.
        if (view instanceof FrameLayout) {
            FrameLayout frame = (FrameLayout) view;
            // The focused child is read first; a SurfaceView there decides whether the
            // end-of-video script is injected.
            View focusedChild = frame.getFocusedChild();

            fullscreen = true;
            customView = frame;
            customViewCallback = callback;

            // Hide the content view.
            if (contentView != null) {
                contentView.setVisibility(View.INVISIBLE);
            }

            // Finally show the custom view container.
            customViewContainer.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.bringToFront();

            // Script injection requires JavaScript to be enabled on the WebView.
            if (webView != null && webView.getSettings().getJavaScriptEnabled() && focusedChild instanceof SurfaceView) {
                String js = "javascript:";
                js += "var _ytrp_html5_video_last;";
                js += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
                // A var redeclaration keeps an existing global value, so _ytrp_html5_video_last
                // survives later injections and the ended listener is attached only when the first
                // video element differs from the one already hooked. The handler calls
                // notifyVideoEnd on a page object named _VideoEnabledWebView, which must be
                // exposed to the page.
                js += "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {";
                {
                    js += "_ytrp_html5_video_last = _ytrp_html5_video;";
                    js += "function _ytrp_html5_video_ended() {";
                    {
                        js += "_VideoEnabledWebView.notifyVideoEnd();";
                    }
                    js += "}";
                    js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
                }
                js += "}";
                // Loading a javascript: URL runs the script in the current page.
                webView.loadUrl(js);
            }

            // Saved before the new flags are set, so exitFullscreen can restore the window as it
            // was.
            savedSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            savedRequestedOrientation = activity.getRequestedOrientation();
            // The layout flags let content draw behind the system bars, the hide flags remove the
            // navigation and status bars, and IMMERSIVE keeps them hidden until the user swipes
            // from an edge.
            int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION   //隐藏虚拟按键
                    | View.SYSTEM_UI_FLAG_FULLSCREEN  //隐藏状态栏
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;

            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
            // Sets the orientation saved just above; showCustomView applies its own requested
            // orientation afterwards.
            activity.setRequestedOrientation(savedRequestedOrientation);
        }
    }

}
