/*
 * Reads an error response for token failures and returns an AccessTokenModel whose action type
 * tells the caller to retry (2) or to treat the token refresh as failed (1). Empty input, unknown
 * codes and unparsable JSON give a model with its default values.
 */
package com.beltezo.helper;

import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.vendor.http.auth.AccessTokenModel;

import org.json.JSONObject;

/**
 * 用于处理登录token管理相关兼容逻辑的辅助类
 * 
 */
public class AuthCompatHelper {
    /**
     * 解析鉴权相关错误的json串
     * 
     * @param json bean的json串
     * @param retCode retCode大于等于0时，刷新token并标记为重试；retCode小于0时，表示已经重试过，直接判定为失败
     * @return AccessTokenModel，需要更新AccessToken时，action为2（重试）
     */
    public static AccessTokenModel parseAccessToken(String json, int retCode) {
        // Returned unchanged for empty json, for unknown codes, or when any parse exception is
        // swallowed below.
        AccessTokenModel accessTokenModel = new AccessTokenModel();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject headJSONObject = null;
                String errorCode = null;
                String errorMessage = null;
                // The status comes from head.status when a non-empty head is present, otherwise
                // from the top-level code; msg is read from the same level.
                String headString = jsonObject.optString("head", null);
                if (!TextUtils.isEmpty(headString)) {
                    headJSONObject = new JSONObject(headString);
                    errorCode = headJSONObject.optString("status", null);
                    errorMessage = headJSONObject.optString("msg", null);
                } else {
                    errorCode = jsonObject.optString("code", null);
                    errorMessage = jsonObject.optString("msg", null);
                }
                // For 999901 on a first attempt (retCode >= 0), the model gets action 2 and a
                // token refresh is started, and refresh failures are only logged. With retCode
                // below 0 the model gets action 1, error code 0 and a localized message.
                if ("999901".equals(errorCode)) {
                    if (retCode >= 0) {
                        accessTokenModel.setActionType(2);
                        accessTokenModel.setErrorCode(Integer.parseInt(errorCode));
                        accessTokenModel.setErrorMessage(errorMessage);
                        // 刷新token
                        try {
                            Oauth2Manager.getInstance().refreshAccessToken();
                        }catch (Exception e){
                           TLog.exception("", "base", "AuthCompatHelper", e);
                        }
                    } else {
                        // 重试过一次，直接判定为token刷新失败
                        accessTokenModel.setActionType(1);
                        accessTokenModel.setErrorCode(0);
                        accessTokenModel.setErrorMessage(BaseApplication.application.getString(R.string.RESTFulHttpHelper_res_id_6));
                    }
                } else if ("999902".equals(errorCode)) {
                    // 直接判定为token刷新失败
                    accessTokenModel.setActionType(1);
                    // 999902 always gives action 1 with the server's own code and message,
                    // whatever the value of retCode.
                    accessTokenModel.setErrorCode(Integer.parseInt(errorCode));
                    accessTokenModel.setErrorMessage(errorMessage);
                }
            } catch (Exception e) {
            }
        }
        return accessTokenModel;
    }
}
