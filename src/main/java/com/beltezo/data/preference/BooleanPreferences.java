package com.beltezo.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltezo.BaseApplication;

/**
 * 应用级的布尔标记：推送注册、签名校验上报、新版本提示、登录状态。
 */
public class BooleanPreferences {

    private static final SharedPreferences preferences = BaseApplication.context.getSharedPreferences("boolean_preferences", Context.MODE_PRIVATE);

    private BooleanPreferences() {
    }

    private static void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void setPushSignSuccess(boolean success) {
        put("push_sign_success", success);
    }

    public static void setPushBindSuccess(boolean success) {
        put("push_bind_success", success);
    }

    public static boolean hasReportedSignatureFailure() {
        return preferences.getBoolean("signature_failure_reported", false);
    }

    public static void setSignatureFailureReported() {
        put("signature_failure_reported", true);
    }

    public static void setNewVersionAvailable(boolean available) {
        put("new_version_available", available);
    }

    public static boolean isNewVersionNotice() {
        return preferences.getBoolean("new_version_notice", false);
    }

    public static void setNewVersionNotice(boolean notice) {
        put("new_version_notice", notice);
    }

    public static void setLoginState(boolean loggedIn) {
        put("login_state", loggedIn);
    }

    /** 清除全部标记。 */
    public static void reset() {
        preferences.edit().clear().apply();
    }
}
