/*
 * Lets each child of a FrameLayout take a fraction of the parent's width or height, optionally
 * deriving its other side through a ratio. Children inflated from XML get the nested LayoutParams,
 * which read three floats that default to -1 for unset. onMeasure lets FrameLayout measure
 * everything first, then re-measures with exact specs only the children whose params set a
 * fraction. The frame's own size stays from the first pass. validateParams runs on every child
 * with these params during that loop.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlanix.lib.base.R;

public class PercentFrameLayout extends FrameLayout {


    public PercentFrameLayout(@NonNull Context context) {
        super(context);
    }

    public PercentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
    }

    @Override
	public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The new params start with no fractions or ratio (-1), even when p is already of this
        // class.
        return new LayoutParams(p);
    }

    @Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With either side UNSPECIFIED, no fraction is applied and every child keeps its
        // first-pass size.
        if (heightMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.UNSPECIFIED) {
            return;
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int unSpecifiedSize = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            boolean measure = false;
            View child = getChildAt(i);
            // Children added in code with other params set no percentage and keep their first-pass
            // size.
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                validateParams(lp);
                // Starting from the first-pass size lets a side with no fraction keep it.
                int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY);
                if (LayoutParams.getHeightPercent(lp) >= 0) {
                    // A fraction of the parent spec size, rounded half up: 0.5 of 801 gives (int)
                    // (400.5 + 0.5) = 401.
                    int specifiedSize = (int) (LayoutParams.getHeightPercent(lp) * heightSize + 0.5f);
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(specifiedSize, MeasureSpec.EXACTLY);
                    if (LayoutParams.getWhRatio(lp) >= 0) {
                        // Starting from a height, the ratio gives the width: height 401 with ratio
                        // 2 gives 802.
                        unSpecifiedSize = (int) (specifiedSize * LayoutParams.getWhRatio(lp) + 0.5f);
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(unSpecifiedSize, MeasureSpec.EXACTLY);
                    }
                    measure = true;
                }
                // Runs after the height block, so with both fractions set and no ratio, each side
                // takes its own fraction.
                if (LayoutParams.getWidthPercent(lp) >= 0) {
                    int specifiedSize = (int) (LayoutParams.getWidthPercent(lp) * widthSize + 0.5f);
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(specifiedSize, MeasureSpec.EXACTLY);
                    if (LayoutParams.getWhRatio(lp) >= 0) {
                        // Starting from a width, the same ratio multiplies the width to give the
                        // height: width 300 with ratio 0.5 gives 150.
                        unSpecifiedSize = (int) (specifiedSize * LayoutParams.getWhRatio(lp) + 0.5f);
                        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(unSpecifiedSize, MeasureSpec.EXACTLY);
                    }
                    measure = true;
                }
                if (measure) {
                    // Children with no fraction are not measured again.
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                }
            }
        }
    }

    /**
     * Rejects a ratio combined with both fractions, since each block would overwrite the side the
     * other derived. A ratio with neither fraction is allowed and has no effect.
     */
    public static void validateParams(LayoutParams lp) {
        if (LayoutParams.hasWhRatio(lp)) {
            if (LayoutParams.hasHeightPercent(lp) && LayoutParams.hasWidthPercent(lp)) {
                throw new IllegalArgumentException("当设置wh_ratio时，仅能设置 layout_height_percent 或 layout_width_percent，不可同时设置两个参数");
            }
        }
    }

    public static final class LayoutParams extends FrameLayout.LayoutParams {

        /**
         * -1 means unset, and any value from 0 up counts as set. Values are fractions of the
         * parent size, so 0.5 means half.
         */
        public float heightPercent = -1;
        public float widthPercent = -1;
        public float whRatio = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(@NonNull ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            // Missing attributes default to -1, meaning unset.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PercentChildrenSizeLayout_Layout);
            heightPercent = ta.getFloat(R.styleable.PercentChildrenSizeLayout_Layout_layout_height_percent, -1);
            widthPercent = ta.getFloat(R.styleable.PercentChildrenSizeLayout_Layout_layout_width_percent, -1);
            whRatio = ta.getFloat(R.styleable.PercentChildrenSizeLayout_Layout_wh_ratio, -1);
            ta.recycle();
        }

        /**
         * Nothing here requests layout; the value is read at the next measure pass.
         */
        public void setHeightPercent(float heightPercent) {
            this.heightPercent = heightPercent;
        }

        /**
         * These static forms delegate to the instance checks below.
         */
        public static boolean hasHeightPercent(LayoutParams lp) {
            return lp.hasHeightPercent();
        }

        public static boolean hasWidthPercent(LayoutParams lp) {
            return lp.hasWidthPercent();
        }

        public static boolean hasWhRatio(LayoutParams lp) {
            return lp.hasWhRatio();
        }

        public static float getHeightPercent(LayoutParams lp) {
            return lp.heightPercent;
        }

        public static float getWidthPercent(LayoutParams lp) {
            return lp.widthPercent;
        }

        public static float getWhRatio(LayoutParams lp) {
            return lp.whRatio;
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
