/*
 * Makes a RelativeLayout that, in every constructor, adds a hidden indicator bar along its bottom
 * centre; setIndicatorVisible shows or hides it.
 */
package com.beltezo.bbs.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class TabLayoutWrapper extends RelativeLayout {
    public ColorTrackView colorTrackView;

    public TabLayoutWrapper(Context context) {
        super(context);
        initIndicator();
    }

    public TabLayoutWrapper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initIndicator();
    }

    public TabLayoutWrapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIndicator();
    }

    /**
     * Set during construction; it has no field initializer, so the value assigned in
     * createIndicator is not reset afterwards.
     */
    public View indicator;
    public final String indicatorColor = "#FF8B25";

    public final void initIndicator(){
        createIndicator();
    }

    public final void createIndicator(){
        indicator = new View(getContext());
        // 56 by 6 is given in raw pixels, so the bar's size on screen varies with screen density.
        LayoutParams layoutParams = new LayoutParams(56, 6);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicator.setLayoutParams(layoutParams);
        indicator.setVisibility(View.GONE);
        indicator.setBackgroundColor(Color.parseColor(indicatorColor));
        // The bar starts GONE and in a fixed color; only its visibility can be changed later,
        // through setIndicatorVisible.
        addView(indicator);
    }

    public ColorTrackView getColorTrackView(){
        return colorTrackView;
    }

    public void setIndicatorVisible(int visibility){
        indicator.setVisibility(visibility);
    }
}
