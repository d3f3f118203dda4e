package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.beltezo.data.kv.AccountBookKv;
import com.beltezo.model.AccountBookVo;

import java.util.Collections;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Settings for each account book, stored in one shared preferences file. Every key is written as
 * "<group>_<key>", so books never overwrite each other.
 */
@Deprecated
public class BookSharedPreferences {
    /**
     * All instances share one editor. A change staged by one instance is written by the next apply
     * or commit from any instance.
     */
    public static final SharedPreferences.Editor editor;
    /**
     * Holds one instance per group name. getInstance creates entries under the class lock, so
     * concurrent callers get the same object.
     */
    public static final Map<String, BookSharedPreferences> instances = Collections.synchronizedMap(new HashMap<>());
    public static final SharedPreferences prefs = BaseApplication.application.getSharedPreferences("account_book_preferences", Context.MODE_PRIVATE);
    public final String groupName;
    public final StringBuilder keyBuilder;
    /**
     * Length of "<group>_". For group "abc" this is 4, and key "x" becomes "abc_x".
     */
    public final int prefixLength;

    static {
        SharedPreferences sharedPreferences = prefs;
        editor = sharedPreferences.edit();
    }

    public BookSharedPreferences(String str) {
        this.keyBuilder = new StringBuilder(256);
        this.groupName = str;
        this.prefixLength = this.keyBuilder.append(str).append("_").length();
    }

    public static BookSharedPreferences getCurrent() {
        // Always resolves the book that is current at the time of the call.
        return getInstance(AccountBookManager.getInstance().getCurrentBook());
    }

    public static void copySettings(AccountBookVo accountBookVo, AccountBookVo accountBookVo2) {
        // Copies from the first book to the second. The identity keys excluded by getBackupEntries
        // are not copied.
        BookSharedPreferences instance = getInstance(accountBookVo);
        BookSharedPreferences instance2 = getInstance(accountBookVo2);
        instance2.restoreEntries(instance.getBackupEntries());
    }

    public static BookSharedPreferences getInstance(ServiceContext account) {
        if (account == null) {
            // A null account means the current book, so getDefault gives the current book's
            // settings.
            synchronized (BookSharedPreferences.class) {
                account = AccountBookManager.getInstance().getCurrentBook();
            }
        }
        // The cache is keyed by group name, so books with the same group share one instance.
        String conf = account.getGroup();
        BookSharedPreferences prefs = instances.get(conf);
        if (prefs == null) {
            synchronized (BookSharedPreferences.class) {
                // Checked again under the lock so two racing callers cannot create two instances
                // for one group.
                prefs = instances.get(conf);
                if (prefs == null) {
                    prefs = new BookSharedPreferences(conf);
                    instances.put(conf, prefs);
                }
            }
        }
        return prefs;
    }

    /** Prefixes the key with this book's group name. */
    public final synchronized String prefixKey(String key) {
        // The builder is cut back to the prefix first so the previous key does not remain. The
        // method is synchronized because the builder is reused across calls.
        this.keyBuilder.setLength(this.prefixLength);
        this.keyBuilder.append(key);
        return this.keyBuilder.toString();
    }

    public final String getStringValue(String key) {
        // A missing key reads as an empty string, not null.
        return prefs.getString(prefixKey(key), "");
    }

    public final void putString(String key, String value) {
        editor.putString(prefixKey(key), value);
        // apply() writes in the background. Readers in this process see the new value at once.
        editor.apply();
    }

    public final int getIntValue(String key, int i) {
        return prefs.getInt(prefixKey(key), i);
    }

    public final void putInt(String key, int i) {
        editor.putInt(prefixKey(key), i);
        editor.apply();
    }

    public final long getLongValue(String key, long l_) {
        return prefs.getLong(prefixKey(key), l_);
    }

    public final void putLong(String key, long l_) {
        editor.putLong(prefixKey(key), l_);
        editor.apply();
    }

