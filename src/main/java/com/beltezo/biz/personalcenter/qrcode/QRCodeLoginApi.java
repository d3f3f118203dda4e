/*
 * Sends the two QR login requests, one reporting a scanned uuid and one confirming login with a
 * token, and turns each JSON reply into a QRCodeLoginResult. Both requests copy the auth headers
 * from Oauth2Manager into a map; confirmLogin also sets Authorization to the given token. One
 * shared instance is created lazily under the class lock.
 */
package com.beltezo.biz.personalcenter.qrcode;

import android.text.TextUtils;

import com.beltezo.api.SsjApi;
import com.beltezo.biz.manager.Oauth2Manager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpClientHelper;

/**
 * @Description 扫码登录接入逻辑
 */
public class QRCodeLoginApi {
    public static QRCodeLoginApi instance;

    /**
     * Synchronized so that two background tasks calling at the same moment still share one
     * instance.
     */
    public static synchronized QRCodeLoginApi getInstance() {
        if (instance == null) {
            instance = new QRCodeLoginApi();
        }
        return instance;
    }

    /**
     * A status of "0" gives success with the message "success". Any other status, including a
     * missing one (optString yields ""), gives failure with data.message, or a null message if
     * there is no data. Empty or null input returns success false and message null. Example:
     * {"status":"1","data":{"message":"expired"}} gives false and "expired". Malformed JSON throws
     * to the caller.
     */
    public final QRCodeLoginResult parseResult(String json) throws JSONException {
        QRCodeLoginResult retResult = new QRCodeLoginResult();

        if (!TextUtils.isEmpty(json)) {
            JSONObject resultObject = new JSONObject(json);
            String status = resultObject.optString("status");
            if ("0".equals(status)){
                retResult.setSuccess(true);
                retResult.setMessage("success");
            } else {
                retResult.setSuccess(false);
                JSONObject dataObject = resultObject.optJSONObject("data");
                if (dataObject != null) {
                    String message = dataObject.optString("message");
                    retResult.setMessage(message);
                }
            }
        }
        return retResult;
    }

    /**
     * 将扫码获取到的scanUuid上传到服务器
     * @param scanUuid 扫码获取到的scanUuid
     */
    public QRCodeLoginResult postScanResult(String scanUuid) throws Exception{

        // The header list becomes a map; if a name appears twice, the later value wins.
        List<HttpClientHelper.NameValuePair> headerList = Oauth2Manager.getInstance().buildAuthHeaderList();
        Map<String, String> headerMap = new HashMap<>();
        for (HttpClientHelper.NameValuePair pair : headerList) {
            headerMap.put(pair.getName(), pair.getValue());
        }

        // The call's result is read as a string and parsed; any exception goes up to the calling
        // task, which logs it.
        String string = SsjApi.Companion.create().getQRCodeScanResult(headerMap, scanUuid).b0().string();

        QRCodeLoginResult retResult = parseResult(string);

        return retResult;
    }

    /**
     * 将扫码获取到的scanUuid以及token传递给服务器确认登录
     * @param scanUuid 扫码获取到的scanUuid
     * @param authorization 登录后生成的token
     */
    public QRCodeLoginResult confirmLogin(String scanUuid, String authorization) throws Exception{

        List<HttpClientHelper.NameValuePair> headerList = Oauth2Manager.getInstance().buildAuthHeaderList();
        Map<String, String> headerMap = new HashMap<>();
        for (HttpClientHelper.NameValuePair pair : headerList) {
            headerMap.put(pair.getName(), pair.getValue());
        }
        // Put after the copy, so the given token replaces any Authorization header taken from the
        // list.
        headerMap.put("Authorization", authorization);

        String string = SsjApi.Companion.create().qrCodeLoginConfirm(headerMap, scanUuid).b0().string();

        QRCodeLoginResult retResult = parseResult(string);
        return retResult;
    }


    /**
     * Plain holder filled by parseResult; success starts false and message starts null.
     */
    public static class QRCodeLoginResult {
        public boolean success;
        public String message;

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
