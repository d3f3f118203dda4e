/*
 * Records fund trades against a fund holding. Buy, sell and bonus trades also get a matching
 * bookkeeping transaction. Adding a trade first makes sure a holding exists for the fund code,
 * creating one from the fund quote if needed. It then resolves the trade category, saves the
 * bookkeeping transaction, and inserts the fund row holding both the holding id and the
 * transaction id. Reads, updates and deletes follow those stored ids back to the holding and the
 * transaction. All lookups use services fetched once in the constructor for the same service
 * context.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.book.R;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.db.model.invest.FundHolding;
import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.book.db.model.invest.FundTransactionRecord;
import com.beltezo.book.exception.UnsupportTransTypeException;

import java.util.ArrayList;

public class FundTransactionServiceImpl extends DataManagerBridge implements InvestAccountDao {
    /**
     * Stores and reads the fund trade rows themselves.
     */
    public FundTransactionStore fundTransactionDao;
    /**
     * Looks up fund quotes by fund code; a quote is needed before a missing holding can be
     * created.
     */
    public ItemRepository investmentManager;
    /**
     * Finds and registers fund holdings by code or id, and supplies the isAccountHidden check that
     * ends add, update and delete.
     */
    public FundHoldingRepository accountService;
    /**
     * Saves, finds and checks the bookkeeping transactions linked to fund trades.
     */
    public TransactionQuery transactionService;
    public CategoryDao categoryService;
    /**
     * Resolves the bookkeeping account id stored in a trade record's transaction-id field.
     */
    public AccountDao commonService;

    public FundTransactionServiceImpl(ServiceContext serviceContext) {
        super(serviceContext);
        fundTransactionDao = DaoManager2.getInstance(serviceContext.getOpenOptions()).getFundTransactionDao();
        investmentManager = ServiceManager.getInstance().getFundService();
        accountService = BookServiceHolder.forBook(serviceContext).getFundHoldingService();
        categoryService = ServiceRegistry.getInstance(serviceContext).getCategoryService();
        transactionService = ServiceRegistry.getInstance(serviceContext).getTransactionService();
        commonService = ServiceRegistry.getInstance(serviceContext).getAccountService();
    }

    /**
     * Returns the saved bookkeeping transaction id, or 0 on any failed step. For types other than
     * buy, sell and bonus no bookkeeping transaction is made, so 0 is returned even after the fund
     * row is inserted.
     */
    @Override
    public long addRecord(FundTransactionRecord fundTradeVo, String source, boolean notify) {
        if (fundTradeVo != null) {
            FundTransaction.FundTransactionType type = fundTradeVo.getType();
            // When no holding matches the code, one is built from the fund quote; an unknown fund
            // code stops the add.
            FundHolding fundAccount = this.accountService.getAccountByCode(fundTradeVo.getFundCode());
            if (fundAccount == null) {
                PriceQuote findItem = this.investmentManager.findItem(fundTradeVo.getFundCode());
                if (findItem == null) {
                    return 0L;
                }
                // The new holding starts empty.
                FundHolding accountEntity2 = new FundHolding();
                // A holding row keeps the fund code and type (the quote\'s precision); its amounts start at 0.
                accountEntity2.setFundCode(fundTradeVo.getFundCode());
                accountEntity2.setFundType(findItem.getPrecision());
                // The return value is not kept; the holding is looked up again below.
                this.accountService.getAccountId(accountEntity2);
            }
            String fundCode = fundTradeVo.getFundCode();
            FundHolding accountInPool;
            // This second lookup is how a holding registered just above reaches fundAccount.
            // Without it fundAccount would still be null and the add would return 0.
            if (!TextUtils.isEmpty(fundCode)) {
                accountInPool = this.accountService.getAccountByCode(fundCode);
            } else {
                // With no fund code, the record's trade-time field is read as a holding id.
                accountInPool = this.accountService.getAccountById(fundTradeVo.getTradeTime());
            }
            if (accountInPool != null) {
                fundAccount = accountInPool;
            }
            if (fundAccount == null) {
                return 0L;
            }
            // From here on the trade-time field carries the holding id, not a time.
            fundTradeVo.setTradeTime(fundAccount.getId());
            FundTransaction.FundTransactionType buyType = FundTransaction.FundTransactionType.FUND_TRANSACTION_BUY;
            long transactionId;
            // Only buy, sell and bonus trades create a bookkeeping transaction
            if (type != buyType && type != FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL
                    && type != FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS) {
                transactionId = 0L;
            } else {
                int transType;
                // Buy maps to ledger type 0; sell and bonus both map to type 1.
                if (type == buyType) {
                    transType = 0;
                } else {
                    transType = 1;
                }
                // A type with no category returns before any row is written.
                long categoryId = getTradeCategoryId(type);
                if (categoryId == 0L) {
                    return 0L;
                }
                TransactionVo transactionVo = new TransactionVo();
                transactionVo.setType(transType);
                transactionVo.setTradeTime(fundTradeVo.getSettlementDate());
                transactionVo.setMemo(fundTradeVo.getRemark());
                transactionVo.setCost(fundTradeVo.getPrice());
                // The record's transaction-id field holds the bookkeeping account id.
                // findRecordById refills it from the linked transaction.
                transactionVo.setAccountVo(this.commonService.getAccount(fundTradeVo.getTransactionId(), true));
                transactionVo.setCategoryVo(this.categoryService.findCategoryById(categoryId));
                transactionVo.setCorporationVo(CorporationVo.createDefault());
                transactionVo.setFfrom(GlobalSettings.deviceId);
                // Stops before the fund row is inserted, so a failed transaction save leaves no
                // fund trade behind.
                transactionId = this.transactionService.saveTransactionRecord(transactionVo, transType, source, true, true);
                if (transactionId == 0L) {
                    return 0L;
                }
            }
            fundTradeVo.setTradeTime(fundAccount.getId());
            // The create-time field stores the linked transaction id, or 0 when none was made.
            // findRecordById, updateRecord and deleteRecord read it back to reach that
            // transaction.
            fundTradeVo.setCreateTime(transactionId);
            fundTradeVo.setOwnerId(0L);
            fundTradeVo.setUpdateTime(0L);
            if (this.fundTransactionDao.insertTransaction(toFundTransaction(fundTradeVo)) == 0L) {
                return 0L;
            }
            // The add counts as successful, and may log an event, only when isAccountHidden
            // reports true for the holding.
            if (!this.accountService.isAccountHidden(fundAccount.getId())) {
                return 0L;
            }
            if (notify) {
                logEvent("fundTradeADD");
            }
            return transactionId;
        }
        return 0L;
    }

    @Override
    public long findIdByTransId(long transId) {
        return this.fundTransactionDao.queryFidByTransId(transId);
    }

    @Override
    public ArrayList<FundTransactionRecord> listByOwnerId(long ownerId) {
        ArrayList<FundTransaction> listByOwnerId = this.fundTransactionDao.queryByHoldingId(ownerId);
        ArrayList<FundTransactionRecord> arrayList = new ArrayList<>(listByOwnerId.size());
        for (FundTransaction fundTransaction : listByOwnerId) {
            arrayList.add(toFundTransactionVo(fundTransaction));
        }
        return arrayList;
    }

    @Override
    public FundTransactionRecord findRecordById(long id) {
        FundTransaction findFundTransaction = this.fundTransactionDao.queryById(id);
        FundTransactionRecord fundTradeVo = null;
        if (findFundTransaction != null) {
            fundTradeVo = toFundTransactionVo(findFundTransaction);
            // A zero holding id skips the holding lookup, so the fund code is left unset.
            long accountId = fundTradeVo.getTradeTime();
            if (accountId != 0L) {
                FundHolding accountById = this.accountService.getAccountById(accountId);
                if (accountById == null) {
                    return null;
                }
                fundTradeVo.setFundCode(accountById.getCode());
            }
            // toFundTransaction does not copy the transaction-id field, so the account id and the
            // price are rebuilt here from the linked transaction's account and cost.
            TransactionVo transactionVo = this.transactionService.findTransactionById(findFundTransaction.getCreateTime());
            if (transactionVo != null) {
                fundTradeVo.setTransactionId(transactionVo.getAccountVo().getId());
                fundTradeVo.setPrice(transactionVo.getCost());
            }
        }
        return fundTradeVo;
    }

    @Override
    public long addRecordWithTransaction(FundTransactionRecord fundTradeVo, String source) {
        long fundTransactionId = 0L;
        if (fundTradeVo != null) {
            try {
                // closeDatabase runs first; optimizeDatabase in the finally block runs on every
                // exit, including each early return below.
                closeDatabase();
                FundTransaction.FundTransactionType type = fundTradeVo.getType();
                if (this.accountService.getAccountByCode(fundTradeVo.getFundCode()) == null) {
                    PriceQuote findItem = this.investmentManager.findItem(fundTradeVo.getFundCode());
                    if (findItem == null) {
                        return 0L;
                    }
                    FundHolding accountEntity2 = new FundHolding();
                    // A holding row keeps the fund code and type (the quote\'s precision); its amounts start at 0.
                    accountEntity2.setFundCode(fundTradeVo.getFundCode());
                    accountEntity2.setFundType(findItem.getPrecision());
                    this.accountService.getAccountId(accountEntity2);
                }
                long accountId = fundTradeVo.getTradeTime();
                FundHolding accountById;
                if (accountId != 0L) {
                    accountById = this.accountService.getAccountById(accountId);
                } else {
                    accountById = this.accountService.getAccountByCode(fundTradeVo.getFundCode());
                }
                if (accountById == null) {
                    return 0L;
                }
                fundTradeVo.setTradeTime(accountById.getId());
                FundTransaction.FundTransactionType buyType = FundTransaction.FundTransactionType.FUND_TRANSACTION_BUY;
                long transactionId;
                if (type != buyType && type != FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL
                        && type != FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS) {
                    transactionId = 0L;
                } else {
                    int transType;
                    if (type == buyType) {
                        transType = 0;
                    } else {
                        transType = 1;
                    }
                    long categoryId = getTradeCategoryId(type);
                    if (categoryId == 0L) {
                        return 0L;
                    }
                    TransactionVo transactionVo = new TransactionVo();
                    transactionVo.setType(transType);
                    transactionVo.setTradeTime(fundTradeVo.getSettlementDate());
                    transactionVo.setMemo(fundTradeVo.getRemark());
                    transactionVo.setCost(fundTradeVo.getPrice());
                    transactionVo.setAccountVo(this.commonService.getAccount(fundTradeVo.getTransactionId(), true));
                    transactionVo.setCategoryVo(this.categoryService.findCategoryById(categoryId));
                    transactionVo.setCorporationVo(CorporationVo.createDefault());
                    // Unlike addRecord, no device id is stamped on the transaction.
                    transactionId = this.transactionService.saveTransactionRecord(transactionVo, transType, source, true, true);
                    if (transactionId == 0L) {
                        return 0L;
                    }
                }
                fundTradeVo.setTradeTime(accountById.getId());
                fundTradeVo.setCreateTime(transactionId);
                fundTradeVo.setOwnerId(0L);
                fundTradeVo.setUpdateTime(0L);
                fundTransactionId = this.fundTransactionDao.insertTransaction(toFundTransaction(fundTradeVo));
                if (fundTransactionId == 0L) {
                    return 0L;
                }
                if (!this.accountService.isAccountHidden(accountById.getId())) {
                    return 0L;
                }
                // compactDatabase is reached only when every step above succeeded.
                compactDatabase();
            } finally {
                optimizeDatabase();
            }
            // Placed after the finally block, so early returns never log the event.
            logEvent("fundTradeADD");
            return fundTransactionId;
        }
        return fundTransactionId;
    }

    /**
     * Returns the id of the second-level category for a trade type, or 0 for types not listed. Buy
     * hangs under the default category with category type 0. Sell, bonus and bonus-buy hang under
     * the trade-transfer category with type 1.
     */
    public final long getTradeCategoryId(FundTransaction.FundTransactionType type) {
        FundTransaction.FundTransactionType buyType = FundTransaction.FundTransactionType.FUND_TRANSACTION_BUY;
        if (type == buyType || type == FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL
                || type == FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS
                || type == FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY) {
            // Each trade type maps to a two-level category, created on demand
            if (type == buyType) {
                long parentId = this.categoryService.getDefaultCategory().getId();
                // The first-level category (level 1) is found or created under the parent, then
                // the second level (level 2) under it.
                long firstLevelId = findOrCreateCategory(BaseApplication.application.getString(R.string.FundTransactionServiceImpl_res_id_0), parentId, 0, 1, 0);
                return findOrCreateCategory(BaseApplication.application.getString(R.string.FundTransactionServiceImpl_res_id_1), firstLevelId, 0, 2, 0);
            }
            if (type == FundTransaction.FundTransactionType.FUND_TRANSACTION_SELL) {
                long parentId = this.categoryService.getTransTradeCategory().getId();
                long firstLevelId = findOrCreateCategory(BaseApplication.application.getString(R.string.FundTransactionServiceImpl_res_id_2), parentId, 1, 1, 0);
                return findOrCreateCategory(BaseApplication.application.getString(R.string.FundTransactionServiceImpl_res_id_3), firstLevelId, 1, 2, 0);
            }
            if (type == FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS) {
                long parentId = this.categoryService.getTransTradeCategory().getId();
                long firstLevelId = findOrCreateCategory(BaseApplication.application.getString(R.string.FundTransactionServiceImpl_res_id_4), parentId, 1, 1, 0);
                return findOrCreateCategory(BaseApplication.application.getString(R.string.FundTransactionServiceImpl_res_id_5), firstLevelId, 1, 2, 0);
            }
            if (type == FundTransaction.FundTransactionType.FUND_TRANSACTION_BONUS_BUY) {
                long parentId = this.categoryService.getTransTradeCategory().getId();
                long firstLevelId = findOrCreateCategory(BaseApplication.application.getString(R.string.FundTransactionServiceImpl_res_id_6), parentId, 1, 1, 0);
                return findOrCreateCategory(BaseApplication.application.getString(R.string.FundTransactionServiceImpl_res_id_7), firstLevelId, 1, 2, 0);
            }
        }
        return 0L;
    }

    @Override
    public boolean deleteRecord(long id) {
        FundTransaction storedTransaction = this.fundTransactionDao.queryById(id);
        boolean deleted = this.fundTransactionDao.deleteById(id);
        if (deleted) {
            long createTime = storedTransaction.getCreateTime();
            if (createTime != 0L) {
                try {
                    // A failure is only logged; the fund row stays deleted and the result is
                    // decided by the holding check below.
                    this.transactionService.checkEditable(createTime, true, true, true);
                } catch (UnsupportTransTypeException e) {
                    Logger2.logCaught("", "book", "FundTransactionServiceImpl", e);
                }
            }
            // A successful delete still returns false unless isAccountHidden reports true for the
            // holding.
            deleted = this.accountService.isAccountHidden(storedTransaction.getTradeTime());
        }
        return deleted;
    }

    /**
     * Returns the id of a category with this name, type and level, creating one when the name is
     * unused. The suffix counts retries after name clashes and starts at 0.
     */
    public final long findOrCreateCategory(String name, long parentId, int type, int level, int suffix) {
        CategoryVo categoryVo = this.categoryService.findCategoryByCategoryName(name);
        if (categoryVo == null || categoryVo.getId() == 0L) {
            // With parent 0, a top-level category is added, income for type 1 and payout
            // otherwise. With a parent, renameCategory(parentId, name) supplies the id. Level is
            // not checked on this path.
            return parentId == 0L ? type == 1 ? this.categoryService.addIncomeCategory(name) : this.categoryService.addPayoutCategory(name) : this.categoryService.renameCategory(parentId, name);
        }
        if (categoryVo.getType() == type && categoryVo.getLevel() == level) {
            return categoryVo.getId();
        }
        // The name is taken by a category of another type or level, so retry with a numbered suffix
        int nextSuffix = suffix + 1;
        // Example: "Fees" with suffix 0 clashes and is retried as "Fees_1". If that clashes too,
        // the text before the last '_' is reused to give "Fees_2", not "Fees_1_2".
        String baseName = suffix > 0 ? name.substring(0, name.lastIndexOf('_')) : name;
        return findOrCreateCategory(String.format("%s_%d", baseName, Integer.valueOf(nextSuffix)), parentId, type, level, nextSuffix);
    }

    public final FundTransactionRecord toFundTransactionVo(FundTransaction fundTransaction) {
        // Field-by-field copy of the stored row into a record, including the transaction-id field.
        FundTransactionRecord fundTransactionRecord = new FundTransactionRecord();
        fundTransactionRecord.setFundAccountId(fundTransaction.getFundAccountId());
        fundTransactionRecord.setTradeTime(fundTransaction.getTradeTime());
        fundTransactionRecord.setType(fundTransaction.getType());
        fundTransactionRecord.setPrice(fundTransaction.getPrice());
        fundTransactionRecord.setFee(fundTransaction.getFee());
        fundTransactionRecord.setShares(fundTransaction.getShares());
        fundTransactionRecord.setTotalAmount(fundTransaction.getTotalAmount());
        fundTransactionRecord.setTax(fundTransaction.getTax());
        fundTransactionRecord.setRemark(fundTransaction.getRemark());
        fundTransactionRecord.setNetValue(fundTransaction.getNetValue());
        fundTransactionRecord.setBonusAmount(fundTransaction.getBonusAmount());
        fundTransactionRecord.setSettlementDate(fundTransaction.getSettlementDate());
        fundTransactionRecord.setCreateTime(fundTransaction.getCreateTime());
        fundTransactionRecord.setOwnerId(fundTransaction.getOwnerId());
        fundTransactionRecord.setUpdateTime(fundTransaction.getUpdateTime());
        fundTransactionRecord.setAccountBookId(fundTransaction.getAccountBookId());
        fundTransactionRecord.setTransactionId(fundTransaction.getTransactionId());
        return fundTransactionRecord;
    }

    public final FundTransaction toFundTransaction(FundTransactionRecord fundTradeVo) {
        // Field-by-field copy back into a row. The transaction-id field is not copied, so the
        // account id lives only on the linked transaction.
        FundTransaction fundTransaction = new FundTransaction();
        fundTransaction.setFundAccountId(fundTradeVo.getFundAccountId());
        fundTransaction.setTradeTime(fundTradeVo.getTradeTime());
        fundTransaction.setType(fundTradeVo.getType());
        fundTransaction.setPrice(fundTradeVo.getPrice());
        fundTransaction.setFee(fundTradeVo.getFee());
        fundTransaction.setShares(fundTradeVo.getShares());
        fundTransaction.setTotalAmount(fundTradeVo.getTotalAmount());
        fundTransaction.setTax(fundTradeVo.getTax());
        fundTransaction.setRemark(fundTradeVo.getRemark());
        fundTransaction.setNetValue(fundTradeVo.getNetValue());
        fundTransaction.setBonusAmount(fundTradeVo.getBonusAmount());
        fundTransaction.setSettlementDate(fundTradeVo.getSettlementDate());
        fundTransaction.setCreateTime(fundTradeVo.getCreateTime());
        fundTransaction.setOwnerId(fundTradeVo.getOwnerId());
        fundTransaction.setUpdateTime(fundTradeVo.getUpdateTime());
        fundTransaction.setAccountBookId(fundTradeVo.getAccountBookId());
        return fundTransaction;
    }

    @Override
    public boolean updateRecord(FundTransactionRecord fundTradeVo) {
        boolean updated;
        if (fundTradeVo != null) {
            // Update time is zeroed, the same as when a trade is added.
            fundTradeVo.setUpdateTime(0L);
            FundTransaction fundTransaction = toFundTransaction(fundTradeVo);
            updated = this.fundTransactionDao.updateTransaction(fundTransaction);
            if (updated) {
                // The linked transaction gets the trade's settlement date, remark, price and
                // account. Its type and category are left as they were.
                TransactionVo findTransactionById = this.transactionService.findTransactionById(fundTradeVo.getCreateTime());
                if (findTransactionById != null) {
                    findTransactionById.setTradeTime(fundTradeVo.getSettlementDate());
                    findTransactionById.setMemo(fundTradeVo.getRemark());
                    findTransactionById.setCost(fundTradeVo.getPrice());
                    findTransactionById.setAccountVo(this.commonService.getAccount(fundTradeVo.getTransactionId(), true));
                    try {
                        // A failure here is only logged and does not change the result.
                        this.transactionService.isTransactionSupported(findTransactionById);
                    } catch (UnsupportTransTypeException e) {
                        Logger2.logCaught("", "book", "FundTransactionServiceImpl", e);
                    }
                }
                updated = this.accountService.isAccountHidden(fundTradeVo.getTradeTime());
            }
        } else {
            updated = false;
        }
        if (updated) {
            logEvent("fundTradeUpdate");
        }
        return updated;
    }
}
