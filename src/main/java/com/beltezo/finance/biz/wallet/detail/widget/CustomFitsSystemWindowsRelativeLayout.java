package com.beltezo.finance.biz.wallet.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class CustomFitsSystemWindowsRelativeLayout extends RelativeLayout {

    public CustomFitsSystemWindowsRelativeLayout(Context context) {
        super(context);
        setupInsets();
    }

    /**
     * Called from every constructor. A ViewCompat inset listener takes over this view's inset
     * handling; this one applies the default handling, then returns the insets with the system
     * window part consumed, so children do not receive it.
     */
    public final void setupInsets() {
        setFitsSystemWindows(true);

        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> ViewCompat.onApplyWindowInsets(v, insets).consumeSystemWindowInsets());
    }

    public CustomFitsSystemWindowsRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupInsets();
    }

    public CustomFitsSystemWindowsRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupInsets();
    }
}
