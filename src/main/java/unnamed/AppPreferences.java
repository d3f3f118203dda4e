/*
 * Keeps the app's settings, account fields and login tokens in one private SharedPreferences
 * store, and every accessor goes through the typed read and save helpers near the top. Each save
 * or remove puts its change on one shared Editor and commits it at once, so the value is on disk
 * when the setter returns. For the account and token fields a second copy lives in AccountPrefs.
 * Their setters write both stores. Their getters read this store first and, when it gives an empty
 * value or zero, take the AccountPrefs value and copy it back here. When the class loads it copies
 * the old account fields into AccountPrefs, but only when AccountPrefs has no current account yet.
 * A few getters pick a random default time on their first read and save it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.beltezo.model.AccountBookVo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.Random;

/**
 * 用于保存配置信息
 *
 */
@Deprecated
public class AppPreferences {
    /**
     * The store is opened once, when the class loads, through BaseApplication.application. That
     * field must already be set before any member of this class is first used, or initializing the
     * class fails.
     */
    public static final SharedPreferences preferences = BaseApplication.application
            .getSharedPreferences("mymoney_prefences", Context.MODE_PRIVATE);

    /**
     * One Editor serves every save and remove method. Each of them commits right after its own put
     * or remove, so no change from one call is left waiting for a later one.
     */
    public static final SharedPreferences.Editor editor = preferences.edit();

    static{
        // Runs once, the first time the class is used. It copies the old account fields into
        // AccountPrefs only when this store has a current account and AccountPrefs has none, so it
        // never overwrites a value AccountPrefs already holds.
        try {
            // The "" default means a missing key and a stored empty value both skip the copy.
            String currentAccount = readString("current_account", "");
            if(!TextUtils.isEmpty(currentAccount) && TextUtils.isEmpty(AccountPrefs.getCurrentAccount())){
                AccountPrefs.setCurrentAccount(currentAccount);
                // The password, email and phone are copied exactly as this store holds them, with
                // no cipher step. The later reads use the one-argument forms, so a missing key
                // copies "".
                AccountPrefs.setCurrentAccountPwd(readString("current_account_pwd"));
                AccountPrefs.setCurrentEmail(readString("current_email"));
                AccountPrefs.setCurrentPhone(readString("current_phone"));
                AccountPrefs.setZenlanixUserId(readString("zenlanix_user_id"));
                // A missing binding flag copies as false.
                AccountPrefs.setKeyIsBindPhoneOrEmail(readBoolean("key_is_bind_phone_or_email"));
            }
        } catch (Exception e) {
            // Any exception from either store is logged with its message and then swallowed, so
            // the class still finishes loading and its accessors stay usable.
            LogHelper.logException("", "base","MymoneyPreferences", e.getMessage(), e);
        }
    }

    /**
     * commit() writes the change to disk before it returns, so the caller's thread waits for the
     * write. Every save method in this class follows the same put-then-commit order.
     */
    public static void saveInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public static void saveString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as "", never null. readString(key, null) is the form that can give null.
     */
    public static String readString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Android's getString returns the default only when the key is absent. It does not return it
     * for a stored empty string.
     */
    public static String readString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * A missing key reads as 0. Callers that need to tell 0 apart from "unset" pass their own
     * default to the two-argument form.
     */
    public static int readInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static int readInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static long readLong(String key) {
        // Passes 0L as the default. The token getters below rely on this and treat 0 as "not
        // stored".
        return readLong(key, 0L);
    }

    public static long readLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public static void saveFinanceValue(String key, String value) {
        // Only keys that start with "KEY_FINANCE_" are saved; any other key is ignored without
        // notice. For example "KEY_FINANCE_RATE" is stored, while "rate" is not. A null key throws
        // from startsWith.
        if (key.startsWith("KEY_FINANCE_")) {
            saveString(key, value);
        }
    }

    public static String getFinanceValue(String key) {
        // Mirrors saveFinanceValue. A prefixed key that was never saved reads "". A key without
        // the prefix returns null and does not touch the store.
        if (key.startsWith("KEY_FINANCE_")) {
            return readString(key);
        }
        return null;
    }

    public static boolean readBoolean(String key) {
        // A missing boolean reads as false.
        return readBoolean(key, false);
    }

    public static boolean readBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean hasKey(String key) {
        // True whenever the key exists, whatever its value, including a stored false, 0 or "".
        return preferences.contains(key);
    }

    /**
     * Synchronized on the class, unlike the save methods. Removing a key that is absent still
     * performs a commit.
     */
    public static synchronized void removeKey(String key) {
        editor.remove(key);
        editor.commit();
    }

    public static boolean hasUserName() {
        // Checks only that the key exists, so a stored empty name still counts as having a user
        // name.
        return hasKey("user_name");
    }

    @Deprecated
    public static void setUserName(String userName) {
        saveString("user_name", userName);
    }

    /**
     * 存储首次自动备份提醒的时间
     */
    public static void setFirstAlarmAutoBackupTime(long time) {
        saveLong("first_alarm_auto_backup_time", time);
    }

    public static long getFirstAlarmAutoBackupTime() {
        // Reads the store directly instead of going through readLong. An unset time reads as 0.
        return preferences.getLong("first_alarm_auto_backup_time", 0L);
    }

    public static boolean isFirstInstall() {
        // Defaults to false, so a new install reports false until setFirstInstall(true) has run.
        return readBoolean("is_first_install");
    }

    public static void setFirstInstall(boolean isFirstInstall) {
        saveBoolean("is_first_install", isFirstInstall);
    }

    public static String getInnerMedia() {
        // An unset value reads as "".
        String result = readString("inner_media");
        return result;
    }

    public static void setInnerMedia(String innerMedia) {
        saveString("inner_media", innerMedia);
    }

    public static long getInnerMediaExpires() {
        // An unset expiry reads as 0.
        return readLong("inner_media_expires");
    }

    public static void setInnerMediaExpires(long expires) {
        saveLong("inner_media_expires", expires);
    }

    public static boolean isAddTransRemindEnabled() {
        // Defaults to true, so the reminder counts as on until it is switched off. The two
        // "default" reminder flags below default to false.
        return readBoolean("enable_add_trans_remind",true);
    }

    public static void setAddTransRemindEnabled(boolean enable) {
        saveBoolean("enable_add_trans_remind", enable);
    }

    public static boolean isDefaultAddTransRemindEnabled() {
        return readBoolean("enable_default_add_trans_remind",false);
    }

    public static void setDefaultAddTransRemindEnabled(boolean enable) {
        saveBoolean("enable_default_add_trans_remind", enable);
    }

    public static boolean isDefaultNoticeRemindEnabled() {
        return readBoolean("enable_default_notice_remind",false);
    }

    public static void setDefaultNoticeRemindEnabled(boolean enable) {
        saveBoolean("enable_default_notice_remind", enable);
    }

    public static boolean hasAddTransRemindCycle() {
        // This presence test is the same check getAddTransRemindCycle uses to choose between an
        // explicit cycle and the fallback value.
        return hasKey("add_trans_remind_cycle");
    }

    public static boolean isAlwaysEnabled() {
        // Always returns true and reads nothing from the store.
        return true;
    }