    public final boolean getBooleanValue(String key, boolean z) {
        return prefs.getBoolean(prefixKey(key), z);
    }

    public final void putBoolean(String key, boolean z) {
        editor.putBoolean(prefixKey(key), z);
        editor.apply();
    }

    public void setAccbookNewShareCode(String str) {
        putString("key_accbook_new_share_code", str);
    }

    public String getAccbookNewShareCode() {
        return getStringValue("key_accbook_new_share_code");
    }

    public void setAccbookShareCode(String str) {
        putString("key_accbook_share_code", str);
    }

    public String getAccbookShareCode() {
        return getStringValue("key_accbook_share_code");
    }

    /** The book's key in its registry file (kept for the share center). */
    public void setBookKey(String str) {
        putString("key_accbook_book_key", str);
    }

    public String getBookKey() {
        return getStringValue("key_accbook_book_key");
    }

    public void setAccbookCreatedTime(long j) {
        putLong("key_accbook_created_time", j);
    }

    public long getAccbookCreatedTime() {
        return getLongValue("key_accbook_created_time", 0L);
    }

    public void setShareId(String str) {
        putString("key_share_id", str);
    }

    public String getShareId() {
        return getStringValue("key_share_id");
    }

    public void setTransUiUserDefinedMainTitle(String str) {
        putString("trans_ui_user_defined_main_title", str);
    }

    public String getTransUiUserDefinedMainTitle() {
        return getStringValue("trans_ui_user_defined_main_title");
    }

    public void setTransUiUserDefinedSubtitle(String str) {
        putString("trans_ui_user_defined_subtitle", str);
    }

    public String getTransUiUserDefinedSubtitle() {
        return getStringValue("trans_ui_user_defined_subtitle");
    }

    public void setTransTrendShowStatus(String str) {
        putString("trans_trend_show_status", str);
    }

    public String getTransTrendShowStatus() {
        return getStringValue("trans_trend_show_status");
    }

    /**
     * The first argument comes first in the key. ("out", "1") gives
     * "key_addtrans_type_item_out_1_initshow" before the group prefix is added.
     */
    public boolean isAddTransTypeItemInitShow(String type, String str) {
        return getBooleanValue(buildAddTransTypeItemKey(type, str), false);
    }

    public void setLastShortTermBudgetState(int i) {
        putInt("last_short_term_budget_state", i);
    }

    public int getLastShortTermBudgetState() {
        return getIntValue("last_short_term_budget_state", 0);
    }

    public final String buildAddTransTypeItemKey(String str, String type) {
        return "key_addtrans_type_item_" + str + "_" + type + "_initshow";
    }

    public void setDownloadedAccountBookSourceId(long j) {
        putLong("downloaded_account_book_source_id", j);
    }

    public boolean isCancelBindFinanceInvestData() {
        return getBooleanValue("is_cancel_bind_finance_invest_data", false);
    }

    public void setCancelBindFinanceInvestData(boolean z) {
        putBoolean("is_cancel_bind_finance_invest_data", z);
    }

    public void setAccountBookAccType(String str) {
        putString("account_book_acc_type", str);
    }

    public String getAccountBookAccType() {
        return getStringValue("account_book_acc_type");
    }

    public void setAccountBookOwnerAccount(String str) {
        putString("account_book_owner_account", str);
    }

    public String getAccountBookOwnerAccount() {
        return getStringValue("account_book_owner_account");
    }

    public void setReportFilterProject(String str) {
        putString("key_report_filter_project", str);
    }

    public String getReportFilterProject() {
        return getStringValue("key_report_filter_project");
    }

    public void setReportFilterMember(String str) {
        putString("key_report_filter_member", str);
    }

    public String getReportFilterMember() {
        return getStringValue("key_report_filter_member");
    }

    public void setReportFilterCorporation(String str) {
        putString("key_report_filter_corporation", str);
    }

    public String getReportFilterCorporation() {
        return getStringValue("key_report_filter_corporation");
    }

