/*
 * Shows a paged list of finance coupons in a RecyclerView and hands loading, paging and clicks to
 * a presenter. The presenter is created on the first loadData. The lazy base calls initContent
 * once the activity exists, so views and adapter are bound before any load. The ListPageView
 * callbacks switch between the loading, list and empty views and feed items to the adapter. A
 * coupon click passes the record to the presenter, and showMessage opens either a URL page or the
 * default product screen.
 */
package com.beltezo.biz.personalcenter.cardcoupons.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.beltezo.R;
import com.beltezo.biz.personalcenter.cardcoupons.adapter.CouponAdapter;
import com.beltezo.biz.personalcenter.cardcoupons.adapter.FinanceCouponAdapter;
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker6;
import unnamed.FinanceCouponPresenter;
import unnamed.HomePopupRecord;
import unnamed.ListPageView;
import unnamed.PresenterView2;
import unnamed.ProductHelper;

public class FinanceCouponFragment extends BaseLazyObserverFragment implements ListPageView, CouponAdapter.CouponActionListener {
    public FinanceCouponAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * This is the list the adapter is built with; setItems refills it in place rather than
     * replacing it.
     */
    public List<HomePopupRecord> coupons = new ArrayList<>();
    public View loadingView;
    public View emptyView;
    public TextView emptyText;
    public PresenterView2 presenter;

    public static FinanceCouponAdapter getAdapter(FinanceCouponFragment fragment) {
        return fragment.adapter;
    }

    public static PresenterView2 getPresenter(FinanceCouponFragment fragment) {
        return fragment.presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_coupon_list, container, false);
    }

    public void initViews() {
        recyclerView = (RecyclerView) findView(R.id.coupon_recycler_view);
        loadingView = findView(R.id.load_tv);
        emptyView = findView(R.id.empty_ly);
        emptyText = (TextView) findView(R.id.empty_tv);
    }

    @Override
    public void initContent() {
        initViews();
        initRecycler();
        onPrepareLoad();
    }

    @Override
    public void loadData() {
        // The presenter is created on the first load only, so later reloads reuse the same
        // instance. onLoadMore and onCouponClick also use it, so they need loadData to have run
        // first.
        if (presenter == null) {
            presenter = new FinanceCouponPresenter(this);
        }
        presenter.onDataLoaded();
    }

    public void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        adapter = new FinanceCouponAdapter(R.layout.coupon_item_layout, coupons, this);
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A list shorter than 20 items is treated as complete, so paging ends without
                // calling the presenter. For example, 12 items ends paging, while 20 calls
                // presenter.refreshUi.
                if (adapter.getItemCount() >= 20) {
                    presenter.refreshUi();
                } else {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            EventTracker6.logClick("卡券中心_我的_理财");
        }
    }

    @Override
    public void onCouponClick(int position, HomePopupRecord data) {
        // Null records are ignored; otherwise the stop time is logged and the record goes to the
        // presenter.
        if (data != null) {
            EventTracker6.logClickWithExtra("卡券中心_投资卡券", Long.toString(data.getStopTime()));
            presenter.bindData(data);
        }
    }

    @Override
    public void showMessage(String url) {
        // A null or empty URL falls back to the default product screen. Otherwise the URL is sent
        // to FinanceMarketActivity under the "url" extra.
        if (TextUtils.isEmpty(url)) {
            ProductHelper.openProduct(hostActivity);
        } else {
            Intent intent = new Intent(hostActivity, FinanceMarketActivity.class);
            intent.putExtra("url", url);
            hostActivity.startActivity(intent);
        }
    }

    @Override
    public void appendItems(List<HomePopupRecord> data, boolean hasMore) {
        // After appending, the load-more module is told to keep listening (complete) or to stop
        // for good (end).
        adapter.addData(data);
        if (hasMore) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    public void setItems(List<HomePopupRecord> items) {
        // clear and addAll keep the same list object the adapter was built with.
        coupons.clear();
        coupons.addAll(items);
        adapter.setNewInstance(coupons);
    }

    @Override
    public void showEmpty() {
        // This only marks load-more as failed; the empty view itself is shown through setLoading.
        adapter.getLoadMoreModule().loadMoreFail();
    }

    public void onPrepareLoad() {
    }

    @Override
    public void setLoading(boolean empty) {
        // This always shows the empty view. true picks the no-usable-coupons text and false the
        // no-network text.
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        if (empty) {
            emptyText.setText(getString(R.string.no_usable_coupons_tips));
        } else {
            emptyText.setText(getString(R.string.no_network_tips));
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Header clicks are ignored in this list.
     */
    @Override
    public void onHeaderClick() {
    }
}
