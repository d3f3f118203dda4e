/*
 * Keeps per-corporation budgets for a book and period. Each book, period start and direction has
 * one root budget event of category type 16, found with getEventByIndex. Child events point to it
 * through their root sync key. Whenever a child is added or removed, the root's amount is raised
 * to the children's average whenever it is below that average, and never lowered. resetCorpBudget
 * carries root events and their children forward into later periods, up to today, and archives
 * events older than the configured period count. Write methods broadcast named change events after
 * they succeed.
 */
package com.beltezo.book.db.service.impl;

import android.text.TextUtils;
import android.util.Pair;

import com.zenlanix.tlog.TLog;
import unnamed.ServiceContext;
import unnamed.DataManagerBridge;
import com.beltezo.book.db.dao.BudgetEventDao;
import com.beltezo.book.db.dao.RecurrenceRuleDao;
import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.db.dao.TransactionDao;
import com.beltezo.book.db.model.BudgetEvent;
import com.beltezo.book.db.model.BudgetVo;
import com.beltezo.book.db.model.Corporation;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.RecurrenceRule;
import com.beltezo.book.db.service.CorporationBudgetService;
import com.beltezo.book.exception.BudgetException;
import com.beltezo.book.helper.BudgetHelper;
import com.beltezo.utils.DateUtils;
import com.beltezo.utils.TimeZoneConversion;
import com.ixterio.android.extensions.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CorporationBudgetServiceImpl extends DataManagerBridge implements CorporationBudgetService {
    private static final String TAG = "CorporationBudgetServiceImpl";

    /**
     * The DAOs are fetched once in the constructor. transactionDao is used only to total the
     * spending shown in listed budgets.
     */
    public RecurrenceRuleDao recurrenceRuleDao;
    public BudgetEventDao budgetEventDao;

    public TransactionDao transactionDao;


    public CorporationBudgetServiceImpl(ServiceContext businessBridge) {
        super(businessBridge);

        TransDaoFactory factory = TransDaoFactory.getInstance(businessBridge.getDatabase());
        recurrenceRuleDao = factory.getRecurrenceRuleDao();
        budgetEventDao = factory.getBudgetEventDao();

        transactionDao = factory.getTransactionDao();
    }

    @Override
    public double calculateCorpBudgetTotal(int moneyBookId, int direction, boolean resetBudget) {
        // The period range comes from the book's budget settings. Index 0 is the period start used
        // to find the root, and index 1 is the time passed to the optional reset, so the rollover
        // runs before the lookup.
        long[] timePair = BudgetHelper.getPeriodRange(moneyBookId);
        if (resetBudget) {
            resetCorpBudget(moneyBookId, timePair[1]);
        }

        double total = 0;
        // Returns the amount of the root event for this period and direction, or 0 when no root
        // exists.
        BudgetEvent budgetEvent = budgetEventDao.getEventByIndex(16, moneyBookId, timePair[0], direction);
        if (budgetEvent != null) {
            total = budgetEvent.getAmount();
        }
        return total;
    }

    @Override
    public List<BudgetVo> listCorpBudgets(int moneyBookId, long startTime, long endTime, int direction) {
        // Only startTime selects events. endTime is passed on so that toBudgetVo can total the
        // spending over the whole period. A null DAO result is returned as null rather than as an
        // empty list.
        List<BudgetEvent> budgetEvents = budgetEventDao.getEventsByMonth( moneyBookId, startTime, direction);
        if (budgetEvents != null) {
            List<BudgetVo> budgetVos = new ArrayList<>(budgetEvents.size());
            for (BudgetEvent budgetEvent : budgetEvents) {
                budgetVos.add(toBudgetVo(budgetEvent, startTime, endTime, direction));
            }
            return budgetVos;
        }
        return null;
    }

    @Override
    public synchronized long insertCorpBudget(BudgetVo budgetVo) {
        long sysRootEventId = 0;

        if (budgetVo != null) {
            int moneyBookId = budgetVo.getBookId();
            long startTime = budgetVo.getStartTime();
            long endTime = budgetVo.getEndTime();
            int direction = budgetVo.getDirection();
            int categoryType = budgetVo.getCategoryType();
            double budgetMoney = budgetVo.getMoney();

            // When no event exists for this category type, a new root is created holding
            // budgetMoney, and its id is returned.
            BudgetEvent belongEvent = budgetEventDao.getEventByIndex(categoryType, moneyBookId, startTime, direction);
            if (belongEvent == null) {
                Pair<Long, String> rootTag = createRootBudgetEvent(moneyBookId, startTime, endTime, direction, categoryType, budgetMoney);
                if (rootTag != null) {
                    sysRootEventId = rootTag.first;
                    if (sysRootEventId != 0) {
                        notifyDataChanged("addBudgetItem");
                    }
                }

            } else {
                // Otherwise the event is only ever raised, to the larger of budgetMoney and the
                // average over events sharing its sync key. For example, a current amount of 500,
                // money of 300 and an average of 800 give 800. If the current amount is already at
                // least that value, nothing is written and 0 is returned.
                double newAvgMoney = Math.max(budgetMoney, budgetEventDao.averageEventAmount(belongEvent.getSyncKey(), moneyBookId, startTime, direction));

                if (belongEvent.getAmount() < newAvgMoney) {
                    belongEvent.setBudgetAmount(newAvgMoney);
                    belongEvent.setAmount(newAvgMoney);
                    boolean result = budgetEventDao.updateEvent(belongEvent);

                    sysRootEventId = result ? belongEvent.getId() : 0;

                    if (result) {
                        notifyDataChanged("updateBudgetItem");
                    }
                }
            }
        }

        return sysRootEventId;
    }

    @Override
    public boolean deleteCorpBudget(BudgetVo budgetVo) {
        boolean result = false;

        if (budgetVo != null) {
            // The given values, with money as the amount, are written back through update first.
            // The result of that write alone decides the return value and the notification.
            result = update(budgetVo);
            // For category type 0, the type-16 root of the same period is raised to the new
            // average if it is now below it. A failed root update does not change the result.
            if (budgetVo.getCategoryType() == 0) {
                int moneyBookId = budgetVo.getBookId();
                long startTime = budgetVo.getStartTime();
                int direction = budgetVo.getDirection();

                BudgetEvent belongEvent = budgetEventDao.getEventByIndex(16, moneyBookId, startTime, direction);
                if (belongEvent != null) {
                    double newAvgMoney = budgetEventDao.averageEventAmount(belongEvent.getSyncKey(), moneyBookId, startTime, direction);
                    if (belongEvent.getAmount() < newAvgMoney) {
                        belongEvent.setBudgetAmount(newAvgMoney);
                        belongEvent.setAmount(newAvgMoney);
                        budgetEventDao.updateEvent(belongEvent);
                    }
                }
            }
        }

        if (result) {
            notifyDataChanged("updateBudgetItem");
        }

        return result;
    }

    @Override
    public synchronized long saveCorpBudget(BudgetVo budgetVo) throws BudgetException {
        long eventId = 0;

        if (budgetVo != null) {
            CorporationVo corporationVo = budgetVo.getCorporation();
            int bookId = budgetVo.getBookId();
            long startTime = budgetVo.getStartTime();
            long endTime = budgetVo.getEndTime();
            int direction = budgetVo.getDirection();
            double allocateMoney = budgetVo.getMoney();

            int normalBudgetCatType = 16;
            // The root event of type 16 is looked up first. isUpdated records whether it already
            // existed, because a newly created root already holds allocateMoney and needs no
            // averaging.
            BudgetEvent rootBudgetEvent = budgetEventDao.getEventByIndex(normalBudgetCatType, bookId, startTime, direction);
            boolean isUpdated = true;
            Pair<Long, String> rootTag;
            String rootSk;
            if (rootBudgetEvent == null) {
                isUpdated = false;

                rootTag = createRootBudgetEvent(bookId, startTime, endTime, direction, normalBudgetCatType, allocateMoney);
                if (rootTag == null) {
                    // The message says that adding the root budget failed. It is thrown only when
                    // no root existed and one could not be created.
                    throw new BudgetException("添加根预算失败!");
                }

                rootSk = rootTag.second;
            } else {
                rootSk = rootBudgetEvent.getSyncKey();
            }

            if (!TextUtils.isEmpty(rootSk)) {
                // Each corporation budget gets its own recurrence rule with a fresh sync key. If
                // the rule insert returns 0, no event is created and 0 is returned.
                String sk = BudgetHelper.generateUuid();
                RecurrenceRule recurrenceRule = BudgetHelper.createRecurrenceRule(sk, bookId, startTime, endTime);
                long ruleId = recurrenceRuleDao.insertRecurrenceRule(recurrenceRule);
                if (ruleId != 0) {
                    // The child event has status 1 and category type 0, uses another fresh sync
                    // key for itself, and links to the root through rootSk.
                    BudgetVo budgetVo1 = buildBudgetVo(corporationVo, ruleId, bookId, startTime, endTime, allocateMoney, direction, 1, BudgetHelper.generateUuid(), rootSk, 0);
                    eventId = insertBudgetEvent(budgetVo1);
                }

                if (isUpdated) {
                    // An existing root is raised to the average over its children, which now
                    // includes the new child, but only if it is below that average.
                    double avg_money = budgetEventDao.averageEventAmount(rootSk, bookId, startTime, direction);
                    if (rootBudgetEvent.getAmount() < avg_money) {
                        rootBudgetEvent.setBudgetAmount(avg_money);
                        rootBudgetEvent.setAmount(avg_money);
                        budgetEventDao.updateEvent(rootBudgetEvent);
                    }
                }
            }
        }

        if (eventId != 0) {
            notifyDataChanged("addBudgetItem");
        }

        return eventId;
    }

    @Override
    public boolean removeCorpBudgetById(long budgetId) {
        boolean flag = budgetEventDao.deleteEventById(budgetId);
        if (flag) {
            notifyDataChanged("deleteBudgetItem");
        }
        return flag;
    }

    @Override
    public synchronized void resetCorpBudget(int bookId, long currentTime) {
        // Returns early when the book has no events matching currentTime.
        List<BudgetEvent> allBudgetEvents = budgetEventDao.getEventsByStatus(bookId, currentTime);
        if (!CollectionUtils.isNotEmpty(allBudgetEvents)) {
            return;
        }

        //按根预算 sk 分组，没有根预算 sk 的归入 "null"
        Map<String, List<BudgetEvent>> keyBudgetMap = new HashMap<>();
        for (BudgetEvent event : allBudgetEvents) {
            String rootSk = event.getRootSyncKey();
            if (TextUtils.isEmpty(rootSk)) {
                if (keyBudgetMap.containsKey("null")) {
                    keyBudgetMap.get("null").add(event);
                } else {
                    List<BudgetEvent> tempBudgets = new ArrayList<>();
                    tempBudgets.add(event);
                    keyBudgetMap.put("null", tempBudgets);
                }
            } else {
                if (keyBudgetMap.containsKey(event.getRootSyncKey())) {
                    keyBudgetMap.get(event.getRootSyncKey()).add(event);
                } else {
                    List<BudgetEvent> tempBudgets = new ArrayList<>();
                    tempBudgets.add(event);
                    keyBudgetMap.put(event.getRootSyncKey(), tempBudgets);
                }
            }
        }

        //一个预算只存一条
        Set<String> syncKeys = new HashSet<>();

        // box_depth caps how many recent periods are filled in. Integer.MAX_VALUE means no cap,
        // and in that case no archiving happens either.
        int box_depth = BudgetHelper.getPeriodCount(bookId);
        List<BudgetEvent> needBudgets = keyBudgetMap.get("null");
        if (!CollectionUtils.isNotEmpty(needBudgets)) {
            return;
        }

        List<BudgetEvent> currentBudgetEvents = new ArrayList<>();
        long todayMillis = DateUtils.getTodayMillis();
        List<Pair<Long, Long>> nextTimePairs;
        for (BudgetEvent budgetEvent : needBudgets) {
            // Builds the period pairs from the root's end time up to today and keeps only the last
            // box_depth of them. For example, 5 pairs with a depth of 3 keep pairs 3 to 5.
            nextTimePairs = BudgetHelper.buildPeriodPairs(bookId, budgetEvent.getEndTime(), todayMillis);
            int size = nextTimePairs.size();
            if (size >= box_depth) {
                nextTimePairs = nextTimePairs.subList(size - box_depth, size);
            }

            for (Pair<Long, Long> nextTimePair : nextTimePairs) {
                long nextStartTime = nextTimePair.first;
                long nextEndTime = nextTimePair.second;
                // A period that already has a type-16 root in this direction is left untouched,
                // which keeps repeated resets from duplicating roots.
                BudgetEvent existCorpBudgetEvent = budgetEventDao.getEventByIndex(16, bookId, nextStartTime, budgetEvent.getDirection());
                if (existCorpBudgetEvent != null) {
                    //该周期已存在根预算
                    continue;
                }

                TLog.debug(TAG, "root-sk:" + budgetEvent.getSyncKey());
                String syncKey = budgetEvent.getSyncKey();
                // The copy gets a sync key derived from the period start, and each copied child is
                // relinked to that new key instead of the old root's key.
                BudgetEvent copyRootBudgetEvent = copyBudgetEventForPeriod(budgetEvent, nextStartTime, nextEndTime);
                String rootSk = copyRootBudgetEvent.getSyncKey();
                if (!syncKeys.contains(rootSk)) {
                    syncKeys.add(rootSk);
                    currentBudgetEvents.add(copyRootBudgetEvent);
                    List<BudgetEvent> child = keyBudgetMap.get(syncKey);
                    if (CollectionUtils.isNotEmpty(child)) {
                        for (BudgetEvent event : child) {
                            TLog.debug(TAG, "normal-sk:" + event.getSyncKey() + "--root-sk:" + event.getRootSyncKey());
                            BudgetEvent copyNormalBudgetEvent = copyBudgetEventForPeriod(event, nextStartTime, nextEndTime);
                            copyNormalBudgetEvent.setRootSyncKey(rootSk);
                            String normalSk = copyNormalBudgetEvent.getSyncKey();
                            if (!syncKeys.contains(normalSk)) {
                                syncKeys.add(normalSk);
                                currentBudgetEvents.add(copyNormalBudgetEvent);
                            }
                        }
                    }
                }
            }
        }

        // All new events are saved in one call after the loops, so nothing is written if the loops
        // throw.
        budgetEventDao.saveEvents(currentBudgetEvents);

        if (box_depth != Integer.MAX_VALUE) {
            // Events older than box_depth periods before currentTime are archived for the book.
            long rollBackTime = BudgetHelper.shiftPeriodBack(bookId, currentTime, box_depth);
            budgetEventDao.archiveEvents(bookId, rollBackTime);
        }
    }

    @Override
    public BudgetVo findCorpBudget(int moneyBookId, long startTime, long endTime, int direction) {
        // When a root exists, all its stored fields are copied, and money mirrors the amount.
        // Otherwise a VO carrying only the book, period, direction and category type 16 is
        // returned, with no id.
        int normalBudgetCatType = 16;
        BudgetEvent budgetEvent = budgetEventDao.getEventByIndex(normalBudgetCatType, moneyBookId, startTime, direction);
        if (budgetEvent != null) {
            BudgetVo budgetVo = new BudgetVo();
            budgetVo.setId(budgetEvent.getId());
            budgetVo.setRuleId(budgetEvent.getRuleId());
            budgetVo.setBookId(budgetEvent.getBookId());
            budgetVo.setStartTime(budgetEvent.getStartTime());
            budgetVo.setEndTime(budgetEvent.getEndTime());
            budgetVo.setDirection(budgetEvent.getDirection());
            budgetVo.setModifiedTime(budgetEvent.getModifiedTime());
            budgetVo.setClientId(budgetEvent.getClientId());
            budgetVo.setStatus(budgetEvent.getStatus());
            budgetVo.setSyncKey(budgetEvent.getSyncKey());
            budgetVo.setCategoryType(budgetEvent.getCategoryType());
            budgetVo.setBudgetAmount(budgetEvent.getBudgetAmount());
            budgetVo.setAmount(budgetEvent.getAmount());
            budgetVo.setOrdered(budgetEvent.getOrdered());
            budgetVo.setMoney(budgetEvent.getAmount());
            return budgetVo;
        }
        BudgetVo budgetVo = new BudgetVo();
        budgetVo.setBookId(moneyBookId);
        budgetVo.setStartTime(startTime);
        budgetVo.setEndTime(endTime);
        budgetVo.setDirection(direction);
        budgetVo.setCategoryType(normalBudgetCatType);
        return budgetVo;
    }

    /**
     * Copies the VO into a new event, keeping only the corporation's id. The VO must carry a
     * corporation. Returns the DAO's insert result.
     */
    private long insertBudgetEvent(BudgetVo budgetVo) {
        BudgetEvent budgetEvent = new BudgetEvent();

        budgetEvent.setRuleId(budgetVo.getRuleId());

        budgetEvent.setBookId(budgetVo.getBookId());
        budgetEvent.setStartTime(budgetVo.getStartTime());
        budgetEvent.setEndTime(budgetVo.getEndTime());
        budgetEvent.setDirection(budgetVo.getDirection());
        budgetEvent.setStatus(budgetVo.getStatus());

        budgetEvent.setBudgetAmount(budgetVo.getBudgetAmount());
        budgetEvent.setAmount(budgetVo.getAmount());
        budgetEvent.setOrdered(budgetVo.getOrdered());
        budgetEvent.setSyncKey(budgetVo.getSyncKey());
        budgetEvent.setRootSyncKey(budgetVo.getRootSyncKey());
        budgetEvent.setCategoryType(budgetVo.getCategoryType());

        Corporation corporation = new Corporation();
        CorporationVo baseVo = budgetVo.getCorporation();
        corporation.setId(baseVo.getId());
        budgetEvent.setCorporation(corporation);

        return budgetEventDao.insertEvent(budgetEvent);
    }

    /**
     * rootKey and rootSk are built the same way from the book id, a direction label and the
     * converted start time, so one book, period and direction always maps to the same root sync
     * key. Direction 1 uses the expense label and any other value the income label. Returns null
     * if the rule or the event insert yields 0.
     */
    private Pair<Long, String> createRootBudgetEvent(int moneyBookId, long startTime, long endTime, int direction, int budgetCatType, double budgetMoney) {
        long eventId = 0;
        long convertedStartTime = TimeZoneConversion.convert(startTime);

        String rootKey;
        String rootSk;
        if (direction == 1) {
            rootKey = BudgetHelper.md5Of(moneyBookId + "expenseCorporationRoot" + convertedStartTime);
            rootSk = BudgetHelper.md5Of(moneyBookId + "expenseCorporationRoot" + convertedStartTime);
        } else {
            rootKey = BudgetHelper.md5Of(moneyBookId + "incomeCorporationRoot" + convertedStartTime);
            rootSk = BudgetHelper.md5Of(moneyBookId + "incomeCorporationRoot" + convertedStartTime);
        }

        RecurrenceRule recurrenceRule = BudgetHelper.createRecurrenceRule(rootKey, moneyBookId, startTime, endTime);

        long ruleId = recurrenceRuleDao.insertRecurrenceRule(recurrenceRule);
        if (ruleId != 0) {
            BudgetEvent budgetEvent = new BudgetEvent();
            budgetEvent.setRuleId(ruleId);
            budgetEvent.setBookId(moneyBookId);
            budgetEvent.setStartTime(startTime);
            budgetEvent.setEndTime(endTime);

            budgetEvent.setStatus(1);
            budgetEvent.setSyncKey(rootSk);
            budgetEvent.setBudgetAmount(budgetMoney);
            budgetEvent.setAmount(budgetMoney);
            budgetEvent.setOrdered(0);

            budgetEvent.setDirection(direction);
            budgetEvent.setCategoryType(budgetCatType);

            eventId = budgetEventDao.insertEvent(budgetEvent);
        }

        if (eventId != 0 && !TextUtils.isEmpty(rootSk)) {
            return new Pair<>(eventId, rootSk);
        }

        return null;
    }

    /**
     * Both budgetAmount and amount take budgetMoney, and ordered starts at 0. The id is left unset
     * for the insert.
     */
    public final BudgetVo buildBudgetVo(CorporationVo corporationVo, long ruleId, int moneyBookId, long startTime, long endTime, double budgetMoney, int direction, int status, String sk, String rootSk, int categoryType) {
        BudgetVo budgetVo = new BudgetVo();
        budgetVo.setRuleId(ruleId);
        budgetVo.setBookId(moneyBookId);
        budgetVo.setStartTime(startTime);
        budgetVo.setEndTime(endTime);
        budgetVo.setDirection(direction);
        budgetVo.setStatus(status);

        budgetVo.setBudgetAmount(budgetMoney);
        budgetVo.setAmount(budgetMoney);
        budgetVo.setOrdered(0);

        budgetVo.setSyncKey(sk);
        budgetVo.setRootSyncKey(rootSk);
        budgetVo.setCategoryType(categoryType);

        budgetVo.setCorporation(corporationVo);
        return budgetVo;
    }

    /**
     * Attaches the spending for the corporation between startTime and endTime. The query direction
     * is 1 when the budget direction is 2, and 0 otherwise. The balance is the amount minus that
     * total: for example, 1000 − 350 = 650.
     */
    private BudgetVo toBudgetVo(BudgetEvent budgetEvent, long startTime, long endTime, int direction) {
        BudgetVo budgetVo = new BudgetVo();
        budgetVo.setId(budgetEvent.getId());
        budgetVo.setRuleId(budgetEvent.getRuleId());
        budgetVo.setBookId(budgetEvent.getBookId());
        budgetVo.setStartTime(budgetEvent.getStartTime());
        budgetVo.setEndTime(budgetEvent.getEndTime());
        budgetVo.setDirection(budgetEvent.getDirection());
        budgetVo.setModifiedTime(budgetEvent.getModifiedTime());
        budgetVo.setClientId(budgetEvent.getClientId());
        budgetVo.setStatus(budgetEvent.getStatus());
        budgetVo.setSyncKey(budgetEvent.getSyncKey());
        budgetVo.setRootSyncKey(budgetEvent.getRootSyncKey());
        budgetVo.setCategoryType(budgetEvent.getCategoryType());

        CorporationVo corporationVo = new CorporationVo();
        corporationVo.setName(budgetEvent.getCorporation().getName());
        corporationVo.setIconName(budgetEvent.getCorporation().getIconName());
        corporationVo.setId(budgetEvent.getCorporation().getId());
        budgetVo.setCorporation(corporationVo);

        int preDirection = direction == 2 ? 1 : 0;
        double preTotalMoney = transactionDao.sumAmountByCategory(preDirection, corporationVo.getId(), startTime, endTime);

        budgetVo.setBudgetAmount(budgetEvent.getBudgetAmount());
        budgetVo.setAmount(budgetEvent.getAmount());
        budgetVo.setOrdered(budgetEvent.getOrdered());
        budgetVo.setMoney(budgetEvent.getAmount());
        budgetVo.setUsedAmount(preTotalMoney);
        budgetVo.setBalance(budgetEvent.getAmount() - preTotalMoney);

        return budgetVo;
    }

    /**
     * Copies the linked entities, amounts, status and rule id into a new event for the given
     * period, and resets clientId to 0.
     */
    private BudgetEvent copyBudgetEventForPeriod(BudgetEvent budgetEvent, long startTime, long endTime) {
        BudgetEvent tempBudgetEvent = new BudgetEvent();
        tempBudgetEvent.setBookId(budgetEvent.getBookId());
        tempBudgetEvent.setCategory(budgetEvent.getCategory());
        tempBudgetEvent.setAccount(budgetEvent.getAccount());
        tempBudgetEvent.setMember(budgetEvent.getMember());
        tempBudgetEvent.setProject(budgetEvent.getProject());
        tempBudgetEvent.setCorporation(budgetEvent.getCorporation());

        tempBudgetEvent.setStartTime(startTime);
        tempBudgetEvent.setEndTime(endTime);
        tempBudgetEvent.setDirection(budgetEvent.getDirection());
        tempBudgetEvent.setClientId(0);
        tempBudgetEvent.setStatus(budgetEvent.getStatus());

        tempBudgetEvent.setBudgetAmount(budgetEvent.getBudgetAmount());
        tempBudgetEvent.setAmount(budgetEvent.getAmount());
        tempBudgetEvent.setOrdered(budgetEvent.getOrdered());

        tempBudgetEvent.setCategoryType(budgetEvent.getCategoryType());

        long ruleId = budgetEvent.getRuleId();

        String rootSk;
        // The sync key depends only on the inputs: with a rule, it is the hash of the rule id plus
        // the converted start time. A type-16 root with no rule is hashed with the same formula as
        // createRootBudgetEvent, so it matches a root created directly for that period. In every
        // other case a random UUID is used.
        if (ruleId > 0) {
            String rootKey = String.valueOf(ruleId) + TimeZoneConversion.convert(startTime);
            rootSk = BudgetHelper.md5Of(rootKey);
        } else if (TextUtils.isEmpty(budgetEvent.getRootSyncKey()) && budgetEvent.getCategoryType() == 16) {
            if (budgetEvent.getDirection() == 1) {
                String oriRootKey = budgetEvent.getBookId() + "expenseCorporationRoot" + TimeZoneConversion.convert(startTime);
                rootSk = BudgetHelper.md5Of(oriRootKey);
            } else {
                String oriRootKey = budgetEvent.getBookId() + "incomeCorporationRoot" + TimeZoneConversion.convert(startTime);
                rootSk = BudgetHelper.md5Of(oriRootKey);
            }
        } else {
            rootSk = BudgetHelper.generateUuid();
        }

        tempBudgetEvent.setRuleId(ruleId);
        tempBudgetEvent.setSyncKey(rootSk);
        return tempBudgetEvent;
    }

    /**
     * Money is written to both budgetAmount and amount. The corporation is attached only when
     * present, keeping just its id.
     */
    private boolean update(BudgetVo budgetVo) {
        BudgetEvent budgetEvent = new BudgetEvent();
        budgetEvent.setId(budgetVo.getId());
        budgetEvent.setRuleId(budgetVo.getRuleId());

        budgetEvent.setBookId(budgetVo.getBookId());
        budgetEvent.setStartTime(budgetVo.getStartTime());
        budgetEvent.setEndTime(budgetVo.getEndTime());
        budgetEvent.setDirection(budgetVo.getDirection());
        budgetEvent.setStatus(budgetVo.getStatus());

        budgetEvent.setBudgetAmount(budgetVo.getMoney());
        budgetEvent.setAmount(budgetVo.getMoney());
        budgetEvent.setOrdered(budgetVo.getOrdered());
        budgetEvent.setSyncKey(budgetVo.getSyncKey());
        budgetEvent.setRootSyncKey(budgetVo.getRootSyncKey());
        budgetEvent.setCategoryType(budgetVo.getCategoryType());

        if (budgetVo.getCorporation() != null) {
            Corporation corporation = new Corporation();
            CorporationVo baseVo = budgetVo.getCorporation();
            corporation.setId(baseVo.getId());
            budgetEvent.setCorporation(corporation);
        }

        return budgetEventDao.updateEvent(budgetEvent);
    }
}
