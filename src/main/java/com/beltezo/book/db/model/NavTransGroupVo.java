/*
 * Carries one navigation group of transactions between components as a Parcelable: a span from
 * beginTime to endTime, payout and income sums with their titles, num, label, year, and min and
 * max sums. The four title constants above the fields are read from string resources during static
 * initialization, so BaseApplication.application must be set before this class is first used.
 * createFromParcel rebuilds an instance from the default state, reading the eleven values in the
 * same order writeToParcel writes them.
 */
package com.beltezo.book.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltezo.book.R;

import unnamed.BaseApplication;

/**
 *  导航交易组
 */
public class NavTransGroupVo implements Parcelable {

    // 导航数量标签
    public static final String NUM_TITLE = BaseApplication.application.getString(R.string.trans_common_res_id_458);

    // 导航说明标签
    public static final String LABEL_TITLE = BaseApplication.application.getString(R.string.trans_common_res_id_457);

    // 支出标题标签
    public static final String PAYOUT_SUM_TITLE = BaseApplication.application.getString(R.string.trans_common_res_id_192);

    // 收入标题标签
    public static final String INCOME_SUM_TITLE =  BaseApplication.application.getString(R.string.trans_common_res_id_193);

    private String num;

    /**
     * No setter exists; only createFromParcel assigns label directly, so an instance built and
     * filled through setters keeps null here.
     */
    private String label;

    /**
     * beginTime and endTime are stored exactly as given; nothing here checks or orders them.
     */
    private long beginTime;

    private long endTime;

    private double payoutSum;

    private double incomeSum;

    /**
     * These per-instance titles are separate from the PAYOUT_SUM_TITLE and INCOME_SUM_TITLE
     * constants, and setting one never changes the other.
     */
    private String payoutSumTitle;

    private String incomeSumTitle;

    private String year;

    /**
     * Set through setMinSum and setMaxSum and carried through the Parcel like the other sums.
     */
    private double minSum;
    private double maxSum;

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIncomeSum(double incomeSum) {
        this.incomeSum = incomeSum;
    }

    public void setIncomeSumTitle(String incomeSumTitle) {
        this.incomeSumTitle = incomeSumTitle;
    }

    public void setMaxSum(double maxSum) {
        this.maxSum = maxSum;
    }

    public void setMinSum(double minSum) {
        this.minSum = minSum;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPayoutSum(double payoutSum) {
        this.payoutSum = payoutSum;
    }

    public void setPayoutSumTitle(String payoutSumTitle) {
        this.payoutSumTitle = payoutSumTitle;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getIncomeSum() {
        return incomeSum;
    }

    public double getPayoutSum() {
        return payoutSum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eleven values in a fixed order; createFromParcel below must read them back in this same
        // sequence, and any string may be null.
        dest.writeString(this.num);
        dest.writeString(this.label);
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
        dest.writeDouble(this.payoutSum);
        dest.writeDouble(this.incomeSum);
        dest.writeString(this.payoutSumTitle);
        dest.writeString(this.incomeSumTitle);
        dest.writeString(this.year);
        dest.writeDouble(this.minSum);
        dest.writeDouble(this.maxSum);
    }

    public static final Parcelable.Creator<NavTransGroupVo> CREATOR = new Parcelable.Creator<NavTransGroupVo>() {
        @Override
        public NavTransGroupVo createFromParcel(Parcel source) {
            // Starts from the default state and fills the fields through setters, in the order
            // writeToParcel wrote them.
            NavTransGroupVo navTransGroupVo = new NavTransGroupVo();
            navTransGroupVo.setNum(source.readString());
            // label has no setter, so the field is assigned directly at its place in the sequence.
            navTransGroupVo.label = source.readString();
            navTransGroupVo.setBeginTime(source.readLong());
            navTransGroupVo.setEndTime(source.readLong());
            navTransGroupVo.setPayoutSum(source.readDouble());
            navTransGroupVo.setIncomeSum(source.readDouble());
            navTransGroupVo.setPayoutSumTitle(source.readString());
            navTransGroupVo.setIncomeSumTitle(source.readString());
            navTransGroupVo.setYear(source.readString());
            navTransGroupVo.setMinSum(source.readDouble());
            navTransGroupVo.setMaxSum(source.readDouble());
            return navTransGroupVo;
        }

        @Override
        public NavTransGroupVo[] newArray(int size) {
            return new NavTransGroupVo[size];
        }
    };
}
