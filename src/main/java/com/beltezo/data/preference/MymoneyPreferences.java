/*
 * Keeps app-wide settings in one private SharedPreferences file behind static typed accessors.
 * Each getter reads a fixed key with a default, and each setter writes through one shared editor
 * and commits before returning. Loading the class first copies legacy account fields into
 * MymoneyAccountPreferences when that store has no current account. After that, the account and
 * token accessors keep both stores in step: setters write both, and getters read this file first,
 * fall back to MymoneyAccountPreferences and save what they find back here. A few getters create a
 * value on first read and persist it, such as the random backup and reminder times.
 */
package com.beltezo.data.preference;

import android.content.Context;
import unnamed.PushPreferenceStore;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.model.AccountBookVo;
import com.beltezo.utils.EncryptUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.Random;

/**
 * 仅用于存储整个APP中不区分帐本（邮箱、手机账号等）的偏好设置，例如：是否第一次安装等。
 */
@Deprecated
public class MymoneyPreferences {
    /**
     * Opened once when the class loads, from BaseApplication.context. That context must already be
     * set: a null context throws here, and class initialization fails before any accessor can run.
     */
    public static final SharedPreferences preferences = BaseApplication.context.getSharedPreferences("mymoney_prefences", Context.MODE_PRIVATE);
    /**
     * One editor is shared by every save and remove method. Each call puts and then commits on the
     * same editor, so its change is written synchronously to disk on the calling thread before the
     * method returns.
     */
    public static final SharedPreferences.Editor editor = preferences.edit();

    static {
        // Runs once, after the two static fields above are initialized, because it reads through
        // them. Any exception is logged and swallowed, so a failed migration still lets the class
        // load; the account getters below can then fill gaps lazily.
        try {
            // 将旧的账户信息迁移到 MymoneyAccountPreferences
            String currentAccount = getString("current_account", "");
            // Copies only when this file has an account and the other store has none. Because of
            // that check, reloading the class never overwrites account data already present in
            // MymoneyAccountPreferences.
            if (!TextUtils.isEmpty(currentAccount) && TextUtils.isEmpty(MymoneyAccountPreferences.getCurrentAccount())) {
                MymoneyAccountPreferences.setCurrentAccount(currentAccount);
                // These read through the zero-default getters, so a legacy key that is missing
                // migrates as "" (or false for the bind flag), not null.
                MymoneyAccountPreferences.setCurrentAccountPwd(getStringValue("current_account_pwd"));
                MymoneyAccountPreferences.setCurrentEmail(getStringValue("current_email"));
                MymoneyAccountPreferences.setCurrentPhone(getStringValue("current_phone"));
                MymoneyAccountPreferences.setZenlanixUserId(getStringValue("zenlanix_user_id"));
                MymoneyAccountPreferences.setBindPhoneOrEmail(getBooleanValue("key_is_bind_phone_or_email"));
            }
        } catch (Exception e) {
            TLog.error("", "base", "MymoneyPreferences", e.getMessage(), e);
        }
    }

    /**
     * The zero-default getters return 0, "", 0L or false for absent keys. SharedPreferences throws
     * ClassCastException if a key was stored with a different type.
     */
    public static int getIntValue(String key){
        return preferences.getInt(key,0);
    }

    public static String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    public static long getLongValue(String key) {
        return preferences.getLong(key, 0);
    }

    public static boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * Same as getIntValue, except the caller chooses the value returned when the key is absent.
     */
    public static int getInt(String key, int defaultInt) {
        return preferences.getInt(key, defaultInt);
    }

    /**
     * The result of commit() is ignored, so a failed disk write goes unreported to the caller.
     */
    public static void saveInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public static long getLong(String key, long defaultLong) {
        return preferences.getLong(key, defaultLong);
    }

    public static void saveLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getString(String key, String defaultString) {
        return preferences.getString(key, defaultString);
    }

    public static void saveString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * True even when the stored value equals a getter's default. That lets callers tell "set to 0"
     * apart from "never set", as getAddTransRemindCycle does.
     */
    public static boolean hasKey(String key) {
        return preferences.contains(key);
    }

    /**
     * Synchronized on the class object. The save methods are not synchronized, so this only
     * serializes removeKey calls against each other.
     */
    public static synchronized void removeKey(String key) {
        editor.remove(key);
        editor.commit();
    }

    public static boolean hasCheckedStoragePermission() {
        return getBoolean("has_check_storage_permission", false);
    }

    public static void setHasCheckStoragePermission(boolean value) {
        saveBoolean("has_check_storage_permission", value);
    }

    public static boolean hasAllBudgetBeenScanned() {
        return getBoolean("haveAllBudgetBeenScanned", false);
    }

    public static void setAllBudgetBeenScanned(boolean scanned) {
        saveBoolean("haveAllBudgetBeenScanned", scanned);
    }

    public static boolean isNewInstalledShowFinance() {
        return getBoolean("new_installed_show_finance", false);
    }

    public static void setNewInstalledShowFinance(boolean value) {
        saveBoolean("new_installed_show_finance", value);
    }

    /**
     * Returns 2 until a cycle has been saved.
     */
    public static int getAutoBackupCycle() {
        return getInt("auto_backup_cycle", 2);
    }

    public static void setAutoBackupCycle(int cycle) {
        saveInt("auto_backup_cycle", cycle);
    }

    public static String getAutoBackupTime() {
        // "0" serves as the "not yet chosen" marker. It is also what the getter sees if "0" was
        // ever saved explicitly, and that value is then replaced.
        String backupTime = preferences.getString("auto_backup_time", "0");
        if ("0".equals(backupTime)) {
            String[] timeArray = new String[]{"22:00", "22:20", "22:40", "23:00", "23:20",
                    "23:40"
            };
            // nextInt(6) yields 0 to 5, which covers the six slots. For example, 4 picks "23:20".
            // That slot is saved, so every later read returns the same time.
            int randomNumber = new Random().nextInt(6);
            randomNumber = Math.min(randomNumber, timeArray.length - 1);
            saveString("auto_backup_time", timeArray[randomNumber]);
            backupTime = timeArray[randomNumber];
        }
        return backupTime;
    }

    public static void setAutoBackupTime(String time) {
        saveString("auto_backup_time", time);
    }

    public static int getAutoBackupKeepAmount() {
        return getInt("auto_backup_keep_amount", 5);
    }

    public static void setAutoBackupKeepAmount(int amount) {
        saveInt("auto_backup_keep_amount", amount);
    }

    public static boolean isNeedNotifyForPush() {
        // Defaults to true when the key is absent.
        return getBoolean("is_need_notify_for_push", true);
    }

