/*
 * Loads coupon lists from remote services, turns each entry into a HomePopupRecord for the view,
 * and handles claiming and using a coupon when the user taps it. loadMyCoupons and
 * loadRecommendCoupons either replay the cached couponResult once or fetch fresh data, and both
 * paths end in showBBSCoupons, which filters the entries and converts each through toCouponItem.
 * onCouponClick routes by gotoType to receiveCoupon or receiveFinanceCoupon, and the latter chains
 * into useFinanceCoupon, which posts the JSON built by buildPrizeJson. Every request subscribes on
 * the io scheduler and observes on the main scheduler, so all view calls happen on the main
 * thread.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.R;
import com.beltezo.biz.personalcenter.cardcoupons.model.BBSCouponResult;
import com.beltezo.biz.personalcenter.cardcoupons.model.FinanceUseResult;
import com.beltezo.biz.personalcenter.cardcoupons.model.XiaoSuiCouponResult;
import com.beltezo.finance.config.FinanceGlobalUrlConfig;
import com.beltezo.vendor.http.Networker;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BBSCouponPresenter implements CouponPresenter{
    public ReportView view;
    /**
     * Result handed in at construction; the first load call shows it and then sets it to null, so
     * only that first call skips the network.
     */
    public BBSCouponResult couponResult;
    /**
     * Each request method receives its address as the first argument, read from CurrentUser or
     * FinanceGlobalUrlConfig at call time.
     */
    public CouponService api;

    public BBSCouponPresenter(ReportView view, BBSCouponResult couponResult) {
        this.view = view;
        this.couponResult = couponResult;
        api = Networker.createService("", CouponService.class);
    }

    /**
     * Claims an ordinary coupon (gotoType 3). The coupon id is read from the record's title,
     * because toCouponItem stores the coupon's unique number there. An empty id, an errCode other
     * than 1, or a request error all end in the same receive-failed toast; on success the given
     * page is shown again and "myCouponsDataChange" is posted on EventBus.
     */
    public final void receiveCoupon(final int page, final HomePopupRecord couponItem) {
        final String couponId = couponItem.getTitle();
        if(TextUtils.isEmpty(couponId)){
            ToastUtils.show(BaseApplication.context.getString(R.string.coupon_receive_failed));
            return;
        }

        api.receiveXiaoSuiCoupon(CurrentUser.getInstance().getCouponActiveUrl(), couponId).subscribeOn(SchedulerProvider.io()).unsubscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<XiaoSuiCouponResult>() {
            @Override
            public void accept(XiaoSuiCouponResult couponResult) throws Exception {
                if(couponResult.getErrCode() == 1){
                    //领取成功
                    view.showPage(page);
                    EventBus.post("myCouponsDataChange");
                }else{//领取失败
                    ToastUtils.show(BaseApplication.context.getString(R.string.coupon_receive_failed));
                }
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.show(BaseApplication.context.getString(R.string.coupon_receive_failed));
            }
        });
    }

    /**
     * showCachedCoupons must run before couponResult is cleared, because it reads that field.
     * Without a network it only calls setLoading(false). Otherwise it shows the loader and sends
     * the session id and a card flag, which is 1 when P2POpenAccountHelper.isOpenAccountEnabled()
     * is true and 0 otherwise. A failure hides the loader and calls setLoading(true).
     */
    @Override
    public void loadMyCoupons() {
        if (couponResult != null) {
            showCachedCoupons();
            couponResult = null;
        } else {
            if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
                view.setLoading(false);
                return;
            }

            view.showLoading();
            String sessionId = AccountManager.getSessionId();
            int selectedCard = P2POpenAccountHelper.isOpenAccountEnabled() ? 1 : 0;
            api.getMyCouponsFromBBS(CurrentUser.getInstance().getCouponHomeUrl(), sessionId,selectedCard).subscribeOn(SchedulerProvider.io()).unsubscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<BBSCouponResult>() {
                @Override
                public void accept(BBSCouponResult couponResult) throws Exception {
                    showBBSCoupons(couponResult);
                }
            }, new ThrowingConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    view.hideLoading();
                    view.setLoading(true);
                }
            });
        }
    }

    /**
     * Claims a finance coupon (gotoType 4) through the same claim endpoint as receiveCoupon, but
     * an empty id returns silently with no toast. On errCode 1 it goes straight on to
     * useFinanceCoupon with the same record; any other code or an error shows the can-not-be-used
     * toast instead.
     */
    public final void receiveFinanceCoupon(final HomePopupRecord couponItem) {
        final String couponId = couponItem.getTitle();
        if (TextUtils.isEmpty(couponId)) {
            return;
        }

        api.receiveXiaoSuiCoupon(CurrentUser.getInstance().getCouponActiveUrl(), couponId).subscribeOn(SchedulerProvider.io()).unsubscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<XiaoSuiCouponResult>() {
            @Override
            public void accept(XiaoSuiCouponResult couponResult) throws Exception {
                if (couponResult.getErrCode() == 1) {
                    //领取成功
                    useFinanceCoupon(couponItem);
                    EventBus.post("myCouponsDataChange");
                } else {//领取失败
                    ToastUtils.show(BaseApplication.context.getString(R.string.coupon_can_not_used));
                }
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.show(BaseApplication.context.getString(R.string.coupon_can_not_used));
            }
        });

    }

    /**
     * Maps one server coupon into a HomePopupRecord, storing values in fields whose names are
     * unrelated to them: category becomes gotoType, amount becomes planId, id becomes stopTime,
     * prize code and prize type become gotoUrl and retryCount, and the unique number becomes
     * title. receiveCoupon reads title as the coupon id, and buildPrizeJson reads gotoUrl and
     * retryCount. Moving a value to another field here means changing those readers too.
     */
    public final HomePopupRecord toCouponItem(BBSCouponResult.ItemsBean.DataBean couponItem, String weiliUrl) {
        HomePopupRecord item = new HomePopupRecord();
        int category = couponItem.getCategory();
        item.setGotoType(category);
        // Categories 3 and 4 get priority 10 and the finance label, and 1 and 2 get priority 11
        // and the loan label. Any other category sets neither, so positionIndex stays unset. For
        // example, category 4 with name "X" gives the finance label, then "·", then "X".
        if (category == 3 || category == 4) {//理财跳转
            item.setPriority(10);
            item.setPositionIndex(BaseApplication.context.getString(R.string.coupon_finance_type)+ "·" + couponItem.getName());
        } else if (category == 1 || category == 2) {//贷款跳转
            item.setPriority(11);
            item.setPositionIndex(BaseApplication.context.getString(R.string.coupon_loan_type) + "·" + couponItem.getName());
        }
        item.setPlanId(couponItem.getAmount());

        // Only category 2 uses the coupon url as the click url and shows the list-level weiliUrl.
        // Every other category shows the coupon url and sets no click url.
        if (category == 2) {//贷款跳转
            item.setClickUrl(couponItem.getUrl());//点击跳转url
            item.setShowUrl(weiliUrl);
        } else {
            item.setShowUrl(couponItem.getUrl());//展示url
        }
        item.setRequestId(ProductHelper.getCardCategoryName(category));
        item.setStopTime(couponItem.getId());//id
        item.setType(couponItem.getType());//类型
        item.setPositionId(couponItem.getUnit());
        item.setAdFrom(couponItem.getCondition());

        // The deadline is formatted as "yyyy.M.d", without zero padding, and followed by the
        // expired text to form the displayed origId. The raw deadline is also kept in startTime.
        String formatetDate = DateUtil.formatUnixTime(couponItem.getDeadline(), "yyyy.M.d");
        item.setOrigId(formatetDate + BaseApplication.context.getString(R.string.time_expired));//设置有效期

        item.setStartTime(couponItem.getDeadline());//优惠券截止时间
        int days = couponItem.getDays();
        // Days 0, 1 and 2 set enabled to true. Three or more days, or a negative count, leave the
        // record's default.
        if (0 <= days && days <= 2) {//即将过期标记
            item.setEnabled(true);
        }

        item.setPicUrl(BaseApplication.context.getString(R.string.coupon_days_expired, days));//即将过期天数
        item.setStatus(couponItem.getStatus());//优惠券状态
        item.setGotoUrl(couponItem.getPrizeCode());//收益凭证id
        item.setRetryCount(couponItem.getPrizeType());//收益凭证类型
        item.setExtra(couponItem.getActCode());
        item.setTitle(couponItem.getUniqueNo());//优惠券的唯一id
        return item;
    }

    /**
     * Same cache, offline and error handling as loadMyCoupons, but the request also carries the
     * account name.
     */
    @Override
    public void loadRecommendCoupons() {
        if (couponResult != null) {
            showCachedCoupons();
            couponResult = null;
        } else {
            if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
                view.setLoading(false);
                return;
            }
            view.showLoading();
            String userName = AccountManager.getAccountName();
            String sessionId = AccountManager.getSessionId();
            int selectedCard = P2POpenAccountHelper.isOpenAccountEnabled() ? 1 : 0;
            api.getRecommendCouponsFromBBS(CurrentUser.getInstance().getCouponRecommendUrl(), userName, sessionId,selectedCard).subscribeOn(SchedulerProvider.io()).unsubscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<BBSCouponResult>() {
                @Override
                public void accept(BBSCouponResult couponResult) throws Exception {
                    showBBSCoupons(couponResult);
                }
            }, new ThrowingConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    view.hideLoading();
                    view.setLoading(true);
                }
            });
        }

    }

    /**
     * Builds {"head":{...},"body":{"prizeCode":...,"prizeType":...}}, taking the prize code from
     * gotoUrl and the type from retryCount as stored by toCouponItem. Head and body are attached
     * only after both are filled. An exception while filling them is logged, and the method then
     * returns "{}".
     */
    public final String buildPrizeJson(HomePopupRecord item) {
        JSONObject originJson = new JSONObject();
        try {
            JSONObject headJson = new JSONObject();
            headJson.put("clientId", "04");
            headJson.put("channelId", "");
            headJson.put("version", DeviceInfo.getVersionName());
            headJson.put("uid", "");
            headJson.put("appUDID", DeviceInfo.getUuid());
            headJson.put("innerMedia", ChannelHelper.getTrackingId());
            headJson.put("outerMedia", "");
            headJson.put("subClientId", "");

            JSONObject bodyJson = new JSONObject();
            bodyJson.put("prizeCode", item.getGotoUrl());
            bodyJson.put("prizeType", item.getRetryCount());

            originJson.put("head", headJson);
            originJson.put("body", bodyJson);
        } catch (JSONException e) {
            LogHelper.logCaught("", "MyMoney", "BBSCouponPresenter", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "BBSCouponPresenter", e);
        }

        return originJson.toString();
    }

    /**
     * Asks the finance service which products accept the coupon and passes one address to
     * view.showMessage. One product yields that product's url; several yield a url built from the
     * prize code and type. When open account is enabled the url is passed as is; otherwise it is
     * URL-encoded as UTF-8 and wrapped by buildAccountUrl. A failed reply, missing data, an empty
     * product list or a request error all call showMessage with an empty string.
     */
    @Override
    public void useFinanceCoupon(final HomePopupRecord item) {
        String macAddress = FinanceGlobalUrlConfig.getInstance().getCouponProductListUrl();
        String jsonData = buildPrizeJson(item);
        api.getFinanceCouponUseUrl(macAddress, jsonData).subscribeOn(SchedulerProvider.io()).unsubscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<FinanceUseResult>() {
            @Override
            public void accept(FinanceUseResult useResult) throws Exception {
                if (useResult.isSucceed()) {
                    FinanceUseResult.DataBean data = useResult.getData();
                    if (data != null) {
                        List<FinanceUseResult.DataBean.ProductsBean> products = data.getProducts();
                        if (CollectionUtilsKt.isNotEmptyCollection(products)) {
                            String productUrl;
                            if (products.size() == 1) {
                                productUrl = products.get(0).getUrl();
                            } else {
                                productUrl = ProductHelper.buildPrizeUrl(item.getGotoUrl(), item.getRetryCount());
                            }

                            if(P2POpenAccountHelper.isOpenAccountEnabled()){
                                view.showMessage(productUrl);
                            }else{
                                String encodeUrl = URLEncoder.encode(productUrl, "UTF-8");
                                String url = ProductHelper.buildAccountUrl(encodeUrl);
                                view.showMessage(url);
                            }
                            return;
                        }
                    }
                }
                view.showMessage("");
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.showMessage("");
            }
        });
    }

    /**
     * Hides the loader, then builds the list only from a reply with errCode 1 and non-null items.
     * It keeps only entries whose category passes ProductHelper.isSmallCategoryType. showItems is
     * called in every case, so an error code or missing data hands the view an empty list.
     */
    public final void showBBSCoupons(BBSCouponResult couponResult) {
        view.hideLoading();
        final List<HomePopupRecord> homePopupRecords = new ArrayList<>();
        if (couponResult.getErrCode() == 1) {
            if (couponResult.getItems() != null) {
                BBSCouponResult.ItemsBean items = couponResult.getItems();
                List<BBSCouponResult.ItemsBean.DataBean> couponResults = items.getData();
                if (CollectionUtilsKt.isNotEmptyCollection(couponResults)) {
                    for (BBSCouponResult.ItemsBean.DataBean coupon : couponResults) {
                        if (ProductHelper.isSmallCategoryType(coupon.getCategory())) {
                            HomePopupRecord item = toCouponItem(coupon, items.getWeiliUrl());
                            homePopupRecords.add(item);
                        }
                    }
                }
            }
        }
        view.showItems(homePopupRecords);
    }

    public final void showCachedCoupons() {
        showBBSCoupons(couponResult);
    }

    /**
     * gotoType holds the category set in toCouponItem. 4 goes to receiveFinanceCoupon and 3 to
     * receiveCoupon; any other value, including loan categories 1 and 2, does nothing here.
     */
    @Override
    public void onCouponClick(int page, HomePopupRecord item) {
        if (item.getGotoType() == 4) {//理财类型跳转
            receiveFinanceCoupon(item);
        } else if (item.getGotoType() == 3) {//普通优惠
            receiveCoupon(page, item);
        }
    }
}
