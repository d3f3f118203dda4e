/*
 * Presenter behind a report screen: it picks a data handler from the report type held in the
 * shared ReportFilterVo singleton, fetches data on an RxJava io thread and hands it to the view on
 * the main thread. Besides the view and activity it keeps one ReportData, whose selected range the
 * range methods move forward or back by day, week, month, quarter, year or a custom span. That
 * ReportData is copied to and from the singleton by syncFilterFromData, loadFilterToData and
 * saveFilter. Row clicks either open the super transaction screen or write the detail id and month
 * bounds into the singleton before starting a transaction list screen. Sharing merges bitmaps
 * through the view, saves the image off the main thread and then opens a preview, while small
 * helpers sum and format report, month, member and budget amounts.
 */
package com.beltezo.biz.report.presenter;

import unnamed.AccountBookManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.biz.report.ReportShareService;
import com.beltezo.biz.report.activity.ReportSharePreviewActivity;
import com.beltezo.biz.report.activity.ReportTransListActivityV12;
import com.beltezo.biz.report.base.BaseContract;
import com.beltezo.biz.report.data.ReportData;
import com.beltezo.biz.report.utils.ReportUtil;
import com.beltezo.biz.supertrans.v12.SuperTransNavHelper;
import com.beltezo.book.R;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.BudgetVo;
import com.beltezo.book.db.model.MemberVsVo;
import com.beltezo.book.db.model.MonthVsVo;
import com.beltezo.book.db.model.ReportFilterVo;
import com.beltezo.book.db.model.ReportRow;
import com.beltezo.book.db.service.CategoryBudgetService;
import com.beltezo.book.db.service.SettingService;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.book.util.MoneyDateUtils;
import unnamed.AccountBookPreferences;
import com.beltezo.helper.SdHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.utils.DateUtils;
import unnamed.MoneyFormatUtil;
import com.ixterio.android.extensions.collection.CollectionUtils;
import com.ixterio.ui.toast.SuiToast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The inner handlers are non-static, so they reach view, reportData and the presenter's own
 * methods such as loadPreferenceFilter and filterExcludedReportRows.
 */
public class ReportPresenter implements BaseContract.BaseReportPresenter {
    public BaseContract.ReportView view;
    /**
     * Used as the context for every intent and startActivity call, and for the transition
     * animation after sharing.
     */
    public Activity activity;
    /**
     * Holds the selected range, filter range, default range, type and last type; it is created
     * once per presenter and changed in place by the range methods and by BudgetVsReportHandler on
     * the io thread.
     */
    public ReportData reportData;

    public ReportPresenter(BaseContract.ReportView view, Activity activity) {
        this.view = view;
        this.activity = activity;

        reportData = new ReportData();
    }

