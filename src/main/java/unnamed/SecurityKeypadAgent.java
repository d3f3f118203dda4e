/*
 * Couples a SecurityKeypadView to a WebView. One of the showKeypadFor methods sets the listener,
 * and showKeypad then displays the keypad through a FragmentManager. Entered text goes to a
 * ChCallback, and when the keypad reports it has finished, the WebView height returns to
 * MATCH_PARENT. resizeWebView shrinks the WebView by the keypad dialog height while the keypad is
 * open. scrollForKeypad scrolls the content so an anchor stays above the keypad.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

import com.beltezo.finance.biz.market.widget.SecurityKeypadView;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityKeypadAgent {

    public SecurityKeypadView keypadView;
    public Context context;

    public SecurityKeypadAgent(Context mContext) {
        keypadView = new SecurityKeypadView();
        context = mContext;
    }

    public void adjustWebViewHeight(WebView webView, int keypadHeight) {
        ViewGroup.LayoutParams params = getLayoutParamsOf(webView);
        // Grows the current rendered height by keypadHeight; e.g. 1200 and 600 give 1800.
        params.height = webView.getHeight() + keypadHeight;
        webView.setLayoutParams(params);
    }

    /**
     * Missing params are replaced with MATCH_PARENT in both directions.
     */
    public android.view.ViewGroup.LayoutParams getLayoutParamsOf(WebView webView) {
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return params;
    }

    public boolean hideKeypad(WebView webView) {
        // Restores the WebView before hiding; with no visible keypad it returns false and leaves
        // the view untouched.
        if (keypadView != null && keypadView.isShowing()) {
            resizeWebView(webView, false);
            keypadView.hideKeypad();
            return true;
        }
        return false;
    }

    public boolean isKeypadShowing() {
        return keypadView != null ? keypadView.isShowing() : false;
    }

    public void resizeWebView(WebView webView, boolean spread) {
        int webViewHeight = webView.getHeight();
        int keypadViewHeight = keypadView.getDialogHeight(context);

        ViewGroup.LayoutParams params = getLayoutParamsOf(webView);

        if (spread) {
            // e.g. a WebView 1800 px tall with a 600 px keypad becomes 1200 px.
            params.height = webViewHeight - keypadViewHeight;
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (spread) {
            // The shrink is applied after 300 ms, while the restore is applied at once.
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
     * 正好盖上
     * webView 当前webView
     * anchor 算入锚点的高度
     */
    public void scrollForKeypad(WebView webView, int anchor) {
        int webViewHeight = webView.getHeight();
        int anchorHeight = ContextDimensionsKt.dimensionToPx(context, anchor);
        // Space left below the anchor; scrolling happens only when it is less than the keypad
        // height.
        int offsetHeight = webViewHeight - anchorHeight;
        int keypadViewHeight = keypadView.getDialogHeight(context);
        if (offsetHeight < keypadViewHeight) {
            // Scrolls by the overlap: with height 1800, an anchor of 1500 px and a keypad of 600,
            // only 300 px remain below the anchor, so the view scrolls 1500 - 1200 = 300.
            webView.scrollBy(0, anchorHeight - (webViewHeight - keypadView.getDialogHeight(context)));
        }
    }

    /**
     * 显示回调
     */
    public void showKeypadForCallback(final WebView webView, final String callbackName, final ChCallback callback) {
        keypadView.setKeypadListener(new TextCallback() {
            @Override
            public void onText(String text) {

                // Stays empty if building the JSON fails, and the callback still receives it.
                String jsonResult = "";
                try {
                    JSONObject json = new JSONObject();
                    json.put("success", true);
                    JSONObject resultValue = new JSONObject();
                    resultValue.put("key", text);
                    // Yields {"success":true,"result":{"key":text}}.
                    json.put("result", resultValue);

                    jsonResult = json.toString();
                } catch (JSONException e) {
                    LogHelper.logCaught("投资", "finance", "SecurityKeypadAgent", e);
                }

                if (callback != null) {
                    callback.onChCallback(callbackName, jsonResult);
                }
            }

            @Override
            public void onFinished() {
                resizeWebView(webView, false);
            }
        });
    }

    /**
     * 显示输出
     */
    public void showKeypadForResult(final WebView webView, final ChCallback callback) {
        keypadView.setKeypadListener(new TextCallback() {
            @Override
            public void onText(String text) {
                if (callback != null) {
                    // Passes the raw text with an empty callback name.
                    callback.onChCallback("", text);
                }
            }

            @Override
            public void onFinished() {
                resizeWebView(webView, false);
            }
        });
    }

    public void showKeypad(FragmentManager fm) {
        // Whichever listener was set last receives this keypad's events.
        keypadView.showKeypad(fm);
    }

    /**
     * 回调
     */
    public interface ChCallback {
        /**
         * 输出
         */
        void onChCallback(String callback, String resultValue);
    }
}
