/*
 * Keeps process-wide registries that map integer codes to Condition checks and Response handlers,
 * and dispatches calls to them by code. Registering a code that is already present replaces the
 * earlier entry.
 */
package com.beltezo.vendor.router.interceptor;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

public class Asserter {
    private static final SparseArray<Condition> CONDITIONS = new SparseArray<>();
    private static final SparseArray<Response> RESPONSE = new SparseArray<>();

    /**
     * Returns REQUEST_CONTINUE when no Condition is registered for the code or req is null, so an
     * unknown code never blocks a route.
     */
    public static int assertCondition(int condition, RouterData req){
        Condition mCondition = CONDITIONS.get(condition);
        if(mCondition != null && req != null) return mCondition.request(req);
        return ResponseCode.REQUEST_CONTINUE;
    }

    public static void register(int condition, Condition execute){
        CONDITIONS.put(condition, execute);
    }

    /**
     * Returns false and leaves the callback untouched when no Response is registered for the code
     * or req is null.
     */
    public static boolean respond(int response, RouterData req, @NonNull InterceptorCallback callback){
        Response mResponse = RESPONSE.get(response);
        if(mResponse != null && req != null) return mResponse.respond(req, callback);
        return false;
    }

    public static void register(int response, Response execute){
        RESPONSE.put(response, execute);
    }
}
