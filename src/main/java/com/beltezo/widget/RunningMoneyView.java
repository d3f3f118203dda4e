package com.beltezo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.MoneyFormatUtil;

/**
 * An amount text that runs from the amount it shows to a new one when the amount changes.
 * setMoney(String) shows a ready-made text (a masked or currency-formatted amount) as it is.
 */
public class RunningMoneyView extends TextView {
    private static final long RUN_DURATION = 600L;

    private double money;
    private ValueAnimator animator;

    public RunningMoneyView(Context context) {
        super(context);
    }

    public RunningMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RunningMoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double target) {
        setMoney(target, null);
    }

    /** The same run, each step written in the currency's format (a null currency: plain two decimals). */
    public void setMoney(double target, String currencyType) {
        cancelRun();
        double start = money;
        money = target;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(RUN_DURATION);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            double value = start + (target - start) * fraction;
            setText(currencyType == null ? MoneyFormatUtil.formatTwoDecimalSigned(value)
                    : MoneyFormatUtil.formatCurrency(value, currencyType));
        });
        animator.start();
    }

    public void setMoney(String text) {
        cancelRun();
        setText(text);
    }

    /** A run in progress jumps to its end, so the text shows the amount last set. */
    private void cancelRun() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.end();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelRun();
        super.onDetachedFromWindow();
    }
}
