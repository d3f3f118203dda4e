/*
 * Holds a scroll-view root in a public, non-final field that getRoot returns unchanged, null until
 * something assigns it.
 */
package com.beltezo.trans.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SuperTransactionTemplateFragmentBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
