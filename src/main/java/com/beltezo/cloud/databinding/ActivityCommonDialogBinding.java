/*
 * Binds a dialog-style layout with a LinearLayout root that holds a content container and a spacer
 * view. inflate builds the tree, and bind requires both children, throwing a NullPointerException
 * that names the first one it cannot find. getRoot returns the root that bind received.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class ActivityCommonDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is typed as a LinearLayout, so if another view class carries dialogContentLy, bind fails
   * with a ClassCastException.
   */
  @NonNull
  public final LinearLayout dialogContentLy;

  /**
   * This is a plain View, so any view class with the view_space id satisfies the lookup.
   */
  @NonNull
  public final View viewSpace;

  public ActivityCommonDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogContentLy, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.dialogContentLy = dialogContentLy;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout params here, and addView below attaches the root, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_common_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // dialogContentLy is looked up first, so if both children are missing the message names it and
    // never reaches view_space.
    missingId: {
      id = R.id.dialogContentLy;
      LinearLayout dialogContentLy = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentLy == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      return new ActivityCommonDialogBinding((LinearLayout) rootView, dialogContentLy, viewSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
