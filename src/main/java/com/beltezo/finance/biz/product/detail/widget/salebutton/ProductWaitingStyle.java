/*
 * Shows the waiting state before a sale opens: a gradient background with a permanent white
 * overlay, an inert button and a countdown that ticks once per second. applyStyle converts its
 * time argument to whole seconds and always sends a first tick. Each tick rewrites the countdown
 * text and, on reaching zero, hands the button to OnSaleButton with the calculator shown. bind
 * must come before applyStyle, which does nothing when no button is bound.
 */
package com.beltezo.finance.biz.product.detail.widget.salebutton;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.beltezo.BaseApplication;
import com.beltezo.finance.R;
import com.beltezo.utils.ResUtil;

public class ProductWaitingStyle implements ISaleButtonStyle {
    public SalesButton salesButton;
    public long remainingSeconds;
    /**
     * The handler is bound to the Looper of the thread that builds this object, and every tick
     * uses message 0.
     */
    public Handler countdownHandler = new Handler(new Handler.Callback() {

        // Uses the same day, hour, minute and second split as the on-sale countdown.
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
            if(salesButton.getCountDownTv() == null){
                return false;
            }
            // The format only joins the prefix resource string and the formatted time.
            salesButton.getCountDownTv().setText(String.format("%s%s", BaseApplication.context.getString(R.string.SalesButton_res_id_6), formatTime(remainingSeconds)));
            // At zero the on-sale style is applied with the calculator shown and zero time, so it
            // hides its countdown and starts no ticks of its own.
            if (remainingSeconds == 0) {
                ISaleButtonStyle onSaleStyle = new OnSaleButton();
                onSaleStyle.bind(salesButton);
                onSaleStyle.applyStyle(true, 0);
            }
            // Re-posting stops once the count reaches zero or after release has nulled the
            // handler.
            if (countdownHandler != null && remainingSeconds > 0) {
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
            remainingSeconds--;
            return true;
        }
    });

    @Override
    public void release() {
        // Stops any pending tick; with the handler null, later applyStyle calls send none.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
            countdownHandler = null;
        }
    }

    @Override
    public void applyStyle(boolean calculatorVisibility, long remainingSeconds) {
        // Returns before storing the time, so a call with no bound button leaves remainingSeconds
        // unchanged.
        if (salesButton == null) {
            return;
        }
        this.remainingSeconds = remainingSeconds / 1000;
        salesButton.getCalculatorIv().setVisibility(View.GONE);
        salesButton.getRootLayout().setBackgroundDrawable(createBackground());
        salesButton.getRootLayout().setOnClickListener(null);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) salesButton.getBuyLl().getLayoutParams();
        if (layoutParams != null) {
            // The buy area gets no left margin when calculatorVisibility is true and 12dp
            // otherwise, even though the calculator icon stays hidden either way.
            layoutParams.leftMargin = calculatorVisibility ? 0 : (int) ResUtil.getDimension(R.dimen.dp_12);
        }
        salesButton.getBuyLl().setOnClickListener(null);
        salesButton.getBuyLl().setBackgroundDrawable(null);
        salesButton.getBuyTipTv().setText(BaseApplication.context.getString(R.string.SalesButton_res_id_2));
        salesButton.getBuyTipTv().setTextSize(16);
        salesButton.getCountDownTv().setVisibility(this.remainingSeconds > 0 ? View.VISIBLE : View.GONE);
        // Unlike the on-sale style, this sends a tick even when the time is zero.
        // applyStyle(false, 0) therefore shows the zero text once and switches straight to
        // OnSaleButton.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
            countdownHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void bind(SalesButton layout) {
        this.salesButton = layout;
    }

    /**
     * Setting enabled to true makes CommonDrawable draw the WhiteAlp50 overlay in every state,
     * over a C35-to-C36 gradient that runs left to right under a 12dp shadow.
     */
    private CommonDrawable createBackground(){
        int radius = (int) ResUtil.getDimension(R.dimen.dp_4);
        int startColor = BaseApplication.context.getResources().getColor(R.color.C35);
        int endColor = BaseApplication.context.getResources().getColor(R.color.C36);
        int shadowColor = ResUtil.getColor(R.color.C35Alp25);
        int shadowRadius = (int) ResUtil.getDimension(R.dimen.dp_12);
        int overlayColor = ResUtil.getColor(R.color.WhiteAlp50);
        return CommonDrawable.builder()
                .setCornerRadius(radius)
                .setGradientStart(startColor)
                .setGradientEnd(endColor)
                .setShadowRadius(shadowRadius)
                .setShadowColor(shadowColor)
                .setOverlayColor(overlayColor)
                .setEnabled(true)
                .build();
    }
}
