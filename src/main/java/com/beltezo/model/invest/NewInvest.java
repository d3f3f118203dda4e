/*
 * Gson model for one investment entry; @Keep stops shrinking from renaming the fields that Gson
 * matches by name, and all five values, the percents included, are held as strings.
 */
package com.beltezo.model.invest;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NewInvest {

    @SerializedName("buy_percent")
    private String buyPercent;
    private String code;
    private String name;
    @SerializedName("sell_percent")
    private String sellPercent;
    private String type;

    public String getBuyPercent() {
        return buyPercent;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSellPercent() {
        return sellPercent;
    }

    public String getType() {
        return type;
    }

    public void setBuyPercent(String buyPercent) {
        this.buyPercent = buyPercent;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSellPercent(String sellPercent) {
        this.sellPercent = sellPercent;
    }

    public void setType(String type) {
        this.type = type;
    }
}
