/*
 * Manages budget records: root budgets identified by period type, period start and income or
 * expense type, and per-account items that point to a root through their title. Each add first
 * gets an id from itemStore.writeQuery, which is stored as the record's endTime, and then writes
 * the record through budgetDao. Several add and update paths then raise a root's latitude and
 * longitude to the total that budgetDao.sumByName reports for the root's summary key.
 * toBudgetItemVo uses accountStore and calculator to add spent amounts. rebuildSubItems copies
 * roots and their children forward into missing periods and then deletes periods beyond the limit.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import android.text.TextUtils;
import android.util.Pair;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.exception.BudgetException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AccountBudgetService extends DataManagerBridge implements AccountBudgetApi {
    /**
     * Used only for writeQuery; a nonzero result is the id that new records keep in endTime.
     */
    public BudgetRecordWriter itemStore;
    /**
     * Handles every read and write of budget records in this class: lookups, sums, inserts, saves
     * and deletes.
     */
    public TransactionDao4 budgetDao;
    public TransactionDao2 calculator;
    /**
     * Looks up an account and, for parent accounts, its children when spent amounts are summed.
     */
    public TransactionDao5 accountStore;

    /**
     * All four stores come from the single TransDaoFactory instance for the manager's account
     * book, so the service works on that book only.
     */
    public AccountBudgetService(ServiceContext manager) {
        super(manager);
        TransDaoFactory factory = TransDaoFactory.getInstance(manager.getAccountBook());
        this.itemStore = factory.getBudgetRecordWriter();
        this.budgetDao = factory.getTransactionDao4();
        this.calculator = factory.getCalculator();
        this.accountStore = factory.getAccountStore();
    }

    /**
     * Field mapping shared with insertBudgetItem and the readers: startTime holds the record id,
     * endTime the recurrence id, status the frequency, updateTime and syncTime the period bounds,
     * retryCount the income or expense type, summary the key, title the parent root key and count
     * the repeat type. Both latitude and longitude take getAmount here, and the boolean from
     * budgetDao.isExist is the result.
     */
    private boolean update(RecurringTransaction bookRecord) {
        BookRecord record = new BookRecord();
        record.setStartTime(bookRecord.getFid());
        record.setEndTime(bookRecord.getRecurrenceId());
        record.setStatus(bookRecord.getFrequency());
        record.setUpdateTime(bookRecord.getEventStart());
        record.setSyncTime(bookRecord.getEventEnd());
        record.setRetryCount(bookRecord.getScheduleType());
        record.setOrder(bookRecord.getStatus());
        record.setLatitude(bookRecord.getAmount());
        record.setLongitude(bookRecord.getAmount());
        record.setVersion(bookRecord.getRepeatCount());
        record.setSummary(bookRecord.getMemo());
        record.setTitle(bookRecord.getNote());
        record.setCount(bookRecord.getRepeatType());

        // Without an account the record carries no listener, so no account id is written.
        if (bookRecord.getAccount() != null) {
            TransSummary summary = new TransSummary();
            summary.setAccountId(bookRecord.getAccount().getId());
            record.setListener(summary);
        }
        return this.budgetDao.isExist(record);
    }

    /**
     * Finds the root with the caller's repeat type, frequency, start and schedule type. If there
     * is none, it creates one with the caller's amount. Returns the new or updated root id, or 0
     * when the input is null, creation fails or the root already covers the amount.
     */
    @Override
    public synchronized long addBudgetItem(
            RecurringTransaction bookRecord) {
        long bookRecordId = 0;
        if (bookRecord != null) {
            int frequency = bookRecord.getFrequency();
            long timeMillions = bookRecord.getEventStart();
            long endTimeMillions = bookRecord.getEventEnd();
            int scheduleType = bookRecord.getScheduleType();
            int repeatType = bookRecord.getRepeatType();
            double predictAmount = bookRecord.getAmount();
            // check whether exist root book record
            BookRecord rootRecord = this.budgetDao.findFirst(repeatType, frequency, timeMillions,
                    scheduleType);
            if (rootRecord == null) {
                Pair<Long, String> pair = createRootItem(frequency, timeMillions, endTimeMillions,
                                                         scheduleType, repeatType, predictAmount);
                if (pair != null) {
                    bookRecordId = pair.first;
                    if (bookRecordId != 0) {
                        logEvent("addBudgetItem");
                    }
                }
            } else {
                double usedAmount = this.budgetDao.sumByName(rootRecord.getSummary(), frequency,
                                                             timeMillions, scheduleType);
                // Example: the request asks for 300, children sum to 650 and the root holds 500.
                // predictAmount becomes 650 and 500 < 650, so both amounts become 650. With a root
                // of 800 nothing is written and 0 is returned.
                predictAmount = Math.max(predictAmount, usedAmount);
                if (rootRecord.getLongitude() < predictAmount) {
                    rootRecord.setLatitude(predictAmount);
                    rootRecord.setLongitude(predictAmount);
                    boolean ret = this.budgetDao.isExist(rootRecord);
                    // The root id is returned even when isExist reports false; only the log entry
                    // depends on it.
                    bookRecordId = rootRecord.getStartTime();
                    if (ret) {
                        logEvent("updateBudgetItem");
                    }
                }
            }
        }
        return bookRecordId;
    }

    /**
     * Adding root book records
     */
    @Override
    public synchronized long addRootBudgetItem(
            RecurringTransaction bookRecord)
            throws BudgetException {
        // Ensures a repeat-type-2 root exists for the period, then inserts a child item with
        // status 1 and repeat type 0, a new UUID as its memo and the root key as its note. The
        // note becomes the child's title, which links it to the root.
        long bookItemRecordId = 0;
        if (bookRecord != null) {
            String rootSk = null;
            boolean existRoot = false;
            AccountVo account = bookRecord.getAccount();
            int frequency = bookRecord.getFrequency();
            long timeMillions = bookRecord.getEventStart();
            long endTimeMillions = bookRecord.getEventEnd();
            int scheduleType = bookRecord.getScheduleType();
            double predictAmount = bookRecord.getAmount();
            // Repeat type 2 is the value getBudgetItemVo and getBudgetAmount also use to find a
            // root.
            BookRecord rootRecord = this.budgetDao.findFirst(2, frequency, timeMillions, scheduleType);
            String summary = null;
            if (rootRecord == null) {
                Pair<Long, String> pair = createRootItem(frequency, timeMillions, endTimeMillions,
                                                         scheduleType, 2, predictAmount);
                if (pair != null) {
                    summary = pair.second;
                } else {
                    throw new BudgetException("添加根预算失败!");
                }
            } else {
                summary = rootRecord.getSummary();
                existRoot = true;
            }
            // A root with an empty summary skips the child insert and the root adjustment, so 0 is
            // returned.
            if (!TextUtils.isEmpty(summary)) {
                rootSk = summary;
                BudgetQuery query = BudgetHelper.createBudgetItem(BudgetHelper.generateUuid(),
                                                                  frequency, timeMillions,
                                                                  endTimeMillions);
                long ret = this.itemStore.writeQuery(query);
                // If writeQuery returns 0, no child is inserted, but an existing root is still
                // re-summed below.
                if (ret != 0) {
                    RecurringTransaction predictItem = buildBudgetItemVo(account, ret, frequency,
                                                                         timeMillions,
                                                                         endTimeMillions,
                                                                         predictAmount,
                                                                         scheduleType, 1,
                                                                         BudgetHelper.generateUuid(),
                                                                         rootSk, 0);
                    // insertBudgetItem reads the account's id, so the request must carry an
                    // account.
                    bookItemRecordId = insertBudgetItem(predictItem);
                }
                // Only a root that already existed is re-summed; a newly created root keeps
                // predictAmount.
                if (existRoot) {
                    double usedAmount = this.budgetDao.sumByName(summary, frequency, timeMillions,
                                                                 scheduleType);
                    if (rootRecord.getLongitude() < usedAmount) {
                        rootRecord.setLatitude(usedAmount);
                        rootRecord.setLongitude(usedAmount);
                        this.budgetDao.isExist(rootRecord);
                    }
                }
            }
        }
        if (bookItemRecordId != 0) {
            logEvent("addBudgetItem");
        }
        return bookItemRecordId;
    }

    /**
     * Obtain budget information based on period and period type and budget type.
     */
    @Override
    public List<RecurringTransaction> listBudgetItems(int frequency, long timeMillions,
                                                           long endTimeMillions, int budgetType) {
        // Returns null when the DAO returns null. Otherwise it returns one converted item per
        // record, and each item triggers its own spent-amount query.
        List<BookRecord> records = this.budgetDao.queryByTypeAndTime(frequency, timeMillions, budgetType);
        List<RecurringTransaction> BookRecords = null;
        if (records != null) {
            BookRecords = new ArrayList<RecurringTransaction>(records.size());
            for (BookRecord record : records) {
                RecurringTransaction budgetItem = toBudgetItemVo(record, timeMillions, endTimeMillions,
                                                                  budgetType);
                BookRecords.add(budgetItem);
            }
        }
        return BookRecords;
    }

    @Override
    public RecurringTransaction getBudgetItemVo(int frequency, long timeMillions,
                                                 long endTimeMillions, int budgetType) {
        // Looks up the root for the period. When none exists, it returns a placeholder built from
        // the query arguments with repeat type 2, so the result is never null.
        BookRecord record = this.budgetDao.findFirst(2, frequency,
                                                     timeMillions, budgetType);
        RecurringTransaction budgetItem = null;
        if (record != null) {
            budgetItem = new RecurringTransaction();
            budgetItem.setFid(record.getStartTime());
            budgetItem.setRecurrenceId(record.getEndTime());
            budgetItem.setFrequency(record.getStatus());
            budgetItem.setEventStart(record.getUpdateTime());
            budgetItem.setEventEnd(record.getSyncTime());
            budgetItem.setScheduleType(record.getRetryCount());
            budgetItem.setLastOccurrence(record.getExpireTime());
            budgetItem.setNextOccurrence(record.getModifiedTime());
            budgetItem.setStatus(record.getOrder());
            budgetItem.setMemo(record.getSummary());
            budgetItem.setRepeatType(record.getCount());
            budgetItem.setExpectedAmount(record.getLatitude());
            budgetItem.setPlannedAmount(record.getLongitude());
            budgetItem.setRepeatCount(record.getVersion());
            // Both amount and planned amount come from longitude.
            budgetItem.setAmount(record.getLongitude());
        } else {
            budgetItem = new RecurringTransaction();
            budgetItem.setFrequency(frequency);
            budgetItem.setEventStart(timeMillions);
            budgetItem.setEventEnd(endTimeMillions);
            budgetItem.setScheduleType(budgetType);
            budgetItem.setRepeatType(2);
        }
        return budgetItem;
    }

    @Override
    public boolean updateBudgetItem(RecurringTransaction bookRecord) {
        // Writes through update(). Only the success of that write decides the result and the log
        // entry; the root adjustment that follows does not affect either.
        boolean flag = false;
        if (bookRecord != null) {
            flag = update(bookRecord);

            // Repeat type 0 is the value addRootBudgetItem gives child items, so only children
            // trigger a root re-sum.
            if (bookRecord.getRepeatType() == 0) {
                // Keep the root budget no smaller than the amount summed for it.
                int frequency = bookRecord.getFrequency();
                long timeMillions = bookRecord.getEventStart();
                int scheduleType = bookRecord.getScheduleType();
                BookRecord rootRecord = this.budgetDao.findFirst(2, frequency, timeMillions, scheduleType);
                if (rootRecord != null) {
                    double usedAmount = this.budgetDao.sumByName(rootRecord.getSummary(), frequency,
                                                                 timeMillions, scheduleType);
                    if (rootRecord.getLongitude() < usedAmount) {
                        rootRecord.setLatitude(usedAmount);
                        rootRecord.setLongitude(usedAmount);
                        this.budgetDao.isExist(rootRecord);
                    }
                }
            }
        }
        if (flag) {
            logEvent("updateBudgetItem");
        }
        return flag;
    }

    /**
     * No startTime is set; the id assigned by insertRecord is returned, or 0 on failure.
     * getAccount() must be non-null.
     */
    public final long insertBudgetItem(RecurringTransaction budgetItem) {
        BookRecord record = new BookRecord();
        record.setEndTime(budgetItem.getRecurrenceId());
        record.setStatus(budgetItem.getFrequency());
        record.setUpdateTime(budgetItem.getEventStart());
        record.setSyncTime(budgetItem.getEventEnd());
        record.setRetryCount(budgetItem.getScheduleType());
        record.setOrder(budgetItem.getStatus());
        record.setLatitude(budgetItem.getExpectedAmount());
        record.setLongitude(budgetItem.getPlannedAmount());
        record.setVersion(budgetItem.getRepeatCount());
        record.setSummary(budgetItem.getMemo());
        record.setTitle(budgetItem.getNote());
        record.setCount(budgetItem.getRepeatType());
        // Adding account information
        TransSummary payload = new TransSummary();
        payload.setAccountId(budgetItem.getAccount().getId());
        record.setListener(payload);
        return this.budgetDao.insertRecord(record);
    }

    /**
     * Creates the root budget item.
     *
     * @return the root item's id and key, or null if creation fails.
     */
    public final Pair<Long, String> createRootItem(int timePeriod, long startTimeMillions,
                                                   long endTimeMillions, int budgetType, int category, double amount) {
        // Builds the root key from the period type, an expense or income word and the converted
        // start, then encodes it. The same inputs always give the same key, which
        // copyItemForPeriod rebuilds for copied roots. Example: period 3, type 1 and converted
        // start 1000 encode "3expenseAccountRoot1000".
        long bookRecordId = 0;
        String rootSk = null;
        // copyItemForPeriod applies the same localToChinaMillis conversion, so both methods build
        // matching keys for a period.
        long chinaStartMillis = ChinaTimeUtils.localToChinaMillis(startTimeMillions);
        if (budgetType == 1) {
            rootSk = BudgetHelper.encodeName(timePeriod + "expenseAccountRoot" + chinaStartMillis);
            rootSk = BudgetHelper.encodeName(timePeriod + "expenseAccountRoot" + chinaStartMillis);
        } else {
            rootSk = BudgetHelper.encodeName(timePeriod + "incomeAccountRoot" + chinaStartMillis);
            rootSk = BudgetHelper.encodeName(timePeriod + "incomeAccountRoot" + chinaStartMillis);
        }
        BudgetQuery query = BudgetHelper.createBudgetItem(rootSk, timePeriod, startTimeMillions,
                                                          endTimeMillions);
        // A writeQuery result of 0 means no record is inserted, and null is returned.
        long ret = this.itemStore.writeQuery(query);
        if (ret != 0) {
            BookRecord record = new BookRecord();
            record.setEndTime(ret);
            record.setStatus(timePeriod);
            record.setUpdateTime(startTimeMillions);
            record.setSyncTime(endTimeMillions);
            record.setOrder(1);
            record.setSummary(rootSk);
            record.setLatitude(amount);
            record.setLongitude(amount);
            record.setVersion(0);
            // Set the transaction type: income or expenditure.
            record.setRetryCount(budgetType);
            // The category goes into count; the value 2 is what root lookups match on.
            record.setCount(category);
            bookRecordId = this.budgetDao.insertRecord(record);
        }
        // Returns null unless insertRecord produced a nonzero id and the key is non-empty.
        if (bookRecordId != 0 && !TextUtils.isEmpty(rootSk)) {
            return new Pair<Long, String>(bookRecordId, rootSk);
        }
        return null;
    }

    /**
     * Delete budget items based on BookRecord ID
     */
    @Override
    public boolean deleteBudgetItem(long endTimeMillions) {
        // The boolean from budgetDao.hasData for the given value decides both the result and the
        // log entry.
        boolean flag = this.budgetDao.hasData(endTimeMillions);
        if (flag) {
            logEvent("deleteBudgetItem");
        }
        return flag;
    }

    /**
     * Construct budget items
     */
    public final RecurringTransaction buildBudgetItemVo(AccountVo account,
                                                        long endTimeMillions, int frequency,
                                                        long eventStart, long eventEnd,
                                                        double amount,
                                                        int scheduleType, int status, String memo,
                                                        String note, int repeatType) {
        // The first long becomes the recurrence id, which insertBudgetItem stores as endTime.
        // Expected and planned amounts both take amount, the repeat count starts at 0 and no id is
        // set.
        RecurringTransaction item = new RecurringTransaction();
        item.setRecurrenceId(endTimeMillions);
        item.setFrequency(frequency);
        item.setEventStart(eventStart);
        item.setEventEnd(eventEnd);
        item.setScheduleType(scheduleType);
        item.setStatus(status);
        item.setExpectedAmount(amount);
        item.setPlannedAmount(amount);
        item.setRepeatCount(0);
        item.setMemo(memo);
        item.setNote(note);
        item.setRepeatType(repeatType);
        item.setAccount(account);
        return item;
    }

    @Override
    public double getBudgetAmount(int timePeriodType, int budgetType, boolean reFreshHistory) {
        // range[0] is the period start used for the root lookup; range[1] is the time passed to
        // rebuildSubItems.
        long[] range = BudgetHelper.getPeriodRange(timePeriodType);
        if (reFreshHistory) {
            // Rebuilding first lets a root copied forward into the current period be found by the
            // lookup below.
            rebuildSubItems(timePeriodType, range[1]);
        }
        BookRecord record = this.budgetDao.findFirst(2, timePeriodType, range[0], budgetType);
        if (record != null) {
            return record.getLongitude();
        }
        // Returns 0 when the period has no root.
        return 0;
    }

    public final RecurringTransaction toBudgetItemVo(BookRecord record,
                                                     long timeMillions, long endTimeMillions,
                                                     int budgetType) {
        RecurringTransaction item = new RecurringTransaction();
        item.setFid(record.getStartTime());
        item.setRecurrenceId(record.getEndTime());
        item.setFrequency(record.getStatus());
        item.setEventStart(record.getUpdateTime());
        item.setEventEnd(record.getSyncTime());
        item.setScheduleType(record.getRetryCount());
        item.setLastOccurrence(record.getExpireTime());
        item.setNextOccurrence(record.getModifiedTime());
        item.setStatus(record.getOrder());
        item.setMemo(record.getSummary());
        item.setNote(record.getTitle());
        item.setRepeatType(record.getCount());

        // getListener() and its getTypedEntry() must be non-null, because both are dereferenced
        // here.
        AccountVo account = new AccountVo();
        account.setId(record.getListener().getAccountId());
        account.setName(record.getListener().getAccountName());
        account.setIconName(record.getListener().getTypeName());
        account.setAccountGroupVo(AccountGroupCache.getVo(record.getListener().getTypedEntry()
                                                                  .getId()));
        item.setAccount(account);
        double usedAmount = 0;

        // Budget type 2 sums transactions by category; any other type sums by account.
        if (budgetType == 2) {
            usedAmount = calcUsedAmount(account.getId(), timeMillions, endTimeMillions);
        } else {
            usedAmount = calcTotalAmount(account.getId(), timeMillions, endTimeMillions);
        }
        item.setPlannedAmount(record.getLongitude());
        item.setExpectedAmount(record.getLatitude());
        item.setRepeatCount(record.getVersion());
        item.setAmount(record.getLongitude());
        item.setDoneAmount(usedAmount);
        // The remaining amount is planned minus spent. Example: 1000 planned and 350 spent give
        // 650, and overspending gives a negative value.
        item.setPaidAmount(record.getLongitude() - usedAmount);
        return item;
    }

    @Override
    public synchronized void rebuildSubItems(int timePeriod, long specifiedTime) {
        // Groups the records by title. Records with an empty title are collected under the key
        // "null" and act as roots; the rest are grouped by their parent root's key.
        List<BookRecord> allItems = this.budgetDao.queryAllByType(timePeriod, specifiedTime);
        if (CollectionUtilsKt.isNotEmptyCollection(allItems)) {
            Map<String, List<BookRecord>> budgetRootMap = new HashMap<String, List<BookRecord>>();
            for (BookRecord item : allItems) {
                if (TextUtils.isEmpty(item.getTitle())) {
                    if (budgetRootMap.containsKey("null")) {
                        List<BookRecord> nullRoot = budgetRootMap.get("null");
                        nullRoot.add(item);
                    } else {
                        List<BookRecord> nullRoot = new ArrayList<BookRecord>();
                        nullRoot.add(item);
                        budgetRootMap.put("null", nullRoot);
                    }
                } else {
                    if (budgetRootMap.containsKey(item.getTitle())) {
                        List<BookRecord> subList = budgetRootMap.get(item.getTitle());
                        subList.add(item);
                    } else {
                        List<BookRecord> subList = new ArrayList<BookRecord>();
                        subList.add(item);
                        budgetRootMap.put(item.getTitle(), subList);
                    }
                }
            }
            Set<String> exist = new HashSet<String>();
            // The maximum number of periods is taken here.
            int maxRecordCount = BudgetHelper.getPeriodLimit(timePeriod);
            // Only roots drive the copy; children are copied along with the root they point to.
            List<BookRecord> lastAccountBudgets = budgetRootMap.get("null");
            if (CollectionUtilsKt.isNotEmptyCollection(lastAccountBudgets)) {
                List<BookRecord> allPeriodBookRecord = new ArrayList<BookRecord>();
                long now = DateUtil.now();
                for (BookRecord budget : lastAccountBudgets) {
                    // Ranges run from the root's period end up to now, so only periods after the
                    // stored one are filled.
                    List<Pair<Long, Long>> timePeriods = BudgetHelper.buildPeriodRanges(timePeriod,
                                                                                        budget.getSyncTime(), now);
                    int size = timePeriods.size();
                    // Example: with 15 ranges and a limit of 12, subList(3, 15) keeps the latest
                    // 12.
                    if (size >= maxRecordCount) {
                        // Please take the last few cycles of data here.
                        timePeriods = timePeriods.subList(size - maxRecordCount, size);
                    }
                    for (Pair<Long, Long> timePeriod2 : timePeriods) {
                        long qstartTime = timePeriod2.first;
                        long qendTime = timePeriod2.second;
                        // A period that already has a root of the same income or expense type is
                        // skipped, together with its children.
                        BookRecord historyBudgetItem = this.budgetDao.findFirst(2, timePeriod,
                                                                                qstartTime, budget.getRetryCount());
                        if (historyBudgetItem == null) {
                            LogHelper.logDebug("AccountBudgetServiceImpl", "root-sk:" + budget.getSummary());
                            // to build cyclical budget classification
                            String srcBpk = budget.getSummary();
                            BookRecord rootBudget = copyItemForPeriod(budget, qstartTime, qendTime);
                            String rootSk = rootBudget.getSummary();
                            // The exist set removes duplicate keys across the whole run, so roots
                            // or children that derive the same key in the same period are saved
                            // once.
                            if (!exist.contains(rootSk)) {
                                exist.add(rootSk);
                                allPeriodBookRecord.add(rootBudget);
                                // Children are found by the original root's key, because their
                                // titles still point to it. The copies are then re-pointed at the
                                // new root key.
                                List<BookRecord> normalBudgets = budgetRootMap.get(srcBpk);
                                if (CollectionUtilsKt.isNotEmptyCollection(normalBudgets)) {
                                    // to build cyclical budget classification
                                    for (BookRecord normalBudget : normalBudgets) {
                                        LogHelper.logDebug("AccountBudgetServiceImpl", "normal-sk:"
                                                + normalBudget.getSummary() + "--root-sk:"
                                                + normalBudget.getTitle());
                                        BookRecord periodVo = copyItemForPeriod(normalBudget,
                                                                                qstartTime, qendTime);
                                        periodVo.setTitle(rootSk);
                                        // filter
                                        String sk = periodVo.getSummary();
                                        if (!exist.contains(sk)) {
                                            exist.add(sk);
                                            allPeriodBookRecord.add(periodVo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } // end for
                // insert the generated budget items
                this.budgetDao.saveAll(allPeriodBookRecord);
                // delete invalid records
                if (maxRecordCount != Integer.MAX_VALUE) {
                    // A limit of Integer.MAX_VALUE means no pruning. Otherwise records of this
                    // period type are deleted relative to the time shifted back by the limit.
                    long rangeTime = BudgetHelper.shiftPeriodBack(timePeriod,
                                                                  specifiedTime, maxRecordCount);
                    this.budgetDao.deleteByTypeAndTime(timePeriod, rangeTime);
                }
            }
        }
    }

    /**
     * Copies a budget item into the given period.
     */
    public final BookRecord copyItemForPeriod(BookRecord budget, long qstartTime,
                                         long qendTime) {
        // Copies the record into a new period with no id and modifiedTime reset to 0. The summary
        // is derived from endTime and the period start when endTime is positive. Otherwise a root
        // (empty title, count 2) gets the same key createRootItem would build, and any other
        // record gets a new UUID.
        BookRecord result = new BookRecord();
        result.setStatus(budget.getStatus());
        result.setSettings(budget.getSettings());
        result.setListener(budget.getListener());
        result.setSource(budget.getSource());
        result.setTarget(budget.getTarget());
        result.setHandler(budget.getHandler());
        result.setUpdateTime(qstartTime);
        result.setSyncTime(qendTime);
        result.setRetryCount(budget.getRetryCount());
        result.setModifiedTime(0);
        result.setOrder(budget.getOrder());
        result.setLatitude(budget.getLatitude());
        result.setLongitude(budget.getLongitude());
        result.setVersion(budget.getVersion());
        result.setCount(budget.getCount());
        String summary = null;
        long endTime = budget.getEndTime();
        if (endTime > 0) {
            // The two numbers are concatenated with no separator. Example: endTime 42 and
            // converted start 1000 encode "421000".
            String endTimeStr = String.valueOf(endTime) + ChinaTimeUtils.localToChinaMillis(qstartTime);
            summary = BudgetHelper.encodeName(endTimeStr);
        } else {
            if (TextUtils.isEmpty(budget.getTitle()) && budget.getCount() == 2) {
                long timeMillions = ChinaTimeUtils.localToChinaMillis(qstartTime);
                if (budget.getRetryCount() == 1) {
                    summary = BudgetHelper.encodeName(budget.getStatus() + "expenseAccountRoot"
                                                              + timeMillions);
                } else {
                    summary = BudgetHelper.encodeName(budget.getStatus() + "incomeAccountRoot"
                                                              + timeMillions);
                }
            } else {
                summary = BudgetHelper.generateUuid();
            }
        }
        result.setEndTime(endTime);
        result.setSummary(summary);
        return result;
    }

    public final double calcUsedAmount(long parentAccountId, long startTime, long endTime) {
        double saveTotal = 0;
        // Returns 0 when the account is not found. An account whose amount is -1 is treated as a
        // parent, and its children's ids are summed instead of its own.
        TransSummary account = this.accountStore.findByKey(parentAccountId, false);
        if (account != null) {
            int accountType = account.getTypeCode();
            if (account.getAmount() == -1) {
                List<TransSummary> subAccounts = this.accountStore.listChildren(parentAccountId,
                                                                                    false, false);
                // A parent with no children yields an empty id array.
                int len = subAccounts.size();
                long[] ids = new long[len];
                for (int i = 0; i < len; i++) {
                    ids[i] = subAccounts.get(i).getAccountId();
                }
                saveTotal = this.calculator.sumAmountByCategories(ids, accountType, startTime,
                                                                  endTime);
            } else {
                saveTotal = this.calculator.sumAmountByCategories(new long[]{parentAccountId},
                                                                  accountType, startTime, endTime);
            }
        }
        return saveTotal;
    }

    public final double calcTotalAmount(long parentAccountId, long startTime, long endTime) {
        double saveTotal = 0;
        // Same lookup as calcUsedAmount, but the sum goes through sumAmountByAccounts.
        TransSummary account = this.accountStore.findByKey(parentAccountId, false);
        if (account != null) {
            int accountType = account.getTypeCode();
            if (account.getAmount() == -1) {
                List<TransSummary> subAccounts = this.accountStore.listChildren(parentAccountId,
                                                                                    false, false);
                int len = subAccounts.size();
                long[] ids = new long[len];
                for (int i = 0; i < len; i++) {
                    ids[i] = subAccounts.get(i).getAccountId();
                }
                saveTotal = this.calculator.sumAmountByAccounts(ids, accountType, startTime,
                                                                endTime);
            } else {
                saveTotal = this.calculator.sumAmountByAccounts(new long[]{parentAccountId},
                                                                accountType, startTime, endTime);
            }
        }
        return saveTotal;
    }
}
