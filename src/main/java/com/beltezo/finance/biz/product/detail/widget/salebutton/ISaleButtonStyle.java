package com.beltezo.finance.biz.product.detail.widget.salebutton;

/**
 * One look of the product page's sale button (on sale, pre-sale, sold out, settled, payback,
 * waiting): bound to the button layout, restyled with the calculator flag and the remaining time,
 * released when the page no longer shows it.
 */
public interface ISaleButtonStyle {
    void bind(SalesButton layout);

    void applyStyle(boolean calculatorVisibility, long remainingSeconds);

    void release();
}
