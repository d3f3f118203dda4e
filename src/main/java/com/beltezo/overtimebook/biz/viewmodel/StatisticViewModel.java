/*
 * Builds the statistics screen's data for one period chosen by year, month and day: leave totals
 * per leave name, overtime totals per multiple and hourly amount, and a salary breakdown with a
 * net-income summary. Each load method reads records from OvertimeRepository on the io scheduler
 * and turns them into display rows through the build methods. It then publishes the rows on the
 * main scheduler into one of four LiveData holders. The observe and getter methods create the
 * holders lazily, and a load that finishes while its holder is still null drops its result.
 * setDate, or update, must set the period before a load runs, because each load reads the date
 * fields when its io work starts.
 */
package com.beltezo.overtimebook.biz.viewmodel;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.beltezo.base.mvvm.BaseViewModel;
import com.beltezo.overtimebook.R;
import com.beltezo.overtimebook.db.entity.OvertimeSalary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AutoRecordConfig;
import unnamed.AutoRecordSettings;
import unnamed.BaseApplication;
import unnamed.DoublePoint;
import unnamed.FormatUtils;
import io.reactivex.functions.Function;
import unnamed.LeaveRecord;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.OvertimeRepository;
import unnamed.OvertimeGroupItem;
import unnamed.PlaceholderItem2;
import unnamed.PositionedItem;
import unnamed.QueryItem;
import unnamed.QueryResult;
import unnamed.OvertimeDetailItem;
import unnamed.RecordRule;
import unnamed.SalaryConfig;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;
import unnamed.ThrowingConsumer;
import unnamed.TitledAmount;
import unnamed.OvertimeTransaction;
import unnamed.TypedEntry;

/**
 * Each load is registered through addDisposable from BaseViewModel; the three loads are
 * independent streams and may publish in any order.
 */
public class StatisticViewModel extends BaseViewModel {

    /**
     * Date of the period being shown; FormatUtils turns these three values into the period's start
     * and end milliseconds for every query.
     */
    public int year;
    public int month;
    public int day;

    /**
     * These holders stay null until observeLeaveData, observeOvertimeData, observeDetailData or
     * getSummaryData creates them, and every load checks for null before publishing.
     */
    public MutableLiveData<List<QueryItem>> leaveData;
    public MutableLiveData<List<QueryItem>> overtimeData;
    public MutableLiveData<List<QueryItem>> detailData;
    public MutableLiveData<ArrayList<Pair<String, String>>> summaryData;
    /**
     * Used by the load methods and getCurrentSalary; buildOvertimeItems and buildSalaryDetails
     * call OvertimeRepository.getInstance() directly instead.
     */
    public OvertimeRepository repository = OvertimeRepository.getInstance();

