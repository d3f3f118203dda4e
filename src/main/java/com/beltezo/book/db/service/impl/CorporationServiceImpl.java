/*
 * Manages trading-entity records of several type codes (2, 3 and 4) on top of CorporationDao,
 * turning Corporation rows into CorporationVo objects and, for type 3, attaching a
 * TradingEntityDebt record and receivable and payable totals from TransactionDebtDao. Writes that
 * touch several tables run between beginTransaction and endTransaction, and
 * setTransactionSuccessful is called only after every step has passed. After a change,
 * notifyUpdate maps the type code to an event name, so each writer must pass the code of the
 * entity it changed. The custom-sort setting from SettingService decides how type 3 entities are
 * listed and whether an insert rewrites their order.
 */
package com.beltezo.book.db.service.impl;

import androidx.collection.LongSparseArray;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import unnamed.ServiceContext;
import unnamed.DataManagerBridge;
import com.beltezo.book.R;
import com.beltezo.book.db.dao.BudgetEventDao;
import com.beltezo.book.db.dao.CorporationDao;
import com.beltezo.book.db.dao.DaoFactory;
import com.beltezo.book.db.dao.TradingEntityDebtDao;
import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.db.dao.TransactionDao;
import com.beltezo.book.db.dao.TransactionDebtDao;
import com.beltezo.book.db.model.CorpWrapper;
import com.beltezo.book.db.model.Corporation;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.LoanMainItemVo;
import com.beltezo.book.db.model.TradingEntityDebt;
import com.beltezo.book.db.model.TradingEntityDebtVo;
import com.beltezo.book.db.service.CorporationService;
import com.beltezo.book.db.service.SettingService;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.data.db.dao.SortBy;
import com.beltezo.utils.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 往来单位service接口的实现
 */
public class CorporationServiceImpl extends DataManagerBridge implements CorporationService {

    /**
     * Store for Corporation rows, used here for lookups, inserts, updates and per-id order writes.
     */
    public CorporationDao corporationDao;

    /**
     * Debt balance records keyed by trading-entity id; read by attachDebtInfo, written by
     * insertCorporation and updateCorporationBalance, and cleared by entity id in
     * isCorporationInUse.
     */
    public TradingEntityDebtDao tradingEntityDebtDao;

    public TransactionDao transactionDao;

    /**
     * Source of the per-entity receivable and payable totals used by listCorporations and of the
     * ordered loan list that buildOrderMap numbers.
     */
    public TransactionDebtDao transactionDebtDao;

    public BudgetEventDao budgetEventDao;

    /**
     * Its isLoanCustomSortEnabled flag selects the listing order in listCorporations and decides
     * whether insertCorporation rewrites the order of all type 3 entities.
     */
    public SettingService settingService;

    public CorporationServiceImpl(ServiceContext bridge) {
        super(bridge);
        // transactionDebtDao comes from DaoFactory, while every other DAO comes from
        // TransDaoFactory; both factories are looked up with the bridge's context.
        TransDaoFactory transDaoFactory = TransDaoFactory.getInstance(bridge.getContext());
        DaoFactory daoFactory = DaoFactory.getInstance(bridge.getContext());
        corporationDao = transDaoFactory.getCorporationDao();
        transactionDao = transDaoFactory.getTransactionDao();
        tradingEntityDebtDao = transDaoFactory.getTradingEntityDebtDao();
        transactionDebtDao = daoFactory.getTransactionDebtDao();
        budgetEventDao = transDaoFactory.getBudgetEventDao();
        settingService = TransServiceFactory.forBridge(bridge).getSettingService();
    }

