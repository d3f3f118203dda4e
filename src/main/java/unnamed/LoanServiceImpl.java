/*
 * Records loans and debts by creating transactions through transService, then tying each new
 * transaction id to a party through applyTransaction, which inserts a PeriodRange link row whose
 * type code is the year argument. Transactions that belong together share a PeriodStat row name;
 * insertRecordWithId, addRecordFor and the regrouping code write these rows through recordDao,
 * usually under a fresh UUID. getBalance reads one party's rows, nets them by type and pairs
 * labelled opening rows with the rows paid against them, producing active and finished
 * TradeRecord2 lists that other readers reuse. Most write paths call closeDatabase first,
 * compactDatabase only after their writes succeed and optimizeDatabase in a finally block, then
 * report through logEvent.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.beltezo.book.R;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.data.db.dao.SortBy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps no state besides the collaborator references assigned in the constructor; the fields are
 * public and not final, so every later call uses whatever they hold at that moment.
 */
public class LoanServiceImpl extends DataManagerBridge implements TransactionDao {
    /**
     * Group store: PeriodStat rows whose startTime is a transaction id and whose name is the key
     * shared by the transactions of one group.
     */
    public TransactionDao6 recordDao;
    /**
     * Link and listing store: PeriodRange link rows through getBook, insertBook and saveBook, plus
     * the per-party and per-category listings the read methods turn into TradeRecord2 items.
     */
    public TransactionDebtRepository entryDao;
    /**
     * Used only by hasConflict, for the ordered book summaries that fill its two account sets and
     * for rebuildIndex after a full pass.
     */
    public TransactionDao5 bookService;
    /**
     * Creates, saves and checks transactions; the ids it returns are what the link and group rows
     * point at.
     */
    public TransactionQuery transService;
    /**
     * Supplies the account id sets that getCacheKey matches entries against.
     */
    public AccountDao accountManager;
    /**
     * Resolves or creates a party by name in batchUpdate.
     */
    public CorporationDao corpService;
    /**
     * Its isSynced and isBookLocked flags choose list sort orders, and getBookName is passed on by
     * listSplits.
     */
    public AccountBookView prefService;

    /**
     * Resolves every collaborator once; DaoManager2 and TransDaoFactory are both asked with the
     * context held by ctx.
     */
    public LoanServiceImpl(ServiceContext ctx) {
        super(ctx);
        DaoManager2 daoManager = DaoManager2.getInstance(ctx.getContext());
        recordDao = daoManager.getTransactionDebtGroupDao();
        entryDao = daoManager.getTransactionDebtDao();
        bookService = TransDaoFactory.getInstance(ctx.getContext()).getBookService();
        ServiceRegistry registry = ServiceRegistry.getInstance(ctx);
        transService = registry.getTransactionService();
        // Taken from the default registry rather than from the one bound to ctx, unlike the three
        // other registry services.
        accountManager = ServiceRegistry.getDefault().getAccountService();
        corpService = registry.getCorporationService();
        prefService = registry.getSettingService();
    }

    @Override
    public long insertTransaction(long tplId, TransactionVo2 tx, int year, String periodType) {
        // Same as updateRecord with saveOld false, so the result is the new transaction id or 0.
        return updateRecord(tplId, tx, year, periodType, false);
    }

    @Override
    public long insertTransactionChecked(long tplId, TransactionVo2 tx, int year, String periodType, boolean sync) {
        // The returned id is the new transaction's id; 0 means nothing was created, and then no
        // link or group row is written.
        long accountId = transService.countTransactionsFiltered(tx, periodType, false, false);
        if (accountId != 0) {
            // applyTransaction always returns true, so its result carries nothing here; the fresh
            // UUID gives the transaction a one-member group of its own.
            applyTransaction(tplId, accountId, year);
            insertRecordWithId(accountId, UUID.randomUUID().toString());
        }
        // Logged even when the id is 0, and there is no database bracket around the writes above.
        if (sync) logEvent("addTransaction");
        return accountId;
    }

    @Override
    public AmountSummary findTransaction(long accountId) {
        // Straight lookup of the summary row for the id.
        return entryDao.getAccountById(accountId);
    }

    @Override
    public List<AmountSummary> listTransactionsByType(int year, boolean flag) {
        // Sort rule shared with getSettings: type 4 switches to user order only when
        // prefService.isSynced(), every other type only when isBookLocked(). For example, year 4
        // with synced false and locked true still sorts by last update time.
        SortBy sort = SortBy.SORT_BY_LAST_UPDATE_TIME;
        if (year == 4) {
            if (prefService.isSynced()) sort = SortBy.SORT_BY_ORDER;
        } else if (prefService.isBookLocked()) {
            sort = SortBy.SORT_BY_ORDER;
        }
        return entryDao.listAccountsSorted(year, flag, sort);
    }

    @Override
    public long saveRecord(PeriodStat record) {
        // Returns the row id from insert12 unchanged; the other insert paths in this class treat 0
        // as a failed insert.
        return recordDao.insert12(record);
    }

    @Override
    public List<TradeRecord2> listTransactionsByAccount(long accountId) {
        List<TradeRecord2> result = new ArrayList<>();
        // Two passes keep one representative per label. The first remembers, for each non-null
        // label, the category id of the last entry whose status is 1 or 2.
        List<AccountBookEntry> entries = entryDao.listCategoriesWithFlag(accountId, false);
        Map<String, Long> latestByLabel = new HashMap<>();

        for (AccountBookEntry entry : entries) {
            String label = entry.getNote();
            if (label != null && (entry.getStatus() == 1 || entry.getStatus() == 2)) {
                latestByLabel.put(label, entry.getCategoryId());
            }
        }

        // An entry is dropped when its label is non-empty, was remembered, and maps to another
        // category id; entries without a label, or whose label never had a status 1 or 2 entry,
        // all pass. Example: A("x", status 1, category 10), B("x", status 3, category 11), C("y",
        // status 3, category 12) give {x: 10}, so A and C are kept and B is dropped.
        for (AccountBookEntry entry : entries) {
            String label = entry.getNote();
            if (!TextUtils.isEmpty(label) && latestByLabel.containsKey(label)
                    && (!latestByLabel.containsKey(label) || latestByLabel.get(label) != entry.getCategoryId())) {
                continue;
            }
            // The fields do not map by name: balance becomes fee, remark becomes title, updateTime
            // and transTime become start and end time, total becomes version and quantity becomes
            // updateTime.
            TradeRecord2 item = new TradeRecord2();
            item.setId(entry.getCategoryId());
            item.setActive(entry.isActive());
            item.setAmount(entry.getAmount());
            item.setFee(entry.getBalance());
            item.setTimestamp(entry.getCreateTime());
            item.setTitle(entry.getRemark());
            item.setStatus(entry.getStatus());
            item.setStartTime(entry.getUpdateTime());
            item.setEndTime(entry.getTransTime());
            item.setRank(entry.getRank());
            item.setVersion(entry.getTotal());
            item.setUpdateTime(entry.getQuantity());
            result.add(item);
        }
        return result;
    }

