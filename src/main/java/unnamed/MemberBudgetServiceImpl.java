package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.exception.BudgetException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 项目预算与成员预算的增删改查. kind 1 is the project side (t_budget_event.projectPOID, root
 * rootType 4), kind 2 the member side (memberPOID, root rootType 8). A root budget has an empty
 * title; each tag budget's title holds its root's summary, as for corporation budgets.
 */
public class MemberBudgetServiceImpl extends DataManagerBridge implements BudgetService {
    public TransactionDao4 budgetDao;
    public BudgetRecordWriter transactionDao;
    public TransactionDao2 statisticsHelper;

    public MemberBudgetServiceImpl(ServiceContext context) {
        super(context);
        TransDaoFactory factory = TransDaoFactory.getInstance(context.getContext());
        transactionDao = factory.getBudgetRecordWriter();
        budgetDao = factory.getTransactionDao4();
        statisticsHelper = factory.getTransactionDao2();
    }

    public static int rootTypeOf(int kind) {
        return kind == 2 ? 8 : 4;
    }

    public static String rootText(int kind, int budgetType) {
        return (budgetType == 1 ? "expense" : "income") + (kind == 2 ? "MemberRoot" : "ProjectRoot");
    }

    /**
     * 为最近的周期复制项目或成员预算, then removes the periods beyond the retention limit.
     */
    @Override
    public synchronized void deleteBudgets(int kind, int period, long budgetTime) {
        List<BookRecord> records = budgetDao.queryByTypeRange(kind, period, budgetTime);
        if (CollectionUtilsKt.isNotEmptyCollection(records)) {
            Map<String, List<BookRecord>> byTitle = new HashMap<>();
            for (BookRecord record : records) {
                String key = TextUtils.isEmpty(record.getTitle()) ? "null" : record.getTitle();
                List<BookRecord> list = byTitle.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    byTitle.put(key, list);
                }
                list.add(record);
            }
            Set<String> pidSet = new HashSet<>();
            int defaultAge = BudgetHelper.getPeriodLimit(period);
            List<BookRecord> roots = byTitle.get("null");
            if (CollectionUtilsKt.isNotEmptyCollection(roots)) {
                List<BookRecord> copies = new ArrayList<>();
                long currentTime = DateUtil.now();
                for (BookRecord root : roots) {
                    List<Pair<Long, Long>> ranges = BudgetHelper.buildPeriodRanges(period, root.getSyncTime(), currentTime);
                    if (ranges.size() >= defaultAge) {
                        ranges = ranges.subList(ranges.size() - defaultAge, ranges.size());
                    }
                    for (Pair<Long, Long> range : ranges) {
                        long startDate = range.first;
                        long endDate = range.second;
                        if (budgetDao.findFirst(rootTypeOf(kind), period, startDate, root.getRetryCount()) != null) {
                            continue;
                        }
                        String oldRootKey = root.getSummary();
                        BookRecord rootCopy = copyItem(kind, root, startDate, endDate);
                        String id = rootCopy.getSummary();
                        if (pidSet.add(id)) {
                            copies.add(rootCopy);
                            List<BookRecord> children = byTitle.get(oldRootKey);
                            if (CollectionUtilsKt.isNotEmptyCollection(children)) {
                                for (BookRecord child : children) {
                                    BookRecord childCopy = copyItem(kind, child, startDate, endDate);
                                    childCopy.setTitle(id);
                                    if (pidSet.add(childCopy.getSummary())) {
                                        copies.add(childCopy);
                                    }
                                }
                            }
                        }
                    }
                }
                budgetDao.saveAll(copies);
                if (defaultAge != Integer.MAX_VALUE) {
                    long lastDate = BudgetHelper.shiftPeriodBack(period, budgetTime, defaultAge);
                    budgetDao.updateStatus(kind, period, lastDate);
                }
            }
        }
    }

    /**
     * Copies a record into [startDate, endDate] with modifiedTime 0; ids as copyItemForAccount in
     * CorporationBudgetServiceImpl builds them.
     */
    public final BookRecord copyItem(int kind, BookRecord record, long startDate, long endDate) {
        BookRecord copy = new BookRecord();
        copy.setStatus(record.getStatus());
        copy.setSource(record.getSource());
        copy.setTarget(record.getTarget());
        copy.setUpdateTime(startDate);
        copy.setSyncTime(endDate);
        copy.setRetryCount(record.getRetryCount());
        copy.setModifiedTime(0);
        copy.setOrder(record.getOrder());
        copy.setLatitude(record.getLatitude());
        copy.setLongitude(record.getLongitude());
        copy.setVersion(record.getVersion());
        copy.setCount(record.getCount());
        long oldPid = record.getEndTime();
        long chinaStartDate = ChinaTimeUtils.localToChinaMillis(startDate);
        String id;
        if (oldPid > 0) {
            id = BudgetHelper.encodeName(String.valueOf(oldPid) + chinaStartDate);
        } else if (TextUtils.isEmpty(record.getTitle()) && record.getCount() == rootTypeOf(kind)) {
            id = BudgetHelper.encodeName(record.getStatus() + rootText(kind, record.getRetryCount()) + chinaStartDate);
        } else {
            id = BudgetHelper.generateUuid();
        }
        copy.setEndTime(oldPid);
        copy.setSummary(id);
        return copy;
    }

    public final Pair<Long, String> createRootItem(int kind, int period, long startTime, long endTime, int budgetType, double amount) {
        long chinaStartDate = ChinaTimeUtils.localToChinaMillis(startTime);
        String name = BudgetHelper.encodeName(period + rootText(kind, budgetType) + chinaStartDate);
        BudgetQuery query = BudgetHelper.createBudgetItem(name, period, startTime, endTime);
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
            rootEntry.setCount(rootTypeOf(kind));
            entryId = budgetDao.insertRecord(rootEntry);
        }
        return entryId != 0 ? new Pair<>(entryId, name) : null;
    }

    public static ProjectVo toProjectVo(TransactionQuery3 tag) {
        ProjectVo vo = new ProjectVo();
        vo.setId(tag.getId());
        vo.setName(tag.getName());
        vo.setIconName(tag.getIconName());
        return vo;
    }

    public static TransactionQuery3 toTag(ProjectVo vo) {
        TransactionQuery3 tag = new TransactionQuery3();
        tag.setId(vo.getId());
        return tag;
    }

    /**
     * The done amount is what the period's transactions of this tag sum to: payouts for expense
     * budgets (budgetType 1), income otherwise.
     */
    public final RecurringTransaction toBudgetVo(int kind, BookRecord record, long outputStartTime, long outputEndTime, int budgetType) {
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
        TransactionQuery3 tag = kind == 2 ? record.getTarget() : record.getSource();
        double amount = 0;
        if (tag != null) {
            ProjectVo vo = toProjectVo(tag);
            if (kind == 2) {
                budget.setTargetProject(vo);
            } else {
                budget.setProject(vo);
            }
            amount = sumTagAmount(kind, vo.getId(), budgetType == 1 ? 0 : 1, outputStartTime, outputEndTime);
        }
        budget.setExpectedAmount(record.getLatitude());
        budget.setPlannedAmount(record.getLongitude());
        budget.setRepeatCount(record.getVersion());
        budget.setAmount(record.getLongitude());
        budget.setDoneAmount(amount);
        budget.setPaidAmount(record.getLongitude() - amount);
        return budget;
    }

    public final double sumTagAmount(int kind, long tagId, int transType, long startTime, long endTime) {
        TransFilterParams params = new TransFilterParams();
        params.setBeginTime(startTime);
        params.setEndTime(endTime);
        params.setTransTypes(new long[]{transType});
        if (kind == 2) {
            params.setMemberIds(new long[]{tagId});
        } else {
            params.setProjectIds(new long[]{tagId});
        }
        double sum = 0;
        List<TransactionRow> transactions = statisticsHelper.queryAllByFilter(params);
        if (transactions != null) {
            for (TransactionRow transaction : transactions) {
                sum += transaction.getCost();
            }
        }
        return sum;
    }

    @Override
    public RecurringTransaction queryBudget(int kind, int period, long date, long outputEndTime, int budgetType) {
        // Never null: without a stored root, a placeholder root for the period and type is returned.
        BookRecord parentRecord = budgetDao.findFirst(rootTypeOf(kind), period, date, budgetType);
        RecurringTransaction budget = new RecurringTransaction();
        if (parentRecord != null) {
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
            budget.setFrequency(period);
            budget.setEventStart(date);
            budget.setEventEnd(outputEndTime);
            budget.setScheduleType(budgetType);
            budget.setRepeatType(rootTypeOf(kind));
        }
        return budget;
    }

    @Override
    public List<RecurringTransaction> queryBudgets(int kind, int period, long startTime, long endTime, int budgetType) {
        List<BookRecord> list = budgetDao.queryByFilter(kind, period, startTime, budgetType);
        List<RecurringTransaction> budgetList = new ArrayList<>(list == null ? 0 : list.size());
        if (list != null) {
            for (BookRecord record : list) {
                budgetList.add(toBudgetVo(kind, record, startTime, endTime, budgetType));
            }
        }
        return budgetList;
    }

    /**
     * 添加根预算；根预算已存在时，按子项预算总和更新根预算金额 (raised, never lowered).
     */
    @Override
    public synchronized long insertBudget(RecurringTransaction budget) {
        long id = 0;
        if (budget != null) {
            int kind = budget.getRepeatType() == 8 ? 2 : 1;
            int period = budget.getFrequency();
            long startTime = budget.getEventStart();
            int budgetType = budget.getScheduleType();
            double amount = budget.getAmount();
            BookRecord rootEntry = budgetDao.findFirst(rootTypeOf(kind), period, startTime, budgetType);
            if (rootEntry == null) {
                Pair<Long, String> root = createRootItem(kind, period, startTime, budget.getEventEnd(), budgetType, amount);
                if (root == null) {
                    return 0;
                }
                id = root.first;
                logEvent("addBudgetItem");
            } else {
                double sumAmount = budgetDao.sumAmountByNameAndRange(rootEntry.getSummary(), period, startTime, budgetType, kind);
                double rootAmount = Math.max(amount, sumAmount);
                if (rootEntry.getLongitude() < rootAmount) {
                    rootEntry.setLatitude(rootAmount);
                    rootEntry.setLongitude(rootAmount);
                    boolean updated = budgetDao.isExist(rootEntry);
                    id = rootEntry.getStartTime();
                    if (updated) {
                        logEvent("updateBudgetItem");
                    }
                }
            }
        }
        return id;
    }

    /**
     * Adds a project (kind 1) or member (kind 2) budget under its root, creating the root first.
     */
    @Override
    public synchronized long insertBudgetStrict(RecurringTransaction budget, int kind) throws BudgetException {
        long id = 0;
        if (budget != null) {
            int period = budget.getFrequency();
            long startTime = budget.getEventStart();
            long endTime = budget.getEventEnd();
            int budgetType = budget.getScheduleType();
            double amount = budget.getAmount();
            BookRecord rootEntry = budgetDao.findFirst(rootTypeOf(kind), period, startTime, budgetType);
            String code;
            if (rootEntry == null) {
                Pair<Long, String> root = createRootItem(kind, period, startTime, endTime, budgetType, amount);
                if (root == null) {
                    throw new BudgetException("添加根预算失败!");
                }
                code = root.second;
            } else {
                code = rootEntry.getSummary();
            }
            if (!TextUtils.isEmpty(code)) {
                BudgetQuery query = BudgetHelper.createBudgetItem(BudgetHelper.generateUuid(), period, startTime, endTime);
                long ancestorId = transactionDao.queryId(query);
                if (ancestorId != 0) {
                    BookRecord record = new BookRecord();
                    record.setEndTime(ancestorId);
                    record.setStatus(period);
                    record.setUpdateTime(startTime);
                    record.setSyncTime(endTime);
                    record.setRetryCount(budgetType);
                    record.setOrder(1);
                    record.setLatitude(amount);
                    record.setLongitude(amount);
                    record.setVersion(0);
                    record.setSummary(BudgetHelper.generateUuid());
                    record.setTitle(code);
                    record.setCount(0);
                    ProjectVo tag = kind == 2 ? budget.getTargetProject() : budget.getProject();
                    if (tag != null) {
                        if (kind == 2) {
                            record.setTarget(toTag(tag));
                        } else {
                            record.setSource(toTag(tag));
                        }
                    }
                    id = budgetDao.insertRecord(record);
                }
                if (rootEntry != null) {
                    double sumAmount = budgetDao.sumAmountByNameAndRange(code, period, startTime, budgetType, kind);
                    if (rootEntry.getLongitude() < sumAmount) {
                        rootEntry.setLatitude(sumAmount);
                        rootEntry.setLongitude(sumAmount);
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
     * Writes an edited budget back; for a tag budget (repeatType 0) the root is then raised to its
     * children's sum when below it.
     */
    @Override
    public boolean isBudgetValid(RecurringTransaction budget, int kind) {
        boolean isSuccess = false;
        if (budget != null) {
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
            ProjectVo tag = kind == 2 ? budget.getTargetProject() : budget.getProject();
            if (tag != null) {
                if (kind == 2) {
                    record.setTarget(toTag(tag));
                } else {
                    record.setSource(toTag(tag));
                }
            }
            isSuccess = budgetDao.isExist(record);
            if (budget.getRepeatType() == 0) {
                int period = budget.getFrequency();
                long startTime = budget.getEventStart();
                int budgetType = budget.getScheduleType();
                BookRecord rootEntry = budgetDao.findFirst(rootTypeOf(kind), period, startTime, budgetType);
                if (rootEntry != null) {
                    double sumAmount = budgetDao.sumAmountByNameAndRange(rootEntry.getSummary(), period, startTime, budgetType, kind);
                    if (rootEntry.getLongitude() < sumAmount) {
                        rootEntry.setLatitude(sumAmount);
                        rootEntry.setLongitude(sumAmount);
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

    @Override
    public boolean hasBudget(long id) {
        boolean isSuccess = budgetDao.hasData(id);
        if (isSuccess) {
            logEvent("deleteBudgetItem");
        }
        return isSuccess;
    }

    /**
     * The current period's root amount of the kind and type; with refresh the roots are first
     * copied into recent periods.
     */
    @Override
    public double calculateBudgetAmount(int kind, int period, int budgetType, boolean refresh) {
        long[] durations = BudgetHelper.getPeriodRange(period);
        if (refresh) {
            deleteBudgets(kind, period, durations[1]);
        }
        BookRecord parentEntry = budgetDao.findFirst(rootTypeOf(kind), period, durations[0], budgetType);
        return parentEntry != null ? parentEntry.getLongitude() : 0;
    }
}
