/*
 * Stores corporation budgets as BookRecord rows through TransactionDao4. Each period, start time
 * and budget type has one root row, looked up with category 16, and child rows point to it by
 * having the root's summary as their title. insertRecord and findRecordId create the root on
 * demand through createRootItem and raise its amount to the sum of its children; deleteRecord
 * writes an update and applies the same raise. updateRecordStatus copies roots and their children
 * into newer periods and prunes old ones, and sumAmount can run it before reading the root amount.
 * toBudgetVo and findRecord map rows back to RecurringTransaction, with spent amounts taken from
 * TransactionDao2.
 */
package unnamed;

import android.text.TextUtils;
import com.beltezo.book.db.dao.TransDaoFactory;
import android.util.Pair;

import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.exception.BudgetException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 往来单位预算的增删改查
 */

public class CorporationBudgetServiceImpl extends DataManagerBridge implements BudgetRecordRepository {
    public TransactionDao4 budgetDao;
    /**
     * Used only for queryId, which turns a BudgetQuery into the id stored in a row's endTime;
     * callers treat 0 as failure.
     */
    public BudgetRecordWriter transactionDao;
    public TransactionDao2 statisticsHelper;

    public CorporationBudgetServiceImpl(ServiceContext context) {
        super(context);
        TransDaoFactory factory = TransDaoFactory.getInstance(context.getContext());
        transactionDao = factory.getBudgetRecordWriter();
        budgetDao = factory.getTransactionDao4();
        statisticsHelper = factory.getTransactionDao2();
    }

