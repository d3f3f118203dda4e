/*
 * Declares the product detail screen's MVP pair. The presenter adds nothing to
 * BaseFinancePresenter; the view exposes loading, empty and network-error states plus methods to
 * render the product detail, its tips and a risk dialog.
 */
package com.beltezo.finance.biz.product.detail;

import com.beltezo.finance.base.BaseFinancePresenter;
import com.beltezo.finance.base.BaseFinanceView;
import com.beltezo.finance.biz.product.detail.model.P2PProductDetail;
import com.beltezo.finance.biz.product.detail.model.ProductDetailTips;

public class P2PProductDetailContract {
    /**
     *
     * 理财产品详情页接口
     */
    public interface Presenter extends BaseFinancePresenter {
    }

    /**
     *
     * 理财产品详情页，对应的 MVP 协议接口
     */
    public interface FinanceProductDetailView extends BaseFinanceView<Presenter> {
        void showLoading();

        void hideLoading();

        void showEmptyState();

        void showNetworkError();

        void showProductDetail(P2PProductDetail productDetail);

        void showProductTips(ProductDetailTips productDetailTips);

        void showRiskDialog();

    }
}
