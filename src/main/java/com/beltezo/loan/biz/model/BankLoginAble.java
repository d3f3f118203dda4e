/*
 * Carries a pair of login strings for a bank, an entrance value and a value, through a Parcel.
 * Both strings are written and read in that order. The fields are set only by the constructors and
 * are then exposed read-only.
 */
package com.beltezo.loan.biz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankLoginAble implements Parcelable {
    private String loginEntrance;
    private String loginValue;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.loginEntrance);
        dest.writeString(this.loginValue);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public BankLoginAble createFromParcel(Parcel parcel) {
            return new BankLoginAble(parcel);
        }

        public BankLoginAble[] newArray(int size) {
            return new BankLoginAble[size];
        }
    };

    public BankLoginAble(String loginEntrance, String loginValue) {
        this.loginEntrance = loginEntrance;
        this.loginValue = loginValue;
    }

    /**
     * Used by CREATOR; it reads the entrance first and then the value, matching writeToParcel.
     */
    public BankLoginAble(Parcel source) {
        this.loginEntrance = source.readString();
        this.loginValue = source.readString();
    }

    public String getLoginEntrance() {
        return loginEntrance;
    }

    public String getLoginValue() {
        return loginValue;
    }
}
