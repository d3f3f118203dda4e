// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: the refresh layout as its headers, footers and listeners see it
// (the tree's unnamed.RefreshLayout, with the rest of the layout's members).
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout extends unnamed.RefreshLayout {
    @NonNull ViewGroup getLayout();
    @NonNull RefreshState getState();
    RefreshHeader getRefreshHeader();
    RefreshFooter getRefreshFooter();
    RefreshLayout setRefreshHeader(@NonNull RefreshHeader header);
    RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer);
    RefreshLayout setHeaderHeight(float dp);
    RefreshLayout setHeaderHeight(int dp);
    RefreshLayout setDragRate(float rate);
    RefreshLayout setFooterMaxDragRate(float rate);
    RefreshLayout setReboundInterpolator(@NonNull Interpolator interpolator);
    RefreshLayout setEnableRefresh(boolean enabled);
    RefreshLayout setEnableLoadMore(boolean enabled);
    RefreshLayout setEnableNestedScroll(boolean enabled);
    RefreshLayout setPrimaryColors(int... primaryColors);
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);
    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);
    RefreshLayout finishRefresh();
    RefreshLayout finishRefresh(int delayed);
    RefreshLayout finishRefresh(boolean success);
    RefreshLayout finishLoadMore();
    RefreshLayout finishLoadMore(int delayed);
    RefreshLayout finishLoadMore(boolean success);
    RefreshLayout setNoMoreData(boolean noMoreData);
    RefreshLayout autoRefresh();
    boolean isRefreshing();
    boolean isLoading();
}
