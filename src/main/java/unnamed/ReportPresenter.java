/*
 * Drives a report screen. The report type in the shared ReportFilterVo picks a loader, whose list
 * is fetched on the IO scheduler and handed back to that loader on the main scheduler so it can
 * pass it to the view. timeState holds a time range: its working start and end can be shifted
 * forward or backward, set from period presets, and copied to or from the shared filter. The
 * presenter also totals and formats amounts for each report kind, opens detail screens through
 * intents, saves filter preferences, and merges bitmaps for sharing. The loaders are inner classes
 * so they can reach the view and timeState of their presenter.
 */
package unnamed;


import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.Observer;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.beltezo.biz.report.ReportShareService;
import com.beltezo.biz.report.activity.ReportSharePreviewActivity;
import com.beltezo.biz.report.activity.ReportTransListActivityV12;
import com.beltezo.book.R;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.ReportFilterVo;
import com.beltezo.helper.UserTaskManager;
import com.beltezo.model.AccountBookVo;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReportPresenter {

    /**
     * Receives each loaded list from a loader's setItems on the main scheduler; shareReport,
     * however, calls its mergeBitmaps inside the IO-scheduled work.
     */
    public ImageEditorView view;
    public Activity activity;
    
    /**
     * Time-range state shared by the shift, period and sync methods. updateTime and deleteTime act
     * as the working start and end, and pageSize is the range-type code passed to
     * ReportDateUtils.toPeriodType. startTime and endTime hold bounds copied from the filter while
     * pageSize is still -1.
     */
    public SyncRecord2 timeState;

    public ReportPresenter(ImageEditorView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        this.timeState = new SyncRecord2();
    }

    /**
     * Runs the chosen loader's getItems on the IO scheduler and gives the result to that same
     * loader's setItems on the main scheduler. A null result becomes an empty list because RxJava
     * rejects null values in onNext. Failures are only logged, so the view receives nothing when
     * loading throws.
     */
    public void loadReport() {
        ItemListSink loader;
        LogHelper.logDebug("ReportPresenter", "executeLoadReport, begin to load report data");
        // One loader serves as both producer and consumer, so the list type it fetches always
        // matches the view method its setItems calls.
        loader = createLoader();
        Observable
            .create((ObservableOnSubscribe<List>) emitter -> {
                List items = loader.getItems();
                emitter.onNext(items != null ? items : new ArrayList());
                emitter.onComplete();
            })
            .subscribeOn(Schedulers.getIo())
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe((ThrowingConsumer<? super List>) list -> loader.setItems(list),
                    e -> LogHelper.logCaught("", "trans", "ReportPresenter", e));
    }

    /**
     * Collects every account id, then keeps only the records whose getId() is not among them, e.g.
     * accounts 3 and 7 with records 3 and 5 leave just record 5. When the account list is not
     * reported as non-empty, this returns null rather than the input, and TransReportLoader then
     * leaves its list as it was. Each lookup scans the id list, so cost grows with records times
     * accounts.
     */
    public List<TradeRecord3> filterOutExcludedAccounts(List<TradeRecord3> records) {
        List<AccountVo> accountList = ServiceRegistry.getDefault().getAccountService().listAllAccounts();
        if (CollectionUtilsKt.isNotEmptyCollection(accountList)) {
            List accountIds = new ArrayList();
            for (int accountIndex = 0; accountIndex < accountList.size(); accountIndex++) {
                AccountVo account = accountList.get(accountIndex);
                accountIds.add(Long.valueOf(account.getId()));
            }
            List<TradeRecord3> filteredRecords = new ArrayList();
            for (int recordIndex = 0; recordIndex < records.size(); recordIndex++) {
                TradeRecord3 record = records.get(recordIndex);
                if (!accountIds.contains(record.getId())) {
                    filteredRecords.add(record);
                }
            }
            return filteredRecords;
        }
        return null;
    }

    /**
     * Adds the amounts as BigDecimal so no rounding builds up, and converts to double only once at
     * the end. An empty list gives 0.0; a null list or a null amount throws.
     */
    public double sumAmounts(List<TradeRecord3> records) {
        BigDecimal totalAmount = BigDecimal.ZERO;
        for (TradeRecord3 record : records) {
            totalAmount = totalAmount.add(record.getAmount());
        }
        return totalAmount.doubleValue();
    }

    /**
     * Unlike sumAmounts, this adds plain doubles and accepts a null list, which is formatted as
     * zero.
     */
    public String formatTotal(List<TradeRecord3> records) {
        double total = 0.0d;
        if (records != null) {
            for (TradeRecord3 record : records) {
                total += record.getAmount().doubleValue();
            }
        }
        return MoneyFormatUtil.formatMoneySigned(total);
    }

    /**
     * Element 0 of the result is the formatted sum of getTotal and element 1 the formatted sum of
     * getPrice, whatever the local names say. For example, items (total 10, price 4) and (total 5,
     * price 1) give {format(15), format(5)}. shortFormat switches from formatMoneySigned to
     * formatCurrency with a null second argument; a null list formats both as zero.
     */
    public String[] formatMemberTotals(List<PriceItem> items, boolean shortFormat) {
        String formattedIncome;
        String formattedExpense;
        double totalIncome = 0;
        double totalExpense = 0;
        if (items != null) {
            for (PriceItem item : items) {
                double total = item.getTotal().doubleValue();
                double price = item.getPrice().doubleValue();
                totalIncome += total;
                totalExpense += price;
            }
        }
        if (shortFormat) {
            formattedIncome = MoneyFormatUtil.formatCurrency(totalExpense, null);
            formattedExpense = MoneyFormatUtil.formatCurrency(totalIncome, null);
        } else {
            formattedIncome = MoneyFormatUtil.formatMoneySigned(totalExpense);
            formattedExpense = MoneyFormatUtil.formatMoneySigned(totalIncome);
        }
        return new String[]{formattedExpense, formattedIncome};
    }

    /**
     * Sums getDoneAmount over all templates; unlike the other formatters, a null list is not
     * checked here and throws.
     */
    public String formatMonthPayout(List<RecurringTransaction> templates, boolean shortFormat) {
        double totalDoneAmount = 0;
        for (RecurringTransaction template : templates) {
            totalDoneAmount += template.getDoneAmount();
        }
        LogHelper.logDebug("ReportPresenter", "getMonthPayout, month payout: " + totalDoneAmount);
        return shortFormat
                ? MoneyFormatUtil.formatCurrency(totalDoneAmount, null)
                : MoneyFormatUtil.formatMoneySigned(totalDoneAmount);
    }

    /**
     * Index 0 is the formatted sum of getTotal and index 1 the sum of getAmount; a null list, as
     * VsReportLoader may return, yields two formatted zeros.
     */
    public String[] formatVsTotals(List<AmountBean> bean) {
        double thisMonthTotal = 0;
        double lastMonthTotal = 0;
        AmountBean item;
        if (bean != null) {
            for (AmountBean aBean : bean) {
                item = aBean;
                double t = item.getTotal().doubleValue();
                double a = item.getAmount().doubleValue();
                thisMonthTotal += t;
                lastMonthTotal += a;
            }
        }
        String thisMonthStr = MoneyFormatUtil.formatMoneySigned(thisMonthTotal);
        String lastMonthStr = MoneyFormatUtil.formatMoneySigned(lastMonthTotal);
        return new String[]{thisMonthStr, lastMonthStr};
    }

    /**
     * Maps report type 12, 15 or 18 to its own loader and any other value to TransReportLoader.
     * Each time a member loader is built, the task manager is also told to sync finished task 4
     * first.
     */
    public final ItemListSink createLoader() {
        int reportType = ReportFilterVo.getInstance().getReportType();
        switch (reportType) {
            case 12:
                return new VsReportLoader();
            case 15:
                return new BudgetReportLoader();
            case 18:
                UserTaskManager.getInstance().syncFinishedTask(4L);
                return new MemberReportLoader();
            default:
                return new TransReportLoader();
        }
    }

    public void openSingleReport(long reportId) {
        SuperTransNavHelper.toSuperTransSpecial(activity, reportId);
    }

    /**
     * Types 8 and 9 open the special list by record id and return before the filter's detail id is
     * set. Every other type stores that id, builds a title and starts ReportTransListActivityV12
     * with id, title, show_tendency and, when one was derived, a month.
     */
    public void openReportItem(TradeRecord3 record) {
        int iMonth;
        ReportFilterVo fVo = ReportFilterVo.getInstance();
        int reportType = fVo.getReportType();
        if (8 == reportType || 9 == reportType) {
            openSingleReport(record.getId());
            return;
        }
        fVo.setDetailId(record.getId());
        int month = -1;
        // For types 10 and 11 the description, once a resource string is removed, must be a
        // 1-based month number, e.g. "3" becomes iMonth 2; any other leftover makes parseInt throw
        // NumberFormatException. The year comes from the filter's begin time, or from its end time
        // when begin is -1, and the book's period rules turn year and month into the selected
        // month's bounds.
        if (reportType == 11 || reportType == 10) {
            long beginTime = fVo.getBeginTime();
            if (beginTime == -1) {
                beginTime = fVo.getEndTime();
            }
            int year = DateUtil.getYear(beginTime);
            String content = record.getDescription().replaceAll(BaseApplication.application.getString(R.string.trans_common_res_id_132), "");
            iMonth = Integer.parseInt(content) - 1;
            AccountBookVo currentAccountBookVo = AccountBookManager.getInstance().getCurrentBook();
            fVo.setSelectedMonthBegin(AccountBookPeriodUtils.getMonthBeginTime(currentAccountBookVo, year, iMonth));
            fVo.setSelectedMonthEnd(AccountBookPeriodUtils.getMonthEndTime(currentAccountBookVo, year, iMonth));
            LogHelper.logDebug("ReportPresenter", "filterVo.setSelectedMonthBegin," + DateUtil.formatDateTime(fVo.getSelectedMonthBegin()));
            LogHelper.logDebug("ReportPresenter", "filterVo.setSelectedMonthEnd," + DateUtil.formatDateTime(fVo.getSelectedMonthEnd()));
            month = iMonth;
        }
        boolean z = false;
        String strTitle = record.getDescription();
        // Payout reports and type 11 get one resource suffix on the title, income reports and type
        // 10 another, and all others keep the bare description.
        if (ReportFilterVo.isPayOutReport(reportType) || reportType == 11) {
            strTitle = strTitle + BaseApplication.application.getString(com.beltezo.trans.R.string.ReportPresenter_res_id_3);
        } else if (ReportFilterVo.isIncomeReport(reportType) || reportType == 10) {
            strTitle = strTitle + BaseApplication.application.getString(com.beltezo.trans.R.string.ReportPresenter_res_id_4);
        }
        // show_tendency is false when startTime equals modifyTime or endTime equals createTime,
        // and true otherwise.
        if (timeState.getStartTime() == timeState.getModifyTime() || timeState.getEndTime() == timeState.getCreateTime()) {
            z = false;
        } else {
            z = true;
        }
        
        Intent iSingleListActv2 = new Intent(activity, ReportTransListActivityV12.class);
        iSingleListActv2.putExtra("id", record.getId());
        iSingleListActv2.putExtra("title", strTitle);
        iSingleListActv2.putExtra("show_tendency", z);
        if (month != -1) {
            iSingleListActv2.putExtra("month", month);
        }
        activity.startActivity(iSingleListActv2);
    }

    /**
     * Moves the working range one period later, choosing the step from the period type mapped out
     * of pageSize: next month, day, week, three months or year, or the custom length. For month,
     * quarter and year steps, when the settings service reports isEncrypted, the end is snapped to
     * the end of the shifted month or of the next year instead of being shifted by the same
     * amount. Unknown period types leave the range unchanged.
     */
    public void shiftTimeRangeForward() {
        long start = timeState.getUpdateTime();
        long end = timeState.getDeleteTime();
        int rangeType = timeState.getPageSize();
        int timeType = ReportDateUtils.toPeriodType(rangeType);
        switch (timeType) {
            case 0:
                start = DateUtil.getNextMonth(new Date(start)).getTime();
                if (ServiceRegistry.getDefault().getSettingService().isEncrypted()) {
                    end = DateUtil.getMonthEnd(DateUtil.getNextMonth(new Date(end)).getTime());
                    break;
                } else {
                    end = DateUtil.getNextMonth(new Date(end)).getTime();
                    break;
                }
            case 1:
                start = DateUtil.getNextDay(start);
                end = DateUtil.getNextDay(end);
                break;
            case 2:
                start = DateUtil.getWeekLater(start);
                end = DateUtil.getWeekLater(end);
                break;
            case 3:
                start = DateUtil.getThreeMonthsLater(new Date(start)).getTime();
                if (ServiceRegistry.getDefault().getSettingService().isEncrypted()) {
                    end = DateUtil.getMonthEnd(DateUtil.getThreeMonthsLater(new Date(end)).getTime());
                    break;
                } else {
                    end = DateUtil.getThreeMonthsLater(new Date(end)).getTime();
                    break;
                }
            case 4:
                start = DateUtil.getNextYear(new Date(start)).getTime();
                if (ServiceRegistry.getDefault().getSettingService().isEncrypted()) {
                    end = DateUtil.getYearEnd(DateUtil.getYear(end) + 1);
                    break;
                } else {
                    end = DateUtil.getNextYear(new Date(end)).getTime();
                    break;
                }
            case 5:
                // The custom span is counted in whole days, with truncation then plus one. For
                // example, Jan 1 00:00 to Jan 7 23:59:59.999 is 6.99 days, which gives 6 + 1 = 7,
                // so the range moves to Jan 8 00:00 through Jan 14 23:59:59.999.
                int intervalDays = ((int) ((end - start) / 86400000)) + 1;
                Calendar startCal = Calendar.getInstance();
                startCal.setTimeInMillis(start);
                // Start is pinned to 00:00:00.000.
                startCal.add(Calendar.DAY_OF_MONTH, intervalDays);
                startCal.set(Calendar.HOUR_OF_DAY, 0);
                startCal.set(Calendar.MINUTE, 0);
                startCal.set(Calendar.SECOND, 0);
                startCal.set(Calendar.MILLISECOND, 0);
                start = startCal.getTimeInMillis();
                Calendar endCal = Calendar.getInstance();
                endCal.setTimeInMillis(end);
                // The end is moved by the same day count and then pinned to 23:59:59.999, so the
                // shifted range again covers whole days.
                endCal.add(Calendar.DAY_OF_MONTH, intervalDays);
                endCal.set(Calendar.HOUR_OF_DAY, 23);
                endCal.set(Calendar.MINUTE, 59);
                endCal.set(Calendar.SECOND, 59);
                endCal.set(Calendar.MILLISECOND, 999);
                end = endCal.getTimeInMillis();
                break;
            default:
                break;
                
        }
        // Only the working start and end are written back; pageSize, and with it the range type,
        // stays as it was.
        timeState.setUpdateTime(start);
        timeState.setDeleteTime(end);
    }

    /**
     * Mirrors shiftTimeRangeForward with every step taken backward; the custom case subtracts the
     * same whole-day span, and the year case under isEncrypted snaps the end to the end of the
     * previous year.
     */
    public void shiftTimeRangeBackward() {
        long start = timeState.getUpdateTime();
        long end = timeState.getDeleteTime();
        int rangeType = timeState.getPageSize();
        int timeType = ReportDateUtils.toPeriodType(rangeType);
        switch (timeType) {
            case 0:
                start = DateUtil.getPreviousMonth(new Date(start)).getTime();
                if (ServiceRegistry.getDefault().getSettingService().isEncrypted()) {
                    end = DateUtil.getMonthEnd(DateUtil.getPreviousMonth(new Date(end)).getTime());
                    break;
                } else {
                    end = DateUtil.getPreviousMonth(new Date(end)).getTime();
                    break;
                }
            case 1:
                start = DateUtil.getPreviousDay(start);
                end = DateUtil.getPreviousDay(end);
                break;
            case 2:
                start = DateUtil.getWeekEarlier(start);
                end = DateUtil.getWeekEarlier(end);
                break;
            case 3:
                start = DateUtil.getThreeMonthsEarlier(new Date(start)).getTime();
                if (ServiceRegistry.getDefault().getSettingService().isEncrypted()) {
                    end = DateUtil.getMonthEnd(DateUtil.getThreeMonthsEarlier(new Date(end)).getTime());
                    break;
                } else {
                    end = DateUtil.getThreeMonthsEarlier(new Date(end)).getTime();
                    break;
                }
            case 4:
                start = DateUtil.getPreviousYear(new Date(start)).getTime();
                if (ServiceRegistry.getDefault().getSettingService().isEncrypted()) {
                    end = DateUtil.getYearEnd(DateUtil.getYear(end) - 1);
                    break;
                } else {
                    end = DateUtil.getPreviousYear(new Date(end)).getTime();
                    break;
                }
            case 5:
                // The same day-count rule as the forward shift, e.g. a 7-day range starting Jan 8
                // moves back to start Jan 1.
                int intervalDays = ((int) ((end - start) / 86400000)) + 1;
                Calendar startCal = Calendar.getInstance();
                startCal.setTimeInMillis(start);
                startCal.add(Calendar.DAY_OF_MONTH, -intervalDays);
                startCal.set(Calendar.HOUR_OF_DAY, 0);
                startCal.set(Calendar.MINUTE, 0);
                startCal.set(Calendar.SECOND, 0);
                startCal.set(Calendar.MILLISECOND, 0);
                start = startCal.getTimeInMillis();
                Calendar endCal = Calendar.getInstance();
                endCal.setTimeInMillis(end);
                endCal.add(Calendar.DAY_OF_MONTH, -intervalDays);
                endCal.set(Calendar.HOUR_OF_DAY, 23);
                endCal.set(Calendar.MINUTE, 59);
                endCal.set(Calendar.SECOND, 59);
                endCal.set(Calendar.MILLISECOND, 999);
                end = endCal.getTimeInMillis();
                break;
            default:
                break;
                
        }
        timeState.setUpdateTime(start);
        timeState.setDeleteTime(end);
    }

    /**
     * Calls the view's hooks in a fixed order: it ends the refresh, begins a new one, resets
     * progress to 0 and clears the selection.
     */
    public void refreshViews() {
        view.onRefreshEnd();
        view.onRefreshBegin();
        view.showProgress(0);
        view.clearSelection();
    }

    /**
     * True when ReportDateUtils classes the type as either a transfer or a special report.
     */
    public boolean isSpecialReportType(int reportType) {
        return ReportDateUtils.isTransferReportType(reportType) || ReportDateUtils.isSpecialReportType(reportType);
    }

    /**
     * setLastTime is called before the period type and bounds are overwritten, here with period
     * type 0 and the current book's first period.
     */
    public void applyCurrentPeriod(ReportFilterVo fVo) {
        AccountBookVo currentAccountBookVo = AccountBookManager.getInstance().getCurrentBook();
        fVo.setLastTime();
        fVo.setTimePeriodType(0);
        fVo.setBeginTime(AccountBookPeriodUtils.getFirstPeriodStart(currentAccountBookVo));
        fVo.setEndTime(AccountBookPeriodUtils.getFirstPeriodEnd(currentAccountBookVo));
    }

    /**
     * Same sequence as applyCurrentPeriod, but with period type 4 and the book's fourth period.
     */
    public void applyLastPeriod(ReportFilterVo fVo) {
        AccountBookVo currentAccountBookVo = AccountBookManager.getInstance().getCurrentBook();
        fVo.setLastTime();
        fVo.setTimePeriodType(4);
        fVo.setBeginTime(AccountBookPeriodUtils.getFourthPeriodStart(currentAccountBookVo));
        fVo.setEndTime(AccountBookPeriodUtils.getFourthPeriodEnd(currentAccountBookVo));
    }

    /**
     * Uses totalCount as the range type, falling back to 3 when it is -1, stores it in pageSize,
     * then applies the matching preset with custom bounds of 0. applyTimePeriod then overwrites
     * pageSize with the code for the period it chose.
     */
    public void restorePeriod() {
        int i;
        if (timeState.getTotalCount() != -1) {
            i = timeState.getTotalCount();
        } else {
            i = 3;
        }
        timeState.setPageSize(i);
        applyTimePeriod(ReportDateUtils.toPeriodType(timeState.getPageSize()), 0, 0);
    }

    /**
     * Copies the filter's begin and end into the working range on every call. Only while pageSize
     * is still -1 does it derive the range type from the filter and snapshot the bounds into
     * startTime/endTime. pageIndex is then set to match pageSize.
     */
    public void syncFilterToState() {
        ReportFilterVo filterVo = ReportFilterVo.getInstance();
        timeState.setUpdateTime(filterVo.getBeginTime());
        timeState.setDeleteTime(filterVo.getEndTime());
        if (timeState.getPageSize() == -1) {
            timeState.setPageSize(ReportDateUtils.toRangeType(filterVo.getTimePeriodType()));
            timeState.setStartTime(timeState.getUpdateTime());
            timeState.setEndTime(timeState.getDeleteTime());
        }
        timeState.setPageIndex(timeState.getPageSize());
    }

    /**
     * Sets the working range and pageSize for a period type. The codes pair up as period 0→3, 1→1,
     * 2→2, 3→4, 4→5, 5→6 and 6→0. customStart and customEnd are read only for period 5, and period
     * 6 restores modifyTime/createTime. Unknown types change nothing.
     */
    public void applyTimePeriod(int periodType, long customStart, long customEnd) {
        AccountBookVo currentAccountBookVo = AccountBookManager.getInstance().getCurrentBook();
        switch (periodType) {
            case 0:
                timeState.setUpdateTime(AccountBookPeriodUtils.getFirstPeriodStart(currentAccountBookVo));
                timeState.setDeleteTime(AccountBookPeriodUtils.getFirstPeriodEnd(currentAccountBookVo));
                timeState.setPageSize(3);
                return;
            case 1:
                timeState.setUpdateTime(DateUtil.getTodayStart());
                timeState.setDeleteTime(DateUtil.getTodayEnd());
                timeState.setPageSize(1);
                return;
            case 2:
                timeState.setUpdateTime(AccountBookPeriodUtils.getSecondPeriodStart(currentAccountBookVo));
                timeState.setDeleteTime(AccountBookPeriodUtils.getSecondPeriodEnd(currentAccountBookVo));
                timeState.setPageSize(2);
                return;
            case 3:
                timeState.setUpdateTime(AccountBookPeriodUtils.getThirdPeriodStart(currentAccountBookVo));
                timeState.setDeleteTime(AccountBookPeriodUtils.getThirdPeriodEnd(currentAccountBookVo));
                timeState.setPageSize(4);
                return;
            case 4:
                timeState.setUpdateTime(AccountBookPeriodUtils.getFourthPeriodStart(currentAccountBookVo));
                timeState.setDeleteTime(AccountBookPeriodUtils.getFourthPeriodEnd(currentAccountBookVo));
                timeState.setPageSize(5);
                return;
            case 5:
                timeState.setUpdateTime(customStart);
                timeState.setDeleteTime(customEnd);
                timeState.setPageSize(6);
                return;
            case 6:
                timeState.setUpdateTime(timeState.getModifyTime());
                timeState.setDeleteTime(timeState.getCreateTime());
                timeState.setPageSize(0);
                return;
            default:
                return;
        }
    }

    /**
     * Writes startTime and endTime to the filter, not the shifted working bounds, together with
     * the period type derived from pageSize.
     */
    public void applyTimeRangeToFilter() {
        ReportFilterVo fVo = ReportFilterVo.getInstance();
        fVo.setBeginTime(timeState.getStartTime());
        fVo.setEndTime(timeState.getEndTime());
        fVo.setTimePeriodType(ReportDateUtils.toPeriodType(timeState.getPageSize()));
    }

    /**
     * If ReportDateUtils reports a special report filter, the shared filter is first reset from
     * its last-time state. The filter's report type is read and, when that preference is enabled
     * and the value differs, remembered before reset() runs. The display type is remembered the
     * same way. Only when timeState is not enabled are the given bounds, and a period type derived
     * from them, written to the filter. The filter is then saved to preferences.
     */
    public void saveFilterState(int reportType, long startTime, long endTime) {
        if (ReportDateUtils.isSpecialReportFilter()) {
            ReportFilterVo.getInstance().resetByLastTime();
        }
        ReportFilterVo filterVo = ReportFilterVo.getInstance();
        if (AccountBookPreferences.getDefault().isRememberLastFilterType()) {
            int filterReportType = filterVo.getReportType();
            if (filterReportType != AccountBookPreferences.getDefault().getReportFilterType()) {
                AccountBookPreferences.getDefault().setReportFilterType(filterReportType);
            }
        }
        filterVo.reset();
        if (AccountBookPreferences.getDefault().isRememberLastDisplayType()
                && reportType != AccountBookPreferences.getDefault().getReportDisplayType()) {
            AccountBookPreferences.getDefault().setReportDisplayType(reportType);
        }
        if (!timeState.isEnabled()) {
            filterVo.setBeginTime(startTime);
            filterVo.setEndTime(endTime);
            filterVo.setTimePeriodType(ReportDateUtils.toPeriodType(ReportDateUtils.getDateRangeType(startTime, endTime, timeState.getModifyTime(), timeState.getCreateTime())));
        }
        filterVo.saveToMymoneyPreference();
    }

    /**
     * Reloads the filter's account, unselected-account, member, project and corporation
     * selections, the amount bounds and the memo from the current book's preferences. The codes 1
     * to 5 select which category each JSON string fills.
     */
    public void loadFilterFromConfig(ReportFilterVo fVo) {
        BookSharedPreferences prefs = BookSharedPreferences.getInstance(AccountBookManager.getInstance().getCurrentBook());
        fVo.setFilterDataByJson(1, prefs.getReportFilterAccount());
        fVo.setFilterDataByJson(5, prefs.getReportFilterUnselectedAccount());
        fVo.setMinAmount(prefs.getReportFilterMinAmount());
        fVo.setMaxAmount(prefs.getReportFilterMaxAmount());
        fVo.setFilterDataByJson(2, prefs.getReportFilterMember());
        fVo.setFilterDataByJson(3, prefs.getReportFilterProject());
        fVo.setFilterDataByJson(4, prefs.getReportFilterCorporation());
        fVo.setMemo(prefs.getReportFilterMemo());
        // For members, projects and corporations, filter type 0 clears the ids to null and type 1
        // replaces them with the single id -1. Any other type keeps the ids loaded from JSON
        // above.
        if (fVo.getFilterMemberType() == 0) {
            fVo.setMemberIds(null);
        } else if (fVo.getFilterMemberType() == 1) {
            fVo.setMemberIds(new long[]{-1});
        }
        if (fVo.getFilterProjectType() == 0) {
            fVo.setProjectIds(null);
        } else if (fVo.getFilterProjectType() == 1) {
            fVo.setProjectIds(new long[]{-1});
        }
        if (fVo.getFilterCorporationType() == 0) {
            fVo.setCorporationIds(null);
        } else if (fVo.getFilterCorporationType() == 1) {
            fVo.setCorporationIds(new long[]{-1});
        }
    }

    /**
     * On the IO scheduler, merges the bitmaps through the view and saves the result; on the main
     * scheduler, the outcome opens the share preview or shows a toast. error starts as a generic
     * message and is cleared only after a successful save. A null merge or an IOException
     * therefore ends in onError with that message, and missing storage permission ends in onError
     * with a different one.
     */
    public void shareReport(Bitmap template1, Bitmap template2, Bitmap bottomBar, String shareTitle) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                String error = BaseApplication.application.getString(com.beltezo.trans.R.string.ReportPresenter_res_id_0);
                Bitmap bmp = view.mergeBitmaps(template1, template2, bottomBar);
                if (bmp != null) {
                    if (CropPaths.hasStoragePermission()) {
                        ReportShareService reportShareService = new ReportShareService();
                        try {
                            reportShareService.saveImage(bmp, true);
                            emitter.onNext(true);
                            emitter.onComplete();
                            // Cleared after onComplete so the check below does not also signal
                            // onError on an emitter that has already completed.
                            error = null;
                        } catch (IOException e) {
                            LogHelper.logCaught("", "trans", "ReportPresenter", e);
                        }
                    } else {
                        error = BaseApplication.application.getString(com.beltezo.trans.R.string.ReportPresenter_res_id_1);
                    }
                }
                if (error != null) {
                    emitter.onError(new Exception(error));
                }
            }
        }).subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean t) {
                        // Only a true value opens the preview, and it uses an alpha enter/exit
                        // transition; the view is reset afterwards in onComplete.
                        if (t) {
                            Intent intent = new Intent(getActivity(ReportPresenter.this), ReportSharePreviewActivity.class);
                            intent.putExtra("shareTitle", shareTitle);
                            getActivity(ReportPresenter.this).startActivity(intent);
                            getActivity(ReportPresenter.this).overridePendingTransition(com.zenlanix.lib.base.R.anim.anim_alpha_enter, com.zenlanix.lib.base.R.anim.anim_alpha_exit);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the exception's message, which is one of the two resource strings
                        // set above, and resets the view as onComplete does.
                        ToastUtils.show(e.getMessage());
                        view.reset();
                    }

                    @Override
                    public void onComplete() {
                        view.reset();
                    }
                });
    }

    /**
     * Static accessor used by the inner loaders and the anonymous observer to reach this
     * presenter's activity.
     */
    public static Activity getActivity(ReportPresenter obj) {
        return obj.activity;
    }

    public static ImageEditorView getView(ReportPresenter obj) {
        return obj.view;
    }

    public class TransReportLoader implements ItemListSink<TradeRecord3> {
        public TransReportLoader() {
        }

        @Override
        public void setItems(List<TradeRecord3> records) {
            getView(ReportPresenter.this).showStickers(records);
        }

        /**
         * Reloads the saved filter settings into the shared filter before querying, so every load
         * reflects stored preferences. A null result becomes an empty list. For transfer reports,
         * when investment accounts are not counted, records matching an account id are removed,
         * and the list's contents are replaced in place.
         */
        @Override
        public List<TradeRecord3> getItems() {
            ReportFilterVo filterVo = ReportFilterVo.getInstance();
            loadFilterFromConfig(filterVo);
            List<TradeRecord3> reportList = ServiceRegistry.getDefault().getReportService().getReportRecords(filterVo);
            if (reportList == null) {
                reportList = new ArrayList<>();
            } else if (ReportDateUtils.isTransferReportType(filterVo.getReportType())
                    && !AccountBookPreferences.getDefault().isCountInvestmentAccount()) {
                List<TradeRecord3> filteredRecords = filterOutExcludedAccounts(reportList);
                if (filteredRecords != null) {
                    reportList.clear();
                    reportList.addAll(filteredRecords);
                }
            }
            return reportList;
        }
    }

    public class MemberReportLoader implements ItemListSink<PriceItem> {
        public MemberReportLoader() {
        }

        @Override
        public void setItems(List<PriceItem> memberVsReports) {
            getView(ReportPresenter.this).showFilters(memberVsReports);
        }

        /**
         * Queries with the shared filter as it stands, without reloading saved settings first; a
         * null result reaches the view as an empty list through loadReport.
         */
        @Override
        public List<PriceItem> getItems() {
            LogHelper.logDebug("ReportPresenter", "Will now begin to get member vs report data.");
            ReportFilterVo filterVo = ReportFilterVo.getInstance();
            return ServiceRegistry.getDefault().getReportService().getPeriodRecords(filterVo);
        }
    }

    public class VsReportLoader implements ItemListSink<AmountBean> {
        public VsReportLoader() {
        }

        @Override
        public void setItems(List<AmountBean> beans) {
            getView(ReportPresenter.this).showTexts(beans);
        }

        @Override
        public List<AmountBean> getItems() {
            LogHelper.logDebug("ReportPresenter", "Will now begin to get month vs report data.");
            ReportFilterVo filterVo = ReportFilterVo.getInstance();
            List<AmountBean> amountBeans = ServiceRegistry.getDefault().getReportService().getMonthlySummary(filterVo);
            // A null result is logged and returned as null, which formatVsTotals accepts;
            // loadReport hands an empty list to the view in its place.
            if (amountBeans == null) {
                LogHelper.logDetailed("", "trans", "ReportPresenter", "Failed to get vs report data.");
            }
            return amountBeans;
        }
    }

    public class BudgetReportLoader implements ItemListSink<RecurringTransaction> {
        public BudgetReportLoader() {
        }

        @Override
        public void setItems(List<RecurringTransaction> budgets) {
            getView(ReportPresenter.this).showTemplates(budgets);
        }

        /**
         * Besides returning the flagged budgets, this writes computeTotal's result into
         * timeState's ratio as a side effect. That write runs on the IO scheduler, before the list
         * is delivered.
         */
        @Override
        public List<RecurringTransaction> getItems() {
            LogHelper.logDebug("ReportPresenter", "Will now begin to get budget vs report data.");
            BudgetDao budgetService = ServiceRegistry.getDefault().getCategoryBudgetService();
            timeState.setRatio(budgetService.computeTotal(1, 2, false));
            return budgetService.queryByFlag(2, true);
        }
    }
}
