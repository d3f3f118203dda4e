/*
 * Base model for a bank: a code, a display name, an abbreviation, an icon resource id, a list of
 * login methods and a BankLoginAble pair. Subclasses set all of these through the public
 * constructor. CREATOR rebuilds a plain Bank with the private constructor and the static setters.
 * Its read order must match writeToParcel: three strings, the icon int, loginAble, then the list.
 */
package com.beltezo.loan.biz.model.bank;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltezo.loan.biz.model.BankLogin;
import com.beltezo.loan.biz.model.BankLoginAble;

import java.util.ArrayList;
import java.util.List;

public class Bank implements Parcelable {
    /**
     * 银行编码
     */
    private String bankCode;
    /**
     * 银行名称
     */
    private String bankName;
    /**
     * 银行缩写
     */
    private String bankAbbr;
    /**
     * 银行图标资源ID
     */
    private int bankIconResId;
    /**
     * 登录方式说明
     */
    private List<BankLogin> loginMsgVoList;
    /**
     * Login value pair supplied by each subclass; it is parceled as a nested Parcelable.
     */
    private BankLoginAble loginAble;

    @Override
    public int describeContents() {
        // Zero means the parceled data holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bankCode);
        dest.writeString(this.bankName);
        dest.writeString(this.bankAbbr);
        dest.writeInt(bankIconResId);
        dest.writeParcelable(this.loginAble, flags);
        // writeList tags each BankLogin with its Parcelable class, so readList needs a class
        // loader to rebuild it.
        dest.writeList(this.loginMsgVoList);
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankAbbr() {
        return bankAbbr;
    }

    public int getBankIconResId() {
        return bankIconResId;
    }

    public BankLoginAble getLoginAble() {
        return loginAble;
    }

    /**
     * Returns the stored list itself; for the bank subclasses this is their shared static list.
     */
    public List<BankLogin> getLoginMsgVoList() {
        return loginMsgVoList;
    }

    public void setLoginMsgVoList(List<BankLogin> loginMsgVoList) {
        this.loginMsgVoList = loginMsgVoList;
    }

    /**
     * Only CREATOR uses this; the fields stay null or zero until the static setters fill them.
     */
    private Bank() {
    }

    public Bank(String bankCode, String bankName, String abbrName, int iconResId,
                List<BankLogin> loginMsgVoList, BankLoginAble loginAble) {
        this.bankCode = bankCode;
        this.bankName = bankName;
        this.bankAbbr = abbrName;
        this.bankIconResId = iconResId;
        this.loginMsgVoList = loginMsgVoList;
        this.loginAble = loginAble;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Bank createFromParcel(Parcel parcel) {
            Bank vo = new Bank();
            Bank.setBankCode(vo, parcel.readString());
            Bank.setBankName(vo, parcel.readString());
            Bank.setBankAbbr(vo, parcel.readString());
            Bank.setBankIconResId(vo, parcel.readInt());
            // Passes BankLoginAble's class loader so its CREATOR can be found.
            Bank.setLoginAble(vo, (BankLoginAble) parcel.readParcelable(BankLoginAble.class.getClassLoader()));
            Bank.setLoginMsgVoList(vo, new ArrayList<BankLogin>());
            List<BankLogin> loginMsgList = new ArrayList<BankLogin>();
            // Reads into a new list, which then replaces the empty list set above through the
            // instance setter.
            parcel.readList(loginMsgList, Bank.class.getClassLoader());
            vo.setLoginMsgVoList(loginMsgList);
            return vo;
        }

        public Bank[] newArray(int size) {
            return new Bank[size];
        }
    };

    /**
     * Each static setter assigns one field of the given Bank; CREATOR uses them to fill an
     * instance made by the private constructor.
     */
    public static void setBankIconResId(Bank vo, int bankIconResId) {
        vo.bankIconResId = bankIconResId;
    }

    public static void setBankName(Bank vo, String name) {
        vo.bankName = name;
    }

    public static void setBankCode(Bank vo, String code) {
        vo.bankCode = code;
    }

    public static void setBankAbbr(Bank vo, String abbrName) {
        vo.bankAbbr = abbrName;
    }

    public static void setLoginAble(Bank vo, BankLoginAble loginAble) {
        vo.loginAble = loginAble;
    }

    public static void setLoginMsgVoList(Bank vo, List loginMsgVoList) {
        vo.loginMsgVoList = loginMsgVoList;
    }
}
