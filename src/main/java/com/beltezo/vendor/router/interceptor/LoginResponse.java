/*
 * A Response for a route that needs login: it opens "/user/login" carrying the blocked route's
 * data, tagged with the LOGIN condition and the REQUEST_LOGIN response code. It then interrupts
 * the original route and returns true.
 */
package com.beltezo.vendor.router.interceptor;

import unnamed.BaseApplication;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

public class LoginResponse implements Response{
    @Override
    public boolean respond(RouterData mData, InterceptorCallback callback) {
        // The wrapper built here is what RouterContext.get(activity) reads back on the opened
        // page, and tryRouter on it re-runs the LOGIN condition before replaying the route.
        RouterContext
                .get(BaseApplication.application)
                .with(mData)
                .setConditionCode(ConditionConstant.LOGIN)
                .setResponseCode(ResponseCode.REQUEST_LOGIN)
                .startActivity("/user/login");
        //拦截路由
        callback.onInterrupt(new IllegalStateException("not login, go to login"));
        return true;
    }
}
