/*
 * Declares the login capability of a web function: listeners that receive activity results, and a
 * call that answers a JS request with user info.
 */
package com.beltezo.vendor.js;

import android.content.Intent;

import com.beltezo.jssdk.JsSdkProcessor.SdkCall;

/**
 * 登录
 */
public interface LoginApi {
    interface LoginListener {
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    void addLoginListener(LoginListener loginListener);

    void removeLoginListener(LoginListener loginListener);
    void getUserInfo(SdkCall call, String resultCallback);
}
