// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: a state change of the layout.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import unnamed.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface OnStateChangedListener {
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
