/*
 * Wraps the member_level_list_activity layout, keeping its ConstraintLayout root plus an
 * EmptyOrErrorLayoutV12, a RecyclerView and a title TextView. inflate builds the tree and hands it
 * to bind, which checks the three children by id in field order before the constructor stores
 * them, so a binding exists only when all are present.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.EmptyOrErrorLayoutV12;

public final class MemberLevelListActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EmptyOrErrorLayoutV12 emptyView;

  @NonNull
  public final RecyclerView staffRoleRv;

  @NonNull
  public final TextView titleTv;

  public MemberLevelListActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyOrErrorLayoutV12 emptyView, @NonNull RecyclerView staffRoleRv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.staffRoleRv = staffRoleRv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberLevelListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberLevelListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point; the explicit addView below means a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.member_level_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberLevelListActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // Checks run in the order emptyView, staffRoleRv, titleTv. For a layout lacking both
      // staffRoleRv and titleTv, the break happens at staffRoleRv, so only that id is reported.
      id = R.id.emptyView;
      EmptyOrErrorLayoutV12 emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.staffRoleRv;
      RecyclerView staffRoleRv = ViewBindings.findChildViewById(rootView, id);
      if (staffRoleRv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Casting requires a ConstraintLayout root; otherwise ClassCastException.
      return new MemberLevelListActivityBinding((ConstraintLayout) rootView, emptyView, staffRoleRv,
          titleTv);
    }
    // getResourceName turns the id left by the break into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
