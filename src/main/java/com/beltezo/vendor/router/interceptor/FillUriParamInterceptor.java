/*
 * Copies query parameters from a URI string stored in the postcard extras into those same extras,
 * and then always lets the route continue. Keys already present in the bundle keep their values,
 * so explicit extras are never overwritten by the URI.
 */
package com.beltezo.vendor.router.interceptor;

import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.util.Map;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

public class FillUriParamInterceptor implements IInterceptor {

    @Override
    public void process(Postcard accessibilityNode, InterceptorCallback interruptCallback) {
        try {
            BaseBundle mBundle = accessibilityNode.getExtras();
            // These early returns still pass through the finally block, so onContinue runs on
            // every path.
            if (mBundle == null) {
                return;
            }
            String uriStr = mBundle.getString("NTeRQWvye18AkPd6G");
            if(TextUtils.isEmpty(uriStr)) {
                return;
            }

            Map<String, String> params = com.alibaba.android.arouter.utils.TextUtils.splitQueryParameters(Uri.parse(uriStr));
            if (params == null || params.isEmpty()) {
                return;
            }

            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (mBundle.containsKey(key)) {
                    continue;
                }
                mBundle.putString(key, value);
            }
        } catch(Exception e) {

        }finally {
            // Because onContinue runs in finally, a missing value or a thrown exception only skips
            // the copying; the exception is dropped and the route is never held.
            interruptCallback.onContinue(accessibilityNode);
        }
    }

    @Override
    public void init(Context context) {

    }
}
