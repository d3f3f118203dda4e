/*
 * Plain data holder for the header shown above a shared account book: title, photo, description,
 * and payout, income and balance amounts kept as strings.
 */
package com.beltezo.biz.setting.bean;

import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 分享账本时，顶部展示的 Header 的数据。
 */
@Keep
public class AccountBookShareProvider$ShareHeader implements MultiItemEntity {

    public String title;
    public Drawable photoDrawable;
    public String desc;

    public boolean hidePayoutIncomeInfo;
    public String payoutAmount;
    public String incomeAmount;
    public String balanceAmount;

    /**
     * Always reports type 0, so a multi-item adapter treats every header alike.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
