/*
 * Gson-mapped holder for a rule with an int type, an autoRecord flag, a money amount and a
 * proportion, with plain getters and setters. Each field is read from and written to the JSON key
 * named in its @SerializedName, so changing an annotation value changes the JSON format even if
 * the field name stays the same.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class RecordRule {
    @SerializedName("type")
    private int type;

    @SerializedName("autoRecord")
    private boolean autoRecord;

    @SerializedName("money")
    private double money;

    @SerializedName("proportion")
    private double proportion;

    public double getMoney() {
        return money;
    }

    public boolean isAutoRecord() {
        return autoRecord;
    }

    public double getProportion() {
        return proportion;
    }

    public void setAutoRecord(boolean autoRecord) {
        this.autoRecord = autoRecord;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
