/*
 * Holds one exchange rate. Gson maps rate, buy, sell and last update time from the JSON keys named
 * in the annotations; buy and sell prices are kept as strings. rowId and enabled have no
 * annotation, so Gson uses their field names. lastUpdateTime has no accessor here.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ExchangeRate extends BaseResponse{
    public long rowId;
    @SerializedName("rate")
    private double rate;
    @SerializedName("buy")
    private String buyPrice;
    @SerializedName("sell")
    private String sellPrice;
    @SerializedName("last_update_time")
    private long lastUpdateTime;
    public boolean enabled;

    public String getBuyPrice() {
        return buyPrice;
    }

    public long getRowId() {
        return rowId;
    }

    public double getRate() {
        return rate;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }
}
