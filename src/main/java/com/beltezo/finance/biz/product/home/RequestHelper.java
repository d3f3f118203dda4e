/*
 * Builds the JSON payload for finance requests: a "head" of client and device fields and a "body"
 * holding the current account, each extended by optional caller maps. The result is either an
 * okhttp RequestBody or a JSON string, chosen by the class argument, and buildDefaultRequest gives
 * the plain string form.
 */
package com.beltezo.finance.biz.product.home;

import com.zenlanix.tlog.TLog;
import unnamed.AppPreferences;
import unnamed.AccountPrefs;
import com.beltezo.utils.ChannelUtil;
import com.beltezo.utils.MyMoneyCommonUtil;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 请求参数构造
 */
public final class RequestHelper {

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Passes String.class, so the result is JSON text with only the default fields.
     */
    public static Object buildDefaultRequest() {
        return RequestHelper.buildRequest(null, null, String.class);
    }

    public static Object buildRequest(Map<String, String> headMaps, Map<String, String> bodyMaps, Object requestBodyClazz) {
        JSONObject requestParams = new JSONObject();
        try {
            JSONObject paramsHead = new JSONObject();
            paramsHead.put("clientId", "01");
            paramsHead.put("appUDID", MyMoneyCommonUtil.getUdid());
            paramsHead.put("appVersion", MyMoneyCommonUtil.getAppVersion());
            paramsHead.put("channelId", ChannelUtil.getChannel());
            paramsHead.put("innerMedia", AppPreferences.getInnerMedia());
            paramsHead.put("outerMedia", "");
            paramsHead.put("subClientId", "");
            paramsHead.put("origin", "");

            // Caller entries are put after the defaults, so a key such as "channelId" here
            // replaces the default value.
            if (headMaps != null) {
                for (String key : headMaps.keySet()) {
                    paramsHead.put(key, headMaps.get(key));
                }
            }

            JSONObject paramsBody = new JSONObject();
            paramsBody.put("ssjName", AccountPrefs.getCurrentAccount());
            paramsBody.put("uid", "");

            if (bodyMaps != null) {
                for (String key : bodyMaps.keySet()) {
                    paramsBody.put(key, bodyMaps.get(key));
                }
            }


            requestParams.put("head", paramsHead);
            requestParams.put("body", paramsBody);

        } catch (Exception e) {
            // The error is only logged, and whatever was already put is still serialized.
            TLog.logError("base", "RequestHelper", e.getMessage());
        }

        // Only RequestBody.class selects the okhttp form; null or any other argument returns the
        // String.
        if (RequestBody.class.equals(requestBodyClazz)) {
            // okhttp RequestBody
            return RequestBody.create(MEDIA_TYPE_JSON, requestParams.toString());
        } else {
            // String
            return requestParams.toString();
        }

    }
}
