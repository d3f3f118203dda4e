/*
 * Loads one pay period of overtime-book data off the main thread and publishes it as a list for
 * the UI. The year, month and cycle day fields define the period; loadItems turns them into start
 * and end times, queries the repository for salary, leave records and transactions, and builds a
 * summary with buildSummary. The summary is placed first, ahead of the record and transaction
 * items, and the list is posted to liveData on the main scheduler. getLiveData and both update
 * methods each start a fresh load.
 */
package com.beltezo.overtimebook.biz.viewmodel;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.beltezo.base.mvvm.BaseViewModel;
import com.beltezo.overtimebook.R;
import com.beltezo.overtimebook.db.entity.OvertimeSalary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AutoRecordConfig;
import unnamed.AutoRecordSettings;
import unnamed.BaseApplication;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.FormatUtils;
import unnamed.LeaveRecord;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.OvertimeRepository;
import unnamed.DateUtil;
import unnamed.PairBundle;
import unnamed.RecordRule;
import unnamed.SalaryConfig;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;
import unnamed.ThrowingConsumer;
import unnamed.TrackedItem;
import unnamed.OvertimeTransaction;

public class OvertimeMainViewModel extends BaseViewModel {

    public MutableLiveData<List<TrackedItem>> liveData;
    /**
     * Starts at 1 and is replaced by the stored cycle-day config in initPeriod and update.
     */
    public int cycleDay = 1;
    public int year;
    /**
     * When set by initPeriod this is Calendar.MONTH, which is zero-based (January is 0);
     * update(year, month) stores the caller's value unchanged.
     */
    public int month;

    public OvertimeMainViewModel() {
        initPeriod();
    }

    public int getCycleDay() {
        return cycleDay;
    }

    /**
     * Returns the parsed "config_cycle" value, so "15" gives 15; an empty or missing value gives
     * 1, and "abc" is logged and also gives 1.
     */
    public final int loadCycleConfig() {
        String cycleDayString = OvertimeRepository.getInstance().getConfig("config_cycle");
        if (!TextUtils.isEmpty(cycleDayString)) {
            try {
                return Integer.valueOf(cycleDayString);
            } catch (Exception e) {
                LogHelper.logCaught("", "overtimebook", "OvertimeMainViewModel", e);
            }
        }
        return 1;
    }

    public int getMonth() {
        return month;
    }

    /**
     * Returns the same instance on later calls, but every call starts another load.
     */
    public MutableLiveData<List<TrackedItem>> getLiveData() {
        if (liveData == null) {
            liveData = new MutableLiveData<>();
        }
        loadItems();
        return liveData;
    }

    public int getYear() {
        return year;
    }

