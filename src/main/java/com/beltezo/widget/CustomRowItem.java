package com.beltezo.widget;

import android.view.View;

/**
 * A row that brings its own view: RowItemAdapter shows getCustomView(), or the view createView
 * builds while none is set.
 */
public class CustomRowItem extends BaseRowItem {
    public View customView;

    public CustomRowItem(int rowId) {
        super(rowId);
    }

    public View getCustomView() {
        return customView;
    }
}