    public void setReportFilterMinAmount(String str) {
        putString("key_report_filter_min_amount", str);
    }

    public String getReportFilterMinAmount() {
        return getStringValue("key_report_filter_min_amount");
    }

    public void setReportFilterMaxAmount(String str) {
        putString("key_report_filter_max_amount", str);
    }

    public String getReportFilterMaxAmount() {
        return getStringValue("key_report_filter_max_amount");
    }

    public void setReportFilterAccount(String str) {
        putString("key_report_filter_account", str);
    }

    public String getReportFilterAccount() {
        return getStringValue("key_report_filter_account");
    }

    public void setReportFilterUser(String str) {
        putString("key_report_filter_user", str);
    }

    public String getReportFilterUser() {
        return getStringValue("key_report_filter_user");
    }

    public void setReportFilterCategory(String str) {
        putString("key_report_filter_category", str);
    }

    public String getReportFilterCategory() {
        return getStringValue("key_report_filter_category");
    }

    public void setReportFilterMemo(String str) {
        putString("key_report_filter_memo", str);
    }

    public String getReportFilterMemo() {
        return getStringValue("key_report_filter_memo");
    }

    public void setReportFilterUnselectedAccount(String str) {
        putString("key_report_filter_unselected_account", str);
    }

    public String getReportFilterUnselectedAccount() {
        return getStringValue("key_report_filter_unselected_account");
    }

    public void setReportLastAllAccounts(String str) {
        putString("key_report_last_all_accounts", str);
    }

    public String getReportLastAllAccounts() {
        return getStringValue("key_report_last_all_accounts");
    }

    public void setShopSettingVoiceEnable(boolean z) {
        putBoolean("key_shop_setting_voice_enable", z);
    }

    public boolean isShopSettingVoiceEnable() {
        // Unset, this reads as true. The RSS, investment-statistics and update-reminder flags also
        // default to true; the other flags default to false.
        return getBooleanValue("key_shop_setting_voice_enable", true);
    }

    public void setShopSettingPrintAfterCheckout(boolean z) {
        putBoolean("key_shop_setting_print_after_checkout", z);
    }

    public boolean isShopSettingPrintAfterCheckout() {
        return getBooleanValue("key_shop_setting_print_after_checkout", false);
    }

    public void setShopSettingCheckoutAsDefault(boolean z) {
        putBoolean("key_shop_setting_checkout_as_default", z);
    }

    public boolean isShopSettingCheckoutAsDefault() {
        return getBooleanValue("key_shop_setting_checkout_as_default", false);
    }

    public void setImportInvestData(boolean z) {
        putBoolean("is_import_invest_data", z);
    }

    public boolean isImportInvestData() {
        return getBooleanValue("is_import_invest_data", false);
    }

    public void setSuperTransTemplateLastShow(long j) {
        putLong("key_super_trans_template_last_show", j);
    }

    public long getSuperTransTemplateLastShow() {
        return getLongValue("key_super_trans_template_last_show", 0L);
    }

    public void setRssAccountBookEnable(boolean z) {
        putBoolean("key_is_rss_account_book_enable", z);
    }

    public boolean isRssAccountBookEnable() {
        return getBooleanValue("key_is_rss_account_book_enable", true);
    }

    public int getSortingOfSecondChart() {
        return getIntValue("key_sorting_of_second_chart", 0);
    }

    public void setDatabaseUpgrade109(boolean z) {
        putBoolean("database_upgrade_109", z);
    }

    public boolean isDatabaseUpgrade109() {
        return getBooleanValue("database_upgrade_109", false);
    }

    public void setHideMoneyTextIndex(int i) {
        putInt("key_hide_money_text_index", i);
    }

    public int getHideMoneyTextIndex() {
        return getIntValue("key_hide_money_text_index", 0);
    }

    public void setAccountBookCoverUsedByOldMainDrawer(String str) {
        putString("account_book_cover_used_by_old_main_drawer", str);
    }

