package com.beltezo.data.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.beltezo.BaseApplication;

/**
 * 游客账号（未登录时用于同步的临时账号）的信息与令牌。
 */
public class GuestAccountPreference {

    private static final SharedPreferences preferences = BaseApplication.context.getSharedPreferences("guest_account_preference", Context.MODE_PRIVATE);

    private GuestAccountPreference() {
    }

    public static String getGuestAccount() {
        return preferences.getString("guest_account", "");
    }

    public static String getGuestAccountName() {
        return preferences.getString("guest_account_name", "");
    }

    public static String getGuestUserName() {
        return preferences.getString("guest_user_name", "");
    }

    public static String getGuestId() {
        return preferences.getString("guest_id", "");
    }

    public static String getGuestPassword() {
        return preferences.getString("guest_password", "");
    }

    public static String getToken() {
        return preferences.getString("guest_access_token", "");
    }

    public static String getTokenType() {
        return preferences.getString("guest_access_token_type", "");
    }

    /** 已同步过的游客账本 id，以逗号分隔。 */
    public static String getSyncedBookIds() {
        return preferences.getString("synced_book_ids", "");
    }

    public static void setSyncedBookIds(String ids) {
        preferences.edit().putString("synced_book_ids", ids).apply();
    }

    /** “tokenType token”，没有令牌时为 null。 */
    public static String getAuthorizationHeader() {
        String token = getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return getTokenType() + " " + token;
    }

    public static String getGuestAuthorization() {
        return getAuthorizationHeader();
    }
}
