package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Profile values kept per account (nickname, avatar, VIP flag, edit states...) in the
 * "account_info_preferences" file, each key prefixed by its account name; plus the few wallet
 * values of the signed-in user, kept under the current account.
 */
public class AccountInfoPrefs {
    private static SharedPreferences preferences;

    private static SharedPreferences prefs() {
        if (preferences == null) {
            preferences = AppContextHolder.context.getSharedPreferences("account_info_preferences", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    private static String key(String account, String name) {
        return (account == null ? "" : account) + "_" + name;
    }

    private static String current() {
        return AccountManager.getAccountName();
    }

    private static String getString(String account, String name) {
        return prefs().getString(key(account, name), "");
    }

    private static void putString(String account, String name, String value) {
        prefs().edit().putString(key(account, name), value).apply();
    }

    private static boolean getBoolean(String account, String name, boolean def) {
        return prefs().getBoolean(key(account, name), def);
    }

    private static void putBoolean(String account, String name, boolean value) {
        prefs().edit().putBoolean(key(account, name), value).apply();
    }

    private static int getInt(String account, String name) {
        return prefs().getInt(key(account, name), 0);
    }

    private static void putInt(String account, String name, int value) {
        prefs().edit().putInt(key(account, name), value).apply();
    }

    // ---- profile ----
    public static String getNickName(String account) { return getString(account, "nick_name"); }
    public static void setNickName(String account, String nickName) { putString(account, "nick_name", nickName); }
    public static String getAvatarImage(String account) { return getString(account, "avatar_image"); }
    public static void setAvatarImage(String account, String url) { putString(account, "avatar_image", url); }
    public static String getAvatar(String account) { return getAvatarImage(account); }
    public static String getAccountAvatar(String account) { return getAvatarImage(account); }
    public static String getBirthday(String account) { return getString(account, "birthday"); }
    public static void setBirthday(String account, String birthday) { putString(account, "birthday", birthday); }
    public static String getGender(String account) { return getString(account, "gender"); }
    public static void setGender(String account, String gender) { putString(account, "gender", gender); }
    public static boolean isVip(String account) { return getBoolean(account, "vip", false); }
    public static void setVip(String account, boolean vip) { putBoolean(account, "vip", vip); }
    /** The forum (BBS) user id of the account; 0 while the forum user is not loaded (BbsUserManager). */
    public static long getBbsUserId(String account) { return prefs().getLong(key(account, "bbs_user_id"), 0L); }
    public static void setBbsUserId(String account, long uid) { prefs().edit().putLong(key(account, "bbs_user_id"), uid).apply(); }
    public static String getAuthAccount(String account) { return getString(account, "auth_account"); }
    public static String getPrecisionAdConfig(String account) { return getString(account, "precision_ad_config"); }
    public static void setPrecisionAdConfig(String account, String json) { putString(account, "precision_ad_config", json); }

    /** The nickname, else the account name itself. */
    public static String getDisplayName(String account) {
        String nickName = getNickName(account);
        return TextUtils.isEmpty(nickName) ? account : nickName;
    }

    /** The folder that holds the account's local books; the account name until one is saved. */
    public static String getFolder(String account) {
        String folder = getString(account, "folder");
        return TextUtils.isEmpty(folder) ? account : folder;
    }

    public static void saveAccount(String account, String folder) { putString(account, "folder", folder); }
    /** Whether a folder was saved for the account. */
    public static boolean hasAccount(String account) { return !TextUtils.isEmpty(getString(account, "folder")); }

    // ---- head image and nickname upload / review ----
    public static boolean isNeedUploadHeadImage(String account) { return getBoolean(account, "need_upload_head_image", false); }
    public static void setNeedUploadHeadImage(String account, boolean need) { putBoolean(account, "need_upload_head_image", need); }
    public static boolean isNeedSyncHeadImage(String account) { return getBoolean(account, "need_sync_head_image", false); }
    public static void setNeedSyncHeadImage(String account, boolean need) { putBoolean(account, "need_sync_head_image", need); }
    public static void setNeedUploadNickName(String account, boolean need) { putBoolean(account, "need_upload_nick_name", need); }
    public static boolean isNickNameEditStatus(String account) { return getBoolean(account, "nick_name_edit_status", false); }
    public static void setNickNameEditStatus(String account, boolean status) { putBoolean(account, "nick_name_edit_status", status); }
    public static String getNickNameEditMessage(String account) { return getString(account, "nick_name_edit_message"); }
    public static void setNickNameEditMessage(String account, String message) { putString(account, "nick_name_edit_message", message); }
    public static boolean isNickImageEditStatus(String account) { return getBoolean(account, "nick_image_edit_status", false); }
    public static void setNickImageEditStatus(String account, boolean status) { putBoolean(account, "nick_image_edit_status", status); }
    public static String getNickImageEditMessage(String account) { return getString(account, "nick_image_edit_message"); }
    public static void setNickImageEditMessage(String account, String message) { putString(account, "nick_image_edit_message", message); }
    public static boolean isCreditMallNewAccountDone(String account) { return getBoolean(account, "credit_mall_new_account_done", false); }
    public static void setCreditMallNewAccountDone(String account, boolean done) { putBoolean(account, "credit_mall_new_account_done", done); }

    // ---- values of the signed-in user ----
    /** A counter of the current user under [name] (credit tasks); 0 when never set. */
    public static int getUserInt(String name) { return getInt(current(), name); }
    public static void setUserInt(String name, int value) { putInt(current(), name, value); }
    public static boolean isWalletMoneyVisible() { return getBoolean(current(), "wallet_money_visible", true); }
    public static void setWalletMoneyVisible(boolean visible) { putBoolean(current(), "wallet_money_visible", visible); }
    public static int getWalletTradeRecordNum() { return getInt(current(), "wallet_trade_record_num"); }
    public static void setWalletTradeRecordNum(int num) { putInt(current(), "wallet_trade_record_num", num); }
    public static void setWalletPopNoticeId(int id) { putInt(current(), "popup_notice_id", id); }
    public static int getPopupNoticeId() { return getInt(current(), "popup_notice_id"); }
    public static void setWalletMarketingNoticeId(int id) { putInt(current(), "marketing_notice_id", id); }
    public static int getMarketingNoticeId() { return getInt(current(), "marketing_notice_id"); }
    public static int getMaintainNoticeId() { return getInt(current(), "maintain_notice_id"); }
    public static int getP2pOpenAccountStatus() { return getInt(current(), "p2p_open_account_status"); }
    public static void setP2pOpenAccountStatus(int status) { putInt(current(), "p2p_open_account_status", status); }

    /**
     * Remembers the maintenance bulletin the user closed: its notice id, which the bulletin item
     * carries in its level field, so the same notice is not shown again.
     */
    public static void markBulletinClosed(int noticeId) { putInt(current(), "maintain_notice_id", noticeId); }
}
