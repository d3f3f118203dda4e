/*
 * A floating countdown badge for a pending order. startCountdown replaces any running
 * OrderCountDownTimer. Each tick writes mm:ss through updateCounter, and on finish the widget
 * shows 00:00, slides off the bottom and clears needShow. Each timer records its end time in endAt
 * on the elapsedRealtime clock. Detaching cancels and drops the timer, and reattaching builds a
 * new one for the time that remains, so the countdown keeps its end time across detach and attach.
 */
package com.beltezo.finance.biz.wallet.detail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.finance.R;
import com.beltezo.finance.biz.product.detail.widget.salebutton.SalesButtonBackground;

import unnamed.ContextDimensionsKt;
import unnamed.ResourceUtils;

public class WalletOrderWidget extends FrameLayout {

    public Context context;
    public TextView counterText;
    public OrderCountDownTimer countDownTimer;
    public boolean needShow;
    /**
     * End time, in elapsedRealtime milliseconds, of the pending countdown; 0 means none. Every
     * OrderCountDownTimer constructor sets it, and onFinish clears it.
     */
    private long endAt;

    public WalletOrderWidget(@NonNull Context context) {
        this(context, null);
    }

    public WalletOrderWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletOrderWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        addView(View.inflate(context, R.layout.wallet_waiting_pay_order_layout, null));
        counterText = (TextView) findViewById(R.id.wallet_waiting_pay_counter_tv);

        setupBackground();
    }

    /**
     * Example: 125 gives sec "5" and min "2", padded to "02:05". Minutes are taken modulo 60, so
     * 3725 seconds also shows "02:05".
     */
    public final String formatTime(long second) {
        try {
            String sec = Integer.toString((int) (second % 60));
            String min = Integer.toString((int) (second / 60 % 60));
            return String.format("%s:%s",
                    min.length() == 1 ? "0" + min : min,
                    sec.length() == 1 ? "0" + sec : sec);
        } catch (Exception e) {
            return "00:00";
        }
    }

    public final void animateHide() {
        final int width = ContextDimensionsKt.getScreenLongSide(context);
        // Slides from the screen long side minus 11dp minus the widget height down to the long
        // side. Example: long side 2000, 11dp = 33 px, height 120 gives 1847 to 2000 over 500 ms.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(width - ContextDimensionsKt.dipToPx(context, 11.0F) - this.getHeight(), width);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel and end both leave the widget GONE, so an interrupted slide still hides
                // it.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setY((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.setDuration(500L);
        valueAnimator.start();
    }

    public final void setupBackground() {
        setBackgroundDrawable(SalesButtonBackground.builder()
                .startColor(Color.parseColor("#FF7F46"))
                .endColor(Color.parseColor("#FF9A40"))
                .radius(ContextDimensionsKt.dimensionToPx(context, 22.0F))
                .maskColor(ResourceUtils.getColor2(R.color.BlackApl50))
                .shadowRadius(ContextDimensionsKt.dimensionToPx(context, 5.0F))
                .shadowColor(Color.parseColor("#80FF911E"))
                .build());
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public boolean isNeedShow() {
        return needShow;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    public void startCountdown(int differenceSeconds) {
        // The old timer is cancelled first so that two timers never write the same text. Seconds
        // are turned into milliseconds with int arithmetic, and the timer ticks once a second.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new OrderCountDownTimer(differenceSeconds * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds only when a countdown is pending and none is running. Example: endAt 100000 and
        // now 70000 give a 30000 ms timer, whose constructor sets endAt back to 100000. An end
        // already past is clamped to 0 ms.
        if (countDownTimer == null && endAt > 0) {
            countDownTimer = new OrderCountDownTimer(Math.max(endAt - SystemClock.elapsedRealtime(), 0), 1000);
            countDownTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null) {
            // endAt is kept and the field is nulled, so onAttachedToWindow can resume the same
            // countdown.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDetachedFromWindow();
    }

    public void updateCounter(int differenceSeconds) {
        if (counterText != null) {
            counterText.setText(formatTime(differenceSeconds));
        }
    }

    public class OrderCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public OrderCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Runs at construction, not at start, so endAt assumes start follows at once, as in
            // both call sites here.
            endAt = SystemClock.elapsedRealtime() + millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 59400 ms left gives 59 and "00:59". A last tick at zero may not come, so
            // onFinish writes 00:00 itself.
            int differenceSeconds = (int) millisUntilFinished / 1000;
            updateCounter(differenceSeconds);
        }

        @Override
        public void onFinish() {
            // With endAt cleared, a later attach starts no new countdown.
            endAt = 0;
            counterText.setText("00:00");
            animateHide();
            WalletOrderWidget.this.setNeedShow(false);
        }
    }
}
