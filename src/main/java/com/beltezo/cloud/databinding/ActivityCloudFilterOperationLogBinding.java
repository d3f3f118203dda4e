/*
 * Ties the activity_cloud_filter_operation_log layout to typed fields: a FrameLayout container, a
 * RelativeLayout head bar and an ImageView, under a LinearLayout root. The inflate overloads build
 * the tree and delegate to bind. bind resolves the three children by id in order and throws on the
 * first one that is absent, naming it in the message.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class ActivityCloudFilterOperationLogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RelativeLayout headBar;

  @NonNull
  public final ImageView saveIcon;

  public ActivityCloudFilterOperationLogBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull RelativeLayout headBar,
      @NonNull ImageView saveIcon) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.headBar = headBar;
    this.saveIcon = saveIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudFilterOperationLogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudFilterOperationLogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root; when asked, attaching to
    // parent follows as a separate addView.
    View root = inflater.inflate(R.layout.activity_cloud_filter_operation_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudFilterOperationLogBinding bind(@NonNull View rootView) {
    int id;
    // On a miss, break leaves id on the failed lookup. A layout lacking saveIv fails with that
    // name after fragmentContainer and headBarRl have resolved.
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.headBarRl;
      RelativeLayout headBar = ViewBindings.findChildViewById(rootView, id);
      if (headBar == null) {
        break missingId;
      }

      id = R.id.saveIv;
      ImageView saveIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveIcon == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new ActivityCloudFilterOperationLogBinding((LinearLayout) rootView, fragmentContainer,
          headBar, saveIcon);
    }
    // getResourceName maps the numeric id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
