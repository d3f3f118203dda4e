package com.beltezo.finance.biz.wallet.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanix.lib.base.R;

/**
 * Draws divider lines between the cells of a grid.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;
    /**
     * Advanced by shouldDrawDivider. For a grid, getItemOffsets sets it from the cell's span index
     * before each call; outside a grid the check is never true, so its value does not matter.
     */
    public int itemIndex;

    public GridItemDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.recycler_line_divider_v12);
    }
    /**
     * shouldDrawDivider() counts the item and determines whether a divider goes on its right side.
     * @param spanCount Number of items that can be displayed in a row.
     * @param spanSize Number of columns a cell occupies.
     * @return true for a single-span cell that is not the last one counted in its row
     */
    public final boolean shouldDrawDivider(int spanCount, int spanSize)
    {
        // Pre-increment makes the first cell index 1. With spanCount 3, cells 1 and 2 get a right
        // divider, 3 does not, 4 and 5 do. With spanCount -1, index % -1 is always 0, so this is
        // never true.
        int index = ++itemIndex;
        return (spanSize == 1 && index % spanCount != 0);
    }

    /**
     * Returns -1 unless the layout manager is a GridLayoutManager.
     */
    public final int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * For grid layout, GridLayoutManager, there's a span size lookup table.
     * It returns the number of columns a cell requires.
     */
    public final int getSpanSize(RecyclerView parent, View child) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Stays -1 when the layout manager is not a GridLayoutManager.
        int pos, spanSize = -1;
        if (layoutManager instanceof GridLayoutManager) {
            pos = parent.getChildLayoutPosition(child);
            spanSize = ((GridLayoutManager)layoutManager).getSpanSizeLookup().getSpanSize(pos);  // By default, it's one.
        }
        return spanSize;
    }

    public final void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // 计算分割线的位置
            final int top = child.getTop() - params.topMargin - divider.getIntrinsicHeight();
            final int bottom = top + divider.getIntrinsicHeight();

            // 计算分割线的起止
            final int left = child.getLeft() - params.leftMargin;
            // Extends past the right margin by one intrinsic height, reaching into the gap where
            // the vertical divider is drawn.
            final int right = child.getRight() + params.rightMargin + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public final void drawVertical(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // 计算分割线的位置
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;

            // 计算分割线的起止
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int spanSize = getSpanSize(parent, view);

        // Three-span cells take the default offsets and reserve no divider space. They do not
        // advance itemIndex.
        if (spanSize == 3) {
            super.getItemOffsets(outRect, view, parent, state); return;
        }

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int spanIndex = ((GridLayoutManager) layoutManager).getSpanSizeLookup()
                    .getSpanIndex(parent.getChildLayoutPosition(view), spanCount);
            itemIndex = spanIndex + spanSize - 1;
        }
        // Every other cell reserves divider height on top. Only cells counted as not last in their
        // row also reserve divider width on the right.
        if (shouldDrawDivider(spanCount, spanSize)) {
            outRect.set(0, divider.getIntrinsicHeight(), divider.getIntrinsicWidth(), 0);
        }
        else outRect.set(0, divider.getIntrinsicHeight(), 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Both draw methods draw dividers for every attached child.
        // Horizontal lines are drawn after vertical ones, so they paint over the crossings.
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

}
