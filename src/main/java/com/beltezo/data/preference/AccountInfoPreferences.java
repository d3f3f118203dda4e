package com.beltezo.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltezo.BaseApplication;
import unnamed.AccountInfoPrefs;

/**
 * 按用户账号保存的信息：头像、登录名、账本目录、同步 key、钱包的已读公告等。
 */
public class AccountInfoPreferences {

    private static final SharedPreferences preferences = BaseApplication.context.getSharedPreferences("account_info_preferences", Context.MODE_PRIVATE);

    private AccountInfoPreferences() {
    }

    private static String key(String prefix, String account) {
        return prefix + "_" + (account == null ? "" : account);
    }

    public static String getAccountAvatar(String account) {
        return AccountInfoPrefs.getAvatarImage(account);
    }

    public static String getAvatarUrl(String account) {
        return getAccountAvatar(account);
    }

    public static String getAvatar(String userId) {
        return getAccountAvatar(userId);
    }

    public static String getAvatar(long userId) {
        return getAccountAvatar(String.valueOf(userId));
    }

    public static String getLoginName(String account) {
        return preferences.getString(key("login_name", account), "");
    }

    public static void setLoginName(String account, String loginName) {
        preferences.edit().putString(key("login_name", account), loginName).apply();
    }

    public static boolean isTrialUser(String account) {
        return preferences.getBoolean(key("trial_user", account), false);
    }

    public static boolean hasAccountFolder(String key) {
        return AccountInfoPrefs.hasAccount(key);
    }

    public static void putAccountFolder(String key, String folder) {
        AccountInfoPrefs.saveAccount(key, folder);
    }

    public static String getAccountFolder(String key) {
        return AccountInfoPrefs.getFolder(key);
    }

    public static String getSyncKey(String localKey) {
        return preferences.getString(key("sync_key", localKey), "");
    }

    public static boolean isCompactMode() {
        return preferences.getBoolean("compact_mode", false);
    }

    public static boolean isShowMoney() {
        return AccountInfoPrefs.isWalletMoneyVisible();
    }

    public static void setReadBulletinId(long id) {
        preferences.edit().putLong("read_bulletin_id", id).apply();
    }

    public static void setReadBulletinId(String id) {
        preferences.edit().putString("read_bulletin_id_str", id).apply();
    }

    public static void setReadPopNoticeId(long id) {
        preferences.edit().putLong("read_pop_notice_id", id).apply();
    }

    public static void setReadPopNoticeId(String id) {
        preferences.edit().putString("read_pop_notice_id_str", id).apply();
    }
}
