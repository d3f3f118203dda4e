/*
 * Exposes a TextView as the binding root, with getRoot returning the public rootView field as it
 * stands.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MailDropdownItemBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