    @Override
    public String getCacheKey(int year, long periodId) {
        // Returns the one account id shared by all matched entries as a string; "-1" when there
        // are no entries, nothing matches or the type is neither 1 nor 2; null as soon as two
        // entries match different ids.
        String key = "-1";
        List<AccountBookEntry> entries = entryDao.listCategoriesOf(periodId);

        if (CollectionUtilsKt.isNotEmptyCollection(entries)) {
            long bookId = -1L, endTime = -1L;
            List<AccountVo> accounts = null;
            Set<Long> idSet = null;

            // Type 2 matches against open accounts only; type 1 below matches against every
            // account.
            if (year == 2) {
                List<AccountVo> books = accountManager.listOpenAccounts();
                if (CollectionUtilsKt.isNotEmptyCollection(books)) {
                    idSet = new HashSet<>(books.size());
                    for (int i = 0; i < books.size(); i++) {
                        idSet.add(books.get(i).getId());
                    }
                }
            }

            if (year == 1) {
                List<AccountVo> billCategories = accountManager.listAllAccountsUnsorted();
                if (CollectionUtilsKt.isNotEmptyCollection(billCategories)) {
                    // accounts is set only on this path, and the type 1 loop tests it instead of
                    // idSet; either test ensures idSet was filled before contains is called.
                    accounts = billCategories;
                    idSet = new HashSet<>(accounts.size());
                    for (int i = 0; i < accounts.size(); i++) {
                        idSet.add(accounts.get(i).getId());
                    }
                }
            }

            // For each entry updateTime is tried before transTime, and an entry matching neither
            // is skipped without affecting the result.
            for (AccountBookEntry entry : entries) {
                if (year == 2) {
                    long id = -1L;
                    if (CollectionUtilsKt.isNotEmptyCollection(idSet)) {
                        if (idSet.contains(entry.getUpdateTime())) {
                            id = entry.getUpdateTime();
                        } else if (idSet.contains(entry.getTransTime())) {
                            id = entry.getTransTime();
                        }
                    }

                    if (id != -1L) {
                        // The first match fixes the id, and a later different match ends the
                        // search with null. Example with open ids {5, 7}: entries (update 5, trans
                        // 9) and (update 3, trans 5) both give 5, so the key is "5"; had the
                        // second given 7, the result would be null.
                        if (bookId == -1L) bookId = id;
                        else if (bookId != id) return null;
                    }
                } else if (year == 1) {
                    long id = -1L;
                    if (CollectionUtilsKt.isNotEmptyCollection(accounts)) {
                        if (idSet.contains(entry.getUpdateTime())) {
                            id = entry.getUpdateTime();
                        } else if (idSet.contains(entry.getTransTime())) {
                            id = entry.getTransTime();
                        }
                    }
                    if (id != -1L) {
                        if (endTime == -1L) endTime = id;
                        else if (endTime != id) return null;
                    }
                }
            }

            if (year == 2 && bookId != -1L) {
                key = String.valueOf(bookId);
            } else if (year == 1 && endTime != -1L) {
                key = String.valueOf(endTime);
            }
        }
        return key;
    }

    @Override
    public boolean updateTransaction(long tplId, TransactionVo tx, int year, String periodType, boolean saveOld, boolean notifyCreditor) {
        // Saves with the transaction's own type, links the saved id and compacts only when both
        // steps succeed; any exception is logged and yields false, while optimizeDatabase still
        // runs.
        boolean success = false;
        try {
            closeDatabase();
            long accountId = transService.saveTransactionRecord(tx, tx.getType(), periodType, saveOld, notifyCreditor);
            boolean ok = accountId != 0;
            if (ok) {
                ok = applyTransaction(tplId, accountId, year);
            }
            success = ok;
            if (success) {
                compactDatabase();
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "LoanServiceImpl", e);
        } finally {
            optimizeDatabase();
        }
        return success;
    }

    @Override
    public boolean deleteTransactions(long[] idsToDelete, long updateId, TransactionVo2 tx, int year, String groupName) {
        try {
            closeDatabase();
            // The new id is linked under updateId, and when ids are given it opens a fresh group
            // that each listed id then joins; zero ids are skipped.
            long accountId = transService.countTransactionsForAccount(tx, groupName, false, true);
            applyTransaction(updateId, accountId, year);

            if (idsToDelete != null && idsToDelete.length > 0) {
                String groupId = UUID.randomUUID().toString();
                insertRecordWithId(accountId, groupId);
                for (int i = 0; i < idsToDelete.length; i++) {
                    if (idsToDelete[i] == 0) continue;
                    PeriodStat record = new PeriodStat();
                    record.setStartTime(idsToDelete[i]);
                    record.setName(groupId);
                    // An id with no group row gets one inserted under the new name; an id that has
                    // a row passes the new record to recordDao.exists. Either step failing returns
                    // false at once, which skips compactDatabase and logEvent while the finally
                    // block still runs optimizeDatabase. Exceptions are not caught here.
                    if (recordDao.findById(idsToDelete[i]) == null) {
                        if (recordDao.insert12(record) == 0) return false;
                    } else {
                        if (!recordDao.exists(record)) return false;
                    }
                }
            }
            compactDatabase();
            logEvent("addTransaction");
        } finally {
            optimizeDatabase();
        }
        return true;
    }

    @Override
    public PeriodRange findTransactionSummary(long tplId) {
        // Returns the link row for the id; callers in this class test the result for null to see
        // whether a link exists.
        return entryDao.getBook(tplId);
    }

    @Override
    public int countByAccount(long accountId) {
        return entryDao.countAccounts(accountId);
    }

