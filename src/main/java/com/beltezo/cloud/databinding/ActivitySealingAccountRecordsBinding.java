/*
 * Binds R.layout.activity_sealing_account_records, a FrameLayout root holding a RecyclerView and a
 * nested layout that is exposed as its own LayoutCloudEmptyDataBinding. bind first resolves
 * emptyLayout and binds it through that class's bind, then looks up the RecyclerView. The outer
 * binding is built only when both are found.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class ActivitySealingAccountRecordsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Holds a nested binding rather than a view, so the included layout's children are reached
   * through emptyLayout's own fields.
   */
  @NonNull
  public final LayoutCloudEmptyDataBinding emptyLayout;

  @NonNull
  public final RecyclerView sealingAccountRecordsRv;

  public ActivitySealingAccountRecordsBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutCloudEmptyDataBinding emptyLayout,
      @NonNull RecyclerView sealingAccountRecordsRv) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.sealingAccountRecordsRv = sealingAccountRecordsRv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySealingAccountRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySealingAccountRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sealing_account_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySealingAccountRecordsBinding bind(@NonNull View rootView) {
    // On the first missing child view, falls through to throw with its resource name.
    int id;
    missingId: {
      id = R.id.emptyLayout;
      // Looked up as a plain View because its children are resolved by the nested binding, not
      // here.
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // Runs before the RecyclerView lookup, so any exception from
      // LayoutCloudEmptyDataBinding.bind leaves this method before sealingAccountRecordsRv is
      // checked.
      LayoutCloudEmptyDataBinding binding_emptyLayout = LayoutCloudEmptyDataBinding.bind(emptyLayout);

      id = R.id.sealingAccountRecordsRv;
      RecyclerView sealingAccountRecordsRv = ViewBindings.findChildViewById(rootView, id);
      if (sealingAccountRecordsRv == null) {
        break missingId;
      }

      return new ActivitySealingAccountRecordsBinding((FrameLayout) rootView, binding_emptyLayout,
          sealingAccountRecordsRv);
    }
    // Reached only through a break, with id holding emptyLayout or sealingAccountRecordsRv,
    // whichever failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
