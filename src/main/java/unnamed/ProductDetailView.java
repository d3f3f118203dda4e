/*
 * Callback contract for a product detail screen. It covers loading, empty, error and no-network
 * states, widget and sales-button setup, and display of a P2pProductDetail and risk tips.
 */
package unnamed;

import com.beltezo.finance.biz.product.detail.model.ProductDetailTips;

public interface ProductDetailView extends BaseView {
    void hideLoading();

    void hideLoadingLayout();

    void hideNoNetworkLayout();

    void initSalesButton();

    void initWidget();

    void onRequestStart();

    void setRiskAssessmentTips(ProductDetailTips productDetailTips);

    void showEmpty();

    void showError();

    void showLoading();

    void showLoadingLayout();

    void showProduct(P2pProductDetail p2pProductDetail);
}