    @Override
    public List<CreditorItem> listCategories(int sortBy) {
        List<CreditorItem> list;

        // Applies the same two-pass label filter as listTransactionsByAccount, then folds the
        // surviving entries into one CreditorItem per title.
        List<AccountBookEntry> entries = entryDao.listCategories(sortBy);
        Map<String, Long> labelMap = new HashMap<>();

        for (AccountBookEntry entry : entries) {
            String label = entry.getNote();
            if (label != null && (entry.getStatus() == 1 || entry.getStatus() == 2)) {
                labelMap.put(label, entry.getCategoryId());
            }
        }

        Map<String, CreditorItem> itemMap = new HashMap<>();
        for (AccountBookEntry entry : entries) {
            String label = entry.getNote();
            if (!TextUtils.isEmpty(label) && labelMap.containsKey(label)
                    && (!labelMap.containsKey(label) || labelMap.get(label) != entry.getCategoryId())) {
                continue;
            }

            String name = entry.getTitle();
            // HashMap accepts a null key, so entries without a title fold into one item. The first
            // entry seen for a title supplies the id (from version) and the status (from level).
            CreditorItem item = itemMap.get(name);
            if (item == null) {
                item = new CreditorItem();
                item.setId(entry.getVersion());
                item.setName(name);
                item.setStatus(entry.getLevel());
                itemMap.put(name, item);
            }
            // type serves as a counter: it grows by one for each surviving entry with that title,
            // starting from whatever a new CreditorItem holds.
            item.setType(item.getType() + 1);
        }

        CreditorItem[] items = itemMap.values().toArray(new CreditorItem[0]);

        // Ascending by status. Arrays.sort on objects is stable, so equal statuses keep the
        // HashMap's iteration order, which is not defined.
        Arrays.sort(items, new Comparator<CreditorItem>() {
            @Override
            public int compare(CreditorItem o1, CreditorItem o2) {
                if (o1.getStatus() == o2.getStatus())
                    return 0;
                return o1.getStatus() < o2.getStatus() ? -1 : 1;
            }
        });

        // Arrays.asList returns a fixed-size view over the array, so callers can set elements but
        // add or remove throws UnsupportedOperationException.
        list = Arrays.asList(items);
        return list;
    }

    @Override
    public boolean validateTransaction(TransactionVo tx) throws UnsupportTransTypeException {
        // Only asks transService and writes nothing; the declared UnsupportTransTypeException can
        // come only from that call.
        final boolean refundable = transService.isTransactionSupported(tx);
        return refundable;
    }

    @Override
    public boolean removeTransaction(long accountId) {
        // True when a link row exists for the id; nothing is removed here.
        boolean deleted = entryDao.getBook(accountId) != null;
        return deleted;
    }

    @Override
    public ShareSummary getSettings(int year) {
        ShareSummary summary = new ShareSummary();
        BigDecimal totalBalance = BigDecimal.ZERO;
        BigDecimal totalDebt = BigDecimal.ZERO;
        // Same sort rule as listTransactionsByType, and the listing is always requested with the
        // flag set.
        SortBy sort = SortBy.SORT_BY_LAST_UPDATE_TIME;

        if (year == 4) {
            if (prefService.isSynced()) sort = SortBy.SORT_BY_ORDER;
        } else if (prefService.isBookLocked()) {
            sort = SortBy.SORT_BY_ORDER;
        }

        List<AmountSummary> list = entryDao.listAccountsSorted(year, true, sort);
        // Sums stay in BigDecimal and are converted to double only at the end, so rounding happens
        // once.
        for (AmountSummary item : list) {
            totalBalance = totalBalance.add(item.getAmount());
            totalDebt = totalDebt.add(item.getBalance());
        }
        // Example: amounts 100 and 50 with balances 30 and 0 give a balance of 150, a payout of 30
        // and an income of 120.
        BigDecimal netAmount = totalBalance.subtract(totalDebt);

        summary.setItems(list);
        summary.setBalance(totalBalance.doubleValue());//总债权
        summary.setPayout(totalDebt.doubleValue());//总债务
        summary.setIncome(netAmount.doubleValue());//净债权

        return summary;
    }

