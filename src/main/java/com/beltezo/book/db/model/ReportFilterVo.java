/*
 * Holds the filter state for reports: report and display type, a time range, category, account,
 * member, project and corporation selections, amount bounds and a memo. getInstance keeps one
 * instance per account book, keyed by the book's database path, and builds it by reading that
 * book's saved preferences and then choosing a time range. saveFilterDataToMymoneyPreference
 * writes the state back as JSON strings, with the time range going to app-wide preferences and
 * everything else going to the current book. The inner listener recomputes the current month, week
 * or year bounds when the book's period settings change. setLastTime and resetByLastTime keep a
 * snapshot of the time range and restore it.
 */
package com.beltezo.book.db.model;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.beltezo.book.R;
import com.beltezo.data.kv.AccountBookKv;
import com.beltezo.model.AccountBookVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountBookManager;
import unnamed.AccountBookPeriodUtils;
import unnamed.AccountBookPreferences;
import unnamed.BookSharedPreferences;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.CollectionUtilsKt;
import unnamed.DateUtil;
import unnamed.EventBus;
import unnamed.GroupedEventReceiver;
import unnamed.LogHelper;
import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.TransDaoFactory;
import unnamed.ServiceRegistry;
import unnamed.TransSummary;
import unnamed.TransactionDao5;

/**
 * 报表筛选条件model
 */
public class ReportFilterVo implements Cloneable, Serializable {
    private static final String TAG = "ReportFilterVo";
    /**
     * Keys of the JSON object used for the account, member, project and corporation filters, for
     * example {"type":1,"array":[2,5]}, which filterDataToJson writes and setFilterDataByJson
     * reads.
     */
    private static final String ARRAY = "array";
    private static final String TYPE = "type";
    public static final String BEGIN_TIME = "begin_time";
    public static final String END_TIME = "end_time";
    public static final String SAVED_BEGIN_TIME = "saved_begin_time";
    public static final String SAVED_END_TIME = "saved_end_time";
    public static final String SAVE_DATE = "save_date";
    public static final String TIME_PERIOD_TYPE = "time_period_type";
    /**
     * Maps a report type code to its localized title and is filled once in the static block. Codes
     * with no entry, such as TYPE_USER_PAYOUT, return null from get.
     */
    private static final SparseArray<String> mapReportTitle = new SparseArray<>();

    /**
     * Holds one filter per account book, keyed by the path from the book's open options. No code
     * in this class removes entries, so each book keeps its filter and its registered listener for
     * the life of the process.
     */
    private static final Map<String, ReportFilterVo> INSTANCE_MAP = Collections.synchronizedMap(new HashMap<>());

    /** 收入报表 */
    public static final int TYPE_CATEGORY_INCOME = 5;
    /**
     * Report type codes. isPayOutReport and isIncomeReport sort them into payout and income
     * groups. Asset, liability and the compare types 12, 15, 18 and 21 belong to neither group.
     */
    public static final int TYPE_CORPORATION_PAYOUT = 4;
    public static final int TYPE_PROJECT_PAYOUT = 3;
    public static final int TYPE_ACCOUNT_PAYOUT = 2;
    public static final int TYPE_CATEGORY_PAYOUT = 1;
    public static final int TYPE_SECOND_LEVEL_CATEGORY_PAYOUT = 13;
    public static final int TYPE_SECOND_LEVEL_CATEGORY_INCOME = 14;
    public static final int TYPE_PROJECT_INCOME = 7;
    /** 账户收入报表 */
    public static final int TYPE_ACCOUNT_INCOME = 6;
    /** 资产报表 */
    public static final int TYPE_ASSET = 8;
    /** 负债报表 */
    public static final int TYPE_LIABILITY = 9;
    /** 月收入报表 */
    public static final int TYPE_MONTH_INCOME = 10;
    public static final int TYPE_MONTH_PAYOUT = 11;
    /** 预算支出比较报表 */
    public static final int TYPE_BUDGET_PAYOUT_COMPARE = 15;
    /** 成员支出报表 */
    public static final int TYPE_MEMBER_PAYOUT = 16;
    /** 成员收入报表 */
    public static final int TYPE_MEMBER_INCOME = 17;
    /** 收支概览月份对比、上月（年）对比、去年对比报表 */
    public static final int TYPE_MONTH_COMPARE = 12;
    /**
     * For this type, the book constructor replaces whatever saved time range there is with the
     * current month.
     */
    public static final int TYPE_MEMBER_INCOME_PAYOUT_COMPARE = 18;
    /**
     * The three user report types have no entry in mapReportTitle, so getReprotTypeTitle gives
     * them the category payout title.
     */
    public static final int TYPE_USER_PAYOUT = 19;
    public static final int TYPE_USER_INCOME = 20;
    public static final int TYPE_USER_INCOME_PAYOUT_COMPARE = 21;

