/*
 * Exposes the custom InvestmentChartView as the binding root; getRoot returns the public rootView
 * field exactly as it is set.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.InvestmentChartView;

/**
 * 投资图表
 */
public final class InvestmentChartHeaderBinding implements ViewBinding {
  @NonNull
  public InvestmentChartView rootView;

  @Override
  @NonNull
  public InvestmentChartView getRoot() {
    return rootView;
  }
}
