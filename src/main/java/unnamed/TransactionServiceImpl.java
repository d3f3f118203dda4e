/*
 * Implements the transaction service of one account book. It reads transaction rows through DAOs
 * and turns them into TransactionVo objects, and it saves, edits and deletes rows while keeping
 * account balances in step. Most writes recompute the stored balance of each touched account from
 * its remaining rows, picking the asset, credit or liability calculation by account group type 0,
 * 1 or 2. Transfers are stored as a type 3 and a type 2 row that share one transaction number, so
 * saving, editing and deleting act on both halves. Writes are usually bracketed as closeDatabase,
 * the work, compactDatabase on success, and optimizeDatabase in a finally block, and many then
 * post a refreshTransactionWithId message naming the touched account ids.
 */
package unnamed;

import com.beltezo.utils.MyMoneyCommonUtil;

import com.beltezo.book.db.dao.TransDaoFactory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.NavTransGroupVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.ReportRow;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.model.AccountBookVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gets accountBook, the closeDatabase, compactDatabase and optimizeDatabase bracket calls,
 * logEvent and postMessageToTab from its parent types, since none of them is declared here.
 */
public class TransactionServiceImpl extends DataManagerBridge implements TransactionQuery {
    /**
     * Main DAO for transaction rows: lookups by id, key and number, inserts, updates, deletes,
     * project and member links, counts, sums and the filtered queries all go through it.
     */
    public TransactionDao2 transactionDao;
    /**
     * Reads accounts and recomputes and stores their asset, liability and credit balances,
     * whatever its type name suggests.
     */
    public TransactionDao5 accountDao;
    /**
     * Holds the category service from ServiceRegistry; buildTransactionVoDetailed uses it only
     * when forceUpdate asks for the service's own CategoryVo.
     */
    public CategoryDao categoryDao;
    public InvestRecordDao investRecordDao;
    /**
     * Serves the period sums and the monthly outflow and inflow rows that queryNavGroups merges.
     */
    public TransactionQueryDao queryDao;
    public TransactionDao2 recordDao;
    /**
     * Debt links of transactions: removed during delete and queried for each row's loan type
     * during conversion.
     */
    public TransactionDebtRepository accountRepository;
    /**
     * Its records tied to a transaction id are removed, through the sync path, before that
     * transaction row is deleted.
     */
    public FundTransactionStore fundTransactionStore;
    /**
     * Debt group records, removed by transaction id as the second step of
     * deleteTransactionInternal.
     */
    public TransactionDao6 transactionDao6;

    /**
     * Turns the UniqueNameKey built by createRecordIdentity into the unique key string stored on
     * each new row.
     */
    public final StringExtractor extractor = StringExtractor.getInstance();

    /**
     * Both DAO factories are looked up by the context's database name, so every DAO here works on
     * the same book; the category service comes from the registry for the same context.
     */
    public TransactionServiceImpl(ServiceContext ctx) {
        super(ctx);
        DaoManager2 dm = DaoManager2.getInstance(ctx.getDatabaseName());
        TransDaoFactory sf = TransDaoFactory.getInstance(ctx.getDatabaseName());

        transactionDao = sf.getTransactionDao();
        queryDao = sf.getTransactionQueryDao();
        accountDao = sf.getAccountDao();
        investRecordDao = sf.getInvestRecordDao();
        transactionDao6 = dm.getTransactionDebtGroupDao();
        accountRepository = dm.getTransactionDebtDao();
        fundTransactionStore = dm.getFundTransactionDao();
        recordDao = sf.getTransactionDao2();
        categoryDao = ServiceRegistry.getInstance(ctx).getCategoryService();
    }

    @Override
    public TransactionVo findTransactionById(long transId) {
        TransactionRow record = transactionDao.findById(transId);
        if (record != null) {
            return buildTransactionVoDetailed(record, true, true);
        }
        return null;
    }

    @Override
    public TransactionVo findTransactionByKey(String transKey) {
        // findByKey and findByNumber are separate DAO queries; deleteTransactionsByIds uses this
        // one to find the partner of a type 3 row and findByNumber for a type 2 row.
        TransactionRow record = transactionDao.findByKey(transKey);
        if (record == null) {
            return null;
        }
        return buildTransactionVoDetailed(record, false, true);
    }

    @Override
    public TransactionVo findTransactionByNumber(String transNumber) {
        TransactionRow record = transactionDao.findByNumber(transNumber);
        if (record == null) {
            return null;
        }
        return buildTransactionVoDetailed(record, false, true);
    }

    @Override
    public boolean hasTransactions() {
        return transactionDao.hasTransactions();
    }

    @Override
    public int getTransactionTypeCount() {
        return transactionDao.getTransactionTypeCount();
    }

    @Override
    public List<Long> queryTransactionIds(long accountId) {
        return transactionDao.listIds(accountId);
    }

