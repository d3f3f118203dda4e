/*
 * Loads and shows one product's details, and runs two user checks for that product: whether the
 * user may buy it and whether risk-assessment tips should appear. start() prepares the view and
 * then launches a cache-first load and a network load of the same product on background tasks.
 * Both results are parsed through productDetail and sent to the view. The two callbacks share
 * networkDataLoaded and cacheDataLoaded, so a slow cache result never replaces network data, and
 * the offline branch can choose between the empty and loading states. Buy-check results go to a
 * TipsListener, and risk-type results go to the view.
 */
package com.beltezo.finance.biz.product.detail;

import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.beltezo.common.CommonResult;
import com.beltezo.exception.InvalidTokenException;
import com.beltezo.exception.NetworkException;
import com.beltezo.finance.biz.product.detail.model.ProductDetailTips;
import com.ixterio.worker.IOAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RiskTypeResponse;
import unnamed.BaseApplication;
import unnamed.BasePresenter;
import unnamed.CommonPreferences;
import com.beltezo.finance.config.FinanceGlobalUrlConfig;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.P2pProductDetail;
import unnamed.ProductCheckUserStatusService;
import unnamed.ProductDetailRequest;
import unnamed.ProductDetailView;
import unnamed.Startable;
import unnamed.ThrowingConsumer;
import unnamed.TimeUtil;
import unnamed.ToastUtils;
import unnamed.UserRiskRepository;

public class P2PProductDetailPresenter<T extends P2pProductDetail> extends BasePresenter implements Startable {
    /**
     * Supplies the product id for every request and parses each raw response, so both detail tasks
     * return whatever its parse method builds.
     */
    public T productDetail;
    public ProductDetailView view;
    /**
     * Set to true as soon as the network callback runs, even when parsing gave null; only
     * loadCachedDetail resets it to false.
     */
    public boolean networkDataLoaded;
    /**
     * Set only when a non-null cache result is shown; nothing in this class resets it.
     */
    public boolean cacheDataLoaded;
    public UserRiskRepository requestManager;
    /**
     * Stays null until setListener is called; until then, buy-check results are dropped.
     */
    public TipsListener listener;

    public P2PProductDetailPresenter(ProductDetailView view, T productDetail) {
        this.view = view;
        this.productDetail = productDetail;
        requestManager = new UserRiskRepository();
    }

    /** 保存的评测时间是否为今天 */
    public boolean isCacheToday() {
        // Both timestamps are formatted to a short date and compared as strings, so two times on
        // the same formatted date match whatever their hour.
        long timeStamp = CommonPreferences.getFinanceAssessmentTimeLog();
        long currentTimeStamp = System.currentTimeMillis();
        String shortDate = TimeUtil.formatShortDate(timeStamp);
        String current = TimeUtil.formatShortDate(currentTimeStamp);
        return current.equals(shortDate);
    }

