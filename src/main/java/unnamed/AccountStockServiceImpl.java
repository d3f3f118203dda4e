/*
 * Service for stock-type accounts that pairs each base account row, handled by the inherited
 * service through accountDao, with an extra record in accountDao3 linked by account id. The two
 * build methods convert between the combined StockAccountItem and the stored AccountEntity; reads
 * join both sources and writes touch both. Write methods call closeDatabase() before their writes,
 * compactDatabase() only after all writes succeed, and optimizeDatabase() in a finally block; new
 * steps must keep that order.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.exception.UnsupportTransTypeException;

import java.util.List;
import java.util.Map;

public class AccountStockServiceImpl extends AccountServiceImpl implements AccountOperations {

    /**
     * DAO for the stock-specific records, taken from DaoManager2 for the same open options as the
     * service context.
     */
    public RecordDao3 accountDao3;

    public AccountStockServiceImpl(ServiceContext serviceContext) {
        super(serviceContext);
        accountDao3 = DaoManager2.getInstance(serviceContext.getOpenOptions())
            .getAccountStockDao();
    }

    /**
     * Returns null unless both the base account and the stock record are present; otherwise copies
     * the record's ids, rates, institution name, client id and both timestamps onto the item.
     */
    public final StockAccountItem buildAccountModel(AccountVo accountVo, AccountEntity accountEntity) {
        StockAccountItem pairItem = null;
        if(accountVo != null && accountEntity != null) {
            pairItem = new StockAccountItem();
            pairItem.setAccount(accountVo);
            pairItem.setAccountId(accountEntity.getAccountId());
            pairItem.setId(accountEntity.getId());
            pairItem.setInstitutionName(accountEntity.getInstitutionName());
            pairItem.setRedemptionRate(accountEntity.getRedemptionRate());
            pairItem.setSubscriptionRate(accountEntity.getSubscriptionRate());

            pairItem.setClientId(accountEntity.getClientId());
            pairItem.setLastModifyTime(accountEntity.getLastModifyTime());

            pairItem.setCreateTime(accountEntity.getCreateTime());
        }
        return pairItem;
    }

    /**
     * Copies ids, client id, rates and institution name back; the item's create and last-modify
     * times are not carried over. A null item gives null.
     */
    public final AccountEntity buildAccountEntity(StockAccountItem pairItem) {
        AccountEntity accountEntity = null;
        if(pairItem != null) {
            accountEntity = new AccountEntity();
            accountEntity.setId(pairItem.getId());
            accountEntity.setAccountId(pairItem.getAccountId());
            accountEntity.setClientId(pairItem.getClientId());
            accountEntity.setRedemptionRate(pairItem.getRedemptionRate());
            accountEntity.setSubscriptionRate(pairItem.getSubscriptionRate());
            accountEntity.setInstitutionName(pairItem.getInstitutionName());
        }
        return accountEntity;
    }

    @Override
    public StockAccountItem getAccountItem(long acciuntId, boolean isIncludeSubAccount) {
        // Both lookups use the same id, so the result is null when either the base account or the
        // stock record for it is missing.
        AccountVo accountVo = getAccount(acciuntId, isIncludeSubAccount);
        AccountEntity accountEntity = accountDao3.findById(acciuntId);
        return buildAccountModel(accountVo, accountEntity);
    }

    @Override
    public boolean checkNameExists(StockAccountItem pairItem, String name) {
        boolean result = false;
        try {
            closeDatabase();
            if (pairItem != null && !TextUtils.isEmpty(name)) {
                AccountVo vo = pairItem.getAccount();
                AccountEntity entity = buildAccountEntity(pairItem);
                // The base account is renamed, then the stock record updated; if that update fails
                // and no record exists for the account id, a new one is inserted. The result is
                // true only when the rename and the record write both succeed, and only then is
                // compactDatabase() called.
                if (vo != null && entity != null) {
                    boolean result1 = updateAccount(vo, name);
                    boolean result2 = accountDao3.updateRecord(entity);
                    // An insert happens only when no record exists at all, so a failed update of
                    // an existing record stays a failure rather than adding a second record. An
                    // insert returning id 0 counts as failure.
                    if (!result2 && null == accountDao3.findById(vo.getId())) {
                        AccountEntity accountEntity = new AccountEntity();
                        accountEntity.setAccountId(vo.getId());
                        accountEntity.setInstitutionName(entity.getInstitutionName());
                        accountEntity.setRedemptionRate(entity.getRedemptionRate());
                        accountEntity.setSubscriptionRate(entity.getSubscriptionRate());

                        long id = accountDao3.insertRecord(accountEntity);
                        result2 = id != 0;
                    }
                    result = result1 && result2;
                }
            }
            if(result) {
                compactDatabase();
            }
        } catch (Exception ex) {
            // Any exception turns into false; optimizeDatabase() still runs in finally.
            result = false;
            LogHelper.logCaught("", "book", "AccountStockServiceImpl", ex);
        } finally {
            optimizeDatabase();
        }
        // The event is logged whether or not the update succeeded.
        logEvent("updateAccount");
        return result;
    }

    @Override
    public long insertAccount(AccountVo vo, String initialBalance) {
        long id;
        // For a root account the value from getOrderIndex becomes the parent id of every sub
        // account; each sub account is then inserted, gets its own id and its own opening
        // transaction with the same initial balance. The root itself gets no opening transaction
        // here.
        if (vo.isRootAccount()) {
            TransSummary entity = toAccountEntity(vo);
            try {
                // There is no catch: an exception skips compactDatabase(), runs optimizeDatabase()
                // and reaches the caller.
                closeDatabase();
                id = accountDao.getOrderIndex(entity);
                List<AccountVo> accountVos = vo.getSubAccountList();

                for (AccountVo subAccount : accountVos) {
                    subAccount.setParentId(id);
                    TransSummary subEntity = toAccountEntity(subAccount);
                    subAccount.setId(accountDao.getOrderIndex(subEntity));
                    addOpeningTransaction(subAccount, initialBalance, null);
                }

                compactDatabase();
            } finally {
                optimizeDatabase();
            }
        } else {
            TransSummary entity = toAccountEntity(vo);
            try {
                closeDatabase();
                id = accountDao.getOrderIndex(entity);
                // The new id is written back to vo before addOpeningTransaction, so that call sees
                // the stored id.
                vo.setId(id);
                AccountVo account = vo;
                addOpeningTransaction(account, initialBalance, null);
                compactDatabase();
            } finally {
                optimizeDatabase();
            }
        }
        return id;
    }

    @Override
    public boolean isValidAccountId(long id) {
        // Returns the boolean result of accountDao3.deleteById2 for this id.
        return accountDao3.deleteById2(id);
    }

    @Override
    public long insertAccountItem(StockAccountItem pairItem) {
        AccountEntity entity = buildAccountEntity(pairItem);
        long id = accountDao3.insertRecord(entity);
        // Only a non-zero id counts as a successful insert and logs the event.
        if (id != 0) {
            logEvent("addAccount");
        }
        return id;
    }

    @Override
    public boolean isAccountHidden(long accountId) {
        boolean hidden = false;
        try {
            // The detail rows are read before closeDatabase() is called.
            List<Map<String, String>> accountDetail = accountDao.listDetailMaps(accountId);
            closeDatabase();
            // With no detail rows the hidden state is read directly. With exactly one row, its
            // transaction is deleted only when the type is 8, 9 or 10, and the hidden state is
            // read afterwards. Any other type, or two or more rows, returns false without calling
            // compactDatabase().
            switch (accountDetail.size()) {
                case 0:
                    hidden = accountDao.isAccountHidden(accountId);
                    compactDatabase();
                    break;
                case 1:
                    Map<String, String> map = accountDetail.get(0);
                    long transId = Long.parseLong(map.get("transactionpoid"));
                    int k = Integer.parseInt(map.get("type"));
                    boolean flag = false;
                    if (k == 8) {
                        flag = true;
                    } else if (k == 9) {
                        flag = true;
                    } else if (k == 10) {
                        flag = true;
                    }
                    if (flag) {
                        ServiceRegistry.getInstance(accountBook).getTransactionService().deleteTransaction(transId, false, true);
                        hidden = accountDao.isAccountHidden(accountId);
                        compactDatabase();
                    }
                    break;
                default:
                    break;
            }

        } catch (UnsupportTransTypeException ex) {
            LogHelper.logCaught("", "book", "AccountStockServiceImpl", ex);
        } finally {
            optimizeDatabase();
        }
        return hidden;
    }

    @Override
    public long insertAccount(AccountVo vo, StockAccountItem pairItem, String initialBalance) {
        TransSummary accountEntity = toAccountEntity(vo);
        AccountEntity entity = buildAccountEntity(pairItem);
        long id = 0L;
        // A null pair item skips all database work and returns 0, but the event below is still
        // logged.
        if(entity != null) {
            try {
                closeDatabase();
                // The base account is inserted first because its id links the record. If a later
                // step throws, 0 is returned.
                id = accountDao.getOrderIndex(accountEntity);
                entity.setAccountId(id);
                accountDao3.insertRecord(entity);
                vo.setId(id);
                AccountVo account = vo;
                addOpeningTransaction(account, initialBalance, null);
                compactDatabase();
            }catch (Exception ex) {
                // Set back to 0 even if the base account row was already written before the
                // failure.
                id = 0L;
                LogHelper.logCaught("", "book", "AccountStockServiceImpl", ex);
            } finally {
                optimizeDatabase();
            }
        }
        logEvent("addAccount");
        return id;
    }
}
