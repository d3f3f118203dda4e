/*
 * Adds a divider after RecyclerView items, reserving room for it and painting it. For VERTICAL
 * orientation it adds a gap of dividerHeight to the right of each item and paints a full-height
 * bar there. For HORIZONTAL it adds the gap below each item and paints a full-width bar there,
 * skipping the last child. The bar comes from the theme's list divider drawable, or from a solid
 * paint when the five-argument constructor is used, or from both drawn in that order.
 */
package com.beltezo.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecycleView's DividerItemDecoration
 */

public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * A single-entry attribute array, so obtainStyledAttributes returns the theme's listDivider at
     * index 0.
     */
    public final static int[] DIVIDER_ATTRS = new int[]{
            android.R.attr.listDivider
    };
    /**
     * Read from the theme at construction and may be null, in which case only paint draws.
     */
    public Drawable divider;

    /**
     * Stays null unless the five-argument constructor runs, so the two-argument form draws only
     * the theme drawable.
     */
    public Paint paint;

    public int orientation;

    /**
     * Thickness in pixels of both the reserved gap and the drawn bar; the drawable's own size is
     * ignored because its bounds are set from this.
     */
    public int dividerHeight = 2;

    // offset of the horizontal divider from the left padding
    public int startOffset;

    public RecycleViewDivider(Context context, int orientation) {

        // Any value other than the two LinearLayoutManager constants is rejected with
        // IllegalArgumentException.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        final TypedArray a = context.obtainStyledAttributes(DIVIDER_ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int color, int startOffset) {
        // Chains to the two-argument constructor so orientation is still checked and the theme
        // drawable still loaded; when the theme supplies one, both it and the paint are drawn.
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        this.startOffset = startOffset;
    }

    public final void drawHorizontal(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Stops before the last visible child, so no line follows it, and with one or zero
        // children nothing is drawn. Example: child bottom 100, bottomMargin 0, dividerHeight 2
        // gives a bar from y 100 to 102, spanning from paddingLeft + startOffset to the width
        // minus paddingRight.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left + startOffset, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left + startOffset, top, right, bottom, paint);
            }
        }
    }

    public final void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight()
                - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        // Unlike drawHorizontal, this covers every visible child including the last. Each bar
        // starts at the child's right edge plus rightMargin and spans the parent's height inside
        // its vertical padding.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The gap of dividerHeight is reserved where onDraw puts the line: to the right of each
        // item for VERTICAL, below it otherwise.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, dividerHeight, 0);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Picks the same side that getItemOffsets reserved, so each bar lands in the gap rather
        // than over item content.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
}
