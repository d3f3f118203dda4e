/*
 * Turns the button into its final sold-out state: a solid rounded background with a shadow, no
 * calculator, no countdown, no buy click and a larger tip text. bind must be called before
 * applyStyle, because it stores the button and reads the dp_12 size that applyStyle and
 * createBackground use. applyStyle ignores both of its arguments. No timer runs here, so release
 * and onClick have nothing to do.
 */
package com.beltezo.finance.biz.product.detail.widget.salebutton;

import android.view.View;
import android.widget.LinearLayout;

import com.beltezo.finance.R;

import unnamed.BaseApplication;

public class SoldOutStyle implements ISaleButtonStyle, View.OnClickListener {
    public SalesButton salesButton;
    /**
     * Pixel size of dp_12, used both as buyLl's left margin and as the shadow radius.
     */
    public int margin;

    @Override
    public void applyStyle(boolean z, long j) {
        this.salesButton.getRootLayout().setBackgroundDrawable(createBackground());
        // With the listener removed, tapping the buy area has no effect in the sold-out state.
        this.salesButton.getBuyLl().setOnClickListener(null);
        this.salesButton.getBuyLl().setBackgroundDrawable(null);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.salesButton.getBuyLl().getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = this.margin;
        }
        this.salesButton.getCalculatorIv().setVisibility(View.GONE);
        this.salesButton.getCountDownTv().setVisibility(View.GONE);
        this.salesButton.getBuyTipTv().setText(BaseApplication.context.getString(R.string.finance_common_res_id_20));
        this.salesButton.getBuyTipTv().setTextSize(18.0f);
    }

    @Override
    public void bind(SalesButton salesButton) {
        this.salesButton = salesButton;
        this.margin = BaseApplication.context.getResources().getDimensionPixelOffset(R.dimen.dp_12);
    }

    @Override
    public void release() {
    }

    public final SalesButtonBackground createBackground() {
        return SalesButtonBackground.builder().solidColor(BaseApplication.context.getResources().getColor(R.color.C5)).radius(BaseApplication.context.getResources().getDimensionPixelOffset(R.dimen.dp_4)).shadowColor(BaseApplication.context.getResources().getColor(R.color.C5Alp25)).shadowRadius(this.margin).build();
    }

    @Override
    public void onClick(View view) {
    }
}