    static {
        // The titles are resolved once, when the class loads, through the application context, so
        // BaseApplication.application must already be set at that point. A later change of locale
        // does not refresh them.
        mapReportTitle.put(TYPE_CATEGORY_PAYOUT, BaseApplication.application.getString((R.string.trans_common_res_id_547)));
        mapReportTitle.put(TYPE_SECOND_LEVEL_CATEGORY_PAYOUT, BaseApplication.application.getString(R.string.trans_common_res_id_548));
        mapReportTitle.put(TYPE_ACCOUNT_PAYOUT, BaseApplication.application.getString(R.string.trans_common_res_id_549));
        mapReportTitle.put(TYPE_CORPORATION_PAYOUT, BaseApplication.application.getString(R.string.trans_common_res_id_550));
        mapReportTitle.put(TYPE_PROJECT_PAYOUT, BaseApplication.application.getString(R.string.trans_common_res_id_551));
        mapReportTitle.put(TYPE_MEMBER_PAYOUT, BaseApplication.application.getString(R.string.trans_common_res_id_552));

        mapReportTitle.put(TYPE_CATEGORY_INCOME, BaseApplication.application.getString(R.string.trans_common_res_id_553));
        mapReportTitle.put(TYPE_ACCOUNT_INCOME, BaseApplication.application.getString(R.string.trans_common_res_id_555));
        mapReportTitle.put(TYPE_PROJECT_INCOME, BaseApplication.application.getString(R.string.trans_common_res_id_556));
        mapReportTitle.put(TYPE_MEMBER_INCOME, BaseApplication.application.getString(R.string.trans_common_res_id_557));
        mapReportTitle.put(TYPE_SECOND_LEVEL_CATEGORY_INCOME, BaseApplication.application.getString(R.string.trans_common_res_id_554));
        mapReportTitle.put(TYPE_MONTH_INCOME, BaseApplication.application.getString(R.string.trans_common_res_id_559));

        mapReportTitle.put(TYPE_ASSET, BaseApplication.application.getString(R.string.trans_common_res_id_729));
        mapReportTitle.put(TYPE_LIABILITY, BaseApplication.application.getString(R.string.trans_common_res_id_730));
        mapReportTitle.put(TYPE_MONTH_COMPARE, BaseApplication.application.getString(R.string.ReportFilterVo_res_id_12));
        mapReportTitle.put(TYPE_MONTH_PAYOUT, BaseApplication.application.getString(R.string.trans_common_res_id_560));
        mapReportTitle.put(TYPE_BUDGET_PAYOUT_COMPARE, BaseApplication.application.getString(R.string.ReportFilterVo_res_id_15));
        mapReportTitle.put(TYPE_MEMBER_INCOME_PAYOUT_COMPARE, BaseApplication.application.getString(R.string.ReportFilterVo_res_id_18));
    }

    /**
     * These static accessors are how TimePeriodChangeListener reads and writes the private time
     * fields of its enclosing instance.
     */
    public static int getTimePeriodTypeOf(ReportFilterVo reportFilterVo) {
        return reportFilterVo.timePeriodType;
    }

    public static void setBeginTimeOf(ReportFilterVo reportFilterVo, long beginTime) {
        reportFilterVo.beginTime = beginTime;
    }

    public static void setEndTimeOf(ReportFilterVo reportFilterVo, long endTime) {
        reportFilterVo.endTime = endTime;
    }

    public static final int DISPLAY_TYPE_PIE_CHART = 1;
    public static final int DISPLAY_TYPE_LIST = 2;
    public static final int DISPLAY_TYPE_LIST_VS_MONTH = 3;
    public static final int DISPLAY_TYPE_LIST_VS_BUDGET = 4;
    public static final int DISPLAY_TYPE_LIST_VS_MEMBER = 5;

    public static final int SECOND_CHART_SORT_BY_MONEY = 0;
    public static final int SECOND_CHART_SORT_BY_CATEGORY = 1;

    /**
     * Mode codes for setFilterDataByJson. They pick which field pair a stored JSON string fills.
     * Mode 5 stores only ids and ignores the stored type.
     */
    public static final int FILTER_SELECTED_ACCOUNT = 1;
    public static final int FILTER_MEMBER = 2;
    public static final int FILTER_PROJECT = 3;
    public static final int FILTER_CORPORATION = 4;
    public static final int FILTER_UNSELECTED_ACCOUNT = 5; //未选中的帐户id

    /**
     * 当前月
     */
    public static final int TIME_PEROID_TYPE_CURRENT_MONTH = 0;
    /**
     * 当前日
     */
    public static final int TIME_PEROID_TYPE_CURRENT_DAY = 1;
    /**
     * 当前周
     */
    public static final int TIME_PEROID_TYPE_CURRENT_WEEK = 2;
    /**
     * 当前季
     */
    public static final int TIME_PEROID_TYPE_CURRENT_QUARTER = 3;
    /**
     * 当前年
     */
    public static final int TIME_PEROID_TYPE_CURRENT_YEAR = 4;
    /**
     * 自定义
     */
    public static final int TIME_PEROID_TYPE_CUSTOM = 5;
    /**
     * 全部
     */
    public static final int TIME_PEROID_TYPE_ALL = 6;
    /**
     * These defaults stay in effect only for getCleanInstance. The book constructor overwrites
     * reportType through reset and sets timePeriodType from preferences.
     */
    private int reportType = TYPE_ACCOUNT_PAYOUT;
    private int displayType = DISPLAY_TYPE_PIE_CHART;
    //时间范围
    private int timePeriodType = TIME_PEROID_TYPE_CURRENT_MONTH;
    //上一次的时间范围，-1 表示未保存
    private int lastTimePeriodType = -1;
    /**
     * -1 means the time has not been set yet. For the last* fields, -1 means no snapshot is held,
     * which is how setLastTime and resetByLastTime tell the two states apart.
     */
    private long beginTime = -1;
    private long endTime = -1;
    private long lastBeginTime = -1;
    private long lastEndTime = -1;
    private long selectedMonthBegin;
    private long selectedMonthEnd;
    //分类筛选条件数据
    private long[] mCategoryIds;
    /**
     * Loaded from the second inner array of the stored category JSON. Like the first-level ids, it
     * becomes [-1] when that array was saved empty.
     */
    private long[] secondLevelCategoryIds;
    /**
     * Kept in AccountBookKv under the book's group as a JSON array of strings, apart from the
     * BookSharedPreferences entries that hold the other conditions.
     */
    private String[] mCloudSelectedSecondLevelCategoryIds;
    private int mFilterCategoryType;
    //帐户筛选条件数据
    private int filterAccountType;
    /**
     * A null selection means no explicit account choice. setFilterDataByJson sets it to null when
     * the stored type is 0.
     */
    private long[] mSelectedAccountIds;
    private long[] mUnselectedAccountIds;
    //成员筛选条件数据
    private int filterMemberType;
    private long[] memberIds;
    //项目筛选条件数据
    private int filterProjectType;
    private long[] projectIds;
    //账本信息所属公司筛选条件数据
    private int filterCorporationType;
    private long[] corporationIds;
    //金额筛选条件数据
    private String minAmount;
    private String maxAmount;
    //备注筛选条件数据
    private String memo;
    //下钻数据的id
    private long detailId;


    /**
     * Used only by getCleanInstance. It reads no preferences, registers no listener, and leaves
     * every field at its declared default.
     */
    private ReportFilterVo() {

    }