    public static boolean isMessageMute() {
        // Defaults to true, so the muted state holds until false is saved.
        return getBoolean("message_mute", true);
    }

    public static void setMessageMute(Boolean mute) {
        // The parameter is a boxed Boolean. Passing null fails with a NullPointerException when it
        // is unboxed for saveBoolean.
        saveBoolean("message_mute", mute);
    }

    public static boolean isReceiveInfoOrNot() {
        return getBoolean("receiveInfoOrNot", true);
    }

    public static boolean isHideAccountMoney() {
        return getBoolean("is_hide_account_money", false);
    }

    public static void setHideAccountMoney(boolean hideAccountMoney) {
        saveBoolean("is_hide_account_money", hideAccountMoney);
    }

    public static boolean isHideMainActivityMoney() {
        return getBoolean("is_hide_main_activity_money", false);
    }

    public static void setHideMainActivityMoney(boolean hideMoney) {
        saveBoolean("is_hide_main_activity_money", hideMoney);
    }

    public static String getFeedbackEmailAddr() {
        return getStringValue("feedback_email_addr");
    }

    @Deprecated
    public static void setCurrentAccount(String currentAccount) {
        // Writes both stores, so the getter here and MymoneyAccountPreferences.getCurrentAccount
        // return the same account afterwards.
        saveString("current_account", currentAccount);
        MymoneyAccountPreferences.setCurrentAccount(currentAccount);
    }

    @Deprecated
    public static String getCurrentAccount() {
        // This file is checked first. Only an empty local value triggers the lookup in
        // MymoneyAccountPreferences, and a non-empty result is copied back here. The method
        // returns "" when neither store has an account.
        String currentAccount = getString("current_account", "");
        if (TextUtils.isEmpty(currentAccount)) {
            currentAccount = MymoneyAccountPreferences.getCurrentAccount();
            if (!TextUtils.isEmpty(currentAccount)) {
                //在读取时发现为空则重新设置;
                saveString("current_account", currentAccount);
            }
        }
        return currentAccount;
    }

    @Deprecated
    public static String getCurrentAccountPwd() {
        // The default is null, not "". If neither store has a password, the result can be null; it
        // can also be whatever empty value MymoneyAccountPreferences returns.
        String currentAccountPwd = getString("current_account_pwd", null);
        if (TextUtils.isEmpty(currentAccountPwd)) {
            currentAccountPwd = MymoneyAccountPreferences.getCurrentAccountPwd();
            if (!TextUtils.isEmpty(currentAccountPwd)) {
                //在读取时发现为空则重新设置;
                saveString("current_account_pwd", currentAccountPwd);
            }
        }
        return currentAccountPwd;
    }

    @Deprecated
    public static void setCurrentAccountPwd(String currentAccountPwd) {
        saveString("current_account_pwd", currentAccountPwd);
        MymoneyAccountPreferences.setCurrentAccountPwd(currentAccountPwd);
    }

    @Deprecated
    public static String getCurrentEmail() {
        // A non-empty local value is passed through EncryptUtil.decrypt before it is returned. A
        // value taken from MymoneyAccountPreferences is returned as it is, but it is saved here
        // encrypted, so the next call goes down the decrypt path.
        String currentEmail = getString("current_email", "");
        if (!TextUtils.isEmpty(currentEmail)) {
            return EncryptUtil.decrypt(currentEmail);
        }
        currentEmail = MymoneyAccountPreferences.getCurrentEmail();
        if (!TextUtils.isEmpty(currentEmail)) {
            saveString("current_email", EncryptUtil.encrypt(currentEmail));
        }
        return currentEmail;
    }

    @Deprecated
    public static void setCurrentEmail(String currentEmail) {
        saveString("current_email", currentEmail);
        MymoneyAccountPreferences.setCurrentEmail(currentEmail);
    }

    @Deprecated
    public static String getCurrentPhone() {
        // Follows the same decrypt-or-fallback steps as getCurrentEmail, using the phone key and
        // MymoneyAccountPreferences.getCurrentPhone.
        String currentPhone = getString("current_phone", "");
        if (!TextUtils.isEmpty(currentPhone)) {
            return EncryptUtil.decrypt(currentPhone);
        }
        currentPhone = MymoneyAccountPreferences.getCurrentPhone();
        if (!TextUtils.isEmpty(currentPhone)) {
            saveString("current_phone", EncryptUtil.encrypt(currentPhone));
        }
        return currentPhone;
    }

    @Deprecated
    public static void setCurrentPhone(String currentPhone) {
        saveString("current_phone", currentPhone);
        MymoneyAccountPreferences.setCurrentPhone(currentPhone);
    }

    @Deprecated
    public static String getAnyCurrentAccount() {
        // The first non-empty value wins, in the order phone, email, account. For example, with no
        // phone and an email set, the email is returned and getCurrentAccount is never called.
        // Each step may also save a fallback value into this file.
        String anyCurrentAccount = getCurrentPhone();
        if (!TextUtils.isEmpty(anyCurrentAccount)) {
            return anyCurrentAccount;
        }

        anyCurrentAccount = getCurrentEmail();
        if (!TextUtils.isEmpty(anyCurrentAccount)) {
            return anyCurrentAccount;
        }

        return getCurrentAccount();
    }

    public static void setSecurityLock(boolean isSecurityLock) {
        // Stores only the on/off state. The pattern, password, email and fingerprint each keep
        // their own enable flag and value below.
        saveBoolean("is_security_lock", isSecurityLock);
    }

    public static boolean isSecurityLockEnabled() {
        return getBoolean("is_security_lock", false);
    }

    public static boolean isEnableSecurityLockPattern() {
        return getBooleanValue("enable_security_lock_pattern");
    }

    public static void setEnableSecurityLockPattern(boolean value) {
        saveBoolean("enable_security_lock_pattern", value);
    }

    /*
     *手势密码
     */
    public static String getSecurityLockPattern() {
        return getStringValue("security_lock_pattern");
    }

    public static void setSecurityLockPattern(String password) {
        // A null or empty pattern deletes the key instead of storing "", so getSecurityLockPattern
        // then returns "" from its default.
        if (TextUtils.isEmpty(password)) {
            removeKey("security_lock_pattern");
        } else {
            //手势密码不加密
            saveString("security_lock_pattern", password);
        }
    }

    public static boolean isEnableSecurityPassword() {
        return getBooleanValue("enable_security_password");
    }

    public static void setEnableSecurityPassword(boolean value) {
        saveBoolean("enable_security_password", value);
    }

