/*
 * A RelativeLayout that catches ClassCastException during restore of child saved state and logs it
 * instead of letting it crash the screen.
 */
package com.beltezo.biz.webview;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import unnamed.LogHelper;

public class SafetyRelativeLayout extends RelativeLayout {
    public SafetyRelativeLayout(Context context) {
        super(context);
    }

    public SafetyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafetyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        try {
            // If the exception is thrown, whatever restore super had not yet done for this pass is
            // skipped.
            super.dispatchRestoreInstanceState(container);
        } catch (ClassCastException e) {
            LogHelper.logCaught("", "base", "SafetyRelativeLayout", e);
        }
    }
}
