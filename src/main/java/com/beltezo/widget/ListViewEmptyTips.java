/*
 * A vertical empty-list placeholder built in code: an icon, a bold title and a smaller content
 * line, all centered horizontally, whose texts callers can replace. With autoCenter on, the first
 * layout pass moves the view's top margin halfway toward the screen space left below its parent.
 * It also hides the view and posts centerRunnable to show it and request the layout that applies
 * the new margin.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BaseApplication;
import unnamed.LogHelper;

import static unnamed.ContextDimensionsKt.dimensionToPx;
import static unnamed.ContextDimensionsKt.getScreenLongSide;

/**
 * An <code>ListViewEmptyTips</code> is a wrapper of the view which needs to be displayed when no data is contained by <tt>ListView</tt>.
 */
public class ListViewEmptyTips extends LinearLayout {
    public TextView titleTv;
    public TextView contentTv;
    public boolean autoCenter = false;
    /**
     * Makes the margin shift one-shot. It is set only while autoCenter is true, so enabling
     * autoCenter after earlier layouts still gets one shift.
     */
    public boolean layoutAdjusted = false;
    /**
     * Reused by getLocationOnScreen so no array is allocated per layout; index 1 receives the
     * parent's top on screen.
     */
    public final int[] locationBuffer = new int[2];

    public ListViewEmptyTips(Context paramContext) {
        this(paramContext, null);
    }

    public ListViewEmptyTips(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initViews(paramContext);
    }

    public final void initContentView(Context paramContext) {
        Resources resources = paramContext.getResources();

        contentTv = new TextView(paramContext);
        contentTv.setText(unnamed.BaseApplication.application.getString(com.zenlanix.lib.base.R.string.ListViewEmptyTips_res_id_1));
        contentTv.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.btn_color_minor_bg_normal));
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
        contentTv.setShadowLayer(1.0f, 0.0f, 1.0f, 0x84FFFFFF);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // dimensionToPx of 10 separates the content line from the title above it.
        layoutParams.topMargin = dimensionToPx(paramContext, 10);
        addView(contentTv, layoutParams);
    }

    public final void initIconView(Context paramContext) {
        View view = new View(paramContext);
        view.setBackgroundResource(com.zenlanix.lib.base.R.drawable.dynamic_listview_empty);
        // Fixed 76 by 84 size, converted by dimensionToPx; the drawable fills it as the view's
        // background.
        int width = dimensionToPx(paramContext, 76);
        int height = dimensionToPx(paramContext, 84);
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(view, layoutParams);
    }

    public final void initTitleView(Context paramContext) {
        Resources resources = paramContext.getResources();

        titleTv = new TextView(paramContext);
        titleTv.setText(unnamed.BaseApplication.application.getString(com.zenlanix.lib.base.R.string.ListViewEmptyTips_res_id_0));
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.btn_color_minor_bg_normal));
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = dimensionToPx(paramContext, 20);
        addView(titleTv, layoutParams);
    }

    /**
     * Children are added in this order, which is also their top-to-bottom order.
     */
    public final void initViews(Context paramContext) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initIconView(paramContext);
        initTitleView(paramContext);
        initContentView(paramContext);
    }

    public TextView getContentTv() {
        return contentTv;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (autoCenter && !layoutAdjusted) {
            ViewParent viewParent = getParent();
            if (viewParent instanceof View) {
                View parent = (View) viewParent;
                int screenHeight = getScreenLongSide(getContext());
                locationBuffer[0] = 0;
                locationBuffer[1] = 0;
                parent.getLocationOnScreen(locationBuffer);
                // The parent's bottom edge on screen; the gap from it to the screen's long side is
                // what the margin shift works with.
                int bottom = locationBuffer[1] + parent.getHeight();
                int remainHeight = screenHeight - bottom;
                LogHelper.logMessage("", "base", "ListViewEmptyTips", "onLayout, screenHeight: " + screenHeight + ", bottom: " + bottom + ", remainHeight: " + remainHeight);
                // The cast assumes the parent hands out MarginLayoutParams.
                MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
                if (layoutParams != null) {
                    int originalMarginTop = layoutParams.topMargin;
                    // Moves the margin halfway from its value to remainHeight: screen 2000, parent
                    // top 200 and height 1000 give remainHeight 800, and a margin of 100 becomes
                    // 100 + (800 - 100) / 2 = 450.
                    layoutParams.topMargin = originalMarginTop + (remainHeight - originalMarginTop) / 2;
                    LogHelper.logMessage("", "base", "ListViewEmptyTips", "onLayout, originalMarginTop = " + originalMarginTop + ", topMargin = " + layoutParams.topMargin);
                    // The new margin applies only on a later layout pass, so the view stays
                    // invisible for this pass and centerRunnable shows it and asks for that pass.
                    setVisibility(View.INVISIBLE);
                    post(centerRunnable);
                }
            }
            // Set even when the parent is not a View or there are no layout params, so later
            // passes do not retry.
            layoutAdjusted = true;
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Set whether this view adjusts topMargin to make it center of the screen automatically.
     */
    public void setAutoCenter(boolean autoCenter) {
        // Takes effect on the next layout pass, as long as no shift has run yet.
        this.autoCenter = autoCenter;
    }

    public void setContentText(CharSequence contentText) {
        contentTv.setText(contentText);
    }

    public void setTitleText(CharSequence titleText) {
        titleTv.setText(titleText);
    }

    public Runnable centerRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs after the current layout; requestLayout makes the parent lay this view out
            // again with the margin set in onLayout.
            setVisibility(View.VISIBLE);
            requestLayout();
        }
    };
}
