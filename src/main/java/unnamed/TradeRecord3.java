/*
 * Mutable trade record whose ordering and equality depend only on amount. compareTo puts larger
 * amounts first, and equals compares amounts numerically so scale is ignored. hashCode strips
 * trailing zeros to stay consistent with equals. Every other field is plain data behind getters
 * and setters.
 */
package unnamed;

import java.math.BigDecimal;

public class TradeRecord3 implements Comparable<TradeRecord3> {
    /**
     * The only input to compareTo, equals and hashCode, so changing it while the record sits in a
     * hash set or sorted collection leaves the record in the wrong place.
     */
    public BigDecimal amount;
    public String category;
    public String code;
    public String currency;
    public String description;
    public String displayName;
    public long id;
    public String kind;
    public String name;
    public int position;
    public BigDecimal rate;
    public String remark;
    /**
     * Boxed, so isSelected returns null until a value is set, and unboxing that null result
     * throws.
     */
    public Boolean selected;
    public String subtitle;
    public String title;
    public long updateTime;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public int compareTo(TradeRecord3 other) {
        // Compares other to this, which reverses natural order: for amounts 5 and 3,
        // 3.compareTo(5) gives -1, so 5 sorts first. A null amount on either side throws
        // NullPointerException.
        return other.getAmount().compareTo(getAmount());
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public Boolean isSelected() {
        return this.selected;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getRemark() {
        return this.remark;
    }

    @Override
    public boolean equals(Object obj) {
        // The classes must match exactly, so an instance of a subclass is never equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // The numeric comparison ignores scale, so 2.50 equals 2.5. A null amount on a distinct
        // object throws, as in compareTo.
        return ((TradeRecord3) obj).getAmount().compareTo(getAmount()) == 0;
    }

    public long getId() {
        return this.id;
    }

    public String getCurrency() {
        return this.currency;
    }

    public BigDecimal getRate() {
        return this.rate;
    }

    @Override
    public int hashCode() {
        // Only the amount feeds the hash. A null or zero amount gives 31.
        BigDecimal bigDecimal = this.amount;
        // stripTrailingZeros makes 2.50 and 2.5 hash alike, which matches equals.
        return 31 + (bigDecimal == null || bigDecimal.signum() == 0 ? 0 : bigDecimal.stripTrailingZeros().hashCode());
    }

    public String getDescription() {
        return this.description;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getKind() {
        return this.kind;
    }

    public String getName() {
        return this.name;
    }

    public String getCategory() {
        return this.category;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