    @Override
    public List<CorporationVo> listCorporations(boolean showOnLy) {
        List<CorporationVo> corporationVos = new ArrayList<CorporationVo>();
        List<Corporation> corporations;
        // With custom sort on, the DAO's type-based getter is used; otherwise rows are sorted by
        // last update time. Both branches request type 3 and pass the show-only flag through.
        if (settingService.isLoanCustomSortEnabled() == true){
            corporations = corporationDao.getCorporationsByType(3, showOnLy);
        }else {
            corporations = corporationDao.getCorporationsSorted(3, showOnLy, SortBy.SORT_BY_LAST_UPDATE_TIME);
        }
        /**获取借贷主体的借入借出金额，以主体id为键*/
        LongSparseArray<LoanMainItemVo> loanMainItemVos = transactionDebtDao.getLoanMainItemMap();

        for (Corporation corporation : corporations) {
            // Null rows are skipped, so the result can be shorter than the DAO list.
            if (corporation != null) {
                // The copy carries id, name, memo, type, icon and client id; the debt record is
                // attached next, which attachDebtInfo does only when that type is 3.
                CorporationVo corporationVo = toCorporationVo(corporation);
                /**封装*/
                attachDebtInfo(corporationVo);
                // The totals map was fetched once for all entities and is probed by id here; an
                // entity with no entry keeps the amounts a new CorporationVo starts with. Both
                // totals are narrowed to double with doubleValue.
                LoanMainItemVo loanMainItemVo = loanMainItemVos.get(corporation.getId());
                if (loanMainItemVo != null) {
                    corporationVo.setReceivableAmount(loanMainItemVo.getReceivableAmount().doubleValue());
                    corporationVo.setPayableAmount(loanMainItemVo.getPayableAmount().doubleValue());
                }
                corporationVos.add(corporationVo);
            }
        }
        return corporationVos;
    }

    @Override
    public long insertCorporation(CorporationVo corporationVo) {
        try{
            // The Corporation insert, the optional debt insert and the order rewrite share this
            // transaction, so a failed debt insert leaves none of them marked successful.
            beginTransaction();
            /**按排序获取借贷主体，生成id到序号的映射*/
            LongSparseArray<Integer> idAndOrderList = buildOrderMap();
            // The order map above is read before this insert, so it holds only existing entities,
            // numbered from 1 in their current order.
            Corporation corporation = new Corporation();
            corporation.setName(corporationVo.getName());
            /**新增借贷主体，type为3*/
            corporation.setType(3);
            corporation.setLastUpdateTime(DateUtils.getCurrentTimeInMillis());
            corporation.setIconName(corporationVo.getIconName());
            // The new row id becomes both the debt record's entity id and this method's return
            // value.
            long corporationId = corporationDao.insertCorporation(corporation);
            // Stays 1 unless a debt insert is attempted and returns 0 or less; with no debt VO,
            // the entity insert alone counts as success.
            int boolresult = 1;
            TradingEntityDebtVo tradingEntityDebtVo = corporationVo.getDebtVo();
            if (tradingEntityDebtVo != null){
                TradingEntityDebt tradingEntityDebt = new TradingEntityDebt();
                tradingEntityDebt.setTradingEntityId(corporationId);
                tradingEntityDebt.setUpdateTime(tradingEntityDebtVo.getUpdateTime());
                tradingEntityDebt.setBalance(tradingEntityDebtVo.getBalance());
                if (tradingEntityDebtDao.insertDebt(tradingEntityDebt) <= 0) {
                    boolresult = 0;
                }
            }
            /**启用自定义排序时，新主体排在最前，并保存所有借贷主体的排序*/
            if (boolresult > 0 && settingService.isLoanCustomSortEnabled() == true){
                // Order 0 is below every existing order, which runs from 1. Example: existing A
                // and B map to 1 and 2, new C gets 0, and all three pairs are written back.
                idAndOrderList.put(corporationId, 0);
                // The size is read after the put, so the loop also writes the new entity's order.
                int searchKeySize = idAndOrderList.size() ;
                for (int i = 0; i < searchKeySize; i++){
                    corporationDao.setCorporationStatus(idAndOrderList.keyAt(i), idAndOrderList.valueAt(i));
                }
            }
            // On failure nothing is marked successful, 0 is returned and no event is sent;
            // endTransaction in finally runs on both paths.
            if (boolresult > 0){
                setTransactionSuccessful();
                notifyUpdate(3);
                return corporationId;
            }else {
                return 0;
            }
        }finally {
            endTransaction();
        }
    }