    public final void initPeriod() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        cycleDay = loadCycleConfig();
    }

    // Net income for the period: salary minus deductions, plus overtime pay and income, minus leave and expenses.
    public final PairBundle buildSummary(long startTime, long endTime, OvertimeSalary salary, List<LeaveRecord> leaveRecords, List<OvertimeTransaction> transactions) {
        // planProfit collects the net income, planHours the overtime day count and earnWork the
        // overtime pay.
        double planProfit = 0;
        double planHours = 0;
        double earnWork = 0;
        // Fetched even when a month salary exists, because it also sets the bundle's checked flag.
        SalaryConfig salaryConfig = OvertimeRepository.getInstance().getLatestSalary();
        // A recorded salary for the month takes precedence; otherwise the figure is estimated from
        // the latest salary config.
        if (salary != null) {
            planProfit = salary.getSalary();
            planProfit -= (salary.getInsurance() + salary.getFund() + salary.getTax());
        } else if (salaryConfig != null) {
            RecordRule insuranceConfig = OvertimeRepository.getInstance().getInsuranceConfig();
            AutoRecordConfig fundConfig = OvertimeRepository.getInstance().getFundConfig();
            AutoRecordSettings taxConfig = OvertimeRepository.getInstance().getTaxConfig();
            planProfit += salaryConfig.getSalaryMonth();
            if (insuranceConfig != null && insuranceConfig.isAutoRecord()) {
                // Type 1 deducts a fixed amount; any other type deducts proportion times monthly
                // salary, e.g. 0.08 of 10000 deducts 800.
                planProfit -= insuranceConfig.getType() == 1 ? insuranceConfig.getMoney() : insuranceConfig.getProportion() * salaryConfig.getSalaryMonth();
            }
            if (fundConfig != null && fundConfig.isAutoRecord()) {
                planProfit -= fundConfig.getType() == 1 ? fundConfig.getMoney() : fundConfig.getProportion() * salaryConfig.getSalaryMonth();
            }
            if (taxConfig != null && taxConfig.getAutoRecord()) {
                planProfit -= taxConfig.getMoney();
            }
        }
        if (leaveRecords != null) {
            for (LeaveRecord r1 : leaveRecords) {
                // Type 0 counts as overtime, e.g. amount 50 over 3 days adds 3 to planHours and
                // 150 to earnWork; type 1 deducts amount × days × hours; any other type is
                // ignored.
                if (r1.getType() == 0) {
                    planHours += r1.getDayCount();
                    earnWork += r1.getAmount() * r1.getDayCount();
                } else if (r1.getType() == 1) {
                    planProfit -= r1.getAmount() * r1.getDayCount() * r1.getHours();
                }
            }
        }
        // Overtime pay is added once, after all leave records are counted.
        planProfit += earnWork;
        if (transactions != null) {
            for (OvertimeTransaction transaction : transactions) {
                // Type 1 transactions add to the total and type 0 subtract; any other type is
                // ignored.
                if (transaction.getType() == 1) {
                    planProfit += transaction.getAmount();
                } else if (transaction.getType() == 0) {
                    planProfit -= transaction.getAmount();
                }
            }
        }
        // Rows are, in order, net income, overtime count and overtime pay.
        ArrayList<Pair<String, String>> items = new ArrayList<>(3);
        items.add(Pair.create(BaseApplication.getString(R.string.overtime_income_label), MoneyFormatUtil.formatMoneySigned(planProfit)));
        items.add(Pair.create(BaseApplication.getString(R.string.overtime_hour), FormatUtils.formatTwoDecimals(planHours)));
        items.add(Pair.create(BaseApplication.getString(R.string.overtime_money), MoneyFormatUtil.formatMoneySigned(earnWork)));
        PairBundle bundle = new PairBundle(items);
        // The checked flag records whether a salary config exists, regardless of which branch set
        // the salary.
        bundle.setChecked(salaryConfig != null);
        String timeLabel = DateUtil.formatChineseMonthDay(new Date(startTime)) + "~" + DateUtil.formatChineseMonthDay(new Date(endTime));
        bundle.setLabel(timeLabel);
        return bundle;
    }

    public final void loadItems() {
        // The subscription is registered through addDisposable.
        addDisposable(Observable.create(new ObservableOnSubscribe<List<TrackedItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TrackedItem>> emitter) throws Exception {
                // The period fields are read on the io thread when the subscription runs, not when
                // loadItems is called.
                long startTime = FormatUtils.getPeriodStartMillis(year, month, cycleDay);
                long endTime = FormatUtils.getPeriodEndMillis(year, month, cycleDay);
                OvertimeRepository repository = OvertimeRepository.getInstance();
                OvertimeSalary salary = repository.getSalaryForMonth(startTime);
                List<LeaveRecord> leaveRecords = repository.getRecords(startTime, endTime);
                List<OvertimeTransaction> transactions = repository.getTransactions(startTime, endTime);
                PairBundle summary = buildSummary(startTime, endTime, salary, leaveRecords, transactions);
                // Unlike buildSummary, this dereferences both lists, so a null from the repository
                // fails the stream and reaches the error consumer.
                List<TrackedItem> items = new ArrayList<>(leaveRecords.size() + transactions.size());
                items.addAll(OvertimeRepository.buildRecordItems(leaveRecords));
                items.addAll(OvertimeRepository.buildTransactionItems(transactions));
                // Runs on record and transaction items only; the summary is inserted at index 0
                // afterwards.
                OvertimeRepository.markDayStarts(items);
                items.add(0, new TrackedItem(summary));
                emitter.onNext(items);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.getIo()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<List<TrackedItem>>() {
            @Override
            public void accept(List<TrackedItem> items) throws Exception {
                // liveData is null until getLiveData has been called, so results from an earlier
                // update are dropped.
                if (liveData != null) {
                    liveData.setValue(items);
                }
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only logged; liveData keeps its previous value.
                LogHelper.logCaught("", "overtimebook", "OvertimeMainViewModel", throwable);
            }
        }));
    }

    /**
     * Re-reads the cycle day so a changed config takes effect, keeping the current year and month.
     */
    public void update() {
        cycleDay = loadCycleConfig();
        loadItems();
    }

    public void update(int year, int month) {
        this.year = year;
        this.month = month;
        update();
    }
}
