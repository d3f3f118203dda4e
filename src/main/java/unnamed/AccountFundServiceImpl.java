/*
 * Manages fund accounts by pairing a general account row with a fund record. The account row is
 * stored through the inherited accountDao, and the fund record (name, code, shares, cost and
 * dividend mode) is stored through accountDao2. Each method here that calls beginTransaction marks
 * the transaction successful only after all its steps have run, and it calls endTransaction in
 * finally, so an exception leaves the work uncommitted. toFundAccount and buildFundRecord convert
 * between the DefaultContent used by callers and the BaseHeaderPage that accountDao2 stores.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.exception.UnsupportTransTypeException;

import java.util.List;
import java.util.Map;

/**
 * 基金账户实现
 */
public class AccountFundServiceImpl extends AccountServiceImpl implements AccountRepository {

    /**
     * Fund-record DAO taken from DaoManager2 at construction; general account rows still go
     * through the inherited accountDao.
     */
    public RecordDao accountDao2;

    public AccountFundServiceImpl(ServiceContext serviceContext) {
        super(serviceContext);
        accountDao2 = DaoManager2.getInstance(serviceContext.getContext()).getAccountFundDao();
    }

    /**
     * 新建基金账户
     */
    @Override
    public long insertAccount(AccountVo accountVo, String date) {
        long accountId = 0;
        if (accountVo.isRootAccount()) {
            TransSummary accountEntity = toAccountEntity(accountVo);
            try {
                beginTransaction();
                // The value from getOrderIndex serves as the new row's id and becomes each
                // sub-account's parentId. The root gets no opening transaction and its AccountVo
                // id is never set; only the sub-accounts receive both.
                accountId = accountDao.getOrderIndex(accountEntity);
                List<AccountVo> subAccountList = accountVo.getSubAccountList();
                for (AccountVo vo : subAccountList) {
                    vo.setParentId(accountId);
                    TransSummary entity = toAccountEntity(vo);
                    long orderIndex = accountDao.getOrderIndex(entity);
                    vo.setId(orderIndex);
                    //附加初始交易
                    addOpeningTransaction(vo, date, null);
                }
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        } else {
            TransSummary entity = toAccountEntity(accountVo);
            try {
                beginTransaction();
                accountId = accountDao.getOrderIndex(entity);
                accountVo.setId(accountId);
                //附加初始交易
                addOpeningTransaction(accountVo, date, null);
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }

        return accountId;
    }

    /**
     *  更新基金账户
     */
    @Override
    public boolean updateAccount(AccountVo accountVo, String date) {
        boolean result = false;
        if (accountVo.isRootAccount()) {
            try {
                beginTransaction();
                TransSummary accountEntity = toAccountEntity(accountVo);
                result = accountDao.isValid(accountEntity);
                List<AccountVo> subAccountList = accountVo.getSubAccountList();
                for (AccountVo vo : subAccountList) {
                    accountEntity = toAccountEntity(vo);
                    // result is overwritten for every sub-account. The returned flag is therefore
                    // that of the last sub-account, or the root's when there are no sub-accounts.
                    result = accountDao.isValid(accountEntity);
                    //附加初始交易
                    addOpeningTransaction(vo, date, null);
                }
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        } else {
            try {
                beginTransaction();
                TransSummary accountEntity = toAccountEntity(accountVo);
                result = accountDao.isValid(accountEntity);
                //附加初始交易
                addOpeningTransaction(accountVo, date, null);
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }

        return result;
    }

    /**
     * 基金账户是否被删除
     * @param accountId
     * @return 如果基金账户被删除,返回true，否则返回false
     */
    @Override
    public boolean isDeleted(long accountId) {
        return accountDao2.isDeleted(accountId);
    }

    @Override
    public DefaultContent queryByBookId(long accountId, boolean isSubAccount) {
        DefaultContent fundAccount = null;
        AccountVo accountVo = getAccount(accountId, isSubAccount);
        // buildFundRecord returns null when either the account or its fund record is missing, so
        // callers must handle a null result.
        BaseHeaderPage record = accountDao2.loadRecord(accountId);
        fundAccount = buildFundRecord(accountVo, record);

        return fundAccount;
    }

    @Override
    public boolean rename(DefaultContent fundAccount, String ownerNames) {
        boolean result = false;
        try {
            beginTransaction();
            // Null content, empty ownerNames or an unconvertible account leave result false. The
            // transaction then ends uncommitted, but the update event below still fires.
            if (fundAccount != null && !TextUtils.isEmpty(ownerNames)) {
                AccountVo accountVo = fundAccount.getAccountVo();
                BaseHeaderPage record = toFundAccount(fundAccount);
                if (accountVo != null && record != null) {
                    // ownerNames is passed as updateAccount's second parameter, the one named date
                    // there. updateAccount begins and ends its own transaction inside this one.
                    boolean updateResult = updateAccount(accountVo, ownerNames);
                    boolean updateResult2 = accountDao2.updateRecord(record);
                    // 更新失败且记录不存在时新增记录
                    if (!updateResult2 && accountDao2.loadRecord(accountVo.getId()) == null) {
                        // Only shares, cost and dividend mode are copied into the fallback record,
                        // so its fund name and code stay unset. A nonzero insert id counts as
                        // success.
                        BaseHeaderPage newRecord = new BaseHeaderPage();
                        newRecord.setAccountId(accountVo.getId());
                        newRecord.setShares(record.getShares());
                        newRecord.setCost(record.getCost());
                        newRecord.setDividendMode(record.getDividendMode());
                        updateResult2 = accountDao2.insertRecord(newRecord) != 0;
                    }
                    if (updateResult && updateResult2) {
                        result = true;
                    }
                }
            }
            if (result) {
                setTransactionSuccessful();
            }
        } catch (Exception e) {
            result = false;
            LogHelper.logCaught("", "book", "AccountFundServiceImpl", e);
        } finally {
            endTransaction();
        }
        // Runs after endTransaction on every path, whether or not the rename succeeded.
        notifyEvent("updateAccount");
        return result;
    }

    /**
     * 新建帐户
     * @return 新建成功,返回账户id，否则返回0
     */
    @Override
    public long saveAccount(AccountVo accountVo, DefaultContent fundAccount, String date) {
        long isAccountExist = 0;
        TransSummary accountEntity = toAccountEntity(accountVo);
        BaseHeaderPage record = null;
        // record is built only when both the account entity and the fund content convert to
        // non-null. Otherwise both inserts are skipped and 0 is returned.
        if (accountEntity != null) {
            record = toFundAccount(fundAccount);
        }
        try {
            beginTransaction();
            if (record != null) {
                long accountId = accountDao.getOrderIndex(accountEntity);
                record.setAccountId(accountId);
                // The insert result is not checked; only an exception prevents the commit.
                accountDao2.insertRecord(record);
                accountVo.setId(accountId);
                // 附加初始交易
                addOpeningTransaction(accountVo, date, null);
                setTransactionSuccessful();
                isAccountExist = accountId;
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "book", "AccountFundServiceImpl", e);
        } finally {
            endTransaction();
        }
        // Fired even when nothing was saved and 0 is returned.
        notifyEvent("addAccount");
        return isAccountExist;
    }

    @Override
    public boolean isAccountHidden(long fundAccountId) {
        boolean ishidden = false;
        try {
            // Detail rows are read before the transaction begins. Zero rows hide the account
            // directly. Exactly one row of type 8, 9 or 10 has its transaction deleted first and
            // then the account is hidden. Any other single row, or two or more rows, returns false
            // without committing.
            List<Map<String, String>> detailMapList = accountDao.listDetailMaps(fundAccountId);
            beginTransaction();
            int listSize = detailMapList.size();
            if (listSize == 0) {
                ishidden = accountDao.isAccountHidden(fundAccountId);
                setTransactionSuccessful();
            } else if (listSize == 1) {
                Map<String, String> map = detailMapList.get(0);
                // A missing or non-numeric value throws NumberFormatException, which this method
                // does not catch.
                long transId = Long.parseLong(map.get("transactionpoid"));
                int type = Integer.parseInt(map.get("type"));
                if (type == 8 || type == 9 || type == 10) {
                    ServiceRegistry.getInstance(accountBook).getTransactionService().deleteTransaction(transId, false, true);
                } else {
                    // The finally block still ends the transaction, without marking it successful.
                    return ishidden;
                }
                ishidden = accountDao.isAccountHidden(fundAccountId);
                setTransactionSuccessful();
            }
        } catch (UnsupportTransTypeException e) {
            LogHelper.logCaught("", "book", "AccountFundServiceImpl", e);
        } finally {
            endTransaction();
        }

        return ishidden;
    }

    /**
     * 创建分组
     */
    @Override
    public long createAccountGroup(DefaultContent account) {
        BaseHeaderPage record = toFundAccount(account);
        long accountId = accountDao2.insertRecord(record);
        // The event fires only when insertRecord returns a nonzero id; that id is returned
        // unchanged either way.
        if (accountId != 0) {
            notifyEvent("addAccount");
        }
        return accountId;
    }

    /**
     * DefaultContent 转化为 BaseHeaderPage
     */
    public final BaseHeaderPage toFundAccount(DefaultContent fundAccount) {
        // Returns null for null input. Net value and net value date are not copied, unlike
        // buildFundRecord, which reads them from the stored record.
        BaseHeaderPage record = null;
        if (fundAccount != null) {
            record = new BaseHeaderPage();
            record.setFundName(fundAccount.getFundName());
            record.setAccountId(fundAccount.getAccountId());
            record.setFundCode(fundAccount.getFundCode());
            record.setCost(fundAccount.getCost());
            record.setDividendMode(fundAccount.getDividendMode());
            record.setShares(fundAccount.getShares());
        }
        return record;
    }

    /**
     * AccountVo 与 BaseHeaderPage 组合为 DefaultContent
     */
    public final DefaultContent buildFundRecord(AccountVo accountVo, BaseHeaderPage record) {
        DefaultContent fund = null;
        if (accountVo != null && record != null) {
            fund = new DefaultContent();
            fund.setAccountVo(accountVo);
            fund.setAccountId(record.getAccountId());
            fund.setFundName(record.getFundName());
            fund.setShares(record.getShares());
            fund.setCost(record.getCost());
            fund.setDividendMode(record.getDividendMode());
            fund.setFundCode(record.getFundCode());
            fund.setNetValueDate(record.getNetValueDate());
            fund.setNetValue(record.getNetValue());
        }
        return fund;
    }
}
