/*
 * A button that, once restartTimer is called, disables itself and shows the remaining seconds
 * through a format string. When the countdown ends or the view is detached, it re-enables itself
 * and restores its idle text. Duration, idle text and format are read from XML attributes. A
 * duration of 60 seconds and a default format string are used when those attributes are absent.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.R;

import unnamed.BaseApplication;

public class TimerButton extends CommonButton {

    public CountDownTimer countDownTimer;
    /**
     * Read only once, in initAttrs, to build the timer, so changing it afterwards does not change
     * the countdown length.
     */
    public int time = 60;
    public String text;
    public String format;

    public TimerButton(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.borderlessButtonStyle);
        initAttrs(context, attrs);
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        // Without attrs, text stays null and format falls back to the default string.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, com.zenlanix.lib.base.R.styleable.TimerButton);
            time = ta.getInt(com.zenlanix.lib.base.R.styleable.TimerButton_time, 60);
            text = ta.getString(com.zenlanix.lib.base.R.styleable.TimerButton_text);
            format = ta.getString(com.zenlanix.lib.base.R.styleable.TimerButton_format);
            setText(text);
            ta.recycle();
        }
        if (format == null) {
            format = BaseApplication.instance.getString(com.zenlanix.lib.base.R.string.TimerButton_res_id_0);
        }

        countDownTimer = new CountDownTimer(1000L * time, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds, truncated: 59,400 ms remaining appears as 59. The format
                // must accept a single long argument.
                setText(String.format(format, millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText(text);
            }
        };
    }

    public void restartTimer() {
        // Cancelling first means a restart never runs two countdowns. The button stays disabled
        // until onFinish, or a detach, re-enables it and restores the text.
        countDownTimer.cancel();
        setEnabled(false);
        countDownTimer.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops any later tick or finish callback from touching a detached view.
        countDownTimer.cancel();
        setEnabled(true);
        setText(text);
    }
}
