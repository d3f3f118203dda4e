/*
 * Holds one month's salary record (year, month, salary, insurance, fund, tax, id and two
 * timestamps) as a plain mutable bean that Android can pass between components as a Parcel.
 * Callers fill it through the setters; writeToParcel flattens every field, and CREATOR rebuilds an
 * equal copy through the Parcel constructor. The read order in that constructor must stay
 * identical to the write order in writeToParcel.
 */
package com.beltezo.overtimebook.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OvertimeSalary implements Parcelable {
    private long mId;
    private int mYear;
    private int mMonth;
    private double mSalary;
    private double mInsurance;
    private double mFund;
    private double mTax;
    private long mCreateTime;
    private long mLastUpdateTime;

    public OvertimeSalary() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them (long, int, int, four
     * doubles, long, long). Adding, removing or reordering a field on only one side shifts every
     * later read and yields garbage values.
     */
    public OvertimeSalary(Parcel in) {
        mId = in.readLong();
        mYear = in.readInt();
        mMonth = in.readInt();
        mSalary = in.readDouble();
        mInsurance = in.readDouble();
        mFund = in.readDouble();
        mTax = in.readDouble();
        mCreateTime = in.readLong();
        mLastUpdateTime = in.readLong();
    }

    /**
     * The static CREATOR field is what the Parcelable mechanism looks up to rebuild instances, so
     * it must keep this exact name and stay public static final.
     */
    public static final Creator<OvertimeSalary> CREATOR = new Creator<OvertimeSalary>() {
        @Override
        public OvertimeSalary createFromParcel(Parcel in) {
            return new OvertimeSalary(in);
        }

        @Override
        public OvertimeSalary[] newArray(int size) {
            return new OvertimeSalary[size];
        }
    };

    public void setSalary(double salary) {
        mSalary = salary;
    }

    public void setTax(double tax) {
        mTax = tax;
    }

    public void setYear(int year) {
        mYear = year;
    }

    public double getFund() {
        return mFund;
    }

    public long getId() {
        return mId;
    }

    public double getInsurance() {
        return mInsurance;
    }

    public int getMonth() {
        return mMonth;
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public double getSalary() {
        return mSalary;
    }

    public double getTax() {
        return mTax;
    }

    public int getYear() {
        return mYear;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public void setFund(double fund) {
        mFund = fund;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setInsurance(double insurance) {
        mInsurance = insurance;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        mLastUpdateTime = lastUpdateTime;
    }

    public void setMonth(int month) {
        mMonth = month;
    }

    /**
     * The write order here is the contract with the Parcel constructor above; flags are ignored
     * because every field is a primitive.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeInt(mYear);
        dest.writeInt(mMonth);
        dest.writeDouble(mSalary);
        dest.writeDouble(mInsurance);
        dest.writeDouble(mFund);
        dest.writeDouble(mTax);
        dest.writeLong(mCreateTime);
        dest.writeLong(mLastUpdateTime);
    }
}
