/*
 * Binds and handles clicks for a personal-center row that shows a wallet balance next to a signed,
 * colored yesterday-rate figure, or plain right-side text when no balance is supplied. bindContent
 * runs after the base class has set the title. onClick is reached from the base row listener's
 * invokeClick, which for these item types first requires a signed-in account.
 */
package com.beltezo.biz.personalcenter.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zenlanix.lib.base.R;
import com.beltezo.vendor.router.MRouter;

import unnamed.EventTracker;
import unnamed.StringUtilsKtKt;

/**
 * 理财钱包
 */
public class FinanceWalletViewHolder extends PersonalItemViewHolder {

    public FinanceWalletViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void bindContent() {
        super.bindContent();
        String balanceInfo = itemInfo.getWalletBalance();
        // An empty balance hides both the balance and the rate. The right text appears only when
        // it is non-empty, and a custom color of 0 keeps the view's current color.
        if (TextUtils.isEmpty(balanceInfo)) {
            walletBalanceView.setVisibility(View.GONE);
            yesterdayRateView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(itemInfo.getRightText())) {
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText(itemInfo.getRightText());
                if (itemInfo.getCustomColor() != 0) {
                    rightTextView.setTextColor(itemInfo.getCustomColor());
                }
            }
            return;
        }
        rightTextView.setVisibility(View.GONE);
        walletBalanceView.setVisibility(View.VISIBLE);
        walletBalanceView.setText(balanceInfo);
        // When the balance equals the localized hidden-balance placeholder string, the rate is
        // hidden too, so a masked balance is never shown next to a visible rate.
        if (context.getString(R.string.finance_wallet_hidden_text).equals(balanceInfo)) {
            yesterdayRateView.setVisibility(View.GONE);
        } else {
            yesterdayRateView.setVisibility(View.VISIBLE);
            yesterdayRateView.setText(formatYesterdayRate(itemInfo.getYesterdayRate()));
        }
    }

    /**
     * Returns null for empty input. Otherwise the whole text gets one color span: c11 for
     * negatives and c12 for everything else. For example, "0.52" becomes "+0.52" and "-0.1" stays
     * as it is.
     */
    public final Spannable formatYesterdayRate(String rateText) {
        if (TextUtils.isEmpty(rateText)) return null;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (rateText.startsWith("-")) {
            builder.append(rateText);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.new_color_text_c11)), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            if (!rateText.startsWith("+")) {
                builder.append("+");
            }
            builder.append(rateText);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.new_color_text_c12)), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    @Override
    public void onClick(View v) {
        // Both cases depend on the itemType set by bindItem. Any other type falls through to the
        // base onClick, which does nothing.
        switch (itemType) {
            case "GOLD_CARD":
                StringUtilsKtKt.openForumDetail(itemInfo.getJumpUrl());
                break;
            case "FINANCIAL_WALLET":
                EventTracker.logClickEvent("个人中心_理财钱包");
                // Opens the shared web container route with a fixed wallet page address.
                MRouter.get()
                        .build("/finance/web")
                        .withString("url", "https://market.wallet.example/public-vue/fixin-wallet/index.html#/")
                        .navigation(context);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
