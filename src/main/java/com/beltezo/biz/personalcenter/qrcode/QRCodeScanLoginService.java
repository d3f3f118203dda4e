/*
 * Talks to the server during QR-code login: queryScanResult asks about a login session identified
 * by a uuid, and confirmLogin approves it with a token. Both build a header map from
 * Oauth2Manager's auth header list and call an SsjApi endpoint. They then read the body as a
 * string and pass it to parseResponse, which turns the JSON into a ResponseResult. One shared
 * instance comes from getInstance.
 */
package com.beltezo.biz.personalcenter.qrcode;

import android.text.TextUtils;

import com.beltezo.api.SsjApi;
import com.beltezo.biz.manager.Oauth2Manager;
import unnamed.HttpClientHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeScanLoginService {
    public static QRCodeScanLoginService instance;

    /**
     * Outcome of one server call; success stays false and message null unless parseResponse sets
     * them.
     */
    public static class ResponseResult {
        public boolean success;
        public String message;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls create just one.
     */
    public synchronized static QRCodeScanLoginService getInstance() {
        if (instance == null) {
            instance = new QRCodeScanLoginService();
        }
        return instance;
    }

    /**
     * Empty or null content gives a failed result with a null message. A status of "0" means
     * success. Any other status, including a missing one (optString gives ""), is a failure whose
     * message comes from data.message, or stays null when there is no data object. Malformed JSON
     * throws JSONException to the caller.
     */
    public final ResponseResult parseResponse(String responseContent) throws JSONException {
        ResponseResult responseResult = new ResponseResult();
        if (!TextUtils.isEmpty(responseContent)) {
            JSONObject resultObj = new JSONObject(responseContent);
            if ("0".equals(resultObj.optString("status"))) {
                responseResult.setSuccess(true);
                responseResult.setMessage("success");
            } else {
                responseResult.setSuccess(false);
                JSONObject dataObj = resultObj.optJSONObject("data");
                if (dataObj != null) {
                    responseResult.setMessage(dataObj.optString("message"));
                }
            }
        }
        return responseResult;
    }

    public ResponseResult queryScanResult(String loginUuid) throws Exception {
        List<HttpClientHelper.NameValuePair> headerList = Oauth2Manager.getInstance().buildAuthHeaderList();
        Map<String, String> headerMap = new HashMap<>();
        for (HttpClientHelper.NameValuePair nvp : headerList) {
            headerMap.put(nvp.getName(), nvp.getValue());
        }
        // The result of k0() is cast to ResponseBody and read in full as a string.
        ResponseBody responseBody = (ResponseBody) SsjApi.Companion.create().getQRCodeScanResult(headerMap, loginUuid).k0();
        String responseContent = responseBody.string();
        return parseResponse(responseContent);
    }

    public ResponseResult confirmLogin(String loginUuid, String token) throws Exception {
        List<HttpClientHelper.NameValuePair> headerList = Oauth2Manager.getInstance().buildAuthHeaderList();
        Map<String, String> params = new HashMap<>();
        for (HttpClientHelper.NameValuePair nvp : headerList) {
            params.put(nvp.getName(), nvp.getValue());
        }
        // Put after the auth headers, so the token replaces any Authorization value from that
        // list.
        params.put("Authorization", token);
        ResponseBody responseBody = (ResponseBody) SsjApi.Companion.create().qrCodeLoginConfirm(params, loginUuid).k0();
        String responseContent = responseBody.string();
        return parseResponse(responseContent);
    }
}
