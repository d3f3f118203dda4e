/*
 * Holds the identifying data for one investment holding (code, name, holding and account ids, type
 * and group codes, money-market flag) and lets it move between Android components as a Parcelable.
 * Callers fill it through the setters. writeToParcel flattens the fields into a Parcel, and the
 * Parcel constructor, reached through CREATOR, rebuilds them by reading in the same sequence.
 */
package com.beltezo.biz.investment.newer.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class InvestDetailVo implements Parcelable {
    /**
     * Defaults to false, so an instance whose setter is never called reads as not money-market.
     */
    private boolean mIsFundMonetary = false;//是否是货币基金
    private String mCode;//代码
    private String mName;//名称
    /**
     * Both ids default to 0 when never set, and both are carried through the Parcel.
     */
    private long mHoldingId = 0L;//持仓id
    private long mAccountId = 0L;//账户id
    private int mInvestmentType;//投资类型
    private int mGroupType;//分组类型

    public InvestDetailVo() {
    }

    public String getCode() {
        return mCode;
    }

    public int getGroupType() {
        return mGroupType;
    }

    public long getHoldingId() {
        return mHoldingId;
    }

    public int getInvestmentType() {
        return mInvestmentType;
    }

    public String getName() {
        return mName;
    }

    public boolean isFundMonetary() {
        return mIsFundMonetary;
    }

    public void setAccountId(long accountId) {
        mAccountId = accountId;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setFundMonetary(boolean fundMonetary) {
        mIsFundMonetary = fundMonetary;
    }

    public void setGroupType(int groupType) {
        mGroupType = groupType;
    }

    public void setHoldingId(long holdingId) {
        mHoldingId = holdingId;
    }

    public void setInvestmentType(int investmentType) {
        mInvestmentType = investmentType;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (mIsFundMonetary ? 1 : 0));
        dest.writeString(mCode);
        dest.writeString(mName);
        dest.writeLong(mHoldingId);
        dest.writeLong(mAccountId);
        dest.writeInt(mInvestmentType);
        dest.writeString(mName);
        dest.writeInt(mGroupType);
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. Parcel data carries no
     * field names, so reordering or adding a value on only one side shifts every later read.
     */
    public InvestDetailVo(Parcel dest) {
        // Any non-zero byte reads as true, which matches the 1 or 0 written above.
        this.mIsFundMonetary = dest.readByte() != 0;
        this.mCode = dest.readString();
        this.mName = dest.readString();
        this.mHoldingId = dest.readLong();
        this.mAccountId = dest.readLong();
        this.mInvestmentType = dest.readInt();
        this.mName = dest.readString();
        this.mGroupType = dest.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<InvestDetailVo> CREATOR = new Creator<InvestDetailVo>() {
        @Override
        public InvestDetailVo createFromParcel(Parcel dest) {
            return new InvestDetailVo(dest);
        }

        @Override
        public InvestDetailVo[] newArray(int size) {
            return new InvestDetailVo[size];
        }
    };
}
