/*
 * Gson model pairing an investment's code and type with a list of QuotesBean entries, each holding
 * accnav, assets, a long date and the ytd_rate value; @Keep on both classes keeps the field names
 * that Gson reads by reflection.
 */
package com.beltezo.model.invest;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class NewInvest7Days {

    private String code;
    private String type;
    /**
     * Stays null when the JSON has no quotes key, since Gson leaves absent fields at their Java
     * defaults.
     */
    private List<QuotesBean> quotes;

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public List<QuotesBean> getQuotes() {
        return quotes;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQuotes(List<QuotesBean> quotes) {
        this.quotes = quotes;
    }

    @Keep
    public static class QuotesBean {

        private double accnav;
        private double assets;
        private long date;
        /**
         * Maps the JSON key ytd_rate; the other three QuotesBean fields use their own names as
         * keys.
         */
        @SerializedName("ytd_rate")
        private double ytdRate;

        public double getAccnav() {
            return accnav;
        }

        public double getAssets() {
            return assets;
        }

        public long getDate() {
            return date;
        }

        public double getYtdRate() {
            return ytdRate;
        }

        public void setAccnav(double accnav) {
            this.accnav = accnav;
        }

        public void setAssets(double assets) {
            this.assets = assets;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public void setYtdRate(double ytdRate) {
            this.ytdRate = ytdRate;
        }
    }
}
