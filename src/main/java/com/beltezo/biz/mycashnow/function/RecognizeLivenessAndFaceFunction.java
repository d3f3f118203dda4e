/*
 * Liveness-plus-face-match bridge handler that no longer performs recognition. Both entry points
 * check permission, and for a ZenlanixProvider.ProcessorV1 call with a context they answer at once
 * with error code 5 and a service-offline message. Callers of any other type get no reply.
 * callErrorResult picks its output channel from mFromJSSDK, which this path sets to false before
 * calling it.
 */
package com.beltezo.biz.mycashnow.function;

import android.content.Context;

import androidx.annotation.Keep;

import com.beltezo.jssdk.JsSdkProcessor;
import com.beltezo.vendor.js.JsHostAuthManager;
import com.beltezo.vendor.js.ZenlanixProvider;
import com.beltezo.vendor.js.WebFunctionImpl;

import org.json.JSONObject;

import unnamed.BridgeHandler;
import unnamed.LogHelper;
import unnamed.TypeMarker2;

/**
 * 测身份 + 比对人脸
 */
@TypeMarker2
public class RecognizeLivenessAndFaceFunction extends WebFunctionImpl {
    private static final String TAG = "RecognizeLivenessAndFaceFunction";
    private static final int CODE_FAILED = 1;

    /**
     * Chooses the reply channel in callErrorResult: the SDK call object when true, otherwise the
     * stored ProcessorV1.
     */
    private boolean mFromJSSDK;
    private ZenlanixProvider.ProcessorV1 mCall;
    private JsSdkProcessor.SdkCall mJsCall;


    @Keep
    public RecognizeLivenessAndFaceFunction(Context context) {
        super(context);
    }

    /**
     * A failed permission check, a non-ProcessorV1 call or a null context each return without a
     * reply.
     */
    public void recognizeLivenessAndFace(final BridgeHandler call) {
        if(!JsHostAuthManager.getInstance().checkPermission3(call)) {
            return;
        }
        if(call instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) call;
            if(processor.getContext() == null) {
                return;
            }
            mFromJSSDK = false;
            mCall = processor;
            callErrorResult(5, "识别失败，服务已下线！", "");
        }
    }

    /**
     * Same behaviour as recognizeLivenessAndFace.
     */
    public void recognizeLivenessAndFaceV2(BridgeHandler call) {
        recognizeLivenessAndFace(call);
    }

    /**
     * In the SDK branch the response carries code 5, msg and an empty extra string. The other
     * branch sends {"success":false,"result":{"code":…,"message":…,"extraInfo":…}} as a string,
     * and only logs serialization failures.
     */
    private void callErrorResult(int code, String msg, String extraInfo) {
        if(mFromJSSDK) {
            if(mJsCall != null) {
                mJsCall.respond(false, 5, msg, "");
            }
        } else {
            try {
                JSONObject resultObject = new JSONObject();
                resultObject.put("success", false);

                JSONObject errorObject = new JSONObject();
                errorObject.put("code", code);
                errorObject.put("message", msg);
                errorObject.put("extraInfo", extraInfo);
                resultObject.put("result", errorObject);

                mCall.sendCallback(resultObject.toString());
            } catch(Exception e) {
                LogHelper.logCaught("", "MyMoney", TAG, e);
            }
        }
    }

}
