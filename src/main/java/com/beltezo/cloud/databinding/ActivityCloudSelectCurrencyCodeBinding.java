/*
 * Binds the activity_cloud_select_currency_code layout, a FrameLayout root with an IndexableLayout
 * and a plain View found by id. inflate creates the tree and hands its root to bind. bind fails
 * with a NullPointerException naming the first missing id.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.indexablerecyclerview.IndexableLayout;

public final class ActivityCloudSelectCurrencyCodeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * Declared as IndexableLayout whatever its name says. The view with id recycler_view here must
   * be of that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final IndexableLayout recyclerView;

  @NonNull
  public final View shadowView;

  public ActivityCloudSelectCurrencyCodeBinding(@NonNull FrameLayout root,
      @NonNull IndexableLayout recyclerView, @NonNull View shadowView) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.shadowView = shadowView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCloudSelectCurrencyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudSelectCurrencyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, not parent; when attachToParent is true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_cloud_select_currency_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudSelectCurrencyCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set, for the error below.
    int id;
    // recycler_view is checked before shadow_view, so when both are absent recycler_view is named.
    missingId: {
      id = R.id.recycler_view;
      IndexableLayout recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      // The cast requires the root element to be a FrameLayout.
      return new ActivityCloudSelectCurrencyCodeBinding((FrameLayout) rootView, recyclerView,
          shadowView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
