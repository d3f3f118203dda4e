/*
 * Holds an auto-record flag and an amount for Gson. @SerializedName fixes the JSON keys, and plain
 * getters and setters read and write both values.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AutoRecordSettings {
    @SerializedName("autoRecord")
    private boolean autoRecord;

    @SerializedName("money")
    private double money;

    public double getMoney() {
        return money;
    }

    public boolean getAutoRecord() {
        return autoRecord;
    }

    public void setAutoRecord(boolean autoRecord) {
        this.autoRecord = autoRecord;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
