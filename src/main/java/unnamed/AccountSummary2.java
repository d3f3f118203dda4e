/*
 * Carries an account snapshot: open and closed holdings as TradeRecord2 lists, two maps from
 * string keys to DebtTransactionRow lists, a cost basis, a net value and a timestamp. Every field
 * is public and also reachable through getters and setters. These store and return the very same
 * references without copying, so a change made through a returned list or map shows up in this
 * object too.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class AccountSummary2 {
    public List<TradeRecord2> holdings;
    public List<TradeRecord2> closedHoldings;
    /**
     * Has a setter but no getter, so readers must use the public field directly.
     */
    public long timestamp;

    public HashMap<String, List<DebtTransactionRow>> dailyQuotes;

    public HashMap<String, List<DebtTransactionRow>> monthlyQuotes;
    public BigDecimal costBasis;
    public BigDecimal netValue;

    public List<TradeRecord2> getHoldings() {
        return holdings;
    }

    public HashMap<String, List<DebtTransactionRow>> getDailyQuotes() {
        return dailyQuotes;
    }

    public HashMap<String, List<DebtTransactionRow>> getMonthlyQuotes() {
        return monthlyQuotes;
    }

    public List<TradeRecord2> getClosedHoldings() {
        return closedHoldings;
    }

    public BigDecimal getCostBasis() {
        return costBasis;
    }

    public BigDecimal getNetValue() {
        return netValue;
    }

    public void setHoldings(List<TradeRecord2> holdings) {
        this.holdings = holdings;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDailyQuotes(HashMap<String, List<DebtTransactionRow>> dailyQuotes) {
        this.dailyQuotes = dailyQuotes;
    }

    public void setMonthlyQuotes(HashMap<String, List<DebtTransactionRow>> monthlyQuotes) {
        this.monthlyQuotes = monthlyQuotes;
    }

    public void setClosedHoldings(List<TradeRecord2> closedHoldings) {
        this.closedHoldings = closedHoldings;
    }

    public void setCostBasis(BigDecimal costBasis) {
        this.costBasis = costBasis;
    }

    public void setNetValue(BigDecimal netValue) {
        this.netValue = netValue;
    }
}
