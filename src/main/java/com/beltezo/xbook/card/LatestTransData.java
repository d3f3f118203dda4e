/*
 * Serializable data for one transaction on the latest-transactions card: amount, titles, icon,
 * income and payout summary, ids and trade time. setTradeTime is the only place that fills the
 * year, month, day and weekday fields, so those getters return 0 or null until it has been called.
 * The icon Drawable is transient and is dropped on serialization, while the resource id is kept.
 * mDataType starts as DATA_TYPE_SIMPLE_TRANS unless setDataType changes it.
 */
package com.beltezo.xbook.card;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import java.io.Serializable;
import java.util.Calendar;

import unnamed.DateUtil;

/**
 * 最近交易卡片用的数据
 */
public class LatestTransData implements Serializable {
    private CharSequence mMoney;//金额
    private CharSequence mSubTitle;//次标题
    private String mTitle;//标题
    private long mTradeTime;//交易时间
    private int mIconRes;
    /**
     * Not written by Java serialization, so it is null after the object is read back; getIconRes
     * still returns the saved resource id.
     */
    private transient Drawable mIconDrawable;
    private Summary mSummary;//摘要
    private boolean mShowSummary;
    private boolean mHidePayoutIncomeSum;//是否隐藏收入支出汇总
    private long mTransId;//交易ID
    private int mTransType;//交易类型
    private int mLoanType;//借贷类型

    /**
     * Compared against mDataType: 0 is a plain transaction and 1 is a tax entry.
     */
    public static int DATA_TYPE_SIMPLE_TRANS = 0;//0.普通交易
    public static int DATA_TYPE_TAX = 1;//1.报税
    private int mDataType = DATA_TYPE_SIMPLE_TRANS;//数据类型

    public LatestTransData() {
    }

    public int getDataType() {
        return mDataType;
    }

    public Drawable getIconDrawable() {
        return mIconDrawable;
    }

    @DrawableRes
    public int getIconRes() {
        return mIconRes;
    }

    public int getLoanType() {
        return mLoanType;
    }

    public CharSequence getMoney() {
        return mMoney;
    }

    public CharSequence getSubTitle() {
        return mSubTitle;
    }

    public Summary getSummary() {
        return mSummary;
    }

    /**
     * Derived from mTradeTime in setTradeTime; it stays 0 if that setter was never called.
     */
    public int getTimeDayOfMonth() {
        return mTimeDayOfMonth;
    }

    /**
     * Calendar months are zero-based, so setTradeTime stores 1 to 12 here.
     */
    public int getTimeMonth() {
        return mTimeMonth;
    }

    /**
     * Filled by DateUtil.getWeekName in setTradeTime; it is null before that call.
     */
    public String getTimeWeekDay() {
        return mTimeWeekDay;
    }

    //年月日及星期
    private int mTimeYear;
    private int mTimeMonth;
    private int mTimeDayOfMonth;
    private String mTimeWeekDay;

    public int getTimeYear() {
        return mTimeYear;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getTradeTime() {
        return mTradeTime;
    }

    public long getTransId() {
        return mTransId;
    }

    public int getTransType() {
        return mTransType;
    }

    public boolean isHidePayoutIncomeSum() {
        return mHidePayoutIncomeSum;
    }

    public boolean isShowSummary() {
        return mShowSummary;
    }

    public void setDataType(int dataType) {
        this.mDataType = dataType;
    }

    public void setHidePayoutIncomeSum(boolean hidePayoutIncomeSum) {
        this.mHidePayoutIncomeSum = hidePayoutIncomeSum;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.mIconDrawable = iconDrawable;
    }

    public void setIconRes(@DrawableRes int iconRes) {
        this.mIconRes = iconRes;
    }

    public void setMoney(CharSequence money) {
        this.mMoney = money;
    }

    public void setShowSummary(boolean showSummary) {
        this.mShowSummary = showSummary;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.mSubTitle = subTitle;
    }

    public void setSummary(Summary summary) {
        this.mSummary = summary;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /** 设置交易时间 */
    public void setTradeTime(long tradeTime) {
        this.mTradeTime = tradeTime;
        // Calendar.getInstance uses the device's default time zone, so the same timestamp can give
        // a different day on devices in other zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mTradeTime);
        mTimeYear = calendar.get(Calendar.YEAR);
        // Shifts the zero-based Calendar month to a human month, so a January timestamp yields 0 +
        // 1 = 1.
        mTimeMonth = calendar.get(Calendar.MONTH) + 1;
        mTimeDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        mTimeWeekDay = DateUtil.getWeekName(mTradeTime);
    }

    /**
     * The three ids are always set together; no individual setters exist.
     */
    public void setTransInfo(long transId, int transType, int loanType) {
        mTransId = transId;
        mTransType = transType;
        mLoanType = loanType;
    }

    /**
     * Both totals default to 0 until they are assigned through the public fields.
     */
    public static class Summary implements Serializable {
        public double payout = 0;//支出
        public double income = 0;//收入
    }
}
