/*
 * A Response that stops the route by calling onInterrupt with an IllegalStateException, and
 * returns true to report that the callback has been used.
 */
package com.beltezo.vendor.router.interceptor;

import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

public class InterceptResponse implements Response {
    @Override
    public boolean respond(RouterData router, InterceptorCallback callback) {
        //拦截路由
        callback.onInterrupt(new IllegalStateException("Router Intercepted"));
        return true;
    }
}
