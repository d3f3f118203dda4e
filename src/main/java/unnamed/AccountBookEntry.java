/*
 * Holds one account-book entry as a mutable bean whose public fields also have setters and
 * getters. No method checks or derives a value, so every getter returns the field exactly as
 * stored, and amount, balance, note, remark and title stay null until set. getTotal, getQuantity
 * and getRank are extra names that read accountId, sortOrder and level, so each pair always
 * returns the same value. Because the fields are public, callers can write them directly without
 * going through the setters.
 */
package unnamed;

import java.math.BigDecimal;

public class AccountBookEntry {
    /**
     * getTotal returns this same value, so changing accountId also changes what getTotal reports.
     */
    public long accountId;
    /**
     * Stored as given, including null; no method here works out balance from amount or checks that
     * the two agree.
     */
    public BigDecimal amount;
    public BigDecimal balance;
    public long categoryId;
    public long createTime;
    public long endTime;
    /**
     * Returned both by getLevel and by getRank.
     */
    public int level;
    public String note;
    public String remark;
    public int status;
    public String title;
    public long transTime;
    public int type;
    public long updateTime;
    public long version;
    /**
     * Also returned by getQuantity; there is no separate quantity field behind that getter.
     */
    public long sortOrder;
    /**
     * Has no initializer, so it starts false; it is read only through isActive.
     */
    public boolean active;
    /**
     * Set to false explicitly, which is the same as the default; it is read through getDeleted,
     * not an is-prefixed getter.
     */
    public boolean deleted = false;

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setTransTime(long transTime) {
        this.transTime = transTime;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSortOrder() {
        return this.sortOrder;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public long getVersion() {
        return this.version;
    }

    public String getTitle() {
        return this.title;
    }

    public int getLevel() {
        return this.level;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public int getStatus() {
        return this.status;
    }

    public String getRemark() {
        return this.remark;
    }

    public BigDecimal getBalance() {
        return this.balance;
    }

    public long getTransTime() {
        return this.transTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getNote() {
        return this.note;
    }

    public long getCategoryId() {
        return this.categoryId;
    }

    public int getType() {
        return this.type;
    }

    public boolean getDeleted() {
        return this.deleted;
    }

    // The loan service's forms: the corporation id (DebtDao's total), the loan row id (quantity),
    // the level as rank, and whether the entry is the current one of its group.

    public long getTotal() {
        // Returns accountId itself, not a sum computed over entries.
        return accountId;
    }

    public long getQuantity() {
        return sortOrder;
    }

    public int getRank() {
        return level;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
