/*
 * Gives every RecyclerView item a top gap and equal left and right insets, with no bottom gap.
 */
package com.beltezo.biz.main.accountbook.theme;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 账本皮肤页面的条目装饰器
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Both offsets default to 0, so items get no spacing until a caller sets them.
     */
    public int horizontalOffset;
    public int topOffset;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topOffset;
        outRect.bottom = 0;
        outRect.left = outRect.right = horizontalOffset;
    }
}
