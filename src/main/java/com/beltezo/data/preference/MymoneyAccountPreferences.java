package com.beltezo.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltezo.BaseApplication;

/**
 * 当前登录用户的账号信息（账号、密码、邮箱、手机、随手记令牌等）。
 */
public class MymoneyAccountPreferences {

    private static final SharedPreferences preferences = BaseApplication.context.getSharedPreferences("mymoney_account_preferences", Context.MODE_PRIVATE);

    private MymoneyAccountPreferences() {
    }

    public static String getCurrentAccount() {
        return preferences.getString("current_account", "");
    }

    public static void setCurrentAccount(String value) {
        preferences.edit().putString("current_account", value).apply();
    }

    public static String getCurrentAccountPwd() {
        return preferences.getString("current_account_pwd", "");
    }

    public static void setCurrentAccountPwd(String value) {
        preferences.edit().putString("current_account_pwd", value).apply();
    }

    public static String getCurrentEmail() {
        return preferences.getString("current_email", "");
    }

    public static void setCurrentEmail(String value) {
        preferences.edit().putString("current_email", value).apply();
    }

    public static String getCurrentPhone() {
        return preferences.getString("current_phone", "");
    }

    public static void setCurrentPhone(String value) {
        preferences.edit().putString("current_phone", value).apply();
    }

    public static String getZenlanixUserId() {
        return preferences.getString("zenlanix_user_id", "");
    }

    public static void setZenlanixUserId(String value) {
        preferences.edit().putString("zenlanix_user_id", value).apply();
    }

    public static String getZenlanixRefreshToken() {
        return preferences.getString("zenlanix_refresh_token", "");
    }

    public static void setZenlanixRefreshToken(String value) {
        preferences.edit().putString("zenlanix_refresh_token", value).apply();
    }

    public static String getZenlanixAccessToken() {
        return preferences.getString("zenlanix_access_token", "");
    }

    public static void setZenlanixAccessToken(String value) {
        preferences.edit().putString("zenlanix_access_token", value).apply();
    }

    public static String getZenlanixAccessTokenType() {
        return preferences.getString("zenlanix_access_token_type", "");
    }

    public static void setZenlanixAccessTokenType(String value) {
        preferences.edit().putString("zenlanix_access_token_type", value).apply();
    }

    public static String getRecentLoginUserList() {
        return preferences.getString("recent_login_user_list", "");
    }

    public static void setRecentLoginUserList(String value) {
        preferences.edit().putString("recent_login_user_list", value).apply();
    }

    public static String getSecret() {
        return preferences.getString("secret", "");
    }

    public static void setSecret(String value) {
        preferences.edit().putString("secret", value).apply();
    }

    public static long getZenlanixTokenExpiresIn() {
        return preferences.getLong("zenlanix_token_expires_in", 0L);
    }

    public static void setZenlanixTokenExpiresIn(long value) {
        preferences.edit().putLong("zenlanix_token_expires_in", value).apply();
    }

    public static long getZenlanixTokenUpdateTime() {
        return preferences.getLong("zenlanix_token_update_time", 0L);
    }

    public static void setZenlanixTokenUpdateTime(long value) {
        preferences.edit().putLong("zenlanix_token_update_time", value).apply();
    }

    /** 绑定的第三方账号列表（BindInfo 的 JSON 数组）。 */
    public static String getBindInfoList() {
        return preferences.getString("bind_info_list", "");
    }

    public static void setBindInfoList(String json) {
        preferences.edit().putString("bind_info_list", json).apply();
    }

    public static boolean isBindPhoneOrEmail() {
        return preferences.getBoolean("key_is_bind_phone_or_email", false);
    }

    public static boolean hasBindPhoneOrEmail() {
        return preferences.contains("key_is_bind_phone_or_email");
    }

    public static void setBindPhoneOrEmail(boolean bind) {
        preferences.edit().putBoolean("key_is_bind_phone_or_email", bind).apply();
    }

    /** 当前登录的用户名。 */
    public static String getUserName() {
        return getCurrentAccount();
    }

    /** 当前的访问令牌。 */
    public static String getToken() {
        return getZenlanixAccessToken();
    }
}