    /** 风险评测 */
    public void checkRiskAssessment() {
        // A riskType of "0" shows the risk-assessment tips; any other code, or a failed request,
        // passes null so the view hides them. Comparing from the literal keeps a null riskType
        // from throwing.
        addDisposable(requestManager
                .fetchUserRiskType()
                .compose(this.<RiskTypeResponse>bindToLifecycle())
                .subscribe(new ThrowingConsumer<RiskTypeResponse>() {
                    @Override
                    public void accept(RiskTypeResponse apiResponse4) throws Exception {
                        if ("0".equals(apiResponse4.data.riskType)) {
                            showRiskTips(true);
                        } else {
                            showRiskTips(false);
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showRiskTips(false);
                        LogHelper.logCaught("", "finance", "P2PProductDetailPresenter", throwable);
                    }
                }));
    }

    /** 判断当前用户是否可投资此产品 */
    public void requestUserInvested() {
        // The override calls super first, so the invalid-token toast shows before the JSON is
        // read.
        new RequestUserIsInvestedTask() {
            @Override
            public void onPostExecute(CommonResult result) {
                super.onPostExecute(result);
                try {
                    // When the background check failed, result is null; the NullPointerException
                    // here falls into the generic catch and is only logged.
                    JSONObject jsonObject = new JSONObject(result.getResults()[0]);
                    boolean canApply = jsonObject.optBoolean("canApply");
                    ProductDetailTips tips = new ProductDetailTips();
                    tips.setTitle(BaseApplication.application.getString(R.string.tips));
                    tips.setContent(jsonObject.optString("content"));
                    tips.setIntentUrl(jsonObject.optString("hrefUrl"));
                    // If cancelText is absent, the localized cancel label is used instead.
                    tips.setLeftBtnCopy(jsonObject.optString("cancelText",
                            BaseApplication.application.getString(R.string.action_cancel)));
                    tips.setRightBtnCopy(jsonObject.optString("buttonText"));
                    tips.setEnableCloseIcon(false);
                    // The tips are built before this check, so with no listener the whole result
                    // is simply discarded.
                    if (listener == null) {
                        return;
                    }
                    // If canApply is missing, optBoolean returns false, so the user is treated as
                    // unable to buy and gets the tips.
                    if (canApply) {
                        listener.onInvestCheckResult(true, null);
                    } else {
                        listener.onInvestCheckResult(false, tips);
                    }
                } catch (JSONException e) {
                    LogHelper.logCaught("投资", "finance", "P2PProductDetailPresenter", e);
                } catch (Exception e) {
                    LogHelper.logCaught("投资", "finance", "P2PProductDetailPresenter", e);
                }
            }
        }.execute();
    }

    /** 显示风险评测提示 */
    public final void showRiskTips(boolean enable) {
        // The enabled tips show a close icon, use a 10.5 left button text size instead of the
        // default 16, and link to the assessment URL; passing null makes the view hide them.
        if (enable) {
            ProductDetailTips tips = new ProductDetailTips();
            tips.setEnableCloseIcon(true);
            tips.setTitle(BaseApplication.application.getString(R.string.tips));
            tips.setLeftBtnCopy(BaseApplication.application.getString(com.beltezo.finance.R.string.risk_assessment_tips_left_copy));
            tips.setRightBtnCopy(BaseApplication.application.getString(com.beltezo.finance.R.string.risk_assessment_tips_right_copy));
            tips.setContent(BaseApplication.application.getString(com.beltezo.finance.R.string.risk_assessment_tips_content));
            tips.setLeftTextSize(10.5f);
            tips.setIntentUrl(FinanceGlobalUrlConfig.getInstance().getFixinAssessUrl());
            view.setRiskAssessmentTips(tips);
        } else {
            view.setRiskAssessmentTips(null);
        }
    }

    /** 获取缓存数据 */
    public void loadCachedDetail() {
        // Resetting the flag lets this round's cache result through, unless the network callback
        // finishes first and sets it again.
        networkDataLoaded = false;
        new RequestCacheProductDetailTask() {
            @Override
            public void onPostExecute(P2pProductDetail p2pProductDetail) {
                // The network result has already been shown, so older cached data must not replace
                // it.
                if (networkDataLoaded) {
                    return;
                }
                // A null cache result leaves the loading layout in place for the network result to
                // resolve.
                if (p2pProductDetail != null) {
                    cacheDataLoaded = true;
                    view.showProduct(p2pProductDetail);
                    view.hideLoadingLayout();
                    view.hideNoNetworkLayout();
                }
            }
        }.execute();
    }

    /** 请求网络数据 */
    public void loadProductDetail() {
        // When offline, no request is made: if anything was already shown, the empty state
        // appears; otherwise the loading state stays.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            if (cacheDataLoaded || networkDataLoaded) {
                view.showEmpty();
            } else {
                view.showLoading();
            }
            return;
        }
        view.onRequestStart();
        new RequestProductDetailTask() {
            @Override
            public void onPostExecute(P2pProductDetail p2pProductDetail) {
                // The flag is set before the null check, so even a failed network load stops a
                // later cache result from being shown.
                networkDataLoaded = true;
                if (p2pProductDetail != null) {
                    view.showProduct(p2pProductDetail);
                    view.hideLoadingLayout();
                    view.hideNoNetworkLayout();
                } else {
                    // On failure with nothing cached, only the loading indicator is hidden; if
                    // cached data is on screen, an error is shown over it.
                    if (!cacheDataLoaded) {
                        view.hideLoading();
                    } else {
                        view.showError();
                    }
                }
            }
        }.execute();
    }

    /**
     * Repeats only the network load; the cache is not read again.
     */
    public void retry() {
        loadProductDetail();
    }

    public void setListener(TipsListener listener) {
        this.listener = listener;
    }

    /**
     * Success needs no handling here; failures are only logged.
     */
    public void refreshRiskStatus() {
        addDisposable(requestManager
                .setUserConservative()
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new ThrowingConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "finance", "P2PProductDetailPresenter", throwable);
                    }
                }));
    }

    @Override
    public void start() {
        // The view widgets and the loading layout must exist before either load's callback calls
        // showProduct or the hide methods.
        view.initSalesButton();
        view.initWidget();
        view.showLoadingLayout();
        loadCachedDetail();
        loadProductDetail();
    }

    /**
     * Network load whose parsed result drives the view in loadProductDetail.
     */
    public class RequestProductDetailTask extends IOAsyncTask<Void, Void, P2pProductDetail> {
        @Override
        public P2pProductDetail doInBackground(Void... params) {
            ProductDetailRequest request = new ProductDetailRequest();
            String result = request.getProductDetail(productDetail.getProductId());
            return productDetail.parse(result);
        }
    }

    /**
     * Reads through getProductDetailCacheFirst; a null parse leaves the screen to the network
     * task.
     */
    public class RequestCacheProductDetailTask extends IOAsyncTask<Void, Void, P2pProductDetail> {
        @Override
        public P2pProductDetail doInBackground(Void... params) {
            ProductDetailRequest request = new ProductDetailRequest();
            String result = request.getProductDetailCacheFirst(productDetail.getProductId());
            return productDetail.parse(result);
        }
    }

    /**
     * Returns null on any exception; errorMessage is set only for an invalid token.
     */
    public class RequestUserIsInvestedTask extends IOAsyncTask<Void, Void, CommonResult> {
        public String errorMessage;

        @Override
        public CommonResult doInBackground(Void... voids) {
            try {
                String jsonObject = ProductCheckUserStatusService
                        .checkCanBuyWithRetry(productDetail.getProductId(), 1);
                CommonResult result = ProductCheckUserStatusService.parseResult(jsonObject);
                return result;
            } catch (JSONException e) {
                LogHelper.logCaught("投资", "finance", "P2PProductDetailPresenter", e);
            } catch (InvalidTokenException e) {
                errorMessage = BaseApplication.application.getString(R.string.RESTFulHttpHelper_res_id_6);
                LogHelper.logCaught("投资", "finance", "P2PProductDetailPresenter", e);
            } catch (NetworkException e) {
                LogHelper.logCaught("投资", "finance", "P2PProductDetailPresenter", e);
            } catch (Exception e) {
                LogHelper.logCaught("投资", "finance", "P2PProductDetailPresenter", e);
            }
            return null;
        }

        @Override
        public void onPostExecute(CommonResult result) {
            // Only the invalid-token path fills errorMessage, so other failures show no toast.
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastUtils.show(errorMessage);
            }
        }
    }

    /**
     * canBuy true always comes with null tips; false comes with tips built from the server's
     * response.
     */
    public interface TipsListener {
        /**
         * @param canBuy 是否可投资
         * @param tips   tips内容
         */
        void onInvestCheckResult(boolean canBuy, ProductDetailTips tips);
    }
}
