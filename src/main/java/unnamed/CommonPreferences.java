/*
 * Keeps app settings in one private SharedPreferences file, "common_preference", opened once when
 * the class loads. Every setter goes through putBoolean, putInt, putLong or putString, which stage
 * the value on one shared editor and commit at once. Every getter reads with a default for absent
 * keys, mostly false, 0 or the empty string, with a few flags and the notification switch
 * defaulting otherwise. Two entries pack several values into a string: each auto-template record
 * joins a timestamp and a count digit, and the more-page red point status is a comma-joined list.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 存储与账户无关的配置信息
 */
@Deprecated
public class CommonPreferences {
    /**
     * Opened in the static initializer, so BaseApplication.application must already be set the
     * first time this class is touched.
     */
    public static final SharedPreferences prefs;
    /**
     * One editor is shared by every put method; each put stages a single value and commits
     * straight away, so nothing stays pending between calls.
     */
    public static final SharedPreferences.Editor editor;

    static {
        prefs = BaseApplication.application.getSharedPreferences("common_preference", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Absent keys read as the empty string, which the has and get helpers below test with
     * TextUtils.isEmpty.
     */
    public static String getStringPref(String key) {
        return prefs.getString(key, "");
    }

    /**
     * 设置取消退订状态
     */
    public static void setResetMessageUnsubscribed(boolean unsubscribed) {
        // Writes the key that isResetMessageUnsubscribed reads with a true default, so only a
        // stored false turns that flag off.
        CommonPreferences.putBoolean("reset_message_unsubscribe_status", unsubscribed);
    }

    /**
     * 获取升级弹框配置
     */
    public static String getUpgradePopupConfig() {
        return CommonPreferences.getStringPref("upgrade_popup_config_cache");
    }

    /**
     * 设置服务端启动页实际高度
     */
    public static void setServerSplashRealHeight(int realHeight) {
        CommonPreferences.putInt("server_splash_real_height", realHeight);
    }

    /**
     * 获取升级弹框状态
     */
    public static String getUpgradePopupStatus() {
        return CommonPreferences.getStringPref("upgrade_popup_status_cache");
    }

    /**
     * 设置服务端启动页实际宽度
     */
    public static void setServerSplashRealWidth(int realWidth) {
        // The key is spelled "server_splash_real_with"; any reader must use that exact string.
        CommonPreferences.putInt("server_splash_real_with", realWidth);
    }

    /**
     * 判断是否有金融页面
     */
    public static boolean hasAccFinancePage() {
        return CommonPreferences.getBooleanPrefWithDefault("has_acc_finance_page", false);
    }

    public static void setSuiToolbarConfigs(String configs) {
        CommonPreferences.putString("sui_toolbar_configs", configs);
    }

    public static boolean hasAutoTemplateCountTime(String templateId) {
        // True once recordAutoTemplateCount has stored anything for this template id.
        return !TextUtils.isEmpty(CommonPreferences.getStringPref("auto_template_count_time_" + templateId));
    }

    /**
     * 设置弹框配置
     */
    public static void setUpgradePopupConfig(String config) {
        CommonPreferences.putString("upgrade_popup_config_cache", config);
    }

    /**
     * 有新主題沒讀
     */
    public static boolean hasNewThemeNotRead() {
        return CommonPreferences.getBooleanPref("has_new_theme_not_read");
    }

    /**
     * 设置弹框状态
     */
    public static void setUpgradePopupStatus(String status) {
        CommonPreferences.putString("upgrade_popup_status_cache", status);
    }

    public static boolean hasUploadUdidNullBugEvent() {
        return CommonPreferences.getBooleanPrefWithDefault("has_upload_udid_null_bug_event", false);
    }

    public static boolean isAccountBookShowRemainCost() {
        return CommonPreferences.getBooleanPref("account_book_show_remain_cost");
    }

    /**
     * 是否已经强制把活动入口添加到底bar
     */
    public static boolean isCheckActivityCenterBottomboardForceAdd() {
        return CommonPreferences.getBooleanPref("check_activity_center_bottomboard_force_add");
    }

    public static boolean isEncryptUploadLog() {
        // Unlike most flags here this defaults to true until false is stored.
        return CommonPreferences.getBooleanPrefWithDefault("is_encrypt_upload_log", true);
    }

    public static boolean isFirstRunning() {
        // Reads false until setFirstRunning(true) has been stored.
        return CommonPreferences.getBooleanPrefWithDefault("is_first_running", false);
    }

    public static boolean isNewInstallForPrecisionTask() {
        return CommonPreferences.getBooleanPrefWithDefault("is_new_install_for_precision_task", false);
    }

    /** The entry source is still to be reported (once: true until the home screen has sent it). */
    public static boolean isEntrySourcePending() {
        return CommonPreferences.getBooleanPrefWithDefault("is_entry_source_pending", true);
    }

    public static void setEntrySourcePending(boolean pending) {
        CommonPreferences.putBoolean("is_entry_source_pending", pending);
    }

    public static boolean isPrintUploadLog() {
        return CommonPreferences.getBooleanPrefWithDefault("is_print_upload_log", false);
    }

    public static boolean isResetMessageUnsubscribed() {
        // Defaults to true until setResetMessageUnsubscribed writes a value.
        return CommonPreferences.getBooleanPrefWithDefault("reset_message_unsubscribe_status", true);
    }

    public static boolean isShowNewThemeRedDot() {
        return CommonPreferences.getBooleanPref("is_show_new_theme_red_dot");
    }

    public static boolean isNeedDefaultBottomFinanceNavPopup() {
        return CommonPreferences.getBooleanPrefWithDefault("need_default_bottom_finance_nav_popup", false);
    }

    public static void putBoolean(String key, boolean value) {
        CommonPreferences.editor.putBoolean(key, value);
        // commit writes to disk synchronously on the calling thread; its boolean result is
        // ignored.
        CommonPreferences.editor.commit();
    }

    public static void putInt(String key, int value) {
        CommonPreferences.editor.putInt(key, value);
        CommonPreferences.editor.commit();
    }

    public static void putLong(String key, long value) {
        CommonPreferences.editor.putLong(key, value);
        CommonPreferences.editor.commit();
    }

    public static void putString(String key, String value) {
        CommonPreferences.editor.putString(key, value);
        CommonPreferences.editor.commit();
    }

    public static void setAccountBookShowRemainCost(boolean isShow) {
        CommonPreferences.putBoolean("account_book_show_remain_cost", isShow);
    }

    /**
     * 记录自动记账的监听触发次数
     *
     * @param templateId 自动记账模板id
     * @param count      次数
     */
    public static void recordAutoTemplateCount(String templateId, int count) {
        // 当前毫秒时间戳去掉末位+模板触发次数
        String time = String.valueOf(System.currentTimeMillis());
        // Overwrites the last digit of the millisecond time with the count, e.g. time "98765" and
        // count 3 give "98763"; only a count from 0 to 9 reads back intact, since
        // getAutoTemplateCount parses a single trailing character.
        time = time.substring(0, time.length() - 1) + String.valueOf(count);
        // One key per template, so each record replaces that template's previous one.
        CommonPreferences.putString("auto_template_count_time_" + templateId, time);
    }

    /**
     * 记录一次自动记账事件的触发时间
     */
    public static void setAutoTemplateTriggerTime(long time) {
        // A single key shared by all templates, separate from the per-template count records.
        CommonPreferences.putLong("auto_template_trigger_time", time);
    }

    public static void setCheckLoginCountFactor(int checkLoginCountFactor) {
        CommonPreferences.putInt("check_login_count_factor", checkLoginCountFactor);
    }

    public static void setCreatedBuiltInInvestmentAccountBook(boolean isCreated) {
        CommonPreferences.putBoolean("created_built_in_investment_account_book", isCreated);
    }

    public static void setFestivalPopupConfig(String config) {
        CommonPreferences.putString("festival_popup_config_cache", config);
    }

    /**
     * 添加更多页面红点状态item
     */
    public static void addMorePageRedPointStatus(String item) {
        // getMorePageRedPointStatus returns a fresh ArrayList, so this add works where the
        // fixed-size Arrays.asList view would throw.
        List<String> list = CommonPreferences.getMorePageRedPointStatus();
        list.add(item);
        StringBuilder sb = new StringBuilder();
        for (String s2 : list) {
            // A comma follows each element whose first index is not the last index, so distinct
            // items [a, b] join as "a,b"; a duplicate can leave a trailing comma, which split
            // drops on reading.
            if (list.indexOf(s2) != list.size() - 1) {
                sb.append(s2).append(",");
                continue;
            }
            sb.append(s2);
        }
        // The refresh event is posted before the new string is stored.
        EventBus.post("main_more_refresh_red_point_status");
        CommonPreferences.putString("more_page_item_red_point_status", sb.toString());
    }

    public static void setFestivalPopupConfigStatus(String status) {
        CommonPreferences.putString("festival_popup_config_status_cache", status);
    }

    /**
     * 根据相应的模板获取自动记账的触发次数
     */
    public static int getAutoTemplateCount(String templateId) {
        String count = CommonPreferences.getStringPref("auto_template_count_time_" + templateId);
        // -1 covers both a template with no record and an unparseable last character.
        if (TextUtils.isEmpty(count)) {
            return -1;
        }
        try {
            // Reads only the final character, e.g. "98763" gives 3.
            return Integer.parseInt(count.substring(count.length() - 1));
        } catch (Exception e2) {
            return -1;
        }
    }

    public static void setFinanceAssessmentTimeLog(long t2) {
        CommonPreferences.putLong("finance_assessment_time_log", t2);
    }

    /**
     * 根据相应的模板获取自动记账的监听时间
     */
    public static long getAutoTemplateCountTime(String templateId) {
        String time = CommonPreferences.getStringPref("auto_template_count_time_" + templateId);
        if (TextUtils.isEmpty(time)) {
            return -1L;
        }
        try {
            // Swaps the count digit for 0, so "98763" gives 98760: the record time rounded down to
            // a multiple of ten milliseconds.
            return Long.parseLong(time.substring(0, time.length() - 1) + "0");
        } catch (Exception e2) {
            return -1L;
        }
    }

    public static void setFinanceCacheCookieData(String cooksData) {
        CommonPreferences.putString("finance_cache_cookie_data", cooksData);
    }

    /**
     * 获取自动记账事件一次触发的时间
     */
    public static long getAutoTemplateTriggerTime() {
        return CommonPreferences.getLongPref("auto_template_trigger_time");
    }

    public static void setFinanceCacheJsonData(String jsonData) {
        CommonPreferences.putString("finance_cache_json_data", jsonData);
    }

    /**
     * Flags needing a default other than false use getBooleanPrefWithDefault.
     */
    public static boolean getBooleanPref(String key) {
        return CommonPreferences.prefs.getBoolean(key, false);
    }

    public static void setGoneToUrlForTransActionVersion(int version) {
        CommonPreferences.putInt("gone_to_url_for_trans_action_version", version);
    }

    public static boolean getBooleanPrefWithDefault(String key, boolean def) {
        return CommonPreferences.prefs.getBoolean(key, def);
    }

    public static void setHasNewThemeNotRead(boolean hasNewThemeNotRead) {
        CommonPreferences.putBoolean("has_new_theme_not_read", hasNewThemeNotRead);
    }

    public static int getCheckLoginCountFactor() {
        return CommonPreferences.getIntPref("check_login_count_factor");
    }

    /** How many times PermissionGuideHelper asked whether to show its permission guide. */
    public static int getPermissionGuideCount() {
        return CommonPreferences.getIntPref("permission_guide_count");
    }

    public static void setPermissionGuideCount(int count) {
        CommonPreferences.putInt("permission_guide_count", count);
    }

    public static void setHasNotifyFinanceInviteMessage(boolean hasNotify) {
        CommonPreferences.putBoolean("has_notify_finance_invite_message", hasNotify);
    }

    public static String getFestivalPopupConfig() {
        return CommonPreferences.getStringPref("festival_popup_config_cache");
    }

    public static void setHasUploadUdidNullBugEvent(boolean hasUpload) {
        CommonPreferences.putBoolean("has_upload_udid_null_bug_event", hasUpload);
    }

    /**
     * 获取更多页面item红点状态
     */
    public static List<String> getMorePageRedPointStatus() {
        // An absent or empty value yields an empty list; otherwise the string is split on commas,
        // so items must not contain commas themselves.
        String status = CommonPreferences.getStringPref("more_page_item_red_point_status");
        if (!TextUtils.isEmpty(status)) {
            String[] arr2 = status.split(",");
            // Copied into an ArrayList so callers such as addMorePageRedPointStatus can add to it.
            return new ArrayList<String>(Arrays.asList(arr2));
        }
        return new ArrayList<String>();
    }

    public static String getFestivalPopupConfigStatus() {
        return CommonPreferences.getStringPref("festival_popup_config_status_cache");
    }

    public static void setInstallTime(String time) {
        CommonPreferences.putString("install_time", time);
    }

    public static long getFinanceAssessmentTimeLog() {
        return CommonPreferences.getLongPref("finance_assessment_time_log");
    }

    public static void setCheckActivityCenterBottomboardForceAdd(boolean force) {
        CommonPreferences.putBoolean("check_activity_center_bottomboard_force_add", force);
    }

    public static String getFinanceCacheCookieData() {
        return CommonPreferences.getStringPref("finance_cache_cookie_data");
    }

    public static void setFirstRunning(boolean isFirstRunning) {
        CommonPreferences.putBoolean("is_first_running", isFirstRunning);
    }

    public static String getFinanceCacheJsonData() {
        return CommonPreferences.getStringPref("finance_cache_json_data");
    }

    public static void setNewInstallForPrecisionTask(boolean isForPrecisionTask) {
        CommonPreferences.putBoolean("is_new_install_for_precision_task", isForPrecisionTask);
    }

    public static int getGoneToUrlForTransActionVersion() {
        return CommonPreferences.getIntPref("gone_to_url_for_trans_action_version");
    }

    public static void setShowNewThemeRedDot(boolean showNewThemeRedDot) {
        CommonPreferences.putBoolean("is_show_new_theme_red_dot", showNewThemeRedDot);
    }

    public static String getInstallTime() {
        return CommonPreferences.getStringPref("install_time");
    }

    public static void setLastAppUpgradeVersionCode(int versionCode) {
        CommonPreferences.putInt("last_app_upgrade_version_code", versionCode);
    }

    /**
     * Absent int keys read as 0, so counters such as the permission guide count start at zero.
     */
    public static int getIntPref(String key) {
        return CommonPreferences.prefs.getInt(key, 0);
    }

    public static void setLastCheckTransCount(int count) {
        CommonPreferences.putInt("last_check_trans_count", count);
    }

    public static int getLastAppUpgradeVersionCode() {
        return CommonPreferences.getIntPref("last_app_upgrade_version_code");
    }

    /**
     * 设置上一次注册金融信息
     */
    public static void setLastFinanceFastRegisterInfo(String content) {
        CommonPreferences.putString("last_finance_fast_register_info", content);
    }

    public static int getLastCheckTransCount() {
        return CommonPreferences.getIntPref("last_check_trans_count");
    }

    public static void setLastNewThemeRequestTime(long lastNewThemeRequestTime) {
        CommonPreferences.putLong("last_new_theme_request_time", lastNewThemeRequestTime);
    }

    /**
     * 获取上一次注册金融信息
     */
    public static String getLastFinanceFastRegisterInfo() {
        return CommonPreferences.getStringPref("last_finance_fast_register_info");
    }

    public static void setNeedConfigDefaultAccountBook(boolean needConfigDefaultAccountBook) {
        CommonPreferences.putBoolean("need_config_default_account_book", needConfigDefaultAccountBook);
    }

    public static long getLastNewThemeRequestTime() {
        return CommonPreferences.getLongPref("last_new_theme_request_time");
    }

    public static void setNeedSyncByLastLogin(boolean needSync) {
        CommonPreferences.putBoolean("is_need_sync_by_last_login", needSync);
    }

    /**
     * Absent long keys read as 0, so an unset time such as the last theme request time comes back
     * as 0.
     */
    public static long getLongPref(String key) {
        return CommonPreferences.prefs.getLong(key, 0L);
    }

    public static void setNeedTopMessage(String json) {
        CommonPreferences.putString("need_top_message", json);
    }

    public static void setNotificationPermissionDialogCount(int count) {
        CommonPreferences.putInt("notification_permission_dialog_count", count);
    }

    /**
     * Reads 0 until setNotificationPermissionDialogCount stores a count.
     */
    public static int getNotificationPermissionDialogCount() {
        return CommonPreferences.getIntPref("notification_permission_dialog_count");
    }

    public static void setNotificationPermissionSwitch(int value) {
        CommonPreferences.putInt("notification_permission_switch", value);
    }

    public static int getNotificationPermissionSwitch() {
        // Reads prefs directly rather than through getIntPref because this setting defaults to 1,
        // not 0.
        return prefs.getInt("notification_permission_switch", 1);
    }

    /**
     * 缓存开通金融账号的url
     */
    public static void setP2pOpenAccountUrl(String p2pOpenAccountURL) {
        CommonPreferences.putString("p2p_open_account_url", p2pOpenAccountURL);
    }

    /**
     * 获取开通金融url
     */
    public static String getP2pOpenAccountUrl() {
        // Empty string when no URL has been cached.
        return CommonPreferences.getStringPref("p2p_open_account_url");
    }

    public static void setPrecisionAdConfig(String config) {
        CommonPreferences.putString("precision_ad_config", config);
    }

    public static String getPrecisionAdConfig() {
        return CommonPreferences.getStringPref("precision_ad_config");
    }

    public static void setNewPrecisionTaskBottomNavPopupConfig(String config) {
        // Stored under its own key, separate from the home popup config read just below.
        CommonPreferences.putString("new_precision_task_bottom_nav_popup_config", config);
    }

    public static String getNewPrecisionTaskHomePopupConfig() {
        return CommonPreferences.getStringPref("new_precision_task_home_popup_config");
    }

    public static void setNewPrecisionTaskHomePopupConfig(String config) {
        CommonPreferences.putString("new_precision_task_home_popup_config", config);
    }
}
