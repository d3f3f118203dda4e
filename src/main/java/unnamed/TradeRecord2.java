/*
 * Holds one trade record as public fields with getters and setters, plus identity and ordering
 * rules. equals and hashCode use only id, timestamp and status, so two records that differ only in
 * amount, title or other fields are equal. compareTo orders by timestamp alone, newest first, so
 * it can return 0 for records that equals treats as different.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.util.List;

public class TradeRecord2 implements Comparable<TradeRecord2> {
    public long id;

    public String title;

    /**
     * amount and fee start null, not zero; callers doing arithmetic must check or set them first.
     */
    public BigDecimal amount;

    public BigDecimal fee;

    public long timestamp;

    public long sortKey;

    public String remark;

    public long createTime;

    public long updateTime;

    public long version;

    public boolean active;

    public boolean flagged;

    public int rank;

    /**
     * mode is set to 0 explicitly, the same as the int default.
     */
    public int mode = 0;

    public int category;


    public long balance;

    public long startTime;
    public long endTime;

    public int status;
    public long lastCheckTime;
    public long dueTime;
    public long repayTime;

    public boolean locked;

    /**
     * setTagIds stores the given list itself, so later changes to that list show here.
     */
    public List<Long> tagIds;

    public TradeRecord2() {
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDueTime(long dueTime) {
        this.dueTime = dueTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSortKey(long sortKey) {
        this.sortKey = sortKey;
    }

    public long getSortKey() {
        return sortKey;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means an instance of a subclass never equals a TradeRecord2, even
        // with the same id, timestamp and status.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TradeRecord2 record = (TradeRecord2) o;

        // Only id, timestamp and status are compared; amounts, titles and the other fields do not
        // affect equality.
        if (id != record.id) {
            return false;
        }
        if (timestamp != record.timestamp) {
            return false;
        }
        if (status != record.status) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, then mixes in
        // timestamp and status with the 31 multiplier, the same fields equals compares, so equal
        // records share a hash.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + status;
        return result;
    }

    @Override
    public int compareTo(@NonNull TradeRecord2 another) {
        // Descending order: a record with timestamp 200 compared to one with 100 returns -1, so it
        // sorts first. Explicit comparisons cannot overflow, as a long subtraction cast to int
        // could.
        long another_timestamp = another.timestamp;
        long this_timestamp = this.timestamp;
        if (another_timestamp < this_timestamp) {
            return -1;
        } else if (another_timestamp > this_timestamp) {
            return 1;
        } else {
            // Equal timestamps give 0 whatever the id or status, so a TreeSet or TreeMap using
            // this order keeps only one of such records.
            return 0;
        }
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setTagIds(List<Long> tagIds) {
        this.tagIds = tagIds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getRepayTime() {
        return repayTime;
    }

    public void setRepayTime(long repayTime) {
        this.repayTime = repayTime;
    }
}
