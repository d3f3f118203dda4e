/*
 * A Response that does nothing: it returns false without calling the callback, so the caller still
 * has to continue or interrupt the route.
 */
package com.beltezo.vendor.router.interceptor;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

public class ContinueResponse implements Response {
    @Override
    public boolean respond(RouterData req, @NonNull InterceptorCallback callback) {
        return false;
    }
}
