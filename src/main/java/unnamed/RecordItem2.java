/*
 * Mutable record item holding an amount, icon, code, name, record id, sub-type, type and update
 * time in public fields. It has plain accessors with no checks. amount, subType and updateTime
 * have setters but no getters, so they can be read only through the fields.
 */
package unnamed;

public class RecordItem2 {
    public long amount;
    public String icon;
    public String code;
    public String name;
    public long recordId;
    public long subType;
    public long updateTime;
    public int type;

    public String getName() {
        return this.name;
    }

    public long getRecordId() {
        return this.recordId;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getCode() {
        return this.code;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setSubType(long subType) {
        this.subType = subType;
    }

    public int getType() {
        return this.type;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }
}
