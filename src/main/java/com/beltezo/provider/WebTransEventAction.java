package com.beltezo.provider;

import android.content.Context;

import com.beltezo.vendor.js.WebFunctionImpl;

import unnamed.TypeMarker2;

/**
 * The "web_trans_event" web function of the trans module (TransMockApplication registers it with
 * WebFunctionManager). Its JS provider table (jsbridge.compiler.trans) lists no methods for it: the
 * page's trans events reach the app through WebEventNotifier's handlers instead.
 */
@TypeMarker2
public class WebTransEventAction extends WebFunctionImpl {
    public WebTransEventAction(Context context) {
        super(context);
    }
}
