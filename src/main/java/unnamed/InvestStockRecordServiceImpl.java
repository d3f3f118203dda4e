/*
 * Serves stock transactions and their holdings by mapping between transaction entities and
 * AccountSummaryItem view objects. Totals come from DAO sum queries keyed by a transaction-type
 * enum ordinal: sell and bonus rows for proceeds, buy rows for cost. The write paths first find or
 * create the holding row by id and name, then write the transaction carrying that holding id.
 * stockRepo serves transaction rows and recordRepo serves holding rows.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.book.db.model.invest.StockTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票持仓相关的业务侧 Service
 */
public class InvestStockRecordServiceImpl extends DataManagerBridge implements InvestmentRepository {
    public StockHoldDao stockRepo;
    public CategoryRepository recordRepo;

    public InvestStockRecordServiceImpl(ServiceContext _ctx) {
        super(_ctx);
        stockRepo = DaoManager2.getInstance(_ctx.getContext()).getInvestStockRecordDao();
        recordRepo = DaoManager2.getInstance(_ctx.getContext()).getInvestStockHoldDao();
    }

    @Override
    public List<AccountSummaryItem> findAllByName(String _name) {
        List<AccountSummaryItem> recordList = new ArrayList<>();
        // The result is a new list that stays empty when no rows are found; each row maps one to
        // one through toRecordVo.
        List<StockTransactionEntity> _list = stockRepo.listByName(_name);
        if(CollectionUtilsKt.isNotEmptyCollection(_list)){
            for (StockTransactionEntity po : _list){
                recordList.add(toRecordVo(po));
            }
        }
        return recordList;
    }

    @Override
    public double calcTotalByName(String _name, long bookId, long ownerId) {
        // Proceeds are the sell sum plus the bonus sum, and buy rows are left to calcCostByName.
        // Example: sells totalling 1000 and bonuses of 50 give 1050.
        double sum = stockRepo.sumByNameAndType(_name, StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL.ordinal(), bookId, ownerId);
        sum += stockRepo.sumByNameAndType(_name, StockTransaction.StockTransactionType.STOCK_TRANSACTION_BONUS.ordinal(), bookId, ownerId);
        return sum;
    }

    @Override
    public double calcTotalById(long _id, long bookId, long dateBegin, long dateEnd) {
        double sum = stockRepo.sumByIdAndType(_id, bookId, StockTransaction.StockTransactionType.STOCK_TRANSACTION_SELL.ordinal(), dateBegin, dateEnd);
        sum += stockRepo.sumByIdAndType(_id, bookId, StockTransaction.StockTransactionType.STOCK_TRANSACTION_BONUS.ordinal(), dateBegin, dateEnd);
        return sum;
    }

    @Override
    public double calcCostByName(String _name, long bookId, long ownerId) {
        return stockRepo.sumByNameAndType(_name, StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY.ordinal(), bookId, ownerId);
    }

    @Override
    public double calcCostById(long _id, long bookId, int fundType, long dateBegin, long dateEnd) {
        // The DAO's own cost query is used here, unlike calcCost, which sums buy rows.
        return stockRepo.calcCostById(_id, bookId, fundType, dateBegin, dateEnd);
    }

    @Override
    public double calcCost(long _id, long bookId, long dateBegin, long dateEnd) {
        return stockRepo.sumByIdAndType(_id, bookId, StockTransaction.StockTransactionType.STOCK_TRANSACTION_BUY.ordinal(), dateBegin, dateEnd);
    }

    @Override
    public double calcProfitByName(String _name, int fundType, long bookId, long ownerId) {
        // fundType goes into the slot where the other sums pass a transaction-type ordinal.
        return stockRepo.sumByNameAndType(_name, fundType, bookId, ownerId);
    }

    @Override
    public double calcProfitById(long _id, long bookId, int fundType, long dateBegin, long dateEnd) {
        return stockRepo.sumByIdAndType(_id, bookId, fundType, dateBegin, dateEnd);
    }

    @Override
    public double calcMarketValueByName(String _name, long bookId, long ownerId) {
        return stockRepo.calcMarketValueByName(_name, bookId, ownerId);
    }

    @Override
    public double calcHoldingValueByName(String _name, long bookId, long ownerId) {
        return stockRepo.calcHoldingValueByName(_name, bookId, ownerId);
    }

    @Override
    public AccountSummaryItem findById(long _id) {
        StockTransactionEntity po = stockRepo.findById(_id);
        // toRecordVo returns null for a missing row, so the null check only guards the name
        // lookup.
        AccountSummaryItem recordVo = toRecordVo(po);
        if(po != null){
            long ownerId = po.getHoldingId();
            // A holding id of 0 means no linked holding, and the name is then left unset.
            if(ownerId != 0){
                NamedEntity po2 = recordRepo.findById(ownerId);
                if(po2 != null){
                    recordVo.setName(po2.getName());
                }
            }
        }
        return recordVo;
    }

