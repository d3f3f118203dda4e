/*
 * Copies draft and summary items into fund and stock transaction records. It also sets a value
 * from 0 to 2 on quote and stats objects by counting two flags. Both converters return null for
 * null input and otherwise build a new record field by field. The flag setters do nothing for null
 * targets.
 */
package unnamed;

import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.book.db.model.invest.FundTransactionRecord;
import com.beltezo.book.db.model.invest.StockTransaction;
import com.beltezo.book.db.model.invest.StockTransactionRecord;

public class TransactionMapper {
    public static FundTransactionRecord convertFundTransaction(AccountDraft source) {
        FundTransactionRecord fundTransactionRecord = null;
        if (source != null) {
            fundTransactionRecord = new FundTransactionRecord();
            fundTransactionRecord.setFundAccountId(source.getFundAccountId());
            fundTransactionRecord.setTradeTime(source.getTradeTime());
            fundTransactionRecord.setTransactionId(source.getTransactionId());
            // The type is converted through FundTransactionType.valueOf, so the draft's type must
            // be a value that method accepts.
            fundTransactionRecord.setType(FundTransaction.FundTransactionType.valueOf(source.getType()));
            fundTransactionRecord.setPrice(source.getPrice());
            fundTransactionRecord.setFee(source.getFee());
            fundTransactionRecord.setShares(source.getShares());
            fundTransactionRecord.setTotalAmount(source.getTotalAmount());
            fundTransactionRecord.setTax(source.getTax());
            fundTransactionRecord.setNetValue(source.getNetValue());
            fundTransactionRecord.setBonusAmount(source.getBonusAmount());
            fundTransactionRecord.setSettlementDate(source.getSettlementDate());
            fundTransactionRecord.setRemark(source.getRemark());
            fundTransactionRecord.setFundName(source.getFundName());
            fundTransactionRecord.setFundCode(source.getFundCode());
            fundTransactionRecord.setAccountBookId(source.getAccountBookId());
            fundTransactionRecord.setCreateTime(source.getCreateTime());
            fundTransactionRecord.setOwnerId(source.getOwnerId());
            fundTransactionRecord.setUpdateTime(source.getUpdateTime());
            fundTransactionRecord.setMemo(source.getMemo());
        }
        return fundTransactionRecord;
    }

    public static StockTransactionRecord convertStockTransaction(AccountSummaryItem source) {
        StockTransactionRecord stockTransactionRecord = null;
        if (source != null) {
            stockTransactionRecord = new StockTransactionRecord();
            // Several fields change name here: transId becomes transactionId, accountId becomes
            // the stock account id, tax becomes the stamp tax and amount becomes the total amount.
            stockTransactionRecord.setTransactionId(source.getTransId());
            stockTransactionRecord.setStockAccountId(source.getAccountId());
            stockTransactionRecord.setCreateTime(source.getCreateTime());
            // As with funds, the type must be a value that StockTransactionType.valueOf accepts.
            stockTransactionRecord.setType(StockTransaction.StockTransactionType.valueOf(source.getType()));
            stockTransactionRecord.setPrice(source.getPrice());
            stockTransactionRecord.setCommission(source.getCommission());
            stockTransactionRecord.setStampTax(source.getTax());
            stockTransactionRecord.setOtherFee(source.getOtherFee());
            stockTransactionRecord.setShares(source.getShares());
            stockTransactionRecord.setTransferFee(source.getTransferFee());
            stockTransactionRecord.setTotalAmount(source.getAmount());
            // The item's id, name, holdId and transTime fill ownerId, stockCode, sourceId and
            // settlementDate respectively.
            stockTransactionRecord.setOwnerId(source.getId());
            stockTransactionRecord.setStockCode(source.getName());
            stockTransactionRecord.setSourceId(source.getHoldId());
            stockTransactionRecord.setSettlementDate(source.getTransTime());
            stockTransactionRecord.setMemo(source.getMemo());
        }
        return stockTransactionRecord;
    }

    public static void setMultiFlags(PriceQuote priceQuote, boolean hasChange, boolean hasTransaction) {
        if (priceQuote != null) {
            // Precision equals the number of true flags: both give 2, exactly one gives 1, neither
            // gives 0. For example, hasChange true and hasTransaction false sets 1.
            if (hasTransaction) {
                if (hasChange) {
                    priceQuote.setPrecision(2);
                    return;
                } else {
                    priceQuote.setPrecision(1);
                    return;
                }
            }
            if (hasChange) {
                priceQuote.setPrecision(1);
            } else {
                priceQuote.setPrecision(0);
            }
        }
    }

    public static void setMultiFlagsForView(PerformanceStats performanceStats, boolean hasProfit, boolean hasTransaction) {
        if (performanceStats != null) {
            // Same counting rule, applied to setCount. For example, hasProfit false and
            // hasTransaction true gives 1.
            if (hasProfit) {
                if (hasTransaction) {
                    performanceStats.setCount(2);
                    return;
                } else {
                    performanceStats.setCount(1);
                    return;
                }
            }
            if (hasTransaction) {
                performanceStats.setCount(1);
            } else {
                performanceStats.setCount(0);
            }
        }
    }
}