    @Override
    public long countForAccount(TransactionVo2 params, String strOfInvestProjectVos, boolean useWrapper) {
        return countTransactionsForAccount(params, strOfInvestProjectVos, useWrapper, true);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public List<TransactionSelection> queryStatistics(long begin, long end) {
        List<Map<String, String>> rawRecords = transactionDao.queryTransferPairs(begin, end);
        int pairCount = rawRecords.size();
        int totalCount = pairCount * 2;
        // Each row holds a slave and a master transaction id, stored side by side
        long[] allIds = new long[totalCount];
        int idx = 0;
        for (Map<String, String> rec : rawRecords) {
            // Column names are looked up in lower case, so the DAO's map keys must be lower case
            // for the parse to find them.
            long id1 = Long.parseLong(rec.get("slaveTransactionPOID".toLowerCase()));
            long id2 = Long.parseLong(rec.get("masterTransactionPOID".toLowerCase()));
            allIds[idx++] = id1;
            allIds[idx++] = id2;
        }
        // The raw maps are cleared once the ids are copied out, as only allIds is used from here
        // on.
        rawRecords.clear();

        // Conversion here skips the category service and loan types; the sparse array then gives
        // lookup by id for both halves of every pair.
        List<TransactionRow> fullRecords = getTransactionsByIds(allIds);
        List<TransactionVo> trans = convertRecords(fullRecords, false, false);
        LongSparseArray<TransactionVo> voArray = new LongSparseArray<>(trans.size());
        for (TransactionVo v : trans) {
            voArray.put(v.getId(), v);
        }
        trans.clear();

        List<Long> dedupIds = new ArrayList<>(pairCount);
        List<Long> dedupPartners = new ArrayList<>(pairCount);
        List<TransactionSelection> result = new ArrayList<>();

        for (int i = 0; i < totalCount; i += 2) {
            long id1 = allIds[i];
            long id2 = allIds[i + 1];
            // A pair is dropped when its slave id or its master id already appeared in a kept
            // pair; for pairs (5,6), (5,9) and (7,6) only the first is kept.
            if (dedupIds.contains(id1) || dedupPartners.contains(id2)) {
                continue;
            }
            dedupIds.add(id1);
            dedupPartners.add(id2);

            TransactionVo t1 = voArray.get(id1);
            TransactionVo t2 = voArray.get(id2);

            // Only pairs whose slave row is a transfer, type 2 or 3, are filtered by accounts;
            // pairs of any other type pass straight to the result.
            int type = t1.getType();
            if (type == 3 || type == 2) {
                long from1 = t1.getAccount().getId();
                long to1 = t1.getToAccount().getId();
                long from2 = t2.getAccount().getId();
                long to2 = t2.getToAccount().getId();
                // Skip the pair when either row moves money directly between begin and end, in
                // either direction.
                if ((from1 == begin && to1 == end) || (from1 == end && to1 == begin) ||
                        (from2 == end && to2 == begin) || (from2 == begin && to2 == end)) {
                    continue;
                }
                // Otherwise keep it only when both rows leave begin and end into the same account,
                // or both arrive at begin and end from the same account. With begin 1 and end 2:
                // rows 1→7 and 2→7 pass the first form and are kept; rows 1→7 and 2→8 fail both
                // forms and are skipped.
                if ((from1 != begin || from2 != end || to1 != to2) && (to1 != begin || to2 != end || from1 != from2)) {
                    continue;
                }
            }

            // The slave row becomes the unselected source item and the master row the preselected
            // target item.
            TransactionSelection sel = new TransactionSelection();
            TransactionSelection.SelectableTransaction s1 = new TransactionSelection.SelectableTransaction();
            s1.setTransaction(t1);
            s1.setSelected(false);
            sel.setSourceItem(s1);

            TransactionSelection.SelectableTransaction s2 = new TransactionSelection.SelectableTransaction();
            s2.setTransaction(t2);
            s2.setSelected(true);
            sel.setTargetItem(s2);

            result.add(sel);
        }
        return result;
    }

    @Override
    public long getTransactionCount() {
        return transactionDao.getTransactionCount();
    }

    @Override
    public boolean checkEditable(long transId, boolean a, boolean b, boolean c) throws UnsupportTransTypeException {
        return deleteTransactionInternal(transactionDao.findById(transId), a, c, b);
    }

    @Override
    public boolean checkTransactionRemovable(long transId, boolean a, boolean b) throws UnsupportTransTypeException {
        return deleteTransactionInternal(transactionDao.findById(transId), a, true, b);
    }

    /**
     * Deletes one transaction and its dependants, then recomputes the affected balances. Types 0,
     * 1, 8, 9 and 10 remove one row; transfer types 2 and 3 remove every row sharing the
     * transaction number. Returns the result of the last row delete, false for a null row, and
     * throws UnsupportTransTypeException for other types. The refresh message carries two ids: the
     * out-side account in slot 0 and the in-side account of a type 2 row in slot 1, zero where
     * unused.
     */
    public boolean deleteTransactionInternal(TransactionRow old, boolean doOptimize, boolean logRefresh, boolean deleteAttachment) throws UnsupportTransTypeException {
        if (old == null) return false;

        boolean success = false;
        int type = old.getType();
        String photoName = old.getPhotoName();
        String transNumber = old.getTransNumber();

        long[] accountIds = new long[2];

        try {
            // With doOptimize the deletion is bracketed: compactDatabase is reached only when
            // every step succeeds, while optimizeDatabase in finally runs on every exit, including
            // a thrown exception.
            if (doOptimize) {
                closeDatabase();
            }

            // Debt, debt group and fund records go before the transaction row itself, each keyed
            // by the deleted row's id.
            accountRepository.deleteByTransId(old.getId());
            transactionDao6.deleteById(old.getId());

            fundTransactionStore.deleteWithSync(old.getId());

            if (type == 0 || 1 == type || 8 == type || 10 == type || 9 == type) {
                success = transactionDao.delete(old.getId());

                // The row is converted only to read its account; the side follows
                // buildTransactionVoDetailed, which is out for type 0 and in for types 1, 8, 9 and
                // 10.
                TransactionVo vo = buildTransactionVo(old, false);
                long accountId = vo.getAccount().getId();
                accountIds[0] = accountId;

                // The balance is recomputed from the rows still stored, so the delete must come
                // first. Group type 0 uses the asset sum, 1 the credit sum through
                // refreshCashAccount, 2 the liability sum; any other type, or an account that no
                // longer exists, leaves balances untouched.
                TransSummary account = accountDao.getById(accountId, false);
                if (account != null) {
                    int accountType = account.getAccountGroup().getType();
                    if (accountType == 0) {
                        double sumIn = accountDao.calcAssetBalance(accountId);
                        accountDao.updateAssetBalance(accountId, sumIn);
                    } else if (1 == accountType) {
                        refreshCashAccount(accountId);
                    } else if (2 == accountType) {
                        double sumOut = accountDao.calcLiabilityBalance(accountId);
                        accountDao.updateLiabilityBalance(accountId, sumOut);
                    }
                }

            } else if (2 == type || 3 == type) {
                // All rows with the same transaction number make up the transfer, normally one
                // type 3 and one type 2 half.
                List<TransactionRow> relatedTrans = transactionDao.listByTransNumber(transNumber);

                // Keep one record per unique key that shares the trade time of the deleted one
                if (relatedTrans.size() > 2) {
                    Set<String> seenUuids = new HashSet<>();
                    Iterator<TransactionRow> it = relatedTrans.iterator();
                    while (it.hasNext()) {
                        TransactionRow rec = it.next();
                        String uuid = rec.getUniqueKey();
                        // Rows with another trade time, or a unique key already seen, are removed.
                        // Four rows with keys A, A, B, C, where C has another time, leave the
                        // first A and B.
                        if (seenUuids.contains(uuid) || rec.getTradeTime() != old.getTradeTime()) {
                            it.remove();
                        } else {
                            seenUuids.add(uuid);
                        }
                    }
                }

                Iterator<TransactionRow> iter = relatedTrans.iterator();
                while (iter.hasNext()) {
                    TransactionRow rec = iter.next();
                    // success is overwritten on each pass, so the value returned is that of the
                    // last row deleted.
                    success = transactionDao.delete(rec.getId());

                    TransactionVo vo = buildTransactionVo(rec, false);
                    long accountId;
                    // A type 2 row refreshes its in-side account and records it in slot 1; any
                    // other row refreshes its out-side account into slot 0.
                    if (2 == vo.getType()) {
                        accountId = vo.getToAccount().getId();
                        accountIds[1] = accountId;
                    } else {
                        accountId = vo.getAccount().getId();
                        accountIds[0] = accountId;
                    }

                    TransSummary account = accountDao.getById(accountId, false);
                    if (account != null) {
                        int accountType = account.getAccountGroup().getType();
                        if (accountType == 0) {
                            double sumIn = accountDao.calcAssetBalance(accountId);
                            accountDao.updateAssetBalance(accountId, sumIn);
                        } else if (1 == accountType) {
                            refreshCashAccount(accountId);
                        } else if (2 == accountType) {
                            double sumOut = accountDao.calcLiabilityBalance(accountId);
                            accountDao.updateLiabilityBalance(accountId, sumOut);
                        }
                    }
                }
            } else {
                throw new UnsupportTransTypeException("unkonwn transaction type,the type is " + type);
            }

            if (doOptimize) {
                compactDatabase();
            }

            // Attachment removal needs the flag, a non-empty photo name and a book group starting
            // with local; it runs after compactDatabase, so the file goes only once every row
            // delete has completed.
            if (deleteAttachment && !TextUtils.isEmpty(photoName) && accountBook.getGroup().startsWith("local")) {
                PhotoFileManager mgr = PhotoFileManager.getInstance(accountBook);
                mgr.deleteBaseFile(photoName);
            }
        } finally {
            if (doOptimize) {
                optimizeDatabase();
            }
        }

        // The event and refresh message are sent after finally and only when no exception escaped
        // the deletion.
        if (logRefresh) {
            logEvent("deleteTransaction");
            Bundle params = new Bundle();
            params.putLongArray("keyTransactionRefreshAccountId", accountIds);
            postMessageToTab("refreshTransactionWithId", params);
        }
        return success;
    }

    /**
     * Edits an existing transfer pair in place. Every row sharing the transaction number of
     * transId gets the new accounts, time, photo, extra info and memo, and the cost of the side it
     * stands for. Then the balances of the new and old out accounts and the new and old in
     * accounts are recomputed. Any failed update or refresh, or any exception, returns false; a
     * false return inside try still runs optimizeDatabase but skips compactDatabase.
     */
    @Override
    public boolean checkAccountFlag(TransactionVo2 params, boolean logRefresh) {
        long transId = params.getTransId();
        AccountVo fromAccount = params.getOutAccount();
        double amount = params.getOutAmount();
        AccountVo toAccount = params.getInAccount();
        // commission holds the in amount, which becomes the cost of the type 2 row.
        double commission = params.getInAmount();
        long trasDate = params.getTradeTime();
        ProjectVo investProject = params.getProject();
        ProjectVo member = params.getMember();
        CorporationVo corp = params.getCorporation();
        // photo holds the memo from params and is written to each row's memo field.
        String photo = params.getMemo();

        long[] accountIds = new long[4];

        try {
            closeDatabase();

            // findTransactionById gives null for an unknown id; the exception that follows is
            // caught below and the method returns false.
            TransactionVo oldVo = findTransactionById(transId);
            List<TransactionRow> oldTrans = transactionDao.listByTransNumber(oldVo.getTransNumber());

            // More than two rows with one transaction number are not edited at all and give false
            // before any row changes.
            if (oldTrans.size() > 2) {
                return false;
            }

            boolean success = false;
            Iterator<TransactionRow> iter = oldTrans.iterator();
            while (iter.hasNext()) {
                TransactionRow rec = iter.next();
                // Both rows get the same out and in accounts. Project, member and corporation are
                // replaced only when params supply them; otherwise each row keeps what it already
                // had.
                rec.setOutAccount(new TransSummary(fromAccount.getId()));
                rec.setInAccount(new TransSummary(toAccount.getId()));
                rec.setTradeTime(trasDate);
                if (investProject != null) {
                    rec.setProject(new TransactionQuery3(investProject.getId(), investProject.getName(), 1));
                }
                if (member != null) {
                    rec.setMember(new TransactionQuery3(member.getId(), member.getName(), 2));
                }
                if (corp != null) {
                    rec.setCorporation(newCorporationRef(corp.getId()));
                }
                rec.setPhotoName(params.getPhotoName());
                rec.setExtraInfo(params.getExtraInfo());
                rec.setMemo(photo);

                int type = rec.getType();
                // A type 2 row is the in side: in amount and auto-import off. A type 3 row is the
                // out side: out amount and the given auto-import flag. A row of any other type
                // returns false.
                if (type == 2) {
                    rec.setCost(commission);
                    rec.setCurrencyCost(commission);
                    rec.setAutoImported(false);
                } else if (type == 3) {
                    rec.setCost(amount);
                    rec.setCurrencyCost(amount);
                    rec.setAutoImported(params.isAutoImported());
                } else {
                    return false;
                }

                success = transactionDao.update(rec);
                if (!success) return false;
            }

            // Refresh-message slots are 0 for the new out account, 1 the old out, 2 the new in and
            // 3 the old in; the accounts here come from params, not from the updated rows.
            AccountVo acc1 = params.getOutAccount();
            int acctType1 = acc1.getAccountGroup().getType();
            long accId1 = acc1.getId();
            accountIds[0] = accId1;

            if (acctType1 == 0) {
                double balance = accountDao.calcAssetBalance(accId1);
                if (!accountDao.updateAssetBalance(accId1, balance)) return false;
            } else if (acctType1 == 1) {
                if (!refreshCashAccount(accId1)) return false;
            } else if (acctType1 == 2) {
                double balance = accountDao.calcLiabilityBalance(accId1);
                if (!accountDao.updateLiabilityBalance(accId1, balance)) return false;
            }

            AccountVo acc2 = params.getOldOutAccount();
            long accId2 = acc2.getId();
            accountIds[1] = accId2;
            // An old account is recomputed only when its id is nonzero and differs from the new
            // one, so an unchanged account is not recomputed twice; its id still goes into slot 1,
            // even when zero.
            if (accId2 != 0 && accId2 != accId1) {
                int acctType2 = acc2.getAccountGroup().getType();
                if (acctType2 == 0) {
                    double balance = accountDao.calcAssetBalance(accId2);
                    if (!accountDao.updateAssetBalance(accId2, balance)) return false;
                } else if (acctType2 == 1) {
                    if (!refreshCashAccount(accId2)) return false;
                } else if (acctType2 == 2) {
                    double balance = accountDao.calcLiabilityBalance(accId2);
                    if (!accountDao.updateLiabilityBalance(accId2, balance)) return false;
                }
            }

            AccountVo acc3 = params.getInAccount();
            int acctType3 = acc3.getAccountGroup().getType();
            long accId3 = acc3.getId();
            accountIds[2] = accId3;
            if (acctType3 == 0) {
                double balance = accountDao.calcAssetBalance(accId3);
                if (!accountDao.updateAssetBalance(accId3, balance)) return false;
            } else if (acctType3 == 1) {
                if (!refreshCashAccount(accId3)) return false;
            } else if (acctType3 == 2) {
                double balance = accountDao.calcLiabilityBalance(accId3);
                if (!accountDao.updateLiabilityBalance(accId3, balance)) return false;
            }

            AccountVo acc4 = params.getOldInAccount();
            long accId4 = acc4.getId();
            accountIds[3] = accId4;
            // Same rule for the in side: the old in account is recomputed only when it is set and
            // differs from the new in account.
            if (accId4 != 0 && accId4 != accId3) {
                int acctType4 = acc4.getAccountGroup().getType();
                if (acctType4 == 0) {
                    double balance = accountDao.calcAssetBalance(accId4);
                    if (!accountDao.updateAssetBalance(accId4, balance)) return false;
                } else if (acctType4 == 1) {
                    if (!refreshCashAccount(accId4)) return false;
                } else if (acctType4 == 2) {
                    double balance = accountDao.calcLiabilityBalance(accId4);
                    if (!accountDao.updateLiabilityBalance(accId4, balance)) return false;
                }
            }

            compactDatabase();
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "TransactionServiceImpl", e);
            return false;
        } finally {
            optimizeDatabase();
        }

        if (logRefresh) {
            logEvent("updateTransaction");
            Bundle b = new Bundle();
            b.putLongArray("keyTransactionRefreshAccountId", accountIds);
            postMessageToTab("refreshTransactionWithId", b);
        }
        return true;
    }

