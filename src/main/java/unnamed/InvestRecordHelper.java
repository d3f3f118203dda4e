/*
 * Maps fund and stock transaction records onto the draft and summary item types the invest
 * services use. Each call goes to a service taken from BookServiceHolder.getDefault(), so that
 * holder must be set up before use. notifyRecordChanged posts an event to the current account book
 * group.
 */
package unnamed;

import com.beltezo.book.db.model.invest.FundTransactionRecord;
import com.beltezo.book.db.model.invest.StockTransactionRecord;

/**
 * 投资信息Helper类
 */
public class InvestRecordHelper {
    /**
     * 删除基金信息
     *
     * @param transactionId 交易ID
     * @return 操作是否成功
     */
    public static boolean deleteRecordById(long transactionId) {
        // Returns the fund record service's exists result for this id.
        return BookServiceHolder.getDefault().getInvestFundRecordService().exists(transactionId);
    }

    /**
     * 删除股票/外汇/实体产品信息
     *
     * @param transactionId 交易ID
     * @return 操作是否成功
     */
    public static boolean deleteAccountById(long transactionId) {
        // Returns the stock record service's deleteById result.
        return BookServiceHolder.getDefault().getInvestStockRecordService().deleteById(transactionId);
    }

    /**
     * 通知投资账户刷新
     */
    public static void notifyRecordChanged() {
        // The event goes only to the group that is current at the moment of the call.
        EventBus.postToGroup(AccountBookManager.getCurrentGroupId(), "invest.record.change");
    }

    /**
     * 添加基金（基金注册里的流水记录）
     */
    public static boolean insertInvestRecord(FundTransactionRecord item, int kind) {
        // A null record returns false before any service is touched.
        if (item == null) {
            return false;
        }
        AccountDraft draft = new AccountDraft();
        draft.setTransactionId(item.getTransactionId());
        draft.setFundCode(item.getFundCode());
        // The type is stored as its enum ordinal, so the stored number depends on the constant's
        // position in the enum.
        draft.setType(item.getType().ordinal());
        // The fund code is used both as the code and as the title.
        draft.setTitle(item.getFundCode());
        draft.setKind(kind);
        draft.setPrice(item.getPrice());
        draft.setNetValue(item.getNetValue());
        draft.setRemark(item.getRemark());
        draft.setShares(item.getShares());
        draft.setTotalAmount(item.getTotalAmount());
        draft.setTax(item.getTax());
        draft.setSettlementDate(item.getSettlementDate());
        draft.setBonusAmount(item.getBonusAmount());
        draft.setFee(item.getFee());
        // The filled draft is passed to the fund service's contains, and that result is returned.
        return BookServiceHolder.getDefault().getInvestFundRecordService().contains(draft);
    }

    /**
     * 股票账户添加流水
     */
    public static boolean insertInvestTransaction(StockTransactionRecord item) {
        // There is no null check, so a null item throws NullPointerException at the first getter.
        AccountSummaryItem summaryItem = new AccountSummaryItem();
        summaryItem.setCreateTime(item.getCreateTime());
        summaryItem.setName(item.getStockCode());
        summaryItem.setAccountId(item.getStockAccountId());
        summaryItem.setTransTime(item.getSettlementDate());
        summaryItem.setType(item.getType().ordinal());
        summaryItem.setPrice(item.getPrice());
        summaryItem.setAmount(item.getTotalAmount());
        summaryItem.setRemark(item.getRemark());
        // Stamp tax is stored as the generic tax field, and the owner id becomes the item id.
        summaryItem.setTax(item.getStampTax());
        summaryItem.setTransferFee(item.getTransferFee());
        summaryItem.setId(item.getOwnerId());
        summaryItem.setCommission(item.getCommission());
        // The summary item goes to the stock service's deleteHolding, and its result is returned.
        return BookServiceHolder.getDefault().getInvestStockRecordService().deleteHolding(summaryItem);
    }

    /**
     * 修改基金（基金注册里的流水记录）
     */
    public static boolean updateInvestRecord(FundTransactionRecord item, int kind) {
        if (item == null) {
            return false;
        }
        AccountDraft draft = new AccountDraft();
        // Unlike the insert path, this sets the fund account, the account book and the memo.
        draft.setFundAccountId(item.getFundAccountId());
        draft.setAccountBookId(item.getAccountBookId());
        draft.setTransactionId(item.getTransactionId());
        draft.setFundCode(item.getFundCode());
        draft.setType(item.getType().ordinal());
        draft.setTitle(item.getFundCode());
        draft.setKind(kind);
        draft.setPrice(item.getPrice());
        draft.setNetValue(item.getNetValue());
        draft.setRemark(item.getRemark());
        draft.setShares(item.getShares());
        draft.setTotalAmount(item.getTotalAmount());
        draft.setTax(item.getTax());
        draft.setSettlementDate(item.getSettlementDate());
        draft.setBonusAmount(item.getBonusAmount());
        draft.setFee(item.getFee());
        draft.setMemo(item.getMemo());
        // The draft goes to the fund service's remove, and its result is returned.
        return BookServiceHolder.getDefault().getInvestFundRecordService().remove(draft);
    }

    /**
     * 股票账户编辑流水
     */
    public static boolean updateInvestTransaction(StockTransactionRecord item) {
        AccountSummaryItem investStockRecordItem = new AccountSummaryItem();
        // Unlike insertInvestTransaction, this sets the transaction id, the hold id (from
        // sourceId) and the memo.
        investStockRecordItem.setTransId(item.getTransactionId());
        investStockRecordItem.setHoldId(item.getSourceId());
        investStockRecordItem.setCreateTime(item.getCreateTime());
        investStockRecordItem.setName(item.getStockCode());
        investStockRecordItem.setAccountId(item.getStockAccountId());
        investStockRecordItem.setTransTime(item.getSettlementDate());
        investStockRecordItem.setType(item.getType().ordinal());
        investStockRecordItem.setPrice(item.getPrice());
        investStockRecordItem.setAmount(item.getTotalAmount());
        investStockRecordItem.setRemark(item.getRemark());
        investStockRecordItem.setTax(item.getStampTax());
        investStockRecordItem.setTransferFee(item.getTransferFee());
        investStockRecordItem.setId(item.getOwnerId());
        investStockRecordItem.setCommission(item.getCommission());
        investStockRecordItem.setMemo(item.getMemo());
        // The item goes to saveHolding, and its result is returned.
        return BookServiceHolder.getDefault().getInvestStockRecordService().saveHolding(investStockRecordItem);
    }
}
