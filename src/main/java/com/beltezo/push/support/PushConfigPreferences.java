package com.beltezo.push.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The token of each push client, kept in the "push_config" preferences. Until init has run there
 * is no store: reads give "" and writes are dropped.
 */
public final class PushConfigPreferences {
    private static volatile SharedPreferences sPreferences;

    private PushConfigPreferences() {
    }

    static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences("push_config", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        SharedPreferences preferences = sPreferences;
        return preferences == null ? "" : preferences.getString(key, "");
    }

    private static void set(String key, String token) {
        SharedPreferences preferences = sPreferences;
        if (preferences != null) {
            preferences.edit().putString(key, token).apply();
        }
    }

    public static String getXiaomiToken() {
        return get("xiaomi_token");
    }

    public static void setXiaomiToken(String token) {
        set("xiaomi_token", token);
    }

    public static String getHuaweiHmsToken() {
        return get("huawei_hms_token");
    }

    public static void setHuaweiHmsToken(String token) {
        set("huawei_hms_token", token);
    }

    public static String getMeizuToken() {
        return get("meizu_token");
    }

    public static void setMeizuToken(String token) {
        set("meizu_token", token);
    }

    public static String getOppoToken() {
        return get("oppo_token");
    }

    public static void setOppoToken(String token) {
        set("oppo_token", token);
    }

    public static String getVivoToken() {
        return get("vivo_token");
    }

    public static void setVivoToken(String token) {
        set("vivo_token", token);
    }

    public static String getGetuiToken() {
        return get("getui_token");
    }

    public static void setGetuiToken(String token) {
        set("getui_token", token);
    }

    public static String getJiguangToken() {
        return get("jiguang_token");
    }

    public static void setJiguangToken(String token) {
        set("jiguang_token", token);
    }
}
