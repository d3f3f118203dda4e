/*
 * Gson model for one stock entry: code, name, defaultcurrencycode, an int type, and buy and sell
 * percents read from buy_percent and sell_percent as doubles, whereas NewInvest keeps its percents
 * and type as strings.
 */
package com.beltezo.model.invest;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NewStocks {

    /**
     * A missing key leaves this at 0.0, which looks the same as a real zero percent.
     */
    @SerializedName("buy_percent")
    private double buyPercent;
    private String code;
    private String defaultcurrencycode;
    private String name;
    @SerializedName("sell_percent")
    private double sellPercent;
    private int type;

    public double getBuyPercent() {
        return buyPercent;
    }

    public String getCode() {
        return code;
    }

    public String getDefaultcurrencycode() {
        return defaultcurrencycode;
    }

    public String getName() {
        return name;
    }

    public double getSellPercent() {
        return sellPercent;
    }

    public int getType() {
        return type;
    }

    public void setBuyPercent(double buyPercent) {
        this.buyPercent = buyPercent;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDefaultcurrencycode(String defaultcurrencycode) {
        this.defaultcurrencycode = defaultcurrencycode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSellPercent(double sellPercent) {
        this.sellPercent = sellPercent;
    }

    public void setType(int type) {
        this.type = type;
    }
}
