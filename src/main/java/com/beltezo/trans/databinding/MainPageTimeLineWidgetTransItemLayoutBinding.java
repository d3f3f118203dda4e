/*
 * Wraps a TimeLinePayoutItemView as the binding root; getRoot returns the public root field, null
 * until a caller assigns it.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.timeline.TimeLinePayoutItemView;

public final class MainPageTimeLineWidgetTransItemLayoutBinding implements ViewBinding {
  @NonNull
  public TimeLinePayoutItemView root;

  @NonNull
  @Override
  public TimeLinePayoutItemView getRoot() {
    return root;
  }
}
