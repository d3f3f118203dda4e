/*
 * A group of investment entries of type 7 with its own title, description, total asset amount and
 * a child list of AccountInvestData, able to travel in a Parcel. Writing and reading handle the
 * same fields in the same order, and each child is carried through its own Parcelable code. As
 * with single entries, the id, icon drawable and show-icon flag are not written, so a restored
 * group has id 0.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.entity;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 账户—理财-投资组数据
 * </p>
 */
public class AccountInvestGroupData extends AccountInvestBase implements Parcelable {
    /**
     * 默认图标资源ID
     */
    public int mDefaultIconResId;

    /**
     * 内部使用变量
     */
    public Drawable mIconDrawable;
    /**
     * 标题
     */
    public String title;
    /**
     * 内容描述
     */
    public String content;
    /**
     * 内容描述2
     */
    public double assetsAmount;

    /**
     * Children of this group; starts empty so callers can add entries without a null check.
     */
    public List<AccountInvestData> mFinanceInvestDatas = new ArrayList<>();

    public AccountInvestGroupData() {
        // Draws a new id from the shared counter and marks the object as a group.
        super(AccountInvestBase.TYPE_INVEST_GROUP);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mType);
        dest.writeInt(this.mDefaultIconResId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeDouble(this.assetsAmount);
        // Writes the children as a generic list, where each element is stored with its class name
        // and its own Parcelable fields.
        dest.writeList(this.mFinanceInvestDatas);
    }

    /**
     * Like the single entry, this skips the counter and leaves the id at 0.
     */
    public AccountInvestGroupData(Parcel in) {
        this.mType = in.readInt();
        this.mDefaultIconResId = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.assetsAmount = in.readDouble();
        // A new list is created first because readList adds the parsed items into the list it is
        // given instead of returning one.
        this.mFinanceInvestDatas = new ArrayList<>();
        in.readList(this.mFinanceInvestDatas, AccountInvestData.class.getClassLoader());
    }

    public static final Creator<AccountInvestGroupData> CREATOR = new Creator<AccountInvestGroupData>() {
        @Override
        public AccountInvestGroupData createFromParcel(Parcel source) {
            return new AccountInvestGroupData(source);
        }

        @Override
        public AccountInvestGroupData[] newArray(int size) {
            return new AccountInvestGroupData[size];
        }
    };
}
