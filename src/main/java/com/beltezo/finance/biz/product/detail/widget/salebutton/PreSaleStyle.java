/*
 * Shows the button in its not-yet-buyable state: a gradient background with a permanent mask, no
 * calculator, no click handlers and a countdown to opening. applyStyle needs bind first; it resets
 * the shared views, then always posts message 0, so onCountDown runs at least once even when less
 * than a second remains. Each tick reposts itself until remainingSeconds reaches 0, and then a new
 * OnSaleStyle is bound and applied with the calculator shown and no countdown. release cancels
 * pending ticks and drops the handler, so none are queued again.
 */
package com.beltezo.finance.biz.product.detail.widget.salebutton;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.finance.R;

import unnamed.BaseApplication;
import unnamed.ResourceUtils;

public class PreSaleStyle implements ISaleButtonStyle {

    public SalesButton salesButton;
    public long remainingSeconds;
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return onCountDown(message);
        }
    });

    /**
     * Same tick cycle as the on-sale countdown, with a different label in front. Example from j =
     * 2500: remainingSeconds is 2 and the ticks show 2, 1 and 0. The 0 tick switches to
     * OnSaleStyle with 0 ms, which hides the countdown line and starts no ticks of its own.
     */
    public boolean onCountDown(Message message) {
        TextView countDownTv = this.salesButton.getCountDownTv();
        if (countDownTv == null) {
            return false;
        }
        countDownTv.setText(String.format("%s%s", BaseApplication.context.getString(R.string.SalesButton_res_id_6), formatCountDown(this.remainingSeconds)));
        if (this.remainingSeconds == 0) {
            OnSaleStyle onSaleStyle = new OnSaleStyle();
            onSaleStyle.bind(this.salesButton);
            onSaleStyle.applyStyle(true, 0L);
        }
        Handler handler = this.handler;
        if (handler != null && this.remainingSeconds > 0) {
            handler.sendEmptyMessageDelayed(0, 1000L);
        }
        this.remainingSeconds--;
        return true;
    }

    /**
     * Same split as the on-sale formatter. For example, 3725 s gives 0 days, 1 hour, 2 minutes and
     * 5 seconds.
     */
    public final String formatCountDown(long totalSeconds) {
        int days = (int) (totalSeconds / 24 / 3600);
        int hours = (int) (totalSeconds / 3600 % 24);
        int minutes = (int) (totalSeconds / 60 % 60);
        int seconds = (int) (totalSeconds % 60);
        return String.valueOf(days) + BaseApplication.context.getString(R.string.SalesButton_res_id_8) + hours + BaseApplication.context.getString(R.string.SalesButton_res_id_9) + minutes + BaseApplication.context.getString(R.string.SalesButton_res_id_10) + seconds + BaseApplication.context.getString(R.string.SalesButton_res_id_11);
    }

    /**
     * Gradient from C35 to C36. Because alwaysShowMask is set, the mask is drawn on every frame;
     * in the other styles it appears only while pressed.
     */
    public final SalesButtonBackground createBackground() {
        return SalesButtonBackground.builder().radius((int) ResourceUtils.getDimension2(R.dimen.dp_4)).startColor(BaseApplication.context.getResources().getColor(R.color.C35)).endColor(BaseApplication.context.getResources().getColor(R.color.C36)).shadowRadius((int) ResourceUtils.getDimension2(R.dimen.dp_12)).shadowColor(ResourceUtils.getColor2(R.color.C35Alp25)).maskColor(ResourceUtils.getColor2(R.color.WhiteAlp50)).alwaysShowMask(true).build();
    }

    @Override
    public void applyStyle(boolean z, long j) {
        SalesButton salesButton = this.salesButton;
        if (salesButton == null) {
            return;
        }
        // Truncates to whole seconds. This runs after the null check, so an unbound call leaves
        // remainingSeconds unchanged.
        this.remainingSeconds = j / 1000;
        salesButton.getCalculatorIv().setVisibility(View.GONE);
        this.salesButton.getRootLayout().setBackgroundDrawable(createBackground());
        // Both click targets are cleared, so nothing in the button reacts to taps in this state.
        this.salesButton.getRootLayout().setOnClickListener(null);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.salesButton.getBuyLl().getLayoutParams();
        if (layoutParams != null) {
            // z chooses either no left margin or a dp_12 margin on buyLl; the calculator is hidden
            // in both cases.
            layoutParams.leftMargin = z ? 0 : (int) ResourceUtils.getDimension2(R.dimen.dp_12);
        }
        this.salesButton.getBuyLl().setOnClickListener(null);
        this.salesButton.getBuyLl().setBackgroundDrawable(null);
        this.salesButton.getBuyTipTv().setText(BaseApplication.context.getString(R.string.SalesButton_res_id_2));
        this.salesButton.getBuyTipTv().setTextSize(16.0f);
        this.salesButton.getCountDownTv().setVisibility(this.remainingSeconds > 0 ? View.VISIBLE : View.GONE);
        // The tick is posted even at 0 seconds, so a start time under one second switches straight
        // to OnSaleStyle on the first tick.
        if (this.handler == null) {
            return;
        }
        Handler handler = this.handler;
        handler.removeMessages(0);
        this.handler.sendEmptyMessage(0);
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
}