    @Override
    public AccountSummary2 getBalance(long corpId, boolean flag) {
        // Each row of party corpId is classified by type: 1 and 2 are opening rows, 3 to 6 are
        // counted as paid against them, and any other type is skipped before it reaches a list.
        // netAmount is type 1 less types 3 and 6, debtAmount type 2 less types 4 and 5. Example:
        // type 1 of 100, type 3 of 40, type 2 of 70 and type 5 of 20 give 60 and 50.
        List<DebtTransactionRow> rawList = entryDao.listSubTransactions(corpId);
        AccountSummary2 result = new AccountSummary2();
        List<TradeRecord2> activeList = new ArrayList<>();
        List<TradeRecord2> finishedList = new ArrayList<>();
        HashMap<String, List<DebtTransactionRow>> openMap = new HashMap<>();
        HashMap<String, List<DebtTransactionRow>> doneMap = new HashMap<>();

        BigDecimal netAmount = BigDecimal.ZERO;
        BigDecimal debtAmount = BigDecimal.ZERO;

        for (DebtTransactionRow raw : rawList) {
            int type = raw.getType();
            if (type == 1) {
                netAmount = netAmount.add(raw.getAmount());
            } else if (type == 3 || type == 6) {
                netAmount = netAmount.subtract(raw.getAmount());
            } else if (type == 2) {
                debtAmount = debtAmount.add(raw.getAmount());
            } else if (type == 4 || type == 5) {
                debtAmount = debtAmount.subtract(raw.getAmount());
            } else {
                continue;
            }

            // Rows without a label cannot be paired, so each becomes its own finished item;
            // labelled rows are bucketed by label, types 1 and 2 into openMap and the rest into
            // doneMap.
            String note = raw.getLabel();
            if (!TextUtils.isEmpty(note)) {
                if (type != 1 && type != 2) {
                    List<DebtTransactionRow> existList = doneMap.get(note);
                    if (existList == null) {
                        existList = new ArrayList<>();
                    }

                    // A type 3 or 4 row goes to the front when the current head is type 5 or 6,
                    // otherwise to the end; types 5 and 6 always go to the end. The head later
                    // supplies the header fields in buildMergedItem. Example: [6], then 3 gives
                    // [3, 6], then 5 gives [3, 6, 5], then 4 is appended because the head is now
                    // 3.
                    if (type == 3 || type == 4) {
                        if (!existList.isEmpty() && (existList.get(0).getType() == 5 || existList.get(0).getType() == 6)) {
                            existList.add(0, raw);
                        } else {
                            existList.add(raw);
                        }
                    } else {
                        existList.add(raw);
                    }
                    // The put is needed because a new list is created when the label had none yet.
                    doneMap.put(note, existList);

                } else {
                    List<DebtTransactionRow> existList = openMap.get(note);
                    if (existList == null) {
                        existList = new ArrayList<>();
                    }

                    existList.add(raw);
                    openMap.put(note, existList);
                }
            } else {
                finishedList.add(toItem(raw));
            }
        }

        // 没有对应借贷记录的还款记入已结清列表
        for (Map.Entry<String, List<DebtTransactionRow>> entry : doneMap.entrySet()) {
            // Only labels with no opening row at all are handled here; labels that have one are
            // settled in the next loop.
            String key = entry.getKey();
            if (CollectionUtilsKt.isEmptyCollection(openMap.get(key))) {
                List<DebtTransactionRow> list = entry.getValue();
                finishedList.add(buildMergedItem(list));
            }
        }

        for (Map.Entry<String, List<DebtTransactionRow>> entry : openMap.entrySet()) {
            String key = entry.getKey();
            List<DebtTransactionRow> debtList = entry.getValue();

            if (debtList.size() == 1) { // 合并债务=债务金额-已还债务金额
                // remain is the opening amount less every paid row under the label, and it becomes
                // the fee. The item is marked active only when remain is zero or negative, and
                // active items go to activeList; with no paid rows it is marked inactive and goes
                // to finishedList. Example: 100 with payments of 30 and 20 gives fee 50, inactive;
                // payments totalling 100 give 0, active.
                TradeRecord2 debtMap = toItem(debtList.get(0));
                // toItem returns null only for a null row.
                if (debtMap == null) continue;
                List<DebtTransactionRow> paidList = doneMap.get(key);
                if (CollectionUtilsKt.isEmptyCollection(paidList)) {
                    debtMap.setActive(false);
                } else {
                    BigDecimal totalPaid = BigDecimal.ZERO;
                    for (DebtTransactionRow paid : paidList) {
                        totalPaid = totalPaid.add(paid.getAmount());
                    }
                    BigDecimal remain = debtMap.getAmount().subtract(totalPaid);
                    debtMap.setFee(remain);
                    debtMap.setActive(remain.signum()!=1);
                }

                if (debtMap.isActive()) {
                    activeList.add(debtMap);
                } else {
                    finishedList.add(debtMap);
                }
            } else if (debtList.size() > 1) {
                // Several opening rows under one label are summed into one flagged item and
                // settled the same way against that label's paid rows.
                TradeRecord2 groupedItem = buildGroupedItem(debtList);
                if (groupedItem == null) continue;
                List<DebtTransactionRow> paidList = doneMap.get(key);
                if (CollectionUtilsKt.isEmptyCollection(paidList)) {
                    groupedItem.setActive(false);
                } else {
                    BigDecimal totalPaid = BigDecimal.ZERO;
                    for (DebtTransactionRow paid : paidList) {
                        totalPaid = totalPaid.add(paid.getAmount());
                    }
                    BigDecimal remain = groupedItem.getAmount().subtract(totalPaid);
                    groupedItem.setFee(remain);
                    groupedItem.setActive(remain.signum()!=1);
                }

                if (groupedItem.isActive()) {
                    activeList.add(groupedItem);
                } else {
                    finishedList.add(groupedItem);
                }
            }
        }

        // Both lists use TradeRecord2's natural ordering.
        Collections.sort(activeList);
        Collections.sort(finishedList);

        // With flag false the method only reads. With flag set, qualifying finished items each get
        // a fresh group through addRecordFor. The remark must be empty, and every item built from
        // a labelled bucket carries that label as remark, so only unlabelled rows added directly
        // to finishedList can pass, and then only with type 1 to 4, category at most 1 and fee
        // equal to amount.
        if (flag) {
            try {
                closeDatabase();
                for (TradeRecord2 item : finishedList) {
                    int status = item.getStatus();
                    if ((status == 1 || status == 2 || status == 4 || status == 3)
                            && item.getCategory() <= 1
                            && item.getAmount().subtract(item.getFee()).signum() == 0
                            && TextUtils.isEmpty(item.getRemark())) {
                        addRecordFor(item.getId());
                    }
                }
                compactDatabase();
            } finally {
                optimizeDatabase();
            }
        }

        // timestamp holds corpId, and the two label maps are handed out as the daily and monthly
        // quotes so callers get the raw pairing as well.
        result.setTimestamp(corpId);
        result.setNetValue(netAmount);
        result.setCostBasis(debtAmount);
        result.setHoldings(activeList);
        result.setClosedHoldings(finishedList);
        result.setDailyQuotes(openMap);
        result.setMonthlyQuotes(doneMap);
        return result;
    }

