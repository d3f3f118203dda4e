/*
 * A single TextView is the entire binding root; getRoot returns the public rootView field as last
 * assigned.
 */
package com.beltezo.bookop.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SyncLogsMemoryItemBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

}
