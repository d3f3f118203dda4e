/*
 * An ExpandableListView whose item clicks can be switched off; while off, performItemClick reports
 * each click as handled without running the normal dispatch.
 */
package com.beltezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 可禁用Item点击的ExpandableListView
 */
public class ExpandedListView extends ExpandableListView {

    /**
     * Starts false, so item clicks are swallowed until setPerformItemClick(true) is called.
     */
    public boolean itemClickEnabled = false;

    public ExpandedListView(Context context) {
        super(context);
    }

    public ExpandedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 未启用Item点击时直接消费点击，不再分发
     */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (!itemClickEnabled)
            return true;
        return super.performItemClick(view, position, id);
    }

    public void setPerformItemClick(boolean enable) {
        itemClickEnabled = enable;
    }
}
