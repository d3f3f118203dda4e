/*
 * Holds one report filter per account book: the report type and display style, a time range, and
 * the category, account, member, project, corporation and user selections, plus amount bounds and
 * memo. getInstance(book) lazily builds and caches an instance per book id. Building one runs
 * reset() to load the selections from the book's preferences and key-value store, then derives
 * beginTime and endTime from the app-wide saved period type. It also registers a listener that
 * recomputes the range when week or month boundaries change. saveFilterDataToMymoneyPreference
 * writes the state back as JSON strings that setSelectedCategoryByJson and setFilterDataByJson
 * parse again.
 */
package com.beltezo.cloud.ui.report.bean;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.beltezo.book.R;
import com.beltezo.data.kv.AccountBookKv;
import com.beltezo.model.AccountBookVo;

import java.util.Collections;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.BookSharedPreferences;
import unnamed.EventBus;
import unnamed.AppPreferences;
import unnamed.GroupedEventReceiver;
import unnamed.DateUtil;
import unnamed.AccountBookManager;

/**
 * Instances come only from the static factories; the private constructors keep outside code from
 * building one directly. Because of Cloneable, clone() works without throwing. Serializable allows
 * the filter to be passed between components, though the cache and titles are static and are not
 * part of that state.
 */
public class CloudReportFilterVo implements Cloneable, Serializable {
    public static final String BEGIN_TIME = "begin_time";
    public static final int DISPLAY_TYPE_LIST = 2;
    public static final int DISPLAY_TYPE_LIST_VS_BUDGET = 4;
    public static final int DISPLAY_TYPE_LIST_VS_MEMBER = 5;
    public static final int DISPLAY_TYPE_LIST_VS_MONTH = 3;
    public static final int DISPLAY_TYPE_LIST_VS_USER = 6;
    public static final int DISPLAY_TYPE_PIE_CHART = 1;
    public static final String END_TIME = "end_time";
    public static final int FILTER_CORPORATION = 4;
    public static final int FILTER_MEMBER = 2;
    public static final int FILTER_PROJECT = 3;
    public static final int FILTER_SELECTED_ACCOUNT = 1;
    public static final int FILTER_UNSELECTED_ACCOUNT = 5;
    public static final int FILTER_USER = 6;
    public static final String SAVED_BEGIN_TIME = "saved_begin_time";
    public static final String SAVED_END_TIME = "saved_end_time";
    public static final String SAVE_DATE = "save_date";
    public static final int SECOND_CHART_SORT_BY_CATEGORY = 1;
    public static final int SECOND_CHART_SORT_BY_MONEY = 0;
    private static final String TAG = "CloudReportFilterVo";
    public static final String TIME_PERIOD_TYPE = "time_period_type";
    public static final int TIME_PEROID_TYPE_ALL = 6;
    public static final int TIME_PEROID_TYPE_CURRENT_DAY = 1;
    public static final int TIME_PEROID_TYPE_CURRENT_MONTH = 0;
    public static final int TIME_PEROID_TYPE_CURRENT_QUARTER = 3;
    public static final int TIME_PEROID_TYPE_CURRENT_WEEK = 2;
    public static final int TIME_PEROID_TYPE_CURRENT_YEAR = 4;
    public static final int TIME_PEROID_TYPE_CUSTOM = 5;
    private static final String TYPE = "type";
    public static final int TYPE_ACCOUNT_INCOME = 6;
    public static final int TYPE_ACCOUNT_PAYOUT = 2;
    public static final int TYPE_ASSET = 8;
    public static final int TYPE_BUDGET_PAYOUT_COMPARE = 15;
    public static final int TYPE_CATEGORY_INCOME = 5;
    public static final int TYPE_CATEGORY_PAYOUT = 1;
    public static final int TYPE_CORPORATION_PAYOUT = 4;
    public static final int TYPE_LIABILITY = 9;
    public static final int TYPE_MEMBER_INCOME = 17;
    public static final int TYPE_MEMBER_INCOME_PAYOUT_COMPARE = 18;
    public static final int TYPE_MEMBER_PAYOUT = 16;
    public static final int TYPE_MONTH_COMPARE = 12;
    public static final int TYPE_MONTH_INCOME = 10;
    public static final int TYPE_MONTH_PAYOUT = 11;
    public static final int TYPE_PROJECT_INCOME = 7;
    public static final int TYPE_PROJECT_PAYOUT = 3;
    public static final int TYPE_SECOND_LEVEL_CATEGORY_INCOME = 14;
    public static final int TYPE_SECOND_LEVEL_CATEGORY_PAYOUT = 13;
    public static final int TYPE_USER_INCOME = 20;
    public static final int TYPE_USER_INCOME_PAYOUT_COMPARE = 21;
    public static final int TYPE_USER_PAYOUT = 19;
    private static final String ARRAY = "array";
    /**
     * Report titles keyed by the TYPE_* codes 1 to 21. They are resolved once, when the class
     * loads, so a later change of app language is not reflected here.
     */
    private static final SparseArray<String> mapReportTitle = new SparseArray<>();
    /**
     * Per-book cache keyed by AccountBookVo.getBookId(). An entry is never removed, so each cached
     * filter and the listener it registered stay alive for the rest of the process.
     */
    private static final Map<String, CloudReportFilterVo> INSTANCE_MAP = Collections.synchronizedMap(new HashMap<>());
    private long[] corporationIds;
    private long detailId;
    private int filterAccountType;
    private int filterCorporationType;
    private int filterMemberType;
    private int filterProjectType;
    private int filterUserType;
    private long[] mCategoryIds;
    private String[] mCloudSelectedSecondLevelCategoryIds;
    private int mFilterCategoryType;
    private long[] mSelectedAccountIds;
    private long[] mUnselectedAccountIds;
    private String maxAmount;
    private long[] memberIds;
    private String memo;
    private String minAmount;
    private long[] projectIds;
    private long[] secondLevelCategoryIds;
    private long selectedMonthBegin;
    private long selectedMonthEnd;
    private long[] userIds;
    /**
     * Defaults apply only to objects built by getCleanInstance(). The book constructor replaces
     * reportType through reset() and the time fields through the period switch.
     */
    private int reportType = 2;
    private int displayType = 1;
    private int timePeriodType = 0;
    /**
     * A value of -1 in any last* field means no snapshot is held. setLastTime() fills these fields
     * and resetByLastTime() consumes them.
     */
    private int lastTimePeriodType = -1;
    /**
     * The range stays at -1 until the constructor or a setter assigns it. This includes an unknown
     * saved period type, which hits the default branch in the constructor.
     */
    private long beginTime = -1;
    private long endTime = -1;
    private long lastBeginTime = -1;
    private long lastEndTime = -1;