    /** 安全锁的密码**/
    public static String getSecurityPassword() {
        // Returns the stored form written by setSecurityPassword, which is the output of
        // EncryptUtil.encryptPassword, trimmed. It is not the text the user typed. Returns "" when
        // no password is stored.
        return getStringValue("security_password").trim();
    }

    public static void setSecurityPassword(String password) {
        // Null or empty clears the key. Any other value is stored only in its encryptPassword
        // form.
        if (TextUtils.isEmpty(password)) {
            removeKey("security_password");
        } else {
            saveString("security_password", EncryptUtil.encryptPassword(password));
        }
    }

    public static boolean isEnableSecurityFigurePassword() {
        return getBooleanValue("enable_security_figure_password");
    }

    public static void setEnableSecurityFigurePassword(boolean value) {
        saveBoolean("enable_security_figure_password", value);
    }

    public static String getSecurityFigurePassword() {
        // Follows the same stored-form rule as getSecurityPassword: the value comes back encrypted
        // and trimmed, and is "" when absent.
        return getStringValue("security_figure_password").trim();
    }

    public static void setSecurityFigurePassword(String password) {
        // Null or empty removes the key. Any other value is hashed or encrypted by
        // EncryptUtil.encryptPassword before it is saved.
        if (TextUtils.isEmpty(password)) {
            removeKey("security_figure_password");
        } else {
            saveString("security_figure_password", EncryptUtil.encryptPassword(password));
        }
    }

    public static boolean isEnableSecurityEmail() {
        return getBooleanValue("enable_security_email");
    }

    public static void setEnableSecurityEmail(boolean value) {
        saveBoolean("enable_security_email", value);
    }

    public static String getSecurityEmail() {
        // Returns the EncryptUtil.encrypt output exactly as stored, trimmed. This getter does not
        // decrypt it.
        return getStringValue("security_email").trim();
    }

    public static void setSecurityEmail(String email) {
        // An empty address removes the key. Otherwise only the encrypted form is kept.
        if (TextUtils.isEmpty(email)) {
            removeKey("security_email");
        } else {
            saveString("security_email", EncryptUtil.encrypt(email));
        }
    }

    public static boolean isEnableSecurityFingerprint() {
        // Only the flag is stored here; no fingerprint data goes into this file.
        return getBooleanValue("enable_security_fingerprint");
    }

    public static void setEnableSecurityFingerprint(boolean value) {
        saveBoolean("enable_security_fingerprint", value);
    }

    /**
     * 第一次安装应用
     */
    public static boolean isFirstInstall() {
        // Defaults to false, so the flag reads as "first install" only after something saves true.
        return getBoolean("is_first_install", false);
    }

    /**
     * 第一次安装应用
     */
    public static void setFirstInstall(boolean value) {
        saveBoolean("is_first_install", value);
    }


    /**
     * 存储当前账本目录
     */
    public static void setCurrentAccountBookFolder(String accountBookFolder) {
        saveString("current_account_book_folder", accountBookFolder);
    }

    /**
     * 获取当前账本目录
     */
    public static String getCurrentAccountBookFolder() {
        // Returns "" when no folder has been saved.
        return getString("current_account_book_folder", "");
    }

    public static boolean isFirstTimeEnter() {
        // Defaults to true, so a fresh install reads as a first entry until false is saved.
        return getBoolean("is_first_time_enter", true);
    }

    public static void setFirstTimeEnter(boolean value) {
        saveBoolean("is_first_time_enter", value);
    }

    /**
     * 动画
     */
    public static boolean isFirstRunningAnim() {
        // Defaults to false until a value is saved.
        return getBoolean("is_first_running_anim", false);
    }


    /**
     * 动画
     */
    public static void setFirstRunningAnim(boolean value) {
        saveBoolean("is_first_running_anim", value);
    }

    public static String getTainYiAccessToken() {
        // Plain string storage: "" when unset, with no fallback to another store.
        return getStringValue("tain_yi_access_token");
    }

    public static void setTainYiAccessToken(String token) {
        saveString("tain_yi_access_token", token);
    }

    /**
     * 百度网盘访问Token
     */
    public static String getBaiduPanAccessToken() {
        return getStringValue("baidu_pan_access_token");
    }

    /**
     * baidu pan access_token
     */
    public static void setBaiduPanAccessToken(String token) {
        saveString("baidu_pan_access_token", token);
    }

    /**
     * baidu pan refresh_token
     */
    public static String getBaiduPanRefreshToken() {
        return getStringValue("baidu_pan_refresh_token");
    }

    /**
     * baidu pan refresh_token
     */
    public static void setBaiduPanRefreshToken(String token) {
        saveString("baidu_pan_refresh_token", token);
    }

    /**
     * baidu pan valid time
     */
    public static long getBaiduPanValidTime() {
        // Returns 0 until a valid time has been saved. Callers cannot tell a saved 0 from an
        // absent value.
        return getLong("baidu_pan_valid_time", 0);
    }

    /**
     * baidu pan valid time
     */
    public static void setBaiduPanValidTime(long validTime) {
        // Saved as a long under its own key, separate from the access and refresh token strings.
        saveLong("baidu_pan_valid_time", validTime);
    }

    public static String getZenlanixUserId() {
        // Uses the local-then-fallback steps of getCurrentAccount, copying a value found in
        // MymoneyAccountPreferences back into this file.
        String zenlanixUserId = getString("zenlanix_user_id", "");
        if (TextUtils.isEmpty(zenlanixUserId)) {
            zenlanixUserId = MymoneyAccountPreferences.getZenlanixUserId();
            if (!TextUtils.isEmpty(zenlanixUserId)) {
                saveString("zenlanix_user_id", zenlanixUserId);
            }
        }
        return zenlanixUserId;
    }

    @Deprecated
    public static void setZenlanixUserId(String zenlanixUserId) {
        // Writes both stores so that both getters agree.
        saveString("zenlanix_user_id", zenlanixUserId);
        MymoneyAccountPreferences.setZenlanixUserId(zenlanixUserId);
    }

    public static String getZenlanixRefreshToken() {
        // An empty local token triggers the MymoneyAccountPreferences lookup, and a non-empty
        // result is cached here.
        String zenlanixRefreshToken = getStringValue("zenlanix_refresh_token");
        if (TextUtils.isEmpty(zenlanixRefreshToken)) {
            zenlanixRefreshToken = MymoneyAccountPreferences.getZenlanixRefreshToken();
            if (!TextUtils.isEmpty(zenlanixRefreshToken)) {
                saveString("zenlanix_refresh_token", zenlanixRefreshToken);
            }
        }
        return zenlanixRefreshToken;
    }

