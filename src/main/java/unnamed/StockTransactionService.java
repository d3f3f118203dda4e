/*
 * Records stock trades against one ledger per stock. Each trade row lives in the stock transaction
 * store, and buy, sell and bonus trades also get a linked ordinary transaction whose id is kept in
 * the trade's settlementDate field. Adding or saving a trade first ensures a ledger exists for the
 * stock code, creating it from quote data. It then resolves the ledger, finds or creates a
 * two-level category for the trade type, saves the linked transaction and finally inserts the
 * trade. Reads rebuild records through toModel and take the account id and price from the linked
 * transaction.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.book.R;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.db.model.invest.StockTransaction;
import com.beltezo.book.db.model.invest.StockTransactionRecord;
import com.beltezo.book.exception.UnsupportTransTypeException;

import java.util.ArrayList;

public class StockTransactionService extends DataManagerBridge implements InvestDao {
    /**
     * All six collaborators are fetched once in the constructor from the service context and
     * registries, and every method below reads them through these public fields.
     */
    public StockTransactionDao stockRepository;
    public RecordRepository holdingRepository;
    public StockService quoteProvider;
    public CategoryDao categoryService;
    public TransactionQuery transactionRepository;
    public AccountDao currencyConverter;

    public StockTransactionService(ServiceContext serviceContext) {
        super(serviceContext);
        stockRepository = DaoManager2.getInstance(serviceContext.getContext()).getStockTransactionDao();
        quoteProvider = ServiceManager.getInstance().getStockService();
        holdingRepository = BookServiceHolder.forBook(serviceContext).getStockHoldingService();
        categoryService = ServiceRegistry.getInstance(serviceContext).getCategoryService();
        transactionRepository = ServiceRegistry.getInstance(serviceContext).getTransactionService();
        currencyConverter =  ServiceRegistry.getInstance(serviceContext).getAccountService();
    }

    @Override
    public boolean updateStockTrade(StockTransactionRecord stockTransaction) {
        boolean success = false;
        if (null != stockTransaction) {
            // The account book id is forced to 0 on every update, whatever the caller passed.
            stockTransaction.setAccountBookId(0);
            StockTransaction stockenTrade = toEntity(stockTransaction);
            success = stockRepository.update(stockenTrade);
            // A settlementDate of 0 means the trade has no linked transaction, which is the case
            // for types other than buy, sell and bonus. Only a nonzero id triggers the transaction
            // update.
            if (success && stockTransaction.getSettlementDate() != 0) {
                TransactionVo transaction = transactionRepository.findTransactionById(stockTransaction.getSettlementDate());
                // The linked transaction is rewritten from the trade: trade time from ownerId,
                // memo from remark and cost from price. The account comes from createTime, which
                // carries an account id (see listStockTrades).
                transaction.setTradeTime(stockTransaction.getOwnerId());
                transaction.setMemo(stockTransaction.getRemark());
                transaction.setCost(stockTransaction.getPrice());
                transaction.setAccountVo(currencyConverter.getAccount(stockTransaction.getCreateTime(), true));
                try {
                    // When this throws, the method returns false.
                    success = transactionRepository.isTransactionSupported(transaction);
                } catch (UnsupportTransTypeException e) {
                    success = false;
                    LogHelper.logCaught("", "book", "StockTransactionServiceImpl", e);
                }
            }
        }
        // The update event is logged only when the trade row and, if present, the linked
        // transaction both succeeded.
        if (success) {
            logEvent("stockTradeUpdate");
        }
        return success;
    }

    @Override
    public long countTransactions(long accountId) {
        // Delegates straight to the store's getRelatedId with no extra filtering.
        return this.stockRepository.getRelatedId(accountId);
    }

    @Override
    public long addStockTrade(StockTransactionRecord stockTrade, String approvalKey) {
        // Returns the new trade row id, or 0 on any failure. Unlike saveStockTrade, it does not
        // return the linked transaction id.
        long id = 0;
        if (stockTrade == null) {
            return id;
        }
        long volumeId;
        // closeDatabase runs before the work and optimizeDatabase runs in finally, so the latter
        // runs on every exit, including each early return of 0. compactDatabase runs only after a
        // successful insert.
        try {
            // pre insert
            closeDatabase();
            StockTransaction.StockTransactionType type = stockTrade.getType();
            BookRecord2 stockAccount = this.holdingRepository.findRecord(stockTrade.getStockCode());
            // A missing ledger is built from the stock's quote data, with all timestamps and the
            // sync state at 0, and passed to getRecordId. That call's result is not used, and the
            // ledger is looked up again below.
            if (stockAccount == null) {//If the ledger doesn't exist, create the corresponding ledger.
                MediaTrack stock = quoteProvider.getStock(stockTrade.getStockCode());
                if (stock == null) {
                    // An unknown stock code ends the call with 0 before any ledger or transaction
                    // is written.
                    return 0;
                }
                BookRecord2 ledger = new BookRecord2();
                ledger.setBookName(stock.getName());
                ledger.setBookIcon(stock.getUrl());
                ledger.setCreateTime(0);
                ledger.setLastSyncTime(0);
                ledger.setTrashTime(0);
                ledger.setUpdateTime(0);
                ledger.setSyncState(0);
                this.holdingRepository.getRecordId(ledger);
            }

            BookRecord2 corrospondingBook;

            long accountId = stockTrade.getStockAccountId();
            // A nonzero stock account id takes precedence over the stock code when choosing the
            // ledger.
            if (accountId != 0) {
                corrospondingBook = holdingRepository.getRecord(accountId);
            } else {
                corrospondingBook = this.holdingRepository.findRecord(stockTrade.getStockCode());
            }
            if (corrospondingBook == null) return 0;

            stockTrade.setStockAccountId(corrospondingBook.getBookId());//Set the id to the value corresponding to the ledger.
            if (type == StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY || type == StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL
                    || type == StockTransaction.StockTransactionType.STOCK_TRANSACTION_BONUS) {
                int transactionType;
                // Transaction type 0 is used for a buy, and 1 for both a sell and a bonus.
                if (type == StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY) {
                    transactionType = 0;
                } else {
                    transactionType = 1;
                }

                long categoryId = this.getCategoryIdForType(type);
                // 0 means no category could be resolved, and the call stops before the linked
                // transaction is saved.
                if (categoryId == 0) {
                    return 0;
                }
                TransactionVo trade = new TransactionVo();//pre insert
                trade.setType(transactionType);
                // ownerId becomes the trade time and createTime selects the account, the same
                // mapping as in updateStockTrade.
                trade.setTradeTime(stockTrade.getOwnerId());
                trade.setMemo(stockTrade.getRemark());
                trade.setCost(stockTrade.getPrice());
                trade.setAccountVo(currencyConverter.getAccount(stockTrade.getCreateTime(), true));
                trade.setCategoryVo(categoryService.findById(categoryId));
                trade.setCorporationVo(CorporationVo.createDefault());
                // The returned id links the trade to this transaction; 0 is treated as failure.
                volumeId = transactionRepository.saveTransactionRecord(trade, transactionType, approvalKey, true, true);
                if (volumeId == 0) {
                    return 0;
                }
            } else {
                // Other trade types get no linked transaction, which is why a settlementDate of 0
                // means "no link" elsewhere in this class.
                volumeId = 0;
            }

            //Insert.
            stockTrade.setStockAccountId(corrospondingBook.getBookId());
            // The linked transaction id is stored in settlementDate. sortIndex and accountBookId
            // are reset to 0 for every new trade.
            stockTrade.setSettlementDate(volumeId);
            stockTrade.setSortIndex(0);
            stockTrade.setAccountBookId(0);
            id = stockRepository.insert(toEntity(stockTrade));
            if (id == 0) {
                return 0;
            }

            compactDatabase();
        } finally {
            optimizeDatabase();
        }

        // Logged only on the successful path; every early return skips it.
        logEvent("stockTradeAdd");
        return id;
    }

    @Override
    public ArrayList<StockTransactionRecord> listStockTrades(long bookId) {
        // Each non-null trade is converted and its createTime is filled from the linked
        // transaction's account id. Null entries are skipped.
        ArrayList<StockTransaction> stockenTrades = stockRepository.queryByAccountId(bookId);
        ArrayList<StockTransactionRecord> stockTransactionRecords = new ArrayList<>();
        for (StockTransaction trade : stockenTrades) {
            if (trade != null) {
                StockTransactionRecord stockenTrade = toModel(trade);
                TransactionVo transaction = transactionRepository.findTransactionById(stockenTrade.getSettlementDate());
                // Example: a linked transaction with account id 42 yields createTime 42. A missing
                // transaction and an account id of 0 both yield 0.
                if (transaction != null) {
                    if (transaction.getAccountVo().getId() != 0) {
                        stockenTrade.setCreateTime(transaction.getAccountVo().getId());
                    } else {
                        stockenTrade.setCreateTime(0);
                    }
                } else {
                    stockenTrade.setCreateTime(0);
                }
                stockTransactionRecords.add(stockenTrade);
            }
        }
        return stockTransactionRecords;
    }

    @Override
    public StockTransactionRecord getStockTrade(long id) {
        // Returns null when no trade has this id. It also returns null when the trade names a
        // ledger id whose ledger cannot be found.
        StockTransaction stockenTrade = this.stockRepository.findById(id);
        StockTransactionRecord result = null;
        if (stockenTrade != null) {
            result = toModel(stockenTrade);
            long corrospondingBookId = result.getStockAccountId();
            if (corrospondingBookId != 0) {
                BookRecord2 corrospondingBook = this.holdingRepository.getRecord(corrospondingBookId);
                if (corrospondingBook == null) return null;
                // The ledger's book name is put into stockCode, so callers read the ledger name
                // through that field.
                result.setStockCode(corrospondingBook.getBookName());
            }
            // The linked transaction's account id and cost overwrite createTime and price, so the
            // transaction, not the stored trade, is the source of both.
            TransactionVo trade = transactionRepository.findTransactionById(stockenTrade.getSettlementDate());//Get the transaction.
            if (trade != null) {
                result.setCreateTime(trade.getAccountVo().getId());
                result.setPrice(trade.getCost());
            }
        }
        return result;
    }

    /**
     * A buy goes under the default category with type 0, while a sell or bonus goes under the
     * transfer category with type 1. Each branch ensures a depth-1 category under that parent,
     * then a depth-2 category under it, and returns the depth-2 id. Any other type returns 0.
     */
    public final long getCategoryIdForType(StockTransaction.StockTransactionType type) {
        long categoryId = 0;
        if (type == StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY || type == StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL
                || type == StockTransaction.StockTransactionType.STOCK_TRANSACTION_BONUS) {
            if (type == StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY) {
                long expenseId = categoryService.getDefaultCategory().getId();
                long topId = this.ensureCategory(BaseApplication.context.getString(R.string.StockTransactionServiceImpl_res_id_0), expenseId, 0, 1, 0);
                categoryId = this.ensureCategory(BaseApplication.context.getString(R.string.StockTransactionServiceImpl_res_id_1), topId, 0, 2, 0);
            } else if (type == StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL) {
                long incomeId = categoryService.getTransferCategory().getId();
                long topId = this.ensureCategory(BaseApplication.context.getString(R.string.StockTransactionServiceImpl_res_id_2), incomeId, 1, 1, 0);
                categoryId = this.ensureCategory(BaseApplication.context.getString(R.string.StockTransactionServiceImpl_res_id_3), topId, 1, 2, 0);
            } else if (type == StockTransaction.StockTransactionType.STOCK_TRANSACTION_BONUS) {
                long incomeId = categoryService.getTransferCategory().getId();
                long topId = this.ensureCategory(BaseApplication.context.getString(R.string.StockTransactionServiceImpl_res_id_4), incomeId, 1, 1, 0);
                categoryId = this.ensureCategory(BaseApplication.context.getString(R.string.StockTransactionServiceImpl_res_id_5), topId, 1, 2, 0);
            }
        }
        return categoryId;
    }

    @Override
    public boolean deleteStockTrade(long key) {
        boolean success = false;
        StockTransaction stockenTrade = this.stockRepository.findById(key);
        // success starts from the store's hasTransaction(key). The linked transaction is checked
        // with checkEditable only when that is true, and its result becomes the return value.
        success = stockRepository.hasTransaction(key);
        if (success) {
            try {
                success = transactionRepository.checkEditable(stockenTrade.getSettlementDate(), true, true, true);
            } catch (UnsupportTransTypeException e) {
                LogHelper.logCaught("", "book", "StockTransactionServiceImpl", e);
            }
        }
        if (success) {
            logEvent("stockTradeDelete");
        }
        return success;
    }

    /**
     * Finds the category with the given name, type and depth, or creates it; a name already used
     * by another kind of category is retried with a numbered suffix.
     */
    public final long ensureCategory(String name, long parentId, int parentType, int parentOrder, int callIndex) {
        // The lookup is by name only; type and depth are compared afterwards.
        CategoryVo category = categoryService.findByName(name);

        // A missing category, or one with id 0, is created rather than reused. Without a parent it
        // is created by code (type 1) or by name; otherwise it goes through renameCategory on the
        // parent. The id from that call is returned as is.
        if (category == null || category.getId() == 0) {
            if (parentId == 0) {
                if (parentType == 1) {
                    return categoryService.getIdByCode(name);
                } else {
                    return categoryService.getIdByName(name);
                }
            } else {
                return categoryService.renameCategory(parentId, name);
            }
        }
        // A same-named category is reused only when both its type and its depth match the
        // requested ones.
        if (category.getType() == parentType && category.getDepth() == parentOrder) {
            return category.getId();
        }
        // Otherwise the name is retried with a numeric suffix. Example: "Stock" clashes, so
        // "Stock_1" is tried with callIndex 1. If that clashes too, the text before the last '_'
        // is kept and "Stock_2" is tried. A name such as "A_B" becomes "A_B_1", then "A_B_2".
        // Recursion ends at the first name that is free or matches.
        int nextIndex = callIndex + 1;
        String baseName = callIndex > 0 ? name.substring(0, name.lastIndexOf('_')) : name;
        return ensureCategory(String.format("%s_%d", baseName, nextIndex), parentId, parentType, parentOrder, nextIndex);
    }

    /**
     * Fields are not copied by name: tradeTime becomes stockAccountId, createTime becomes
     * updateTime, updateTime becomes sortIndex and sortIndex becomes sourceId. toEntity applies
     * the exact inverse, so a change to one pairing must be mirrored there. The record's
     * createTime and stockCode are not set here; the readers fill them.
     */
    public final StockTransactionRecord toModel(StockTransaction entity) {
        StockTransactionRecord dto = new StockTransactionRecord();
        dto.setTransactionId(entity.getTransactionId());
        dto.setStockAccountId(entity.getTradeTime());
        dto.setType(entity.getType());
        dto.setPrice(entity.getPrice());
        dto.setCommission(entity.getCommission());
        dto.setStampTax(entity.getStampTax());
        dto.setUpdateTime(entity.getCreateTime());
        // A three-way rotation: shares feeds costBasis, cashAmount feeds shares, and costBasis
        // feeds cashAmount. toEntity rotates them back.
        dto.setCostBasis(entity.getShares());
        dto.setShares(entity.getCashAmount());
        dto.setCashAmount(entity.getCostBasis());
        dto.setTransferFee(entity.getTransferFee());
        dto.setRemark(entity.getRemark());
        dto.setTotalAmount(entity.getTotalAmount());
        dto.setNetAmount(entity.getNetAmount());
        dto.setOwnerId(entity.getOwnerId());
        dto.setSettlementDate(entity.getSettlementDate());
        dto.setSortIndex(entity.getUpdateTime());
        dto.setAccountBookId(entity.getAccountBookId());
        dto.setSourceId(entity.getSortIndex());
        return dto;
    }

    /**
     * Inverse of toModel. The record's createTime and stockCode have no target field and are not
     * stored.
     */
    public final StockTransaction toEntity(StockTransactionRecord dto) {
        StockTransaction entity = new StockTransaction();
        entity.setTransactionId(dto.getTransactionId());
        entity.setTradeTime(dto.getStockAccountId());
        entity.setType(dto.getType());
        entity.setPrice(dto.getPrice());
        entity.setCommission(dto.getCommission());
        entity.setStampTax(dto.getStampTax());
        entity.setCreateTime(dto.getUpdateTime());
        entity.setShares(dto.getCostBasis());
        entity.setCashAmount(dto.getShares());
        entity.setCostBasis(dto.getCashAmount());
        entity.setTransferFee(dto.getTransferFee());
        entity.setRemark(dto.getRemark());
        entity.setTotalAmount(dto.getTotalAmount());
        entity.setNetAmount(dto.getNetAmount());
        entity.setOwnerId(dto.getOwnerId());
        entity.setSettlementDate(dto.getSettlementDate());
        entity.setUpdateTime(dto.getSortIndex());
        entity.setAccountBookId(dto.getAccountBookId());
        entity.setSortIndex(dto.getSourceId());
        return entity;
    }

    @Override
    public long saveStockTrade(StockTransactionRecord stockTrade, String approvalKey) {
        // No closeDatabase, compactDatabase or optimizeDatabase calls surround this work. On
        // success it returns the linked transaction id rather than the trade row id, and for types
        // without a linked transaction that id is 0.
        long key = 0;
        if (stockTrade != null) {
            StockTransaction.StockTransactionType type = stockTrade.getType();
            BookRecord2 stockAccount = this.holdingRepository.findRecord(stockTrade.getStockCode());
            if (stockAccount == null) {//If the ledger doesn't exist, create a corresponding ledger.
                MediaTrack stock = quoteProvider.getStock(stockTrade.getStockCode());
                if (stock == null) {
                    return key;
                }
                BookRecord2 ledger = new BookRecord2();
                ledger.setBookName(stock.getName());
                ledger.setBookIcon(stock.getUrl());
                ledger.setCreateTime(0);
                ledger.setLastSyncTime(0);
                ledger.setTrashTime(0);
                ledger.setUpdateTime(0);
                ledger.setSyncState(0);
                this.holdingRepository.getRecordId(ledger);
            }

            long recordId = 0;
            BookRecord2 corrospondingBook = null;
            // A non-empty stock code takes precedence here, the reverse of addStockTrade; the
            // stock account id is used only when the code is empty.
            if (!TextUtils.isEmpty(stockTrade.getStockCode())) {
                corrospondingBook = this.holdingRepository.findRecord(stockTrade.getStockCode());
            } else {
                recordId = stockTrade.getStockAccountId();
                corrospondingBook = holdingRepository.getRecord(recordId);
            }
            if (corrospondingBook == null) {
                // Falls back to the ledger from the first stock code lookup when the chosen lookup
                // finds nothing.
                corrospondingBook = stockAccount;
            }
            if (corrospondingBook == null) return 0;

            stockTrade.setStockAccountId(corrospondingBook.getBookId());//Set the id to the value corresponding to the ledger.
            long volumeId = 0;
            if (type == StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY || type == StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL
                    || type == StockTransaction.StockTransactionType.STOCK_TRANSACTION_BONUS) {
                int transactionType;
                if (type == StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY) {
                    transactionType = 0;
                } else {
                    transactionType = 1;
                }

                long categoryId = this.getCategoryIdForType(type);
                if (categoryId == 0) {
                    return 0;
                }
                TransactionVo trade = new TransactionVo();//pre-insert
                trade.setType(transactionType);
                trade.setTradeTime(stockTrade.getOwnerId());
                trade.setMemo(stockTrade.getRemark());
                trade.setCost(stockTrade.getPrice());
                trade.setAccountVo(currencyConverter.getAccount(stockTrade.getCreateTime(), true));
                trade.setCategoryVo(categoryService.findById(categoryId));
                trade.setCorporationVo(CorporationVo.createDefault());
                // Only this path also stamps the transaction with GlobalSettings.deviceId.
                trade.setFfrom(GlobalSettings.deviceId);
                volumeId = transactionRepository.saveTransactionRecord(trade, transactionType, approvalKey, true, true);
                if (volumeId == 0) {
                    return 0;
                }
            }

            //insert.
            stockTrade.setStockAccountId(corrospondingBook.getBookId());
            stockTrade.setSettlementDate(volumeId);
            stockTrade.setSortIndex(0);
            stockTrade.setAccountBookId(0);
            // An insert result of 0 returns 0, so the event is logged only after the trade row was
            // inserted.
            key = stockRepository.insert(toEntity(stockTrade));
            if (key == 0) {
                return 0;
            }
            logEvent("stockTradeAdd");
            return volumeId;
        }
        return key;
    }
}