    @Override
    public boolean isDeletable(long[] ids) throws UnsupportTransTypeException {
        boolean ok = true;
        if (ids != null && ids.length > 0) {
            // The related entries are the fund trade and the stock trade recorded with a transaction.
            InvestAccountDao fundTransService = BookServiceHolder.forBook(accountBook).getFundTransactionService();
            InvestDao stockTransService = BookServiceHolder.forBook(accountBook).getStockTransactionService();
            for (int i = 0; i < ids.length; i++) {
                long l = fundTransService.findIdByTransId(ids[i]);
                long m = stockTransService.countTransactions(ids[i]);
                if (l != 0) {
                    ok = fundTransService.deleteRecord(l);
                } else if (m != 0) {
                    ok = stockTransService.deleteStockTrade(m);
                }
                if (!ok) {
                    break;
                }
            }
        }
        return ok;
    }

    @Override
    public boolean canDeleteTransactions(long[] ids) throws UnsupportTransTypeException {
        return deleteTransactionsByIds(ids, true, true, true);
    }

    @Override
    public boolean canSaveTransactions(long[] ids) throws UnsupportTransTypeException {
        return deleteTransactionsByIds(ids, false, false, false);
    }

    /**
     * Deletes a batch of transactions together with the other half of each transfer, then
     * recomputes the balance of each touched account once. The sparse arrays and the map are used
     * only for their keys, so a partner listed explicitly and found again, or an account shared by
     * several rows, is handled once. Any exception is logged and returns false; otherwise true is
     * returned once the steps finish.
     */
    public final boolean deleteTransactionsByIds(long[] ids, boolean doOptimize, boolean logRefresh, boolean deleteFiles) throws UnsupportTransTypeException {
        List<TransactionRow> recs = getTransactionsByIds(ids);
        List<TransactionVo> transactions = convertRecords(recs, false, false);
        LogHelper.logDebug("TransactionServiceImpl", "deleteTransactionsByIds, ids length: " + ids.length + ", transactions size: " + transactions.size());
        LongSparseArray<Object> transArray = new LongSparseArray<>();
        HashMap<String, Object> attachments = new HashMap<>();
        LongSparseArray<Object> accountArray = new LongSparseArray<>();

        for (TransactionVo vo : transactions) {
            transArray.put(vo.getId(), null);
            String photo = vo.getPhotoName();
            if (!TextUtils.isEmpty(photo)) {
                attachments.put(photo, null);
            }
            int type = vo.getType();
            // A type 3 row touches its out account and finds its partner with findTransactionByKey
            // on the transaction number, adding the partner's in account. A type 2 row mirrors
            // this with findTransactionByNumber and the partner's out account. Each partner lookup
            // also runs a loan type query.
            if (type == 3) {
                accountArray.put(vo.getAccount().getId(), null);
                TransactionVo related = findTransactionByKey(vo.getTransNumber());
                if (related != null) {
                    transArray.put(related.getId(), null);
                    String photo2 = related.getPhotoName();
                    if (!TextUtils.isEmpty(photo2)) {
                        attachments.put(photo2, null);
                    }
                    accountArray.put(related.getToAccount().getId(), null);
                }
            } else if (type == 2) {
                accountArray.put(vo.getToAccount().getId(), null);
                TransactionVo related = findTransactionByNumber(vo.getTransNumber());
                if (related != null) {
                    transArray.put(related.getId(), null);
                    String photo2 = related.getPhotoName();
                    if (!TextUtils.isEmpty(photo2)) {
                        attachments.put(photo2, null);
                    }
                    accountArray.put(related.getAccount().getId(), null);
                }
            } else {
                // Every other type touches only its single account.
                accountArray.put(vo.getAccount().getId(), null);
            }
        }

        try {
            if (doOptimize) {
                closeDatabase();
            }

            int transCount = transArray.size();
            for (int i = 0; i < transCount; i++) {
                transactionDao.delete(transArray.keyAt(i));
            }

            // deleteFiles gates the balance refresh; attachment removal below depends only on the
            // book group starting with local.
            if (deleteFiles) {
                int accountCount = accountArray.size();
                for (int i = 0; i < accountCount; i++) {
                    refreshAccountBalance(accountArray.keyAt(i));
                }
            }

            if (doOptimize) {
                compactDatabase();
            }

            if (accountBook.getGroup().startsWith("local")) {
                Set<String> keys = attachments.keySet();
                for (String key : keys) {
                    PhotoFileManager.getInstance(accountBook).deleteBaseFile(key);
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "TransactionServiceImpl", e);
            return false;
        } finally {
            if (doOptimize) {
                optimizeDatabase();
            }
        }

        // Two events are logged and, unlike single deletes, no refresh message is posted.
        if (logRefresh) {
            logEvent("deleteTransaction");
            logEvent("batchDeleteTransaction");
        }
        return true;
    }

    @Override
    public long saveTransaction(long beginTime, TransactionVo vo, int type, String photoName) throws UnsupportTransTypeException {
        long transId = 0;
        try {
            closeDatabase();

            if (checkTransactionRemovable(beginTime, false, false)) {
                if (type == 0 || type == 1) {
                    transId = saveTransactionRecord(vo, type, photoName, false, true);
                } else {
                    // Copies the transfer fields into TransactionVo2; photoName travels separately
                    // and ends up as the input to each half's unique key, while the pair gets a
                    // new random transaction number.
                    TransactionVo2 params = new TransactionVo2();
                    params.setOutAmount(vo.getOutAmount());
                    params.setOutAccount(vo.getAccount());
                    params.setInAmount(vo.getInAmount());
                    params.setInAccount(vo.getToAccount());
                    params.setTradeTime(vo.getTradeTime());
                    params.setProject(vo.getProject());
                    params.setMember(vo.getMember());
                    params.setCorporation(vo.getCorporation());
                    params.setMemo(vo.getMemo());
                    params.setPhotoName(vo.getPhotoName());
                    params.setExtraInfo(vo.getExtraInfo());
                    params.setAutoImported(vo.isAutoImported());
                    transId = countForAccount(params, photoName, false);
                }
                compactDatabase();
            }
        } finally {
            optimizeDatabase();
        }
        return transId;
    }

    @Override
    public boolean updateTransaction(TransactionVo vo) throws UnsupportTransTypeException {
        long transId = vo.getId();
        TransactionRow record = transactionDao.findById(transId);
        if (record == null) {
            return false;
        }
        TransactionVo oldVo = buildTransactionVo(record, false);
        // The new row is built before the bracket opens; see toTransactionRecord for the fields it
        // carries.
        TransactionRow newRecord = toTransactionRecord(vo);
        long[] accountIds = new long[2];
        boolean success;
        try {
            closeDatabase();
            transactionDao.deleteProjectLinks(transId);
            int type = vo.getType();
            if (type != 0 && 1 != type) {
                throw new UnsupportTransTypeException("unkonwn transaction type,the type is " + type);
            }
            success = transactionDao.update(newRecord);
            double oldAmount = oldVo.getCost();
            long oldAccountId = oldVo.getAccount().getId();
            double newAmount = vo.getCost();
            long newAccountId = vo.getAccount().getId();
            accountIds[0] = newAccountId;
            // Cost 50 on account 3 changed to cost 50 on account 4 recomputes account 4, then
            // account 3; the same cost on the same account recomputes nothing.
            if (Double.compare(oldAmount, newAmount) != 0 || Double.compare(oldAccountId, newAccountId) != 0) {
                int newType = accountDao.getById(newAccountId, false).getAccountGroup().getType();
                if (newType == 0) {
                    double sumIn = accountDao.calcAssetBalance(newAccountId);
                    accountDao.updateAssetBalance(newAccountId, sumIn);
                } else if (newType == 1) {
                    refreshCashAccount(newAccountId);
                } else if (newType == 2) {
                    double sumOut = accountDao.calcLiabilityBalance(newAccountId);
                    accountDao.updateLiabilityBalance(newAccountId, sumOut);
                }
                if (oldAccountId != newAccountId) {
                    accountIds[1] = oldAccountId;
                    int oldType = accountDao.getById(oldAccountId, false).getAccountGroup().getType();
                    if (oldType == 0) {
                        double sumIn = accountDao.calcAssetBalance(oldAccountId);
                        accountDao.updateAssetBalance(oldAccountId, sumIn);
                    } else if (oldType == 1) {
                        refreshCashAccount(oldAccountId);
                    } else if (oldType == 2) {
                        double sumOut = accountDao.calcLiabilityBalance(oldAccountId);
                        accountDao.updateLiabilityBalance(oldAccountId, sumOut);
                    }
                }
            }
            compactDatabase();
        } finally {
            optimizeDatabase();
        }
        // Event and refresh run after finally and only when no exception escaped; slot 1 stays 0
        // unless the account moved.
        logEvent("updateTransaction");
        Bundle b = new Bundle();
        b.putLongArray("keyTransactionRefreshAccountId", accountIds);
        postMessageToTab("refreshTransactionWithId", b);
        return success;
    }

    /**
     * Recomputes one account's stored balance by its group type. The account must exist, as its
     * group is read without a check; group types outside 0 to 2 are left alone.
     */
    public final void refreshAccountBalance(long accountId) {
        TransSummary account = accountDao.getById(accountId, false);
        int type = account.getAccountGroup().getType();
        if (type == 0) {
            double sum = accountDao.calcAssetBalance(accountId);
            accountDao.updateAssetBalance(accountId, sum);
        } else if (type == 1) {
            refreshCashAccount(accountId);
        } else if (type == 2) {
            double sum = accountDao.calcLiabilityBalance(accountId);
            accountDao.updateLiabilityBalance(accountId, sum);
        }
    }

    /**
     * Fetches rows in chunks so no single DAO query gets more than 500 ids. With 1234 ids, two
     * full chunks cover indices 0 to 999 and the remainder of 234 is copied from index 1000.
     * Results are appended in chunk order, each chunk in the order listByIds returns.
     */
    public final List<TransactionRow> getTransactionsByIds(long[] ids) {
        int idCount = ids.length;
        List<TransactionRow> allRecords;
        // Ids are queried in chunks of at most 500
        if (idCount <= 500) {
            allRecords = transactionDao.listByIds(ids);
        } else {
            allRecords = new ArrayList<>(idCount);
            int loopCount = idCount / 500;
            int remainder = idCount % 500;
            for (int i = 0; i < loopCount; i++) {
                long[] subIds = new long[500];
                System.arraycopy(ids, i * 500, subIds, 0, 500);
                List<TransactionRow> sub = transactionDao.listByIds(subIds);
                allRecords.addAll(sub);
            }
            if (remainder != 0) {
                long[] subIds = new long[remainder];
                System.arraycopy(ids, idCount - remainder, subIds, 0, remainder);
                List<TransactionRow> sub = transactionDao.listByIds(subIds);
                allRecords.addAll(sub);
            }
        }
        return allRecords;
    }

    @Override
    public List<TransactionVo> queryTransactionsByIdArray(long[] ids) {
        List<TransactionRow> records = getTransactionsByIds(ids);
        if (records != null) {
            return toVoList(records);
        }
        return null;
    }

    /**
     * Writes the out-side type 3 row before the in-side type 2 row, both with title as transaction
     * number and the source key from params. Returns the type 3 id; the type 2 id is not kept.
     */
    public final long saveTransactionPair(TransactionVo2 params, String title, String refreshFlag) {
        long transId = saveRecord(3, params, title, refreshFlag);
        saveRecord(2, params, title, refreshFlag);
        return transId;
    }

    @Override
    public double sumAmountByCategory(long beginTime, long endTime) {
        return queryDao.sumAmountByCategory(beginTime, endTime);
    }

    @Override
    public double sumAmountWithCondition(int flag, long param2, long param3, long param4, boolean param5) {
        return transactionDao.sumAmountWithCondition(flag, param2, param3, param4, param5);
    }

    @Override
    public int countByCategory(long categoryId) {
        return transactionDao.countByCategory(categoryId);
    }

    @Override
    public List<TransactionVo> queryTransactionsByCategory(long categoryId) {
        return toVoList(transactionDao.listByCategory(categoryId));
    }

    @Override
    public List<TransactionVo> queryTransactionsByTemplate(long templateId) {
        return toVoList(transactionDao.listByTemplate(templateId));
    }

    @Override
    public int countByBook(long beginTime) {
        return transactionDao.countByBook(beginTime);
    }

    @Override
    public double sumAmount(long beginTime, long endTime) {
        // The payout total (its callers): the DAO's type 0 sum.
        return queryDao.sumIncome(beginTime, endTime);
    }

    @Override
    public List<NavTransGroupVo> queryNavGroups(long projectId, int mapType) {
        // Outflow rows go first and inflow rows second, with logRefresh false so the default
        // income and payout titles are used.
        return buildNavGroups(queryDao.listMonthlyOutflow(projectId, mapType), queryDao.listMonthlyInflow(projectId, mapType), false);
    }

    /**
     * Merges monthly outflow and inflow rows into one group per year-month, newest first, each
     * with its period bounds, sums and titles. Rows with an empty year or month are ignored. All
     * groups then share one min and max that cover every income, payout and net amount; both start
     * at 0, so 0 is always inside the range.
     */
    public final List<NavTransGroupVo> buildNavGroups(List<ReportRow> outProjs, List<ReportRow> inProjs, boolean logRefresh) {
        Map<String, Map<String, Object>> dataMap = new HashMap<>();

        for (ReportRow out : outProjs) {
            if (!TextUtils.isEmpty(out.getYear()) && !TextUtils.isEmpty(out.getMonth())) {
                Map<String, Object> item = new HashMap<>();
                item.put("key_monthsum_outflow", out.getAmount());
                // The key is year and month concatenated; a later outflow row with the same key
                // replaces the earlier entry.
                dataMap.put(out.getYear() + out.getMonth(), item);
            }
        }

        for (ReportRow in : inProjs) {
            if (!TextUtils.isEmpty(in.getYear()) && !TextUtils.isEmpty(in.getMonth())) {
                String key = in.getYear() + in.getMonth();
                Map<String, Object> item = dataMap.get(key);
                // A month with inflow only gets a fresh entry, and its missing outflow reads as 0
                // below.
                if (item == null) {
                    item = new HashMap<>();
                }
                item.put("key_monthsum_inflow", in.getAmount());
                dataMap.put(key, item);
            }
        }

        Set<String> keys = dataMap.keySet();
        List<String> sortKeys = new ArrayList<>();
        for (String key : keys) {
            sortKeys.add(key);
        }

        // Newest month first
        Collections.sort(sortKeys, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return rhs.compareTo(lhs);
            }
        });

