/*
 * Records stock trades for the bridge's book and links each one to an ordinary ledger transaction.
 * Adding a trade first makes sure a holding exists for the stock code, creating an empty one from
 * the global stock record if needed. Buy, sell and bonus trades then get a linked expense or
 * income entry, filed under a two-level category from resolveCategoryIdForType. The trade row is
 * stored last, carrying that entry's id. Reads take the account from the linked entry, updates and
 * deletes act on the trade row before the linked entry, and a trade event is raised after each
 * successful change.
 */
package com.beltezo.book.db.service.common.impl;

import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.base.config.TransConfig;
import unnamed.ServiceContext;
import unnamed.DataManagerBridge;
import com.beltezo.book.R;
import com.beltezo.book.db.dao.DaoFactory;
import com.beltezo.book.db.dao.StockTransactionDao;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.db.model.invest.StockHoldingVo;
import com.beltezo.book.db.model.invest.StockTransaction;
import com.beltezo.book.db.model.invest.StockTransactionVo;
import com.beltezo.book.db.model.invest.StockVo;
import com.beltezo.book.db.service.AccountService;
import com.beltezo.book.db.service.CategoryService;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.book.db.service.TransactionService;
import com.beltezo.book.db.service.common.ServiceFactory;
import com.beltezo.book.db.service.common.StockHoldingService;
import com.beltezo.book.db.service.common.StockTransactionService;
import com.beltezo.book.db.service.global.GlobalServiceFactory;
import com.beltezo.book.db.service.global.GlobalStockRecordService;
import com.beltezo.book.exception.UnsupportTransTypeException;

import java.util.ArrayList;

public class StockTransactionServiceImpl extends DataManagerBridge implements StockTransactionService {
    public StockTransactionDao stockTransactionDao;
    public GlobalStockRecordService globalStockRecordService;
    public StockHoldingService stockHoldingService;
    public CategoryService categoryService;
    public TransactionService transactionService;
    public AccountService accountService;

    /**
     * Every collaborator except the shared global stock record service is bound to the same
     * bridge, so the DAO, holding service and ledger services all work on one book.
     */
    public StockTransactionServiceImpl(ServiceContext businessBridge) {
        super(businessBridge);
        DaoFactory daoFactory = DaoFactory.getInstance(businessBridge.getBook());
        this.stockTransactionDao = daoFactory.getStockTransactionDao();

        GlobalServiceFactory globalServiceFactory = GlobalServiceFactory.getInstance();
        this.globalStockRecordService = globalServiceFactory.getStockRecordService();

        ServiceFactory serviceFactory = ServiceFactory.forBridge(businessBridge);
        stockHoldingService = serviceFactory.getStockHoldingService();

        TransServiceFactory transServiceFactory = TransServiceFactory.forBridge(businessBridge);
        categoryService = transServiceFactory.getCategoryService();
        transactionService = transServiceFactory.getTransactionService();
        accountService = transServiceFactory.getAccountService();
    }

    // 同名科目的类型或层级不符时, 追加序号后重新查找或创建
    private long resolveCategoryId(String categoryName, long parentCategoryId, int categoryType, int level, int appendIndex) {
        // The lookup is by name only, so an existing category matches whatever its parent. It is
        // accepted only when its type and level equal the requested ones.
        CategoryVo child = this.categoryService.getCategoryByName(categoryName);
        boolean exist = child != null && child.getId() != 0;
        if (!exist) {
            // With no parent (id 0), a missing name goes to getIncomeCategoryId when categoryType
            // is 1 and to getExpenseCategoryId otherwise. With a parent, getChildCategoryId
            // resolves it under that parent.
            if (parentCategoryId == 0) {
                return categoryType == 1 ? this.categoryService.getIncomeCategoryId(categoryName) : this.categoryService
                        .getExpenseCategoryId(categoryName);
            } else {
                return this.categoryService.getChildCategoryId(parentCategoryId, categoryName);
            }
        } else {
            if (child.getType() != categoryType || child.getLevel() != level) {
                // The suffix replaces the one already tried. For example, "X" clashes, so "X_1" is
                // tried; if that clashes too, "X_2" is tried. Recursion ends at a free or matching
                // name.
                String baseName = appendIndex > 0 ? categoryName.substring(0, categoryName.lastIndexOf('_')) : categoryName;
                return resolveCategoryId(String.format("%s_%d", baseName, appendIndex + 1),
                        parentCategoryId, categoryType, level, appendIndex + 1);
            } else {
                return child.getId();
            }
        }
    }

