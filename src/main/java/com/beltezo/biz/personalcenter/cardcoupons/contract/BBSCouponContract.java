/*
 * MVP contract for a coupon list screen. The View shows loading, errors and a HomePopupRecord
 * list, while the Presenter loads, refreshes, deletes and position-updates the coupons.
 */
package com.beltezo.biz.personalcenter.cardcoupons.contract;

import com.beltezo.base.mvp.BasePresenter;
import com.beltezo.base.mvp.BaseView;
import unnamed.HomePopupRecord;

import java.util.List;

public class BBSCouponContract {
    public interface Presenter extends BasePresenter {
        void loadCoupons();
        void refreshCoupons();
        void deleteCoupon(HomePopupRecord coupon);
        /**
         * position identifies the list slot of the coupon being replaced.
         */
        void updateCoupon(int position, HomePopupRecord coupon);
    }

    public interface View extends BaseView<Presenter> {
        void showLoading(boolean show);
        void showError(String msg);
        void showCoupons(List<HomePopupRecord> coupons);
    }
}
