/*
 * List view whose measured height covers all of its items instead of the height its parent offers.
 */
package com.beltezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class AdjustListView extends ListView {
    public AdjustListView(Context context) {
        super(context);
    }

    public AdjustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The very large AT_MOST height lets ListView measure every item, so the list reports its
        // whole content height and does not scroll inside itself; the width spec is passed through
        // as given.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
