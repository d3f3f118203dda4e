// Stand-in for the China Mobile one-tap login SDK (com.cmic.gen), which no registry serves: one-tap login by the SIM's number. No carrier
// network answers here, so nobody is signed in: loginAuth answers resultCode 200027 on the main thread.
package com.cmic.gen.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmic.gen.sdk.view.GenAuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class GenAuthnHelper {
    /** No mobile data network to verify the number with. */
    public static final String CODE_NOT_SIGNED_IN = "200027";

    private static GenAuthnHelper instance;
    private GenAuthThemeConfig themeConfig;
    private GenLoginPageInListener pageInListener;

    private GenAuthnHelper() {
    }

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (instance == null) instance = new GenAuthnHelper();
        return instance;
    }

    public void setAuthThemeConfig(GenAuthThemeConfig config) {
        themeConfig = config;
    }

    public void setPageInListener(GenLoginPageInListener listener) {
        pageInListener = listener;
    }

    public void loginAuth(String appId, String appKey, GenTokenListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", CODE_NOT_SIGNED_IN);
            result.put("desc", "not signed in: no mobile data network");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (pageInListener != null) pageInListener.onLoginPageInComplete(CODE_NOT_SIGNED_IN, result);
            if (listener != null) listener.onGetTokenComplete(0, result);
        });
    }

    /** Closes the auth page; there is none open. */
    public void quitAuthActivity() {
    }
}
