/*
 * A ListView that, when its height is not fixed, measures itself tall enough to lay out every row.
 * This suits placing it inside a scrolling parent.
 */
package com.beltezo.biz.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.LogHelper;

public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 非精确高度时按最大高度测量，使列表完全展开
        int newHeightSpec = -1;
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // MeasureSpec keeps the mode in the top two bits, so the largest usable size is
                // shifted right by 2 to fit the remaining 30 bits. AT_MOST with that bound lets
                // the list grow to its full content height.
                newHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
                break;
            case MeasureSpec.EXACTLY:
                newHeightSpec = heightMeasureSpec;
                break;
        }
        // Any exception thrown during measuring is logged and swallowed rather than crashing
        // layout.
        try {
            super.onMeasure(widthMeasureSpec, newHeightSpec);
        } catch (Exception e) {
            LogHelper.logCaught("", "", "MyListView", e);
        }
    }
}