    static {
        // Reading BaseApplication.application here means the application object must be set before
        // this class is first touched, or class initialisation fails.
        mapReportTitle.put(1, BaseApplication.application.getString(R.string.trans_common_res_id_547));
        mapReportTitle.put(2, BaseApplication.application.getString(R.string.trans_common_res_id_549));
        mapReportTitle.put(3, BaseApplication.application.getString(R.string.trans_common_res_id_551));
        mapReportTitle.put(4, BaseApplication.application.getString(R.string.trans_common_res_id_550));
        mapReportTitle.put(5, BaseApplication.application.getString(R.string.trans_common_res_id_553));
        mapReportTitle.put(6, BaseApplication.application.getString(R.string.trans_common_res_id_555));
        mapReportTitle.put(7, BaseApplication.application.getString(R.string.trans_common_res_id_556));
        mapReportTitle.put(8, BaseApplication.application.getString(R.string.trans_common_res_id_729));
        mapReportTitle.put(9, BaseApplication.application.getString(R.string.trans_common_res_id_730));
        mapReportTitle.put(10, BaseApplication.application.getString(R.string.trans_common_res_id_559));
        mapReportTitle.put(11, BaseApplication.application.getString(R.string.trans_common_res_id_560));
        mapReportTitle.put(12, BaseApplication.application.getString(R.string.ReportFilterVo_res_id_12));
        mapReportTitle.put(13, BaseApplication.application.getString(R.string.trans_common_res_id_548));
        mapReportTitle.put(14, BaseApplication.application.getString(R.string.trans_common_res_id_554));
        mapReportTitle.put(15, BaseApplication.application.getString(R.string.ReportFilterVo_res_id_15));
        mapReportTitle.put(16, BaseApplication.application.getString(R.string.trans_common_res_id_552));
        mapReportTitle.put(17, BaseApplication.application.getString(R.string.trans_common_res_id_557));
        mapReportTitle.put(18, BaseApplication.application.getString(R.string.ReportFilterVo_res_id_18));
        mapReportTitle.put(19, BaseApplication.application.getString(R.string.ReportFilterVo_res_id_19));
        mapReportTitle.put(20, BaseApplication.application.getString(R.string.ReportFilterVo_res_id_20));
        mapReportTitle.put(21, BaseApplication.application.getString(R.string.ReportFilterVo_res_id_21));
    }

    /**
     * Creates a bare filter with field defaults only: no preferences are loaded, no listener is
     * registered and nothing is cached.
     */
    private CloudReportFilterVo() {
    }

    /**
     * Static accessors used by the inner TimePeriodListener to read the period and write the range
     * of its enclosing filter.
     */
    public static int readTimePeriodType(CloudReportFilterVo cloudReportFilterVo) {
        return cloudReportFilterVo.timePeriodType;
    }

    public static void assignBeginTime(CloudReportFilterVo cloudReportFilterVo, long j) {
        cloudReportFilterVo.beginTime = j;
    }

    public static void assignEndTime(CloudReportFilterVo cloudReportFilterVo, long j) {
        cloudReportFilterVo.endTime = j;
    }

