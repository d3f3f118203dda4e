/*
 * Inflates setting_help_base_activity and binds its ScrollView root together with two required
 * children, a LinearLayout container and an EditText. inflate hands the new root to bind. bind
 * finds container_ly, then search_et, and throws a NullPointerException naming whichever is absent
 * first.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;

public final class SettingHelpBaseActivityBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout containerLy;

  @NonNull
  public final EditText searchEt;

  public SettingHelpBaseActivityBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout containerLy, @NonNull EditText searchEt) {
    this.rootView = rootView;
    this.containerLy = containerLy;
    this.searchEt = searchEt;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingHelpBaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingHelpBaseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; with attachToParent true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.setting_help_base_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingHelpBaseActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.container_ly;
      LinearLayout containerLy = ViewBindings.findChildViewById(rootView, id);
      if (containerLy == null) {
        break missingId;
      }

      id = R.id.search_et;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      // The root cast assumes a ScrollView top view, otherwise ClassCastException is thrown, and
      // only after both children were found.
      return new SettingHelpBaseActivityBinding((ScrollView) rootView, containerLy, searchEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
