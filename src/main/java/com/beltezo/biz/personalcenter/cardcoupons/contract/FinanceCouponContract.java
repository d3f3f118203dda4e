package com.beltezo.biz.personalcenter.cardcoupons.contract;

import com.beltezo.base.mvp.BasePresenter;
import com.beltezo.base.mvp.BaseView;
import com.beltezo.biz.personalcenter.cardcoupons.model.Coupon;

/**
 * Counterpart for finance coupons. Its View has only loading and error callbacks and no method
 * that receives coupons.
 */
public class FinanceCouponContract {
    public interface Presenter extends BasePresenter {
        void loadFinanceCoupons();
        void deleteCoupon(Coupon coupon);
        void refreshFinanceCoupons();
    }

    public interface View extends BaseView<Presenter> {
        void showLoading(boolean show);
        void showError(String msg);
    }
}
