/*
 * Drives a SecurityKeypadView over a WebView and resizes or scrolls that WebView so the focused
 * element stays above the keypad. A caller registers a listener with showKeypadForResult or
 * showKeypadWithCallback, then calls showKeypad. Each key input goes to the Callback, and closing
 * the keypad restores the WebView to MATCH_PARENT height. resizeWebView and scrollToKeepVisible
 * read the keypad height from the shared keypadView.
 */
package com.beltezo.finance.biz.market.agent;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

import com.zenlanix.tlog.TLog;
import com.beltezo.finance.biz.market.widget.SecurityKeypadListener;
import com.beltezo.finance.biz.market.widget.SecurityKeypadView;
import com.ixterio.android.extensions.framework.DimenUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityKeypadAgent {
    public Context context;
    /**
     * Public and created with the agent, so callers can replace it; isKeypadShowing and
     * dismissKeypad check it for null.
     */
    public SecurityKeypadView keypadView = new SecurityKeypadView();

    public SecurityKeypadAgent(Context context) {
        this.context = context;
    }

    /**
     * Only displays the keypad; showKeypadForResult and showKeypadWithCallback set the listener,
     * and neither opens the keypad itself.
     */
    public void showKeypad(FragmentManager fragmentManager) {
        this.keypadView.show(fragmentManager);
    }

    public boolean isKeypadShowing() {
        return keypadView != null && keypadView.isShowing();
    }

    /**
     * Returns true only when a showing keypad was closed, so the caller knows the call took
     * effect; the WebView is restored to full height first.
     */
    public boolean dismissKeypad(WebView webView) {
        if (keypadView != null && keypadView.isShowing()) {
            resizeWebView(webView, false);
            keypadView.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Passes each raw input string to the callback with an empty callbackId.
     */
    public void showKeypadForResult(final WebView webView, final Callback callback) {
        keypadView.setKeypadListener(new SecurityKeypadListener() {
            @Override
            public void onKeyInput(String resultData) {
                if (callback != null) {
                    callback.onChCallback("", resultData);
                }
            }

            @Override
            public void onKeypadDismiss() {
                resizeWebView(webView, false);
            }
        });
    }

    public void showKeypadWithCallback(final WebView webView, final String callbackName, final Callback callback) {
        keypadView.setKeypadListener(new SecurityKeypadListener() {
            @Override
            public void onKeyInput(String key) {
                // Input is wrapped as {"success":true,"result":{"key":key}}; if building fails,
                // resultData stays empty and is still delivered under callbackName.
                String resultData = "";
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("success", true);
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("key", key);

                    jsonObject.put("result", resultJson);
                    resultData = jsonObject.toString();
                } catch (JSONException e) {
                    TLog.error("投资", "finance", "SecurityKeypadAgent", e);
                }

                if (callback != null) {
                    callback.onChCallback(callbackName, resultData);
                }
            }

            @Override
            public void onKeypadDismiss() {
                resizeWebView(webView, false);
            }
        });
    }

    /**
     * 调整键盘展示后的WebView大小
     */
    public void resizeWebView(final WebView webView, boolean show) {
        // Example: with a 1600 px WebView and a 600 px keypad, showing sets the height to 1000 px.
        // Hiding sets MATCH_PARENT.
        int webViewHeight = webView.getHeight();
        int securityKeypadHeight = keypadView.getKeypadHeight(context);

        final ViewGroup.LayoutParams params = resolveLayoutParams(webView);
        if (show) {
            params.height = webViewHeight - securityKeypadHeight;
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // Shrinking is applied after 300 ms, restoring at once; when the view already had
        // LayoutParams, that same object already holds the new height.
        if (show) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.setLayoutParams(params);
                }
            }, 300);
        } else {
            webView.setLayoutParams(params);
        }
    }

    /**
     * Scrolls only when the element top, converted by DimenUtils.dip2px, lies nearer the bottom
     * than the keypad's height. Example: height 1600, top 1000, keypad 700: 600 < 700, so delta =
     * 1000 - (1600 - 700) = 100 and the page scrolls down 100 px.
     */
    public void scrollToKeepVisible(WebView webView, int currentTop) {
        int webviewPageHeight = webView.getHeight();
        int webElementTopPosition = DimenUtils.dip2px(context, currentTop);
        int distanceFromElementtoBottom = webviewPageHeight - webElementTopPosition;
        int securityKeypadHeight = keypadView.getKeypadHeight(context);

        if (distanceFromElementtoBottom < securityKeypadHeight) { // 需要调整WebView位置
            int delta = webElementTopPosition - (webviewPageHeight - keypadView.getKeypadHeight(context));
            webView.scrollBy(0, delta);

        }
    }

    /**
     * Grows from the current measured height, for example 1000 px plus 600 px gives 1600 px.
     */
    public void adjustWebViewHeight(WebView webView, int keypadHeight) {
        ViewGroup.LayoutParams params = resolveLayoutParams(webView);
        params.height = webView.getHeight() + keypadHeight;
        webView.setLayoutParams(params);
    }

    /**
     * Returns the view's own LayoutParams for in-place edits, or new MATCH_PARENT params when none
     * are attached.
     */
    public ViewGroup.LayoutParams resolveLayoutParams(WebView webView) {
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        return layoutParams;
    }

    public interface Callback {
        public void onChCallback(String callbackId, String resultJson);
    }
}
