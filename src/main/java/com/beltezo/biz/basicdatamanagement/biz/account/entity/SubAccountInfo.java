/*
 * Light account summary holding name, currency type and name, a signed amount, memo, id, an action
 * code and an icon name, with getters and setters and Parcel support. writeToParcel and CREATOR
 * handle the eight fields in one fixed order, and since each read takes the next value in the
 * Parcel, changing the order on one side only would put values into the wrong fields. The currency
 * name can be set and is parceled but has no getter.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简版账户数据
 */
public final class SubAccountInfo implements Parcelable {
    private String name;//账户名
    private String currencyType; //货币种类名称,如 人民币
    private double amount; //金额，大于0或小于0
    private String memo; //详情
    private String currencyName; // 货币种类名称，如 RMB
    private int id;
    private int action;
    private String iconName;//图标名称

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Setter only; the value is stored and parceled but nothing here reads it back.
     */
    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public SubAccountInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the reads in CREATOR exactly: name, currency type, amount, memo,
     * currency name, id, action, icon name.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(currencyType);
        out.writeDouble(amount);
        out.writeString(memo);
        out.writeString(currencyName);
        out.writeInt(id);
        out.writeInt(action);
        out.writeString(iconName);
    }

    /**
     * Rebuilds the object through the no-argument constructor and setters, reading fields in the
     * order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<SubAccountInfo> CREATOR
            = new Parcelable.Creator<SubAccountInfo>() {
        public SubAccountInfo createFromParcel(Parcel in) {
            SubAccountInfo subAccountInfo = new SubAccountInfo();
            subAccountInfo.setName(in.readString());
            subAccountInfo.setCurrencyType(in.readString());
            subAccountInfo.setAmount(in.readDouble());
            subAccountInfo.setMemo(in.readString());
            subAccountInfo.setCurrencyName(in.readString());
            subAccountInfo.setId(in.readInt());
            subAccountInfo.setAction(in.readInt());
            subAccountInfo.setIconName(in.readString());
            return subAccountInfo;
        }

        public SubAccountInfo[] newArray(int size) {
            return new SubAccountInfo[size];
        }
    };
}
