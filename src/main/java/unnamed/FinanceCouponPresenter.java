/*
 * Loads pages of finance coupons for the current account into a list view and, when one is chosen,
 * asks which product URL it can be used on. onDataLoaded, also run by start, fetches the page held
 * in pageNo, and refreshUi advances pageNo and appends the next page, rolling it back on failure.
 * toCoupon maps each response item onto a HomePopupRecord, and bindData later reads two of those
 * fields back through buildUseRequestBody, so the field mapping in both methods must stay in step.
 */
package unnamed;

import com.beltezo.R;
import com.beltezo.biz.personalcenter.cardcoupons.model.FinanceCouponsResult;
import com.beltezo.biz.personalcenter.cardcoupons.model.FinanceCouponsResult.ItemsBean;
import com.beltezo.biz.personalcenter.cardcoupons.model.FinanceUseResult;
import com.beltezo.biz.personalcenter.cardcoupons.model.FinanceUseResult.DataBean.ProductsBean;
import com.beltezo.vendor.http.Networker;
import com.beltezo.finance.config.FinanceGlobalUrlConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财卡券
 */
public class FinanceCouponPresenter implements PresenterView2 {
	public CouponService api;
	public ListPageView view;

	/**
	 * One-based number of the page last requested; buildQueryParams sends it.
	 */
	public int pageNo = 1;

	public FinanceCouponPresenter(ListPageView view) {
		this.view = view;

		this.api = Networker.createService("", CouponService.class);
	}

