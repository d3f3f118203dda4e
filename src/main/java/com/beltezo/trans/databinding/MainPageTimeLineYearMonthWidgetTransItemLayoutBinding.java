/*
 * Exposes a TimeLineYearMonthItemView as the binding root; getRoot returns the public root field,
 * which callers must set before calling it.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.timeline.TimeLineYearMonthItemView;

public final class MainPageTimeLineYearMonthWidgetTransItemLayoutBinding implements ViewBinding {
  @NonNull
  public TimeLineYearMonthItemView root;

  @NonNull
  @Override
  public TimeLineYearMonthItemView getRoot() {
    return root;
  }
}
