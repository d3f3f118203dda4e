/*
 * A container that shows a BaseAdapter's views in a two-column grid. setAdapter registers an
 * observer, and any data change rebuilds all children. rebuildViews moves the current children
 * into recycledViews and asks the adapter for every position, passing a pooled view as
 * convertView. onMeasure gives each child a fixed width and its layout-param height and adds up
 * the row heights, and onLayout centers the two-column block horizontally. The inLayout flag
 * blocks requestLayout calls made while onLayout runs.
 */
package com.beltezo.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.LinkedList;

import unnamed.ContextDimensionsKt;

/**
 * 账本列表 自定义容器控件
 */
public class AccountBookList extends ViewGroup {
    public AccountBookList(Context context) {
        super(context);
        initObserver();
    }

    public AccountBookList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initObserver();
    }

    public AccountBookList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initObserver();
    }

    /**
     * 数据观察者类
     */
    public class AdapterObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            // Both a change and an invalidation trigger a full rebuild of all children, not a
            // per-item update.
            onAdapterChanged(AccountBookList.this);
        }

        @Override
        public void onInvalidated() {
            onAdapterChanged(AccountBookList.this);
        }

    }

    public BaseAdapter adapter;
    public AdapterObserver adapterObserver;
    public int horizontalSpacing = 0;
    public int verticalSpacing = 0;
    public int itemWidth;
    public boolean inLayout = false;
    /**
     * The pool persists between rebuilds, and views left over when the adapter shrinks stay in it
     * for later reuse.
     */
    public LinkedList<View> recycledViews = new LinkedList<>();

    public final void initObserver() {
        adapterObserver = new AdapterObserver();
    }

    /**
     * 回收子View
     */
    public final void recycleChildViews() {
        final int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // Children are collected first and removed together afterwards, because removing
                // them inside the loop would shift the indices.
                recycledViews.add(child);
            }
            removeAllViews();
        }
    }

    /**
     * 重构子view
     */
    public final void rebuildViews() {
        recycleChildViews();
        Adapter adapter = this.adapter;
        // With no adapter, the old children are only moved into the pool.
        if (adapter != null) {
            int count = adapter.getCount();
            LinkedList<View> views = recycledViews;
            for (int i = 0; i < count; i++) {
                // Reuses pooled views in order, and falls back to null once the pool is empty so
                // the adapter creates a new view.
                View convertView = !views.isEmpty() ? views.removeFirst() : null;
                View child = adapter.getView(i, convertView, this);
                addView(child);
            }
            requestLayout();
            invalidate();
        }
    }

    public static void onAdapterChanged(AccountBookList list) {
        list.rebuildViews();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Guards against re-entry, so layout passes triggered from inside this method are skipped.
        if (inLayout) return;
        inLayout = true;

        final int count = getChildCount();
        if (count > 0) {
            final int horizontalSpacing = this.horizontalSpacing;
            final int verticalSpacing = this.verticalSpacing;
            // Centers two columns using the first child's width. Example: with a width of 300,
            // children 123 wide and spacing 10, (300 - 246 - 10) / 2 = 22. Padding on the left and
            // right is not included.
            final int leftPadding = (r - l - (getChildAt(0).getMeasuredWidth() * 2) - horizontalSpacing * 1) / 2;
            int left = leftPadding;
            int top = getPaddingTop();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // An even index starts a new row at leftPadding.
                int childIndex = i % 2;
                if (childIndex == 0) {
                    left = leftPadding;
                }
                // A GONE child is not placed and does not move left or top, but its index still
                // counts toward column parity.
                if (child.getVisibility() != GONE) {
                    int right = child.getMeasuredWidth() + left;
                    int bottom = top + child.getMeasuredHeight();
                    child.layout(left, top, right, bottom);
                    left += child.getMeasuredWidth() + horizontalSpacing;
                    // The row advances after the second column, using that child's height plus
                    // verticalSpacing.
                    if (childIndex == 1) {
                        top += child.getMeasuredHeight() + verticalSpacing;
                    }
                }
            }
        }

        inLayout = false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets the default size, which remains the result when there are no children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        if (count > 0) {
            int width = getMeasuredWidth();
            itemWidth = ContextDimensionsKt.dimensionToPx(getContext(), 123.0f);
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                LayoutParams layoutParams = child.getLayoutParams();
                // With a non-negative child dimension, getChildMeasureSpec returns an EXACTLY spec
                // of that size. Each child is therefore exactly itemWidth wide and, for a fixed
                // layout height, exactly that tall.
                final int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                        0, itemWidth);
                final int childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(layoutParams.height,
                        MeasureSpec.EXACTLY),
                        0, layoutParams.height);
                child.measure(childWidthSpec, childHeightSpec);
            }
            // Rounds the row count up. Five children give 2 + 1 = 3 rows.
            int lineCount = (count/2) + (count%2);
            int height = getPaddingTop() + getPaddingBottom();
            for (int i = 0; i < lineCount; i++) {
                // Each row's height is taken from its first-column child at index i * 2.
                height += getChildAt(i * 2).getMeasuredHeight();
            }
            // Spacing is added only between rows. Three rows with spacing 8 add 16 px.
            if (lineCount > 1 && verticalSpacing > 0) {
                height += verticalSpacing * (lineCount-1);
            }
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public void requestLayout() {
        // Calls made during onLayout are dropped so that positioning children does not start
        // another layout pass.
        if (!inLayout) {
            super.requestLayout();
        }
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        if (this.horizontalSpacing != horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            requestLayout();
        }
    }

    public void setVerticalSpacing(int verticalSpacing) {
        if (this.verticalSpacing != verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            requestLayout();
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        BaseAdapter oldAdapter = this.adapter;
        // The old adapter is unregistered first so that it can no longer trigger rebuilds of this
        // list.
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(adapterObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        // The rebuild runs even for a null adapter, which clears the current children into the
        // pool.
        rebuildViews();
    }
}