    public void loadReport() {
        TLog.info("ReportPresenter", "executeLoadReport, begin to load report data");
        // The handler is chosen once, from the report type the singleton holds at this moment, and
        // the same instance is used for both getData and setData.
        final BaseContract.BaseReportPresenter.ReportHandler handler = createReportHandler();
        // getData runs on the io scheduler and setData on the main thread. A null list from the
        // month and member handlers is passed on as an empty list.
        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> emitter) throws Exception {
                List data = handler.getData();
                // RxJava 2 does not accept null items in onNext, so a null result has to become an
                // empty list before it is emitted.
                emitter.onNext(data != null ? data : new ArrayList());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List data) throws Exception {
                        handler.setData(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // An exception from getData or from setData ends up here and is only
                        // logged, so the view gets no new data in that case.
                        TLog.exception("", "trans", "ReportPresenter", e);
                    }
                });

    }

    /**
     * 从报表行中去掉 id 在账户列表中的行
     *
     * @param rowList 报表行
     * @return 过滤后的报表行，账户列表为空时返回 null
     */
    public List<ReportRow> filterExcludedReportRows(List<ReportRow> rowList) {
        // The account list is fetched again on every call; when isNotEmpty is false the method
        // returns null and the caller keeps its rows unfiltered.
        List<AccountVo> accounts = TransServiceFactory.getInstance().getAccountService().getAccountList();
        if (CollectionUtils.isNotEmpty(accounts)) {
            // Example: accounts with ids 3 and 7 and rows with ids 3, 5 and 7 leave only the row
            // with id 5.
            List<Long> ids = new ArrayList<>();
            for (int i = 0; i < accounts.size(); i++) {
                AccountVo accountVo = accounts.get(i);
                ids.add(accountVo.getId());
            }

            List<ReportRow> rowList1 = new ArrayList<>();
            // rowList is read only when accounts exist; it is not modified, and the kept rows stay
            // in their original order in a new list.
            for (int i = 0; i < rowList.size(); i++) {
                ReportRow rr = rowList.get(i);
                if (ids.contains(rr.getId())) {
                    continue;
                }
                rowList1.add(rr);
            }
            return rowList1;
        }

        return null;
    }

    /**
     * 计算报表行的合计值
     */
    public double sumReportRows(List<ReportRow> rowList) {
        // 计算总的金额
        BigDecimal totalBigDecimal = BigDecimal.ZERO;
        // Each amount is added in BigDecimal so the running sum stays exact; only the final total
        // becomes a double, and an empty list gives 0.0.
        for (ReportRow reportRow : rowList) {
            BigDecimal amount = reportRow.getAmount();
            totalBigDecimal = totalBigDecimal.add(amount);
        }

        return totalBigDecimal.doubleValue();
    }

    /**
     * Sums first and second amounts over all members as doubles and returns {first total, second
     * total}, using formatMoney when format is true and formatMoneyPlain otherwise; a null list
     * yields two formatted zeros. Example: members (10, 4) and (5, 1) give total1 = 15 and total2
     * = 5, so index 0 holds 15 and index 1 holds 5.
     */
    public String[] getMemberTotals(List<MemberVsVo> memberVsData, boolean format) {
        double total1 = 0;
        double total2 = 0;
        String totalStr1;
        String totalStr2;
        if (memberVsData != null) {
            for (MemberVsVo vsVo : memberVsData) {
                double amount1 = vsVo.getFirstAmount().doubleValue();
                double amount2 = vsVo.getSecondAmount().doubleValue();
                total1 += amount1;
                total2 += amount2;
            }
        }
        if (format) {
            totalStr1 = MoneyFormatUtil.formatMoney(total2, null);
            totalStr2 = MoneyFormatUtil.formatMoney(total1, null);
        } else {
            totalStr1 = MoneyFormatUtil.formatMoneyPlain(total2);
            totalStr2 = MoneyFormatUtil.formatMoneyPlain(total1);
        }

        // totalStr2 carries total1 and totalStr1 carries total2, so index 0 is still the
        // first-amount total.
        return new String[]{totalStr2, totalStr1};
    }

    /**
     * budgetVos must not be null because the for-each loop dereferences it; an empty list gives a
     * formatted 0, and payouts are added as doubles.
     */
    public String getMonthPayout(List<BudgetVo> budgetVos, boolean format) {
        double total = 0;
        for (BudgetVo budgetVo : budgetVos) {
            total += budgetVo.getPayout();
        }
        String totalStr;
        TLog.info("ReportPresenter", "getMonthPayout, month payout: " + total);
        if (format) {
            totalStr = MoneyFormatUtil.formatMoney(total, null);
        } else {
            totalStr = MoneyFormatUtil.formatMoneyPlain(total);
        }
        return totalStr;
    }

    /**
     * Same summing as getMemberTotals but always with plain formatting; index 0 is the
     * first-amount total, index 1 the second, and a null list gives two plain zeros.
     */
    public String[] getMonthVsTotals(List<MonthVsVo> monthVsData) {
        double total1 = 0;
        double total2 = 0;
        String totalStr1;
        String totalStr2;
        if (monthVsData != null) {
            for (MonthVsVo vsVo : monthVsData) {
                double amount1 = vsVo.getFirstAmount().doubleValue();
                double amount2 = vsVo.getSecondAmount().doubleValue();
                total1 += amount1;
                total2 += amount2;
            }
        }

        totalStr1 = MoneyFormatUtil.formatMoneyPlain(total1);
        totalStr2 = MoneyFormatUtil.formatMoneyPlain(total2);

        return new String[]{totalStr1, totalStr2};
    }

    /**
     * Report type 12 gives the month comparison handler, 15 the budget handler, 18 the member
     * comparison handler, and any other value the common row handler.
     */
    public final BaseContract.BaseReportPresenter.ReportHandler createReportHandler() {
        BaseContract.BaseReportPresenter.ReportHandler handler;
        ReportFilterVo filterVo = ReportFilterVo.getInstance();

        switch (filterVo.getReportType()) {
            case 12:
                handler = new MonthVsReportHandler();
                break;
            case 15:
                handler = new BudgetVsReportHandler();
                break;
            case 18:
                handler = new MemberVsReportHandler();
                break;
            default:
                handler = new CommonReportHandler();
                break;
        }

        return handler;
    }

    /**
     * Same sum as sumReportRows but accumulated in doubles and returned as a plain formatted
     * string; a null list gives the formatted zero.
     */
    public String getReportTotal(List<ReportRow> reportRows) {
        double total = 0;

        if (reportRows != null) {
            for (ReportRow reportRow : reportRows) {
                double amount = reportRow.getAmount().doubleValue();
                total += amount;
            }
        }

        return MoneyFormatUtil.formatMoneyPlain(total);


    }

    public void navigateToSuperTrans(long transId) {
        SuperTransNavHelper.openSuperTrans(activity, transId);
    }

    /**
     * Types 8 and 9 go straight to the super transaction screen with the row id; every other type
     * stores the row id as the singleton's detail id and opens the transaction list screen with
     * id, title and trend extras.
     */
    public void onReportRowClick(ReportRow rowData) {
        ReportFilterVo filterVo = ReportFilterVo.getInstance();
        int reportType = filterVo.getReportType();
        if (8 == reportType || 9 == reportType) {
            navigateToSuperTrans(rowData.getId());
        } else {
            int monthIndex = -1;
            filterVo.setDetailId(rowData.getId());// 表示点击的详细条目的id，用于查询详细交易中使用
            if (11 == reportType || 10 == reportType) {
                long beginTime = filterVo.getBeginTime();
                // A begin time of -1 falls back to the end time, so the day index comes from the
                // end of the filter when no begin is set.
                beginTime = beginTime == -1l ? filterVo.getEndTime() : beginTime;
                int dayIndex = DateUtils.toDayIndex(beginTime);
                // The title is expected to be the month number plus a resource suffix; removing
                // the suffix and subtracting one gives a zero-based index. Example: a title of 3
                // followed by the suffix gives monthIndex 2. Any other text left over makes
                // parseInt throw NumberFormatException.
                monthIndex = Integer.parseInt(rowData.getTitle().replaceAll(
                        BaseApplication.context.getString(R.string.trans_common_res_id_132), "")) - 1;
                AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentAccountBook();
                // Both bounds come from the same account book, day index and month index, and are
                // written into the singleton before the list screen starts.
                long selectedMonthBegin = MoneyDateUtils.getMonthBeginByIndex(accountBookVo, dayIndex, monthIndex);
                filterVo.setSelectedMonthBegin(selectedMonthBegin);
                long selectedMonthEnd = MoneyDateUtils.getMonthEndByIndex(accountBookVo, dayIndex, monthIndex);
                filterVo.setSelectedMonthEnd(selectedMonthEnd);
                TLog.info("ReportPresenter", "filterVo.setSelectedMonthBegin," + DateUtils.formatDateTime(new Date(filterVo.getSelectedMonthBegin())));
                TLog.info("ReportPresenter", "filterVo.setSelectedMonthEnd," + DateUtils.formatDateTime(new Date(filterVo.getSelectedMonthEnd())));
            }

            String titleStr = rowData.getTitle();
            // Payout types and 11 get one suffix, income types and 10 another; a type that is
            // neither keeps the bare title.
            if (ReportFilterVo.isPayOutReport(reportType)
                    || 11 == reportType) {
                titleStr += BaseApplication.context.getString(com.beltezo.trans.R.string.ReportPresenter_res_id_3);
            } else if (ReportFilterVo.isIncomeReport(reportType)
                    || 10 == reportType) {
                titleStr += BaseApplication.context.getString(com.beltezo.trans.R.string.ReportPresenter_res_id_4);
            }

            Intent intent = new Intent(activity, ReportTransListActivityV12.class);
            intent.putExtra("id", rowData.getId());
            intent.putExtra("title", titleStr);

            // 筛选的开始或结束时间与默认时间相同时不显示趋势图
            boolean isCurrentMonth = reportData.getFilterBegin() == reportData.getDefaultBegin();
            boolean isCurrentMonthEnd = reportData.getFilterEnd() == reportData.getDefaultEnd();
            boolean showTendency = !(isCurrentMonth || isCurrentMonthEnd);
            intent.putExtra("show_tendency", showTendency);

            // monthIndex stays -1 except for types 10 and 11, so only those intents carry the
            // month extra.
            if (monthIndex != -1) {
                intent.putExtra("month", monthIndex);
            }
            activity.startActivity(intent);
        }

    }

    /**
     * Shifts the selected range one period later, choosing the period from
     * ReportUtil.toTimePeriodType of the stored type; the sync flag from the settings service
     * decides for day, week and month whether end is moved to a period end or to the next period's
     * start. A type that matches no case writes the same begin and end back.
     */
    public void moveRangeForward() {
        long begin = reportData.getSelectedBegin();
        long end = reportData.getSelectedEnd();

        int timeType = ReportUtil.toTimePeriodType(reportData.getType());
        SettingService ss = TransServiceFactory.getInstance().getSettingService();
        switch (timeType) {
            case 3:
                begin = addToTime(DateUtils.startOfDay(new Date(begin)).getTime(), Calendar.DAY_OF_MONTH, 1);
                // With sync enabled, end is stretched to the end of its period; otherwise it stays
                // at the next period's start.
                if (ss.isSyncEnabled())
                    end = DateUtils.endOfPeriod(addToTime(DateUtils.startOfDay(new Date(end)).getTime(), Calendar.DAY_OF_MONTH, 1));
                else
                    end = addToTime(DateUtils.startOfDay(new Date(end)).getTime(), Calendar.DAY_OF_MONTH, 1);
                break;
            case 5:
                // 单位是天
                int advanceDays = (int) ((end - begin) / (1000 * 60 * 60 * 24)) + 1;
                Calendar beginCalendar = Calendar.getInstance();
                beginCalendar.setTimeInMillis(begin);
                beginCalendar.add(Calendar.DAY_OF_MONTH, advanceDays);
                // Begin is snapped to midnight and end, below, to the last millisecond of its day,
                // so a range whose ends were not on day boundaries is normalised after the shift.
                beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
                beginCalendar.set(Calendar.MINUTE, 0);
                beginCalendar.set(Calendar.SECOND, 0);
                beginCalendar.set(Calendar.MILLISECOND, 0);
                begin = beginCalendar.getTimeInMillis();

                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTimeInMillis(end);
                endCalendar.add(Calendar.DAY_OF_MONTH, advanceDays);
                endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                endCalendar.set(Calendar.MINUTE, 59);
                endCalendar.set(Calendar.SECOND, 59);
                endCalendar.set(Calendar.MILLISECOND, 999);
                end = endCalendar.getTimeInMillis();
                break;
            case 4:
                // Begin moves to the start of the next week; with sync on, end steps forward by
                // one day index through fromDayIndex, otherwise it moves to the start of the week
                // after its own week.
                begin = addToTime(DateUtils.startOfWeek(new Date(begin)).getTime(), Calendar.WEEK_OF_YEAR, 1);
                if (ss.isSyncEnabled()) {
                    end = DateUtils.fromDayIndex(DateUtils.toDayIndex(end) + 1);
                } else {
                    end = addToTime(DateUtils.startOfWeek(new Date(end)).getTime(), Calendar.WEEK_OF_YEAR, 1);
                }
                break;
            case 0:
                begin = addToTime(DateUtils.startOfMonth(new Date(begin)).getTime(), Calendar.MONTH, 1);
                if (ss.isSyncEnabled())
                    end = DateUtils.endOfPeriod(addToTime(DateUtils
                            .startOfMonth(new Date(end)).getTime(), Calendar.MONTH, 1));
                else
                    end = addToTime(DateUtils.startOfMonth(new Date(end)).getTime(), Calendar.MONTH, 1);
                break;
            case 1:
                // Quarters have no sync branch: each bound becomes three months after the start of
                // its own quarter, which is the start of the next quarter.
                begin = addToTime(DateUtils.startOfQuarter(begin), Calendar.MONTH, 3);
                end = addToTime(DateUtils.startOfQuarter(end), Calendar.MONTH, 3);
                break;
            case 2:
                // Years likewise ignore the sync flag; each bound becomes one year after the start
                // of its own year.
                begin = addToTime(DateUtils.startOfYear(begin), Calendar.YEAR, 1);
                end = addToTime(DateUtils.startOfYear(end), Calendar.YEAR, 1);
                break;
            default:
                break;
        }

        // Only the selected range changes; ReportData's filter range and the singleton are left as
        // they were.
        reportData.setSelectedBegin(begin);
        reportData.setSelectedEnd(end);
    }

    /**
     * Uses a Calendar in the default time zone, so month and year steps follow month lengths and
     * leap years: one month after January 31 gives the last day of February. The callers pass
     * period starts, so a month step starts from day 1.
     */
    private static long addToTime(long time, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(field, amount);
        return calendar.getTimeInMillis();
    }

    /**
     * Mirror of moveRangeForward that moves the selected range one period earlier, with the same
     * choice of period, sync rule and write-back.
     */
    public void moveRangeBackward() {
        long begin = reportData.getSelectedBegin();
        long end = reportData.getSelectedEnd();

        int timeType = ReportUtil.toTimePeriodType(reportData.getType());
        SettingService ss = TransServiceFactory.getInstance().getSettingService();
        switch (timeType) {
            case 3:
                begin = DateUtils.startOfPreviousDay(new Date(begin)).getTime();
                if (ss.isSyncEnabled())
                    end = DateUtils.endOfPeriod(DateUtils.startOfPreviousDay(new Date(end)).getTime());
                else
                    end = DateUtils.startOfPreviousDay(new Date(end)).getTime();
                break;
            case 5:
                //单位是天
                int advanceDays = (int) ((end - begin) / (1000 * 60 * 60 * 24)) + 1;

                Calendar beginCalendar = Calendar.getInstance();
                beginCalendar.setTimeInMillis(begin);
                beginCalendar.add(Calendar.DAY_OF_MONTH, -advanceDays);
                beginCalendar.set(Calendar.HOUR_OF_DAY, 0);
                beginCalendar.set(Calendar.MINUTE, 0);
                beginCalendar.set(Calendar.SECOND, 0);
                beginCalendar.set(Calendar.MILLISECOND, 0);
                begin = beginCalendar.getTimeInMillis();

                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTimeInMillis(end);
                endCalendar.add(Calendar.DAY_OF_MONTH, -advanceDays);
                endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                endCalendar.set(Calendar.MINUTE, 59);
                endCalendar.set(Calendar.SECOND, 59);
                endCalendar.set(Calendar.MILLISECOND, 999);
                end = endCalendar.getTimeInMillis();

                break;
            case 4:
                begin = DateUtils.startOfPreviousWeek(new Date(begin)).getTime();
                if (ss.isSyncEnabled()) {
                    // With sync on, end steps back by a single day index, while begin still moves
                    // to the start of the previous week.
                    end = DateUtils.fromDayIndex(DateUtils.toDayIndex(end) - 1);
                } else {
                    end = DateUtils.startOfPreviousWeek(new Date(end)).getTime();
                }
                break;
            case 0:
                begin = DateUtils.startOfPreviousMonth(new Date(begin)).getTime();
                if (ss.isSyncEnabled())
                    end = DateUtils.endOfPeriod(DateUtils
                            .startOfPreviousMonth(new Date(end)).getTime());
                else
                    end = DateUtils.startOfPreviousMonth(new Date(end)).getTime();
                break;
            case 1:
                // Quarter and year steps ignore the sync flag and put both bounds on the start of
                // the previous period.
                begin = DateUtils.startOfPreviousQuarter(begin);
                end = DateUtils.startOfPreviousQuarter(end);
                break;
            case 2:
                begin = DateUtils.startOfPreviousYear(begin);
                end = DateUtils.startOfPreviousYear(end);
                break;
            default:
                break;
        }

        reportData.setSelectedBegin(begin);
        reportData.setSelectedEnd(end);
    }

    public void showInitialState() {
        view.hideProgress();
        view.showProgress();
        // The view is put on tab 0 with its empty state displayed.
        view.showTab(0);
        view.showEmpty();
    }

    public boolean isMonthlyOrYearly(int reportType) {
        return ReportUtil.isMonthlyReport(reportType) ||
                ReportUtil.isYearlyReport(reportType);
    }

    /**
     * Copies ReportData's filter range, not its selected range, into the singleton, and converts
     * the stored report type into the singleton's time period numbering.
     */
    public void syncFilterFromData() {
        ReportFilterVo filter = ReportFilterVo.getInstance();
        filter.setBeginTime(reportData.getFilterBegin());
        filter.setEndTime(reportData.getFilterEnd());
        filter.setTimePeriodType(ReportUtil.toTimePeriodType(reportData.getType()));
    }

    /**
     * Maps a time period type to a selected range and a report type: 0 gives month and 3, 1 the
     * current period and 1, 2 week and 2, 3 quarter and 4, 4 year and 5, 5 the given custom times
     * and 6, 6 ReportData's default range and 0. The custom arguments are read only for 5, and an
     * unknown type leaves ReportData untouched.
     */
    public void setTimeRangeByType(int timePeriodType, long customBeginTime, long customEndTime) {
        AccountBookVo accountBook = AccountBookManager.getInstance()
                .getCurrentAccountBook();
        switch (timePeriodType) {
            case 0:
                reportData.setSelectedBegin(MoneyDateUtils.getMonthBegin(accountBook));
                reportData.setSelectedEnd(MoneyDateUtils.getMonthEnd(accountBook));
                reportData.setType(3);

                break;
            case 1:
                reportData.setSelectedBegin(DateUtils.getCurrentPeriodBegin());
                reportData.setSelectedEnd(DateUtils.getCurrentPeriodEnd());
                reportData.setType(1);
                break;
            case 2:
                reportData.setSelectedBegin(MoneyDateUtils.getWeekBegin(accountBook));
                reportData.setSelectedEnd(MoneyDateUtils.getWeekEnd(accountBook));
                reportData.setType(2);
                break;
            case 3:
                reportData.setSelectedBegin(MoneyDateUtils.getQuarterBegin(accountBook));
                reportData.setSelectedEnd(MoneyDateUtils.getQuarterEnd(accountBook));
                reportData.setType(4);

                break;
            case 4:
                reportData.setSelectedBegin(MoneyDateUtils.getYearBegin(accountBook));
                reportData.setSelectedEnd(MoneyDateUtils.getYearEnd(accountBook));
                reportData.setType(5);
                break;
            case 5:
                reportData.setSelectedBegin(customBeginTime);
                reportData.setSelectedEnd(customEndTime);
                reportData.setType(6);
                break;
            case 6:
                reportData.setSelectedBegin(reportData.getDefaultBegin());
                reportData.setSelectedEnd(reportData.getDefaultEnd());
                reportData.setType(0);
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: the singleton may first be reset to its last time, its report type is
     * then stored in preferences before reset() runs, and only after reset() are the times written
     * and the filter persisted. Each preference is written only when remembering is enabled and
     * the stored value differs.
     */
    public void saveFilter(int timePeriodType, long customBeginTime, long customEndTime) {
        if (ReportUtil.shouldResetFilter()) {
            ReportFilterVo.getInstance().resetByLastTime();
        }

        ReportFilterVo filterVo = ReportFilterVo.getInstance();
        if (AccountBookPreferences.getDefault().isRememberLastFilterType()) {
            int reportType = filterVo.getReportType();
            if (reportType != AccountBookPreferences.getDefault().getReportFilterType()) {
                AccountBookPreferences.getDefault().setReportFilterType(reportType);
            }
        }
        filterVo.reset();
        if (AccountBookPreferences.getDefault().isRememberLastDisplayType()) {
            if (timePeriodType != AccountBookPreferences.getDefault().getReportDisplayType()) {
                AccountBookPreferences.getDefault().setReportDisplayType(timePeriodType);
            }
        }
        // When ReportData is not a custom range, the given times become the filter bounds and the
        // period type is derived from them against the default range; for a custom range the
        // singleton keeps the times reset() left.
        if (!reportData.isCustomRange()) {
            filterVo.setBeginTime(customBeginTime);
            filterVo.setEndTime(customEndTime);
            int reportType = ReportUtil.getRangeReportType(customBeginTime, customEndTime,
                    reportData.getDefaultBegin(), reportData.getDefaultEnd());
            filterVo.setTimePeriodType(ReportUtil.toTimePeriodType(reportType));
        }
        filterVo.saveToMymoneyPreference();
    }

    /**
     * Reads the saved member, project, account, corporation and category filters, the amount
     * bounds and the memo from the current account book's preferences into the given filter, using
     * kinds 1 to 5 of setFilterDataByJson.
     */
    public void loadPreferenceFilter(ReportFilterVo filterVo) {
        AccountBookPreferences preference = AccountBookPreferences.getInstance(AccountBookManager
                .getInstance().getCurrentAccountBook());
        filterVo.setFilterDataByJson(1,
                preference.getMemberFilterJson());
        filterVo.setFilterDataByJson(5,
                preference.getProjectFilterJson());

        filterVo.setMinAmount(preference.getMinAmount());
        filterVo.setMaxAmount(preference.getMaxAmount());
        filterVo.setFilterDataByJson(2,
                preference.getAccountFilterJson());
        filterVo.setFilterDataByJson(3,
                preference.getCorporationFilterJson());
        filterVo.setFilterDataByJson(4,
                preference.getCategoryFilterJson());
        filterVo.setMemo(preference.getMemo());

        // For member, project and corporation, a filter type of 0 clears the id array and 1 sets
        // the single id -1; any other type keeps whatever ids the filter already holds.
        if (filterVo.getFilterMemberType() == 0) {
            filterVo.setMemberIds(null);
        } else if (filterVo.getFilterMemberType() == 1) {
            filterVo.setMemberIds(new long[]{-1});
        }

        if (filterVo.getFilterProjectType() == 0) {
            filterVo.setProjectIds(null);
        } else if (filterVo.getFilterProjectType() == 1) {
            filterVo.setProjectIds(new long[]{-1});
        }

        if (filterVo.getFilterCorporationType() == 0) {
            filterVo.setCorporationIds(null);
        } else if (filterVo.getFilterCorporationType() == 1) {
            filterVo.setCorporationIds(new long[]{-1});

        }
    }

    /**
     * Merges the three bitmaps through the view and saves the result on an io thread, then on the
     * main thread opens the share preview on success or toasts the error text on failure.
     */
    public void shareReport(final Bitmap reportBg, final Bitmap chart, final Bitmap mumoney, final String shareTitle) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // error starts as the generic failure text and is cleared only after saveImage
                // succeeds, so a null merge result or an IOException both end in onError with that
                // text; an unavailable SD card swaps in a second message.
                String error = BaseApplication.context
                        .getString(com.beltezo.trans.R.string.ReportPresenter_res_id_0);
                Bitmap bitmap = view.mergeBitmaps(reportBg, chart, mumoney);
                if (bitmap != null) {
                    if (SdHelper.isSdCardAvailable()) {
                        ReportShareService shareService = new ReportShareService();
                        try {
                            // 存储文件到本地
                            shareService.saveImage(bitmap, true);
                            // onNext and onComplete come first and error is then set to null, so
                            // no onError follows a successful save.
                            emitter.onNext(true);
                            emitter.onComplete();
                            error = null;
                        } catch (IOException e) {
                            TLog.exception("", "trans", "ReportPresenter", e);
                        }
                    } else {
                        error = BaseApplication.context
                                .getString(com.beltezo.trans.R.string.ReportPresenter_res_id_1);
                    }
                }
                if (error != null) {
                    emitter.onError(new Exception(error));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean result) {
                        // Only true is ever emitted, so a successful save always reaches this
                        // branch, which opens the preview with a fade transition and passes the
                        // share title as an extra.
                        if (result) {
                            Intent intent = new Intent(activity,
                                    ReportSharePreviewActivity.class);
                            intent.putExtra("shareTitle", shareTitle);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(
                                    com.zenlanix.lib.base.R.anim.anim_alpha_enter,
                                    com.zenlanix.lib.base.R.anim.anim_alpha_exit);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SuiToast.show(e.getMessage());
                        // showChart runs here on failure and in onComplete on success, so the
                        // chart comes back whichever way the save ends.
                        view.showChart();
                    }

                    @Override
                    public void onComplete() {
                        view.showChart();
                    }
                });
    }

    public void setCurrentPeriodFilter(ReportFilterVo mTransFilterVo) {
        AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentAccountBook();
        // setLastTime is called before the period type and times change; then the filter gets
        // period type 0 and the account book's current month bounds.
        mTransFilterVo.setLastTime();
        mTransFilterVo.setTimePeriodType(0);
        mTransFilterVo.setBeginTime(MoneyDateUtils.getMonthBegin(accountBook));
        mTransFilterVo.setEndTime(MoneyDateUtils.getMonthEnd(accountBook));
    }

    public void setPreviousPeriodFilter(ReportFilterVo mTransFilterVo) {
        AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentAccountBook();
        // Same order as setCurrentPeriodFilter, but the filter gets period type 4 and the account
        // book's current year bounds.
        mTransFilterVo.setLastTime();
        mTransFilterVo.setTimePeriodType(4);
        mTransFilterVo.setBeginTime(MoneyDateUtils.getYearBegin(accountBook));
        mTransFilterVo.setEndTime(MoneyDateUtils.getYearEnd(accountBook));
    }

    /**
     * Falls back to type 3 when no last type was recorded (-1), then rebuilds the selected range
     * for it with zero custom times, which setTimeRangeByType reads only for period type 5.
     */
    public void restoreLastType() {
        if (reportData.getLastType() != -1) {
            reportData.setType(reportData.getLastType());
        } else {
            reportData.setType(3);
        }
        setTimeRangeByType(ReportUtil.toTimePeriodType(reportData.getType()), 0, 0);
    }

    /**
     * Copies the singleton's times into the selected range; the type and the filter range are
     * filled from the singleton only while the type is still -1. lastType is updated on every call
     * so restoreLastType can return to it.
     */
    public void loadFilterToData() {
        ReportFilterVo filterVo = ReportFilterVo.getInstance();
        reportData.setSelectedBegin(filterVo.getBeginTime());
        reportData.setSelectedEnd(filterVo.getEndTime());

        if (reportData.getType() == -1) {
            int type = filterVo.getTimePeriodType();
            reportData.setType(ReportUtil.toReportType(type));
            reportData.setFilterBegin(reportData.getSelectedBegin());
            reportData.setFilterEnd(reportData.getSelectedEnd());
        }

        reportData.setLastType(reportData.getType());
    }

    /**
     * Default handler that queries report rows for the singleton filter and passes them to
     * showReportRows.
     */
    public class CommonReportHandler implements BaseContract.BaseReportPresenter.ReportHandler<ReportRow> {
        public CommonReportHandler() {

        }

        @Override
        public void setData(List<ReportRow> data) {
            view.showReportRows(data);
        }

        @Override
        public List<ReportRow> getData() {
            ReportFilterVo filterVo = ReportFilterVo.getInstance();
            // Saved preference filters are loaded into the shared singleton before the query, so
            // the query and any later reader of the singleton see them.
            loadPreferenceFilter(filterVo);

            List<ReportRow> datas = TransServiceFactory.getInstance().getReportNewService().getReportRows(filterVo);

            // A null result becomes an empty list and skips the account filtering.
            if (datas == null) {
                datas = new ArrayList<ReportRow>();
                return datas;
            }

            // 查询按月显示报表
            if (ReportUtil.isMonthlyReport(filterVo.getReportType())) {
                // 未开启显示全部账户时，排除 id 在账户列表中的行
                if (!AccountBookPreferences.getDefault().isCountInvestmentAccount()) {
                    // Rows are filtered in place: datas is cleared and refilled, and when no
                    // accounts exist filterExcludedReportRows returns null and datas is returned
                    // unchanged.
                    List<ReportRow> excludeds = filterExcludedReportRows(datas);
                    if (excludeds != null) {
                        datas.clear();
                        datas.addAll(excludeds);
                    }
                }
            }
            return datas;
        }
    }

    /**
     * Handler for report type 12 that fetches month comparison data for the singleton filter and
     * passes it to showMonthData.
     */
    public class MonthVsReportHandler implements BaseContract.BaseReportPresenter.ReportHandler<MonthVsVo> {
        public MonthVsReportHandler() {

        }

        @Override
        public void setData(List<MonthVsVo> data) {
            view.showMonthData(data);

        }

        @Override
        public List<MonthVsVo> getData() {
            TLog.info("ReportPresenter", "Will now begin to get month vs report data.");
            ReportFilterVo filterVo = ReportFilterVo.getInstance();
            List<MonthVsVo> datas = TransServiceFactory.getInstance().getReportNewService().getMonthVsData(filterVo);
            // A null result is only logged and is still returned.
            if (datas == null) {
                String er = "Failed to get vs report data.";
                TLog.error("", "trans", "ReportPresenter", er);
            }
            return datas;
        }
    }

    /**
     * Handler for report type 18; a null result is returned as is and replaced with an empty list
     * in loadReport.
     */
    public class MemberVsReportHandler implements BaseContract.BaseReportPresenter.ReportHandler<MemberVsVo> {
        public MemberVsReportHandler() {

        }

        @Override
        public void setData(List<MemberVsVo> data) {
            view.showMemberData(data);
        }

        @Override
        public List<MemberVsVo> getData() {
            TLog.info("ReportPresenter", "Will now begin to get member vs report data.");
            ReportFilterVo filterVo = ReportFilterVo.getInstance();
            List<MemberVsVo> datas = TransServiceFactory.getInstance().getReportNewService().getMemberVsData(filterVo);

            return datas;
        }
    }

    /**
     * Handler for report type 15 that passes the budget list to showBudgetData.
     */
    public class BudgetVsReportHandler implements BaseContract.BaseReportPresenter.ReportHandler<BudgetVo> {
        public BudgetVsReportHandler() {

        }

        @Override
        public void setData(List<BudgetVo> data) {
            view.showBudgetData(data);
        }

        @Override
        public List<BudgetVo> getData() {
            TLog.info("ReportPresenter", "Will now begin to get budget vs report data.");
            CategoryBudgetService service = TransServiceFactory.getInstance().getCategoryBudgetService();
            // The budget total is written into reportData on the io thread before the list is
            // returned, so it is already set when setData hands the list to the view.
            reportData.setBudgetTotal(service.calculateCategoryBudgetTotal(1, 2, false));
            List<BudgetVo> datas = service.listBudgetsByType(2, true);

            return datas;
        }

    }

}
