package com.beltezo.quickdialog;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格按钮之间的间距
 */
public class QuickTargetGridItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;

    private Rect offsets = new Rect();

    /**
     * 横向间隔
     */
    private int spacing;

    private int verticalSpacing;

    /**
     * 上部和下部是否有间隔
     */
    private boolean includeEdge;

    /**
     * 布局位置的偏移量
     */
    private int positionOffset;

    public QuickTargetGridItemDecoration(int spanCount, int spacing, int verticalSpacing, boolean includeEdge, int positionOffset) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
        this.positionOffset = positionOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        // Every child must hold an ItemViewHolder; any other holder type makes the cast throw.
        QuickTargetAdapter.ItemViewHolder viewHolder = ((QuickTargetAdapter.ItemViewHolder) parent.getChildViewHolder(view));

        int position = parent.getChildAdapterPosition(view) - positionOffset;
        // Positions below positionOffset, including a missing position, get no spacing.
        if (position >= 0) {

            // item column
            int column = position % spanCount;

            // Every item gets spacing on both sides. Only the first row gets top spacing, and
            // every row gets bottom spacing, so rows are one verticalSpacing apart.
            if (includeEdge) {
                offsets.left = offsets.right = spacing;

                if (position < spanCount) {
                    offsets.top = verticalSpacing;
                } else {
                    offsets.top = 0;
                }
                offsets.bottom = verticalSpacing;
            } else {
                // With spacing 12 and spanCount 4, the left/right values are 0/9, 3/6, 6/3 and
                // 9/0, so each gap between neighbours totals 12.
                offsets.left = column * spacing / spanCount;
                offsets.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    offsets.top = verticalSpacing;
                } else {
                    offsets.top = 0;
                }
                offsets.bottom = 0;
            }
        } else {
            offsets.left = 0;
            offsets.right = 0;
            offsets.top = 0;
            offsets.bottom = 0;
        }

        viewHolder.setVerticalPadding(offsets.top, offsets.bottom);
        viewHolder.setHorizontalMargins(offsets.left, offsets.right);

    }
}
