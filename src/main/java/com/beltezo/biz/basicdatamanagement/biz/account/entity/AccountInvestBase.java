/*
 * Shared base for investment rows, giving each instance a type code, where 6 marks an investment
 * account and 7 a group, plus a numeric id and a show-icon flag that starts true.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.entity;

/**
 * <p>
 * 账户一理财,账户信息基类,封装共同的信息
 * </p>
 */
public abstract class AccountInvestBase {

    public static final int TYPE_INVEST_ACCOUNT = 6;   //账户一理财,投资账户

    public static final int TYPE_INVEST_GROUP = 7;   //账户一理财,投资分类组

    private boolean mShowIcon = true;
    protected long mId;
    protected int mType;

    public AccountInvestBase() {
    }

    public long getId() {
        return mId;
    }

    public boolean isShowIcon() {
        return mShowIcon;
    }

    public void setShowIcon(boolean showIcon) {
        mShowIcon = showIcon;
    }

    public int getType() {
        return mType;
    }

    // 下一个实例的自增ID
    public static int nextId;

    /**
     * Takes the current value of the shared static counter and then increments it, so ids follow
     * creation order; the no-argument constructor leaves both id and type at 0.
     */
    public AccountInvestBase(int type) {
        mId = nextId++;
        this.mType = type;
    }
}
