/*
 * MVP contract for a finance-coupon screen. Unlike the other coupon contract, its View has no
 * list-showing method, only loading and error state.
 */
package com.beltezo.biz.personalcenter.cardcoupons.contract;

import com.beltezo.base.mvp.BasePresenter;
import com.beltezo.base.mvp.BaseView;
import unnamed.HomePopupRecord;

public class FinanceCouponContract {
    public interface Presenter extends BasePresenter {
        void loadFinanceCoupons();
        void deleteCoupon(HomePopupRecord coupon);
        void refreshFinanceCoupons();
    }

    public interface View extends BaseView<Presenter> {
        void showLoading(boolean show);
        void showError(String msg);
    }
}