    @Override
    public boolean checkExisting(long tplId, TransactionVo2 tx, int year, String groupName) {
        // Like insertTransactionChecked but inside the database bracket: an id of 0 still counts
        // as success, since ok starts true. Both events are logged in finally even after an
        // exception, which is logged and gives false.
        boolean success = false;
        try {
            closeDatabase();
            long accountId = transService.countTransactionsForAccount(tx, groupName, false, false);
            boolean ok = true;
            if (accountId != 0) {
                ok = applyTransaction(tplId, accountId, year);
                insertRecordWithId(accountId, UUID.randomUUID().toString());
            }
            compactDatabase();
            success = ok;
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "LoanServiceImpl", e);
        } finally {
            optimizeDatabase();
            logEvent("addTransaction");
            logEvent("updateAccount");
        }
        return success;
    }

    @Override
    public List<CorporationVo> listCorporations(int year, long id) {
        return entryDao.listCorporations(year, id);
    }

    @Override
    public boolean isDeleted(long accountId) {
        final boolean deleted = entryDao.isDeleted(accountId);
        return deleted;
    }

    @Override
    public int getCount(long year) {
        return entryDao.getCount(year);
    }

    @Override
    public boolean batchUpdate(Long[] rawIds, String newName, long tplId, int year) {
        // A party given only by name is looked up by code and created with type 3 when missing; a
        // non-zero tplId is used as is.
        if (tplId == 0 && !TextUtils.isEmpty(newName)) {
            CorporationVo matchedItem = corpService.findByCode(newName);
            if (matchedItem == null) {
                tplId = corpService.insertCorporation(newName, 3);
            } else {
                tplId = matchedItem.getId();
            }
        }

        try {
            closeDatabase();
            boolean success = true;
            // Each id is linked under the party through migrateItem, which refuses ids that
            // already have a link row, and the loop stops at the first refusal. Example: ids 7, 8
            // and 9 with 8 already linked link only 7 and return false.
            for (Long rawId : rawIds) {
                TimedCounter item = new TimedCounter();
                item.setTimestamp(rawId);
                item.setCount(year);
                success = migrateItem(item, tplId);
                if (!success) break;
            }

            // Compaction and both events run whether or not the loop stopped early.
            compactDatabase();
            logEvent("loanMigrateIn");
            logEvent("addTransaction");
            return success;
        } finally {
            optimizeDatabase();
        }
    }

    @Override
    public boolean hasConflict(long corpId, long startTime, long endTime) {
        // Returns true without any write when the party has no rows.
        boolean success = true;

        List<DebtTransactionRow> entryList = entryDao.listSubTransactions(corpId);
        if (CollectionUtilsKt.isNotEmptyCollection(entryList)) {
            try {
                closeDatabase();
                Set<Long> lendSet = new HashSet<>();
                Set<Long> debtSet = new HashSet<>();

                // Account ids of the book summaries are split by typed-entry type: 2 into lendSet,
                // and 1 into debtSet except the entry whose id is 14.
                List<TransSummary> allBooks = bookService.listByOrder(false, false, SortBy.SORT_BY_ORDER);
                if (CollectionUtilsKt.isNotEmptyCollection(allBooks)) {
                    for (TransSummary b : allBooks) {
                        int type = b.getTypedEntry().getType();
                        if (2 == type) {
                            lendSet.add(b.getAccountId());
                        } else if (1 == type) {
                            if (b.getTypedEntry().getId() != 14L) {
                                debtSet.add(b.getAccountId());
                            }
                        }
                    }
                }

                // Types 1 and 3 are looked up in lendSet, 2 and 4 in debtSet; types 1 and 4 by
                // endTime, 2 and 3 by closeTime, and any other type gets false. Example: a type 2
                // row with closeTime 42 gets true when 42 is in debtSet.
                for (DebtTransactionRow item : entryList) {
                    boolean paySuccess = false;
                    int type = item.getType();
                    if (type == 1) {
                        paySuccess = lendSet.contains(item.getEndTime());
                    } else if (type == 4) {
                        paySuccess = debtSet.contains(item.getEndTime());
                    } else if (type == 2) {
                        paySuccess = debtSet.contains(item.getCloseTime());
                    } else if (type == 3) {
                        paySuccess = lendSet.contains(item.getCloseTime());
                    }

                    // The first failed update stops the loop; rebuildIndex and compaction run only
                    // after a full pass, while the events in finally are logged either way.
                    success = entryDao.updateAccount(item.getOpenTime(), paySuccess, type, startTime, endTime);
                    if (!success) break;
                }
                if (success) {
                    bookService.rebuildIndex();
                    compactDatabase();
                }
            } finally {
                optimizeDatabase();
                logEvent("updateTransaction");
                logEvent("updateAccount");
            }
        }
        return success;
    }

    @Override
    public long saveOrUpdate(long accountId, long targetId, TransactionVo2 tx, int year, String groupName) {
        // accountId becomes copyTransaction's tplId and targetId its exclude, with
        // appendTimePeriod false.
        long savedId = copyTransaction(accountId, targetId, tx, year, groupName, false);
        return savedId;
    }

    @Override
    public boolean isLinked(long originId, long targetId) {
        // Delegates to entryDao.belongsTo.
        final boolean linked = entryDao.belongsTo(originId, targetId);
        return linked;
    }

    @Override
    public void refreshCache(TransactionVo2 tx, int year, long corpId) {

        try {
            closeDatabase();
            // The transaction is flagged first; its link row is then found through the id
            // getTotalByTime returns for the transaction id.
            transService.checkAccountFlag(tx, true);

            long totalId = transService.getTotalByTime(tx.getId());
            PeriodRange item = entryDao.getBook(totalId);
            if (item != null) {
                // Types 1 and 4 move the party into periodStart, 2 and 3 into accountBookId, and
                // any other type saves the row unchanged; applyTransaction by contrast also places
                // 5 and 6.
                if (year == 1 || year == 4) {
                    item.setPeriodStart(corpId);
                } else if (year == 2 || year == 3) {
                    item.setAccountBookId(corpId);
                }
                entryDao.saveBook(item);

                // Renaming the group row with a fresh UUID takes the transaction out of the group
                // whose name it shared.
                PeriodStat record = recordDao.findById(tx.getId());
                if (record != null) {
                    record.setName(UUID.randomUUID().toString());
                    recordDao.exists(record);
                }

                // Compaction and the event happen only when a link row was found.
                compactDatabase();
                logEvent("updateTransaction");
            }
        } finally {
            optimizeDatabase();
        }
    }

    @Override
    public boolean checkTransactionType(TransactionVo tx, int year, long corpId) throws UnsupportTransTypeException {
        boolean success = false;
        try {
            closeDatabase();
            // If isTransactionSupported throws, nothing is written and optimizeDatabase still
            // runs. Otherwise the result is its answer, forced to false when no link row exists;
            // the link update and regrouping run whenever the row exists, even when the answer was
            // false.
            success = transService.isTransactionSupported(tx);

            PeriodRange query = entryDao.getBook(tx.getId());
            if (query == null) {
                success = false;
            } else {
                // Here type 6 goes to accountBookId and 5 to periodStart; other types save the row
                // unchanged.
                if (year == 6) {
                    query.setAccountBookId(corpId);
                } else if (year == 5) {
                    query.setPeriodStart(corpId);
                }
                entryDao.saveBook(query);

                PeriodStat record = recordDao.findById(tx.getId());
                if (record != null) {
                    record.setName(UUID.randomUUID().toString());
                    recordDao.exists(record);
                }
                compactDatabase();
                logEvent("updateTransaction");
            }
        } finally {
            optimizeDatabase();
        }
        return success;
    }

    @Override
    public List<TradeRecord2> queryByFilter(long year, TransFilterParams filter) {
        // Each row is converted by toItem, and the list is sorted by TradeRecord2's natural
        // ordering.
        List<TradeRecord2> result = new ArrayList<>();
        List<DebtTransactionRow> rawList = entryDao.listTransactionsByFilter(year, filter);
        if (CollectionUtilsKt.isNotEmptyCollection(rawList)) {
            for (DebtTransactionRow item : rawList) {
                result.add(toItem(item));
            }
        }
        Collections.sort(result);
        return result;
    }

    @Override
    public boolean isReady() {
        // Delegates to entryDao.isInitialized.
        return entryDao.isInitialized();
    }

    @Override
    public void deleteByIds(Collection<Long> idsToDelete, long year) {
        // For each id, listTransactionsBetween (given year as its bookId) yields the related
        // transactions, and each one's id goes to entryDao.isBookDeleted and recordDao.deleteById,
        // the same pair of calls setEnabled makes. Compaction and the loanMigrateOut event run
        // only if every id is processed without an exception.
        try {
            closeDatabase();
            for (Long rawId : idsToDelete) {
                List<TradeRecord2> list = listTransactionsBetween(rawId, year);
                for (TradeRecord2 item : list) {
                    long accountId = item.getId();
                    entryDao.isBookDeleted(accountId);
                    recordDao.deleteById(accountId);
                }
            }
            compactDatabase();
            logEvent("loanMigrateOut");
        } finally {
            optimizeDatabase();
        }
    }

    @Override
    public long updateRecord(long tplId, TransactionVo2 tx, int year, String periodType, boolean saveOld) {
        // Runs without the database bracket. Returns the new id only when it is non-zero and the
        // link was written, else 0; saveOld is handed on to applyTransaction as appendTime, and
        // the event is logged either way.
        long accountId = transService.countTransactionsForAccount(tx, periodType, false, true);
        boolean ok = false;
        if (accountId != 0) ok = true;
        if (ok) ok = applyTransaction(tplId, accountId, year, saveOld);
        logEvent("addTransaction");
        return ok ? accountId : 0;
    }

    @Override
    public List<StoredItem> listSplits(long bookId) {
        // Passes the current book name from settings to the query along with bookId.
        String bookName = prefService.getBookName();
        return recordDao.queryRecords(bookId, bookName);
    }

    @Override
    public List<TradeRecord2> listTransactionsBetween(long id, long bookId) {
        // found is set when any entry has status 1 or 2, and targetId keeps the category id of the
        // last such entry.
        List<TradeRecord2> result = new ArrayList<>();
        List<AccountBookEntry> list = entryDao.listCategoriesBetween(id, bookId);
        long targetId = 0;
        boolean found = false;
        for (AccountBookEntry entry : list) {
            if (entry.getStatus() == 1 || entry.getStatus() == 2) {
                targetId = entry.getCategoryId();
                found = true;
            }
        }
        // With no such entry, only entries whose category id equals id survive; removeAll needs
        // the list returned by entryDao to be mutable.
        if (!found) {
            List<AccountBookEntry> tmpList = new ArrayList<>();
            for (AccountBookEntry entry : list) {
                if (entry.getCategoryId() == id) continue;
                tmpList.add(entry);
            }
            list.removeAll(tmpList);
        }

        // When found, each target entry is marked active and inserted at the front, so several of
        // them end up in reverse order, while the rest are appended with active untouched;
        // otherwise every survivor is marked active. Example: categories 3 (status 3), 5 (status
        // 1) and 6 (status 3) give [5 active, 3, 6].
        for (AccountBookEntry entry : list) {
            TradeRecord2 item = new TradeRecord2();
            item.setAmount(entry.getAmount());
            item.setTitle(entry.getRemark());
            item.setFee(entry.getBalance());
            item.setTimestamp(entry.getCreateTime());
            item.setId(entry.getCategoryId());
            item.setStatus(entry.getStatus());
            item.setRank(entry.getRank());
            if (found) {
                if (entry.getCategoryId() == targetId) {
                    item.setActive(true);
                    result.add(0, item);
                } else {
                    result.add(item);
                }
            } else {
                item.setActive(true);
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public void clearRecords(TransactionVo2 tx, int year) {
        // Touches neither DAO; it only flags the transaction and logs.
        transService.checkAccountFlag(tx, true);
        logEvent("updateTransaction");
    }

    public void addRecordFor(long accountId) {
        // Starts a one-member group for the id under a fresh UUID; getBalance calls it for each
        // qualifying finished item.
        PeriodStat record = new PeriodStat();
        record.setStartTime(accountId);
        record.setName(UUID.randomUUID().toString());
        recordDao.insert12(record);
    }

    @Override
    public boolean verifyRecord(long tplId, TransactionVo2 tx, int year, String periodType, String groupId) {
        // Like checkExisting but joins the caller's groupId. An empty groupId returns false after
        // the link row is already written; the return inside try still runs the finally block, so
        // optimizeDatabase and both events happen while compactDatabase is skipped.
        boolean success = false;
        try {
            closeDatabase();
            long accountId = transService.countTransactionsForAccount(tx, periodType, false, false);
            boolean ok = true;
            if (accountId != 0) {
                ok = applyTransaction(tplId, accountId, year);
                if (TextUtils.isEmpty(groupId)) {
                    return false;
                }
                insertRecordWithId(accountId, groupId);
            }
            compactDatabase();
            success = ok;
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "LoanServiceImpl", e);
        } finally {
            optimizeDatabase();
            logEvent("addTransaction");
            logEvent("updateAccount");
        }
        return success;
    }

    public final boolean insertRecordWithId(long accountId, String groupId) {
        // A transaction joins a group by sharing its name; a row id of 0 is read as a failed
        // insert.
        PeriodStat record = new PeriodStat();
        record.setStartTime(accountId);
        record.setName(groupId);
        long rowId = recordDao.insert12(record);
        return rowId != 0;
    }

    @Override
    public boolean modifyTransaction(long tplId, long accountId, TransactionVo tx, int year, String periodType, boolean saveOld, boolean notifyCreditor) {
        // Saves a new transaction, links it and puts it in accountId's group, creating that group
        // when accountId has no row or an unnamed one. Example: accountId 10 without a row gets
        // UUID g, and rows (10, g) and (newId, g) are written. Success needs the final insert;
        // compaction runs only on success, and exceptions are logged and give false.
        boolean success = false;
        try {
            closeDatabase();
            long newId = transService.saveTransactionRecord(tx, tx.getType(), periodType, saveOld, notifyCreditor);
            boolean ok = newId != 0;
            if (ok) {
                ok = applyTransaction(tplId, newId, year);
                if (ok) {
                    PeriodStat record = recordDao.findById(accountId);
                    String groupId;
                    if (record == null || TextUtils.isEmpty(record.getName())) {
                        groupId = UUID.randomUUID().toString();
                        PeriodStat newRecord = new PeriodStat();
                        newRecord.setStartTime(accountId);
                        newRecord.setName(groupId);
                        recordDao.insert12(newRecord);
                    } else {
                        groupId = record.getName();
                    }
                    ok = insertRecordWithId(newId, groupId);
                }
            }
            success = ok;
            if (success) {
                compactDatabase();
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "LoanServiceImpl", e);
        } finally {
            optimizeDatabase();
        }
        return success;
    }

    public final boolean applyTransaction(long tplId, long accountId, int year) {
        // Passes appendTime false.
        boolean result = applyTransaction(tplId, accountId, year, false);
        return result;
    }

    @Override
    public boolean setEnabled(long accountId, boolean flag) {
        // The two entryDao and recordDao calls run before checkEditable, so an
        // UnsupportTransTypeException from it returns false after they have already happened. No
        // database bracket or event is used here.
        try {
            entryDao.isBookDeleted(accountId);
            recordDao.deleteById(accountId);
            transService.checkEditable(accountId, true, true, flag);
        } catch (UnsupportTransTypeException e) {
            LogHelper.logCaught("", "book", "LoanServiceImpl", e);
            return false;
        }
        return true;
    }

    /**
     * Years 1, 4 and 5 store tplId as periodStart. Years 2, 3 and 6 store it as accountBookId, and
     * the other field is zeroed. Any other year leaves both fields unset. The year is the row's
     * debt type, reimbursements (appendTime true) included: the reimbursement detail page labels
     * its rows by it (2 paid for the party, 4 paid back). The method returns true whatever
     * insertBook does.
     */
    public final boolean applyTransaction(long tplId, long accountId, int year, boolean appendTime) {
        PeriodRange book = new PeriodRange();
        book.setFinishTime(accountId);
        book.setPeriodType(year);
        if (year == 1 || year == 4 || year == 5) {
            book.setAccountBookId(0);
            book.setPeriodStart(tplId);
        } else if (year == 2 || year == 3 || year == 6) {
            book.setAccountBookId(tplId);
            book.setPeriodStart(0);
        }

        // Because the result is fixed, callers that test it can only see a failure through an
        // exception from insertBook.
        entryDao.insertBook(book);
        return true;
    }

    @Override
    public long copyTransaction(long tplId, long exclude, TransactionVo2 tx, int year, String periodType, boolean appendTimePeriod) {
        long accountId;

        try {
            closeDatabase();
            // The new transaction is linked under exclude, not tplId. It joins tplId's group only
            // when tplId is non-zero and tplId's own link row names exclude in either party field;
            // that group is created for tplId when it has none. Example: source 10 linked with
            // accountBookId 4 and exclude 4 shares its group, while exclude 5 leaves the copy
            // ungrouped.
            accountId = transService.countTransactionsForAccount(tx, periodType, false, true);
            applyTransaction(exclude, accountId, year, appendTimePeriod);

            if (tplId != 0) {
                PeriodRange checkItem = entryDao.getBook(tplId);
                if (checkItem != null && (checkItem.getAccountBookId() == exclude || checkItem.getPeriodStart() == exclude)) {
                    PeriodStat record = recordDao.findById(tplId);
                    String groupId;
                    if (record == null || TextUtils.isEmpty(record.getName())) {
                        groupId = UUID.randomUUID().toString();
                        PeriodStat newRecord = new PeriodStat();
                        newRecord.setStartTime(tplId);
                        newRecord.setName(groupId);
                        recordDao.insert12(newRecord);
                    } else {
                        groupId = record.getName();
                    }
                    insertRecordWithId(accountId, groupId);
                }
            }
            // No catch here: an exception skips compaction and propagates after optimizeDatabase
            // runs.
            compactDatabase();
        } finally {
            optimizeDatabase();
        }
        return accountId;
    }

    public final TradeRecord2 buildMergedItem(List<DebtTransactionRow> rawList) {
        // Collapses several paid rows into one finished item: header fields come from the first
        // row, amount and fee are both the total, tagIds lists every row's openTime and category
        // holds the row count. Example: rows of 30 and 20 give amount 50, fee 50 and category 2.
        TradeRecord2 result = null;
        if (CollectionUtilsKt.isNotEmptyCollection(rawList)) {
            result = new TradeRecord2();

            DebtTransactionRow raw = rawList.get(0);
            result.setTitle(raw.getRemark());
            result.setTimestamp(raw.getBalance());
            result.setStatus(raw.getType());
            result.setRank(raw.getStatus());
            result.setId(raw.getOpenTime());
            result.setRemark(raw.getLabel());
            result.setCreateTime(raw.getPendingCount());
            result.setRepayTime(raw.getRepayTime());
            result.setDueTime(raw.getCreateTime());
            result.setStartTime(raw.getCloseTime());
            result.setBalance(raw.getCurrentBalance());
            result.setEndTime(raw.getEndTime());
            result.setLastCheckTime(raw.getTotalCount());

            BigDecimal totalAmount = BigDecimal.ZERO;
            List<Long> accounts = new ArrayList<>(rawList.size());
            for (DebtTransactionRow item : rawList) {
                totalAmount = item.getAmount().add(totalAmount);
                accounts.add(item.getOpenTime());
            }

            result.setTagIds(accounts);
            result.setAmount(totalAmount);
            result.setFee(totalAmount);
            result.setCategory(rawList.size());
            result.setFlagged(false);
            result.setActive(false);
        }
        return result;
    }

    public final TradeRecord2 buildGroupedItem(List<DebtTransactionRow> rawList) {
        // Same fold for several opening rows, but flagged true, also copying version and
        // updateTime, and leaving active for getBalance to set.
        TradeRecord2 result = null;
        if (CollectionUtilsKt.isNotEmptyCollection(rawList)) {
            result = new TradeRecord2();

            DebtTransactionRow raw = rawList.get(0);
            result.setTitle(raw.getRemark());
            result.setTimestamp(raw.getBalance());
            result.setStatus(raw.getType());
            result.setRank(raw.getStatus());
            result.setId(raw.getOpenTime());
            result.setRemark(raw.getLabel());
            result.setStartTime(raw.getCloseTime());
            result.setEndTime(raw.getEndTime());
            result.setBalance(raw.getCurrentBalance());
            result.setLastCheckTime(raw.getTotalCount());
            result.setVersion(raw.getTotal());
            result.setUpdateTime(raw.getQuantity());
            result.setCreateTime(raw.getPendingCount());
            result.setRepayTime(raw.getRepayTime());
            result.setDueTime(raw.getCreateTime());

            BigDecimal totalAmount = BigDecimal.ZERO;
            List<Long> accounts = new ArrayList<>(rawList.size());
            for (DebtTransactionRow item : rawList) {
                totalAmount = item.getAmount().add(totalAmount);
                accounts.add(item.getOpenTime());
            }

            result.setTagIds(accounts);
            result.setAmount(totalAmount);
            result.setFee(totalAmount);
            result.setCategory(rawList.size());
            result.setFlagged(true);
        }
        return result;
    }

    public final boolean migrateItem(TimedCounter acct, long tplId) {
        // The counter's timestamp is the transaction id and its count the type; an id that already
        // has a link row is refused with false, which ends batchUpdate's loop.
        PeriodRange book = entryDao.getBook(acct.getTimestamp());
        if (book == null) {
            return applyTransaction(tplId, acct.getTimestamp(), acct.getCount());
        } else {
            return false;
        }
    }

    @Override
    public List<TradeRecord2> listTransactionsByCorporation(long corpId) {
        // Passes flag false, so nothing is written, and returns only the active list.
        AccountSummary2 data = getBalance(corpId, false);
        return data.getHoldings();
    }

    public final TradeRecord2 toItem(DebtTransactionRow raw) {
        if (raw == null) return null;
        TradeRecord2 item = new TradeRecord2();
        // Fills the fields shared with the fold methods; category is not set here, and fee starts
        // equal to amount until getBalance settles it.
        item.setId(raw.getOpenTime());
        item.setActive(false);
        item.setAmount(raw.getAmount());
        item.setTimestamp(raw.getBalance());
        item.setTitle(raw.getRemark());
        item.setStartTime(raw.getCloseTime());
        item.setEndTime(raw.getEndTime());
        item.setBalance(raw.getCurrentBalance());
        item.setLastCheckTime(raw.getTotalCount());
        item.setRank(raw.getStatus());
        item.setVersion(raw.getTotal());
        item.setUpdateTime(raw.getQuantity());
        item.setRemark(raw.getLabel());
        item.setCreateTime(raw.getPendingCount());
        item.setRepayTime(raw.getRepayTime());
        item.setDueTime(raw.getCreateTime());

        int type = raw.getType();
        item.setStatus(type);

        // flagged marks the opening types 1 and 2, the ones getBalance files under openMap.
        if (type == 1 || type == 2) {
            item.setFlagged(true);
        } else {
            item.setFlagged(false);
        }

        item.setFee(item.getAmount());
        return item;
    }

    @Override
    public List<AmountSummary> listAccounts(boolean includeTags) {
        // Only isBookLocked decides the order here; there is no type-specific rule.
        SortBy sort = SortBy.SORT_BY_LAST_UPDATE_TIME;
        if (prefService.isBookLocked()) {
            sort = SortBy.SORT_BY_ORDER;
        }
        List<AmountSummary> result = entryDao.listAccountsByOrder(includeTags, sort);

        // Each listed item is swapped for the map entry keyed by its time when one exists; items
        // without a match stay as listed.
        LongSparseArray<AmountSummary> idMap = entryDao.getAccountMap();
        int size = result.size();
        for (int i = 0; i < size; i++) {
            AmountSummary item = idMap.get(result.get(i).getTime());
            if (item != null) {
                result.set(i, item);
            }
        }
        return result;
    }

    @Override
    public List<LoanMigrateInMainWrapper> listAllItems() {
        // The two lists are read by key from untyped map values; an empty or missing list adds no
        // section.
        Map<String, Object> map = recordDao.toMap();
        List<AccountTransSummary> debtList = (List<AccountTransSummary>) map.get("creditAccounts");
        List<AccountTransSummary> liabilityList = (List<AccountTransSummary>) map.get("liabilityAccounts");
        List<LoanMigrateInMainWrapper> result = new ArrayList<>();

        // Each non-empty list becomes a header row followed by one child per account: the credit
        // section has sort index 15 and child status 2, the liability section 12 and status 1, and
        // each child's type is its transaction count. The credit section always comes first.
        if (CollectionUtilsKt.isNotEmptyCollection(debtList)) {
            LoanMigrateInMainWrapper item = new LoanMigrateInMainWrapper();
            AccountListHeader header = new AccountListHeader(BaseApplication.application.getString(R.string.LoanServiceImpl_res_id_0), 0d);
            header.setSortIndex(15L);
            item.setAccountListHeaderVo(header);

            result.add(item);
            for (AccountTransSummary debt : debtList) {
                LoanMigrateInMainWrapper childItem = new LoanMigrateInMainWrapper();
                LoanMigrateVo vo = new LoanMigrateVo();
                vo.setId(debt.getAccountId());
                vo.setName(debt.getAccountName());
                vo.setType(debt.getTransCount());
                vo.setStatus(2);
                childItem.setLoanMigrateVo(vo);

                result.add(childItem);
            }
        }

        if (CollectionUtilsKt.isNotEmptyCollection(liabilityList)) {
            LoanMigrateInMainWrapper item = new LoanMigrateInMainWrapper();
            AccountListHeader header = new AccountListHeader(BaseApplication.application.getString(R.string.LoanServiceImpl_res_id_1), 0d);
            header.setSortIndex(12L);
            item.setAccountListHeaderVo(header);

            result.add(item);
            for (AccountTransSummary liability : liabilityList) {
                LoanMigrateInMainWrapper childItem = new LoanMigrateInMainWrapper();
                LoanMigrateVo vo = new LoanMigrateVo();
                vo.setId(liability.getAccountId());
                vo.setName(liability.getAccountName());
                vo.setType(liability.getTransCount());
                vo.setStatus(1);
                childItem.setLoanMigrateVo(vo);

                result.add(childItem);
            }
        }

        return result;
    }

}
