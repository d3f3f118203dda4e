/*
 * A LinearLayout whose background is a StateListDrawable built from up to three drawable
 * resources, each wrapped in an OutGrowDrawable that shares one padding, colour, corner and
 * radius. The constructor reads the attributes into public fields and then calls applyBackground.
 * That method converts the sizes to pixels, builds the wrappers and installs the state list. Later
 * changes to the fields take effect only when applyBackground runs again.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanix.lib.base.R;

import unnamed.ContextDimensionsKt;
import unnamed.OutGrowDrawable;

public class OutGrowLightLinearLayout extends LinearLayout {
    public int padding;
    public int color;
    public int corner;
    public int radius;
    public int pressDrawableRes;
    public int unEnabledDrawableRes;
    public int defaultDrawableRes;

    public OutGrowLightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OutGrowLightLinearLayout);
        // Padding, corner and radius are read as plain integers, not dimensions; applyBackground
        // converts them with dimensionToPx.
        padding = ta.getInt(R.styleable.OutGrowLightLinearLayout_outGrowLightLinearLayoutPadding, 0);
        color = ta.getColor(R.styleable.OutGrowLightLinearLayout_outGrowLightLinearLayoutColor, 0xFFFFFFFF);
        corner = ta.getInt(R.styleable.OutGrowLightLinearLayout_outGrowLightLinearLayoutCorner, 0);
        radius = ta.getInt(R.styleable.OutGrowLightLinearLayout_outGrowLightLinearLayoutRadius, 0);
        // -1 marks a drawable that was not given; applyBackground then leaves that state's entry
        // null.
        pressDrawableRes = ta.getResourceId(R.styleable.OutGrowLightLinearLayout_outGrowLightLinearLayoutPressDrawable, -1);
        unEnabledDrawableRes = ta.getResourceId(R.styleable.OutGrowLightLinearLayout_outGrowLightLinearLayoutUnEnabledDrawable, -1);
        defaultDrawableRes = ta.getResourceId(R.styleable.OutGrowLightLinearLayout_outGrowLightLinearLayoutDefaultDrawable, -1);
        ta.recycle();
        applyBackground();
    }

    public final void applyBackground() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Resources res = getResources();
        final Context context = getContext();
        final int paddingDimen = ContextDimensionsKt.dimensionToPx(context, padding);
        final int cornerDimen = ContextDimensionsKt.dimensionToPx(context, corner);
        final int radiusDimen = ContextDimensionsKt.dimensionToPx(context, radius);
        OutGrowDrawable pressDrawable = null;
        if (pressDrawableRes != -1) {
            Drawable drawable = res.getDrawable(pressDrawableRes);
            pressDrawable = new OutGrowDrawable(drawable, paddingDimen, color, cornerDimen, radiusDimen);
        }
        OutGrowDrawable unEnabledDrawable = null;
        if (unEnabledDrawableRes != -1) {
            Drawable drawable = res.getDrawable(unEnabledDrawableRes);
            unEnabledDrawable = new OutGrowDrawable(drawable, paddingDimen, color, cornerDimen, radiusDimen);
        }
        OutGrowDrawable defaultDrawable = null;
        if (defaultDrawableRes != -1) {
            Drawable drawable = res.getDrawable(defaultDrawableRes);
            defaultDrawable = new OutGrowDrawable(drawable, paddingDimen, color, cornerDimen, radiusDimen);
        }
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so pressed, then focused, win
        // over disabled: a disabled but focused layout shows the press drawable. The empty set,
        // added last, matches every other state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        drawable.addState(new int[]{android.R.attr.state_focused}, pressDrawable);
        drawable.addState(new int[]{-android.R.attr.state_enabled}, unEnabledDrawable);
        drawable.addState(new int[]{}, defaultDrawable);
        setBackgroundDrawable(drawable);
    }
}
