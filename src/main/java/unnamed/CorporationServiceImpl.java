/*
 * Implements CorporationDao by mapping BookInfo rows from the trading-entity store to
 * CorporationVo, and PlaybackStats rows to TradingEntityDebtVo. The type codes 2, 3 and 4 select
 * the kind of entry. Most multi-table writes run between closeDatabase and compactDatabase, with
 * optimizeDatabase in a finally block. On success they announce the change through
 * sendUpdateBroadcast, which picks an event name from the same type code. Type-3 entries also
 * carry one debt row looked up by corporation id, and in getCorporations they carry totals from
 * the balance store's account map.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import androidx.collection.LongSparseArray;

import com.beltezo.book.R;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.TradingEntityDebtVo;
import com.beltezo.data.db.dao.SortBy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CorporationServiceImpl extends DataManagerBridge implements CorporationDao {

    /**
     * Every DAO handle is resolved once in the constructor from factories keyed by the context's
     * key, so an instance works only against the store of the context it was built with.
     */
    public TradingEntityStore corporationDao;
    public TransactionDao2 corporationRelationDao;
    public SegmentIndex tradingEntityDebtDao;
    public TransactionDebtRepository balanceStore;
    public TransactionDao4 debtTransactionDao;
    /**
     * Setting service whose isBookLocked flag decides the list ordering in getCorporations and
     * whether addCorporation rewrites sort orders.
     */
    public AccountBookView featureConfig;

    public CorporationServiceImpl(ServiceContext context) {
        super(context);
        TransDaoFactory sqliteServiceFactory = TransDaoFactory.getInstance(context.getKey());
        DaoManager2 daoManager = DaoManager2.getInstance(context.getKey());
        corporationDao = sqliteServiceFactory.getCorporationDao();
        corporationRelationDao = sqliteServiceFactory.getCorporationRelationDao();
        tradingEntityDebtDao = sqliteServiceFactory.getTradingEntityDebtDao();
        balanceStore = daoManager.getTransactionDebtDao();
        debtTransactionDao = sqliteServiceFactory.getDebtTransactionDao();
        featureConfig = ServiceRegistry.getInstance(context).getSettingService();
    }

    /**
     * Returns null for a null entity, which findById then passes to fillDebt, which ignores it.
     * The mapping is not one-to-one by name: remark becomes the icon name, flag the status and
     * update time the client id.
     */
    public static CorporationVo toCorporationVo(BookInfo entity) {
        CorporationVo corporation = null;
        if (entity != null) {
            corporation = new CorporationVo();
            corporation.setId(entity.getBookId());
            corporation.setName(entity.getName());
            corporation.setIconName(entity.getRemark());
            corporation.setType(entity.getType());
            corporation.setStatus(entity.getFlag());
            corporation.setClientId(entity.getUpdateTime());
        }
        return corporation;
    }

    @Override
    public boolean existsByName(String name) {
        // Lookup is limited to type 2. findByCode and existsByCode use the same DAO call with type
        // 3, and findByAlias and isNameAvailable use type 4.
        BookInfo bookInfo = corporationDao.findByName(name, 2);
        return bookInfo != null;
    }

    @Override
    public List<CorporationVo> getCorporations(boolean excludeCurrent) {
        List<BookInfo> bookInfos;
        // When the book is locked, listByType's ordering is used; otherwise rows come sorted by
        // last update time.
        if (featureConfig.isBookLocked()) {
            bookInfos = corporationDao.listByType(3, excludeCurrent);
        } else {
            bookInfos = corporationDao.listByTypeSorted(3, excludeCurrent, SortBy.SORT_BY_LAST_UPDATE_TIME);
        }
        // The account map is read once and indexed by book id for each row; a row missing from it
        // keeps the CorporationVo's default totals.
        LongSparseArray<AmountSummary> summaryMap = balanceStore.getAccountMap();

        List<CorporationVo> corporations = new ArrayList<>();
        for (BookInfo bookInfo : bookInfos) {
            if (bookInfo != null) {
                CorporationVo corporation = toCorporationVo(bookInfo);
                fillDebt(corporation);
                AmountSummary summary = summaryMap.get(bookInfo.getBookId());
                if (summary != null) {
                    corporation.setTotalToPay(summary.getAmount().doubleValue());
                    corporation.setTotalToReceive(summary.getBalance().doubleValue());
                }
                corporations.add(corporation);
            }
        }
        return corporations;
    }

    @Override
    public long addCorporation(CorporationVo corporation) {
        // Returns 0 unless every step reports success, and in that case compactDatabase and the
        // broadcast are skipped. Exceptions are not caught here and reach the caller after
        // optimizeDatabase runs.
        long resultCompanyId = 0;
        try {
            closeDatabase();
            // The map is built before the insert, so the new id is not yet in it. It is added with
            // order 0 further down, ahead of existing entries that keep orders 1..n.
            LongSparseArray<Integer> sortOrderMap = buildSortOrderMap();
            BookInfo bookInfo = new BookInfo();
            bookInfo.setName(corporation.getName());
            bookInfo.setType(3);
            bookInfo.setSortOrder(DateUtil.getTimeBucket());
            bookInfo.setFlag(corporation.getStatus());
            long corporationId = corporationDao.insert(bookInfo);
            TradingEntityDebtVo dbt = corporation.getTradingEntityDebtVo();
            boolean result = true;
            if (dbt != null) {
                // The debt row links to the new corporation through setEndTime, with the buyer
                // account in setStartTime and the seller account in setBytesSent.
                // toTradingEntityDebtVo reads the same fields back.
                PlaybackStats debt = new PlaybackStats();
                debt.setEndTime(corporationId);
                debt.setStartTime(dbt.getBuyerAccountId());
                debt.setBytesSent(dbt.getSellerAccountId());
                result = tradingEntityDebtDao.insert(debt) > 0;
            }
            // Sort orders are written only when the book is locked, which is the case in which
            // getCorporations does not sort by update time. For example, existing entries A and B
            // get orders 1 and 2, and the new entry gets 0.
            if (result && featureConfig.isBookLocked()) {
                sortOrderMap.put(corporationId, 0);
                int sortCount = sortOrderMap.size();
                for (int i = 0; i < sortCount; i++) {
                    corporationDao.updateOrder(sortOrderMap.keyAt(i), sortOrderMap.valueAt(i));
                }
            }
            if (result) {
                resultCompanyId = corporationId;
                compactDatabase();
                sendUpdateBroadcast(3);
            }
        } finally {
            optimizeDatabase();
        }
        return resultCompanyId;
    }

    /**
     * Keys are each summary's getTime value and positions start at 1, leaving 0 free for a new
     * entry. For example, a listing A, B gives {A:1, B:2}.
     */
    public final LongSparseArray<Integer> buildSortOrderMap() {
        LongSparseArray<Integer> sortOrderMap = new LongSparseArray<>();
        List<AmountSummary> bookInfos = balanceStore.listAccountsByOrder(true, SortBy.SORT_BY_ORDER);
        int size = bookInfos.size();
        for (int index = 0; index < size; index++) {
            long id = bookInfos.get(index).getTime();
            sortOrderMap.put(id, index + 1);
        }
        return sortOrderMap;
    }

    @Override
    public long insertCorporation(String name, int type) {
        BookInfo bookInfo = new BookInfo();
        bookInfo.setName(name);
        bookInfo.setType(type);
        bookInfo.setSortOrder(DateUtil.getTimeBucket());
        long id = corporationDao.insert(bookInfo);
        sendUpdateBroadcast(type);
        return id;
    }

    @Override
    public TradingEntityDebtVo getDebtById(long debtId) {
        // The argument goes to the DAO as a corporation id, so this returns that corporation's
        // debt, or null when it has none.
        PlaybackStats debt = tradingEntityDebtDao.getByCorporationId(debtId);
        return toTradingEntityDebtVo(debt);
    }

    @Override
    public boolean checkPermission(long corporationId, int type) {
        // Deletes the entry rather than checking anything. It removes the row and repoints its
        // relations to id 0. For type 3 it drops the debt row. For type 2 it clears balances, the
        // default payout and income preferences, the filter id list and scheduled-task references.
        boolean success = false;
        try {
            closeDatabase();
            success = corporationDao.delete(corporationId);
            corporationRelationDao.replaceCorporation(corporationId, 0L);
            if (type == 3) {
                // For type 3 the result reflects only the debt deletion, overwriting the result of
                // the row deletion.
                success = tradingEntityDebtDao.deleteByCorporationId(corporationId);
            }
            // The type-2 cleanup runs only when the row delete reported success.
            if (type == 2 && success) {
                balanceStore.clearCorporation(corporationId);
                ServiceRegistry.getInstance(accountBook).getPreferenceService().resetDefaultId("defaultPayoutCorporationId", corporationId, 0);
                ServiceRegistry.getInstance(accountBook).getPreferenceService().resetDefaultId("defaultIncomeCorporationId", corporationId, 1);
                TransDaoFactory.getInstance(accountBook.getKey()).getFilterConfigDao().removeIdFromList("corporationIds", corporationId);
                ArrayList<String> fields = new ArrayList<>();
                fields.add("relationUnitPOID");
                TransDaoFactory.getInstance(accountBook.getKey()).getScheduledTaskDao().clearReferenceFlags(fields, corporationId);
            }
            compactDatabase();
        } catch (Exception e) {
            LogHelper.logDebug("CorporationServiceImpl", BaseApplication.application.getString(R.string.CorporationServiceImpl_res_id_1) + e);
            // Any exception returns false with no broadcast, while the finally block still runs
            // optimizeDatabase.
            return false;
        } finally {
            optimizeDatabase();
        }
        // The broadcast is sent even when success is false, as long as nothing was thrown.
        sendUpdateBroadcast(type);
        return success;
    }

    @Override
    public CorporationVo findByName(String name) {
        BookInfo bookInfo = corporationDao.findByName(name, 2);
        if (bookInfo != null) {
            return toCorporationVo(bookInfo);
        } else {
            return null;
        }
    }

    @Override
    public boolean updateCorporation(long id, String name, String iconName, int corporationType, boolean asCurrent) {
        // Only id, name, remark and the default flag are set on the partial BookInfo. The
        // corporation type is used for the broadcast and is not stored.
        BookInfo bookInfo = new BookInfo();
        bookInfo.setBookId(id);
        bookInfo.setName(name);
        bookInfo.setRemark(iconName);
        bookInfo.setDefault(asCurrent);
        boolean success = corporationDao.update(bookInfo);
        sendUpdateBroadcast(corporationType);
        return success;
    }

    @Override
    public void updateSortOrder(LongSparseArray<Integer> sortOrderMap, int corporationType, boolean sendBroadcast) {
        // Orders are written in map order. An empty map still runs the
        // closeDatabase/compactDatabase bracket.
        int sortCount = sortOrderMap.size();
        try {
            closeDatabase();
            for (int i = 0; i < sortCount; i++) {
                corporationDao.updateOrder(sortOrderMap.keyAt(i), sortOrderMap.valueAt(i));
            }
            compactDatabase();
        } finally {
            optimizeDatabase();
        }
        if (sendBroadcast) {
            sendUpdateBroadcast(corporationType);
        }
    }

    @Override
    public CorporationVo findByCode(String code) {
        BookInfo bookInfo = corporationDao.findByName(code, 3);
        if (bookInfo != null) {
            return toCorporationVo(bookInfo);
        } else {
            return null;
        }
    }

    @Override
    public boolean isDeletable(long id) {
        return corporationDao.isDeletable(id);
    }

    @Override
    public List<CorporationVo> getActiveCorporations(boolean excludeCurrent) {
        // Type 4 entries, like the type 2 ones from getVisibleCorporations, never receive debts,
        // because queryCorporations fills debts only for type 3.
        return queryCorporations(4, excludeCurrent);
    }

    @Override
    public boolean updateCorporationInfo(long corporationId, String corporationName, long unitPrice, long receiveTime) {
        // The name is updated through updateCorporation, which broadcasts type 3 itself, so a
        // successful call broadcasts twice. It then creates or updates the single debt row, with
        // unitPrice in the seller field and receiveTime in the buyer field.
        boolean success = false;
        try {
            closeDatabase();
            // If the name update fails, the method returns false; optimizeDatabase still runs but
            // compactDatabase does not.
            if (!updateCorporation(corporationId, corporationName, null, 3, false)) {
                return false;
            }
            boolean saved;
            PlaybackStats debt = tradingEntityDebtDao.getByCorporationId(corporationId);
            if (debt == null) {
                debt = new PlaybackStats();
                debt.setEndTime(corporationId);
                debt.setBytesSent(unitPrice);
                debt.setStartTime(receiveTime);
                // Insert is judged by -1 meaning failure, whereas addCorporation requires a
                // positive id.
                saved = tradingEntityDebtDao.insert(debt) != -1;
            } else {
                debt.setBytesSent(unitPrice);
                debt.setStartTime(receiveTime);
                // Update must report exactly one row. Any other count leads to the cleanup below
                // and a single retry.
                saved = tradingEntityDebtDao.update(debt) == 1;
                if (!saved) {
                    // 只保留第一条债务记录后重试
                    List<PlaybackStats> debts = tradingEntityDebtDao.listByCorporationId(corporationId);
                    // Rows are deleted by getRetryCount, the value toTradingEntityDebtVo exposes
                    // as the debt id; the row at index 0 is kept.
                    for (int i = 0; i < debts.size(); i++) {
                        if (i > 0) {
                            tradingEntityDebtDao.delete(debts.get(i).getRetryCount());
                        }
                    }
                    saved = tradingEntityDebtDao.update(debt) == 1;
                }
            }
            if (saved) {
                success = true;
                compactDatabase();
                sendUpdateBroadcast(3);
            }
        } catch (Exception e) {
            // Exceptions are logged and the method falls through to return false.
            LogHelper.logDebug("CorporationServiceImpl", BaseApplication.application.getString(R.string.CorporationServiceImpl_res_id_0) + e);
        } finally {
            optimizeDatabase();
        }
        return success;
    }

    @Override
    public long getParentId(long corporationId) {
        return corporationDao.getParentId(corporationId);
    }

    @Override
    public List<CorporationAmountItem> getDebtRecords(int type, boolean excludeCurrent) {
        // Passes an empty id array and sorts by order.
        return corporationDao.listAmounts(type, excludeCurrent, new long[0], SortBy.SORT_BY_ORDER);
    }

    @Override
    public double[] getAmountSummary(int type, boolean excludeCurrent) {
        return corporationDao.getAmountSummary(type, excludeCurrent);
    }

    @Override
    public CorporationVo findByAlias(String alias) {
        BookInfo bookInfo = corporationDao.findByName(alias, 4);
        if (bookInfo != null) {
            return toCorporationVo(bookInfo);
        } else {
            return null;
        }
    }

    @Override
    public CorporationVo findById(long id) {
        // An unknown id gives null from toCorporationVo, and fillDebt ignores null, so the method
        // returns null.
        CorporationVo corporation = toCorporationVo(corporationDao.findById(id));
        fillDebt(corporation);
        return corporation;
    }

    @Override
    public void removeByIds(List<Long> corporationIds) {
        // Merges entries: the first id is kept, and each later id is deleted with its relations
        // repointed to the first. A one-element list deletes nothing. An empty list throws inside
        // the try, is logged and returns without a broadcast.
        try {
            closeDatabase();
            int relationCount = corporationIds.size();
            long currentCompanyId = corporationIds.get(0);
            for (int index = 1; index < relationCount; index++) {
                long correlatedCompanyId = corporationIds.get(index);
                corporationDao.delete(correlatedCompanyId);
                corporationRelationDao.replaceCorporation(correlatedCompanyId, currentCompanyId);
            }
            compactDatabase();
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "CorporationServiceImpl", e);
            return;
        } finally {
            optimizeDatabase();
        }

        // Broadcasts type 2 whatever the types of the merged entries.
        sendUpdateBroadcast(2);
    }

    @Override
    public boolean existsByCode(String code) {
        BookInfo bookInfo = corporationDao.findByName(code, 3);
        return bookInfo != null;
    }

    @Override
    public void setStatus(long id, int flag, int corporationType, boolean sendBroadcast) {
        // A broadcast needs both a successful status update and sendBroadcast set to true.
        boolean success = corporationDao.updateStatus(id, flag);
        if (success) {
            if (sendBroadcast) {
                sendUpdateBroadcast(corporationType);
            }
        }
    }

    public final void fillDebt(CorporationVo corporation) {
        // Only type-3 entries get a debt; when no debt row exists, the Vo's debt is set to null.
        if (corporation != null && corporation.getType() == 3) {
            PlaybackStats debt = tradingEntityDebtDao.getByCorporationId(corporation.getId());
            corporation.setTradingEntityDebtVo(toTradingEntityDebtVo(debt));
        }
    }

    @Override
    public List<CorporationVo> getVisibleCorporations(boolean excludeCurrent) {
        return queryCorporations(2, excludeCurrent);
    }

    public final TradingEntityDebtVo toTradingEntityDebtVo(PlaybackStats entity) {
        // getRate and getRatio become the buyer and seller amounts as BigDecimal, and getTimeout
        // becomes the last update time.
        if (entity == null) {
            return null;
        }
        TradingEntityDebtVo result = new TradingEntityDebtVo();
        result.setId(entity.getRetryCount());
        result.setCreditorId(entity.getEndTime());
        result.setBuyerAccountId(entity.getStartTime());
        result.setSellerAccountId(entity.getBytesSent());
        result.setBuyerAmount(BigDecimal.valueOf(entity.getRate()));
        result.setSellerAmount(BigDecimal.valueOf(entity.getRatio()));
        result.setLastUpdateTime(entity.getTimeout());
        return result;
    }

    /**
     * Unlike getCorporations, rows are not null-checked and no balance totals are added, so a null
     * BookInfo becomes a null entry in the list.
     */
    public final List<CorporationVo> queryCorporations(int corporationType, boolean excludeCurrent) {
        List<BookInfo> bookInfos = corporationDao.listByType(corporationType, excludeCurrent);
        List<CorporationVo> corporations = new ArrayList<>();
        for (BookInfo bookInfo : bookInfos) {
            CorporationVo corporation = toCorporationVo(bookInfo);
            if (corporationType == 3) {
                fillDebt(corporation);
            }
            corporations.add(corporation);
        }
        return corporations;
    }

    @Override
    public void deleteByIds(long[] corporationIds) {
        // Deletes the rows and their relations only, with no debt or preference cleanup. The
        // updateCorporation event is logged in the finally block, so it fires even when deletion
        // throws.
        try {
            closeDatabase();
            corporationDao.deleteByIds(corporationIds);
            corporationRelationDao.deleteByCorporationIds(corporationIds);
            compactDatabase();
        } finally {
            optimizeDatabase();
            logEvent("updateCorporation");
        }
    }

    /**
     * Maps type 2 to updateCorporation, 3 to updateCreditor and 4 to updateReimburse; any other
     * type logs nothing.
     */
    public final void sendUpdateBroadcast(int corporationType) {
        if (corporationType == 2) {
            logEvent("updateCorporation");
        } else if (corporationType == 3) {
            logEvent("updateCreditor");
        } else if (corporationType == 4) {
            logEvent("updateReimburse");
        }
    }

    @Override
    public long upsertCorporation(CorporationVo corporation) {
        // Always inserts a new row and returns its id; no existing row is looked up.
        BookInfo bookInfo = new BookInfo();
        bookInfo.setName(corporation.getName());
        bookInfo.setRemark(corporation.getIconName());
        bookInfo.setType(corporation.getType());
        bookInfo.setSortOrder(DateUtil.getTimeBucket());
        long id = corporationDao.insert(bookInfo);
        sendUpdateBroadcast(corporation.getType());
        return id;
    }

    @Override
    public boolean isValid(long id) {
        return corporationDao.isValid(id);
    }

    @Override
    public String getNameById(long id) {
        BookInfo accountGroup = corporationDao.findById(id);
        // Returns an empty string rather than null for an unknown id.
        return accountGroup != null ? accountGroup.getName() : "";
    }

    @Override
    public boolean isNameAvailable(String name) {
        // Returns true when a type-4 entry with this name already exists.
        BookInfo accountGroup = corporationDao.findByName(name, 4);
        return accountGroup != null;
    }
}
