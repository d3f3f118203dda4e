/*
 * TextView that measures its width with no limit, so its text is laid out at full length even past
 * the width its parent allows.
 */
package com.beltezo.quickdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 文字显示宽度可超过自身宽度的TextView
 *
 */
public class OverTextView extends TextView {
    public OverTextView(Context context) {
        super(context);
    }

    public OverTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OverTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec is replaced by UNSPECIFIED with size 0, so the width comes from
        // the text alone. The height spec passes through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
    }
}