    @Override
    public boolean saveHolding(AccountSummaryItem _create) {
        boolean ret = false;
        if(_create != null){
            String name = _create.getName();
            long uniqueNo = _create.getId();
            // The holding is matched on the item's id and name; when none matches, a new holding
            // row is built from the item's id, name and non-empty folder, and the id returned by
            // the insert is used.
            FundRecord existPo = recordRepo.findByIdAndName(uniqueNo, name);
            long recordId = 0;
            if(existPo == null){
                NamedEntity _po = new NamedEntity();
                _po.setId(_create.getId());
                _po.setName(_create.getName());
                String logo = _create.getFolder();
                if(!TextUtils.isEmpty(logo)) {
                   _po.setFolder(logo);
                }
                recordId = recordRepo.insert(_po);
            } else {
                recordId = existPo.getFundId();
            }
            // A zero holding id skips the write, so the method returns false.
            if(recordId != 0) {
                StockTransactionEntity record = toRecordPo(_create);
                // Set here because toRecordPo does not copy the source key or the create time.
                record.setSourceKey(_create.getSourceKey());
                record.setCreateTime(_create.getCreateTime());
                record.setHoldingId(recordId);
                // True only if the update changed at least one row, so an item whose id matches no
                // row gives false.
                long count = stockRepo.update(record);
                ret = count > 0;
            }
        }
        return ret;
    }

    @Override
    public boolean deleteById(long _id) {
        boolean ret = true;
        // Ids of 0 or below skip the existence check and go straight to deleteById; positive ids
        // are deleted only when they exist and give false otherwise.
        if(_id > 0){
            ret = stockRepo.existsById(_id);
        }
        if(ret){
            ret = stockRepo.deleteById(_id);
        }
        return ret;
    }

    @Override
    public boolean deleteHolding(AccountSummaryItem _create) {
        boolean ret = false;
        try{
            // closeDatabase runs before any lookup.
            closeDatabase();
            if(_create != null){
                String name = _create.getName();
                long uniqueNo = _create.getId();
                FundRecord existPo = recordRepo.findByIdAndName(uniqueNo, name);
                long recordId = 0;
                if(existPo == null){
                    NamedEntity po = new NamedEntity();
                    po.setId(_create.getId());
                    po.setName(_create.getName());
                    String logo = _create.getFolder();
                    if(!TextUtils.isEmpty(logo)) {
                        po.setFolder(logo);
                    }
                    recordId = recordRepo.insert(po);
                } else {
                    recordId = existPo.getFundId();
                }
                if(recordId != 0) {
                    // The holding id is written into the caller's item before it is converted, and
                    // the transaction is then inserted as a new row.
                    _create.setHoldId(recordId);
                    StockTransactionEntity record = toRecordPo(_create);
                    uniqueNo = stockRepo.insert(record);
                    ret = uniqueNo != 0;
                }
            }
            if(ret){
                // compactDatabase runs only after a successful insert, while optimizeDatabase in
                // the finally block runs every time, even after an exception.
                compactDatabase();
            }
        } catch (Exception ex) {
            LogHelper.logCaught("", "book", "InvestStockRecordServiceImpl", ex);
            // Any exception is logged and turned into false.
            return false;
        } finally {
            optimizeDatabase();
        }
        return ret;
    }

    /**
     * Null in gives null out. The row's columns one to one; the holding's name is filled by findById.
     */
    public final AccountSummaryItem toRecordVo(StockTransactionEntity po) {
        AccountSummaryItem recordVo = null;
        if (po != null) {
            recordVo = new AccountSummaryItem();
            recordVo.setId(po.getId());
            recordVo.setAccountId(po.getAccountId());
            recordVo.setHoldId(po.getHoldingId());
            recordVo.setTransId(po.getTransId());
            recordVo.setType(po.getType());
            recordVo.setShares(po.getShares());
            recordVo.setAmount(po.getAmount());
            recordVo.setPrice(po.getPrice());
            recordVo.setTax(po.getTax());
            recordVo.setCommission(po.getCommission());
            recordVo.setTransferFee(po.getTransferFee());
            recordVo.setOtherFee(po.getOtherFee());
            recordVo.setTotalFee(po.getTotalFee());
            recordVo.setRealGain(po.getRealGain());
            recordVo.setTransTime(po.getTransTime());
            recordVo.setMemo(po.getMemo());
            recordVo.setSourceKey(po.getSourceKey());
            recordVo.setCreateTime(po.getCreateTime());
        }
        return recordVo;
    }

    /**
     * Null in gives null out; the source key and create time are not copied (a new row gets fresh
     * ones; saveHolding carries them over).
     */
    public final StockTransactionEntity toRecordPo(AccountSummaryItem vo) {
        StockTransactionEntity po = null;
        if (vo != null) {
            po = new StockTransactionEntity();
            po.setId(vo.getId());
            po.setAccountId(vo.getAccountId());
            po.setHoldingId(vo.getHoldId());
            po.setTransId(vo.getTransId());
            po.setType(vo.getType());
            po.setShares(vo.getShares());
            po.setAmount(vo.getAmount());
            po.setPrice(vo.getPrice());
            po.setTax(vo.getTax());
            po.setCommission(vo.getCommission());
            po.setTransferFee(vo.getTransferFee());
            po.setOtherFee(vo.getOtherFee());
            po.setTotalFee(vo.getTotalFee());
            po.setRealGain(vo.getRealGain());
            po.setTransTime(vo.getTransTime());
            po.setMemo(vo.getMemo());
        }
        return po;
    }
}
