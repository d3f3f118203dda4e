/*
 * Holds a root view in a public field and returns it as the ViewBinding root through getRoot.
 */
package com.beltezo.widget.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MoneyRefreshHeaderLayoutBinding implements ViewBinding {
  @NonNull
  public View root;

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