    public boolean isReportFilterInvestmentAccountsStatistics() {
        return getBooleanValue("report_filter_investment_accounts_statistics", true);
    }

    public void setAccountBookHasUserData(boolean z) {
        putBoolean("account_book_has_user_data", z);
    }

    public boolean hasUserData() {
        return getBooleanValue("account_book_has_user_data", false);
    }

    public void setNeedRemindRssAccountBookUpdate(boolean z) {
        putBoolean("key_need_remind_rss_account_book_update", z);
    }

    public boolean isNeedRemindRssAccountBookUpdate() {
        return getBooleanValue("key_need_remind_rss_account_book_update", true);
    }

    public void setAccountTendencyChartShowStatus(String str) {
        putString("account_tendency_chart_show_status", str);
    }

    public String getAccountTendencyChartShowStatus() {
        return getStringValue("account_tendency_chart_show_status");
    }

    public void clear() {
        SharedPreferences.Editor editor = BookSharedPreferences.editor;
        // With an empty group name the preferences pass is skipped, because the prefix would then
        // be only the separator.
        if (!TextUtils.isEmpty(this.groupName)) {
            String prefix = prefixKey("");
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                if (entry.getKey().startsWith(prefix)) {
                    editor.remove(entry.getKey());
                }
            }
            // commit() writes synchronously, so the removals are on disk before the key-value
            // group is cleared.
            editor.commit();
        }
        // This runs even when the group name is empty.
        AccountBookKv.getInstance(this.groupName).getStore().clearAll();
    }

    /**
     * Stages the value only; the caller must apply or commit. Null and types outside this list are
     * ignored without any error.
     */
    public static void putValue(String str, Object obj) {
        if (obj instanceof String) {
            editor.putString(str, (String) obj);
        } else if (obj instanceof Long) {
            editor.putLong(str, ((Long) obj).longValue());
        } else if (obj instanceof Boolean) {
            editor.putBoolean(str, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Integer) {
            editor.putInt(str, ((Integer) obj).intValue());
        } else if (obj instanceof Float) {
            editor.putFloat(str, ((Float) obj).floatValue());
        } else if (obj instanceof Set) {
            editor.putStringSet(str, (Set) obj);
        }
    }

    public final void restoreEntries(Map<String, ?> data) {
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            String key = entry.getKey();
            // Keys arrive without a prefix and are written under this book's group. Existing keys
            // missing from the data are kept.
            putValue(prefixKey(key), entry.getValue());
        }
        editor.commit();
    }

    /** Returns this book's entries without their prefix, leaving out the keys tied to the book's identity. */
    public final Map<String, ?> getBackupEntries() {
        // These keys identify a particular book (share codes, share id, creation time, RSS flags
        // and source id), so they are held back. They are compared in their full prefixed form.
        Set<String> hashSet = new HashSet<>();
        hashSet.add(prefixKey("key_accbook_share_code"));
        hashSet.add(prefixKey("key_share_id"));
        hashSet.add(prefixKey("key_accbook_new_share_code"));
        hashSet.add(prefixKey("key_accbook_created_time"));
        hashSet.add(prefixKey("key_need_remind_rss_account_book_update"));
        hashSet.add(prefixKey("key_is_rss_account_book_enable"));
        hashSet.add(prefixKey("downloaded_account_book_source_id"));
        Map<String, ?> all = prefs.getAll();
        Map<String, Object> hashMap = new HashMap<>();
        String prefix = prefixKey("");
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            // Only this group's keys are kept; the rest of the shared file is ignored.
            if (!hashSet.contains(entry.getKey()) && entry.getKey().startsWith(prefix)) {
                // Removes "<group>_" so the result can be restored into another book. "abc_x" with
                // prefixLength 4 gives "x".
                hashMap.put(entry.getKey().substring(this.prefixLength), entry.getValue());
            }
        }
        return hashMap;
    }

    public static BookSharedPreferences getDefault() {
        return getInstance(null);
    }
}
