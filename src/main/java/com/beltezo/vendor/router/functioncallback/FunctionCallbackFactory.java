/*
 * Holds the registered FunctionCallbacks and runs every one that accepts a given context, URI and
 * parameter map.
 */
package com.beltezo.vendor.router.functioncallback;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 函数回调工厂
 *
 */
class FunctionCallbackFactory {
    private Set<FunctionCallback> mFunctionCallbacks = new HashSet<>();

    @NonNull
    private Set<FunctionCallback> listSupportHandleCallbacks(FunctionContext functionContext, Uri uri, Map<String, String> extraInfo) {
        Set<FunctionCallback> availableSet = new HashSet<>();
        for (FunctionCallback cb : mFunctionCallbacks) {
            if (cb.isExecuteEnabled(functionContext, uri, extraInfo)) {
                availableSet.add(cb);
            }
        }

        return availableSet;
    }

    /**
     * Returns true when at least one callback was run, whatever each execute returns. A null or
     * empty map, or no accepting callback, gives false. Every isExecuteEnabled check finishes
     * before any execute runs, so one callback's side effects cannot change which others were
     * selected in this pass.
     */
    public boolean executeFunction(FunctionContext functionContext, Uri uri, Map<String, String> extraInfo) {
        if (extraInfo == null || extraInfo.isEmpty()) {
            return false;
        }
        Set<FunctionCallback> cbSet = listSupportHandleCallbacks(functionContext, uri, extraInfo);
        if (cbSet.isEmpty()) {
            return false;
        }
        for (FunctionCallback cb : cbSet) {
            cb.execute(functionContext, uri, extraInfo);
        }

        return true;
    }

    public void register(FunctionCallback callback) {
        if (callback != null && !mFunctionCallbacks.contains(callback)) {
            mFunctionCallbacks.add(callback);
        }
    }

    public FunctionCallbackFactory() {
    }

}