	// 构建请求参数
	public final Map<String, String> buildQueryParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ssjUserName", AccountManager.getAccountName());
		params.put("status", Integer.toString(-3));
		params.put("pageSize", Integer.toString(20));
		// Reads pageNo at call time, so refreshUi must increment it before calling this.
		params.put("pageNo", Integer.toString(pageNo));
		params.put("sortType", Integer.toString(1));
		return params;
	}
	
	// 构建使用卡券请求body
	public final String buildUseRequestBody(HomePopupRecord coupon) {
		// If any put throws, the exception is logged and the partly filled total is still
		// returned; a failure while filling head leaves total empty, giving "{}".
		JSONObject head = new JSONObject();
		JSONObject body = new JSONObject();
		JSONObject total = new JSONObject();
		try {
			head.put("clientId", "04");
			head.put("channelId", ChannelManager.getChannelOrDefault());
			head.put("version", CommonUtil.getVersionName());
			head.put("uid", "");
			head.put("appUDID", CommonUtil.getUuid());
			head.put("innerMedia", ChannelHelper.getTrackingId());
			head.put("outerMedia", "");
			head.put("subClientId", "");
			
			// gotoUrl and retryCount carry the prize code and prize type that toCoupon stored
			// there.
			body.put("prizeCode", coupon.getGotoUrl());
			body.put("prizeType", coupon.getRetryCount());
			
			total.put("head", head);
			total.put("body", body);
		} catch (JSONException e) {
			LogHelper.logCaught("", "MyMoney", "FinanceCouponPresenter", e);
		} catch (Exception e) {
			LogHelper.logCaught("", "MyMoney", "FinanceCouponPresenter", e);
		}
		
		return total.toString();
	}
	
	public final HomePopupRecord toCoupon(ItemsBean coupon){
		HomePopupRecord couponData = new HomePopupRecord();
	
		couponData.setGotoType(3);
		couponData.setRequestId(BaseApplication.application.getString(R.string.card_category_finance));
		couponData.setPriority(10);
		// Record fields carry coupon data under other names: id into stopTime, prize code into
		// gotoUrl, prize type into retryCount, amount into planId, condition into adFrom, unit
		// into positionId.
		couponData.setStopTime(coupon.getId());
		couponData.setGotoUrl(coupon.getPrizeCode());
		int status = coupon.getPrizeType();
		couponData.setRetryCount(status);
		couponData.setPlanId(coupon.getAmount());
		couponData.setAdFrom(coupon.getCondition());
		couponData.setPositionIndex(BaseApplication.application.getString(R.string.coupon_finance_type) + "·" + coupon.getName());
		couponData.setPositionId(coupon.getUnit());
		// Only prize type 2 with coupon type 2 and a positive rate-day count gets the rate-days
		// text appended to the condition.
		if(status == 2){
			if(coupon.getCouponType() == 2){
				int days = coupon.getRateDay();
				if(days > 0){
					couponData.setAdFrom(couponData.getAdFrom() + BaseApplication.application.getString(R.string.coupon_finance_rate_days, days));
				}
			}
		}
		// From here status is the coupon's own status: 0 and 2 show the end time with the expired
		// text, 1 the use time with the normal-use text, and any other value leaves origId unset.
		status = coupon.getStatus();
		if(status == 0){
			couponData.setOrigId(DateUtil.formatDate(coupon.getEndTime(), "yyyy.M.d")
                    + BaseApplication.application.getString(R.string.time_expired));
		}else if(status == 1){
			couponData.setOrigId(DateUtil.formatDate(coupon.getUseTime(), "yyyy.M.d")
                    + BaseApplication.application.getString(R.string.normal_use));
		}else if(status == 2){
			couponData.setOrigId(DateUtil.formatDate(coupon.getEndTime(), "yyyy.M.d")
                    + BaseApplication.application.getString(R.string.time_expired));
		}
		// Stored shifted by one, so a coupon status of 0 becomes 1 on the record.
		couponData.setStatus(status + 1);
		
		return couponData;
	}

	@Override
	public void refreshUi() {
		// Incremented before the request so the query asks for the following page, e.g. page 1
		// becomes 2.
		pageNo++;
		api.getFinanceCoupons(CurrentUser.getInstance().getCouponFinanceUrl(), buildQueryParams())
				.subscribeOn(SchedulerProvider.io())
				.unsubscribeOn(SchedulerProvider.io())
				.observeOn(SchedulerProvider.getMainScheduler())
				.subscribe(new ThrowingConsumer<FinanceCouponsResult>() {
					@Override
					public void accept(FinanceCouponsResult result)
							throws Exception {
						if(result.getErrCode() == 1){
							List<ItemsBean> itemsBeans = result.getItems();
							if(CollectionUtilsKt.isNotEmptyCollection(itemsBeans)){
								List<HomePopupRecord> vs = new ArrayList<HomePopupRecord>(itemsBeans.size());
								for (ItemsBean coupon : itemsBeans) {
									vs.add(toCoupon(coupon));
								}
								view.appendItems(vs, true);
							}else {
								// An empty successful page keeps the incremented pageNo and passes
								// false to appendItems.
								view.appendItems(new ArrayList<HomePopupRecord>(), false);
							}
						}else {
							// Undoes the increment so the next refresh asks for the same page
							// again.
							--pageNo;
							view.showEmpty();
						}
					}
				}, new ThrowingConsumer<Throwable>() {
					@Override
					public void accept(Throwable t) throws Exception {
						--pageNo;
						view.showEmpty();
					}
				});

	}

	@Override
	public void bindData(final HomePopupRecord coupon) {
		api.getFinanceCouponUseUrl(FinanceGlobalUrlConfig.getInstance().getCouponProductListUrl(), buildUseRequestBody(coupon))
				.subscribeOn(SchedulerProvider.io())
				.unsubscribeOn(SchedulerProvider.io())
				.observeOn(SchedulerProvider.getMainScheduler())
				.subscribe(new ThrowingConsumer<FinanceUseResult>() {
					@Override
					public void accept(FinanceUseResult result)
							throws Exception {
						if(result.isSucceed() && result.getData() != null){
							List<ProductsBean> products = result.getData().getProducts();
							if(CollectionUtilsKt.isNotEmptyCollection(products)){
								// A single product opens its own URL; several use a URL built from
								// the coupon's prize code and prize type.
								if(products.size() == 1){
									view.showMessage(products.get(0).getUrl());
								}else {
									view.showMessage(ProductHelper.buildPrizeUrl(coupon.getGotoUrl(), coupon.getRetryCount()));
								}
								return;
							}
						}
						// Missing data, an empty product list or a failed result all end with an
						// empty message.
						view.showMessage("");
					}
				}, new ThrowingConsumer<Throwable>() {
					@Override
					public void accept(Throwable t) throws Exception {
						view.showMessage("");
					}
				});
	}

	// Startable's start is the first load of the list.
	@Override
	public void start() {
		onDataLoaded();
	}

	@Override
	public void onDataLoaded() {
        // Without a network no request is made and only setLoading(false) is called.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.application)){
            view.setLoading(false);
            return;
        }

        view.showLoading();
        // Does not change pageNo, so it requests whatever page pageNo holds, page 1 on first
        // start.
        api.getFinanceCoupons(CurrentUser.getInstance().getCouponFinanceUrl(), buildQueryParams())
				.subscribeOn(SchedulerProvider.io())
				.unsubscribeOn(SchedulerProvider.io())
				.observeOn(SchedulerProvider.getMainScheduler())
				.subscribe(new ThrowingConsumer<FinanceCouponsResult>() {
					@Override
					public void accept(FinanceCouponsResult result) throws Exception {
						view.hideLoading();
						if(result.getErrCode() == 1){
							List<ItemsBean> itemsBeans = result.getItems();
							if(CollectionUtilsKt.isNotEmptyCollection(itemsBeans)){
								List<HomePopupRecord> vs = new ArrayList<HomePopupRecord>(itemsBeans.size());
								for (ItemsBean coupon : itemsBeans) {
									vs.add(toCoupon(coupon));
								}
								view.setItems(vs);
								return;
							}
						}
						// Reached for an error code other than 1 or an empty item list; setItems
						// is not called then.
						view.setLoading(true);
					}
				}, new ThrowingConsumer<Throwable>() {
					@Override
					public void accept(Throwable t) throws Exception {
						view.hideLoading();
						view.setLoading(true);
					}
				});
	}
}
