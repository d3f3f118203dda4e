/*
 * Carries one debt record linking a creditor to a buyer account and a seller account, with an
 * amount for each side and a last-update time. It moves across an Android Parcel. Values come in
 * through the setters or the parcel constructor, and only the two account ids have getters.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class TradingEntityDebtVo implements Parcelable {
    private long id;
    private long creditorId;
    private long buyerAccountId;
    private long sellerAccountId;
    /**
     * BigDecimal keeps exact decimal values; both amounts travel as serialized objects because
     * Parcel has no BigDecimal writer.
     */
    private BigDecimal buyerAmount;
    private BigDecimal sellerAmount;
    private long lastUpdateTime;

    /**
     * Leaves every id and the time at 0 and both amounts null until the setters run.
     */
    public TradingEntityDebtVo() {
    }

    public long getBuyerAccountId() {
        return buyerAccountId;
    }

    public long getSellerAccountId() {
        return sellerAccountId;
    }

    public void setBuyerAccountId(long buyerAccountId) {
        this.buyerAccountId = buyerAccountId;
    }

    public void setBuyerAmount(BigDecimal buyerAmount) {
        this.buyerAmount = buyerAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCreditorId(long creditorId) {
        this.creditorId = creditorId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setSellerAccountId(long sellerAccountId) {
        this.sellerAccountId = sellerAccountId;
    }

    public void setSellerAmount(BigDecimal sellerAmount) {
        this.sellerAmount = sellerAmount;
    }

    /**
     * This field order is the wire layout: four longs, two serialized amounts, then the
     * last-update time. The parcel constructor must read in the same order, or every later field
     * shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(creditorId);
        dest.writeLong(buyerAccountId);
        dest.writeLong(sellerAccountId);
        dest.writeSerializable(buyerAmount);
        dest.writeSerializable(sellerAmount);
        dest.writeLong(lastUpdateTime);
    }

    public TradingEntityDebtVo(Parcel source) {
        this.id = source.readLong();
        this.creditorId = source.readLong();
        this.buyerAccountId = source.readLong();
        this.sellerAccountId = source.readLong();
        this.buyerAmount = (BigDecimal) source.readSerializable();
        this.sellerAmount = (BigDecimal) source.readSerializable();
        this.lastUpdateTime = source.readLong();
    }

    public static final Creator<TradingEntityDebtVo> CREATOR = new Creator<TradingEntityDebtVo>() {
        @Override
        public TradingEntityDebtVo createFromParcel(Parcel source) {
            return new TradingEntityDebtVo(source);
        }

        @Override
        public TradingEntityDebtVo[] newArray(int size) {
            return new TradingEntityDebtVo[size];
        }
    };
}
