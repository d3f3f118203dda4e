/*
 * Carries out share requests from the legacy web bridge and reports each outcome back to the page.
 * requestShare checks host permission, stores the call in mCall and runs doShare on the UI thread.
 * doShare hands the JSON parameters to JsShareHelper with a listener whose callbacks send a result
 * JSON through mCall. Because mCall is a single field, a late result is sent through whichever
 * call was stored last.
 */
package com.beltezo.finance.provider.function;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.zenlanix.sharelib.core.error.ShareException;
import com.beltezo.vendor.js.JsHostAuthManager;
import com.beltezo.vendor.js.ZenlanixProvider;
import com.beltezo.vendor.js.WebFunctionImpl;
import com.beltezo.vendor.socialshare.MyMoneyShareListener;
import com.beltezo.vendor.socialshare.ShareType;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BridgeHandler;
import unnamed.JsShareHelper;
import unnamed.LogHelper;
import unnamed.TypeMarker2;

@TypeMarker2
public class ShareFunction extends WebFunctionImpl {
    private ZenlanixProvider.ProcessorV1 mCall; //向WebView返回结果的回调
    private static final String TAG = ShareFunction.class.getSimpleName();

    @Keep
    public ShareFunction(Context host) {
        super(host);
    }

    /**
     * Produces an object with result and shareType; a null ShareType is reported as "none".
     * Example: a cancel on a recognised channel gives result "cancel" and that type's name.
     */
    private String buildResultParams(String result, ShareType shareType) {
        JSONObject results = new JSONObject();
        try {
            //result为字符串，值为: success为分享成功，cancel为用户取消，e为出错
            results.put("result", result);
            if (shareType == null) {
                results.put("shareType", "none");
            } else {
                results.put("shareType", shareType.getName());
            }
        } catch (JSONException e) {
            // TODO please handle this exception
            LogHelper.logCaught("", "finance", TAG, e);
        }
        return results.toString();
    }

    private void doShare(String jsonParams) {
        MyMoneyShareListener listener = new MyMoneyShareListener() {
            @Override
            public void onCancel(String channel) {
                notifyShareResult("cancel", ShareType.fromString(channel));
            }

            @Override
            public void onError(String channel, ShareException e) {
                // Errors report the short string "e"; the exception itself is not passed to the
                // page.
                notifyShareResult("e", ShareType.fromString(channel));
            }

            @Override
            public void onSuccess(String channel) {
                ShareType shareType = ShareType.fromString(channel);
                notifyShareResult("success", shareType);
                // Only successful shares reach the statistics hook; cancel and error do not.
                doStatisticForSucceedTimes(shareType);
            }
        };
        JsShareHelper.share(mCall, jsonParams, listener);
    }

    private void doStatisticForSucceedTimes(ShareType shareType) {
        // 各分享渠道暂不做统计
        if (shareType == null) {
            return;
        }
        switch (shareType) {
            case WEIXIN_FRIEND:
            case WEIXIN_TIMELINE:
            case QZONE:
            case SINA_WEIBO:
            default:
                break;
        }
    }

    private void notifyShareResult(String shareResult, ShareType shareType) {
        // A page that registered no callback name gets no result, though the share still runs.
        if (TextUtils.isEmpty(mCall.getCallback())) {
            return;
        }
        String outResult = buildResultParams(shareResult, shareType);
        mCall.sendCallback(outResult);
    }


    /**
     * @param handler 调起分享
     */
    public void requestShare(BridgeHandler handler) {
        // 权限检查
        if (!JsHostAuthManager.getInstance().checkPermission3(handler)) {
            return;
        }

        if (handler instanceof ZenlanixProvider.ProcessorV1) {
            ZenlanixProvider.ProcessorV1 v1 = (ZenlanixProvider.ProcessorV1) handler;
            Context context = v1.getContext();
            if (context == null) {
                return;
            }
            mCall = v1;
            final String param = mCall.getJsonParam();
            // Empty parameters end the request with no reply; otherwise the context must be an
            // Activity, since it is cast for runOnUiThread.
            if (TextUtils.isEmpty(param)) {
                return;
            }
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doShare(param);
                }
            });
        }
    }

}