    /**
     * Only stores the date and reloads nothing, so callers that want fresh rows follow it with a
     * load, as update does.
     */
    public void setDate(int year, final int month, final int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * 加载假期统计数据
     */
    public final void loadLeaveItems() {
        // Query, grouping and totalling run on the io scheduler; only the LiveData write happens
        // on the main scheduler.
        addDisposable(Observable.create(new ObservableOnSubscribe<List<LeaveRecord>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<LeaveRecord>> emitter) throws Exception {
                        // The date fields are read at the moment the io work runs, not when
                        // loadLeaveItems was called.
                        long startTime = FormatUtils.getPeriodStartMillis(year, month, day);
                        long endTime = FormatUtils.getPeriodEndMillis(year, month, day);
                        // Argument 1 selects the records this class treats as leave;
                        // loadOvertimeItems passes 0 for overtime, and loadSalaryDetails queries
                        // both.
                        List<LeaveRecord> entityLeaveList = repository.getRecordsLimited(startTime, endTime, 1);
                        emitter.onNext(entityLeaveList);
                        emitter.onComplete();
                    }
                }).map(new Function<List<LeaveRecord>, List<QueryItem>>() {
                    @Override
                    public List<QueryItem> apply(List<LeaveRecord> entityList) throws Exception {
                        List<QueryItem> showList = new ArrayList<>();
                        List<PositionedItem> leaveList = buildLeaveItems(entityList);
                        // buildLeaveItems always returns one row per fixed leave name, so this
                        // branch is taken even with no records, and the header then totals zero.
                        if (!leaveList.isEmpty()) {
                            double sumY = 0, sumX = 0;
                            for (PositionedItem item : leaveList) {
                                sumY = sumY + item.getLongitude();
                                sumX = sumX + item.getLatitude();
                            }
                            // The header gets the money total (summed longitude) as X and the day
                            // total (summed latitude) as Y; e.g. rows of 2 days/400 and 1 day/150
                            // give X=550 and Y=3.
                            DoublePoint doublePoint = new DoublePoint();
                            doublePoint.setX(sumY);
                            doublePoint.setY(sumX);
                            showList.add(doublePoint);
                            showList.addAll(leaveList);
                        }
                        return showList;
                    }
                }).subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<List<QueryItem>>() {
                    @Override
                    public void accept(List<QueryItem> items) throws Exception {
                        // Null while no observer has asked for leave data; the result is discarded
                        // in that case.
                        if (leaveData != null) {
                            leaveData.setValue(items);
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure in the query or the mapping ends the stream here and is only
                        // logged, so the LiveData keeps its previous value.
                        LogHelper.logCaught("", "overtimebook", "StatisticViewModel", throwable);
                    }
                }));
    }

    /**
     * 加载加班统计数据
     */
    public final void loadOvertimeItems() {
        // Same pipeline as loadLeaveItems, but on kind 0 records grouped by multiple and hourly
        // amount.
        addDisposable(Observable.create(new ObservableOnSubscribe<List<LeaveRecord>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<LeaveRecord>> emitter) throws Exception {
                        long startTime = FormatUtils.getPeriodStartMillis(year, month, day);
                        long endTime = FormatUtils.getPeriodEndMillis(year, month, day);
                        List<LeaveRecord> entityList = repository.getRecordsLimited(startTime, endTime, 0);
                        emitter.onNext(entityList);
                        emitter.onComplete();
                    }
                }).map(new Function<List<LeaveRecord>, List<QueryItem>>() {
                    @Override
                    public List<QueryItem> apply(List<LeaveRecord> entityList) throws Exception {
                        List<QueryItem> showList = new ArrayList<>();
                        // Unlike the leave rows, this list can be empty: with no latest salary
                        // config and no records no bucket exists, and the header is then skipped
                        // too.
                        List<OvertimeDetailItem> overtimeList = buildOvertimeItems(entityList);
                        if (!overtimeList.isEmpty()) {
                            double sumY = 0, sumX = 0;
                            // E.g. two rows with startY 5 and 2 and endX 200 and 90 give a header
                            // of 7 and 290.
                            for (OvertimeDetailItem item : overtimeList) {
                                sumY = sumY + item.getStartY();
                                sumX = sumX + item.getEndX();
                            }
                            // Header's first total is the summed startY (hours); the second is
                            // the summed endX, the rows' pay.
                            OvertimeGroupItem doublePoint = new OvertimeGroupItem();
                            doublePoint.setHour(sumY);
                            doublePoint.setMoney(sumX);
                            showList.add(doublePoint);
                            showList.addAll(overtimeList);
                        }
                        return showList;
                    }
                }).subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<List<QueryItem>>() {
                    @Override
                    public void accept(List<QueryItem> items) throws Exception {
                        if (overtimeData != null) {
                            overtimeData.setValue(items);
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "overtimebook", "StatisticViewModel", throwable);
                    }
                }));
    }

    /**
     * 加载工资统计数据
     */
    public final void loadSalaryDetails() {
        // Gathers everything the salary breakdown needs in one io pass: the period's salary
        // record, the overtime and leave records, and the income and expense transactions. Rows
        // and summary are then built together from the same reads.
        addDisposable(Observable.create(new ObservableOnSubscribe<QueryResult>() {
                    @Override
                    public void subscribe(ObservableEmitter<QueryResult> emitter) throws Exception {
                        long startTime = FormatUtils.getPeriodStartMillis(year, month, day);
                        long endTime = FormatUtils.getPeriodEndMillis(year, month, day);
                        // getOrCreateSalary is keyed by the period start; buildSalaryDetails still
                        // handles a null result with zeros and a configured estimate.
                        OvertimeSalary salary = repository.getOrCreateSalary(startTime);
                        List<LeaveRecord> overtimeList = repository.
                                getRecordsLimited(startTime, endTime, 0);
                        List<LeaveRecord> leaveList = repository.
                                getRecordsLimited(startTime, endTime, 1);
                        // Transactions use the same 1/0 argument split, here for the income and
                        // expense lists.
                        List<OvertimeTransaction> incomeList = repository.getTransactionsLimited(startTime, endTime, 1);
                        List<OvertimeTransaction> expenseList = repository.getTransactionsLimited(startTime, endTime, 0);
                        QueryResult queryResult = buildSalaryDetails(salary, overtimeList, leaveList, incomeList, expenseList);
                        emitter.onNext(queryResult);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<QueryResult>() {
                    @Override
                    public void accept(QueryResult queryResult) throws Exception {
                        // summaryData and detailData are filled from the same result, so header
                        // totals and rows agree; each is skipped while its holder is null.
                        if (summaryData != null) {
                            summaryData.setValue(queryResult.getPairs());
                        }
                        if (detailData != null) {
                            // A trailing PlaceholderItem2 is appended after the detail rows
                            // whenever the list is non-empty, before the list reaches the
                            // LiveData.
                            if (!queryResult.getItems().isEmpty()) {
                                queryResult.getItems().add(new PlaceholderItem2());
                            }
                            detailData.setValue(queryResult.getItems());
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "overtimebook", "StatisticViewModel", throwable);
                    }
                }));
    }

    /**
     * Sets the period, then starts all three loads; the salary load also fills summaryData if
     * getSummaryData has created it.
     */
    public void update(int year, int month, int day) {
        setDate(year, month, day);
        loadSalaryDetails();
        loadOvertimeItems();
        loadLeaveItems();
    }

    /**
     * Each call starts a new load even when the holder already exists, so repeated calls query
     * again.
     */
    public MutableLiveData<List<QueryItem>> observeLeaveData() {
        if (leaveData == null) {
            leaveData = new MutableLiveData<>();
        }
        loadLeaveItems();
        return leaveData;
    }

    public MutableLiveData<List<QueryItem>> observeOvertimeData() {
        if (overtimeData == null) {
            overtimeData = new MutableLiveData<>();
        }
        loadOvertimeItems();
        return overtimeData;
    }

    /**
     * Runs the repository query on the calling thread using only the period start, and calls
     * getSalaryForMonth rather than the getOrCreateSalary used by loadSalaryDetails.
     */
    public OvertimeSalary getCurrentSalary() {
        long startTime = FormatUtils.getPeriodStartMillis(year, month, day);
        return repository.getSalaryForMonth(startTime);
    }

    /**
     * This also refreshes summaryData, because loadSalaryDetails fills both holders.
     */
    public MutableLiveData<List<QueryItem>> observeDetailData() {
        if (detailData == null) {
            detailData = new MutableLiveData<>();
        }
        loadSalaryDetails();
        return detailData;
    }

    /**
     * Only creates the holder and starts no load; values arrive when loadSalaryDetails runs
     * through observeDetailData or update.
     */
    public MutableLiveData<ArrayList<Pair<String, String>>> getSummaryData() {
        if (summaryData == null) {
            summaryData = new MutableLiveData<>();
        }
        return summaryData;
    }

    /**
     * Produces one PositionedItem per fixed leave name: latitude holds the summed dayCount,
     * longitude the summed amount times dayCount times hours.
     */
    public final List<PositionedItem> buildLeaveItems(List<LeaveRecord> entityList) {
        // LinkedHashMap keeps the five names in insertion order, which becomes the row order, and
        // pre-seeding makes every name produce a row even with no records.
        Map<String, List<LeaveRecord>> leaveMap = new LinkedHashMap<>();
        leaveMap.put("事假", new ArrayList<LeaveRecord>());
        leaveMap.put("病假", new ArrayList<LeaveRecord>());
        leaveMap.put("调休", new ArrayList<LeaveRecord>());
        leaveMap.put("带薪休假", new ArrayList<LeaveRecord>());
        leaveMap.put("其他假", new ArrayList<LeaveRecord>());
        for (LeaveRecord entity : entityList) {
            // A record whose code maps to a name outside these five gets null here and is left out
            // of every row and total.
            List<LeaveRecord> showList = leaveMap.get(LeaveRecord.getLeaveNameByCode(entity.getStatus()));
            if (showList != null) {
                showList.add(entity);
            }
        }
        List<PositionedItem> resultList = new ArrayList<>();
        for (String key : leaveMap.keySet()) {
            List<LeaveRecord> leaveList = leaveMap.get(key);
            if (leaveList == null) {
                continue;
            }
            // Example: records (dayCount 2, amount 25, hours 8) and (dayCount 1, amount 25, hours
            // 8) give latitude 3 and longitude 25*2*8 + 25*1*8 = 600.
            double sumX = 0, sumY = 0;
            for (LeaveRecord entity : leaveList) {
                sumX = sumX + entity.getDayCount();
                sumY = sumY + entity.getAmount() * entity.getDayCount() *
                        entity.getHours();
            }
            PositionedItem showItem = new PositionedItem();
            showItem.setLabel(key);
            // The description is the category key looked up by name, while the label is the name
            // itself.
            showItem.setDescription(LeaveRecord.getCategoryKeyByName(key));
            showItem.setLatitude(sumX);
            showItem.setLongitude(sumY);
            resultList.add(showItem);
        }
        // Marks the first row visible and the last selected; with a single row both flags land on
        // it.
        if (resultList.size() > 0) {
            resultList.get(0).setVisible(true);
            resultList.get(resultList.size() - 1).setSelected(true);
        }
        return resultList;
    }

    /**
     * Groups overtime records into buckets keyed "hours,amount" by formatRateKey, with each
     * record's hours used as the multiple and its amount as the hourly amount. Buckets for the
     * configured multiples are seeded first, so they show even without records. Each bucket
     * becomes one row of summed dayCount, summed pay, multiple and amount, then the rows are
     * sorted by OvertimeItemComparator.
     */
    public final List<OvertimeDetailItem> buildOvertimeItems(List<LeaveRecord> entityList) {
        SalaryConfig salary = null;
        try {
            // A failure reading the latest config is logged and treated as no config, which leaves
            // only buckets made from records.
            salary = OvertimeRepository.getInstance().getLatestSalary();
        } catch (Exception e) {
            LogHelper.logCaught("", "overtimebook", "StatisticViewModel", e);
        }
        // ArrayMap iterates in its own key order, not insertion order, so row order is set by the
        // sort below.
        Map<String, List<LeaveRecord>> overtimeMap = new ArrayMap<>();

        if (salary != null) {
            initOvertimeBuckets(overtimeMap, salary);
        }
        for (LeaveRecord entity : entityList) {
            // A record joins a seeded bucket only if its key string matches exactly, e.g. hours
            // 1.5 and amount 45.0 both give "1.5,45.0"; any other pair opens a new bucket.
            String key = formatRateKey(entity.getHours(), entity.getAmount());
            List<LeaveRecord> overtimeList = overtimeMap.get(key);
            if (overtimeList == null) {
                overtimeList = new ArrayList<>();
                overtimeMap.put(key, overtimeList);
            }
            overtimeList.add(entity);
        }
        List<OvertimeDetailItem> resultList = new ArrayList<>();
        for (String key : overtimeMap.keySet()) {
            List<LeaveRecord> overtimeList = overtimeMap.get(key);
            if (overtimeList == null) {
                continue;
            }
            // startX is the multiple parsed back from the key, so seeded and record buckets both
            // carry it.
            double startY = 0, startX = parseRateFromKey(key), endX = 0, endY = 0;
            // Bucket exists but has no records, so it was only seeded from the salary settings.
            // Its amount is chosen by comparing the parsed multiple with the configured holiday,
            // then off-day multiple. Anything else, including a 1.5/2/3 fallback key, gets the
            // amount stored in its key.
            if (overtimeList.size() == 0 && salary != null) {
                // empty bucket: show the configured hourly amount for this multiple
                if (startX == salary.getHolidayMultiples()){
                    endX = salary.getHoliday();
                }else if (startX == salary.getOffMultiples()){
                    endX = salary.getOffDay();
                }else{
                    endX = Double.valueOf(key.split(",")[1]);
                }
            } else {
                // Every record in a bucket shares the amount written in the key, so endX ends as
                // that amount; e.g. dayCount 2 and 3 at amount 40 give startY 5, endY 200 and endX
                // 40.
                for (LeaveRecord entity : overtimeList) {
                    endX = entity.getAmount();
                    endY = endY + entity.getDayCount() * endX;
                    startY = startY + entity.getDayCount();
                }
            }
            // The row shows endX as its pay and endY as the hourly amount (StatisticAdapter).
            OvertimeDetailItem rangeItem = new OvertimeDetailItem();
            rangeItem.setEndX(endY);
            rangeItem.setStartY(startY);
            rangeItem.setStartX(startX);
            rangeItem.setEndY(endX);
            resultList.add(rangeItem);
        }

        // Sorting runs after the buckets are filled and before the end flags, so flagA and flagB
        // mark the first and last rows in sorted order.
        Collections.sort(resultList, new OvertimeItemComparator());

        if (resultList.size() > 0) {
            resultList.get(0).setFlagA(true);
            resultList.get(resultList.size() - 1).setFlagB(true);
        }
        return resultList;
    }

    /**
     * Ascending by multiple, then by hourly amount. Collections.sort is stable, so full ties keep
     * their map order.
     */
    public static class OvertimeItemComparator implements Comparator<OvertimeDetailItem> {

        @Override
        public int compare(OvertimeDetailItem o1, OvertimeDetailItem o2) {
            if (o1.getStartX() > o2.getStartX()) {
                return 1;
            } else if (o1.getStartX() < o2.getStartX()) {
                return -1;
            } else {
                if (o1.getEndY() > o2.getEndY()) {
                    return 1;
                } else if (o1.getEndY() < o2.getEndY()) {
                    return -1;
                }
                return 0;
            }

        }
    }

    /**
     * Orders entries by ratio from largest to smallest; equal ratios compare as 0, so the stable
     * sort keeps their earlier order. E.g. 300, 50, 120 sort to 300, 120, 50.
     */
    public static class AmountDescComparator implements Comparator<TypedEntry> {

        @Override
        public int compare(TypedEntry o1, TypedEntry o2) {
            if (o1.getRatio() > o2.getRatio()) {
                return -1;
            } else if (o1.getRatio() < o2.getRatio()) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Groups transactions by their extra's title, with a fixed fallback title when the extra or
     * its title is missing. Each group becomes one TypedEntry whose ratio is the group's summed
     * amount, and size is copied into every entry. Returns the grand total with the entries sorted
     * largest first.
     */
    public final Pair<Double, List<TypedEntry>> buildTransactionItems(
            List<OvertimeTransaction> entityList, int size) {
        Map<String, List<OvertimeTransaction>> incomeMap = new ArrayMap<>();
        for (OvertimeTransaction entity : entityList) {
            String key;
            // Null extras and empty titles both fall into the same fallback group.
            if (entity.getExtra() == null
                    || TextUtils.isEmpty(entity.getExtra().getTitle())) {
                key = "未知分类";
            } else {
                key = entity.getExtra().getTitle();
            }
            List<OvertimeTransaction> showList = incomeMap.get(key);
            if (showList == null) {
                List<OvertimeTransaction> oneList = new ArrayList<>();
                oneList.add(entity);
                incomeMap.put(key, oneList);
            } else {
                showList.add(entity);
            }
        }
        List<TypedEntry> dataList = new ArrayList<>();
        double sum = 0;
        for (String key : incomeMap.keySet()) {
            List<OvertimeTransaction> showList = incomeMap.get(key);
            if (showList == null || showList.size() <= 0) {
                continue;
            }
            String imageName = "";
            double sumAmount = 0;
            // The label comes from the last transaction in the group that has an extra; a group
            // with none keeps the empty label.
            for (OvertimeTransaction entity : showList) {
                if (entity.getExtra() != null) {
                    imageName = entity.getExtra().getLabel();
                }
                sumAmount = sumAmount + entity.getAmount();
            }
            TypedEntry showItem = new TypedEntry();
            showItem.setSize(size);
            showItem.setName(key);
            showItem.setLabel(imageName);
            showItem.setRatio(sumAmount);
            dataList.add(showItem);
            sum = sum + sumAmount;
        }
        // Example: groups totalling 120, 300 and 50 come out ordered 300, 120, 50 with a returned
        // total of 470.
        Collections.sort(dataList, new AmountDescComparator());
        // Flags are set for every size except 4, since buildDeductionItems flags the merged
        // expense list itself.
        if (size != 4 && dataList.size() > 0) {
            dataList.get(0).setVisible(true);
            dataList.get(dataList.size() - 1).setSelected(true);
        }
        return new Pair<>(sum, dataList);
    }

    /**
     * Builds the deduction rows: leave records grouped by leave name, each costing amount times
     * dayCount times hours, plus the expense groups from buildTransactionItems. All entries are
     * tagged size 4 and sorted together largest first, and the returned total is leave cost plus
     * expenses.
     */
    public final Pair<Double, List<TypedEntry>> buildDeductionItems(
            List<LeaveRecord> leaveList,
            List<OvertimeTransaction> expenseList) {
        // Unlike buildLeaveItems, groups are created only for names that occur, and every name
        // gets its own entry, with no filtering to the five fixed names.
        Map<String, List<LeaveRecord>> leaveMap = new ArrayMap<>();
        for (LeaveRecord entity : leaveList) {
            String key = LeaveRecord.getLeaveNameByCode(entity.getStatus());
            List<LeaveRecord> showList = leaveMap.get(key);
            if (showList == null) {
                List<LeaveRecord> oneList = new ArrayList<>();
                oneList.add(entity);
                leaveMap.put(key, oneList);
            } else {
                showList.add(entity);
            }
        }
        List<TypedEntry> dataList = new ArrayList<>();
        double sum = 0;
        for (String key : leaveMap.keySet()) {
            List<LeaveRecord> showList = leaveMap.get(key);
            if (showList == null || showList.size() <= 0) {
                continue;
            }
            String imageName = "";
            double sumAmount = 0;
            // The label is the category key from the code of the last record in the group.
            for (LeaveRecord entity : showList) {
                imageName = LeaveRecord.getCategoryKeyByCode(entity.getStatus());
                sumAmount =
                        sumAmount + entity.getAmount() * entity.getDayCount() * entity.getHours();
            }
            TypedEntry showItem = new TypedEntry();
            showItem.setSize(4);
            showItem.setName(key);
            showItem.setLabel(imageName);
            showItem.setRatio(sumAmount);
            dataList.add(showItem);
            sum = sum + sumAmount;
        }
        // Passing 4 gives the expense entries the same size as the leave entries and leaves their
        // flags unset, so only the merged list below gets flags.
        Pair<Double, List<TypedEntry>> pair = buildTransactionItems(expenseList,
                4);
        sum = sum + pair.first;
        dataList.addAll(pair.second);
        // Example: leave 400 and expenses 300 and 150 come out ordered 400, 300, 150 with a total
        // of 850.
        Collections.sort(dataList, new AmountDescComparator());
        if (dataList.size() > 0) {
            dataList.get(0).setVisible(true);
            dataList.get(dataList.size() - 1).setSelected(true);
        }
        return new Pair<>(sum, dataList);
    }

    /**
     * Lays out the salary detail rows in fixed sections and computes the summary pairs. The
     * sections are basic (base salary and overtime pay), subsidies (only with income entries),
     * deductions (only with leave or expense entries) and other (insurance, fund, tax). Entry
     * sizes follow the sections: 1 and 2 for base and overtime, 3 for income, 4 for deductions, 5
     * to 7 for insurance, fund and tax.
     */
    public final QueryResult buildSalaryDetails(OvertimeSalary salary,
                                           List<LeaveRecord> overtimeList,
                                           List<LeaveRecord> leaveList,
                                           List<OvertimeTransaction> incomeList,
                                           List<OvertimeTransaction> expenseList) {
        TypedEntry mainMoney = new TypedEntry();
        mainMoney.setSize(1);
        mainMoney.setName(BaseApplication.getString(R.string.overtime_statistic_basic_salary));
        mainMoney.setLabel("colorful_yuebao");
        mainMoney.setRatio(salary == null ? 0 : salary.getSalary());
        mainMoney.setVisible(true);
        // Overtime pay here is amount times dayCount with no hours factor, while leave cost
        // multiplies by hours too; e.g. dayCount 4 at amount 50 adds 200 to the pay and 4 to the
        // count.
        double overtimeSum = 0;
        double overTimeCount = 0;
        for (LeaveRecord entity : overtimeList) {
            overTimeCount = overTimeCount + entity.getDayCount();
            overtimeSum = overtimeSum + entity.getAmount() * entity.getDayCount();
        }
        TypedEntry overItem = new TypedEntry();
        overItem.setSize(2);
        overItem.setName(BaseApplication.getString(R.string.overtime_statistic_overtime_salary));
        overItem.setLabel("colorful_shouzhai");
        overItem.setRatio(overtimeSum);
        overItem.setSelected(true);

        // Income entries get size 3 and their own first/last flags from buildTransactionItems.
        Pair<Double, List<TypedEntry>> incomePair =
                buildTransactionItems(incomeList,
                        3);
        Pair<Double, List<TypedEntry>> expensePair =
                buildDeductionItems(leaveList, expenseList);

        // With no salary record the insurance, fund and tax rows show 0, while the net figure
        // below uses the configured estimate instead.
        TypedEntry insuranceItem = new TypedEntry();
        insuranceItem.setSize(5);
        insuranceItem.setName(BaseApplication.getString(R.string.overtime_insurance));
        insuranceItem.setLabel("colorful_jinrongbaoxian");
        insuranceItem.setRatio(salary == null ? 0 : salary.getInsurance());
        insuranceItem.setVisible(true);

        TypedEntry fundItem = new TypedEntry();
        fundItem.setSize(6);
        fundItem.setName(BaseApplication.getString(R.string.overtime_fund));
        fundItem.setLabel("colorful_gongjijin");
        fundItem.setRatio(salary == null ? 0 : salary.getFund());


        TypedEntry taxItem = new TypedEntry();
        taxItem.setSize(7);
        taxItem.setName(BaseApplication.getString(R.string.overtime_tax));
        taxItem.setLabel("colorful_lixizhichu");
        taxItem.setRatio(salary == null ? 0 : salary.getTax());
        taxItem.setSelected(true);

        List<QueryItem> showList = new ArrayList<>();
        TitledAmount first = new TitledAmount();
        first.setTitle(BaseApplication.getString(R.string.overtime_statistic_basic_project));
        // The basic header totals base salary and overtime pay, e.g. 8000 + 200 = 8200.
        first.setAmount(mainMoney.getRatio() + overtimeSum);

        showList.add(first);
        showList.add(mainMoney);
        showList.add(overItem);
        TitledAmount second = new TitledAmount();
        // second gets a title and amount only when there are income entries; otherwise it is not
        // added, yet its amount is still read in the net sum below.
        if (!incomePair.second.isEmpty()) {
            second.setTitle(BaseApplication.getString(R.string.overtime_statistic_subsidy_project));
            second.setAmount(incomePair.first);
            showList.add(second);
            showList.addAll(incomePair.second);
        }

        TitledAmount thirdItem = new TitledAmount();
        if (!expensePair.second.isEmpty()) {
            thirdItem.setTitle(BaseApplication.getString(R.string.overtime_statistic_deduction_project));
            thirdItem.setAmount(expensePair.first);
            showList.add(thirdItem);
            showList.addAll(expensePair.second);
        }

        // This section is always added, and its header is the sum of the three rows, so it shows 0
        // when no salary record exists.
        TitledAmount fourthItem = new TitledAmount();
        fourthItem.setTitle(BaseApplication.getString(R.string.overtime_statistic_other));
        fourthItem.setAmount(
                insuranceItem.getRatio() + fundItem.getRatio() + taxItem.getRatio()
        );
        showList.add(fourthItem);
        showList.add(insuranceItem);
        showList.add(fundItem);
        showList.add(taxItem);

        // Net income starts from base salary minus insurance, fund and tax; e.g. 8000 - (800 + 500
        // + 200) = 6500.
        double sum = 0;
        if (salary != null) {
            sum = salary.getSalary() - (salary.getInsurance() + salary.getFund() + salary.getTax());
        } else {
            // no salary record for this month: estimate from the latest salary settings
            SalaryConfig config = OvertimeRepository.getInstance().getLatestSalary();
            if (config != null) {
                RecordRule insuranceConfig = OvertimeRepository.getInstance().getInsuranceConfig();
                AutoRecordConfig fundConfig = OvertimeRepository.getInstance().getFundConfig();
                AutoRecordSettings taxConfig = OvertimeRepository.getInstance().getTaxConfig();
                // Estimate: monthly salary minus each deduction whose auto-record switch is on.
                // Insurance and fund take a fixed money when type is 1, otherwise proportion times
                // monthly salary, and tax is always a fixed money. E.g. 10000 with insurance
                // proportion 0.08, fund money 1200 and tax 300 gives 7700; with no config the
                // start stays 0.
                sum = config.getSalaryMonth();
                if (insuranceConfig != null && insuranceConfig.isAutoRecord()) {
                    sum = sum - (insuranceConfig.getType() == 1 ? insuranceConfig.getMoney() :
                            insuranceConfig.getProportion() * config.getSalaryMonth());
                }
                if (fundConfig != null && fundConfig.isAutoRecord()) {
                    sum = sum - (fundConfig.getType() == 1 ? fundConfig.getMoney() :
                            fundConfig.getProportion() * config.getSalaryMonth());
                }
                if (taxConfig != null && taxConfig.getAutoRecord()) {
                    sum = sum - taxConfig.getMoney();
                }
            }
        }

        // Adds overtime pay and subsidies and subtracts deductions; continuing 6500 with 200
        // overtime, 300 income and 100 deductions gives 6900.
        sum = sum + overtimeSum + second.getAmount() - thirdItem.getAmount();

        // The three summary pairs hold, in this order, net income as signed money, the overtime
        // count to two decimals, and overtime pay as signed money.
        ArrayList<Pair<String, String>> pairs = new ArrayList<>(3);
        pairs.add(new Pair<>(
                BaseApplication.getString(R.string.overtime_income_label),
                MoneyFormatUtil.formatMoneySigned(sum)));
        pairs.add(new Pair<>(
                BaseApplication.getString(R.string.overtime_hour),
                FormatUtils.formatTwoDecimals(overTimeCount)));
        pairs.add(new Pair<>(
                BaseApplication.getString(R.string.overtime_money),
                MoneyFormatUtil.formatMoneySigned(overtimeSum)));

        return new QueryResult(pairs, showList);
    }

    /**
     * Seeds one empty bucket for each of the work, off-day and holiday multiples, keyed by that
     * multiple and its configured hourly amount. A multiple of 0 or less falls back to 1.5, 2 or 3
     * times the hourly salary; e.g. hourly 20 gives "1.5,30.0", "2.0,40.0" and "3.0,60.0". Two
     * settings that yield the same key share one bucket.
     */
    public final void initOvertimeBuckets(Map<String, List<LeaveRecord>> bucketMap, SalaryConfig salary) {
        if (salary == null) {
            return;
        }
        double hourly = salary.getSalaryHour();
        double multiplesFirst = salary.getWorkMultiples();
        double multiplesSecond = salary.getOffMultiples();
        double multiplesThird = salary.getHolidayMultiples();

        if (multiplesFirst > 0) {
            bucketMap.put(formatRateKey(multiplesFirst, salary.getWorkDay()), new ArrayList<>());
        } else {
            bucketMap.put(formatRateKey(1.5d, 1.5d * hourly), new ArrayList<>());
        }

        if (multiplesSecond > 0) {
            bucketMap.put(formatRateKey(multiplesSecond, salary.getOffDay()), new ArrayList<>());
        } else {
            bucketMap.put(formatRateKey(2.0d, 2.0d * hourly), new ArrayList<>());
        }

        if (multiplesThird > 0) {
            bucketMap.put(formatRateKey(multiplesThird, salary.getHoliday()), new ArrayList<>());
        } else {
            bucketMap.put(formatRateKey(3.0d, 3.0d * hourly), new ArrayList<>());
        }
    }

    /**
     * Both parts use Double's string form, so 2 becomes "2.0", and keys from configs and records
     * match only when their doubles are equal.
     */
    public final String formatRateKey(double hoursRate, double hourlyRate) {
        return hoursRate + "," + hourlyRate;
    }

    /**
     * Returns the part before the first comma as the multiple; keys here all come from
     * formatRateKey, and a malformed key would make Double.valueOf throw NumberFormatException.
     */
    public final double parseRateFromKey(String key) {
        String[] parts = key.split(",");
        return Double.valueOf(parts[0]);
    }
}