    /**
     * reset() must run before the time switch. It loads reportType from preferences, and the month
     * and member override below depends on it. reset reads accountBookVo's preferences.
     */
    private ReportFilterVo(AccountBookVo accountBookVo) {
        //初始化条件数据
        reset(accountBookVo);
        //初始化时间
        timePeriodType = AppPreferences.getReportFilterTimePeriodType(TIME_PEROID_TYPE_CURRENT_MONTH);
        switch (timePeriodType) {
            case TIME_PEROID_TYPE_ALL:
                //从1870年开始的所有时间
                beginTime = DateUtil.getDayStart(1870, 0, 1);
                endTime = DateUtil.getDayEnd(2200, 11, 31);
                break;
            //自定义报表
            case TIME_PEROID_TYPE_CUSTOM:
                // The custom range comes back from the begin and end times that
                // saveToMymoneyPreference stored app-wide. Because of that, every book shares the
                // last saved custom range.
                beginTime = AppPreferences.getReportFilterBeginTime();
                endTime = AppPreferences.getReportFilterEndTime();
                break;
            //本月
            case TIME_PEROID_TYPE_CURRENT_MONTH:
                // The month, week, quarter and year bounds are computed for the given book, so
                // they follow that book's period settings.
                beginTime = AccountBookPeriodUtils.getCurrentMonthBeginTime(accountBookVo);
                endTime = AccountBookPeriodUtils.getCurrentMonthEndTime(accountBookVo);
                break;
            //本周
            case TIME_PEROID_TYPE_CURRENT_WEEK:
                beginTime = AccountBookPeriodUtils.getCurrentWeekBeginTime(accountBookVo);
                endTime = AccountBookPeriodUtils.getCurrentWeekEndTime(accountBookVo);
                break;
            //本季
            case TIME_PEROID_TYPE_CURRENT_QUARTER:
                beginTime = AccountBookPeriodUtils.getCurrentQuarterBeginTime(accountBookVo);
                endTime = AccountBookPeriodUtils.getCurrentQuarterEndTime(accountBookVo);
                break;
            //本年
            case TIME_PEROID_TYPE_CURRENT_YEAR:
                beginTime = AccountBookPeriodUtils.getCurrentYearBeginTime(accountBookVo);
                endTime = AccountBookPeriodUtils.getCurrentYearEndTime(accountBookVo);
                break;
            //今天
            case TIME_PEROID_TYPE_CURRENT_DAY:
                // Today's bounds come from DateUtil alone, with no book involved.
                beginTime = DateUtil.getTodayStart();
                endTime = DateUtil.getTodayEnd();
                break;
            // An unknown period type leaves beginTime and endTime at -1. The month and member
            // overrides below can still fill them in.
            default:
                LogHelper.logDebug(TAG, "unsupport timePeriodType");
        }
        //按月报表默认取本年时间，成员收支对比报表默认取本月时间
        if (reportType == TYPE_MONTH_INCOME || reportType == TYPE_MONTH_PAYOUT || reportType == TYPE_MONTH_COMPARE) {
            // The override replaces the range but not timePeriodType. A monthly report whose saved
            // period is CURRENT_WEEK therefore keeps the week type while holding this year's
            // bounds.
            beginTime = AccountBookPeriodUtils.getCurrentYearBeginTime(accountBookVo);
            endTime = AccountBookPeriodUtils.getCurrentYearEndTime(accountBookVo);
        } else if (reportType == TYPE_MEMBER_INCOME_PAYOUT_COMPARE) {
            beginTime = AccountBookPeriodUtils.getCurrentMonthBeginTime(accountBookVo);
            endTime = AccountBookPeriodUtils.getCurrentMonthEndTime(accountBookVo);
        }
        // Every instance built for a book registers one listener. The listener is an inner class
        // that holds the enclosing filter, so the event bus keeps that filter reachable.
        EventBus.register(new TimePeriodChangeListener(accountBookVo));
    }

    /**
     * This is a non-static inner class, so each listener updates only the filter that registered
     * it, and it recomputes bounds for the book it was given.
     */
    public class TimePeriodChangeListener implements GroupedEventReceiver {

        public AccountBookVo accountBook;

        public TimePeriodChangeListener(AccountBookVo accountBook) {
            this.accountBook = accountBook;
        }

        @Override
        public String getGroup() {
            // Reports the book's group to the event bus, so the listener is tied to that book's
            // group.
            return accountBook.getGroup();
        }

        @Override
        public String[] getSupportedKeys() {
            // This is the only event key it handles, so onReceive2 does not inspect the key.
            return new String[]{"monthWeekStartChange"};
        }

        @Override
        public void onReceive2(String key, Bundle extras) {
            // Only the month, year and week types are recomputed. Day, quarter, custom and all
            // keep their bounds. A monthly report with period type CURRENT_MONTH gets month bounds
            // here, even though the constructor gave it year bounds.
            if (ReportFilterVo.getTimePeriodTypeOf(ReportFilterVo.this) == TIME_PEROID_TYPE_CURRENT_MONTH) {
                setBeginTimeOf(ReportFilterVo.this, AccountBookPeriodUtils.getCurrentMonthBeginTime(accountBook));
                setEndTimeOf(ReportFilterVo.this, AccountBookPeriodUtils.getCurrentMonthEndTime(accountBook));
            } else if (TIME_PEROID_TYPE_CURRENT_YEAR == ReportFilterVo.getTimePeriodTypeOf(ReportFilterVo.this)) {
                setBeginTimeOf(ReportFilterVo.this, AccountBookPeriodUtils.getCurrentYearBeginTime(accountBook));
                setEndTimeOf(ReportFilterVo.this, AccountBookPeriodUtils.getCurrentYearEndTime(accountBook));
            } else if (TIME_PEROID_TYPE_CURRENT_WEEK == ReportFilterVo.getTimePeriodTypeOf(ReportFilterVo.this)) {
                setBeginTimeOf(ReportFilterVo.this, AccountBookPeriodUtils.getCurrentWeekBeginTime(accountBook));
                setEndTimeOf(ReportFilterVo.this, AccountBookPeriodUtils.getCurrentWeekEndTime(accountBook));
            }
        }
    }

    /**
     * Returns a new, uncached instance with default fields on each call. getInstance never returns
     * it and no preferences are touched.
     */
    public static ReportFilterVo getCleanInstance() {
        return new ReportFilterVo();
    }