    /**
     * 为最近的周期复制往来单位预算
     */
    @Override
    public synchronized void updateRecordStatus(int budgetType, long budgetTime) {
        // Rows are grouped by title. An empty title marks a root and goes under the key "null";
        // any other title is the summary of its root, so a root's children can be found by its
        // summary.
        List<BookRecord> secondParentEntry = budgetDao.queryByType(budgetType, budgetTime);
        if (CollectionUtilsKt.isNotEmptyCollection(secondParentEntry)) {
            Map<String, List<BookRecord>> categoryMap = new HashMap<>();
            for (BookRecord leftRecord : secondParentEntry) {
                if (TextUtils.isEmpty(leftRecord.getTitle())) {
                    if (categoryMap.containsKey("null")) {
                        categoryMap.get("null").add(leftRecord);
                    } else {
                        List<BookRecord> value = new ArrayList<>();
                        value.add(leftRecord);
                        categoryMap.put("null", value);
                    }
                } else {
                    if (categoryMap.containsKey(leftRecord.getTitle())) {
                        categoryMap.get(leftRecord.getTitle()).add(leftRecord);
                    } else {
                        List<BookRecord> value = new ArrayList<>();
                        value.add(leftRecord);
                        categoryMap.put(leftRecord.getTitle(), value);
                    }
                }
            }

            Set<String> pidSet = new HashSet<>();
            // This limit is the number of recent periods to keep; Integer.MAX_VALUE disables the
            // pruning below.
            int defaultAge = BudgetHelper.getPeriodLimit(budgetType);

            //根预算科目
            List<BookRecord> firstParentEntry = categoryMap.get("null");
            if (CollectionUtilsKt.isNotEmptyCollection(firstParentEntry)) {
                List<BookRecord> leftRecords = new ArrayList<>();
                long currentTime = DateUtil.now();
                for (BookRecord leftRecord : firstParentEntry) {
                    // Periods are built from the root's end time up to now. When there are at
                    // least defaultAge of them, only the last defaultAge are kept; for example 14
                    // ranges with a limit of 12 become subList(2, 14).
                    List<Pair<Long, Long>> dateForBudget = BudgetHelper.buildPeriodRanges(budgetType, leftRecord.getSyncTime(), currentTime);
                    if (dateForBudget.size() >= defaultAge) {
                        //只保留最近的周期
                        int start = dateForBudget.size() - defaultAge;
                        int end = dateForBudget.size();
                        dateForBudget = dateForBudget.subList(start, end);
                    }
                    for (Pair<Long, Long> dates : dateForBudget) {
                        long startDate = dates.first;
                        long endDate = dates.second;
                        // A period that already has a root is skipped, so repeated runs do not
                        // duplicate roots.
                        BookRecord parentEntry1 = budgetDao.findFirst(16, budgetType, startDate, leftRecord.getRetryCount());
                        if (parentEntry1 != null) continue;
                        LogHelper.logDebug("CorporationBudgetServiceImpl", "root-sk:" + leftRecord.getSummary());
                        String oldPareId = leftRecord.getSummary();
                        // For a root whose endTime is 0, the copy's summary is encoded from
                        // status, direction and period start. Two source roots with the same
                        // values in one period therefore get the same id, and pidSet keeps only
                        // the first.
                        BookRecord rightRecord = copyItemForAccount(leftRecord, startDate, endDate);
                        String id = rightRecord.getSummary();
                        if (!pidSet.contains(id)) {
                            pidSet.add(id);
                            leftRecords.add(rightRecord);
                            List<BookRecord> children = categoryMap.get(oldPareId);
                            if (CollectionUtilsKt.isNotEmptyCollection(children)) {
                                for (BookRecord child : children) {
                                    LogHelper.logDebug("CorporationBudgetServiceImpl", "normal-sk:" + child.getSummary() + "--root-sk:" + child.getTitle());
                                    BookRecord childRight = copyItemForAccount(child, startDate, endDate);
                                    // Children are linked to the new root's summary, not the old
                                    // one, so grouping by title still works in the new period.
                                    childRight.setTitle(id);
                                    String childId = childRight.getSummary();
                                    // Child ids come from endTime plus period start when endTime
                                    // is positive, and otherwise from a new UUID; an id already
                                    // taken in this batch is skipped.
                                    if (pidSet.contains(childId)) continue;
                                    pidSet.add(childId);
                                    leftRecords.add(childRight);
                                }
                            }
                        }
                    }
                }

                // All copies are written in one call after every root has been processed; the list
                // may be empty.
                budgetDao.saveAll(leftRecords);

                //删除超出保留周期的预算
                if (defaultAge != Integer.MAX_VALUE) {
                    long lastDate = BudgetHelper.shiftPeriodBack(budgetType, budgetTime, defaultAge);
                    budgetDao.deleteByTypeRange(budgetType, lastDate);
                }
            }
        }
    }

    /**
     * Builds a copy tied to [startDate, endDate], stored in updateTime and syncTime, with
     * modifiedTime reset to 0 and no title (callers set it for children). The summary is
     * encodeName(endTime followed by the China-time start) when endTime > 0. For a root of
     * category 16 it is encodeName(status + "expenseCorporationRoot" or "incomeCorporationRoot" +
     * China start), chosen by retryCount == 1; otherwise it is a random UUID. For example, status
     * 3, retryCount 1 and China start 1000 encode "3expenseCorporationRoot1000", the same string
     * createRootItem builds for period 3 and type 1.
     */
    public final BookRecord copyItemForAccount(BookRecord record, long startDate, long endDate) {
        BookRecord rightRecord = new BookRecord();
        rightRecord.setStatus(record.getStatus());
        rightRecord.setSettings(record.getSettings());
        rightRecord.setListener(record.getListener());
        rightRecord.setSource(record.getSource());
        rightRecord.setTarget(record.getTarget());
        rightRecord.setHandler(record.getHandler());
        rightRecord.setUpdateTime(startDate);
        rightRecord.setSyncTime(endDate);
        rightRecord.setRetryCount(record.getRetryCount());
        rightRecord.setModifiedTime(0);
        rightRecord.setOrder(record.getOrder());
        rightRecord.setLatitude(record.getLatitude());
        rightRecord.setLongitude(record.getLongitude());
        rightRecord.setVersion(record.getVersion());
        rightRecord.setCount(record.getCount());

        long oldPid = record.getEndTime();
        String id;
        if (oldPid > 0) {
            long chinaStartDate = ChinaTimeUtils.localToChinaMillis(startDate);
            String builder = String.valueOf(oldPid) + chinaStartDate;
            String code = BudgetHelper.encodeName(builder);
            id = code;
        } else if (TextUtils.isEmpty(record.getTitle()) && record.getCount() == 16) {//根
            long chinaStartDate = ChinaTimeUtils.localToChinaMillis(startDate);
            if (record.getRetryCount() == 1) {
                String str = "expenseCorporationRoot" + chinaStartDate;
                String code = BudgetHelper.encodeName(record.getStatus() + str);
                id = code;
            } else {
                String str = "incomeCorporationRoot" + chinaStartDate;
                String code = BudgetHelper.encodeName(record.getStatus() + str);
                id = code;
            }
        } else {
            id = BudgetHelper.generateUuid();
        }
        rightRecord.setEndTime(oldPid);
        rightRecord.setSummary(id);
        return rightRecord;
    }

