/*
 * An EditText that caps input length with an InputFilter and briefly flashes the text color, and
 * optionally shows a toast, when input is cut or refused. Each constructor installs the filter
 * with a cap of 20; setMaxLength replaces or removes it. The filter shares the exceeded,
 * ignoreCheck and showTip flags and the color-flash timer with the outer view.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import unnamed.ToastUtils;

public class LengthLimitEditText extends AppCompatEditText {
    /**
     * Set only by the filter: true when the text is already over the cap, false after an insertion
     * that fits whole.
     */
    public boolean exceeded = false;
    /**
     * One-shot: lets the next oversize insertion through uncut, then the filter clears it.
     */
    public boolean ignoreCheck = false;
    public int maxLength;
    public String tipTextFormat = "已达到最大输入字符数";

    public ColorStateList originalTextColors = null;
    public int tipColor = 0xdbdbdb;
    public boolean showTip = false;

    public LengthLimitEditText(Context context) {
        super(context);
        initFilter();
    }

    public LengthLimitEditText(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initFilter();
    }

    public LengthLimitEditText(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initFilter();
    }

    /**
     * Runs 300 ms with 100 ms ticks, alternating tipColor with the saved colors, and onFinish
     * restores the saved colors so a flash ends on them.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(300, 100) {
        public boolean colorToggled = true;

        @Override
        public void onTick(long millisUntilFinished) {
            if (colorToggled) {
                setTextColor(tipColor);
                colorToggled = false;
            } else {
                setTextColor(originalTextColors);
                colorToggled = true;
            }
        }

        @Override
        public void onFinish() {
            setTextColor(originalTextColors);
            colorToggled = true;
        }
    };

    public boolean isExceeded() {
        return exceeded;
    }

    public final void initFilter() {
        maxLength = 20;
        InputFilter[] filters = {new MaxLengthFilter(maxLength)};
        setFilters(filters);
    }

    public void setIgnoreCheck(boolean ignoreCheck) {
        this.ignoreCheck = ignoreCheck;
    }

    /**
     * A negative length removes every filter and lifts the cap; 0 or more installs a fresh filter
     * with that cap.
     */
    public void setMaxLength(int maxLen) {
        this.maxLength = maxLen;
        if (maxLen >= 0) {
            InputFilter[] filters = {new MaxLengthFilter(maxLen)};
            setFilters(filters);
        } else { // 去除长度限制
            InputFilter[] noFilters = {};
            setFilters(noFilters);
        }
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    public void setShowTipTextFormat(String tipTextFormat) {
        this.showTip = true;
        this.tipTextFormat = tipTextFormat;
    }


    public class MaxLengthFilter implements InputFilter {
        public int maxLength;

        public MaxLengthFilter(int maxLength) {
            this.maxLength = maxLength;
            // Colors are captured when the filter is built, so colors set later are not what the
            // flash restores until setMaxLength runs again.
            originalTextColors = getTextColors();
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // 获取当前可输入长度，如果小于等于0则表示不可输入，如果大于0则表示还可输入
            int keep = maxLength - (dest.length() - (dend - dstart));

            if (keep <= 0) { // 超过最大可输入长度
                // Cancelling before starting restarts a flash that is already running.
                countDownTimer.cancel();
                countDownTimer.start();
                // Below zero means the text is already over the cap; exactly full only refuses the
                // input.
                if (keep < 0) {
                    exceeded = true;
                }
                if (showTip) {
                    ToastUtils.show(Gravity.CENTER, 0, 0);
                    ToastUtils.showText(String.format(tipTextFormat, LengthLimitEditText.this.maxLength));
                }
                return "";
            } else if (keep >= end - start) { // 否则表示还可输入，并将原字符串返回
                exceeded = false;
                return null;
            } else { // keep > 0 && keep < end - start
                // keep becomes an index into source. With a cap of 20, 18 chars present, nothing
                // selected and 5 typed, keep was 2, so only the first 2 typed chars are returned.
                keep += start;
                // Stepping back over a high surrogate keeps a surrogate pair whole; if that leaves
                // nothing, the insertion is dropped.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                if (ignoreCheck) {
                    ignoreCheck = false;
                    return null;
                } else {
                    countDownTimer.cancel();
                    countDownTimer.start();
                    return source.subSequence(start, keep);
                }
            }
        }
    }
}
