/*
 * Holds a parsed coupon response whose items is a list of ItemsBean coupons, alongside an error
 * code and message. Like the other result models it has no logic: a parser fills the fields and
 * callers read them back. Both classes implement Serializable so the object can pass through Java
 * serialization.
 */
package com.beltezo.biz.personalcenter.cardcoupons.model;

import java.io.Serializable;
import java.util.List;

public class FinanceCouponsResult implements Serializable {

    private int errCode;
    private String errMsg;
    /**
     * Unlike BBSCouponResult, items is a list, so a Gson parse expects a JSON array here. A
     * missing key leaves it null, not empty.
     */
    private List<ItemsBean> items;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Serializable{

        /**
         * amount and condition are Strings kept exactly as parsed, so any numeric use needs a
         * parse by the caller.
         */
        private String amount;
        private String condition;
        private int couponType;
        /**
         * endTime and useTime are longs returned unchanged. A missing value reads as 0, which
         * cannot be told apart from a real zero.
         */
        private long endTime;
        /**
         * id is a long here, whereas the BBS coupon entry stores it as an int.
         */
        private long id;
        private String name;
        private String prizeCode;
        private int prizeType;
        /**
         * rateDay, couponType, prizeType and status are raw ints with no meaning defined in this
         * class, and any that are absent default to 0.
         */
        private int rateDay;
        private int status;
        private String unit;
        private long useTime;

        public String getAmount() {
            return amount;
        }

        public String getCondition() {
            return condition;
        }

        public int getCouponType() {
            return couponType;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getId() {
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

        public int getRateDay() {
            return rateDay;
        }

        public int getStatus() {
            return status;
        }

        public String getUnit() {
            return unit;
        }

        public long getUseTime() {
            return useTime;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setId(long id) {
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

        public void setRateDay(int rateDay) {
            this.rateDay = rateDay;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setUseTime(long useTime) {
            this.useTime = useTime;
        }
    }
}
