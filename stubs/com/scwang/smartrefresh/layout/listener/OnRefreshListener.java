// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: told when a refresh starts.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import unnamed.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
