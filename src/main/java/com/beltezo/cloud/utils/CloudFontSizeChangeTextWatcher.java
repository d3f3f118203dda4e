/*
 * Resizes a TextView after every edit, based on its length: 8 or more characters use largeTextSize
 * (40sp) and shorter text uses smallTextSize (44sp). Because the check reruns on each change,
 * deleting back below 8 characters restores the other size.
 */
package com.beltezo.cloud.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Switches the TextView size at 8 characters. Both sizes
 * are in sp.
 */
public class CloudFontSizeChangeTextWatcher implements TextWatcher {
    /**
     * Used when the text has at least 8 characters.
     */
    public float largeTextSize = 40.0f;
    public TextView textView;
    /**
     * Used when the text has fewer than 8 characters.
     */
    public float smallTextSize = 44.0f;

    public CloudFontSizeChangeTextWatcher(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For example, "12345678" is set to 40sp and "1234567" to 44sp.
        if (editable.toString().length() >= 8) {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.largeTextSize);
        } else {
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.smallTextSize);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
