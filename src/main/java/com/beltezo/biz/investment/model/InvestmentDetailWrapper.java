/*
 * Detail row for an investment's transaction history. It holds a name, date, share count and price
 * as display text, a money amount, and an integer type taken from the constants below. It is
 * Parcelable: it writes the six fields in a fixed order that the Parcel constructor reads back.
 * FundRecordWrapper extends it and fills these fields from a fund record.
 */
package com.beltezo.biz.investment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltezo.biz.investment.model.body.BaseInvestmentDetailVo;

/*
 * 随手记理财资产栏目子项投资流水数据包装类
 */
public class InvestmentDetailWrapper extends BaseInvestmentDetailVo implements Parcelable {
    /**
     * Row type codes; TYPE_TITLE is the default, so a new wrapper counts as a title row until
     * setType is called.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_BUY = 1;
    public static final int TYPE_SELL = 2;
    public static final int TYPE_BONUS = 3;
    public static final int TYPE_BONUS_BUY = 4;
    public static final int TYPE_P2P_FIXED_BUY = 5;     //p2p定期投资
    public static final int TYPE_P2P_FIXED_SELL = 6;
    public static final int TYPE_P2P_CURRENT_BUY = 7;   //p2p活期买入
    public static final int TYPE_P2P_CURRENT_SELL = 8;   //p2p活期卖出

    private String name;
    private String date; //交易日期
    private String shares; //份额
    /**
     * Kept as text rather than a number, so it reaches the UI already formatted.
     */
    private String price; //净值/成本
    private double money; //金额
    private int type = TYPE_TITLE;

    public String getDate() {
        return date;
    }

    public double getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getShares() {
        return shares;
    }

    public int getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name, date, shares, price, money and type in that order; the constructor below
        // must read them in exactly this order, or each later value lands in the wrong field.
        dest.writeString(this.name);
        dest.writeString(this.date);
        dest.writeString(this.shares);
        dest.writeString(this.price);
        dest.writeDouble(this.money);
        dest.writeInt(this.type);
    }

    public InvestmentDetailWrapper() {
    }

    public InvestmentDetailWrapper(Parcel in) {
        this.name = in.readString();
        this.date = in.readString();
        this.shares = in.readString();
        this.price = in.readString();
        this.money = in.readDouble();
        this.type = in.readInt();
    }

    /**
     * This creator builds only the base class, and writeToParcel writes only the six row fields,
     * so a FundRecordWrapper sent through a parcel loses its source record.
     */
    public static final Creator<InvestmentDetailWrapper> CREATOR = new Creator<InvestmentDetailWrapper>() {
        @Override
        public InvestmentDetailWrapper createFromParcel(Parcel source) {
            return new InvestmentDetailWrapper(source);
        }

        @Override
        public InvestmentDetailWrapper[] newArray(int size) {
            return new InvestmentDetailWrapper[size];
        }
    };
}
