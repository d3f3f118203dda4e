/*
 * Requests a theme order from ThemeService and reports the outcome to a PayResultListener view.
 * When the order response is not a payment order, it falls back to an ownership check. Each Rx
 * subscription is composed with bindToLifecycle and handed to addSubscription, and results reach
 * the view only while view is non-null.
 */
package unnamed;

import com.beltezo.biz.main.accountbook.theme.data.ThemeService;

public class ThemeListPresenter extends BasePresenter {

    public PayResultListener view;
    public ThemeService model;

    public ThemeListPresenter(PayResultListener view) {
        this.view = view;
        this.model = new ThemeService();
    }

    /**
     * 查询主题订单
     *
     * @param themeId 主题ID
     * @param payment 付款方式
     */
    public void queryThemeOrder(final int themeId, String payment) {
        // A response containing prepay_id or requestId goes to getThemeOrder, and so does one with
        // no status at all. A response that has status but neither id key goes to checkThemeOwned
        // instead.
        addSubscription(model.createOrder(themeId, payment).compose(bindToLifecycle()).subscribe(new ThrowingConsumer<String>() {
            @Override
            public void accept(String payInfo) {
                // When the view is null, nothing is delivered and the ownership check is skipped
                // as well.
                if (view != null) {
                    if (payInfo.contains("prepay_id") || payInfo.contains("requestId") || !payInfo.contains("status")) {
                        //获取订单成功
                        view.getThemeOrder(payInfo);
                    } else {
                        LogHelper.logInfoDetailed("", "MyMoney", "ThemeListPresenter"
                                , "主题重复支付");
                        //主题已经拥有，无须支付
                        checkThemeOwned(themeId);
                    }
                }
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                //获取订单失败
                LogHelper.logException("", "MyMoney", "ThemeListPresenter"
                        , "获取主题订单失败", throwable);
                // The view is still called through getThemeOrder on failure, with an empty string,
                // so it must check the argument to tell failure from success.
                if (view != null) {
                    view.getThemeOrder("");
                }
            }
        }));
    }

    /**
     * 检查是否拥有该主题
     *
     * @param themeId 主题ID
     */
    public void checkThemeOwned(int themeId) {
        // The Boolean result goes straight to onBuyResult, and any error reports false.
        addSubscription(model.checkOrderStatus(themeId).compose(bindToLifecycle()).subscribe(new ThrowingConsumer<Boolean>() {
            @Override
            public void accept(Boolean enable) {
                if (view != null) {
                    view.onBuyResult(enable);
                }
                // This log on a false result runs even when the view is null, unlike the view
                // callback above it.
                if (!enable) {
                    LogHelper.logDetailed("", "MyMoney", "ThemeListPresenter"
                            , "");
                }
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    view.onBuyResult(false);
                }
                LogHelper.logException("", "MyMoney", "ThemeListPresenter"
                        , "", throwable);
            }
        }));
    }
}