        List<NavTransGroupVo> navGroups = new ArrayList<>();
        double minValue = 0;
        double maxValue = 0;

        for (String key : sortKeys) {
            // The first four characters are the year and the rest the month; month "07" becomes 6,
            // the zero-based month the period helpers take.
            String year = key.substring(0, 4);
            String month = key.substring(4);

            int financeYear = Integer.parseInt(year);
            int financeMonth = Integer.parseInt(month) - 1;

            Map<String, Object> item = dataMap.get(key);
            NavTransGroupVo navGroup = new NavTransGroupVo();

            navGroup.setBeginTime(AccountBookPeriodUtils.getMonthBegin((AccountBookVo) accountBook, financeYear, financeMonth));
            navGroup.setEndTime(AccountBookPeriodUtils.getMonthEnd((AccountBookVo) accountBook, financeYear, financeMonth));

            // Stored amounts are cast to BigDecimal, so the report rows must carry BigDecimal
            // amounts; a missing side counts as 0.
            double inflow = item.get("key_monthsum_inflow") == null ? 0 : ((BigDecimal) item.get("key_monthsum_inflow")).doubleValue();
            navGroup.setIncomeSum(inflow);

            // Here logRefresh selects the alternate title pair.
            if (logRefresh) {
                navGroup.setIncomeSumTitle(NavTransGroupVo.LABEL_TITLE);
                navGroup.setPayoutSumTitle(NavTransGroupVo.NUM_TITLE);
            } else {
                navGroup.setIncomeSumTitle(NavTransGroupVo.INCOME_SUM_TITLE);
                navGroup.setPayoutSumTitle(NavTransGroupVo.PAYOUT_SUM_TITLE);
            }

            navGroup.setNum(month);
            navGroup.setYear(year);

            double outflow = item.get("key_monthsum_outflow") == null ? 0 : ((BigDecimal) item.get("key_monthsum_outflow")).doubleValue();
            navGroup.setPayoutSum(outflow);

            // Income 100 and payout 250 give a net of -150, so this month moves the shared min to
            // -150 and the max to 250.
            minValue = Math.min(navGroup.getIncomeSum(), minValue);
            maxValue = Math.max(navGroup.getIncomeSum(), maxValue);
            minValue = Math.min(navGroup.getPayoutSum(), minValue);
            maxValue = Math.max(navGroup.getPayoutSum(), maxValue);
            minValue = Math.min(navGroup.getIncomeSum() - navGroup.getPayoutSum(), minValue);
            maxValue = Math.max(navGroup.getIncomeSum() - navGroup.getPayoutSum(), maxValue);

            navGroups.add(navGroup);
        }