    /**
     * id and name are the same encoded string. queryId on that query gives the root's endTime
     * link, and a row is inserted only when it is non-zero. The amount is stored as both expected
     * and planned. The method returns null when queryId or the insert gives 0, or the name is
     * empty.
     */
    public final Pair<Long, String> createRootItem(int period, long startTime, long endTime, int budgetType, int budgetCategory, double amount) {
        String id;
        String name;
        long chinaStartDate = ChinaTimeUtils.localToChinaMillis(startTime);
        if (budgetType == 1) {
            String str = "expenseCorporationRoot" + chinaStartDate;
            id = BudgetHelper.encodeName(period + str);
            name = BudgetHelper.encodeName(period + str);
        } else {
            String str = "incomeCorporationRoot" + chinaStartDate;
            id = BudgetHelper.encodeName(period + str);
            name = BudgetHelper.encodeName(period + str);
        }
        BudgetQuery query = BudgetHelper.createBudgetItem(id, period, startTime, endTime);
        long rootId = transactionDao.queryId(query);
        long entryId = 0;
        if (rootId != 0) {
            BookRecord rootEntry = new BookRecord();
            rootEntry.setEndTime(rootId);
            rootEntry.setStatus(period);
            rootEntry.setUpdateTime(startTime);
            rootEntry.setSyncTime(endTime);
            rootEntry.setOrder(1);
            rootEntry.setSummary(name);
            rootEntry.setLatitude(amount);
            rootEntry.setLongitude(amount);
            rootEntry.setVersion(0);
            rootEntry.setRetryCount(budgetType);
            rootEntry.setCount(budgetCategory);
            entryId = budgetDao.insertRecord(rootEntry);
        }
        return entryId != 0 && !TextUtils.isEmpty(name) ? new Pair<>(entryId, name) : null;
    }

    /**
     * Copies the arguments into a new transaction: ageCount becomes status, code becomes memo,
     * name becomes note, budgetCategory becomes repeat type, and both amounts take the same value.
     */
    public final RecurringTransaction buildBudgetItem(CorporationVo corporation, long id, int period, long startTime, long endTime,
                                                   double amount, int budgetType, int ageCount, String code, String name, int budgetCategory) {
        RecurringTransaction budget = new RecurringTransaction();
        budget.setRecurrenceId(id);
        budget.setFrequency(period);
        budget.setEventStart(startTime);
        budget.setEventEnd(endTime);
        budget.setScheduleType(budgetType);
        budget.setStatus(ageCount);
        budget.setExpectedAmount(amount);
        budget.setPlannedAmount(amount);
        budget.setRepeatCount(0);
        budget.setMemo(code);
        budget.setNote(name);
        budget.setRepeatType(budgetCategory);
        budget.setCorporation(corporation);
        return budget;
    }

