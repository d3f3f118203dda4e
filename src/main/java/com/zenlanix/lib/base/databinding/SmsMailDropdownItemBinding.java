/*
 * Exposes a TextView root held in the public smsMailDropdownItemRoot field, which getRoot returns
 * exactly as it was last assigned.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SmsMailDropdownItemBinding implements ViewBinding {
  @NonNull
  public TextView smsMailDropdownItemRoot;

  @Override
  @NonNull
  public TextView getRoot() {
    return smsMailDropdownItemRoot;
  }
}
