/*
 * Lists coupon records in a RecyclerView with an optional header row at position 0. Item count,
 * view type and data position all check headerView and shift coupon indexes by one when a header
 * is present. Each bind styles a coupon row from its status: active rows in white with a use or
 * get button, used or expired rows in gray with a stamp image. Throttled clicks on the button go
 * to the CouponActionListener, which also receives header clicks.
 */
package com.beltezo.biz.personalcenter.cardcoupons.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.R;
import com.beltezo.biz.widget.CouponView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.HomePopupRecord;
import unnamed.ProductHelper;
import unnamed.ThrowingConsumer;
import com.jakewharton.rxbinding2.view.RxView;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, read directly by count and bind, so it must not be null; replace it through
     * setCoupons so the view refreshes.
     */
    public List<HomePopupRecord> coupons;
    /**
     * Optional header; when set it takes adapter position 0.
     */
    public View headerView;
    public Context context;
    public CouponActionListener listener;

    public CouponAdapter(Context context, List<HomePopupRecord> coupons, CouponActionListener listener) {
        new ArrayList<>();
        this.coupons = coupons;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Swaps the whole list and redraws every row, with no diffing.
     */
    public void setCoupons(List<HomePopupRecord> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    /**
     * Reports one row inserted at position 0, the slot the header takes.
     */
    public void setHeaderView(View header) {
        headerView = header;
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        // Example: 5 coupons give 6 items with a header and 5 without.
        return headerView == null ? coupons.size() : coupons.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 every coupon row.
        if (headerView != null && position == 0) {
            return 0;
        }
        return 1;
    }

    // 有头部时数据位置需减去头部
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        // Uses the layout position, so with a header, position 3 maps to coupon index 2.
        int pos = holder.getLayoutPosition();
        return headerView != null ? pos - 1 : pos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header view instance is used as it is rather than inflated.
        if (headerView != null && viewType == 0) {
            return new HeaderViewHolder(headerView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.coupon_item_layout, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header branch: only the header's used_tv text view gets a click handler, which passes
        // the first tap in each 1.5 s window.
        if (getItemViewType(position) == 0) {
            if (holder instanceof HeaderViewHolder) {
                RxView.clicks(((HeaderViewHolder) holder).usedText)
                        .throttleFirst(1500L, TimeUnit.MILLISECONDS)
                        .subscribe(new ThrowingConsumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (listener != null) {
                                    listener.onHeaderClick();
                                }
                            }
                        });
            }
        } else {
            // The index is captured now and handed to the listener later, so it is the row's
            // position at bind time.
            final int dataPosition = getDataPosition(holder);
            final HomePopupRecord coupon = coupons.get(dataPosition);
            if (holder instanceof CouponViewHolder) {
                CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
                couponViewHolder.categoryText.setText(coupon.getRequestId());
                couponViewHolder.unitText.setText(coupon.getPositionId());
                couponViewHolder.nameText.setText(coupon.getPositionIndex());
                couponViewHolder.conditionText.setText(coupon.getAdFrom());
                couponViewHolder.deadlineDateText.setText(coupon.getOrigId());
                couponViewHolder.deadlineDaysText.setText(coupon.getPicUrl());

                int status = coupon.getStatus();
                // The record's isEnabled flag decides whether the days-left text shows for active
                // coupons; used or expired rows hide it again below.
                boolean total = coupon.isEnabled();
                if (total) {
                    couponViewHolder.deadlineDaysText.setVisibility(View.VISIBLE);
                } else {
                    couponViewHolder.deadlineDaysText.setVisibility(View.GONE);
                }

                couponViewHolder.amountText.setText(ProductHelper.buildPriceSpan(coupon.getPlanId()));
                // Spacing is reset first because holders are recycled and the get-button case
                // below adds 3 dp of extra spacing.
                couponViewHolder.usedText.setLineSpacing(0, 1.0f);
                // Status 0 and 1 are drawn as usable; 2 gets the used stamp and any other value
                // gets the expired stamp.
                if (status == 0 || status == 1) {
                    couponViewHolder.usedText.setVisibility(View.VISIBLE);
                    couponViewHolder.expiryImage.setVisibility(View.GONE);

                    int white = ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.white);
                    couponViewHolder.amountText.setTextColor(white);
                    couponViewHolder.unitText.setTextColor(white);
                    couponViewHolder.nameText.setTextColor(white);
                    couponViewHolder.conditionText.setTextColor(ContextCompat.getColor(context, R.color.coupon_item_condition));
                    couponViewHolder.deadlineDateText.setTextColor(white);
                    couponViewHolder.deadlineDaysText.setTextColor(white);
                    // Button text: status 1 shows the use label; status 0 shows it only when the
                    // goto type is 4, and otherwise a get label on a different background.
                    if (status == 1) {
                        couponViewHolder.usedText.setText(BaseApplication.application.getString(R.string.coupon_use));
                        couponViewHolder.usedText.setBackgroundColor(ContextCompat.getColor(context, R.color.coupon_item_used_bg));
                    } else {
                        if(coupon.getGotoType() == 4){
                            couponViewHolder.usedText.setText(BaseApplication.application.getString(R.string.coupon_use));
                            couponViewHolder.usedText.setBackgroundColor(ContextCompat.getColor(context, R.color.coupon_item_used_bg));
                        }else {
                            couponViewHolder.usedText.setText(BaseApplication.application.getString(R.string.coupon_get));
                            couponViewHolder.usedText.setBackgroundColor(ContextCompat.getColor(context, R.color.coupon_item_receive_bg));
                            couponViewHolder.usedText.setLineSpacing(ContextDimensionsKt.dipToPx(context, 3.0F), 1.0f);
                        }
                    }
                } else {
                    // Inactive coupons have their priority overwritten with 12 before it is read
                    // below, so setCouponStyle receives 12 for every used or expired row; the
                    // change stays on the record object.
                    coupon.setPriority(12);
                    if (status == 2) {
                        couponViewHolder.usedText.setVisibility(View.GONE);
                        couponViewHolder.expiryImage.setVisibility(View.VISIBLE);
                        couponViewHolder.expiryImage.setImageResource(R.drawable.coupon_used);
                    } else {
                        couponViewHolder.usedText.setVisibility(View.GONE);
                        couponViewHolder.expiryImage.setVisibility(View.VISIBLE);
                        couponViewHolder.expiryImage.setImageResource(R.drawable.coupon_expired);
                    }
                    int gray = ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.new_color_text_c6);
                    couponViewHolder.amountText.setTextColor(gray);
                    couponViewHolder.unitText.setTextColor(gray);
                    couponViewHolder.nameText.setTextColor(gray);
                    couponViewHolder.conditionText.setTextColor(gray);
                    couponViewHolder.deadlineDateText.setTextColor(gray);
                    // This hides the days text even when isEnabled made it visible above.
                    couponViewHolder.deadlineDaysText.setVisibility(View.GONE);
                }
                int priority = coupon.getPriority();
                // Active coupons keep the priority stored on their record, so their style comes
                // from the data.
                couponViewHolder.couponView.setCouponStyle(priority);
                // Button clicks pass the throttle only once per 1.5 s and reach the listener with
                // the bind-time index and record.
                RxView.clicks(couponViewHolder.usedText)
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


    }


    /**
     * Looks up the views of coupon_item_layout once per holder, so binds need no repeated lookups.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        public CouponView couponView;
        public TextView categoryText;
        public TextView amountText, unitText, nameText, conditionText, deadlineDateText;
        public TextView deadlineDaysText;
        public TextView usedText;
        public ImageView expiryImage;

        public CouponViewHolder(View view) {
            super(view);
            couponView = (CouponView) view.findViewById(R.id.coupon_view_fl);
            categoryText = (TextView) view.findViewById(R.id.category_tv);
            amountText = (TextView) view.findViewById(R.id.amount_tv);
            unitText = (TextView) view.findViewById(R.id.unit_tv);
            nameText = (TextView) view.findViewById(R.id.name_tv);
            conditionText = (TextView) view.findViewById(R.id.condition_tv);
            deadlineDateText = (TextView) view.findViewById(R.id.deadline_date_tv);
            deadlineDaysText = (TextView) view.findViewById(R.id.deadline_days_tv);
            usedText = (TextView) view.findViewById(R.id.used_tv);
            expiryImage = (ImageView) view.findViewById(R.id.expiry_iv);
        }
    }


    /**
     * Holds the header's used_tv view, the only header view the adapter touches.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView usedText;

        public HeaderViewHolder(View view) {
            super(view);
            usedText = (TextView) view.findViewById(R.id.used_tv);
        }
    }

    /**
     * Callbacks for the header's text view and for a coupon row's button; the adapter null-checks
     * the listener before each call.
     */
    public interface CouponActionListener {


        void onHeaderClick();

        void onCouponClick(int position, HomePopupRecord coupon);

    }
}
