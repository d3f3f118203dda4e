/*
 * A pull-to-refresh header that draws nothing of its own and instead animates views that the
 * caller hands in through the setters or the public fields. As the layout reports drag progress
 * through onMoving, the header scales two optional background views from their top edge in
 * proportion to the pull offset and shifts a third view down by that same offset. Views that are
 * left null are skipped, so any subset can be supplied. The other callbacks only log.
 */
package com.beltezo.widget.v12;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import unnamed.LogHelper;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import unnamed.RefreshLayout;

public class CommonHeadRefreshHeader extends FrameLayout implements RefreshHeader {

    /**
     * Scaled about its top-centre on each move; may stay null.
     */
    public View background1;
    /**
     * Cached height used as the scale base; 0 means not yet measured, and it is re-read on each
     * move until a nonzero height is seen. setBackground1 does not clear it, so a replacement view
     * keeps the earlier cached height.
     */
    public int background1Height = 0;
    public View background2;
    public int background2Height = 0;
    /**
     * Moved vertically by the raw pull offset, with no scaling.
     */
    public View translationView;

    public CommonHeadRefreshHeader(@NonNull Context context) {
        super(context);
    }

    public CommonHeadRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonHeadRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int headHeight, int extendHeight) {
        LogHelper.logMessage("", "base", "CommonHeadRefreshHeader","onStartAnimator:"+headHeight+","+extendHeight);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        LogHelper.logMessage("", "base", "CommonHeadRefreshHeader","onFinish:"+success);
        // The same fixed value is returned whether or not the refresh succeeded.
        return 5;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        LogHelper.logMessage("", "base", "CommonHeadRefreshHeader","onHorizontalDrag:"+percentX+","+offsetX+","+offsetMax);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is declared unsupported, so onHorizontalDrag does nothing but log.
        return false;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        LogHelper.logMessage("", "base", "CommonHeadRefreshHeader","onInitialized:"+height+","+maxDragHeight);

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        LogHelper.logMessage("", "base", "CommonHeadRefreshHeader","onMoving:"+percent+","+offset+","+height+","+maxDragHeight);
        // Scaling and translation read only the offset and touch different views, so their order
        // does not matter.
        scaleViews(offset);
        moveTranslationView(offset);
    }

    /**
     * Offset 0 gives scale 1, which returns both backgrounds to their normal size when the header
     * closes.
     */
    public final void scaleViews(int offset) {
        if (null != background1) {
            if (background1Height == 0) {
                background1Height = background1.getHeight();
            }
            // The pivot sits at the top edge, horizontally centred, so the view stays pinned at
            // its top and grows evenly left, right and downward.
            background1.setPivotX(background1.getWidth() / 2);
            background1.setPivotY(0);
            // With a height of 200 px and an offset of 50, the scale is 1 + 50/200 = 1.25. If the
            // view still has zero height (not yet laid out), the scale stays 1 instead of dividing
            // by zero.
            float scaleValue = background1Height == 0 ? 1.0f : 1.0f + offset * 1.0f/ background1Height;
            background1.setScaleX(scaleValue);
            background1.setScaleY(scaleValue);
        }
        if (null != background2) {
            if (background2Height == 0) {
                // Same lazy caching as background1, kept separately so the two views may have
                // different heights.
                background2Height = background2.getHeight();
            }
            background2.setPivotX(background2.getWidth() / 2);
            background2.setPivotY(0);
            float scaleValue = background2Height == 0 ? 1.0f : 1.0f + offset * 1.0f/ background2Height;
            background2.setScaleX(scaleValue);
            background2.setScaleY(scaleValue);
        }
    }

    public final void moveTranslationView(int offset) {
        if (null != translationView) {
            // The view follows the pull one-to-one in pixels, and offset 0 puts it back in place.
            translationView.setTranslationY(offset);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        LogHelper.logMessage("", "base", "CommonHeadRefreshHeader","onStateChanged:"+newState);

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Scale;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        LogHelper.logMessage("", "base", "CommonHeadRefreshHeader","setPrimaryColors()");

    }

    public void setBackground1(View background1) {
        this.background1 = background1;
    }

    public void setBackground2(View background2) {
        this.background2 = background2;
    }

    public void setTranslationView(View translationView) {
        this.translationView = translationView;
    }
}
