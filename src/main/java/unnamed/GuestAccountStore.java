/*
 * Stores guest login data, tokens, flags and counters in the private SharedPreferences file
 * guest_account_preference. The file is opened in the static initializer from
 * BaseApplication.application, which must therefore exist before the class is first used. Every
 * write goes through the single shared editor and commits synchronously, and reads give "", 0 or
 * false for absent keys. backupGuestAccount and restoreFromBackup move seven guest fields to or
 * from backup keys and clear the source in the same commit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

@Deprecated
public class GuestAccountStore {
    public static final SharedPreferences preferences;
    /**
     * One editor is shared by all methods, so changes left pending by any caller are written by
     * whichever commit runs next.
     */
    public static final SharedPreferences.Editor editor;

    static {
        preferences = BaseApplication.application.getSharedPreferences("guest_account_preference", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static void setGuestAccount(String str) {
        saveString("guest_account", str);
    }

    public static void setGuestId(String str) {
        saveString("guest_id", str);
    }

    public static void setGuestPassword(String str) {
        saveString("guest_password", str);
    }

    public static void setGuestAccessToken(String str) {
        saveString("guest_access_token", str);
    }

    public static void setGuestAccessTokenType(String str) {
        saveString("guest_access_token_type", str);
    }

    public static void setGuestRefreshToken(String str) {
        saveString("guest_refresh_token", str);
    }

    public static void setGuestTokenExpiresIn(long j) {
        saveLong("guest_token_expires_in", j);
    }

    public static void setTokenUpdateTime(long j) {
        saveLong("token_update_time", j);
    }

    public static void setAppealState(String str) {
        saveString("appeal_state", str);
    }

    public static void setGuestAccountBooksBeforeTrans(String str) {
        saveString("guest_account_books_before_trans", str);
    }

    public static void saveBoolean(String str, boolean z) {
        editor.putBoolean(str, z);
        editor.commit();
    }

    public static boolean getBooleanPref(String str) {
        return preferences.getBoolean(str, false);
    }

    public static void setShouldShowBackupTips(boolean z) {
        saveBoolean("should_show_backup_tips", z);
    }

    public static boolean shouldShowBackupTips() {
        return getBooleanPref("should_show_backup_tips");
    }

    public static void saveInt(String str, int i) {
        editor.putInt(str, i);
        editor.commit();
    }

    /**
     * Reads and then writes. With no stored value the count starts at 0, so the first call stores
     * 1.
     */
    public static void incrementCommitAnswerTimes() {
        saveInt("commit_answer_times", getCommitAnswerTimes() + 1);
    }

    public static int getCommitAnswerTimes() {
        return getIntPref("commit_answer_times");
    }

    public static synchronized void backupGuestAccount() {
        // These reads see the old guest values, because nothing is committed until clearGuest
        // runs.
        editor.putString("backup_account", getStringPref("guest_account"));
        editor.putString("backup_password", getStringPref("guest_password"));
        editor.putString("backup_access_token", getStringPref("guest_access_token"));
        editor.putString("backup_access_token_type", getStringPref("guest_access_token_type"));
        editor.putString("backup_refresh_token", getStringPref("guest_refresh_token"));
        editor.putLong("backup_token_expires_in", getLongPref("guest_token_expires_in"));
        editor.putLong("backup_token_update_time", getLongPref("token_update_time"));
        // clearGuest's removals join the puts above in one commit, so guest keys and backup keys
        // change together.
        clearGuest();
    }

    public static synchronized void restoreFromBackup() {
        // This is the same pattern in reverse. guest_id and appeal_state are neither backed up nor
        // restored, so both keep their values through either move.
        editor.putString("guest_account", getStringPref("backup_account"));
        editor.putString("guest_password", getStringPref("backup_password"));
        editor.putString("guest_access_token", getStringPref("backup_access_token"));
        editor.putString("guest_access_token_type", getStringPref("backup_access_token_type"));
        editor.putString("guest_refresh_token", getStringPref("backup_refresh_token"));
        editor.putLong("guest_token_expires_in", getLongPref("backup_token_expires_in"));
        editor.putLong("token_update_time", getLongPref("backup_token_update_time"));
        clearBackup();
    }

    public static synchronized void clearGuest() {
        editor.remove("guest_account");
        editor.remove("guest_password");
        editor.remove("guest_access_token");
        editor.remove("guest_access_token_type");
        editor.remove("guest_refresh_token");
        editor.remove("guest_token_expires_in");
        editor.remove("token_update_time");
        editor.commit();
    }

    public static synchronized void clearBackup() {
        editor.remove("backup_account");
        editor.remove("backup_password");
        editor.remove("backup_access_token");
        editor.remove("backup_access_token_type");
        editor.remove("backup_refresh_token");
        editor.remove("backup_token_expires_in");
        editor.remove("backup_token_update_time");
        editor.commit();
    }

    public static boolean hasBackupAccount() {
        // Depends on getStringPref returning "" for a missing key, so an absent backup gives
        // false.
        return !TextUtils.isEmpty(getStringPref("backup_account"));
    }

    public static String getGuestAccount() {
        return getStringPref("guest_account");
    }

    public static String getGuestId() {
        return getStringPref("guest_id");
    }

    public static String getGuestUserName() {
        return getStringPref("guest_user_name");
    }

    public static String getGuestPassword() {
        return getStringPref("guest_password");
    }

    public static String getGuestAccessToken() {
        return getStringPref("guest_access_token");
    }

    public static String getGuestAccessTokenType() {
        return getStringPref("guest_access_token_type");
    }

    public static String getGuestRefreshToken() {
        return getStringPref("guest_refresh_token");
    }

    public static long getGuestTokenExpiresIn() {
        return getLongPref("guest_token_expires_in");
    }

    public static long getTokenUpdateTime() {
        return getLongPref("token_update_time");
    }

    public static String getAppealState() {
        return getStringPref("appeal_state");
    }

    public static String getAuthorization() {
        // Joins type, a space and the token, so type Bearer and token abc give "Bearer abc". With
        // no stored token the result is "", whatever the type.
        String guestAccessToken = getGuestAccessToken();
        return TextUtils.isEmpty(guestAccessToken) ? "" : getGuestAccessTokenType() + " " + guestAccessToken;
    }

    public static String getGuestAccountBooksBeforeTrans() {
        return getStringPref("guest_account_books_before_trans");
    }

    public static String getFirstGuestAccountBookFolder() {
        return getStringPref("first_guest_account_book_folder");
    }

    /**
     * Each single-key save commits at once, which also writes anything else pending on the shared
     * editor.
     */
    public static void saveString(String str, String str2) {
        editor.putString(str, str2);
        editor.commit();
    }

    /**
     * A missing key gives "" here, while getLongPref and getIntPref give 0.
     */
    public static String getStringPref(String str) {
        return preferences.getString(str, "");
    }

    public static void saveLong(String str, long j) {
        editor.putLong(str, j);
        editor.commit();
    }

    public static long getLongPref(String str) {
        return preferences.getLong(str, 0L);
    }

    public static int getIntPref(String str) {
        return preferences.getInt(str, 0);
    }
}
