/*
 * Holds one way of logging in to a bank: a title, hints for the account and password fields, a
 * login type key, and whether a password must be entered. It can be written to and rebuilt from an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order, because Parcel values are read back by position.
 */
package com.beltezo.loan.biz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankLogin implements Parcelable {
    /**
     * 标题
     */
    public String name;
    /**
     * 账号提示信息
     */
    public String accountMsg;
    /**
     * 登录密码提示信息
     */
    public String passwordMsg;
    /**
     * Login type key set by each bank table, one of "creditCard", "idCard", "userName" or
     * "mobilePhoneNumber" in the banks shown.
     */
    public String loginType;
    /**
     * 密码是否需要输入
     */
    public boolean isNeedPasswd;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.accountMsg);
        dest.writeString(this.passwordMsg);
        dest.writeString(loginType);
        // Written as 1 or 0; the reader treats any value above zero as true.
        dest.writeInt(this.isNeedPasswd ? 1 : 0);
    }

    public BankLogin() {
    }

    /**
     * Defaults isNeedPasswd to true; the second argument is stored in accountMsg.
     */
    public BankLogin(String name, String accountNum, String passwordMsg, String loginType) {
        this(name, accountNum, passwordMsg, loginType, true);
    }

    public BankLogin(String name, String accountNum, String passwordMsg, String loginType, boolean isNeedPasswd) {
        this.name = name;
        this.accountMsg = accountNum;
        this.passwordMsg = passwordMsg;
        this.loginType = loginType;
        this.isNeedPasswd = isNeedPasswd;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public BankLogin createFromParcel(Parcel parcel) {
            // Uses the empty constructor, then fills the fields in the exact order writeToParcel
            // wrote them.
            BankLogin vo = new BankLogin();
            vo.name = parcel.readString();
            vo.accountMsg = parcel.readString();
            vo.passwordMsg = parcel.readString();
            vo.loginType = parcel.readString();
            vo.isNeedPasswd = parcel.readInt() > 0;
            return vo;
        }

        public BankLogin[] newArray(int size) {
            return new BankLogin[size];
        }
    };
}
