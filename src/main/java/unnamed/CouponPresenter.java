package unnamed;

/**
 * Presenter of the coupon lists (recommended and my recent coupons; BBSCouponPresenter), driven by
 * RecommendFragment through ReportView.
 */
public interface CouponPresenter {

    void loadMyCoupons();

    void loadRecommendCoupons();

    void onCouponClick(int position, HomePopupRecord item);

    void useFinanceCoupon(HomePopupRecord item);
}
