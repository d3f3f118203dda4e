/*
 * Sets up the sale button for the on-sale state: a shadowed background, an active buy area, an
 * optional calculator icon and, while time remains, a countdown line updated once per second.
 * applyStyle converts its time argument to whole seconds, styles the views and starts the ticks.
 * Each tick runs handleMessage on the handler's thread, rewrites the countdown text and, on
 * reaching zero, hands the button to ProductSettledButton. bind must be called before applyStyle,
 * and release stops the ticks.
 */
package com.beltezo.finance.biz.product.detail.widget.salebutton;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.finance.R;
import com.beltezo.utils.ResUtil;

public class OnSaleButton implements ISaleButtonStyle, View.OnClickListener {
    public SalesButton salesButton;
    public long remainingSeconds;

    /**
     * The handler is bound to the Looper of the thread that builds this object, so that thread
     * must have one. Every tick is message 0.
     */
    public Handler countdownHandler = new Handler(new Handler.Callback() {
        // Splits a number of seconds into days, hours, minutes and seconds, each followed by its
        // resource string. For example, 93784 gives 1, 2, 3 and 4.
        public final String formatTime(long remainingTime) {
            int day = (int) (remainingTime / 24 / 3600);
            int hour = (int) (remainingTime / 3600 % 24);
            int minute = (int) (remainingTime / 60 % 60);
            int second = (int) (remainingTime % 60);
            String dayText = day + BaseApplication.context.getString(R.string.SalesButton_res_id_8);
            String hourText = hour + BaseApplication.context.getString(R.string.SalesButton_res_id_9);
            String minuteText = minute + BaseApplication.context.getString(R.string.SalesButton_res_id_10);
            String secondText = second + BaseApplication.context.getString(R.string.SalesButton_res_id_11);
            return dayText + hourText + minuteText + secondText;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Returning false when there is no countdown view ends the countdown, because nothing
            // is queued again.
            if (salesButton.getCountDownTv() == null) {
                return false;
            }
            salesButton.getCountDownTv().setText(BaseApplication.context.getString(R.string.SalesButton_res_id_7) + formatTime(remainingSeconds));
            // Ticks show N, N-1, down to 0, so N seconds take N+1 ticks. At zero the settled style
            // takes over and no further tick is queued.
            if (remainingSeconds == 0){
                ISaleButtonStyle iSaleButtonStyle = new ProductSettledButton();
                iSaleButtonStyle.bind(salesButton);
                iSaleButtonStyle.applyStyle(false, 0);
            }
            if (countdownHandler != null && remainingSeconds > 0) {
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
            // The decrement runs after the zero check, so after the last tick the value drops
            // below zero without ever being shown.
            remainingSeconds--;
            return true;
        }
    });

    @Override
    public void release() {
        // Nulling the handler also makes later re-posts and any later applyStyle call skip
        // scheduling.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
            countdownHandler = null;
        }
    }

    @Override
    public void applyStyle(boolean calculatorVisibility, long remainingSeconds) {
        // The argument is divided by 1000 and truncated, so 90500 gives 90 seconds. It is stored
        // even when no button is bound.
        this.remainingSeconds = remainingSeconds / 1000;
        if (salesButton == null) {
            TLog.log("OnSaleButton", "applyStyle: layout is null");
            return;
        }
        salesButton.getRootLayout().setBackgroundDrawable(createBackground());
        salesButton.getCountDownTv().setVisibility(this.remainingSeconds == 0 ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) salesButton.getBuyLl().getLayoutParams();
        if(layoutParams!=null){
            layoutParams.leftMargin = 0;
        }
        salesButton.getBuyLl().setOnClickListener(this);
        salesButton.getBuyLl().setBackgroundDrawable(ResUtil.getDrawable(R.drawable.product_buy_bg));
        salesButton.getBuyTipTv().setText(BaseApplication.context.getString(R.string.finance_common_res_id_22));
        // The tip text is 16 while counting down and 17 when no time remains, which matches the
        // countdown line being shown or hidden above.
        salesButton.getBuyTipTv().setTextSize(this.remainingSeconds > 0 ? 16 : 17);
        if (calculatorVisibility) {
            salesButton.getCalculatorIv().setVisibility(View.VISIBLE);
            salesButton.getCalculatorIv().setOnClickListener(this);
        } else {
            salesButton.getCalculatorIv().setVisibility(View.GONE);
        }
        // Removing message 0 first keeps repeated applyStyle calls from running two chains of
        // ticks at once.
        if (this.remainingSeconds > 0 && countdownHandler != null) {
            countdownHandler.removeMessages(0);
            countdownHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void bind(SalesButton layout) {
        this.salesButton = layout;
    }

    /**
     * Only the corner, shadow colour and shadow radius are set. The fill therefore takes the
     * gradient branch with both ends zero, and the shadow paint draws the visible shape.
     */
    public final CommonDrawable createBackground() {
        int radius = (int) BaseApplication.context.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        return CommonDrawable.builder()
                .setCornerRadius(radius)
                .setShadowColor(ResUtil.getColor(R.color.C35Alp40))
                .setShadowRadius((int) ResUtil.getDimension(R.dimen.dp_12))
                .build();
    }

    @Override
    public void onClick(View view) {
        // The two registered views are told apart by class alone: an ImageView counts as the
        // calculator and a LinearLayout as the buy area, which reports the fixed values 1 and 0.0.
        if (salesButton != null) {
            if (view instanceof ImageView && salesButton.getListener() != null) {
                salesButton.getListener().onCalculatorClick();
            }
            if (view instanceof LinearLayout && salesButton.getListener() != null) {
                salesButton.getListener().onBuyClick(1, 0.0);
            }
        }
    }
}
