/*
 * Puts the SalesButton into its buyable state and, when a positive time is given, counts it down
 * once per second until it hands the button to SoldOutStyle. bind must run first. applyStyle
 * restyles the shared child views, enables the buy clicks and optionally the calculator clicks,
 * then posts message 0 to handler. The handler's callback, onCountDown, redraws the text and
 * reposts itself. remainingSeconds is the state shared by applyStyle and each tick, and release
 * stops the ticks by dropping the handler.
 */
package com.beltezo.finance.biz.product.detail.widget.salebutton;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.finance.R;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.ResourceUtils;

public class OnSaleStyle implements ISaleButtonStyle, View.OnClickListener {

    public SalesButton salesButton;
    public long remainingSeconds;
    /**
     * Built with the looper of the thread that creates the style, so ticks run on that thread.
     * Every message uses what 0, which lets removeMessages(0) cancel a pending tick.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return onCountDown(message);
        }
    });

    /**
     * One tick shows the label plus the current remainingSeconds, then either reschedules itself a
     * second later or, at zero, hands the button to a fresh SoldOutStyle. Trace from 3 s: it shows
     * 3, 2, 1 and 0 a second apart, and the 0 tick swaps the style and posts nothing more.
     * Returning false when the countdown view is missing also ends the chain, because nothing is
     * reposted.
     */
    public boolean onCountDown(Message message) {
        TextView countDownTv = this.salesButton.getCountDownTv();
        if (countDownTv == null) {
            return false;
        }
        countDownTv.setText(BaseApplication.context.getString(R.string.SalesButton_res_id_7) + formatCountDown(this.remainingSeconds));
        long j = this.remainingSeconds;
        // The text has already been written when this check runs; SoldOutStyle then hides the
        // countdown line and replaces the tip text.
        if (j == 0) {
            ISaleButtonStyle soldOutStyle = new SoldOutStyle();
            soldOutStyle.bind(this.salesButton);
            soldOutStyle.applyStyle(false, 0L);
        }
        Handler handler = this.handler;
        // A null handler means release has run, so no further tick is queued.
        if (handler != null && this.remainingSeconds > 0) {
            handler.sendEmptyMessageDelayed(0, 1000L);
        }
        // The decrement comes after scheduling, so the next tick shows one second less.
        this.remainingSeconds--;
        return true;
    }

    /**
     * Splits a second count into days, hours, minutes and seconds, each followed by its unit label
     * from string resources, with no zero padding. Example: 90061 gives 1 day, 1 hour, 1 minute
     * and 1 second.
     */
    public final String formatCountDown(long totalSeconds) {
        int days = (int) (totalSeconds / 24 / 3600);
        int hours = (int) (totalSeconds / 3600 % 24);
        int minutes = (int) (totalSeconds / 60 % 60);
        int seconds = (int) (totalSeconds % 60);
        return String.valueOf(days) + BaseApplication.context.getString(R.string.SalesButton_res_id_8) + hours + BaseApplication.context.getString(R.string.SalesButton_res_id_9) + minutes + BaseApplication.context.getString(R.string.SalesButton_res_id_10) + seconds + BaseApplication.context.getString(R.string.SalesButton_res_id_11);
    }

    /**
     * Sets only a rounded shape and a shadow, with no solid, start or end color, so
     * SalesButtonBackground paints a gradient between two zero colors. The visible fill comes from
     * the drawable that applyStyle puts on buyLl.
     */
    public final SalesButtonBackground createBackground() {
        return SalesButtonBackground.builder().radius(BaseApplication.context.getResources().getDimensionPixelOffset(R.dimen.dp_4)).shadowColor(ResourceUtils.getColor2(R.color.C35Alp40)).shadowRadius((int) ResourceUtils.getDimension2(R.dimen.dp_12)).build();
    }

    /**
     * z shows the calculator icon and wires its clicks. j is the time left in milliseconds.
     */
    @Override
    public void applyStyle(boolean z, long j) {
        // Milliseconds are truncated to whole seconds: 1999 ms gives 1. A j of 1..999 leaves no
        // whole second, so the countdown line is hidden and no tick is started.
        this.remainingSeconds = j / 1000;
        if (this.salesButton == null) {
            LogHelper.logDebug("OnSaleButton", "applyStyle: layout is null");
            return;
        }
        // Every style rewrites the same shared views, so each property another style may have
        // changed is set again here: background, margin, click handlers, text and size.
        this.salesButton.getRootLayout().setBackgroundDrawable(createBackground());
        this.salesButton.getCountDownTv().setVisibility(this.remainingSeconds > 0 ? View.VISIBLE : View.GONE);
        // Clearing leftMargin undoes the dp_12 margin that SoldOutStyle, or PreSaleStyle with z
        // false, puts on buyLl.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.salesButton.getBuyLl().getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = 0;
        }
        this.salesButton.getBuyLl().setOnClickListener(this);
        this.salesButton.getBuyLl().setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.product_buy_bg));
        this.salesButton.getBuyTipTv().setText(BaseApplication.context.getString(R.string.finance_common_res_id_22));
        // The tip text is 16 sp when the countdown line sits under it and 17 sp when it is alone.
        this.salesButton.getBuyTipTv().setTextSize(this.remainingSeconds > 0 ? 16.0f : 17.0f);
        if (z) {
            this.salesButton.getCalculatorIv().setVisibility(View.VISIBLE);
            this.salesButton.getCalculatorIv().setOnClickListener(this);
        } else {
            this.salesButton.getCalculatorIv().setVisibility(View.GONE);
        }
        if (this.remainingSeconds > 0) {
            Handler handler = this.handler;
            if (handler == null) {
                return;
            }
            // Removing any queued tick before posting keeps a repeated applyStyle call from
            // running two countdown chains at once.
            handler.removeMessages(0);
            this.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void bind(SalesButton salesButton) {
        this.salesButton = salesButton;
    }

    @Override
    public void release() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(0);
            this.handler = null;
        }
    }

    /**
     * Only buyLl (a LinearLayout) and calculatorIv (an ImageView) are given this listener, so the
     * view type tells the two apart. The buy call always passes type 1 and amount 0.
     */
    @Override
    public void onClick(View view) {
        if (this.salesButton == null) {
            return;
        }
        if ((view instanceof ImageView) && this.salesButton.getListener() != null) {
            this.salesButton.getListener().onCalculatorClick();
        }
        if ((view instanceof LinearLayout) && this.salesButton.getListener() != null) {
            this.salesButton.getListener().onBuyClick(1, 0.0d);
        }
    }
}
