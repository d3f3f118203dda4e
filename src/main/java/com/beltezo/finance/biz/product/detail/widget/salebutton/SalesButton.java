/*
 * Builds, in code, a white bar holding a horizontal row: a square calculator icon on the left and
 * a vertical buy area filling the rest. The buy area stacks a tip line over a smaller,
 * semi-transparent countdown line. The view has no state logic of its own; the style classes reach
 * these children through the getters and restyle them, and OnSaleStyle forwards taps to the
 * listener set with setBuyListener.
 */
package com.beltezo.finance.biz.product.detail.widget.salebutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltezo.finance.R;

import unnamed.ContextDimensionsKt;
import unnamed.ResourceUtils;

public class SalesButton extends LinearLayout {
    public LinearLayout rootLayout;
    public ImageView calculatorIv;
    public LinearLayout buyLl;
    public TextView buyTipTv;
    public TextView countDownTv;
    /**
     * May be null, and the styles check it before each call.
     */
    public SalesButtonListener listener;

    public interface SalesButtonListener {
        /**
         * OnSaleStyle calls this with type 1 and amount 0.
         */
        void onBuyClick(int type, double amount);

        void onCalculatorClick();
    }

    /**
     * Code-only constructor. It passes no attributes, so the whole look comes from the
     * two-argument constructor.
     */
    public SalesButton(Context context) {
        this(context, null);
    }

    public ImageView getCalculatorIv() {
        return this.calculatorIv;
    }

    public LinearLayout getBuyLl() {
        return this.buyLl;
    }

    public TextView getBuyTipTv() {
        return this.buyTipTv;
    }

    public TextView getCountDownTv() {
        return this.countDownTv;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    public SalesButtonListener getListener() {
        return this.listener;
    }

    public void setBuyListener(SalesButtonListener salesButtonListener) {
        this.listener = salesButtonListener;
    }

    /**
     * Every child is created here, so the getters return non-null views once construction
     * finishes.
     */
    public SalesButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // 4 dp of padding on the left and right of the inner row, and none at the top or bottom.
        int padding = ContextDimensionsKt.dipToPx(context, 4.0f);
        setPadding(padding, 0, padding, 0);
        setBackgroundColor(Color.WHITE);
        // rootLayout is the view whose background each style replaces with a
        // SalesButtonBackground.
        this.rootLayout = new LinearLayout(context);
        this.rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(this.rootLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Software layer so the background's shadow layer gets drawn
        this.rootLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.calculatorIv = new ImageView(context);
        this.calculatorIv.setImageResource(R.drawable.finance_product_detail_calculator_icon);
        this.calculatorIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.product_cal_bg));
        this.calculatorIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int iconPadding = ContextDimensionsKt.dipToPx(getContext(), 10.0f);
        this.calculatorIv.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        // A 44 dp square icon with 10 dp inner padding leaves a 24 dp image area, placed dp_12
        // from the left and top.
        int iconSize = ContextDimensionsKt.dipToPx(context, 44.0f);
        int dimension = (int) ResourceUtils.getDimension2(R.dimen.dp_12);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        layoutParams.leftMargin = dimension;
        layoutParams.topMargin = dimension;
        this.rootLayout.addView(this.calculatorIv, layoutParams);
        this.buyLl = new LinearLayout(context);
        this.buyLl.setOrientation(LinearLayout.VERTICAL);
        this.buyLl.setGravity(Gravity.CENTER);
        // A MATCH_PARENT width inside a horizontal LinearLayout makes buyLl take the space left
        // after the icon. Its left margin is not set here; each style sets it.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.topMargin = dimension;
        layoutParams2.rightMargin = dimension;
        layoutParams2.bottomMargin = dimension;
        this.rootLayout.addView(this.buyLl, layoutParams2);
        this.buyTipTv = new TextView(context);
        this.buyTipTv.setTextColor(Color.WHITE);
        this.buyLl.addView(this.buyTipTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Countdown line: 12 sp at 70% opacity under the tip text. The styles set its text and
        // visibility.
        this.countDownTv = new TextView(context);
        this.countDownTv.setTextSize(12.0f);
        this.countDownTv.setTextColor(Color.WHITE);
        this.countDownTv.setAlpha(0.7f);
        this.buyLl.addView(this.countDownTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
