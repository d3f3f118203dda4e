/*
 * Mutable record of a name, label, identifier, amount, total and update time; every field is
 * public and has a setter, but only the name has a getter.
 */
package unnamed;

public class DataRecord {
    public String name;
    public long amount;
    public String label;
    public long recordId;
    public long total;
    public long updatedAt;

    public String getName() {
        return name;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setName(String name) {
        this.name = name;
    }
}
