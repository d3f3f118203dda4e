/*
 * Wraps a MainSlideView held in the public root field; getRoot returns it as assigned, null until
 * set.
 */
package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.MainSlideView;

public final class ActivityMainV12Binding implements ViewBinding {
  @NonNull
  public MainSlideView root;

  @Override
  @NonNull
  public MainSlideView getRoot() {
    return root;
  }
}
