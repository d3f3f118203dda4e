// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: what a header or footer is told while the content is pulled and released.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import unnamed.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshInternal extends OnStateChangedListener {
    @NonNull View getView();
    @NonNull SpinnerStyle getSpinnerStyle();
    void setPrimaryColors(int... colors);
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);
    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);
    /** Returns how long (ms) the finished state stays before the spinner goes back. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);
    boolean isSupportHorizontalDrag();
}
