/*
 * Binds the activity_add_or_show_role layout, whose root is a ScrollView, to twelve typed child
 * views. inflate produces the view tree and defers to bind. bind looks up the children one by one
 * in a fixed order and builds the binding only when all are present; the first absent view stops
 * the walk and is reported by its resource name.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class ActivityAddOrShowRoleBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final RelativeLayout addRl;

  @NonNull
  public final RelativeLayout dataPermissionRl;

  @NonNull
  public final TextView dataPermissionTv;

  @NonNull
  public final RelativeLayout deleteRl;

  @NonNull
  public final TextView deleteRoleTv;

  @NonNull
  public final RelativeLayout recyclerRl;

  @NonNull
  public final RecyclerView roleAvatarRv;

  @NonNull
  public final EditText roleDescEt;

  @NonNull
  public final EditText roleNameEt;

  @NonNull
  public final RelativeLayout updateRl;

  /**
   * Typed as plain View, so any view class under the view_line id is accepted.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final RelativeLayout viewRl;

  /**
   * Arguments are stored as given; only bind checks that each one was found.
   */
  public ActivityAddOrShowRoleBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout addRl, @NonNull RelativeLayout dataPermissionRl,
      @NonNull TextView dataPermissionTv, @NonNull RelativeLayout deleteRl,
      @NonNull TextView deleteRoleTv, @NonNull RelativeLayout recyclerRl,
      @NonNull RecyclerView roleAvatarRv, @NonNull EditText roleDescEt,
      @NonNull EditText roleNameEt, @NonNull RelativeLayout updateRl, @NonNull View viewLine,
      @NonNull RelativeLayout viewRl) {
    this.rootView = rootView;
    this.addRl = addRl;
    this.dataPermissionRl = dataPermissionRl;
    this.dataPermissionTv = dataPermissionTv;
    this.deleteRl = deleteRl;
    this.deleteRoleTv = deleteRoleTv;
    this.recyclerRl = recyclerRl;
    this.roleAvatarRv = roleAvatarRv;
    this.roleDescEt = roleDescEt;
    this.roleNameEt = roleNameEt;
    this.updateRl = updateRl;
    this.viewLine = viewLine;
    this.viewRl = viewRl;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddOrShowRoleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddOrShowRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled here rather than by the inflater: the view is built detached, then
    // added to parent. A true flag with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.activity_add_or_show_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddOrShowRoleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported below.
    int id;
    // Lookups run in field order, which is alphabetical by id name, and stop at the first null.
    // For example, if role_desc_et is absent, the walk passes the seven views before it and leaves
    // id at R.id.role_desc_et. The message then names that resource, and role_name_et and later
    // ids are never searched.
    missingId: {
      id = R.id.add_rl;
      RelativeLayout addRl = ViewBindings.findChildViewById(rootView, id);
      if (addRl == null) {
        break missingId;
      }

      id = R.id.data_permission_rl;
      RelativeLayout dataPermissionRl = ViewBindings.findChildViewById(rootView, id);
      if (dataPermissionRl == null) {
        break missingId;
      }

      id = R.id.data_permission_tv;
      TextView dataPermissionTv = ViewBindings.findChildViewById(rootView, id);
      if (dataPermissionTv == null) {
        break missingId;
      }

      id = R.id.delete_rl;
      RelativeLayout deleteRl = ViewBindings.findChildViewById(rootView, id);
      if (deleteRl == null) {
        break missingId;
      }

      id = R.id.delete_role_tv;
      TextView deleteRoleTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteRoleTv == null) {
        break missingId;
      }

      id = R.id.recycler_rl;
      RelativeLayout recyclerRl = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRl == null) {
        break missingId;
      }

      id = R.id.role_avatar_rv;
      // Each found view is cast to the field's type on assignment, so a view of another class
      // under this id raises ClassCastException rather than the missing-view error.
      RecyclerView roleAvatarRv = ViewBindings.findChildViewById(rootView, id);
      if (roleAvatarRv == null) {
        break missingId;
      }

      id = R.id.role_desc_et;
      EditText roleDescEt = ViewBindings.findChildViewById(rootView, id);
      if (roleDescEt == null) {
        break missingId;
      }

      id = R.id.role_name_et;
      EditText roleNameEt = ViewBindings.findChildViewById(rootView, id);
      if (roleNameEt == null) {
        break missingId;
      }

      id = R.id.update_rl;
      RelativeLayout updateRl = ViewBindings.findChildViewById(rootView, id);
      if (updateRl == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_rl;
      RelativeLayout viewRl = ViewBindings.findChildViewById(rootView, id);
      if (viewRl == null) {
        break missingId;
      }

      // The root must itself be a ScrollView; otherwise the cast fails even after every child was
      // found.
      return new ActivityAddOrShowRoleBinding((ScrollView) rootView, addRl, dataPermissionRl,
          dataPermissionTv, deleteRl, deleteRoleTv, recyclerRl, roleAvatarRv, roleDescEt, roleNameEt,
          updateRl, viewLine, viewRl);
    }
    // Reached only through a break, so id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
