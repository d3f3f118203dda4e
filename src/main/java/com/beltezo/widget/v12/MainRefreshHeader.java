/*
 * A pull-to-refresh header that scales one caller-supplied toolbar view as the header is pulled.
 * The pivot for that scaling sits a fixed distance from the top, computed once in every
 * constructor. The scale is measured against the height of a board-background child found inside
 * the toolbar view, read lazily on the first move where it is nonzero. Callbacks other than
 * onMoving only log, under the tag "NavRefreshHeader".
 */
package com.beltezo.widget.v12;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlanix.lib.base.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import unnamed.ContextDimensionsKt;
import unnamed.LogHelper;
import unnamed.StatusBarKt;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import unnamed.RefreshLayout;

public class MainRefreshHeader extends FrameLayout implements RefreshHeader {

    /**
     * Set through setHeadToolbarIV; while it is null, moves do nothing.
     */
    public View headToolbarView;
    /**
     * Height of the board-background child, not of headToolbarView itself; 0 means not yet
     * measured.
     */
    public int boardHeight;
    //缩放中心点距离顶部的距离
    public int pivotOffset;
    public MainRefreshHeader(@NonNull Context context) {
        super(context);
        initPivotOffset(context);
    }

    public MainRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPivotOffset(context);
    }

    public MainRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPivotOffset(context);
    }

    /**
     * Runs from each constructor, so the pivot is ready before any move. It is 48 dp converted to
     * pixels plus the value getStatusBarHeight returns, e.g. 48 dp at density 3 is 144 px, and
     * with a 72 px status bar the result is 216.
     */
    public final void initPivotOffset(@NonNull Context context) {
        this.pivotOffset = ContextDimensionsKt.dipToPx(context, 48.0f);
        pivotOffset += StatusBarKt.getStatusBarHeight(context);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int headHeight, int extendHeight) {
        LogHelper.logMessage("", "base", "NavRefreshHeader","onStartAnimator:"+headHeight+","+extendHeight);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        LogHelper.logMessage("", "base", "NavRefreshHeader","onFinish:"+success);
        // Returned unchanged for both success and failure.
        return 5;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        LogHelper.logMessage("", "base", "NavRefreshHeader","onHorizontalDrag:"+percentX+","+offsetX+","+offsetMax);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        LogHelper.logMessage("", "base", "NavRefreshHeader","onInitialized:"+height+","+maxDragHeight);

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        LogHelper.logMessage("", "base", "NavRefreshHeader","onMoving:"+percent+","+offset+","+height+","+maxDragHeight);
        scaleHeadToolbar(offset);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        LogHelper.logMessage("", "base", "NavRefreshHeader","onStateChanged:"+newState);

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Scale;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        LogHelper.logMessage("", "base", "NavRefreshHeader","setPrimaryColors()");

    }


    /**
     * Replacing the view does not reset boardHeight, so a cached height from the earlier view
     * still applies.
     */
    public void setHeadToolbarIV(View headToolbarView) {
        this.headToolbarView = headToolbarView;
    }

    public final void scaleHeadToolbar(int offset) {
        if (null != headToolbarView) {
            if (boardHeight == 0) {
                // The lookup searches inside headToolbarView, so the board child must belong to
                // that view's subtree.
                boardHeight = headToolbarView.findViewById(R.id.v12_main_top_board_background).getHeight();
            }
            // Unlike the other headers, which fall back to scale 1, this one returns without
            // touching the view until the board has a height, leaving whatever scale was last
            // applied.
            if (boardHeight == 0) {
                return;
            }
            headToolbarView.setPivotX(headToolbarView.getWidth() / 2);
            // The pivot is placed pivotOffset pixels below the view's top, so that row stays fixed
            // while the content above it grows upward and the content below it grows downward.
            headToolbarView.setPivotY(pivotOffset);
            // With a board height of 300 px and an offset of 60, the scale is 1 + 60/300 = 1.2,
            // and offset 0 brings it back to 1.
            float scaleValue = 1.0f + offset * 1.0f/ boardHeight;
            headToolbarView.setScaleX(scaleValue);
            headToolbarView.setScaleY(scaleValue);

        }
    }
}
