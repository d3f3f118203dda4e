package unnamed;

import com.google.gson.annotations.SerializedName;

public class ExchangeRate extends BaseResponse{
    public long rowId;
    @SerializedName("rate")
    private double rate;
    /**
     * Buy and sell prices are kept as the strings received, unlike rate.
     */
    @SerializedName("buy")
    private String buyPrice;
    @SerializedName("sell")
    private String sellPrice;
    /**
     * Filled only by Gson; this class has no accessor for it.
     */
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

    // The short forms ExchangeDao reads and writes a t_exchange row with.
    public String a() {
        return buyPrice;
    }

    public double d() {
        return rate;
    }

    public String e() {
        return sellPrice;
    }

    public boolean f() {
        return enabled;
    }

    public void g(String buy) {
        this.buyPrice = buy;
    }

    public void h(long rowId) {
        this.rowId = rowId;
    }

    public void i(boolean manual) {
        this.enabled = manual;
    }

    public void n(double rate) {
        this.rate = rate;
    }

    public void p(String sell) {
        this.sellPrice = sell;
    }
}
