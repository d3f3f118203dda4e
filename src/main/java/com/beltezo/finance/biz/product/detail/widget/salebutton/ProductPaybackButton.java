/*
 * Reuses the settled style for the payback state, then puts a click listener back on the buy area
 * and sets its own tip text.
 */
package com.beltezo.finance.biz.product.detail.widget.salebutton;

import android.view.View;

import com.beltezo.BaseApplication;
import com.beltezo.finance.R;

public class ProductPaybackButton implements ISaleButtonStyle, View.OnClickListener {
    public SalesButton salesButton;

    @Override
    public void release() {

    }

    /**
     * bind must come first, because salesButton is used without a null check. The listener set
     * here does nothing, since onClick is empty, but it replaces the null listener the settled
     * style installs.
     */
    @Override
    public void applyStyle(boolean calculatorVisibility, long remainingSeconds) {
        ISaleButtonStyle productSettledStyle = new ProductSettledButton();
        productSettledStyle.bind(salesButton);
        productSettledStyle.applyStyle(calculatorVisibility, remainingSeconds);
        salesButton.getBuyLl().setOnClickListener(this);
        salesButton.getBuyTipTv().setText(BaseApplication.context.getString(R.string.SalesButton_res_id_5));
    }

    @Override
    public void bind(SalesButton layout) {
        this.salesButton = layout;
    }

    @Override
    public void onClick(View view) {

    }
}
