/*
 * Holds one transaction entry for the bottom board as a serializable bean: display text, icon,
 * transaction ids, trade time, a data-type tag and optional payout and income totals. Callers push
 * values in through setters and read them back through matching getters. The calendar fields have
 * no setters of their own and are derived only by setTradeTime. The three transaction identifiers
 * are written together by setTransInfo.
 */
package com.beltezo.biz.main.v12.bottomboard.data;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import java.io.Serializable;
import java.util.Calendar;

import unnamed.DateUtil;

/**
 * 底部面板中最新交易流水的数据项
 * 
 */
public class LatestTransData implements Serializable {

    /**
     * Values for mDataType: 0 marks an ordinary transaction entry, 1 a tax entry; new instances
     * start as 0.
     */
    public static int DATA_TYPE_SIMPLE_TRANS = 0;
    public static int DATA_TYPE_TAX = 1;

    private String mTitle;
    private CharSequence mSubTitle;
    private CharSequence mMoney;
    /**
     * Transient, so Java serialization skips it: a deserialized copy has a null drawable while
     * mIconRes survives.
     */
    private transient Drawable mIconDrawable;
    @DrawableRes
    private int mIconRes;

    // 交易信息
    private long mTransId;
    private int mTransType;
    private long mTradeTime; // 交易时间

    private String mTimeWeekDay; // 周几
    private int mTimeDayOfMonth;// 每月的第几天
    /**
     * Month is 1-based (January is 1), unlike Calendar.MONTH.
     */
    private int mTimeMonth;
    private int mTimeYear;

    private int mLoanType;

    private int mDataType = DATA_TYPE_SIMPLE_TRANS; // 数据类型，表示该数据的意图

    // 展示是否需要同周统计信息
    private boolean mShowSummary;
    // 是否隐藏收支统计汇总
    private boolean mHidePayoutIncomeSum;
    // 收入支出汇总
    private Summary mSummary;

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

    public int getTimeDayOfMonth() {
        return mTimeDayOfMonth;
    }

    public int getTimeMonth() {
        return mTimeMonth;
    }

    public String getTimeWeekDay() {
        return mTimeWeekDay;
    }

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
        mDataType = dataType;
    }

    public void setHidePayoutIncomeSum(boolean hidePayoutIncomeSum) {
        mHidePayoutIncomeSum = hidePayoutIncomeSum;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        mIconDrawable = iconDrawable;
    }
    
    public void setIconRes(@DrawableRes int iconRes) {
        mIconRes = iconRes;
    }

    public void setMoney(CharSequence money) {
        mMoney = money;
    }

    public void setShowSummary(boolean showSummary) {
        mShowSummary = showSummary;
    }

    public void setSubTitle(CharSequence subTitle) {
        mSubTitle = subTitle;
    }

    public void setSummary(Summary summary) {
        mSummary = summary;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Stores the time and recomputes year, month, day and weekday from it in the device's default
     * time zone, so those fields always match the last time set; before the first call they are 0
     * or null. For a time in March, Calendar.MONTH gives 2 and mTimeMonth stores 3; the weekday
     * name comes from DateUtil.getWeekName.
     */
    public void setTradeTime(long tradeTime) {
        mTradeTime = tradeTime;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mTradeTime);
        mTimeYear = calendar.get(Calendar.YEAR);
        mTimeMonth = calendar.get(Calendar.MONTH) + 1;
        mTimeDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        mTimeWeekDay = DateUtil.getWeekName(mTradeTime);
    }

    /**
     * Transaction id, type and loan type have no separate setters and are written only together
     * here.
     */
    public void setTransInfo(long transId, int transType, int loanType) {
        mTransId = transId;
        mTransType = transType;
        mLoanType = loanType;
    }

    /**
     * Payout and income totals, both starting at 0; serializable so it travels with the enclosing
     * entry.
     */
    public static class Summary implements Serializable {
        public double payout = 0;
        public double income = 0;
    }


}
