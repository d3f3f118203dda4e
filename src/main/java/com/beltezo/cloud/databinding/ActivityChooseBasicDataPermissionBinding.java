/*
 * Binds the activity_choose_basic_data_permission layout, exposing its ConstraintLayout root and
 * the chooseRv RecyclerView. inflate builds the tree and forwards it to bind. bind finds chooseRv
 * by id and, if it is absent, throws a NullPointerException carrying that id's resource name.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class ActivityChooseBasicDataPermissionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView chooseRv;

  public ActivityChooseBasicDataPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView chooseRv) {
    this.rootView = rootView;
    this.chooseRv = chooseRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseBasicDataPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the returned root is unattached and the caller decides where
    // it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseBasicDataPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_choose_basic_data_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseBasicDataPermissionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.choose_rv;
      RecyclerView chooseRv = ViewBindings.findChildViewById(rootView, id);
      if (chooseRv == null) {
        break missingId;
      }

      // Only one child is required; a root that is not a ConstraintLayout still fails this cast
      // even when chooseRv exists.
      return new ActivityChooseBasicDataPermissionBinding((ConstraintLayout) rootView, chooseRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
