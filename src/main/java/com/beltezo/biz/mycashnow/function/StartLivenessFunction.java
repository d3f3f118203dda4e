/*
 * Deprecated liveness bridge handler that always answers with a failure. After the permission
 * check it accepts only a ZenlanixProvider.ProcessorV1 call with a non-null context. It then sends
 * a ResultJson built with success false, result code 5 and a service-offline message.
 * startLivenessV1 delegates to it unchanged.
 */
package com.beltezo.biz.mycashnow.function;

import android.content.Context;

import androidx.annotation.Keep;

import com.beltezo.vendor.js.JsHostAuthManager;
import com.beltezo.vendor.js.ZenlanixProvider;
import com.beltezo.vendor.js.WebFunctionImpl;

import unnamed.BaseWebViewClient2;
import unnamed.BridgeHandler;
import unnamed.LogHelper;
import unnamed.TypeMarker2;

/**
 * 测身份
 */
@TypeMarker2
@Deprecated
public class StartLivenessFunction extends WebFunctionImpl {
    private static final String TAG = "StartLivenessFunction";

    private ZenlanixProvider.ProcessorV1 mCall;

    @Keep
    public StartLivenessFunction(Context context) {
        super(context);
    }

    public void startLiveness(final BridgeHandler call) {
        if(!JsHostAuthManager.getInstance().checkPermission3(call)) {
            return;
        }
        // Any other call type, or a null context, returns without a reply.
        if(call instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) call;
            if(processor.getContext() == null) {
                return;
            }
            mCall = processor;
        } else{
            return;
        }

        try {
            // The result object from ResultJson is filled in place, so the code and message travel
            // in the string that toString produces.
            BaseWebViewClient2.ResultJson resultJson = new BaseWebViewClient2.ResultJson(false);
            resultJson.getResult().put("code", 5);
            resultJson.getResult().put("message", "识别失败，服务已下线！");

            mCall.sendCallback(resultJson.toString());
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", TAG, e);
        }
    }

    public void startLivenessV1(BridgeHandler call) {
        startLiveness(call);
    }
}
