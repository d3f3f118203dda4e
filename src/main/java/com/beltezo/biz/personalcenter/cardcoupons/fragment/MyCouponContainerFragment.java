/*
 * Hosts the coupon center's three tabs and chooses which one opens first. After the activity is
 * created it binds views and sends two coupon requests in parallel. Rx zip combines them off the
 * main thread into one page index. setupTabs then builds the child fragments, passes in whatever
 * results were stored and selects that page. A failure still builds the tabs, opening the recent
 * page. The subscription is kept so onDestroyView can dispose it.
 */
package com.beltezo.biz.personalcenter.cardcoupons.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltezo.R;
import com.beltezo.base.ui.BaseFragment;
import com.beltezo.biz.personalcenter.cardcoupons.adapter.CommonViewPagerAdapter;
import com.beltezo.biz.personalcenter.cardcoupons.model.BBSCouponResult;
import com.beltezo.vendor.http.Networker;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import io.reactivex.functions.BiFunction;
import unnamed.CollectionUtilsKt;
import unnamed.CouponService;
import unnamed.CurrentUser;
import unnamed.EventTracker6;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import unnamed.P2POpenAccountHelper;
import unnamed.ProductHelper;
import unnamed.SchedulerProvider;
import unnamed.ThrowingConsumer;

public class MyCouponContainerFragment extends BaseFragment {
    /**
     * This array fixes tab order (0 recommend, 1 recent, 2 finance). Its length also sizes the
     * fragment list and the offscreen page limit.
     */
    public static final int[] tabTitleIds = new int[]{R.string.card_category_recommend, R.string.card_category_recent, R.string.card_category_finance};
    public List<Fragment> fragments;
    /**
     * Both results are written from the zip function on the io scheduler and read later on the
     * main thread in setupTabs. Each is set only when its response has errCode 1.
     */
    public BBSCouponResult myCouponsResult;
    public BBSCouponResult recommendResult;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public View containerView;
    public View loadingView;
    private Disposable couponsDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_container, container, false);
    }

    public void initViews() {
        tabLayout = (TabLayout) findView(R.id.cards_tabs);
        viewPager = (ViewPager) findView(R.id.cards_view_pager);
        containerView = findView(R.id.container_ly);
        loadingView = findView(R.id.loading_view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadCoupons();
    }

    @Override
    public void onDestroyView() {
        // Null when loadCoupons has not assigned a subscription yet.
        if (couponsDisposable != null) {
            couponsDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            EventTracker6.logView("卡券中心_我的");
        }
    }

    public void setupTabs(int selectedPage) {
        // Returns early when the views are not bound, so the result is dropped without building
        // tabs.
        if (containerView == null) {
            return;
        }
        containerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // The fragment list is rebuilt on every call, in the same order as tabTitleIds.
        fragments = new ArrayList<>(tabTitleIds.length);
        if (myCouponsResult != null) {
            fragments.add(RecommendFragment.newInstanceWithResult(true, recommendResult));
        } else {
            fragments.add(RecommendFragment.newInstance(true));
        }
        if (myCouponsResult != null) {
            fragments.add(RecommendFragment.newInstanceWithResult(false, myCouponsResult));
        } else {
            fragments.add(RecommendFragment.newInstance(false));
        }
        fragments.add(new FinanceCouponFragment());
        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(getChildFragmentManager(), fragments, tabTitleIds);
        viewPager.setAdapter(adapter);
        // With the limit equal to the tab count, all three pages stay alive, so switching tabs
        // keeps their views and lazy-load flags.
        viewPager.setOffscreenPageLimit(tabTitleIds.length);
        tabLayout.setupWithViewPager(viewPager);
        // selectedPage is 0 or 1 from the zip function, or 1 from the error path.
        viewPager.setCurrentItem(selectedPage, true);
    }

    public final void loadCoupons() {
        final CouponService couponApi = Networker.createService("", CouponService.class);
        String accountName = AccountManager.getAccountName();
        String sessionId = AccountManager.getSessionId();
        // Both requests send this flag: 1 when P2P account opening is enabled, otherwise 0.
        int openAccountType = P2POpenAccountHelper.isOpenAccountEnabled() ? 1 : 0;
        // The result is the tab to open: 0 for the recommend page, 1 for the user's recent coupons
        couponsDisposable = Observable.zip(couponApi.getMyCouponsFromBBS(CurrentUser.getInstance().getCouponHomeUrl(), sessionId, openAccountType),
                couponApi.getRecommendCouponsFromBBS(CurrentUser.getInstance().getCouponRecommendUrl(), accountName, sessionId, openAccountType),
                new BiFunction<BBSCouponResult, BBSCouponResult, Integer>() {
                    @Override
                    public Integer apply(BBSCouponResult myCouponsData, BBSCouponResult recommend) throws Exception {
                        List<BBSCouponResult.ItemsBean.DataBean> myCouponsList = new ArrayList<>();
                        // errCode 1 counts as success, and only then is the result stored for the
                        // tabs. Only items that pass ProductHelper.isCategoryType count toward the
                        // tab choice below.
                        if (myCouponsData.getErrCode() == 1 && myCouponsData.getItems() != null) {
                            setMyCouponsResult(MyCouponContainerFragment.this, myCouponsData);
                            List<BBSCouponResult.ItemsBean.DataBean> dataList = myCouponsData.getItems().getData();
                            if (CollectionUtilsKt.isNotEmptyCollection(dataList)) {
                                for (BBSCouponResult.ItemsBean.DataBean item : dataList) {
                                    if (ProductHelper.isCategoryType(item.getCategory())) {
                                        myCouponsList.add(item);
                                    }
                                }
                            }
                        }
                        List<BBSCouponResult.ItemsBean.DataBean> recommendList = new ArrayList<>();
                        if (recommend.getErrCode() == 1 && recommend.getItems() != null) {
                            setRecommendResult(MyCouponContainerFragment.this, recommend);
                            List<BBSCouponResult.ItemsBean.DataBean> dataList = recommend.getItems().getData();
                            if (CollectionUtilsKt.isNotEmptyCollection(dataList)) {
                                recommendList = new ArrayList<>();
                                for (BBSCouponResult.ItemsBean.DataBean item : dataList) {
                                    if (ProductHelper.isCategoryType(item.getCategory())) {
                                        recommendList.add(item);
                                    }
                                }
                            }
                        }
                        // The recent tab opens when the user has qualifying coupons, or when
                        // neither list has any. Only "no own coupons but some recommended" opens
                        // the recommend tab. Examples: 0 own and 3 recommended gives 0; 2 own
                        // gives 1; 0 and 0 gives 1.
                        if (CollectionUtilsKt.isNotEmptyCollection(myCouponsList) || (CollectionUtilsKt.isEmptyCollection(myCouponsList) && CollectionUtilsKt.isEmptyCollection(recommendList))) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<Integer>() {
                    @Override
                    public void accept(Integer selectedPage) throws Exception {
                        // observeOn puts this on the main scheduler, so setupTabs can touch views.
                        setupTabs(selectedPage);
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error from either request or from the combining function still builds
                        // the tabs, opening the recent one. Any result stored before the error is
                        // still used.
                        setupTabs(1);
                    }
                });
    }

    /**
     * These static setters let the anonymous BiFunction write the fields. They run on the io
     * scheduler.
     */
    public static void setMyCouponsResult(MyCouponContainerFragment fragment, BBSCouponResult result) {
        fragment.myCouponsResult = result;
    }

    public static void setRecommendResult(MyCouponContainerFragment fragment, BBSCouponResult result) {
        fragment.recommendResult = result;
    }
}