        for (NavTransGroupVo g : navGroups) {
            g.setMinSum(minValue);
            g.setMaxSum(maxValue);
        }

        return navGroups;
    }

    @Override
    public long getLatestTransactionTime() {
        return transactionDao.getLatestTransactionTime();
    }

    @Override
    public long getTotalByTime(long transId) {
        long counterpartTransId = transId;
        TransactionRow record = transactionDao.findById(transId);
        if (record != null) {
            int type = record.getType();
            if (type == 2) {
                TransactionRow paired = transactionDao.findByNumber(record.getTransNumber());
                if (paired != null) {
                    counterpartTransId = paired.getId();
                }
            }
        }
        return counterpartTransId;
    }

    @Override
    public double sumAmountByAccount(long accountId, long toTime) {
        // The first DAO argument selects the sum: 1 here and 0 in sumAmountByTime, both up to
        // toTime for the one account.
        return transactionDao.sumAmount(1, accountId, toTime);
    }

    @Override
    public double sumAmountByTime(long accountId, long toTime) {
        return transactionDao.sumAmount(0, accountId, toTime);
    }

    @Override
    public HashMap<String, HashMap<String, BigDecimal>> summarizeByCategory(long beginTime, long endTime) {
        return transactionDao.summarizeByCategory(beginTime, endTime);
    }

    @Override
    public HashMap<String, BigDecimal> summarizeByFilter(TransFilterParams params) {
        return transactionDao.summarizeByFilter(params);
    }

    @Override
    public HashMap<String, BigDecimal> summarizeFiltered(long accountId, long fromTime, long[] toTime, long[] accountIds, long[] roleIds, long[] projectIds, long[] merchantIds, long[] memberIds, long[] tagIds, String param10, String param11, String param12, String param13) {
        return transactionDao.summarizeFiltered(accountId, fromTime, toTime, accountIds, roleIds, projectIds, merchantIds, memberIds, tagIds, param10, param11, param12, param13);
    }

    @Override
    public int countAll() {
        List<Long> transIds = transactionDao.listAllIds();
        int count = 0;
        if (!transIds.isEmpty()) {
            try {
                closeDatabase();
                for (Long transId : transIds) {
                    // The argument order maps to doOptimize false, deleteAttachment true and
                    // logRefresh false, so each row's local attachment is removed but no per-row
                    // message is posted.
                    boolean result = checkEditable(transId, false, true, false);
                    if (result) {
                        count++;
                    }
                }
                compactDatabase();
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "TransactionServiceImpl", e);
                return 0;
            } finally {
                optimizeDatabase();
            }
            logEvent("deleteTransaction");
        }
        return count;
    }

    @Override
    public int deleteDuplicates() {
        int count = 0;
        for (Long transId : transactionDao.queryDuplicateIds()) {
            try {
                if (checkTransactionRemovable(transId, false, false)) {
                    count++;
                }
            } catch (UnsupportTransTypeException e) {
                LogHelper.logCaught("", "base", "TransactionServiceImpl", e);
            }
        }
        return count;
    }

    @Override
    public List<TransactionVo> queryByFilter(TransFilterParams params, boolean param2) {
        List<TransactionRow> record = transactionDao.queryByFilter(params);
        return toVoListWithFlag(record, param2);
    }

    @Override
    public List<TransactionVo> queryPage(TransFilterParams params, int param2, int param3) {
        List<TransactionRow> result = transactionDao.queryPage(params, param2, param3);
        return toVoList(result);
    }

    @Override
    public int countByFilter(TransFilterParams params) {
        // A null filter counts as 0 without a query.
        return params != null ? transactionDao.countByFilter(params) : 0;
    }

    @Override
    public long countTransactionsForAccount(TransactionVo2 params, String strOfInvestProjectVos, boolean useWrapper, boolean logRefresh) {
        AccountVo outAccountVo = params.getOutAccount();
        AccountVo inAccountVo = params.getInAccount();

        if (outAccountVo == null) {
            LogHelper.logDetailed("", "base", "TransactionServiceImpl", "outAccountVo cann't be null");
            return 0;
        }
        if (inAccountVo == null) {
            LogHelper.logDetailed("", "base", "TransactionServiceImpl", "inAccountVo cann't be null");
            return 0;
        }
        if (outAccountVo.getId() == inAccountVo.getId()) {
            return 0;
        }

        boolean refreshSuccess = false;
        long transId = 0;
        String title = StringUtils.generateRandomToken();

        try {
            // useWrapper controls the bracket; compactDatabase is skipped when the save returns 0,
            // but optimizeDatabase still runs.
            if (useWrapper) {
                closeDatabase();
            }

            transId = saveTransactionPair(params, title, strOfInvestProjectVos);
            if (transId != 0) {
                refreshSuccess = true;
                int type = outAccountVo.getAccountGroup().getTopAncestor().getType();
                long accountId = outAccountVo.getId();
                if (type == 0) {
                    double sumIn = accountDao.calcAssetBalance(accountId);
                    accountDao.updateAssetBalance(accountId, sumIn);
                } else if (type == 1) {
                    refreshCashAccount(accountId);
                } else if (type == 2) {
                    double sumOut = accountDao.calcLiabilityBalance(accountId);
                    accountDao.updateLiabilityBalance(accountId, sumOut);
                }

                type = inAccountVo.getAccountGroup().getTopAncestor().getType();
                accountId = inAccountVo.getId();
                if (type == 0) {
                    double sumIn = accountDao.calcAssetBalance(accountId);
                    accountDao.updateAssetBalance(accountId, sumIn);
                } else if (type == 1) {
                    refreshCashAccount(accountId);
                } else if (type == 2) {
                    double sumOut = accountDao.calcLiabilityBalance(accountId);
                    accountDao.updateLiabilityBalance(accountId, sumOut);
                }

                if (useWrapper) {
                    compactDatabase();
                }
            } else {
                refreshSuccess = false;
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "TransactionServiceImpl", e);
            return 0;
        } finally {
            if (useWrapper) {
                optimizeDatabase();
            }
        }

        // Events are logged only for a saved pair and when logRefresh is set; no refresh message
        // is posted here.
        if (refreshSuccess && logRefresh) {
            logEvent("addTransaction");
            logEvent("updateAccount");
        }
        return transId;
    }

    @Override
    public long countTransactionsFiltered(TransactionVo2 params, String strOfInvestProjectVos, boolean useWrapper, boolean logRefresh) {
        AccountVo outAccountVo = params.getOutAccount();
        AccountVo inAccountVo = params.getInAccount();

        if (outAccountVo == null) {
            LogHelper.logDetailed("", "base", "TransactionServiceImpl", "outAccountVo cann't be null");
            return 0;
        }
        if (inAccountVo == null) {
            LogHelper.logDetailed("", "base", "TransactionServiceImpl", "inAccountVo cann't be null");
            return 0;
        }
        if (outAccountVo.getId() == inAccountVo.getId()) {
            return 0;
        }

        boolean refreshSuccess = false;
        long transId = 0;
        String title = StringUtils.generateRandomToken();

        try {
            if (useWrapper) {
                closeDatabase();
            }

            transId = saveTransactionPairForBook(params, title, strOfInvestProjectVos);
            if (transId != 0) {
                refreshSuccess = true;
                int type = outAccountVo.getAccountGroup().getTopAncestor().getType();
                long accountId = outAccountVo.getId();
                if (type == 0) {
                    double sumIn = accountDao.calcAssetBalance(accountId);
                    accountDao.updateAssetBalance(accountId, sumIn);
                } else if (type == 1) {
                    refreshCashAccount(accountId);
                } else if (type == 2) {
                    double sumOut = accountDao.calcLiabilityBalance(accountId);
                    accountDao.updateLiabilityBalance(accountId, sumOut);
                }

                type = inAccountVo.getAccountGroup().getTopAncestor().getType();
                accountId = inAccountVo.getId();
                if (type == 0) {
                    double sumIn = accountDao.calcAssetBalance(accountId);
                    accountDao.updateAssetBalance(accountId, sumIn);
                } else if (type == 1) {
                    refreshCashAccount(accountId);
                } else if (type == 2) {
                    double sumOut = accountDao.calcLiabilityBalance(accountId);
                    accountDao.updateLiabilityBalance(accountId, sumOut);
                }

                if (useWrapper) {
                    compactDatabase();
                }
            } else {
                refreshSuccess = false;
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "TransactionServiceImpl", e);
            return 0;
        } finally {
            if (useWrapper) {
                optimizeDatabase();
            }
        }

        if (refreshSuccess && logRefresh) {
            logEvent("addTransaction");
            logEvent("updateAccount");
        }
        return transId;
    }

    /**
     * Saves the type 3 row, then the type 2 row, both with uuid as transaction number and the
     * TRANSFER source key; returns the type 3 id.
     */
    public final long saveTransactionPairForBook(TransactionVo2 params, String uuid, String smsPhoto) {
        long transId = saveRecordInternal(3, params, uuid, smsPhoto, true);
        saveRecordInternal(2, params, uuid, smsPhoto, true);
        return transId;
    }

    /**
     * Builds one half of a transfer from params and inserts it. Type 3 takes the out amount, the
     * out account's currency and the given auto-import flag; any other type takes the in amount,
     * the in account's currency and auto-import off. Both halves hold the same out and in
     * accounts. shouldCompact only picks the source key: TRANSFER when true, the key in params
     * when false.
     */
    public final long saveRecordInternal(int type, TransactionVo2 params, String uuid, String smsPhoto, boolean shouldCompact) {
        TransactionVo vo = new TransactionVo();
        vo.setType(type);
        vo.setCreateTime(params.getCreateTime());
        vo.setTradeTime(params.getTradeTime());

        AccountVo out = params.getOutAccount();
        AccountVo in = params.getInAccount();
        vo.setAccount(out);
        vo.setToAccount(in);
        vo.setCorporation(params.getCorporation());

        if (3 == type) {
            vo.setCost(params.getOutAmount());
            vo.setCurrencyType(out.getCurrencyType());
            vo.setAutoImported(params.isAutoImported());
        } else {
            vo.setCost(params.getInAmount());
            vo.setCurrencyType(in.getCurrencyType());
            vo.setAutoImported(false);
        }

        vo.setProject(params.getProject());
        vo.setMember(params.getMember());
        vo.setMemo(params.getMemo());
        vo.setSourceKey(shouldCompact ? TransSource.TRANSFER : params.getSourceKey());
        vo.setTransNumber(uuid);
        vo.setPhotoName(params.getPhotoName());
        vo.setExtraInfo(params.getExtraInfo());

        return insertTransaction(vo, type, smsPhoto);
    }

    @Override
    public long saveTransactionRecord(TransactionVo vo, int type, String photoName, boolean shouldCompact, boolean logRefresh) {
        long transId = 0;
        long[] accountIds = new long[1];
        try {
            if (shouldCompact) {
                closeDatabase();
            }

            long accountId = vo.getAccount().getId();
            accountIds[0] = accountId;

            TransSummary account = accountDao.getById(accountId, false);
            LogHelper.logDebug("TransactionServiceImpl", "accountId is " + accountId + ",account is " + account);

            String currencyType = account.getCurrencyType();
            vo.setCurrencyType(currencyType);
            int accountType = account.getAccountGroup().getType();

            transId = insertTransaction(vo, type, photoName);

            if (accountType == 0) {
                double sumIn = accountDao.calcAssetBalance(accountId);
                accountDao.updateAssetBalance(accountId, sumIn);
            } else if (accountType == 1) {
                refreshCashAccount(accountId);
            } else if (accountType == 2) {
                double sumOut = accountDao.calcLiabilityBalance(accountId);
                accountDao.updateLiabilityBalance(accountId, sumOut);
            } else {
                return 0;
            }

            if (shouldCompact) {
                compactDatabase();
            }
        } catch (Exception e) {
            LogHelper.logCaught("流水", "base", "TransactionServiceImpl", e);
            return transId;
        } finally {
            if (shouldCompact) {
                optimizeDatabase();
            }
        }

        if (logRefresh) {
            logEvent("addTransaction");
            Bundle b = new Bundle();
            b.putLongArray("keyTransactionRefreshAccountId", accountIds);
            postMessageToTab("refreshTransactionWithId", b);
        }
        return transId;
    }

    /**
     * Group type 1 accounts keep a credit balance; it is recomputed from the rows and stored, and
     * the DAO's result is returned so checkAccountFlag can stop on a failed store.
     */
    public final boolean refreshCashAccount(long accountId) {
        double sum = accountDao.calcCreditBalance(accountId);
        return accountDao.updateCreditBalance(accountId, sum);
    }

    @Override
    public long getLatestBookId() {
        return transactionDao.getLatestBookId();
    }

    @Override
    public int countTransactionsByStatus(long bookId) {
        return transactionDao.countTransactionsByStatus(bookId);
    }

    @Override
    public List<TransactionVo> queryTransactionsFiltered(long param1, long param2, long[] param3, long[] param4, long[] param5, long[] param6, long[] param7, long[] param8, long[] param9, String param10, String param11, String param12, String param13) {
        try {
            List<TransactionRow> record = transactionDao.queryFiltered(param1, param2, param3, param4, param5, param6, param7, param8, param9, param10, param11, param12, param13);
            return toVoList(record);
        } catch (Exception e) {
            LogHelper.logCaught("流水", "base", "TransactionServiceImpl", e);
            throw e;
        }
    }

    @Override
    public List<TransactionVo> queryTransactionsByConditions(long[] param1, long param2, long param3, long[] param4, long[] param5, long[] param6, long[] param7, long[] param8, long[] param9, String param10, String param11, String param12, String param13) {
        return toVoList(transactionDao.queryTransactionsByConditions(param1, param2, param3, param4, param5, param6, param7, param8, param9, param10, param11, param12, param13));
    }

    @Override
    public List<TransactionVo> queryTransactionsByBookIds(long param1, long param2, long[] param3) {
        List<TransactionRow> record = transactionDao.queryByBookIds(param1, param2, param3);
        return toVoList(record);
    }

    /** The timeline's page: limit transactions traded until endTime, newest first, from offset (a whole page) on. */
    @Override
    public List<TransactionVo> queryTransactionsByAccountTime(long limit, long offset, long endTime) {
        TransFilterParams params = new TransFilterParams();
        params.setEndTime(endTime);
        // The page index is offset / limit: limit 20 with offset 40 asks for page 2, and an offset
        // that is not a multiple of limit rounds down to the page holding it.
        return queryPage(params, (int) limit, (int) (offset / limit));
    }

    @Override
    public List<TransactionVo> queryTransactionsInRange(long param1, long param2) {
        List<TransactionRow> record = transactionDao.queryTransactionsInRange(param1, param2);
        return toVoList(record);
    }

    @Override
    public List<TransactionVo> queryTransactionsWithFilter(TransFilterParams params, boolean param2) {
        List<TransactionRow> record = transactionDao.queryTransactionsWithFilter(params);
        return toVoListWithFlag(record, param2);
    }

    @Override
    public List<TransactionVo> queryTransactionsByAccount(long param1, long param2) {
        List<TransactionRow> record = transactionDao.queryTransactionsByAccount(param1, param2);
        return toVoList(record);
    }

    @Override
    public List<TransactionVo> queryTransactionsByFilter(TransFilterParams params, boolean param2) {
        List<TransactionRow> record = transactionDao.queryTransactionsByFilter(params);
        return toVoListWithFlag(record, param2);
    }

    @Override
    public List<TransactionVo> queryTransactionsByCondition(long param1, long param2, long[] param3, long[] param4, long[] param5, long[] param6, long[] param7, long[] param8, long[] param9, String param10, String param11, String param12, String param13) {
        try{
            List<TransactionRow> record = transactionDao.queryTransactionsByCondition(param1, param2, param3, param4, param5, param6, param7, param8, param9, param10, param11, param12, param13);
            List<TransactionVo> transactions = new ArrayList<>(record.size());

            for (TransactionRow transactionPO : record) {
                TransactionVo vo = toTransactionVoFromRecord(transactionPO);
                transactions.add(vo);
            }
            return transactions;
        } catch (Exception e) {
            LogHelper.logCaught("流水", "base", "TransactionServiceImpl", e);
            throw e;
        }
    }

    /**
     * Converts a row while caching each VO it builds on the row's category, account, corporation,
     * project and member objects, so rows sharing those objects share one VO and later calls skip
     * the building. Account choice: out for type 0, out plus in as toAccount for transfers 2 and
     * 3, and in for types 1, 8, 9, 10 and every other type. No loan type is set.
     */
    public final TransactionVo toTransactionVoFromRecord(TransactionRow record) {
        TransactionVo transactionVo = new TransactionVo();
        Attachment transactionCategoryPO = record.getCategory();
        CategoryVo categoryVo = transactionCategoryPO.cachedVo;
        if (categoryVo == null) {
            categoryVo = new CategoryVo();
            categoryVo.setId(transactionCategoryPO.getId());
            categoryVo.setName(transactionCategoryPO.getName());
            categoryVo.setParentId(transactionCategoryPO.getParentId());
            categoryVo.setIconName(transactionCategoryPO.getIconName());
            categoryVo.parentName = transactionCategoryPO.parentName;
            transactionCategoryPO.cachedVo = categoryVo;
        }
        int transType = record.getType();
        AccountVo accountVo = null;
        AccountVo secondAccountVo = null;
        TransSummary outAccountSummaryPO = record.getOutAccount();
        TransSummary inAccountSummaryPO = record.getInAccount();
        if (transType == 0) {
            accountVo = outAccountSummaryPO.account;
            if (accountVo == null) {
                accountVo = buildAccountVo(outAccountSummaryPO);
            }
        } else if (transType == 1) {
            accountVo = inAccountSummaryPO.account;
            if (accountVo == null) {
                accountVo = buildAccountVo(inAccountSummaryPO);
            }
        } else if (3 == transType || 2 == transType) {
            accountVo = outAccountSummaryPO.account;
            if (accountVo == null) {
                accountVo = buildAccountVo(outAccountSummaryPO);
            }
            secondAccountVo = inAccountSummaryPO.account;
            if (secondAccountVo == null) {
                secondAccountVo = buildAccountVo(inAccountSummaryPO);
            }
        } else if (8 == transType || 9 == transType || 10 == transType) {
            accountVo = inAccountSummaryPO.account;
            if (accountVo == null) {
                accountVo = buildAccountVo(inAccountSummaryPO);
            }
        } else {
            accountVo = inAccountSummaryPO.account;
            if (accountVo == null) {
                accountVo = buildAccountVo(inAccountSummaryPO);
            }
        }
        BookInfo bookInfo = record.getCorporation();
        CorporationVo corporationVo = bookInfo.corporation;
        if (corporationVo == null) {
            corporationVo = new CorporationVo();
            corporationVo.setId(bookInfo.getId());
            corporationVo.setName(bookInfo.getName());
            corporationVo.setType(bookInfo.getType());
            corporationVo.setStatus(bookInfo.getStatus());
            bookInfo.corporation = corporationVo;
        }
        TransactionQuery3 projectPO = record.getProject();
        ProjectVo projectVo = projectPO.cachedProject;
        if (projectVo == null) {
            projectVo = new ProjectVo();
            projectVo.setId(projectPO.getId());
            projectVo.setName(projectPO.getName());
            projectVo.setIconName(projectPO.getIconName());
            projectVo.setStatus(projectPO.getStatus());
            projectPO.cachedProject = projectVo;
        }
        TransactionQuery3 memberPO = record.getMember();
        ProjectVo memberVo = memberPO.cachedMember;
        if (memberVo == null) {
            memberVo = new ProjectVo();
            memberVo.setId(memberPO.getId());
            memberVo.setName(memberPO.getName());
            memberVo.setIconName(memberPO.getIconName());
            memberVo.setStatus(memberPO.getStatus());
            memberPO.cachedMember = memberVo;
        }
        transactionVo.setId(record.getId());
        transactionVo.setType(transType);

        transactionVo.setTransNumber(record.getTransNumber());
        transactionVo.setCreateTime(record.getCreateTime());
        transactionVo.setCost(record.getCost());
        transactionVo.setCurrencyType(record.getCurrencyType());
        transactionVo.setCurrencyCost(record.getCurrencyCost());
        transactionVo.setModifyTime(record.getModifyTime());
        transactionVo.setMemo(record.getMemo());
        transactionVo.setPhotoName(record.getPhotoName());
        transactionVo.setExtraInfo(record.getExtraInfo());
        transactionVo.setAutoImported(record.isAutoImported());
        transactionVo.setTradeTime(record.getTradeTime());
        transactionVo.setCategory(categoryVo);
        transactionVo.setCorporation(corporationVo);
        transactionVo.setAccount(accountVo);
        if (secondAccountVo != null) {
            transactionVo.setToAccount(secondAccountVo);
        }
        transactionVo.setProject(projectVo);
        transactionVo.setMember(memberVo);
        transactionVo.setSourceKey(record.getSourceKey());
        transactionVo.setUniqueKey(record.getUniqueKey());
        return transactionVo;
    }

    /**
     * Copies the summary's fields into a new AccountVo, resolves the group through
     * AccountGroupCache or leaves it null, and stores the result on summary.account so
     * toTransactionVoFromRecord reuses it.
     */
    public AccountVo buildAccountVo(TransSummary summary) {
        AccountVo accountVo = new AccountVo();
        accountVo.setId(summary.getId());
        accountVo.setName(summary.getName());
        accountVo.setCurrencyType(summary.getCurrencyType());
        accountVo.setBalance(summary.getBalance());
        AccountGroupVo accountGroupVo = summary.getAccountGroup() == null ? null : AccountGroupCache.get(summary.getAccountGroup().getId());
        accountVo.setAccountGroup(accountGroupVo);

        summary.account = accountVo;
        return accountVo;
    }

    @Override
    public boolean isBookExist(long bookId) {
        return transactionDao.isBookExist(bookId);
    }

    /**
     * Default conversion: categories from the row's own fields and one batched loan type query.
     */
    public final List<TransactionVo> toVoList(List<TransactionRow> records) {
        return convertRecords(records, false, true);
    }

    /**
     * forceUpdate loads each category through the category service instead of the row's fields.
     */
    public final List<TransactionVo> toVoListWithFlag(List<TransactionRow> records, boolean forceUpdate) {
        return convertRecords(records, forceUpdate, true);
    }

    /**
     * With loadLoanType all loan types come from one queryLoanTypes call over every row id, and a
     * VO whose id is absent from the result keeps its loan type unset; without it no loan types
     * are loaded. Output order matches the input, and an empty list gives an empty list.
     */
    public final List<TransactionVo> convertRecords(List<TransactionRow> records, boolean forceUpdate, boolean loadLoanType) {
        int count = records.size();
        List<TransactionVo> vos = new ArrayList<>(count);

        if (loadLoanType) {
            long[] transIds = new long[count];
            for (int i = 0; i < count; i++) {
                transIds[i] = records.get(i).getId();
            }
            LongSparseArray<Integer> loanMap = accountRepository.queryLoanTypes(transIds);
            for (TransactionRow rec : records) {
                TransactionVo vo = buildTransactionVo(rec, forceUpdate);
                Integer loanType = loanMap.get(vo.getId());
                if (loanType != null) {
                    vo.setLoanType(loanType);
                }
                vos.add(vo);
            }
        } else {
            for (TransactionRow rec : records) {
                vos.add(buildTransactionVo(rec, forceUpdate));
            }
        }
        return vos;
    }

    /**
     * Conversion without the per-row loan type query.
     */
    public final TransactionVo buildTransactionVo(TransactionRow record, boolean forceUpdate) {
        return buildTransactionVoDetailed(record, forceUpdate, false);
    }

    /**
     * Builds fresh VOs on every call, unlike toTransactionVoFromRecord. forceUpdate swaps the
     * row's category fields for the category service's CategoryVo; loadLoanType adds one loan type
     * query for this row. Account choice: out for type 0 and any unlisted type, in for 1, 8, 9 and
     * 10, and out plus in as toAccount for transfers 2 and 3.
     */
    public final TransactionVo buildTransactionVoDetailed(TransactionRow record, boolean forceUpdate, boolean loadLoanType) {
        TransactionVo vo = new TransactionVo();
        Attachment catPO = record.getCategory();
        CategoryVo catVo;
        if (forceUpdate) {
            catVo = categoryDao.findCategoryById(catPO.getId());
        } else {
            catVo = new CategoryVo();
            catVo.setId(catPO.getId());
            catVo.setName(catPO.getName());
            catVo.setParentId(catPO.getParentId());
            catVo.setIconName(catPO.getIconName());
            catVo.parentName = catPO.parentName;
        }

        int transType = record.getType();
        AccountVo acct1 = new AccountVo();
        AccountVo acct2 = null;
        TransSummary out = record.getOutAccount();
        TransSummary in = record.getInAccount();
        // A missing group gives id 0, which maps to a null account group instead of a cache
        // lookup.
        long parentAcctId1 = out.getAccountGroup() != null ? out.getAccountGroup().getId() : 0;
        long parentAcctId2 = in.getAccountGroup() != null ? in.getAccountGroup().getId() : 0;

        if (transType == 0) {
            acct1.setId(out.getId());
            acct1.setName(out.getName());
            acct1.setCurrencyType(out.getCurrencyType());
            acct1.setBalance(out.getBalance());
            acct1.setAccountGroup(parentAcctId1 == 0 ? null : AccountGroupCache.get(parentAcctId1));
        } else if (transType == 1) {
            acct1.setId(in.getId());
            acct1.setName(in.getName());
            acct1.setCurrencyType(in.getCurrencyType());
            acct1.setBalance(in.getBalance());
            acct1.setAccountGroup(parentAcctId2 == 0 ? null : AccountGroupCache.get(parentAcctId2));
        } else if (3 == transType || 2 == transType) {
            acct1.setId(out.getId());
            acct1.setName(out.getName());
            acct1.setCurrencyType(out.getCurrencyType());
            acct1.setBalance(out.getBalance());
            acct1.setAccountGroup(parentAcctId1 == 0 ? null : AccountGroupCache.get(parentAcctId1));
            acct2 = new AccountVo();
            acct2.setId(in.getId());
            acct2.setName(in.getName());
            acct2.setCurrencyType(in.getCurrencyType());
            acct2.setBalance(in.getBalance());
            acct2.setAccountGroup(parentAcctId2 == 0 ? null : AccountGroupCache.get(parentAcctId2));
        } else if (8 == transType || 9 == transType || 10 == transType) {
            acct1.setId(in.getId());
            acct1.setName(in.getName());
            acct1.setCurrencyType(in.getCurrencyType());
            acct1.setBalance(in.getBalance());
            acct1.setAccountGroup(parentAcctId2 == 0 ? null : AccountGroupCache.get(parentAcctId2));
        } else {
            acct1.setId(out.getId());
            acct1.setName(out.getName());
            acct1.setCurrencyType(out.getCurrencyType());
            acct1.setBalance(out.getBalance());
            acct1.setAccountGroup(parentAcctId1 == 0 ? null : AccountGroupCache.get(parentAcctId1));
        }

        CorporationVo corp = new CorporationVo();
        corp.setId(record.getCorporation().getId());
        corp.setName(record.getCorporation().getName());
        corp.setType(record.getCorporation().getType());
        corp.setStatus(record.getCorporation().getStatus());

        ProjectVo item = new ProjectVo();
        item.setId(record.getProject().getId());
        item.setName(record.getProject().getName());
        item.setIconName(record.getProject().getIconName());
        item.setStatus(record.getProject().getStatus());

        ProjectVo member = new ProjectVo();
        member.setId(record.getMember().getId());
        member.setName(record.getMember().getName());
        member.setIconName(record.getMember().getIconName());
        member.setStatus(record.getMember().getStatus());

        vo.setId(record.getId());
        vo.setType(transType);
        if (loadLoanType) {
            vo.setLoanType(accountRepository.queryLoanType(record.getId()));
        }
        vo.setTransNumber(record.getTransNumber());
        vo.setCreateTime(record.getCreateTime());
        vo.setCost(record.getCost());
        vo.setCurrencyType(record.getCurrencyType());
        vo.setCurrencyCost(record.getCurrencyCost());
        vo.setModifyTime(record.getModifyTime());
        vo.setMemo(record.getMemo());
        vo.setPhotoName(record.getPhotoName());
        vo.setExtraInfo(record.getExtraInfo());
        vo.setAutoImported(record.isAutoImported());
        vo.setTradeTime(record.getTradeTime());
        vo.setCategory(catVo);
        vo.setCorporation(corp);
        vo.setAccount(acct1);
        if (acct2 != null) {
            vo.setToAccount(acct2);
        }
        vo.setProject(item);
        vo.setMember(member);
        vo.setSourceKey(record.getSourceKey());
        vo.setUniqueKey(record.getUniqueKey());
        return vo;
    }

    /**
     * Builds the row that updateTransaction writes. Only types 0 and 1 get an account and
     * category, on the out or in side respectively; cost and currency cost both take the VO cost.
     * The local photo holds the memo and transNumber the photo name, and each lands in the
     * matching row field. Transaction number, unique key and create time are not copied.
     */
    public final TransactionRow toTransactionRecord(TransactionVo properties) {
        long transId = properties.getId();
        double amount = properties.getCost();
        int transType = properties.getType();
        String photo = properties.getMemo();
        String transNumber = properties.getPhotoName();
        boolean auto = properties.isAutoImported();
        long transTime = properties.getTradeTime();

        CategoryVo category = properties.getCategory();
        AccountVo accountVo = properties.getAccount();
        CorporationVo corporationVo = properties.getCorporation();
        ProjectVo projectVo = properties.getProject();
        ProjectVo memberVo = properties.getMember();

        // corporationVo and accountVo must be non-null, as their ids are read directly.
        long categoryId = CategoryVo.idOf(category);
        long accountId = accountVo.getId();

        TransactionRow record = new TransactionRow();
        if (transType == 0) {
            record.setOutAccount(new TransSummary(accountId));
            record.setOutCategoryId(categoryId);
        } else if (transType == 1) {
            record.setInAccount(new TransSummary(accountId));
            record.setInCategoryId(categoryId);
        }

        long corpId = corporationVo.getId();
        record.setCorporation(newCorporationRef(corpId));
        record.setId(transId);
        record.setType(transType);
        record.setTradeTime(transTime);
        record.setMemo(photo);
        record.setPhotoName(transNumber);
        record.setExtraInfo(properties.getExtraInfo());
        record.setAutoImported(auto);

        if (projectVo != null) {
            // The third argument is the same code checkAccountFlag passes for projects, 1, and
            // members, 2.
            TransactionQuery3 proj = new TransactionQuery3(projectVo.getId(), projectVo.getName(), 1);
            proj.setType(projectVo.getType());
            proj.setIconName(projectVo.getIconName());
            record.setProject(proj);
        }

        if (memberVo != null) {
            TransactionQuery3 member = new TransactionQuery3(memberVo.getId(), memberVo.getName(), 2);
            member.setType(memberVo.getType());
            member.setIconName(memberVo.getIconName());
            record.setMember(member);
        }

        record.setCost(amount);
        record.setCurrencyCost(amount);
        return record;
    }

    /**
     * Builds and inserts a new row, then links its project and member. Account ids by type: 0 sets
     * out, 1 sets in, 8, 9 and 10 set in only, and 2 and 3 set both. The corporation is set for 0
     * and 1, and for transfers when given. Types 0 and 1 also store the category on their side and
     * 0 on the other. An unsupported type throws IllegalArgumentException before any database
     * work.
     */
    public final long insertTransaction(TransactionVo vo, int type, String photoName) {
        TransSummary outAccount = new TransSummary();
        TransSummary inAccount = new TransSummary();
        BookInfo bookInfo = new BookInfo();

        if (type == 0) {
            outAccount.setId(vo.getAccount().getId());
            bookInfo.setId(vo.getCorporation().getId());
            inAccount.setId(0);
        } else if (1 == type) {
            outAccount.setId(0);
            bookInfo.setId(vo.getCorporation().getId());
            inAccount.setId(vo.getAccount().getId());
        } else if (8 == type || 9 == type || 10 == type) {
            inAccount.setId(vo.getAccount().getId());
        } else if (2 == type || 3 == type) {
            outAccount.setId(vo.getAccount().getId());
            inAccount.setId(vo.getToAccount().getId());
            CorporationVo corp = vo.getCorporation();
            if (corp != null) {
                bookInfo.setId(corp.getId());
            }
        } else {
            throw new IllegalArgumentException("unsupport this type transaction");
        }

        TransactionRow record = new TransactionRow();
        record.setCreateTime(vo.getCreateTime());
        // Modify time is the current time, while create time comes from the VO.
        record.setModifyTime(DateUtil.now());
        record.setTradeTime(vo.getTradeTime());
        record.setType(type);
        record.setMemo(vo.getMemo());
        record.setSourceKey(vo.getSourceKey());
        record.setPhotoName(vo.getPhotoName());
        record.setExtraInfo(vo.getExtraInfo());
        record.setAutoImported(vo.isAutoImported());

        record.setOutAccount(outAccount);
        record.setInAccount(inAccount);
        record.setCorporation(bookInfo);
        record.setTransNumber(vo.getTransNumber());

        record.setCurrencyCost(vo.getCost());
        record.setCost(vo.getCost());

        if (type == 0) {
            record.setOutCategoryId(CategoryVo.idOf(vo.getCategory()));
            record.setInCategoryId(0);
        }
        if (type == 1) {
            record.setInCategoryId(CategoryVo.idOf(vo.getCategory()));
            record.setOutCategoryId(0);
        }

        // A missing unique key is generated from photoName through createRecordIdentity and
        // written back into vo, so the caller's VO holds the key actually stored.
        if (TextUtils.isEmpty(vo.getUniqueKey())) {
            UniqueNameKey keyInfo = createRecordIdentity(photoName);
            vo.setUniqueKey(extractor.getValue(keyInfo));
        }
        record.setUniqueKey(vo.getUniqueKey());

        long transId;
        try {
            // Insert and links share one bracket; a project or member id of 0 is treated as none
            // and gets no link.
            closeDatabase();

            transId = transactionDao.insert(record);

            if (vo.getProject() != null && vo.getProject().getId() != 0) {
                long projId = vo.getProject().getId();
                transactionDao.addProjectLink(transId, projId);
            }

            ProjectVo member = vo.getMember();
            if (member != null && member.getId() != 0) {
                long memberId = member.getId();
                transactionDao.addMemberLink(transId, memberId);
            }

            compactDatabase();
        } finally {
            optimizeDatabase();
        }

        return transId;
    }

    /**
     * Uses the book's create time when it is positive, otherwise the current time. Keys from the
     * same book still differ, as the key hashes describe(), which appends the clock readings.
     */
    public final UniqueNameKey createRecordIdentity(String photoName) {
        long timestamp = 0;
        long accountBookFrom;
        if (accountBook instanceof AccountBookVo) {
            AccountBookVo abVo = (AccountBookVo) accountBook;
            accountBookFrom = abVo.getCreatedTime();
        } else {
            accountBookFrom = 0;
        }
        if (accountBookFrom <= 0) {
            timestamp = System.currentTimeMillis();
        } else {
            timestamp = accountBookFrom;
        }
        // The device id becomes the key's prefix beside the name and the chosen time.
        String prefix = MyMoneyCommonUtil.getDeviceId();
        return new UniqueNameKey(photoName, prefix, timestamp);
    }

    /**
     * Transfer half that keeps the source key from params; saveTransactionPair calls it once per
     * half.
     */
    public final long saveRecord(int type, TransactionVo2 params, String uuid, String smsPhoto) {
        return saveRecordInternal(type, params, uuid, smsPhoto, false);
    }

    /**
     * A corporation reference carrying only the id, as rows store just the link to it.
     */
    public static BookInfo newCorporationRef(long corporationId) {
        BookInfo corporation = new BookInfo();
        corporation.setId(corporationId);
        return corporation;
    }
}
