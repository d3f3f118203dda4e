/*
 * Plain data holder that Gson fills from the JSON keys autoRecord, money, proportion and type,
 * each bound to the field of the same name through @SerializedName; the getters and setters only
 * read and write those fields, with no checks.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AutoRecordConfig {
    @SerializedName("autoRecord")
    private boolean autoRecord;
    @SerializedName("money")
    private double money;
    @SerializedName("proportion")
    private double proportion;
    @SerializedName("type")
    private int type;

    public double getMoney() {
        return this.money;
    }

    public double getProportion() {
        return this.proportion;
    }

    public int getType() {
        return this.type;
    }

    public boolean isAutoRecord() {
        return this.autoRecord;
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
}
