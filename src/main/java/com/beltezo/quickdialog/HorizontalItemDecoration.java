/*
 * Computes spacing for each item of a horizontal list and applies it through the item's
 * QuickTargetAdapter.ItemViewHolder instead of writing it to outRect. Top and bottom spacing
 * become padding on the item root, side spacing becomes margins on the icon, and each item gets a
 * fixed width so that spanCount items fit across the list. The shared offsets Rect has all four
 * sides rewritten on every call, so no value carries over from one item to the next.
 */
package com.beltezo.quickdialog;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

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

    public HorizontalItemDecoration(int spanCount, int spacing, int verticalSpacing, boolean includeEdge, int positionOffset) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
        this.positionOffset = positionOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast needs every holder in the list to be an ItemViewHolder, which is the holder
        // type QuickTargetAdapter creates.
        QuickTargetAdapter.ItemViewHolder viewHolder = ((QuickTargetAdapter.ItemViewHolder) parent.getChildViewHolder(view));
        int itemSize = parent.getAdapter().getItemCount();
        // Items before positionOffset come out negative and get zero spacing. So does a
        // NO_POSITION result of -1 when the offset is zero or more.
        int position = parent.getChildAdapterPosition(view) - positionOffset;
        if (position >= 0) {
            if (includeEdge) {
                offsets.left = offsets.right = spacing;
                offsets.bottom = offsets.top = verticalSpacing;
            } else {
                if (position == 0) {
                    offsets.left = 0;
                } else {
                    offsets.left = spacing;
                }

                // The pre-decrement turns the count into the last index, so 5 items give 4. Only
                // the final item loses its right spacing.
                if (position == --itemSize) {
                    offsets.right = 0;
                } else {
                    offsets.right = spacing;
                }
                offsets.top = 0;
                offsets.bottom = 0;
            }
        } else {
            offsets.left = 0;
            offsets.right = 0;
            offsets.top = 0;
            offsets.bottom = 0;
        }
        // The width leaves out the list's side padding. A 1080 px list with 48 px padding on each
        // side and spanCount 4 gives (1080 - 96) / 4 = 246 px per item.
        viewHolder.setItemWidth((parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight()) / spanCount);
        viewHolder.setVerticalPadding(offsets.top, offsets.bottom);
        viewHolder.setHorizontalMargins(offsets.left, offsets.right);

    }
}
