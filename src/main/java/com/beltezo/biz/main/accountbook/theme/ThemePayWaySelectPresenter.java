/*
 * Handles paying for a theme. requestPrepayOrder asks ThemeService to create an order and hands
 * the reply string to the view, switching to checkPayStatus when the reply looks like an
 * already-paid order. checkPayStatus queries the order state and reports a boolean to the view.
 * Both subscriptions go through applySchedulers and are registered with addDisposable, and every
 * callback checks the view field for null before using it.
 */
package com.beltezo.biz.main.accountbook.theme;

import com.zenlanix.tlog.TLog;
import unnamed.BasePresenter;
import com.beltezo.biz.main.accountbook.theme.data.ThemeService;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class ThemePayWaySelectPresenter extends BasePresenter implements ThemePayWaySelectContract.Presenter {

    public ThemePayWaySelectContract.View view;
    public ThemeService themeService;

    public ThemePayWaySelectPresenter(ThemePayWaySelectContract.View view) {
        this.view = view;
        themeService = new ThemeService();
    }

    /**
     * 请求预支付订单，订单已支付时改为查询支付结果
     */
    public void requestPrepayOrder(final int productId, String payType) {
        Observable<String> observable = themeService.createOrder(productId, payType);
        addDisposable(observable.compose(applySchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String payInfo) {
                        if (view == null) {
                            return;
                        }
                        // A reply with neither prepay_id nor requestId but containing status is
                        // treated as a repeat payment. E.g. a body holding only a status field
                        // goes to checkPayStatus; one holding prepay_id goes to showPrepayInfo.
                        if (!payInfo.contains("prepay_id") && !payInfo.contains("requestId") && payInfo.contains("status")) {
                            TLog.warn("主题", "MyMoney", "ThemeListPresenter", "主题重复支付");
                            // productId is passed as the themeId argument of checkPayStatus.
                            checkPayStatus(productId);
                        } else {
                            view.showPrepayInfo(payInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        TLog.error("主题", "MyMoney", "ThemeListPresenter", "获取主题订单失败", e);
                        if (view != null) {
                            // An empty string tells the view that no order was obtained.
                            view.showPrepayInfo("");
                        }
                    }
                }));
    }

    /**
     * 查询支付结果
     */
    public void checkPayStatus(final int themeId) {
        Observable<Boolean> observable = themeService.checkOrderStatus(themeId);
        addDisposable(observable.compose(applySchedulers()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean payed) {
                if (view != null) {
                    view.showPayResult(payed);
                }
                // The view is updated first; a false result is additionally logged as a
                // server-side payment failure.
                if (!payed) {
                    TLog.i("主题", "MyMoney", "ThemeListPresenter", "支付完成，服务器返回支付失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (view != null) {
                    // A query error is shown to the view as unpaid, then logged.
                    view.showPayResult(false);
                }
                TLog.error("主题", "MyMoney", "ThemeListPresenter", "支付完成，查询订单结果失败", throwable);
            }
        }));
    }
}
