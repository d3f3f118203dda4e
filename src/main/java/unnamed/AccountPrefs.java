/*
 * Stores account sign-in data in one Android SharedPreferences file through static getters and
 * setters. Every setter goes through putString, putLong or putBoolean, which write through one
 * shared editor and commit at once. Every getter reads through getString, getLong or getBoolean
 * with fixed defaults. Phone, email, bound third-party list and user account list are passed
 * through CipherUtils.decrypt on read, while their setters store the argument unchanged, so
 * callers are expected to hand in text already in the form that decrypt accepts.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

@Deprecated
public class AccountPrefs {
    /**
     * Opened during static initialization of the class, so AppContextHolder.context must already
     * be set before any member here is first touched; mode 0 is the private mode.
     */
    public static final SharedPreferences preferences = AppContextHolder.context.getSharedPreferences(
            "mymoney_account_preferences", 0);
    /**
     * One editor is shared by all writers; because each put commits right after staging its value,
     * no staged change is left waiting for a later call.
     */
    public static final SharedPreferences.Editor editor = preferences.edit();

    public static void setCurrentPhone(String currentPhone) {
        putString("current_phone", currentPhone);
    }

    public static void setZenlanixAccessToken(String zenlanixAccessToken) {
        putString("zenlanix_access_token", zenlanixAccessToken);
    }

    public static void setZenlanixAccessTokenType(String tokenType) {
        putString("zenlanix_access_token_type", tokenType);
    }

    public static void setZenlanixRefreshToken(String zenlanixRefreshToken) {
        putString("zenlanix_refresh_token", zenlanixRefreshToken);
    }

    public static void setZenlanixTokenExpiresIn(long zenlanixExpiresIn) {
        putLong("zenlanix_token_expires_in", zenlanixExpiresIn);
    }

    public static void setZenlanixTokenUpdateTime(long zenlanixUpdateTime) {
        putLong("zenlanix_token_update_time", zenlanixUpdateTime);
    }

    public static void setZenlanixUserId(String zenlanixUserId) {
        putString("zenlanix_user_id", zenlanixUserId);
    }

    public static void setKeyIsBindPhoneOrEmail(boolean isBindPhoneOrEmail) {
        putBoolean("key_is_bind_phone_or_email", isBindPhoneOrEmail);
    }

    public static void setUserAccountList(String userAccountList) {
        putString("userAccountList", userAccountList);
    }

    /** The login history (RecentLoginUserAccountList's JSON, encrypted by AccountManager). */
    public static void setRecentLoginUserList(String recentLoginUserList) {
        putString("recent_login_user_list", recentLoginUserList);
    }

    public static boolean hasKey(String key) {
        return preferences.contains(key);
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public static String getCurrentAccount() {
        return getString("current_account");
    }

    public static String getCurrentAccountPwd() {
        return getString("current_account_pwd");
    }

    public static String getCurrentBindThirdList() {
        String str = getString("current_bind_third_list");
        // A missing or empty value returns "" without calling CipherUtils.decrypt.
        return !TextUtils.isEmpty(str) ? CipherUtils.decrypt(str) : "";
    }

    public static String getCurrentEmail() {
        String str = getString("current_email");
        return !TextUtils.isEmpty(str) ? CipherUtils.decrypt(str) : "";
    }

    public static String getCurrentPhone() {
        String str = getString("current_phone");
        return !TextUtils.isEmpty(str) ? CipherUtils.decrypt(str) : "";
    }

    public static String getZenlanixAccessToken() {
        return getString("zenlanix_access_token");
    }

    public static String getZenlanixAccessTokenType() {
        return getString("zenlanix_access_token_type");
    }

    public static String getZenlanixRefreshToken() {
        return getString("zenlanix_refresh_token");
    }

    /**
     * Together with getZenlanixTokenUpdateTime, this returns the raw stored number; no unit
     * conversion or expiry check happens here.
     */
    public static long getZenlanixTokenExpiresIn() {
        return getLong("zenlanix_token_expires_in");
    }

    public static long getZenlanixTokenUpdateTime() {
        return getLong("zenlanix_token_update_time");
    }

    public static String getZenlanixUserId() {
        return getString("zenlanix_user_id");
    }

    /**
     * A missing key reads as 0, so an unset token expiry or update time cannot be told apart from
     * a stored zero.
     */
    public static long getLong(String key) {
        return getLongOrDefault(key, 0L);
    }

    public static long getLongOrDefault(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * A missing key reads as "", so the token getters and getRecentLoginUserList return "" rather
     * than null before anything has been saved.
     */
    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static String getUserAccountList() {
        String str = getString("userAccountList");
        return !TextUtils.isEmpty(str) ? CipherUtils.decrypt(str) : "";
    }

    /**
     * Unlike getUserAccountList, this makes no decrypt call here, so decoding is left to the
     * caller.
     */
    public static String getRecentLoginUserList() {
        return getString("recent_login_user_list");
    }

    /**
     * Lets callers tell an unset flag from a stored false, since getKeyIsBindPhoneOrEmail returns
     * false in both cases.
     */
    public static boolean hasKeyIsBindPhoneOrEmail() {
        return hasKey("key_is_bind_phone_or_email");
    }

    public static boolean getKeyIsBindPhoneOrEmail() {
        return getBoolean("key_is_bind_phone_or_email");
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit writes synchronously and returns whether it succeeded, and that result is ignored
        // here.
        editor.commit();
    }

    public static void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public static void setCurrentAccount(String currentAccount) {
        putString("current_account", currentAccount);
    }

    public static void setCurrentAccountPwd(String currentAccountPwd) {
        putString("current_account_pwd", currentAccountPwd);
    }

    public static void setCurrentBindThirdList(String thirdList) {
        putString("current_bind_third_list", thirdList);
    }

    public static void setCurrentEmail(String currentEmail) {
        putString("current_email", currentEmail);
    }
}
