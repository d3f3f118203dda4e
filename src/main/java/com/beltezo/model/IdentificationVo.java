/*
 * Holds a user's identity and account-binding details and moves them between Android components as
 * a Parcelable. createFromParcel builds an instance with the default constructor and fills it
 * through the static assign helpers, reading values in the same order that writeToParcel writes
 * them. Most string getters turn a null field into an empty string. systemPwd is not part of the
 * parcel, so a copy read from a parcel always holds its default.
 */
package com.beltezo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 身份验证
 */
public class IdentificationVo implements Parcelable {

    /**
     * 是否开通过设置密码
     */
    private int systemPwd = 2;

    private String account;
    private String email;
    private String phoneNo;
    private String zenlanixUserId;
    private String nickName;
    private String userName;
    private String password;
    /***
     * 是否已绑定 true：已绑定，false：未绑定
     */
    private boolean isBind;
    /**
     * 用户已绑定的第三方的列表 “”:表示用户没有绑定
     */
    private String bindThirdList;

    // 供 CREATOR 反序列化时赋值
    public static void assignAccount(IdentificationVo identificationVo, String account) {
        identificationVo.account = account;
    }

    public static void assignBindThirdList(IdentificationVo identificationVo, String bindThirdList) {
        identificationVo.bindThirdList = bindThirdList;
    }

    public static void assignEmail(IdentificationVo identificationVo, String email) {
        identificationVo.email = email;
    }

    public static void assignZenlanixUserId(IdentificationVo identificationVo, String zenlanixUserId) {
        identificationVo.zenlanixUserId = zenlanixUserId;
    }

    public static void assignBind(IdentificationVo identificationVo, boolean isBind) {
        identificationVo.isBind = isBind;
    }

    public static void assignNickName(IdentificationVo identificationVo, String nickName) {
        identificationVo.nickName = nickName;
    }

    public static void assignPassword(IdentificationVo identificationVo, String password) {
        identificationVo.password = password;
    }

    public static void assignPhoneNo(IdentificationVo identificationVo, String phoneNo) {
        identificationVo.phoneNo = phoneNo;
    }

    public static void assignUserName(IdentificationVo identificationVo, String userName) {
        identificationVo.userName = userName;
    }

    /**
     * The eight strings are read in the order writeToParcel writes them, followed by the binding
     * flag as an int. Adding a field means inserting it at the same position in both methods.
     */
    public static final Parcelable.Creator<IdentificationVo> CREATOR = new Parcelable.Creator<IdentificationVo>() {
        @Override
        public IdentificationVo createFromParcel(Parcel source) {
            IdentificationVo identificationVo = new IdentificationVo();
            assignAccount(identificationVo, source.readString());
            assignEmail(identificationVo, source.readString());
            assignPhoneNo(identificationVo, source.readString());
            assignZenlanixUserId(identificationVo, source.readString());
            assignNickName(identificationVo, source.readString());
            assignUserName(identificationVo, source.readString());
            assignPassword(identificationVo, source.readString());
            assignBindThirdList(identificationVo, source.readString());
            // Only the value 1 reads as bound; 0 or any other int reads as unbound.
            assignBind(identificationVo, source.readInt() == 1);
            return identificationVo;
        }

        @Override
        public IdentificationVo[] newArray(int size) {
            return new IdentificationVo[size];
        }
    };

    public String getAccount() {
        // Returns an empty string when the field is null, so callers can use the result without a
        // null check. getEmail, getPhoneNo, getZenlanixUserId, getUserName, getPassword and
        // getBindThirdList do the same.
        return account == null ? "" : account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNo() {
        return phoneNo == null ? "" : phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getZenlanixUserId() {
        return zenlanixUserId == null ? "" : zenlanixUserId;
    }

    public void setZenlanixUserId(String zenlanixUserId) {
        this.zenlanixUserId = zenlanixUserId;
    }

    public String getNickName() {
        // Unlike the other string getters, this returns the field as it is, so the result can be
        // null.
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean isBind) {
        this.isBind = isBind;
    }

    public String getBindThirdList() {
        return bindThirdList == null ? "" : bindThirdList;
    }

    public void setBindThirdList(String bindThirdList) {
        this.bindThirdList = bindThirdList;
    }

    /**
     * Starts at 2 for every new instance, including those built by CREATOR, and changes only
     * through setSystemPwd.
     */
    public int getSystemPwd() {
        return systemPwd;
    }

    public void setSystemPwd(int systemPwd) {
        this.systemPwd = systemPwd;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written as they are, so a null field crosses the parcel as null and comes
        // back null. The null-to-empty getters then hide that null from callers.
        dest.writeString(account);
        dest.writeString(email);
        dest.writeString(phoneNo);
        dest.writeString(zenlanixUserId);
        dest.writeString(nickName);
        dest.writeString(userName);
        dest.writeString(password);
        dest.writeString(bindThirdList);
        // The boolean goes last, as 1 or 0, matching the final readInt in CREATOR.
        dest.writeInt(isBind ? 1 : 0);
    }

}
