/*
 * Shrinks a TextView's text size in steps as the edited text grows, using sp sizes derived from
 * one default size. Only afterTextChanged acts; the other two callbacks are empty.
 */
package com.beltezo.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * <p>
 * 动态改变输入框字体大小。
 */

public class FontSizeChangeTextWatcher implements TextWatcher {

    public float minTextSize;
    public float smallTextSize;
    public float mediumTextSize;
    public float defaultTextSize;
    public TextView textView;

    /**
     * Each step is 3 sp smaller than the one above, so a default of 20 gives 20, 17, 14 and 11.
     * The context argument is not stored.
     */
    public FontSizeChangeTextWatcher(int defaultTextSize, TextView textView, Context context) {
        this.minTextSize = defaultTextSize - 9;
        this.smallTextSize = defaultTextSize - 6;
        this.mediumTextSize = defaultTextSize - 3;
        this.defaultTextSize = defaultTextSize;
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Lengths up to 8 keep the default size, 9 to 10 use medium, 11 to 12 use small, and 13 or
        // more use the minimum. For example, 11 characters with a default of 20 give 14 sp.
        if (s.toString().length() <= 8) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize);
        } else if (s.toString().length() <= 10) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumTextSize);
        } else if (s.toString().length() <= 12) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallTextSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize);
        }
    }
}
