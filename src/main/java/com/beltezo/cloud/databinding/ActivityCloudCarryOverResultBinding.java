/*
 * Ties the activity_cloud_carry_over_result layout to typed fields: a FrameLayout root that holds
 * a TextView and a SuiMainButton. Either inflate overload builds the view tree and hands it to
 * bind, or a caller passes an existing tree to bind directly. bind looks up both children by id
 * and throws if either is absent, so a constructed instance never holds a null field.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.ixterio.ui.btn.SuiMainButton;

public final class ActivityCloudCarryOverResultBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView newBookNameTip;

  @NonNull
  public final SuiMainButton switchBookButton;

  public ActivityCloudCarryOverResultBinding(@NonNull FrameLayout rootView,
      @NonNull TextView newBookNameTip, @NonNull SuiMainButton switchBookButton) {
    this.rootView = rootView;
    this.newBookNameTip = newBookNameTip;
    this.switchBookButton = switchBookButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudCarryOverResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudCarryOverResultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root rather than the parent. The
    // parent still supplies layout parameters, and any attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_cloud_carry_over_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudCarryOverResultBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found,
    // so the shared error path can name it. For example, if switchBookBtn is absent, the message
    // ends with that resource's full name.
    missingId: {
      id = R.id.newBookNameTipTv;
      TextView newBookNameTip = ViewBindings.findChildViewById(rootView, id);
      if (newBookNameTip == null) {
        break missingId;
      }

      id = R.id.switchBookBtn;
      SuiMainButton switchBookButton = ViewBindings.findChildViewById(rootView, id);
      if (switchBookButton == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCloudCarryOverResultBinding((FrameLayout) rootView, newBookNameTip,
          switchBookButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