    /**
     * Reverses the field mapping of insertBudgetItem and needs a non-null handler to build the
     * corporation. The spent amount is summed with flag 1 when budgetType is 2, and 0 otherwise,
     * over the output range. The remaining amount is planned minus spent: a budget of 500 with 120
     * spent gives 380, and overspending gives a negative value.
     */
    public final RecurringTransaction toBudgetVo(BookRecord record, long outputStartTime, long outputEndTime, int budgetType) {
        RecurringTransaction budget = new RecurringTransaction();
        budget.setFid(record.getStartTime());
        budget.setRecurrenceId(record.getEndTime());
        budget.setFrequency(record.getStatus());
        budget.setEventStart(record.getUpdateTime());
        budget.setEventEnd(record.getSyncTime());
        budget.setScheduleType(record.getRetryCount());
        budget.setLastOccurrence(record.getExpireTime());
        budget.setNextOccurrence(record.getModifiedTime());
        budget.setStatus(record.getOrder());
        budget.setMemo(record.getSummary());
        budget.setNote(record.getTitle());
        budget.setRepeatType(record.getCount());
        CorporationVo corporation = new CorporationVo();
        corporation.setId(record.getHandler().getBookId());
        corporation.setName(record.getHandler().getName());
        corporation.setIconName(record.getHandler().getRemark());
        budget.setCorporation(corporation);
        int cls = budgetType == 2 ? 1 : 0;
        double amount = statisticsHelper.sumAmountByFlag(cls, corporation.getId(), outputStartTime, outputEndTime);
        budget.setExpectedAmount(record.getLatitude());
        budget.setPlannedAmount(record.getLongitude());
        budget.setRepeatCount(record.getVersion());
        budget.setAmount(record.getLongitude());
        budget.setDoneAmount(amount);
        budget.setPaidAmount(record.getLongitude() - amount);
        return budget;
    }

    @Override
    public RecurringTransaction findRecord(int period, long date, long outputEndTime, int budgetType) {
        // A found root is mapped without note, corporation or spent amounts. Otherwise a blank
        // budget is returned that carries only the requested period, dates, type and category 16,
        // with id fields left at their defaults.
        BookRecord parentRecord = budgetDao.findFirst(16, period, date, budgetType);
        RecurringTransaction budget;
        if (parentRecord != null) {
            budget = new RecurringTransaction();
            budget.setFid(parentRecord.getStartTime());
            budget.setRecurrenceId(parentRecord.getEndTime());
            budget.setFrequency(parentRecord.getStatus());
            budget.setEventStart(parentRecord.getUpdateTime());
            budget.setEventEnd(parentRecord.getSyncTime());
            budget.setScheduleType(parentRecord.getRetryCount());
            budget.setLastOccurrence(parentRecord.getExpireTime());
            budget.setNextOccurrence(parentRecord.getModifiedTime());
            budget.setStatus(parentRecord.getOrder());
            budget.setMemo(parentRecord.getSummary());
            budget.setRepeatType(parentRecord.getCount());
            budget.setExpectedAmount(parentRecord.getLatitude());
            budget.setPlannedAmount(parentRecord.getLongitude());
            budget.setRepeatCount(parentRecord.getVersion());
            budget.setAmount(parentRecord.getLongitude());
        } else {
            budget = new RecurringTransaction();
            budget.setFrequency(period);
            budget.setEventStart(date);
            budget.setEventEnd(outputEndTime);
            budget.setScheduleType(budgetType);
            budget.setRepeatType(16);
        }

        return budget;
    }

    @Override
    public List<RecurringTransaction> listRecords(int period, long startTime, long endTime, int budgetType) {
        List<BookRecord> list = budgetDao.queryPage(period, startTime, budgetType);
        List<RecurringTransaction> budgetList = null;
        // Returns null, not an empty list, when the DAO returns null.
        if (list != null) {
            budgetList = new ArrayList<>(list.size());
            for (BookRecord record : list) {
                budgetList.add(toBudgetVo(record, startTime, endTime, budgetType));
            }
        }
        return budgetList;
    }

