/*
 * A pull-to-refresh header that scales two background views owned by the hosting Activity as the
 * header is dragged. Rather than being handed in, the views are looked up by id in that Activity
 * on each move until they are found. Their heights are cached on the first move where they are
 * nonzero. The second view is scaled only while it is visible. Callbacks other than onMoving only
 * log.
 */
package com.beltezo.widget.v12;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlanix.lib.base.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import unnamed.LogHelper;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import unnamed.RefreshLayout;

/**
 * '缩放'类型的下拉刷新头布局，随下拉偏移缩放头部背景
 */

public class ScaleHeader extends FrameLayout implements RefreshHeader {
    /**
     * Found through activity.findViewById(R.id.header_background); it may stay null if the id is
     * absent.
     */
    public View headerBackground;
    /**
     * Scaled only while it is VISIBLE; its cached height is taken only while it is visible.
     */
    public View headerBackgroundMash;
    /**
     * 0 means not yet measured; it is re-read on each move until nonzero.
     */
    public int headerBackgroundHeight;
    public int headerBackgroundMashHeight;
    /**
     * Taken from the constructor's context and used only for view lookups.
     */
    public Activity activity;
    public ScaleHeader(@NonNull Context context) {
        super(context);
        initActivity( context);
    }


    public ScaleHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initActivity( context);
    }

    public ScaleHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initActivity(context);
    }

    /**
     * The cast throws ClassCastException when the header is built with a context that is not an
     * Activity instance, such as the application context.
     */
    public final void initActivity(@NonNull Context context) {
        activity = (Activity) context;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int headHeight, int extendHeight) {
        LogHelper.logMessage("", "base", "ScaleHeader","onStartAnimator:"+headHeight+","+extendHeight);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        LogHelper.logMessage("", "base", "ScaleHeader","onFinish:"+success);
        // Returned regardless of success.
        return 5;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        LogHelper.logMessage("", "base", "ScaleHeader","onHorizontalDrag:"+percentX+","+offsetX+","+offsetMax);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        LogHelper.logMessage("", "base", "ScaleHeader","onInitialized:"+height+","+maxDragHeight);

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        LogHelper.logMessage("", "base", "ScaleHeader","onMoving:"+percent+","+offset+","+height+","+maxDragHeight);
        scaleHeaderViews(offset);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        LogHelper.logMessage("", "base", "ScaleHeader","onStateChanged:"+newState);

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Scale;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        LogHelper.logMessage("", "base", "ScaleHeader","setPrimaryColors()");

    }

    public final void scaleHeaderViews(int offset) {
        // The lookups repeat on every move while the fields are null, so views added to the
        // Activity after this header exists are picked up once present. Once found, a view is kept
        // and never looked up again.
        if(null == headerBackground){
            headerBackground = activity.findViewById(R.id.header_background);
        }
        if(null == headerBackgroundMash){
            headerBackgroundMash = activity.findViewById(R.id.header_background_mash);
        }
        if (null != headerBackground) {
            if (headerBackgroundHeight == 0) {
                headerBackgroundHeight = headerBackground.getHeight();
            }
            // The pivot is at the top-centre, so the background grows downward and evenly to both
            // sides while its top edge stays put.
            headerBackground.setPivotX(headerBackground.getWidth() / 2);
            headerBackground.setPivotY(0);
            // With a height of 240 px and an offset of 120, the scale is 1 + 120/240 = 1.5. A zero
            // height gives scale 1 instead of dividing by zero.
            float scaleValue = headerBackgroundHeight == 0 ? 1.0f : 1.0f + offset * 1.0f / headerBackgroundHeight;
            headerBackground.setScaleX(scaleValue);
            headerBackground.setScaleY(scaleValue);
        }
        // While the overlay is hidden or gone it is skipped entirely, so it keeps the last scale
        // applied while it was visible.
        if (null != headerBackgroundMash &&View.VISIBLE == headerBackgroundMash.getVisibility()) {
            if (headerBackgroundMashHeight == 0) {
                headerBackgroundMashHeight = headerBackgroundMash.getHeight();
            }
            headerBackgroundMash.setPivotX(headerBackgroundMash.getWidth() / 2);
            headerBackgroundMash.setPivotY(0);
            float scaleValue = headerBackgroundMashHeight == 0 ? 1.0f : 1.0f + offset * 1.0f / headerBackgroundMashHeight;
            headerBackgroundMash.setScaleX(scaleValue);
            headerBackgroundMash.setScaleY(scaleValue);
        }
    }
}
