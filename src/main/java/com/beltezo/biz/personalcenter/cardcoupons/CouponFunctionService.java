/*
 * Handles a routed coupon action. executeFunction reads a JSON "params" query value into a
 * PopupCoupon and, for version 1 or lower, asks the server for the products the prize can be used
 * on. buildGetCouponUseUrlParams builds the head/body request JSON, and the request runs on the IO
 * scheduler with its result delivered on the main scheduler. Both the success and the error
 * callback end in jumpToFinanceWeb, which opens either a chosen product URL in the market activity
 * or the market's default route.
 */
package com.beltezo.biz.personalcenter.cardcoupons;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beltezo.biz.personalcenter.cardcoupons.model.FinanceUseResult;
import com.beltezo.biz.personalcenter.cardcoupons.model.PopupCoupon;
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.vendor.router.provider.FunctionService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.alibaba.android.arouter.facade.Postcard;
import unnamed.BaseApplication;
import unnamed.ChannelHelper;
import unnamed.CollectionUtilsKt;
import unnamed.CommonUtil;
import unnamed.CouponService;
import com.beltezo.finance.config.FinanceGlobalUrlConfig;
import unnamed.FinanceMarketHelper;
import unnamed.JsonUtils3;
import unnamed.LogHelper;
import unnamed.P2POpenAccountHelper;
import unnamed.ProductHelper;
import unnamed.SchedulerProvider;
import unnamed.ThrowingConsumer;

public class CouponFunctionService implements FunctionService {

    private static final String TAG = "CouponFunctionService";
    private static final String PARAMS = "params";

    @Override
    public void init(Context context) {

    }

    /**
     * Builds the request as {head, body}: head carries client, version, device and tracking
     * fields, several left blank, and body carries the prize code and type. If a put throws, the
     * error is logged and whatever was added so far is still serialized, at worst "{}".
     */
    private String buildGetCouponUseUrlParams(String prizeCode, int prizeType) {
        JSONObject params = new JSONObject();
        try {
            JSONObject head = new JSONObject();
            head.put("clientId", "04");
            head.put("channelId", "");
            head.put("version", CommonUtil.getVersionName());
            head.put("uid", "");
            head.put("appUDID", CommonUtil.getUuid());
            head.put("innerMedia", ChannelHelper.getTrackingId());
            head.put("outerMedia", "");
            head.put("subClientId", "");

            JSONObject body = new JSONObject();
            body.put("prizeCode", prizeCode);
            body.put("prizeType", prizeType);

            params.put("head", head);
            params.put("body", body);
        } catch (JSONException e) {
            LogHelper.error("", "MyMoney", TAG, e);
        } catch (Exception e) {
            LogHelper.error("", "MyMoney", TAG, e);
        }

        return params.toString();
    }

    @Override
    public boolean executeFunction(Postcard uri) {
        // A null postcard is the only case reported as not handled; every other call returns true,
        // even when the parameter is missing or fails to parse.
        if (uri == null) {
            return false;
        }

        String param = uri.getUri().getQueryParameter(PARAMS);
        try {
            PopupCoupon coupon = JsonUtils3.fromJsonClass(PopupCoupon.class, param);
            // Coupons with a version above 1 are skipped without any jump, and parse failures land
            // in the catch below and are only logged.
            if (coupon != null && coupon.getVersion() <= 1) {
                useFinanceCoupon(coupon.getPrizeCode(), coupon.getPrizeType());
            }
        } catch (Exception e) {
            LogHelper.error("", "MyMoney", TAG, e);
        }

        return true;
    }

    private void useFinanceCoupon(final String prizeCode, final int prizeType) {
        // The returned subscription is not stored, so the request runs to completion on its own.
        Networker.createService("", CouponService.class)
                .getFinanceCouponUseUrl(FinanceGlobalUrlConfig.getInstance().getCouponProductListUrl(), buildGetCouponUseUrlParams(prizeCode, prizeType))
                .subscribeOn(SchedulerProvider.io())
                .unsubscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<FinanceUseResult>() {
                    @Override
                    public void accept(FinanceUseResult financeUseResult) throws Exception {

                        // A failed call, missing data or an empty product list falls back to the
                        // market's default route.
                        if (!financeUseResult.isSucceed() || financeUseResult.getData() == null || !CollectionUtilsKt.isNotEmptyCollection(financeUseResult.getData().getProducts())) {
                            jumpToFinanceWeb("");
                            return;
                        }
                        List<FinanceUseResult.DataBean.ProductsBean> products = financeUseResult.getData().getProducts();
                        String url;
                        // One product opens its own URL directly; two or more products open the
                        // prize URL that ProductHelper builds from the code and type.
                        if (products.size() == 1) {
                            url = products.get(0).getUrl();
                        } else {
                            url = ProductHelper.buildPrizeUrl(prizeCode, prizeType);
                        }

                        // Even with a chosen URL, the default route is opened when open accounts
                        // are disabled.
                        if (P2POpenAccountHelper.isOpenAccountEnabled()) {
                            jumpToFinanceWeb(url);
                        } else {
                            jumpToFinanceWeb("");
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing errors also lead to the market's default route.
                        jumpToFinanceWeb("");
                    }
                });
    }

    /**
     * An empty url resolves the default market route through the router; otherwise
     * FinanceMarketActivity is started with the url in the "url" extra.
     */
    private void jumpToFinanceWeb(String url) {
        Intent intent;

        //路由处理
        if (TextUtils.isEmpty(url)) {
            Postcard postcard = MRouter.get().build(FinanceMarketHelper.getRoute())
                    .getPostcard();
            intent = MRouter.intent(BaseApplication.application, postcard);
        } else {
            intent = new Intent(BaseApplication.application, FinanceMarketActivity.class);
            intent.putExtra("url", url);
        }
        // The activity is started from the application context rather than an activity, which
        // needs the new-task flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.application.startActivity(intent);
    }

}
