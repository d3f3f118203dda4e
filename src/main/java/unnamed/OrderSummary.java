/*
 * Plain data holder for one order: start and end times, fee, count, id and name, plus amount and
 * balance as BigDecimal. Each field is public and has a matching getter and setter with no
 * validation. Values such as a start time after the end time, or negative fees, are stored as
 * given.
 */
package unnamed;

import java.math.BigDecimal;

public class OrderSummary {
    public long startTime;
    public long endTime;
    public long fee;
    public long count;
    public long orderId;
    public String name;
    /**
     * Unlike the long fields, which default to 0, amount and balance stay null until set, so
     * callers reading them must handle null.
     */
    public BigDecimal amount;
    public BigDecimal balance;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getFee() {
        return fee;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public long getCount() {
        return count;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFee(long fee) {
        this.fee = fee;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }
}