    /**
     * Serialises the category selection as a nested JSON array: [[first, second], [third, fourth],
     * type]. For example, (1, {10,11}, null, null, {5}) gives [[[10,11],[-1]],[[],[5]],1]. The
     * method returns an empty string only when all four arrays are null.
     */
    private String categoryToJson(int i, long[] jArr, long[] jArr2, long[] jArr3, long[] jArr4) {
        if (jArr == null && jArr2 == null && jArr3 == null && jArr4 == null) {
            return "";
        }
        JSONArray jSONArray = new JSONArray();
        JSONArray jSONArray2 = new JSONArray();
        JSONArray jSONArray3 = new JSONArray();
        JSONArray jSONArray4 = new JSONArray();
        int length = 0;
        // A null or empty first or second list is stored as [-1], so setSelectedCategoryByJson
        // later reads it back as the array {-1}, not as null.
        if (jArr == null || jArr.length <= 0) {
            jSONArray4.put(-1);
        } else {
            int length2 = jArr.length;
            for (int i2 = 0; i2 < length2; i2++) {
                long j = jArr[i2];
                jSONArray4.put(j);
            }
        }
        jSONArray2.put(jSONArray4);
        JSONArray jSONArray5 = new JSONArray();
        if (jArr2 == null || jArr2.length <= 0) {
            jSONArray5.put(-1);
        } else {
            int length3 = jArr2.length;
            for (int i3 = 0; i3 < length3; i3++) {
                long j2 = jArr2[i3];
                jSONArray5.put(j2);
            }
        }
        jSONArray2.put(jSONArray5);
        JSONArray jSONArray6 = new JSONArray();
        // The third and fourth lists have no placeholder. An absent list stays [], and
        // getSelectionFirstCategoryIds and getNotSelectionSecondCategoryIds then return null for
        // it.
        if (jArr3 != null && jArr3.length > 0) {
            int length4 = jArr3.length;
            for (int i4 = 0; i4 < length4; i4++) {
                long j3 = jArr3[i4];
                jSONArray6.put(j3);
            }
        }
        jSONArray3.put(jSONArray6);
        JSONArray jSONArray7 = new JSONArray();
        if (jArr4 != null && jArr4.length > 0) {
            int length5 = jArr4.length;
            while (length < length5) {
                jSONArray7.put(jArr4[length]);
                length++;
            }
        }
        jSONArray3.put(jSONArray7);
        // Element order matters: readers take index 0 for the current category ids, index 1 for
        // the saved selection lists and index 2 for the category filter type.
        jSONArray.put(jSONArray2);
        jSONArray.put(jSONArray3);
        jSONArray.put(i);
        return jSONArray.toString();
    }

    /**
     * Unlike the other serialisers, this one returns "[]" for a null array, never an empty string.
     * That keeps the string parseable by setCloudSelectedCategoryByJson.
     */
    private String cloudCategoryToJson(String[] strArr) {
        JSONArray jSONArray = new JSONArray();
        if (strArr != null) {
            for (String str : strArr) {
                jSONArray.put(str);
            }
        }
        return jSONArray.toString();
    }

