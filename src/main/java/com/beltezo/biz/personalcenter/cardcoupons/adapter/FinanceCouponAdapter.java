/*
 * Binds coupon records for a BaseQuickAdapter list with load-more support, using the same item ids
 * and styling as the coupon row adapter but with no header row of its own. Each convert fills the
 * texts, colors active coupons white and inactive ones gray with a used or expired stamp, and sets
 * the coupon style from the priority. It also routes throttled button clicks to the shared
 * CouponActionListener.
 */
package com.beltezo.biz.personalcenter.cardcoupons.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltezo.R;
import com.beltezo.biz.widget.CouponView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.BaseApplication;
import unnamed.HomePopupRecord;
import unnamed.ProductHelper;
import unnamed.ThrowingConsumer;
import com.jakewharton.rxbinding2.view.RxView;

public class FinanceCouponAdapter extends BaseQuickAdapter<HomePopupRecord, BaseViewHolder> implements LoadMoreModule {

    /**
     * Receives coupon button clicks; when null, clicks are ignored.
     */
    public CouponAdapter.CouponActionListener listener;

    public FinanceCouponAdapter(@LayoutRes int layoutResId, @Nullable List<HomePopupRecord> data, CouponAdapter.CouponActionListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, final HomePopupRecord coupon) {
        TextView categoryText = holder.getView(R.id.category_tv);
        TextView amountText = holder.getView(R.id.amount_tv);
        TextView unitText = holder.getView(R.id.unit_tv);
        TextView nameText = holder.getView(R.id.name_tv);
        TextView conditionText = holder.getView(R.id.condition_tv);

        TextView deadlineDateText = holder.getView(R.id.deadline_date_tv);
        TextView deadlineDaysText = holder.getView(R.id.deadline_days_tv);
        TextView usedText = holder.getView(R.id.used_tv);
        ImageView expiryImage = holder.getView(R.id.expiry_iv);


        categoryText.setText(coupon.getRequestId());
        // This plain text is replaced by the price span a few lines below.
        amountText.setText(coupon.getPlanId());
        unitText.setText(coupon.getPositionId());
        nameText.setText(coupon.getPositionIndex());
        conditionText.setText(coupon.getAdFrom());
        deadlineDateText.setText(coupon.getOrigId());
        deadlineDaysText.setText(coupon.getPicUrl());


        int status = coupon.getStatus();

        amountText.setText(ProductHelper.buildPriceSpan(coupon.getPlanId()));
        // The button and days text start hidden on every bind: only status 1 shows the button
        // again, and nothing in this adapter ever shows the days text.
        usedText.setVisibility(View.GONE);
        deadlineDaysText.setVisibility(View.GONE);
        // Status 0 and 1 count as active; status 0 keeps the button hidden, while the row adapter
        // shows a use or get label for it.
        if (status == 0 || status == 1) {
            expiryImage.setVisibility(View.GONE);
            int white = ContextCompat.getColor(BaseApplication.application, com.zenlanix.lib.base.R.color.white);
            amountText.setTextColor(white);
            unitText.setTextColor(white);
            nameText.setTextColor(white);
            conditionText.setTextColor(ContextCompat.getColor(BaseApplication.application, R.color.coupon_item_condition));
            deadlineDateText.setTextColor(white);
            if (status == 1) {
                usedText.setText(BaseApplication.application.getString(R.string.coupon_use));
                usedText.setBackgroundColor(ContextCompat.getColor(BaseApplication.application, R.color.coupon_item_used_bg));
                usedText.setVisibility(View.VISIBLE);
            } else {
                usedText.setVisibility(View.GONE);
            }
        } else {
            // Inactive records get priority 12 written onto the object, which the style call below
            // then reads.
            coupon.setPriority(12);
            // Status 2 shows the used stamp; any value other than 0, 1 or 2 shows the expired
            // stamp.
            if (status == 2) {
                //已使用的
                expiryImage.setVisibility(View.VISIBLE);
                expiryImage.setImageResource(R.drawable.coupon_used);
            } else {
                //过期的
                expiryImage.setVisibility(View.VISIBLE);
                expiryImage.setImageResource(R.drawable.coupon_expired);
            }
            int gray = ContextCompat.getColor(BaseApplication.application, com.zenlanix.lib.base.R.color.new_color_text_c6);
            amountText.setTextColor(gray);
            unitText.setTextColor(gray);
            nameText.setTextColor(gray);
            conditionText.setTextColor(gray);
            deadlineDateText.setTextColor(gray);
            deadlineDaysText.setVisibility(View.GONE);
        }


        int priority = coupon.getPriority();
        CouponView couponView = holder.getView(R.id.coupon_view_fl);
        couponView.setCouponStyle(priority);

        // The holder's layout position at bind time is passed to the listener as it is.
        final int dataPosition = holder.getLayoutPosition();
        // Throttled, so only the first tap in each 1.5 s window reaches the listener.
        RxView.clicks(usedText)
                .throttleFirst(1500L, TimeUnit.MILLISECONDS)
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (listener != null) {
                            listener.onCouponClick(dataPosition, coupon);
                        }
                    }
                });

    }
}
