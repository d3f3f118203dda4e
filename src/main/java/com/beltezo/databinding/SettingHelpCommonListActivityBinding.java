/*
 * Binds the setting_help_common_list_activity layout to typed fields. Both inflate overloads build
 * the view tree and pass its root to bind. bind looks up the RecyclerView data_rv and the EditText
 * search_et under that root and wraps them with the root LinearLayout.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;

public final class SettingHelpCommonListActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView dataRv;

  @NonNull
  public final EditText searchEt;

  public SettingHelpCommonListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView dataRv, @NonNull EditText searchEt) {
    this.rootView = rootView;
    this.dataRv = dataRv;
    this.searchEt = searchEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingHelpCommonListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingHelpCommonListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because inflating with true would return the parent
    // instead of the new root. The parent is still passed so it can supply the root's layout
    // params. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.setting_help_common_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingHelpCommonListActivityBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view so the error can name it.
    int id;
    // Each step sets id before its lookup, so a break leaves id at the first view that is absent.
    // For example, if data_rv is found but search_et is not, the error names search_et.
    missingId: {
      id = R.id.data_rv;
      RecyclerView dataRv = ViewBindings.findChildViewById(rootView, id);
      if (dataRv == null) {
        break missingId;
      }

      id = R.id.search_et;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here instead of the
      // missing-view error.
      return new SettingHelpCommonListActivityBinding((LinearLayout) rootView, dataRv, searchEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