    /**
     * Produces {"type": i, "array": [ids...]}. It returns "" for a null array, and
     * setFilterDataByJson skips an empty string, so the stored filter is then left unchanged on
     * reload.
     */
    private String filterDataToJson(int i, long[] jArr) {
        if (jArr == null) {
            return "";
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("type", i);
            JSONArray jSONArray = new JSONArray();
            if (jArr.length > 0) {
                int length = jArr.length;
                for (int i2 = 0; i2 < length; i2++) {
                    long j = jArr[i2];
                    jSONArray.put(j);
                }
            }
            jSONObject.put(ARRAY, jSONArray);
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
        return jSONObject.toString();
    }

    /**
     * The returned object is not cached and not tied to any book, and no listener is registered.
     * Its time range is -1 until a caller sets one.
     */
    public static CloudReportFilterVo getCleanInstance() {
        return new CloudReportFilterVo();
    }

    /**
     * Resolves the filter for whichever book AccountBookManager reports as current, creating it on
     * first use.
     */
    public static CloudReportFilterVo getInstance() {
        return getInstance(AccountBookManager.getInstance().getCurrentBook());
    }

    /**
     * Unmapped codes such as 0 or 22 fall back to the title stored for code 1, so callers never
     * get null or an empty string here.
     */
    public static String getReprotTypeTitle(int i) {
        String str = mapReportTitle.get(i);
        return TextUtils.isEmpty(str) ? BaseApplication.application.getString(R.string.trans_common_res_id_547) : str;
    }

    /**
     * Codes 8, 9, 12, 15, 18 and 21 appear in neither this set nor the payout set. Callers must
     * handle those comparison and asset types separately.
     */
    public static boolean isIncomeReport(int i) {
        return i == 5 || i == 6 || i == 7 || i == 14 || i == 17 || i == 10 || i == 20;
    }

    public static boolean isPayOutReport(int i) {
        return i == 1 || i == 2 || i == 3 || i == 4 || i == 13 || i == 16 || i == 11 || i == 19;
    }

    /**
     * Reads a JSON array of strings into the cloud second-level selection. Malformed or empty
     * input throws inside org.json, so the previous selection is kept.
     */
    private void setCloudSelectedCategoryByJson(String str) {
        try {
            JSONArray jSONArray = new JSONArray(str);
            int length = jSONArray.length();
            String[] strArr = new String[length];
            for (int i = 0; i < length; i++) {
                strArr[i] = jSONArray.getString(i);
            }
            mCloudSelectedSecondLevelCategoryIds = strArr;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the report type to every filter cached so far. Books with no cached filter yet pick
     * up their type from ReportChartSetting when reset() runs.
     */
    public static void updateReportType(int i) {
        for (CloudReportFilterVo cloudReportFilterVo : INSTANCE_MAP.values()) {
            cloudReportFilterVo.setReportType(i);
        }
    }

    public long getBeginTime() {
        return this.beginTime;
    }

    public long[] getCategoryIds() {
        return this.mCategoryIds;
    }

    public String[] getCloudSelectedSecondLevelCategoryIds() {
        return this.mCloudSelectedSecondLevelCategoryIds;
    }

    public long[] getCorporationIds() {
        return this.corporationIds;
    }

    public long getDetailId() {
        return this.detailId;
    }

    /**
     * Returns {detailId}, unless detailId also appears among the saved first-level selection, in
     * which case it returns {0}. For example, detailId 7 with selection {3,7} yields {0}, and
     * detailId 4 with the same selection yields {4}.
     */
    public long[] getDetailIdWithoutSelection() {
        long detailId = getDetailId();
        long[] selectionFirstCategoryIds = getSelectionFirstCategoryIds();
        if (selectionFirstCategoryIds != null && selectionFirstCategoryIds.length > 0) {
            for (int i = 0; i < selectionFirstCategoryIds.length; i++) {
                if (selectionFirstCategoryIds[i] == this.detailId) {
                    detailId = 0;
                }
            }
        }
        return new long[]{detailId};
    }

    public int getDisplayType() {
        return this.displayType;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getFilterAccountType() {
        return this.filterAccountType;
    }

    /**
     * When both the current category ids and the saved first-level selection are non-empty, the
     * result is a new array with the selection appended. For example, {1,2} and {9} give {1,2,9}.
     * Otherwise the same mCategoryIds reference is returned, which may be null.
     */
    public long[] getFilterCategoryIds() {
        long[] selectionFirstCategoryIds = getSelectionFirstCategoryIds();
        LogHelper.logDebug(TAG, "categoryIds:" + this.mCategoryIds);
        LogHelper.logDebug(TAG, "selectionFirstCategoryIds:" + selectionFirstCategoryIds);
        long[] jArr = this.mCategoryIds;
        if (jArr != null && jArr.length > 0 && selectionFirstCategoryIds != null && selectionFirstCategoryIds.length > 0) {
            // Append the saved first-level selection after the current category ids
            int total = jArr.length + selectionFirstCategoryIds.length;
            long[] merged = new long[total];
            System.arraycopy(jArr, 0, merged, 0, jArr.length);
            for (int k = this.mCategoryIds.length; k < total; k++) {
                merged[k] = selectionFirstCategoryIds[k - this.mCategoryIds.length];
            }
            jArr = merged;
        }
        return jArr;
    }

    public int getFilterCategoryType() {
        return this.mFilterCategoryType;
    }

    public int getFilterCorporationType() {
        return this.filterCorporationType;
    }

    public int getFilterMemberType() {
        return this.filterMemberType;
    }

    public int getFilterProjectType() {
        return this.filterProjectType;
    }

    public int getFilterUserType() {
        return this.filterUserType;
    }

    public String getMaxAmount() {
        return this.maxAmount;
    }

    public long[] getMemberIds() {
        return this.memberIds;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getMinAmount() {
        return this.minAmount;
    }

    /**
     * Reads the saved category JSON of the current book on each call, not any field of this
     * object. It returns element [1][1], the fourth list passed to
     * saveFilterDataToMymoneyPreference, or null when that list is absent, empty or unparseable.
     */
    public long[] getNotSelectionSecondCategoryIds() {
        long[] jArr = null;
        String reportFilterCategory = BookSharedPreferences.getInstance(AccountBookManager.getInstance().getCurrentBook()).getReportFilterCategory();
        try {
            if (!TextUtils.isEmpty(reportFilterCategory)) {
                JSONArray jSONArray = new JSONArray(reportFilterCategory).getJSONArray(1).getJSONArray(1);
                if (jSONArray != null && jSONArray.length() > 0) {
                    jArr = new long[jSONArray.length()];
                    int length = jSONArray.length();
                    for (int i = 0; i < length; i++) {
                        jArr[i] = jSONArray.getLong(i);
                    }
                }
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
        return jArr;
    }

    public long[] getProjectIds() {
        return this.projectIds;
    }

    /**
     * Unlike getReprotTypeTitle, there is no fallback here: an unmapped reportType yields null
     * from the SparseArray.
     */
    public String getReportTitle() {
        return mapReportTitle.get(this.reportType);
    }

    public int getReportType() {
        return this.reportType;
    }

    public long[] getSecondLevelCategoryIds() {
        return this.secondLevelCategoryIds;
    }

    public long[] getSelectedAccountIds() {
        return this.mSelectedAccountIds;
    }

    public long getSelectedMonthBegin() {
        return this.selectedMonthBegin;
    }

    public long getSelectedMonthEnd() {
        return this.selectedMonthEnd;
    }

    /**
     * Mirrors getNotSelectionSecondCategoryIds but takes element [1][0], which is the third list
     * written by categoryToJson. Like that method, it reads the current book's preferences and not
     * this object's fields.
     */
    public long[] getSelectionFirstCategoryIds() {
        long[] jArr = null;
        String reportFilterCategory = BookSharedPreferences.getInstance(AccountBookManager.getInstance().getCurrentBook()).getReportFilterCategory();
        try {
            if (!TextUtils.isEmpty(reportFilterCategory)) {
                JSONArray jSONArray = new JSONArray(reportFilterCategory).getJSONArray(1).getJSONArray(0);
                if (jSONArray != null && jSONArray.length() > 0) {
                    jArr = new long[jSONArray.length()];
                    int length = jSONArray.length();
                    for (int i = 0; i < length; i++) {
                        jArr[i] = jSONArray.getLong(i);
                    }
                }
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
        return jArr;
    }

    public int getTimePeriodType() {
        return this.timePeriodType;
    }

    public long[] getUnselectedAccountIds() {
        return this.mUnselectedAccountIds;
    }

    public long[] getUserIds() {
        return this.userIds;
    }

    /**
     * Reloads the selection state, but not the time range, from storage. Category data and the six
     * id filters come from the current book's preferences. The cloud selection comes from the
     * key-value store of the book's group.
     */
    public void reset() {
        BookSharedPreferences accountBookPreferences = BookSharedPreferences.getInstance(AccountBookManager.getInstance().getCurrentBook());
        setSelectedCategoryByJson(accountBookPreferences.getReportFilterCategory());
        // This read can keep the old cloud selection, because setCloudSelectedCategoryByJson
        // leaves the field as it was when the stored string cannot be parsed.
        setCloudSelectedCategoryByJson(AccountBookKv.getInstance(AccountBookManager.getInstance().getCurrentBook().getGroup()).getCloudReportSelectedCategoryIds());
        // Each filter kind uses its own code, 1 to 6, matching the FILTER_* constants. The code
        // decides which pair of type and ids fields setFilterDataByJson fills.
        setFilterDataByJson(1, accountBookPreferences.getReportFilterAccount());
        setFilterDataByJson(5, accountBookPreferences.getReportFilterUnselectedAccount());
        setFilterDataByJson(2, accountBookPreferences.getReportFilterMember());
        setFilterDataByJson(3, accountBookPreferences.getReportFilterProject());
        setFilterDataByJson(4, accountBookPreferences.getReportFilterCorporation());
        setFilterDataByJson(6, accountBookPreferences.getReportFilterUser());
        setMemo(accountBookPreferences.getReportFilterMemo());
        // The amount bounds are cleared, not restored, even though
        // saveFilterDataToMymoneyPreference writes them to the book preferences.
        this.maxAmount = null;
        this.minAmount = null;
        // When no stored chart setting exists, a fresh ReportChartSetting supplies its default
        // filter type, so reportType is always reassigned by reset().
        ReportChartSetting setting = ReportChartSetting.Companion.loadSetting();
        if (setting == null) {
            setting = new ReportChartSetting();
        }
        this.reportType = setting.getFilterType();
    }

    /**
     * Restores each time field from its snapshot independently and marks the slot empty again with
     * -1. A second call without a new setLastTime() changes nothing.
     */
    public void resetByLastTime() {
        int i = this.lastTimePeriodType;
        if (i != -1) {
            this.timePeriodType = i;
            this.lastTimePeriodType = -1;
        }
        long j = this.lastBeginTime;
        if (j != -1) {
            this.beginTime = j;
            this.lastBeginTime = -1L;
        }
        long j2 = this.lastEndTime;
        if (j2 != -1) {
            this.endTime = j2;
            this.lastEndTime = -1L;
        }
    }

    /**
     * The two arrays go into the second pair of the category JSON. The first array is what
     * getSelectionFirstCategoryIds later returns, and the second is what
     * getNotSelectionSecondCategoryIds later returns.
     */
    public void saveFilterDataToMymoneyPreference(long[] jArr, long[] jArr2) {
        // The time period and range go to app-wide preferences, not per-book ones. The next filter
        // built for any book therefore starts from the same saved period.
        saveToMymoneyPreference();
        BookSharedPreferences accountBookPreferences = BookSharedPreferences.getInstance(AccountBookManager.getInstance().getCurrentBook());
        accountBookPreferences.setReportFilterCategory(categoryToJson(getFilterCategoryType(), getCategoryIds(), getSecondLevelCategoryIds(), jArr, jArr2));
        // The cloud selection is stored per book group in the key-value store, separately from the
        // per-book shared preferences that hold the other filters.
        AccountBookKv.getInstance(AccountBookManager.getInstance().getCurrentBook().getGroup()).setCloudReportSelectedCategoryIds(cloudCategoryToJson(this.mCloudSelectedSecondLevelCategoryIds));
        int filterAccountType = getFilterAccountType();
        long[] selectedAccountIds = getSelectedAccountIds();
        long[] unselectedAccountIds = getUnselectedAccountIds();
        // The selected and unselected account lists are both saved with the one filterAccountType.
        // On reload, only code 1 assigns that type back.
        accountBookPreferences.setReportFilterAccount(filterDataToJson(filterAccountType, selectedAccountIds));
        accountBookPreferences.setReportFilterUnselectedAccount(filterDataToJson(filterAccountType, unselectedAccountIds));
        accountBookPreferences.setReportFilterMember(filterDataToJson(getFilterMemberType(), getMemberIds()));
        accountBookPreferences.setReportFilterUser(filterDataToJson(getFilterUserType(), getUserIds()));
        accountBookPreferences.setReportFilterProject(filterDataToJson(getFilterProjectType(), getProjectIds()));
        accountBookPreferences.setReportFilterCorporation(filterDataToJson(getFilterCorporationType(), getCorporationIds()));
        accountBookPreferences.setReportFilterMinAmount(getMinAmount());
        accountBookPreferences.setReportFilterMaxAmount(getMaxAmount());
        accountBookPreferences.setReportFilterMemo(getMemo());
    }

    /**
     * Also called first by saveFilterDataToMymoneyPreference. The constructor reads these three
     * values back, and beginTime and endTime are used only when the saved type is 5 (custom).
     */
    public void saveToMymoneyPreference() {
        AppPreferences.setReportFilterTimePeriodType(getTimePeriodType());
        AppPreferences.setReportFilterBeginTime(getBeginTime());
        AppPreferences.setReportFilterEndTime(getEndTime());
        LogHelper.logDebug(TAG, "saveToMymoneyPreference() invoke success ");
    }

    public void setBeginTime(long j) {
        this.beginTime = j;
    }

    public void setCategoryIds(long[] jArr) {
        this.mCategoryIds = jArr;
    }

    public void setCloudSelectedSecondLevelCategoryIds(String[] strArr) {
        this.mCloudSelectedSecondLevelCategoryIds = strArr;
    }

    public void setCorporationIds(long[] jArr) {
        this.corporationIds = jArr;
    }

    public void setDetailId(long j) {
        this.detailId = j;
    }

    public void setDisplayType(int i) {
        this.displayType = i;
    }

    public void setEndTime(long j) {
        this.endTime = j;
    }

    public void setFilterAccountType(int i) {
        this.filterAccountType = i;
    }

    public void setFilterCategoryType(int i) {
        this.mFilterCategoryType = i;
    }

    public void setFilterCorporationType(int i) {
        this.filterCorporationType = i;
    }

    /**
     * Parses the {"type", "array"} form written by filterDataToJson and stores it according to
     * code i. A null or empty string changes nothing. A missing key or a bad number throws
     * JSONException, which is logged, and the fields stay untouched.
     */
    public void setFilterDataByJson(int i, String str) {
        long[] jArr;
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONObject jSONObject = new JSONObject(str);
                int i2 = jSONObject.getInt("type");
                JSONArray jSONArray = jSONObject.getJSONArray(ARRAY);
                // An empty saved array becomes null ids, so a filter saved with no ids and one
                // never set look the same after reload.
                if (jSONArray == null || jSONArray.length() <= 0) {
                    jArr = null;
                } else {
                    jArr = new long[jSONArray.length()];
                    int length = jSONArray.length();
                    for (int i3 = 0; i3 < length; i3++) {
                        jArr[i3] = jSONArray.getLong(i3);
                    }
                }
                // Every branch returns right away. Codes outside 1 to 6 are parsed and then
                // ignored.
                switch (i) {
                    case 1:
                        setFilterAccountType(i2);
                        this.mSelectedAccountIds = jArr;
                        // Type 0 drops the selected account ids even when the saved array held
                        // some. getSelectedAccountIds() then returns null for that filter type.
                        if (i2 == 0) {
                            this.mSelectedAccountIds = null;
                            return;
                        }
                        return;
                    case 2:
                        setFilterMemberType(i2);
                        setMemberIds(jArr);
                        return;
                    case 3:
                        setFilterProjectType(i2);
                        setProjectIds(jArr);
                        return;
                    case 4:
                        setFilterCorporationType(i2);
                        setCorporationIds(jArr);
                        return;
                    // Only the ids are taken for code 5. The saved type is ignored, because
                    // filterAccountType is shared with the selected-account list and is set by
                    // code 1.
                    case 5:
                        setUnelectedAccountIds(jArr);
                        return;
                    case 6:
                        setFilterUserType(i2);
                        setUserIds(jArr);
                        return;
                    default:
                        return;
                }
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
    }

    public void setFilterMemberType(int i) {
        this.filterMemberType = i;
    }

    public void setFilterProjectType(int i) {
        this.filterProjectType = i;
    }

    public void setFilterUserType(int i) {
        this.filterUserType = i;
    }

    /**
     * Takes a snapshot only into empty slots. Repeated calls keep the first snapshot. For example,
     * period 0, then setLastTime, a switch to 5, another setLastTime and resetByLastTime restores
     * 0.
     */
    public void setLastTime() {
        if (this.lastTimePeriodType == -1) {
            this.lastTimePeriodType = this.timePeriodType;
        }
        if (this.lastBeginTime == -1) {
            this.lastBeginTime = this.beginTime;
        }
        if (this.lastEndTime == -1) {
            this.lastEndTime = this.endTime;
        }
    }

    public void setMaxAmount(String str) {
        this.maxAmount = str;
    }

    public void setMemberIds(long[] jArr) {
        this.memberIds = jArr;
    }

    public void setMemo(String str) {
        this.memo = str;
    }

    public void setMinAmount(String str) {
        this.minAmount = str;
    }

    public void setProjectIds(long[] jArr) {
        this.projectIds = jArr;
    }

    public void setReportType(int i) {
        this.reportType = i;
    }

    public void setSecondLevelCategoryIds(long[] jArr) {
        this.secondLevelCategoryIds = jArr;
    }

    public void setSelectedAccountIds(long[] jArr) {
        this.mSelectedAccountIds = jArr;
    }

    /**
     * Parses the [[first, second], third-pair, type] layout from categoryToJson. Only the first
     * pair and the type are applied, and the third-pair lists are read on demand by the selection
     * getters. An empty string leaves every field unchanged.
     */
    public void setSelectedCategoryByJson(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONArray jSONArray = new JSONArray(str);
                JSONArray jSONArray2 = jSONArray.getJSONArray(0);
                JSONArray jSONArray3 = jSONArray2.getJSONArray(0);
                JSONArray jSONArray4 = jSONArray2.getJSONArray(1);
                // The nested arrays and the type are all read before any field is written. A
                // structural error therefore leaves all three fields unchanged, while a bad
                // element inside a list can still fail after earlier fields were set.
                int i = jSONArray.getInt(2);
                if (jSONArray3 != null) {
                    long[] jArr = new long[jSONArray3.length()];
                    for (int i2 = 0; i2 < jSONArray3.length(); i2++) {
                        jArr[i2] = jSONArray3.getLong(i2);
                    }
                    setCategoryIds(jArr);
                }
                if (jSONArray4 != null) {
                    long[] jArr2 = new long[jSONArray4.length()];
                    for (int i3 = 0; i3 < jSONArray4.length(); i3++) {
                        jArr2[i3] = jSONArray4.getLong(i3);
                    }
                    setSecondLevelCategoryIds(jArr2);
                }
                setFilterCategoryType(i);
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
    }

    public void setSelectedMonthBegin(long j) {
        this.selectedMonthBegin = j;
    }

    public void setSelectedMonthEnd(long j) {
        this.selectedMonthEnd = j;
    }

    public void setTimePeriodType(int i) {
        this.timePeriodType = i;
    }

    public void setUnelectedAccountIds(long[] jArr) {
        this.mUnselectedAccountIds = jArr;
    }

    public void setUserIds(long[] jArr) {
        this.userIds = jArr;
    }

    /**
     * Treats the code as income when it equals the second argument, even if that code is outside
     * the fixed income set. Otherwise it falls back to the one-argument check.
     */
    public static boolean isIncomeReport(int i, int i2) {
        if (i == i2) {
            return true;
        }
        return isIncomeReport(i);
    }

    /**
     * Same shortcut as the income variant: a match with the second argument returns true before
     * the fixed payout set is consulted.
     */
    public static boolean isPayOutReport(int i, int i2) {
        if (i == i2) {
            return true;
        }
        return isPayOutReport(i);
    }

    /**
     * A shallow field copy made by Object.clone. The id arrays and strings are shared with the
     * original, so changing an array element affects both objects, while reassigning a field
     * affects only one.
     */
    @Override // java.lang.Object
    public CloudReportFilterVo clone() throws CloneNotSupportedException {
        return (CloudReportFilterVo) super.clone();
    }

    /**
     * Creates and stores a filter the first time a book id is seen. Later calls return the same
     * object, along with any changes callers made to it since.
     */
    public static CloudReportFilterVo getInstance(AccountBookVo accountBookVo) {
        CloudReportFilterVo cloudReportFilterVo = INSTANCE_MAP.get(accountBookVo.getBookId());
        if (cloudReportFilterVo == null) {
            cloudReportFilterVo = new CloudReportFilterVo(accountBookVo);
            INSTANCE_MAP.put(accountBookVo.getBookId(), cloudReportFilterVo);
        }
        return cloudReportFilterVo;
    }

    /**
     * Runs only from getInstance(AccountBookVo). reset() must come first, because the reportType
     * it loads decides the range override below.
     */
    private CloudReportFilterVo(AccountBookVo accountBookVo) {
        reset();
        // The period type is app-wide, and 0 (current month) is the default when nothing was
        // saved.
        this.timePeriodType = AppPreferences.getReportFilterTimePeriodType(0);
        switch (this.timePeriodType) {
            case 0:
                this.beginTime = DateUtil.getCurrentMonthStart();
                this.endTime = DateUtil.getCurrentMonthEnd();
                break;
            case 1:
                this.beginTime = DateUtil.getTodayStart();
                this.endTime = DateUtil.getTodayEnd();
                break;
            case 2:
                this.beginTime = DateUtil.getWeekStart();
                this.endTime = DateUtil.getWeekEnd();
                break;
            case 3:
                this.beginTime = DateUtil.getCurrentQuarterStart();
                this.endTime = DateUtil.getQuarterEnd(System.currentTimeMillis());
                break;
            case 4:
                this.beginTime = DateUtil.getCurrentYearStart();
                this.endTime = DateUtil.getYearEnd(DateUtil.getCurrentYear());
                break;
            case 5:
                this.beginTime = AppPreferences.getReportFilterBeginTime();
                this.endTime = AppPreferences.getReportFilterEndTime();
                break;
            // Type 6 covers the whole history by using a fixed, very wide calendar span rather
            // than open-ended bounds.
            case 6:
                this.beginTime = DateUtil.getDayStart(1870, 0, 1);
                this.endTime = DateUtil.getDayEnd(2200, 11, 31);
                break;
            // An unknown saved type leaves beginTime and endTime at -1. The report-type override
            // below can still replace them.
            default:
                LogHelper.logDebug(TAG, "unsupport timePeriodType");
                break;
        }
        // The month-based report codes 10, 11 and 12 always start on the current year, and code 18
        // on the current month, whatever period was saved. The saved timePeriodType itself is
        // kept.
        int i = this.reportType;
        if (i == 10 || i == 11 || i == 12) {
            this.beginTime = DateUtil.getCurrentYearStart();
            this.endTime = DateUtil.getYearEnd(DateUtil.getCurrentYear());
        } else if (i == 18) {
            this.beginTime = DateUtil.getCurrentMonthStart();
            this.endTime = DateUtil.getCurrentMonthEnd();
        }
        // The listener holds a reference to this filter, so the event bus keeps this filter alive
        // alongside the static cache.
        EventBus.register(new TimePeriodListener(accountBookVo));
    }

    /**
     * Recomputes the range when the week or month start setting changes. Only periods 0 (month), 4
     * (year) and 2 (week) are recalculated. Day, quarter, custom and all keep their stored bounds.
     */
    public class TimePeriodListener implements GroupedEventReceiver {
        public AccountBookVo accountBook;

        public TimePeriodListener(AccountBookVo accountBookVo) {
            this.accountBook = accountBookVo;
        }

        @Override // unnamed.GroupedEventReceiver
        public void onReceive2(String str, Bundle bundle) {
            // The event name and bundle are not examined. Any delivery for the supported key
            // triggers the recalculation.
            if (CloudReportFilterVo.readTimePeriodType(CloudReportFilterVo.this) == 0) {
                CloudReportFilterVo.assignBeginTime(CloudReportFilterVo.this, DateUtil.getCurrentMonthStart());
                CloudReportFilterVo.assignEndTime(CloudReportFilterVo.this, DateUtil.getCurrentMonthEnd());
            } else if (4 == CloudReportFilterVo.readTimePeriodType(CloudReportFilterVo.this)) {
                CloudReportFilterVo.assignBeginTime(CloudReportFilterVo.this, DateUtil.getCurrentYearStart());
                CloudReportFilterVo.assignEndTime(CloudReportFilterVo.this, DateUtil.getYearEnd(DateUtil.getCurrentYear()));
            } else if (2 == CloudReportFilterVo.readTimePeriodType(CloudReportFilterVo.this)) {
                CloudReportFilterVo.assignBeginTime(CloudReportFilterVo.this, DateUtil.getWeekStart());
                CloudReportFilterVo.assignEndTime(CloudReportFilterVo.this, DateUtil.getWeekEnd());
            }
        }

        /**
         * Returns the group of the book this filter was created for, as the group key the event
         * bus uses for this receiver.
         */
        @Override // unnamed.GroupedEventReceiver
        public String getGroup() {
            return this.accountBook.getGroup();
        }

        /**
         * The single supported key, "monthWeekStartChange", is the only event this receiver
         * subscribes to.
         */
        @Override // unnamed.GroupedEventReceiver
        public String[] getSupportedKeys() {
            return new String[]{"monthWeekStartChange"};
        }
    }
}
