/*
 * Lets a RecyclerView with a linear layout size itself to its items when a dimension is not
 * EXACTLY. onMeasure fetches each adapter position from the Recycler, measures it with
 * measureChild without adding it as a child, and sums the sizes along the orientation axis, taking
 * the cross-axis size from item 0. The childSize array is shared scratch space: measureChild
 * writes each result into it, and when a position is skipped or cannot be fetched the previous
 * value is counted again. markInsetsDirty uses reflection so decoration insets are recomputed for
 * each measurement, and one failed lookup disables that reflection for all instances. After
 * measuring, the attached RecyclerView's over-scroll mode can be switched depending on whether the
 * content fits.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class FixLinearLayoutManager extends LinearLayoutManager {

    /**
     * Static, so one instance's failure affects all; once disableReflection clears it,
     * markInsetsDirty returns at once.
     */
    public static volatile boolean reflectionEnabled = true;

    /**
     * Looked up on first use and then reused by every later call.
     */
    public static volatile Field insetsDirtyField;

    //用于记录子View的测量结果
    public final int[] childSize = new int[2];

    //当不需要测量时，使用的默认高度或者宽度
    public int defaultSize = 100;

    /**
     * Set in onAttachedToWindow; while it is null, onMeasure skips the over-scroll step.
     */
    public RecyclerView recyclerView = null;

    /**
     * Only OVER_SCROLL_IF_CONTENT_SCROLLS makes onMeasure change the RecyclerView's over-scroll
     * mode; the default 0 leaves it untouched.
     */
    public int overScrollMode = 0;

    /**
     * When true no item is measured, and every position adds the current childSize, for example
     * the seeded defaultSize of 100 per item in a vertical list.
     */
    public boolean skipMeasure;

    public final Rect decorInsets = new Rect();

    public FixLinearLayoutManager(Context context) {
        super(context);
    }

    public FixLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        final int widthSpecMode = View.MeasureSpec.getMode(widthSpec);
        final int heightSpecMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSpecSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSpecSize = View.MeasureSpec.getSize(heightSpec);

        // True for AT_MOST or EXACTLY, meaning that axis has a limit that can end the loop early
        // and clamp the result.
        boolean withoutWidthSpec = widthSpecMode != View.MeasureSpec.UNSPECIFIED;
        boolean withoutHeightSpec = heightSpecMode != View.MeasureSpec.UNSPECIFIED;
        boolean exactlyWidth = widthSpecMode == View.MeasureSpec.EXACTLY;
        boolean exactlyHeight =
                heightSpecMode == View.MeasureSpec.EXACTLY;

        final int unSpec = unspecifiedSpec();

        //如果宽和高都是特定值，就返回
        if (exactlyWidth && exactlyHeight) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        int widthSize = 0, heightSize = 0;

        //进行初始赋值
        if (getOrientation() == HORIZONTAL) {
            // Seeds childSize only when both entries are 0, that is on first use or after an
            // orientation change.
            recordMeasuredSize(widthSpecSize, heightSpecSize, false);
        } else {
            recordMeasuredSize(widthSpecSize, heightSpecSize, true);
        }

        recycler.clear();
        final int stateItemCount = state.getItemCount();
        final int adapterCount = getItemCount();
        //开始遍历每一个Item，测量并累积宽高
        for (int i = 0; i < adapterCount; i++) {
            if (getOrientation() == VERTICAL) {
                if (!skipMeasure) {
                    // Positions at or past state.getItemCount() are not measured, so they add the
                    // size left in childSize by the previous position.
                    if (i < stateItemCount) {
                        measureChild(recycler, i, widthSpecSize, unSpec, childSize);
                    } else {
                        fillEmptyPosition(i);
                    }
                }
                //累积高度以及头部item的宽度
                heightSize += childSize[1];
                if (i == 0) {
                    widthSize = childSize[0];
                }

                // Example with skipMeasure, a vertical list, height AT_MOST 350 and an item height
                // of 100: the totals run 100, 200, 300, 400, and the loop stops at the fourth
                // item. Padding is then added and the result clamped back to 350.
                if (withoutHeightSpec && heightSize >= heightSpecSize) {
                    break;
                }
            } else {//横向由于需要计算的是宽度
                if (!skipMeasure) {
                    if (i < stateItemCount) {
                        measureChild(recycler, i, unSpec, heightSpecSize, childSize);
                    } else {
                        fillEmptyPosition(i);
                    }
                }
                //累积宽度以及头部item的高度
                widthSize += childSize[0];
                if (i == 0) {
                    heightSize = childSize[1];
                }

                if (withoutWidthSpec && widthSize >= widthSpecSize) {
                    break;
                }
            }
        }

        // An EXACTLY axis ignores the summed size; on any other axis padding is added, and a
        // limited axis is clamped to its spec size.
        if (exactlyWidth) {
            widthSize = widthSpecSize;
        } else {
            //需要加上Padding
            widthSize += getPaddingLeft() + getPaddingRight();
            if (withoutWidthSpec) {
                widthSize = Math.min(widthSize, widthSpecSize);
            }
        }
        if (exactlyHeight) {
            heightSize = heightSpecSize;
        } else {
            //需要加上Padding
            heightSize += getPaddingTop() + getPaddingBottom();
            if (withoutHeightSpec) {
                heightSize = Math.min(heightSize, heightSpecSize);
            }
        }

        setMeasuredDimension(widthSize, heightSize);

        /*尺寸不受限或内容未填满时设置成NEVER，
        否则设置成ALWAYS*/
        if (recyclerView != null && overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
            boolean contentFits;
            if (getOrientation() == RecyclerView.VERTICAL) {
                // The content fits when the axis is UNSPECIFIED or the clamped size stayed below
                // the limit. Reaching the limit means the items fill or overflow it, so
                // over-scroll is set to ALWAYS.
                contentFits = !withoutHeightSpec || heightSize < heightSpecSize;
            } else {
                contentFits = !withoutWidthSpec || widthSize < widthSpecSize;
            }
            ViewCompat.setOverScrollMode(recyclerView,
                    contentFits ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);
        }

    }

    //获取unSpecified的MeasureSpec，大小默认从0开始
    public static int unspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public final void recordMeasuredSize(int widthSpecSize, int heightSpecSize, boolean vertical) {
        // Fills only an unused array, so a size left from an earlier pass is kept as the starting
        // value. For a vertical list with width size 1080, the seed is {1080, 100}.
        if (childSize[0] == 0 && childSize[1] == 0) {
            //使用长度规格作为默认值
            if (vertical) {
                childSize[0] = widthSpecSize;
                childSize[1] = defaultSize;
            } else {
                childSize[0] = defaultSize;
                childSize[1] = heightSpecSize;
            }
        }
    }

    /**
     * 空函数，不做什么实际的事情，用于标记哪些item是填充位置
     *
     * @param adapterPosition 填充布局
     */
    @SuppressWarnings("unused")
    public final void fillEmptyPosition(final int adapterPosition) {
    }

    /**
     * 测量位置为position的子View，根据规格进行测量，并将结果保存在size中
     * 不会真实加入到RecyclerView的子View中
     *
     * @param recycler     回收器
     * @param position     位置
     * @param widthSpec    宽度规格
     * @param heightSpec   高度规格
     * @param existingSize 如果被测View存在，输出到该数组
     */
    public final void measureChild(RecyclerView.Recycler recycler,
                              int position,
                              int widthSpec,
                              int heightSpec,
                              int[] existingSize) {
        final View child;
        try {
            // If getViewForPosition throws IndexOutOfBoundsException the method returns and
            // existingSize keeps its earlier values, which the caller then counts for this
            // position.
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();
        final int hMargin = layoutParams.leftMargin + layoutParams.rightMargin;
        final int vMargin = layoutParams.topMargin + layoutParams.bottomMargin;

        //1.将LayoutParams中的insetsDirty标示更改为true
        //这样在调用getChildWidthSpec()或者getChildHeightSpec()才会重新调用getItemDecorInsetsForChild计算间隔
        markInsetsDirty(layoutParams);
        //2.处理decoration
        calculateItemDecorationsForChild(child, decorInsets);

        // These getters read the insets cached on the layout params, which
        // calculateItemDecorationsForChild has just refreshed because the flag was marked dirty.
        final int hDecoration = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        final int vDecoration = getTopDecorationHeight(child) + getBottomDecorationHeight(child);
        //3.处理padding
        widthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(widthSpec, hPadding + hMargin + hDecoration, layoutParams.width,
                canScrollHorizontally());
        //4.处理padding
        heightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(heightSpec, vPadding + vMargin + vDecoration, layoutParams.height,
                canScrollVertically());
        //测量子View
        child.measure(widthSpec, heightSpec);
        //保存测量的结果
        final int width = getDecoratedMeasuredWidth(child) + layoutParams.leftMargin + layoutParams.rightMargin;
        // Stored sizes include decorations and margins, the full space the item takes in the list;
        // the view is then recycled without ever being attached to the RecyclerView.
        final int height = getDecoratedMeasuredHeight(child) + layoutParams.bottomMargin + layoutParams.topMargin;
        existingSize[0] = width;
        existingSize[1] = height;

        //5.重复第1步
        markInsetsDirty(layoutParams);
        //6.回收View，不放入到RecyclerView中
        recycler.recycleView(child);
    }

    /**
     * 将LayoutParam中的insetsDirty标志更改为true，使得重新进行decoration的计算
     *
     * @param lp LayoutParams
     */
    public static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        //如果反射已经被禁用
        if (!reflectionEnabled) {
            return;
        }
        try {
            if (insetsDirtyField == null) {
                // mInsetsDirty is a private field of RecyclerView.LayoutParams, so setAccessible
                // is needed before writing it.
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(lp, true);
        } catch (NoSuchFieldException e) {
            // A missing field or denied access turns the reflection off for every instance from
            // then on.
            disableReflection();
        } catch (IllegalAccessException e) {
            disableReflection();
        }
    }

    /**
     * 禁用LayoutParams的反射调用
     */
    public static void disableReflection() {
        reflectionEnabled = false;
    }

    @Override
    public void setOrientation(int orientation) {
        // childSize is null when LinearLayoutManager's constructor calls this override, because
        // subclass field initializers run only after the super constructor returns. Clearing it on
        // a real change lets recordMeasuredSize seed sizes for the new axis.
        if (childSize != null && getOrientation() != orientation) {
            childSize[0] = 0;
            childSize[1] = 0;
        }
        super.setOrientation(orientation);
    }
}
