package unnamed;

import java.math.BigDecimal;

/**
 * A loan/debt transaction row as the debt DAO returns it (TransactionDebtRepository.listSubTransactions...):
 * LoanServiceImpl groups these by label into TradeRecord2 items; LendDetailBuilder shows them.
 */
public class DebtTransactionRow {
    public long openTime;
    public int type;
    public int status;
    public BigDecimal amount;
    public String label;
    public String remark;
    public String title;
    public String symbol;
    public long balance;
    public long createTime;
    public long closeTime;
    public long endTime;
    public long repayTime;
    public long currentBalance;
    public long pendingCount;
    public long totalCount;
    public long total;
    public long quantity;
    public long updateTime;

    public long getOpenTime() {
        return openTime;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getLabel() {
        return label;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public String getSymbol() {
        return symbol;
    }

    public long getBalance() {
        return balance;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getRepayTime() {
        return repayTime;
    }

    public long getCurrentBalance() {
        return currentBalance;
    }

    public long getPendingCount() {
        return pendingCount;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public long getTotal() {
        return total;
    }

    public long getQuantity() {
        return quantity;
    }

    public long getUpdateTime() {
        return updateTime;
    }

}
