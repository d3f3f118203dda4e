/*
 * Asks the market API whether the logged-in user may buy a borrowId and returns the raw response
 * text. buildUserStatusParams builds the head/body JSON, requestUserStatus posts it and lets
 * AuthCompatHelper choose between retrying, demanding a new login or returning, and
 * parseCommonResult maps a response string onto a CommonResult.
 */
package com.beltezo.finance.biz.product.detail.data;

import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.common.CommonResult;
import com.beltezo.data.preference.MymoneyAccountPreferences;
import com.beltezo.exception.InvalidTokenException;
import com.beltezo.finance.api.MarketApi;
import com.beltezo.helper.AuthCompatHelper;
import com.beltezo.utils.AppInfoUtil;
import com.beltezo.vendor.http.auth.AccessTokenModel;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验用户是否能购买
 */
public final class ProductCheckUserStatusService {

    /**
     * 校验用户是否能购买
     */
    public static String requestUserStatus(String borrowId, int retryCount) throws Exception {
        MarketApi marketApi = MarketApi.Companion.getInstance();
        String postData = buildUserStatusParams(borrowId);

        String ret = ((ResponseBody) marketApi.checkUserCanBuy(postData).k0()).string();
        AccessTokenModel accessTokenModel = AuthCompatHelper.parseAccessToken(ret, retryCount);
        // 2: 需要重试, 1: 需要重新登录
        if (accessTokenModel.getActionType() == 2) {
            // Each retry passes retryCount - 1 into parseAccessToken, so starting at 3 the rounds
            // see 3, 2, 1 and so on; recursion stops only when that call reports an action type
            // other than 2.
            return requestUserStatus(borrowId, retryCount - 1);
        } else if (accessTokenModel.getActionType() == 1) {
            // Action type 1 surfaces as InvalidTokenException with the server's message; any other
            // value returns the response unchanged.
            throw new InvalidTokenException(accessTokenModel.getErrorMessage());
        } else {
            return ret;
        }

    }

    /**
     * User name and token are read from MymoneyAccountPreferences at call time; if building fails,
     * the logged error leaves an empty string that requestUserStatus still posts.
     */
    public static String buildUserStatusParams(String borrowId) {
        try {
            JSONObject headObject = new JSONObject();
            headObject.put("clientid", "04");
            headObject.put("appversion", AppInfoUtil.getVersionName(BaseApplication.context));
            headObject.put("appname", "ssj");
            headObject.put("platform", "android");
            headObject.put("reqtype", "api");

            JSONObject bodyObject = new JSONObject();
            bodyObject.put("userName", MymoneyAccountPreferences.getUserName());
            bodyObject.put("token", MymoneyAccountPreferences.getToken());
            bodyObject.put("borrowId", borrowId);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("head", headObject);
            jsonObject.put("body", bodyObject);

            return jsonObject.toString();
        } catch (Exception e) {
            TLog.error("投资", "finance", "ProductCheckUserStatusService", e);
        }

        return "";
    }


    /**
     * Returns null for null or empty input. The code field must hold integer text, or parseInt
     * throws NumberFormatException; data becomes the only element of the result array.
     */
    public static CommonResult parseCommonResult(String ret) throws JSONException {
        if (!TextUtils.isEmpty(ret)) {
            CommonResult commonResult = new CommonResult();
            String[] results = new String[1];
            JSONObject jsonObject = new JSONObject(ret);
            commonResult.setSucceed(jsonObject.optBoolean("succeed"));
            commonResult.setErrCode(Integer.parseInt(jsonObject.optString("code")));
            commonResult.setErrMsg(jsonObject.optString("msg"));
            results[0] = jsonObject.optString("data");
            commonResult.setResult(results);
            return commonResult;
        }

        return null;
    }
}
