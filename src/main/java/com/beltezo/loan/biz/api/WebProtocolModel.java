/*
 * Handles two web bridge requests: one answers that an API has expired, the other records a task
 * ID sent from the page. Each handler first checks permission for the provider and then acts only
 * for ZenlanixProvider.ProcessorV1 providers. The on-methods just delegate to the matching
 * request-methods, and the parsed task ID is kept in the public taskId field.
 */
package com.beltezo.loan.biz.api;

import android.text.TextUtils;

import com.beltezo.loan.R;
import com.beltezo.vendor.js.JsHostAuthManager;
import com.beltezo.vendor.js.ZenlanixProvider;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.WebProtocol;
import unnamed.LogHelper;
import unnamed.BridgeHandler;
import unnamed.BaseWebViewClient2;
import unnamed.TypeMarker2;
import unnamed.ToastUtils;

@TypeMarker2
public class WebProtocolModel implements WebProtocol {

    /**
     * Holds the last task ID that parsed successfully, or 0 if that JSON had no taskID. It is left
     * unchanged when the parameter is empty or unparsable, or when the provider is skipped.
     */
    public int taskId;

    @Override
    public void respondApiExpired(BridgeHandler provider) {
        if(!JsHostAuthManager.getInstance().checkPermission3(provider)) {
            return;
        }
        if(provider instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) provider;
            try {
                BaseWebViewClient2.ResultJson resultJson = new BaseWebViewClient2.ResultJson(false);
                // The reply is a failure result that carries code 0 and a fixed expiry message,
                // and it is sent back to the page through the processor's callback.
                resultJson.getResult().put("code",0);
                resultJson.getResult().put("message","API已过期");
                processor.sendCallback(resultJson.toString());
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onApiExpired(BridgeHandler provider) {
        respondApiExpired(provider);
    }

    @Override
    public void requestHonorMedalTaskComplete(BridgeHandler provider) {
        if(!JsHostAuthManager.getInstance().checkPermission3(provider)) {
            return;
        }
        if(provider instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 processor = (ZenlanixProvider.ProcessorV1) provider;
            if(processor.getContext() == null) {
                return;
            }

            // An empty parameter shows a toast and returns before parsing, while a missing context
            // returns with no notice at all.
            if(TextUtils.isEmpty(processor.getJsonParam())) {
                ToastUtils.show(BaseApplication.application.getString(R.string.FinanceMarketPresenter_res_id_22));
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(processor.getJsonParam());
                taskId = jsonObject.optInt("taskID");
            } catch (JSONException e) {
                LogHelper.logException("","loan","WebProtocolModel","requestHonorMedalTaskComplete:" + processor.getJsonParam(),e);
            }
        }
    }

    @Override
    public void onHonorMedalTaskComplete(BridgeHandler provider) {
        requestHonorMedalTaskComplete(provider);
    }

}
