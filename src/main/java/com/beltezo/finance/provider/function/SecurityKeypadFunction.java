/*
 * Shows a secure keypad over a web page and returns each typed value to it, for either the legacy
 * bridge or the JS SDK. Both paths need a FragmentActivity and a WebView, show the keypad, resize
 * and scroll the WebView, then register a callback that delivers the keypad's value. mFromJSSDK
 * records which path ran last, and hideKeypad and the layout listener use it to choose mJsCall or
 * mCall as the WebView's owner. The listener, added in the constructor only for an Activity
 * context, reports changes of the content view's bottom edge while the keypad is showing.
 */
package com.beltezo.finance.provider.function;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.beltezo.jssdk.JsSdkProcessor;
import com.beltezo.vendor.js.JsHostAuthManager;
import com.beltezo.vendor.js.ZenlanixProvider;
import com.beltezo.vendor.js.WebFunctionImpl;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BridgeHandler;
import unnamed.LogHelper;
import unnamed.SecurityKeypadAgent;
import unnamed.SecurityKeypadHost;
import unnamed.TypeMarker2;

@TypeMarker2
public class SecurityKeypadFunction extends WebFunctionImpl implements SecurityKeypadHost {
    private SecurityKeypadAgent mKeypadAgent;
    private ZenlanixProvider.ProcessorV1 mCall;
    private JsSdkProcessor.SdkCall mJsCall;
    /**
     * True after a JS SDK request and false after a legacy one; it selects which stored call's
     * WebView is adjusted or hidden.
     */
    private boolean mFromJSSDK;
    private static final String TAG = SecurityKeypadFunction.class.getSimpleName();

    @Keep
    public SecurityKeypadFunction(Context context) {
        super(context);
        mKeypadAgent = new SecurityKeypadAgent(context);

        if (context instanceof Activity){
            Activity activity = (Activity) context;
            FrameLayout contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Skips the first layout, where oldBottom is 0, and layouts with an unchanged
                    // bottom. Example: bottom moving from 1800 to 1200 gives keypadHeight -600,
                    // passed on with its sign.
                    if (oldBottom != 0
                            && (bottom - oldBottom != 0)
                            && mKeypadAgent.isKeypadShowing()) {
                        int keypadHeight = bottom - oldBottom;
                        // The JS SDK WebView is used only when that path is active and its call
                        // and WebView exist; otherwise the legacy call's WebView is adjusted.
                        if (mFromJSSDK
                                && mJsCall != null
                                && mJsCall.getWebView() != null) {
                            mKeypadAgent.adjustWebViewHeight(mJsCall.getWebView(), keypadHeight);
                        } else {
                            mKeypadAgent.adjustWebViewHeight(mCall.getWebView(), keypadHeight);
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing if a keypad is already showing, the context is not a FragmentActivity or there
     * is no WebView.
     */
    private void handleSecurityKeypad(final ZenlanixProvider.ProcessorV1 call){
        if(mKeypadAgent.isKeypadShowing() || !(call.getContext() instanceof FragmentActivity)||call.getWebView()==null){
            return;
        }
        FragmentActivity activity = (FragmentActivity) call.getContext();
        final WebView webView = call.getWebView();
        mKeypadAgent.showKeypad(activity.getSupportFragmentManager());

        // corY comes from the call's JSON parameters and is 0 when the key is absent or the JSON
        // cannot be parsed; it is then passed to scrollForKeypad.
        int corY = 0;
        try {
            JSONObject jsonObject = new JSONObject(call.getJsonParam());
            corY = jsonObject.optInt("corY");
        } catch (JSONException e) {
            // TODO please handle this exception
            LogHelper.logCaught("", "finance", TAG, e);
        }
        //调整WebView的高低
        mKeypadAgent.resizeWebView(webView, true);
        //处理界面移动
        mKeypadAgent.scrollForKeypad(webView, corY);

        // Each value is sent through executeCallback with the callback id supplied by the agent,
        // to the WebView captured when the request arrived.
        mKeypadAgent.showKeypadForCallback(webView, call.getCallback(),
                new SecurityKeypadAgent.ChCallback() {
                    @Override
                    public void onChCallback(String callbackId, String value) {
                        call.executeCallback(new ZenlanixProvider.ResponseBean2(callbackId, value, null),
                                webView);
                    }
                });
    }

    @Override
    public boolean hideKeypad() {
        // Returns false without touching the agent when the active path's call or WebView is
        // missing; otherwise the agent's result is returned.
        if (mFromJSSDK) {
            if (mJsCall == null || mJsCall.getWebView() == null) {
                return false;
            }
            return mKeypadAgent.hideKeypad(mJsCall.getWebView());
        } else {
            if (mCall == null || mCall.getWebView() == null) {
                return false;
            }
            return mKeypadAgent.hideKeypad(mCall.getWebView());
        }
    }

    /**
     * Requests that fail JsHostAuthManager's check, are not ProcessorV1, or have no context end
     * without any reply.
     */
    public void requestSecurityKeypad(BridgeHandler handler){
        // 权限检查
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }

        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 v1 = (ZenlanixProvider.ProcessorV1) handler;
            if (v1.getContext() == null) {
                return;
            }
            mFromJSSDK = false;
            mCall = v1;
            handleSecurityKeypad(mCall);
        }
    }


    @Override
    public void requestSecurityKeypadForJSSDK(final JsSdkProcessor.SdkCall call) {
        if (call.getContext() == null) {
            return;
        }
        // The mode and call are stored before the showing and context checks, so even a rejected
        // request redirects hideKeypad and the layout listener to this call.
        mFromJSSDK = true;
        mJsCall = call;
        if (mKeypadAgent.isKeypadShowing()
                || !(mJsCall.getContext() instanceof FragmentActivity)
                || mJsCall.getWebView() == null) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) mJsCall.getContext();
        WebView webView = mJsCall.getWebView();

        // Unlike the legacy path, the scroll offset passed to scrollForKeypad is fixed at 50
        // rather than read from the parameters.
        mKeypadAgent.showKeypad(activity.getSupportFragmentManager());
        //调整WebView的高低
        mKeypadAgent.resizeWebView(webView, true);
        //处理界面移动
        mKeypadAgent.scrollForKeypad(webView, 50);

        // Each value is answered with success, code 0 and an object whose key field holds the
        // value; a JSONException is only logged.
        mKeypadAgent.showKeypadForResult(webView,
                new SecurityKeypadAgent.ChCallback() {
                    @Override
                    public void onChCallback(String callbackId, String value) {
                        try {
                            JSONObject o = new JSONObject();
                            o.put("key", value);
                            call.respond(true, 0, "success", o);
                        } catch (JSONException e) {
                            LogHelper.logCaught("", "finance", TAG, e);
                        }
                    }
                });

    }
}
