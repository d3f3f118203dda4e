/*
 * Holds the row models for an account-book share list: a header with photo, title, description,
 * payout, income and balance strings plus a flag to hide the money lines; section title rows;
 * transaction rows with an icon and styled text; and a QR row. Each nested class implements
 * MultiItemEntity and returns its own fixed item type, 0 to 3, which is how a multi-item adapter
 * tells the rows apart.
 */
package com.beltezo.biz.setting.bean;

import android.graphics.drawable.Drawable;
import android.text.Spannable;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AccountBookShareProvider {
    @Keep
    public static class ShareHeader implements MultiItemEntity {
        /** 分享图 */
        public Drawable photoDrawable;
        /** 是否隐藏收支信息 */
        public boolean hidePayoutIncomeInfo;
        /** 标题内容 */
        public String title;
        /** 描述内容 */
        public String desc;
        /** 支出金额 */
        public String payoutAmount;
        /** 收入金额 */
        public String incomeAmount;
        /** 结余 */
        public String balanceAmount;

        @Override
        public int getItemType() {
            return 0;
        }
    }

    public static class ShareSectionData implements MultiItemEntity {
        public String sectionTitle;
        public String sectionSubtitle;

        @Override
        public int getItemType() {
            return 1;
        }
    }

    public static class ShareTransData implements MultiItemEntity {
        /** 图标 */
        public Drawable icon;
        /** 标题内容 */
        public CharSequence title;
        /** 描述内容 */
        public Spannable detail;
        /** 金额 */
        public Spannable amount;

        @Override
        public int getItemType() {
            return 2;
        }
    }

    public static class ShareQRData implements MultiItemEntity {
        public String qrContent;
        /**
         * QR rows start checked until a caller clears the flag.
         */
        public boolean checked = true;

        @Override
        public int getItemType() {
            return 3;
        }
    }
}
