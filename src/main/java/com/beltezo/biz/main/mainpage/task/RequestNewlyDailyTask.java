/*
 * Reports this device as a daily new user. It builds a JSON body with a fixed product id plus the
 * device id, token, OS name and app name, encrypts it and sends it through AdamApi. A response
 * code of 0 records request timestamps in AppPreferences. Everything runs in doInBackground, which
 * returns the raw response text, or null when the request fails before a body is read.
 */
package com.beltezo.biz.main.mainpage.task;

import android.text.TextUtils;

import com.beltezo.api.AdamApi;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.exception.NetworkException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppPreferences;
import unnamed.CipherUtils;
import unnamed.CommonUtil;
import unnamed.DeviceInfo;
import unnamed.LogHelper;

/**
 * 每日新增用户统计
 */
public class RequestNewlyDailyTask extends AsyncBackgroundTask<Void, Void, String> {
    public static final String TAG = RequestNewlyDailyTask.class.getSimpleName();

    @Override
    public String doInBackground(Void... params) {
        String responseStr = null;
        try {
            JSONObject paramJsonObject = new JSONObject();
            String udid = DeviceInfo.getUuid();
            String userToken = AppPreferences.getLastSyncSignPushToken();
            String osName = CommonUtil.getOsName();
            String appName = DeviceInfo.getAppName();

            paramJsonObject.put("product_id", "1");
            paramJsonObject.put("udid", udid);
            paramJsonObject.put("token", userToken);
            paramJsonObject.put("systemname", osName);
            paramJsonObject.put("productname", appName);

            String encryptContent = CipherUtils.encryptDefault(paramJsonObject.toString());
            // The call's result is cast to ResponseBody and read as a string. A failure here
            // leaves responseStr null.
            responseStr = ((ResponseBody) AdamApi.Companion.create().getFinanceDailyNewUser(encryptContent).b0()).string();

            if (!TextUtils.isEmpty(responseStr)) {
                JSONObject jsonObject = new JSONObject(responseStr);
                // A missing code reads as -1, so only an explicit 0 updates the timestamps.
                int code = jsonObject.optInt("code", -1);
                if (code == 0) {
                    long firstTime = AppPreferences.getFirstTimeRequestNewlyDaily();
                    long currentTime = System.currentTimeMillis();
                    // The first-request time is written only while its stored value is 0, so it
                    // keeps the earliest success. The last-request time is written on every
                    // success.
                    if (firstTime == 0) {
                        AppPreferences.setFirstTimeRequestNewlyDaily(currentTime);
                        AppPreferences.setLastTimeRequestNewlyDaily(currentTime);
                    } else {
                        AppPreferences.setLastTimeRequestNewlyDaily(currentTime);
                    }
                }
            }
        } catch (NetworkException e) {
            // Every failure is logged and swallowed. If parsing fails after the body was read, the
            // raw text is still returned.
            LogHelper.logCaught("", "MyMoney", TAG, e);
        } catch (JSONException e) {
            LogHelper.logCaught("", "MyMoney", TAG, e);
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", TAG, e);
        }
        return responseStr;
    }
}
