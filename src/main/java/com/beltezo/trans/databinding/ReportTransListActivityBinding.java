/*
 * Binds the report_trans_list_activity layout, which has a ConstraintLayout root, to typed
 * references for its ad wrapper, its empty-or-error view and its RecyclerView. inflate builds the
 * view tree and hands the root to bind. bind looks up the three children by id and either builds
 * the binding or throws, naming the first missing id.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.AdWrapperView;
import com.beltezo.widget.EmptyOrErrorLayoutV12;

/**
 * A view binding class for the view {@link R.layout#report_trans_list_activity}.
 * This class is auto-generated, do not modify.
 */
public final class ReportTransListActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AdWrapperView adView;

  @NonNull
  public final EmptyOrErrorLayoutV12 lvEmptyLvet;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stores the references unchecked; only bind verifies that the views exist.
   */
  public ReportTransListActivityBinding(@NonNull ConstraintLayout rootView,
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
  public static ReportTransListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportTransListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens in the next step, and only when
    // requested, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.report_trans_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportTransListActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing id, checked in
    // the order adView, lv_empty_lvet, recycler_view.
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

      // Reached only when all three lookups succeed. The cast requires the layout's root element
      // to be a ConstraintLayout.
      return new ReportTransListActivityBinding((ConstraintLayout) rootView, adView, lvEmptyLvet,
          recyclerView);
    }
    // Converts the id to its full resource name so the NullPointerException message identifies
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