    @Override
    public long addCorporation(String corporationName, int corpType) {
        // Inserts with no transaction, memo, icon or debt record; the caller's type code sets both
        // the stored type and the event notifyUpdate sends.
        Corporation corporation = new Corporation();
        corporation.setName(corporationName);
        corporation.setType(corpType);
        corporation.setLastUpdateTime(DateUtils.getCurrentTimeInMillis());
        long corporationId = corporationDao.insertCorporation(corporation);
        notifyUpdate(corpType);
        return corporationId;
    }

    @Override
    public TradingEntityDebtVo getTradingEntityDebt(long corporationId) {
        // Returns null when the DAO finds no debt for the id, since toTradingEntityDebtVo maps
        // null to null.
        return toTradingEntityDebtVo(tradingEntityDebtDao.getDebt(corporationId));
    }

    @Override
    public boolean updateCorporation(long corporationId, String corporationName, String preBindPhone, int corporationType, boolean isShow) {
        // A partial Corporation with id, name, memo and show flag goes to the DAO; corporationType
        // is not stored on it and only picks the event, which is sent whether or not the update
        // succeeds.
        Corporation corporation = new Corporation();
        corporation.setId(corporationId);
        corporation.setName(corporationName);
        corporation.setMemo(preBindPhone);
        corporation.setShow(isShow);
        boolean result = corporationDao.updateCorporation(corporation);
        notifyUpdate(corporationType);
        return result;
    }

    @Override
    public CorporationVo findCorporationByName(String corporationName) {
        // Same lookup and argument 2 as isCorporationNameUsed, so the two agree on whether a name
        // exists.
        Corporation corporation = corporationDao.getCorporationByName(corporationName, 2);
        if (corporation != null) {
            return toCorporationVo(corporation);
        } else {
            return null;
        }
    }

    @Override
    public CorporationVo findCorporationByCode(String preBindPhone) {
        // Same lookup and argument 3 as isCorporationCodeUsed.
        Corporation corporation = corporationDao.getCorporationByName(preBindPhone, 3);
        if (corporation != null) {
            return toCorporationVo(corporation);
        } else {
            return null;
        }
    }

