/*
 * Wraps a TimeLineIncomeItemView as the binding root; getRoot returns the public, non-final root
 * field, which callers must assign beforehand.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.timeline.TimeLineIncomeItemView;

public final class MainPageTimeLineIncomeWidgetTransItemLayoutBinding implements ViewBinding {
  @NonNull
  public TimeLineIncomeItemView root;

  @NonNull
  @Override
  public TimeLineIncomeItemView getRoot() {
    return root;
  }
}