    public static void setZenlanixRefreshToken(String zenlanixRefreshToken) {
        // Writes both stores.
        saveString("zenlanix_refresh_token", zenlanixRefreshToken);
        MymoneyAccountPreferences.setZenlanixRefreshToken(zenlanixRefreshToken);
    }

    public static String getAuthorizationHeader() {
        // Returns null, not "", when no access token exists in either store.
        String accessToken = getZenlanixAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }
        // Built as the token type, a space, then the token. For example, access token "abc" with
        // no type stored anywhere gives "Bearer abc".
        return getZenlanixAccessTokenType() + " " + accessToken;
    }

    public static String getZenlanixAccessToken() {
        // Uses the same local-then-fallback lookup as the other token getters, caching a non-empty
        // fallback here.
        String zenlanixAccessToken = getStringValue("zenlanix_access_token");
        if (TextUtils.isEmpty(zenlanixAccessToken)) {
            zenlanixAccessToken = MymoneyAccountPreferences.getZenlanixAccessToken();
            if (!TextUtils.isEmpty(zenlanixAccessToken)) {
                saveString("zenlanix_access_token", zenlanixAccessToken);
            }
        }
        return zenlanixAccessToken;
    }

    public static void setZenlanixAccessToken(String zenlanixAccessToken) {
        // Writes both stores.
        saveString("zenlanix_access_token", zenlanixAccessToken);
        MymoneyAccountPreferences.setZenlanixAccessToken(zenlanixAccessToken);
    }

    public static String getZenlanixAccessTokenType() {
        // Looks in this file first, then in MymoneyAccountPreferences, caching a non-empty result
        // here.
        String tokenType = getStringValue("zenlanix_access_token_type");
        if (TextUtils.isEmpty(tokenType)) {
            tokenType = MymoneyAccountPreferences.getZenlanixAccessTokenType();
            if (!TextUtils.isEmpty(tokenType)) {
                saveString("zenlanix_access_token_type", tokenType);
            }
        }
        // The "Bearer" default is returned but never saved. A type set later in
        // MymoneyAccountPreferences is therefore still picked up on a later call.
        if (TextUtils.isEmpty(tokenType)) {
            tokenType = "Bearer";
        }
        return tokenType;
    }

    public static void setZenlanixAccessTokenType(String zenlanixAccessTokenType) {
        // Writes both stores.
        saveString("zenlanix_access_token_type", zenlanixAccessTokenType);
        MymoneyAccountPreferences.setZenlanixAccessTokenType(zenlanixAccessTokenType);
    }

    public static long getZenlanixTokenExpiresIn() {
        // Zero counts as "not set". A stored 0 here still triggers the MymoneyAccountPreferences
        // lookup, and only a non-zero result is copied back.
        long tokenExpiresIn = getLongValue("zenlanix_token_expires_in");
        if (tokenExpiresIn == 0) {
            tokenExpiresIn = MymoneyAccountPreferences.getZenlanixTokenExpiresIn();
            if (tokenExpiresIn != 0) {
                saveLong("zenlanix_token_expires_in", tokenExpiresIn);
            }
        }
        return tokenExpiresIn;
    }

    public static void setZenlanixTokenExpiresIn(long zenlanixTokenExpiresIn) {
        // Writes both stores.
        saveLong("zenlanix_token_expires_in", zenlanixTokenExpiresIn);
        MymoneyAccountPreferences.setZenlanixTokenExpiresIn(zenlanixTokenExpiresIn);
    }

    public static long getZenlanixTokenUpdateTime() {
        // Follows the zero-means-unset rule of getZenlanixTokenExpiresIn.
        long tokenUpdateTime = getLongValue("zenlanix_token_update_time");
        if (tokenUpdateTime == 0) {
            tokenUpdateTime = MymoneyAccountPreferences.getZenlanixTokenUpdateTime();
            if (tokenUpdateTime != 0) {
                saveLong("zenlanix_token_update_time", tokenUpdateTime);
            }
        }
        return tokenUpdateTime;
    }

    public static void setZenlanixTokenUpdateTime(long zenlanixTokenUpdateTime) {
        // Writes both stores.
        saveLong("zenlanix_token_update_time", zenlanixTokenUpdateTime);
        MymoneyAccountPreferences.setZenlanixTokenUpdateTime(zenlanixTokenUpdateTime);
    }

    public static String getInnerMedia() {
        // Returns "" when unset.
        return getString("inner_media", "");
    }

    public static void setInnerMedia(String innerMedia) {
        saveString("inner_media", innerMedia);
    }

    public static long getInnerMediaExpires() {
        // Returns 0 when no expiry has been saved.
        return getLongValue("inner_media_expires");
    }

    public static void setInnerMediaExpires(long expires) {
        saveLong("inner_media_expires", expires);
    }

    public static long getRemoveBookTimeForRecordePassword() {
        // Returns 0 when no time has been recorded.
        return getLong("remove_book_time_for_recorde_password", 0);
    }

    public static void setRemoveBookTimeForRecordePassword(long time) {
        saveLong("remove_book_time_for_recorde_password", time);
    }

    public static String getUserName() {
        // Reads only this file; there is no fallback to MymoneyAccountPreferences.
        return getStringValue("user_name");
    }

    @Deprecated
    public static void setUserName(String name) {
        // Unlike the account setters above, this writes only this file.
        saveString("user_name", name);
    }

    public static boolean isEnableAddTransRemind() {
        // Defaults to true when unset.
        return getBoolean("enable_add_trans_remind", true);
    }

    public static void setEnableAddTransRemind(boolean enable) {
        saveBoolean("enable_add_trans_remind", enable);
    }

    public static boolean isEnableDefaultAddTransRemind() {
        // Defaults to false when unset.
        return getBoolean("enable_default_add_trans_remind", false);
    }

    public static void setEnableDefaultAddTransRemind(boolean enable) {
        saveBoolean("enable_default_add_trans_remind", enable);
    }

    public static boolean isEnableDefaultNoticeRemind() {
        return getBoolean("enable_default_notice_remind", false);
    }

    public static void setEnableDefaultNoticeRemind(boolean enable) {
        saveBoolean("enable_default_notice_remind", enable);
    }

    public static boolean isEnableAutoBackup() {
        // Auto backup defaults to on.
        return getBoolean("enable_auto_backup", true);
    }

    public static void setEnableAutoBackup(boolean enable) {
        saveBoolean("enable_auto_backup", enable);
    }

    public static boolean isEnableAutoSync() {
        // Auto sync defaults to on.
        return getBoolean("enable_auto_sync", true);
    }

    public static void setEnableAutoSync(boolean enable) {
        saveBoolean("enable_auto_sync", enable);
    }

    public static boolean isFastRegisterEnabled() {
        // The value of key_system_set_password decides first. 2, which is also the default, defers
        // to the saved fast_register flag; 1 forces true; any other value forces false. For
        // example, 0 returns false even if fast_register was saved as true.
        int savedPassword = getKeySystemSetPassword();
        if (savedPassword == 2) {
            return getBoolean("fast_register", false);
        } else {
            return savedPassword == 1;
        }
    }

    public static void setFastRegister(boolean fastRegister) {
        saveBoolean("fast_register", fastRegister);
    }

    public static int getKeySystemSetPassword() {
        // Returns 2 when unset. That is the value that makes the two login checks read their own
        // flags.
        return getInt("key_system_set_password", 2);
    }

    public static void setKeySystemSetPassword(int recordPassword) {
        saveInt("key_system_set_password", recordPassword);
    }

    public static boolean isOneClickLoginEnabled() {
        // Uses the same three-way rule as isFastRegisterEnabled, with one_click_login as the flag
        // read when the value is 2.
        int savedPassword = getKeySystemSetPassword();
        if (savedPassword == 2) {
            return getBoolean("one_click_login", false);
        } else {
            return savedPassword == 1;
        }
    }

    public static void setOneClickLogin(boolean auth) {
        saveBoolean("one_click_login", auth);
    }

    public static boolean isQuickModeEnabled() {
        // Returns false when unset.
        return getBooleanValue("enable_quick_mode");
    }

    public static void setEnableQuickMode(boolean enabled) {
        saveBoolean("enable_quick_mode", enabled);
    }

    public static boolean isBindCard() {
        // Returns false when unset.
        return getBoolean("is_bind_card", false);
    }

    public static void setBindCard(boolean isBind) {
        saveBoolean("is_bind_card", isBind);
    }

    public static long getTheFirstTimeRequestNewlyDaily() {
        // Returns 0 when unset. The first-time and last-time values are separate keys, and neither
        // setter touches the other.
        return getLong("the_first_time_request_newly_daily", 0);
    }

    public static void setTheFirstTimeRequestNewlyDaily(long value) {
        saveLong("the_first_time_request_newly_daily", value);
    }

    public static long getTheLastTimeRequestNewlyDaily() {
        return getLong("the_last_time_request_newly_daily", 0);
    }

    public static void setTheLastTimeRequestNewlyDaily(long value) {
        saveLong("the_last_time_request_newly_daily", value);
    }

    public static void setCardholderInfo(String info) {
        // Saved as given, with no encryption, unlike the security email above.
        saveString("cardholder_info", info);
    }

    public static String getCardholderInfo() {
        return getString("cardholder_info", "");
    }

    public static void setKeyNewLastCashTabConfig(String keyNewLastCashTabConfig) {
        // The getter returns "" when unset.
        saveString("key_new_last_cash_tab_config", keyNewLastCashTabConfig);
    }

    public static String getKeyNewLastCashTabConfig() {
        return getStringValue("key_new_last_cash_tab_config");
    }

    public static void setAutoSyncOnMobileNetwork(boolean auth) {
        saveBoolean("auto_sync_on_mobile_network", auth);
    }

    public static boolean isAutoSyncOnMobileNetwork() {
        // Syncing on a mobile network defaults to off.
        return getBoolean("auto_sync_on_mobile_network", false);
    }

    public static void setSyncPhotoWhenMobileNetwork(boolean auth) {
        saveBoolean("sync_photo_when_mobile_network", auth);
    }

    public static boolean isSyncPhotoWhenMobileNetwork() {
        // Photo syncing on a mobile network defaults to on.
        return getBoolean("sync_photo_when_mobile_network", true);
    }

    /**
     * flag 作为键的前缀
     */
    public static void setOneScreenActivityCenterFlag(String flag, int keyLastNewFunctionActivityCenterFlag) {
        // The prefix is joined with no separator. For example, flag "home" gives the key
        // "homeone_screen_activity_center_flag", and a null flag gives
        // "nullone_screen_activity_center_flag".
        saveInt(flag + "one_screen_activity_center_flag", keyLastNewFunctionActivityCenterFlag);
    }

    /**
     * <p>默认值为0
     */
    public static int getOneScreenActivityCenterFlag(String flag) {
        // Must be given the same flag as the setter to reach the same key.
        return getInt(flag + "one_screen_activity_center_flag", 0);
    }

    /**
     * 获取最后保存的本地模板的版本号
     */
    public static int getCurrentLocalTemplateVersion() {
        // Returns 0 when no version has been saved.
        return getIntValue("current_local_template_version");
    }

    /**
     * 保存最后保存的本地模板的版本号
     */
    public static void setCurrentLocalTemplateVersion(int version) {
        saveInt("current_local_template_version", version);
    }

    /**
     * 最后登录的账号
     */
    public static void setLastLoginAccount(String lastLoginAccount) {
        saveString("last_login_account", lastLoginAccount);
    }

    /**
     * 最后一次所用的登录方式
     */
    public static void setLastLoginWay(int lastLoginWay) {
        saveInt("last_login_way", lastLoginWay);
    }

    /**
     * 最后一次所用的登录方式
     */
    public static int getLastLoginWay() {
        // Returns 0 when no login way has been saved.
        return getInt("last_login_way", 0);
    }

    public static int getDefaultMainTopBoardTemplateCoverCount() {
        return getInt("default_main_top_board_template_cover_count",0);
    }

    public static void incrementTemplateCoverCount() {
        // Reads the current count, which is 0 if unset, and saves one more. For example, 0 becomes
        // 1. The read and the write are two separate calls with no lock between them.
        saveInt("default_main_top_board_template_cover_count",getDefaultMainTopBoardTemplateCoverCount()+1);
    }

    public static boolean isJustAfterAccountBookInit() {
        // Returns false when unset.
        return getBoolean("just_after_account_book_init", false);
    }

    public static void setJustAfterAccountBookInit(boolean value) {
        saveBoolean("just_after_account_book_init", value);
    }

    public static String getGlobalDeviceUuid() {
        // Returns "" when no global id has been saved.
        return getString("global_device_uuid", "");
    }

    public static void setGlobalDeviceUuid(String globalDeviceUuid) {
        saveString("global_device_uuid", globalDeviceUuid);
    }

    public static String buildDeviceUuidKey(AccountBookVo accountBookVo) {
        // The book folder is the preferred key base. Only when it is empty and the book has a bind
        // account is the sync key from AccountInfoPreferences used. accountBookVo must not be
        // null.
        String key = accountBookVo.getAccountBookFolder();
        if (TextUtils.isEmpty(key)) {
            if (!TextUtils.isEmpty(accountBookVo.getBindAccount())) {
                key = AccountInfoPreferences.getSyncKey(accountBookVo.getBindAccount());
            }
        }
        // For example, folder "book1" gives "book1_device_uuid". If neither source yields a value,
        // the key is "_device_uuid", or "null_device_uuid" when the folder was null.
        return key + "_device_uuid";
    }

    public static String getDeviceUuid(AccountBookVo accountBookVo) {
        // Shares buildDeviceUuidKey with setDeviceUuid, so both address the same per-book entry.
        // Returns "" when unset.
        return getStringValue(buildDeviceUuidKey(accountBookVo));
    }

    public static void setDeviceUuid(AccountBookVo accountBookVo, String deviceUuid) {
        saveString(buildDeviceUuidKey(accountBookVo), deviceUuid);
    }

    public static void setLastUpdateTimeForAccountOrg(long updateTime) {
        saveLong("last_update_time_for_account_org", updateTime);
    }

    public static long getLastUpdateTimeForAccountOrg() {
        // The default here is 1, not 0, so an unset value reads as 1.
        return getLong("last_update_time_for_account_org", 1);
    }

    public static void setLastUpdateCurrencyRateTime(long updateTime) {
        saveLong("last_update_currency_rate_time", updateTime);
    }

    public static long getLastUpdateCurrencyRateTime() {
        // Returns 0 when no rate update time has been saved.
        return getLong("last_update_currency_rate_time", 0);
    }

    /**
     * 是否是金融版时首次打开app
     */
    public static boolean isFinanceFirstOpenApp() {
        // Returns false when unset.
        return getBooleanValue("finance_is_first_open_app");
    }

    /**
     * 是否是金融版时首次打开app
     */
    public static void setFinanceIsFirstOpenApp(boolean value) {
        saveBoolean("finance_is_first_open_app", value);
    }

    public static void setFinanceAdLastShowDay(long day) {
        saveLong("finance_ad_last_show_day", day);
    }

    public static long getFinanceAdLastShowDay() {
        // Returns 0 until a day has been saved. The day and the per-day count are stored
        // separately.
        return getLong("finance_ad_last_show_day", 0);
    }

    public static void setFinanceAdShowTimesPerDay(int times) {
        saveInt("finance_ad_show_times_per_day", times);
    }

    public static int getFinanceAdShowTimesPerDay() {
        // Returns 0 when unset.
        return getInt("finance_ad_show_times_per_day", 0);
    }

    public static String getFinanceAdOperationInfo() {
        // The key string differs from the method name; getter and any writer must use this exact
        // key.
        return getStringValue("get_finance_ad_operation_info");
    }

    public static void saveFinanceValue(String key, String value) {
        // Only keys beginning with "KEY_FINANCE_" are written; any other key is ignored without
        // error. A null key throws NullPointerException.
        if (key.startsWith("KEY_FINANCE_")) {
            saveString(key, value);
        }
    }

    public static String getFinanceString(String key) {
        // Returns null for a key outside the "KEY_FINANCE_" prefix, and "" for a finance key that
        // is absent.
        if (key.startsWith("KEY_FINANCE_")) {
            return getStringValue(key);
        }
        return null;
    }

    public static void setReportFilterBeginTime(long reportFilterBeginTime) {
        saveLong("report_filter_begin_time", reportFilterBeginTime);
    }

    public static long getReportFilterBeginTime() {
        // Both filter times default to 0 when unset.
        return getLongValue("report_filter_begin_time");
    }

    public static void setReportFilterEndTime(long reportFilterEndTime) {
        saveLong("report_filter_end_time", reportFilterEndTime);
    }

    public static long getReportFilterEndTime() {
        return getLongValue("report_filter_end_time");
    }

    public static int getReportFilterReportType() {
        // Returns 1 when unset.
        return getInt("report_filter_report_type", 1);
    }

    public static void setEarliestAccountingDate(long earliestAccountingDate) {
        saveLong("earliest_accounting_date", earliestAccountingDate);
    }

    public static long getEarliestAccountingDate() {
        return getLong("earliest_accounting_date", 0);
    }

    public static void setEventFirstDataDate(long eventRequestTime) {
        // Getter and setter share this exact key string. Data saved under it is only reachable by
        // that spelling.
        saveLong("event_frist_data_date", eventRequestTime);
    }

    public static long getEventFirstDataDate() {
        return getLong("event_frist_data_date", 0);
    }

    public static int getReportFilterDisplayReport() {
        // Returns 1 when unset.
        return getInt("report_filter_display_report", 1);
    }

    public static void setReportFilterTimePeroidType(int timePeroidType) {
        saveInt("report_filter_time_peroid_type", timePeroidType);
    }

    public static int getReportFilterTimePeroidTypeOrDefault(int timePeroidType) {

        // The caller supplies the default that is returned when no period type has been saved.
        return getInt("report_filter_time_peroid_type", timePeroidType);
    }

    public static void setHasReportMenuPanelDisplayedToday(String date) {
        saveString("has_report_menu_panel_displayed_today", date);
    }

    public static String getHasReportMenuPanelDisplayedToday() {
        // Returns "" when unset.
        return getString("has_report_menu_panel_displayed_today", "");
    }

    public static void setIsOpenFinanceForum(boolean isOpen) {
        saveBoolean("is_open_finance_forum", isOpen);
    }

    public static boolean isOpenFinanceForum() {
        // Returns false when unset.
        return getBoolean("is_open_finance_forum", false);
    }

    public static boolean isPushAllowed() {
        // Always returns true. No stored value is read.
        return true;
    }

    public static boolean isNetworkSyncAllowed() {
        // Always returns true. No stored value is read.
        return true;
    }

    public static void setTipShownForDeleteBtnOfKeypad(boolean shown) {
        saveBoolean("is_tip_shown_for_delete_btn_of_keypad", shown);
    }

    public static boolean isTipShownForDeleteBtnOfKeypad() {
        // Returns false when unset.
        return getBooleanValue("is_tip_shown_for_delete_btn_of_keypad");
    }

    public static void setAddTransRemindCycle(int cycle) {
        saveInt("add_trans_remind_cycle", cycle);
    }

    public static int getAddTransRemindCycle() {
        // The presence of the key is tested, not its value. So an explicitly saved 0 is returned
        // as 0, while an absent key falls through to the increment cycle. For example, with
        // nothing stored, the result is 1.
        if (hasKey("add_trans_remind_cycle")) {
            return getIntValue("add_trans_remind_cycle");
        } else {
            return getIncrementAddTransRemindCycle();
        }
    }

    public static boolean hasAddTransRemindCycle() {
        return hasKey("add_trans_remind_cycle");
    }

    public static void setIncrementAddTransRemindCycle(int cycle) {
        saveInt("increment_add_trans_remind_cycle", cycle);
    }

    public static int getIncrementAddTransRemindCycle() {
        // Returns 1 when unset. That is the value getAddTransRemindCycle ends up returning on a
        // fresh install.
        return getInt("increment_add_trans_remind_cycle", 1);
    }

    public static void setAddTransRemindTime(String addTransRemindTime) {
        saveString("add_trans_remind_time", addTransRemindTime);
    }

    public static String getAddTransRemindTime() {
        if (hasKey("add_trans_remind_time")) {
            // With the key present, the stored value is returned; "20:00" would apply only if the
            // key disappeared between the two calls.
            return getString("add_trans_remind_time", "20:00");
        } else {
            String[] timeArray = new String[]{"19:00", "19:20", "19:40", "20:00", "20:20", "20:40"
            };
            // Picks one of six evening slots and saves it, so later reads take the branch above
            // and return the same time. For example, 0 picks "19:00".
            int randomNumber = new Random().nextInt(6);
            randomNumber = Math.min(randomNumber, timeArray.length - 1);
            setAddTransRemindTime(timeArray[randomNumber]);
            return timeArray[randomNumber];
        }
    }

    public static void setAddTransRemindSetTime(long hours) {
        saveLong("add_trans_remind_set_time", hours);
    }

    public static long getAddTransRemindSetTime() {
        // The default is the current time at the moment of the call and is not saved, so an unset
        // value changes on every read.
        return getLong("add_trans_remind_set_time", System.currentTimeMillis());
    }

    public static void setLatestTimeFetchSplash(long latestTimeFetchSplash) {
        saveLong("latest_time_fetch_splash", latestTimeFetchSplash);
    }

    public static long getLatestTimeFetchSplash() {
        // Returns 0 until a fetch time has been saved.
        return getLongValue("latest_time_fetch_splash");
    }

    public static void setAccountMessageUnsubscribeStatus(String status) {
        saveString("account_message_unsubscribe_status", status);
    }

    public static String getAccountMessageUnsubscribeStatus() {
        // Both unsubscribe statuses return "" when unset.
        return getStringValue("account_message_unsubscribe_status");
    }

    public static void setPhoneMessageUnsubscribeStatus(String status) {
        saveString("phone_message_unsubscribe_status", status);
    }

    public static String getPhoneMessageUnsubscribeStatus() {
        return getStringValue("phone_message_unsubscribe_status");
    }

    public static boolean isAppCommentNewInvestmentCenterShown() {
        return getBoolean("app_comment_new_investment_center_shown", false);
    }

    public static void setAppCommentNewInvestmentCenterShown(boolean isShown) {
        saveBoolean("app_comment_new_investment_center_shown", isShown);
    }

    public static String getLastUseNetworkType() {
        // Returns "" when unset.
        return getString("last_use_network_type", "");
    }

    public static String getLastUseNetworkIp() {
        return getString("last_use_network_ip", "");
    }

    /**
     * Returns "" when no host has been saved.
     */
    public static String getFinanceMarketServerHost() {
        return getStringValue("finance_market_server_host");
    }

    public static void setLastGetPushToolToken(String token) {
        saveString("last_get_push_tool_token", token);
    }

    public static String getLastGetPushToolToken() {
        // Returns "" when unset. getLastSyncSignPushToken compares against this value.
        return getStringValue("last_get_push_tool_token");
    }

    public static void setLastSyncSignPushToken(String token) {
        saveString("last_sync_sign_push_token", token);
    }

    /**
     * 获取消息推送TOKEN值
     */
    public static String getLastSyncSignPushToken() {
        String token = getStringValue("last_sync_sign_push_token");
        // An empty stored token is returned as it is, with no comparison.
        if (!TextUtils.isEmpty(token)) {
            // Any mismatch resets the state, including when no push tool token has been saved,
            // because the unset value "" never equals a non-empty sign token. For example, sign
            // token "t1" with tool token "t2" clears the sign token, resets the sign time to 0 and
            // both success flags to false, then returns "".
            if (!getLastGetPushToolToken().equals(token)) {
                // 推送token已变化，清空签到记录
                token = "";
                setLastSyncSignPushToken(token);
                PushPreferenceStore.setLastSignTime(0L);
                BooleanPreferences.setPushSignSuccess(false);
                BooleanPreferences.setPushBindSuccess(false);
            }
        }
        return token;
    }

    public static void setHasNewMessage(boolean hasNewMessage) {
        saveBoolean("has_new_message", hasNewMessage);
    }

    public static boolean hasNewMessage() {
        // Returns false when unset.
        return getBoolean("has_new_message", false);
    }

    public static boolean hasNewTask() {
        // Returns false when unset.
        return getBoolean("has_new_task", false);
    }

    public static boolean isBindPhoneOrEmailPersisted() {
        // True if either store holds true, so a false value in one store does not override true in
        // the other.
        return getBooleanValue("key_is_bind_phone_or_email") || MymoneyAccountPreferences.isBindPhoneOrEmail();
    }

    public static boolean isBindPhoneOrEmailInAnyStore() {
        // Tests whether the key exists in either store, regardless of whether the stored value is
        // true or false.
        return hasKey("key_is_bind_phone_or_email") || MymoneyAccountPreferences.hasBindPhoneOrEmail();
    }

    public static void setBindPhoneOrEmail(boolean isBind) {
        // Writes both stores so that both checks above agree.
        saveBoolean("key_is_bind_phone_or_email", isBind);
        MymoneyAccountPreferences.setBindPhoneOrEmail(isBind);
    }

    public static void setSinaOAuthToken(Oauth2AccessToken token) {
        // A non-null token saves three entries. Token, expiry time and uid are written by three
        // separate commits.
        if (token != null) {
            saveString("sinaOAuthToken", token.getAccessToken());
            saveLong("sinaOAuthTokenExpiresTime", token.getExpiresTime());
            saveString("sinaOAuthUid", token.getUid());
            return;
        }
        // A null token removes all three entries.
        removeKey("sinaOAuthToken");
        removeKey("sinaOAuthTokenExpiresTime");
        removeKey("sinaOAuthUid");
    }

    // 最近一次设置图表滚动提示的信息
    public static void setKeyBarShowScrollTip(boolean isShowScrollTip) {
        saveBoolean("key_bar_show_scroll_tip", isShowScrollTip);
    }

    public static boolean isKeyBarShowScrollTip() {
        // The bar-chart scroll tip defaults to shown.
        return getBoolean("key_bar_show_scroll_tip", true);
    }

    // 最近一次设置圆饼图表滚动提示的信息
    public static void setKeyPieShowScrollTip(boolean isShowScrollTip) {
        saveBoolean("key_pie_show_scroll_tip", isShowScrollTip);
    }

    public static boolean isKeyPieShowScrollTip() {
        // The pie-chart scroll tip defaults to shown.
        return getBoolean("key_pie_show_scroll_tip", true);
    }

    public static void setKeyLastFinanceBottomTabConfig(String text) {
        saveString("key_last_finance_bottom_tab_config", text);
    }

    public static String getKeyLastFinanceBottomTabConfig() {
        // Returns "" when unset.
        return getStringValue("key_last_finance_bottom_tab_config");
    }

    public static void setKeyLastFinanceWalletProfitAnimUser(String userId) {
        // Keys are case-sensitive. The upper-case suffix must match the getter exactly.
        saveString("key_last_finance_wallet_profit_anim_USER", userId);
    }

    public static String getKeyLastFinanceWalletProfitAnimUser() {
        return getString("key_last_finance_wallet_profit_anim_USER", "");
    }

    public static void setKeyLastFinanceWalletProfitAnimTime(long time) {
        saveLong("key_last_finance_wallet_profit_anim_time", time);
    }

    public static long getKeyLastFinanceWalletProfitAnimTime() {
        // Returns 0 when no animation time has been saved.
        return getLong("key_last_finance_wallet_profit_anim_time", 0);
    }

    public static void setRequestFinanceLastAccessNetworkTime(long time) {
        saveLong("request_finance_last_access_network_time", time);
    }

    public static long getRequestFinanceLastAccessNetworkTime() {
        // Returns 0 when unset.
        return getLong("request_finance_last_access_network_time", 0);
    }

    public static void setShareAccountBookInvite(String inviteType) {
        saveString("share_account_book_invite", inviteType);
    }

    public static void setShareAccbookScreenShotPath(String screenShotPath) {
        saveString("share_accbook_screen_shot_path", screenShotPath);
    }

    public static void setFirstTimeInstallForShareAccbook(boolean isFirstTimeInstallForShareAccbook) {
        // Saved as given.
        saveBoolean("is_first_time_install_for_share_accbook", isFirstTimeInstallForShareAccbook);
    }

    public static boolean isFirstTimeInstallForShareAccbook() {
        // Returns false when unset.
        return getBoolean("is_first_time_install_for_share_accbook", false);
    }

    public static void setTransPicQualitySelect(int select) {
        saveInt("transPicQualitySelect", select);
    }

    public static int getTransPicQualitySelect() {
        // Returns 0 when unset.
        return getInt("transPicQualitySelect", 0);
    }

    public static void setTransCorpProjectSelectWay(int way) {
        saveInt("trans_corp_project_select_way", way);
    }

    public static int getTransCorpProjectSelectWay() {
        // Returns 0 when unset.
        return getInt("trans_corp_project_select_way", 0);
    }

    public static void setRegisterFrom(String registerFrom) {
        saveString("register_from", registerFrom);
    }

    public static String getRegisterFrom() {
        // The register from, type and time fields are plain strings, each "" when unset.
        return getStringValue("register_from");
    }

    public static int getTheClientVersionCode() {
        // Returns -1 when no version code has been saved, so callers can tell a first run from any
        // saved code.
        return getInt("the_client_version_code", -1);
    }

    public static void setTheClientVersionCode(int currentClientVersionCode) {
        saveInt("the_client_version_code", currentClientVersionCode);
    }

    public static void setRegisterType(String registerType) {
        saveString("register_type", registerType);
    }

    public static String getRegisterType() {
        return getStringValue("register_type");
    }

    public static void setRegisterTime(String registerTime) {
        saveString("register_time", registerTime);
    }

    public static String getRegisterTime() {
        return getStringValue("register_time");
    }

    public static boolean isCheckedLocalAccountBook() {
        // Defaults to true when unset.
        return getBoolean("is_checked_local_account_book", true);
    }

    public static void setCheckedLocalAccountBook(boolean checked) {
        saveBoolean("is_checked_local_account_book", checked);
    }

    public static long getFirstAlarmAutoBackupTime() {
        // Returns 0 when unset.
        return getLong("first_alarm_auto_backup_time", 0);
    }

    public static void setFirstAlarmAutoBackupTime(long time) {
        saveLong("first_alarm_auto_backup_time", time);
    }

    public static long getLastBackupTimeInMills() {
        // Returns 0 until a backup time has been saved.
        return getLongValue("last_backup_time_in_mills");
    }

    public static void setLastBackupTimeInMills(long lastBackupTimeInMills) {
        saveLong("last_backup_time_in_mills", lastBackupTimeInMills);
    }

    public static boolean hasCloudKeyKeyboardSound() {
        // Returns false when unset.
        return getBoolean("cloud_key_has_keyboard_sound", false);
    }

    public static void setCloudKeyHasKeyboardSound(boolean hasSound) {
        saveBoolean("cloud_key_has_keyboard_sound", hasSound);
    }

    public static boolean isEnableTransTime() {
        // Defaults to true when unset.
        return getBoolean("enable_trans_time", true);
    }

    public static void setEnableTransTime(boolean enable) {
        saveBoolean("enable_trans_time", enable);
    }

    public static void setUploadGdtActiveInfo(boolean isUpload) {
        saveBoolean("is_upload_gdt_active_info", isUpload);
    }

    public static boolean isUploadGdtActiveInfo() {
        // Both upload flags return false until true is saved.
        return getBooleanValue("is_upload_gdt_active_info");
    }

    public static void setUploadToutiaoActiveInfo(boolean upload) {
        saveBoolean("is_upload_toutiao_active_info", upload);
    }

    public static boolean isUploadToutiaoActiveInfo() {
        return getBooleanValue("is_upload_toutiao_active_info");
    }

    /** Whether a transaction has been recorded on this install (the add-transaction state is set). */
    public static boolean hasAddedTransaction() {
        // Any non-zero state counts. For example, a saved state of 2 returns true, and an unset
        // key, read as 0, returns false.
        return getInt("add_transaction_state", 0) != 0;
    }

    public static void setAddTransactionState(int state) {
        saveInt("add_transaction_state", state);
    }

}