    /**
     * 添加根预算；根预算已存在时，按子项预算总和更新根预算金额
     */
    @Override
    public synchronized long findRecordId(RecurringTransaction budget) {
        long id = 0;
        if (budget != null) {
            int period = budget.getFrequency();
            long startTime = budget.getEventStart();
            long endTime = budget.getEventEnd();
            int budgetType = budget.getScheduleType();
            int budgetCategory = budget.getRepeatType();
            double amount = budget.getAmount();
            BookRecord rootEntry = budgetDao.findFirst(budgetCategory, period, startTime, budgetType);
            double rootEntrySumAmount;
            String rootId;
            if (rootEntry == null) {
                Pair<Long, String> rootEntrySum = createRootItem(period, startTime, endTime, budgetType, budgetCategory, amount);
                // A failed creation returns 0 at once.
                if (rootEntrySum == null) return 0;
                id = rootEntrySum.first;
                if (id != 0) {
                    logEvent("addBudgetItem");
                }
            } else {
                rootId = rootEntry.getSummary();
                double sumAmount = budgetDao.sumAmountByName(rootId, period, startTime, budgetType);
                rootEntrySumAmount = Math.max(amount, sumAmount);
                double rootAmount = rootEntry.getLongitude();
                if (rootAmount < rootEntrySumAmount) {
                    rootEntry.setLatitude(rootEntrySumAmount);
                    rootEntry.setLongitude(rootEntrySumAmount);
                    // isExist performs the write here. The root's getStartTime value is returned
                    // only when the write succeeded.
                    boolean updateRet = budgetDao.isExist(rootEntry);
                    id = updateRet ? rootEntry.getStartTime() : 0;
                    if (updateRet) {
                        logEvent("updateBudgetItem");
                    }
                }
            }
        }
        return id;
    }

    @Override
    public synchronized long insertRecord(RecurringTransaction budget) throws BudgetException {
        long id = 0;
        if (budget != null) {
            CorporationVo corporation = budget.getCorporation();
            int period = budget.getFrequency();
            long startTime = budget.getEventStart();
            long endTime = budget.getEventEnd();
            int budgetType = budget.getScheduleType();
            double amount = budget.getAmount();
            BookRecord rootEntry = budgetDao.findFirst(16, period, startTime, budgetType);
            String code;
            if (rootEntry == null) {
                Pair<Long, String> rootIdSum = createRootItem(period, startTime, endTime, budgetType, 16, amount);
                if (rootIdSum == null) {
                    throw new BudgetException("添加根预算失败!");
                }

                code = rootIdSum.second;
            } else {
                code = rootEntry.getSummary();
            }

            if (!TextUtils.isEmpty(code)) {
                // The query is built from one fresh UUID and the child's summary is a second,
                // separate UUID.
                BudgetQuery query = BudgetHelper.createBudgetItem(BudgetHelper.generateUuid(), period, startTime, endTime);
                long ancestorId = transactionDao.queryId(query);

                if (ancestorId != 0) {
                    //新预算
                    RecurringTransaction newBudget = buildBudgetItem(corporation, ancestorId, period, startTime, endTime, amount, budgetType, 1, BudgetHelper.generateUuid(), code, 0);
                    id = insertBudgetItem(newBudget);
                }

                if (rootEntry != null) {
                    double rootAmount = budgetDao.sumAmountByName(code, period, startTime, budgetType);
                    double sumAmount = rootEntry.getLongitude();
                    if (sumAmount < rootAmount) {
                        rootEntry.setLatitude(rootAmount);
                        rootEntry.setLongitude(rootAmount);
                        budgetDao.isExist(rootEntry);
                    }
                }
            }
        }

        if (id != 0) {
            logEvent("addBudgetItem");
        }
        return id;
    }

