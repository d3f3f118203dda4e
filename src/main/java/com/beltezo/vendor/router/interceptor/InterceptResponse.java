package com.beltezo.vendor.router.interceptor;

import unnamed.ContinuationCallback;

public class InterceptResponse implements Response {
    @Override
    public boolean respond(RouterData router, ContinuationCallback callback) {
        //拦截路由
        callback.onInterrupt(new IllegalStateException("Router Intercepted"));
        // true reports that this response has already interrupted the route.
        return true;
    }
}
