package com.beltezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The share center's member grid (ShareCenterFragment's account_book_member_gv). Its callers use
 * it as a plain GridView: adapter and item clicks.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
