/*
 * Stacks children vertically and hides, with GONE, each child whose running total of height and
 * margins goes past this layout's measured height. onMeasure measures the layout normally, then
 * measures the children at their natural size. updateChildVisibility then sets visibility and
 * refills visibleChildren, and a last measure pass uses only the children still shown.
 */
package com.beltezo.biz.splash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向排列子元素，超出自身高度的子元素将被隐藏（GONE）。
 */
public class SceneLineLinearLayout extends LinearLayout {
    /**
     * Both fields are rebuilt on every call to updateChildVisibility.
     */
    public boolean anyChildVisible = false;
    public final List<View> visibleChildren = new ArrayList<>();

    public SceneLineLinearLayout(Context context) {
        this(context, null);
    }

    public SceneLineLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SceneLineLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyVerticalOrientation();
    }

    public final void updateChildVisibility() {
        anyChildVisible = false;

        // The height from the first super.onMeasure is the limit. Bottom padding is not counted.
        int containerHeight = getMeasuredHeight();
        int usedHeight = getPaddingTop();

        visibleChildren.clear();

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            int childHeight = child.getMeasuredHeight();
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            // The running total also keeps the heights of hidden children. With padding 10, a
            // limit of 300 and three children 100 tall, the totals are 110, 210 and 310, so the
            // third child is hidden.
            usedHeight += childHeight + params.topMargin + params.bottomMargin;
            if (usedHeight > containerHeight) {
                child.setVisibility(GONE);
            } else {
                child.setVisibility(VISIBLE);
                visibleChildren.add(child);
                anyChildVisible = true;
            }
        }

        onVisibilityUpdated();
    }

    // 子元素可见性更新后调用，当前无处理
    public final void onVisibilityUpdated() {

    }

    public final void applyVerticalOrientation() {
        setOrientation(VERTICAL);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // UNSPECIFIED specs give each child its natural size. measureChildren skips GONE children,
        // so a child hidden earlier keeps its previous measured height here.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        updateChildVisibility();

        // Measures again after the visibility change. The height is capped at the spec size, so
        // the layout can shrink to fit the remaining children.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
    }

    public void setSceneListener(SceneListener sceneListener) {

    }

    public interface SceneListener {

    }
}
