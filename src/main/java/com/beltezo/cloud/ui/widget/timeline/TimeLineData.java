/*
 * Holds one entry of a timeline list. It carries display values (an icon as a Drawable, a resource
 * id or a URL, plus title, subtitle and money text), a data-type code, transaction identifiers and
 * the trade time. setTradeTime is the single place that derives the calendar year, month, day and
 * weekday name from the timestamp. Those date getters are therefore only meaningful after the
 * trade time has been set.
 */
package com.beltezo.cloud.ui.widget.timeline;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import com.beltezo.cloud.data.Transaction;

import java.io.Serializable;
import java.util.Calendar;

import unnamed.DateUtil;

public class TimeLineData implements Serializable {

    /**
     * These are codes for mDataType, and a new instance starts as DATA_TYPE_SIMPLE_TRANS.
     */
    public static int DATA_TYPE_SIMPLE_TRANS = 0;
    public static int DATA_TYPE_TAX = 1;
    /**
     * These four date fields are written only by setTradeTime. Until it runs, the numbers read 0
     * and the weekday is null.
     */
    private int mTimeYear;
    private int mTimeMonth;
    private int mTimeDayOfMonth;
    private String mTimeWeekDay;
    private int mDataType = DATA_TYPE_SIMPLE_TRANS;
    private Drawable mIconDrawable;
    @DrawableRes
    private int mIconRes;
    private CharSequence mSubTitle;
    private CharSequence mMoney;
    private String mTitle;
    private long mTradeTime;
    private String mTransType;
    private long mTransId;
    private boolean mShowSummary;
    private Summary mSummary;
    private boolean mHidePayoutIncomeSum;

    private String iconUrl;
    private Transaction transaction;

    public int getTimeYear() {
        return mTimeYear;
    }

    public int getTimeMonth() {
        return mTimeMonth;
    }

    public int getTimeDayOfMonth() {
        return mTimeDayOfMonth;
    }

    public String getTimeWeekDay() {
        return mTimeWeekDay;
    }

    public int getDataType() {
        return mDataType;
    }

    public void setDataType(int dataType) {
        mDataType = dataType;
    }

    public Drawable getIconDrawable() {
        return mIconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        mIconDrawable = iconDrawable;
    }

    @DrawableRes
    public int getIconRes() {
        return mIconRes;
    }

    public void setIconRes(@DrawableRes int iconRes) {
        mIconRes = iconRes;
    }

    public CharSequence getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        mSubTitle = subTitle;
    }

    public CharSequence getMoney() {
        return mMoney;
    }

    public void setMoney(CharSequence money) {
        mMoney = money;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public long getTradeTime() {
        return mTradeTime;
    }

    public void setTradeTime(long tradeTime) {
        mTradeTime = tradeTime;
        // Calendar.getInstance uses the device's default time zone. The same millisecond value can
        // therefore give a different day, month or year on a device set to another zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mTradeTime);
        mTimeYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12. For example, a March
        // timestamp returns 2 and is stored as 3.
        mTimeMonth = calendar.get(Calendar.MONTH) + 1;
        mTimeDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        mTimeWeekDay = DateUtil.getWeekName(mTradeTime);
    }

    public boolean isShowSummary() {
        return mShowSummary;
    }

    public void setShowSummary(boolean showSummary) {
        mShowSummary = showSummary;
    }

    public Summary getSummary() {
        return null;
    }

    public void setSummary(Summary summary) {
    }

    public boolean isHidePayoutIncomeSum() {
        return mHidePayoutIncomeSum;
    }

    public void setHidePayoutIncomeSum(boolean hidePayoutIncomeSum) {
        mHidePayoutIncomeSum = hidePayoutIncomeSum;
    }

    public String getTransType() {
        return mTransType;
    }

    public long getTransId() {
        return mTransId;
    }

    /**
     * The id and the type are always written together, so they describe the same transaction.
     */
    public void setTransInfo(long transId, String transType) {
        mTransType = transType;
        mTransId = transId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public static class Summary {
    }
}
