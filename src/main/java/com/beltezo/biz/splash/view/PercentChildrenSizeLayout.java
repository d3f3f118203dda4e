/*
 * Sizes a FrameLayout's children as fractions of the parent's measure-spec sizes, optionally
 * fixing one side from the other by a ratio. Children get the custom LayoutParams below, either
 * from XML attributes or with every value set to -1, meaning unset. onMeasure first lets
 * FrameLayout measure everything. It then measures again, with EXACTLY specs, each child that has
 * a percent set. Both parent dimensions must be bounded for this second pass to run.
 */
package com.beltezo.biz.splash.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlanix.lib.base.R;

/**
 * 按照 children 的百分比来设置其 height 或 width 属性。仅当parent的宽和高的测量模式都不为UNSPECIFIED时生效。
 * <p>
 * 提供xml属性：
 * <p>
 * <li> wh_ratio：应用后宽高会按照此比例处理，此时仅能设置 layout_height_percent 或 layout_width_percent 其中之一</li>
 * <li> layout_height_percent ： 设置百分比属性后将按parent的高度设置 height属性</li>
 * <p>
 * <li> layout_width_percent ： 设置百分比属性后将按parent的宽度设置 width属性</li>
 */
public class PercentChildrenSizeLayout extends FrameLayout {
    public PercentChildrenSizeLayout(@NonNull Context context) {
        super(context);
    }

    public PercentChildrenSizeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentChildrenSizeLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A ratio can derive only one side, so combining wh_ratio with both percents is rejected with
     * an IllegalArgumentException. This check runs for every child on each bounded measure pass.
     */
    public static void checkExclusiveParams(LayoutParams params) {
        if (LayoutParams.isWhRatioSet(params)) {
            if (LayoutParams.isHeightPercentSet(params) && LayoutParams.isWidthPercentSet(params)) {
                throw new IllegalArgumentException("当设置wh_ratio时，仅能设置 layout_height_percent 或 layout_width_percent，不可同时设置两个参数");
            }
        }
    }

    @Override
    public FrameLayout.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the parent and have no percent values.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only the base size and margins are carried over; percents and ratio start unset (-1).
        return new LayoutParams(p);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first, so every child already has a measured size and this layout already has its
        // own size. The second pass below changes only the children, not this layout's size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wModel = MeasureSpec.getMode(widthMeasureSpec);
        int hModel = MeasureSpec.getMode(heightMeasureSpec);
        // If either dimension is unbounded, children keep FrameLayout's
        // measurement.
        if (hModel == MeasureSpec.UNSPECIFIED || wModel == MeasureSpec.UNSPECIFIED) {
            return;
        }
        // Fractions apply to the spec sizes, not to this layout's measured size, and padding is
        // not subtracted.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            boolean shouldMeasure = false;
            // The cast assumes the child's params came from the generateLayoutParams overrides
            // above.
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            if (layoutParams != null) {
                checkExclusiveParams(layoutParams);
                int childWidth = child.getMeasuredHeightAndState();
                int childHeight = child.getMeasuredWidthAndState();
                if (LayoutParams.getHeightPercent(layoutParams) >= 0) {
                    shouldMeasure = true;
                    // The height spec is the parent height times the percent, rounded half up. For
                    // example, 1000 × 0.3 gives 300 EXACTLY.
                    childWidth = MeasureSpec.makeMeasureSpec((int) (parentHeight * LayoutParams.getHeightPercent(layoutParams) + 0.5f), MeasureSpec.EXACTLY);
                    if (LayoutParams.getWhRatio(layoutParams) >= 0) {
                        // With a ratio, the other side is ratio × that height. Ratio 2 on a height
                        // of 300 gives 600.
                        childHeight = MeasureSpec.makeMeasureSpec((int) (LayoutParams.getWhRatio(layoutParams) * ((float) MeasureSpec.getSize(childWidth)) + 0.5f), MeasureSpec.EXACTLY);
                    }
                }
                if (LayoutParams.getWidthPercent(layoutParams) >= 0) {
                    shouldMeasure = true;
                    // The width spec is the parent width times the percent, for example 720 × 0.5
                    // = 360. A ratio of 2 then makes the other side 720.
                    childHeight = MeasureSpec.makeMeasureSpec((int) (parentWidth * LayoutParams.getWidthPercent(layoutParams) + 0.5f), MeasureSpec.EXACTLY);
                    if (LayoutParams.getWhRatio(layoutParams) >= 0) {
                        childWidth = MeasureSpec.makeMeasureSpec((int) (LayoutParams.getWhRatio(layoutParams) * ((float) MeasureSpec.getSize(childHeight)) + 0.5f), MeasureSpec.EXACTLY);
                    }
                }
                if (shouldMeasure) {
                    // The spec built from the height percent (held in childWidth) goes in as the
                    // height argument. The spec built from the width percent (held in childHeight)
                    // goes in as the width argument.
                    child.measure(childHeight, childWidth);
                }
            }
        }
    }

    /**
     * Each percent or ratio counts as set only when it is >= 0. All three default to -1, so 0 is a
     * valid value that yields a zero size.
     */
    public static final class LayoutParams extends FrameLayout.LayoutParams {
        public float widthPercent;
        public float heightPercent;
        public float whRatio;

        public LayoutParams(int width, int height) {
            super(width, height);
            widthPercent = heightPercent = whRatio = -1;
        }

        public LayoutParams(@NonNull Context c, @Nullable AttributeSet attrs) {
            super(c, attrs);
            // Reads the three custom attributes, using -1 for any that are absent. The TypedArray
            // must be recycled once these values are read.
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.PercentChildrenSizeLayout_Layout);

            heightPercent = a.getFloat(R.styleable.PercentChildrenSizeLayout_Layout_layout_height_percent, -1);
            widthPercent = a.getFloat(R.styleable.PercentChildrenSizeLayout_Layout_layout_width_percent, -1);
            whRatio = a.getFloat(R.styleable.PercentChildrenSizeLayout_Layout_wh_ratio, -1);

            a.recycle();
        }

        public LayoutParams(@NonNull ViewGroup.LayoutParams source) {
            super(source);
            widthPercent = heightPercent = whRatio = -1;
        }

        public static float getWhRatio(PercentChildrenSizeLayout.LayoutParams params) {
            return params.whRatio;
        }

        public static boolean isWhRatioSet(PercentChildrenSizeLayout.LayoutParams params) {
            return params.hasWhRatio();
        }

        public static boolean isHeightPercentSet(PercentChildrenSizeLayout.LayoutParams params) {
            return params.hasHeightPercent();
        }

        public static boolean isWidthPercentSet(PercentChildrenSizeLayout.LayoutParams params) {
            return params.hasWidthPercent();
        }

        public static float getWidthPercent(PercentChildrenSizeLayout.LayoutParams params) {
            return params.widthPercent;
        }

        public static float getHeightPercent(PercentChildrenSizeLayout.LayoutParams params) {
            return params.heightPercent;
        }

        public final boolean hasHeightPercent() {
            return heightPercent >= 0;
        }

        public final boolean hasWidthPercent() {
            return widthPercent >= 0;
        }

        public final boolean hasWhRatio() {
            return whRatio >= 0;
        }
    }
}