    /**
     * 获取筛选条件信息
     */
    public static ReportFilterVo getInstance() {
        // Resolves the filter for whichever book AccountBookManager currently reports.
        return getInstance(AccountBookManager.getInstance().getCurrentBook());
    }

    public static ReportFilterVo getInstance(AccountBookVo accountBookVo) {
        SQLiteManager.OpenOptions databaseConfig = accountBookVo.getOpenOptions();
        // The key is getPath2 of the open options, so two book objects with the same path share
        // one filter. The first call for a path constructs the filter, which reads preferences and
        // registers a listener, and then caches it.
        ReportFilterVo reportFilterVo = INSTANCE_MAP.get(databaseConfig.getPath2());
        if (reportFilterVo == null) {
            reportFilterVo = new ReportFilterVo(accountBookVo);
            INSTANCE_MAP.put(databaseConfig.getPath2(), reportFilterVo);
        }

        return reportFilterVo;
    }


    /**
     * 收入报表
     */
    public static boolean isIncomeReport(int type, int otherType) {
        // Returns true whenever the two codes are equal, even when neither is an income type. For
        // example, isIncomeReport(8, 8) is true, while isIncomeReport(8, 1) falls through to the
        // single-argument check and is false.
        if (type == otherType) {
            return true;
        } else {
            return isIncomeReport(type);
        }
    }

    public static boolean isIncomeReport(int type) {
        return type == TYPE_CATEGORY_INCOME || type == TYPE_ACCOUNT_INCOME
                || type == TYPE_PROJECT_INCOME || type == TYPE_SECOND_LEVEL_CATEGORY_INCOME
                || type == TYPE_MEMBER_INCOME
                || type == TYPE_MONTH_INCOME
                || type == TYPE_USER_INCOME;
    }


    /**
     * 支出报表
     */
    public static boolean isPayOutReport(int type, int otherType) {
        // Returns true whenever the two codes are equal, whatever they are. Otherwise it defers to
        // the single-argument check. For example, isPayOutReport(5, 2) is false because 5 is an
        // income type.
        if (type == otherType) {
            return true;
        } else {
            return isPayOutReport(type);
        }
    }

    public static boolean isPayOutReport(int type) {
        return type == TYPE_CATEGORY_PAYOUT
                || type == TYPE_ACCOUNT_PAYOUT
                || type == TYPE_PROJECT_PAYOUT
                || type == TYPE_CORPORATION_PAYOUT
                || type == TYPE_SECOND_LEVEL_CATEGORY_PAYOUT
                || type == TYPE_MEMBER_PAYOUT
                || type == TYPE_MONTH_PAYOUT
                || type == TYPE_USER_PAYOUT;
    }


    /**
     * Sets the type on every cached filter, across all books, but does not persist it. A later
     * reset reloads reportType from each book's AccountBookPreferences and replaces this value.
     */
    public static void updateReportType(int reportType) {
        Collection<ReportFilterVo> reportFilterVoCollection = INSTANCE_MAP.values();
        for (ReportFilterVo reportFilterVo : reportFilterVoCollection) {
            reportFilterVo.setReportType(reportType);
        }
    }

