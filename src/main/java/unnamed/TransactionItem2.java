/*
 * A transaction list item with public fields and plain getters and setters. The constructor passes
 * a sequence id to SequencedItem. Equality and hashing use only id, so two items with the same id
 * are equal even if every other field differs. Changing id while an item is held in a HashSet, or
 * used as a HashMap key, leaves it under its old hash, so lookups no longer find it.
 */
package unnamed;

public class TransactionItem2 extends SequencedItem {
    public long id;
    public String name;
    public String title;
    public String code;
    public String remark;
    public String extra;
    public int count;
    public int sortOrder;
    public long createdAt;
    public long updatedAt;
    public boolean selected;
    public boolean flagA;
    public boolean flagB;

    public TransactionItem2(int seqId) {
        super(seqId);
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public int getCount() {
        return count;
    }

    public String getRemark() {
        return remark;
    }

    public String getExtra() {
        return extra;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getId() {
        return id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isFlagB() {
        return flagB;
    }

    public boolean isFlagA() {
        return flagA;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // TransactionItem2, even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TransactionItem2 item = (TransactionItem2) o;

        // Only id is compared. The seqId given to the superclass plays no part.
        return id == item.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does. For example, id
        // 4294967297 (2^32+1) XOR 1 is 2^32, which casts to 0.
        return (int) (id ^ (id >>> 32));
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Sets createdAt, kept apart from updatedAt, which has its own setter.
     */
    public void setCreatedAt(long time) {
        this.createdAt = time;
    }

    public void setFlagB(boolean flagB) {
        this.flagB = flagB;
    }

    public void setFlagA(boolean flagA) {
        this.flagA = flagA;
    }

    public void setId(long id) {
        this.id = id;
    }
}
