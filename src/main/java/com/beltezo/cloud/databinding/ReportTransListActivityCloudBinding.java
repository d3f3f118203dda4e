/*
 * Binds the ConstraintLayout root of the report_trans_list_activity_cloud layout to three
 * descendants: an AdWrapperView, an EmptyOrErrorLayoutV12 and a RecyclerView. The inflate methods
 * inflate the layout and hand the root to bind, which checks the three lookups in order and throws
 * at the first missing one.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.AdWrapperView;
import com.beltezo.widget.EmptyOrErrorLayoutV12;

public final class ReportTransListActivityCloudBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AdWrapperView adView;

  @NonNull
  public final EmptyOrErrorLayoutV12 lvEmptyLvet;

  @NonNull
  public final RecyclerView recyclerView;

  public ReportTransListActivityCloudBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdWrapperView adView, @NonNull EmptyOrErrorLayoutV12 lvEmptyLvet,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.adView = adView;
    this.lvEmptyLvet = lvEmptyLvet;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportTransListActivityCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportTransListActivityCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; attaching happens below through addView and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.report_trans_list_activity_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportTransListActivityCloudBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw after the block with id still set to that view's ID;
    // e.g. a missing lv_empty_lvet stops the search before recycler_view is tried.
    missingId: {
      id = R.id.adView;
      AdWrapperView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.lv_empty_lvet;
      EmptyOrErrorLayoutV12 lvEmptyLvet = ViewBindings.findChildViewById(rootView, id);
      if (lvEmptyLvet == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Built only after all three views were found; the cast fails if the root is not a
      // ConstraintLayout.
      return new ReportTransListActivityCloudBinding((ConstraintLayout) rootView, adView,
          lvEmptyLvet, recyclerView);
    }
    // The missing view's resource name is put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
