/*
 * Holds a parsed coupon response: an error code and message plus one ItemsBean, which carries a
 * list of DataBean entries and a separate URL string. The three classes are plain getter and
 * setter holders with no logic, so a parser fills the fields and callers read them back. Each one
 * implements Serializable so that the whole tree can pass through Java serialization.
 */
package com.beltezo.biz.personalcenter.cardcoupons.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BBSCouponResult implements Serializable {

    /**
     * errCode is a primitive, so when the response omits it the field stays 0, which is
     * indistinguishable from an explicit zero.
     */
    private int errCode;
    private String errMsg;
    /**
     * items is a single object here, unlike FinanceCouponsResult where it is a list, so with Gson
     * an array under this key would make parsing fail.
     */
    private ItemsBean items;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public ItemsBean getItems() {
        return items;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setItems(ItemsBean items) {
        this.items = items;
    }

    public static class ItemsBean implements Serializable{
        /**
         * 我的礼物
         */
        @SerializedName("Data")
        private List<DataBean> data;
        /**
         * weiliUrl has no annotation, so its JSON key follows the parser's naming policy, which
         * under default Gson settings is the field name itself.
         */
        private String weiliUrl;

        /**
         * The list is read from the JSON key "Data" with a capital D, which the annotation fixes
         * whatever naming policy the Gson instance uses. A missing key leaves the list null rather
         * than empty, so check for null before iterating.
         */
        public List<DataBean> getData() {
            return data;
        }

        public String getWeiliUrl() {
            return weiliUrl;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setWeiliUrl(String weiliUrl) {
            this.weiliUrl = weiliUrl;
        }

        /**
         * One entry of the list. The int codes have no meanings defined in this class, missing
         * numbers read as 0 and missing strings as null.
         */
        public static class DataBean implements Serializable{

            private String actCode;
            /**
             * amount is a String, so any arithmetic needs a parse by the caller, which can fail on
             * non-numeric text.
             */
            private String amount;
            private int category;
            private String condition;
            private int days;
            private long deadline;
            private int id;
            private String name;
            private String prizeCode;
            private int prizeType;
            private int status;
            private int type;
            private String uniqueNo;
            private String unit;
            private String url;

            public String getActCode() {
                return actCode;
            }

            public String getAmount() {
                return amount;
            }

            public int getCategory() {
                return category;
            }

            public String getCondition() {
                return condition;
            }

            public int getDays() {
                return days;
            }

            public long getDeadline() {
                return deadline;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPrizeCode() {
                return prizeCode;
            }

            public int getPrizeType() {
                return prizeType;
            }

            public int getStatus() {
                return status;
            }

            public int getType() {
                return type;
            }

            public String getUniqueNo() {
                return uniqueNo;
            }

            public String getUnit() {
                return unit;
            }

            public String getUrl() {
                return url;
            }

            public void setActCode(String actCode) {
                this.actCode = actCode;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public void setCondition(String condition) {
                this.condition = condition;
            }

            public void setDays(int days) {
                this.days = days;
            }

            public void setDeadline(long deadline) {
                this.deadline = deadline;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPrizeCode(String prizeCode) {
                this.prizeCode = prizeCode;
            }

            public void setPrizeType(int prizeType) {
                this.prizeType = prizeType;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUniqueNo(String uniqueNo) {
                this.uniqueNo = uniqueNo;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