    /**
     * Needs a non-null corporation, and only its id is carried in the handler.
     */
    public final long insertBudgetItem(RecurringTransaction budget) {
        BookRecord record = new BookRecord();
        record.setEndTime(budget.getRecurrenceId());
        record.setStatus(budget.getFrequency());
        record.setUpdateTime(budget.getEventStart());
        record.setSyncTime(budget.getEventEnd());
        record.setRetryCount(budget.getScheduleType());
        record.setOrder(budget.getStatus());
        record.setLatitude(budget.getExpectedAmount());
        record.setLongitude(budget.getPlannedAmount());
        record.setVersion(budget.getRepeatCount());
        record.setSummary(budget.getMemo());
        record.setTitle(budget.getNote());
        record.setCount(budget.getRepeatType());
        BookInfo handler = new BookInfo();
        handler.setBookId(budget.getCorporation().getId());
        record.setHandler(handler);
        return budgetDao.insertRecord(record);
    }

    @Override
    public boolean deleteRecord(RecurringTransaction budget) {
        boolean isSuccess = false;
        if (budget != null) {
            isSuccess = update(budget);
            int budgetCategory = budget.getRepeatType();
            if (budgetCategory == 0) {
                int period = budget.getFrequency();
                long startTime = budget.getEventStart();
                int budgetType = budget.getScheduleType();
                BookRecord rootEntry = budgetDao.findFirst(16, period, startTime, budgetType);
                if (rootEntry != null) {
                    double sumAmount = budgetDao.sumAmountByName(rootEntry.getSummary(), period, startTime, budgetType);
                    double rootAmount = rootEntry.getLongitude();
                    if (rootAmount < sumAmount) {
                        double rootEntrySumAmount = sumAmount;
                        rootEntry.setLatitude(rootEntrySumAmount);
                        rootEntry.setLongitude(rootEntrySumAmount);
                        budgetDao.isExist(rootEntry);
                    }
                }
            }
        }
        if (isSuccess) {
            logEvent("updateBudgetItem");
        }
        return isSuccess;
    }

    /**
     * fid goes into startTime, the field toBudgetVo reads fid from. The amount fills both expected
     * and planned, and the handler is attached only when a corporation is present.
     */
    private boolean update(RecurringTransaction budget) {
        BookRecord record = new BookRecord();
        record.setStartTime(budget.getFid());
        record.setEndTime(budget.getRecurrenceId());
        record.setStatus(budget.getFrequency());
        record.setUpdateTime(budget.getEventStart());
        record.setSyncTime(budget.getEventEnd());
        record.setRetryCount(budget.getScheduleType());
        record.setOrder(budget.getStatus());
        record.setLatitude(budget.getAmount());
        record.setLongitude(budget.getAmount());
        record.setVersion(budget.getRepeatCount());
        record.setSummary(budget.getMemo());
        record.setTitle(budget.getNote());
        record.setCount(budget.getRepeatType());
        if (budget.getCorporation() != null) {
            BookInfo handler = new BookInfo();
            handler.setBookId(budget.getCorporation().getId());
            record.setHandler(handler);
        }
        return budgetDao.isExist(record);
    }

    @Override
    public boolean deleteRecordById(long id) {
        // The result of hasData is taken as the outcome, and the event is logged only when it is
        // true.
        boolean isSuccess = budgetDao.hasData(id);
        if (isSuccess) {
            logEvent("deleteBudgetItem");
        }
        return isSuccess;
    }

    @Override
    public double sumAmount(int period, int budgetType, boolean refresh) {
        // The second element of the range is passed as the refresh time, while the root is looked
        // up at the first element. With no root, 0 is returned.
        long[] durations = BudgetHelper.getPeriodRange(period);
        if (refresh) {
            updateRecordStatus(period, durations[1]);
        }
        BookRecord parentEntry = budgetDao.findFirst(16, period, durations[0], budgetType);
        return parentEntry != null ? parentEntry.getLongitude() : 0;
    }
}
