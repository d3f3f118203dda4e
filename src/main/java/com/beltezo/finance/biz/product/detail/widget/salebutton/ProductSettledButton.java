/*
 * Puts the sale button into the settled state: a solid, shadowed background, an inert buy area
 * with no background, and the calculator and countdown hidden. bind must run before applyStyle,
 * because bind both stores the button and computes the 12dp pixel offset. That offset serves as
 * both the buy area's left margin and the shadow radius.
 */
package com.beltezo.finance.biz.product.detail.widget.salebutton;

import android.view.View;
import android.widget.LinearLayout;

import com.beltezo.BaseApplication;
import com.beltezo.finance.R;

public class ProductSettledButton implements ISaleButtonStyle, View.OnClickListener {
    public SalesButton salesButton;

    public int leftMargin;

    @Override
    public void release() {

    }

    @Override
    public void applyStyle(boolean calculatorVisibility, long remainingSeconds) {
        salesButton.getRootLayout().setBackgroundDrawable(createBackground());
        // Clearing the listener and the background leaves the buy area with no click handling and
        // no drawable of its own.
        salesButton.getBuyLl().setOnClickListener(null);
        salesButton.getBuyLl().setBackgroundDrawable(null);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) salesButton.getBuyLl().getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = leftMargin;
        }
        salesButton.getCalculatorIv().setVisibility(View.GONE);
        salesButton.getCountDownTv().setVisibility(View.GONE);
        salesButton.getBuyTipTv().setText(BaseApplication.context.getString(R.string.finance_common_res_id_20));
        salesButton.getBuyTipTv().setTextSize(18);
    }

    @Override
    public void bind(SalesButton layout) {
        this.salesButton = layout;
        leftMargin = (int) BaseApplication.context.getResources().getDimensionPixelOffset(R.dimen.dp_12);
    }

    @Override
    public void onClick(View view) {

    }

    private CommonDrawable createBackground(){
        int backgroundColor = BaseApplication.context.getResources().getColor(R.color.C5);
        int radius = (int) BaseApplication.context.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        int shadowColor = BaseApplication.context.getResources().getColor(R.color.C5Alp25);
        // Because the solid colour is C5, the gradient fields are ignored. The overlay is off and
        // its colour is zero, so a press adds nothing visible.
        return CommonDrawable.builder().setSolidColor(backgroundColor).setCornerRadius(radius).setShadowColor(shadowColor).setShadowRadius(leftMargin).build();
    }
}
