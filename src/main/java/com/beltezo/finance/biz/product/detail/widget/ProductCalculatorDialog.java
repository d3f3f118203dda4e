/*
 * Calculator dialog: an InvestmentDigitInputPanel feeds each typed amount into onInput. onInput
 * shows the amount formatted and, when a profit calculator is set, also shows the scaleValue and
 * applyRate results for that amount. Callers may set the calculator, initial value and buy
 * listener before showing. onInput only stores the amount until onViewCreated finds the views and
 * shows the initial value. The buy button passes the current amount to the listener, and
 * markSoldOut replaces the button with a sold-out background and text that has no click handler.
 */
package com.beltezo.finance.biz.product.detail.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.beltezo.finance.R;
import com.beltezo.finance.biz.product.detail.widget.salebutton.SalesButton;

import unnamed.ProductCalculatorTextWatcher;
import unnamed.BehaviourLogger;
import unnamed.MoneyFormatUtil;
import unnamed.RecordEntry;
import unnamed.SimpleTextWatcher;

public class ProductCalculatorDialog extends DialogFragment implements View.OnClickListener, InvestmentDigitInputPanel.InputListener {
    public TextView profitView;
    public TextView bankProfitView;
    public TextView investView;
    public RecordEntry.ExchangeRate profitCalculator;
    public TextView buyButton;
    public SalesButton.SalesButtonListener buyListener;
    /**
     * Last string from onInput; parsed with Double.valueOf when buying.
     */
    public String amount;
    /**
     * Shown once the view is created. The keypad itself starts from "0", so the first key press
     * replaces this value.
     */
    public int initialValue;


    public void setProfitCalculator(RecordEntry.ExchangeRate profitCalculator) {
        this.profitCalculator = profitCalculator;
    }

    public void setInitialValue(int initialValue) {
        this.initialValue = initialValue;
        // Before the view exists, this only records the amount.
        onInput(String.valueOf(initialValue));
    }

    public void setBuyListener(SalesButton.SalesButtonListener buyListener) {
        this.buyListener = buyListener;
    }

    /**
     * Needs onViewCreated to have run, because buyButton is assigned there.
     */
    public void markSoldOut() {
        buyButton.setBackgroundResource(R.drawable.finance_product_detail_calculator_button_sold_out_bg);
        buyButton.setOnClickListener(null);
        buyButton.setText(getString(R.string.finance_common_res_id_20));
    }

    @Override
    public void onInput(String amount) {
        this.amount = amount;
        // The views are null until onViewCreated, which calls onInput again once they exist.
        if (investView == null) {
            return;
        }
        investView.setText(MoneyFormatUtil.formatMoneySigned(Double.valueOf(amount)));
        if (profitCalculator != null) {
            profitView.setText(MoneyFormatUtil.formatMoney(profitCalculator.scaleValue(Double.valueOf(amount))));
            bankProfitView.setText(MoneyFormatUtil.formatMoney(profitCalculator.applyRate(Double.valueOf(amount))));
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.finance_product_detail_calculator_close_btn) {
            dismiss();
            if (profitCalculator != null) {
                BehaviourLogger.logClickWithValue("finance_production", getString(R.string.FinanceProductCalculatorFragment_res_id_0), profitCalculator.getNote());

            }
        } else if (id == R.id.finance_product_detail_calculator_buy_btn) {
            if (buyListener != null) {
                // Passes 1 and the parsed last amount, e.g. "1234.5" gives 1234.5.
                buyListener.onBuyClick(1, Double.valueOf(amount));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before any content is set, or the window rejects the feature request.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The parent only supplies layout params; false leaves attaching the view to the
        // DialogFragment.
        View view = inflater.inflate(R.layout.finance_product_detail_calculator_fragment,
                (ViewGroup) getDialog().getWindow().findViewById(android.R.id.content), false);

        // A transparent window background and full width let the inflated layout set the dialog's
        // look.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InvestmentDigitInputPanel panel = view.findViewById(R.id.finance_product_detail_calculator_key_board_rv);
        panel.setOnInvestmentInputListener(this);
        view.findViewById(R.id.finance_product_detail_calculator_close_btn).setOnClickListener(this);
        profitView = view.findViewById(R.id.finance_product_detail_calculator_profit_tv);
        bankProfitView = view.findViewById(R.id.finance_product_detail_calculator_bank_profit_tv);
        investView = view.findViewById(R.id.finance_product_detail_calculator_invest_tv);
        profitView.addTextChangedListener(new ProductCalculatorTextWatcher(23, profitView, view.getContext()));
        // onInput sets profitView before bankProfitView, so this reads profitView's size after its
        // new text is set. Pixels are used on both sides so the sizes match exactly.
        bankProfitView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // 银行收益的字号跟随收益的字号
                bankProfitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, profitView.getTextSize());
            }
        });
        investView.addTextChangedListener(new ProductCalculatorTextWatcher(23, investView, view.getContext()));
        investView.setOnLongClickListener(null);
        investView.setOnClickListener(null);

        profitView.setOnLongClickListener(null);
        profitView.setOnClickListener(null);
        bankProfitView.setOnLongClickListener(null);

        buyButton = view.findViewById(R.id.finance_product_detail_calculator_buy_btn);
        buyButton.setOnClickListener(this);
        // Shows the initial value now that the views exist; an amount typed earlier is not carried
        // over.
        onInput(String.valueOf(initialValue));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips a null manager or a second show of a dialog that is already added.
        if (manager == null || isAdded()) {
            return;
        }
        super.show(manager, tag);
    }
}
