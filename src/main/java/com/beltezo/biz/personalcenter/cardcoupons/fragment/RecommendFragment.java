/*
 * Shows one coupon list, either recommended coupons or the user's recent coupons, chosen by the
 * coupon_data_mode argument. The factory methods pack the mode and an optional prefetched
 * BBSCouponResult into arguments, which onCreate reads back. The lazy base then calls initContent
 * to bind the list. Later it calls loadData, which builds a BBSCouponPresenter with that result
 * and asks for the mode's coupons. Clicks on status-0 coupons go to the presenter, and status-1
 * coupons are routed by their goto type.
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
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.beltezo.R;
import com.beltezo.biz.personalcenter.cardcoupons.adapter.CouponAdapter;
import com.beltezo.biz.personalcenter.cardcoupons.model.BBSCouponResult;
import com.beltezo.biz.widget.CouponView;
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BBSCouponPresenter;
import unnamed.BaseApplication;
import unnamed.CollectionUtilsKt;
import unnamed.CouponPresenter;
import unnamed.EventTracker6;
import unnamed.HomePopupRecord;
import unnamed.NetworkUtils2;
import unnamed.ProductHelper;
import unnamed.ReportView;
import unnamed.ToastUtils;

public class RecommendFragment extends BaseLazyObserverFragment implements ReportView, CouponAdapter.CouponActionListener {
    public CouponAdapter adapter;
    public RecyclerView recyclerView;
    public List<HomePopupRecord> coupons = new ArrayList<>();
    /**
     * True on the recommend tab. It picks the presenter call, the empty text, the banner header
     * and the analytics labels.
     */
    public boolean recommendMode;
    public View loadingView;
    public View emptyView;
    public TextView emptyText;
    public CouponPresenter presenter;
    public BBSCouponResult couponResult;
    /**
     * newInstance stores false for this. newInstanceWithResult omits it, so onCreate reads the
     * default, also false.
     */
    public boolean hasBanner;
    public String bannerJumpUrl;

    public static RecommendFragment newInstance(boolean isRecommendPage) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("coupon_data_mode", isRecommendPage);
        bundle.putBoolean("has_banner", false);
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static RecommendFragment newInstanceWithResult(boolean isRecommendPage, BBSCouponResult bbsCouponResult) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("coupon_data_mode", isRecommendPage);
        // Stored with putSerializable and read back in onCreate as the presenter's starting
        // result.
        bundle.putSerializable("coupon_data_list", bbsCouponResult);
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setLoading(boolean empty) {
        // true picks the mode's empty-list text; false picks the no-network text.
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        if (empty) {
            if (recommendMode) {
                emptyText.setText(getString(R.string.no_pick_coupons_tips));
            } else {
                emptyText.setText(getString(R.string.no_usable_coupons_tips));
            }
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
    public void showItems(List<HomePopupRecord> data) {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // coupons now refers to the list passed in; showLoading and showPage later read this list.
        coupons = data;
        adapter.setCoupons(data);
        if (recommendMode && hasBanner) {
            addHeaderView();
        } else {
            if (CollectionUtilsKt.isEmptyCollection(coupons)) {
                // An empty result shows the empty view. The current network state picks the text:
                // the empty-list text when online, the no-network text when offline.
                setLoading(NetworkUtils2.isNetworkAvailable(BaseApplication.context));
            }
        }
    }

    @Override
    public void showLoading() {
        // The spinner is shown only when nothing is displayed yet, so a reload keeps the current
        // list on screen.
        if (CollectionUtilsKt.isEmptyCollection(coupons)) {
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPage(int position) {
        // position must be below the current list size. After status is set to 1, the next click
        // on that item goes to handleCouponClick instead of the presenter.
        if (recommendMode && coupons.size() > position) {
            coupons.get(position).setStatus(1);
            adapter.notifyItemChanged(position);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend, container, false);
    }

    public void initViews() {
        recyclerView = (RecyclerView) findView(R.id.cards_recycler_view);
        emptyView = findView(R.id.empty_ly);
        loadingView = findView(R.id.load_tv);
        emptyText = (TextView) findView(R.id.empty_tv);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null; both factories set arguments, so the fragment has to be
        // created through one of them.
        if (getArguments().containsKey("coupon_data_mode")) {
            recommendMode = getArguments().getBoolean("coupon_data_mode");
            hasBanner = getArguments().getBoolean("has_banner", false);
            // Neither factory sets banner_jump_url, so with them it is null.
            bannerJumpUrl = getArguments().getString("banner_jump_url");
        }
        if (getArguments().containsKey("coupon_data_list")) {
            couponResult = (BBSCouponResult) getArguments().getSerializable("coupon_data_list");
        }
    }

    @Override
    public void initContent() {
        initViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
        adapter = new CouponAdapter(getActivity(), coupons, this);
        recyclerView.setAdapter(adapter);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Turning off change animations stops the row from cross-fading when showPage calls
        // notifyItemChanged.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void loadData() {
        if (presenter == null) {
            // The presenter is built once, with the result taken from the arguments, or null when
            // none was passed.
            presenter = new BBSCouponPresenter(this, couponResult);
        }
        if (recommendMode) {
            presenter.loadRecommendCoupons();
        } else {
            presenter.loadMyCoupons();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (recommendMode) {
                EventTracker6.logView("卡券中心_推荐");
            } else {
                EventTracker6.logClick("卡券中心_我的_最近");
            }
        }
    }

    @Override
    public void onCouponClick(int position, HomePopupRecord data) {
        if (recommendMode) {
            EventTracker6.logClick("推荐_领取");
        } else {
            EventTracker6.logClick("最近_领取");
            EventTracker6.logClickWithExtra("卡券中心_最近卡券", Long.toString(data.getStopTime()));
        }
        // Status 0 goes to the presenter and status 1 is routed by goto type; any other status
        // does nothing.
        if (data.getStatus() == 0) {
            if (presenter != null) {
                presenter.onCouponClick(position, data);
            }
        } else if (data.getStatus() == 1) {
            handleCouponClick(data);
        }
    }

    @Override
    public void onHeaderClick() {
        // Both a banner and a non-empty jump URL are needed before showMessage opens it.
        if (hasBanner && !TextUtils.isEmpty(bannerJumpUrl)) {
            showMessage(bannerJumpUrl);
        }
    }

    @Override
    public void showMessage(String url) {
        if (TextUtils.isEmpty(url)) {
            ProductHelper.openProduct(hostActivity);
        } else {
            Intent intent = new Intent(hostActivity, FinanceMarketActivity.class);
            intent.putExtra("url", url);
            hostActivity.startActivity(intent);
        }
    }

    public final void handleCouponClick(HomePopupRecord data) {
        String showUrl = data.getShowUrl();
        int gotoType = data.getGotoType();
        // Goto 1 only shows a toast when there is no URL and otherwise does nothing. Goto 2 opens
        // the URL or shows the toast. Goto 3 and 4 go to the presenter, and other types are
        // ignored.
        switch (gotoType) {
            case 1:
                if (TextUtils.isEmpty(showUrl)) {
                    ToastUtils.show(BaseApplication.context.getString(R.string.coupon_can_not_used));
                }
                break;
            case 2:
                if (TextUtils.isEmpty(showUrl)) {
                    ToastUtils.show(BaseApplication.context.getString(R.string.coupon_can_not_used));
                } else {
                    showMessage(showUrl);
                }
                break;
            case 3:
            case 4:
                presenter.useFinanceCoupon(data);
                break;
        }
    }

    public final void addHeaderView() {
        final View headerView = LayoutInflater.from(hostActivity).inflate(R.layout.header_coupon_item_layout, recyclerView, false);
        CouponView couponView = headerView.findViewById(R.id.coupon_view_fl);
        // The header's coupon view gets setQqStyle before the header is attached to the adapter.
        couponView.setQqStyle();
        adapter.setHeaderView(headerView);
    }
}
