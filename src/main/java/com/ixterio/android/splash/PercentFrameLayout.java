/*
 * Sizes children as fractions of this frame's measured spec size, read from custom layout
 * attributes, with an optional width/height ratio. The factory overrides make XML-inflated
 * children carry the nested LayoutParams, so their percent and ratio values reach onMeasure.
 * onMeasure lets FrameLayout measure normally, then remeasures each child that has a percent set,
 * with EXACTLY specs derived from the parent's spec sizes. Throughout, a value below zero (default
 * -1) means unset.
 */
package com.ixterio.android.splash;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
  public FrameLayout.LayoutParams generateDefaultLayoutParams() {
    // Default params fill the parent and leave every percent field at -1, so such children keep
    // plain FrameLayout sizing.
    return new LayoutParams(MATCH_PARENT, MATCH_PARENT);
  }

  @Override
  public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  @Override
  public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
    // Converted params start with all percent fields at -1; the source's own percent values are
    // not read by this constructor.
    return new LayoutParams(lp);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The first pass sets this view's size and gives each child a measured size, which remains the
    // fallback for any dimension not driven by a percent.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    // With UNSPECIFIED there is no bounding size to take a fraction of, so children keep the
    // FrameLayout measurement.
    if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
      return;
    }

    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    final int childCount = getChildCount();
    for (int index = 0; index < childCount; index++) {
      final View child = getChildAt(index);
      if (!(child.getLayoutParams() instanceof LayoutParams)) {
        continue;
      }
      LayoutParams lp = (LayoutParams) child.getLayoutParams();

      // Throws during measurement, not at inflation, when the ratio is combined with both
      // percents.
      checkLayoutParams(lp);
      // Despite the names, widthHeightSpec is the height spec and widthWidthSpec the width spec;
      // both start EXACTLY at the child's current measured size.
      int widthHeightSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
      int widthWidthSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY);
      boolean isHeightPercentScaled = false;
      boolean isWidthPercentScaled = false;

      if (LayoutParams.getHeightPercent(lp) >= 0) {
        // Adding 0.5 before truncation rounds to nearest: heightSize 1920 with percent 0.25 gives
        // 480.5, which truncates to 480.
        int heightSizeWithRatio = (int) (heightSize * LayoutParams.getHeightPercent(lp) + 0.5f);
        widthHeightSpec = MeasureSpec.makeMeasureSpec(heightSizeWithRatio, MeasureSpec.EXACTLY);
        if (LayoutParams.getWhRatio(lp) >= 0f) {
          // Here the ratio multiplies height to get width: 480 * 0.75 = 360.
          int widthSafeWithRatio = (int) (heightSizeWithRatio * LayoutParams.getWhRatio(lp) + 0.5f);
          widthWidthSpec = MeasureSpec.makeMeasureSpec(widthSafeWithRatio, MeasureSpec.EXACTLY);
        }
        isHeightPercentScaled = true;
      }

      // Runs after the height block, so with both percents and no ratio each dimension comes from
      // its own percent. With a ratio, height is width times whRatio: widthSize 1080 at 0.5 gives
      // 540, and ratio 0.75 gives height 405.
      if (LayoutParams.getWidthPercent(lp) >= 0) {
        int widthSpecSizeWithRatio = (int) (widthSize * LayoutParams.getWidthPercent(lp) + 0.5f);
        widthWidthSpec = MeasureSpec.makeMeasureSpec(widthSpecSizeWithRatio, MeasureSpec.EXACTLY);
        if (LayoutParams.getWhRatio(lp) >= 0f) {
          int heightSpecSizeWithRatio = (int) (widthSpecSizeWithRatio * LayoutParams.getWhRatio(lp) + 0.5f);
          widthHeightSpec = MeasureSpec.makeMeasureSpec(heightSpecSizeWithRatio, MeasureSpec.EXACTLY);
        }
        isWidthPercentScaled = true;
      }

      // A ratio without any percent changes nothing, because the child is remeasured only when a
      // percent applied.
      if (isHeightPercentScaled || isWidthPercentScaled) {
        child.measure(widthWidthSpec, widthHeightSpec);
      }
    }
  }

  // With wh_ratio set, height and width percent may not both be set
  public static void checkLayoutParams(LayoutParams lp) {
    // All three values must count as set (zero or above) for the exception; any two together are
    // accepted.
    if (LayoutParams.hasWhRatio(lp) && LayoutParams.hasHeightPercent(lp) && LayoutParams.hasWidthPercent(lp)) {
      throw new IllegalArgumentException("当设置wh_ratio时，仅能设置 layout_height_percent 或 layout_width_percent，不可同时设置两个参数");
    }

  }

  /**
   * Holds the three sizing values as public floats that start at -1, so params built in code are
   * unset until a field is assigned.
   */
  public static final class LayoutParams extends FrameLayout.LayoutParams {
    public float heightPercent = -1;
    public float widthPercent = -1;
    public float whRatio = -1;

    public LayoutParams(int width, int height) {
      super(width, height);
    }

    public LayoutParams(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      // Attributes absent from the XML keep the -1 default; recycle returns the TypedArray and
      // must come after the last read.
      TypedArray typedArray = context.obtainStyledAttributes(attrs
          , R.styleable.PercentChildrenSizeLayout_Layout);
      heightPercent = typedArray.getFloat(R.styleable.PercentChildrenSizeLayout_Layout_layout_height_percent
          , -1);
      widthPercent = typedArray.getFloat(R.styleable.PercentChildrenSizeLayout_Layout_layout_width_percent
          , -1);
      whRatio = typedArray.getFloat(R.styleable.PercentChildrenSizeLayout_Layout_wh_ratio, -1);
      typedArray.recycle();
    }

    public LayoutParams(@NonNull ViewGroup.LayoutParams source) {
      super(source);
    }

    /**
     * Does not request a layout, so the new value applies on the next measure pass.
     */
    public void setHeightPercent(float heightPercent) {
      this.heightPercent = heightPercent;
    }

    public final boolean isHeightPercentSet() {
      // Zero counts as set, and a zero percent measures the child to zero size.
      return heightPercent >= 0;
    }

    public final boolean isWidthPercentSet() {
      return widthPercent >= 0;
    }

    public final boolean isWhRatioSet() {
      return whRatio >= 0;
    }

    /**
     * These static wrappers dereference lp directly, so lp must be non-null.
     */
    public static boolean hasHeightPercent(LayoutParams lp) {
      return lp.isHeightPercentSet();
    }

    public static boolean hasWidthPercent(LayoutParams lp) {
      return lp.isWidthPercentSet();
    }

    public static boolean hasWhRatio(LayoutParams lp) {
      return lp.isWhRatioSet();
    }

    public static float getWidthPercent(LayoutParams lp) {
      return lp.widthPercent;
    }

    public static float getHeightPercent(LayoutParams lp) {
      return lp.heightPercent;
    }

    public static float getWhRatio(LayoutParams lp) {
      return lp.whRatio;
    }
  }

}