    @Override
    public void updateCorporationOrder(LongSparseArray<Integer> idAndOrderList, int corpType, boolean toNotify) {
        // Every key/value pair is written through setCorporationStatus in one transaction; an
        // empty map writes nothing but still commits.
        int searchKeySize = idAndOrderList.size() ;
        try {
            beginTransaction();
            for (int i = 0; i < searchKeySize; i++){
               corporationDao.setCorporationStatus(idAndOrderList.keyAt(i), idAndOrderList.valueAt(i));
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
        // The event is sent only after the transaction has ended, and only when the caller asks
        // for it.
        if (toNotify) {
            notifyUpdate(corpType);
        }

    }

    @Override
    public CorporationVo findCorporationByTitle(String title) {
        // Same lookup and argument 4 as isCorporationAliasUsed.
        Corporation corporation = corporationDao.getCorporationByName(title, 4);
        if (corporation != null) {
            return toCorporationVo(corporation);
        } else {
            return null;
        }
    }

    @Override
    public boolean isCorporationNameUsed(String corporationName) {
        return corporationDao.getCorporationByName(corporationName, 2) != null;
    }

    @Override
    public boolean isCorporationInUse(long corporationId, int corpType) {
        // Returns false on any exception; otherwise returns the last status set below, which for
        // type 3 is the debt-deletion result rather than the first DAO call's result.
        boolean deleted = false;
        try {
            beginTransaction();
            deleted = corporationDao.isCorporationArchived(corporationId);
            // For every type code, this entity's transactions are passed to moveTransactions with
            // target 0.
            transactionDao.moveTransactions(corporationId, 0);
            if (corpType == 3) {
                //删除借贷主体的未还款金额
                deleted = tradingEntityDebtDao.deleteByEntityId(corporationId);
            }
            // The type 2 cleanup runs only when the status above is true; it also resets the
            // payout and income default preference ids that point at this id, strips the id from
            // templates' corporationIds field and clears relations on relationUnitPOID.
            if (corpType == 2 && deleted) {
                //判断该消费主体是否被制定为某个预算的消费主体
                //如果被设置为消费主体，要将该预算的消费主体删除
                budgetEventDao.deleteEvent(corporationId);
                TransServiceFactory.forBridge(bridge).getPreferenceService().resetDefaultId("defaultPayoutCorporationId", corporationId, 0);
                TransServiceFactory.forBridge(bridge).getPreferenceService().resetDefaultId("defaultIncomeCorporationId", corporationId, 1);
                TransDaoFactory.getInstance(bridge.getContext()).getTemplateDao().removeIdFromField("corporationIds", corporationId);
                ArrayList<String> strings = new ArrayList<String>();
                strings.add("relationUnitPOID");
                TransDaoFactory.getInstance(bridge.getContext()).getRelationDao().clearRelations(strings, corporationId);
            }
            setTransactionSuccessful();
        } catch (Exception e) {
            TLog.error("CorporationServiceImpl", BaseApplication.context.getString(R.string.CorporationServiceImpl_res_id_1) + e);
            return false;
        } finally {
            endTransaction();
        }
        // Reached only when no exception was thrown, since the catch returns first.
        notifyUpdate(corpType);
        return deleted;
    }

    @Override
    public void mergeCorporations(List<Long> corporationIds) {
        // Index 0 is the target; each later id goes to isCorporationArchived and has its
        // transactions moved onto the target. Example: [7, 9, 12] moves the transactions of 9 and
        // 12 to 7. An empty list makes get(0) throw, which is logged and returns without an event.
        try {
            beginTransaction();
            int size = corporationIds.size();
            // 第一个为保留的主体，其余主体的交易移到它下面后删除
            long targetId = corporationIds.get(0).longValue();
            for (int i = 1; i < size; i++) {
                long sourceId = corporationIds.get(i).longValue();
                corporationDao.isCorporationArchived(sourceId);
                transactionDao.moveTransactions(sourceId, targetId);
            }
            setTransactionSuccessful();
        } catch (Exception e) {
            TLog.exception("", "book", "CorporationServiceImpl", e);
            return;
        } finally {
            endTransaction();
        }
        // Always sends the type 2 event, whatever types the merged ids have.
        notifyUpdate(2);
    }

    @Override
    public long saveCorporation(CorporationVo corporationVo) {
        // Unlike addCorporation, this copies memo and type from the VO; the icon is not copied and
        // no transaction or debt record is involved.
        Corporation corporation = new Corporation();
        corporation.setName(corporationVo.getName());
        corporation.setMemo(corporationVo.getMemo());
        corporation.setType(corporationVo.getType());
        corporation.setLastUpdateTime(DateUtils.getCurrentTimeInMillis());
        long corporationId = corporationDao.insertCorporation(corporation);
        notifyUpdate(corporationVo.getType());
        return corporationId;
    }

    public final void notifyUpdate(int corpType) {
        // Type codes other than 2, 3 and 4 send no event.
        if (corpType == 2) {
            notifyEvent("updateCorporation");
        } else if (corpType == 3) {
            notifyEvent("updateCreditor");
        } else if (corpType == 4) {
            notifyEvent("updateReimburse");
        }
    }

    @Override
    public boolean isCorporationCodeUsed(String code) {
        return corporationDao.getCorporationByName(code, 3) != null;
    }

    @Override
    public void moveCorporation(long id, int corpType, int notifyType, boolean toNotify) {
        // isCorporationValid is evaluated first, so the DAO call runs even when toNotify is false;
        // the event uses notifyType, which may differ from corpType.
        if (corporationDao.isCorporationValid(id, corpType) && toNotify) {
            notifyUpdate(notifyType);
        }
    }

    @Override
    public List<CorporationVo> listCorporationsSorted(boolean showOnlyEnabled) {
        // Type 2 list with no debt attached, since getCorporationVos attaches debt only for type
        // 3.
        return getCorporationVos(2, showOnlyEnabled);
    }

    @Override
    public List<CorporationVo> listActiveCorporations(boolean showOnlyEnabled) {
        return getCorporationVos(4, showOnlyEnabled);
    }

    public final List<CorporationVo> getCorporationVos(int corpType, boolean showOnlyEnabled) {
        // Always uses the type-based getter and does not check the custom-sort setting that
        // listCorporations reads.
        List<Corporation> corporations = corporationDao.getCorporationsByType(corpType, showOnlyEnabled);
        List<CorporationVo> result = new ArrayList<CorporationVo>();
        for (Corporation corporation : corporations) {
            CorporationVo corporationVo = toCorporationVo(corporation);
            if (corpType == 3) {
                attachDebtInfo(corporationVo);
            }
            result.add(corporationVo);
        }
        return result;
    }

    public final void attachDebtInfo(CorporationVo corporationVo) {
        // Null-safe and limited to type 3; the debt VO set here is null when the entity has no
        // debt record.
        if (corporationVo != null && corporationVo.getType() == 3) {
            TradingEntityDebtVo tradingEntityDebtVo = toTradingEntityDebtVo(tradingEntityDebtDao.getDebt(corporationVo.getId()));
            corporationVo.setDebtVo(tradingEntityDebtVo);
        }
    }

    @Override
    public boolean isCorporationDeleted(long corporationId) {
        // Returns the DAO's hasCorporation result for the id unchanged.
        return corporationDao.hasCorporation(corporationId);
    }

    @Override
    public long countCorporationChildren(long id) {
        // Returns the DAO's getDefaultCorporationId value for the id unchanged.
        return corporationDao.getDefaultCorporationId(id);
    }


    @Override
    public boolean updateCorporationBalance(long id, String name, long balance, long updateTime) {
        // Updates the name and debt balance of a type 3 entity in one transaction; returns true
        // only when the debt write succeeded, and false when an exception is logged before that.
        boolean success = false;
        try {
            beginTransaction();
            // This nested updateCorporation also sets the memo to null and show to false, and
            // sends its own type 3 event before this transaction ends.
            if (updateCorporation(id, name, null, 3, false)) {
                TradingEntityDebt tradingEntityDebt = tradingEntityDebtDao.getDebt(id);
                if (tradingEntityDebt == null) {
                    tradingEntityDebt = new TradingEntityDebt();
                    tradingEntityDebt.setTradingEntityId(id);
                    tradingEntityDebt.setBalance(balance);
                    tradingEntityDebt.setUpdateTime(updateTime);
                    // An insert counts as success unless the DAO returns -1.
                    if (tradingEntityDebtDao.insertDebt(tradingEntityDebt) != -1) {
                        success = true;
                    }
                } else {
                    tradingEntityDebt.setBalance(balance);
                    tradingEntityDebt.setUpdateTime(updateTime);
                    // An update counts as success only when exactly one row is affected.
                    success = tradingEntityDebtDao.updateDebt(tradingEntityDebt) == 1;
                    //更新失败时删除重复的欠款记录，只保留第一条，然后重试
                    if (!success) {
                        // Every record after index 0 is passed to existsDebt before a single
                        // retry; with three records for the id, the ids at indices 1 and 2 are
                        // passed.
                        List<TradingEntityDebt> tradingEntityDebts = tradingEntityDebtDao.getDebtsByEntity(id);
                        for (int k = 0; k < tradingEntityDebts.size(); k++) {
                            if (k > 0) {
                                tradingEntityDebtDao.existsDebt(tradingEntityDebts.get(k).getId());
                            }
                        }
                        success = tradingEntityDebtDao.updateDebt(tradingEntityDebt) == 1;
                    }
                }
            }
            // Without success the transaction is left unmarked and no event is sent.
            if (success) {
                setTransactionSuccessful();
                notifyUpdate(3);
            }
        } catch (Exception e) {
            TLog.error("CorporationServiceImpl", BaseApplication.context.getString(R.string.CorporationServiceImpl_res_id_0) + e);
        } finally {
            endTransaction();
        }
        return success;
    }

    @Override
    public boolean isCorporationEnabled(long id) {
        // Returns the DAO's deleteCorporation result for the id.
        return corporationDao.deleteCorporation(id);
    }

    @Override
    public boolean isCorporationAliasUsed(String target) {
        return corporationDao.getCorporationByName(target, 4) != null;
    }

    @Override
    public double[] getCorporationAmounts(int corpType, boolean showOnlyEnabled) {
        return corporationDao.getCorporationRates(corpType, showOnlyEnabled);
    }

    @Override
    public String getCorporationName(long target) {
        // An id with no row yields an empty string.
        String corporationName = "";
        Corporation corporation = corporationDao.getCorporationById(target);
        if (corporation != null) {
            corporationName = corporation.getName();
        }
        return corporationName;
    }

    @Override
    public List<CorpWrapper> listCorpWrappers(int corpType, boolean showOnlyEnabled) {
        // Passes an empty id array and order-based sorting to the DAO.
        return corporationDao.getCorpWrappers(corpType, showOnlyEnabled, new long[]{}, SortBy.SORT_BY_ORDER);
    }

    @Override
    public CorporationVo getCorporation(long realTransId) {
        // A missing row gives null, which attachDebtInfo ignores, so null is returned.
        CorporationVo corporationVo = toCorporationVo(corporationDao.getCorporationById(realTransId));
        attachDebtInfo(corporationVo);
        return corporationVo;
    }

    public static CorporationVo toCorporationVo(Corporation corporation) {
        // Copies six fields only; debt info and receivable and payable amounts are filled in by
        // callers.
        if (corporation != null) {
            CorporationVo corporationVo = new CorporationVo();
            corporationVo.setId(corporation.getId());
            corporationVo.setName(corporation.getName());
            corporationVo.setMemo(corporation.getMemo());
            corporationVo.setType(corporation.getType());
            corporationVo.setIconName(corporation.getIconName());
            corporationVo.setClientId(corporation.getClientId());
            return corporationVo;
        } else {
            return null;
        }
    }

    public final TradingEntityDebtVo toTradingEntityDebtVo(TradingEntityDebt tradingEntityDebt) {
        // Null in, null out; amount and balance amount are wrapped with BigDecimal.valueOf for the
        // VO.
        if(tradingEntityDebt == null) {
            return null;
        }
        TradingEntityDebtVo tradingEntityDebtVo = new TradingEntityDebtVo();
        tradingEntityDebtVo.setId(tradingEntityDebt.getId());
        tradingEntityDebtVo.setCreateTime(tradingEntityDebt.getCreateTime());
        tradingEntityDebtVo.setTradingEntityId(tradingEntityDebt.getTradingEntityId());
        tradingEntityDebtVo.setUpdateTime(tradingEntityDebt.getUpdateTime());
        tradingEntityDebtVo.setAmount(BigDecimal.valueOf(tradingEntityDebt.getAmount()));
        tradingEntityDebtVo.setBalanceAmount(BigDecimal.valueOf(tradingEntityDebt.getBalanceAmount()));
        tradingEntityDebtVo.setClientId(tradingEntityDebt.getClientId());
        return tradingEntityDebtVo;
    }

    /**
     * 按排序获取借贷主体，生成主体id到序号（从1开始）的映射
     */
    public final LongSparseArray<Integer> buildOrderMap() {
        // Index i becomes order i + 1, leaving 0 free for the entity insertCorporation places
        // first; a corporation id seen twice keeps its later position.
        LongSparseArray<Integer> tempLongSparseArray = new LongSparseArray<Integer>();
        List<LoanMainItemVo> loanItems = transactionDebtDao.getAllLoanMainItems(true,
                SortBy.SORT_BY_ORDER);
        for (int i = 0; i < loanItems.size(); i++) {
            tempLongSparseArray.put(loanItems.get(i).getCorporationId(), i + 1);
        }
        return tempLongSparseArray;
    }

    @Override
    public void removeCorporations(long[] corporationIds) {
        try {
            beginTransaction();
            // Deleting the rows and archiving their transactions share one transaction.
            corporationDao.deleteCorporations(corporationIds);
            transactionDao.archiveTransactions(corporationIds);
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Being in finally, the update event is sent even when a step throws.
            notifyEvent("updateCorporation");
        }
    }
}