    @Override
    public long getStockTransactionCount(long holdingId) {
        // The holding id is passed to the DAO's count-by-account query.
        return this.stockTransactionDao.getCountByAccount(holdingId);
    }

    @Override
    public long addStockTransaction(StockTransactionVo stockTransactionVo, String broadcastAction) {
        // Every step below runs inside one database transaction. Each early return of 0 skips
        // setTransactionSuccessful, but the finally block still ends the transaction.
        if (stockTransactionVo != null) {
            long id;
            try {
                beginTransaction();
                StockTransaction.StockTransactionType transactionType = stockTransactionVo.getType();

                //如果没有对应的股票持仓信息，那么先添加一个默认的股票信息
                if (this.stockHoldingService.findStockHoldingByCode(stockTransactionVo.getStockCode()) == null) {
                    //查询股票基本信息
                    StockVo stockVo = this.globalStockRecordService.getStockByCode(stockTransactionVo.getStockCode());
                    // Reached only when no holding has this code. Without a global record for the
                    // code there is nothing to build a holding from, so 0 is returned.
                    if (stockVo == null) {
                        return 0;
                    }
                    // The new holding takes its code and name from the global record, with shares,
                    // cost, value, account and price at zero.
                    StockHoldingVo newHolding = new StockHoldingVo();
                    newHolding.setStockCode(stockVo.getCode());
                    newHolding.setStockName(stockVo.getName());
                    newHolding.setShares(0);
                    newHolding.setCostBasis(0);
                    newHolding.setMarketValue(0);
                    newHolding.setAccountId(0);
                    newHolding.setUnitPrice(0);
                    this.stockHoldingService.saveStockHolding(newHolding);
                }

                long holdingId = stockTransactionVo.getHoldingId();
                StockHoldingVo sourceHolding;
                // A non-zero holding id on the trade wins over its stock code, so the trade can
                // attach to a holding other than the one just created.
                if (holdingId != 0) {
                    sourceHolding = this.stockHoldingService.getStockHolding(holdingId);
                } else {
                    sourceHolding = this.stockHoldingService.findStockHoldingByCode(stockTransactionVo.getStockCode());
                }

                // 未查找到股票持仓
                if (sourceHolding == null) {
                    return 0;
                }

                stockTransactionVo.setHoldingId(sourceHolding.getId());

                long transactionId;
                // Trades other than buy, sell and bonus get no ledger entry and are stored with
                // transaction id 0.
                if (transactionType != StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY
                        && transactionType != StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL
                        && transactionType != StockTransaction.StockTransactionType.STOCK_TRANSACTION_BONUS) {
                    transactionId = 0;
                } else {
                    // Buy maps to ledger type 0 with an expense category, and sell and bonus map
                    // to type 1 with income categories. The same value is passed to
                    // saveTransaction.
                    int categoryType = (transactionType == StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY ? 0 : 1);

                    long categoryId = resolveCategoryIdForType(transactionType);
                    if (categoryId == 0) {
                        return 0;
                    }

                    TransactionVo transactionVo = new TransactionVo();
                    transactionVo.setType(categoryType);
                    transactionVo.setNote(stockTransactionVo.getNote());
                    transactionVo.setTime(stockTransactionVo.getTime());
                    transactionVo.setAmount(stockTransactionVo.getAmount());
                    transactionVo.setAccount(this.accountService.getAccount(stockTransactionVo.getAccountId(), true));
                    // The resolved category id goes through getTransactionCategoryId before it is
                    // set on the entry, and the entry uses the default company.
                    transactionVo.setCategoryId(this.categoryService.getTransactionCategoryId(categoryId));
                    transactionVo.setCorporationId(CorporationVo.getDefaultId());
                    transactionId = this.transactionService.saveTransaction(transactionVo, categoryType, broadcastAction, true, true);

                    if (transactionId == 0) {
                        return 0;
                    }
                }

                // The stored row keeps both the holding id and the linked ledger id, so later
                // reads and deletes can reach both.
                stockTransactionVo.setHoldingId(sourceHolding.getId());
                stockTransactionVo.setTransactionId(transactionId);
                stockTransactionVo.setCreatedTime(0);
                stockTransactionVo.setLastModifiedTime(0);
                id = this.stockTransactionDao.insertStockTransaction(toTransactionEntity(stockTransactionVo));
                if (id == 0) {
                    return 0;
                }

                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
            // The event fires only on the successful path, after the transaction ends. The
            // returned value is the trade row id, whereas insertStockTransaction returns the
            // ledger id.
            notifyEvent("stockTradeAdd");

            return id;
        } else {
            return 0;
        }
    }

    @Override
    public StockTransactionVo getStockTransaction(long transactionId) {
        StockTransaction value = this.stockTransactionDao.getStockTransaction(transactionId);
        if (value == null) {
            return null;
        }

        // toTransactionVo copies no stock code or account id, so the code is taken from the
        // holding. A holding id pointing at a missing holding yields null, while holding id 0
        // leaves the code unset.
        StockTransactionVo vo = toTransactionVo(value);
        long holdingId = vo.getHoldingId();
        if (holdingId != 0) {
            StockHoldingVo holding = this.stockHoldingService.getStockHolding(holdingId);
            if (holding == null) {
                return null;
            }
            vo.setStockCode(holding.getStockCode());
        }

        // When the ledger entry is found, its account and amount replace what the trade row holds.
        TransactionVo vo2 = this.transactionService.getTransactionById(value.getTransactionId());
        if (vo2 != null) {
            vo.setAccountId(vo2.getAccount().getId());
            vo.setAmount(vo2.getAmount());
        }

        return vo;
    }

    @Override
    public ArrayList<StockTransactionVo> listStockTransactions(long holdingId) {
        ArrayList<StockTransaction> values = this.stockTransactionDao.getTransactionsByAccount(holdingId);
        ArrayList<StockTransactionVo> vos = new ArrayList<StockTransactionVo>();
        for (StockTransaction value : values) {
            if (value != null) {
                StockTransactionVo vo = toTransactionVo(value);
                // Only the account id is taken from the ledger entry here, falling back to 0 when
                // the entry or its account id is missing. The amount stays as stored on the trade
                // row.
                TransactionVo transactionVo = this.transactionService.getTransactionById(vo.getTransactionId());
                if (transactionVo != null) {
                    if (transactionVo.getAccount().getId() != 0) {
                        vo.setAccountId(transactionVo.getAccount().getId());
                    } else {
                        vo.setAccountId(0);
                    }
                } else {
                    vo.setAccountId(0);
                }

                vos.add(vo);
            }
        }

        return vos;
    }

    @Override
    public boolean updateStockTransaction(StockTransactionVo stockTransactionVo) {
        boolean success = false;
        if (stockTransactionVo != null) {
            // The modified time is stored as 0, just as on insert.
            stockTransactionVo.setLastModifiedTime(0);

            StockTransaction value = toTransactionEntity(stockTransactionVo);
            success = this.stockTransactionDao.updateStockTransaction(value);
            // With a linked entry, the final result is whatever checkTransactionType returns for
            // the edited entry, so a successful row update can still report false. Trades with
            // transaction id 0 report the row update result alone.
            if (success && stockTransactionVo.getTransactionId() != 0) {
                TransactionVo transactionVo = this.transactionService.getTransactionById(stockTransactionVo.getTransactionId());
                transactionVo.setNote(stockTransactionVo.getNote());
                transactionVo.setTime(stockTransactionVo.getTime());
                transactionVo.setAmount(stockTransactionVo.getAmount());
                transactionVo.setAccount(this.accountService.getAccount(stockTransactionVo.getAccountId(), true));

                try {
                    success = this.transactionService.checkTransactionType(transactionVo);
                } catch (UnsupportTransTypeException e) {
                    // If the check throws, the error is logged and the update reports failure.
                    success = false;
                    TLog.n("", "book", "StockTransactionServiceImpl", e);
                }
            }
        }

        if (success) {
            notifyEvent("stockTradeUpdate");
        }

        return success;
    }

    @Override
    public boolean deleteStockTransaction(long transactionId) {
        // The row is read before it is deleted so its linked ledger id is still available for the
        // status update.
        StockTransaction stockTransaction = this.stockTransactionDao.getStockTransaction(transactionId);
        boolean success = this.stockTransactionDao.deleteStockTransaction(transactionId);
        if (success) {
            try {
                // A false status update makes the overall result false even though the trade row
                // is already gone, and the event is then not raised.
                success = this.transactionService.updateTransactionStatus(stockTransaction.getTransactionId(), true, true, true);
            } catch (UnsupportTransTypeException e) {
                // A thrown error is logged and the earlier delete result is kept.
                TLog.n("", "book", "StockTransactionServiceImpl", e);
            }
        }

        if (success) {
            notifyEvent("stockTradeDelete");
        }

        return success;
    }

    public final long resolveCategoryIdForType(StockTransaction.StockTransactionType stockTransactionType) {
        // Any other type returns 0, which callers treat as failure.
        if (stockTransactionType != StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY &&
                stockTransactionType != StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL &&
                stockTransactionType != StockTransaction.StockTransactionType.STOCK_TRANSACTION_BONUS) {
            return 0;
        }

        if (stockTransactionType == StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY) {
            // Each type resolves two levels. First a level-1 category is found under the default
            // expense or income category, then a level-2 child under it, both via
            // resolveCategoryId with no suffix. Buy uses expense (type 0); sell and bonus use
            // income (type 1), each with its own names.
            long parentCategoryId = this.categoryService.getDefaultExpenseCategory().getId();
            long invCategoryId = resolveCategoryId(BaseApplication.instance.getString(R.string.StockTransactionServiceImpl_res_id_0), parentCategoryId,
                    0, 1, 0);

            long childCategoryId = resolveCategoryId(BaseApplication.instance.getString(R.string.StockTransactionServiceImpl_res_id_1), invCategoryId,
                    0, 2, 0);

            return childCategoryId;
        } else if (stockTransactionType == StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL) {
            long parentCategoryId = this.categoryService.getDefaultIncomeCategory().getId();
            long invCategoryId = resolveCategoryId(BaseApplication.instance.getString(R.string.StockTransactionServiceImpl_res_id_2), parentCategoryId,
                    1, 1, 0);

            long childCategoryId = resolveCategoryId(BaseApplication.instance.getString(R.string.StockTransactionServiceImpl_res_id_3), invCategoryId,
                    1, 2, 0);

            return childCategoryId;
        } else if (stockTransactionType == StockTransaction.StockTransactionType.STOCK_TRANSACTION_BONUS) {
            long parentCategoryId = this.categoryService.getDefaultIncomeCategory().getId();
            long investCategoryId = resolveCategoryId(BaseApplication.instance.getString(R.string.StockTransactionServiceImpl_res_id_4), parentCategoryId,
                    1, 1, 0);

            long childCategoryId = resolveCategoryId(BaseApplication.instance.getString(R.string.StockTransactionServiceImpl_res_id_5), investCategoryId,
                    1, 2, 0);

            return childCategoryId;
        }

        return 0;
    }

    /**
     * Copies the fields one by one; stock code and account id are not copied, so callers fill them
     * in.
     */
    public final StockTransactionVo toTransactionVo(StockTransaction value) {
        StockTransactionVo vo = new StockTransactionVo();
        vo.setId(value.getId());
        vo.setHoldingId(value.getHoldingId());
        vo.setType(value.getType());
        vo.setAmount(value.getAmount());
        vo.setStatus(value.getStatus());
        vo.setPrice(value.getPrice());
        vo.setTax(value.getTax());
        vo.setFee(value.getFee());
        vo.setQuantity(value.getQuantity());
        vo.setRemark(value.getRemark());
        vo.setOtherFee(value.getOtherFee());
        vo.setTime(value.getTime());
        vo.setTotalAmount(value.getTotalAmount());
        vo.setNetAmount(value.getNetAmount());
        vo.setNote(value.getNote());
        vo.setTransactionId(value.getTransactionId());
        vo.setCreatedTime(value.getCreatedTime());
        vo.setLastModifiedTime(value.getLastModifiedTime());
        vo.setCategoryId(value.getCategoryId());
        return vo;
    }

    /**
     * Reverse copy of the same fields, so a stock code or account id on the view object is not
     * written to the row by this copy.
     */
    public final StockTransaction toTransactionEntity(StockTransactionVo vo) {
        StockTransaction value = new StockTransaction();
        value.setId(vo.getId());
        value.setHoldingId(vo.getHoldingId());
        value.setType(vo.getType());
        value.setAmount(vo.getAmount());
        value.setStatus(vo.getStatus());
        value.setPrice(vo.getPrice());
        value.setTax(vo.getTax());
        value.setFee(vo.getFee());
        value.setQuantity(vo.getQuantity());
        value.setRemark(vo.getRemark());
        value.setOtherFee(vo.getOtherFee());
        value.setTime(vo.getTime());
        value.setTotalAmount(vo.getTotalAmount());
        value.setNetAmount(vo.getNetAmount());
        value.setNote(vo.getNote());
        value.setTransactionId(vo.getTransactionId());
        value.setCreatedTime(vo.getCreatedTime());
        value.setLastModifiedTime(vo.getLastModifiedTime());
        value.setCategoryId(vo.getCategoryId());
        return value;
    }

    @Override
    public long insertStockTransaction(StockTransactionVo stockTransactionVo, String broadcastAction) {
        // Unlike addStockTransaction, this path never calls beginTransaction, so each save below
        // stands on its own.
        if (stockTransactionVo != null) {
            long transactionId = 0;
            StockTransaction.StockTransactionType transactionType = stockTransactionVo.getType();
            StockHoldingVo sourceHolding = this.stockHoldingService.findStockHoldingByCode(stockTransactionVo
                    .getStockCode());
            if (sourceHolding == null) {
                //查询股票基本信息
                StockVo stockVo = this.globalStockRecordService.getStockByCode(stockTransactionVo.getStockCode());
                if (stockVo == null) {
                    return 0;
                }

                StockHoldingVo newHolding = new StockHoldingVo();
                newHolding.setStockCode(stockVo.getCode());
                newHolding.setStockName(stockVo.getName());
                newHolding.setShares(0);
                newHolding.setCostBasis(0);
                newHolding.setMarketValue(0);
                newHolding.setAccountId(0);
                newHolding.setUnitPrice(0);
                this.stockHoldingService.saveStockHolding(newHolding);
            }

            StockHoldingVo foundHolding;
            // A non-empty stock code wins over the holding id here, the reverse of
            // addStockTransaction. The fresh lookup replaces sourceHolding only when it finds
            // something.
            if (!TextUtils.isEmpty(stockTransactionVo.getStockCode())) {
                foundHolding = this.stockHoldingService.findStockHoldingByCode(stockTransactionVo.getStockCode());
            } else {
                long holdingId = stockTransactionVo.getHoldingId();
                foundHolding = this.stockHoldingService.getStockHolding(holdingId);
            }
            if (foundHolding != null) {
                sourceHolding = foundHolding;
            }

            // 未查找到股票持仓
            if (sourceHolding == null) {
                return 0;
            }

            stockTransactionVo.setHoldingId(sourceHolding.getId());

            if (transactionType == StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY ||
                    transactionType == StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL ||
                    transactionType == StockTransaction.StockTransactionType.STOCK_TRANSACTION_BONUS) {
                int categoryType = (transactionType == StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY ? 0 : 1);

                long categoryId = resolveCategoryIdForType(transactionType);
                if (categoryId == 0) {
                    return 0;
                }

                TransactionVo transactionVo = new TransactionVo();
                transactionVo.setType(categoryType);
                transactionVo.setNote(stockTransactionVo.getNote());
                transactionVo.setTime(stockTransactionVo.getTime());
                transactionVo.setAmount(stockTransactionVo.getAmount());
                transactionVo.setAccount(this.accountService.getAccount(stockTransactionVo.getAccountId(), true));
                transactionVo.setCategoryId(this.categoryService.getTransactionCategoryId(categoryId));
                transactionVo.setCorporationId(CorporationVo.getDefaultId());
                // Unlike addStockTransaction, this ledger entry also gets the default project id.
                transactionVo.setProjectId(TransConfig.DEFAULT_PROJECT_ID);
                transactionId = this.transactionService.saveTransaction(transactionVo, categoryType, broadcastAction, true, true);

                if (transactionId == 0) {
                    return 0;
                }
            }

            stockTransactionVo.setHoldingId(sourceHolding.getId());
            stockTransactionVo.setTransactionId(transactionId);
            stockTransactionVo.setCreatedTime(0);
            stockTransactionVo.setLastModifiedTime(0);

            // The trade row id is only checked against 0. The method returns the linked ledger id,
            // which is 0 on success for trade types without a ledger entry.
            long id = this.stockTransactionDao.insertStockTransaction(toTransactionEntity(stockTransactionVo));
            if (id == 0) {
                return 0;
            }

            notifyEvent("stockTradeAdd");

            return transactionId;
        } else {
            return 0;
        }
    }
}
