// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: what the layout lets its headers and footers do.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {
    @NonNull RefreshLayout getRefreshLayout();
    RefreshKernel setState(@NonNull RefreshState state);
}