    /**
     * Falls back to the category payout title when the table has no entry for the type. For
     * example, type 20 returns the same title as type 1.
     */
    public static String getReprotTypeTitle(int type) {
        String title = mapReportTitle.get(type);
        if (TextUtils.isEmpty(title)) {
            title = BaseApplication.application.getString(R.string.trans_common_res_id_547);
        }
        return title;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getTimePeriodType() {
        return timePeriodType;
    }

    public void setTimePeriodType(int timePeriodType) {
        this.timePeriodType = timePeriodType;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getSelectedMonthBegin() {
        return selectedMonthBegin;
    }

    public void setSelectedMonthBegin(long selectedMonthBegin) {
        this.selectedMonthBegin = selectedMonthBegin;
    }

    public long getSelectedMonthEnd() {
        return selectedMonthEnd;
    }

    public void setSelectedMonthEnd(long selectedMonthEnd) {
        this.selectedMonthEnd = selectedMonthEnd;
    }

    public long[] getCategoryIds() {
        return mCategoryIds;
    }

    public void setCategoryIds(long[] categoryIds) {
        this.mCategoryIds = categoryIds;
    }

    public long[] getSecondLevelCategoryIds() {
        return secondLevelCategoryIds;
    }

    public void setSecondLevelCategoryIds(long[] secondLevelCategoryIds) {
        this.secondLevelCategoryIds = secondLevelCategoryIds;
    }

    public int getFilterCategoryType() {
        return mFilterCategoryType;
    }

    public void setFilterCategoryType(int categoryType) {
        this.mFilterCategoryType = categoryType;
    }

    /**
     * 分类id后接上已保存的选中一级分类id
     */
    public long[] getFilterCategoryIds() {
        // Appends the saved first-level detail ids only when both arrays are non-empty. For
        // example, mCategoryIds [3,5] with saved [7] gives a new array [3,5,7]. Otherwise it
        // returns mCategoryIds itself, which may be null, not a copy. The saved ids come from the
        // current book, not from this filter's book.
        long[] selectionFirstCategoryIds = this.getSelectionFirstCategoryIds();
        LogHelper.logDebug(TAG, "categoryIds:" + mCategoryIds);
        LogHelper.logDebug(TAG, "selectionFirstCategoryIds:" + selectionFirstCategoryIds);
        long[] categoryIds = this.mCategoryIds;
        if (categoryIds != null && categoryIds.length > 0 && selectionFirstCategoryIds != null && selectionFirstCategoryIds.length > 0) {
            int len = categoryIds.length + selectionFirstCategoryIds.length;
            categoryIds = new long[len];
            System.arraycopy(this.mCategoryIds, 0, categoryIds, 0, this.mCategoryIds.length);
            // Copies the saved ids into the tail, starting at index mCategoryIds.length. With
            // [3,5] and [7], index 2 receives selectionFirstCategoryIds[0].
            for (int i = this.mCategoryIds.length; i < len; i++) {
                categoryIds[i] = selectionFirstCategoryIds[i - this.mCategoryIds.length];
            }
        }
        return categoryIds;
    }

    public long[] getDetailIdWithoutSelection() {
        // Wraps detailId in a one-element array and replaces it with 0 when it equals one of the
        // saved first-level detail ids. For example, detailId 7 with saved [7,9] gives [0], and
        // detailId 4 gives [4].
        long detailId = this.getDetailId();
        long[] allFirstCt = this.getSelectionFirstCategoryIds();
        if (allFirstCt != null && allFirstCt.length > 0) {
            for (int i = 0; i < allFirstCt.length; i++) {
                if (allFirstCt[i] == this.detailId)
                    detailId = 0;
            }
        }
        return new long[]{detailId};
    }

    public int getFilterAccountType() {
        return filterAccountType;
    }

    public void setFilterAccountType(int filterAccountType) {
        this.filterAccountType = filterAccountType;
    }

    public long[] getSelectedAccountIds() {
        return mSelectedAccountIds;
    }

    public void setSelectedAccountIds(long[] accountIds) {
        this.mSelectedAccountIds = accountIds;
    }

    public long[] getAccountIdsAndFilterInvestIfNeed() {
        // Reads every account of the current book through its DAO and collects the account ids.
        // allAccountIds stays null when the list is empty, and the method then returns null.
        TransactionDao5 dao = TransDaoFactory.getInstance(AccountBookManager.getInstance().getCurrentBook().getOpenOptions()).getAccountDao();
        List<TransSummary> accountBalance = dao.listAll(false, false);
        ArrayList<Long> allAccountIds = null;
        if (CollectionUtilsKt.isNotEmptyCollection(accountBalance)) {
            allAccountIds = new ArrayList<>();
            for (int i = 0; i < accountBalance.size(); i++) {
                TransSummary accountBalanceSummary = accountBalance.get(i);
                allAccountIds.add(accountBalanceSummary.getAccountId());
            }
        }
        if (CollectionUtilsKt.isEmptyCollection(allAccountIds))
            return null;
        BookSharedPreferences ppt = BookSharedPreferences.getDefault();
        ArrayList<Long> lastAllAccounts = new ArrayList<>();
        // The last known account set is stored as a JSON array. On the first run nothing is stored
        // yet, so the current accounts are saved as known and the account selection is reset to
        // "all", with type 0 and null ids.
        String lastAllAccountStr = ppt.getReportLastAllAccounts();
        if (!TextUtils.isEmpty(lastAllAccountStr)) {
            ArrayList<Long> tempAccounts = getLastAllAccountIds(lastAllAccountStr);
            lastAllAccounts.addAll(tempAccounts);
        } else {
            lastAllAccounts.addAll(allAccountIds);
            ppt.setReportLastAllAccounts(lastAllAccountIdsToJson(lastAllAccounts));//设置上一次的所有记录
            mSelectedAccountIds = null;
            filterAccountType = 0;
            ppt.setReportFilterAccount("");//默认选中所有的帐户
        }
        // New accounts are the current ids minus the last known ids. For example, current
        // [1,2,3,4] with known [1,2,3] gives [4].
        ArrayList<Long> newAccounts = new ArrayList<Long>();
        newAccounts.addAll(allAccountIds);
        newAccounts.removeAll(lastAllAccounts);
        ArrayList<Long> selectedAccounts = new ArrayList<Long>();
        // New accounts are added only to an explicit selection. Selection [1] with new [4] becomes
        // [1,4], so an account created after the user chose is still included. A null selection
        // already means all accounts and is left unchanged.
        if (mSelectedAccountIds != null && mSelectedAccountIds.length > 0) {
            for (int i = 0; i < mSelectedAccountIds.length; i++) {
                selectedAccounts.add(mSelectedAccountIds[i]);
            }
            if (!newAccounts.isEmpty()) {
                selectedAccounts.addAll(newAccounts);
                mSelectedAccountIds = new long[selectedAccounts.size()];
                for (int i = 0; i < selectedAccounts.size(); i++) {
                    mSelectedAccountIds[i] = selectedAccounts.get(i);
                }
            }
        }
        // Saves the current accounts as the new known set, so the same accounts are not treated as
        // new next time. The stored selection also holds the accounts added above.
        ppt.setReportLastAllAccounts(lastAllAccountIdsToJson(allAccountIds));//设置上一次的所有记录
        // A null selection is written as an empty string, which setFilterDataByJson skips on the
        // next reset.
        ppt.setReportFilterAccount(filterDataToJson(filterAccountType, mSelectedAccountIds));//帐户
        AccountBookPreferences ppt2 = AccountBookPreferences.getDefault();
        // When investment accounts are not counted, ids from listAccountsByType(false) are removed. An
        // explicit selection is pruned. Otherwise all current accounts minus those ids are used.
        // Example: selection [1,4] where 4 is in that list gives [1].
        if (!ppt2.isCountInvestmentAccount()) {
            // The ids from this call become the exclusion list for the rest of this branch.
            List<AccountVo> accountVos = ServiceRegistry.getDefault().getAccountService().listAccountsByType(false);//投资账户不计入所有账户
            List<Long> investAccounts = new ArrayList<Long>();
            if (!accountVos.isEmpty()) {
                for (int i = 0; i < accountVos.size(); i++) {
                    AccountVo accountVo = accountVos.get(i);
                    investAccounts.add(accountVo.getId());
                }
            }
            // With no explicit selection, the exclusion is applied to allAccountIds, a local list.
            // For example, current [1,2,3] with excluded [3] gives [1,2].
            if(!selectedAccounts.isEmpty()){
                selectedAccounts.removeAll(investAccounts);
            }else{
                allAccountIds.removeAll(investAccounts);
                selectedAccounts = new ArrayList<Long>(allAccountIds);
            }
            if (selectedAccounts.isEmpty()) {//选中账户为空时返回不存在的账户id 0
                return new long[]{0};
            }
            // Copies the remaining ids into a fresh array, so the caller never receives
            // mSelectedAccountIds in this branch.
            long[] filterAccounts = new long[selectedAccounts.size()];
            for (int i = 0; i < selectedAccounts.size(); i++) {
                filterAccounts[i] = selectedAccounts.get(i);
            }
            return filterAccounts;
        }
        // Investment accounts are counted. Here the stored selection is returned, including the new
        // accounts added above, and it may be null.
        return mSelectedAccountIds;
    }

    /**
     * Parses a JSON array of ids. If parsing fails partway, it logs the error and keeps the ids
     * read so far, so "[1,2,x]" yields [1,2]. When the whole string is malformed, the result is
     * empty, and the caller then treats every current account as new.
     */
    private ArrayList<Long> getLastAllAccountIds(String reportFilterAccount) {
        ArrayList<Long> accountIds = new ArrayList<Long>();
        try {
            JSONArray json = new JSONArray(reportFilterAccount);
            for (int i = 0; i < json.length(); i++) {
                accountIds.add(json.getLong(i));
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
        return accountIds;
    }

    /**
     * Writes the ids in list order as a JSON array. For example, [1,2,3] becomes "[1,2,3]".
     */
    private String lastAllAccountIdsToJson(ArrayList<Long> accounts) {
        JSONArray json = new JSONArray();
        for (int i = 0; i < accounts.size(); i++) {
            json.put(accounts.get(i));
        }
        return json.toString();
    }

    /**
     * Builds [[first, second], [parentDetail, secondDetail], type], or returns "" when all four
     * arrays are null. For example, ids [3], second null, parent [7], second detail [9] and type 1
     * give [[[3],[-1]],[[7],[9]],1].
     */
    private String categoryToJson(int filterCategoryType, long[] categoryIds,
                                  long[] secondLevelCategoryIds, long[] parentCategoryDetailIds, long[] secondCategoryDetailIds) {
        if (categoryIds == null && secondLevelCategoryIds == null
                && parentCategoryDetailIds == null && secondCategoryDetailIds == null) {
            return "";
        }
        JSONArray json = new JSONArray();
        JSONArray category = new JSONArray();
        JSONArray parentCategoryDetailArray = new JSONArray();

        JSONArray categoryArray = new JSONArray();
        JSONArray secondLevelCategoryArray = new JSONArray();

        if (categoryIds != null && categoryIds.length > 0) {
            for (int i = 0; i < categoryIds.length; i++) {
                long categoryId = categoryIds[i];
                categoryArray.put(categoryId);
            }
        } else {
            // An empty first-level or second-level list is written as [-1], so reading it back
            // gives the one-element array [-1] rather than null. The detail arrays below get no
            // such placeholder and stay [] when empty.
            categoryArray.put(-1);
        }
        category.put(categoryArray);
        if (secondLevelCategoryIds != null && secondLevelCategoryIds.length > 0) {
            for (int i = 0; i < secondLevelCategoryIds.length; i++) {
                long categoryId = secondLevelCategoryIds[i];
                secondLevelCategoryArray.put(categoryId);
            }
        } else {
            secondLevelCategoryArray.put(-1);
        }
        category.put(secondLevelCategoryArray);

        if (parentCategoryDetailIds != null && parentCategoryDetailIds.length > 0) {
            for (int i = 0; i < parentCategoryDetailIds.length; i++) {
                long categoryDetailId = parentCategoryDetailIds[i];
                parentCategoryDetailArray.put(categoryDetailId);
            }
        }
        // The two array variables are reused. categoryArray now holds the parent detail ids and
        // secondLevelCategoryArray the second-level detail ids, and a fresh array becomes the
        // outer pair.
        categoryArray = parentCategoryDetailArray;
        parentCategoryDetailArray = new JSONArray();
        if (secondCategoryDetailIds != null && secondCategoryDetailIds.length > 0) {
            for (long categoryDetailId : secondCategoryDetailIds) {
                parentCategoryDetailArray.put(categoryDetailId);
            }
        }
        secondLevelCategoryArray = parentCategoryDetailArray;
        parentCategoryDetailArray = new JSONArray();

        parentCategoryDetailArray.put(categoryArray);
        parentCategoryDetailArray.put(secondLevelCategoryArray);


        json.put(category);
        json.put(parentCategoryDetailArray);
        // The filter type goes last, at index 2, which is where setSelectedCategoryByJson reads
        // it.
        json.put(filterCategoryType);
        return json.toString();
    }

    /**
     * A null input gives "[]" rather than the empty string that filterDataToJson returns. Each id
     * is stored as a JSON string.
     */
    private String cloudCategoryToJson(String[] cloudCategoryIdsStr) {
        JSONArray resultArray = new JSONArray();
        if (cloudCategoryIdsStr != null) {
            for (String cloudCategoryIdStr : cloudCategoryIdsStr) {
                resultArray.put(cloudCategoryIdStr);
            }
        }
        return resultArray.toString();
    }

    /**
     * The setter runs only after every element has parsed, so malformed JSON prints a stack trace
     * and leaves the previous cloud ids in place.
     */
    private void setCloudSelectedCategoryByJson(String cloudSelectedCategory) {
        try {
            JSONArray categoryArrayJson = new JSONArray(cloudSelectedCategory);
            String[] categoryIds = new String[categoryArrayJson.length()];
            for (int i = 0; i < categoryArrayJson.length(); i++) {
                String categoryId = categoryArrayJson.getString(i);
                categoryIds[i] = categoryId;
            }
            this.setCloudSelectedSecondLevelCategoryIds(categoryIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only index 0, the first-level and second-level ids, and index 2, the type. The detail
     * arrays at index 1 are read by getSelectionFirstCategoryIds and
     * getNotSelectionSecondCategoryIds. An empty string leaves every category field as it was.
     */
    public void setSelectedCategoryByJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                JSONArray category = jsonArray.getJSONArray(0);
                JSONArray categoryArray = category.getJSONArray(0);
                JSONArray secondLevelArray = category.getJSONArray(1);
                // The type is read before any setter runs. A string missing index 2 therefore
                // throws here and changes nothing. An element that fails to parse inside the
                // second-level array still leaves the first-level ids already set.
                int filterCategoryType = jsonArray.getInt(2);
                long[] categoryIds;
                if (categoryArray != null) {
                    categoryIds = new long[categoryArray.length()];
                    for (int i = 0; i < categoryArray.length(); i++) {
                        categoryIds[i] = categoryArray.getLong(i);
                    }
                    setCategoryIds(categoryIds);
                }
                if (secondLevelArray != null) {
                    categoryIds = new long[secondLevelArray.length()];
                    for (int i = 0; i < secondLevelArray.length(); i++) {
                        categoryIds[i] = secondLevelArray.getLong(i);
                    }
                    setSecondLevelCategoryIds(categoryIds);
                }

                setFilterCategoryType(filterCategoryType);
            } catch (JSONException e) {
                LogHelper.logCaught("", "book", TAG, e);
            }
        }
    }

    /**
     * A null id array gives "", which the reader skips. An empty array still writes the type with
     * an empty list, so type 2 with [] becomes {"type":2,"array":[]}.
     */
    private String filterDataToJson(int type, long[] ids) {
        if (ids == null) {
            return "";
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put(TYPE, type);
            JSONArray jsonArray = new JSONArray();
            if (ids.length > 0) {
                for (int i = 0; i < ids.length; i++) {
                    long id = ids[i];
                    jsonArray.put(id);
                }
            }
            ret.put(ARRAY, jsonArray);
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
        return ret.toString();
    }


    public long[] getUnselectedAccountIds() {
        return mUnselectedAccountIds;
    }

    public void setUnelectedAccountIds(long[] accountIds) {
        this.mUnselectedAccountIds = accountIds;
    }

    public int getFilterMemberType() {
        return filterMemberType;
    }

    public void setFilterMemberType(int filterMemberType) {
        this.filterMemberType = filterMemberType;
    }

    public long[] getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(long[] memberIds) {
        this.memberIds = memberIds;
    }

    public int getFilterProjectType() {
        return filterProjectType;
    }

    public void setFilterProjectType(int filterProjectType) {
        this.filterProjectType = filterProjectType;
    }

    public long[] getProjectIds() {
        return projectIds;
    }

    public void setProjectIds(long[] projectIds) {
        this.projectIds = projectIds;
    }

    public int getFilterCorporationType() {
        return filterCorporationType;
    }

    public void setFilterCorporationType(int filterCorporationType) {
        this.filterCorporationType = filterCorporationType;
    }

    public long[] getCorporationIds() {
        return corporationIds;
    }

    public void setCorporationIds(long[] corporationIds) {
        this.corporationIds = corporationIds;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public long getDetailId() {
        return detailId;
    }

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Returns null for types with no title entry, such as 19 to 21. getReprotTypeTitle falls back
     * instead.
     */
    public String getReportTitle() {
        return mapReportTitle.get(reportType);
    }

    /**
     * Fills only the slots that are -1, so repeated calls keep the first snapshot. For example,
     * month, then a switch to year, then another call still holds month until resetByLastTime
     * clears the snapshot.
     */
    public void setLastTime() {
        if (lastTimePeriodType == -1) {
            lastTimePeriodType = timePeriodType;
        }
        if (lastBeginTime == -1) {
            lastBeginTime = beginTime;
        }
        if (lastEndTime == -1) {
            lastEndTime = endTime;
        }
    }

    /**
     * Each restored slot is set back to -1, so the next setLastTime takes a fresh snapshot. With
     * no snapshot held, the current range is left unchanged.
     */
    public void resetByLastTime() {
        if (lastTimePeriodType != -1) {
            timePeriodType = lastTimePeriodType;
            lastTimePeriodType = -1;
        }
        if (lastBeginTime != -1) {
            beginTime = lastBeginTime;
            lastBeginTime = -1;
        }
        if (lastEndTime != -1) {
            endTime = lastEndTime;
            lastEndTime = -1;
        }
    }

    /**
     * 从配置重新读取筛选条件(除了时间)
     */
    public void reset() {
        // Reads the preferences of the current book, whichever book's cached instance it is called
        // on.
        reset(AccountBookManager.getInstance().getCurrentBook());
    }

    private void reset(AccountBookVo accountBookVo) {
        // The time fields are not touched here. The min and max amounts are cleared to null rather
        // than read back, even though saveFilterDataToMymoneyPreference stores them.
        BookSharedPreferences ppt2 = BookSharedPreferences.getInstance(accountBookVo);
        this.setSelectedCategoryByJson(ppt2.getReportFilterCategory());
        // The cloud category ids are looked up by the book's group, not through
        // BookSharedPreferences.
        String cloudSelectedCategory = AccountBookKv.getInstance(accountBookVo.getGroup()).getCloudReportSelectedCategoryIds();
        this.setCloudSelectedCategoryByJson(cloudSelectedCategory);
        this.setFilterDataByJson(ReportFilterVo.FILTER_SELECTED_ACCOUNT, ppt2.getReportFilterAccount());
        this.setFilterDataByJson(ReportFilterVo.FILTER_UNSELECTED_ACCOUNT, ppt2.getReportFilterUnselectedAccount());
        this.setFilterDataByJson(ReportFilterVo.FILTER_MEMBER, ppt2.getReportFilterMember());
        this.setFilterDataByJson(ReportFilterVo.FILTER_PROJECT, ppt2.getReportFilterProject());
        this.setFilterDataByJson(ReportFilterVo.FILTER_CORPORATION, ppt2.getReportFilterCorporation());
        this.setMemo(ppt2.getReportFilterMemo());
        this.maxAmount = null;
        this.minAmount = null;
        // The constructor depends on this value to decide its month and member time overrides.
        this.reportType = AccountBookPreferences.getInstance(accountBookVo).getReportFilterType();
    }

    public String[] getCloudSelectedSecondLevelCategoryIds() {
        return mCloudSelectedSecondLevelCategoryIds;
    }

    public void setCloudSelectedSecondLevelCategoryIds(String[] cloudSelectedSecondLevelCategoryIds) {
        mCloudSelectedSecondLevelCategoryIds = cloudSelectedSecondLevelCategoryIds;
    }


    /* 1 --- 选中的帐户, 2 --- 成员,
       3 --- 项目,       4 --- 所属公司
       5 --- 未选中的帐户 */
    public void setFilterDataByJson(int mode, String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int type = jsonObject.getInt(TYPE);
                JSONArray array = jsonObject.getJSONArray(ARRAY);
                long[] longArray = null;
                if (array != null && array.length() > 0) {
                    longArray = new long[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        longArray[i] = array.getLong(i);
                    }
                }
                switch (mode) {
                    case FILTER_SELECTED_ACCOUNT:
                        setFilterAccountType(type);
                        mSelectedAccountIds = longArray;
                        // Type 0 means all accounts, so any stored ids are dropped. This matches
                        // what getAccountIdsAndFilterInvestIfNeed writes on its first run.
                        if (type == 0) {
                            mSelectedAccountIds = null;
                        }
                        break;
                    case FILTER_MEMBER:
                        setFilterMemberType(type);
                        setMemberIds(longArray);
                        break;
                    case FILTER_PROJECT:
                        setFilterProjectType(type);
                        setProjectIds(longArray);
                        break;
                    case FILTER_CORPORATION:
                        setFilterCorporationType(type);
                        setCorporationIds(longArray);
                        break;
                    case FILTER_UNSELECTED_ACCOUNT:
                        setUnelectedAccountIds(longArray);
                        break;
                }
            } catch (JSONException e) {
                LogHelper.logCaught("", "book", TAG, e);
            }
        }
    }

    /**
     * 保存筛选条件数据到配置
     */
    public void saveFilterDataToMymoneyPreference(long[] parentCategoryDId, long[] secondCategoryDId) {
        // The time range is written first, to app-wide preferences. Everything else goes to the
        // current book, with categories and accounts encoded by categoryToJson and
        // filterDataToJson. The parent and second-level detail id arguments are what
        // getSelectionFirstCategoryIds and getNotSelectionSecondCategoryIds later read.
        saveToMymoneyPreference();
        BookSharedPreferences ppt2 = BookSharedPreferences.getInstance(AccountBookManager.getInstance().getCurrentBook());
        ppt2.setReportFilterCategory(categoryToJson(getFilterCategoryType(), getCategoryIds(),
                getSecondLevelCategoryIds(), parentCategoryDId, secondCategoryDId));
        String cloudSelectedCategory = cloudCategoryToJson(mCloudSelectedSecondLevelCategoryIds);
        AccountBookKv.getInstance(AccountBookManager.getInstance().getCurrentBook().getGroup()).setCloudReportSelectedCategoryIds(cloudSelectedCategory);
        int filterAccountType = getFilterAccountType();
        long[] selectedAccounts = getSelectedAccountIds();
        long[] unSelectedAccounts = getUnselectedAccountIds();
        ppt2.setReportFilterAccount(filterDataToJson(filterAccountType, selectedAccounts));//帐户
        // The unselected accounts are stored under the selected-account filter type. reset ignores
        // that type when reading mode 5.
        ppt2.setReportFilterUnselectedAccount(filterDataToJson(filterAccountType, unSelectedAccounts));//帐户
        ppt2.setReportFilterMember(filterDataToJson(getFilterMemberType(), getMemberIds()));//成员
        ppt2.setReportFilterProject(filterDataToJson(getFilterProjectType(), getProjectIds()));//项目
        ppt2.setReportFilterCorporation(filterDataToJson(getFilterCorporationType(), getCorporationIds()));//所属公司
        ppt2.setReportFilterMinAmount(getMinAmount());
        ppt2.setReportFilterMaxAmount(getMaxAmount());
        ppt2.setReportFilterMemo(getMemo());
    }

    /**
     * 保存筛选数据到配置文件
     */
    public void saveToMymoneyPreference() {
        // These app-wide keys are read by the book constructor, so the saved period type and the
        // custom range apply to filters created later for any book.
        AppPreferences.setReportFilterTimePeriodType(getTimePeriodType());//时间范围
        AppPreferences.setReportFilterBeginTime(getBeginTime());//开始时间
        AppPreferences.setReportFilterEndTime(getEndTime());//结束时间
        LogHelper.logDebug(TAG, "saveToMymoneyPreference() invoke success ");
    }

    /**
     * Returns the parent detail ids saved at index 1, position 0, of the current book's category
     * JSON. With [[[3],[-1]],[[7],[9]],1] stored, the result is [7]. An empty array, a missing
     * value or a parse error gives null.
     */
    public long[] getSelectionFirstCategoryIds() {
        BookSharedPreferences ppt2 = BookSharedPreferences.getInstance(AccountBookManager.getInstance().getCurrentBook());
        String filterCategory = ppt2.getReportFilterCategory();
        long[] categoryIds = null;
        try {
            if (!TextUtils.isEmpty(filterCategory)) {
                JSONArray jsonArray = new JSONArray(filterCategory);
                JSONArray category = jsonArray.getJSONArray(1);
                JSONArray categoryArray = category.getJSONArray(0);
                if (categoryArray != null && categoryArray.length() > 0) {
                    categoryIds = new long[categoryArray.length()];
                    for (int i = 0; i < categoryArray.length(); i++) {
                        categoryIds[i] = categoryArray.getLong(i);
                    }
                }
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
        return categoryIds;
    }

    /**
     * Same path as getSelectionFirstCategoryIds but at position 1 of index 1. With the stored
     * example above, the result is [9].
     */
    public long[] getNotSelectionSecondCategoryIds() {
        BookSharedPreferences ppt2 = BookSharedPreferences.getInstance(AccountBookManager.getInstance().getCurrentBook());
        String filterCategory = ppt2.getReportFilterCategory();
        long[] categoryIds = null;
        try {
            if (!TextUtils.isEmpty(filterCategory)) {
                JSONArray jsonArray = new JSONArray(filterCategory);
                JSONArray category = jsonArray.getJSONArray(1);
                JSONArray categoryArray = category.getJSONArray(1);
                if (categoryArray != null && categoryArray.length() > 0) {
                    categoryIds = new long[categoryArray.length()];
                    for (int i = 0; i < categoryArray.length(); i++) {
                        categoryIds[i] = categoryArray.getLong(i);
                    }
                }
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "book", TAG, e);
        }
        return categoryIds;
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares every id array with this filter,
     * and changing an element changes both. The copy registers no listener, so period changes
     * update only the original.
     */
    @Override
    public ReportFilterVo clone() throws CloneNotSupportedException {

        ReportFilterVo clone = (ReportFilterVo) super.clone();

        return clone;
    }
}
