package com.beltezo.biz.personalcenter.cardcoupons.contract;

import com.beltezo.base.mvp.BasePresenter;
import com.beltezo.base.mvp.BaseView;
import com.beltezo.biz.personalcenter.cardcoupons.model.Coupon;

import java.util.List;

/**
 * Presenter and view for the coupon list. updateCoupon takes the coupon's list position together
 * with the changed coupon.
 */
public class BBSCouponContract {
    public interface Presenter extends BasePresenter {
        void loadCoupons();
        void refreshCoupons();
        void deleteCoupon(Coupon coupon);
        void updateCoupon(int position, Coupon coupon);
    }

    public interface View extends BaseView<Presenter> {
        void showLoading(boolean show);
        void showError(String msg);
        void showCoupons(List<Coupon> coupons);
    }
}
