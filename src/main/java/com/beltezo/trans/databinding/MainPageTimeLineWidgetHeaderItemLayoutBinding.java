/*
 * Holds a TimeLineHeaderItemView in the public root field; getRoot returns it, so it must be set
 * before the first call.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.timeline.TimeLineHeaderItemView;

public final class MainPageTimeLineWidgetHeaderItemLayoutBinding implements ViewBinding {
  @NonNull
  public TimeLineHeaderItemView root;

  @NonNull
  @Override
  public TimeLineHeaderItemView getRoot() {
    return root;
  }
}