    public static boolean isFastRegisterEnabled() {
        // The stored password mode decides the result. Mode 2, which is also the value when no
        // mode was saved, uses the saved fast_register flag. Mode 1 forces true, and any other
        // mode forces false. For example, with no mode and no flag saved, the flag's false default
        // is returned.
        int mode = getSystemSetPasswordMode();
        if (mode == 2) {
            return readBoolean("fast_register", false);
        } else if (mode == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static int getAddTransRemindCycle() {
        // An explicitly saved cycle wins, even when it is 0. Otherwise the increment cycle is
        // returned, which itself defaults to 1, so with neither key set the result is 1.
        if (hasKey("add_trans_remind_cycle")) {
            return readInt("add_trans_remind_cycle");
        }else {
            return getIncrementAddTransRemindCycle();
        }
    }

    public static void setAddTransRemindCycle(int time) {
        saveInt("add_trans_remind_cycle", time);
    }

    public static int getIncrementAddTransRemindCycle() {
        return readInt("increment_add_trans_remind_cycle", 1);
    }

    public static void setIncrementAddTransRemindCycle(int time) {
        saveInt("increment_add_trans_remind_cycle", time);
    }

    public static int getSystemSetPasswordMode() {
        // An unset mode reads as 2. That is the mode in which isFastRegisterEnabled and
        // isOneClickLogin consult their own stored flags.
        return readInt("key_system_set_password", 2);
    }

    public static void setSystemSetPasswordMode(int mode) {
        saveInt("key_system_set_password", mode);
    }

    public static long getAddTransRemindSetTime() {
        // When no time is set, the current clock time is returned but not saved. Repeated calls
        // therefore give different values until setAddTransRemindSetTime stores one.
        return readLong("add_trans_remind_set_time", System.currentTimeMillis());
    }

    public static void setAddTransRemindSetTime(long time) {
        saveLong("add_trans_remind_set_time", time);
    }

    public static void setFastRegister(boolean enable) {
        saveBoolean("fast_register", enable);
    }

    public static boolean isAutoSyncEnabled() {
        // Auto sync is on by default. Syncing over the mobile network defaults to off, while
        // syncing photos over it defaults to on.
        return readBoolean("enable_auto_sync", true);
    }

    public static void setAutoSyncEnabled(boolean enable) {
        saveBoolean("enable_auto_sync", enable);
    }

    public static boolean isAutoSyncOnMobileNetwork() {
        return readBoolean("auto_sync_on_mobile_network", false);
    }

    public static void setAutoSyncOnMobileNetwork(boolean enable) {
        saveBoolean("auto_sync_on_mobile_network", enable);
    }

    public static boolean isSyncPhotoWhenMobileNetwork() {
        return readBoolean("sync_photo_when_mobile_network", true);
    }

    public static void setSyncPhotoWhenMobileNetwork(boolean enable) {
        saveBoolean("sync_photo_when_mobile_network", enable);
    }

    public static boolean isTransTimeEnabled() {
        return readBoolean("enable_trans_time", true);
    }

    public static void setTransTimeEnabled(boolean enable) {
        saveBoolean("enable_trans_time", enable);
    }

    public static boolean isAutoBackupEnabled() {
        return readBoolean("enable_auto_backup", true);
    }

    public static void setAutoBackupEnabled(boolean enable) {
        saveBoolean("enable_auto_backup", enable);
    }

    public static int getAutoBackupCycle() {
        // An unset cycle reads as 2 and an unset keep amount reads as 5.
        return readInt("auto_backup_cycle", 2);
    }

    public static void setAutoBackupCycle(int time) {
        saveInt("auto_backup_cycle", time);
    }

    public static int getAutoBackupKeepAmount() {
        return readInt("auto_backup_keep_amount", 5);
    }

    public static void setAutoBackupKeepAmount(int keepAmount) {
        saveInt("auto_backup_keep_amount", keepAmount);
    }


    /**
     * The stored text "0" marks "no time chosen", and a missing key reads as "0" too. On the first
     * such read, one of six evening slots from 22:00 to 23:40 is picked at random. For example, a
     * draw of 3 picks "23:00".
     */
    public static String getAutoBackupTime() {
        String result = preferences.getString("auto_backup_time", "0");
        if ("0".equals(result)) {
            String[] times = new String[]{"22:00", "22:20", "22:40", "23:00", "23:20", "23:40"};
            Random r = new Random();
            int rNum = r.nextInt(6);
            rNum = Math.min(rNum, 5);
            result = times[rNum];
            // Saving the pick keeps it fixed: later reads find a value other than "0" and return
            // it, instead of drawing a new slot each time.
            saveString("auto_backup_time", result);
        }
        return result;
    }

    public static void setAutoBackupTime(String time) {
        saveString("auto_backup_time", time);
    }

    public static String getAddTransRemindTime() {
        String result;
        // Same idea as getAutoBackupTime, but it tests for the key's presence rather than a
        // sentinel value. The slots run from 19:00 to 20:40, so a draw of 0 gives "19:00". The
        // chosen slot is saved through setAddTransRemindTime so later reads return the same one.
        if (hasKey("add_trans_remind_time")) {
            result = readString("add_trans_remind_time", "20:00");
        } else {
            String[] times = new String[]{"19:00", "19:20", "19:40", "20:00", "20:20", "20:40"};
            Random r = new Random();
            int rNum = r.nextInt(6);
            rNum = Math.min(rNum, 5);
            result = times[rNum];
            setAddTransRemindTime(result);
        }
        return result;
    }

    public static void setAddTransRemindTime(String time) {
        saveString("add_trans_remind_time", time);
    }

    public static boolean isMessageMuteEnabled() {
        return readBoolean("message_mute",true);
    }

    public static void setMessageMute(Boolean isSetMute) {
        // The Boolean argument is unboxed on the way to saveBoolean, so passing null throws a
        // NullPointerException.
        saveBoolean("message_mute", isSetMute);
    }

    public static boolean isNeedNotifyForPush() {
        // Defaults to true when unset.
        return readBoolean("is_need_notify_for_push", true);
    }

    public static boolean isLocalAccountBookChecked() {
        // Defaults to true when unset. The first-time-enter flag below also defaults to true,
        // while the animation and share-book flags default to false.
        return readBoolean("is_checked_local_account_book",true);
    }

    public static void setLocalAccountBookChecked(boolean checked) {
        saveBoolean("is_checked_local_account_book", checked);
    }

    public static boolean isFirstTimeEnter() {
        return readBoolean("is_first_time_enter", true);
    }

    public static void setFirstTimeEnter(boolean yesOrNo) {
        saveBoolean("is_first_time_enter", yesOrNo);
    }

    public static boolean isFirstRunningAnim() {
        return readBoolean("is_first_running_anim", false);
    }

    public static void setFirstRunningAnim(boolean yesOrNo) {
        saveBoolean("is_first_running_anim", yesOrNo);
    }

    public static boolean isFirstTimeInstallForShareAccbook() {
        return readBoolean("is_first_time_install_for_share_accbook",false);
    }

    public static void setFirstTimeInstallForShareAccbook(boolean yesOrNo) {
        saveBoolean("is_first_time_install_for_share_accbook", yesOrNo);
    }

    public static boolean isStoragePermissionChecked() {
        // Defaults to false until setStoragePermissionChecked(true) has run.
        return readBoolean("has_check_storage_permission");
    }

    public static void setStoragePermissionChecked(boolean checked) {
        saveBoolean("has_check_storage_permission", checked);
    }

    public static void setShareAccbookScreenShotPath(String shareScreenShotPath) {
        saveString("share_accbook_screen_shot_path", shareScreenShotPath);
    }

    public static void setShareAccountBookInvite(String shareAccountBookInviteJson) {
        saveString("share_account_book_invite", shareAccountBookInviteJson);
    }

    public static String getUserName() {
        return readString("user_name");
    }

    /**
     * 设置当前账户
     */
    @Deprecated
    public static void setCurrentAccount(String currentAccount) {
        // Writes the same raw value to this store and then to AccountPrefs. getCurrentAccount can
        // therefore find it in either store.
        saveString("current_account", currentAccount);
        AccountPrefs.setCurrentAccount(currentAccount);
    }

    /**
     * 获取当前账户
     */
    @Deprecated
    public static String getCurrentAccount() {
        // Reads this store first. If that is empty, it takes AccountPrefs' value and, when that is
        // non-empty, writes it back here so the next read is served locally. If both stores are
        // empty, AccountPrefs' value is returned as it is.
        String result = readString("current_account", "");
        if(TextUtils.isEmpty(result)) {
            result = AccountPrefs.getCurrentAccount();
            if(!TextUtils.isEmpty(result)){
                saveString("current_account", result);
            }
        }
        return result;
    }

    /**
     * 设置当前账户的密码
     */
    @Deprecated
    public static void setCurrentAccountPassword(String currentPwd) {
        saveString("current_account_pwd", currentPwd);
        AccountPrefs.setCurrentAccountPwd(currentPwd);
    }

    /**
     * 获取当前账户的密码
     */
    @Deprecated
    public static String getCurrentAccountPassword() {
        // Uses null as the default here, unlike the other account getters, which use "".
        // TextUtils.isEmpty treats null and "" the same, so the fallback to AccountPrefs and the
        // copy-back behave as they do in getCurrentAccount.
        String result = readString("current_account_pwd", null);
        if(TextUtils.isEmpty(result)) {
            result = AccountPrefs.getCurrentAccountPwd();
            if(!TextUtils.isEmpty(result)){
                saveString("current_account_pwd", result);
            }
        }
        return result;
    }

    /**
     * 存储当前的邮箱账户
     */
    @Deprecated
    public static void setCurrentEmail(String currentEmail) {
        saveString("current_email", currentEmail);
        AccountPrefs.setCurrentEmail(currentEmail);
    }

    /**
     * 获取当前的邮箱账号
     */
    @Deprecated
    public static String getCurrentEmail() {
        // A non-empty stored value is passed through CipherUtils.decrypt before it is returned.
        // Otherwise AccountPrefs' value is returned unchanged, and an encryptDefault copy of it is
        // saved here, so the next call takes the decrypt branch.
        String result = readString("current_email", "");
        if (!TextUtils.isEmpty(result)) {
            result = CipherUtils.decrypt(result);
        } else {
           result = AccountPrefs.getCurrentEmail();
            if (!TextUtils.isEmpty(result)) {
                saveString("current_email", CipherUtils.encryptDefault(result));
            }
        }
        return result;
    }

    /**
     * 设置当前的手机号账户
     */
    @Deprecated
    public static void setCurrentPhone(String currentPhone) {
        saveString("current_phone", currentPhone);
        AccountPrefs.setCurrentPhone(currentPhone);
    }

    /**
     * 获取当前的手机号账户
     */
    @Deprecated
    public static String getCurrentPhone() {
        // Same rules as getCurrentEmail, applied to the phone key. A stored value is decrypted; an
        // empty one falls back to AccountPrefs and is saved here in encrypted form.
        String result = readString("current_phone", "");
        if (!TextUtils.isEmpty(result)) {
            result = CipherUtils.decrypt(result);
        } else {
            result = AccountPrefs.getCurrentPhone();
            if (!TextUtils.isEmpty(result)) {
                saveString("current_phone", CipherUtils.encryptDefault(result));
            }
        }
        return result;
    }

    /**
     * 获取当前账户（手机、邮箱或账户）
     */
    @Deprecated
    public static String getCurrentUserAccount() {
        // Tries the phone first, then the email, then the account name, and returns the first
        // non-empty one. For example, with no phone but an email, the decrypted email is returned.
        // Each step may also copy a value into this store from AccountPrefs as a side effect.
        String result = getCurrentPhone();
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        result = getCurrentEmail();
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        return getCurrentAccount();
    }

    /**
     * 存储当前选择的账本文件夹名
     */
    public static void setCurrentAccountBookFolder(String accountBookFolder) {
        saveString("current_account_book_folder", accountBookFolder);
    }

    /**
     * 获取当前选择的账本文件夹名
     */
    public static String getCurrentAccountBookFolder() {
        // An unset folder reads as "". getAccountBookFolder below returns this same value.
        return readString("current_account_book_folder", "");
    }

    public static boolean isAllBudgetScanned() {
        // The key is written in camel case, unlike most keys here. It must stay exactly as written
        // for stored values to be found.
        return readBoolean("haveAllBudgetBeenScanned");
    }

    public static void setAllBudgetScanned(boolean isAllBudgetScanned) {
        saveBoolean("haveAllBudgetBeenScanned", isAllBudgetScanned);
    }

    public static boolean isJustAfterAccountBookInit() {
        return readBoolean("just_after_account_book_init");
    }

    public static void setJustAfterAccountBookInit(boolean isJustInit) {
        saveBoolean("just_after_account_book_init", isJustInit);
    }

    public static boolean isSecurityPasswordEnabled() {
       return readBoolean("enable_security_password");
    }

    public static void setSecurityPasswordEnabled(boolean isEnabled) {
        saveBoolean("enable_security_password", isEnabled);
    }

    public static String getSecurityPassword() {
        // Returns the stored text trimmed. That is the CipherUtils.encryptWrapped form written by
        // setSecurityPassword, and it is not decrypted here. An unset password reads "".
        return readString("security_password").trim();
    }

    public static void setSecurityPassword(String password) {
        // An empty or null password removes the key instead of saving "", so hasKey reports it as
        // absent afterwards.
        if(TextUtils.isEmpty(password)){
            removeKey("security_password");
        }else{
            saveString("security_password", CipherUtils.encryptWrapped(password));
        }
    }

    public static boolean isSecurityLockPatternEnabled() {
        return readBoolean("enable_security_lock_pattern");
    }

    public static void setSecurityLockPatternEnabled(boolean isEnabled) {
        saveBoolean("enable_security_lock_pattern", isEnabled);
    }

    public static String getSecurityLockPattern() {
        // Stored and returned with no cipher step, unlike the password and the figure password.
        return readString("security_lock_pattern");
    }

    public static void setSecurityLockPattern(String lockPattern) {
        // An empty or null pattern removes the key instead of saving an empty value.
        if(TextUtils.isEmpty(lockPattern)){
            removeKey("security_lock_pattern");
        }else {
            saveString("security_lock_pattern", lockPattern);
        }
    }

    public static boolean isSecurityFingerprintEnabled() {
        return readBoolean("enable_security_fingerprint");
    }

    public static void setSecurityFingerprintEnabled(boolean isEnabled) {
        saveBoolean("enable_security_fingerprint", isEnabled);
    }

    public static boolean isSecurityFigurePasswordEnabled() {
        return readBoolean("enable_security_figure_password");
    }

    public static void setSecurityFigurePasswordEnabled(boolean isEnabled) {
        saveBoolean("enable_security_figure_password", isEnabled);
    }

    public static String getSecurityFigurePassword() {
        // Returned trimmed, in the encryptWrapped form written by setSecurityFigurePassword. An
        // unset value reads "".
        return readString("security_figure_password").trim();
    }

    public static void setSecurityFigurePassword(String figurePassword) {
        if (TextUtils.isEmpty(figurePassword)) {
            removeKey("security_figure_password");
        } else {
            saveString("security_figure_password", CipherUtils.encryptWrapped(figurePassword));
        }
    }

    public static boolean isSecurityEmailEnabled() {
        return readBoolean("enable_security_email");
    }

    public static void setSecurityEmailEnabled(boolean isEnabled) {
        saveBoolean("enable_security_email", isEnabled);
    }

    public static String getSecurityEmail() {
        // Returned trimmed, in the CipherUtils.encryptDefault form written by setSecurityEmail,
        // and not decrypted here.
        return readString("security_email").trim();
    }

    public static void setSecurityEmail(String email) {
        // An empty or null email removes the key; otherwise only the encrypted form is saved.
        if (TextUtils.isEmpty(email)) {
            removeKey("security_email");
        } else {
            saveString("security_email", CipherUtils.encryptDefault(email));
        }
    }

    public static boolean isSecurityLock() {
        return readBoolean("is_security_lock", false);
    }

    public static void setSecurityLock(boolean isSecurityLock) {
        saveBoolean("is_security_lock", isSecurityLock);
    }

    public static void setReportFilterBeginTime(long beginTime) {
        saveLong("report_filter_begin_time", beginTime);
    }

    public static long getReportFilterBeginTime() {
        // An unset begin or end time reads as 0.
        return readLong("report_filter_begin_time");
    }

    public static void setReportFilterEndTime(long endTime) {
        saveLong("report_filter_end_time", endTime);
    }

    public static long getReportFilterEndTime() {
        return readLong("report_filter_end_time");
    }

    public static int getReportFilterReportType() {
        // The report type and the display report both read 1 when unset. Neither has a setter in
        // this class.
        return readInt("report_filter_report_type", 1);
    }

    public static int getReportFilterDisplayReport() {
        return readInt("report_filter_display_report", 1);
    }

    public static void setReportFilterTimePeriodType(int timePeriodType) {
        // The key is spelled "peroid". Values already saved can only be read back under exactly
        // this spelling, and the getter below uses it too.
        saveInt("report_filter_time_peroid_type", timePeriodType);
    }

    public static int getReportFilterTimePeriodType(int defaultPeroid) {
        // The caller supplies the default, so what an unset period reads as depends on who asks.
        return readInt("report_filter_time_peroid_type", defaultPeroid);
    }

    public static void setReportMenuPanelDisplayedToday(String displayed) {
        saveString("has_report_menu_panel_displayed_today", displayed);
    }

    public static String getReportMenuPanelDisplayedToday() {
        // An unset value reads as "".
        return readString("has_report_menu_panel_displayed_today", "");
    }

    public static boolean isBindCard() {
        return readBoolean("is_bind_card",false);
    }

    public static void setBindCard(boolean isBindCard) {
        saveBoolean("is_bind_card", isBindCard);
    }

    public static String getRegisterFrom() {
        return readString("register_from");
    }

    public static void setRegisterFrom(String registerFrom) {
        saveString("register_from", registerFrom);
    }

    public static String getRegisterType() {
        return readString("register_type");
    }

    public static void setRegisterType(String registerType) {
        saveString("register_type", registerType);
    }

    public static String getRegisterTime() {
        return readString("register_time");
    }

    public static void setRegisterTime(String registerTime) {
        saveString("register_time", registerTime);
    }

    public static boolean isOneClickLogin() {
        // Applies the same rule as isFastRegisterEnabled, but to the one_click_login flag. Mode 1
        // gives true, mode 2 or an unset mode gives the stored flag (false by default), and any
        // other mode gives false.
        int mode = getSystemSetPasswordMode();
        if(mode == 2) {
            return readBoolean("one_click_login", false);
        }else if(mode == 1) {
            return true;
        }else {
            return false;
        }
    }

    public static void setOneClickLogin(boolean OneClickLogin) {
        saveBoolean("one_click_login", OneClickLogin);
    }

    public static String getDeviceUuid(AccountBookVo accountBookVo) {
        // The key comes from buildDeviceUuidKey, so each account book keeps its own uuid under its
        // folder name.
        return readString(buildDeviceUuidKey(accountBookVo));
    }

    public static void setDeviceUuid(AccountBookVo accountBookVo, String deviceUuid) {
        saveString(buildDeviceUuidKey(accountBookVo), deviceUuid);
    }

    public static String buildDeviceUuidKey(AccountBookVo accountBookVo) {
        // Uses the book's own folder name. Only when that is empty and the book has a bound
        // account does it ask AccountInfoPrefs for that account's folder. For example, folder
        // "book1" gives the key "book1_device_uuid". A folder that is still null is turned into
        // the text "null" by string concatenation. accountBookVo itself must not be null.
        String folderName = accountBookVo.getAccountBookFolder();
        if (TextUtils.isEmpty(folderName) && !TextUtils.isEmpty(accountBookVo.getBindAccount())) {
            folderName = AccountInfoPrefs.getFolder(accountBookVo.getBindAccount());
        }
        return folderName + "_device_uuid";
    }

    public static void setGlobalDeviceUuid(String globalDeviceUuidkey) {
        saveString("global_device_uuid", globalDeviceUuidkey);
    }

    public static String getGlobalDeviceUuid() {
        // Unlike the per-book uuid, this single value is shared by all books. It reads "" when
        // unset.
        return readString("global_device_uuid", "");
    }

    public static boolean isNewInstalledShowFinance() {
        // Defaults to false when unset.
        return readBoolean("new_installed_show_finance", false);
    }

    public static void setNewInstalledShowFinance(boolean isNewInstalledShowFinance) {
        saveBoolean("new_installed_show_finance", isNewInstalledShowFinance);
    }

    /**
     * 获取授权访问令牌
     */
    public static String getAccessToken() {
        // Follows the same read-here, fall-back, copy-back pattern as getCurrentAccount, applied
        // to the access token.
        String token = readString("zenlanix_access_token");
        if (TextUtils.isEmpty(token)) {
            token = AccountPrefs.getZenlanixAccessToken();
            if(!TextUtils.isEmpty(token)){
                saveString("zenlanix_access_token", token);
            }
        }
        return token;
    }

    /**
     *  设置授权访问令牌
     */
    public static void setAccessToken(String accessToken) {
        // Sets the token in both stores, so the getter's fallback finds it whichever store is
        // read.
        saveString("zenlanix_access_token", accessToken);
        AccountPrefs.setZenlanixAccessToken(accessToken);
    }

    /**
     * 获取刷新访问令牌
     */
    public static String getRefreshToken() {
        String refreshToken;
        // Same fallback and copy-back as getAccessToken, applied to the refresh token.
        refreshToken = readString("zenlanix_refresh_token");
        if(TextUtils.isEmpty(refreshToken)){
            refreshToken = AccountPrefs.getZenlanixRefreshToken();
            if(!TextUtils.isEmpty(refreshToken)){
                saveString("zenlanix_refresh_token", refreshToken);
            }
        }
        return refreshToken;
    }

    /**
     *  设置刷新访问令牌
     */
    public static void setRefreshToken(String refreshToken) {
        saveString("zenlanix_refresh_token", refreshToken);
        AccountPrefs.setZenlanixRefreshToken(refreshToken);
    }


    /**
     * 获取授权类型
     */
    public static String getAccessTokenType() {
        String tokenType;
        tokenType = readString("zenlanix_access_token_type");
        if(TextUtils.isEmpty(tokenType)) {
            tokenType = AccountPrefs.getZenlanixAccessTokenType();
            if(!TextUtils.isEmpty(tokenType)){
                saveString("zenlanix_access_token_type", tokenType);
            }
        }
        // When neither store holds a type, "Bearer" is returned but not saved, so the fallback
        // repeats on every call. For example, a token "t1" with no stored type makes
        // getAuthorization return "Bearer t1".
        return TextUtils.isEmpty(tokenType) ? "Bearer" : tokenType;
    }

    /**
     * 设置授权类型
     */
    public static void setAccessTokenType(String accessTokenType) {
        saveString("zenlanix_access_token_type", accessTokenType);
        AccountPrefs.setZenlanixAccessTokenType(accessTokenType);
    }

    /**
     * 获取访问令牌的有效时间
     */
    public static long getTokenExpiresIn() {
        long expires;
        expires = readLong("zenlanix_token_expires_in");
        // Zero stands for "not stored", because that is readLong's default. A genuinely stored 0
        // therefore also triggers the AccountPrefs lookup, and a 0 from AccountPrefs is not copied
        // back.
        if (expires == 0L) {
            expires = AccountPrefs.getZenlanixTokenExpiresIn();
            if (expires != 0L){
                saveLong("zenlanix_token_expires_in", expires);
            }
        }
        return expires;
    }

    /**
     * 设置访问令牌的有效时间
     */
    public static void setTokenExpiresIn(long tokenExpiresIn) {
        saveLong("zenlanix_token_expires_in", tokenExpiresIn);
        AccountPrefs.setZenlanixTokenExpiresIn(tokenExpiresIn);
    }

    /**
     * 获取访问令牌的更新时间
     */
    public static long getTokenUpdateTime() {
        long fresh;
        fresh = readLong("zenlanix_token_update_time");
        // Same zero-as-absent rule as getTokenExpiresIn, applied to the update time.
        if (fresh == 0L){
            fresh = AccountPrefs.getZenlanixTokenUpdateTime();
            if (fresh != 0L) {
                saveLong("zenlanix_token_update_time", fresh);
            }
        }
        return fresh;
    }

    /**
     * 设置访问令牌的更新时间
     */
    public static void setTokenUpdateTime(long tokenUpdateTime) {
        saveLong("zenlanix_token_update_time", tokenUpdateTime);
        AccountPrefs.setZenlanixTokenUpdateTime(tokenUpdateTime);
    }

    /**
     * 获取用户ID
     */
    public static String getUserId() {
        // Uses the "" default, then falls back to AccountPrefs and copies a non-empty result back,
        // like the token getters above.
        String userId = readString("zenlanix_user_id", "");
        if (TextUtils.isEmpty(userId)){
            userId = AccountPrefs.getZenlanixUserId();
            if(!TextUtils.isEmpty(userId)){
                saveString("zenlanix_user_id", userId);
            }
        }
        return userId;
    }

    // The Zenlanix-named forms some callers use for the account token and user id.
    public static String getZenlanixAccessToken() { return getAccessToken(); }

    public static String getZenlanixAccessTokenType() { return getAccessTokenType(); }

    public static String getZenlanixRefreshToken() { return getRefreshToken(); }

    public static long getZenlanixTokenExpiresIn() { return getTokenExpiresIn(); }

    public static long getZenlanixTokenUpdateTime() { return getTokenUpdateTime(); }

    public static String getZenlanixUserId() { return getUserId(); }

    /**
     * Delegates to getAuthorization, so this can also return null when no access token is stored.
     */
    public static String getZenlanixAuthorization() { return getAuthorization(); }

    public static void setZenlanixAccessToken(String value) { setAccessToken(value); }

    public static void setZenlanixAccessTokenType(String value) { setAccessTokenType(value); }

    public static void setZenlanixRefreshToken(String value) { setRefreshToken(value); }

    public static void setZenlanixTokenExpiresIn(long value) { setTokenExpiresIn(value); }

    public static void setZenlanixTokenUpdateTime(long value) { setTokenUpdateTime(value); }

    /**
     * Delegates to setUserId, which writes this store and AccountPrefs.
     */
    public static void setZenlanixUserId(String value) { setUserId(value); }

    /**
     * The user id encrypted with CipherUtils.encryptDefault ("" when there is none), for readers that
     * decrypt it.
     */
    public static String getEncryptedUserId() {
        String userId = getUserId();
        // getUserId may copy the id into this store from AccountPrefs before it is encrypted.
        return TextUtils.isEmpty(userId) ? "" : CipherUtils.encryptDefault(userId);
    }

    /**
     * 设置用户ID
     */
    @Deprecated
    public static void setUserId(String userId) {
        // Writes the raw id to both stores, in the same order as the other dual-store setters:
        // this store first, then AccountPrefs.
        saveString("zenlanix_user_id", userId);
        AccountPrefs.setZenlanixUserId(userId);
    }

    /**
     * 获取授权信息
     */
    public static String getAuthorization() {
        // Returns null rather than "" when neither store has a token. Otherwise it returns the
        // type, one space, then the token, for example "Bearer abc".
        String authorization = getAccessToken();
        if(TextUtils.isEmpty(authorization)) {
            return null;
        }else {
            return getAccessTokenType() + " " + authorization;
        }
    }

    /**
     * 保存绑定的百度云盘的 Access_Token
     */
    public static void setBaiduPanAccessToken(String accessToken) {
        saveString("baidu_pan_access_token", accessToken);
    }

    /**
     * 获得绑定的百度云盘的 Access_Token
     */
    public static String getBaiduPanAccessToken() {
        // An unset Baidu token reads "". The valid time below reads 0 when unset.
        return readString("baidu_pan_access_token");
    }

    /**
     * 保存绑定的百度云盘的 Refresh_Token
     */
    public static void setBaiduPanRefreshToken(String refreshToken) {
        saveString("baidu_pan_refresh_token", refreshToken);
    }

    /**
     * 获得绑定的百度云盘的 Refresh_Token
     */
    public static String getBaiduPanRefreshToken() {
        return readString("baidu_pan_refresh_token");
    }

    /**
     * 保存绑定的百度云盘的 Access_Token 的有效时间
     */
    public static void setBaiduPanValidTime(long validTime) {
        saveLong("baidu_pan_valid_time", validTime);
    }

    /**
     * 获得绑定的百度云盘的 Access_Token 的有效时间
     */
    public static long getBaiduPanValidTime() {
        return readLong("baidu_pan_valid_time", 0L);
    }

    /**
     * 保存新浪微博的授权信息，为null时清除
     */
    public static void setSinaOAuthToken(Oauth2AccessToken token) {
        // The three keys are written together or removed together, so clearing never leaves part
        // of the token behind. Each put or remove commits on its own, which means three commits
        // per call.
        if (token != null) {
            saveString("sinaOAuthToken", token.getAccessToken());
            saveLong("sinaOAuthTokenExpiresTime", token.getExpiresTime());
            saveString("sinaOAuthUid", token.getUid());
        } else {
            removeKey("sinaOAuthToken");
            removeKey("sinaOAuthTokenExpiresTime");
            removeKey("sinaOAuthUid");
        }
    }

    public static String getBbsApiServerUrl() {
        // Each of these three read-only getters returns "" when its key is unset.
        return readString("bbs_api_server_url");
    }

    public static String getBbsResServerUrl() {
        return readString("bbs_res_server_url");
    }

    public static String getFinanceMarketServerHost() {
        return readString("finance_market_server_host");
    }

    public static void setHasNewMessage(boolean flag) {
        saveBoolean("has_new_message", flag);
    }

    public static boolean hasNewMessage() {
        // Defaults to false; setHasNewMessage above is the only writer shown here.
        return readBoolean("has_new_message");
    }

    /**
     * 保存是否有新任务
     */
    public static void setNewTask(boolean isNewTask) {
        saveBoolean("has_new_task", isNewTask);
    }

    /**
     * 获取是否有新任务
     */
    public static boolean hasNewTask() {
        return readBoolean("has_new_task", false);
    }

    /**
     * 安装标记
     */
    public static void markInstalled() {
        // Only ever saves true. isInstallMarked reads false until this has run.
        saveBoolean("key_install_mark", true);
    }

    public static boolean isInstallMarked() {
        return readBoolean("key_install_mark");
    }

    /**
     * 保存当前客户端版本号
     */
    public static void setClientVersionCode(int code) {
        saveInt("the_client_version_code", code);
    }

    /**
     * 获取当前客户端版本号
     */
    public static int getClientVersionCode() {
        // Reads -1 when no version code has been saved.
        return readInt("the_client_version_code", -1);
    }

    /**
     * 是否接收信息
     */
    public static boolean isReceiveInfoOrNot() {
        // Defaults to true and has no setter in this class.
        return readBoolean("receiveInfoOrNot", true);
    }

    /**
     * 保存所有role的flurry_api_key
     */
    public static void setFlurryApiKey(String flurryApiKey) {
        saveString("flurry_api_key", flurryApiKey);
    }

    /**
     * 获取所有role的flurry_api_key
     */
    public static String getFlurryApiKey() {
        return readString("flurry_api_key");
    }

    public static void setFeedbackEmailAddr(String emailAddr) {
        saveString("feedback_email_addr", emailAddr);
    }

    public static String getFeedbackEmailAddr() {
        return readString("feedback_email_addr");
    }

    /**
     * 保存上次更新汇率的时间
     */
    public static void setLastUpdateCurrencyRateTime(long lastTime) {
        saveLong("last_update_currency_rate_time", lastTime);
    }

    /**
     * 获取上次更新汇率的时间
     */
    public static long getLastUpdateCurrencyRateTime() {
        return readLong("last_update_currency_rate_time", 0L);
    }

    /**
     * 设置上次获取日报的设备时间
     */
    public static void setLastPostDailyForumDeviceDateTime(int dateTime) {
        saveInt("last_post_daily_forum_device_date_time", dateTime);
    }

    /**
     * 获取上次获取日报的设备时间
     */
    public static int getLastPostDailyForumDeviceDateTime() {
        return readInt("last_post_daily_forum_device_date_time", 0);
    }

    /**
     * 友盟漏斗统计，保存登录入口路径
     */
    public static void setUmengFunnelLoginEntryPath(String umengLoginEntryPath) {
        saveString("umeng_funnel_login_entry_path", umengLoginEntryPath);
    }

    /**
     * 存储上次登录的方式
     */
    public static void setLastLoginWay(int lastLoginWay) {
        saveInt("last_login_way", lastLoginWay);
    }

    /**
     * 获取上次登录的方式
     */
    public static int getLastLoginWay() {
        // Reads 0 when no login way has been saved. isThirdPartyLogin treats 0 as not third-party.
        return readInt("last_login_way", 0);
    }

    /**
     * Whether the last login went through a third-party provider (LoginPresenter's ways 3-8, 10 and 12:
     * wechat, qq, sina, xiaomi, flyme, huawei, cardniu, mymoney), i.e. the account has no password of its own here.
     */
    public static boolean isThirdPartyLogin() {
        int way = getLastLoginWay();
        // For example, way 5 or way 12 gives true, while way 9, way 11 or the unset 0 gives false.
        return (way >= 3 && way <= 8) || way == 10 || way == 12;
    }

    /**
     * 存储上次手动备份或者自动备份的时间的毫秒数
     */
    public static void setLastBackupTimeInMillis(long backupTimeInMillis) {
        saveLong("last_backup_time_in_mills", backupTimeInMillis);
    }

    /**
     * 获取上次手动备份或者自动备份的时间的毫秒数
     */
    public static long getLastBackupTimeInMillis() {
        // Reads 0 when no backup time has been recorded.
        return readLong("last_backup_time_in_mills");
    }

    /**
     * 设置是否为快速模式
     */
    public static void setQuickMode(boolean isFast) {
        saveBoolean("enable_quick_mode", isFast);
    }

    /**
     * 获取当前模式是否是快速模式
     */
    public static boolean isQuickMode() {
        // Defaults to false when unset.
        return readBoolean("enable_quick_mode");
    }

    /**
     * 存储插屏广告上次显示的日期
     */
    public static void setFinanceAdLastShowDay(long lastShowDay) {
        saveLong("finance_ad_last_show_day", lastShowDay);
    }

    /**
     * 获取插屏广告上次显示的日期
     */
    public static long getFinanceAdLastShowDay() {
        // The last show day and the times per day both read 0 when unset.
        return readLong("finance_ad_last_show_day", 0);
    }

    /**
     * 存储每天显示插屏广告次数
     */
    public static void setFinanceAdShowTimesPerDay(int showTimes) {
        saveInt("finance_ad_show_times_per_day", showTimes);
    }

    /**
     * 获取每天显示插屏广告次数
     */
    public static int getFinanceAdShowTimesPerDay() {
        return readInt("finance_ad_show_times_per_day", 0);
    }

    public static void setFinanceFirstOpenApp(boolean isFirstOpen) {
        saveBoolean("finance_is_first_open_app", isFirstOpen);
    }

    public static boolean isFinanceFirstOpenApp() {
        // Defaults to false when unset.
        return readBoolean("finance_is_first_open_app");
    }

    /**
     * 是否是keypad的 delete button 的第一次提示
     */
    public static void setDeleteBtnKeypadTipShown(boolean isDeleteBtnKeypadTipShown) {
        saveBoolean("is_tip_shown_for_delete_btn_of_keypad", isDeleteBtnKeypadTipShown);
    }

    /**
     * 是否是keypad的 delete button 的第一次提示
     */
    public static boolean isDeleteBtnKeypadTipShown() {
        // Defaults to false, so the tip counts as not shown until the setter stores true.
        return readBoolean("is_tip_shown_for_delete_btn_of_keypad");
    }

    /**
     * 存储插屏广告的配置信息
     */
    public static void setFinanceAdOperationInfo(String financeAd) {
        saveString("get_finance_ad_operation_info", financeAd);
    }

    /**
     * 获取插屏广告的配置信息
     */
    public static String getFinanceAdOperationInfo() {
        return readString("get_finance_ad_operation_info");
    }

    //Start 保存账本模板相关配置信息

    /**
     * 存储当前使用的本地账本模板的版本号
     */
    public static void setCurrentLocalTemplateVersion(int version) {
        saveInt("current_local_template_version", version);
    }

    /**
     * 获取当前使用的本地账本模板的版本号
     */
    public static int getCurrentLocalTemplateVersion() {
        // Reads 0 when no template version has been saved.
        return readInt("current_local_template_version");
    }

    /**
     * 当模板信息被覆盖掉时，自动恢复时覆盖次数
     */
    public static void incrementTopBoardTemplateCoverCount() {
        int count = getTopBoardTemplateCoverCount();
        // Reads and writes in two separate steps, adding one before the save. For example, an
        // unset count of 0 is stored as 1.
        saveInt("default_main_top_board_template_cover_count", ++count);
    }

    /**
     * 当模板信息被覆盖掉时，自动恢复时覆盖次数
     */
    public static int getTopBoardTemplateCoverCount() {
        return readInt("default_main_top_board_template_cover_count", 0);
    }

    // End 保存账本模板相关配置信息

    /**
     * 存储账户机构的上次更新时间
     */
    public static void setLastUpdateTimeForAccountOrg(long lastupdatetime) {
        saveLong("last_update_time_for_account_org", lastupdatetime);
    }

    /**
     * 获取账户机构的上次更新时间，默认为1
     */
    public static long getLastUpdateTimeForAccountOrg() {
        return readLong("last_update_time_for_account_org", 1L);
    }

    /**
     * 观点模块是否已开启
     */
    public static boolean isOpenFinanceForum() {
        return readBoolean("is_open_finance_forum", false);
    }

    /**
     * 设置观点模块是否已开启
     */
    public static void setOpenFinanceForum(boolean isOpenFinanceForum){
        saveBoolean("is_open_finance_forum", isOpenFinanceForum);
    }

    // start 记账图片画质选择
    public static void setTransPicQualitySelect(int select) {
        saveInt("transPicQualitySelect", select);
    }

    public static int getTransPicQualitySelect() {
        // The picture quality choice and the corp/project choice below both read 0 when unset.
        return readInt("transPicQualitySelect", 0);
    }
    // end

    // start 记账时选择商家或项目的方式
    public static void setTransCorpProjectSelectWay(int select) {
        saveInt("trans_corp_project_select_way", select);
    }

    public static int getTransCorpProjectSelectWay() {
        return readInt("trans_corp_project_select_way", 0);
    }
    // end

    public static String getNewLastCashTabConfig() {
        // An unset config reads "". The finance bottom-tab config below behaves the same way.
        return readString("key_new_last_cash_tab_config");
    }

    public static void setNewLastCashTabConfig(String lastCashTabConfig) {
        saveString("key_new_last_cash_tab_config", lastCashTabConfig);
    }

    /**
     * 是否为新的备忘模式，默认为true
     */
    public static boolean isNewMemoMode() {
        // Defaults to true when unset.
        return readBoolean("is_new_memo_mode", true);
    }

    /**
     * 设置是否为新的备忘模式
     */
    public static void setNewMemoMode(boolean isMemoMode) {
        saveBoolean("is_new_memo_mode", isMemoMode);
    }

    /**
     * 记录是否隐藏主页面上的金额
     */
    public static void setMainActivityMoneyHidden(boolean isMoneyHidden) {
        saveBoolean("is_hide_main_activity_money", isMoneyHidden);
    }

    public static boolean isMainActivityMoneyHidden() {
        // Defaults to false. getMainActivityMoneyHidden below returns this same value.
        return readBoolean("is_hide_main_activity_money", false);
    }

    public static void setLastLoginAccount(String account) {
        saveString("last_login_account", account);
    }

    public static void setEventFirstDataDate(long date) {
        // The key is spelled "frist". Stored values are only found under exactly that spelling.
        saveLong("event_frist_data_date", date);
    }

    public static long getEventFirstDataDate() {
        // The event date and the earliest accounting date below both read 0 when unset.
        return readLong("event_frist_data_date", 0);
    }

    public static void setEarliestAccountingDate(long date) {
        saveLong("earliest_accounting_date", date);
    }

    public static long getEarliestAccountingDate() {
        return readLong("earliest_accounting_date", 0);
    }

    public static void setLatestTimeFetchSplash(long time){
        saveLong("latest_time_fetch_splash",time);
    }

    public static long getLatestTimeFetchSplash(){
        // Reads 0 when no fetch time has been saved.
        return readLong("latest_time_fetch_splash");
    }

    /**
     * 是否点击了首页顶部Dialog广告条
     */
    public static void setMainPageDialogAdBannerClicked(boolean isMainPageDialogAdBannerClicked) {
        // These three click flags are only written here; none of them has a getter in this class.
        saveBoolean("key_click_main_page_dialog_ad_banner", isMainPageDialogAdBannerClicked);
    }

    /**
     * 是否点击了首页顶部Dialog冒泡
     */
    public static void setMainPageDialogBubbleClicked(boolean isMainPageDialogBubbleClicked) {
        saveBoolean("key_click_main_page_dialog_bubble", isMainPageDialogBubbleClicked);
    }

    /**
     * 是否点击了首页更多设置的图标
     */
    public static void setMainPageMoreSetIconClicked(boolean isMainPageMoreSetIconClicked) {
        saveBoolean("key_click_main_page_more_set_icon", isMainPageMoreSetIconClicked);
    }

    /**
     * 存储理财底部Tab配置
     */
    public static void setLastFinanceBottomTabConfig(String config) {
        saveString("key_last_finance_bottom_tab_config", config);
    }

    /**
     * 获取理财底部Tab配置
     */
    public static String getLastFinanceBottomTabConfig() {
        return readString("key_last_finance_bottom_tab_config");
    }

    /**
     * 存储上次显示钱包收益动画的时间
     */
    public static void setLastFinanceWalletProfitAnimTime(long time) {
        saveLong("key_last_finance_wallet_profit_anim_time", time);
    }

    /**
     * 获取上次显示钱包收益动画的时间
     */
    public static long getLastFinanceWalletProfitAnimTime() {
        // Reads 0 when no animation time has been saved.
        return readLong("key_last_finance_wallet_profit_anim_time", 0);
    }

    public static void setLastFinanceWalletProfitAnimUser(String userId) {
        // The key ends in upper-case "USER". Preference keys are case-sensitive, so the getter
        // below must use the same spelling.
        saveString("key_last_finance_wallet_profit_anim_USER", userId);
    }

    public static String getLastFinanceWalletProfitAnimUser() {
        return readString("key_last_finance_wallet_profit_anim_USER", "");
    }

    /**
     * 是否开启键盘声音
     */
    public static void setCloudKeyKeyboardSound(boolean hasKeyboardSound) {
        saveBoolean("cloud_key_has_keyboard_sound", hasKeyboardSound);
    }
    public static boolean isCloudKeyKeyboardSound(){
        // Keyboard sound defaults to off. Both scroll-tip flags below default to on.
        return readBoolean("cloud_key_has_keyboard_sound", false);
    }

    /**
     * 柱状图是否显示滚动提示
     */
    public static void setKeyBarShowScrollTip(boolean show) {
        saveBoolean("key_bar_show_scroll_tip", show);
    }
    public static boolean isKeyBarShowScrollTip(){
        return readBoolean("key_bar_show_scroll_tip", true);
    }

    /**
     * 饼图是否显示滚动提示
     */
    public static void setKeyPieShowScrollTip(boolean show) {
        saveBoolean("key_pie_show_scroll_tip", show);
    }
    public static boolean isKeyPieShowScrollTip(){
        return readBoolean("key_pie_show_scroll_tip", true);
    }

    public static void setTainYiAccessToken(String token){
        saveString("tain_yi_access_token",token);
    }

    public static String getTainYiAccessToken(){
        // Reads "" when no token has been saved.
        return readString("tain_yi_access_token");
    }

    /**
     * 保存持卡人信息
     */
    public static void setCardholderInfo(String cardholderInfo){
        saveString("cardholder_info",cardholderInfo);
    }

    public static String getCardholderInfo(){
        // Reads "" when no cardholder info has been saved.
        return readString("cardholder_info","");
    }

    /**
     * 投资中心的应用评价是否已显示
     */
    public static void setInvestmentCenterCommentShown(boolean shown) {
        saveBoolean("app_comment_new_investment_center_shown", shown);
    }

    public static boolean isInvestmentCenterCommentShown() {
        // Defaults to false when unset.
        return readBoolean("app_comment_new_investment_center_shown", false);
    }

    public static void setUploadToutiaoActiveInfo(boolean shown) {
        saveBoolean("is_upload_toutiao_active_info", shown);
    }

    public static boolean isUploadToutiaoActiveInfo() {
        // Both upload flags read false until their setters store true.
        return readBoolean("is_upload_toutiao_active_info");
    }

    public static void setUploadGdtActiveInfo(boolean shown) {
        saveBoolean("is_upload_gdt_active_info", shown);
    }

    public static boolean isUploadGdtActiveInfo() {
        return readBoolean("is_upload_gdt_active_info");
    }

    /**
     * 是否已绑定手机或邮箱
     */
    public static void setPhoneOrEmailBound(boolean hasBind){
        // Writes this store, then AccountPrefs, so both of the checks below see the new value.
        saveBoolean("key_is_bind_phone_or_email", hasBind);
        AccountPrefs.setKeyIsBindPhoneOrEmail(hasBind);
    }

    public static boolean hasPhoneOrEmailBinding(){
        // True if either store holds true. A missing key reads as false in this store.
        return readBoolean("key_is_bind_phone_or_email") || AccountPrefs.getKeyIsBindPhoneOrEmail();
    }

    public static boolean isPhoneOrEmailBound(){
        // Tests only whether a value was ever written in either store, so a stored false still
        // gives true here. hasPhoneOrEmailBinding, by contrast, reads the value itself.
        return hasKey("key_is_bind_phone_or_email") || AccountPrefs.hasKeyIsBindPhoneOrEmail();
    }

    /**
     * 记录上次请求理财数据访问网络的时间
     */
    public static void setRequestFinanceLastAccessNetworkTime(long time) {
        saveLong("request_finance_last_access_network_time", time);
    }

    /**
     * 获取上次请求理财数据访问网络的时间
     */
    public static long getRequestFinanceLastAccessNetworkTime() {
        // Reads 0 when no access time has been recorded. The two daily-request times below also
        // read 0 when unset.
        return readLong("request_finance_last_access_network_time", 0);
    }

    /**
     *  记录首次请求每日新内容的时间
     */
    public static void setFirstTimeRequestNewlyDaily(long time){
        saveLong("the_first_time_request_newly_daily", time);
    }

    /**
     * 获取首次请求每日新内容的时间
     */
    public static long getFirstTimeRequestNewlyDaily() {
        return readLong("the_first_time_request_newly_daily", 0);
    }

    /**
     * 记录最近一次请求每日新内容的时间
     */
    public static void setLastTimeRequestNewlyDaily(long time){
        saveLong("the_last_time_request_newly_daily", time);
    }

    /**
     * 获取最近一次请求每日新内容的时间
     */
    public static long getLastTimeRequestNewlyDaily(){
        return readLong("the_last_time_request_newly_daily", 0);
    }

    public static void setRemoveBookTimeForRecordPassword(long time) {
        // The key is spelled "recorde", and it must stay that way for stored values to be read.
        saveLong("remove_book_time_for_recorde_password", time);
    }

    public static long getRemoveBookTimeForRecordPassword() {
        return readLong("remove_book_time_for_recorde_password", 0L);
    }

    public static String getLastGetPushToolToken() {
        // Reads "" when no push token has been fetched. getLastSyncSignPushToken compares against
        // this value.
        return readString("last_get_push_tool_token");
    }

    public static void setLastGetPushToolToken(String token) {
        saveString("last_get_push_tool_token", token);
    }

    /**
     * 获取上次同步签到的推送token，若与最新获取的推送token不一致则清除并重置同步状态
     */
    public static String getLastSyncSignPushToken() {
        // A stored sync token is kept only while it equals the latest fetched push token. On a
        // mismatch it clears the stored sync token, sets PushSyncRecord's sync time to 0, marks
        // PushStatus as neither synced nor bound, and returns "". When no push token has been
        // fetched, the comparison is against "", so any non-empty stored sync token is reset. An
        // empty stored token changes nothing.
        String token = readString("last_sync_sign_push_token");
        if (!TextUtils.isEmpty(token) && !getLastGetPushToolToken().equals(token)) {
            token = "";
            setLastSyncSignPushToken("");
            PushSyncRecord.setSyncTime(0L);
            PushStatus.setTokenSynced(false);
            PushStatus.setTokenBound(false);
        }
        return token;
    }

    public static void setLastSyncSignPushToken(String token) {
        saveString("last_sync_sign_push_token", token);
    }

    public static String getLastUseNetworkIp() {
        // The IP and the network type below both read "" when unset.
        return readString("last_use_network_ip", "");
    }

    public static void setLastUseNetworkIp(String ip) {
        saveString("last_use_network_ip", ip);
    }

    public static String getLastUseNetworkType() {
        return readString("last_use_network_type", "");
    }

    public static void setLastUseNetworkType(String type) {
        saveString("last_use_network_type", type);
    }

    public static int getOneScreenActivityCenterFlag(String userKey) {
        // The user key is joined straight onto the key with no separator. For example, "u1" gives
        // "u1one_screen_activity_center_flag". An unset flag reads 0.
        return readInt(userKey+"one_screen_activity_center_flag", 0);
    }

    public static void setOneScreenActivityCenterFlag(String userKey,int type) {
        saveInt(userKey+"one_screen_activity_center_flag", type);
    }

    public static void setPhoneMessageUnsubscribeStatus(String status) {
        saveString("phone_message_unsubscribe_status", status);
    }

    public static String getPhoneMessageUnsubscribeStatus() {
        // Both unsubscribe statuses read "" when unset.
        return readString("phone_message_unsubscribe_status");
    }

    public static void setAccountMessageUnsubscribeStatus(String status) {
        saveString("account_message_unsubscribe_status", status);
    }

    public static String getAccountMessageUnsubscribeStatus() {
        return readString("account_message_unsubscribe_status");
    }

    /**
     * 是否隐藏账户金额
     */
    public static void setAccountMoneyHidden(boolean isMoneyHidden) {
        saveBoolean("is_hide_account_money", isMoneyHidden);
    }

    public static boolean isAccountMoneyHidden() {
        // Defaults to false when unset.
        return readBoolean("is_hide_account_money", false);
    }

    // The names the screens that used SwitchSettings call.

    public static boolean isShowTime() {
        // These aliases forward to the accessors above, so the old names and the new names read
        // and write the same keys.
        return isTransTimeEnabled();
    }

    public static void setShowTime(boolean enable) {
        setTransTimeEnabled(enable);
    }

    public static boolean getMainActivityMoneyHidden() {
        return isMainActivityMoneyHidden();
    }

    public static void saveMainActivityMoneyHidden(boolean isMoneyHidden) {
        setMainActivityMoneyHidden(isMoneyHidden);
    }

    public static String getAccountBookFolder() {
        return getCurrentAccountBookFolder();
    }

    /** The server's upgrade dialogs (JSON list), cached by UpgradeDialogManager. */
    public static String getUpgradeDialogs() {
        // Reads "" when nothing is cached.
        return readString("upgrade_dialogs");
    }

    public static void setUpgradeDialogs(String dialogs) {
        saveString("upgrade_dialogs", dialogs);
    }

    /** Ids of the upgrade dialogs already shown (JSON list, newest first); none shown reads "[]". */
    public static String getShownUpgradeDialogIds() {
        // Defaults to "[]", so a caller parsing the result as JSON gets an empty list when nothing
        // has been stored.
        return readString("shown_upgrade_dialog_ids", "[]");
    }

    public static void setShownUpgradeDialogIds(String ids) {
        saveString("shown_upgrade_dialog_ids", ids);
    }

    /** Whether a transaction has been recorded on this install (the add-transaction state is set). */
    public static boolean hasAddedTransaction() {
        // Any non-zero state counts as a recorded transaction, so a state of 2 gives true. An
        // unset state reads 0 and gives false.
        return readInt("add_transaction_state", 0) != 0;
    }

    public static void setAddTransactionState(int state) {
        saveInt("add_transaction_state", state);
    }
}
