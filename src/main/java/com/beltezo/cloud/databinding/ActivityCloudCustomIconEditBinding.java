/*
 * Ties the activity_cloud_custom_icon_edit layout to typed fields: a bottom container, an icon
 * RecyclerView and a delete icon, under a LinearLayout root. inflate builds the tree and passes it
 * to bind. bind looks up the three children by id in order and constructs the binding only when
 * all are found; otherwise it throws a NullPointerException that names the first missing id.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class ActivityCloudCustomIconEditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLayoutContainer;

  @NonNull
  public final RecyclerView iconRecycleView;

  @NonNull
  public final ImageView operationDeleteIcon;

  public ActivityCloudCustomIconEditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLayoutContainer, @NonNull RecyclerView iconRecycleView,
      @NonNull ImageView operationDeleteIcon) {
    this.rootView = rootView;
    this.bottomLayoutContainer = bottomLayoutContainer;
    this.iconRecycleView = iconRecycleView;
    this.operationDeleteIcon = operationDeleteIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudCustomIconEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout parameters until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudCustomIconEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is asked not to attach, so it returns the layout root itself; addView below performs
    // the attachment when requested.
    View root = inflater.inflate(R.layout.activity_cloud_custom_icon_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudCustomIconEditBinding bind(@NonNull View rootView) {
    int id;
    // A miss at any step leaves id on the failed lookup. For instance, an absent
    // operation_delete_iv is reported even though the other two ids resolved.
    missingId: {
      id = R.id.bottom_layout_container_ly;
      LinearLayout bottomLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutContainer == null) {
        break missingId;
      }

      id = R.id.icon_recycle_view;
      RecyclerView iconRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (iconRecycleView == null) {
        break missingId;
      }

      id = R.id.operation_delete_iv;
      ImageView operationDeleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (operationDeleteIcon == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityCloudCustomIconEditBinding((LinearLayout) rootView, bottomLayoutContainer,
          iconRecycleView, operationDeleteIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
