/*
 * Gson model for a stock's code and name plus a list of QuotesBean rows. Each row holds open,
 * close, max and min prices, trans_date and last_trans_date as longs, and its own code, name and
 * int type. Both classes carry @Keep because Gson fills them by matching JSON keys to field names,
 * and @SerializedName maps the snake_case keys onto camelCase fields.
 */
package com.beltezo.model.invest;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class NewStocks7Days {

    private String code;
    private String name;
    /**
     * Stays null when the JSON has no quotes key, so iterating over it needs a null check.
     */
    private List<QuotesBean> quotes;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<QuotesBean> getQuotes() {
        return quotes;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuotes(List<QuotesBean> quotes) {
        this.quotes = quotes;
    }

    @Keep
    public static class QuotesBean {

        @SerializedName("close_price")
        private double closePrice;
        /**
         * Each row's code and name are filled from the row's own JSON keys, separately from the
         * outer code and name, so the two can differ if the payload sends different values.
         */
        private String code;
        @SerializedName("last_trans_date")
        private long lastTransDate;
        @SerializedName("max_price")
        private double maxPrice;
        @SerializedName("min_price")
        private double minPrice;
        private String name;
        @SerializedName("open_price")
        private double openPrice;
        @SerializedName("trans_date")
        private long transDate;
        /**
         * An int here, while NewInvest7Days keeps its type as a String.
         */
        private int type;

        public double getClosePrice() {
            return closePrice;
        }

        public String getCode() {
            return code;
        }

        public long getLastTransDate() {
            return lastTransDate;
        }

        public double getMaxPrice() {
            return maxPrice;
        }

        public double getMinPrice() {
            return minPrice;
        }

        public String getName() {
            return name;
        }

        public double getOpenPrice() {
            return openPrice;
        }

        public long getTransDate() {
            return transDate;
        }

        public int getType() {
            return type;
        }

        public void setClosePrice(double closePrice) {
            this.closePrice = closePrice;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setLastTransDate(long lastTransDate) {
            this.lastTransDate = lastTransDate;
        }

        public void setMaxPrice(double maxPrice) {
            this.maxPrice = maxPrice;
        }

        public void setMinPrice(double minPrice) {
            this.minPrice = minPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpenPrice(double openPrice) {
            this.openPrice = openPrice;
        }

        public void setTransDate(long transDate) {
            this.transDate = transDate;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
