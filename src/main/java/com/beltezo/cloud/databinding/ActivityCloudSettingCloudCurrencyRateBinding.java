/*
 * Wraps the currency-rate settings layout in typed fields. inflate builds the view tree from its
 * layout resource and passes the root to bind. bind looks up three required children and hands
 * them, with the LinearLayout root, to the constructor, which stores them in final fields. getRoot
 * returns the same root that bind received.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.indexablerecyclerview.IndexableLayout;

public final class ActivityCloudSettingCloudCurrencyRateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IndexableLayout recyclerView;

  @NonNull
  public final View shadowView;

  @NonNull
  public final TextView updateTimeTv;

  public ActivityCloudSettingCloudCurrencyRateBinding(@NonNull LinearLayout rootView,
      @NonNull IndexableLayout recyclerView, @NonNull View shadowView,
      @NonNull TextView updateTimeTv) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.shadowView = shadowView;
    this.updateTimeTv = updateTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudSettingCloudCurrencyRateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudSettingCloudCurrencyRateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so a non-null parent only supplies layout
    // params. The view is attached solely through addView below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_cloud_setting_cloud_currency_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudSettingCloudCurrencyRateBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Children are checked in field order, and only the first absent one is reported. For example,
    // if shadow_view and update_time_tv are both gone, the break runs with id still holding
    // R.id.shadow_view, and update_time_tv is never looked up.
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

      id = R.id.update_time_tv;
      TextView updateTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (updateTimeTv == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a LinearLayout; any other root type fails here
      // with a ClassCastException rather than the missing-view message.
      return new ActivityCloudSettingCloudCurrencyRateBinding((LinearLayout) rootView,
          recyclerView, shadowView, updateTimeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
