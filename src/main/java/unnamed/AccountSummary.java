/*
 * Plain mutable holder for one account summary: the ids of the account and its parent, sort order,
 * row id, version, name, balance, total amount and an attached AccountVo. Getters and setters only
 * read and write these fields, with no checks or derived values.
 */
package unnamed;

import com.beltezo.book.db.model.AccountVo;

import java.math.BigDecimal;

public class AccountSummary {
    public long accountId;
    public long parentAccountId;
    public long sortOrder;
    public long rowId;
    public long version;
    public String accountName;
    /**
     * Both BigDecimal fields start null and stay null until their setters run.
     */
    public BigDecimal balance;
    public BigDecimal totalAmount;
    public AccountVo accountVo;

    public long getAccountId() {
        return this.parentAccountId;
    }

    public AccountVo getAccount() {
        return this.accountVo;
    }

    public long getSortOrder() {
        return this.sortOrder;
    }

    public long getOwnAccountId() {
        return this.accountId;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public BigDecimal getBalance() {
        return this.balance;
    }

    public BigDecimal getTotalAmount() {
        return this.totalAmount;
    }

    public void setParentAccountId(long parentAccountId) {
        this.parentAccountId = parentAccountId;
    }

    public void setAccount(AccountVo account) {
        this.accountVo = account;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }
}
