/*
 * A handler chosen by code through Asserter.respond; the shown implementations return true exactly
 * when they have already called the callback.
 */
package com.beltezo.vendor.router.interceptor;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

public interface Response {
    /*执行结果*/
    int CODE_OK = 0x01;
    int CODE_FAIL = 0x02;

    boolean respond(RouterData mData, @NonNull InterceptorCallback callback);
}
