/*
 * Grid view that ignores its parent's height limit and measures tall enough for every row, so it
 * lays out its full content instead of scrolling inside itself.
 */
package com.beltezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class AdjustGridView extends GridView {
    public AdjustGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec with a very large AT_MOST bound so the grid measures
        // to the full height of its rows; the width spec passes through unchanged.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
